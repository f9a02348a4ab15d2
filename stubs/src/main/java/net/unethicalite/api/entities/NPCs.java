// Stand-in for the game client's API: finds NPCs in the world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs {
    public static NPC getNearest(String... names) {
        return getNearest(npc -> Arrays.asList(names).contains(npc.getName()));
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return Locatable.nearest(Static.getClient().npcs, filter);
    }
}
