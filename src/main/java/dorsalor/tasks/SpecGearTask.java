package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.api.combat.CombatOptions;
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Spec and Gear", priority = 100000)
public class SpecGearTask extends DorsalorTask
{
	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
		initStrings();
	}

	private static void initIntConstants()
	{
		intConstants = new int[7];
		intConstants[0] = (0x69 ^ 0x7B) & ~(0x32 ^ 0x20);
		intConstants[1] = 0x69 ^ 0xA ^ (0xE6 ^ 0xAD);
		intConstants[2] = ~0x1874 & 0x1BFE;
		intConstants[3] = " ".length();
		intConstants[4] = 0x46 ^ 0x4C;
		intConstants[5] = "  ".length();
		intConstants[6] = 151 + 131 - 242 + 165 ^ 111 + 16 - -18 + 52;
	}
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[5]];
		stringConstants[intConstants[0]] = decryptDefault("", "");
		stringConstants[intConstants[3]] = decryptDes("", "");
	}

	private static String decryptDes(String text, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Inject
	protected SpecGearTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEvents events, Client client)
	{
		super(dorsalor, config, events, client);
	}

	@Override
	public boolean doTask()
	{
		String specGear = config.specGear().getSelected();

		if (isNotNull(specGear) && !isNonZero(specGear.equals(stringConstants[intConstants[0]]) ? 1 : 0))
		{
			if (isAtLeast(CombatOptions.getSpecialAttackEnergy(), getSpecCost()) && !isBelow(events.getVarbit(), intConstants[1]))
			{
				int weaponId = specGearSetup().get(EquipmentInventorySlot.WEAPON);
				int result;
				// the spec weapon must be a key of the enum
				if (isZero(Arrays.stream(Static.getClient().getEnum(intConstants[2]).getKeys()).anyMatch(i -> {
					int flag;
					if (isEqual(i, weaponId))
					{
						flag = intConstants[3];
						"".length();
						if (" ".length() < 0)
						{
							return ((0x48 ^ 0x76) & ~(0x3F ^ 0x1) & 1) != 0;
						}
					}
					else
					{
						flag = intConstants[0];
					}
					return (flag & 1) != 0;
				}) ? 1 : 0))
				{
					  Log.warn(stringConstants[intConstants[3]]);
					  return intConstants[0] != 0;
				}

				if (isZero(specGearSetup().isEquipped() ? 1 : 0))
				{
					specGearSetup().swap();
				}

				if (isNonZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
				{
					result = intConstants[0];
				}
				else
				{
					Combat.toggleSpec();
					result = intConstants[3];
				}
				return (result & 1) != 0;
			}

			equipBankLoadout();
			return intConstants[0] != 0;
		}

		return intConstants[0] != 0;
	}

	private void equipBankLoadout()
	{
		EquipmentSetup setup = config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();

		if (isZero(setup.isEquipped() ? 1 : 0))
		{
			setup.swap();
		}
	}

	private EquipmentSetup specGearSetup()
	{
		return config.specGear().selected(EquipmentSetup.class);
	}

	private int getSpecCost()
	{
		int weaponId = specGearSetup().get(EquipmentInventorySlot.WEAPON);
		return Static.getClient().getEnum(intConstants[2]).getIntValue(weaponId) / intConstants[4];
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isAtLeast(int left, int right)
	{
		return left >= right;
	}

	private static boolean isBelow(int left, int right)
	{
		return left < right;
	}

	private static boolean isEqual(int left, int right)
	{
		return left == right;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static String decryptDefault(String text, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected SpecGearTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEventListener eventListener, Client client)
	{
		super(dorsalor, config, eventListener, client);
	}

	public boolean executeTask()
	{
		final String setupName = config.specGear().getSelected();
		if (isNonNull(setupName) && !isNonZero(setupName.equals(strings[0]) ? 1 : 0))
		{

			if (greaterOrEqual(CombatOptions.getSpecialAttackEnergy(), getSpecCost()) && !lessThan(eventHandler.getBitValue(), intConstants[1]))
			{
				final int weaponSlotId = getSpecGearSetup().get(EquipmentInventorySlot.WEAPON);
				// The weapon must be one of the keys of the special attack cost enum
				if (isZero(Arrays.stream(Static.getClient().getEnum(906).getKeys()).anyMatch(key -> isEqual(key, weaponSlotId) ? intConstants[3] != 0 : intConstants[0] != 0) ? 1 : 0))
				{
					Log.warn(strings[1]);
					return intConstants[0] != 0;
				}

				if (isZero(getSpecGearSetup().isEquipped() ? 1 : 0))
				{
					getSpecGearSetup().swap();
				}

				if (isNonZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
				{
					return intConstants[0] != 0;
				}

				Combat.toggleSpec();
				return intConstants[3] != 0;
			}
			else
			{
				swapLoadout();
				return intConstants[0] != 0;
			}
		}
		else
		{
			return intConstants[0] != 0;
		}
	}

	private static String[] strings;

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static void initStrings()
	{
		strings = new String[2];
		strings[0] = decryptBlowfish("", "");
		strings[1] = decryptBlowfish("", "");
	}

	private static String decryptBlowfish(String str, String key)
	{
		try
		{

			String func_name = "";
			String algorithm = "Blowfish";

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

	private static boolean greaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	private void swapLoadout()
	{
		EquipmentSetup setup = config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();

		if (isZero(setup.isEquipped() ? 1 : 0))
		{
			setup.swap();
		}
	}

	private static boolean isNonNull(Object o)
	{
		return o != null;
	}

	private EquipmentSetup getSpecGearSetup()
	{
		return config.specGear().selected(EquipmentSetup.class);
	}
}
