/*
 * Abstract singleton base for checks on public users and their workspaces. getInstance hands the
 * PublicUserValidatorImpl constructor to a shared SingletonEncapsulate, and subclasses share a
 * PublicUserHelper fetched when the validator is constructed. Three checks take a raw workspace or
 * user id, five take an already loaded ZIDDetails, and all report failure as PublicUserException.
 */
package com.zoho.creator.authz.validator.org.user;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.validator.org.user.PublicUserValidatorImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

public abstract class PublicUserValidator implements Singleton {
    private final static SingletonEncapsulate<PublicUserValidator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    /**
     * Final and set by the field initializer before any subclass constructor body runs, so the
     * implementation can rely on it from construction on.
     */
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    public static PublicUserValidator getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PublicUserValidatorImpl::new);
    }

    public abstract void validateWorkspaceExist(long workspaceId) throws PublicUserException;

    public abstract void validateWorkspaceIsReserved(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsCreatorType(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsServiceOrgModel(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsNotOrgMigrated(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateUserExist(long creatorUserId) throws PublicUserException;

    /**
     * The only check that also declares ZCLSQLException, so callers must handle a database error
     * separately from a validation failure.
     */
    public abstract void validateOwnWorkspaceDoesNotExistForUser(long creatorUserId) throws PublicUserException, ZCLSQLException;

    public abstract void validateDefaultWorkspaceExistForUser(ZIDDetails zidDetails) throws PublicUserException;

}
