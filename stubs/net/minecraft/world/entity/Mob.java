// Stand-in for Minecraft 1.20.1's Mob: target, goal selectors and navigation, run by its tick.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Calls m_8099_ on every level here; Minecraft calls it only when the level is not client
        // side.
        m_8099_();
    }

    protected void m_8099_() {}

    public void m_8119_() {
        f_21346_.tick();
        f_21345_.tick();
        // A ridden mob goes where its rider steers it.
        if (!m_20160_()) navigation.tick();
    }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public int m_8132_() { return 40; }
}
