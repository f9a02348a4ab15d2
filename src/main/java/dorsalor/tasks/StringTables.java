/*
 * Builds, once at class load, public lookup values (item-name lists, integer ids, a world area and
 * a tile) from two private tables. The static block must call initConstants before initStrings,
 * because initStrings sizes and indexes the strings array with entries of numbers. The public
 * fields are then filled by reading strings at positions given by numbers. Each string comes from
 * one of three decoders, and a failed DES or default decryption leaves null in that slot, so a
 * list entry can be null.
 */
package dorsalor.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class StringTables {
    private static String[] strings;
    private static int[] numbers;

    static {
        initConstants();
        StringTables.initStrings();
        // Arrays.asList returns a fixed-size list backed by a new array: callers may set elements
        // but cannot add or remove, and null entries from failed decryption pass through
        // unchecked.
        lootNames = Arrays.asList(StringTables.strings[StringTables.numbers[1]],
                StringTables.strings[StringTables.numbers[2]],
                StringTables.strings[StringTables.numbers[3]],
                StringTables.strings[StringTables.numbers[4]],
                StringTables.strings[StringTables.numbers[5]],
                StringTables.strings[StringTables.numbers[6]],
                StringTables.strings[StringTables.numbers[7]],
                StringTables.strings[StringTables.numbers[8]],
                StringTables.strings[StringTables.numbers[9]],
                StringTables.strings[StringTables.numbers[10]],
                StringTables.strings[StringTables.numbers[11]],
                StringTables.strings[StringTables.numbers[12]],
                StringTables.strings[StringTables.numbers[13]]);

        commonLootNames = Arrays.asList(StringTables.strings[StringTables.numbers[0]],
                StringTables.strings[StringTables.numbers[14]],
                StringTables.strings[StringTables.numbers[15]],
                StringTables.strings[StringTables.numbers[16]]);

        alchNames = Arrays.asList(StringTables.strings[StringTables.numbers[17]],
                StringTables.strings[StringTables.numbers[18]],
                StringTables.strings[StringTables.numbers[19]],
                StringTables.strings[StringTables.numbers[20]],
                StringTables.strings[StringTables.numbers[21]],
                StringTables.strings[StringTables.numbers[22]]);

        boostingLootNames = Arrays.asList(StringTables.strings[StringTables.numbers[23]],
                StringTables.strings[StringTables.numbers[24]]);

        noteNames = Arrays.asList(StringTables.strings[StringTables.numbers[25]]);

        // The ids come straight from the numbers table, not from decoded strings, so they do not
        // depend on any decryption succeeding.
        objectId = StringTables.numbers[26];
        rockGraphicId = StringTables.numbers[27];
        rangedProjectileId = StringTables.numbers[28];
        magicProjectileId = StringTables.numbers[29];

        // List.of makes an unmodifiable list; the two ints are autoboxed, so it cannot hit null
        // here.
        projectileIds = List.of(StringTables.rangedProjectileId, StringTables.magicProjectileId);

        // Both corners share numbers[1] as their plane, the same entry that also serves as a
        // strings index and as the starting key position in xorDecode, so changing it affects all
        // three uses.
        area = new WorldArea(
                new WorldPoint(StringTables.numbers[30], StringTables.numbers[31], StringTables.numbers[1]),
                new WorldPoint(StringTables.numbers[32], StringTables.numbers[33], StringTables.numbers[1]));

        monasteryRegionId = StringTables.numbers[34];
        monasteryTile = new WorldPoint(StringTables.numbers[35], StringTables.numbers[36], StringTables.numbers[1]);
    }

    private static void initStrings() {
        // Every index written below must be smaller than numbers[37]. An out-of-range index throws
        // during static initialization, which surfaces as ExceptionInInitializerError on first use
        // and NoClassDefFoundError afterwards.
        strings = new String[numbers[37]];

        // Each slot is bound to one decoder. xorDecode catches nothing, so malformed Base64 in any
        // of its calls also aborts class initialization, whereas the two cipher decoders swallow
        // errors and store null.
        strings[numbers[1]] = decryptDes("", "");
        strings[numbers[2]] = decryptDes("", "");
        strings[numbers[3]] = decryptDefault("", "");
        strings[numbers[4]] = xorDecode("", "");
        strings[numbers[5]] = decryptDes("", "");
        strings[numbers[6]] = decryptDes("", "");
        strings[numbers[7]] = decryptDes("", "");
        strings[numbers[8]] = decryptDefault("", "");
        strings[numbers[9]] = decryptDefault("", "");
        strings[numbers[10]] = decryptDefault("", "");
        strings[numbers[11]] = decryptDefault("", "");
        strings[numbers[12]] = decryptDes("", "");
        strings[numbers[13]] = decryptDefault("", "");
        strings[numbers[0]] = decryptDefault("", "");
        strings[numbers[14]] = xorDecode("", "");
        strings[numbers[15]] = xorDecode("", "");
        strings[numbers[16]] = xorDecode("", "");
        strings[numbers[17]] = xorDecode("", "");
        strings[numbers[18]] = decryptDes("", "");
        strings[numbers[19]] = decryptDefault("", "");
        strings[numbers[20]] = xorDecode("", "");
        strings[numbers[21]] = decryptDefault("", "");
        strings[numbers[22]] = xorDecode("", "");
        strings[numbers[23]] = decryptDes("", "");
        strings[numbers[24]] = xorDecode("", "");
        strings[numbers[25]] = xorDecode("", "");
    }

    /**
     * These declarations have no initializers, so the values set in the static block above
     * survive; adding an initializer here would run after the block in textual order and overwrite
     * them.
     */
    public static List<String> lootNames;
    public static List<String> commonLootNames;
    public static List<String> alchNames;
    public static List<String> boostingLootNames;
    public static List<String> noteNames;
    public static int objectId;
    public static int rockGraphicId;
    public static int rangedProjectileId;
    public static int magicProjectileId;
    public static List<Integer> projectileIds;
    public static WorldArea area;
    public static int monasteryRegionId;
    public static WorldPoint monasteryTile;

    private static void initConstants() {
        // The array holds exactly 38 entries (indexes 0 to 37); each value is an integer
        // expression evaluated once, and the static block and every decoder read from it.
        numbers = new int[38];
        numbers[0] = 166 ^ 171;
        numbers[1] = (8 ^ 85 ^ (179 ^ 197)) & (144 ^ 183 ^ (36 ^ 56) ^ -" ".length());
        numbers[2] = " ".length();
        numbers[3] = "  ".length();
        numbers[4] = "   ".length();
        numbers[5] = 197 ^ 193;
        numbers[6] = 106 ^ 111;
        numbers[7] = 217 ^ 131 ^ (207 ^ 147);
        numbers[8] = 140 + 138 - 159 + 24 ^ 38 + 25 - 51 + 124;
        numbers[9] = 75 ^ 67;
        numbers[10] = 28 ^ 21;
        numbers[11] = 48 ^ 58;
        numbers[12] = 87 + 19 - 48 + 105 ^ 47 + 47 - 53 + 127;
        numbers[13] = 97 ^ 109;
        numbers[14] = 75 + 8 - -95 + 0 ^ 77 + 142 - 49 + 18;
        numbers[15] = 86 ^ 89;
        numbers[16] = 105 ^ 121;
        numbers[17] = 62 ^ 51 ^ (130 ^ 158);
        numbers[18] = 64 ^ 82;
        numbers[19] = 218 ^ 177 ^ (96 ^ 24);
        numbers[20] = 233 ^ 136 ^ (7 ^ 114);
        numbers[21] = 98 ^ 119;
        numbers[22] = 199 ^ 166 ^ (222 ^ 169);
        numbers[23] = 111 ^ 40 ^ (215 ^ 135);
        numbers[24] = 30 ^ 118 ^ (46 ^ 94);
        numbers[25] = 7 ^ 30;
        numbers[26] = -(~13080 & 29594) & (~576 & 65511);
        numbers[27] = ~29856 & 32500;
        numbers[28] = ~13453 & 16095;
        numbers[29] = -(~2122 & 28139) & (~4107 & 32763);
        numbers[30] = -(~1224 & 30441) & (~260 & 32765);
        numbers[31] = ~22569 & 32427;
        numbers[32] = ~4112 & 7420;
        numbers[33] = ~20746 & 30623;
        numbers[34] = -(~11305 & 32751) & (~8 & 31743);
        numbers[35] = ~28752 & 31358;
        numbers[36] = ~29012 & 32223;
        numbers[37] = 83 ^ 73;
    }

    // Base64-decodes the text, then XORs each char with the repeating key.
    private static String xorDecode(String encoded, String key) {
        // The decoded bytes are rebuilt as UTF-8 text before XORing, so the key is applied per
        // Java char (UTF-16 unit), not per byte.
        encoded = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // The key position starts at numbers[1] and wraps with the modulo below; with a 3-char key
        // and start k, char i uses keyChars[(k + i) % 3].
        int keyIdx = numbers[1];
        for (final char c : encoded.toCharArray()) {
            char encodedChar = (char) (c ^ keyChars[keyIdx % keyChars.length]);
            sb.append(encodedChar);
            keyIdx++;
        }
        return String.valueOf(sb);
    }

    // Key is the hashed key truncated to 8 bytes; cipher mode numbers[3] is decrypt.
    private static String decryptDes(String encodedText, String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] hash = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Arrays.copyOf truncates the digest to numbers[9] bytes, and would zero-pad if the
            // digest were shorter.
            byte[] dh = Arrays.copyOf(hash, numbers[9]);

            final SecretKeySpec spec = new SecretKeySpec(dh, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], spec);
            // The input must be Base64 of the ciphertext; a bad key, padding or Base64 string
            // throws and lands in the catch below.
            byte[] cre = cipher.doFinal(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)));
            return new String(cre, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes except that the full digest, not a truncated copy, becomes the key,
     * and the digest, key and cipher algorithm names are passed exactly as given.
     */
    private static String decryptDefault(String encodedText, String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] hash = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec spec = new SecretKeySpec(hash, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], spec);
            byte[] cre = cipher.doFinal(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)));
            return new String(cre, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
