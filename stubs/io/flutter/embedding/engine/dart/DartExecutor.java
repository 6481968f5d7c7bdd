// Stand-in for the Flutter embedding (the host engine, not served by any registry). The engine's
// messenger has two ends: the platform side, which the plug-ins use, and getDartSide(), which the
// Dart code would use. What one end sends reaches the handler that the other end set for the
// channel; with no handler there, the reply is null, as for an unanswered channel.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartExecutor otherSide;

    public DartExecutor() {
        otherSide = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor otherSide) {
        this.otherSide = otherSide;
    }

    public BinaryMessenger getDartSide() {
        return otherSide;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : ignored -> { };
        BinaryMessageHandler handler = otherSide.handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
