/*
 * Fixed strings for a notification channel's identifier, name and description.
 */
package com.app.helper;

public class Constants {

    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "Store Notification";
    public static final String CHANNEL_DESCRIPTION = "www.store.example";

}
