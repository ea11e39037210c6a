package com.student.studio.app.soundrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.student.studio.app.smarttoolbox.R;

import java.io.IOException;

/**
 * Shows an 11-bar level meter driven by microphone amplitude; the recorder writes to /dev/null, so
 * no audio is kept.
 */
public class SoundMeter extends Activity {
    // UI elements
    private LinearLayout vuMeterLayout;

    // control variables
    private MediaRecorder recorder; // recorder object
    private RecordingController controller; // record, stop and play buttons of sound_recorder

    private final Handler handler = new Handler(); // schedules periodic meter updates

    // task that will update the display
    private Runnable updateRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!paused) {
                updateMeter();
            }
        }
    };

    /**
     * Static, so the smoothed value carries over into later instances of this activity.
     */
    private static double smoothedAmplitude = 0; // results of internal
    // exponential
    // smoothing
    private boolean paused; // control variable for when app is paused (minimized)
    private int peakLevel = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.sound_recorder); // inflate and associate layout
        // with this

        // Must run before onResume, whose updateMeter dereferences vuMeterLayout.
        setupVuMeter();

        controller = new RecordingController(this);
    }

    // android:onClick handlers of sound_recorder; recordings are kept up to 10 MB
    public void onRecordClick(View v) {
        controller.startRecording(1, "", ".3gpp", true, 10 * 1024 * 1024);
    }

    public void onStopClick(View v) {
        controller.stopAll();
    }

    public void onPlayClick(View v) {
        // with nothing recorded there is nothing to play
        if (controller.getSampleFile() != null) {
            controller.playFrom(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again here, so vuMeterLayout is rebound to the new view before
        // redrawing.
        setContentView(R.layout.sound_recorder);
        setupVuMeter();
        updateMeter();
    }

    private void setupVuMeter() {
        vuMeterLayout = (LinearLayout) findViewById(R.id.vumeter_layout);
        vuMeterLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recorder is made here, since onPause releases it.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile("/dev/null"); // only the amplitude is needed, output is discarded
        try {
            recorder.prepare();
            recorder.start(); // Recording is now started
        } catch (IOException e) {
            recorder.release(); // without a recorder the meter reads 0
            recorder = null;
        } catch (SecurityException e) {
            recorder.release();
            recorder = null;
        }
        paused = false;
        updateMeter();
    }

    @Override
    protected void onPause() {
        try {
            // Once recorder is null, updateMeter reads the amplitude as 0.
            if (recorder != null) {
                recorder.stop(); // Stop recording and free up resources
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            // stop throws when nothing was captured yet; the recorder is let go all the same
            recorder.release();
            recorder = null;
        }
        paused = true;
        handler.removeCallbacks(updateRunnable); // onResume starts the updates again
        if (ServiceRecord.isRecording()) {
            Intent intentsave = new Intent(SoundMeter.this, ServiceRecord.class);
            intentsave.putExtra(ServiceRecord.ACTION_TYPE, ServiceRecord.ACTION_WATCH_REMAINING_TIME);
            startService(intentsave);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateMeter() {
        // One flag per bar; true means lit, and index 0 is the lowest level.
        boolean[] levels = new boolean[11];

        double currentMeasurement = (recorder != null) ? recorder
                .getMaxAmplitude() : 0;
        // The new sample weighs 0.6: a previous value of 1000 and a new one of 2000 give 0.6*2000
        // + 0.4*1000 = 1600.
        smoothedAmplitude = 0.6 * currentMeasurement + 0.4 * smoothedAmplitude;
        Log.d("SoundMeter", "mEMA:" + smoothedAmplitude);

        // Update the VU Meter here, if one exists
        if (vuMeterLayout.getVisibility() == View.VISIBLE) {
            // Scales 0..32767 onto bars 0..10: 16384 gives 16384*11/32768 = 5, and 32767 gives 10.
            int newPeakLevel = (int) (currentMeasurement * 11 / 32768);
            if (newPeakLevel >= 11)
                newPeakLevel = 10;
            // Peak hold: the peak jumps up at once but drops one bar per update, so falling from
            // 10 to 0 takes ten updates, about one second.
            if (newPeakLevel >= peakLevel) {
                peakLevel = newPeakLevel;
            } else {
                if (peakLevel > 0)
                    peakLevel--;
            }
            // Lights every bar up to the current level plus the single held peak bar above it.
            for (int i = 0; i < 11; i++) {
                if (i <= newPeakLevel) {
                    levels[i] = true;
                } else {
                    if (i == peakLevel) {
                        levels[i] = true;
                    } else
                        levels[i] = false;
                }

            }
            // The next update is scheduled only while the meter is visible, and the runnable skips
            // it once paused is set.
            handler.postDelayed(updateRunnable, 100); // update only at the given
            // intervals
        } else if (vuMeterLayout.getVisibility() == View.VISIBLE) {
            peakLevel = 0;

            for (int i = 0; i < 11; i++)
                levels[i] = false;
        }

        if (vuMeterLayout.getVisibility() == View.VISIBLE) {
            // All bars are rebuilt on every update.
            vuMeterLayout.removeAllViews();
            int i = 0;
            // Here i is 1-based: bars 1-2 get icon 1, 3-4 icon 2, 5-6 icon 3 and 7-11 icon 4.
            // Unlit bars show only the background.
            for (boolean x : levels) {
                i++;
                ImageView bar = new ImageView(this);
                bar.setBackgroundResource(R.drawable.background_meter);
                if (x) {
                    if (i <= 2)
                        bar.setImageResource(R.drawable.icon_vumeter_1);
                    else if (i <= 4)
                        bar.setImageResource(R.drawable.icon_vumeter_2);
                    else if (i <= 6)
                        bar.setImageResource(R.drawable.icon_vumeter_3);
                    else
                        bar.setImageResource(R.drawable.icon_vumeter_4);
                }

                bar.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                vuMeterLayout.addView(bar);
            }
        }
    }

}
