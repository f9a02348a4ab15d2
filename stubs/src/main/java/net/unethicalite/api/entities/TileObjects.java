// Stand-in for the game client's API: finds objects in the scene.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(int... ids) {
        return getNearest(o -> IntStream.of(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Locatable.nearest(Static.getClient().objects, filter);
    }
}
