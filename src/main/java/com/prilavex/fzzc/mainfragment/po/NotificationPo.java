/*
 * Read-only holder for a push message: the fields are private with getters only, so values come
 * solely from Gson filling them by field name, and the nested ContentBean carries the text.
 */
package com.prilavex.fzzc.mainfragment.po;

import java.io.Serializable;

/**
 * 推送消息实体类 (Gson)：{"businessTypeName","title","appRoute","id","content":{"message"}}
 * Serializable, as the notification intent carries it.
 */
public class NotificationPo implements Serializable {

    private String businessTypeName;
    private String title;
    private String appRoute;
    private String id;
    /**
     * Stays null when the JSON has no "content" object, so getContent().getMessage() needs a null
     * check first.
     */
    private ContentBean content;

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getTitle() {
        return title;
    }

    public String getAppRoute() {
        return appRoute;
    }

    public String getId() {
        return id;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
