/*
 * These are the two location sources that ActionConstant.getLocationService uses to pick a service
 * class.
 */
package com.ellarel.ydjw.config

enum class ActionConstantName {
    TENCENTNAME,
    GPSNAME
}
