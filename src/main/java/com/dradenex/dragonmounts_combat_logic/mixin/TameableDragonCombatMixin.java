/*
 * Adds combat behaviour to TameableDragon by injecting into three of its methods. After goal
 * registration it adds a breath-attack goal and an owner-protection target goal. At the end of
 * each tick, while DragonCombatRules reports the owner as mounted, it drops any AI target. Before
 * the dragon's own attack check runs, it forces a false result for targets that DragonCombatRules
 * rejects.
 */
package com.dradenex.dragonmounts_combat_logic.mixin;

import com.dradenex.dragonmounts_combat_logic.DragonCombatRules;
import com.dradenex.dragonmounts_combat_logic.ai.DragonBreathAttackGoal;
import com.dradenex.dragonmounts_combat_logic.ai.DragonProtectOwnerTargetGoal;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With remap = false, each injection names its method in two spellings, and require = 1 makes
 * loading fail if neither one matches.
 */
@Mixin(value = TameableDragon.class, remap = false)
public abstract class TameableDragonCombatMixin extends TamableAnimal {
    protected TameableDragonCombatMixin(EntityType<? extends TamableAnimal> entityType,
            Level level) {
        super(entityType, level);
    }

    @Inject(
            method = {"registerGoals", "m_8099_"},
            at = @At("TAIL"),
            require = 1
    )
    private void dragonmounts_combat_logic$registerCombatGoals(CallbackInfo ci) {
        // The cast goes through Object because the compiler sees only TamableAnimal, not the class
        // the mixin is applied to.
        TameableDragon dragon = (TameableDragon) (Object) this;

        // Breath attack goes into the goal selector, owner protection into the target selector.
        this.f_21345_.m_25352_(2, new DragonBreathAttackGoal(dragon, 1.15D));
        this.f_21346_.m_25352_(4, new DragonProtectOwnerTargetGoal(dragon));
    }

    @Inject(
            method = {"tick", "m_8119_"},
            at = @At("TAIL"),
            require = 1
    )
    private void dragonmounts_combat_logic$clearAiTargetWhileOwnerMounted(CallbackInfo ci) {
        TameableDragon dragon = (TameableDragon) (Object) this;

        // Because this runs at TAIL, a target picked during the tick is dropped in the same tick
        // while the owner rides.
        if (DragonCombatRules.isOwnerMounted(dragon) && dragon.m_5448_() != null) {
            dragon.m_6710_(null);
            dragon.m_21573_().m_26573_();
        }
    }

    @Inject(
            method = {"wantsToAttack", "m_7757_"},
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void dragonmounts_combat_logic$preventFriendlyTargets(LivingEntity target, LivingEntity owner,
            CallbackInfoReturnable<Boolean> cir) {
        TameableDragon dragon = (TameableDragon) (Object) this;

        // At HEAD, setting false returns before the original body runs; otherwise nothing is set
        // and the original check decides.
        if (!DragonCombatRules.canAttack(dragon, target)) {
            cir.setReturnValue(false);
        }
    }
}
