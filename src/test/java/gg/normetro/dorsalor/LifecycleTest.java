/*
 * Checks the plug-in's start and stop, its chat-message listener, its two overlays, and its tile
 * and ironman helpers. Overlays are fetched from the injector's OverlayManager and painted into a
 * fresh 900x900 ARGB image. The tests compare whole pixel rows, or one text line of the stats box,
 * between states. Chat messages are posted on the event bus, and the kill count and the tiles show
 * whether the listener ran.
 */
package gg.normetro.dorsalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorsalor.tasks.TileOverlay;

import gg.normetro.dorsalor.overlay.SquireDorsalorBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.account.AccountType;

public class LifecycleTest extends DorsalorScene {

    /**
     * The OverlayManager is a singleton in the injector, so this is the same list the plug-in
     * registers into and stop empties.
     */
    private List<Overlay> overlays() {
        return loader.getInjector().getInstance(OverlayManager.class).getOverlays();
    }

    /**
     * orElseThrow fails the test when no overlay of the type is registered, so a bare call checks
     * that one is there.
     */
    private <T extends Overlay> T overlay(Class<T> type) {
        return type.cast(overlays().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    private BufferedImage draw(Consumer<Graphics2D> painter) {
        // Each drawing starts from a fully transparent image, so two images are equal only where
        // both paints put the same pixels.
        BufferedImage image = new BufferedImage(900, 900, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        painter.accept(graphics);
        graphics.dispose();
        return image;
    }

    private static int[] rows(BufferedImage image, int from, int to) {
        // Rows from (inclusive) to to (exclusive), packed row after row with the image's width as
        // the scan size; rows 10 to 30 give 20 x 900 ints.
        return image.getRGB(0, from, image.getWidth(), to - from, null, 0, image.getWidth());
    }

    // The pixels of one line of the stats box, below its border of 10.
    private static int[] band(BufferedImage image, int index, int line) {
        // For example, with a line height of 15, index 3 covers rows 55 up to 70.
        return rows(image, 10 + index * line, 10 + (index + 1) * line);
    }

    @Test
    public void startRegistersListenerAndOverlaysAndStopTakesThemAway() {
        assertEquals(2, overlays().size());
        overlay(SquireDorsalorBox.class);
        overlay(TileOverlay.class);
        assertEquals(0, plugin.getKillCount());
        assertFalse(plugin.isBankEnabled());
        assertFalse(plugin.isPaused());
        // A game message counts one kill.
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "A game message."));
        assertEquals(1, plugin.getKillCount());

        // Once stopped, nothing is registered: the message counts no kill and a tick logs nothing.
        loader.stop();
        assertTrue(overlays().isEmpty());
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "A game message."));
        assertEquals(1, plugin.getKillCount());
        assertTrue(tick().isEmpty());

