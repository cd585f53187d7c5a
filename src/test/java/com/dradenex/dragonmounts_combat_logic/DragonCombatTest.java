/*
 * Runs the combat mod against stubbed Minecraft classes. Each test builds a server-side level that
 * holds an owner player and a dragon tamed to that player, and places other mobs around them. It
 * then ticks only the dragon and checks its target, position, flight and facing, the victims'
 * health, the sounds the level recorded and the packets the owner received. JUnit makes a fresh
 * instance for each test, so these fields start clean, but static maps such as the breath profiles
 * carry over. The owner stands at the origin, and the dragon does too unless a test moves it.
 */
package com.dradenex.dragonmounts_combat_logic;

import static org.junit.jupiter.api.Assertions.*;

import com.dradenex.dragonmounts_combat_logic.ai.DragonBreathAttackGoal;
import com.furiusmax.dragonbreath.data.DragonBreaths;
import com.furiusmax.dragonbreath.data.DragonBreathsManager;
import com.github.kay9.dragonmounts.dragon.TameableDragon;
import com.github.kay9.dragonmounts.dragon.breed.DragonBreed;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.ModClassLoader;
import org.junit.jupiter.api.Test;

class DragonCombatTest {
    /**
     * Counts as hostile only through the Enemy marker; like every mob here it is built with no
     * entity type.
     */
    static class Zombie extends Mob implements Enemy {
        Zombie(Level level) { super(null, level); }
    }

    /**
     * A neutral mob whose anger check is true only for the entity stored in angryAt, which starts
     * as null.
     */
    static class Bee extends Mob implements NeutralMob {
        LivingEntity angryAt;
        Bee(Level level) { super(null, level); }
        public boolean m_21674_(LivingEntity entity) { return entity == angryAt; }
    }

    /**
     * Has nothing of its own; tests give it the dragon's owner uuid so it counts as a friend.
     */
    static class Pet extends TamableAnimal {
        Pet(Level level) { super(null, level); }
    }

    /**
     * false makes this a server-side level, which the combat AI needs, as the client-side case in
     * a later test shows.
     */
    final Level level = new Level(false);
    final Player owner = new Player(level);
    /**
     * Must stay below owner: field initializers run in order, and dragon() reads the owner's uuid.
     */
    final TameableDragon dragon = dragon(level);

    TameableDragon dragon(Level in) {
        TameableDragon tamed = new TameableDragon(null, in);
        // The owner is found by this uuid among the level's entities, so a dragon built in another
        // level has no owner object.
        tamed.owner = owner.m_20148_();
        tamed.tame = true;
        return tamed;
    }

    /**
     * Sets coordinates directly and returns the same entity, so placement can wrap construction.
     */
    static <T extends Entity> T at(T entity, double x, double y, double z) {
        entity.x = x;
        entity.y = y;
        entity.z = z;
        return entity;
    }

    Pet pet() {
        Pet pet = new Pet(level);
        pet.owner = dragon.owner;
        return pet;
    }

    Zombie zombie(double x, double z) { return at(new Zombie(level), x, 0, z); }

    void tick(int times) {
        // Only the dragon ticks, so the other mobs never move or pick targets and keep whatever a
        // test gives them.
        for (int i = 0; i < times; i++) dragon.m_8119_();
    }

    static String goals(GoalSelector selector) {
        // Builds ClassName=priority pairs in the order the goals were added, since the selector's
        // map is a LinkedHashMap.
        return selector.goals.entrySet().stream().map(goal -> goal.getKey().getClass().getSimpleName() + "=" + goal.getValue()).toList().toString();
    }

    @Test
    void modLoadsAndDragonGetsGoals() throws Exception {
        assertInstanceOf(DragonMountsCombatLogic.class, ModClassLoader.loadMods().get(DragonMountsCombatLogic.MOD_ID));
        assertEquals("[DragonBreathAttackGoal=2]", goals(dragon.f_21345_));
        assertEquals("[DragonProtectOwnerTargetGoal=4]", goals(dragon.f_21346_));
    }

    @Test
    void protectsOwnerFromNearestThreatButNotFriends() {
        // The pet targets the owner, yet it and the creative player are expected to be passed
        // over, and the zombie 5 from the owner wins over the one at 6.
        Pet pet = at(pet(), 2, 0, 0);
        pet.m_6710_(owner);
        Player creative = at(new Player(level), 3, 0, 0);
        creative.creative = true;
        zombie(6, 0);
        Zombie nearest = zombie(5, 0);
        tick(1);
        assertSame(nearest, dragon.m_5448_());
    }

