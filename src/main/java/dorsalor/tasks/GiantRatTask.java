/*
 * Drives combat in the plugin's area: run() returns false without acting when the player is
 * outside the area, when an NPC named strings[0] is near and config.focusRats() is off, or when a
 * graphics object with DorsalorData.rockGraphicId is present. Otherwise it attacks the nearest
 * living NPC named strings[3]. When no such NPC exists and fewer items with the strings[2] action
 * are held than config.food(), it sets the plugin to bank on start. getPrayers() picks prayers
 * from a varbit and from the nearest incoming projectile. Every number and string comes from the
 * GiantRatConstants tables, which the static initializer fills before any instance is built.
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
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Killing Giant Rats", priority = 5001)
public class GiantRatTask extends Task {
    private final SquireDorsalor plugin;
    private final SquireDorsalorConfig config;

    static {
        // initInts must run first, because initStrings sizes the string array from ints[7], stores
        // results at indices taken from ints, and cuts the DES key to ints[3] bytes.
        GiantRatConstants.initInts();
        GiantRatConstants.initStrings();
    }

    @Inject
    public GiantRatTask(SquireDorsalor plugin, SquireDorsalorConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // ints[0] is 0, so each (ints[0] & 1) != 0 return below yields false and each ints[1]
        // return yields true.
        if (GiantRatConstants.isZero(plugin.isInsideArea() ? 1 : 0))
            return (GiantRatConstants.ints[0] & 1) != 0;

        NPC giantRat = NPCs.getNearest(
            GiantRatConstants.strings[GiantRatConstants.ints[0]]);
        // With focusRats off, the mere presence of an NPC named strings[0] makes the task yield by
        // returning false, before any graphics or target checks.
        if (GiantRatConstants.isZero(config.focusRats() ? 1 : 0) && GiantRatConstants.isNotNull(
            giantRat))
            return (GiantRatConstants.ints[0] & 1) != 0;

        // A single graphics object matching rockGraphicId stops the task for this call; the loop
        // returns on the first match.
        for (GraphicsObject object : Static.getClient().getGraphicsObjects()) {
            if (GiantRatConstants.isEqual(object.getId(), DorsalorData.rockGraphicId))
                return (GiantRatConstants.ints[0] & 1) != 0;
        }

        // The filter computes 0 + ints[1] = 1 when the name equals strings[3] and the NPC is not
        // dead, and ints[0] = 0 otherwise, so its low bit gives true only for live matches.
        NPC target = NPCs.getNearest(x -> {
            return ((GiantRatConstants.isNonZero(x.getName()
                .equals(GiantRatConstants.strings[GiantRatConstants.ints[4]]) ? 1 : 0) && GiantRatConstants.isZero(
                x.isDead() ? 1 : 0) ? 0
                    + GiantRatConstants.ints[1]
                    : GiantRatConstants.ints[0]) & 1) != 0;
        });
        if (GiantRatConstants.isNull(target)) {
            // This counts inventory items offering the strings[2] action; for example, with
            // config.food() at 5 and 3 such items, 3 < 5 sends the plugin to the bank and run()
            // returns true.
            if (GiantRatConstants.isLess(Inventory.getCount(x -> x.hasAction(
                GiantRatConstants.strings[GiantRatConstants.ints[5]])),
                config.food())) {
                this.plugin.setBankOnStart((0
                    + GiantRatConstants.ints[1] & 1) != 0);
                return (GiantRatConstants.ints[1] & 1) != 0;
            }

            return (GiantRatConstants.ints[0] & 1) != 0;
        }

        // The attack goes through the strings[1] menu action on the chosen target, and run() then
        // returns true.
        target.interact(GiantRatConstants.strings[GiantRatConstants.ints[1]]);
        return (GiantRatConstants.ints[1] & 1) != 0;
    }

    private List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        // ints[2] is 3909 and ints[3] is 8: any other varbit value selects the three separate
        // prayers, while exactly 8 selects PIETY alone.
        if (GiantRatConstants.isNotEqual(
            Static.getClient().getVarbitValue(GiantRatConstants.ints[2]),
            GiantRatConstants.ints[3])) {
            prayers.addAll(
                Arrays.asList(
                    Prayer.INCREDIBLE_REFLEXES, Prayer.ULTIMATE_STRENGTH, Prayer.STEEL_SKIN));
        }

        else {
            prayers.add(Prayer.PIETY);
        }

        Projectile projectile = Projectiles.getNearest(
            DorsalorData.rangedProjectileId, DorsalorData.magicProjectileId);
        // Only a projectile with ranged or magic id that lands within ints[6] = 30 remaining
        // cycles triggers the matching protection; a farther or absent one falls back to
        // PROTECT_FROM_MELEE.
        if (GiantRatConstants.isNotNull(projectile) && GiantRatConstants.isLessOrEqual(
            projectile.getRemainingCycles(),
            GiantRatConstants.ints[6])) {
            if (GiantRatConstants.isEqual(projectile.getId(), DorsalorData.rangedProjectileId)) {
                prayers.add(Prayer.PROTECT_FROM_MISSILES);
            }

            else {
                prayers.add(Prayer.PROTECT_FROM_MAGIC);
            }
        }

        else {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        }

        return prayers;
    }

    // Constant tables, comparison helpers and string decoders
    private static class GiantRatConstants {
        private static int[] ints;
        private static String[] strings;

        private static boolean isNotEqual(int left, int right) {
            return left != right;
        }

        private static boolean isEqual(int left, int right) {
            return left == right;
        }

        private static void initInts() {
            GiantRatConstants.ints = new int[8];
            // Each entry is folded from XOR and AND terms: ints[0] = -2 & 0 = 0, ints[1] = -5 & 1
            // = 1, ints[3] = 8, ints[6] = 30 and ints[7] = 4, the length of the string table.
            GiantRatConstants.ints[0] = -0x2 & (0x48 ^ 0x7 ^
                0X4F);
            GiantRatConstants.ints[1] = -0x5 & 0X1;
            GiantRatConstants.ints[2] = 0XF45;
            GiantRatConstants.ints[3] = 0x6d ^ 0x50 ^
                0X35;
            GiantRatConstants.ints[4] = +0x3;
            GiantRatConstants.ints[5] = 0x2;
            GiantRatConstants.ints[6] = 0x3b ^ 0x16 ^
                0X33;
            GiantRatConstants.ints[7] = 0x67 ^ 0x4c ^
                0X2F;
        }

        private static boolean isZero(int i) {
            return i == 0;
        }

        private static boolean isNonZero(int i) {
            return i != 0;
        }

        private static boolean isLessOrEqual(int left, int right) {
            return left <= right;
        }

        private static String decryptDes(String data, String digest) {
            try {
                // The digest of the second argument is cut to ints[3] = 8 bytes, the key length
                // DES takes, before the Base64 data is decrypted.
                SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(
                                digest.getBytes(StandardCharsets.UTF_8)),
                        GiantRatConstants.ints[3]),
                    "DES");

                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, key);
                return new String(
                    cipher.doFinal(
                        Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Any failure in lookup, key setup or decryption is caught here, so the method
                // returns null and that string slot stays null.
                e.printStackTrace();
            }

            return null;
        }

        private static String decryptDigestKey(String data, String digest) {
            try {
                // Unlike decryptDes, the whole digest serves as the key, without being cut to a
                // fixed length.
                SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("")
                        .digest(digest.getBytes(StandardCharsets.UTF_8)),
                    "");

                Cipher cipher = Cipher.getInstance("");
                cipher.init(Cipher.DECRYPT_MODE, key);
                return new String(
                    cipher.doFinal(
                        Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private static boolean isLess(int left, int right) {
            return left < right;
        }

        private static boolean isNull(Object t) {
            return t == null;
        }

        private static void initStrings() {
            // The four decoded strings go into slots 0, 1, 2 and 3, through indices ints[0],
            // ints[1], ints[5] and ints[4].
            GiantRatConstants.strings = new String[GiantRatConstants.ints[7]];
            GiantRatConstants.strings[GiantRatConstants.ints[0]] = GiantRatConstants.decryptDes(
                "",
                "");
            GiantRatConstants.strings[GiantRatConstants.ints[1]] = GiantRatConstants.decryptDes(
                "",
                "");
            GiantRatConstants.strings[GiantRatConstants.ints[5]] = GiantRatConstants.decryptDigestKey(
                "",
                "");
            GiantRatConstants.strings[GiantRatConstants.ints[4]] = GiantRatConstants.xorDecode(
                "",
                "");
        }

        private static boolean isNotNull(Object t) {
            return t != null;
        }

        /**
         * The Base64 input is decoded to UTF-8 text, and each char is XORed with the key char at j
         * % key length, starting from j = ints[0] = 0; with a 3-char key, the fifth char uses
         * keyChars[1].
         */
        private static String xorDecode(String str, String key) {
            str = new String(
                Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

            StringBuilder result = new StringBuilder();
            char[] keyChars = key.toCharArray();
            int j = GiantRatConstants.ints[0];

            for (char c : str.toCharArray()) {
                result.append((char) (c ^ keyChars[j % keyChars.length]));
                j++;
            }

            return String.valueOf(result);
        }
    }
}
