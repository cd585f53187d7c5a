// Stand-in for the breath mod's Networking: delivers a packet to every player within range.
package com.furiusmax.dragonbreath.networking;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Networking {
    public static void sendToNear(Object packet, Entity source, double range) {
        for (Entity entity : source.m_9236_().entities) {
            if (entity instanceof Player player && player.m_20280_(source) <= range * range) player.packets.add(packet);
        }
    }
}
