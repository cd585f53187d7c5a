// Stand-in for Minecraft 1.20.1's TamableAnimal: owner, tameness and sitting.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    /**
     * These are plain fields here; the game keeps owner and tameness in synced entity data.
     */
    public UUID owner;
    public boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public UUID m_21805_() { return owner; }
    public boolean m_21824_() { return tame; }
    public boolean m_21827_() { return orderedToSit; }
    public boolean m_21825_() { return inSittingPose; }

    public LivingEntity m_269323_() {
        return owner == null ? null : m_9236_().m_46003_(owner);
    }
}
