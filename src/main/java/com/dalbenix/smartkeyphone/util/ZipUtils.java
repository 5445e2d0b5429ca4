/*
 * Extracts a zip stream into a folder, one entry at a time, creating folders as it goes.
 */
package com.dalbenix.smartkeyphone.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /** Writes each file of the zip into the folder destDir, which is made when missing. */
    public static void unzip(InputStream zip, String destDir) throws IOException {
        File dest = new File(destDir);
        // Closing the ZipInputStream also closes the stream that was passed in.
        try (ZipInputStream in = new ZipInputStream(zip)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here as well, because a zip may list a file before
                // its folder entry or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies the current entry in 8 KB chunks. read returns -1 at the end of this
                    // entry, not at the end of the whole zip.
                    for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
                }
            }
        }
    }
}
