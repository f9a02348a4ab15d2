// Stand-in for the game client's API: a graphic shown on a tile (a falling rock, a splash...).
package net.runelite.api;

import lombok.Getter;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class GraphicsObject {
    @Getter
    private final int id;
    private final WorldPoint worldLocation;

    public GraphicsObject(int id, WorldPoint worldLocation) {
        this.id = id;
        this.worldLocation = worldLocation;
    }

    public LocalPoint getLocation() {
        return LocalPoint.fromWorld(Static.getClient(), worldLocation);
    }
}
