// Stand-in for the game client's API: the skills the plug-in and the stand-ins read.
package net.runelite.api;

public enum Skill {
    HITPOINTS, STRENGTH, PRAYER, MAGIC
}
