// Stand-in for the game client's API: finds projectiles in flight.
package net.unethicalite.api.entities;

import java.util.stream.IntStream;

import net.runelite.api.Locatable;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

public class Projectiles {
    public static Projectile getNearest(int... ids) {
        return Locatable.nearest(Static.getClient().projectiles, p -> IntStream.of(ids).anyMatch(id -> id == p.getId()));
    }
}
