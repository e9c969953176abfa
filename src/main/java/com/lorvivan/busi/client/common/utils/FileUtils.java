/*
 * Reads streams and assets into text and copies assets to files, all through one copy loop with a
 * 4 KB buffer. The asset methods reach the AssetManager through GlobalVars' Context, so they need
 * GlobalVars.init first.
 */
package com.lorvivan.busi.client.common.utils;

import com.lorvivan.busi.client.application.GlobalVars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * readText closes the opened asset stream.
     */
    public static String readTextFromAssets(String path) throws IOException {
        return readText(GlobalVars.getContext().getAssets().open(path));
    }

    /**
     * Reads the stream to its end as UTF-8 text, and closes it.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            copy(input, out);
        }
        // Decoding only after the full copy keeps multi-byte UTF-8 characters intact, even when
        // one is split across two 4096-byte reads.
        return out.toString("UTF-8");
    }

    /**
     * Errors are logged, not thrown. A failed copy can leave a partial destination file without
     * the caller knowing.
     */
    public static void copyFileFromAssets(String assetPath, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = GlobalVars.getContext().getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at the end of the stream; a count of 0 writes nothing and the loop
        // continues.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
