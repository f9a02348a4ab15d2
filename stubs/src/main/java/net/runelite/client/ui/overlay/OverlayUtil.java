// Stand-in for the game client's API: drawing helpers for overlays.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class OverlayUtil {
    public static void renderPolygon(Graphics2D graphics, Shape polygon, Color color) {
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
        graphics.fill(polygon);
        graphics.setColor(color);
        graphics.draw(polygon);
    }
}
