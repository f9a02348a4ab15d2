package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging Rockfall", priority = 5000, blocking = true)
public class DodgeRockfallTask extends DorsalorTask
{

    private boolean dodging = constants[0] != 0;
    private static int[] constants;

    private static boolean isFalse(int value)
    {
        return value == 0;
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = 2 & (2 ^ -1);
        constants[1] = 1;
    }

    @Override
    public boolean execute()
    {
        if (isFalse(this.hasGraphicAt(localPlayer.getWorldLocation()) ? 1 : 0))
        {
            return constants[0] != 0;
        }
        WorldPoint worldPoint = this.findTargetPoint(constants[1] != 0);
        if (DodgeRockfallTask.isNull(worldPoint))
        {
            this.findTargetPoint(constants[0] != 0);
        }
        if (DodgeRockfallTask.isNull(worldPoint))
        {
            return constants[0] != 0;
        }
        Movement.setDestination(worldPoint);
        return constants[1] != 0;
    }

    static
    {
        DodgeRockfallTask.initConstants();
    }

    @Inject
    protected DodgeRockfallTask(SquireDorsalor squireDorsalor, SquireDorsalorConfig squireDorsalorConfig, DorsalorEventListener dorsalorEventListener, Client client)
    {
        super(squireDorsalor, squireDorsalorConfig, dorsalorEventListener, client);
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }
}
