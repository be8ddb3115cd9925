/*
 * Process-wide singleton that runs each enqueued request on a background pool, handing it to the
 * ApiClient executor. While a request runs it stays in a list, so cancelByTag can reach it. It
 * also creates the fixed pools that chunked uploads use.
 */
package com.welnelia.localfile.fileexplorer.upload.k.d.i;

import com.welnelia.localfile.fileexplorer.upload.k.ApiClient;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.BaseRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求派发器：请求在后台线程池中交给 ApiClient 的请求执行器，执行期间可按标签取消。
 */
public class RequestDispatcher {

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    /**
     * A cached pool starts a new thread whenever none is idle, so every enqueued request starts at
     * once instead of waiting in line.
     */
    private final ExecutorService requestPool = Executors.newCachedThreadPool();
    /**
     * Copy-on-write lets cancelByTag iterate a snapshot while worker threads remove finished
     * requests.
     */
    private final List<BaseRequest> runningRequests = new CopyOnWriteArrayList<>();

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void enqueue(final BaseRequest request) {
        // The request is added before the task is submitted, so a cancel issued right after
        // enqueue still finds it.
        runningRequests.add(request);
        requestPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.getInstance().getExecutor().onStateChanged(request);
                } finally {
                    // The finally block keeps requests whose execution threw from staying in the
                    // list.
                    runningRequests.remove(request);
                }
            }
        });
    }

    public void cancelByTag(String tag) {
        for (BaseRequest request : runningRequests) {
            if (request.getTag() != null && request.getTag().equals(tag)) {
                request.cancel();
            }
        }
    }

    /**
     * 为一个分块上传任务创建固定大小的线程池
     */
    public ExecutorService createExecutor(int threadCount) {
        return Executors.newFixedThreadPool(threadCount);
    }

    public void shutdown() {
        // shutdownNow interrupts running workers and drops queued ones; the pool rejects any later
        // enqueue.
        requestPool.shutdownNow();
    }
}
