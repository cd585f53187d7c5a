// Stand-in for the breath mod's DragonBreathsManager: breath profiles by breed id, filled by the host.
package com.furiusmax.dragonbreath.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class DragonBreathsManager {
    public static final Map<ResourceLocation, DragonBreaths> BREATHS = new HashMap<>();

    public static Optional<DragonBreaths> getDragonBreath(ResourceLocation breedId) {
        return Optional.ofNullable(BREATHS.get(breedId));
    }
}
