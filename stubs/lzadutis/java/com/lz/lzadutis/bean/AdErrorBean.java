// Stand-in for the ad library's failure report (com.lz.lzadutis); the stand-in never fails.
package com.lz.lzadutis.bean;

/**
 * Why an ad did not play; an error code of -1 means the caller shows no message.
 */
public class AdErrorBean {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

}
