/*
 * Base class for recording which user owns each application. It offers a single insert, single and
 * bulk ownership changes, and a lookup of the apps a user owns, through one shared instance built
 * as ApplicationOwnerDaoImpl.
 */
package com.zoho.creator.authz.dao.userdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationOwnerDaoImpl;

import java.util.List;

public abstract class ApplicationOwnerDao implements Singleton {

    private static final SingletonEncapsulate<ApplicationOwnerDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ApplicationOwnerDao getInstance(){
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ApplicationOwnerDaoImpl::new);
    }

    public abstract void insert(long applicationId, long applicationOwnerUserId) throws DataAccessException;
    /**
     * This changes the owner of one application. updateAppsOwnership does the same for a given
     * list, and updateAllAppsOwnership takes no application IDs at all.
     */
    public abstract void update(long applicationId, long applicationOwnerId) throws DataAccessException;
    public abstract void updateAllAppsOwnership(long applicationOwnerId) throws DataAccessException;
    public abstract void updateAppsOwnership(List<Long> applicationIds, long applicationOwnerId) throws DataAccessException;
    /**
     * The result lists the application IDs whose owner is userId.
     */
    public abstract List<Long> getUserOwnedAppsList(long userId) throws DataAccessException;
}
