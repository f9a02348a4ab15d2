// Stand-in for the game client's plug-in framework: a saved inventory to withdraw, with its equipment setup.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public class BankLoadout {
    private final List<Integer> items;
    @Getter
    private final EquipmentSetup equipmentSetup;

    public BankLoadout(List<Integer> items, EquipmentSetup equipmentSetup) {
        this.items = items;
        this.equipmentSetup = equipmentSetup;
    }

    // The item ids of the loadout that the inventory does not hold yet, one per missing item.
    public List<Integer> missing() {
        List<Item> carried = new ArrayList<>(Static.getClient().inventory);
        List<Integer> missing = new ArrayList<>();
        for (int id : items) {
            Item item = carried.stream().filter(i -> i.getId() == id).findFirst().orElse(null);
            if (item == null) {
                missing.add(id);
            } else {
                carried.remove(item);
            }
        }
        return missing;
    }

    public boolean needsToBank() {
        return !missing().isEmpty();
    }
}
