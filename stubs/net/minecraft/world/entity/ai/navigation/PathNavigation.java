// Stand-in for Minecraft 1.20.1's PathNavigation: a straight path to an entity, in a level without blocks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity goal;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always takes the entity as its goal and returns true; Minecraft returns false when it finds
     * no path.
     */
    public boolean m_5624_(Entity goal, double speed) {
        this.goal = goal;
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() { return goal == null; }

    public void m_26573_() {
        goal = null;
    }

    public void tick() {
        if (goal == null) return;
        double dx = goal.x - mob.x, dy = goal.y - mob.y, dz = goal.z - mob.z, distance = Math.sqrt(mob.m_20280_(goal));
        double step = Math.min(1, speed * 0.5 / distance);
        mob.x += dx * step;
        mob.y += dy * step;
        mob.z += dz * step;
        if (step == 1) goal = null;
    }
}
