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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 10_000)
public class PrayerDrinkTask extends Task
{
	private final SquireDorsalorConfig config;
	private final SquireDorsalor dorsalor;
	private final DorsalorEventListener listener;

	static
	{
		initIntConstants();
		initStrings();
	}

	@Inject
	public PrayerDrinkTask(SquireDorsalor dorsalor, SquireDorsalorConfig config)
	{
		this.dorsalor = dorsalor;
		this.config = config;
		this.listener = dorsalor.getEventHandler();
	}

	@Override
	public boolean run()
	{
		// Check if prayer points are above the threshold
		if (Prayers.getPoints() > config.drinkPrayerAt())
		{
			return false; // Skip if above the threshold
		}

		// Match an item whose lower-cased name contains either of the two name fragments
		Item potion = Inventory.getFirst(item -> (item.getName().toLowerCase().contains(strings[1]) || item.getName().toLowerCase().contains(strings[2])));
		if (isNull(potion))
		{
			return false; // Early return if no potion is found
		}

		potion.interact(strings[0]);
		return true;
	}

	private static int[] intConstants;
	private static String[] strings;

	private static boolean isNull(Object o)
	{
		return o == null;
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

	private static String decryptRaw(String str, String key)
	{
		try
		{

			String func_name = "";
			String algorithm = "";

			MessageDigest digest = MessageDigest.getInstance(func_name);
			byte[] key_bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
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
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 8;

	}

	private static void initStrings()
	{
		strings = new String[3];
		strings[0] = decryptDes("", "");
		strings[1] = decryptRaw("", "");
		strings[2] = decryptDes("", "");
	}
}
