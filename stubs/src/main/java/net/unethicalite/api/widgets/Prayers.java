// Stand-in for the game client's API: prayers and prayer points.
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

public class Prayers {
    public static int getPoints() {
        return Skills.getBoostedLevel(Skill.PRAYER);
    }

    // The best melee prayers the prayer level unlocks.
    public static List<Prayer> getOffensive() {
        return Skills.getLevel(Skill.PRAYER) >= 70 ? List.of(Prayer.PIETY) : List.of(Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES);
    }

    public static void flick(List<Prayer> prayers) {
        Static.getClient().log("flick " + prayers);
    }

    public static void disableAll() {
        Static.getClient().log("disable all prayers");
    }
}
