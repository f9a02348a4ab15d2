/*
 * Base for tasks that only act when banking is enabled: run checks the plugin's bank flag and
 * hands off to the subclass's execute, while helpers locate the player by map region and by
 * distance to the configured bank. The constants array is filled once in the static block and
 * supplies 0 and 1 for boolean results and 14 as the bank distance limit. Every method reads it,
 * so it must be set before any call.
 */
package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class BankAwareTask extends Task
{
    // Integer constants used by the checks below
    private static int[] constants;
    @Inject
    protected SquireDorsalor dorsalor;
    @Inject
    protected SquireDorsalorConfig config;
    @Inject
    protected Client client;

    static {
        initConstants();
    }

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    protected abstract boolean execute();

    /**
     * True when the region from getRegionId equals regionId; subclasses may override this, and
     * isAtBank then uses their version.
     */
    public boolean isInRegion(int regionId)
    {
        if (isEqual(getRegionId(), regionId)) {
            return constants[2] != 0;
        }

        return constants[0] != 0;
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

    /**
     * In an instanced region the world location is not the real one, so the local point is mapped
     * back through fromLocalInstance before its region ID is taken.
     */
    public int getRegionId()
    {
        WorldPoint worldLocation = client.getLocalPlayer().getWorldLocation();
        LocalPoint localLocation = client.getLocalPlayer().getLocalLocation();

        if (isNonZero(client.isInInstancedRegion() ? constants[2] : constants[0])) {
            return WorldPoint.fromLocalInstance(client, localLocation).getRegionID();
        } else {
            return worldLocation.getRegionID();
        }
    }

    @Override
    public boolean run()
    {
        // With banking disabled the task returns false without calling execute.
        if (isZero(dorsalor.isBankEnabled() ? constants[2] : constants[0])) {
            return constants[0] != 0;
        }

        return execute();
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0x94 ^ 0xb4) & ~(0x2c ^ 0xc);
        // Plus binds tighter than XOR, so this is 157 ^ 147, which is 14.
        constants[1] = 25 + 124 - 33 + 41 ^ 94 + 1 - -39 + 13;
        constants[2] = " ".length();
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    /**
     * Any instanced region counts as the arena; otherwise the local player must lie inside
     * StringTables.area.
     */
    protected boolean isInArena()
    {
        if (isNonZero(client.isInInstancedRegion() ? constants[2] : constants[0])) {
            return constants[2] != 0;
        }

        if (isNonZero(StringTables.area.contains(Players.getLocal()) ? constants[2] : constants[0])) {
            return constants[2] != 0;
        }

        return constants[0] != 0;
    }

    protected boolean isAtBank()
    {
        // True only when the bank's region matches and the player is fewer than 14 tiles from the
        // bank location, so a player exactly 14 tiles away still gets false.
        return isNonZero(isInRegion(config.bank().getRegionId()) ? constants[2] : constants[0]) && isLess(Players.getLocal().distanceTo(config.bank().getLocation()), constants[1]) ? constants[2] != 0 : constants[0] != 0;
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

}
