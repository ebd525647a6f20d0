package androidx.work;

/**
 * Stand-in for androidx.work's ExistingPeriodicWorkPolicy: KEEP leaves work already scheduled
 * under the same name alone.
 */
public enum ExistingPeriodicWorkPolicy {
    KEEP
}
