/*
 * Static single-call wrappers that fill in a recents-screen task description and configure JobInfo
 * builders and ImageDecoder instances for callers.
 */
package app.compat;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;

public abstract class TaskJobHelper {
    public static ActivityManager.TaskDescription createTaskDescription(String label, int primaryColor) {
        // Icon resource 0 gives the description no icon, only the label and primary colour.
        return new ActivityManager.TaskDescription(label, 0, primaryColor);
    }

    public static void markJobImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setJobRequiredNetwork(JobInfo.Builder builder, NetworkRequest request) {
        builder.setRequiredNetwork(request);
    }

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
