package dorsalor.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import javax.inject.Inject;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Toggling run", priority = Integer.MAX_VALUE - 1_000_000)
public class RunToggleTask extends Task
{
    private static int[] constants;
    static {
        initConstants();
    }
    private final SquireDorsalor plugin;
    private final SquireDorsalorConfig config;

    @Override
    public boolean run()
    {
        if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
            return constants[0] != 0;
        }

        int threshold = constants[1];

        if (isLessThan(Movement.getRunEnergy(), threshold)) {
            return constants[0] != 0;
        }

        Movement.toggleRun();
        return constants[2] != 0;
    }

    private static void initConstants() {
        constants = new int[3];

        constants[0] = (0xd4 ^ 0x91) & ~(0x5d ^ 0x18);

        constants[1] = 25 + 69 - -50 + 3 ^ 116 + 35 - 1 + 3;

        constants[2] = " ".length();
    }

    @Inject
    RunToggleTask(SquireDorsalor plugin, SquireDorsalorConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}
