package com.student.studio.app.soundrecorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Controller of recording and playback tasks.
 */
public final class RecordingController implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // constants for error codes
    public static final int ERROR_STORAGE = 1;
    public static final int ERROR_PERMISSION_DENIED = 2;

    // possible states
    /* default state, nothing is done */
    public static final int STATE_IDLE = 0;
    /* recording is in progress */
    public static final int STATE_RECORDING = 1;
    /* playback is in progress */
    public static final int STATE_PLAYING = 2;
    /* playback is paused */
    public static final int STATE_PLAYBACK_PAUSED = 3;

    /**
     * Interface for listeners that implement states and errors of the controller.
     */
    public interface StateListener {
        void onStateChanged(int state);

        /**
         * Receives one of the ERROR_ codes above.
         */
        void onError(int error);
    }

    private Context context;

    /* current state of the recorder */
    private int state = STATE_IDLE;
    /* listener to implement state and error receiver */
    private StateListener listener = null;
    /* start time of the current operation (used for timestamps) */
    private long startTime = 0;
    /* length in seconds of the already recorded sample */
    private int sampleLength = 0;
    /* file descriptor of the sample. Used for playback operations */
    private File sampleFile = null;
    /* directory where recorded files are stored */
    private File recordDir = null;
    /* handles interaction of player with controller */
    private MediaPlayer player = null;

    public RecordingController(Context context) {
        this.context = context;
        // Recordings go into smartbox_recorder under the external storage root, which is created
        // if missing.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/smartbox_recorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        recordDir = file;
        // Adopts a recording already held by ServiceRecord, so a new controller picks up its
        // state, start time and file.
        syncState();
    }

    /**
     * Synchronizes the controller state with the recording service.
     */
    public boolean syncState() {
        // Returns false without changing state in two cases: state is recording but
        // ServiceRecord.isRecording() is false, or a sample file exists with zero length, as after
        // resetSample.
        boolean success = true;
        if (ServiceRecord.isRecording()) {
            /* recording is in progress */
            this.state = STATE_RECORDING;
            this.startTime = ServiceRecord.getStartTime();
            this.sampleFile = new File(ServiceRecord.getFilePath());
        } else if (state == STATE_RECORDING) {
            /*
             * Recording service is stopped but the controller is still in recording
             * state.
             */
            success = false;
        } else if (sampleFile != null && sampleLength == 0) {
            success = false;
        }
        return success;
    }

    /**
     * Requires a sample file; with none, getAbsolutePath throws NullPointerException.
     */
    public void saveState(Bundle recorderState) {
        recorderState.putString("sample_path", this.sampleFile.getAbsolutePath());
        recorderState.putInt("sample_length", this.sampleLength);
    }

    public String getRecordDirPath() {
        return recordDir.getAbsolutePath();
    }

    /**
     * @return recording length in seconds or 0 if no recording is in progress
     */
    public int getRecordingSeconds() {
        return this.state != STATE_RECORDING ? 0 : ServiceRecord
                .getRecordedSeconds();
    }

    /**
     * The saved sample is adopted only if a path and a length were stored (-1 marks a missing
     * length), and only if the file still exists and differs from the current one. The current
     * sample file is deleted first.
     */
    public void restoreState(Bundle bundle) {
        String path = bundle.getString("sample_path");
        if (path != null) {
            int length = bundle.getInt("sample_length", -1);
            if (length != -1) {
                File sampleFile = new File(path);
                if (sampleFile.exists()) {
                    if (this.sampleFile == null
                            || this.sampleFile.getAbsolutePath().compareTo(
                            sampleFile.getAbsolutePath()) != 0) {
                        /* discard current resources */
                        discardSample();
                        this.sampleFile = sampleFile;
                        this.sampleLength = length;
                        notifyState(STATE_IDLE);
                    }
                }
            }
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return this.state;
    }

    public int getPositionSeconds() {
        // While recording this is wall-clock time since startTime. During playback it is the
        // player position, so 125000 ms gives 125.
        return state == STATE_RECORDING ? (int) ((System.currentTimeMillis() - this.startTime) / 1000)
                : state == STATE_PLAYING || state == STATE_PLAYBACK_PAUSED
                ? player == null ? 0 : player.getCurrentPosition() / 1000 : 0;
    }

    public float getPlaybackProgress() {
        // Fraction of the duration: 30000 of 120000 ms gives 0.25.
        return this.player != null ? this.player.getCurrentPosition()
                / (float) (this.player.getDuration()) : 0f;
    }

    public int getSampleLength() {
        return this.sampleLength;
    }

    /**
     * @return sample file or {@code null} in case there is no filled sample
     * (after {@link #discardSample()} event for example)
     */
    public File getSampleFile() {
        return this.sampleFile;
    }

    /**
     * Safely rename a sample file
     *
     * @param newFileName New name of the sample.
     */
    public void renameSample(String newFileName) {
        // Renaming is refused during recording or playback and for an empty name; paused playback
        // is allowed.
        if (this.sampleFile == null || state == STATE_RECORDING
                || state == STATE_PLAYING || TextUtils.isEmpty(newFileName)) {
            return;
        }
        String originalPath = this.sampleFile.getAbsolutePath();
        /* cut extension of the original file */
        String extension = originalPath.substring(originalPath.lastIndexOf('.'));
        File newFile = new File(this.sampleFile.getParent() + "/" + newFileName
                + extension);
        /*
         * check whether we try to rename the file at itself (that is impossible
         * without errors)
         */
        if (!TextUtils.equals(originalPath, newFile.getAbsolutePath())) {
            // If renameTo fails, sampleFile keeps its old name and no error is reported.
            if (this.sampleFile.renameTo(newFile)) {
                this.sampleFile = newFile;
            }
        }
    }

    /**
     * Removes saved sample and related resources.
     */
    public void discardSample() {
        // Stops first so playback or recording lets go of the file before it is deleted.
        stopAll();
        if (this.sampleFile != null) {
            this.sampleFile.delete();
        }
        this.sampleFile = null;
        this.sampleLength = 0;
        notifyState(STATE_IDLE);
    }

    /**
     * Stops playback/recording without discarding the sample.
     */
    public void resetSample() {
        // Keeps the file reference but zeroes the length, which makes syncState return false.
        stopAll();
        this.sampleLength = 0;
        notifyState(STATE_IDLE);
    }

    public void resetAll() {
        // Forgets the sample without deleting its file, then recreates the record directory if it
        // is gone.
        stopAll();
        sampleLength = 0;
        sampleFile = null;
        state = STATE_IDLE;
        //-- Re-create the record directory
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/smartbox_recorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        recordDir = file;
        notifyState(STATE_IDLE);
    }

    /**
     * Starts recording into a new temporary file in the record directory, which is
     * renamed to {@code fileName} right after creation.
     * <p>
     * Reports {@link #ERROR_STORAGE} to the listener if the file cannot be created.
     */
    public void startRecording(int channels, String fileName, String suffix, boolean startImmediately, long maxBytes) {
        // Stops any running recording first so its length is captured. An existing sampleFile is
        // reused, so the new recording goes to the same path.
        stopAll();
        if (this.sampleFile == null) {
            try {
                // An empty fileName leaves the temporary name in place, since renameSample ignores
                // it.
                this.sampleFile = File.createTempFile("recording", suffix,
                        this.recordDir);
                //Rename the file immediately after create it
                renameSample(fileName);
            } catch (IOException e) {
                notifyError(ERROR_STORAGE);
                return;
            }
        }
        ServiceRecord.start(context, channels, sampleFile.getAbsolutePath(), startImmediately, maxBytes);
        // stopAll measures sampleLength from this start time.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Start playback from stored sample
     *
     * @param progress (from 0.0 to 1.0) position where playback should be started
     */
    public void playFrom(float progress) {
        if (state == STATE_PLAYBACK_PAUSED) {
            startTime = System.currentTimeMillis() - player.getCurrentPosition();
            // Progress is a fraction of the duration: 0.5 of 60000 ms seeks to 30000.
            player.seekTo((int) (progress * player.getDuration()));
            player.start();
            setState(STATE_PLAYING);
        } else {
            stopAll();
            player = new MediaPlayer();
            try {
                player.setDataSource(this.sampleFile.getAbsolutePath());
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.prepare();
                player.seekTo((int) (progress * player.getDuration()));
                player.start();
            } catch (IllegalArgumentException e) {
                // This failure is reported as a permission error, and the player is released so a
                // later call creates a new one.
                notifyError(RecordingController.ERROR_PERMISSION_DENIED);
                player.release();
                player = null;
                return;
            } catch (IOException e) {
                notifyError(RecordingController.ERROR_STORAGE);
                player.release();
                player = null;
                return;
            }
            startTime = System.currentTimeMillis();
            setState(STATE_PLAYING);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
            setState(STATE_PLAYBACK_PAUSED);
        }
    }

    /**
     * Stops playback and recording if any, doesn't remove sample.
     */
    public void stopAll() {
        if (ServiceRecord.isRecording()) {
            ServiceRecord.stop(context);
            // The length comes from wall-clock time: 2500 ms gives 2 s, and anything under 1000 ms
            // gives 0, which is raised to 1.
            sampleLength = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // round up to 1 second if sample is too short
            if (sampleLength == 0) {
                sampleLength = 1;
            }
            // a recording adopted by syncState had set the state to STATE_RECORDING
            setState(STATE_IDLE);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            setState(STATE_IDLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopAll();
        notifyError(ERROR_STORAGE);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAll();
    }

    /**
     * Listeners are told only about real changes.
     */
    public void setState(int state) {
        if (state != this.state) {
            this.state = state;
            notifyState(this.state);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void notifyError(int error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

}
