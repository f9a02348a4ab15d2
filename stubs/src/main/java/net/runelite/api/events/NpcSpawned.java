// Stand-in for the game client's API: an NPC appeared.
package net.runelite.api.events;

import lombok.Getter;

import net.runelite.api.NPC;

@Getter
public class NpcSpawned {
    private final NPC npc;

    public NpcSpawned(NPC npc) {
        this.npc = npc;
    }
}
