/*
 * Declares the plugin's settings in the config group "squiredorsalor". ConfigManager serves each
 * method through a proxy, returning the stored value or the default body here. The tests set
 * values by keyName with setConfiguration on that group, so the group and key names must match
 * what they pass.
 */
package gg.normetro.dorsalor;

import gg.normetro.client.plugins.config.BankLocation;
import gg.normetro.client.plugins.config.Selection;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiredorsalor")
public interface SquireDorsalorConfig extends Config {

    /**
     * Read only in onStart, where it seeds the plugin's banking flag.
     */
    @ConfigItem(keyName = "bankOnStart", name = "Bank on start", description = "Start with a trip to the bank")
    default boolean bankOnStart() {
        return false;
    }

    @ConfigItem(keyName = "bank", name = "Bank", description = "The bank to restock at")
    default BankLocation bank() {
        // Defaults to world point (0, 0, 0); the banking tests set a real location before
        // expecting any walk.
        return new BankLocation(new WorldPoint(0, 0, 0));
    }

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The saved loadout to withdraw")
    default Selection bankLoadout() {
        // No loadout by default. The banking tests show that, with nothing selected, the plugin
        // logs an error and stays in banking mode.
        return new Selection(null);
    }

    @ConfigItem(keyName = "specGear", name = "Spec gear", description = "The saved equipment setup to special attack with")
    default Selection specGear() {
        return new Selection(null);
    }

    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Eat at or under this health")
    default int eatAt() {
        return 50;
    }

    @ConfigItem(keyName = "drinkPrayerAt", name = "Drink prayer at", description = "Drink a prayer potion at or under these points")
    default int drinkPrayerAt() {
        return 20;
    }

    /**
     * The test scene sets this to 0, so carrying no food does not send the plugin to the bank.
     */
    @ConfigItem(keyName = "food", name = "Food", description = "Bank when less food than this is carried")
    default int food() {
        return 3;
    }

    @ConfigItem(keyName = "focusRats", name = "Focus rats", description = "Attack the giant rats while one is near")
    default boolean focusRats() {
        return false;
    }

    @ConfigItem(keyName = "lootBigBones", name = "Loot big bones", description = "Pick up and bury big bones")
    default boolean lootBigBones() {
        return false;
    }

    @ConfigItem(keyName = "lootBoosting", name = "Loot boosting", description = "Also pick up boosting loot")
    default boolean lootBoosting() {
        return false;
    }

    @ConfigItem(keyName = "highAlch", name = "High alch", description = "High alch the loot that sells to shops")
    default boolean highAlch() {
        return false;
    }

    /**
     * The tests show the cloak being used only while this is on and boosted prayer is below its
     * base level.
     */
    @ConfigItem(keyName = "ardyCloak", name = "Ardougne cloak", description = "Restore prayer at the monastery with the cloak")
    default boolean ardyCloak() {
        return false;
    }
}
