/*
 * Tests whether a string is unsigned digits with an optional dot, fraction and trailing d or D.
 */
package com.ellarel.ydjw.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

object StringUtils {

    /**
     * 判断字符串是否是数字
     */
    fun isNumeric(str: String?): Boolean {
        // The whole string must match: "1.5" and "7d" pass, while ".5" and "-1" fail.
        val pattern: Pattern = Pattern.compile("[0-9]+[.]{0,1}[0-9]*[dD]{0,1}")
        val isNum: Matcher = pattern.matcher(str ?: return false)
        return if (!isNum.matches()) {
            false
        } else true
    }

}
