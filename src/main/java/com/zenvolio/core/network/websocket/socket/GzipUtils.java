/*
 * Converts text to and from a gzip payload carried inside a Java String. compress encodes the text
 * as UTF-8, gzips it and maps each output byte to one char through ISO-8859-1. decompress undoes
 * those steps in reverse order, so its input must have been built the same way.
 */
package com.zenvolio.core.network.websocket.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具类
 */
public class GzipUtils {

    /**
     * 压缩
     */
    public static String compress(String str)
            throws IOException {
        // Null and "" come back unchanged, with no gzip header added.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes(StandardCharsets.UTF_8));
        // Closing writes the gzip trailer; reading out before this gives a truncated stream.
        gzip.close();
        return out.toString("ISO-8859-1");
    }

    /**
     * 解压
     */
    public static String decompress(String str)
            throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        try (GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gunzip.read(buffer)) >= 0)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
