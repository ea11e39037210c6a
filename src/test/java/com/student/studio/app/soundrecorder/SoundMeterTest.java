/*
 * Robolectric tests of the sound meter screen and its recording service. They cover level bars
 * driven by a shadowed microphone amplitude, a screen started without permission, recording and
 * playback through ServiceRecord, stopping a recording from a second controller, and a recording
 * stopped when free space runs out. Robolectric queues the service intents the app starts;
 * runService feeds them to one created ServiceRecord, so tests call it after any button that
 * starts or stops recording. Static shadow fields carry amplitude and permission between test and
 * app code, and stopRecording ends any recording after each test.
 */
package com.student.studio.app.soundrecorder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.student.studio.app.smarttoolbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound meter and recorder on Robolectric's ShadowMediaRecorder (which writes no audio; the
 * amplitude comes from the shadow below), ShadowMediaPlayer and ShadowStatFs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundMeterTest.ShadowLoudRecorder.class)
public class SoundMeterTest {

    /**
     * The microphone's amplitude, which ShadowMediaRecorder leaves at 0; as MediaRecorder, it gives
     * the highest amplitude since the last call, and start throws unless the recorder is prepared.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowLoudRecorder extends ShadowMediaRecorder {
        /**
         * getMaxAmplitude reads this value and then zeroes it, so a value set once is reported at
         * the next poll only; later polls see 0 until the test sets it again.
         */
        static int amplitude;
        static boolean noMicrophone; // no permission for it

        @Implementation
        protected int getMaxAmplitude() {
            int max = amplitude;
            amplitude = 0;
            return max;
        }

        @Implementation
        protected void prepare() {
            // When the flag is set, prepare throws as a missing permission would, before the
            // shadow records the prepared state.
            if (noMicrophone) {
                throw new SecurityException("no microphone permission");
            }
            super.prepare();
        }

