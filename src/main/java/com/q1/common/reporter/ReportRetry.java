/*
 * Retries failed reports along two paths that share one lazily created thread pool. addEvent
 * re-sends one request with growing pauses; when its tries run out, it stores the URL and
 * serialized params in the database. enqueueDBEvents starts a RetryTask whose ticks read the saved
 * rows, re-send each one, and delete rows that succeed or cannot be read. Both paths go through
 * HttpHelper.reportSync and count only code 1 as success.
 */
package com.q1.common.reporter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.q1.common.reporter.db.DatabaseAdapter;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.SerializableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportRetry {

    private static ReportRetry sInstance;
    /**
     * ThreadPool
     */
    @Nullable
    private ExecutorService executorService;

    /**
     * Synchronized so the pool is created once. It has no core threads, no practical thread limit
     * and a SynchronousQueue, so each task gets a thread at once and idle threads end after 60
     * seconds.
     */
    private synchronized void execute(Runnable runnable) {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(
                    0, Integer.MAX_VALUE,
                    60, TimeUnit.SECONDS,
                    new SynchronousQueue<>());
        }
        executorService.execute(runnable);
    }

    public static ReportRetry getInstance() {
        if (sInstance == null) {
            synchronized (ReportRetry.class) {
                if (sInstance == null) {
                    sInstance = new ReportRetry();
                }
            }
        }
        return sInstance;
    }

    private List<EventDBEntity> queryEvents() {

        List<EventDBEntity> list = DatabaseAdapter.getInstance().queryHistoryList();
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public void addEvent(@NonNull final String url, @NonNull final HashMap<String, Object> params ) {

        execute(new Runnable() {
            @Override
            public void run() {

                // 未配置重试次数时使用默认次数
                int count = (ReportRepository.getInstance().getConfig().getRetryCount()) > 0
                        ? (ReportRepository.getInstance().getConfig().getRetryCount())
                        : ReportConstants.DEFAULT_RETRY_COUNT;

                for (int i = 0; i < count; i++) {
                    // The pause doubles on each try: 1000, 2000, then 4000 ms for i = 0, 1, 2. It
                    // also runs after the last failed try, before the row is saved.
                    int sleepTime = (int) (Math.pow(2, i)) * 1000;
                    ReportEntity result = HttpHelper.reportSync(url, params);
                    if (result.getCode() == 1) {
                        CommLogUtils.i("重试上报成功, " + String.format("冰川上报成功, [ %s ]", params.get("action")));
                        return;
                    }
                    try {
                        // An interrupt is only logged, and the loop goes on to the next try.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                CommLogUtils.i("超过最大重试次数，插入数据库, " + params.get("action"));
                // Params are stored as serialized bytes next to the URL. The polling task reads
                // them back with SerializableUtils.deserialize.
                byte[] serialize = SerializableUtils.serialize(params);

                DatabaseAdapter.getInstance().insert(url, serialize);

            }
        });
    }

    private final int DEFAULT_INTERVAL = 300;
    private RetryTask retryTask;

    /**
     * query db. add events
     */
    public void enqueueDBEvents() {
        // The task is created only on the first call. Later calls reuse it and call start() on it
        // again.
        if (retryTask == null) {

            retryTask = new RetryTask(DEFAULT_INTERVAL, new Runnable() {
                @Override
                public void run() {

                    // Each tick hands the database scan and the re-sends to the shared pool rather
                    // than running them inside the tick.
                    execute(new Runnable() {
                        @Override
                        public void run() {

                            List<EventDBEntity> list = queryEvents();
                            if (list.size() == 0) {
                                return;
                            }

                            CommLogUtils.i("轮询数据库中失败事件，准备上报重试: " + Arrays.toString(list.toArray()));
                            for (EventDBEntity eventDBEntity : list) {
                                String url = eventDBEntity.getUrl();
                                HashMap<String, Object> params =
                                        SerializableUtils.deserialize(eventDBEntity.getData());
                                // Rows whose URL or params cannot be recovered are deleted so they
                                // are not picked up on every tick.
                                if (TextUtils.isEmpty(url) || params == null) {
                                    CommLogUtils.w("Report failed , url or params is null.");
                                    DatabaseAdapter.getInstance().delete(eventDBEntity.getId());
                                    continue;
                                }
                                ReportEntity result = HttpHelper.reportSync(url, params);
                                // Failed rows are left in place and tried again on the next tick,
                                // with no limit on the number of tries.
                                if (result.getCode() == 1) {
                                    DatabaseAdapter.getInstance().delete(eventDBEntity.getId());
                                    CommLogUtils.i("重试上报成功，"
                                            + "delete id = " + eventDBEntity.getId());
                                }
                            }
                        }
                    });
                }
            });
        }

        retryTask.start();
    }
}
