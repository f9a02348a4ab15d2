// Stand-in for the game client's API: walking and run energy.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
    public static void walkTo(WorldPoint point) {
        Static.getClient().log("walk to " + point);
    }

    public static void setDestination(WorldPoint point) {
        Static.getClient().log("set destination " + point);
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().staminaBoosted;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.log("toggle run " + (client.runEnabled ? "on" : "off"));
    }
}
