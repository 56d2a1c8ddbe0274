/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64. Text goes through UTF-8 in both directions. Every call builds a fresh
 * Cipher from the fixed key and IV.
 */
package sdy.com.longjiangtravel.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) of the JSON that the app and its server exchange, as Base64 text.
 */
public final class AndroidDes3Util {
    private static final String SECRET_KEY = "sdy.com.longjiangtravel!";
    private static final String IV = "20170601";
    private static final String ENCODING = "UTF-8";

    private AndroidDes3Util() {
    }

    public static String encode(String plainText) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
        // NO_WRAP gives one line with no line breaks; decode() reads it back with DEFAULT.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // Malformed Base64 or bad padding throws, and any exception here goes to the caller.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(bytes, ENCODING);
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // DESedeKeySpec uses the first 24 bytes of the key and throws if there are fewer. The IV
        // must be 8 bytes, the DESede block size, or init throws.
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING))),
                new IvParameterSpec(IV.getBytes(ENCODING)));
        return cipher;
    }
}
