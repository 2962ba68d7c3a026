/*
 * Runs onTick on the activity's UI thread at a fixed interval. start creates a new background
 * thread that posts a TickRunnable and then sleeps; stop interrupts that thread, so stop needs
 * start to have run first.
 */
package tk.dormerex.util;

import android.app.Activity;

public abstract class PeriodicTask implements Runnable {

    private Activity activity;
    private long intervalMillis;
    private Thread thread;

    public PeriodicTask(Activity activity, long intervalMillis) {
        this.activity = activity;
        this.intervalMillis = intervalMillis;
    }

    public abstract void onTick();

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        thread.interrupt();
    }

    @Override
    public void run() {
        // An interrupt during sleep throws, and the catch below restores the flag, so the loop
        // sees it and ends; any other exception is ignored and ticking continues.
        while(!Thread.currentThread().isInterrupted()) {
            try {
                activity.runOnUiThread(new TickRunnable(this));
                Thread.sleep(intervalMillis);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (Exception ex) {
                // ignored, keep ticking
            }
        }
    }

    
}
