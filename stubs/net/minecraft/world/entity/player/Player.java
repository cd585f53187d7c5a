// Stand-in for Minecraft 1.20.1's Player: game mode and the packets it receives.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<Object> packets = new ArrayList<>();
    public boolean creative, spectator;

    public Player(Level level) {
        super(null, level);
    }

    public boolean m_7500_() { return creative; }
    @Override
    public boolean m_5833_() { return spectator; }
}
