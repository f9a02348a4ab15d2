/*
 * Checks the task loop: higher priority runs first, a blocking task that acts ends the tick, sleep
 * idles the loop, and a task that throws is logged while later tasks still run. Each test arranges
 * the world and reads the order and content of the logged lines.
 */
package gg.normetro.dorsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;

public class TaskLoopTest extends DorsalorScene {

    private static boolean failed(List<String> lines, String task) {
        // Matches the line TaskManager's catch writes, "error: " + name + " failed: " + exception,
        // for a NullPointerException.
        return lines.stream().anyMatch(l -> l.startsWith("error: " + task + " failed: java.lang.NullPointerException"));
    }

    @Test
    public void highestPriorityRunsFirstAndABlockingTaskThatActsEndsTheTick() {
        moveTo(new WorldPoint(3200, 3200, 0), false);
        world.runEnabled = false;
        // The prayer task acts and lets the loop go on; then the blocking pathing task walks and
        // ends the tick, so the run task never gets to turn run on.
        assertEquals(List.of("disable all prayers", "walk to (3276, 9870, 0)"), tick());
        assertEquals("Pathing to Boss", currentTask());
        assertFalse(world.runEnabled);
    }

    @Test
    public void aTaskThatActsWithoutBlockingLetsTheNextOneRun() {
        addBoss();
        world.runEnabled = false;
        List<String> lines = tick();
        // Run is toggled before the attack, so the run task acted without ending the tick.
        assertTrue(lines.indexOf("toggle run on") >= 0);
        assertTrue(lines.indexOf("toggle run on") < lines.indexOf("interact npc null: null"));
        assertEquals("Attack Boss", currentTask());
    }

    @Test
    public void sleepIdlesTheLoopForTheGivenTicks() {
        addBoss();
        carry(385, "Shark", "");
        world.boostedLevels.put(Skill.HITPOINTS, 40);
        // Eating sleeps the loop for three ticks: three empty ticks follow, then it eats again, as
        // hitpoints are still 40.
        assertTrue(tick().contains("interact item Shark: "));
        assertTrue(tick().isEmpty());
        assertTrue(tick().isEmpty());
        assertTrue(tick().isEmpty());
        assertTrue(tick().contains("interact item Shark: "));
    }

    @Test
    public void staminaLookupThrowsOnACarriedItemAndTheLoopGoesOn() {
        addBoss();
        // With no stamina potion carried, the lookup does not throw.
        assertFalse(failed(tick(), "Stamina handler"));
        carry(12625, "Stamina potion(4)", "Drink");
        List<String> lines = tick();
        // Carrying one makes it throw; the error is logged and the attack still follows.
        assertTrue(failed(lines, "Stamina handler"));
        assertTrue(lines.contains("interact npc null: null"));
    }

    @Test
    public void prayerPotionLookupRunsAtOrUnderTheSettingAndThrowsOnACarriedItem() {
        addBoss();
        set("drinkPrayerAt", 30);
        carry(2434, "Prayer potion(4)", "Drink");
        // Prayer 31, above the setting of 30, skips the lookup; at 30 it runs and throws, and the
        // attack still happens.
        world.boostedLevels.put(Skill.PRAYER, 31);
        assertFalse(failed(tick(), "Drinking prayer"));
        world.boostedLevels.put(Skill.PRAYER, 30);
        List<String> lines = tick();
        assertTrue(failed(lines, "Drinking prayer"));
        assertTrue(lines.contains("interact npc null: null"));
    }

    @Test
    public void runIsTurnedOnWithTenEnergyOrMore() {
        world.runEnabled = false;
        // 9 energy does not turn run on and 10 does; once run is on, it is not toggled again.
        world.runEnergy = 9;
        assertFalse(tick().contains("toggle run on"));
        world.runEnergy = 10;
        assertTrue(tick().contains("toggle run on"));
        assertTrue(world.runEnabled);
        assertFalse(tick().contains("toggle run on"));
    }
}
