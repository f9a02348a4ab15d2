// Stand-in for the game client's plug-in framework: a bank the player restocks at.
package gg.normetro.client.plugins.config;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

public class BankLocation {
    @Getter
    private final WorldPoint location;

    public BankLocation(WorldPoint location) {
        this.location = location;
    }

    public int getRegionId() {
        return location.getRegionID();
    }
}
