package androidx.work;

import android.content.Context;

/**
 * Stand-in for androidx.work's Worker: synchronous work that WorkManager runs off the main thread.
 */
public abstract class Worker {
    private final Context applicationContext;

    public Worker(Context context, WorkerParameters workerParams) {
        this.applicationContext = context.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public abstract Result doWork();

    /** The outcome of one run of the work. */
    public enum Result {
        /**
         * Only success and retry exist here; the real Result also offers failure.
         */
        SUCCESS, RETRY;

        public static Result success() {
            return SUCCESS;
        }

        public static Result retry() {
            return RETRY;
        }
    }
}
