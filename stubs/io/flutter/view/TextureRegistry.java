// Stand-in for the Flutter embedding (the host engine, not served by any registry).
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceTextureEntry {
    }
}
