/*
 * Holds the method name that BadgetPlugin matches when setting the badge count.
 */
package com.ellarel.ydjw.plugin

class BadgetMethod {
    companion object {
        val setBadget: String = "setBadget"
    }
}
