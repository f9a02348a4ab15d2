/*
 * Restores prayer points at an altar when the ardyCloak setting is on and the boosted prayer level
 * is below the base level. Outside the monastery region it uses a cloak from the inventory or,
 * failing that, from the equipment. Inside the region it walks until within 10 tiles of
 * StringTables.monasteryTile, then uses the nearest matching altar. Each step returns true after
 * issuing one action and false when there is nothing to do. Its action and name texts come from
 * the strings array.
 */
package dorsalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Restoring prayer at Ardougne Monastery",
        priority = Integer.MAX_VALUE - 50,
        blocking = true
)
public class PrayerRestoreTask extends BankAwareTask {
    // Integer constants used by the checks below
    private static int[] constants;
    // Decoded string constants
    private static String[] strings;

    static {
        // initStrings indexes the array and calls decrypt using values from constants, so the two
        // calls cannot be swapped.
        initConstants();
        initStrings();
    }

    /**
     * Unlike the inherited check, this succeeds when regionId is any of the map regions the client
     * has loaded, not only the player's own region; the base class's isAtBank also uses this
     * version.
     */
    @Override
    public boolean isInRegion(int regionId)
    {
        for (int region : Static.getClient().getMapRegions()) {
            if (isEqual(region, regionId)) {
                return constants[2] != 0;
            }
        }
        return constants[0] != 0;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean isAtLeast(final int left, final int right) {
        return left >= right;
    }

    @Override
    protected boolean execute() {
        if (isZero(config.ardyCloak() ? constants[2] : constants[0])) {
            return constants[0] != 0;
        }

        // A boosted level at or above the base level, such as 43 of 43, means prayer is already
        // full.
        if (isAtLeast(Skills.getBoostedLevel(Skill.PRAYER), Skills.getLevel(Skill.PRAYER))) {
            return constants[0] != 0;
        }

        if (isZero(isInRegion(StringTables.monasteryRegionId) ? constants[2] : constants[0])) {
            // Matches on a name prefix and searches the inventory before the equipment.
            Item cloak = Inventory.getFirst(i -> i.getName().startsWith(strings[constants[7]]));

            if (isNull(cloak)) {
                cloak = Equipment.getFirst(i -> i.getName().startsWith(strings[constants[6]]));
            }

            if (isNull(cloak)) {
                return constants[0] != 0;
            }

            // Uses the two-argument interact with strings 0 and 1 as the action texts.
            cloak.interact(strings[constants[0]], strings[constants[2]]);

            return constants[2] != 0;
        }

        // More than 10 tiles away only sets a destination; the altar is used on a later run, once
        // the player is within range.
        if (isGreater(Players.getLocal().distanceTo(StringTables.monasteryTile), constants[3])) {
            Movement.setDestination(StringTables.monasteryTile);
            return constants[2] != 0;
        }

        // An object matches only when its name equals strings 3 and it offers the action in
        // strings 4.
        TileObject altar = TileObjects.getNearest(o -> {
            if (isZero(o.getName().equals(strings[constants[4]]) ? constants[2] : constants[0])) {
                return constants[0] != 0;
            }

            return isNonZero(o.hasAction(strings[constants[5]]) ? constants[2] : constants[0]);
        });

        if (isNull(altar)) {
            return constants[0] != 0;
        }

        altar.interact(strings[constants[1]]);

        return constants[2] != 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

    private static void initConstants() {
        constants = new int[9];
        // The bracketed terms evaluate to 46 and its complement, so the AND yields 0.
        constants[0] = (0x6e ^ 8 ^ (0x22 ^ 0x6a)) & (174 + 96 - 183 + 103 ^ 139 + 83 - 143 + 65 ^ -" ".length());
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 0x37 ^ 0x3d;
        constants[4] = "   ".length();
        constants[5] = 0x4c ^ 0x48;
        constants[6] = 0x96 ^ 0x93;
        constants[7] = 0x59 ^ 0x5f;
        constants[8] = 0x91 ^ 0x96;
    }

    private static void initStrings() {
        // Seven slots, 0 to 6, each filled below.
        strings = new String[constants[8]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[2]] = decrypt("", "");
        strings[constants[1]] = decrypt("", "");
        strings[constants[4]] = decrypt("", "");
        strings[constants[5]] = decrypt("", "");
        strings[constants[6]] = decrypt("", "");
        strings[constants[7]] = decodeXor("", "");
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }

    // Decodes an encrypted string constant
    private static String decrypt(String message, String key) {
        // The key is the digest of the UTF-8 key text and the message is Base64-decoded first;
        // mode 2 is Cipher.DECRYPT_MODE. Any exception is printed and null is returned, leaving
        // that strings slot null.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string XOR-ed with a repeating key
    private static String decodeXor(String message, String key) {
        // The message is Base64-decoded, then each character is XOR-ed with the key character at
        // the running index modulo the key length. With a three-character key, the fifth character
        // (index 4) uses key character 1.
        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyUsed = key.toCharArray();
        int keyIndex = constants[0];
        for (char character : message.toCharArray()) {
            builder.append(((char) (character ^ keyUsed[keyIndex % keyUsed.length])));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }
}
