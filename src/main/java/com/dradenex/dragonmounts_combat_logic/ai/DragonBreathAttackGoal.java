/*
 * Fires DragonBreaths breath at the dragon's current target in repeating 60-tick bursts, and moves
 * the dragon closer when the target is out of range or out of sight. Each tick m_8037_ re-checks
 * the target through DragonCombatRules and turns toward it. If the target is both within breath
 * range and visible, the goal stops navigation and breathes; otherwise it paths toward the target
 * and clears its breath state. All timing lives in the counter fields, which breatheAtTarget
 * counts down once per call. resetBreathState zeroes these counters, so the next breathing tick
 * always starts a fresh burst.
 */
package com.dradenex.dragonmounts_combat_logic.ai;

import com.dradenex.dragonmounts_combat_logic.DragonCombatRules;
import com.furiusmax.dragonbreath.BreathUtil;
import com.furiusmax.dragonbreath.data.DragonBreaths;
import com.furiusmax.dragonbreath.init.SoundRegistry;
import com.furiusmax.dragonbreath.networking.Networking;
import com.furiusmax.dragonbreath.networking.SendBreathParticlesPacket;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.EnumSet;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Moves the dragon toward its target and fires DragonBreaths breath at it in timed bursts.
 */
public final class DragonBreathAttackGoal extends Goal {
    // Ticks between visual breath spawns.
    private static final int VISUAL_BREATH_INTERVAL_TICKS = 1;

    // Particle packets sent per visual tick while the damage cooldown is running.
    private static final int VISUAL_PARTICLE_PACKETS_PER_TICK = 3;

    // Damage is throttled separately from the visual breath.
    private static final int DAMAGE_BREATH_INTERVAL_TICKS = 10;

    // How long the dragon keeps firing once a burst starts, without stopping after each 10-tick damage pulse.
    private static final int BREATH_BURST_TICKS = 60;
    /**
     * Sound replay spacing. A burst starts with this cooldown at 0, so the sound plays on burst
     * ticks 1 and 31.
     */
    private static final int BREATH_SOUND_INTERVAL_TICKS = 30;
    /**
     * moveToward issues a new path at most once every 8 ticks.
     */
    private static final int PATH_RECALC_INTERVAL_TICKS = 8;
    /**
     * Radius passed to Networking.sendToNear for every breath particle packet.
     */
    private static final double PARTICLE_SYNC_RANGE = 150.0;
    /**
     * Floor for the stopping distance in moveToward. For example, a range of 10 gives 0.65 × 10 =
     * 6.5, which is raised to 7.
     */
    private static final double MIN_PREFERRED_RANGE = 7.0;
    /**
     * Lower bound on the m_6134_ value used to place the mouth point. A value of 0.3 is treated as
     * 0.6, which puts the point 1.65 up and 2.88 forward.
     */
    private static final double MIN_DRAGON_SCALE = 0.6;
    private static final double SNOUT_FORWARD_SCALE = 4.8;
    private static final double SNOUT_HEIGHT_SCALE = 2.75;
    private static final float BREATH_SOUND_VOLUME = 2.0F;
    private final TameableDragon dragon;
    private final double speedModifier;
    /**
     * All four breath counters count down once per breatheAtTarget call. A value of 0 or less
     * means that action is due.
     */
    private int visualBreathCooldown;
    private int damageBreathCooldown;
    private int breathSoundCooldown;
    private int burstTicksRemaining;
    /**
     * Kept apart from the breath counters, so resetting the breath state does not delay pathing.
     */
    private int pathRecalcCooldown;

