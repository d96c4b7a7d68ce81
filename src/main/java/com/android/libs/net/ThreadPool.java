package com.android.libs.net;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One worker pool per queue name; getInstance with the same name returns the same pool.
 */
public final class ThreadPool implements ThreadFactory {
    private static final HashMap<String, ThreadPool> _pools = new HashMap<String, ThreadPool>();

    private final String _name;
    private final ExecutorService _executor;

    private ThreadPool(String name) {
        _name = name;
        _executor = Executors.newFixedThreadPool(4, this);
    }

    public static ThreadPool getInstance(String queueName) {
        synchronized (_pools) {
            ThreadPool pool = _pools.get(queueName);
            if (pool == null) {
                pool = new ThreadPool(queueName);
                _pools.put(queueName, pool);
            }
            return pool;
        }
    }

    public void execute(Runnable runnable) {
        _executor.execute(runnable);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "pool-" + _name);
        thread.setDaemon(true);
        return thread;
    }
}
