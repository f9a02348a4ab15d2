/*
 * Drinks from the first inventory item whose name contains strings 2 when run energy falls below
 * 30. Without an active stamina boost it uses the item at once with the action in strings 1. With
 * a boost it waits until energy drops below 10, then uses the action in strings 0. It returns true
 * only after an interaction. The static block sets constants before strings because decoding the
 * strings reads the constants.
 */
package dorsalor.tasks;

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
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Stamina handler",
		priority = Integer.MAX_VALUE - 10_000_000
)
public class StaminaTask extends Task {
	private final SquireDorsalorConfig config;
	private final SquireDorsalor dorsalor;

	// Integer constants used by the checks below
	private static int[] constants;

	// Decoded string constants
	private static String[] strings;
	
	static {
		initConstants();
		initStrings();
	}
	
	// Decodes an encrypted string constant
	private static String decryptBlowfish(String message, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE; the key is the digest of the UTF-8 key text, and any
			// failure prints a stack trace and returns null.
			cipher.init(constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Inject
	StaminaTask(
			SquireDorsalor dorsalor,
			SquireDorsalorConfig config
	) {
		this.dorsalor = dorsalor;
		this.config = config;
	}

	// Decodes an encrypted string constant
	private static String decryptDES(String message, String key) {
		try {
			// DES takes an 8-byte key, so the digest is cut or padded to constants 6, which is 8.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					constants[6]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean run()
	{
		Item stamina = Inventory.getFirst(i -> i.getName().contains(strings[constants[4]]));

		if (isNull(stamina)) {
			return constants[0] != 0;
		}

		// Energy of 30 or more needs no drink.
		if (isAtLeast(Movement.getRunEnergy(), constants[1])) {
			return constants[0] != 0;
		}

		if (isNonZero(Movement.isStaminaBoosted() ? constants[3] : constants[0])) {
			// With the boost still on, energy of 15 returns false, while 9 triggers a drink.
			if (isLess(Movement.getRunEnergy(), constants[2])) {
				stamina.interact(strings[constants[0]]);
				return constants[3] != 0;
			}

			return constants[0] != 0;
		}

		stamina.interact(strings[constants[3]]);
		return constants[3] != 0;
	}

	private static void initConstants() {
		constants = new int[7];
		// Both XOR pairs give 0x2d, so the AND with its complement is 0.
		constants[0] = (0x43 ^ 0x6e) & ~(4 ^ 0x29);
		constants[1] = 0x8a ^ 0x94;
		constants[2] = 0x9a ^ 0x90;
		constants[3] = " ".length();
		constants[4] = "  ".length();
		constants[5] = "   ".length();
		constants[6] = 0x52 ^ 0x2b ^ (0x22 ^ 0x53);
	}

	private static void initStrings() {
		// Three slots, 0 to 2, matching the indexes filled below.
		strings = new String[constants[5]];
		strings[constants[0]] = decryptDES("", "itcoy");
		strings[constants[3]] = decryptBlowfish("", "");
		strings[constants[4]] = decryptDES("", "");
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	private static boolean isAtLeast(final int left, final int right) {
		return left >= right;
	}

	private static boolean isNonZero(final int value) {
		return value != 0;
	}

	private static boolean isLess(final int left, final int right) {
		return left < right;
	}

}
