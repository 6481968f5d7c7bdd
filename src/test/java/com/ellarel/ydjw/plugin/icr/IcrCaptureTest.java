/*
 * Checks the icr channel end to end. Each call starts IcrCaptureActy for a result and stays
 * unanswered until the scan helper runs that screen, feeds its result back to the calling activity
 * and idles. A recognised text is the reply, and a cancel replies "failure".
 */
package com.ellarel.ydjw.plugin.icr;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellarel.ydjw.DartSide;
import com.ellarel.ydjw.R;
import com.shouzhong.scanner.Result;
import com.shouzhong.scanner.ScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The icr call opens the scanner screen and replies with what it recognised, or "failure". */
@RunWith(RobolectricTestRunner.class)
public class IcrCaptureTest {

    /** The scanner screen that the icr call started, run until it finishes; its result goes back. */
    private static void scan(DartSide dart, String recognised) {
        Intent started = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        assertEquals(IcrCaptureActy.class.getName(), started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so the scanner view is
        // running when the recognition is handed in.
        IcrCaptureActy scanner = Robolectric.buildActivity(IcrCaptureActy.class, started).setup().get();
        if (recognised != null) {
            ((ScannerView) scanner.findViewById(R.id.sv)).onRecognised(new Result(recognised));
        } else {
            scanner.findViewById(R.id.tv_cancel).performClick();
        }
        ShadowActivity shadow = shadowOf(scanner);
        assertTrue(scanner.isFinishing());
        // The reply stays pending until the calling activity is given the scanner's result code
        // and intent.
        shadowOf(dart.activity).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        dart.idle();
    }

    @Test
    public void repliesWithTheRecognisedTextAndFailureOnCancel() throws Exception {
        DartSide dart = DartSide.launch();
        DartSide.Reply plate = dart.call("hnck_ydjw/icr_plugin", "icr", args("isFront", "front", "type", "LicensePlate"));
        // The call is left open while the scanner screen runs.
        assertFalse(plate.replied);
        // The "type" argument reaches the scanner as an intent extra of the same name.
        assertEquals("LicensePlate", shadowOf(dart.activity).peekNextStartedActivityForResult().intent.getStringExtra("type"));
        scan(dart, "湘A12345");
        assertEquals("湘A12345", plate.value);

        DartSide.Reply cancelled = dart.call("hnck_ydjw/icr_plugin", "icr", args("isFront", "back"));
        // Passing null makes the helper press cancel instead of recognising anything.
        scan(dart, null);
        assertEquals("failure", cancelled.value);
    }
}
