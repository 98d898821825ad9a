/*
 * Stands in for QueuedWork's list of finishers (API 26+). Finishers are still added to and removed
 * from the original list, but waitToFinish, which polls them to wait for pending disk writes on
 * the main thread, finds none, so a pause or stop no longer blocks on SharedPreferences writes.
 */
package com.common.common.anr;

import java.util.LinkedList;

public class LinkedListProxy extends LinkedList<Runnable> {

    private final LinkedList<Runnable> original;

    public LinkedListProxy(LinkedList<Runnable> original) {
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
