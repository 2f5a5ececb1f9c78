package com.leo.platformlib.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Writes the data to directory/fileName, creating the directory when it is missing.
     */
    public static boolean saveFile(String directory, String fileName, byte[] data) {
        File dir = new File(directory);
        // A directory that cannot be created gives false before any write.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(data);
            return true;
        } catch (IOException e) {
            Debug.e("FileUtils", "error at saveFile : " + e.getMessage());
            return false;
        } finally {
            // The stream is closed on every path, including a failed write.
            EncryptionUtil.closeQuietly(out);
        }
    }

    public static void deleteFile(String path) {
        // A missing file is ignored; the result of delete is not checked.
        new File(path).delete();
    }
}
