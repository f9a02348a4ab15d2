// Stand-in for the game client's helper API: the special attack bar.
package gg.normetro.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions {
    public static int getSpecialAttackEnergy() {
        return Static.getClient().specEnergy;
    }

    public static boolean isSpecialAttackActivated() {
        return Static.getClient().specEnabled;
    }
}
