// Stand-in for the game client's API: the one place that holds the game world's state, set directly by the
// example and by tests, and the action log that every game action the plug-in takes is written to.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.account.AccountType;

public class Client {
    public static final int SCENE_SIZE = 104;

    public Player localPlayer;
    public boolean instanced;
    public AccountType accountType = AccountType.NORMAL;
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<TileItem> groundItems = new ArrayList<>();
    public final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    public final List<Projectile> projectiles = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    public final List<Item> bank = new ArrayList<>();
    // saved bank loadouts and equipment setups, by name
    public final Map<String, Object> saved = new HashMap<>();
    // real and boosted skill levels; a level not set is 99, a boosted level not set is the real one
    public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, Map<Integer, Integer>> enums = new HashMap<>();
    public final Set<WorldPoint> blockedTiles = new HashSet<>();
    public final List<String> dialogOptions = new ArrayList<>();
    public int runEnergy = 100;
    public boolean runEnabled;
    public boolean staminaBoosted;
    public int specEnergy = 100;
    public boolean specEnabled;
    public final List<String> actions = new ArrayList<>();

    public void log(String action) {
        actions.add(action);
    }

    public Player getLocalPlayer() {
        return localPlayer;
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public List<GraphicsObject> getGraphicsObjects() {
        return graphicsObjects;
    }

    public int getVarbitValue(int id) {
        return varbits.getOrDefault(id, 0);
    }

    public EnumComposition getEnum(int id) {
        return new EnumComposition(enums.getOrDefault(id, Map.of()));
    }

    // The scene is loaded around the local player, aligned to 8-tile chunks.
    public int getBaseX() {
        return localPlayer == null ? 0 : ((localPlayer.getWorldLocation().getX() >> 3) - 6) << 3;
    }

    public int getBaseY() {
        return localPlayer == null ? 0 : ((localPlayer.getWorldLocation().getY() >> 3) - 6) << 3;
    }

    public int getPlane() {
        return localPlayer == null ? 0 : localPlayer.getWorldLocation().getPlane();
    }

    public int[] getMapRegions() {
        Set<Integer> regions = new LinkedHashSet<>();
        for (int x = getBaseX() >> 6; x <= (getBaseX() + SCENE_SIZE - 1) >> 6; x++) {
            for (int y = getBaseY() >> 6; y <= (getBaseY() + SCENE_SIZE - 1) >> 6; y++) {
                regions.add(x << 8 | y);
            }
        }
        return regions.stream().mapToInt(Integer::intValue).toArray();
    }
}
