// Example host: loads the mod as Forge would, then lets a tamed dragon defend its owner in a small level.
package example;

import com.furiusmax.dragonbreath.data.DragonBreaths;
import com.furiusmax.dragonbreath.data.DragonBreathsManager;
import com.github.kay9.dragonmounts.dragon.TameableDragon;
import com.github.kay9.dragonmounts.dragon.breed.DragonBreed;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.ModClassLoader;

public final class DragonCombatExample {
    static final class Zombie extends Mob implements Enemy {
        Zombie(Level level) {
            super(null, level);
        }
    }

    /**
     * Unlike the game's wolf, which is a NeutralMob and not an Enemy, this wolf is marked Enemy.
     */
    static final class Wolf extends TamableAnimal implements Enemy {
        Wolf(Level level) {
            super(null, level);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Loaded mods: " + ModClassLoader.loadMods().keySet());
        Level level = new Level(false);
        ResourceLocation fire = new ResourceLocation("dragonmounts", "fire");
        DragonBreathsManager.BREATHS.put(fire, new DragonBreaths(0xFF4000, 0xFFC000, 20F));

        Player owner = new Player(level);
        TameableDragon dragon = place(new TameableDragon(null, level), -20, -20);
        dragon.breed = new DragonBreed(fire);
        dragon.owner = owner.m_20148_();
        dragon.tame = true;
        Wolf pet = place(new Wolf(level), 3, 3);
        pet.owner = dragon.owner;
        pet.m_6710_(owner);
        Player creative = place(new Player(level), 4, 6);
        creative.creative = true;
        Zombie nearOwner = place(new Zombie(level), 8, 8), stalker = place(new Zombie(level), -25, 15);
        stalker.m_6710_(owner);
        System.out.println("Owner " + owner + ", pet " + pet + " and creative " + creative + " near it; zombie " + nearOwner
                + " 11 blocks off, zombie " + stalker + " targets the owner from 29; dragon " + dragon + " at " + dragon.m_20182_());

        String last = "";
        for (int tick = 1; tick <= 400 && !(dragon.m_5448_() == stalker && stalker.health < 20F); tick++) {
            dragon.m_8119_();
            LivingEntity target = dragon.m_5448_();
            String now = "target " + target + (target == null ? "" : " (health " + target.health + ")") + ", at " + dragon.m_20182_()
                    + ", sounds " + level.sounds.size() + ", owner's packets " + owner.packets.size();
            if (!now.equals(last)) System.out.println("tick " + tick + ": " + now);
            last = now;
        }

        owner.ride(dragon);
        dragon.m_8119_();
        System.out.println("Owner rides the dragon: target " + dragon.m_5448_());
        System.out.println("m_7757_ for the pet: " + dragon.m_7757_(pet, owner) + ", for " + stalker + ": " + dragon.m_7757_(stalker, owner));
    }

    private static <T extends Entity> T place(T entity, double x, double z) {
        entity.x = x;
        entity.z = z;
        return entity;
    }
}
