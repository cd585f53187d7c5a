// Stand-in for the breath mod's SoundRegistry.
package com.furiusmax.dragonbreath.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the sound directly; Forge's RegistryObject is filled by DeferredRegister registration.
 */
public final class SoundRegistry {
    public static final RegistryObject<SoundEvent> FIRE_BREATH = new RegistryObject<>(new SoundEvent(new ResourceLocation("dragonbreath", "fire_breath")));
}
