/*
 * The announcement query: which state (1 test, 2 live), channel, time, app id, language and app
 * version.
 */
package com.common.common.announcement.net;

/**
 * Only setters are present, and none checks its value.
 */
public class AnnouncementGetInfoRequest {
    /**
     * An int field starts at 0, which is neither 1 (test) nor 2 (live), so a request whose state
     * is never set asks for neither.
     */
    private int announcementState;
    private String channelCode;
    private long ctime;
    private String aid;
    private String languageCode;
    private String versionNo;

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
