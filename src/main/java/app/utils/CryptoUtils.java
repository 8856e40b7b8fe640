/*
 * Encrypts and decrypts text with AES in CBC mode under a key string. Both directions build the
 * same key through keyFrom, from the first 16 bytes of the SHA-256 digest of the key's UTF-8
 * bytes. encrypt draws a fresh IV on every call and puts it in front of the cipher text; decrypt
 * splits it off again, so decrypt only reads output laid out the way encrypt writes it.
 */
package app.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 128-bit key taken from the SHA-256 of the key text. The output is
 * Base64 (no line breaks) of a random 16-byte IV followed by the cipher text.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private CryptoUtils() {
    }

    private static SecretKeySpec keyFrom(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // Keeping 16 of the 32 digest bytes gives a 128-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encrypt(String text, String key) throws UnsupportedEncodingException,
            InvalidKeyException, IllegalBlockSizeException, InvalidAlgorithmParameterException,
            BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on every call means the same text and key give a different output each time.
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyFrom(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        // Layout is the 16-byte IV followed by the cipher text; a 5-byte text pads to 16 cipher
        // bytes, 32 bytes in all, which Base64 turns into 44 characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws GeneralSecurityException, IOException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are taken as the IV and the rest as cipher text; with a wrong key or
        // altered data, doFinal mostly fails the padding check with BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, keyFrom(key), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }
}
