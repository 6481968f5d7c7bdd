package com.ellarel.ydjw.config

object Constants {
    /**
     * MAP_TIME is in milliseconds; the LOOP_* values are in seconds.
     */
    const val MAP_TIME = 3000L //两次定位的相隔时间
    const val LOOP_MSG_TIME = 5L //隔多长事件拉取消息 s
    const val LOOP_LOCAITON_TIME = 10L //隔多长事件拉取位置 s
    const val LOOP_UPLOAD_LOCATION_TIME = 5L //隔多长事件上传位置 s

    //消息类型：1是消息，2位置
    const val INTERVAL_TYPE_MESSAGE = "1"
    const val INTERVAL_TYPE_LOCATION = "2"
}
