// Stand-in for the game client's plug-in framework: a saved set of worn items.
package net.runelite.client.plugins.squire.equipment;

import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class EquipmentSetup {
    private final String name;
    private final Map<EquipmentInventorySlot, Integer> items;

    public EquipmentSetup(String name, Map<EquipmentInventorySlot, Integer> items) {
        this.name = name;
        this.items = items;
    }

    public int get(EquipmentInventorySlot slot) {
        return items.getOrDefault(slot, -1);
    }

    public boolean isEquipped() {
        Map<EquipmentInventorySlot, Item> worn = Static.getClient().equipment;
        return items.entrySet().stream().allMatch(e -> worn.containsKey(e.getKey()) && worn.get(e.getKey()).getId() == e.getValue());
    }

    // Equips each carried item of the setup, putting what that slot held into the inventory.
    public void swap() {
        Client client = Static.getClient();
        items.forEach((slot, id) -> {
            Item item = Inventory.getFirst(id);
            if (item != null) {
                client.inventory.remove(item);
                Item previous = client.equipment.put(slot, item);
                if (previous != null) {
                    client.inventory.add(previous);
                }
            }
        });
        client.log("swap gear to " + name);
    }
}
