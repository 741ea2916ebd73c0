/*
 * Abstract manager for moving ownership of one application to a list of user ids, with a separate
 * implementation for each Creator version chosen by getInstance. Both abstract methods take the
 * same list of user ids and application id. Validation reports a rejected list by throwing
 * UserValidationException. The transfer can fail with data access, SQL, user, metadata or IAM
 * exceptions. The protected collaborators give every implementation the same DAOs, processors,
 * validator and helper.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.ApplicationDao;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationDaoImpl;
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
    
    /**
     * Each version has its own holder, so the CREATOR_5 and CREATOR_6 implementations are stored
     * apart and a call for one version never returns the other's instance.
     */
    private static final SingletonEncapsulate<AppOwnerTransferManager> C5_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    private static final SingletonEncapsulate<AppOwnerTransferManager> C6_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Maps the version to its holder and passes it the matching implementation's constructor
     * reference. A null version throws NullPointerException from the enum switch. Any value other
     * than CREATOR_5 or CREATOR_6 ends in IllegalArgumentException naming that value.
     */
    public static AppOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion) {
        switch (creatorVersion) {
            case CREATOR_5: return C5_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C5AppOwnerTransferManagerImpl::new);
            case CREATOR_6: return C6_APP_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C6AppOwnerTransferManagerImpl::new);
            default: throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
        }
    }
    
    /**
     * These field initializers run as part of this base class's construction, before an
     * implementation's own constructor body. Subclasses can therefore use these collaborators
     * inside their constructors.
     */
    protected final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();
    protected final CustomerPortalProcessor customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();
    protected final AppUserValidator appUserValidator = AppUserValidatorImpl.getInstance();
    protected final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    protected final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
    protected final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final ApplicationDao applicationDao = ApplicationDaoImpl.getInstance();
    
    /**
     * A normal return means the list passed; a rejection arrives only as UserValidationException,
     * so callers must catch it rather than test a result.
     */
    public abstract void validateUserPermission(List<Long> list, long applicationId) throws UserValidationException;

    public abstract void transferAppOwnership(List<Long> list, long applicationId) throws DataAccessException, ZCLSQLException,
        UserException, MetaException, IAMException;
    
}
