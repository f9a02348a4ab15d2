// Stand-in for the game client's API: the menu actions the plug-in uses.
package net.runelite.api;

import lombok.Getter;

public enum MenuAction {
    WIDGET_TARGET_ON_WIDGET(58);

    @Getter
    private final int id;

    MenuAction(int id) {
        this.id = id;
    }
}
