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
public class LootTask extends Task {
    private static int[] ints;
    private static String[] strings;
    private final SquireDorsalorConfig config;
    private final SquireDorsalor dorsalor;
    private DorsalorEvents listener;


    @Inject
    public LootTask(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
        this.config = config;
        this.dorsalor = dorsalor;

        listener = dorsalor.getListener();
    }

    @Override
    public boolean run() {
        // Avoid looting ground items outside the arena.
        if (isZero(dorsalor.isInArena() ? 1 : 0)) {
            return ints[0] != 0;
        }

        // Don't loot while the named NPC is still nearby.
        if (isNotNull(NPCs.getNearest(strings[ints[0]]))) {
            return ints[0] != 0;
        }

        // Prefer listed loot (and boosting loot when enabled) before falling back to the common loot table.
        TileItem tileItem = TileItems.getNearest(i ->
                !(isZero(StringTables.lootNames.contains(i.getName()) ? 1 : 0) &&
                        (!isNonZero(config.lootBoosting() ? 1 : 0) || (!isNonZero(StringTables.boostingLootNames.contains(i.getName()) ? 1 : 0)))));
        if (isNull(tileItem)) {
            TileItem loot = TileItems.getNearest(i -> StringTables.commonLootNames.contains(i.getName()));
            if (!isNotNull(loot) || isNonZero(Inventory.isFull() ? 1 : 0)) {
                return ints[0] != 0;
            }
            // If the inventory is not full and at least 1 common loot item is found, go pick things up...
            tileItem = loot;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            // If the inventory is full, handle items from the notes table first
            Item note = Inventory.getFirst(i -> StringTables.noteNames.contains(i.getName()));
            if (isNotNull(note)) {
                note.interact(strings[ints[1]]);
                return ints[1] != 0;
            }

            // Otherwise use the first item offering the matching action; enable banking if there is none
            Item deposit = Inventory.getFirst(i -> i.hasAction(strings[ints[4]]));
            if (isNull(deposit)) {
                dorsalor.setBankEnabled(ints[1] != 0);
                return ints[0] != 0;
            }

            deposit.interact(strings[ints[2]]);
            return ints[1] != 0;
        } else {
            tileItem.interact(strings[ints[3]]);
            return ints[1] != 0;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decrypt(String encoded, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints["  ".length()], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initInts() {
        ints = new int[7];
        ints[0] = (98 + 134 - 141 + 75 ^ 48 + 153 - 20 + 0) & (0x82 ^ 0xBF ^ (0x0 ^ 0x2E) ^ -" ".length());
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
        ints[4] = 0xB2 ^ 0xB5 ^ "   ".length();
        ints[5] = 0x1B ^ 0x1F ^ " ".length();
        ints[6] = 53 + 37 - -40 + 33 ^ 5 + 79 - 50 + 137;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initStrings() {
        strings = new String[ints[5]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decodeXor("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = decrypt("", "");
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = ints[0];
        while (isLessThan(i, length)) {
            final char c = chars[i];
            keyIndex %= keyChars.length;
            sb.append((char) (c ^ keyChars[keyIndex]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (((0x90 ^ 0xC7 ^ (0x3F ^ 0x36)) & (0x1D ^ 0x30 ^ (1 ^ 0x72) ^ -" ".length())) > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    static {
        initInts();
        initStrings();
    }

    private static String decryptDes(String encoded, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints["  ".length()], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    
}
