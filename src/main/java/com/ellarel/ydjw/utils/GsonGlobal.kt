/*
 * Holds one shared Gson with default settings, for reuse across the app.
 */
package com.ellarel.ydjw.utils

import com.google.gson.Gson

object GsonGlobal {
    val instance: Gson = Gson()
}
