/*
 * String constants naming the methods that the icr plugin channel dispatches on.
 */
package com.ellarel.ydjw.plugin

class ICRPluginMethod {
    companion object{
        var icr: String = "icr"
        var parseCard: String = "parseCard"
    }
}
