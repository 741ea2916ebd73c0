/*
 * Collects, for one application, the users and groups that have share-tab entries, each paired
 * with the page components shared with it, into one list of SharedUsers. The constructor loads the
 * application, then the user ids, then the group ids through MigrationUtil. For each id it builds
 * a ShareTabUser or ShareTabGroup and fills its components against the loaded application.
 * getSharedUser then finds an entry of the same kind by id.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShareTabPermission {
    
    private final static Logger LOGGER = Logger.getLogger(ShareTabPermission.class.getName());
    private ArrayList<SharedUsers> sharedUsers=new ArrayList<SharedUsers>();
    
    public ShareTabPermission(Long appId){
        
        try{
        MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
        ZCApplication app=mmbi.getApplication(appId);
        
        ArrayList<Long> userIds =MigrationUtil.getShareTabUsers(appId);
        for(Long  userId:userIds)
        {
            ShareTabUser shareTabUser = new ShareTabUser();
            shareTabUser.setUserId(userId);
            shareTabUser.setShareTabComponents(app,MigrationUtil.getShareTabComponentsOfUser(userId,appId));
            sharedUsers.add(shareTabUser);
        }
            
        ArrayList<Long> groupIds = MigrationUtil.getShareTabGroups(appId);
        for(Long groupId:groupIds)
        {
            ShareTabGroup shareTabGroup = new ShareTabGroup();
            shareTabGroup.setGroupId(groupId);
            shareTabGroup.setShareTabComponents(app,MigrationUtil.getShareTabComponentsOfGroup(groupId, appId));
            sharedUsers.add(shareTabGroup);
        }
            
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }
        
    }
    
    public ArrayList<SharedUsers> getSharedUsers()
    {
        return sharedUsers;
    }
    
    /**
     * Returns the first entry of the same kind whose id compares equal with ==, so a user never
     * matches a group; returns null when nothing matches.
     */
    public SharedUsers getSharedUser(SharedUsers sharedUser)
    {
        for(SharedUsers user:sharedUsers)
        {
            if(user instanceof ShareTabUser && sharedUser instanceof ShareTabUser )
            {
                if(((ShareTabUser)user).getUserId()==((ShareTabUser)sharedUser).getUserId())
                {
                    return user;
                }
            }
            if (user instanceof ShareTabGroup && sharedUser instanceof ShareTabGroup )
            {
                if(((ShareTabGroup)user).getGroupId()==((ShareTabGroup)sharedUser).getGroupId())
                {
                    return user;
                }
            }
        }
        return null;
    }
}
