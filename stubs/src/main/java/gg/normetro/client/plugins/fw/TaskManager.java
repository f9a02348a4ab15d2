// Stand-in for the game client's plug-in framework: runs a plug-in's tasks on each game tick.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

import gg.normetro.client.util.Log;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    // the name of the last task that acted
    @Getter
    private String currentTask;
    private int idleTicks;

    public void setTasks(List<Task> list) {
        tasks.clear();
        tasks.addAll(list);
        tasks.forEach(task -> task.setManager(this));
        tasks.sort(Comparator.comparingInt((Task task) -> desc(task).priority()).reversed());
    }

    void sleep(int ticks) {
        idleTicks = ticks;
    }

    // Highest priority first; a blocking task that acts ends the tick, a task that throws is logged.
    @Subscribe
    public void onGameTick(GameTick tick) {
        if (idleTicks > 0) {
            idleTicks--;
            return;
        }
        for (Task task : tasks) {
            TaskDesc desc = desc(task);
            try {
                if (task.run()) {
                    currentTask = desc.name();
                    if (desc.blocking()) {
                        return;
                    }
                }
            } catch (RuntimeException e) {
                Log.error(desc.name() + " failed: " + e);
            }
        }
    }

    private static TaskDesc desc(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
