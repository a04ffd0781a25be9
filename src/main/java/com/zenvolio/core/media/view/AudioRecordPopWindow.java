/*
 * Runs a one-button voice recorder in a popup. The first tap starts a MediaRecorder writing AAC to
 * a timestamped cache file. The second tap stops it, closes the popup and reports the file path
 * and whole seconds, or warns when the recording lasted less than one second. The recorder, file
 * and start time sit in a single shared instance, so every popup it builds shares one recording
 * state. Dismissing while still recording stops the recorder and deletes the file.
 */
package com.zenvolio.core.media.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.util.BaseUtils;

import java.io.File;

/**
 * A popup that records a voice note: the button starts recording, a second tap stops it and hands
 * the file and its length (seconds) on; closing it while recording throws the recording away.
 */
public class AudioRecordPopWindow {

    public interface OnRecordFinishListener {
        void onRecordFinish(String url, int time);
    }

    private static final AudioRecordPopWindow INSTANCE = new AudioRecordPopWindow();

    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public static AudioRecordPopWindow getInstance() {
        return INSTANCE;
    }

    public PopupWindow getPopupWindow(final Activity activity, final OnRecordFinishListener listener) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_audio_record, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final TextView recordBtn = (TextView) contentView.findViewById(R.id.audio_record_btn);
        recordBtn.setText("点击录音");
        recordBtn.setOnClickListener(v -> {
            if (recorder == null) {
                if (start(activity)) {
                    recordBtn.setText("点击结束");
                } else {
                    BaseUtils.showToast(activity, "录音失败，请检查录音权限");
                }
            } else {
                // stop() sets recorder to null before the popup is dismissed, so the dismiss
                // listener below sees no active recording and keeps the file.
                int time = stop();
                popupWindow.dismiss();
                // Seconds are truncated: 900 ms gives 0 and counts as too short, while 1900 ms
                // gives 1.
                if (time > 0) {
                    listener.onRecordFinish(file.getAbsolutePath(), time);
                } else {
                    BaseUtils.showToast(activity, "录音时间太短");
                }
            }
        });
        popupWindow.setOnDismissListener(() -> {
            if (recorder != null) {
                stop();
                file.delete();
            }
        });
        return popupWindow;
    }

    private boolean start(Activity activity) {
        file = new File(activity.getCacheDir(), "audio_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            // A failed setup, prepare or start leaves recorder null, so the next tap starts over
            // from scratch.
            recorder.release();
            recorder = null;
            return false;
        }
    }

    /** Stops recording; the seconds recorded. */
    private int stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // If stop throws, for example when called too soon after start, resetting the start
            // time makes the returned length 0, which the caller treats as too short.
            startedAt = System.currentTimeMillis();
        }
        recorder.release();
        recorder = null;
        return (int) ((System.currentTimeMillis() - startedAt) / 1000);
    }
}
