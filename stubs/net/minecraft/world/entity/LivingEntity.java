// Stand-in for Minecraft 1.20.1's LivingEntity: health, age, head and body turning.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final RandomSource random = new RandomSource();
    public float health = 20F, yHeadRot, yBodyRot;
    public boolean baby;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public void hurt(float amount) {
        health = Math.max(0F, health - amount);
    }

    @Override
    public boolean m_6084_() { return health > 0F; }
    public boolean m_6162_() { return baby; }
    public float m_6134_() { return baby ? 0.5F : 1F; }
    public RandomSource m_217043_() { return random; }
    public void m_5616_(float rot) { yHeadRot = rot; }
    public void m_5618_(float rot) { yBodyRot = rot; }
    /**
     * Only checks for the same level, unlike Minecraft, which also needs no blocks between the
     * eyes.
     */
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_(); }
}
