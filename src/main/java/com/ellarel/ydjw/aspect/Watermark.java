/*
 * Draws a repeating, rotated text watermark over an activity. One shared instance holds the text,
 * colour, size and rotation, which are set through chained setters. show copies those values into
 * a new drawable and sets it as the background of a full-size FrameLayout added on top of the
 * activity's content view. The drawable converts its size from sp to pixels on every draw through
 * sp2px, which finds the current Application by reflection, so drawing depends on that lookup
 * succeeding.
 */
package com.ellarel.ydjw.aspect;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Watermark {
    private String mText;
    private int mTextColor;
    private float mTextSize;
    private float mRotation;

    /**
     * Created lazily by getInstance. The setters return this field rather than this, so chained
     * calls keep configuring the shared instance.
     */
    private static Watermark sInstance;

    /**
     * Default text is empty, and draw returns before painting when the text measures zero width,
     * so show(activity) without setText paints nothing.
     */
    private Watermark() {
        mText = "";
        mTextColor = 0x22aeaeae;
        mTextSize = 14;
        mRotation = -25;
    }

    public static Watermark getInstance() {
        if (null == sInstance) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity) {
        show(activity, mText);
    }

    /**
     * Each call adds another overlay layer. The colour, size and rotation are copied now, so later
     * setter calls do not change a watermark already shown, while the text comes from the
     * argument.
     */
    public void show(Activity activity, String text) {
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = text;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;
        // The new layer is added as the last child of the activity's content container, so it is
        // drawn above the existing layout.
        ViewGroup rootView = activity.findViewById(android.R.id.content);

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(drawable);

        rootView.addView(frameLayout);
    }
    /**
     * Calls the static currentActivityThread on android.app.ActivityThread, then
     * currentApplication on its result. On any exception it prints the stack trace and returns
     * null.
     */
    public Application getApplication(){
        Application app = null;
        try {
            // ActivityThread.currentActivityThread().currentApplication() via reflection
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            app = (Application) activityThread.getDeclaredMethod("currentApplication")
                    .invoke(activityThread.getDeclaredMethod("currentActivityThread").invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  app ;
    }

    /**
     * Converts sp to pixels with the Application's display metrics, and the cast truncates: 14 sp
     * at a scaled density of 2.0 gives 28. A null from getApplication makes this throw
     * NullPointerException.
     */
    public static int sp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpVal, Watermark.getInstance().getApplication().getResources().getDisplayMetrics());
    }

    private static class WatermarkDrawable extends Drawable {
        private final TextPaint mPaint = new TextPaint();

        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;

        @Override
        public void draw(Canvas canvas) {
            // A view background's bounds start at 0,0, so right and bottom serve as width and
            // height.
            int rectWidth = getBounds().right;
            int rectHeight = getBounds().bottom;
            //计算斜边长，使得画出来的直线左右都超出矩形，左右超出的矩形刚好是一个等腰直接三角形，这个等腰直接三角形的腰的长度和矩形的宽高一致
            int diagonalLength = (int) Math.sqrt(rectWidth * rectWidth + rectHeight * rectHeight);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(sp2px(mTextSize));
            mPaint.setAntiAlias(true);
            // Text with no width would never move on along a row.
            if (mPaint.measureText(mText) == 0) {
                return;
            }
            // Each row starts one full area width left of the origin.
            float xOffset = -rectWidth;
            int rowCount = 0;
            canvas.drawColor(Color.TRANSPARENT);
            // Rotation turns about the canvas origin, the top-left corner, and applies to all text
            // drawn after it.
            canvas.rotate(mRotation);
            int spaceHeight = diagonalLength / 10;
            for (int top = spaceHeight; top <= diagonalLength; top += spaceHeight) {
                // Odd rows start one text width further right, and copies sit two widths apart, so
                // the rows stagger like a checkerboard. With a text width of 100 and a width of
                // 1080, row 0 starts at -1080 and row 1 at -980. The width is measured on the full
                // text, including any "--".
                for (float left = xOffset + (rowCount++ % 2 * mPaint.measureText(mText)); left < rectWidth; left += mPaint.measureText(mText) * 2) {
                    // The part before the first "--" is drawn on this row and the part after it
                    // one text size lower. Limit -1 keeps empty trailing parts, so split[1] exists
                    // even for text ending in "--". "a--b--c" draws only a and b.
                    if (mText.contains("--")){
                        String[] split = mText.split("--", -1);
                        canvas.drawText(split[0], left, top, mPaint);
                        canvas.drawText(split[1], left, top +sp2px(mTextSize), mPaint);
                    }else {
                        canvas.drawText(mText, left, top, mPaint);
                    }

                }
            }

            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * TRANSLUCENT tells the framework that pixels may be partly transparent, so content behind
         * the layer is still drawn.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }
}
