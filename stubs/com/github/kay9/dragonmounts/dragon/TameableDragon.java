// Stand-in for the dragon mod's TameableDragon: a tamable mob with a breed that flies once grown.
package com.github.kay9.dragonmounts.dragon;

import com.github.kay9.dragonmounts.dragon.breed.DragonBreed;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class TameableDragon extends TamableAnimal {
    public DragonBreed breed;
    private boolean flying;

    public TameableDragon(EntityType<? extends TameableDragon> type, Level level) {
        super(type, level);
    }

    /**
     * No goals are added here, and tick only calls super, unlike the dragon mod's dragon.
     */
    @Override
    protected void m_8099_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    public boolean m_7757_(LivingEntity target, LivingEntity owner) {
        return true;
    }

    public Optional<DragonBreed> getBreedOptionally() { return Optional.ofNullable(breed); }
    public boolean canFly() { return !m_6162_(); }
    public boolean m_29443_() { return flying; }
    public void liftOff() { flying = true; }
}
