/*
 * Picks and holds one app-owner transfer manager per Creator version and gives its subclasses a
 * common set of collaborators. getInstance switches on the workspace's Creator version and asks a
 * version-specific holder for the instance, so the Creator 5 and Creator 6 managers never share a
 * holder. Callers use the returned object for two steps declared here and done by the subclasses:
 * checking the given users against the workspace, and moving app ownership to them.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.manager.C5AppOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.manager.C6AppOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.internal.validator.org.user.AppUserValidatorImpl;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.validator.org.user.AppUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

public abstract class AppOwnerTransferManager implements Singleton {
    private static final SingletonEncapsulate<AppOwnerTransferManager> C5_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<AppOwnerTransferManager> C6_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Set when the subclass instance is constructed. Being protected and final, these
     * collaborators are shared by both abstract steps and cannot be replaced by a subclass.
     */
    protected final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();
    protected final CustomerPortalProcessor customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();
    protected final AppUserValidator appUserValidator = AppUserValidatorImpl.getInstance();
    protected final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    protected final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
    protected final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    public static AppOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion) {
        // A null version throws NullPointerException at the switch itself, before the default
        // branch is reached. Any constant other than the two handled ends in the
        // IllegalArgumentException below, which names the value.
        switch (creatorVersion) {
            case CREATOR_5:
                // The constructor reference is handed to the holder rather than called here, so
                // the holder decides when construction happens. Only this branch touches the
                // Creator 5 holder.
                return C5_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C5AppOwnerTransferManagerImpl::new);

            case CREATOR_6:
                return C6_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C6AppOwnerTransferManagerImpl::new);

            default:
                throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
        }
    }

    public abstract void validateUserPermission(List<Long> userZuids, long workspaceId) throws UserValidationException;

    /**
     * The list of checked exceptions here is wider than validateUserPermission's, which throws
     * only UserValidationException, so callers must handle or rethrow each of these separately.
     */
    public abstract void transferAppOwnership(List<Long> userZuids, long workspaceId) throws DataAccessException, ZCLSQLException, UserException, MetaException, IAMException;
}