    @Test
    void breathesInBurstsUntilTheTargetDies() {
        Zombie zombie = zombie(8, 0);
        tick(1);
        // The target lies straight along +x: the stub's look-at gives atan2(0, 8) = 0 degrees,
        // minus 90, so -90.
        assertEquals(-90F, dragon.m_146908_());
        // One pulse takes BreathUtil's 4 damage off the zombie's 20, plays one sound and sends the
        // owner two packets.
        assertEquals(List.of(16F, 1, 2), List.of(zombie.health, level.sounds.size(), owner.packets.size()));
        // With pulses every 10 ticks, health falls to 12, 8, 4 and 0 on ticks 11, 21, 31 and 41,
        // and tick 42 drops the dead target.
        tick(41);
        assertFalse(zombie.m_6084_());
        assertNull(dragon.m_5448_());
    }

    @Test
    void breathCadence() {
        dragon.m_6710_(zombie(8, 0));
        // Enough health that no pulse kills it, so the counts cover all 55 ticks.
        dragon.m_5448_().health = 1000F;
        // Six pulses of 4 damage take 1000 to 976, and 6 × 2 + 49 × 3 gives 159 packets.
        tick(55);
        // Pulses on ticks 1, 11, ... 51, sounds on 1 and 31, 2 packets a pulse and 3 on the ticks between.
        assertEquals(List.of(976F, 2, 159), List.of(dragon.m_5448_().health, level.sounds.size(), owner.packets.size()));
    }

    @Test
    void closesInOutOfRangeUnlessSomeoneElseRides() {
        // 35 blocks lies past the 30-block range expected for a dragon without a breed, so it has
        // to move toward the zombie.
        dragon.m_6710_(zombie(35, 0));
        tick(1);
        assertTrue(dragon.x > 0);
        TameableDragon ridden = dragon(level);
        // A player other than the owner rides this second dragon.
        new Player(level).ride(ridden);
        ridden.m_6710_(dragon.m_5448_());
        ridden.m_8119_();
        // Mob.tick skips navigation for a ridden mob, so an idle navigation here means no path was
        // left set.
        assertTrue(ridden.m_21573_().m_26571_());
    }

    @Test
    void liftsOffForTargetsMoreThanThreeBlocksHigher() {
        // A zombie exactly 3 blocks up keeps the dragon grounded; at 3.1 it takes off.
        dragon.m_6710_(at(new Zombie(level), 35, 3, 0));
        tick(1);
        assertFalse(dragon.m_29443_());
        dragon.m_5448_().y = 3.1;
        tick(1);
        assertTrue(dragon.m_29443_());
    }

    @Test
    void breathRangeByBreedAndAge() {
        ResourceLocation ice = new ResourceLocation("test", "ice");
        dragon.breed = new DragonBreed(ice);
        assertEquals(30, DragonCombatRules.getBreathRange(dragon));
        // BREATHS is a static map, so this ice profile stays registered for later tests; only a
        // dragon of this breed reads it.
        DragonBreathsManager.BREATHS.put(ice, new DragonBreaths(0, 0, 40F));
        assertEquals(50, DragonCombatRules.getBreathRange(dragon));
        dragon.baby = true;
        assertEquals(40, DragonCombatRules.getBreathRange(dragon));
    }

    @Test
    void givesUpPastMaxOfRangePlus24And48() {
        // Built directly and never added to a selector, so only its continue check runs, against
        // the target set below.
        DragonBreathAttackGoal goal = new DragonBreathAttackGoal(dragon, 1);
        // A grown dragon without a breed has range 30, so the limit is max(30 + 24, 48) = 54; the
        // baby's limit of 48 is probed at 47.9 and 48.1.
        Zombie zombie = zombie(53.9, 0);
        dragon.m_6710_(zombie);
        assertTrue(goal.m_8045_());
        zombie.x = 54.1;
        assertFalse(goal.m_8045_());
        dragon.baby = true;
        zombie.x = 47.9;
        assertTrue(goal.m_8045_());
        zombie.x = 48.1;
        assertFalse(goal.m_8045_());
    }

