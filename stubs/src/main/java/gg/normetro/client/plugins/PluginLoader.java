// Stand-in for the game client's plug-in loading: builds the plug-in's injector around the world's client,
// with the plug-in's own @Provides, then starts and stops the plug-in.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class PluginLoader {
    @Getter
    private final Injector injector;
    private final SquirePlugin plugin;

    public PluginLoader(Client client, SquirePlugin plugin) {
        Static.setClient(client);
        this.plugin = plugin;
        this.injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).in(Scopes.SINGLETON);
            binder.bind(ConfigManager.class).in(Scopes.SINGLETON);
            binder.bind(OverlayManager.class).in(Scopes.SINGLETON);
            bindPlugin(binder, plugin);
            binder.install(plugin);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends SquirePlugin> void bindPlugin(Binder binder, T plugin) {
        binder.bind((Class<T>) plugin.getClass()).toInstance(plugin);
    }

    public void start() {
        plugin.start();
    }

    public void stop() {
        plugin.stop();
    }
}
