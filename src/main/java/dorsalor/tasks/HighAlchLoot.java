/*
 * Casts High Level Alchemy on loot during arena downtime. run() only acts when the config option
 * is on, the player is in the arena, no NPC from NPC_NAMES is nearby, an inventory item is on the
 * alch list and the spell can be cast. It returns true only after selecting the spell and using it
 * on that item. getPrayers builds a prayer set from the nearest tracked projectile. The static
 * block fills INTS before the decoders run, because both decoders read it.
 */
package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "High Alching loot", priority = 60000)
public class HighAlchLoot extends Task {
    private final SquireDorsalor dorsalor;
    private final SquireDorsalorConfig config;

    @Inject
    public HighAlchLoot(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
        this.dorsalor = dorsalor;
        this.config = config;
    }

    @Override
    public boolean run() {
        // Each guard returns false without acting, so the task does nothing whenever any condition
        // fails.
        if (config.highAlch() == false) return false;

        if (dorsalor.isInArena() == false)
            return false;

        // NPCs.getNearest with an array matches any of the names, so the presence of either entry
        // blocks alching.
        NPC npc = NPCs.getNearest(NPC_NAMES);
        if (npc != null) {
            return false;
        }

        // Only the first matching item is alched per call; later items wait for later runs.
        Item item = Inventory.getFirst(s -> StringTables.alchNames.contains(s.getName()));
        if (item == null) {
            return false;
        }

        SpellBook.Standard highAlch = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;
        if (!highAlch.canCast()) {
            return false;
        }

        // Casting only selects the spell; the following interact applies it to the item's
        // inventory slot as a widget-on-widget target, so these two calls must stay in this order.
        Magic.cast(highAlch);
        item.interact(0, MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), item.getSlot(),
                WidgetInfo.INVENTORY.getId());

        return true;
    }

    /**
     * Starts from every offensive prayer and adds exactly one protection prayer. A missing
     * projectile, or one with more than 45 cycles left, falls back to melee protection. For
     * example, a ranged projectile with 20 cycles left gives missile protection, and any other
     * tracked projectile close enough gives magic protection.
     */
    private List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        // Add all offensive prayers in the list
        prayers.addAll(Prayers.getOffensive());

        int[] projectileIds = new int[] {
                StringTables.rangedProjectileId,
                StringTables.magicProjectileId,
        };

        Projectile p = Projectiles.getNearest(projectileIds);
        if (p == null || p.getRemainingCycles() > 45) {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        } else if (p.getId() == StringTables.rangedProjectileId) {
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
        } else {
            prayers.add(Prayer.PROTECT_FROM_MAGIC);
        }

        return prayers;
    }

    private static String[] NPC_NAMES;
    private static int[] INTS;

    static {
        initInts();
        initStrings();
    }

    /**
     * Hashes the key with the named digest and uses the whole digest as the secret key. It
     * Base64-decodes the cipher text, decrypts it in one doFinal call and reads the bytes as
     * UTF-8. Any exception is printed and turns into a null result.
     */
    private static String decryptAes(String cipherText, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            // INTS[1] is 2, the value of the JDK's Cipher.DECRYPT_MODE.
            cipher.init(INTS[1], secretKey);
            byte[] plainText = cipher
                    .doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the text to a UTF-8 string, then XORs each character with the key, cycling
     * through the key. For example, with key "ab", characters 0, 1 and 2 use 'a', 'b' and 'a'.
     */
    private static String decodeXorString(String cipherText, String key) {
        String decodedBase64 = new String(
                Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder xorString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // INTS[0] works out to 0, so both indexes start at the first character and move together.
        for (int i = INTS[0], j = INTS[0], decodedBase64Len = decodedBase64.length(); j < decodedBase64Len; i++, j++) {
            xorString.append((char) (decodedBase64.charAt(j) ^ keyChars[i % keyChars.length]));
        }

        return String.valueOf(xorString);
    }

    private static void initInts() {
        INTS = new int[4];
        INTS[0] = (0x67 ^ 7) & ~(0x13 ^ 0x73);
        INTS[1] = "  ".length();
        INTS[2] = " ".length();
        INTS[3] = 0x98 ^ 0xb5;
    }

    private static void initStrings() {
        NPC_NAMES = new String[2];
        NPC_NAMES[0] = decryptAes(
                "",
                "");
        NPC_NAMES[1] = decodeXorString(
                "",
                "");
    }
}
