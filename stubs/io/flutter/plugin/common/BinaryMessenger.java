/*
 * Stand-in for Flutter's messenger between Dart and the platform (Flutter's embedding is not served
 * as a jar). Calls pass as Java objects, with no codec; send plays the Dart side.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a method call on the named channel, as the Dart side does, and gives back the answer. */
    public Reply send(String channel, String method, Object arguments) {
        // Flutter delivers calls asynchronously; here the handler runs at once on the caller's
        // thread, so an answer given later is not yet in the returned reply.
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** The answer to one call; all fields stay unset while no handler answers. */
    public static final class Reply implements MethodChannel.Result {
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }
}
