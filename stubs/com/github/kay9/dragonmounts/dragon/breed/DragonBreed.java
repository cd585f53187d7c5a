// Stand-in for the dragon mod's DragonBreed: a breed known by its registry id.
package com.github.kay9.dragonmounts.dragon.breed;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;

public record DragonBreed(ResourceLocation key) {
    public ResourceLocation id(RegistryAccess registries) { return key; }
}
