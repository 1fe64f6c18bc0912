package com.vr9.cv62.tvl.bean;

/**
 * One local notification item of the config's notify JSON (Gson fills the fields).
 * go: appBrowser, systemBrowser, alipay, weChat; type selects layout and icon.
 */
public class NotifyContentData {
    public String url;
    public String title;
    public String go;
    public String content;
    public String type;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getGo() {
        return go;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
