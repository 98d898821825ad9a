/*
 * Carries the settings of one video ad and writes them out as JSON. toJson reads every value
 * through its getter, so derived rules apply on output: an empty file hash is filled from the
 * video URL, the preload size is clamped to the file size, and start is written only when
 * positive. Those two getters store what they compute, so reading changes the object. Replay count
 * is clamped to 1 through 4 on entry.
 */
package app.ads.model;

import app.core.Md5Utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 视频广告信息
 */
public class VideoAdInfo {
    private String video_url;
    private String resolution;
    private int cover_height;
    private int cover_width;
    private String cover_url;
    private String file_hash;
    private double video_duration;
    private long size;
    private String endcard;
    private String playable_download_url;
    private int if_playable_loading_show = 0;
    private int remove_loading_page_type = 0;
    private int fallback_endcard_judge;
    /**
     * Default is 10*30*1024 = 307200; getVideoPreloadSize resets any negative value back to this.
     */
    private int video_preload_size = 10*30*1024;
    private int reward_video_cached_type=0;
    private int execute_cached_type = 0;
    private int endcard_render = 0;
    private float play_speed_ratio = -1;
    private int replay_time = 1; //最大重播次数，默认1，最大4
    /**
     * Zero by default, and toJson omits the key unless it is greater than zero.
     */
    private double start = 0;

    public int getCoverWidth() {
        return cover_width;
    }

    /**
     * Builds a new object on each call. Android's JSONObject.put removes a key whose value is
     * null, so unset URLs and endcard are absent rather than null. put rejects a NaN or infinite
     * double, so a non-finite video_duration throws, the catch swallows it, and every key after it
     * is missing from the returned object.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("cover_height", getCoverHeight());
            object.put("cover_url", getCoverUrl());
            object.put("cover_width", getCoverWidth());
            object.put("endcard", getEndcard());
            object.put("file_hash", getFileHash());
            object.put("resolution", getResolution());
            object.put("size", getSize());
            object.put("video_duration", getVideoDuration());
            object.put("video_url", getVideoUrl());
            object.put("playable_download_url", getPlayableDownloadUrl());
            object.put("if_playable_loading_show", getIfPlayableLoadingShow());
            object.put("remove_loading_page_type", getRemoveLoadingPageType());
            object.put("fallback_endcard_judge", getFallbackEndcardJudge());
            object.put("video_preload_size", getVideoPreloadSize());
            object.put("reward_video_cached_type", getRewardVideoCachedType());
            object.put("execute_cached_type", getExecuteCachedType());
            object.put("endcard_render", getEndcardRender());
            object.put("replay_time", getReplayTime());
            object.put("play_speed_ratio", getPlaySpeedRatio());
            if (getStart()>0) {
                object.put("start", getStart());
            }
            
        }catch (Exception e){
        }
        return object;
    }

    public int getFallbackEndcardJudge() {
        return fallback_endcard_judge;
    }

    public String getResolution() {
        return resolution;
    }

    public String getCoverUrl() {
        return cover_url;
    }


    public float getPlaySpeedRatio() {
        return play_speed_ratio;
    }

    public int getCoverHeight() {
        return cover_height;
    }

    public String getFileHash() {
        // A null or empty hash is replaced by Md5Utils.md5Hex(video_url) and stored, so a later
        // setVideoUrl leaves the old hash until setFileHash changes it.
        if(TextUtils.isEmpty(file_hash)) {
            file_hash = Md5Utils.md5Hex(video_url);
        }
        return file_hash;
    }

    public double getVideoDuration() {
        return video_duration;
    }

    public double getStart(){
        return start;
    }

    /**
     * Returns the preload size clamped to size and stores it: size 100000 with the default 307200
     * gives 100000. If size is still 0 on the first call, 0 is stored, and a later setSize(500000)
     * still yields 0 because nothing raises it again.
     */
    public int getVideoPreloadSize() {
        // A negative value, say from setVideoPreloadSize(-1), goes back to 307200 before the size
        // check.
        if (video_preload_size < 0) {
            video_preload_size = 10 * 30 * 1024;
        }

        if (video_preload_size > size) {
            video_preload_size = (int) size;
        }
        return video_preload_size;
    }

    public long getSize() {
        return size;
    }

    public int getEndcardRender() {
        return endcard_render;
    }

    public void setCoverWidth(int coverWidth) {
        this.cover_width = coverWidth;
    }


    public void setFallbackEndcardJudge(int fallback_endcard_judge) {
        this.fallback_endcard_judge = fallback_endcard_judge;
    }

    public void setRemoveLoadingPageType(int remove_loading_page_type) {
        this.remove_loading_page_type = remove_loading_page_type;
    }


    public void setReplayTime(int replay_time) {
        // Clamps into 1 through 4: 0 becomes 1, 7 becomes 4, 3 stays 3.
        this.replay_time = Math.min(4, Math.max(1, replay_time));
    }

    public void setIfPlayableLoadingShow(int if_playable_loading_show) {
        this.if_playable_loading_show = if_playable_loading_show;
    }



    public void setCoverHeight(int coverHeight) {
        this.cover_height = coverHeight;
    }


    /**
     * Setting null or an empty string makes the next getFileHash recompute from video_url.
     */
    public void setFileHash(String fileHash) {
        this.file_hash = fileHash;
    }


    public void setRewardVideoCachedType(int rewardVideoCachedType) {
        this.reward_video_cached_type = rewardVideoCachedType;
    }

    public void setExecuteCachedType(int executeCachedType) {
        this.execute_cached_type = executeCachedType;
    }

    public void setPlayableDownloadUrl(String playableDownloadUrl) {
        this.playable_download_url = playableDownloadUrl;
    }

    public void setEndcardRender(int endcardRender) {
        this.endcard_render = endcardRender;
    }

    public void setVideoUrl(String videoUrl) {
        video_url = videoUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCoverUrl(String coverUrl) {
        this.cover_url = coverUrl;
    }

    /**
     * Stored unchecked; clamping happens on read in getVideoPreloadSize.
     */
    public void setVideoPreloadSize(int videoPreloadSize) {
        this.video_preload_size = videoPreloadSize;
    }


    public void setEndcard(String endcard) {
        this.endcard = endcard;
    }

    public void setVideoDuration(double videoDuration) {
        this.video_duration = videoDuration;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getRewardVideoCachedType() {
        return reward_video_cached_type;
    }

    public String getPlayableDownloadUrl() {
        return playable_download_url;
    }

    public int getRemoveLoadingPageType() {
        return remove_loading_page_type;
    }

    public String getEndcard() {
        return this.endcard;
    }

    public int getExecuteCachedType() {
        return execute_cached_type;
    }

    public String getVideoUrl() {
        return this.video_url;
    }

    /**
     * True only when reward_video_cached_type is 0, which is also its starting value.
     */
    public boolean isRewardVideoUncached() {
        return reward_video_cached_type == 0;
    }


    public int getReplayTime(){
        return replay_time;
    }

    public int getIfPlayableLoadingShow() {
        return if_playable_loading_show;
    }


}
