// Stand-in for the game client's plug-in framework: a setting that names one of the saved loadouts or setups.
package gg.normetro.client.plugins.config;

import lombok.Getter;

import net.unethicalite.client.Static;

public class Selection {
    @Getter
    private final String selected;

    public Selection(String selected) {
        this.selected = selected;
    }

    // The saved loadout or setup of the chosen name, or null when none of that type is saved under it.
    public <T> T selected(Class<T> type) {
        Object saved = Static.getClient().saved.get(selected);
        return type.isInstance(saved) ? type.cast(saved) : null;
    }
}
