// Stand-in for Minecraft 1.20.1's NeutralMob.
package net.minecraft.world.entity;

public interface NeutralMob {
    boolean m_21674_(LivingEntity entity);
}
