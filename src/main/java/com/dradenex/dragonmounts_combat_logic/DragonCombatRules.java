package com.dradenex.dragonmounts_combat_logic;

import com.furiusmax.dragonbreath.data.DragonBreaths;
import com.furiusmax.dragonbreath.data.DragonBreathsManager;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

/** Shared safety checks and protected-target logic for dragon combat AI. */
public final class DragonCombatRules {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private DragonCombatRules() {}

    /** Returns whether the dragon may use combat AI in the current world state. */
    public static boolean canUseCombatAi(TameableDragon dragon) {
        // Every condition must hold. Both combat goals check this before they start, and the
        // breath goal checks it again each time it decides whether to keep running.
        return !dragon.m_9236_().m_5776_()
                && dragon.m_6084_()
                && dragon.m_21824_()
                && !isOwnerMounted(dragon)
                && !dragon.m_21827_()
                && !dragon.m_21825_();
    }

    /** Returns whether the tracked owner is currently riding this dragon. */
    public static boolean isOwnerMounted(TameableDragon dragon) {
        UUID ownerId = dragon.m_21805_();
        // A dragon with no owner id never counts as owner-mounted.
        return ownerId != null && dragon.m_20197_().stream().anyMatch(passenger -> ownerId.equals(passenger.m_20148_()));
    }

    /** Returns whether a living target can be attacked without harming a protected entity or creative player. */
    public static boolean canAttack(TameableDragon dragon, LivingEntity target) {
        return target != null
                && target.m_6084_()
                && !target.m_5833_()
                && !isProtectedFriend(dragon, target)
                && !(target instanceof Player player && player.m_7500_());
    }

    /** Returns whether the target is the dragon, a passenger, the owner, owned by the same owner, or allied. */
    public static boolean isProtectedFriend(TameableDragon dragon, LivingEntity target) {
        // The dragon and its riders are protected even when it has no owner.
        if (target == dragon || dragon.m_20197_().contains(target)) return true;

        UUID ownerId = dragon.m_21805_();
        if (ownerId != null) {
            if (ownerId.equals(target.m_20148_())) return true;
            // With a null owner id both owner checks are skipped, and only the alliance test below
            // can still protect the target.
            if (target instanceof OwnableEntity ownableEntity && ownerId.equals(ownableEntity.m_21805_())) return true;
        }

        // Alliance is tested from both sides, so either entity declaring it is enough.
        return dragon.m_7307_(target) || target.m_7307_(dragon);
    }

    /** Returns every living entity that should be treated as a protected friend by dragon AI. */
    public static List<LivingEntity> getProtectedEntities(TameableDragon dragon) {
        List<LivingEntity> protectedEntities = new ArrayList<>();
        protectedEntities.add(dragon);

        LivingEntity owner = dragon.m_269323_();
        // The owner is added only when it is in the same level, so that distance checks against it
        // compare positions in one world.
        if (owner != null && owner.m_9236_() == dragon.m_9236_()) protectedEntities.add(owner);

        for (Entity passenger : dragon.m_20197_()) {
            if (passenger instanceof LivingEntity livingPassenger) protectedEntities.add(livingPassenger);
        }

        return protectedEntities;
    }

    /** Returns whether the candidate is the dragon, one of its passengers, or its owner. */
    public static boolean isProtectedEntity(TameableDragon dragon, LivingEntity candidate) {
        if (candidate == dragon || dragon.m_20197_().contains(candidate)) return true;
        UUID ownerId = dragon.m_21805_();
        return ownerId != null && ownerId.equals(candidate.m_20148_());
    }

    /** Returns the breed-specific breath range, or the default range for unknown breeds. */
    public static double getBreathRange(TameableDragon dragon) {
        float base = getBreath(dragon).getRange();
        // Adds 10 blocks when m_6162_ is false. For example, a base of 20 gives 30.
        return dragon.m_6162_() ? base : base + 10.0;
    }

    /** Reads the dragon's active DragonBreaths breath profile. */
    public static DragonBreaths getBreath(TameableDragon dragon) {
        ResourceLocation breedId = getBreedId(dragon);
        // A missing breed falls back to the default profile, so callers never receive null.
        if (breedId == null) return DragonBreaths.DEFAULT;

        return DragonBreathsManager.getDragonBreath(breedId).orElse(DragonBreaths.DEFAULT);
    }

    /** Returns this dragon's breed id, or null if it has no breed. */
    public static ResourceLocation getBreedId(TameableDragon dragon) {
        // Gives null instead of failing when the breed is absent; getBreath handles that case.
        return dragon.getBreedOptionally().map(breed -> breed.id(dragon.m_9236_().m_9598_())).orElse(null);
    }
}
