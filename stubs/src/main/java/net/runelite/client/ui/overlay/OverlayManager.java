// Stand-in for the game client's API: holds the overlays and draws them.
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class OverlayManager {
    @Getter
    private final List<Overlay> overlays = new ArrayList<>();

    public void add(Overlay overlay) {
        overlays.add(overlay);
    }

    public void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void render(Graphics2D graphics) {
        overlays.forEach(overlay -> overlay.render(graphics));
    }
}
