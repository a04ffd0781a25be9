/*
 * Lets the user pick pictures or a video with the system picker, or record a video with the camera
 * when extra capture is true in MODE_VIDEO, and returns copies of them as local file paths.
 * onCreate launches the picker only on the first creation. onActivityResult gathers the picked
 * URIs and then, on a background thread, copies them into a pick folder in the cache, cropping or
 * reading the video length as the mode asks. The result and finish() are then posted back on the
 * main thread. Any exception along the way ends the activity with RESULT_CANCELED and no paths.
 */
package com.zenvolio.core.image.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenvolio.core.activity.SuperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picks pictures or a video with the system picker and hands back local file paths: extras
 * {@code extra_multiple_images_path} (String[]), {@code extra_single_image_path}, or
 * {@code extra_video_path} with {@code extra_video_time} (seconds). A crop keeps the centre of the
 * picture in the asked aspect ratio.
 */
public class MediaPickActivity extends SuperActivity {

    /**
     * These are the values of the extra mode; any other value is handled like MODE_SINGLE once a
     * result arrives.
     */
    public static final int MODE_MULTIPLE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_CROP = 2;
    public static final int MODE_VIDEO = 3;

    private static final int REQUEST_PICK = 1;

    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", MODE_SINGLE);
        // After a recreation the picker is already open and its result still comes to
        // onActivityResult, so starting it again would open a second one; mode is read before this
        // return, so it is set either way.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (mode == MODE_VIDEO && getIntent().getBooleanExtra("capture", false)) {
            pick = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType(mode == MODE_VIDEO ? "video/*" : "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == MODE_MULTIPLE);
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A picker returns several items as ClipData, while a single pick may come only through
        // getData; when it gives neither, uris stays empty.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying a long video or many pictures takes a while, so it runs off the main thread and
        // the answer is given back on it.
        new Thread(() -> {
            Intent result = new Intent();
            try {
                if (mode == MODE_MULTIPLE) {
                    // The extra max caps the count and by default allows all: with 5 picked and
                    // max 3, only the first three are copied.
                    int max = Math.min(uris.size(), getIntent().getIntExtra("max", uris.size()));
                    String[] paths = new String[max];
                    for (int i = 0; i < max; i++) {
                        paths[i] = copy(uris.get(i), ".jpg");
                    }
                    result.putExtra("extra_multiple_images_path", paths);
                } else if (mode == MODE_VIDEO) {
                    // With an empty uris list, get(0) throws here and the catch below cancels the
                    // result; the same holds for the single and crop branches.
                    String path = copy(uris.get(0), ".mp4");
                    result.putExtra("extra_video_path", path);
                    result.putExtra("extra_video_time", durationSeconds(path));
                } else {
                    String path = copy(uris.get(0), ".jpg");
                    if (mode == MODE_CROP) {
                        // When no aspect extras are given the ratio is 1:1, which gives a square
                        // crop.
                        path = crop(path, getIntent().getIntExtra("aspect_x", 1), getIntent().getIntExtra("aspect_y", 1));
                    }
                    result.putExtra("extra_single_image_path", path);
                }
            } catch (Exception e) {
                runOnUiThread(() -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
                return;
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        }).start();
    }

    private File newFile(String suffix) {
        // This falls back to the internal cache when no external cache is available; mkdirs does
        // nothing if the folder exists.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "pick");
        dir.mkdirs();
        // A random UUID name keeps copies made in the same folder from overwriting each other.
        return new File(dir, UUID.randomUUID() + suffix);
    }

    private String copy(Uri uri, String suffix) throws Exception {
        File file = newFile(suffix);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; both streams
            // are closed by the try block.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private String crop(String path, int aspectX, int aspectY) throws Exception {
        Bitmap source = BitmapFactory.decodeFile(path);
        int width = source.getWidth();
        // The crop is as wide as the picture, then narrowed if that would be too tall: a 4000x3000
        // picture at 1:1 gives height 4000, which is over 3000, so height becomes 3000 and width
        // 3000. The offsets at 803 are then (1000/2, 0), which is 500 and 0. Integer division
        // rounds down.
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File file = newFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The cropped image is saved as a new JPEG at quality 90, and the uncropped copy stays
            // in the pick folder.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and is cut to whole seconds, so 95500
            // becomes 95; a missing value gives 0.
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // A failure while releasing is ignored, so the duration already read is still
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
