package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Drinking boost", priority = 10000)
public class DrinkBoostTask extends DorsalorTask
{
	private static int[] intConstants;

	@Inject
	protected DrinkBoostTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEvents events, Client client)
	{
		super(dorsalor, config, events, client);
	}

	@Override
	public boolean doTask()
	{
		return Combat.drinkBoostingPotion(intConstants[0]);
	}

	static
	{
		initIntConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[1];
		intConstants[0] = 155 ^ 135 ^ (120 ^ 86);
	}

	protected DrinkBoostTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEventListener eventListener, Client client)
	{
		super(dorsalor, config, eventListener, client);
	}

	public boolean executeTask()
	{
		return Combat.drinkBoostingPotion(50);
	}
}
