// Stand-in for the Flutter embedding (the host engine, not served by any registry): messages stay
// objects here, so the codec only names how a factory's creation arguments arrive.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
