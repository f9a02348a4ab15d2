// Stand-in for the game client's API: the dialog options on screen.
package net.unethicalite.api.widgets;

import java.util.Arrays;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog {
    public static boolean isViewingOptions() {
        return !Static.getClient().dialogOptions.isEmpty();
    }

    public static boolean chooseOption(String... options) {
        Client client = Static.getClient();
        for (String option : client.dialogOptions) {
            if (Arrays.asList(options).contains(option)) {
                client.dialogOptions.clear();
                client.log("choose dialog option " + option);
                return true;
            }
        }
        return false;
    }
}
