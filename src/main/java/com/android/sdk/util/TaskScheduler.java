/*
 * Runs a ScheduledAction after a delay through AppInfo.postDelayed. schedule records the action as
 * pendingTask and hands it this scheduler, which run then passes to execute.
 */
package com.android.sdk.util;

import com.android.util.AppInfo;

public class TaskScheduler {

    public static abstract class ScheduledAction implements Runnable {
        TaskScheduler scheduler;
        @Override
        public void run() {
            execute(scheduler);
        }

        public abstract void execute(TaskScheduler scheduler);
    }

    private Runnable pendingTask;

    public TaskScheduler() {
    }

    public void schedule(int delayMillis, ScheduledAction task) {
        pendingTask = task;
        // The action must know its scheduler before it is posted, since run reads it.
        task.scheduler = this;
        AppInfo.postDelayed(task, delayMillis);
    }
}
