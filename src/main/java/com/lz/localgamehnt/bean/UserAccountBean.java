package com.lz.localgamehnt.bean;

/**
 * Answer of the WeChat login: status (0 ok) and the user's id.
 */
public class UserAccountBean {
    private int status;
    private String userid;

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
