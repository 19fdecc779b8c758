package com.lz.localgamehnt.bean;

/**
 * Answer of getUserVipInfo: status (0 ok), isvip ("1" VIP) and the expiry date.
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }

}
