/*
 * Holds the readNumbers method name; RecordNumberPlugin compares against an identical literal
 * instead.
 */
package com.ellarel.ydjw.plugin

class RecordNumberConfig {
    companion object{
        var readNumbers: String = "readNumbers"

    }
}
