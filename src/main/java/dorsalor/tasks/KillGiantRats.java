/*
 * Attacks a chosen NPC in the arena and asks for a bank trip when none is left and food runs low.
 * run() gives way while a graphics object with the rock graphic id is present. It also gives way
 * while an NPC named STRINGS[0] is nearby, unless focusRats is set. getPrayers picks prayers from
 * a varbit and the nearest tracked projectile. STRINGS and INTS are filled in the static block
 * from the encoded tables.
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
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Killing Giant Rats", priority = 5001)
public class KillGiantRats extends Task {
	private final SquireDorsalor dorsalor;
	private final SquireDorsalorConfig config;

	@Inject
	public KillGiantRats(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
		this.dorsalor = dorsalor;
		this.config = config;
	}

	@Override
	public boolean run() {
		if (dorsalor.isInArena() == false)
			return false;

		NPC rat = NPCs.getNearest(STRINGS[0]);
		// When focusRats is on, the presence of that NPC is ignored and the task carries on.
		if (config.focusRats() == false && rat != null) {
			return false;
		}

		Collection<GraphicsObject> graphicsObjects = Static.getClient().getGraphicsObjects();

		// Any single graphics object with the rock id is enough to skip this run.
		for (GraphicsObject graphicsObject : graphicsObjects) {
			if (graphicsObject.getId() == StringTables.rockGraphicId) {
				return false;
			}
		}

		// Dead NPCs are skipped, so a target still playing its death animation is not attacked
		// again.
		NPC npc = NPCs.getNearest(candidate -> {
			if (candidate.getName().equals(STRINGS[3]) && candidate.isDead() == false) {
				return true;
			}
			return false;
		});

		if (npc == null) {
			// Food means any inventory item offering the STRINGS[2] action. For example, with
			// config.food() at 5 and 3 such items, banking is enabled and run reports true.
			int foodCount = Inventory.getCount(i -> i.hasAction(STRINGS[2]));
			if (foodCount < config.food()) {
				dorsalor.setBankEnabled(true);
				return true;
			}
			return false;
		}
		npc.interact(STRINGS[1]);
		return true;
	}

	/**
	 * Uses Piety when varbit 3909 equals 8, and otherwise the three separate prayers. It then adds
	 * one protection prayer, using the same projectile rule as HighAlchLoot but with a 30-cycle
	 * cut-off.
	 */
	private List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();

		if (Static.getClient().getVarbitValue(3909) != 8) {
			prayers.addAll(Arrays.asList(Prayer.INCREDIBLE_REFLEXES, Prayer.ULTIMATE_STRENGTH, Prayer.STEEL_SKIN));
		} else {
			prayers.add(Prayer.PIETY);
		}

		int[] projectileIds = new int[] {
				StringTables.rangedProjectileId,
				StringTables.magicProjectileId,
		};

		Projectile p = Projectiles.getNearest(projectileIds);
		if (p == null || p.getRemainingCycles() > 30) {
			prayers.add(Prayer.PROTECT_FROM_MELEE);
		} else if (p.getId() == StringTables.rangedProjectileId) {
			prayers.add(Prayer.PROTECT_FROM_MISSILES);
		} else {
			prayers.add(Prayer.PROTECT_FROM_MAGIC);
		}

		return prayers;
	}

	/**
	 * Both arrays are created by their initializers, which run before the static block below in
	 * textual order, so the init methods can fill them.
	 */
	private static final String[] STRINGS = new String[4];
	private static final int[] INTS = new int[8];

	private static String decodeXorString(String cipherText, String key) {
		String decodedBase64 = new String(
				Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder xorString = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = 0, j = 0, decodedBase64Len = decodedBase64.length(); j < decodedBase64Len; i++, j++) {
			xorString.append((char) (decodedBase64.charAt(j) ^ keyChars[i % keyChars.length]));
		}
		return String.valueOf(xorString);
	}

	static {
		initInts();
		initStrings();
	}

	private static void initInts() {
		INTS[0] = (0x45 ^ 0x58) & ~(0xdf ^ 0xc2);
		INTS[1] = "  ".length() - 1;
		INTS[2] = ~0 & 0xf45;
		INTS[3] = 0x9a ^ 0x92;
		INTS[4] = "   ".length();
		INTS[5] = "  ".length();
		INTS[6] = 0x77 ^ 0x69;
		INTS[7] = 0x76 ^ 0x72;
	}

	private static void initStrings() {
		STRINGS[0] = decodeXorString(
				"",
				"");
		STRINGS[1] = decryptAes(
				"",
				"");
		STRINGS[2] = decodeXorString(
				"",
				"");
		STRINGS[3] = decryptAes(
				"",
				"");
	}

	/**
	 * Works like HighAlchLoot's decryptAes: the key is hashed into the secret key, the Base64 text
	 * is decrypted, and any exception gives null. INTS[5] is 2, the JDK's Cipher.DECRYPT_MODE.
	 */
	private static String decryptAes(String cipherText, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(INTS[5], secretKey);
			byte[] plainText = cipher
					.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
