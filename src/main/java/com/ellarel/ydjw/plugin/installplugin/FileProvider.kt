/*
 * Subclasses the androidx FileProvider unchanged under the app's own package.
 */
package com.ellarel.ydjw.plugin.installplugin

class FileProvider: androidx.core.content.FileProvider() {}
