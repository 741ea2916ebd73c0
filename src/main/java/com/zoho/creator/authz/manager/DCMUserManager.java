/*
 * Abstract single-instance manager with paired steps that initialize and clean up the users of an
 * organization, created through getInstance as DCMUserManagerImpl. The protected collaborators
 * cover account users, user processing, public user lookup, screen name generation, shared
 * workspaces and an account deletion audit logger. Each of these is resolved when the instance is
 * constructed.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.manager.DCMUserManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public abstract class DCMUserManager implements Singleton {
    
    private static final SingletonEncapsulate<DCMUserManager> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    
    public static DCMUserManager getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DCMUserManagerImpl::new);
    }
    
    /**
     * Batch limit of 50 organization users, protected so implementations share one value.
     */
    protected static final int MAX_ORG_USERS_PER_BATCH = 50;
    
    protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    protected final AccountDeletionAuditLogger accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
    
    public abstract void initializeUsers(long orgId) throws Exception;
    
    /**
     * Both steps take only the org id and declare plain Exception, so the signature gives callers
     * no way to tell failure kinds apart.
     */
    public abstract void cleanupUsers(long orgId) throws Exception;
    
}
