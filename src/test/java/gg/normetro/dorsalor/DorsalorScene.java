package gg.normetro.dorsalor;

import gg.normetro.client.plugins.PluginLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

// The plug-in loaded and started as the client does, in an instanced arena with nothing else in it.
// Things the plug-in looks for go into the world under the names its own code computes: null or "".
public abstract class DorsalorScene {
    static final WorldPoint ARENA = new WorldPoint(3295, 9865, 0);
    static final WorldPoint BOSS_SOUTH_WEST = new WorldPoint(3297, 9864, 0);

    Client world;
    SquireDorsalor plugin;
    PluginLoader loader;
    EventBus eventBus;

    @Before
    public void loadPlugin() {
        world = new Client();
        world.instanced = true;
        world.runEnabled = true;
        world.localPlayer = new Player("Squire", ARENA);
        plugin = new SquireDorsalor();
        loader = new PluginLoader(world, plugin);
        eventBus = loader.getInjector().getInstance(EventBus.class);
        loader.start();
        set("food", 0); // no bank trip for want of food, unless a test asks for one
    }

    void set(String key, Object value) {
        loader.getInjector().getInstance(ConfigManager.class).setConfiguration("squiredorsalor", key, value);
    }

    // Posts one game tick and answers the action lines it wrote.
    List<String> tick() {
        int before = world.actions.size();
        eventBus.post(new GameTick());
        return new ArrayList<>(world.actions.subList(before, world.actions.size()));
    }

    String currentTask() {
        return plugin.getManager().getCurrentTask();
    }

    NPC addBoss() {
        NPC boss = new NPC(null, BOSS_SOUTH_WEST, 3);
        world.npcs.add(boss);
        return boss;
    }

    Item carry(int id, String name, String... actions) {
        Item item = new Item(id, name, actions);
        world.inventory.add(item);
        return item;
    }

    void fillInventory() {
        while (world.inventory.size() < 28) {
            carry(1965, "Cabbage", "Eat");
        }
    }

    void moveTo(WorldPoint point, boolean instanced) {
        world.localPlayer.setWorldLocation(point);
        world.instanced = instanced;
    }
}
