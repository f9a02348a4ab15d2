// Stand-in for the game client's API: the worn items.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment {
    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().equipment.values().stream().filter(filter).findFirst().orElse(null);
    }

    public static boolean contains(int... ids) {
        return getFirst(i -> IntStream.of(ids).anyMatch(id -> id == i.getId())) != null;
    }
}
