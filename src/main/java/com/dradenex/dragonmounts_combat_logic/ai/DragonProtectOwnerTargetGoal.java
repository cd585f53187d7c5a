/*
 * Picks a mob for the dragon to attack when its current target is not attackable. m_8036_ runs the
 * search and stores the result in selectedTarget, which m_8056_ passes to m_6710_ and m_8041_
 * clears, so these calls must run in that order. findThreat scans a box reaching 32 horizontally
 * and 16 vertically around the dragon. It keeps the mobs that isThreat accepts and returns the one
 * with the smallest squared distance. The protected list from DragonCombatRules is built once per
 * scan and shared by every isThreat check.
 */
package com.dradenex.dragonmounts_combat_logic.ai;

import com.dradenex.dragonmounts_combat_logic.DragonCombatRules;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;

/**
 * Targets the nearest mob that threatens the dragon, its owner, or its passengers.
 */
public final class DragonProtectOwnerTargetGoal extends TargetGoal {
    // Horizontal range scanned for threats.
    private static final double SCAN_RANGE = 32.0;
    /**
     * Applies around the owner and passengers. A hostile mob 11 blocks from the owner counts,
     * since 121 ≤ 144.
     */
    private static final double HOSTILE_PROTECT_RADIUS = 12.0;
    /**
     * Applies around the dragon itself. The same mob 11 blocks from the dragon alone does not
     * count, since 121 > 100.
     */
    private static final double SELF_PROTECT_RADIUS = 10.0;
    private final TameableDragon dragon;
    private LivingEntity selectedTarget;

    public DragonProtectOwnerTargetGoal(TameableDragon dragon) {
        super(dragon, false, true);
        this.dragon = dragon;
    }

    @Override
    public boolean m_8036_() {
        if (!DragonCombatRules.canUseCombatAi(dragon)) return false;

        // Only look for threats when the dragon has no valid target yet.
        LivingEntity currentTarget = dragon.m_5448_();
        // A still-attackable target is never replaced, because the search runs only when canAttack
        // fails.
        if (DragonCombatRules.canAttack(dragon, currentTarget)) return false;

        selectedTarget = findThreat();
        return selectedTarget != null;
    }

    @Override
    public void m_8056_() {
        dragon.m_6710_(selectedTarget);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        selectedTarget = null;
        super.m_8041_();
    }

    private LivingEntity findThreat() {
        List<LivingEntity> protectedEntities = DragonCombatRules.getProtectedEntities(dragon);
        AABB scanBox = dragon.m_20191_().m_82377_(SCAN_RANGE, 16.0, SCAN_RANGE);

        // canAttack runs first in isThreat, so friends, creative players and dead mobs never
        // become candidates.
        return dragon.m_9236_().m_6443_(Mob.class, scanBox, mob -> isThreat(mob, protectedEntities)).stream()
                .min(Comparator.comparingDouble(dragon::m_20280_))
                .orElse(null);
    }

    private boolean isThreat(Mob mob, List<LivingEntity> protectedEntities) {
        if (!DragonCombatRules.canAttack(dragon, mob)) return false;

        // Mobs already targeting a protected entity.
        LivingEntity mobTarget = mob.m_5448_();
        // Compared by identity against the protected list.
        if (mobTarget != null && protectedEntities.stream().anyMatch(target -> target == mobTarget)) return true;

        if (mob instanceof NeutralMob neutralMob) {
            // A mob that implements NeutralMob is decided by this check alone, even if it also
            // implements Enemy.
            return protectedEntities.stream().anyMatch(neutralMob::m_21674_);
        }

        // Other hostile mobs only count when close to a protected entity.
        return mob instanceof Enemy && isCloseToProtectedEntity(mob, protectedEntities);
    }

    private boolean isCloseToProtectedEntity(Mob mob, List<LivingEntity> protectedEntities) {
        for (LivingEntity protectedEntity : protectedEntities) {
            double radius = protectedEntity == dragon ? SELF_PROTECT_RADIUS : HOSTILE_PROTECT_RADIUS;
            if (mob.m_20280_(protectedEntity) <= radius * radius) {
                return true;
            }
        }
        return false;
    }
}
