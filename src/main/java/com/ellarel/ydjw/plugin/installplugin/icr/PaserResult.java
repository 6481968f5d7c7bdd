/*
 * Pairs a result string with a flag telling whether producing it succeeded.
 */
package com.ellarel.ydjw.plugin.installplugin.icr;

class PaserResult {
    String result;
    boolean isSuccess;

    public PaserResult(String result, boolean isSuccess) {
        this.result = result;
        this.isSuccess = isSuccess;
    }

}
