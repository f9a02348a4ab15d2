// Stand-in for the game client's API: a player or NPC in the world.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Actor implements Locatable {
    private final String name;
    private WorldPoint worldLocation;
    private final int size;
    private final String[] actions;
    private boolean dead;
    private boolean moving;
    private Actor interacting;

    public Actor(String name, WorldPoint worldLocation, int size, String... actions) {
        this.name = name;
        this.worldLocation = worldLocation;
        this.size = size;
        this.actions = actions;
    }

    public LocalPoint getLocalLocation() {
        return LocalPoint.fromWorld(Static.getClient(), worldLocation);
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
    }

    public int distanceTo(Locatable other) {
        return worldLocation.distanceTo(other);
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    /**
     * Unlike the client's interact, which sends a menu action to the game, this stub only appends
     * a line to the world's action log.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + getClass().getSimpleName().toLowerCase() + " " + name + ": " + action);
    }
}
