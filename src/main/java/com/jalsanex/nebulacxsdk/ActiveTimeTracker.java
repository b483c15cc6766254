/*
 * Measures the app's foreground and background time from activity pause and resume callbacks, and
 * runs Runnables once a requested amount of active or paused time has passed. schedule posts
 * active-time tasks on a main-looper Handler right away and records every task with its delay in a
 * per-TimerType map. Each pause cancels pending posts and updates or drops those entries. Each
 * resume fires paused-time tasks that are due and reposts the remaining active-time tasks. The
 * ALL_ types add up across pause/resume cycles, while ACTIVE_TIME and PAUSED_TIME count only one
 * unbroken stretch; init must run before schedule because it creates the Handler and the map.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ActiveTimeTracker {

    /**
     * Bound to the main looper, so scheduled Runnables run on the same thread that delivers
     * activity lifecycle callbacks.
     */
    private Handler handler;
    private Context context;

    public enum TimerType{
        ALL_ACTIVE_TIME,
        ALL_PAUSED_TIME,
        ACTIVE_TIME,
        PAUSED_TIME
    }

    /**
     * Per timer type, each Runnable maps to a delay in milliseconds; for the ALL_ types the value
     * shrinks as time is used up, while for ACTIVE_TIME and PAUSED_TIME it keeps the full delay.
     */
    private ConcurrentHashMap<TimerType, ConcurrentHashMap<Runnable, Long>> scheduledTasks;

    private long resumedAt=0;
    private long pausedAt=0;
    private long lastActiveDuration=0;
    private long lastPausedDuration=0;
    private long totalActiveTime=0;
    private long totalPausedTime=0;

    private static ActiveTimeTracker instance;
    private boolean callbacksRegistered;

    public static synchronized ActiveTimeTracker getInstance() {
        if (instance == null) {
            instance = new ActiveTimeTracker();
        }
        return instance;
    }

    public void init(Application application) {
        if (application != null) {
            context = application.getApplicationContext();
        }
        resumedAt = System.currentTimeMillis();
        handler = new Handler(Looper.getMainLooper());
        scheduledTasks = new ConcurrentHashMap<>();

        // A re-init calls init again; the callbacks are registered once, so time is not counted twice.
        if (callbacksRegistered) {
            return;
        }
        callbacksRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                long newResumedAt = System.currentTimeMillis();
                // pausedAt is still 0 before the first pause, so the first resume after init is
                // skipped; init already set resumedAt and there is no background stretch to
                // measure.
                if (pausedAt > 0) {
                    this.onActivityResumed(newResumedAt);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                long nowPaused = System.currentTimeMillis();
                this.onActivityPaused(nowPaused);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            // Closes the active stretch that began at resumedAt; for example, resumed at 0 ms and
            // paused at 40000 ms gives activeDuration 40000.
            private void onActivityPaused(long nowPaused) {
                pausedAt = nowPaused;
                long activeDuration = nowPaused - resumedAt;
                lastActiveDuration = activeDuration;
                totalActiveTime += activeDuration;

                // process scheduled tasks
                ConcurrentHashMap<Runnable, Long> tasks = scheduledTasks.get(TimerType.ALL_ACTIVE_TIME);
                if(tasks!=null){
                    for(Map.Entry<Runnable, Long> taskDelay : tasks.entrySet()){
                        Long delay = taskDelay.getValue();
                        // Every pending post is cancelled on pause, so active-time tasks cannot
                        // fire in the background; entries kept in the map are reposted by
                        // runPending on the next resume.
                        handler.removeCallbacks(taskDelay.getKey());
                        // The remainder carries over: a stored 70000 ms against a 40000 ms stretch
                        // leaves 30000 ms, while a value at or below the stretch was already due
                        // in it and is dropped.
                        if(delay>activeDuration){
                            taskDelay.setValue(delay-activeDuration);
                        } else {
                            tasks.remove(taskDelay.getKey());
                        }
                    }
                }
                tasks = scheduledTasks.get(TimerType.ACTIVE_TIME);
                if(tasks!=null){
                    for(Map.Entry<Runnable, Long> taskDelay : tasks.entrySet()){
                        Long delay = taskDelay.getValue();
                        handler.removeCallbacks(taskDelay.getKey());
                        // An unmet ACTIVE_TIME entry keeps its full delay, so its count restarts
                        // from zero on the next resume; removing entries while iterating is
                        // permitted on ConcurrentHashMap.
                        if(delay<=activeDuration) tasks.remove(taskDelay.getKey());
                    }
                }
            }

            private void onActivityResumed(long newResumedAt) {
                resumedAt = newResumedAt;
                long pausedDuration = newResumedAt - pausedAt;
                lastPausedDuration = pausedDuration;
                totalPausedTime += pausedDuration;

                // process scheduled tasks
                ConcurrentHashMap<Runnable, Long> tasks = scheduledTasks.get(TimerType.PAUSED_TIME);
                if (tasks != null) {
                    for (Map.Entry<Runnable, Long> taskDelay : tasks.entrySet()) {
                        Long delay = taskDelay.getValue();
                        // PAUSED_TIME fires only if this single background stretch reached the
                        // delay; a shorter stretch leaves the entry unchanged for the next pause.
                        if (delay <= pausedDuration){
                            handler.post(taskDelay.getKey());
                            tasks.remove(taskDelay.getKey());
                        }
                    }
                }
                tasks = scheduledTasks.get(TimerType.ALL_PAUSED_TIME);
                if(tasks!=null){
                    for(Map.Entry<Runnable, Long> taskDelay : tasks.entrySet()){
                        Long delay = taskDelay.getValue();
                        // ALL_PAUSED_TIME uses up the stretch: with 30000 ms stored and a 10000 ms
                        // pause, 20000 ms remain.
                        if(delay<=pausedDuration) {
                            Runnable task = taskDelay.getKey();
                            tasks.remove(task);
                            handler.post(task);
                        } else {
                            taskDelay.setValue(delay-pausedDuration);
                        }
                    }
                }
                runPending(TimerType.ACTIVE_TIME);
                runPending(TimerType.ALL_ACTIVE_TIME);
            }
        });
    }

    /**
     * Converts seconds to milliseconds; active-time types start counting at once through
     * postDelayed, while paused-time types are only recorded and checked on the next resume.
     * Scheduling one Runnable twice under a type keeps a single map entry with the latest value.
     */
    public void schedule(long delaySeconds, TimerType type, Runnable runnable){
        long delay = delaySeconds * 1000;
        if(type==TimerType.ACTIVE_TIME) handler.postDelayed(runnable, delay);
        if(type==TimerType.ALL_ACTIVE_TIME) handler.postDelayed(runnable, delay);
        scheduledTasks.putIfAbsent(type, new ConcurrentHashMap<Runnable, Long>());
        // ALL_ACTIVE_TIME stores its delay counted from the current resume, as pause measures from it.
        long stored = (type == TimerType.ALL_ACTIVE_TIME && pausedAt <= resumedAt)
                ? delay + (System.currentTimeMillis() - resumedAt) : delay;
        // Example: resumed at 0 ms and scheduled for 60 s at 10000 ms, the entry stores 70000, so
        // a pause at 40000 ms leaves 30000 ms, which is the time still owed.
        scheduledTasks.get(type).put(runnable, stored);
    }

    /**
     * Posts every recorded task of the type with its stored delay; this is how unmet active-time
     * tasks restart after each resume.
     */
    private void runPending(TimerType type){
        ConcurrentHashMap<Runnable, Long> tasks = scheduledTasks.get(type);
        if (tasks != null) {
            for (Map.Entry<Runnable, Long> taskDelay : tasks.entrySet()) {
                handler.postDelayed(taskDelay.getKey(), taskDelay.getValue());
            }
        }
    }

}
