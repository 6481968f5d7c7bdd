/*
 * Checks the loop_message channel. showNotice posts a notification whose text, title, tap action
 * and sound depend on msgType, and hiddenNotice clears what was posted.
 */
package com.ellarel.ydjw.plugin.map;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.ellarel.ydjw.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoopMessagePluginTest {
    private static final String CHANNEL = "hnck_ydjw/loop_message";

    @Test
    public void showNoticePostsTheTypesTextAndHiddenNoticeCancelsIt() throws Exception {
        DartSide dart = DartSide.launch();
        NotificationManager manager = (NotificationManager) dart.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("success", dart.call(CHANNEL, "showNotice", args("msgType", 9, "title", "协查")).value);
        // Types 9, 6 and 12 all post under this one id, so the type 6 notice below replaces the
        // type 9 one.
        Notification assist = shadowOf(manager).getNotification(964211222);
        assertEquals("收到协查警情", assist.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the type 9 notice fires a pending intent whose data is "jqAssist".
        assertEquals("jqAssist", shadowOf(assist.contentIntent).getSavedIntent().getData().toString());

        dart.call(CHANNEL, "showNotice", args("msgType", 6));
        Notification linked = shadowOf(manager).getNotification(964211222);
        assertEquals("收到五级联动警情", linked.extras.getString(Notification.EXTRA_TEXT));
        // Type 6 sets no tap action.
        assertNull(linked.contentIntent);

        assertEquals("success", dart.call(CHANNEL, "hiddenNotice", args("caseNo", "J001")).value);
        // With a caseNo, the call succeeds and no notification is left.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Without a caseNo, the call replies an error instead of a value.
        assertEquals("Unexpected error!", dart.call(CHANNEL, "hiddenNotice", args()).error);
    }

    @Test
    public void alarmShowsItsTitleAndContentAndPlaysTheAppsOwnSound() throws Exception {
        DartSide dart = DartSide.launch();
        NotificationManager manager = (NotificationManager) dart.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        dart.call(CHANNEL, "showNotice", args("msgType", 12, "title", "警情告警", "content", "芙蓉区车站北路 斗殴"));
        Notification alarm = shadowOf(manager).getNotification(964211222);
        assertEquals("警情告警", alarm.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("芙蓉区车站北路 斗殴", alarm.extras.getString(Notification.EXTRA_TEXT));
        Uri sound = alarm.sound;
        try (InputStream in = dart.activity.getContentResolver().openInputStream(sound)) {
            // The sound URI resolves to content whose first four bytes are "RIFF", the header of a
            // RIFF audio file such as WAV, so the sound is a file the app supplies.
            assertEquals("RIFF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
        }
    }
}
