// Stand-in for the game client's API: a box of lines on a dark background.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
public class PanelComponent {
    private static final Color BACKGROUND = new Color(70, 61, 50, 156);

    @Getter
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    /**
     * Defaults to no padding here, where RuneLite's panel pads 4 pixels on each side.
     */
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension(129, 0);

    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        int width = preferredSize.width;
        int height = Math.max(preferredSize.height, border.y + children.size() * metrics.getHeight() + border.height);
        graphics.setColor(BACKGROUND);
        graphics.fillRect(0, 0, width, height);
        int y = border.y;
        for (LayoutableRenderableEntity child : children) {
            child.render(graphics, border.x, y + metrics.getAscent(), width - border.x - border.width);
            y += metrics.getHeight();
        }
        return new Dimension(width, height);
    }
}
