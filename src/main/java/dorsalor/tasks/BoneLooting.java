package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Looting and burying bones", blocking = true, priority = 10000)
public class BoneLooting extends Task {

    private final SquireDorsalor dorsalor;
    private final SquireDorsalorConfig config;
    private DorsalorEventListener listener;

    @Inject
    public BoneLooting(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
        this.config = config;
        this.dorsalor = dorsalor;
        listener = dorsalor.getEventHandler();
    }

    @Override
    public boolean run() {
        if (!config.lootBigBones()) return false;
        if (!dorsalor.isInsideArea()) return false;

        if (notNull(NPCs.getNearest(stringConstants[0]))) return false;

        Item bigBones = Inventory.getFirst(intConstants[2]);
        if (notNull(bigBones)) {
            bigBones.interact(stringConstants[1]);
            return true;
        }

        TileItem tileItem = TileItems.getNearest(x -> x.getName().equals(stringConstants[6]));
        if (isNull(tileItem)) return false;
        if (Inventory.isFull()) {
            Item toBankItem = Inventory.getFirst(x -> DorsalorData.noteNames.contains(x.getName()));
            if (notNull(toBankItem)) {
                toBankItem.interact(stringConstants[2]);
                return true;
            }

            toBankItem = Inventory.getFirst(x -> x.hasAction(stringConstants[5]));
            if (isNull(toBankItem)) {
                dorsalor.setBankOnStart(true);
                return false;
            }

            toBankItem.interact(stringConstants[3]);

        } else {
            tileItem.interact(stringConstants[4]);
        }

        return true;
    }
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        stringConstants = new String[7];
        stringConstants[0] = BoneLooting.decryptWithKey("", "");
        stringConstants[1] = BoneLooting.decodeXor("", "");
        stringConstants[2] = BoneLooting.decryptWithKey("", "");
        stringConstants[3] = BoneLooting.decryptDes("", "");
        stringConstants[4] = BoneLooting.decryptDes("", "");
        stringConstants[5] = BoneLooting.decryptWithKey("", "");
        stringConstants[6] = BoneLooting.decodeXor("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[10];
        intConstants[0] = (31 + 16 - 39 + 138 ^ 149 + 153 - 256 + 136)
                & (0xCE ^ 0x91 ^ (0xD6 ^ 0xAD) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = -(~0x4232 & 0x527B) & (~2178 & 0x1ADE);
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x3D ^ 0x39;
        intConstants[6] = 0x6A ^ 0x6F;
        intConstants[7] = 117 ^ 115;
        intConstants[8] = 0x92 ^ 0x8B ^ (0x16 ^ 8);
        intConstants[9] = 9 ^ 1;
    }

    private static String decryptWithKey(String encoded, String key) {
        try {
            // Generate the key
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(md.digest(key.getBytes(StandardCharsets.UTF_8)), "");

            // Initialize the cipher for decryption
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Decode the Base64 data and decrypt
            byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Generate the key, limited to 8 bytes for DES
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            // Initialize the cipher for decryption
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Decode the Base64 data and decrypt
            byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String encoded, String key) {
        // Step 1: Base64 decode the text
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        // Step 2: XOR decode with the provided key
        StringBuilder decryptedText = new StringBuilder();
        char[] keyChars = key.toCharArray();  // Convert the key to a character array
        int keyIndex = intConstants[0];

        for (char encryptedChar : encoded.toCharArray()) {
            // Apply XOR between the encrypted text and the key
            decryptedText.append((char) (encryptedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decryptedText);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean notNull(Object object) {
        return object != null;
    }
}
