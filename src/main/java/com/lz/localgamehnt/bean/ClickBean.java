package com.lz.localgamehnt.bean;

/**
 * An action to run through ClickUtil: the method name and its config, a JSON string (e.g. with
 * "url").
 */
public class ClickBean {
    private String method;
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
