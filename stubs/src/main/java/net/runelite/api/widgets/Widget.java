// Stand-in for the game client's API: an interface widget.
package net.runelite.api.widgets;

public class Widget {
}
