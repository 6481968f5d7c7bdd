/*
 * Runs a full-screen scanner that recognises an ID card or a licence plate and hands the first
 * recognised text back to its caller. onCreate inflates the layout, and initData configures the
 * ScannerView: focus, view finder, rotation, the recognition mode chosen by the "type" extra, and
 * the result callback. The first non-empty result is returned with result code 1 under the extra
 * "data", and the activity finishes. The cancel text finishes without setting a result. onResume
 * and onPause forward the activity lifecycle to the scanner.
 */
package com.ellarel.ydjw.plugin.icr

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.ellarel.ydjw.R
import com.shouzhong.scanner.Callback
import com.shouzhong.scanner.IViewFinder
import com.shouzhong.scanner.Result
import com.shouzhong.scanner.ScannerView

class IcrCaptureActy : Activity(), IViewFinder {
    private val TAG = "IcrCaptureActy"

    /**
     * Assigned in initData during onCreate, which runs before onResume and onPause touch it.
     */
    lateinit var scannerView: ScannerView
    var type: String? = null
    var tvCancel: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)

        // initData must run first, because initView dereferences tvCancel, which is looked up only
        // in initData.
        initData()
        initView()
    }

    private fun initView() {
        tvCancel!!.setClickable(true)
        tvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing without setResult hands the caller the cancelled code, which ICRPlugin
                // answers with "failure".
                finish()
            }
        })
    }

    private fun initData() {
        scannerView = findViewById(R.id.sv)
        tvCancel = findViewById(R.id.tv_cancel)

        // 是否自适应对焦区域
        scannerView.setShouldAdjustFocusArea(true)

        // 显示自定义的自动义扫描取景获
        val testViewFinder = TestViewFinder(this)
        scannerView.setViewFinder(testViewFinder)

        // 是否保存图片
        scannerView.setSaveBmp(false)

        // 是否识别旋转90度的图像
        scannerView.setRotateDegree90Recognition(true)
        //获取上个界面过来的参数
        if (null != intent) {
            type = intent.getStringExtra("type")
            // A missing or empty type, or any value other than the two known ones, falls back to
            // ID-card recognition. For example, "LicensePlate" turns on plate mode and changes the
            // title, while "Passport" still scans ID cards.
            if (TextUtils.isEmpty(type)) {
                scannerView.setEnableIdCard(true)
            } else {
                Log.i(TAG, "上个界面传递过来的type:" + type)
                if (type == "IdCard") {
                    findViewById<TextView>(R.id.tv_title).setText("身份证识别")
                    scannerView.setEnableIdCard(true)
                } else if (type == "LicensePlate") {
                    findViewById<TextView>(R.id.tv_title).setText("车牌识别")
                    scannerView.setEnableLicensePlate(true)
                } else {
                    scannerView.setEnableIdCard(true)
                }
            }
        }
        // 设置扫码回调
        scannerView.setCallback(object : Callback {
            override fun result(result: Result?) {
                // Null or empty results are ignored, and scanning keeps running until something
                // readable is found.
                if (null != result && !TextUtils.isEmpty(result.data)) {
                    Toast.makeText(
                        this@IcrCaptureActy,
                        "识别结果：" + result.data,
                        Toast.LENGTH_LONG
                    ).show()
                    print("识别结果：" + result.data)

                    val resultIntent = Intent()
                    resultIntent.putExtra("data", result.data)
                    // Code 1 and the "data" key are exactly what ICRPlugin.onActivityResult checks
                    // and reads.
                    setResult(1, resultIntent)
                    finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Keeps the scanner running only while the activity is in the foreground.
        scannerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        scannerView.onPause()
    }

    override fun getFramingRect(): Rect? {
        TODO("Not yet implemented")
    }
}
