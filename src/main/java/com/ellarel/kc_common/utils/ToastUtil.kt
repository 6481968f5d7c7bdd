/*
 * Shows toasts on the main thread with the application context. A repeat of the last shown text is
 * dropped when it comes within 2000 ms of that toast, and toast and toastError share this state.
 */
package com.ellarel.kc_common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ellarel.jydc.utils.AppGlobals

object ToastUtil {

    /**
     * Posted runnables run on the main looper, while the callback only receives plain messages and
     * marks them as handled.
     */
    val handler: Handler = Handler(Looper.getMainLooper()) {
        true
    }


    var lastMsg: String = ""
    var lastTime = 0L

    fun toast(data: String, type: Int = Toast.LENGTH_SHORT) {
        val time = System.currentTimeMillis()
        if (lastMsg == data) {
            // Example: if "A" is shown at 1000 ms, another "A" at 2500 ms is dropped and one at
            // 3000 ms is shown. A different text is always posted.
            if (time - lastTime >= 2000) {
                handler.post(Runnable {
                    Toast.makeText(AppGlobals.get(), data, type).show()
                    lastTime = System.currentTimeMillis()
                    lastMsg = data
                })
            }
        } else {
            handler.post(Runnable {
                Toast.makeText(AppGlobals.get(), data, type).show()
                lastTime = System.currentTimeMillis()
                lastMsg = data
            })
        }
    }

    fun toastError(data: String, type: Int = Toast.LENGTH_SHORT) {
        val time = System.currentTimeMillis()
        // This compares the raw text, not the prefixed one, so toast("x") followed by
        // toastError("x") within 2000 ms is dropped.
        if (lastMsg == data) {
            if (time - lastTime >= 2000) {

                handler.post(Runnable {
                    Toast.makeText(AppGlobals.get(), "数据异常:\n$data", type).show()
                    lastTime = System.currentTimeMillis()
                    lastMsg = data
                })
            }
        } else {
            handler.post(Runnable {
                Toast.makeText(AppGlobals.get(), "数据异常:\n$data", type).show()
                lastTime = System.currentTimeMillis()
                lastMsg = data
            })
        }
    }
}
