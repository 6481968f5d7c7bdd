/*
 * Holds process-wide state in a singleton: an Application instance that is looked up lazily, and
 * two string codes. The setters store empty input as an empty string, and the getters never return
 * null.
 */
package com.ellarel.jydc.utils

import android.app.Application
import android.text.TextUtils

object AppGlobals {

    private var application: Application? = null

    /**
     * 严禁使用，只允许以下几种特殊情况使用
     * 1.无法使用反射拿到context情况
     * 2.对app生命周期没有要求情况，比如工具类的初始化
     * 3.对全局静态变量的初始化的情况
     *
     */
    fun get(): Application? {
        try {
            // The first call reads the current Application through reflection on ActivityThread
            // and caches it. If that throws, the stack trace is printed and the cached value is
            // returned, which may be null.
            if (application == null) {
                application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null) as Application
            }
            return application
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return application
    }


    private var _privateCode: String? = null

    // 此处待优化，比较臃肿
    var privateCode: String
        set(data) {
            _privateCode = if (TextUtils.isEmpty(data)) {
                ""
            } else {
                data
            }
        }
        get() {
            // Before any set, the getter stores an empty string and returns it, and privateCode
            // and authorizationCode both follow this rule.
            _privateCode = _privateCode ?: ""
            return _privateCode ?: ""
        }


    private var _authorizationCode: String? = null

    // 此处待优化，比较臃肿
    var authorizationCode: String
        set(data) {
            _authorizationCode = if (TextUtils.isEmpty(data)) {
                ""
            } else {
                data
            }
        }
        get() {
            _authorizationCode = _authorizationCode ?: ""
            return _authorizationCode ?: ""
        }
}
