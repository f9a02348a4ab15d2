package dorsalor.tasks;

import com.google.inject.Inject;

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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attack Boss", priority = 4000, blocking = true)
public class AttackBossTask extends DorsalorTask
{

    private List<Widget> widgets = new ArrayList<Widget>();
    private static int unusedValue;
    private static String[] strings;
    private static int[] constants;

    // Decrypts a Base64 ciphertext with a key derived from the digest of the given key
    private static String decrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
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
        constants = new int[4];
        constants[0] = (0xca ^ 0xaa) & ~(0xed ^ 0x8d);
        constants[1] = 1;
        constants[2] = -(~0x282 & 0x76b7) & (~0x40 & 0x341747f);
        constants[3] = 2;
    }

    private static void initStrings()
    {
        strings = new String[constants[3]];
        AttackBossTask.strings[
                constants[0]] = AttackBossTask.decodeXor(
                "", "");
        AttackBossTask.strings[constants[1]] =
                decrypt(
                        "", "");
    }

    @Override
    public boolean doTask()
    {
        Actor actor = Players.getLocal().getInteracting();
        int flag = AttackBossTask.isTrue(isNotNull(actor) &&
                actor.hasAction(action -> strings[constants[0]].equals(action))
                ? 1 : 0) ? constants[1] : constants[0];
        if (AttackBossTask.isTrue(flag))
        {
            return false;
        }
        if (AttackBossTask.isTrue(npc.isDead() ? 1 : 0))
        {
            return false;
        }
        npc.interact(strings[constants[1]]);
        return constants[1] != 0;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (AttackBossTask.isLess(index, length))
        {
            char ch = chars[index];
            builder.append((char) ((ch ^
                    keyChars[keyIndex % keyChars.length])));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(builder);
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isLess(int first, int second)
    {
        return first < second;
    }

    @Inject
    protected AttackBossTask(SquireDorsalor squireDorsalor, SquireDorsalorConfig squireDorsalorConfig, DorsalorEventListener dorsalorEventListener, Client client)
    {
        super(squireDorsalor, squireDorsalorConfig, dorsalorEventListener, client);
    }

    private static boolean isTrue(int value)
    {
        return value != 0;
    }

    static
    {
        initConstants();
        initStrings();
        unusedValue = constants[2];
    }
}
