package com.bravano.vvportal.viewer.pdf.decode;

import com.bravano.vvportal.VVPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens an encrypted audio lesson into a file that a player can play. The lesson file is a
 * 16-byte IV and the AES-CBC (PKCS#5) cipher text of the audio, keyed by the first half of the
 * SHA-256 of the password.
 */
public class AudioDecoder {
    /** Where the opened copies of the course's lessons are kept, in the app's cache (BookResourceManager.clearCache empties it). */
    public static File getDecodedDir(String cacheDir) {
        return new File(cacheDir, "decoded");
    }

    /** The opened copy of the lesson file of the course. */
    public static File decodeFile(int courseId, String path, String password) throws IOException, GeneralSecurityException {
        // The whole file is read into memory: bytes 0 to 15 are the IV and the rest is cipher
        // text.
        byte[] data = Files.readAllBytes(new File(path).toPath());
        // SHA-256 gives 32 bytes; only bytes 0 to 15 become the AES-128 key below.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
        File dir = getDecodedDir(VVPApplication.instance.getCacheDir().getPath());
        dir.mkdirs();
        // Course 7 and lesson a.mp3 give 7-a.mp3, so lessons of different courses stay apart; an
        // earlier copy is overwritten.
        File decoded = new File(dir, courseId + "-" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(decoded)) {
            out.write(cipher.doFinal(data, 16, data.length - 16));
        }
        return decoded;
    }
}
