package dorsalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Withdrawing items", priority = Integer.MAX_VALUE - 1000, blocking = true)
public class WithdrawItemsTask extends BankAwareTask
{

    private static String[] strings;
    private static int[] constants;
    private static boolean isLess(int first, int second)
    {
        return first < second;
    }

    static
    {
        initConstants();
        initStrings();
    }

    private static boolean isFalse(int value)
    {
        return value == 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given key
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initConstants()
    {
        constants = new int[5];
        constants[0] = (0x44 ^ 0x7c) & ~(0x82 ^ 0xba);
        constants[1] = 0x42 ^ 0x47 ^ (0x43 ^ 0x5d) & ~(0x21 ^ 0x3f);
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = (0xfa ^ 0xa9) & ~(0x29 ^ 0x7a) ^ (0x55 ^ 0x5d);
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (WithdrawItemsTask.isLess(index, length))
        {
            char ch = chars[index];
            builder.append((char) ((ch ^ keyChars[keyIndex % keyChars.length])));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(builder);
    }

    @Override
    public boolean execute()
    {
        if (WithdrawItemsTask.isFalse(this.isAtBank() ? 1 : 0))
        {
            return constants[0] != 0;
        }
        if (WithdrawItemsTask.isNull(this.getBankLoadout()))
        {
            Log.error(strings[constants[0]]);
            return constants[0] != 0;
        }
        if (WithdrawItemsTask.isFalse(this.getBankLoadout().needsToBank() ? 1 : 0))
        {
            dorsalor.setBankEnabled(constants[0] != 0);
            Bank.close();
            return constants[0] != 0;
        }
        if (WithdrawItemsTask.isFalse(BankLoadouts.withdrawWithRetries(this.getBankLoadout(), constants[1])
                .booleanValue() ? 1 : 0))
        {
            Log.info(strings[constants[2]]);
            return constants[0] != 0;
        }
        sleep(constants[3]);
        return constants[2] != 0;
    }

    private static void initStrings()
    {
        strings = new String[constants[3]];
        WithdrawItemsTask.strings[
                constants[0]] = WithdrawItemsTask.decryptDes(
                "", "");
        WithdrawItemsTask.strings[
                constants[2]] = WithdrawItemsTask.decodeXor(
                "", "");
    }
}
