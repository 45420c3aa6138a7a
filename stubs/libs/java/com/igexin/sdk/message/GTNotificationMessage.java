// Stand-in for Getui's GTNotificationMessage: a notification that arrived or was clicked (no fields are read).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
