/*
 * Static pass-through helpers: the collection builders describe a one-row or one-column grid to
 * accessibility services, and the other methods each forward one call to View,
 * WindowInsets.Builder or ActivityManager with fixed arguments.
 */
package app.compat;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public abstract class AccessibilityHelper {
    /**
     * Places an item in row 0 at the given column, each span 1, matching the single row declared
     * by createCollectionInfoColumns.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo createColumnItemInfo(int columnIndex, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, columnIndex, 1, heading);
    }

    public static AccessibilityNodeInfo.CollectionInfo createCollectionInfoRows(int rowCount) {
        return new AccessibilityNodeInfo.CollectionInfo(rowCount, 1, false);
    }

    /**
     * Mirror of createColumnItemInfo for a single-column list: the given row, always column 0.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo createRowItemInfo(int rowIndex, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, 1, 0, 1, heading);
    }

    /**
     * A null package, pid 0 and max 0 ask for the caller's own exit records for every process,
     * with no limit on the count.
     */
    public static List getHistoricalExitReasons(ActivityManager manager) {
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void clearWindowInsetsAnimationCallback(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void setWindowInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static AccessibilityNodeInfo.CollectionInfo createCollectionInfoColumns(int columnCount) {
        return new AccessibilityNodeInfo.CollectionInfo(1, columnCount, false);
    }
}
