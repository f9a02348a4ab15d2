/*
 * Outlines game tiles on the scene for lists of world points supplied by other code. The
 * constructor places the overlay above the scene with dynamic positioning, and render itself
 * returns null without drawing, so tiles appear only when renderPoints or drawTiles is called with
 * a Graphics2D. Both methods convert each world point to a local scene point, skip points that
 * have none, and draw the tile's canvas polygon in the given colour.
 */
package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.dorsalor.SquireDorsalor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.client.Static;

public class TileOverlay extends Overlay {
    /**
     * The injected plugin is stored but not read by any method here.
     */
    private final SquireDorsalor plugin;

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    @Inject
    public TileOverlay(SquireDorsalor plugin) {
        this.plugin = plugin;
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        return null;
    }

    /**
     * Reads the client through Static.getClient() on every point rather than holding it in a
     * field.
     */
    public void renderPoints(List<WorldPoint> points, Graphics2D graphics, Color color) {
        Iterator<WorldPoint> iterator = points.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            WorldPoint worldPoint = iterator.next();
            LocalPoint localPoint = LocalPoint.fromWorld(Static.getClient(), worldPoint);
            // Points outside the loaded scene have no local point.
            if (isNull(localPoint)) continue;
            Polygon poly = Perspective.getCanvasTilePoly(Static.getClient(), localPoint);
            OverlayUtil.renderPolygon(graphics, poly, color);
        }
    }

    /**
     * Draws the same outlines as renderPoints: points outside the loaded scene are skipped and the
     * loop runs through the whole list.
     */
    public void drawTiles(List<WorldPoint> tiles, Graphics2D graphics, Color color) {
        Iterator<WorldPoint> iterator = tiles.iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final WorldPoint tile = iterator.next();
            final LocalPoint local = LocalPoint.fromWorld(Static.getClient(), tile);

            if (isNull(local)) {
                if ("  ".length() <= -" ".length()) {
                    return;
                }
                continue;
            }

            Polygon poly = Perspective.getCanvasTilePoly(Static.getClient(), local);
            OverlayUtil.renderPolygon(graphics, poly, color);
            if ("  ".length() == 0) {
                return;
            }
        }
    }
}
