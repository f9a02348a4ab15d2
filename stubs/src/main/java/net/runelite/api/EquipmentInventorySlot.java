// Stand-in for the game client's API: the equipment slots.
package net.runelite.api;

public enum EquipmentInventorySlot {
    WEAPON, SHIELD
}
