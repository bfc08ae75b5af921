// Stand-in for the DBFlow runtime (not served): runs queued transactions one by one on a background thread.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransactionManager {
    private static TransactionManager instance;
    /**
     * Jobs run one at a time, first in first out, with no priority, unlike DBFlow's
     * priority-ordered queue.
     */
    private final ExecutorService queue = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static synchronized TransactionManager getInstance() {
        if (instance == null) {
            instance = new TransactionManager();
        }
        return instance;
    }

    public void addTransaction(final SaveModelTransaction<?> transaction) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                transaction.onExecute();
            }
        });
    }
}
