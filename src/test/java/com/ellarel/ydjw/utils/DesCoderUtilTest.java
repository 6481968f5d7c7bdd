/*
 * Checks that decryptStr turns the output of encryptStr back into the same mixed Chinese and ASCII
 * text.
 */
package com.ellarel.ydjw.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DesCoderUtilTest {

    @Test
    public void decryptStrGivesBackWhatEncryptStrEncrypted() {
        String text = "湘A12345 警情签收";
        assertEquals(text, DesCoderUtil.decryptStr(DesCoderUtil.encryptStr(text)));
    }
}
