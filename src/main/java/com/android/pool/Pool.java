package com.android.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed number of worker threads.
 */
public class Pool {

    private final ExecutorService executor;

    public Pool(int size) {
        // size must be positive, or newFixedThreadPool throws IllegalArgumentException.
        executor = Executors.newFixedThreadPool(size);
    }
}
