package com.student.studio.app.soundrecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class ProbeTimeTest {
	@Test public void probe() {
		long a = System.currentTimeMillis();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(100));
		System.out.println("PROBE elapsed " + (System.currentTimeMillis() - a));
		android.os.StatFs s = new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
		System.out.println("PROBE blocks " + s.getAvailableBlocks());
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 100, 100);
		s = new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
		System.out.println("PROBE blocks " + s.getAvailableBlocks() + " " + s.getBlockSize());
	}
}
