// Stand-in for the game client's API: an object in the scene (door, altar, rope...).
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileObject implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final String[] actions;

    public TileObject(int id, String name, WorldPoint worldLocation, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(actions).anyMatch(Arrays.asList(names)::contains);
    }

    /**
     * interact only logs here, where the real client performs the object's menu action.
     */
    public void interact(String action) {
        Static.getClient().log("interact object " + name + " (" + id + "): " + action);
    }
}
