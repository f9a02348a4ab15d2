// Stand-in for the game client's plug-in framework: a plug-in made of tasks, and the Guice module of its @Provides.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module {
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Getter
    private final TaskManager manager = new TaskManager();
    @Getter
    private Instant started;
    @Getter
    @Setter
    private boolean paintDisabled;

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void configure(Binder binder) {
    }

    void start() {
        started = Instant.now();
        List<Task> list = new ArrayList<>();
        for (Class<?> type : tasks()) {
            list.add((Task) injector.getInstance(type));
        }
        manager.setTasks(list);
        eventBus.register(this);
        eventBus.register(manager);
        onStart();
    }

    void stop() {
        eventBus.unregister(manager);
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop() {
        stop();
    }
}
