/*
 * Lets AsyncTask subclasses run on one shared thread pool sized from the CPU count instead of
 * AsyncTask's default executor. Callers use executeMultiTask, which builds the pool through
 * initExecutor on first use and then passes the parameters to executeOnExecutor. All subclasses
 * share the static pool, the work queue and the thread factory.
 */
package com.garreza.camera.photo.util;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MultiThreadTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    /**
     * 获取直接CPU核心数
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 最小线程数
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * 设最大的线程数，这里设置为CPU的核心数加3
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT + 3;

    /**
     * 存放线程池的工作队列
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(1024);

    /**
     * Executor实例
     */
    public static Executor THREAD_POOL_EXECUTOR = null;

    /**
     * 线程工厂
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // The counter lives in the single shared factory, so thread numbers keep rising across
        // every pool built from it, starting at 1.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r,"AlxMultiTask #"+threadNumber.getAndIncrement());
            // Minimum priority lets these background threads yield CPU time to higher-priority
            // threads such as the UI thread.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * 开启线程池
     */
    public static void initExecutor() {
        /**
         * 第一个参数是最小的线程池数量
         * 第二个参数是最大的线程池数数量
         * 第三个参数是线程空闲时间
         * 第四个参数是线程空闲时间的单位
         * 第五个参数是存放任务的队列
         * 第六个参数是线程工厂
         */
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10,
                TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
    }

    public void executeMultiTask(Params... Params) {
        // The pool is built on the first call. With 4 CPUs it has 5 core threads and then fills
        // the 1024-slot queue. Only after that does it add up to 2 more threads, and the next
        // submission is rejected with RejectedExecutionException.
        if (THREAD_POOL_EXECUTOR == null) {
            initExecutor();
        }
        // As with any AsyncTask, this runs on the main thread, and a task instance can be executed
        // once; a second call throws IllegalStateException.
        super.executeOnExecutor(THREAD_POOL_EXECUTOR, Params);
    }
}
