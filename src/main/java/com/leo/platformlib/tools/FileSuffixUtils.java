package com.leo.platformlib.tools;

import java.io.FileInputStream;
import java.io.IOException;

public class FileSuffixUtils {

    /**
     * Tells the image type from the file's first bytes: jpg, png, gif or webp. Anything else, or
     * a file that cannot be read, gives "img", so the name always gets a suffix.
     */
    public static String getSuffix(String path) {
        // Twelve bytes cover the longest check: webp needs "RIFF" at 0 to 3 and "WEBP" at 8 to 11.
        byte[] head = new byte[12];
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // A short or empty file gives a small length or -1, so each check first tests that its
            // bytes were read.
            int length = in.read(head);
            // The mask turns Java's signed bytes into 0 to 255 before comparing with values above
            // 0x7f.
            if (length >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
                return "jpg";
            }
            if (length >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return "png";
            }
            if (length >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return "gif";
            }
            if (length >= 12 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WEBP")) {
                return "webp";
            }
        } catch (IOException e) {
            Debug.e("FileSuffixUtils", "error at getSuffix : " + e.getMessage());
        } finally {
            EncryptionUtil.closeQuietly(in);
        }
        return "img";
    }
}
