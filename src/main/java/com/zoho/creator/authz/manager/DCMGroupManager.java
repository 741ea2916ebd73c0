/*
 * Abstract single-instance manager that initializes and cleans up groups for an organization id.
 * getInstance backs it with DCMGroupManagerImpl, which receives a group DAO and a
 * shared-workspaces bean.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.dao.userdb.group.ZohoGroupDao;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.manager.DCMGroupManagerImpl;

public abstract class DCMGroupManager implements Singleton {

    private static final SingletonEncapsulate<DCMGroupManager> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    
    public static DCMGroupManager getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DCMGroupManagerImpl::new);
    }
    
    /**
     * Batch limit of 50 personal groups, shared with implementations.
     */
    protected static final int MAX_PERSONAL_GROUPS_PER_BATCH = 50;
    
    protected final ZohoGroupDao zohoGroupDao = ZohoGroupDao.getInstance();
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    
    public abstract void initializeGroups(long orgId) throws Exception;
    
    public abstract void cleanupGroups(long orgId) throws Exception;
    
}
