/*
 * Stand-in for Flutter's BinaryMessenger: calls travel as MethodCall objects instead of encoded
 * bytes, as no Dart VM runs here.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a call from the Dart side to the handler registered for the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
