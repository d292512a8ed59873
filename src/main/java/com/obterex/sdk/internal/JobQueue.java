/*
 * Buffers jobs in arrival order: add appends, and poll hands out the oldest job or null. The
 * lock-free queue lets any thread do either.
 */
package com.obterex.sdk.internal;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * First-in first-out queue of the hooks that wait for the SDK install.
 */
public class JobQueue {

    public interface Job {
        void run();
    }

    private final Queue<Job> jobs = new ConcurrentLinkedQueue<>();

    public void add(Job job) {
        jobs.add(job);
    }

    /**
     * @return The oldest job, or null when the queue is empty
     */
    public Job poll() {
        return jobs.poll();
    }
}
