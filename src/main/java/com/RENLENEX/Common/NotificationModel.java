/*
 * Holds one notification's title, message and time as strings, set once by the constructor and
 * read through getters. There are no setters, so a built instance never changes, and nothing
 * parses the time text.
 */
package com.RENLENEX.Common;

public class NotificationModel {
    private String notification_title;
    private String notification_message;
    private String notification_time;

    public NotificationModel(String notification_title, String notification_message, String notification_time) {
        this.notification_title = notification_title;
        this.notification_message = notification_message;
        this.notification_time = notification_time;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public String getNotification_time() {
        return notification_time;
    }
}
