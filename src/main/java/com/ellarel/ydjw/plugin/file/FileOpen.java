package com.ellarel.ydjw.plugin.file;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Description: android 后台插件，打开文件
 */
public class FileOpen {
    private static final String TAG = "FileOpen";

    public static void openFile(Context context, File filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //设置intent的data和Type属性。
        Uri uri;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断版本是否在7.0以上
            // getUriForFile throws IllegalArgumentException unless filePath lies under a path
            // configured for this authority, which is the package name plus
            // ".fileProvider.install".
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider.install", filePath);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(filePath);
        }
        //添加FLAG_ACTIVITY_NEW_TASK标识
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeTypeFromFile(filePath));
        Log.d(TAG, "getMimeTypeFromFile:" + getMimeTypeFromFile(filePath));
        // The context may not be an Activity, which is why NEW_TASK is added above; an
        // ActivityNotFoundException from here reaches the caller when no app handles the type.
        context.startActivity(intent);
    }


    /**
     * @param packageName 包名
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file file
     */
    private static String getMimeTypeFromFile(File file) {
        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex <= 0) {
            return type;
        }
        /* 获取文件的后缀名*/
        String end = fName.substring(dotIndex, fName.length()).toLowerCase(Locale.getDefault());
        // The key includes the dot, so "Report.PDF" is looked up as ".pdf".
        HashMap<String, String> map = MyMimeMap.getMimeMap();
        //在MyMimeMap中按照后缀名寻找对应的MIME类型。
        if (TextUtils.isEmpty(end) || !map.keySet().contains(end)) {
            return type;
        }
        type = map.get(end);
        return type;
    }
}
