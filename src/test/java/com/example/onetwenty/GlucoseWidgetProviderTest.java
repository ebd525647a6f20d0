package com.example.onetwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class GlucoseWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private void store(String status, String config, String history) {
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.widget_glucose_value", "142")
                .putString("flutter.widget_glucose_trend", "↗")
                .putString("flutter.widget_glucose_time", "5m ago")
                .putString("flutter.widget_glucose_status", status)
                .putString("flutter.widget_glucose_history", history)
                .putString("flutter.widget_config", config)
                .commit();
    }

    private View place() {
        return widgets.getViewFor(widgets.createWidget(GlucoseWidgetProvider.class, R.layout.glucose_widget));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheStoredReading() {
        store("Normal", "{\"theme\":\"midnight\",\"unit\":\"mmol/L\"}", "[110, 120, 130]");
        View widget = place();

        assertEquals("142", text(widget, R.id.glucose_value));
        assertEquals("mmol/L", text(widget, R.id.glucose_unit));
        assertEquals("↗", text(widget, R.id.glucose_trend));
        assertEquals("NORMAL", text(widget, R.id.glucose_status));
        assertEquals("5m ago", text(widget, R.id.glucose_time));
        assertEquals(Color.parseColor("#EAEAFF"), ((TextView) widget.findViewById(R.id.glucose_value)).getCurrentTextColor());
        assertEquals(Color.parseColor("#5AE060"), ((TextView) widget.findViewById(R.id.glucose_status)).getCurrentTextColor());
        assertEquals(R.drawable.widget_bg_midnight, shadowOf(widget.getBackground()).getCreatedFromResId());
        ImageView graph = widget.findViewById(R.id.graph_image);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertNotNull(((BitmapDrawable) graph.getDrawable()).getBitmap());

        widget.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highAndLowGetAlertColoursAndUpdateAllWidgetsRedraws() {
        store("High", null, "[]");
        View widget = place();
        TextView status = widget.findViewById(R.id.glucose_status);
        assertEquals("HIGH", status.getText().toString());
        assertEquals(Color.parseColor("#F44336"), status.getCurrentTextColor());

        store("Low", null, "[]");
        GlucoseWidgetProvider.updateAllWidgets(app);
        assertEquals("LOW", status.getText().toString());
        assertEquals(Color.parseColor("#FF9800"), status.getCurrentTextColor());
    }

    @Test
    public void eachShowSwitchHidesItsView() {
        store("Normal", "{\"showTrend\":false,\"showTimestamp\":false,\"showStatus\":false,\"showGraph\":false}", "[110, 120]");
        View widget = place();

        assertEquals(View.GONE, widget.findViewById(R.id.glucose_trend).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.glucose_status).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.timestamp_row).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.graph_image).getVisibility());
    }

    @Test
    public void unknownThemeKeepsTheDefaultBackgroundWithLavenderColours() {
        store("Normal", "{\"theme\":\"neon\"}", "[]");
        View widget = place();

        assertEquals(R.drawable.widget_bg, shadowOf(widget.getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#2D2040"), ((TextView) widget.findViewById(R.id.glucose_value)).getCurrentTextColor());
    }

    @Test
    public void graphNeedsTwoPointsAndFallsBackToTheSampleCurve() {
        store("Normal", null, "[120, 0]");
        View graph = place().findViewById(R.id.graph_image);
        assertEquals(View.GONE, graph.getVisibility());

        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().remove("flutter.widget_glucose_history").commit();
        GlucoseWidgetProvider.updateAllWidgets(app);
        assertEquals(View.VISIBLE, graph.getVisibility());
    }
}
