package com.example.onetwenty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import tenantapi.TenantApiServer;

/**
 * Starts the app in Robolectric, its Android host here, as the README's start command says: serves
 * the entries from the tenant-API stand-in, starts MainActivity as the launcher would, writes the
 * prefs that the Flutter side would write, places one widget and waits for the worker that it
 * schedules, then prints what the widget shows and draws it to a PNG file. It asserts nothing and
 * stays out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static String shown(View widget, int id) {
        TextView view = widget.findViewById(id);
        for (View shown = view; shown != widget; shown = (View) shown.getParent()) {
            if (shown.getVisibility() != View.VISIBLE) {
                return "(hidden)";
            }
        }
        return view.getText().toString();
    }

    @Test
    public void start() throws Exception {
        String token = System.getProperty("token", "secret");
        HttpServer server = TenantApiServer.start(Integer.getInteger("port", 0), token, Paths.get(System.getProperty("entries")));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();

        SharedPreferences.Editor prefs = app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.access_token", token)
                .putString("flutter.tenant_slug", System.getProperty("slug", "demo"))
                .putString("flutter.api_base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        String config = System.getProperty("config");
        if (config != null) {
            prefs.putString("flutter.widget_config", new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8));
        }
        prefs.commit();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(GlucoseWidgetProvider.class, R.layout.glucose_widget));
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("WM-WorkerWrapper").isEmpty(); i++) {
            Thread.sleep(100);
        }
        server.stop(0);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("WidgetUpdateWorker") || item.tag.equals("WM-WorkerWrapper")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }

        System.out.println("value:  " + shown(widget, R.id.glucose_value));
        System.out.println("unit:   " + shown(widget, R.id.glucose_unit));
        System.out.println("trend:  " + shown(widget, R.id.glucose_trend));
        System.out.println("status: " + shown(widget, R.id.glucose_status));
        System.out.println("time:   " + shown(widget, R.id.glucose_time));

        float density = app.getResources().getDisplayMetrics().density;
        widget.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(widget.getMeasuredWidth(), widget.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "widget.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("widget drawn to " + png);
    }
}
