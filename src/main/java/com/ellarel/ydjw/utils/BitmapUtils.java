/*
 * Writes a bitmap as a JPEG into an images folder under the app's private files directory and
 * returns the saved file's absolute path, or an empty string on failure.
 */
package com.ellarel.ydjw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    //保存图片到本地路径
    public static String saveBitmap(String bitName, Bitmap mBitmap, Context context) {
        Log.d("Save Bitmap", "Ready to save picture");
        //图片保存路径
        String targetPath = context.getFilesDir()+"/images/";
        Log.d("Save Bitmap", "Save Path=" + targetPath);
        //判断目标路径是否存在
        if(!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist");
            // The empty string is the failure signal, also returned when writing throws.
            return "";
        } else {
            //加入文件名字
            File file =new File(targetPath,bitName);
            try (FileOutputStream fileOutputStream =new FileOutputStream(file)) {
                // Always JPEG at quality 80, whatever extension bitName carries; a file with the
                // same name is overwritten.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                Log.d("Save Bitmap", "The picture is save to your phone!");
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * True if the path exists or mkdirs created it along with any missing parents; false if
     * creation failed.
     */
    static boolean fileIsExist(String fileName) {
        File file = new File(fileName);
        if (file.exists()){
            return true;
        }else {
            return file.mkdirs();
        }
    }

}
