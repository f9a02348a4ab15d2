// Stand-in for the game client's API: a tile in the world.
package net.runelite.api.coords;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Getter
@EqualsAndHashCode
public class WorldPoint implements Locatable {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public static WorldPoint fromLocal(Client client, LocalPoint point) {
        return new WorldPoint(client.getBaseX() + (point.getX() >> 7), client.getBaseY() + (point.getY() >> 7), client.getPlane());
    }

    // The stand-in world has no instance templates: an instanced tile is where it stands.
    public static WorldPoint fromLocalInstance(Client client, LocalPoint point) {
        return fromLocal(client, point);
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    public int getRegionID() {
        return (x >> 6) << 8 | y >> 6;
    }

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    public int distanceTo(Locatable other) {
        WorldPoint point = other.getWorldLocation();
        if (point.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
    }

    /**
     * Prints as (x, y, plane), where RuneLite's Lombok-made toString prints WorldPoint(x=…, y=…,
     * plane=…).
     */
    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
