package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 10000)
public class EatFoodTask extends DorsalorTask
{
	private static int[] intConstants;
	private static String[] stringConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[5];
		intConstants[0] = (0xF8 ^ 0xA5) & ~(0x2F ^ 0x72);
		intConstants[1] = " ".length();
		intConstants[2] = "   ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = 103 + 33 - -20 + 1 ^ 132 + 73 - 147 + 91;
	}
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[1]] = decryptXor("", "");
		stringConstants[intConstants[3]] = decryptXor("", "");
	}

	private static String decryptDes(String text, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// repeating-key XOR over the Base64-decoded text
	private static String decryptXor(String encryptedText, String key)
	{
		encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decryptedText = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int i = intConstants[0];
		char[] chars;
		final int length = (chars = encryptedText.toCharArray()).length;
		int index = intConstants[0];
		while (isBelow(index, length))
		{
			final char ch = chars[index];
			decryptedText.append((char) (ch ^ keyArray[i % keyArray.length]));
			"".length();
			++i;
			++index;
			"".length();
			if (((0x76 ^ 0x7A) & ~(0x40 ^ 0x4C)) != 0)
			{
				return null;
			}
		}
		return String.valueOf(decryptedText);
	}

	@Override
	public boolean doTask()
	{
		if (isAbove(Combat.getCurrentHealth(), config.eatAt()))
		{
			return intConstants[0] != 0;
		}

		Item item = Inventory.getFirst(i -> i.hasAction(new String[] { stringConstants[intConstants[3]] }));

		if (isNull(item))
		{
			Log.error(stringConstants[intConstants[0]]);
			plugin.setBankEnabled(intConstants[1] != 0);
			return intConstants[0] != 0;
		}

		item.interact(stringConstants[intConstants[1]]);
		sleep(intConstants[2]);
		return intConstants[1] != 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isAbove(int left, int right)
	{
		return left > right;
	}

	@Inject
	protected EatFoodTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEvents events, Client client)
	{
		super(dorsalor, config, events, client);
	}

	private static boolean isBelow(int left, int right)
	{
		return left < right;
	}
}
