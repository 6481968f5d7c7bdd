/*
 * Method names for showing and hiding a notice on the loop message channel.
 */
package com.ellarel.ydjw.plugin

class LoopMessageMethod {
    companion object{

        var showNotice: String = "showNotice"

        var hiddenNotice: String = "hiddenNotice"
    }
}
