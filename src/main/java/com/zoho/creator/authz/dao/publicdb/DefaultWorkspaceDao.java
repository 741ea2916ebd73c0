/*
 * Abstract singleton DAO that records each creator user's default workspace, bound to
 * DefaultWorkspaceDaoImpl through a static SingletonEncapsulate holder. insert and update take the
 * user id and workspace id, and delete takes only the user id. All three may throw
 * DataAccessException.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.publicdb.DefaultWorkspaceDaoImpl;

public abstract class DefaultWorkspaceDao implements Singleton {

    public static DefaultWorkspaceDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DefaultWorkspaceDaoImpl::new);
    }

    private static final SingletonEncapsulate<DefaultWorkspaceDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public abstract void insert(long creatorUserId, long defaultWorkspaceId) throws DataAccessException;

    public abstract void update(long creatorUserId, long defaultWorkspaceId) throws DataAccessException;

    public abstract void delete(long creatorUserId) throws DataAccessException;
}
