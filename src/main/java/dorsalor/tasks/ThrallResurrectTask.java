package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Using thrall", priority = 4999)
public class ThrallResurrectTask extends DorsalorTask
{
    private static int[] constants;
    static
    {
        ThrallResurrectTask.initConstants();
    }

    @Inject
    protected ThrallResurrectTask(final SquireDorsalor plugin, final SquireDorsalorConfig config, final DorsalorEventListener eventListener, final Client client) {
        super(plugin, config, eventListener, client);
    }

    @Override
    public boolean doTask() {
        if (ThrallResurrectTask.isZero(this.canResurrect() ? 1 : 0)) {
            return ThrallResurrectTask.constants[0] != 0;
        }
        if (ThrallResurrectTask.isNonZero(Vars.getBit(ThrallResurrectTask.constants[1]))) {
            return ThrallResurrectTask.constants[0] != 0;
        }
        // only cast while the fight has started and the npc is alive
        if (!ThrallResurrectTask.isZero(this.npc.isDead() ? 1 : 0) || ThrallResurrectTask.isZero(this.started ? 1 : 0)) {
            return ThrallResurrectTask.constants[0] != 0;
        }
        if (ThrallResurrectTask.isZero(Inventory.contains(new int[] { ThrallResurrectTask.constants[3] }) ? 1 : 0) && ThrallResurrectTask.isZero(Equipment.contains(new int[] { ThrallResurrectTask.constants[3] }) ? 1 : 0)) {
            return ThrallResurrectTask.constants[0] != 0;
        }
        Magic.cast(SpellBook.Necromancy.RESURRECT_GREATER_GHOST, ThrallResurrectTask.constants[0], ThrallResurrectTask.constants[4]);
        return ThrallResurrectTask.constants[2] != 0;
    }

    private boolean canResurrect() {
        return ThrallResurrectTask.isNonZero(SpellBook.Necromancy.RESURRECT_GREATER_GHOST.canCast() ? 1 : 0) && ThrallResurrectTask.isGreater(Skills.getBoostedLevel(Skill.PRAYER), ThrallResurrectTask.constants[5]);
    }

    private static void initConstants() {
        constants = new int[6];
        ThrallResurrectTask.constants[0] = (4 + 98 - -29 + 2 ^ 9 + 8 - -41 + 127) & (0x72 ^ 0x59 ^ (0x3D ^ 0x2A) ^ -" ".length());
        ThrallResurrectTask.constants[1] = ~0x480 & 0x34FD;
        ThrallResurrectTask.constants[2] = " ".length();
        ThrallResurrectTask.constants[3] = -(~0x3951 & 0x3B73) & (~0x900 & 0x6FFB);
        ThrallResurrectTask.constants[4] = 0x28 ^ 0x6C ^ (0x53 ^ 0x2E);
        ThrallResurrectTask.constants[5] = 84 + 8 - -33 + 21 ^ 56 + 15 - 56 + 133;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }
}
