/*
 * Carries one tick to the UI thread and calls the task's onTick there, swallowing any exception so
 * one failing tick does not end the app.
 */
package tk.dormerex.util;

class TickRunnable implements Runnable {
    final PeriodicTask task;

    TickRunnable(PeriodicTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.onTick();
        } catch (Exception ex) {
            // ignored
        }
    }
}
