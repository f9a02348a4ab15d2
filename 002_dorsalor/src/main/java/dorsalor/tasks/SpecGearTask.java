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

@TaskDesc(name = "Handling Spec and Gear", priority = 100_000)
public class SpecGearTask extends DorsalorTask
{
	static
	{
		initIntConstants();
		initStrings();
	}

	@Inject
	protected SpecGearTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEventListener eventListener, Client client)
	{
		super(dorsalor, config, eventListener, client);
	}

	@Override
	public boolean executeTask()
	{
		final String setupName = config.specGear().getSelected();
		if (isNonNull(setupName) && !isNonZero(setupName.equals(strings[0]) ? 1 : 0))
		{

			if (greaterOrEqual(CombatOptions.getSpecialAttackEnergy(), getSpecCost()) && !lessThan(eventHandler.getBitValue(), intConstants[1]))
			{
				final int weaponSlotId = getSpecGearSetup().get(EquipmentInventorySlot.WEAPON);
				// The weapon must be one of the keys of the special attack cost enum
				if (isZero3(Arrays.stream(Static.getClient().getEnum(906).getKeys()).anyMatch(key -> isEqual(key, weaponSlotId) ? intConstants[3] != 0 : intConstants[0] != 0) ? 1 : 0))
				{
					Log.warn(strings[1]);
					return intConstants[0] != 0;
				}

				if (isZero3(getSpecGearSetup().isEquipped() ? 1 : 0))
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

	private static int[] intConstants;
	private static String[] strings;

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static void initStrings()
	{
		strings = new String[2];
		strings[0] = decryptBlowfish2("", "");
		strings[1] = decryptBlowfish2("", "");
	}

	private static boolean isZero3(int x)
	{
		return x == 0;
	}

	private int getSpecCost()
	{
		final int itemId = getSpecGearSetup().get(EquipmentInventorySlot.WEAPON);
		return Static.getClient().getEnum(906).getIntValue(itemId) / 10;
	}

	private static boolean isNonZero(int x)
	{
		return x != 0;
	}

	private static String decryptBlowfish2(String str, String key)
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

		if (isZero3(setup.isEquipped() ? 1 : 0))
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

	private static void initIntConstants()
	{
		intConstants = new int[6];
		intConstants[0] = 0;
		intConstants[1] = 40;
		intConstants[2] = 906;
		intConstants[3] = 1;
		intConstants[4] = 10;
		intConstants[5] = 2;

	}

	private static boolean isEqual(int a, int b)
	{
		return a == b;
	}
}
