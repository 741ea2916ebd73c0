/*
 * Abstract singleton base for the checks run when users are added to or imported into a portal.
 * getInstance passes the PortalUserAdditionValidatorImpl constructor to a shared
 * SingletonEncapsulate, so callers reach the concrete class only through this type. Subclasses
 * inherit a profile processor and an import-request DAO, both fetched from their own getInstance
 * calls when the validator is constructed.
 */
package com.zoho.creator.authz.validator.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.validator.portal.PortalUserAdditionValidatorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

public abstract class PortalUserAdditionValidator implements Singleton {

    private final static SingletonEncapsulate<PortalUserAdditionValidator> ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Assigned by the field initializer before any subclass constructor body runs, so
     * implementations can use it from their own constructors on.
     */
    protected ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

    protected PortalUsersImportRequestDao portalUsersImportRequestDao = PortalUsersImportRequestDao.getInstance();

    public static PortalUserAdditionValidator getInstance(){
        return ENCAPSULATE.initializeIfNotAndGet(PortalUserAdditionValidatorImpl::new);
    }

    public abstract void validateGivenProfile(long profileID,long portalId) throws MetaException, UserException;

    public abstract void validatePortal(long portalId) throws MetaException, DataAccessException, UserException;

    /**
     * The only check here that returns a boolean instead of throwing, so callers must test the
     * result themselves.
     */
    public abstract boolean validateEmailAddress(String emailAddress);

    public abstract void validatePortalUserLimit(long portalId) throws LimitationException, UserException;

    public abstract void validateImportOperation(long portalId) throws MetaException, DataAccessException, ZCLSQLException, UserException;

    public abstract void validateEmailsCount(int mailsCount) throws UserException;

    public abstract void validateEmailsCountForImport(int emailsCount) throws UserException;

    public abstract void validateDuplicateEmailEntries(List<String> emails) throws UserException;

    public abstract void validateUserInitiated(long portalID, long inviteStatusID) throws UserException, DataAccessException, MetaException;
}
