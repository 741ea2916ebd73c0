/*
 * Hands out one portal setup manager with a single step, initializePortalDomains, which the
 * implementation performs using the utility, user-helper and portal DAO references it inherits
 * from here.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.manager.DCMClientPortalManagerImpl;
import com.zoho.creator.util.CoreUtils;

public abstract class DCMClientPortalManager implements Singleton {
    private static final SingletonEncapsulate<DCMClientPortalManager> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    protected final CoreUtils coreUtils = CoreUtils.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();

    public static DCMClientPortalManager getInstance() {
        // There is a single holder and a single implementation, so every caller gets whatever
        // object that holder keeps.
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DCMClientPortalManagerImpl::new);
    }
    public abstract void initializePortalDomains(long portalZUID) throws Exception;
}
