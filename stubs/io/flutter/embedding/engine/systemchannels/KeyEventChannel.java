package io.flutter.embedding.engine.systemchannels;

/**
 * Stand-in for Flutter's KeyEventChannel: only the handler of the framework's answer to a key event
 * is used here.
 */
public final class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
