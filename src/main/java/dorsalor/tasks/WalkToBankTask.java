/*
 * Walks toward the configured bank location whenever isAtBank reports the player is not there; the
 * inherited run calls this only when banking is enabled.
 */
package dorsalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Walking to the bank",
        priority = Integer.MAX_VALUE - 100,
        blocking = true
)
public class WalkToBankTask extends BankAwareTask
{
    // Integer constants used by the checks below
    private static int[] constants;

    static {
        initConstants();
    }

    @Override
    protected boolean execute()
    {
        // When the player is already at the bank it returns false and issues no walk.
        if (isNonZero(isAtBank() ? constants[1] : constants[0])) {
            return constants[0] != 0;
        }

        Movement.walkTo(config.bank().getLocation());
        return constants[1] != 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static void initConstants() {
        constants = new int[2];
        // Both operands are 0x21, so this is 0; constants 1 is 1.
        constants[0] = (0x41 ^ 0x60) & ~(0x8c ^ 0xad);
        constants[1] = " ".length();
    }
}
