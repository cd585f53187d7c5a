// Stand-in for Minecraft 1.20.1's TargetGoal: keeps the mob's target while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    /**
     * Ignores mustSee and mustReach, which Minecraft uses to drop unseen or unreachable targets.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && !target.m_5833_() && mob.m_9236_() == target.m_9236_();
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
