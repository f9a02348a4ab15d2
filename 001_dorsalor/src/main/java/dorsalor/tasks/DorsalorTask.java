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
    protected final DorsalorEvents events;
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
            if (object.getId() == StringTables.beta) {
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
        TileObject obj = TileObjects.getNearest(StringTables.alpha);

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
}
