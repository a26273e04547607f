/*
 * Stand-in for Flutter's method channel (Flutter's embedding is not served as a jar).
 */
package io.flutter.plugin.common;

/**
 * Lacks Flutter's codec and invokeMethod, so the platform side cannot call Dart.
 */
public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Answers the channel's calls with the handler; null stops answering. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
