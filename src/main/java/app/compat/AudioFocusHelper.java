/*
 * Thin static wrappers over platform calls, mostly for building and using an AudioFocusRequest. A
 * builder from createAudioFocusRequestBuilder is configured by the delayed-gain, listener and
 * attribute helpers, and once built, the request goes to requestAudioFocus and later the same
 * request goes to abandonAudioFocus. The colour space, language range and autofill helpers stand
 * alone.
 */
package app.compat;

import android.graphics.ColorSpace;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import java.util.Locale;

public abstract class AudioFocusHelper {
    public static void abandonAudioFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        // Asks for lasting focus (AUDIOFOCUS_GAIN) rather than a transient gain.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static Locale.LanguageRange createLanguageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {
    }

    public static void setImportantForAutofillYes(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    /**
     * The platform builder refuses to build a request that accepts delayed gain unless a
     * focus-change listener is also set, so pair this with setFocusChangeListener.
     */
    public static void enableDelayedFocusGain(AudioFocusRequest.Builder builder) {
        builder.setAcceptsDelayedFocusGain(true);
    }

    public static void setFocusChangeListener(AudioFocusRequest.Builder builder, AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        builder.setOnAudioFocusChangeListener(listener, handler);
    }

    public static void applyAudioAttributes(AudioFocusRequest.Builder builder, AudioAttributes attributes) {
        builder.setAudioAttributes(attributes);
    }

    public static void requestAudioFocus(AudioManager manager, AudioFocusRequest request) {
        manager.requestAudioFocus(request);
    }
}
