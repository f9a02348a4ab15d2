// Stand-in for the game client's API: the spells the plug-in casts; one can be cast at its magic level.
package net.unethicalite.api.magic;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class SpellBook {
    public interface Spell {
        int getLevel();

        default boolean canCast() {
            return Skills.getBoostedLevel(Skill.MAGIC) >= getLevel();
        }
    }

    public enum Standard implements Spell {
        HIGH_LEVEL_ALCHEMY(55);

        private final int level;

        Standard(int level) {
            this.level = level;
        }

        @Override
        public int getLevel() {
            return level;
        }
    }

    public enum Necromancy implements Spell {
        RESURRECT_GREATER_GHOST(93);

        private final int level;

        Necromancy(int level) {
            this.level = level;
        }

        @Override
        public int getLevel() {
            return level;
        }
    }
}
