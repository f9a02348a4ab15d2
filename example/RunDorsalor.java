import gg.normetro.client.plugins.PluginLoader;
import gg.normetro.dorsalor.SquireDorsalor;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;

// Does the client's part: loads the plug-in, sets a small fight scene in the stand-in world, posts game ticks
// and a chat message, draws the overlays to a PNG and stops the plug-in. The names and actions in the scene are
// the ones the plug-in's code computes for the things it looks for: null or "".
public class RunDorsalor {
    /**
     * Index of the first action line not yet printed. It is static so it carries over between
     * printActions calls, and each call prints only the lines added since the previous one.
     */
    private static int logged;

    public static void main(String[] args) throws IOException {
        Client world = new Client();
        world.instanced = true;
        world.localPlayer = new Player("Squire", new WorldPoint(3300, 9866, 0));
        NPC boss = new NPC(null, new WorldPoint(3302, 9865, 0), 3);
        world.npcs.add(boss);
        world.npcs.add(new NPC("", new WorldPoint(3295, 9870, 0), 2));
        world.inventory.add(new Item(25818, "Book", "Read"));
        for (int i = 0; i < 4; i++) {
            world.inventory.add(new Item(385, "Shark", ""));
        }

        SquireDorsalor plugin = new SquireDorsalor();
        PluginLoader loader = new PluginLoader(world, plugin);
        loader.start();
        // EventBus is bound as a singleton, so this is the bus that start() registered the plug-in
        // and its task manager on. Each GameTick posted here reaches TaskManager.onGameTick.
        EventBus eventBus = loader.getInjector().getInstance(EventBus.class);

        for (int tick = 1; tick <= 10; tick++) {
            if (tick == 2) {
                world.varbits.put(12413, 1); // the thrall is up
            }
            if (tick == 3) {
                world.graphicsObjects.add(new GraphicsObject(2644, world.localPlayer.getWorldLocation()));
            }
            if (tick == 4) {
                // The size-3 boss covers x 3302-3304 and y 9865-9867. Here x 3301 is one tile west
                // and y 9865 is inside that span, so WorldArea.isInMeleeDistance holds. At the
                // start tile, x 3300 was two tiles off.
                world.localPlayer.setWorldLocation(new WorldPoint(3301, 9865, 0)); // dodged
                world.graphicsObjects.clear();
                // No real hitpoints level is set, so it counts as 99 and the boosted level drops
                // to 40 of 99.
                world.boostedLevels.put(Skill.HITPOINTS, 40);
            }
            if (tick == 5) {
                world.boostedLevels.put(Skill.HITPOINTS, 80); // the food healed
            }
            if (tick == 9) {
                boss.setDead(true);
            }
            if (tick == 10) {
                world.npcs.remove(boss);
                world.groundItems.add(new TileItem(995, null, new WorldPoint(3303, 9866, 0)));
            }
            eventBus.post(new GameTick());
            // currentTask keeps the name of the last task that acted. It can therefore name a task
            // from an earlier tick, and it stays null until some task has acted.
            System.out.println("tick " + tick + ": current task " + plugin.getManager().getCurrentTask());
            printActions(world);
        }

        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "A game message."));
        System.out.println("after the chat message: kill count " + plugin.getKillCount());
        printActions(world);

        BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        loader.getInjector().getInstance(OverlayManager.class).render(graphics);
        graphics.dispose();
        File png = new File("dorsalor-overlays.png");
        ImageIO.write(image, "png", png);
        System.out.println("overlays drawn to " + png.getAbsolutePath());

        // Unregisters the task manager and the plug-in from the bus before onStop runs, so no
        // later event would reach them.
        loader.stop();
        System.out.println("stopped");
    }

    private static void printActions(Client world) {
        for (; logged < world.actions.size(); logged++) {
            System.out.println("    " + world.actions.get(logged));
        }
    }
}
