// Stand-in for the game client's API: the bank window.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Bank {
    public static void close() {
        Static.getClient().log("close bank");
    }
}
