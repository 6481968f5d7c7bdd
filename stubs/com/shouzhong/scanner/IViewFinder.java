// Stand-in for a card scanner library (a camera and a recogniser, i.e. a device).
package com.shouzhong.scanner;

import android.graphics.Rect;

public interface IViewFinder {
    Rect getFramingRect();
}
