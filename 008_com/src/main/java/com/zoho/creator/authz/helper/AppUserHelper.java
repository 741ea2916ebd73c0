/*
 * Declares per-application user checks keyed by an application id and a user id. It also declares
 * lookups of the developer profile id for an application, a user's primary role id, and the set of
 * application ids where a user is administrator or developer.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public interface AppUserHelper {
    boolean isDeveloper(final Long appId, final Long userId) throws DataAccessException, MetaException;

    boolean isAdministrator(final Long appId, final Long userId) throws DataAccessException, MetaException;

    boolean isAdministratorOrDeveloper(final Long appId, final Long userId) throws DataAccessException, MetaException;

    /**
     * Unlike the other per-application checks, this one declares only MetaException and not
     * DataAccessException.
     */
    boolean isActiveAppUser(final Long appId, final Long userId) throws MetaException;

    Long getDeveloperProfileId(final Long appId) throws DataAccessException, MetaException;

    Long getPrimaryRoleId(final Long userId) throws DataAccessException, MetaException;

    Set<Long> getApplicationsAsAdminOrDeveloper(final Long userId) throws DataAccessException;
}
