// Stand-in for the game client's plug-in framework: withdraws a loadout from the open bank.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts {
    // True once the inventory holds the whole loadout.
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        Client client = Static.getClient();
        for (int attempt = 0; attempt < retries && loadout.needsToBank(); attempt++) {
            for (int id : loadout.missing()) {
                Item item = client.bank.stream().filter(i -> i.getId() == id).findFirst().orElse(null);
                if (item != null && !Inventory.isFull()) {
                    client.bank.remove(item);
                    client.inventory.add(item);
                    client.log("withdraw " + item.getName());
                }
            }
        }
        return !loadout.needsToBank();
    }
}
