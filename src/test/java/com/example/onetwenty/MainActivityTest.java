package com.example.onetwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.widget.RefreshWidgetHandler;

import com.google.common.util.concurrent.ListenableFuture;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what the handler answers, as the Dart side would receive it. */
    private static final class Answer implements MethodChannel.Result {
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(Object result) {
            calls.add("success(" + result + ")");
        }

        @Override
        public void notImplemented() {
            calls.add("notImplemented");
        }
    }

    private static Answer call(MainActivity activity, String method) {
        Answer answer = new Answer();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .handleMessageFromDart(MainActivity.CHANNEL, new MethodCall(method), answer);
        return answer;
    }

    @Test
    public void refreshWidgetFromTheStartedAppRedrawsThePlacedWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(GlucoseWidgetProvider.class, R.layout.glucose_widget));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.widget_glucose_value", "87")
                .putString("flutter.widget_glucose_status", "Low")
                .commit();

        assertEquals("[success(null)]", call(activity, "refreshWidget").calls.toString());
        assertEquals("87", ((TextView) widget.findViewById(R.id.glucose_value)).getText().toString());
        assertEquals("LOW", ((TextView) widget.findViewById(R.id.glucose_status)).getText().toString());
        assertEquals("[notImplemented]", call(activity, "getReading").calls.toString());
    }

    @Test
    public void keyEventReplyHandsOnHandled() throws Exception {
        List<Boolean> responses = new ArrayList<>();
        RefreshWidgetHandler reply = new RefreshWidgetHandler(new RefreshWidgetHandler((KeyEventChannel.EventResponseHandler) responses::add));

        reply.reply(new JSONObject().put("handled", true));
        reply.reply(null);
        reply.reply(new JSONObject());

        assertEquals(List.of(true, false, false), responses);
    }

    @Test
    public void resolverHandsTheCompleterToTheBackgroundWorker() {
        BackgroundWorker worker = new BackgroundWorker();
        ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(new RefreshWidgetHandler(worker));
        assertFalse(future.isDone());

        worker.completer.set("done");

        assertTrue(future.isDone());
    }
}
