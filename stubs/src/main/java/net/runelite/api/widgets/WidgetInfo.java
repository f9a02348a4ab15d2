// Stand-in for the game client's API: the widgets the plug-in uses.
package net.runelite.api.widgets;

import lombok.Getter;

public enum WidgetInfo {
    INVENTORY(149 << 16);

    @Getter
    private final int id;

    WidgetInfo(int id) {
        this.id = id;
    }
}
