/*
 * Turns stored glucose readings and widget settings into a home-screen widget's RemoteViews.
 * loadWidgetData reads shared preferences and a JSON config into a WidgetData, falling back to
 * defaults for anything missing or unparsable. bindViews then applies the theme background, a
 * drawn badge bitmap, text colours, values and visibility flags, and bindGraph draws the reading
 * history as a smoothed line bitmap or hides the graph view. The themes map is the shared lookup
 * from theme name to colours, and the two bind methods read only the WidgetData they are given.
 */
package app.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GlucoseWidgetRenderer {
    /**
     * Six named palettes in which the first two colours of each entry are equal; accent drives the
     * badge, the trend text and the graph, and chipText colours a status that is neither High nor
     * Low.
     */
    public static final Map<String, ThemeColors> themes;

    static {
        Pair[] pairs = new Pair[6];
        ThemeColors lavender = new ThemeColors(Color.parseColor("#F5F0FF"), Color.parseColor("#F5F0FF"), Color.parseColor("#B8A8D4"), Color.parseColor("#2D2040"), Color.parseColor("#8A7BA8"), Color.parseColor("#4A7C28"));
        pairs[0] = new Pair("lavender", lavender);
        ThemeColors midnight = new ThemeColors(Color.parseColor("#1A2340"), Color.parseColor("#1A2340"), Color.parseColor("#6C63FF"), Color.parseColor("#EAEAFF"), Color.parseColor("#8888AA"), Color.parseColor("#5AE060"));
        pairs[1] = new Pair("midnight", midnight);
        ThemeColors ocean = new ThemeColors(Color.parseColor("#F0F7FF"), Color.parseColor("#F0F7FF"), Color.parseColor("#42A5F5"), Color.parseColor("#0D253F"), Color.parseColor("#6E8BA0"), Color.parseColor("#2E8B57"));
        pairs[2] = new Pair("ocean", ocean);
        ThemeColors sunset = new ThemeColors(Color.parseColor("#FFF9F0"), Color.parseColor("#FFF9F0"), Color.parseColor("#FF7043"), Color.parseColor("#3E2723"), Color.parseColor("#8D6E63"), Color.parseColor("#388E3C"));
        pairs[3] = new Pair("sunset", sunset);
        ThemeColors forest = new ThemeColors(Color.parseColor("#F1F8F2"), Color.parseColor("#F1F8F2"), Color.parseColor("#66BB6A"), Color.parseColor("#1B3A1F"), Color.parseColor("#6B8E70"), Color.parseColor("#2E7D32"));
        pairs[4] = new Pair("forest", forest);
        ThemeColors rose = new ThemeColors(Color.parseColor("#FFF0F3"), Color.parseColor("#FFF0F3"), Color.parseColor("#EC407A"), Color.parseColor("#3E1A27"), Color.parseColor("#9C6B7E"), Color.parseColor("#0288D1"));
        pairs[5] = new Pair("rose", rose);
        themes = MapsKt.mapOf(pairs);
    }

    /**
     * Reads only widgetData and the display density; every drawing size below is in dp and is
     * scaled by density.
     */
    public static void bindViews(Context context, RemoteViews remoteViews, WidgetData widgetData) {
        float density = context.getResources().getDisplayMetrics().density;
        // This default is used for "lavender" and for any name without a case below, which lines
        // up with the lavender colours that loadWidgetData substitutes for unknown names.
        int backgroundRes = 2131165301;
        String themeName = widgetData.themeName;
        Intrinsics.checkNotNullParameter(themeName, "themeName");
        switch (themeName) {
            case "ocean":
                backgroundRes = 2131165304;
                break;
            case "sunset":
                backgroundRes = 2131165306;
                break;
            case "forest":
                backgroundRes = 2131165302;
                break;
            case "midnight":
                backgroundRes = 2131165303;
                break;
            case "rose":
                backgroundRes = 2131165305;
                break;
        }
        // The same view also receives the launch click at the end of this method.
        remoteViews.setInt(2131230962, "setBackgroundResource", backgroundRes);
        ThemeColors themeColors = widgetData.theme;
        int subColor = themeColors.sub;
        // A 22 dp square truncated to whole pixels: at density 2.625 this is (int) 57.75 = 57.
        int badgeSize = (int) (22 * density);
        Bitmap createBitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        float cornerRadius = density * 6.0f;
        Paint paint = new Paint(1);
        int accent = themeColors.accent;
        // Diagonal gradient from the accent colour to the same colour at 60% of its alpha; for
        // example, an opaque accent (alpha 255) fades to alpha 153 at the bottom-right corner.
        paint.setShader(new LinearGradient(0.0f, 0.0f, badgeSize, badgeSize, accent, Color.argb((int) (Color.alpha(accent) * 0.6d), Color.red(accent), Color.green(accent), Color.blue(accent)), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(0.0f, 0.0f, badgeSize, badgeSize, cornerRadius, cornerRadius, paint);
        Paint textPaint = new Paint(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(13.0f * density);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the glyph vertically, since ascent is negative and descent positive: with a 22
        // px badge, ascent -12 and descent 3, the baseline is 11 + 4.5 = 15.5.
        canvas.drawText("1", badgeSize / 2.0f, (badgeSize / 2.0f) - ((fontMetrics.ascent + fontMetrics.descent) / 2), textPaint);
        remoteViews.setImageViewBitmap(2131230791, createBitmap);
        // Errors from this and the other guarded calls are discarded, so the remaining bindings
        // still run.
        try {
            remoteViews.setTextColor(2131230792, subColor);
        } catch (Exception ignored) {
        }
        remoteViews.setTextColor(2131230832, themeColors.text);
        remoteViews.setTextColor(2131230830, themeColors.accent);
        remoteViews.setTextColor(2131230831, subColor);
        try {
            remoteViews.setTextColor(2131230939, subColor);
        } catch (Exception ignored) {
        }
        try {
            remoteViews.setTextColor(2131230829, subColor);
        } catch (Exception ignored) {
        }
        remoteViews.setTextViewText(2131230832, widgetData.glucoseValue);
        remoteViews.setTextViewText(2131230831, widgetData.unit);
        try {
            remoteViews.setTextViewText(2131230829, widgetData.glucoseTime);
        } catch (Exception ignored) {
        }
        boolean showTrend = widgetData.showTrend;
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden trend also gives up its
        // layout space.
        if (showTrend) {
            remoteViews.setTextViewText(2131230830, widgetData.glucoseTrend);
            remoteViews.setViewVisibility(2131230830, 0);
        } else {
            remoteViews.setViewVisibility(2131230830, 8);
        }
        boolean showStatus = widgetData.showStatus;
        if (showStatus) {
            String status = widgetData.glucoseStatus;
            Locale locale = Locale.ROOT;
            String upperCase = status.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            remoteViews.setTextViewText(2131230828, upperCase);
            remoteViews.setViewVisibility(2131230828, 0);
            // The colour is chosen from the raw status with case-sensitive matches, while the text
            // shown is upper-cased, so a stored "high" displays as HIGH but gets the chipText
            // colour.
            if (status.equals("High")) {
                remoteViews.setTextColor(2131230828, Color.parseColor("#F44336"));
            } else if (status.equals("Low")) {
                remoteViews.setTextColor(2131230828, Color.parseColor("#FF9800"));
            } else {
                remoteViews.setTextColor(2131230828, themeColors.chipText);
            }
        } else {
            remoteViews.setViewVisibility(2131230828, 8);
        }
        try {
            if (widgetData.showTimestamp) {
                remoteViews.setViewVisibility(2131230940, 0);
            } else {
                remoteViews.setViewVisibility(2131230940, 8);
            }
        } catch (Exception ignored) {
        }
        // With no launch intent for the package, the widget gets no click action. Otherwise
        // request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, and FLAG_IMMUTABLE stops
        // the host from changing it.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage != null) {
            remoteViews.setOnClickPendingIntent(2131230962, PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Draws a 300 x 60 dp bitmap holding a smoothed line through the history, a faded fill beneath
     * it and a dot on the latest reading.
     */
    public static void bindGraph(Context context, RemoteViews remoteViews, WidgetData widgetData) {
        float density = context.getResources().getDisplayMetrics().density;
        ArrayList history = widgetData.history;
        // At least two points are needed both for a line and for the x step below, which divides
        // by size - 1.
        if (!widgetData.showGraph || history.size() < 2) {
            remoteViews.setViewVisibility(2131230903, 8);
            return;
        }
        ThemeColors themeColors = widgetData.theme;
        int width = (int) (300 * density);
        int height = (int) (60 * density);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        // Readings are scaled between the series' own min and max, so the graph shows the shape of
        // the series rather than its absolute level.
        float min = CollectionsKt.minOrThrow((Iterable<Float>) history);
        float range = CollectionsKt.maxOrThrow((Iterable<Float>) history) - min;
        // A flat series would make (value - min) / range equal 0/0 and give NaN coordinates; with
        // range 1, every point sits on the bottom edge of the plot area.
        if (range == 0.0f) {
            range = 1.0f;
        }
        // The plot area is inset by 6 dp at top and bottom; at density 1, a height of 60 leaves a
        // plotHeight of 48.
        float padding = 6.0f * density;
        float bottom = height;
        float plotHeight = (bottom - padding) - padding;
        ArrayList points = new ArrayList(CollectionsKt.collectionSizeOrDefault(history, 10));
        int index = 0;
        for (Object obj : history) {
            int next = index + 1;
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            float value = ((Number) obj).floatValue();
            // x spreads the points evenly over the full width, and y is flipped so larger values
            // go up, using only 85% of plotHeight. Example at density 1 with [100, 120, 110]: min
            // is 100 and range 20, giving points (0, 54), (150, 13.2) and (300, 33.6).
            points.add(new PointF((float) index / (history.size() - 1) * width, padding + plotHeight - (value - min) / range * plotHeight * 0.85f));
            index = next;
        }
        Path path = new Path();
        path.moveTo(((PointF) points.get(0)).x, ((PointF) points.get(0)).y);
        int size = points.size();
        // Each segment is a cubic whose two control points sit at the horizontal midpoint, one at
        // the start height and one at the end height, so the curve is flat at every reading and
        // never overshoots vertically between neighbours.
        for (int i = 1; i < size; i++) {
            int prev = i - 1;
            float midX = (((PointF) points.get(prev)).x + ((PointF) points.get(i)).x) / 2;
            path.cubicTo(midX, ((PointF) points.get(prev)).y, midX, ((PointF) points.get(i)).y, ((PointF) points.get(i)).x, ((PointF) points.get(i)).y);
        }
        // The fill copies the line, then runs down to the bottom-right and bottom-left corners and
        // closes back to the first point.
        Path fillPath = new Path(path);
        fillPath.lineTo(width, bottom);
        fillPath.lineTo(0.0f, bottom);
        fillPath.close();
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        // Vertical fade from the accent colour at alpha 25 at the top to fully transparent at the
        // bottom; the accent's own alpha is ignored.
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, bottom, Color.argb(25, Color.red(themeColors.accent), Color.green(themeColors.accent), Color.blue(themeColors.accent)), Color.argb(0, Color.red(themeColors.accent), Color.green(themeColors.accent), Color.blue(themeColors.accent)), Shader.TileMode.CLAMP));
        canvas.drawPath(fillPath, paint);
        Paint linePaint = new Paint(1);
        linePaint.setColor(themeColors.accent);
        linePaint.setStrokeWidth(2.5f * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, linePaint);
        if (points.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // The latest reading is marked with a 4 dp accent disc and a 2 dp white centre drawn over
        // it, which leaves an accent ring.
        PointF last = (PointF) points.get(points.size() - 1);
        Paint dotPaint = new Paint(1);
        dotPaint.setColor(themeColors.accent);
        canvas.drawCircle(last.x, last.y, 4.0f * density, dotPaint);
        dotPaint.setColor(Color.WHITE);
        canvas.drawCircle(last.x, last.y, 2.0f * density, dotPaint);
        remoteViews.setImageViewBitmap(2131230903, createBitmap);
        remoteViews.setViewVisibility(2131230903, 0);
    }

    /**
     * Reads the values under the "flutter."-prefixed keys, each with a fixed default when absent,
     * so an empty store yields "--" readings, the lavender theme and the sample history.
     */
    public static WidgetData loadWidgetData(Context context) {
        ArrayList history = new ArrayList();
        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_MULTI_PROCESS);
        String glucoseValue = sharedPreferences.getString("flutter.widget_glucose_value", "--");
        if (glucoseValue == null) {
            glucoseValue = "--";
        }
        String trendPref = sharedPreferences.getString("flutter.widget_glucose_trend", "");
        String trend = trendPref == null ? "" : trendPref;
        String timePref = sharedPreferences.getString("flutter.widget_glucose_time", "--");
        String time = timePref == null ? "--" : timePref;
        String statusPref = sharedPreferences.getString("flutter.widget_glucose_status", "Normal");
        String status = statusPref == null ? "Normal" : statusPref;
        String historyJson = sharedPreferences.getString("flutter.widget_glucose_history", "[]");
        if (historyJson == null) {
            historyJson = "[]";
        }
        // Without a config string, every display flag stays on, the theme is lavender and the unit
        // is mg/dL.
        String config = sharedPreferences.getString("flutter.widget_config", null);
        String themeName = "lavender";
        boolean showTrend = true;
        boolean showTimestamp = true;
        boolean showStatus = true;
        boolean showGraph = true;
        String unit = "mg/dL";
        if (config != null) {
            // Settings read before a parse failure are kept; the rest keep their defaults.
            try {
                JSONObject json = new JSONObject(config);
                themeName = json.optString("theme", "lavender");
                showTrend = json.optBoolean("showTrend", true);
                showTimestamp = json.optBoolean("showTimestamp", true);
                showStatus = json.optBoolean("showStatus", true);
                showGraph = json.optBoolean("showGraph", true);
                unit = json.optString("unit", "mg/dL");
            } catch (Exception ignored) {
            }
        }
        // An unknown theme name keeps its name but gets the lavender colours.
        ThemeColors themeColors = themes.get(themeName);
        if (themeColors == null) {
            ThemeColors fallback = themes.get("lavender");
            Intrinsics.checkNotNull(fallback);
            themeColors = fallback;
        }
        // Parsing stops at the first element that cannot be read as a number and keeps the values
        // before it; an unparsable array leaves history empty.
        try {
            JSONArray jsonArray = new JSONArray(historyJson);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                float f = (float) jsonArray.getDouble(i);
                // Zero and negative readings are dropped; for example, [0, 95, -3, 110] yields
                // [95, 110].
                if (f > 0.0f) {
                    history.add(Float.valueOf(f));
                }
            }
        } catch (Exception ignored) {
        }
        // Sample curve shown when no readings are stored.
        if (history.isEmpty()) {
            // After this the history has at least one value; a single stored reading still makes
            // bindGraph hide the graph.
            history.addAll(ArraysKt.asList(new Float[]{Float.valueOf(100.0f), Float.valueOf(108.0f), Float.valueOf(112.0f), Float.valueOf(105.0f), Float.valueOf(118.0f), Float.valueOf(125.0f), Float.valueOf(120.0f), Float.valueOf(115.0f), Float.valueOf(110.0f), Float.valueOf(118.0f), Float.valueOf(122.0f), Float.valueOf(120.0f)}));
        }
        return new WidgetData(glucoseValue, trend, time, status, history, themeName, themeColors, showTrend, showTimestamp, showStatus, showGraph, unit);
    }
}
