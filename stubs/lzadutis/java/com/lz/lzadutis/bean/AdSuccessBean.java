// Stand-in for the ad library's success report (com.lz.lzadutis); no ad is shown.
package com.lz.lzadutis.bean;

/**
 * What a played ad reports: its code id, its kind and how often it was clicked.
 */
public class AdSuccessBean {

    private String codeid;
    private String type;
    private int clickCnt;

    public AdSuccessBean(String codeid, String type, int clickCnt) {
        this.codeid = codeid;
        this.type = type;
        this.clickCnt = clickCnt;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getType() {
        return type;
    }

    public int getClickCnt() {
        return clickCnt;
    }

}
