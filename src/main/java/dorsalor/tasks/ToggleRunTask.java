/*
 * Runs as a framework task that switches the player's run mode on. Its run method does nothing
 * when run is already on or when run energy is below constants[1], returning the constants[0] flag
 * in both cases; otherwise it toggles run and returns true. The constants table is filled once by
 * the static block before any instance exists.
 */
package dorsalor.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import javax.inject.Inject;

import net.unethicalite.api.movement.Movement;

/**
 * The priority evaluates to 2146483647, one million below Integer.MAX_VALUE.
 */
@TaskDesc(name = "Toggling run", priority = Integer.MAX_VALUE - 1_000_000)
public class ToggleRunTask extends Task {
    /**
     * plugin and config are injected and stored but not read by run.
     */
    private final SquireDorsalor plugin;
    private final SquireDorsalorConfig config;
    private static int[] constants;

    static {
        ToggleRunTask.initConstants();
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (7 + 42 - 37 + 194 ^ 28 + 58 - 63 + 110) & (1 ^ 13 ^ (63 ^ 120) ^ -" ".length());
        constants[1] = 201 ^ 164 ^ (31 ^ 120);
        constants[2] = " ".length();
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    @Inject
    ToggleRunTask(final SquireDorsalor plugin, final SquireDorsalorConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Turns run on once enough run energy is available.
    @Override
    public boolean run() {
        if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // The comparison is strict, so energy exactly equal to constants[1] does not return early
        // and run is toggled.
        if (lessThan(Movement.getRunEnergy(), constants[1])) {
            return constants[0] != 0;
        }
        // Reached only when run is off, so the toggle turns it on; constants[2] is " ".length(),
        // which is 1, so this path returns true.
        Movement.toggleRun();
        return constants[2] != 0;
    }
}
