package dorsalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.items.Bank;

@TaskDesc(
		name = "Withdrawing items",
		priority = Integer.MAX_VALUE - 1000,
		blocking = true
)
public class WithdrawItems extends BankAwareTask {
    private static int[] INTS;

    static {
        initIntConstants();
        initStringTable();
    }

    private static String[] STRINGS;

    @Override
    public boolean execute() {
        if (isZero(isAtBank() ? 1 : 0)) {
            return INTS[0] != 0;
        } else if (isNull(getBankLoadout())) {
            Log.error(STRINGS[INTS[0]]);
            return INTS[0] != 0;
        } else if (isZero(getBankLoadout().needsToBank() ? 1 : 0)) {
            dorsalor.setBankEnabled(INTS[0] != 0);
            Bank.close();
            return INTS[0] != 0;
        } else if (isZero(BankLoadouts.withdrawWithRetries(getBankLoadout(), INTS[1]) ? 1 : 0)) {
            Log.info(STRINGS[INTS[2]]);
            return INTS[0] != 0;
        } else {
            sleep(INTS[3]);
            return INTS[2] != 0;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = INTS[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int i = INTS[0]; intLessThan(i, length); ++i) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("   ".length() <= "  ".length()) {
                return null;
            }
        }

        return String.valueOf(builder);
    }

    private static void initStringTable() {
        STRINGS = new String[INTS[3]];
        STRINGS[INTS[0]] = decodeXor("", "");
        STRINGS[INTS[2]] = decryptCipher("",
                "");
    }

    private static boolean intLessThan(int left, int right) {
        return left < right;
    }

    private static void initIntConstants() {
        INTS = new int[4];
        INTS[0] = 0;
        INTS[1] = 5;
        INTS[2] = " ".length();
        INTS[3] = "  ".length();
    }

    // Base64-decodes the input and decrypts it with a key derived from the digest of the password
    private static String decryptCipher(String encrypted, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(INTS[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
