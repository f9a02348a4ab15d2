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

@TaskDesc(name = "Looting", blocking = true, priority = 50000)
public class Looting extends Task {

    private final SquireDorsalor dorsalor;
    private final SquireDorsalorConfig config;
    private DorsalorEventListener listener;

    @Inject
    public Looting(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
        this.config = config;
        this.dorsalor = dorsalor;
        listener = dorsalor.getEventHandler();
    }

    @Override
    public boolean run() {
        if (!dorsalor.isInsideArea()) return false;

        if (notNull(NPCs.getNearest(stringConstants[0]))) return false;

        TileItem tileItem = TileItems.getNearest(x -> !(isZero(DorsalorData.lootNames.contains(x.getName()) ? 1 : 0)
                && (!nonZero(config.lootBoosting() ? 1 : 0) ||
                !nonZero((DorsalorData.boostingLootNames.contains(x.getName()) ? 1 : 0)))));
        if (isNull(tileItem)) {
            tileItem = TileItems.getNearest(x -> DorsalorData.commonLootNames.contains(x.getName()));
            if (!notNull(tileItem)) return false;
            if (Inventory.isFull()) return false;
        }

        if (Inventory.isFull()) {
            Item toBankItem = Inventory.getFirst(x -> DorsalorData.noteNames.contains(x.getName()));
            if (notNull(toBankItem)) {
                toBankItem.interact(stringConstants[1]);
                return true;
            }

            toBankItem = Inventory.getFirst(x -> x.hasAction(stringConstants[4]));
            if (isNull(toBankItem)) {
                dorsalor.setBankOnStart(true);
                return false;
            }

            toBankItem.interact(stringConstants[2]);

        } else {
            tileItem.interact(stringConstants[3]);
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
        stringConstants = new String[5];
        stringConstants[0] = Looting.decodeXor("", "");
        stringConstants[1] = Looting.decryptWithKey("", "");
        stringConstants[2] = Looting.decryptDes("", "");
        stringConstants[3] = Looting.decryptWithKey("", "");
        stringConstants[4] = Looting.decryptDes("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (47 ^ 120) & ~(80 ^ 7);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 39 + 3 - 36 + 150 ^ 62 + 128 - 63 + 25;
        intConstants[5] = 1 ^ 77 ^ (208 ^ 153);
        intConstants[6] = 137 + 163 - 143 + 13 ^ 0 + 71 - -39 + 52;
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
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]);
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
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean nonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean notNull(Object object) {
        return object != null;
    }
}
