/*
 * Lookup table from a file suffix to the MIME type used to open it. The static block fills one
 * shared map when the class loads, and getMimeMap hands out that same map. Keys are lowercase and
 * include the leading dot, so callers must lowercase the suffix before a lookup. For example,
 * UtilsPluginTest expects a file ending in ".DOCX" to get the Word document type.
 */
package com.ellarel.ydjw.plugin.file;

import java.util.HashMap;

/**
 * 文件后缀名（小写，带"."）与MIME类型的对应表
 */
public class MyMimeMap {
    /**
     * A suffix that is not listed, or that is given in a different case, makes HashMap.get return
     * null.
     */
    private static final HashMap<String, String> mimeMap = new HashMap<>();

    static {
        //文档
        mimeMap.put(".doc", "application/msword");
        mimeMap.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeMap.put(".xls", "application/vnd.ms-excel");
        mimeMap.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeMap.put(".ppt", "application/vnd.ms-powerpoint");
        mimeMap.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeMap.put(".pdf", "application/pdf");
        mimeMap.put(".wps", "application/vnd.ms-works");
        //图片
        mimeMap.put(".jpg", "image/jpeg");
        mimeMap.put(".jpeg", "image/jpeg");
        mimeMap.put(".png", "image/png");
        mimeMap.put(".gif", "image/gif");
        mimeMap.put(".bmp", "image/bmp");
        //音频
        mimeMap.put(".mp3", "audio/x-mpeg");
        mimeMap.put(".wav", "audio/x-wav");
        mimeMap.put(".amr", "audio/amr");
        mimeMap.put(".m4a", "audio/mp4a-latm");
        //视频
        mimeMap.put(".mp4", "video/mp4");
        mimeMap.put(".3gp", "video/3gpp");
        mimeMap.put(".avi", "video/x-msvideo");
        //文本
        mimeMap.put(".txt", "text/plain");
        mimeMap.put(".htm", "text/html");
        mimeMap.put(".html", "text/html");
        mimeMap.put(".xml", "text/xml");
    }

    /**
     * Returns the live map rather than a copy, so a put or remove by any caller changes every
     * later lookup in the process.
     */
    public static HashMap<String, String> getMimeMap() {
        return mimeMap;
    }
}
