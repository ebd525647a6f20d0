/*
 * One callback object serves three roles, and the role depends on which interface method is
 * invoked. It hands a future's completer to a background worker, turns a key-event reply into a
 * handled flag, and answers a channel call that refreshes every widget.
 */
package app.widget;

import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.example.onetwenty.GlucoseWidgetProvider;
import com.example.onetwenty.MainActivity;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type of target depends on which callback is used. It is BackgroundWorker for
 * attachCompleter, a RefreshWidgetHandler wrapping an EventResponseHandler for reply, and
 * MainActivity for onMethodCall. Any other pairing throws ClassCastException.
 */
public final class RefreshWidgetHandler implements MethodChannel.MethodCallHandler, CallbackToFutureAdapter.Resolver, BasicMessageChannel.Reply {
    public final Object target;

    public RefreshWidgetHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ((BackgroundWorker) this.target).completer = completer;
        return null;
    }

    @Override
    public void reply(Object reply) {
        // A null reply, a missing key or a non-boolean value all leave handled false, so the event
        // counts as unhandled; the response handler is called in every case.
        JSONObject message = (JSONObject) reply;
        boolean handled = false;
        if (message != null) {
            try {
                handled = message.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventChannel.EventResponseHandler) ((RefreshWidgetHandler) this.target).target).onFrameworkResponse(handled);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (Intrinsics.areEqual(call.method, "refreshWidget")) {
            // Widgets are updated before success is sent, so the caller gets its answer only after
            // the refresh call returns.
            GlucoseWidgetProvider.updateAllWidgets((MainActivity) this.target);
            result.success(null);
            return;
        }
        // Any method name other than "refreshWidget" goes to result.notImplemented().
        result.notImplemented();
    }
}
