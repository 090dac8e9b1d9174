/*
 * Wraps one report request in a call that can be started only once and then runs on a worker
 * thread. track marks the call executed and hands an AsyncCall to the shared dispatcher, which
 * submits it to its thread pool. On the worker thread, AsyncCall builds the interceptor list,
 * drives it through the chain and reports the response code to the callback. Whether the task ran
 * or its submission was rejected, the dispatcher is told it finished so that waiting calls can be
 * promoted.
 */
package com.q1.common.reporter.core;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.callback.DefaultReportCallback;
import com.q1.common.reporter.callback.ReportCallback;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.reporter.interceptor.StrategiesInterceptor;
import com.q1.common.reporter.interceptor.ValidityCheckInterceptor;
import com.q1.common.reporter.interf.IReportCall;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public class ReportCall implements IReportCall {

    private final ReportRequest request;
    /**
     * Guarded by the lock on this call; a second track call throws instead of enqueueing the same
     * request twice.
     */
    private boolean executed = false;

    public ReportCall(ReportRequest request) {
        this.request = request;
    }

    public ReportRequest getRequest() {
        return request;
    }

    @Override
    public void track() {
        // Without a caller-supplied callback, results go to a DefaultReportCallback.
        ReportCallback callback = new DefaultReportCallback();
        track(callback);
    }

    @Override
    public void track(final ReportCallback reportCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        ReportDispatcher.getInstance().enqueue(new AsyncCall(reportCallback));
    }

    final class AsyncCall implements Runnable {

        private ReportCallback reportCallback;

        public AsyncCall(ReportCallback reportCallback) {
            this.reportCallback = reportCallback;
        }

        /**
         * Called by the dispatcher after it has moved this call into its running queue.
         */
        void executeOn(ExecutorService executorService) {
            boolean success = false;
            try {
                executorService.execute(this);
                success = true;
            } catch (RejectedExecutionException e) {
                InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                ioException.initCause(e);
            } finally {
                // 提交成功时由 run() 结束后通知调度器
                if (!success) {
                    // A rejected submission never reaches run(), so the call is removed from the
                    // dispatcher's running queue here; otherwise it would keep holding one of the
                    // running slots.
                    ReportDispatcher.getInstance().finished(this);
                }
            }
        }

        /**
         * 开启拦截器链
         */
        protected ReportResponse getResponseWithInterceptorChain() {

            // Order matters because the chain calls interceptors by index:
            // ValidityCheckInterceptor sees the request first, and StrategiesInterceptor is
            // reached only if every earlier interceptor proceeds.
            List<ReportInterceptor> interceptors = new ArrayList<>();
            //有效性验证
            interceptors.add(new ValidityCheckInterceptor());
            //SDK配置拦截器
            List<ReportInterceptor> configInterceptors = ReportRepository.getInstance().getConfig().getInterceptors();
            if (configInterceptors != null) {
                interceptors.addAll(configInterceptors);
            }
            //策略拦截器，最后调用
            interceptors.add(new StrategiesInterceptor());
            //开启拦截器
            ReportInterceptor.Chain chain = new RealInterceptorChain(interceptors, request, 0);

            return chain.proceed(request);
        }

        @Override
        public void run() {
            try {
                ReportResponse reportResponse = getResponseWithInterceptorChain();
                // Code 0 counts as success; any other code reaches onFailed as a RuntimeException
                // carrying the response message.
                if (reportResponse.getCode() == 0) {
                    reportCallback.onSuccess(ReportCall.this, reportResponse);
                } else {
                    reportCallback.onFailed(ReportCall.this, new RuntimeException(reportResponse.getMsg()));
                }
            } finally {
                // Runs even when the chain or callback throws, so the running slot is freed and
                // the next ready call can start.
                ReportDispatcher.getInstance().finished(this);
            }
        }

    }


}
