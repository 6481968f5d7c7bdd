/*
 * Replays a text script of channel traffic against a freshly launched app inside one JUnit test
 * and prints a transcript. Each script line is echoed with ">", replies are printed with "<" and
 * event-channel messages with "~". DartSide.launch prepares the process and the activity first.
 * Then run parses each line, converts its JSON tail with toDart into the values the standard codec
 * would deliver, and dispatches on the first word. Plain method calls go through invoke, which
 * idles the main looper once so replies posted there are printed before the next line is read.
 */
package com.ellarel.ydjw;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app as Android would (MainActivity and all from the manifest) and plays the calls
 * file named by -Dcalls against its engine, one call a line:
 * {@code <channel> <method> [JSON arguments]}, {@code view <viewType> [JSON]},
 * {@code listen <event channel>}, {@code wait <ms>}, {@code fix <lat> <lon>}.
 * Run: {@code mvn -q test -Dtest=Launcher -Dcalls=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * serializeNulls prints null entries instead of dropping them, and disableHtmlEscaping keeps
     * characters such as < and = literal in the transcript.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    @Test
    public void run() throws Exception {
        // The file path comes from the "calls" system property. If the property is unset,
        // Paths.get receives null and the test fails before launching.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
        DartSide dart = DartSide.launch();
        System.out.println("started " + dart.activity.getClass().getName());
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script can carry notes.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 3 keeps any spaces inside the JSON. For example,
            // "hnck_ydjw/install_plugin installApk {"path": "/a b.apk"}" splits into channel,
            // method and the whole JSON object.
            String[] parts = line.split("\\s+", 3);
            // Any third part is parsed as JSON even for "fix". That is harmless there, because fix
            // reads parts[1] and parts[2] as plain doubles.
            Object json = parts.length > 2 ? toDart(JsonParser.parseString(parts[2])) : null;
            switch (parts[0]) {
                case "view":
                    System.out.println("< view id " + dart.createView(parts[1], json));
                    break;
                case "listen":
                    // Replaces any handler on that channel name. A null message marks the end of
                    // the stream, and anything else is an envelope shown by show(List).
                    dart.messenger.setMessageHandler(parts[1], (message, reply) -> System.out.println(
                            "~ " + parts[1] + ": " + (message == null ? "end of stream" : show((List<?>) message))));
                    dart.call(parts[1], "listen", null);
                    break;
                case "wait":
                    dart.waitFor(Long.parseLong(parts[1]));
                    break;
                case "fix":
                    dart.fix(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                    break;
                default:
                    // A line with only a channel name calls the empty method name "".
                    invoke(dart, parts[0], parts.length > 1 ? parts[1] : "", json);
            }
        }
    }

    private void invoke(DartSide dart, String channel, String method, Object arguments) {
        // A one-element array, because the anonymous Result can only change state it captures
        // through an effectively final reference.
        boolean[] replied = {false};
        String name = channel + " " + method;
        new MethodChannel(dart.messenger, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replied[0] = true;
                System.out.println("< " + name + ": " + show(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replied[0] = true;
                System.out.println("< " + name + ": error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                replied[0] = true;
                System.out.println("< " + name + ": no handler answered");
            }
        });
        // Runs what is queued on the main looper. A handler that answers later, for example after
        // an activity result or a timer, prints "no reply (yet)" here and its real reply when it
        // comes.
        dart.idle();
        if (!replied[0]) {
            System.out.println("< " + name + ": no reply (yet)");
        }
    }

    private String show(List<?> envelope) {
        // A one-element envelope is a successful event. Otherwise the first two entries are
        // printed as the error code and message.
        return envelope.size() == 1 ? show(envelope.get(0)) : "error " + envelope.get(0) + " " + envelope.get(1);
    }

    private String show(Object value) {
        // Strings are wrapped in quotes without escaping, and every other value goes through Gson
        // as JSON.
        return value instanceof String ? "\"" + value + "\"" : gson.toJson(value);
    }

    /** JSON as Flutter's standard codec hands Dart values over: whole numbers as Integer (Long when larger), lists as ArrayList. */
    private static Object toDart(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            element.getAsJsonArray().forEach(item -> list.add(toDart(item)));
            return list;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            // LinkedHashMap keeps the script's key order, so printed maps match the input.
            element.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), toDart(entry.getValue())));
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        BigDecimal number = primitive.getAsBigDecimal();
        if (number.stripTrailingZeros().scale() > 0) {
            return number.doubleValue();
        }
        long whole = number.longValueExact();
        // The Object casts stop the conditional from promoting both branches to long. Without
        // them, every whole number would box as Long.
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
    }
}
