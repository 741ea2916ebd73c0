/*
 * Abstract singleton DAO that maps a creator user to a workspace, bound to
 * UserWorkspaceMappingDaoImpl through a static SingletonEncapsulate holder. insert and update take
 * the user id and workspace id, and delete is keyed by user id alone. Each method may throw
 * DataAccessException.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.publicdb.UserWorkspaceMappingDaoImpl;

public abstract class UserWorkspaceMappingDao implements Singleton {

    public static UserWorkspaceMappingDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(UserWorkspaceMappingDaoImpl::new);
    }

    private static final SingletonEncapsulate<UserWorkspaceMappingDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public abstract void insert(long creatorUserId, long workspaceId) throws DataAccessException;

    public abstract void update(long creatorUserId, long workspaceId) throws DataAccessException;

    public abstract void delete(long creatorUserId) throws DataAccessException;
}