        set("bankOnStart", true);
        loader.start();
        assertTrue(plugin.isBankEnabled());
        assertEquals(0, plugin.getKillCount());
    }

    @Test
    public void gameAndSpamMessagesCountKillsAndClearTiles() {
        plugin.addTiles(List.of(ARENA));
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "A game message."));
        assertEquals(1, plugin.getKillCount());
        // The kill also clears the tiles added before it.
        assertTrue(plugin.getTiles().isEmpty());
        // the death check compares with a hidden null: the event bus logs it, and pausing stays gated
        assertTrue(world.actions.get(0).startsWith("error: DorsalorEvents.onChatMessage failed: java.lang.NullPointerException"));
        assertFalse(plugin.isPaused());

        // Spam messages count a kill too, but other players' chat does not.
        eventBus.post(new ChatMessage(ChatMessageType.SPAM, "A spam message."));
        assertEquals(2, plugin.getKillCount());
        eventBus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "A player's message."));
        assertEquals(2, plugin.getKillCount());
    }

    @Test
    public void statsBoxDrawsTitleTaskAndFlagsFromThePlugin() {
        SquireDorsalorBox box = overlay(SquireDorsalorBox.class);
        int[] size = new int[2];
        BufferedImage before = draw(g -> {
            Dimension drawn = box.render(g);
            size[0] = drawn.width;
            size[1] = g.getFontMetrics().getHeight();
        });
        // The box is 213 pixels wide; the font's line height sets the height of each compared
        // band.
        assertEquals(213, size[0]);
        int line = size[1];
        // The title line holds the brand orange.
        assertTrue(Arrays.stream(band(before, 0, line)).anyMatch(pixel -> pixel == ColorScheme.BRAND_ORANGE.getRGB()));

        addBoss();
        tick();
        BufferedImage fighting = draw(box::render);
        assertArrayEquals(band(before, 0, line), band(fighting, 0, line));
        assertFalse(Arrays.equals(band(before, 3, line), band(fighting, 3, line)));
        plugin.setBankEnabled(true);
        BufferedImage banking = draw(box::render);
        assertFalse(Arrays.equals(band(fighting, 4, line), band(banking, 4, line)));
        plugin.setFightStarted(true);
        assertFalse(Arrays.equals(band(banking, 4, line), band(draw(box::render), 4, line)));

        // With paint turned off, render returns null and leaves every pixel transparent.
        plugin.setPaintDisabled(true);
        BufferedImage blank = new BufferedImage(900, 900, BufferedImage.TYPE_INT_ARGB);
        assertArrayEquals(rows(blank, 0, 900), rows(draw(g -> assertNull(box.render(g))), 0, 900));
    }

    @Test
    public void tileCallsChangeTheTilesAndTheOverlayDrawsThoseInTheScene() {
        WorldArea square = new WorldArea(3290, 9860, 2, 2, 0);
        // The 2x2 square gives 4 tiles, and ARENA makes 5.
        plugin.addArea(square);
        plugin.addTiles(List.of(ARENA));
        assertEquals(5, plugin.getTiles().size());
        plugin.removeTiles(List.of(ARENA));
        // Removing the 1x2 area at x 3290 leaves only the two tiles at x 3291.
        plugin.removeArea(new WorldArea(3290, 9860, 1, 2, 0));
        assertEquals(List.of(new WorldPoint(3291, 9860, 0), new WorldPoint(3291, 9861, 0)), plugin.getTiles());
        // setAreas replaces all the tiles with one, and adding the square brings the count back to
        // 5.
        plugin.setAreas(List.of(new WorldArea(3300, 9870, 1, 1, 0)));
        plugin.addAreas(List.of(square));
        assertEquals(5, plugin.getTiles().size());
        plugin.clearTiles();
        assertTrue(plugin.getTiles().isEmpty());

        TileOverlay overlay = overlay(TileOverlay.class);
        WorldPoint outsideScene = new WorldPoint(3200, 3200, 0);
        BufferedImage one = draw(g -> overlay.renderPoints(List.of(ARENA), g, Color.RED));
        Polygon tile = Perspective.getCanvasTilePoly(world, LocalPoint.fromWorld(world, ARENA));
        // A corner of ARENA's tile polygon is painted red.
        assertEquals(Color.RED.getRGB(), one.getRGB(tile.xpoints[0], tile.ypoints[0]));
        // A point outside the scene adds no pixel, and drawTiles gives the same image for the
        // points in a different order.
        assertArrayEquals(rows(one, 0, 900), rows(draw(g -> overlay.renderPoints(List.of(ARENA, outsideScene), g, Color.RED)), 0, 900));
        assertArrayEquals(rows(one, 0, 900), rows(draw(g -> overlay.drawTiles(List.of(outsideScene, ARENA), g, Color.RED)), 0, 900));
    }

    @Test
    public void ironmanChecksAnswerFromTheAccountType() {
        // NORMAL, the default, counts as neither; IRONMAN counts as both; GROUP_IRONMAN counts as
        // ironman but not solo.
        assertFalse(plugin.isSoloIronman());
        assertFalse(plugin.isIronman());
        world.accountType = AccountType.IRONMAN;
        assertTrue(plugin.isSoloIronman());
        assertTrue(plugin.isIronman());
        world.accountType = AccountType.GROUP_IRONMAN;
        assertFalse(plugin.isSoloIronman());
        assertTrue(plugin.isIronman());
    }
}
