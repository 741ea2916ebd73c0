/*
 * Identifies an app by its space id and app id, and serves as an APP-type NotificationFilter.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.NotificationConstants.FilterType;

public class CreatorApp implements NotificationFilter {
    
    private Long creatorSpaceId;
    private Long appId;
    private String filterValue;
    
    public CreatorApp(Long creatorSpaceId, Long appId) {
        this.creatorSpaceId = creatorSpaceId;
        this.appId = appId;
        // Computed once here, so it does not change afterwards. Space 12 and app 34 give "12:34",
        // and a null id prints as "null".
        this.filterValue = creatorSpaceId + ":" + appId;
    }

    @Override
    public FilterType getType() {
        return FilterType.APP;
    }

    @Override
    public String getFilterValue() {
        return this.filterValue;
    }
    
    public Long getCreatorSpaceId() {
        return this.creatorSpaceId;
    }
    
    public Long getAppId() {
        return this.appId;
    }
    

}
