package com.student.studio.app.soundrecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

/**
 * Service that records the microphone to a file. The static calls send it "action_type" 1 (start)
 * or 2 (stop); 3 starts the remaining-time watch, which stops the recording when the space or the
 * size limit runs out.
 */
public class ServiceRecord extends Service {
    public static final String ACTION_TYPE = "action_type";
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 2;
    public static final int ACTION_WATCH_REMAINING_TIME = 3;

    // AMR narrow band, the bit rate the remaining time is worked out from
    private static final int BIT_RATE = 12200;

    /* recorder of the recording in progress, null when none */
    private static MediaRecorder recorder = null;
    private static String filePath = null;
    private static long startTime = 0;

    private final RemainingTimeEstimator estimator = new RemainingTimeEstimator();
    private final Handler handler = new Handler();

    // checks the time left every second while recording
    private final Runnable remainingTimeWatch = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (estimator.estimateRemainingSeconds() <= 0) {
                stopRecording();
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @return true while a recording is in progress
     */
    public static boolean isRecording() {
        return recorder != null;
    }

    /**
     * @return path of the file being recorded
     */
    public static String getFilePath() {
        return filePath;
    }

    /**
     * @return start time of the recording in milliseconds
     */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * @return seconds recorded so far, or 0 if no recording is in progress
     */
    public static int getRecordedSeconds() {
        return recorder == null ? 0 : (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /**
     * Stops the recording.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, ServiceRecord.class);
        intent.putExtra(ACTION_TYPE, ACTION_STOP);
        context.startService(intent);
    }

    /**
     * Starts recording {@code channels} audio channels to {@code path}; the watch stops it once
     * the file would pass {@code maxBytes}.
     */
    public static void start(Context context, int channels, String path, boolean startImmediately, long maxBytes) {
        Intent intent = new Intent(context, ServiceRecord.class);
        intent.putExtra(ACTION_TYPE, ACTION_START);
        intent.putExtra("channels", channels);
        intent.putExtra("path", path);
        intent.putExtra("start_immediately", startImmediately);
        intent.putExtra("max_bytes", maxBytes);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        switch (intent.getIntExtra(ACTION_TYPE, 0)) {
            case ACTION_START:
                startRecording(intent.getIntExtra("channels", 1), intent.getStringExtra("path"),
                        intent.getBooleanExtra("start_immediately", true),
                        intent.getLongExtra("max_bytes", 0));
                break;
            case ACTION_STOP:
                stopRecording();
                stopSelf();
                break;
            case ACTION_WATCH_REMAINING_TIME:
                estimator.reset();
                handler.removeCallbacks(remainingTimeWatch);
                handler.post(remainingTimeWatch);
                break;
        }
        return START_NOT_STICKY;
    }

    private void startRecording(int channels, String path, boolean startImmediately, long maxBytes) {
        stopRecording();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(channels);
            recorder.setOutputFile(path);
            recorder.prepare();
            // A recorder not started at once is only prepared.
            if (startImmediately) {
                recorder.start();
            }
        } catch (Exception e) {
            Log.e("ServiceRecord", "Recording failed: " + e.toString());
            recorder.release();
            recorder = null;
            return;
        }
        filePath = path;
        startTime = System.currentTimeMillis();
        estimator.setTarget(new File(path), maxBytes);
        estimator.setBitRate(BIT_RATE);
    }

    private void stopRecording() {
        handler.removeCallbacks(remainingTimeWatch);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded
                Log.e("ServiceRecord", "Stop failed: " + e.toString());
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
