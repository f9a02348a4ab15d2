// Stand-in for the game client's API: the 28 inventory slots.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(i -> IntStream.of(ids).anyMatch(id -> id == i.getId()));
    }

    public static int getCount(Predicate<Item> filter) {
        return (int) Static.getClient().inventory.stream().filter(filter).count();
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean isFull() {
        return Static.getClient().inventory.size() >= 28;
    }
}
