// Stand-in for Minecraft 1.20.1's Entity: position, passengers, team and turning, in a level without blocks.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    public double x, y, z;
    public float xRot, yRot;
    public String team;

    public Entity(EntityType<?> type, Level level) {
        this.level = level;
        level.entities.add(this);
    }

    public void ride(Entity vehicle) {
        vehicle.passengers.add(this);
    }

    public Level m_9236_() { return level; }
    /**
     * Always true here, unlike Minecraft, where an entity that has been removed is no longer
     * alive.
     */
    public boolean m_6084_() { return true; }
    public List<Entity> m_20197_() { return passengers; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public boolean m_5833_() { return false; }
    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /**
     * Eyes sit 1.6 above the feet for every entity, unlike Minecraft, where eye height depends on
     * the entity.
     */
    public Vec3 m_146892_() { return new Vec3(x, y + 1.6, z); }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public AABB m_20191_() { return new AABB(x - 0.5, y, z - 0.5, x + 0.5, y + 2, z + 0.5); }

    public double m_20280_(Entity other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 point) {
        Vec3 eyes = m_146892_();
        double dx = point.f_82479_ - eyes.f_82479_, dy = point.f_82480_ - eyes.f_82480_, dz = point.f_82481_ - eyes.f_82481_;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "#" + id; }
}