    public DragonBreathAttackGoal(TameableDragon dragon, double speedModifier) {
        this.dragon = dragon;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // A null target fails canAttack, so the goal cannot start without a target.
        return DragonCombatRules.canUseCombatAi(dragon) && DragonCombatRules.canAttack(dragon, dragon.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = dragon.m_5448_();
        // Re-checked on every call, so a target that dies, becomes protected or becomes a creative
        // player ends the goal at once.
        if (!DragonCombatRules.canUseCombatAi(dragon) || !DragonCombatRules.canAttack(dragon, target)) return false;

        // Give up only once the target is well beyond breath range.
        double abandonRange = Math.max(DragonCombatRules.getBreathRange(dragon) + 24.0, 48.0);
        // The squared distance is compared with the squared limit. A breath range of 20 gives
        // max(44, 48) = 48, and a range of 30 gives 54.
        return dragon.m_20280_(target) <= abandonRange * abandonRange;
    }

    @Override
    public void m_8056_() {
        // With the path cooldown at 0, the first moveToward call issues a path at once, because
        // the pre-decrement makes it -1.
        resetBreathState();
        pathRecalcCooldown = 0;
    }

    @Override
    public void m_8041_() {
        LivingEntity target = dragon.m_5448_();
        // The target is cleared only when it is no longer attackable. A target dropped for being
        // too far away stays set.
        if (target != null && !DragonCombatRules.canAttack(dragon, target)) dragon.m_6710_(null);
        dragon.m_21573_().m_26573_();
        resetBreathState();
        pathRecalcCooldown = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = dragon.m_5448_();
        // canAttack also rejects a null target, so the tick never uses a missing target below.
        if (!DragonCombatRules.canAttack(dragon, target)) {
            dragon.m_6710_(null);
            resetBreathState();
            return;
        }

        faceTarget(target);

        double breathRange = DragonCombatRules.getBreathRange(dragon);
        double distanceSqr = dragon.m_20280_(target);
        boolean inBreathRange = distanceSqr <= breathRange * breathRange;
        boolean canSeeTarget = dragon.m_142582_(target);

        // Move closer unless ridden or already able to breathe on the target; hold position while in range.
        if (dragon.m_20160_() || inBreathRange && canSeeTarget) {
            // On the ridden branch the goal never paths. It stops navigation only when in range,
            // so an out-of-range ridden dragon keeps any path it already had.
            if (inBreathRange) dragon.m_21573_().m_26573_();
        } else {
            moveToward(target, breathRange);
        }

        // Breathing needs both range and line of sight, even when ridden. Any tick without them
        // resets the counters, so the burst starts over.
        if (inBreathRange && canSeeTarget) breatheAtTarget(target);
        else resetBreathState();
    }

    private void moveToward(LivingEntity target, double breathRange) {
        // Lifts off only when the target is more than 3 blocks higher, the dragon can fly, and
        // m_29443_ is false.
        if (dragon.canFly() && !dragon.m_29443_() && target.m_20186_() - dragon.m_20186_() > 3.0) dragon.liftOff();

        if (--pathRecalcCooldown <= 0) {
            pathRecalcCooldown = PATH_RECALC_INTERVAL_TICKS;

            // Stop pathing once a little inside breath range.
            double preferredRange = Math.max(MIN_PREFERRED_RANGE, breathRange * 0.65);
            // Inside the preferred range no new path is issued. For a breath range of 30, that
            // range is 19.5.
            if (dragon.m_20280_(target) > preferredRange * preferredRange) {
                dragon.m_21573_().m_5624_(target, speedModifier);
            }
        }
    }

    private void breatheAtTarget(LivingEntity target) {
        // An exhausted burst starts a new one. The zeroed cooldowns make its first tick play the
        // sound and run the full breath.
        if (burstTicksRemaining <= 0) {
            burstTicksRemaining = BREATH_BURST_TICKS;
            breathSoundCooldown = 0;
            visualBreathCooldown = 0;
            damageBreathCooldown = 0;
        }

        faceTarget(target);
        Vec3 mouthPosition = getMouthPosition(target);

        if (breathSoundCooldown > 0) breathSoundCooldown--;
        if (breathSoundCooldown <= 0) {
            playBreathSound();
            breathSoundCooldown = BREATH_SOUND_INTERVAL_TICKS;
        }

        // Trace from burst start: full breath on tick 1 sets the damage cooldown to 10, ticks 2–10
        // count it down to 1, and tick 11 fires again. That gives six full breaths per 60-tick
        // burst. The visual cooldown is set to 1 and falls back to 0 on the next call, so a
        // particle tick happens on every call.
        if (damageBreathCooldown > 0) damageBreathCooldown--;
        if (visualBreathCooldown > 0) visualBreathCooldown--;

        if (visualBreathCooldown <= 0) {
            if (damageBreathCooldown <= 0) {
                // The full breath runs only on the damage cadence.
                BreathUtil.renderBreath(dragon, mouthPosition);
                sendVisualBreath(mouthPosition, 2);
                damageBreathCooldown = DAMAGE_BREATH_INTERVAL_TICKS;
                // If the target died, the counters are cleared and the method returns before the
                // burst decrement.
                if (!target.m_6084_()) {
                    resetBreathState();
                    return;
                }
            } else {
                // In-between ticks are visual-only.
                sendVisualBreath(mouthPosition, VISUAL_PARTICLE_PACKETS_PER_TICK);
            }

            visualBreathCooldown = VISUAL_BREATH_INTERVAL_TICKS;
        }

        // Ending a burst leaves burstTicksRemaining at 0 or less, so the next call opens a new
        // burst straight away. Breathing stays continuous while the target remains in range and
        // visible.
        if (--burstTicksRemaining <= 0) {
            visualBreathCooldown = 0;
            damageBreathCooldown = 0;
        }
    }

    private void sendVisualBreath(Vec3 mouthPosition, int packetCount) {
        if (packetCount <= 0) return;

        // The profile is re-read on each call and falls back to DragonBreaths.DEFAULT when the
        // breed is unknown.
        DragonBreaths breath = DragonCombatRules.getBreath(dragon);
        // Sending the same particle packet several times thickens the visible breath.
        for (int i = 0; i < packetCount; i++) {
            Networking.sendToNear(
                    new SendBreathParticlesPacket(
                            mouthPosition,
                            dragon.m_19879_(),
                            breath.getColor1(),
                            breath.getColor2(),
                            breath.getRange()),
                    dragon,
                    PARTICLE_SYNC_RANGE);
        }
    }

    private void playBreathSound() {
        // Pitch is 0.9 plus 0.2 times a value from the dragon's m_217043_ random source.
        dragon.m_9236_().m_5594_(
                null,
                dragon.m_20183_(),
                SoundRegistry.FIRE_BREATH.get(),
                SoundSource.NEUTRAL,
                BREATH_SOUND_VOLUME,
                0.9F + dragon.m_217043_().m_188501_() * 0.2F);
    }

    private void resetBreathState() {
        visualBreathCooldown = 0;
        damageBreathCooldown = 0;
        breathSoundCooldown = 0;
        burstTicksRemaining = 0;
    }

    private void faceTarget(LivingEntity target) {
        dragon.m_21563_().m_24960_(target, 30.0F, dragon.m_8132_());
        dragon.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        dragon.m_5616_(dragon.m_146908_());
        dragon.m_5618_(dragon.m_146908_());
    }

    private Vec3 getMouthPosition(LivingEntity target) {
        double scale = Math.max(MIN_DRAGON_SCALE, dragon.m_6134_());
        double snoutHeight = SNOUT_HEIGHT_SCALE * scale;
        Vec3 forward = getHorizontalDirectionToTarget(target);
        return dragon.m_20182_().m_82520_(0.0, snoutHeight, 0.0).m_82549_(forward.m_82490_(SNOUT_FORWARD_SCALE * scale));
    }

    /**
     * Only the horizontal offset is used. If the target is almost directly above or below, it
     * falls back to the flattened look vector, then to a vector built from m_146908_.
     */
    private Vec3 getHorizontalDirectionToTarget(LivingEntity target) {
        Vec3 toTarget = new Vec3(target.m_20185_() - dragon.m_20185_(), 0.0, target.m_20189_() - dragon.m_20189_());
        if (toTarget.m_82556_() > 0.0001) return toTarget.m_82541_();

        Vec3 look = dragon.m_20154_();
        Vec3 horizontalLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (horizontalLook.m_82556_() > 0.0001) return horizontalLook.m_82541_();

        return Vec3.m_82498_(0.0F, dragon.m_146908_());
    }
}
