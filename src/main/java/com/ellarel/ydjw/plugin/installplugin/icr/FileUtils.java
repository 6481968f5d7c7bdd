/*
 * Returns true if the path exists as a file or directory; otherwise returns whether mkdirs created
 * it.
 */
package com.ellarel.ydjw.plugin.installplugin.icr;

import java.io.File;

class FileUtils {
    static boolean fileIsExist(String dirName) {
        File dir = new File(dirName);
        if (dir.exists()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }
}
