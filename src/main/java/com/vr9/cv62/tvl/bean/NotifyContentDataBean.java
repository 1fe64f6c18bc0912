/*
 * Keeps the parsed notification list in one static holder: setInstance wraps each new list in a
 * fresh holder, and getInstance returns null until setInstance is first called.
 */
package com.vr9.cv62.tvl.bean;

import java.util.List;

/**
 * The parsed notification items, held for the process; null until parsed.
 */
public class NotifyContentDataBean {
    public static NotifyContentDataBean instance;
    public List<NotifyContentData> notifyContentDataList;

    public static NotifyContentDataBean getInstance() {
        return instance;
    }

    public static void setInstance(List<NotifyContentData> list) {
        NotifyContentDataBean bean = new NotifyContentDataBean();
        bean.notifyContentDataList = list;
        instance = bean;
    }

    public List<NotifyContentData> getNotifyContentDataList() {
        return notifyContentDataList;
    }
}
