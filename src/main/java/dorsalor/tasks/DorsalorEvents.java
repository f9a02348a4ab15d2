package dorsalor.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.dorsalor.SquireDorsalor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class DorsalorEvents {

    // Decodes Base64 text and XORs each character with the repeating key
    private static String decodeXor(String base64, String theKey) {
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] key = theKey.toCharArray();

        int b;
        for(int c = b = 0; b < base64.toCharArray().length; b++) {
            char cs = base64.toCharArray()[b];
            cs = (char) (cs ^ key[c % key.length]);
            out.append(cs);
            c++;
        }

        return String.valueOf(out);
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

    private static final String[] strings = {
            decodeXor("", ""),
            decodeXor("", ""),
            decryptDes("", "")

    };

    final SquireDorsalor plugin;
    final Client client;

    public int getVarbit() {
        return Vars.getBit(6099);
    }

    public void resetPlugin() {
        plugin.clearTiles();
    }

    @Subscribe(priority = Integer.MIN_VALUE)
    public void onGameTick(GameTick event) {

    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onChatMessage(ChatMessage chatMessage) {
        String message = chatMessage.getMessage();

        if (chatMessage.getType() != ChatMessageType.GAMEMESSAGE && chatMessage.getType() != ChatMessageType.SPAM)
            return;

        if (message.contains(strings[0])) {
            resetPlugin();
            System.out.println(strings[1]);
            plugin.incrementKillCount();
        }

        if (message.contains(strings[2])) {
            plugin.setPaused(true);
            resetPlugin();
        }
    }

    private WorldPoint getObjectLocation() {
        TileObject obj = TileObjects.getNearest(StringTables.objectId);

        if (obj == null) {
            return new WorldPoint(0, 0, 0);
        }

        return obj.getWorldLocation().dx(2).dy(5);
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onNpcSpawned(NpcSpawned event) {
        event.getNpc();
    }

    @Inject
    public DorsalorEvents(SquireDorsalor plugin, Client client){
        this.plugin = plugin;
        this.client = client;
    }
}
