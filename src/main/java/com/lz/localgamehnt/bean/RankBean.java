package com.lz.localgamehnt.bean;

import java.util.List;

/**
 * Answer of queryRank: status (0 ok) and the ranked rows, best first.
 */
public class RankBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One rank row; all strings, nickname and headurl URL-encoded, timesec in seconds.
     */
    public static class ItemsBean {
        private String userid;
        private String rank;
        private String nickname;
        private String headurl;
        private String step;
        private String timesec;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getRank() {
            return rank;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getStep() {
            return step;
        }

        public String getTimesec() {
            return timesec;
        }

    }
}
