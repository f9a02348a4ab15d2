// Stand-in for the game client's API: a point in the loaded scene, 128 units a tile.
package net.runelite.api.coords;

import lombok.Getter;

import net.runelite.api.Client;

@Getter
public class LocalPoint {
    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Null for a tile outside the scene loaded around the local player.
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int x = point.getX() - client.getBaseX();
        int y = point.getY() - client.getBaseY();
        if (point.getPlane() != client.getPlane() || x < 0 || y < 0 || x >= Client.SCENE_SIZE || y >= Client.SCENE_SIZE) {
            return null;
        }
        return new LocalPoint((x << 7) + 64, (y << 7) + 64);
    }
}
