// Stand-in for the game client's API: casts spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic {
    public static void cast(SpellBook.Spell spell) {
        Static.getClient().log("cast " + spell);
    }

    public static void cast(SpellBook.Spell spell, int identifier, int param) {
        Static.getClient().log("cast " + spell + " " + identifier + " " + param);
    }
}
