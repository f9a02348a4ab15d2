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

public class DorsalorData {
    private static int[] intConstants;

    public static List<String> commonLootNames;
    public static List<String> alchNames;
    public static List<String> boostingLootNames;
    public static List<String> noteNames;

    public static List<String> lootNames;

    public static int objectId;
    public static int rockGraphicId;
    public static int rangedProjectileId;
    public static int magicProjectileId;

    public static List<Integer> projectileIds;
    public static WorldArea area;
    public static int monasteryRegionId;
    public static WorldPoint monasteryTile;

    private static String[] stringConstants;

    private static String decryptDes(String data, String secretKey) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String data, String secretKey) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        stringConstants = new String[intConstants[37]];

        stringConstants[intConstants[1]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decodeXor("", "");
        stringConstants[intConstants[6]] = decodeXor("", "");
        stringConstants[intConstants[7]] = decodeXor("", "");
        stringConstants[intConstants[8]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
        stringConstants[intConstants[10]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[11]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[13]] = decryptDes("", "");
        stringConstants[intConstants[0]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[14]] = decryptDes("", "");
        stringConstants[intConstants[15]] = decryptDes("", "");
        stringConstants[intConstants[16]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[17]] = decryptDes("", "");
        stringConstants[intConstants[18]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[19]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[20]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[21]] = decodeXor("", "");
        stringConstants[intConstants[22]] = decryptDes("", "");
        stringConstants[intConstants[23]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[24]] = decryptWithDigestKey("", "");
        stringConstants[intConstants[25]] = decryptWithDigestKey("", "");
    }

    private static void initIntTable() {
        intConstants = new int[38];
        intConstants[0] = 106 + 106 - 116 + 39 ^ 32 + 53 - -8 + 45;
        intConstants[1] = (0x45 ^ 0x78 ^ (0xd3 ^ 0xa7)) & (6 + 18 - -141 + 78 ^ 48 + 98 - 20 + 60 ^ -" ".length());
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x2a ^ 0x2e;
        intConstants[6] = (0x6e ^ 0x7b) & ~(0x8e ^ 0x9b) ^ (0x96 ^ 0x93);
        intConstants[7] = 0x6e ^ 0x2b ^ (0xe3 ^ 0xa0);
        intConstants[8] = 0x92 ^ 0x95;
        intConstants[9] = 0xae ^ 0x9d ^ (0x45 ^ 0x7e);
        intConstants[10] = 0x43 ^ 0x1f ^ (0xf4 ^ 0xa1);
        intConstants[11] = 0x4c ^ 0x2e ^ (0x61 ^ 9);
        intConstants[12] = 0x44 ^ 0x4f;
        intConstants[13] = 169 + 103 - 244 + 157 ^ 110 + 30 - -28 + 13;
        intConstants[14] = 0x96 ^ 0x98;
        intConstants[15] = 139 + 126 - 185 + 71 ^ 140 + 106 - 123 + 29;
        intConstants[16] = 0x77 ^ 0x67;
        intConstants[17] = 88 + 176 - 73 + 23 ^ 145 + 57 - 181 + 178;
        intConstants[18] = 79 + 71 - 51 + 39 ^ 68 + 20 - 82 + 146;
        intConstants[19] = 0xa7 ^ 0xb4;
        intConstants[20] = 0xb5 ^ 0xa1;
        intConstants[21] = 0x51 ^ 0x44;
        intConstants[22] = 0xb ^ 0x1d;
        intConstants[23] = 0xdd ^ 0xc4 ^ (0x10 ^ 0x1e);
        intConstants[24] = 0x15 ^ 0x34 ^ (0x37 ^ 0xe);
        intConstants[25] = 7 ^ 0x1e;
        intConstants[26] = ~0xd0 & 0xbdf6;
        intConstants[27] = ~0x4022 & 0x4a76;
        intConstants[28] = -(~0xa64 & 0x7be5) & (~0x42d & 0x7fff);
        intConstants[29] = ~0x618c & 0x6bdc;
        intConstants[30] = ~0x2124 & 0x2dfd;
        intConstants[31] = ~0x1068 & 0x36ea;
        intConstants[32] = -(~0x861 & 0x6b65) & (~0x1010 & 0x7fff);
        intConstants[33] = ~0x5000 & 0x7695;
        intConstants[34] = -(~0x3044 & 0x33cd) & (~0x40 & 0x2bfa);
        intConstants[35] = -(~0x8c & 0x75dd) & (~0 & 0x7f7e);
        intConstants[36] = ~0x5270 & 0x5efb;
        intConstants[37] = 0x45 ^ 0x5f;


    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decodeXor(String data, String secretKey) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArray = secretKey.toCharArray();
        int index = intConstants[1];

        char[] dataArray = data.toCharArray();
        int i = intConstants[1];
        int len = dataArray.length;
        while (isLessThan(i, len)) {
            final char c = dataArray[i];
            result.append((char) (
                    c ^
                            keyArray
                                    [
                                    index
                                            % keyArray.length
                                    ]
            ));

            ++index;
            ++i;
            if ((3 ^ 0x18 ^ (0x64 ^ 0x7a)) == 0) {
                return null;
            }
        }

        return String.valueOf(result);
    }

    static {
        initIntTable();

        initStringTable();

        lootNames = Arrays.asList(
                stringConstants[intConstants[1]],
                stringConstants[intConstants[2]],
                stringConstants[intConstants[3]],
                stringConstants[intConstants[4]],
                stringConstants[intConstants[5]],
                stringConstants[intConstants[6]],
                stringConstants[intConstants[7]],
                stringConstants[intConstants[8]],
                stringConstants[intConstants[9]],
                stringConstants[intConstants[10]],
                stringConstants[intConstants[11]],
                stringConstants[intConstants[12]],
                stringConstants[intConstants[13]]
        );

        commonLootNames = Arrays.asList(
                stringConstants[intConstants[0]],
                stringConstants[intConstants[14]],
                stringConstants[intConstants[15]],
                stringConstants[intConstants[16]]
        );

        alchNames = Arrays.asList(
                stringConstants[intConstants[17]],
                stringConstants[intConstants[18]],
                stringConstants[intConstants[19]],
                stringConstants[intConstants[20]],
                stringConstants[intConstants[21]],
                stringConstants[intConstants[22]]
        );

        boostingLootNames = Arrays.asList(
                stringConstants[intConstants[23]],
                stringConstants[intConstants[24]]
        );

        noteNames = Arrays.asList(
                stringConstants[intConstants[25]]
        );

        objectId = intConstants[26];
        rockGraphicId = intConstants[27];
        rangedProjectileId = intConstants[28];
        magicProjectileId = intConstants[29];

        projectileIds = List.of(
                rangedProjectileId,
                magicProjectileId
        );

        area = new WorldArea(
                new WorldPoint(intConstants[30], intConstants[31], intConstants[1]),
                new WorldPoint(intConstants[32], intConstants[33], intConstants[1])
        );

        monasteryRegionId = intConstants[34];

        monasteryTile = new WorldPoint(intConstants[35], intConstants[36], intConstants[1]);
    }
}
