/*
 * Abstract singleton DAO for application ownership records. getInstance binds it to
 * ApplicationOwnerDaoImpl through a static SingletonEncapsulate holder. insert is keyed by an
 * application id, update by an application owner id, and updateAllAppsOwnership takes only the new
 * creator user id. Every method may throw DataAccessException.
 */
package com.zoho.creator.authz.dao.userdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationOwnerDaoImpl;

public abstract class ApplicationOwnerDao implements Singleton {

    public static ApplicationOwnerDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ApplicationOwnerDaoImpl::new);
    }

    private static final SingletonEncapsulate<ApplicationOwnerDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public abstract void insert(long applicationId, long creatorUserId) throws DataAccessException;

    public abstract void update(long applicationOwnerId, long creatorUserId) throws DataAccessException;

    public abstract void updateAllAppsOwnership(long creatorUserId) throws DataAccessException;

}
