/*
 * One sampled pool task for the thread_info event: its name, when it ended since sampling began
 * (ms) and how long it ran (ms).
 */
package com.common.common.workmanager.monitor;

public class ThreadInfoBean {
    public String nm;
    public long rt;
    public long ct;

    public ThreadInfoBean(String nm, long rt, long ct) {
        this.nm = nm;
        this.rt = rt;
        this.ct = ct;
    }
}
