package dev.fluttercommunity.workmanager;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for the workmanager plugin's BackgroundWorker: it only holds the completer of its work's
 * future, which RefreshWidgetHandler hands to it.
 */
public class BackgroundWorker {
    /**
     * No worker behavior exists here; the plugin's class is a ListenableWorker.
     */
    public CallbackToFutureAdapter.Completer completer;
}
