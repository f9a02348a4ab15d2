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

@TaskDesc(name = "Eating food", priority = 10_000)
public class FoodEatTask extends DorsalorTask
{
	static
	{
		initIntConstants();
		initStrings();
	}

	@Inject
	protected FoodEatTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEventListener eventListener, Client client)
	{
		super(dorsalor, config, eventListener, client);
	}

	@Override
	public boolean doTask()
	{
		int threshold = config.eatAt();

		if (greaterThan(Combat.getCurrentHealth(), threshold))
		{
			return false;
		}

		Item food = Inventory.getFirst(item -> item.hasAction(strings[2]));

		if (isNull(food))
		{
			Log.error(strings[0]);
			plugin.setBankOnStart(true);
			return false;
		}

		food.interact(strings[1]);
		sleep(3);

		return true;
	}

	private static int[] intConstants;
	private static String[] strings;

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}

	private static String decodeXor(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder output = new StringBuilder();

		char[] key_chars = key.toCharArray();
		int j = intConstants[0];

		for (char c : str.toCharArray())
		{
			output.append((char) (c ^ key_chars[j % key_chars.length]));
			j++;
		}

		return String.valueOf(output);
	}

	private static String decryptDes(String str, String key)
	{
		try
		{

			String func_name = "";
			String algorithm = "DES";

			MessageDigest digest = MessageDigest.getInstance(func_name);
			byte[] key_bytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]);
			SecretKeySpec key_spec = new SecretKeySpec(key_bytes, algorithm);

			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key_spec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants()
	{
		intConstants = new int[5];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 3;
		intConstants[3] = 2;
		intConstants[4] = 8;

	}

	private static void initStrings()
	{
		strings = new String[3];
		strings[0] = decodeXor("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decodeXor("", "");
	}
}
