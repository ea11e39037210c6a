/*
 * Estimates how many seconds of recording remain, taking the smaller of the limit from free
 * external storage and the limit from the target file's size cap. Callers set a target and bit
 * rate, call reset, then poll estimateRemainingSeconds, which counts down from the moment the
 * free-block count or file size last changed.
 */
package com.student.studio.app.soundrecorder;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Helper class for estimating available time left for recording.
 */
public final class RemainingTimeEstimator {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_LIMITED_BY_TARGET = 1;
    public static final int STATUS_LIMITED_BY_FS = 2;

    private long lastFreeBlocks;
    private long freeSpaceSince;

    private long lastFileSize;
    private long fileSizeSince;

    private File targetFile;
    private long maxBytes;
    private int bytesPerSecond;

    int status = STATUS_UNKNOWN;

    public final void setTarget(File targetFile, long maxFileSize) {
        this.targetFile = targetFile;
        this.maxBytes = maxFileSize;
    }

    public final void reset() {
        status = STATUS_UNKNOWN;
        // -1 means no baseline yet, so the next estimate records the current reading and time.
        freeSpaceSince = -1;
        fileSizeSince = -1;
    }

    public final long estimateRemainingSeconds() {
        long now = System.currentTimeMillis();
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Thirty-two blocks are subtracted from the available count, which is then clamped at
        // zero.
        long curFreeBlocks = (stat.getAvailableBlocks() - 32);
        long blockSize = stat.getBlockSize();
        long result = 0;
        if (curFreeBlocks < 0)
            curFreeBlocks = 0;

        if (freeSpaceSince == -1 || curFreeBlocks != lastFreeBlocks) {
            freeSpaceSince = now;
            lastFreeBlocks = curFreeBlocks;
        }

        // With 1000 free blocks of 4096 bytes at 1600 bytes per second this gives 2560, less the
        // seconds since the count last changed.
        result = (lastFreeBlocks * blockSize) / bytesPerSecond
                - (now - freeSpaceSince) / 1000;

        if (targetFile == null) {
            status = STATUS_LIMITED_BY_FS;
        } else {
            targetFile = new File(targetFile.getAbsolutePath());
            long curFileSize = targetFile.length();

            if (fileSizeSince == -1 || curFileSize != lastFileSize) {
                fileSizeSince = now;
                lastFileSize = curFileSize;
            }
            // With maxBytes 10000, size 2000 and 1600 bytes per second, this gives 5, less elapsed
            // seconds, less 1.
            long targetResult = (maxBytes - curFileSize) / bytesPerSecond
                    - (now - fileSizeSince) / 1000 - 1;
            // Ties count as limited by the target.
            status = (result < targetResult) ? STATUS_LIMITED_BY_FS
                    : STATUS_LIMITED_BY_TARGET;
            result = Math.min(result, targetResult);
        }
        return result;
    }

    public final void setBitRate(int bitRate) {
        // Integer division, so 12200 gives 1525.
        this.bytesPerSecond = bitRate / 8;
    }
}
