/*
 * Runs the plugin's lifetime and holds the state its parts share. onStart registers the
 * DorsalorEvents listener on the event bus, resets it, adds the info box and tile overlays, and
 * seeds the kill count, banking flag and pause flag. onStop unregisters the listener and removes
 * both overlays. tasks() gives the SquirePlugin base its task classes, each placed by a CONSTANTS
 * index. Callers read and change the tiles list, the prayer set and the kill, fight, banking and
 * started values through the accessors, and the static block at the end fills CONSTANTS before the
 * constructor or onStart index it.
 */
package gg.normetro.dorsalor;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.dorsalor.overlay.SquireDorsalorBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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

import dorsalor.tasks.AttackBoss;
import dorsalor.tasks.BoneLootTask;
import dorsalor.tasks.DodgeRockfallTask;
import dorsalor.tasks.DrinkBoostTask;
import dorsalor.tasks.DrinkPrayerTask;
import dorsalor.tasks.EatFoodTask;
import dorsalor.tasks.HighAlchLoot;
import dorsalor.tasks.KillGiantRats;
import dorsalor.tasks.LootTask;
import dorsalor.tasks.PathToBoss;
import dorsalor.tasks.PrayerFlickTask;
import dorsalor.tasks.PrayerRestoreTask;
import dorsalor.tasks.DorsalorEvents;
import dorsalor.tasks.DorsalorEventListener;
import dorsalor.tasks.DorsalorData;
import dorsalor.tasks.SpecGearTask;
import dorsalor.tasks.StaminaTask;
import dorsalor.tasks.StringTables;
import dorsalor.tasks.ThrallTask;
import dorsalor.tasks.ToggleRunTask;
import dorsalor.tasks.TileOverlay;
import dorsalor.tasks.WalkToBankTask;
import dorsalor.tasks.WithdrawItems;

@PluginDescriptor(
        name = "Squire Dorsalor",
        description = "Squire Dorsalor",
        enabledByDefault = false,
        tags = { "Dorsalor", "rat", "king", "combat" }
)
public class SquireDorsalor extends SquirePlugin {

    // Shown by the overlay as its "Post kill" value; in this class only its accessors touch it.
    boolean fightStarted;
    // The constructor sets this true, because CONSTANTS[0] is the length of a one-space string,
    // which is 1.
    boolean started;

    // Seeded from CONSTANTS[1] in the constructor, then overwritten from config.bankOnStart() on
    // every start. The banking tests show it going false once a loadout is withdrawn and the bank
    // is closed.
    boolean bankEnabled;
    @Inject
    private SquireDorsalorConfig config;

    @Getter
    boolean paused;
    @Inject
    private SquireDorsalorBox overlayBox;

    // Small integer constants used as indices and initial values
    private static int[] CONSTANTS;
    @Inject
    private DorsalorEvents listener;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private TileOverlay overlay;

    int killCount;

    // This is an ArrayList, so overlapping areas add their shared points twice, and each remove
    // call drops only the first match. For example, adding one area twice and removing it once
    // leaves each of its points listed once.
    List<WorldPoint> tiles;

    public void clearTiles() {
        tiles.clear();
    }

    // Runs on each start. The listener is reset so that a restart begins from its initial state
    // rather than the last run's, and onStop undoes the registration and both overlay adds.
    @Override
    protected void onStart() {
        eventBus.register(getListener());
        getListener().resetPlugin();
        overlayManager.add(overlayBox);
        overlayManager.add(overlay);
        // Kill count and pause state both come from CONSTANTS[1], so a restart returns them to the
        // same starting values. Tiles and prayers carry over, because nothing here clears them.
        killCount = CONSTANTS[1];
        bankEnabled = config.bankOnStart();
        setPaused(CONSTANTS[1] != 0);
    }

