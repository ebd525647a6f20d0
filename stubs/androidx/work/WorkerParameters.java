package androidx.work;

/**
 * Stand-in for androidx.work's WorkerParameters: the worker here takes no parameters from it.
 */
public final class WorkerParameters {
}
