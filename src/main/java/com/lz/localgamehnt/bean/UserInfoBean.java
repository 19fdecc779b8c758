package com.lz.localgamehnt.bean;

/**
 * Answer of getUserInfo: status (0 ok), URL-encoded nickname and avatar address.
 */
public class UserInfoBean {
    private int status;
    private String nickname;
    private String headurl;

    public int getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

}