    // Fills 20 entries from arithmetic on literals. Entries 0, 3 and 4 are sums of one-space
    // string lengths, so they equal 1, 2 and 3. tasks(), onStart and the kill counter all index
    // this table, so it must run before any of them.
    private static void initConstants() {
        (CONSTANTS = new int[20])[0] = " ".length();
        CONSTANTS[1] = (0x40 ^ 0x3c ^ (0xd8 ^ 0x96))
                & (231 + 179 - 284 + 120 ^ 191 + 158 - 217 + 64 ^ -" ".length());
        CONSTANTS[2] = 0x2e ^ 0x5c ^ (0x17 ^ 0x76);
        CONSTANTS[3] = " ".length() + " ".length();
        CONSTANTS[4] = " ".length() + " ".length() + " ".length();
        CONSTANTS[5] = 0xa9 ^ 0x8e ^ (0x13 ^ 0x30);
        CONSTANTS[6] = 0xa4 ^ 0xa1;
        CONSTANTS[7] = 0xfe ^ 0xbb ^ (0x18 ^ 0x5b);
        CONSTANTS[8] = 0x85 ^ 0x82;
        CONSTANTS[9] = 0x8d ^ 0x85;
        CONSTANTS[10] = 21 + 144 - 79 + 99 ^ 20 + 151 - 45 + 50;
        CONSTANTS[11] = 0x83 ^ 0x89;
        CONSTANTS[12] = 0x30 ^ 0x3b;
        CONSTANTS[13] = 0x23 ^ 0x2f;
        CONSTANTS[14] = 0x55 ^ 0x58;
        CONSTANTS[15] = 85 + 60 - 26 + 21 ^ 38 + 123 - 78 + 47;
        CONSTANTS[16] = 0xbb ^ 0xb4;
        CONSTANTS[17] = 183 + 64 - 62 + 1 ^ 151 + 18 - 160 + 161;
        CONSTANTS[18] = 0x2d ^ 0x3c;
        CONSTANTS[19] = 0x99 ^ 0x8b;
    }

    // Undoes onStart's registration and overlay adds; the kill count, tiles and flags are left as
    // they are.
    @Override
    protected void onStop() {
        eventBus.unregister(getListener());
        overlayManager.remove(overlayBox);
        overlayManager.remove(overlay);
    }

    // Builds an array of length CONSTANTS[2] and puts each task class at the slot named by a
    // CONSTANTS entry. The order of the result therefore follows those entries, not the order of
    // these lines, and each entry from 0 to 19 is used as a slot once.
    protected Class<?>[] tasks() {
        final Class[] tasks = new Class[CONSTANTS[2]];
        tasks[CONSTANTS[1]] = PrayerRestoreTask.class;
        tasks[CONSTANTS[0]] = WalkToBankTask.class;
        tasks[CONSTANTS[3]] = PathToBoss.class;
        tasks[CONSTANTS[4]] = WithdrawItems.class;
        tasks[CONSTANTS[5]] = PathToBoss.class;
        tasks[CONSTANTS[6]] = SpecGearTask.class;
        tasks[CONSTANTS[7]] = AttackBoss.class;
        tasks[CONSTANTS[8]] = ThrallTask.class;
        tasks[CONSTANTS[9]] = KillGiantRats.class;
        tasks[CONSTANTS[10]] = DodgeRockfallTask.class;
        tasks[CONSTANTS[11]] = PrayerFlickTask.class;
        tasks[CONSTANTS[12]] = EatFoodTask.class;
        tasks[CONSTANTS[13]] = HighAlchLoot.class;
        tasks[CONSTANTS[14]] = LootTask.class;
        tasks[CONSTANTS[15]] = BoneLootTask.class;
        tasks[CONSTANTS[16]] = StaminaTask.class;
        tasks[CONSTANTS[17]] = DrinkBoostTask.class;
        tasks[CONSTANTS[18]] = DrinkPrayerTask.class;
        tasks[CONSTANTS[19]] = ToggleRunTask.class;
        return tasks;
    }

    @Subscribe
    public void onConfigChanged(final ConfigChanged configChanged) {
    }

    // True when the client is in an instanced region, otherwise when StringTables.area holds the
    // local player; CONSTANTS[0] != 0 is true. isInsideArea makes the same test against
    // DorsalorData.area instead.
    public boolean isInArena() {
        if (isTrue(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return CONSTANTS[0] != 0;
        }
        if (isTrue(StringTables.area.contains(Players.getLocal()) ? 1 : 0)) {
            return CONSTANTS[0] != 0;
        }
        return CONSTANTS[1] != 0;
    }

    // Answers CONSTANTS[0] != 0, which is true, only for an ironman account that is not group
    // ironman; any other account gets CONSTANTS[1] != 0.
    public boolean isSoloIronman() {
        return ((isFalse(LocalPlayer.getAccountType().isIronman() ? 1 : 0) || isTrue(LocalPlayer.getAccountType().isGroupIronman() ? 1 : 0)) ? CONSTANTS[1] : CONSTANTS[0]) != 0;
    }

    // Appends each area's points in list order and keeps any copies already present.
    public void addAreas(final List<WorldArea> list) {
        final Iterator<WorldArea> iterator = list.iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final WorldArea worldArea = iterator.next();
            this.tiles.addAll(worldArea.toWorldPointList());
        }
    }

