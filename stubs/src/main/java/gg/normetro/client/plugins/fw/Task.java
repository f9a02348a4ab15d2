// Stand-in for the game client's plug-in framework: one step a plug-in tries on each game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    private TaskManager manager;

    // True when the task acted.
    public abstract boolean run();

    // Idles the task loop for the given number of ticks.
    protected void sleep(int ticks) {
        manager.sleep(ticks);
    }

    void setManager(TaskManager manager) {
        this.manager = manager;
    }
}