        @Implementation
        protected void start() {
            // A start without a successful prepare throws, so a failed prepare can't be followed
            // by a silent start.
            if (getState() != STATE_PREPARED) {
                throw new IllegalStateException();
            }
            super.start();
        }
    }

    /**
     * One service instance per test receives every start intent.
     */
    private final ServiceController<ServiceRecord> service = Robolectric.buildService(ServiceRecord.class).create();

    /** Hands the intents the app sent to ServiceRecord to the one running service. */
    private void runService() {
        Intent intent;
        // Drains Robolectric's queue of started-service intents, passing each to startCommand with
        // flags 0 and start id 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Advances the main looper's clock, so meter updates posted within that time run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A bar counts as lit when its ImageView has a drawable.
     */
    private static int litBars(LinearLayout meter) {
        int lit = 0;
        for (int i = 0; i < meter.getChildCount(); i++) {
            lit += ((ImageView) meter.getChildAt(i)).getDrawable() != null ? 1 : 0;
        }
        return lit;
    }

    @Test
    public void levelBarsFollowTheAmplitudeAndThePeakFalls() {
        // Full-scale amplitude 32767 lights all 11 bars as soon as the screen is set up.
        ShadowLoudRecorder.amplitude = 32767;
        SoundMeter meter = Robolectric.setupActivity(SoundMeter.class);
        LinearLayout bars = (LinearLayout) meter.findViewById(R.id.vumeter_layout);
        assertEquals(11, bars.getChildCount());
        assertEquals(11, litBars(bars));
        ShadowLoudRecorder.amplitude = 16384; // bars 0..5, and the peak held one below 10
        idle(100);
        // Six level bars (0 to 5) plus the held peak make 7.
        assertEquals(7, litBars(bars));
        ShadowLoudRecorder.amplitude = 0;
        idle(100);
        // With silence, one bar stays lit for the level and the falling peak is still lit, so 2
        // bars show.
        assertEquals(2, litBars(bars));
    }

    @Test
    public void meterStartsWithoutMicrophoneAndWorksAfterComingBack() {
        ShadowLoudRecorder.noMicrophone = true;
        ActivityController<SoundMeter> screen;
        try {
            // Setup runs with prepare failing. The finally resets the flag even if setup throws,
            // so later tests have a microphone.
            screen = Robolectric.buildActivity(SoundMeter.class).setup();
        } finally {
            ShadowLoudRecorder.noMicrophone = false;
        }
        LinearLayout bars = (LinearLayout) screen.get().findViewById(R.id.vumeter_layout);
        // Only one bar is lit, the silence level.
        assertEquals(1, litBars(bars)); // silence
        // Pausing and resuming reopens the recorder, and prepare now succeeds.
        screen.pause().resume(); // the microphone was allowed meanwhile
        ShadowLoudRecorder.amplitude = 32767;
        idle(100);
        assertEquals(11, litBars(bars));
    }

    @Test
    public void recordsStopsAndPlaysARecording() {
        SoundMeter meter = Robolectric.setupActivity(SoundMeter.class);
        // Play before anything is recorded must not create a MediaPlayer; this listener fails the
        // test if one is created.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> fail("nothing recorded to play"));
        meter.findViewById(R.id.buttonPlay).performClick();
        meter.findViewById(R.id.buttonRecord).performClick();
        runService();
        assertTrue(ServiceRecord.isRecording());
        File file = new File(ServiceRecord.getFilePath());
        // Recordings go into smartbox_recorder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smartbox_recorder"), file.getParentFile());

        meter.findViewById(R.id.buttonStop).performClick();
        runService();
        assertFalse(ServiceRecord.isRecording());

        DataSource recording = DataSource.toDataSource(file.getAbsolutePath());
        // Gives the shadow player a 3000 ms duration for the recorded file's path.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A one-element array lets the lambda hand out the player it sees created.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        meter.findViewById(R.id.buttonPlay).performClick();
        assertTrue(player[0].isPlaying());
        assertEquals(recording, shadowOf(player[0]).getDataSource());
    }

    @Test
    public void stoppingARecordingAdoptedByAReopenedScreen() {
        // A first screen starts recording. A controller on a second screen must pick up the
        // running recording as STATE_RECORDING.
        Robolectric.setupActivity(SoundMeter.class).findViewById(R.id.buttonRecord).performClick();
        runService();
        RecordingController adopted = new RecordingController(Robolectric.setupActivity(SoundMeter.class));
        assertEquals(RecordingController.STATE_RECORDING, adopted.getState());
        adopted.stopAll();
        runService();
        assertEquals(RecordingController.STATE_IDLE, adopted.getState());
        adopted.renameSample("talk");
        // Renaming keeps the .3gpp extension.
        assertEquals("talk.3gpp", adopted.getSampleFile().getName());
    }

    @After
    public void stopRecording() {
        // Stops any recording a test left running, so ServiceRecord's static recording state
        // doesn't carry into the next test.
        ServiceRecord.stop(RuntimeEnvironment.getApplication());
        runService();
    }

    @Test
    public void leavingTheScreenStopsTheRecordingWhenTheSpaceRunsOut() {
        // 100 free blocks of 4096 bytes, less 32 kept: 182 s of AMR at 1525 bytes/s
        File storage = Environment.getExternalStorageDirectory();
        // Arguments are the path, the block count, free blocks and available blocks.
        ShadowStatFs.registerStats(storage, 1000, 100, 100);
        ActivityController<SoundMeter> screen = Robolectric.buildActivity(SoundMeter.class).setup();
        screen.get().findViewById(R.id.buttonRecord).performClick();
        runService();
        screen.pause(); // sends action_type 3
        runService();
        idle(1000);
        // With about 182 s of space left, the recording is still running one second after the
        // screen was left.
        assertTrue(ServiceRecord.isRecording());
        ShadowStatFs.registerStats(storage, 1000, 0, 0); // no time left
        idle(1000);
        // The next check after free space hits zero stops the recording.
        assertFalse(ServiceRecord.isRecording());
    }
}
