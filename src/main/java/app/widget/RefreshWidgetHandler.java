package app.widget;

import R.r_2;

import Z0.f_2;

import android.util.Log;

import com.example.onetwenty.GlucoseWidgetProvider;
import com.example.onetwenty.MainActivity;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import f1.m_2;

import l0.H_2;

import n.i_2;
import n.j_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type of target depends on which callback is used. It is BackgroundWorker for a, a
 * RefreshWidgetHandler wrapping an r_2 for i, and MainActivity for l. Any other pairing throws
 * ClassCastException.
 */
public final class RefreshWidgetHandler implements m_2, j_2, f1.c_2 {
    public final Object target;

    public RefreshWidgetHandler(Object obj) {
        this.target = obj;
    }

    @Override // n.j_2
    public Object a(i_2 completer) {
        f_2 workerField = BackgroundWorker.j;
        ((BackgroundWorker) this.target).h = completer;
        return null;
    }

    @Override // f1.c_2
    public void i(Object reply) {
        JSONObject message = (JSONObject) reply;
        // A null reply, a missing "handled" key or an unconvertible value all report false.
        boolean handled = false;
        if (message != null) {
            try {
                handled = message.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((r_2) ((RefreshWidgetHandler) this.target).target).a(handled);
    }

    @Override // f1.m_2
    public void l(u0.c_2 call, P0.f_2 result) {
        int activityState = MainActivity.k;
        A1.i_2.e(call, "call");
        if (A1.i_2.a((String) call.f, "refreshWidget")) {
            int providerState = GlucoseWidgetProvider.a;
            H_2.T((MainActivity) this.target);
            result.c(null);
            return;
        }
        // Any method name other than "refreshWidget" goes to result.b().
        result.b();
    }
}
