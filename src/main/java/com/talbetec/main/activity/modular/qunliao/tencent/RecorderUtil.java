/*
 * Records voice clips from the microphone as AAC into a fresh temp file in the cache.
 * startRecording and stopRecording must alternate. The file path and the length in whole seconds
 * can be read back after stopRecording.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records one voice clip at a time into a new cache file.
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        // A start while a recording is running is ignored.
        if (recorder != null) return;
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        // Without a temp file nothing starts, and filePath keeps the previous clip's path.
        if (file == null) return;
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The start time is set only after the recorder has really started.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "startRecording failed: " + e);
            // On failure the recorder is dropped, but filePath already names the new, empty file.
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            // stop throws when no audio data was captured, as with a very short press. The
            // recorder is still released below.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording failed: " + e);
        }
        recorder.release();
        recorder = null;
        // The length is truncated to whole seconds, so 1900 ms gives 1. The value is updated only
        // here, so it reads 0 before the first stop.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * The length of the last recording in whole seconds.
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
