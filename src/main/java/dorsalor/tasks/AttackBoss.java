package dorsalor.tasks;

import com.google.inject.Inject;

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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;

@TaskDesc(
		name = "Attack Boss",
		priority = 4000,
		blocking = true
)
public class AttackBoss extends DorsalorTask {
    private List<Widget> widgets;
    private static int[] INTS;
    private static int attackConstant;
   
    static {
        initIntConstants();
        initStringTable();
        attackConstant = INTS[2];
    }

    private static String[] STRINGS;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean toBool(int value) {
        return value != 0;
    }

    @Inject
    protected AttackBoss(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEvents events, Client client) {
        super(dorsalor, config, events, client);
        this.widgets = new ArrayList<>();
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

    private static void initStringTable() {
        STRINGS = new String[INTS[3]];
        STRINGS[INTS[0]] = decryptCipher("", "");
        STRINGS[INTS[1]] = decryptDesKeyed("", "");
    }

    @Override
    public boolean doTask() {
        Actor interacting = Players.getLocal().getInteracting();
        int flag;
        if (isNotNull(interacting)) {
            String target = STRINGS[INTS[0]];
            if (toBool(interacting.hasAction(action -> target.equals(action)) ? 1 : 0)) {
                flag = INTS[1];
                "".length();
                // never true
                if (((0x84 ^ 0xa2 ^ (0x27 ^ 0x3F)) & (8 + 14 - -39 + 79 ^ 71 + 137 - 71 + 41 ^ -" ".length())) != 0) {
                    return ((1 ^ 0x59 ^ (0x4C ^ 0x45)) & (0x38 ^ 0x20 ^ (0x7F ^ 0x36) ^ -" ".length()) & 1) != 0;
                }
            } else {
                flag = INTS[0];
            }
        } else {
            flag = INTS[0];
        }

        if (toBool(flag)) {
            return INTS[0] != 0;
        } else if (toBool(this.targetNpc.isDead() ? 1 : 0)) {
            return INTS[0] != 0;
        } else {
            this.targetNpc.interact(STRINGS[INTS[1]]);
            return INTS[1] != 0;
        }
    }

    // Base64-decodes the input and decrypts it with DES, keyed by the truncated digest of the password
    private static String decryptDesKeyed(String encrypted, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), INTS[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(INTS[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        INTS = new int[5];
        INTS[0] = 0;
        INTS[1] = " ".length();
        INTS[2] = 54591499;
        INTS[3] = "  ".length();
        INTS[4] = 8;
    }
}
