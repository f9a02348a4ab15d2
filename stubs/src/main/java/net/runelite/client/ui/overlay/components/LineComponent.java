// Stand-in for the game client's API: a line with a text at its left and one at its right.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    @Override
    public void render(Graphics2D graphics, int x, int y, int width) {
        graphics.setColor(Color.WHITE);
        if (left != null) {
            graphics.drawString(left, x, y);
        }
        if (right != null) {
            graphics.drawString(right, x + width - graphics.getFontMetrics().stringWidth(right), y);
        }
    }
}
