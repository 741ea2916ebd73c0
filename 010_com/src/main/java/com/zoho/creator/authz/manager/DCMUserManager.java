/*
 * Gives out one user manager that sets up and clears users for an admin identified by a ZUID. Both
 * steps belong to the implementation, which works with the account, user-processor, helper,
 * workspace and audit-log references declared here.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.manager.DCMUserManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public abstract class DCMUserManager implements Singleton {
    private static final SingletonEncapsulate<DCMUserManager> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Set when the implementation is constructed and shared by both abstract steps.
     */
    protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    protected final AccountDeletionAuditLogger accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();

    public static DCMUserManager getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DCMUserManagerImpl::new);
    }

    /**
     * Keyed only by the admin's ZUID, and declares a bare Exception, so callers must catch
     * Exception itself.
     */
    public abstract void initializeUsers(long adminUserZUID) throws Exception;

    /**
     * Takes the same single admin ZUID as initializeUsers and also declares a bare Exception.
     */
    public abstract void cleanupUsers(long adminUserZUID) throws Exception;
}
