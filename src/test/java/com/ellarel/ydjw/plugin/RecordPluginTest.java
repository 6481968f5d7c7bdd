/*
 * Drives the record plug-in through its method channel while collecting ticks from its event
 * channel. A recording kept on stop replies "seconds==path" and leaves the file. A recording
 * stopped with type "delete" replies with nothing after "==" and removes the file. A path whose
 * directory is missing fails to start.
 */
package com.ellarel.ydjw.plugin;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellarel.ydjw.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordPluginTest {
    private static final String CHANNEL = "hnck_ydjw/record_plugin";

    @Test
    public void recordingTicksAndStopRepliesSecondsAndPath() throws Exception {
        DartSide dart = DartSide.launch();
        // Listening starts before recording so the first tick is not lost.
        List<Object> ticks = dart.listen("hnck_ydjw/event_record");
        File kept = new File(dart.activity.getCacheDir(), "kept.mp3");
        assertEquals("success", dart.call(CHANNEL, "startRecord", args("path", kept.getPath())).value);
        // waitFor advances both real time and the main looper in 50 ms steps, so timer threads and
        // posted handlers both run.
        dart.waitFor(350);
        // Ticks arrive as strings of seconds with one decimal place.
        assertEquals("0.1", ticks.get(0));
        String reply = (String) dart.call(CHANNEL, "stopRecord", null).value;
        String[] secondsAndPath = reply.split("==");
        // The final seconds count may equal or pass the last tick but never fall below it.
        assertTrue(Double.parseDouble(secondsAndPath[0]) >= Double.parseDouble((String) ticks.get(ticks.size() - 1)));
        assertEquals(kept.getPath(), secondsAndPath[1]);
        assertTrue(kept.exists());

        File deleted = new File(dart.activity.getCacheDir(), "deleted.mp3");
        dart.call(CHANNEL, "startRecord", args("path", deleted.getPath()));
        dart.waitFor(250);
        // The reply has nothing after "==", which shows the path is left out when the recording is
        // deleted.
        assertTrue(((String) dart.call(CHANNEL, "stopRecord", args("type", "delete")).value).endsWith("=="));
        assertFalse(deleted.exists());

        File nowhere = new File(dart.activity.getCacheDir(), "missing/x.mp3");
        // The "missing" directory is never created, so starting there replies "failure".
        assertEquals("failure", dart.call(CHANNEL, "startRecord", args("path", nowhere.getPath())).value);
    }
}
