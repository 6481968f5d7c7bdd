/*
 * Exercises the utilities channel end to end through DartSide. Opening a document either shows a
 * toast or starts a view intent, depending on whether a particular office package is installed.
 * Face capture runs the started capture activity by hand and forwards its result back. Watermark
 * calls add a layer over the content view, and reading an extra follows the activity's current
 * intent. Each test launches the app afresh, so singletons and the FileProvider cache from an
 * earlier test do not carry over.
 */
package com.ellarel.ydjw.plugin;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.R;
import com.ellarel.ydjw.plugin.face.FaceActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsPluginTest {
    private static final String CHANNEL = "hnck_ydjw/utilsPlugin";

    @Test
    public void openFileViewsItInWpsOrOnlyToastsWithoutIt() throws Exception {
        DartSide dart = DartSide.launch();
        // The file is never created, and the suffix is uppercase. The MIME lookup still has to
        // find the .docx type.
        File report = new File(dart.activity.getFilesDir(), "报告.DOCX");
        assertTrue(dart.call(CHANNEL, "openFile", args("path", report.getPath())).replied);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前手机尚未安装WPS软件"));
        // Without the package, only the toast appears and no activity is started.
        assertNull(shadowOf(dart.activity).getNextStartedActivity());

        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Installing just a PackageInfo with that package name is enough to switch openFile to the
        // view path.
        shadowOf(dart.activity.getPackageManager()).installPackage(wps);
        assertTrue(dart.call(CHANNEL, "openFile", args("path", report.getPath())).replied);
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // The authority is the install FileProvider's, the first segment is the root configured
        // for the files directory, and the non-ASCII file name is percent-encoded as UTF-8.
        assertEquals("content://com.ellarel.ydjw.fileProvider.install/files/%E6%8A%A5%E5%91%8A.DOCX", view.getData().toString());
    }

    @Test
    public void captureFaceWritesThePictureAndRepliesSuccess() throws Exception {
        DartSide dart = DartSide.launch();
        File photo = new File(dart.activity.getCacheDir(), "face/me.jpg");
        // The reply stays pending until the capture activity's result is delivered back.
        DartSide.Reply reply = dart.call(CHANNEL, "captureFace", args("path", photo.getPath()));
        Intent started = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        FaceActy face = Robolectric.buildActivity(FaceActy.class, started).setup().get();
        // This click comes before any surface exists. The photo is asserted only after the second
        // click, once the surface callbacks have run.
        face.findViewById(R.id.face_sure).performClick();
        SurfaceView surface = face.findViewById(R.id.face_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the registered callbacks are driven by hand at
        // 640×480.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        face.findViewById(R.id.face_sure).performClick();
        // The "face" directory was never made by the test, so the file's presence shows that
        // capture creates it.
        assertTrue(photo.exists());
        // The capture activity's result code and intent are forwarded to the main activity, and
        // idle then lets the reply be posted.
        shadowOf(dart.activity).receiveResult(started, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        dart.idle();
        assertEquals("success", reply.value);
    }

    @Test
    public void captureFaceRepliesFailtureWhenTheUserGoesBack() throws Exception {
        DartSide dart = DartSide.launch();
        DartSide.Reply reply = dart.call(CHANNEL, "captureFace", args("path", "face/me.jpg"));
        Intent started = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        shadowOf(dart.activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        dart.idle();
        // A cancelled result with no data yields the literal reply "failture".
        assertEquals("failture", reply.value);
    }

    @Test
    public void setWaterMarkLaysTheWatermarkOverTheContent() throws Exception {
        DartSide dart = DartSide.launch();
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertTrue(dart.call(CHANNEL, "setWaterMark", args("content", "张三--001")).replied);
        // The watermark is added as exactly one new child, after the existing ones.
        assertEquals(before + 1, content.getChildCount());
        FrameLayout layer = (FrameLayout) content.getChildAt(before);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.getLayoutParams().width);
        // The watermark is the layer's background drawable, which stretches across the full width.
        assertTrue(layer.getBackground() != null);
    }

    @Test
    public void watermarksWithAnEmptySecondLineOrNoTextAreDrawn() throws Exception {
        DartSide dart = DartSide.launch();
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        // Covers text whose part after "--" is empty, and no text at all.
        for (String text : new String[] {"张三--", ""}) {
            dart.call(CHANNEL, "setWaterMark", args("content", text));
            Drawable watermark = content.getChildAt(content.getChildCount() - 1).getBackground();
            watermark.setBounds(0, 0, 320, 480);
            // Drawing runs on a daemon thread with a 10-second limit. A draw that never returns
            // then fails the test with a timeout instead of hanging the run.
            FutureTask<Void> draw = new FutureTask<>(() -> {
                watermark.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
                return null;
            });
            Thread drawing = new Thread(draw);
            drawing.setDaemon(true);
            drawing.start();
            draw.get(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void getStringExtraReadsTheLaunchIntent() throws Exception {
        DartSide dart = DartSide.launch();
        // Replaces the activity's intent after launch, so the call must read the current intent
        // rather than one saved at start. A missing extra gives "" in MainActivityTest.
        dart.activity.setIntent(new Intent().putExtra("caseNo", "J2021001"));
        assertEquals("J2021001", dart.call(CHANNEL, "getStringExtra", args("name", "caseNo")).value);
    }
}
