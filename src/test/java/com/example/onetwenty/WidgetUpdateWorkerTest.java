package com.example.onetwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import tenantapi.TenantApiServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateWorkerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", 0);
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the entries from the tenant-API stand-in, and points the prefs at it with the token. */
    private void serve(String entries, String token) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), entries.getBytes(StandardCharsets.UTF_8));
        server = TenantApiServer.start(0, "secret", file.toPath());
        prefs.edit()
                .putString("flutter.access_token", token)
                .putString("flutter.tenant_slug", "demo")
                .putString("flutter.api_base_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .commit();
    }

    private Worker.Result work() {
        return new WidgetUpdateWorker(app, new WorkerParameters()).doWork();
    }

    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void placedWidgetSchedulesTheWorkerWhichStoresAndRedraws() throws Exception {
        long now = System.currentTimeMillis();
        serve("[{\"date\":1000,\"sgv\":100},"
                + "{\"date\":3000,\"sgv\":142,\"direction\":\"FortyFiveUp\",\"sysTime\":\"" + utc(now - 300_000) + "\"},"
                + "{\"date\":2000,\"sgv\":0},{\"date\":1500,\"sgv\":120}]", "secret");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        View widget = widgets.getViewFor(widgets.createWidget(GlucoseWidgetProvider.class, R.layout.glucose_widget));
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WM-WorkerWrapper").isEmpty(); i++) {
            Thread.sleep(100);
        }

        assertEquals("142", prefs.getString("flutter.widget_glucose_value", null));
        assertEquals("↗", prefs.getString("flutter.widget_glucose_trend", null));
        assertEquals("5m ago", prefs.getString("flutter.widget_glucose_time", null));
        assertEquals("Normal", prefs.getString("flutter.widget_glucose_status", null));
        JSONArray history = new JSONArray(prefs.getString("flutter.widget_glucose_history", null));
        assertEquals(3, history.length());
        assertEquals(100, history.getInt(0));
        assertEquals(120, history.getInt(1));
        assertEquals(142, history.getInt(2));
        assertEquals("142", ((TextView) widget.findViewById(R.id.glucose_value)).getText().toString());
    }

    @Test
    public void thresholdsFromTheConfigDecideLowAndHigh() throws Exception {
        serve("[{\"date\":2,\"sgv\":95}]", "secret");
        prefs.edit().putString("flutter.widget_config", "{\"lowThreshold\":60,\"highThreshold\":95}").commit();
        assertEquals(Worker.Result.SUCCESS, work());
        assertEquals("High", prefs.getString("flutter.widget_glucose_status", null));

        prefs.edit().putString("flutter.widget_config", "{\"lowThreshold\":100}").commit();
        assertEquals(Worker.Result.SUCCESS, work());
        assertEquals("Low", prefs.getString("flutter.widget_glucose_status", null));
    }

    @Test
    public void missingTokenOrSlugSucceedsWithoutARequest() throws Exception {
        serve("[{\"date\":2,\"sgv\":95}]", "");
        assertEquals(Worker.Result.SUCCESS, work());
        prefs.edit().putString("flutter.access_token", "secret").remove("flutter.tenant_slug").commit();
        assertEquals(Worker.Result.SUCCESS, work());
        assertFalse(prefs.contains("flutter.widget_glucose_value"));
    }

    @Test
    public void refusedOrFailedRequestsRetry() throws Exception {
        serve("[{\"date\":2,\"sgv\":95}]", "wrong");
        assertEquals(Worker.Result.RETRY, work());
        server.stop(0);
        prefs.edit().putString("flutter.access_token", "secret").commit();
        assertEquals(Worker.Result.RETRY, work());
        assertFalse(prefs.contains("flutter.widget_glucose_value"));
    }

    @Test
    public void emptyListSucceedsAndLeavesThePrefs() throws Exception {
        serve("[]", "secret");
        prefs.edit().putString("flutter.widget_glucose_value", "99").commit();
        assertEquals(Worker.Result.SUCCESS, work());
        assertEquals("99", prefs.getString("flutter.widget_glucose_value", null));
    }

    @Test
    public void formatTimeAgoBranches() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            assertEquals("Just now", WidgetUpdateWorker.Companion.formatTimeAgo(""));
            assertEquals("Just now", WidgetUpdateWorker.Companion.formatTimeAgo("yesterday"));
            assertEquals("Just now", WidgetUpdateWorker.Companion.formatTimeAgo(utc(now + 600_000)));
            assertEquals("2m ago", WidgetUpdateWorker.Companion.formatTimeAgo(utc(now - 150_000)));
            assertEquals("12:05 AM", WidgetUpdateWorker.Companion.formatTimeAgo("2020-01-01T00:05:30.123Z"));
            assertEquals("7:37 AM", WidgetUpdateWorker.Companion.formatTimeAgo("2020-01-01T13:07:00+05:30"));
            assertEquals("8:05 AM", WidgetUpdateWorker.Companion.formatTimeAgo("2020-01-01T08:05:30"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void directionToArrowBranches() {
        String[] directions = {"DoubleUp", "SingleUp", "FortyFiveUp", "Flat", "FortyFiveDown", "SingleDown", "DoubleDown", "NONE"};
        String[] arrows = {"⇈", "↑", "↗", "→", "↘", "↓", "⇊", ""};
        for (int i = 0; i < directions.length; i++) {
            assertEquals(arrows[i], WidgetUpdateWorker.Companion.directionToArrow(directions[i]));
        }
    }
}
