/*
 * Checks the loot tasks through tick() lines and the current task name. They cover high-alching
 * carried items, picking up ground loot once the boss is gone, making room when the inventory is
 * full, and burying big bones. dropLoot lays two ground items near the arena, and the tests add or
 * remove the boss and other NPCs around them.
 */
package gg.normetro.dorsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

public class LootTest extends DorsalorScene {
    /**
     * The pick-up line for ground item 1319, whose name and action print as null.
     */
    private static final String TAKE = "interact ground item null: null";

    private void dropLoot() {
        world.groundItems.add(new TileItem(995, "Coins", new WorldPoint(3294, 9865, 0)));
        world.groundItems.add(new TileItem(1319, null, new WorldPoint(3293, 9866, 0)));
    }

    @Test
    public void lootIsHighAlchedWithTheSettingOnAndNoBossNear() {
        String cast = "cast HIGH_LEVEL_ALCHEMY";
        carry(385, "Shark", "Eat");
        carry(1127, "", "Wear");
        assertFalse(tick().contains(cast));
        set("highAlch", true);
        List<String> lines = tick();
        assertTrue(lines.contains(cast));
        // The alch's second line targets the carried item 1127.
        assertTrue(lines.contains("interact item : menu 0 58 1 9764864"));
        assertEquals("High Alching loot", currentTask());

        // Magic 54 stops the cast and 55 allows it.
        world.boostedLevels.put(Skill.MAGIC, 54);
        assertFalse(tick().contains(cast));
        world.boostedLevels.put(Skill.MAGIC, 55);
        // Any nearby NPC, here a rat, stops alching.
        NPC rat = new NPC("", new WorldPoint(3290, 9860, 0), 2);
        world.npcs.add(rat);
        assertFalse(tick().contains(cast));
    }

    @Test
    public void groundLootIsTakenOnceTheBossIsGone() {
        NPC boss = addBoss();
        dropLoot();
        // Nothing is picked up while the boss is there.
        assertFalse(tick().contains(TAKE));
        world.npcs.remove(boss);
        List<String> lines = tick();
        assertTrue(lines.contains(TAKE));
        // The coins are left alone; only item 1319 is taken.
        assertFalse(lines.contains("interact ground item Coins: null"));
        assertEquals("Looting", currentTask());
    }

    @Test
    public void withTheInventoryFullANoteThenAnItemWithTheActionIsUsedElseBankingIsTurnedOn() {
        dropLoot();
        fillInventory();
        // With a full inventory, item 1320 in slot 5 is used first.
        world.inventory.set(5, new Item(1320, "", "Drop"));
        world.inventory.set(9, new Item(229, "Vial", (String) null));
        List<String> lines = tick();
        assertTrue(lines.contains("interact item : "));
        assertFalse(lines.contains(TAKE));

        // With it gone, the Vial in slot 9, whose action is null, is used next.
        world.inventory.set(5, new Item(1965, "Cabbage", "Eat"));
        assertTrue(tick().contains("interact item Vial: "));

        // When neither is left, nothing is used and banking turns on.
        world.inventory.set(9, new Item(1965, "Cabbage", "Eat"));
        lines = tick();
        assertFalse(lines.stream().anyMatch(l -> l.startsWith("interact")));
        assertTrue(plugin.isBankEnabled());
    }

    @Test
    public void bigBonesAreBuriedWithTheSettingOn() {
        carry(532, "Big bones", "Bury");
        // Without the setting, the bones are not buried.
        assertFalse(tick().contains("interact item Big bones: null"));
        set("lootBigBones", true);
        assertTrue(tick().contains("interact item Big bones: null"));
        assertEquals("Looting and burying bones", currentTask());

        // ground bones of the hidden name ("") are among the loot names too: Looting takes them first
        world.inventory.clear();
        world.groundItems.add(new TileItem(532, "", new WorldPoint(3294, 9865, 0)));
        assertTrue(tick().contains("interact ground item : null"));
        assertEquals("Looting", currentTask());
    }
}
