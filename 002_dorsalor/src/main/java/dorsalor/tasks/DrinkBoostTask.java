package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Drinking boost", priority = 10_000)
public class DrinkBoostTask extends DorsalorTask
{
	@Inject
	protected DrinkBoostTask(SquireDorsalor dorsalor, SquireDorsalorConfig config, DorsalorEventListener eventListener, Client client)
	{
		super(dorsalor, config, eventListener, client);
	}

	@Override
	public boolean executeTask()
	{
		return Combat.drinkBoostingPotion(50);
	}
}