    public void addArea(final WorldArea area) {
        this.tiles.addAll(area.toWorldPointList());
    }

    // Guice provider that backs the injected config fields with ConfigManager's proxy for
    // SquireDorsalorConfig.
    @Provides
    SquireDorsalorConfig provideConfig(final ConfigManager configManager) {
        return configManager.getConfig(SquireDorsalorConfig.class);
    }

    // For each listed point, drops one occurrence from tiles if it is there; points not in tiles
    // are ignored.
    public void removeTiles(final List<WorldPoint> list) {
        list.forEach(worldPoint -> {
            if (isTrue(this.tiles.contains(worldPoint) ? 1 : 0)) {
                this.tiles.remove(worldPoint);
            }
            return;
        });
    }

    // Clears first, so the tiles become exactly the points of the given areas, including points
    // shared between areas.
    public void setAreas(final List<WorldArea> list) {
        this.tiles.clear();
        final Iterator<WorldArea> iterator = list.iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final WorldArea worldArea = iterator.next();
            this.tiles.addAll(worldArea.toWorldPointList());
        }
    }

    public void removeArea(final WorldArea worldArea) {
        worldArea.toWorldPointList().forEach(worldPoint -> {
            if (isTrue(this.tiles.contains(worldPoint) ? 1 : 0)) {
                this.tiles.remove(worldPoint);
            }
            return;
        });
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public DorsalorEvents getListener() {
        return this.listener;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    public boolean isBankEnabled() {
        return this.bankEnabled;
    }

    public void setBankEnabled(final boolean bankEnabled) {
        this.bankEnabled = bankEnabled;
    }

    // Returns the live set, not a copy, so changes a caller makes change the plugin's own state.
    public HashSet<Prayer> getPrayers() {
        return this.prayers;
    }

    public void setFightStarted(final boolean fightStarted) {
        this.fightStarted = fightStarted;
    }

    public boolean isFightStarted() {
        return this.fightStarted;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void setStarted(final boolean started) {
        this.started = started;
    }

    // Also returns the live list, so the area helpers change the same list a caller holds.
    public List<WorldPoint> getTiles() {
        return this.tiles;
    }

    public void addTiles(final List<WorldPoint> list) {
        this.tiles.addAll(list);
    }

    // The field initializers for prayers and bankOnStart run before this body, and the static
    // block has filled CONSTANTS before any instance is built.
    public SquireDorsalor() {
        this.started = (CONSTANTS[0] != 0);
        this.tiles = new ArrayList<WorldPoint>();
        this.bankEnabled = (CONSTANTS[1] != 0);
    }

    public void setKillCount(final int killCount) {
        this.killCount = killCount;
    }

    public int getKillCount() {
        return this.killCount;
    }

    // Adds CONSTANTS[0], which is 1.
    public void incrementKillCount() {
        this.killCount += CONSTANTS[0];
    }

    @Inject
    private EventBus eventBus;

    private final HashSet<Prayer> prayers = new HashSet<Prayer>();

    @Getter
    @Inject
    private DorsalorEventListener eventHandler;

    @Setter
    @Getter
    boolean bankOnStart = false, fighting;
    @Setter
    @Getter
    boolean tracking;

    public boolean isInsideArea() {
        if (Static.getClient().isInInstancedRegion()) {
            return true;
        }

        return DorsalorData.area.contains(Players.getLocal());
    }

    // Counts group ironman accounts too, unlike isSoloIronman.
    public boolean isIronman() {
        return LocalPlayer.getAccountType().isIronman() || LocalPlayer.getAccountType().isGroupIronman();
    }

    static {
        // Placed last, but it runs at class initialization, before the first instance is
        // constructed, so the constructor can index CONSTANTS.
        initConstants();
    }
}
