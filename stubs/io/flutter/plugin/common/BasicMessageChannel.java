package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BasicMessageChannel: only its Reply callback is used here.
 */
public final class BasicMessageChannel {
    public interface Reply<T> {
        void reply(T reply);
    }
}
