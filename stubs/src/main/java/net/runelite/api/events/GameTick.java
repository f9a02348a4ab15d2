// Stand-in for the game client's API: posted once every game tick.
package net.runelite.api.events;

public class GameTick {
}
