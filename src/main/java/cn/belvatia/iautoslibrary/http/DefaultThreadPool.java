/*
 * Lazily created singleton wrapping a cached thread pool. getInstance is synchronized, so
 * concurrent first calls share one instance. execute hands each Runnable, such as an HttpRequest,
 * to an idle thread or a new one.
 */
package cn.belvatia.iautoslibrary.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池(单例), runs the HttpRequests off the main thread
 */
public class DefaultThreadPool {

    private static DefaultThreadPool mInstance = null;

    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private DefaultThreadPool() {
    }

    public synchronized static DefaultThreadPool getInstance() {
        if (mInstance == null) {
            mInstance = new DefaultThreadPool();
        }
        return mInstance;
    }

    public void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
