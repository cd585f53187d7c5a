package com.dradenex.dragonmounts_combat_logic;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/** Mod entry point for dragon combat behavior changes. */
@Mod(DragonMountsCombatLogic.MOD_ID)
public final class DragonMountsCombatLogic {
    /**
     * Must match the mod id in the mod metadata for Forge to load this entry point.
     */
    public static final String MOD_ID = "dragonmounts_combat_logic";
    public static final Logger LOGGER = LogUtils.getLogger();
}
