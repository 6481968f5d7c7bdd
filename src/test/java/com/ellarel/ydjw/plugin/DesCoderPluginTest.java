/*
 * Computes the expected cipher text independently with the standard javax.crypto
 * DES/CBC/PKCS5Padding cipher and compares it to the plugin's reply. This pins the key, the IV,
 * UTF-8 input encoding and plain Base64 output in one check.
 */
package com.ellarel.ydjw.plugin;

import static com.ellarel.ydjw.DartSide.args;
import static org.junit.Assert.assertEquals;

import com.ellarel.ydjw.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DesCoderPluginTest {

    @Test
    public void encryptStrRepliesDesCbcInBase64() throws Exception {
        DartSide dart = DartSide.launch();
        // A fresh Cipher per run, initialised for encryption with the same key bytes and IV the
        // plugin must use.
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("DES_KEY_".getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[]{1, -1, 1, -1, 1, -1, 1, -1}));
        // The standard Base64 encoder pads and adds no line breaks, so a reply with wrapped lines
        // would not be equal.
        String expected = Base64.getEncoder().encodeToString(des.doFinal("警号001".getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, dart.call("hnck_ydjw/desCoderPlugin", "encryptStr", args("data", "警号001")).value);
    }
}
