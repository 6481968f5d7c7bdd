package com.ellarel.ydjw.plugin.map;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellarel.ydjw.DartSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A TXMapView created through the registered factory, driven over its own channel. */
@RunWith(RobolectricTestRunner.class)
public class TXMapViewTest {
    private DartSide dart;
    private String channel;

    @Before
    public void createView() throws Exception {
        dart = DartSide.launch();
        channel = "hnck_ydjw/TXMapView_" + dart.createView("TXMapView", null);
    }

    @Test
    public void searchRepliesThePlacesFoundOrEmpty() {
        String found = (String) dart.call(channel, "onSearch", args("keyWord", "火车站", "city", "长沙")).value;
        assertTrue(found, found.startsWith("{\"data\":[{\"id\":\"1\",\"address\":\"湖南省长沙市芙蓉区车站北路\",\"name\":\"长沙火车站\""));
        assertEquals("", dart.call(channel, "onSearch", args("keyWord", "机场", "city", "长沙")).value);
    }
}
