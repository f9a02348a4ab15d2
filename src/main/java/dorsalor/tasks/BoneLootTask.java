package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Looting and burying bones", blocking = true, priority = 10000)
public class BoneLootTask extends Task {
    private static int[] ints;
    private static String[] strings;
    private final SquireDorsalorConfig config;
    private final SquireDorsalor dorsalor;
    private DorsalorEvents listener;


    @Inject
    public BoneLootTask(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
        this.config = config;
        this.dorsalor = dorsalor;

        listener = dorsalor.getListener();
    }

    @Override
    public boolean run() {
        if (isZero(config.lootBigBones() ? 1 : 0)) {
            return ints[0] != 0;
        }

        if (isZero(dorsalor.isInArena() ? 1 : 0)) {
            return ints[0] != 0;
        }

        if (isNotNull(NPCs.getNearest(strings[ints[0]]))) {
            return ints[0] != 0;
        }
        // Bury any bones in the inventory first
        Item bonesToBury = Inventory.getFirst(ints[2]);
        if (isNotNull(bonesToBury)) {
            bonesToBury.interact(strings[ints[1]]);
            return ints[1] != 0;
        }
        
        // Find bone loot on the ground
        TileItem boneItem = TileItems.getNearest(i -> i.getName().equals(strings[ints[7]]));
        if (isNull(boneItem)) {
            return ints[0] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            // If the inventory is full, handle items from the notes table first, then any item offering the matching action
            Item note = Inventory.getFirst(i -> StringTables.noteNames.contains(i.getName()));

            if (isNotNull(note)) {
                note.interact(strings[ints[3]]);
                return ints[1] != 0;
            }

            Item deposit = Inventory.getFirst(i -> i.hasAction(strings[ints[6]]));
            if (isNull(deposit)) {
                dorsalor.setBankEnabled(ints[1] != 0);
                return ints[0] != 0;
            }

            deposit.interact(strings[ints[4]]);
            return ints[1] != 0;
        } else {
            boneItem.interact(strings[ints[5]]);
            return ints[1] != 0;
        }
    }

    private static void initInts() {
        ints = new int[9];
        ints[0] = (0x97 ^ 0xBD) & ~(0x14 ^ 0x3E);
        ints[1] = " ".length();
        ints[2] = ~0x3029 & 0x323D;
        ints[3] = "  ".length();
        ints[4] = "   ".length();
        ints[5] = 0x82 ^ 0x8E ^ (0x66 ^ 0x6E);
        ints[6] = 0x79 ^ 0x61 ^ (0x56 ^ 0x4B);
        ints[7] = 0x8A ^ 0x8C;
        ints[8] = "  ".length() ^ (0xC6 ^ 0xC3);
    }

    private static void initStrings() {
        strings = new String[ints[8]];
        strings[ints[0]] = decrypt("", "");
        strings[ints[1]] = decrypt("", "");
        strings[ints[3]] = decodeXor("", "");
        strings[ints[4]] = decrypt("", "");
        strings[ints[5]] = decrypt("", "");
        strings[ints[6]] = decrypt("", "");
        strings[ints[7]] = decodeXor("", "");
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        for (char c : encoded.toCharArray()) {
            keyIndex %= keyChars.length;
            sb.append((char) (c ^ keyChars[keyIndex]));
            "".length();
            ++keyIndex;
            "".length();
            if (((0x62 ^ 0x58) & ~(0x15 ^ 0x2F)) < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        initInts();
        initStrings();
    }

    private static String decrypt(String encoded, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    
}
