package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's BinaryMessenger: it keeps each channel's handler, and a call from the Dart
 * side is delivered to the handler of its channel.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        // A channel with no handler throws here, while the real engine answers such a call with an
        // empty reply.
        handlers.get(channel).onMethodCall(call, result);
    }
}
