/*
 * Declares the checks applied to public users and their workspaces. Each check returns nothing and
 * reports failure by throwing PublicUserException, so callers run them one after another as
 * guards. getInstance gives creation to SINGLETON_ENCAPSULATE and passes the
 * PublicUserValidatorImpl constructor as the factory, so callers get the concrete implementation
 * without naming it.
 */
package com.zoho.creator.authz.validator.org.user;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.internal.validator.org.user.PublicUserValidatorImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

public abstract class PublicUserValidator implements Singleton {

    private static final SingletonEncapsulate<PublicUserValidator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static PublicUserValidator getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PublicUserValidatorImpl::new);
    }

    public abstract void validateWorkspaceExist(long workspaceId) throws PublicUserException;

    /**
     * These workspace checks take ZIDDetails rather than an id, so the caller must load the
     * details before calling them.
     */
    public abstract void validateWorkspaceIsReserved(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsCreatorType(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsServiceOrgModel(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateWorkspaceIsNotOrgMigrated(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateUserExist(long userId) throws PublicUserException;

    /**
     * Same check as the one-argument overload, with a flag for whether a removed user that still
     * exists should count.
     */
    public abstract void validateUserExist(long userId, boolean includeExistingRemovedUser) throws PublicUserException;

    public abstract void validateOwnWorkspaceDoesNotExistForUser(ZIDDetails zidDetails) throws PublicUserException;

    public abstract void validateDefaultWorkspaceExistForUser(ZIDDetails zidDetails) throws PublicUserException;
}
