// Stand-in for the game client's API: an item carried, worn or banked.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

import net.unethicalite.client.Static;

/**
 * interact only logs here, where the real client performs the item's menu action.
 */
@Getter
public class Item {
    private final int id;
    private final String name;
    private final String[] actions;

    public Item(int id, String name, String... actions) {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    public int getSlot() {
        return Static.getClient().inventory.indexOf(this);
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(actions).anyMatch(Arrays.asList(names)::contains);
    }

    public void interact(String... actions) {
        Static.getClient().log("interact item " + name + ": " + String.join(" / ", actions));
    }

    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().log("interact item " + name + ": menu " + identifier + " " + opcode + " " + param0 + " " + param1);
    }
}
