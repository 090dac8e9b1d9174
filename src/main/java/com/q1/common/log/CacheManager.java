/*
 * Buffers log lines in memory and mirrors them to disk in two forms: a serialized list in a hidden
 * file next to the cache file, and a plain-text copy in the cache file itself. The constructor
 * restores the list saved earlier, then starts a timer that flushes every 5 seconds when there are
 * unsaved lines. save appends lines and also triggers a flush after 10 unsaved ones. Each flush
 * runs as a background task that holds the same lock as save.
 */
package com.q1.common.log;

import bolts.Task;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class CacheManager {
    public static final String TAG = "CacheManager";
    private final File mCacheFile;
    private List<String> mList;
    /**
     * Number of lines saved since the last flush; write2FileInternal resets it to 0, and the timer
     * skips flushing while it is 0.
     */
    private int mCount;
    private final int mMaxSize;
    /**
     * Tracked apart from mList so the limit can be checked before adding; it starts at the size of
     * the restored list.
     */
    private int mCurrentSize;

    public CacheManager(int maxCacheSize, String cacheFilePath) {
        mMaxSize = maxCacheSize;
        mCacheFile = FileUtils.createFileIfNotExists(cacheFilePath);
        // The list is restored from the hidden serialized copy, not the plain-text file.
        List<String> list = (List<String>) FileIOUtils.readObject(getCacheFile());
        if (list == null) {
            list = new LinkedList<>();
        }

        this.mList = list;
        mCurrentSize = mList.size();

        // Delay 0 and period 5000 ms, so the first check runs at once on the timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCount <= 0) {
                    return;
                }

                write2File();
            }
        }, 0, 5 * 1000);
    }

    public static CacheManager getInstance() {
        return null;
    }

    public synchronized void save(String logContent) {
        if (mList == null) {
            return;
        }

        mCount++;

        mCurrentSize += 1;
        // With mMaxSize 1024, the 1025th line clears every earlier entry and becomes the only one,
        // so the size restarts at 1.
        if (mCurrentSize > mMaxSize) {
            mList.clear();
            mCurrentSize = 1;
        }

        mList.add(logContent);

        // mCount is only reset when the background task runs, so each save between reaching 10 and
        // that run schedules another write.
        if (mCount >= 10) {
            write2File();
        }
    }

    private File getCacheFile() {
        // The hidden name is "." followed by the MD5 digest of the cache file's name, in the same
        // directory.
        String cacheFileName = "." + DigestUtils.getMD5(mCacheFile.getName());
        File file = FileUtils.createFileIfNotExists(new File(mCacheFile.getParent(), cacheFileName));
        return file;
    }

    private synchronized void write2FileInternal() {
        // Reset before writing, so if the write below fails the lines are not retried until
        // another save makes mCount positive.
        mCount = 0;
        BufferedWriter bw = null;
        try {
            FileIOUtils.writeObject(mList, getCacheFile());

            // FileOutputStream without append truncates the file, so it ends up holding exactly
            // the current list, one entry per line.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCacheFile)));
            for (String logContent : mList) {
                bw.write(logContent);
                bw.newLine();
            }

            bw.flush();
        } catch (Exception e) {
            //no-op
        } finally {
            ObjectUtils.closeQuietly(bw);
        }
    }

    public void write2File() {
        if (mList == null) {
            return;
        }

        // The task calls the synchronized write2FileInternal, which shares the lock with save, so
        // the list cannot change while it is being iterated.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                write2FileInternal();
                return null;
            }
        });
    }
}
