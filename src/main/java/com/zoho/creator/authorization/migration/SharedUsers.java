/*
 * Holds the page components shared with one user or group, built from component ids resolved
 * against an application, and can return those ids again in the same order.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;

public class SharedUsers {
    
    private ArrayList<ShareTabComponent> shareTabComponents = new ArrayList<ShareTabComponent>();
    
    /**
     * Appends rather than replaces, so calling it twice adds both sets; each id is resolved
     * through MigrationUtil.getPagecomponent.
     */
    public void setShareTabComponents(ZCApplication app,ArrayList<Long>sharedComponentIds)
    {
        for(Long pageComponentId:sharedComponentIds)
        {
            ShareTabComponent component=MigrationUtil.getPagecomponent(app,pageComponentId);
            shareTabComponents.add(component);
        }
    }
    
    public ArrayList<ShareTabComponent> getShareTabComponents()
    {
        return shareTabComponents;
    }
    
    public ArrayList<Long> getShareTabComponentIds()
    {
        ArrayList<Long> pageComponentIds = new ArrayList<Long>();
        for(ShareTabComponent pageComponent:shareTabComponents)
        {
            pageComponentIds.add(pageComponent.getPageComponentId());
        }
        return pageComponentIds;
    }
    
}
