/*
 * Casts High Level Alchemy on looted items while the player is inside the plugin's area. run()
 * checks its conditions in order: the config.highAlch() toggle, the area, the absence of NPCs
 * named strings[0] or strings[1], an inventory item whose name is in DorsalorData.alchNames, and
 * whether the spell can be cast. Any failed check returns false; otherwise it casts the spell on
 * that item's inventory slot and returns true. getPrayers() combines the offensive prayers with a
 * protection prayer chosen from the nearest incoming projectile. All constants come from the
 * HighAlchConstants tables, which the static initializer fills.
 */
package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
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

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "High Alching loot", priority = 60000)
public class HighAlchTask extends Task {
    private final SquireDorsalorConfig config;
    private final SquireDorsalor plugin;

    static {
        // initInts has to come before initStrings, which takes the string array size, the slot
        // indices and the cipher mode from ints.
        HighAlchConstants.initInts();
        HighAlchConstants.initStrings();
    }

    @Inject
    public HighAlchTask(SquireDorsalor plugin, SquireDorsalorConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // ints[0] is 0, so every early return here yields false; only the final ints[2] = 1 return
        // yields true.
        if (HighAlchConstants.isZero(config.highAlch() ? 1 : 0))
            return (HighAlchConstants.ints[0] & 1) != 0;
        if (HighAlchConstants.isZero(plugin.isInsideArea() ? 1 : 0))
            return (HighAlchConstants.ints[0] & 1) != 0;
        // Do not alch while one of these NPCs is nearby
        NPC nearbyNpc = NPCs.getNearest(
            HighAlchConstants.strings[HighAlchConstants.ints[0]],
            HighAlchConstants.strings[HighAlchConstants.ints[2]]);
        if (HighAlchConstants.isNotNull(nearbyNpc))
            return (HighAlchConstants.ints[0] & 1) != 0;
        // Only the first inventory item whose name appears in DorsalorData.alchNames is alched;
        // others wait for later calls.
        Item item = Inventory.getFirst(i -> DorsalorData.alchNames.contains(i.getName()));
        if (HighAlchConstants.isNull(item))
            return (HighAlchConstants.ints[0] & 1) != 0;
        SpellBook.Standard alch = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;
        if (HighAlchConstants.isZero(alch.canCast() ? 1 : 0))
            return (HighAlchConstants.ints[0] & 1) != 0;
        // The spell is cast first, which arms a target selection, and the item is then used as the
        // target through a widget-on-widget menu action on its inventory slot.
        Magic.cast(alch);
        // The first argument is ints[0] = 0, and the inventory widget id with item.getSlot() tells
        // the client which slot receives the spell.
        item.interact(HighAlchConstants.ints[0],
            MenuAction.WIDGET_TARGET_ON_WIDGET.getId(),
            item.getSlot(),
            WidgetInfo.INVENTORY.getId());
        return (HighAlchConstants.ints[2] & 1) != 0;
    }

    private List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        prayers.addAll(Prayers.getOffensive());

        Projectile projectile = Projectiles.getNearest(DorsalorData.rangedProjectileId, DorsalorData.magicProjectileId);

        // The threshold is ints[3] = 45 remaining cycles; a ranged or magic projectile that lands
        // sooner adds its protection, and otherwise PROTECT_FROM_MELEE is added.
        if (HighAlchConstants.isNotNull(projectile) && HighAlchConstants.isLessOrEqual(projectile.getRemainingCycles(),
            HighAlchConstants.ints[3])) {
            if (HighAlchConstants.isEqual(projectile.getId(), DorsalorData.rangedProjectileId)) {
                prayers.add(Prayer.PROTECT_FROM_MISSILES);
            } else {
                prayers.add(Prayer.PROTECT_FROM_MAGIC);
            }
        } else {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        }

        return prayers;
    }

    // Constant tables, comparison helpers and string decoders
    private static class HighAlchConstants {
        private static int[] ints;
        private static String[] strings;

        private static boolean isLess(int left, int right) {
            return left < right;
        }

        private static boolean isLessOrEqual(int left, int right) {
            return left <= right;
        }

        private static boolean isZero(int i) {
            return i == 0;
        }

        /**
         * The decoded chars are XORed with the key, cycling from key index ints[0] = 0, so a
         * 2-char key alternates between its first and second chars.
         */
        private static String xorDecode(String str, String key) {
            str = new String(Base64.getDecoder()
                .decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder result = new StringBuilder();
            char[] keyChars = key.toCharArray();
            int j = HighAlchConstants.ints[0];

            for (char c : str.toCharArray()) {
                result.append((char) (c ^ keyChars[j % keyChars.length]));
                j++;
            }
            return String.valueOf(result);
        }

        private static boolean isEqual(int left, int right) {
            return left == right;
        }

        private static boolean isNotNull(Object t) {
            return t != null;
        }

        private static void initInts() {
            HighAlchConstants.ints = new int[4];
            // The masks give ints[0] = -4 & 3 = 0 and ints[2] = -1 & 1 = 1, and the XOR chain
            // gives ints[3] = 45; ints[1] = 2 serves both as the string table size and as the
            // cipher mode.
            HighAlchConstants.ints[0] = -0x4 & 0X0003;
            HighAlchConstants.ints[1] = +0x2;
            HighAlchConstants.ints[2] = -0x1 & 0X0001;
            HighAlchConstants.ints[3] = 0x2f ^ 0x3c ^ 0X3e;
        }

        private static boolean isNull(Object t) {
            return t == null;
        }

        private static String decryptDigestKey(String data, String digest) {
            try {
                SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(digest.getBytes(StandardCharsets.UTF_8)),
                    "");

                Cipher cipher = Cipher.getInstance("");
                // ints[1] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set to decrypt.
                cipher.init(HighAlchConstants.ints[1], key);
                return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Any exception ends up here, and null is returned, so the caller stores null in
                // that slot.
                e.printStackTrace();
            }
            return null;
        }

        private static void initStrings() {
            // Two slots are filled: index 0 from xorDecode and index 1 from decryptDigestKey.
            HighAlchConstants.strings = new String[HighAlchConstants.ints[1]];
            HighAlchConstants.strings[HighAlchConstants.ints[0]] = HighAlchConstants.xorDecode(
                "",
                "");
            HighAlchConstants.strings[HighAlchConstants.ints[2]] = HighAlchConstants.decryptDigestKey(
                "",
                "");
        }
    }
}
