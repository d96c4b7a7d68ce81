/*
 * Encrypts and decrypts strings with AES in ECB mode and carries the ciphertext as Base64 text.
 * The bytes of the key string are used directly as the AES key, so their length must be a valid
 * AES key size. Encryption pads with zeros by hand and asks the cipher for no padding. The two
 * decrypt methods differ only in whether the cipher removes PKCS5 padding. Every method is
 * synchronized on the class and returns an empty string instead of throwing when the cipher fails.
 */
package com.telnevel.videoparser;

import android.util.Base64;

import com.android.libs.utils.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static synchronized String encryptAes(String plainText, String key) {
        // getBytes() uses the platform default charset, and both decrypt methods decode with the
        // default charset as well, so both ends must share it.
        byte[] srcBytes = plainText.getBytes();
        int length = srcBytes.length;

        String output = "";
        // zero-pad the input up to the next full 16-byte block
        int paddedLength = (length / 16 + 1) * 16;
        byte[] input = new byte[paddedLength];
        for (int i = 0; i < length; i++) {
            input[i] = srcBytes[i];
        }
        for (int i = length; i < paddedLength; i++) {
            input[i] = 0;
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(input);
            output = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            // The trace is printed and the empty string set above is returned.
            e.printStackTrace();
        }

        return output;
    }

    public static synchronized String decryptAesPkcs5(String base64Text, String key) {
        String output = "";
        try {
            // Input that stringIsEmpty reports as empty returns "" before the cipher is touched.
            if (StringUtil.stringIsEmpty(base64Text)) {
                return output;
            }
            byte[] inputBytes = Base64.decode(base64Text, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // doFinal throws if the final block does not end in valid PKCS5 padding, and the catch
            // below turns that into "".
            inputBytes = cipher.doFinal(inputBytes);

            output = new String(inputBytes);
        } catch (Exception e) {
            // failures yield an empty string
        }
        return output;
    }

    public static synchronized String decryptAesNoPadding(String base64Text, String key) {
        String output = "";
        try {
            if (StringUtil.stringIsEmpty(base64Text)) {
                return output;
            }
            byte[] inputBytes = Base64.decode(base64Text, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // With no padding, the input length must be a multiple of 16 or doFinal throws. Zero
            // padding bytes from encryptAes stay in the returned string as NUL characters.
            inputBytes = cipher.doFinal(inputBytes);

            output = new String(inputBytes);
        } catch (Exception e) {
            // failures yield an empty string
        }
        return output;
    }
}
