package com.lz.localgamehnt.bean;

/**
 * A tap statistics point of the app config: the tap id reported for a view path.
 */
public class TjPointBean {
    private String tjid;
    private String viewpath;

    public String getTjid() {
        return tjid;
    }

    public String getViewpath() {
        return viewpath;
    }

}
