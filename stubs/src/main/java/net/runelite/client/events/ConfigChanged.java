// Stand-in for the game client's API: a setting changed.
package net.runelite.client.events;

public class ConfigChanged {
}
