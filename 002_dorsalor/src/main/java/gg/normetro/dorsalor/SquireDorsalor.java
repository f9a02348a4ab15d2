package gg.normetro.dorsalor;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.dorsalor.overlay.SquireDorsalorBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.account.LocalPlayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

import dorsalor.tasks.DorsalorEventListener;
import dorsalor.tasks.DorsalorData;
import dorsalor.tasks.TileOverlay;
import dorsalor.tasks.RunToggleTask;
import dorsalor.tasks.PrayerSetupTask;
import dorsalor.tasks.SetupTask;
import dorsalor.tasks.ApproachTask;
import dorsalor.tasks.PathToBossTask;
import dorsalor.tasks.WithdrawItemsTask;
import dorsalor.tasks.AttackBossTask;
import dorsalor.tasks.DodgeRockfallTask;
import dorsalor.tasks.DrinkBoostTask;
import dorsalor.tasks.PrayerDrinkTask;
import dorsalor.tasks.FoodEatTask;
import dorsalor.tasks.SpecGearTask;
import dorsalor.tasks.HighAlchTask;
import dorsalor.tasks.GiantRatTask;
import dorsalor.tasks.BoneLooting;
import dorsalor.tasks.Looting;
import dorsalor.tasks.PrayerFlickTask;
import dorsalor.tasks.ThrallResurrectTask;

@PluginDescriptor(
        name = "Squire Dorsalor",
        description = "Squire Dorsalor",
        enabledByDefault = false,
        tags = {"Dorsalor", "rat", "king", "combat"}
)
public class SquireDorsalor extends SquirePlugin {
    @Getter
    private final HashSet<Prayer> prayers = new HashSet<>();
    @Getter
    @Inject
    private DorsalorEventListener eventHandler;

    @Inject
    private TileOverlay infoOverlay;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private SquireDorsalorBox box;

    @Inject
    private SquireDorsalorConfig config;

    @Inject
    private EventBus eventBus;

    @Setter
    @Getter
    boolean bankOnStart = false, fighting;
    @Setter
    @Getter
    boolean tracking;
    @Getter
    int killCount;

    @Getter
    List<WorldPoint> tiles = new ArrayList<>();
    @Getter
    boolean bankEnabled = true;

    public void addTiles(List<WorldPoint> tiles) {
        this.tiles.addAll(tiles);
    }

    public boolean isInsideArea() {
        if (Static.getClient().isInInstancedRegion()) {
            return true;
        }

        return DorsalorData.area.contains(Players.getLocal());
    }

    @Override
    protected void onStart() {
        eventBus.register(eventHandler);
        eventHandler.reset();
        overlayManager.add(box);
        overlayManager.add(infoOverlay);
        killCount = 0;
        bankOnStart = config.bankOnStart();
        setTracking(false);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(eventHandler);
        overlayManager.remove(box);
        overlayManager.remove(infoOverlay);
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]{
                SetupTask.class,
                ApproachTask.class,
                PathToBossTask.class,
                WithdrawItemsTask.class,
                PathToBossTask.class,
                SpecGearTask.class,
                AttackBossTask.class,
                ThrallResurrectTask.class,
                GiantRatTask.class,
                DodgeRockfallTask.class,
                PrayerFlickTask.class,
                FoodEatTask.class,
                HighAlchTask.class,
                Looting.class,
                BoneLooting.class,
                PrayerSetupTask.class,
                DrinkBoostTask.class,
                PrayerDrinkTask.class,
                RunToggleTask.class
        };
    }

    public boolean isIronman2() {
        return LocalPlayer.getAccountType().isIronman() || LocalPlayer.getAccountType().isGroupIronman();
    }

    public void addArea(WorldArea area) {
        tiles.addAll(area.toWorldPointList());
    }

    public void removeArea(WorldArea area) {
        area.toWorldPointList().forEach(tile -> {
            if (tiles.contains(tile)) {
                tiles.remove(tile);
            }
        });
    }

    public void setAreas(List<WorldArea> areas) {
        tiles.clear();
        for (WorldArea area : areas) {
            tiles.addAll(area.toWorldPointList());
        }
    }

    public void addAreas(List<WorldArea> areas) {
        for (WorldArea area : areas) {
            tiles.addAll(area.toWorldPointList());
        }
    }

    public void clearTiles() {
        tiles.clear();
    }

    public void removeTiles(List<WorldPoint> tiles) {
        tiles.forEach(tile -> {
            if (this.tiles.contains(tile)) {
                this.tiles.remove(tile);
            }
        });
    }

    public void incrementKillCount() {
        killCount += 1;
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged event) {

    }

    public void setKillCount(int killCount) {
        this.killCount = killCount;
    }

    public void setBankEnabled(boolean enabled) {
        bankEnabled = enabled;
    }

    @Provides
    SquireDorsalorConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireDorsalorConfig.class);
    }
}
