/*
 * Reacts to client events for the plugin by matching game and spam chat text against three strings
 * built once at class load, clearing the plugin's tiles and either counting a kill or switching
 * tracking on. A static initializer fills a small integer table first and then the strings,
 * because every decoder and index reads that table. It also reads one varbit and can locate the
 * nearest matching object's tile with a fixed offset. The tick and spawn handlers do no work of
 * their own.
 */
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
public class DorsalorEventListener {

    /**
     * Shared plugin state that this listener changes through clearTiles, incrementKillCount and
     * setTracking.
     */
    final SquireDorsalor plugin;

    final Client client;

    /**
     * Three entries: index 0 marks a kill, index 1 is printed after a kill, index 2 turns tracking
     * on.
     */
    private static String[] chatStrings;

    /**
     * Filled by initConstants before any other static use; all indices, sizes and offsets in this
     * class are read from it.
     */
    private static int[] constants;

    @Inject
    public DorsalorEventListener(final SquireDorsalor plugin, final Client client) {
        this.plugin = plugin;
        this.client = client;
    }

    @Subscribe(priority = Integer.MIN_VALUE)
    public void onGameTick(GameTick event) {
    }

    /**
     * Searches with a one-element id array holding DorsalorData.objectId; returns (0, 0, 0) when
     * nothing is found, otherwise the object's tile shifted by 2 on x and 5 on y, so an object at
     * (3200, 3200) yields (3202, 3205).
     */
    private WorldPoint findNearestObjectTile() {
        final int[] ids = new int[constants[1]];
        ids[constants[0]] = DorsalorData.objectId;
        TileObject object = TileObjects.getNearest(ids);
        if (isNull(object)) {
            return new WorldPoint(constants[0], constants[0], constants[0]);
        }
        return object.getWorldLocation().dx(constants[2]).dy(constants[4]);
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onNpcSpawned(NpcSpawned event) {
        event.getNpc();
    }

    public void reset() {
        plugin.clearTiles();
    }

    /**
     * Reads the varbit whose id is held in constants[3].
     */
    public int getBitValue() {
        return Vars.getBit(constants[3]);
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onChatMessage(ChatMessage chatMessage) {
        String message = chatMessage.getMessage();
        // Only GAMEMESSAGE and SPAM messages get past this check; reference comparison is enough
        // because the types are enum constants.
        if (isNotSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE) && isNotSame(chatMessage.getType(), ChatMessageType.SPAM)) {
            return;
        }
        // The two checks are independent, so a message containing both strings runs both branches
        // and reset runs twice.
        if (toBool(message.contains(DorsalorEventListener.chatStrings[constants[0]]) ? 1 : 0)) {
            reset();
            System.out.println(DorsalorEventListener.chatStrings[constants[1]]);
            plugin.incrementKillCount();
        }
        if (toBool(message.contains(DorsalorEventListener.chatStrings[constants[2]]) ? 1 : 0)) {
            // constants[1] is 1, so this always passes true.
            plugin.setTracking(constants[1] != 0);
            reset();
        }
    }

    /**
     * Each entry comes from a different decoder, and a decoder that throws leaves null in its
     * slot.
     */
    private static void initChatStrings() {
        String[] strings = new String[constants[5]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = decryptDes("", "");
        chatStrings = strings;
    }

    /**
     * Hashes the password, keeps the first 8 bytes of the digest (constants[6]) as the DES key,
     * and uses mode 2, which is Cipher.DECRYPT_MODE, on the Base64-decoded input before reading
     * the result as UTF-8.
     */
    private static String decryptDes(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, except that the whole digest becomes the key with no truncation.
     */
    private static String decrypt(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Small values used as array sizes, indices, offsets, the varbit id, the cipher mode and the DES key length
    private static void initConstants() {
        int[] values = new int[7];
        values[0] = 0;
        values[1] = 1;
        values[2] = 2;
        values[3] = 6099;
        values[4] = 5;
        values[5] = 3;
        values[6] = 8;
        constants = values;
    }

    /**
     * XORs each decoded char with the key char at the same position modulo the key length, so with
     * a 3-char key the char at index 4 uses key char 1.
     */
    private static String xorDecode(final String encoded, final String key) {
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final char[] chars = decoded.toCharArray();
        final int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            final char c = chars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (1 <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    static {
        // Must run before initChatStrings, which reads the array size, indices and key length from
        // constants.
        initConstants();
        initChatStrings();
    }

    private static boolean isLess(final int first, final int second) {
        return first < second;
    }

    private static boolean toBool(final int value) {
        return value != 0;
    }

    private static boolean isNotSame(final Object first, final Object second) {
        return first != second;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }
}
