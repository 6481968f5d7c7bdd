package com.ellarel.ydjw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ellarel.ydjw.config.ActionConstant;
import com.ellarel.ydjw.config.ActionConstantName;
import com.ellarel.ydjw.service.GpsService;
import com.ellarel.ydjw.service.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the phone's and the Dart side's part for MainActivity: the user grants what the manifest
 * asks for, binding a location service connects that service's own binder, and calls and events
 * go over the engine's channels as the Dart code would send them.
 */
public class DartSide {
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    /** The location services that a bind connects, by class. */
    public final Map<Class<?>, Service> services;
    private int nextViewId;

    private DartSide(MainActivity activity, Map<Class<?>, Service> services) {
        this.activity = activity;
        this.services = services;
        this.messenger = activity.getFlutterEngine().getDartExecutor().getDartSide();
    }

    public static DartSide launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone starts each run in a new process: singletons and caches of an earlier run are gone.
        clearStatic(Class.forName("com.ellarel.jydc.utils.AppGlobals"), "application");
        clearStatic(Class.forName("com.ellarel.ydjw.utils.ServiceManager"), "serviceManager");
        Field fileProviderRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // As on a phone, unbinding doesn't report the service as disconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Map<Class<?>, Service> services = new HashMap<>();
        services.put(LocationService.class, bindOwnBinder(app, LocationService.class, ActionConstantName.TENCENTNAME));
        services.put(GpsService.class, bindOwnBinder(app, GpsService.class, ActionConstantName.GPSNAME));
        return new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get(), services);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static Service bindOwnBinder(Application app, Class<? extends Service> service, ActionConstantName name) {
        Intent intent = new Intent(app, service).setAction(ActionConstant.INSTANCE.getLocationService(name));
        Service created = Robolectric.buildService(service, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service), created.onBind(intent));
        return created;
    }

    /** What came back for one call: its value, or its error code, or nothing yet. */
    public static class Reply implements MethodChannel.Result {
        public boolean replied;
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replied = true;
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            replied = true;
            error = "notImplemented";
        }
    }

    /** A call's arguments, as Dart's map literal: key, value, key, value... */
    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        new MethodChannel(messenger, channel).invokeMethod(method, arguments, reply);
        idle();
        return reply;
    }

    /** Starts listening on an event channel; the events arrive in the returned list. */
    public List<Object> listen(String channel) {
        List<Object> events = new ArrayList<>();
        messenger.setMessageHandler(channel, (message, reply) -> {
            if (message != null) {
                events.add(((List<?>) message).get(0));
            }
        });
        call(channel, "listen", null);
        return events;
    }

    public int createView(String viewType, Object params) {
        int id = nextViewId++;
        call("flutter/platform_views", "create", args("id", id, "viewType", viewType, "params", params));
        return id;
    }

    /**
     * The device reports a GPS fix to whoever listens on its location providers, stamped with the
     * time since boot as a phone's fix is (the location manager drops fixes that come too soon).
     */
    public void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        idle();
    }

    /** Lets time pass, for the app's timers (real threads) and its delayed handlers alike. */
    public void waitFor(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
