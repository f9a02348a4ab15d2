/*
 * Drives the fight tasks of the Dorsalor plug-in one game tick at a time in a scripted world and
 * checks the action lines each tick logs. It covers swapping to spec gear, attacking, raising a
 * thrall, banking when food runs short, dodging rockfall, flicking prayers by projectile, eating
 * and drinking boosts. Each test sets state straight on world, calls tick() and asserts on the
 * returned lines, currentTask() or the plug-in's flags. Many tests tick more than once and change
 * the world in between, so one outcome can be compared with the next.
 */
package gg.normetro.dorsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dorsalor.tasks.DodgeRockfallTask;

import gg.normetro.client.plugins.config.Selection;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public class FightTest extends DorsalorScene {
    /**
     * The line an attack on the boss logs; the boss's name and the action both print as null.
     */
    private static final String ATTACK = "interact npc null: null";
    /**
     * The flick expected when no projectile calls for another protection, both with no projectile
     * and with one not yet close enough to landing.
     */
    private static final String MELEE = "flick [PIETY, PROTECT_FROM_MELEE]";
    /**
     * The tile the player stands on in the dodge tests; the plain dodge goes one tile south of it,
     * to (3296, 9864).
     */
    private static final WorldPoint WEST_OF_BOSS = new WorldPoint(3296, 9865, 0);

    /**
     * Saves a Spec setup holding weapon and a Fight loadout whose Melee setup wields 4151, then
     * selects both in the settings. It keys enum 906 by enumWeapon and carries weapon so it can be
     * wielded. Passing the same id twice lets the weapon be found in the enum; a different
     * enumWeapon makes the lookup miss.
     */
    private void selectSpecGear(int weapon, int enumWeapon) {
        addBoss();
        world.saved.put("Spec", new EquipmentSetup("Spec", Map.of(EquipmentInventorySlot.WEAPON, weapon)));
        world.saved.put("Fight", new BankLoadout(List.of(), new EquipmentSetup("Melee", Map.of(EquipmentInventorySlot.WEAPON, 4151))));
        set("specGear", new Selection("Spec"));
        set("bankLoadout", new Selection("Fight"));
        world.enums.put(906, Map.of(enumWeapon, 500));
        world.varbits.put(6099, 40);
        carry(weapon, "Godsword", "Wield");
    }

    /**
     * Puts graphics object 2644 at the point, the object the dodge tests use as a falling rock.
     */
    private void rockAt(WorldPoint point) {
        world.graphicsObjects.add(new GraphicsObject(2644, point));
    }

    @Test
    public void specGearIsWornAndSpecTurnedOnWithEnoughEnergyElseTheLoadoutIsWorn() {
        // With 50 energy, one tick both swaps to the spec gear and toggles spec on, and the weapon
        // slot really changes.
        selectSpecGear(11802, 11802);
        world.specEnergy = 50;
        List<String> lines = tick();
        assertTrue(lines.contains("swap gear to Spec"));
        assertTrue(lines.contains("toggle spec on"));
        assertEquals(11802, world.equipment.get(EquipmentInventorySlot.WEAPON).getId());
        // A second tick must repeat neither action, because the spec is already set up.
        lines = tick();
        assertFalse(lines.contains("swap gear to Spec") || lines.contains("toggle spec on"));

        // At 49, where 50 was enough, the Fight loadout's Melee setup goes back on; the whip is
        // carried so that the swap can wield it.
        world.specEnergy = 49;
        carry(4151, "Whip", "Wield");
        assertTrue(tick().contains("swap gear to Melee"));
        assertEquals(4151, world.equipment.get(EquipmentInventorySlot.WEAPON).getId());
    }

    @Test
    public void specWeaponThatIsNoKeyOfTheEnumIsOnlyWarnedOf() {
        // 11802 is carried but 4151 is the enum's key, so the weapon is missing from the enum:
        // only a warning is logged and no swap line of any kind appears.
        selectSpecGear(11802, 4151);
        List<String> lines = tick();
        assertTrue(lines.contains("warn: null"));
        assertFalse(lines.stream().anyMatch(l -> l.startsWith("swap gear")));
    }

    @Test
    public void aLivingBossIsAttackedAndADeadOneIsNot() {
        NPC boss = addBoss();
        assertTrue(tick().contains(ATTACK));
        assertEquals("Attack Boss", currentTask());
        // The same NPC stays in the world, only flagged dead, so the attack task must read that
        // flag itself.
        boss.setDead(true);
        assertFalse(tick().contains(ATTACK));
    }

    @Test
    public void theThrallIsRaisedWithTheBookCarriedOrWornAndNoneUp() {
        addBoss();
        String cast = "cast RESURRECT_GREATER_GHOST 0 57";
        Item book = carry(25818, "Book", "Read");
        assertTrue(tick().contains(cast));
        // Varbit 12413 at 1 stops the cast, which the test's name reads as a thrall already up.
        world.varbits.put(12413, 1);
        assertFalse(tick().contains(cast));
        world.varbits.put(12413, 0);
        // Prayer 6 stops the cast while 7 lets the check pass, so 7 is the lowest level allowed.
        world.boostedLevels.put(Skill.PRAYER, 6);
        assertFalse(tick().contains(cast));
        world.boostedLevels.put(Skill.PRAYER, 7);
        // With the book neither carried nor worn, nothing is cast; worn in the shield slot, it
        // counts again.
        world.inventory.remove(book);
        assertFalse(tick().contains(cast));
        world.equipment.put(EquipmentInventorySlot.SHIELD, book);
        assertTrue(tick().contains(cast));
    }

    @Test
    public void withNoRatToFightAndTooLittleFoodBankingIsTurnedOn() {
        set("food", 2);
        // One shark against a food setting of 2.
        carry(385, "Shark", "");
        // While a rock lies nearby, one shark still leaves banking off.
        rockAt(new WorldPoint(3290, 9860, 0));
        tick();
        assertFalse(plugin.isBankEnabled());
        world.graphicsObjects.clear();
        // Two sharks, equal to the setting, keep banking off.
        carry(385, "Shark", "");
        tick();
        assertFalse(plugin.isBankEnabled());
        // Down to one shark, under the setting, banking turns on and the rat task is the one that
        // acted.
        world.inventory.remove(0);
        tick();
        assertTrue(plugin.isBankEnabled());
        assertEquals("Killing Giant Rats", currentTask());
    }

    @Test
    public void attackingARatIsGatedByItsHiddenName() {
        set("focusRats", true);
        carry(385, "Shark", "");
        // A size-2 NPC near the arena whose name fails the rat check, so with focusRats on it is
        // still not attacked.
        world.npcs.add(new NPC("", new WorldPoint(3292, 9862, 0), 2));
        assertFalse(tick().stream().anyMatch(l -> l.startsWith("interact npc")));
    }

    @Test
    public void aRockUnderThePlayerIsDodgedToATileBesideTheBoss() {
        addBoss();
        moveTo(WEST_OF_BOSS, true);
        // A rock away from the player sets no destination.
        rockAt(new WorldPoint(3290, 9860, 0));
        assertFalse(tick().stream().anyMatch(l -> l.startsWith("set destination")));
        // A rock on the player's own tile moves them one tile south, and the attack is skipped for
        // that tick.
        rockAt(WEST_OF_BOSS);
        List<String> lines = tick();
        assertTrue(lines.contains("set destination (3296, 9864, 0)"));
        assertFalse(lines.contains(ATTACK));
        assertEquals("Dodging Rockfall", currentTask());
    }

    @Test
    public void theDodgeTileIsWalkableRockFreeAndBesideTheBossNotAtItsCorner() {
        addBoss();
        moveTo(WEST_OF_BOSS, true);
        // Rocks on the player's tile and on the tile north of it, plus a blocked tile to the
        // south, push the pick to (3297, 9863).
        rockAt(WEST_OF_BOSS);
        rockAt(new WorldPoint(3296, 9866, 0));
        world.blockedTiles.add(new WorldPoint(3296, 9864, 0));
        assertTrue(tick().contains("set destination (3297, 9863, 0)"));

        // no tile beside the boss: the nearest rock-free tile
        world.blockedTiles.addAll(new WorldArea(3296, 9863, 5, 5, 0).toWorldPointList());
        assertTrue(tick().contains("set destination (3295, 9864, 0)"));

        // the task's other form searches the same way
        DodgeRockfallTask task = loader.getInjector().getInstance(DodgeRockfallTask.class);
        // run() is called first; the log is then cleared so that only the line from execute() is
        // compared.
        task.run();
        world.actions.clear();
        assertTrue(task.execute());
        assertEquals(List.of("set destination (3295, 9864, 0)"), world.actions);
    }

    @Test
    public void prayersAreFlickedInTheArenaAndDisabledOutside() {
        addBoss();
        // Flicking goes on while the player is in the arena, whatever the moveTo flag.
        assertTrue(tick().contains(MELEE));
        moveTo(ARENA, false);
        assertTrue(tick().contains(MELEE));
        // Outside the arena, all prayers are turned off instead.
        moveTo(new WorldPoint(3200, 3200, 0), false);
        assertTrue(tick().contains("disable all prayers"));

        moveTo(ARENA, true);
        // With 0 prayer points nothing is flicked and banking turns on.
        world.boostedLevels.put(Skill.PRAYER, 0);
        assertFalse(tick().contains(MELEE));
        assertTrue(plugin.isBankEnabled());
    }

    @Test
    public void theProtectionFollowsTheNearestProjectileAboutToLand() {
        addBoss();
        // Its last argument of 46 is not soon enough, so melee protection stays.
        world.projectiles.add(new Projectile(2642, new WorldPoint(3300, 9865, 0), 46));
        assertTrue(tick().contains(MELEE));
        // At 45 this one counts, and id 2642 calls for missile protection.
        world.projectiles.add(new Projectile(2642, new WorldPoint(3299, 9865, 0), 45));
        assertTrue(tick().contains("flick [PIETY, PROTECT_FROM_MISSILES]"));
        // Both projectiles now count; this 2640 one lies nearer, at (3296, 9865), and calls for
        // magic protection.
        world.projectiles.add(new Projectile(2640, new WorldPoint(3296, 9865, 0), 45));
        assertTrue(tick().contains("flick [PIETY, PROTECT_FROM_MAGIC]"));
    }

    @Test
    public void foodIsEatenAtOrUnderTheSetting() {
        addBoss();
        set("eatAt", 60);
        carry(385, "Shark", "");
        // 61 is above the eatAt setting of 60 and does not eat; 60 does, so eating happens at or
        // under the setting.
        world.boostedLevels.put(Skill.HITPOINTS, 61);
        assertFalse(tick().contains("interact item Shark: "));
        world.boostedLevels.put(Skill.HITPOINTS, 60);
        assertTrue(tick().contains("interact item Shark: "));
    }

    @Test
    public void withNoFoodAnErrorIsLoggedAndBankingTurnedOn() {
        addBoss();
        // At 10 hitpoints with nothing to eat, an error is logged and banking turns on.
        world.boostedLevels.put(Skill.HITPOINTS, 10);
        assertTrue(tick().contains("error: null"));
        assertTrue(plugin.isBankEnabled());
    }

    @Test
    public void aBoostingPotionIsDrunkBelowFiftyWithTheBossThere() {
        String drink = "interact item Super combat potion(4): Drink";
        carry(12695, "Super combat potion(4)", "Drink");
        // Strength 49 without the boss drinks nothing; with the boss there it drinks, and 50 stops
        // it.
        world.boostedLevels.put(Skill.STRENGTH, 49);
        assertFalse(tick().contains(drink));
        addBoss();
        assertTrue(tick().contains(drink));
        world.boostedLevels.put(Skill.STRENGTH, 50);
        assertFalse(tick().contains(drink));
    }
}
