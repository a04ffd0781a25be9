package com.zenvolio.core.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.BaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Compresses pictures for upload: each local picture is scaled to at most 1280 px on its long
 * side and written as a JPEG copy in the cache folder (which
 * {@link BaseUtils#deleteFileIfIsCompressedImageFile} removes later). Remote URLs and files that
 * can't be read are passed through as they are.
 */
public class BitmapCompressUtils {

    private static final int MAX_SIDE = 1280;

    /** Hears the compressed copies, in the order of the originals. */
    public interface CompressListener {
        void onCompressed(String[] compressedPaths, String[] originalPaths);
    }

    /** Compresses off the main thread; the listener is called on the main thread. */
    public static void compressImage(final String[] paths, final CompressListener listener) {
        BaseUtils.executeAsyncTask(new AsyncTask<String, Void, String[]>() {
            @Override
            protected String[] doInBackground(String... originals) {
                String[] compressed = new String[originals.length];
                for (int i = 0; i < originals.length; i++) {
                    compressed[i] = compress(originals[i]);
                }
                return compressed;
            }

            @Override
            protected void onPostExecute(String[] compressed) {
                listener.onCompressed(compressed, paths);
            }
        }, paths);
    }

    private static String compress(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * (float) MAX_SIDE / longSide));
            int height = Math.max(1, Math.round(bitmap.getHeight() * (float) MAX_SIDE / longSide));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(BaseApplication.getContext().getCacheDir(), "compress_" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
