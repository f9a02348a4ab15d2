package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = Integer.MAX_VALUE - 1)
public class PrayerFlickTask extends Task
{
    // Names of the NPCs that must be nearby for flicking to run
    private final static String[] NPC_NAMES = { xorDecrypt("", ""), desDecrypt("", "") };
    private final SquireDorsalor dorsalor;

    @Inject
    public PrayerFlickTask(SquireDorsalor plugin)
    {
        dorsalor = plugin;
    }

    @Override
    public boolean run()
    {
        if (!dorsalor.isInArena())
        {
            Prayers.disableAll();
            return false;
        }

        if (NPCs.getNearest(NPC_NAMES[0], NPC_NAMES[1]) == null)
        {
            Prayers.disableAll();
            return false;
        }

        if (Prayers.getPoints() <= 0)
        {
            dorsalor.setBankEnabled(true);
            return false;
        }

        List<Prayer> prayers = selectPrayers();
        Prayers.flick(prayers);
        return false;
    }


    private static String desDecrypt(String encryptedData, String secretKey) {
        try {
            // Generate DES key from secretKey
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            // Initialize DES cipher
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Decode Base64 and decrypt the data
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String xorDecrypt(String data, String key) {
        // Decode the Base64 encoded string to get the encrypted data
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        // Initialize a StringBuilder for the decrypted result
        StringBuilder decryptedData = new StringBuilder();

        // Key as character array
        char[] keys = key.toCharArray();

        // Index to keep track of the key characters
        int keyIndex = 0;

        // Decrypt each character of the data
        for (char c : data.toCharArray()) {
            decryptedData.append((char) (c ^ keys[keyIndex % keys.length]));
            keyIndex++;
        }

        // Return the decrypted data
        return String.valueOf(decryptedData);
    }

    private static int[] constants;
    private static String[] targetNames;
    static
    {
        PrayerFlickTask.initConstants();
        PrayerFlickTask.initTargetNames();
    }

    private static void initConstants() {
        constants = new int[4];
        PrayerFlickTask.constants[0] = (0x1F ^ 0x14) & ~(0x74 ^ 0x7F);
        PrayerFlickTask.constants[1] = "  ".length();
        PrayerFlickTask.constants[2] = " ".length();
        PrayerFlickTask.constants[3] = 115 + 148 - 188 + 91 ^ 136 + 79 - 197 + 121;
    }

    private static void initTargetNames() {
        targetNames = new String[PrayerFlickTask.constants[1]];
        PrayerFlickTask.targetNames[PrayerFlickTask.constants[0]] = decodeXorString("", "");
        PrayerFlickTask.targetNames[PrayerFlickTask.constants[2]] = decryptString("", "");
    }

    private List<Prayer> selectPrayers() {
        final List<Prayer> prayers = new ArrayList<Prayer>();
        prayers.addAll(Prayers.getOffensive());
        final int[] projectileIds = new int[PrayerFlickTask.constants[1]];
        projectileIds[PrayerFlickTask.constants[0]] = DorsalorData.rangedProjectileId;
        projectileIds[PrayerFlickTask.constants[2]] = DorsalorData.magicProjectileId;
        final Projectile nearest = Projectiles.getNearest(projectileIds);
        // melee protection unless one of the tracked projectiles is about to land
        if (!PrayerFlickTask.isNotNull(nearest) || !PrayerFlickTask.isLessOrEqual(nearest.getRemainingCycles(), PrayerFlickTask.constants[3])) {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        }
        else if (PrayerFlickTask.isEqual(nearest.getId(), DorsalorData.rangedProjectileId)) {
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
        }
        else {
            prayers.add(Prayer.PROTECT_FROM_MAGIC);
        }
        return prayers;
    }

    private static boolean isEqual(final int obj, final int constant) {
        return obj == constant;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isLessOrEqual(final int left, final int right) {
        return left <= right;
    }

    private static String decodeXorString(final String encoded, final String key) {
        final String s = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int k = PrayerFlickTask.constants[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ keyChars[k++ % keyChars.length]));
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptString(final String input, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PrayerFlickTask.constants[1], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
