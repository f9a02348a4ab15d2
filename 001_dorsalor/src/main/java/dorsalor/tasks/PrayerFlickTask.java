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

    private List<Prayer> selectPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        prayers.addAll(Prayers.getOffensive());

        int[] triggers = new int[2];
        triggers[0] = DorsalorData.RANGED_PROJECTILE_ID;
        triggers[1] = DorsalorData.MAGIC_PROJECTILE_ID;
        Projectile proj = Projectiles.getNearest(triggers);
        if (proj != null && proj.getRemainingCycles() <= 45)
        {
            if (proj.getId() == DorsalorData.RANGED_PROJECTILE_ID)
            {
                prayers.add(Prayer.PROTECT_FROM_MISSILES);
            }
            else
            {
                prayers.add(Prayer.PROTECT_FROM_MAGIC);
            }
        }
        else
        {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        }

        return prayers;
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
}
