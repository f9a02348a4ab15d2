// Stand-in for the game client's API: a projectile in flight.
package net.runelite.api;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

@Getter
public class Projectile implements Locatable {
    private final int id;
    private final WorldPoint worldLocation;
    private final int remainingCycles;

    public Projectile(int id, WorldPoint worldLocation, int remainingCycles) {
        this.id = id;
        this.worldLocation = worldLocation;
        this.remainingCycles = remainingCycles;
    }
}
