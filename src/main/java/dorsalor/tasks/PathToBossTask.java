package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Pathing to Boss", priority = Integer.MAX_VALUE - 200, blocking = true)
public class PathToBossTask extends BankAwareTask
{

    private WorldArea area;
    private static WorldPoint walkTarget;

    private final SquireDorsalor dorsalor;
    private final int unusedValue = constants[0];

    private final DorsalorEventListener listener;
    private final SquireDorsalorConfig config;
    private static String[] strings;
    private static int[] constants;

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isEqual(int first, int second)
    {
        return first == second;
    }

    private static boolean isLess(int first, int second)
    {
        return first < second;
    }

    private static boolean isTrue(int value)
    {
        return value != 0;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[3];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[3];
        while (isLess(index, length))
        {
            char ch = chars[index];
            builder.append((char) ((ch ^ keyChars[keyIndex % keyChars.length])));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    static
    {
        initConstants();
        initStrings();
        walkTarget =
                new WorldPoint(constants[9], constants[10], constants[3]);
    }

    private static void initConstants()
    {
        constants = new int[12];
        constants[0] = ~0x888 & 0x1abd;
        constants[1] = ~0x7304 & 0x7fcd;
        constants[2] = ~0x4804 & 0x6e8f;
        constants[3] = (0x69 ^ 0x6e) & ~(0x5d ^ 0x5a);
        constants[4] = -(~0xa90 & 0x3abe) & (~0x4100 & 0x7dff);
        constants[5] = -(~0x680 & 0x5fcc) & (~0x20 & 0x7fff);
        constants[6] = 1;
        constants[7] = 2;
        constants[8] = ~0x84 & 0x37ff;
        constants[9] = ~0x131 & 0xdfd;
        constants[10] = -(~0x6290 & 0x7bd1) & (~0x4010 & 0x7fde);
        constants[11] = 3;
    }

    private static void initStrings()
    {
        strings = new String[constants[11]];
        PathToBossTask.strings[
                constants[3]] = decodeXor(
                "", "");
        PathToBossTask.strings[
                constants[6]] = decodeXor(
                "", "");
        PathToBossTask.strings[
                constants[7]] = decodeXor(
                "", "");
    }

    @Inject
    public PathToBossTask(SquireDorsalor squireDorsalor, SquireDorsalorConfig squireDorsalorConfig)
    {
        area = new WorldArea(new WorldPoint(constants[1], constants[2],
                constants[3]),
                new WorldPoint(constants[4], constants[5],
                        constants[3]));
        this.dorsalor = squireDorsalor;
        this.listener = squireDorsalor.getEventHandler();
        this.config = squireDorsalorConfig;
    }

    @Override
    public boolean run()
    {
        if (isTrue(this.dorsalor.isBankOnStart() ? 1 : 0))
        {
            return false;
        }
        return this.execute();
    }

    private void interactObject(String name, String action, int objectId, Player player)
    {
        TileObject tileObject = TileObjects.getNearest(object ->
        {
            int result;
            if (isEqual(object.getId(), objectId) && isTrue(object.getName().equals(name) ? 1 : 0))
            {
                if (isTrue(object.hasAction(action) ? 1 : 0))
                {
                    result = constants[6];
                    return (result & 1) != 0;
                }
            }
            result = constants[3];
            return (result & 1) != 0;
        });
        if (isNull(tileObject))
        {
            return;
        }
        if (isTrue(player.isMoving() ? 1 : 0))
        {
            return;
        }

        tileObject.interact(action);
    }

    @Override
    public boolean execute()
    {
        if (isTrue(this.isInArena() ? 1 : 0))
        {
            return false;
        }
        if (isTrue(this.dorsalor.isTracking() ? 1 : 0))
        {
            this.dorsalor.forceStop();
            return constants[6] != 0;
        }
        Player player = Players.getLocal();
        if (isNull(player))
        {
            return false;
        }
        if (isTrue(this.area.contains(player) ? 1 : 0))
        {
            if (isTrue(Dialog.isViewingOptions() ? 1 : 0))
            {
                Dialog.chooseOption(strings[constants[3]]);
                return constants[6] != 0;
            }
            this.interactObject(strings[constants[6]],
                    strings[constants[7]],
                    constants[8],
                    player);
            return constants[6] != 0;
        }
        Movement.walkTo(walkTarget);
        return constants[6] != 0;
    }
}
