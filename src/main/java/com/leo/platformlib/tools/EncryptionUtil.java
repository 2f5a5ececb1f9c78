/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key and IV
 * that loadKey reads from the app's manifest meta-data on every stream creation and keeps in
 * shared static fields. encrypt and decrypt copy data through the CipherOutputStream and
 * CipherInputStream built by the two create methods. Neither throws: on any key, algorithm or I/O
 * failure they print the stack trace and return an empty array, so callers must check the length.
 */
package com.leo.platformlib.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

    /**
     * Overwritten by each loadKey call and shared by all threads; unset until the first stream is
     * created.
     */
    private static SecretKey secretKey;
    private static IvParameterSpec ivSpec;

    /**
     * The key and IV are settings of the app (manifest meta-data leo_aes_key and leo_aes_iv), read
     * when a stream is made, so the class loads without them.
     */
    private static void loadKey() throws InvalidKeyException {
        byte[] key = MetaDataUtil.getMetaDataString("leo_aes_key", "").getBytes();
        // A missing or empty meta-data value stops here; a key whose length is not 16, 24 or 32
        // bytes fails later in cipher.init.
        if (key.length == 0) {
            throw new InvalidKeyException("leo_aes_key is not set");
        }
        secretKey = new SecretKeySpec(key, "AES");
        // CBC needs a 16-byte IV; a value of any other length makes cipher.init throw.
        ivSpec = new IvParameterSpec(MetaDataUtil.getMetaDataString("leo_aes_iv", "").getBytes());
    }

    public static byte[] encrypt(byte[] content) {
        byte[] encryptedResult = new byte[0];

        ByteArrayOutputStream contentOutputStream = null;
        ByteArrayOutputStream encryptedOutputStream = null;
        CipherOutputStream encryptOutputStream = null;
        try {
            contentOutputStream = new ByteArrayOutputStream();
            contentOutputStream.write(content);

            encryptedOutputStream = new ByteArrayOutputStream();
            // The key is loaded here, so a missing key surfaces as the caught InvalidKeyException
            // and an empty result.
            encryptOutputStream = createEncryptStream(encryptedOutputStream);
            contentOutputStream.writeTo(encryptOutputStream);
            encryptOutputStream.flush();
            // Closing the cipher stream writes the final padded block, so it must happen before
            // the bytes are read; e.g. 20 bytes of input become 32 bytes of output, and 16 bytes
            // also become 32 because a full padding block is added.
            encryptOutputStream.close();

            encryptedResult = encryptedOutputStream.toByteArray();
            contentOutputStream.close();
        } catch (IOException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally covers the failure paths; a throw from a second close is
            // swallowed by closeQuietly.
            closeQuietly(contentOutputStream);
            closeQuietly(encryptedOutputStream);
            closeQuietly(encryptOutputStream);
        }
        return encryptedResult;
    }

    public static byte[] decrypt(byte[] encrypted) {
        Debug.d("EncryptionUtil", "encryptedString length = " + encrypted.length);
        byte[] resultBuffer = new byte[0];
        CipherInputStream decryptInputStream = null;
        ByteArrayInputStream encryptedInputStream = null;
        ByteArrayOutputStream resultOutputStream = null;
        try {
            encryptedInputStream = new ByteArrayInputStream(encrypted);
            decryptInputStream = createDecryptStream(encryptedInputStream);
            resultOutputStream = new ByteArrayOutputStream();
            // Reads the plaintext in 1024-byte chunks until the stream reports -1, so input of any
            // size is handled.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = decryptInputStream.read(buffer)) != -1) {
                resultOutputStream.write(buffer, 0, length);
            }
            resultOutputStream.flush();
            resultBuffer = resultOutputStream.toByteArray();
            Debug.d("EncryptionUtil", "result=" + new String(resultBuffer));
        } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchPaddingException | IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(encryptedInputStream);
            closeQuietly(decryptInputStream);
            closeQuietly(resultOutputStream);
        }
        return resultBuffer;
    }

    /**
     * Closes and swallows every Throwable, including errors, so cleanup never replaces the earlier
     * outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }

    public static CipherOutputStream createEncryptStream(OutputStream output) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        loadKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // AES always reports a 16-byte block; the value is only logged.
        int blockSize = cipher.getBlockSize();
        Debug.d(EncryptionUtil.class.getSimpleName(), "block size = " + blockSize);
        return new CipherOutputStream(output, cipher);
    }

    public static CipherInputStream createDecryptStream(InputStream input) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        loadKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Must use the same key and IV that encrypted the data, which holds as long as the
        // meta-data is unchanged between the two calls.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        return new CipherInputStream(input, cipher);
    }

}
