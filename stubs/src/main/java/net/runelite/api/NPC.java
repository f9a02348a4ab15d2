// Stand-in for the game client's API: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    public NPC(String name, WorldPoint worldLocation, int size, String... actions) {
        super(name, worldLocation, size, actions);
    }
}
