package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for androidx.work's WorkManager: unique periodic work runs on a background thread at
 * once and then every interval, each run on a new worker made from the request's class. One
 * instance serves each application, as the real one serves its process.
 */
public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ScheduledFuture<?>> uniqueWork = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new WorkManager(applicationContext);
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        // KEEP, the only policy here, leaves work already scheduled under this name alone.
        if (uniqueWork.containsKey(uniqueWorkName)) {
            return;
        }
        // The policy is ignored and the first run starts at once; real WorkManager honors REPLACE
        // too and keeps work across restarts.
        uniqueWork.put(uniqueWorkName, executor.scheduleAtFixedRate(() -> run(request), 0, request.intervalMillis, TimeUnit.MILLISECONDS));
    }

    private void run(PeriodicWorkRequest request) {
        try {
            Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(context, new WorkerParameters());
            // A retry result is only logged; real WorkManager reruns the work after a backoff.
            Worker.Result result = worker.doWork();
            Log.i("WM-WorkerWrapper", "Worker result " + result + " for " + request.workerClass.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + request.workerClass, e);
        }
    }
}
