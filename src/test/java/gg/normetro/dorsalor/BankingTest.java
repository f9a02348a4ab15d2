/*
 * Runs the plugin through the DorsalorScene harness. Each test sets config keys and world state,
 * posts game ticks, and checks the action lines each tick writes and the task manager's current
 * task. Together they cover restoring prayer with the cloak or by walking to the monastery,
 * walking to the bank by region and distance, entering the lair by its dialog and entrance, and
 * withdrawing a saved loadout to end banking. They also cover the error logged when no loadout is
 * selected.
 */
package gg.normetro.dorsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gg.normetro.client.plugins.config.BankLocation;
import gg.normetro.client.plugins.config.Selection;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;

public class BankingTest extends DorsalorScene {
    /**
     * Used both as the configured bank and as the spot the player stands on when withdrawing.
     */
    private static final WorldPoint BANK = new WorldPoint(3185, 3436, 0);

    /**
     * Sets banking on and the cloak setting on, boosts prayer to 30 of 70, and carries item 13124,
     * named Cloak, with a Wear action. This is the state in which the plugin is expected to
     * restore prayer.
     */
    private void restorePrayer() {
        plugin.setBankEnabled(true);
        set("ardyCloak", true);
        world.levels.put(Skill.PRAYER, 70);
        world.boostedLevels.put(Skill.PRAYER, 30);
        carry(13124, "Cloak", "Wear");
    }

    @Test
    public void prayerIsRestoredWithTheCloakThenByWalkingToTheMonastery() {
        restorePrayer();
        assertTrue(tick().contains("interact item Cloak: null / null"));
        assertEquals("Restoring prayer at Ardougne Monastery", currentTask());

        // Whether the player is west or east of the monastery, the plugin sets its destination to
        // (2606, 3211, 0).
        moveTo(new WorldPoint(2590, 3211, 0), false);
        assertTrue(tick().contains("set destination (2606, 3211, 0)"));
        // region 10546: the check is against the loaded map regions, which take in 10290 too
        moveTo(new WorldPoint(2660, 3211, 0), false);
        assertTrue(tick().contains("set destination (2606, 3211, 0)"));

        // praying at the altar is gated by its hidden name
        world.objects.add(new TileObject(409, "Altar", new WorldPoint(2605, 3210, 0), "Pray-at"));
        moveTo(new WorldPoint(2606, 3205, 0), false);
        // Standing by the altar, no interaction or walk is written, and the task name falls back
        // to walking to the bank.
        List<String> lines = tick();
        assertFalse(lines.stream().anyMatch(l -> l.startsWith("interact") || l.startsWith("set destination")));
        assertEquals("Walking to the bank", currentTask());
    }

    @Test
    public void prayerIsNotRestoredWithTheSettingOffOrFullPrayer() {
        restorePrayer();
        set("ardyCloak", false);
        // With the setting off and prayer still low, the cloak is not used; with the setting back
        // on and prayer at its 70 base, it is not used either.
        assertFalse(tick().contains("interact item Cloak: null / null"));
        set("ardyCloak", true);
        world.boostedLevels.put(Skill.PRAYER, 70);
        assertFalse(tick().contains("interact item Cloak: null / null"));
    }

    @Test
    public void bankingWalksToTheBankUntilInItsRegionAndNear() {
        set("bank", new BankLocation(BANK));
        // No walk is written until banking is on, even with a bank set.
        assertFalse(tick().contains("walk to (3185, 3436, 0)"));
        plugin.setBankEnabled(true);
        assertTrue(tick().contains("walk to (3185, 3436, 0)"));
        assertEquals("Walking to the bank", currentTask());
        moveTo(new WorldPoint(3180, 3440, 0), false);
        // (3180, 3440) is 5 tiles west and 4 north of the bank, in the same region, so no walk is
        // written.
        assertFalse(tick().contains("walk to (3185, 3436, 0)"));
        // ten tiles away, but in the next region
        set("bank", new BankLocation(new WorldPoint(3200, 3436, 0)));
        // x 3190 >> 6 is 49 but 3200 >> 6 is 50, so the player is outside the bank's region and
        // walks again.
        moveTo(new WorldPoint(3190, 3436, 0), false);
        assertTrue(tick().contains("walk to (3200, 3436, 0)"));
    }

    @Test
    public void atTheLairEntryTheDialogThenTheEntranceAreUsed() {
        moveTo(new WorldPoint(3275, 9870, 0), false);
        // The harness names the wanted dialog option null, so adding one null option is enough for
        // it to be chosen.
        world.dialogOptions.add(null);
        assertTrue(tick().contains("choose dialog option null"));
        assertEquals("Pathing to Boss", currentTask());
        world.objects.add(new TileObject(14203, "", new WorldPoint(3278, 9875, 0), (String) null));
        assertTrue(tick().contains("interact object  (14203): null"));
        // Once the player is moving, the entrance is not clicked again.
        world.localPlayer.setMoving(true);
        assertFalse(tick().contains("interact object  (14203): null"));

        // Inside the instanced arena, neither walking nor object interaction is written.
        moveTo(ARENA, true);
        assertFalse(tick().stream().anyMatch(l -> l.startsWith("walk to") || l.startsWith("interact object")));

        moveTo(new WorldPoint(3200, 3200, 0), false);
        plugin.setPaused(true);
        tick();
        // Pausing removes every overlay, and the next tick writes nothing.
        assertTrue(loader.getInjector().getInstance(OverlayManager.class).getOverlays().isEmpty());
        assertTrue(tick().isEmpty());
    }

    @Test
    public void theLoadoutIsWithdrawnThenBankingEnds() {
        set("bank", new BankLocation(BANK));
        moveTo(BANK, false);
        plugin.setBankEnabled(true);
        EquipmentSetup melee = new EquipmentSetup("Melee", Map.of(EquipmentInventorySlot.WEAPON, 4151));
        world.saved.put("Fight", new BankLoadout(List.of(385, 385), melee));
        set("bankLoadout", new Selection("Fight"));

        // The first tick at the bank only turns prayers off and logs; the sharks are put in the
        // bank after it.
        assertEquals(List.of("disable all prayers", "info: null"), tick());
        world.bank.add(new Item(385, "Shark", ""));
        world.bank.add(new Item(385, "Shark", ""));
        List<String> lines = tick();
        assertEquals(2, lines.stream().filter("withdraw Shark"::equals).count());
        assertEquals("Withdrawing items", currentTask());
        assertEquals(2, world.inventory.size());
        // Two ticks with no actions come before the bank is closed and banking is switched off.
        assertTrue(tick().isEmpty());
        assertTrue(tick().isEmpty());

        assertTrue(tick().contains("close bank"));
        assertFalse(plugin.isBankEnabled());
    }

    @Test
    public void withNoLoadoutSelectedAnErrorIsLogged() {
        set("bank", new BankLocation(BANK));
        moveTo(BANK, false);
        plugin.setBankEnabled(true);
        // The error text is empty and banking stays on.
        assertEquals(List.of("disable all prayers", "error: "), tick());
        assertTrue(plugin.isBankEnabled());
    }
}
