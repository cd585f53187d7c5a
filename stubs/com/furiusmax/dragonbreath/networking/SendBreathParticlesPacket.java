// Stand-in for the breath mod's SendBreathParticlesPacket: where and how a breath is drawn.
package com.furiusmax.dragonbreath.networking;

import net.minecraft.world.phys.Vec3;

public record SendBreathParticlesPacket(Vec3 position, int entityId, int color1, int color2, float range) {}
