// Stand-in for a card scanner library (a camera and a recogniser, i.e. a device): a view that
// keeps its settings and callback; no camera runs, and what the recogniser reads is handed in
// through onRecognised.
package com.shouzhong.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {
    private Callback callback;
    private IViewFinder viewFinder;
    private boolean shouldAdjustFocusArea;
    private boolean saveBmp;
    private boolean rotateDegree90Recognition;
    private boolean enableIdCard;
    private boolean enableLicensePlate;
    private boolean running;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setViewFinder(IViewFinder viewFinder) {
        this.viewFinder = viewFinder;
    }

    public void setShouldAdjustFocusArea(boolean shouldAdjustFocusArea) {
        this.shouldAdjustFocusArea = shouldAdjustFocusArea;
    }

    public void setSaveBmp(boolean saveBmp) {
        this.saveBmp = saveBmp;
    }

    public void setRotateDegree90Recognition(boolean rotateDegree90Recognition) {
        this.rotateDegree90Recognition = rotateDegree90Recognition;
    }

    public void setEnableIdCard(boolean enableIdCard) {
        this.enableIdCard = enableIdCard;
    }

    public void setEnableLicensePlate(boolean enableLicensePlate) {
        this.enableLicensePlate = enableLicensePlate;
    }

    public void onResume() {
        running = true;
    }

    public void onPause() {
        running = false;
    }

    /** What the recogniser read while scanning goes to the callback. */
    public void onRecognised(Result result) {
        if (running && callback != null) {
            callback.result(result);
        }
    }
}
