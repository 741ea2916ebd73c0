/*
 * Lets a filter report its FilterType and the string used to match it.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.NotificationConstants.FilterType;

public interface NotificationFilter {
    
    FilterType getType();
    
    String getFilterValue();
}
