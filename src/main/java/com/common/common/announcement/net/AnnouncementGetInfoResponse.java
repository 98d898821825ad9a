/*
 * The announcement server's answer: the current announcement, if any, with its title, content
 * (HTML), image address and what a click does (1 closes the game, 2 closes the announcement).
 */
package com.common.common.announcement.net;

import com.common.pay.NetResultBean;

public class AnnouncementGetInfoResponse extends NetResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }
    }

    public static class AnnouncementInfoDTO {
        private String announcementId;
        private String announcementTitle;
        private String announcementContent;
        private String imageUrl;
        private int clickBehavior;

        public String getAnnouncementId() {
            return announcementId;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getClickBehavior() {
            return clickBehavior;
        }
    }
}
