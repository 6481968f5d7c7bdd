/*
 * Centres the scanner's frame at four fifths of the view's width, with height = width × 54 / 86 in
 * integer maths. For example, a 1080×1920 view gives a width of 864, a height of 542 and a
 * top-left corner at (108, 689). Before layout, width and height are 0, so the frame is empty.
 */
package com.ellarel.ydjw.plugin.icr

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.shouzhong.scanner.IViewFinder

/**
 * 自定义扫描取景框：居中，宽为视图的4/5，高按证件的宽高比（85.6mm x 54mm）
 */
class TestViewFinder(context: Context) : View(context), IViewFinder {

    override fun getFramingRect(): Rect {
        val frameWidth = width * 4 / 5
        val frameHeight = frameWidth * 54 / 86
        val left = (width - frameWidth) / 2
        val top = (height - frameHeight) / 2
        return Rect(left, top, left + frameWidth, top + frameHeight)
    }
}
