// Stand-in for an APK record-number library (not served by any registry): the record numbers are
// the comment of the APK's zip archive.
package com.fri.libfriapkrecord.read;

import java.io.IOException;
import java.util.zip.ZipFile;

public class SignRecordTools {
    public static String readNumbers(String apkPath) throws IOException {
        try (ZipFile apk = new ZipFile(apkPath)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        }
    }
}