    @Test
    void ownerMountedClearsTargetAndKeepsGoalsIdle() {
        Zombie zombie = zombie(8, 0);
        tick(1);
        // Mounting comes after the first pulse, so the zombie keeps the 16 health left from it.
        owner.ride(dragon);
        tick(1);
        assertNull(dragon.m_5448_());
        tick(20);
        assertNull(dragon.m_5448_());
        assertEquals(16F, zombie.health);
    }

    @Test
    void wantsToAttackVetoesFriendsOnly() {
        // The pet shares the dragon's owner uuid.
        Pet pet = pet();
        assertFalse(dragon.m_7757_(pet, owner));
        assertTrue(dragon.m_7757_(zombie(8, 0), owner));
    }

    @Test
    void friendRules() {
        Zombie rider = zombie(0, 0);
        // A zombie riding the dragon, expected to count as a friend like the others below.
        rider.ride(dragon);
        Pet pet = pet();
        Zombie ally = zombie(0, 0);
        // Equal team strings make m_7307_ report the two as allied.
        ally.team = dragon.team = "blue";
        Player creative = new Player(level), spectator = new Player(level);
        creative.creative = true;
        spectator.spectator = true;
        Zombie dead = zombie(0, 0);
        dead.health = 0;
        for (LivingEntity friend : List.of(dragon, rider, owner, pet, ally, creative, spectator, dead)) {
            // The entity's toString, its class name and id, labels which friend failed.
            assertFalse(DragonCombatRules.canAttack(dragon, friend), friend.toString());
        }
        assertTrue(DragonCombatRules.canAttack(dragon, zombie(0, 0)));
        // The dragon, its rider and its owner are expected to be protected, and the pet is not,
        // though it is still a friend.
        assertEquals(List.of(true, true, true, false), Stream.of(dragon, rider, owner, pet).map(entity -> DragonCombatRules.isProtectedEntity(dragon, entity)).toList());
        dragon.owner = null;
        // Neither the dragon nor this pet has an owner now, and two null owners are expected not
        // to match.
        assertTrue(DragonCombatRules.canAttack(dragon, new Pet(level)));
    }

    @Test
    void combatAiNeedsAServerSideTamedDragonThatIsFreeToFight() {
        assertTrue(DragonCombatRules.canUseCombatAi(dragon));
        // A client-side level, which the owner player is not in either.
        assertFalse(DragonCombatRules.canUseCombatAi(dragon(new Level(true))));
        TameableDragon untamed = dragon(level), sitting = dragon(level), ordered = dragon(level), ridden = dragon(level);
        untamed.tame = false;
        sitting.inSittingPose = true;
        ordered.orderedToSit = true;
        owner.ride(ridden);
        for (TameableDragon idle : List.of(untamed, sitting, ordered, ridden)) assertFalse(DragonCombatRules.canUseCombatAi(idle));
    }

    /** Whether the dragon, with no target, takes the mob as its target on the next tick; the mob dies after. */
    boolean taken(Mob mob) {
        // Clears any earlier target so the next tick has to choose afresh.
        dragon.m_6710_(null);
        tick(1);
        // Killed afterwards so it can't be chosen again in later calls.
        mob.health = 0;
        return dragon.m_5448_() == mob;
    }

    @Test
    void threatRules() {
        // The dragon sits 20 blocks along -z from the owner at the origin.
        at(dragon, 0, 0, -20);
        Zombie kept = zombie(0, 5);
        // kept is 25 from the dragon and 5 from the owner, and nearer is 5 from the dragon and 25
        // from the owner, yet the held target stays.
        dragon.m_6710_(kept);
        Zombie nearer = zombie(0, -25);
        tick(1);
        assertSame(kept, dragon.m_5448_());
        kept.health = nearer.health = 0;
        // 25 from the owner and about 32 from the dragon, but it targets the owner.
        Zombie stalker = zombie(-25, 0);
        stalker.m_6710_(owner);
        assertTrue(taken(stalker));
        // A calm bee 5 from the dragon is not taken; once angry at the owner it is.
        assertFalse(taken(at(new Bee(level), 0, 0, -15)));
        Bee angry = at(new Bee(level), 0, 0, -15);
        angry.angryAt = owner;
        assertTrue(taken(angry));
        // sqrt(11² + 20²) puts it about 22.8 from the dragon.
        assertTrue(taken(zombie(11, 0)), "hostile 11 from the owner");
        assertFalse(taken(zombie(0, -31)), "hostile 11 from the dragon");
        assertTrue(taken(zombie(0, -29)), "hostile 9 from the dragon");
    }
}
