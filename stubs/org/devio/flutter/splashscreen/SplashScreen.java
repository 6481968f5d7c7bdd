// Stand-in for a Flutter splash-screen plug-in (not served by any registry). The real one covers
// the screen until the Dart side hides it; this one draws nothing.
package org.devio.flutter.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity, boolean fullScreen) {
    }
}
