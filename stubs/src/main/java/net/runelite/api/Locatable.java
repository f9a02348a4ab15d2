// Stand-in for the game client's API: anything with a place in the world.
package net.runelite.api;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public interface Locatable {
    WorldPoint getWorldLocation();

    // The one of the matching things that is nearest to the local player, or null.
    static <T extends Locatable> T nearest(Collection<T> things, Predicate<? super T> filter) {
        WorldPoint from = Static.getClient().getLocalPlayer().getWorldLocation();
        return things.stream().filter(filter)
                .min(Comparator.comparingInt(t -> t.getWorldLocation().distanceTo(from)))
                .orElse(null);
    }
}
