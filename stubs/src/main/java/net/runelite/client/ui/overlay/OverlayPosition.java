// Stand-in for the game client's API: where an overlay is placed.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    DYNAMIC, BOTTOM_LEFT
}
