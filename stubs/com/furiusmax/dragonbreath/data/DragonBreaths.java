// Stand-in for the breath mod's DragonBreaths: a breath profile's colours and range.
package com.furiusmax.dragonbreath.data;

public final class DragonBreaths {
    public static final DragonBreaths DEFAULT = new DragonBreaths(0xFF6A00, 0xFFD23F, 20F);
    private final int color1, color2;
    private final float range;

    public DragonBreaths(int color1, int color2, float range) {
        this.color1 = color1;
        this.color2 = color2;
        this.range = range;
    }

    public int getColor1() { return color1; }
    public int getColor2() { return color2; }
    public float getRange() { return range; }
}
