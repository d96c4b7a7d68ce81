package com.telnevel.videoparser;

import android.util.Base64;

import com.android.libs.utils.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static synchronized String encryptAes(String sSrc, String sKey) {
        byte[] srcBytes = sSrc.getBytes();
        int length = srcBytes.length;

        String output = "";
        // zero-pad the input up to the next full 16-byte block
        int m = (length / 16 + 1) * 16;
        byte[] input = new byte[m];
        for (int i = 0; i < length; i++) {
            input[i] = srcBytes[i];
        }
        for (int i = length; i < m; i++) {
            input[i] = 0;
        }

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(input);
            output = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    public static synchronized String decryptAesPkcs5(String sSrc, String sKey) {
        String output = "";
        try {
            if (StringUtil.stringIsEmpty(sSrc)) {
                return output;
            }
            byte[] inputBytes = Base64.decode(sSrc, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            inputBytes = cipher.doFinal(inputBytes);

            output = new String(inputBytes);
        } catch (Exception e) {
            // failures yield an empty string
        }
        return output;
    }

    public static synchronized String decryptAesNoPadding(String sSrc, String sKey) {
        String output = "";
        try {
            if (StringUtil.stringIsEmpty(sSrc)) {
                return output;
            }
            byte[] inputBytes = Base64.decode(sSrc, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher localCipher = Cipher.getInstance("AES/ECB/NoPadding");
            localCipher.init(Cipher.DECRYPT_MODE, skeySpec);
            inputBytes = localCipher.doFinal(inputBytes);

            output = new String(inputBytes);
        } catch (Exception e) {
            // failures yield an empty string
        }
        return output;
    }
}
