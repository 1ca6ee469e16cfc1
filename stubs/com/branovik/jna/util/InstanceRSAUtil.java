/*
 * STAND-IN for the maker's native RSA library (reached through JNA in the real product), whose
 * keys are not here. It does real RSA with a key pair made when this class loads: only text
 * encrypted by this running service decrypts, so no licence can be made for it.
 */
package com.branovik.jna.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;

public class InstanceRSAUtil {

    private static final int KEY_BITS = 2048;

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block
     */
    private static final int PLAIN_BLOCK = KEY_BITS / 8 - 11;

    private static final int CIPHER_BLOCK = KEY_BITS / 8;

    private static final KeyPair KEY_PAIR = generateKeyPair();

    private static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts UTF-8 text block by block with the public key; the result is Base64 text.
     */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY_PAIR.getPublic());
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(crypt(cipher, plain, PLAIN_BLOCK));
    }

    /**
     * Decrypts Base64 text made by encrypt with the private key.
     */
    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY_PAIR.getPrivate());
        byte[] encrypted = Base64.getDecoder().decode(text);
        return new String(crypt(cipher, encrypted, CIPHER_BLOCK), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += blockSize) {
            output.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return output.toByteArray();
    }
}
