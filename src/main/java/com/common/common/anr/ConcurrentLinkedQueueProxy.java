/*
 * Stands in for QueuedWork's queue of finishers (before API 26), as LinkedListProxy does for the
 * later list: finishers go to the original queue, waitToFinish polls none.
 */
package com.common.common.anr;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueProxy extends ConcurrentLinkedQueue<Runnable> {

    private final ConcurrentLinkedQueue<Runnable> original;

    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> original) {
        this.original = original;
    }

    @Override
    public boolean add(Runnable runnable) {
        return original.add(runnable);
    }

    @Override
    public boolean remove(Object o) {
        return original.remove(o);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Runnable poll() {
        return null;
    }
}
