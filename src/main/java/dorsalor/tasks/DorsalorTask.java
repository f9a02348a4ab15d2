package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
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
    protected final Client client;
    protected final SquireDorsalor plugin;
    protected boolean started;
    protected DorsalorEvents events;
    protected final SquireDorsalorConfig config;
    protected Player localPlayer;
    protected NPC targetNpc;

    // Decodes Base64 text and decrypts it with a Blowfish key derived from the digest of strKey
    private static String decryptBlowfish(String encryptedData, String strKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            byte[] key = sha.digest(strKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "Blowfish");
            Cipher cipher;
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 text and decrypts it with a DES key taken from the first 8 digest bytes of strKey
    private static String decryptDes(String encryptedData, String strKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            byte[] key = Arrays.copyOf(sha.digest(strKey.getBytes(StandardCharsets.UTF_8)), 8);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher;
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String[] names = {
            decryptBlowfish("", ""),
            decryptDes("", ""),
    };

    @Override
    public boolean run() {

        if (!isInArena()) {
            return false;
        }
        localPlayer = Players.getLocal();
        if (localPlayer == null) {
            return false;
        }
        targetNpc = NPCs.getNearest(names[0]);
        if (targetNpc == null) {
            return false;
        }
        return doTask();
    }

    public abstract boolean doTask();

    protected boolean hasGraphicAt(WorldPoint p) {
        for (GraphicsObject object : client.getGraphicsObjects()) {
            if (object.getId() == StringTables.rockGraphicId) {
                if (WorldPoint.fromLocal(client, object.getLocation()).equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected WorldPoint findAttackTile(boolean attack) {
        NPC boss = NPCs.getNearest(names[1]);
        if (attack && boss != null) {
            return boss.getWorldArea().offset(1).toWorldPointList()
                    .stream()
                    .filter(x -> !hasGraphicAt(x) && Reachable.isWalkable(x) && boss.getWorldArea().isInMeleeDistance(x))
                    .min(Comparator.comparingInt(value -> value.distanceTo(localPlayer)))
                    .orElse(null);
        }
        return localPlayer.getWorldArea().offset(3).toWorldPointList()
                .stream()
                .filter(x -> !hasGraphicAt(x))
                .min(Comparator.comparingInt(value -> value.distanceTo(localPlayer)))
                .orElse(null);
    }

    protected boolean isInArena() {
        if (client.isInInstancedRegion()) {
            return true;
        }
        if (StringTables.area.contains(Players.getLocal())) {
            return true;
        }
        return false;
    }

    protected WorldPoint getObjectLocation() {
        TileObject obj = TileObjects.getNearest(StringTables.objectId);

        if (obj == null) {
            return new WorldPoint(0, 0, 0);
        }

        return obj.getWorldLocation().dx(2).dy(5);
    }

    @Inject
    protected DorsalorTask(SquireDorsalor plugin, SquireDorsalorConfig config, DorsalorEvents events, Client client){
        this.plugin = plugin;
        this.config = config;
        this.events = events;
        this.client = client;
    }

    protected DorsalorEventListener eventHandler;

    protected NPC npc;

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

    protected WorldPoint findNearestObjectTile() {
        final int[] ids = new int[constants[1]];
        ids[constants[0]] = DorsalorData.objectId;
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

    static {
        initConstants();
        initNpcNames();
    }
}
