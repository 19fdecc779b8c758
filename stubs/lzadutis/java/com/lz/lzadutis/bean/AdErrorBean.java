// Stand-in for the ad library's failure report (com.lz.lzadutis); the stand-in never fails.
package com.lz.lzadutis.bean;

/**
 * Why an ad did not play; an error code of -1 means the caller shows no message.
 */
public class AdErrorBean {

    private int errorCode;
    private String errorMsg;

    public AdErrorBean() {
    }

    public AdErrorBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
