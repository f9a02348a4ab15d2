// Stand-in for the game client's API: a rectangle of tiles.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;

public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, WorldPoint northEast) {
        this(southWest.getX(), southWest.getY(), northEast.getX() - southWest.getX() + 1,
                northEast.getY() - southWest.getY() + 1, southWest.getPlane());
    }

    public boolean contains(Locatable thing) {
        WorldPoint p = thing.getWorldLocation();
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    public WorldArea offset(int tiles) {
        return new WorldArea(x - tiles, y - tiles, width + 2 * tiles, height + 2 * tiles, plane);
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int px = x; px < x + width; px++) {
            for (int py = y; py < y + height; py++) {
                points.add(new WorldPoint(px, py, plane));
            }
        }
        return points;
    }

    // Next to the area on one of its four sides, not at a corner.
    public boolean isInMeleeDistance(WorldPoint p) {
        boolean besideX = p.getY() >= y && p.getY() < y + height && (p.getX() == x - 1 || p.getX() == x + width);
        boolean besideY = p.getX() >= x && p.getX() < x + width && (p.getY() == y - 1 || p.getY() == y + height);
        return p.getPlane() == plane && (besideX || besideY);
    }
}
