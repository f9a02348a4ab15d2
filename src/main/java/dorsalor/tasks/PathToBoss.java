package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
	name = "Pathing to Boss",
	priority = Integer.MAX_VALUE - 200,
	blocking = true
)
public class PathToBoss extends BankAwareTask {
	private static int[] INTS;
	private static String[] STRINGS;
	private static WorldPoint bossRoom;
	
	private final int targetInteractions = INTS[0];
	private final DorsalorEvents listener;
	private final SquireDorsalorConfig config;
	private final SquireDorsalor dorsalor;
	private WorldArea entryArea;

	@Override
	public boolean execute() {
		if (toBool(this.isInArena() ? 1 : 0)) {
			return INTS[3] != 0;
		} else if (toBool(this.dorsalor.isPaused() ? 1 : 0)) {
			this.dorsalor.forceStop();
			return INTS[6] != 0;
		} else {
			Player player = Players.getLocal();
			if (isNull(player)) {
				return INTS[3] != 0;
			} else {
				if (toBool(this.entryArea.contains(player) ? 1 : 0)) {
					if (toBool(Dialog.isViewingOptions() ? 1 : 0)) {
						String[] options = new String[INTS[6]];
						options[INTS[3]] = STRINGS[INTS[3]];
						Dialog.chooseOption(options);
						"".length();
						return INTS[6] != 0;
					} else {
						this.interactWithObject(STRINGS[INTS[6]], STRINGS[INTS[7]], INTS[8], player);
						return INTS[6] != 0;
					}
				} else {
					Movement.walkTo(bossRoom);
					"".length();
					return INTS[6] != 0;
				}
			}
		}
	}

	private void interactWithObject(String name, String action, int id, Player player) {
		TileObject tileObject = TileObjects.getNearest((object) -> {
			int result;
			if (intEquals(object.getId(), id) && toBool(object.getName().equals(name) ? 1 : 0)) {
				String[] actions = new String[INTS[6]];
				actions[INTS[3]] = action;
				if (toBool(object.hasAction(actions) ? 1 : 0)) {
					result = INTS[6];
					"".length();
					// never true
					if ("  ".length() <= -" ".length()) {
						return ((0xc4 ^ 0xaf ^ (0x57 ^ 0x13)) & (0x3c ^ 0x2b ^ (0x1a ^ 0x22) ^ -" ".length()) & 1) != 0;
					}

					return (result & 1) != 0;
				}
			}

			result = INTS[3];
			return (result & 1) != 0;
		});
		if (!isNull(tileObject) && !toBool(player.isMoving() ? 1 : 0)) {
			tileObject.interact(action);
		}

	}

	private static void initIntConstants() {
		INTS = new int[13];
		INTS[0] = 4661;
		INTS[1] = 3273;
		INTS[2] = 9867;
		INTS[3] = 0;
		INTS[4] = 3282;
		INTS[5] = 9876;
		INTS[6] = " ".length();
		INTS[7] = "  ".length();
		INTS[8] = 14203;
		INTS[9] = 3276;
		INTS[10] = 9870;
		INTS[11] = "   ".length();
		INTS[12] = 8;
	}

	private static void initStringTable() {
		STRINGS = new String[INTS[11]];
		STRINGS[INTS[3]] = decryptDes("", "");
		STRINGS[INTS[6]] = decodeXor("", "");
		STRINGS[INTS[7]] = decryptDes("", "");
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean toBool(int value) {
		return value != 0;
	}

	private static boolean intEquals(int left, int right) {
		return left == right;
	}

	// Base64-decodes the input and decrypts it with a key derived from the digest of the password
	private static String decryptDes(String encrypted, String password) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), INTS[12]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(INTS[7], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean run() {
		return toBool(this.dorsalor.isBankEnabled() ? 1 : 0) ? INTS[3] != 0 : this.execute();
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = INTS[3];
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = INTS[3]; intLessThan(i, length); ++i) {
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			"".length();
			if ("   ".length() <= -" ".length()) {
				return null;
			}
		}

		return String.valueOf(builder);
	}

	static {
		initIntConstants();
		initStringTable();
		bossRoom = new WorldPoint(INTS[9], INTS[10], INTS[3]);
	}

	private static boolean intLessThan(int left, int right) {
		return left < right;
	}

	@Inject
	public PathToBoss(SquireDorsalor dorsalor, SquireDorsalorConfig config) {
		this.dorsalor = dorsalor;
		this.listener = this.dorsalor.getListener();
		this.config = config;
		this.entryArea = new WorldArea(new WorldPoint(INTS[1], INTS[2], INTS[3]), new WorldPoint(INTS[4], INTS[5], INTS[3]));
	}
}
