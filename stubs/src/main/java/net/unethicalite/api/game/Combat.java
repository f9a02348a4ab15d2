// Stand-in for the game client's API: combat helpers.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Combat {
    public static int getCurrentHealth() {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.specEnabled = !client.specEnabled;
        client.log("toggle spec " + (client.specEnabled ? "on" : "off"));
    }

    // With boosted strength below the level given, drinks the first carried item that can be drunk.
    public static boolean drinkBoostingPotion(int below) {
        if (Skills.getBoostedLevel(Skill.STRENGTH) >= below) {
            return false;
        }
        Item potion = Inventory.getFirst(i -> i.hasAction("Drink"));
        if (potion == null) {
            return false;
        }
        potion.interact("Drink");
        return true;
    }
}
