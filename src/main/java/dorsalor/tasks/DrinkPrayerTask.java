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

@TaskDesc(name = "Drinking prayer", priority = 10000)
public class DrinkPrayerTask extends Task
{
	private final DorsalorEvents listener;
	private static String[] stringConstants;
	private static int[] intConstants;

	private final SquireDorsalorConfig config;
	private final SquireDorsalor dorsalor;

	static
	{
		initIntConstants();
		initStringConstants();
	}
	private static void initIntConstants()
	{
		intConstants = new int[5];
		intConstants[0] = (0xBC ^ 0x9E) & ~(0x4A ^ 0x68);
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = " ".length() ^ (0x8E ^ 0x87);
	}

	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[0]] = decryptBlowfish("", "gRipb");
		stringConstants[intConstants[1]] = decryptBlowfish("", "Ifxie");
		stringConstants[intConstants[2]] = decryptDes("", "");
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

	@Inject
	public DrinkPrayerTask(SquireDorsalor dorsalor, SquireDorsalorConfig config)
	{
		this.dorsalor = dorsalor;
		this.config = config;
		this.listener = dorsalor.getListener();
	}

	private static String decryptBlowfish(String text, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean run()
	{
		if (isAbove(Prayers.getPoints(), config.drinkPrayerAt()))
		{
			return intConstants[0] != 0;
		}

		// matches items whose name contains either of the two keywords
		Item item = Inventory.getFirst(i ->
		{
			int flag;
			if (isZero(i.getName().toLowerCase().contains(stringConstants[intConstants[1]]) ? 1 : 0) && !isNonZero(i.getName().toLowerCase().contains(stringConstants[intConstants[2]]) ? 1 : 0))
			{
				flag = intConstants[0];
			}
			else
			{
				flag = intConstants[1];
				"".length();
				if ((0x37 ^ 0x55 ^ (0x60 ^ 6)) < 0)
				{
					return ((164 + 38 - 48 + 49 ^ 131 + 19 - 62 + 68) & (0xDD ^ 0x81 ^ (0x52 ^ 0x59) ^ -" ".length()) & 1) != 0;
				}
			}
			return (flag & 1) != 0;
		});

		if (isNull(item))
		{
			return intConstants[0] != 0;
		}

		item.interact(stringConstants[intConstants[0]]);
		return intConstants[1] != 0;
	}

	private static boolean isAbove(int left, int right)
	{
		return left > right;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}
}
