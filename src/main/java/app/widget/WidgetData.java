/*
 * Immutable snapshot of everything the widget shows: the reading strings, the history series, the
 * resolved theme and the four display flags. loadWidgetData builds it with defaults already
 * applied, and bindViews and bindGraph only read it. Equality, hash and string form cover all
 * twelve fields in declaration order.
 */
package app.widget;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WidgetData {
    public final String glucoseValue;
    public final String glucoseTrend;
    public final String glucoseTime;
    public final String glucoseStatus;
    /**
     * Holds Float values; loadWidgetData only adds positive readings, and bindGraph reads them as
     * Numbers.
     */
    public final ArrayList history;
    /**
     * Kept apart from theme because bindViews picks the background drawable by this name, while
     * theme may be the lavender fallback for an unknown name.
     */
    public final String themeName;
    public final ThemeColors theme;
    public final boolean showTrend;
    public final boolean showTimestamp;
    public final boolean showStatus;
    public final boolean showGraph;
    public final String unit;

    public WidgetData(String glucoseValue, String glucoseTrend, String glucoseTime, String glucoseStatus, ArrayList history, String themeName, ThemeColors theme, boolean showTrend, boolean showTimestamp, boolean showStatus, boolean showGraph, String unit) {
        // Only themeName and unit are null-checked here, but equals and hashCode dereference the
        // other strings, history and theme as well, so those must be non-null too.
        Intrinsics.checkNotNullParameter(themeName, "themeName");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.glucoseValue = glucoseValue;
        this.glucoseTrend = glucoseTrend;
        this.glucoseTime = glucoseTime;
        this.glucoseStatus = glucoseStatus;
        this.history = history;
        this.themeName = themeName;
        this.theme = theme;
        this.showTrend = showTrend;
        this.showTimestamp = showTimestamp;
        this.showStatus = showStatus;
        this.showGraph = showGraph;
        this.unit = unit;
    }

    /**
     * history is compared element by element through ArrayList.equals, so two snapshots with the
     * same readings in the same order match even when their lists are different objects.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WidgetData) {
                WidgetData widgetData = (WidgetData) obj;
                if (this.glucoseValue.equals(widgetData.glucoseValue) && this.glucoseTrend.equals(widgetData.glucoseTrend) && this.glucoseTime.equals(widgetData.glucoseTime) && this.glucoseStatus.equals(widgetData.glucoseStatus) && this.history.equals(widgetData.history) && Intrinsics.areEqual(this.themeName, widgetData.themeName) && this.theme.equals(widgetData.theme) && this.showTrend == widgetData.showTrend && this.showTimestamp == widgetData.showTimestamp && this.showStatus == widgetData.showStatus && this.showGraph == widgetData.showGraph && Intrinsics.areEqual(this.unit, widgetData.unit)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.unit.hashCode() + ((Boolean.hashCode(this.showGraph) + ((Boolean.hashCode(this.showStatus) + ((Boolean.hashCode(this.showTimestamp) + ((Boolean.hashCode(this.showTrend) + ((this.theme.hashCode() + ((this.themeName.hashCode() + ((this.history.hashCode() + ((this.glucoseStatus.hashCode() + ((this.glucoseTime.hashCode() + ((this.glucoseTrend.hashCode() + (this.glucoseValue.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "WidgetData(glucoseValue=" + this.glucoseValue + ", glucoseTrend=" + this.glucoseTrend + ", glucoseTime=" + this.glucoseTime + ", glucoseStatus=" + this.glucoseStatus + ", history=" + this.history + ", themeName=" + this.themeName + ", theme=" + this.theme + ", showTrend=" + this.showTrend + ", showTimestamp=" + this.showTimestamp + ", showStatus=" + this.showStatus + ", showGraph=" + this.showGraph + ", unit=" + this.unit + ")";
    }
}
