// Stand-in for Minecraft 1.20.1's LookControl: remembers where the head is asked to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    public Vec3 wanted;

    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) {
        wanted = entity.m_146892_();
    }
}
