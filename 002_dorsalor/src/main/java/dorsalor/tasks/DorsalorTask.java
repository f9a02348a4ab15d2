package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class DorsalorTask extends Task {

    protected final SquireDorsalor plugin;

    protected final SquireDorsalorConfig config;

    protected final DorsalorEventListener eventHandler;

    protected Player localPlayer;

    protected final Client client;

    protected NPC npc;

    protected boolean started;

    private static int[] constants;

    private static String[] npcNames;

    private static void initNpcNames() {
        String[] names = new String[constants[2]];
        names[constants[0]] = decryptBlowfish("","");
        names[constants[1]] = decryptBlowfish("","");
        npcNames = names;
    }

    // Small values used as array sizes, indices, offsets and the cipher mode
    private static void initConstants() {
        int[] values = new int[5];
        values[0] = 0;
        values[1] = 1;
        values[2] = 2;
        values[3] = 5;
        values[4] = 3;
        constants = values;
    }

    public abstract boolean task();

    protected boolean hasGraphicAt(WorldPoint point) {
        final Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();
        while (toBool(iterator.hasNext() ? 1 : 0)) {
            final GraphicsObject graphicsObject = iterator.next();
            if (intsEqual(graphicsObject.getId(), DorsalorData.limitB) && toBool(WorldPoint.fromLocal(client, graphicsObject.getLocation()).equals(point) ? 1 : 0)) {
                return constants[1] != 0;
            }
            "".length();
        }
        return constants[0] != 0;
    }

    public boolean run() {
        if (isZero(isInArea() ? 1 : 0)) {
            return constants[0] != 0;
        }
        localPlayer = Players.getLocal();
        if ((isNull(localPlayer) ? 1 : 0) != 0) {
            return constants[0] != 0;
        }
        final String[] arrstring = new String[constants[1]];
        arrstring[constants[0]] = DorsalorTask.npcNames[constants[0]];
        npc = NPCs.getNearest(arrstring);
        if ((isNull(npc) ? 1 : 0) != 0) {
            return constants[0] != 0;
        }
        return task();
    }

    protected WorldPoint findNearestObjectTile() {
        final int[] ids = new int[constants[1]];
        ids[constants[0]] = DorsalorData.limitA;
        TileObject tileObject = TileObjects.getNearest(ids);
        if (isNull(tileObject)) {
            return new WorldPoint(constants[0], constants[0], constants[0]);
        }
        return tileObject.getWorldLocation().dx(constants[2]).dy(constants[3]);
    }

    protected boolean isInArea() {
        if (toBool(client.isInInstancedRegion() ? 1 : 0)) {
            return constants[1] != 0;
        }
        if (toBool(DorsalorData.area.contains(Players.getLocal()) ? 1 : 0)) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    protected WorldPoint findTargetPoint(boolean nearNpc) {
        final String[] names = new String[constants[1]];
        names[constants[0]] = npcNames[constants[1]];
        final NPC nearestNpc = NPCs.getNearest(names);
        if (toBool(nearNpc ? 1 : 0) && isNotNull(nearestNpc)) {
            final List<WorldPoint> worldPoints = nearestNpc.getWorldArea().offset(constants[1]).toWorldPointList();
            return worldPoints.stream().filter(worldPoint -> {
                int n;
                if (isZero(hasGraphicAt(worldPoint) ? 1 : 0) && toBool(Reachable.isWalkable(worldPoint) ? 1 : 0) && toBool(nearestNpc.getWorldArea().isInMeleeDistance(worldPoint) ? 1 : 0)) {
                    n = constants[1];
                    "".length();
                    if (-" ".length() >= 1) {
                        return ((0x57 ^ 0x72) & ~(0xA0 ^ 0xBB) & " ".length()) != 0;
                    }
                }
                else {
                    n = constants[0];
                }
                return (n & " ".length()) != 0;
            }).min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(localPlayer))).orElse(null);
        }
        return localPlayer.getWorldArea().offset(constants[4]).toWorldPointList().stream().filter(worldPoint -> {
            int n;
            if (isZero(hasGraphicAt(worldPoint) ? 1 : 0)) {
                n = constants[1];
                "".length();
                if (-" ".length() > "  ".length()) {
                    return ((0x29 ^ 0x38) & ~(0x9A ^ 0x9D) & " ".length()) != 0;
                }
            }
            else {
                n = constants[0];
            }
            return (n & " ".length()) != 0;
        }).min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(localPlayer))).orElse(null);
    }

    @Inject
    protected DorsalorTask(final SquireDorsalor plugin, final SquireDorsalorConfig config, final DorsalorEventListener eventHandler, final Client client) {
        this.plugin = plugin;
        this.config = config;
        this.eventHandler = eventHandler;
        this.client = client;
    }

    private static boolean intsEqual(final int first, final int second) {
        return first == second;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean toBool(final int value) {
        return value != 0;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static String decryptBlowfish(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initConstants();
        initNpcNames();
    }
}
