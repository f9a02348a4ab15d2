// Stand-in for the game client's API: finds items on the ground.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems {
    public static TileItem getNearest(Predicate<TileItem> filter) {
        return Locatable.nearest(Static.getClient().groundItems, filter);
    }
}
