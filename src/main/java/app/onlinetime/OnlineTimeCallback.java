package app.onlinetime;

public interface OnlineTimeCallback {
    /**
     * @param totalSeconds    总时长
     * @param intervalSeconds 间隔时长
     */
    void onLiveTimeSave(Long totalSeconds, int intervalSeconds);
}
