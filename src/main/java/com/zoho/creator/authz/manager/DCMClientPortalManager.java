/*
 * Abstract single-instance manager for the portal setup of an organization. It exposes two steps
 * keyed by org id: one for portal domains and one for portal authentication modes. getInstance
 * builds DCMClientPortalManagerImpl, and the protected fields hand it shared helpers resolved at
 * construction.
 */
package com.zoho.creator.authz.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.manager.DCMClientPortalManagerImpl;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.util.CoreUtils;

public abstract class DCMClientPortalManager implements Singleton {

    private static final SingletonEncapsulate<DCMClientPortalManager> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    
    public static DCMClientPortalManager getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DCMClientPortalManagerImpl::new);
    }
    
    /**
     * Batch limit of 50 client portals, protected so implementations read one shared value.
     */
    protected static final int MAX_CLIENT_PORTALS_PER_BATCH = 50;
    
    protected final CoreUtils coreUtils = CoreUtils.getInstance();
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();
    protected final PortalDomainHelper portalDomainHelper = PortalDomainHelper.getInstance(false);
    
    /**
     * Declared to throw Exception, so callers must handle any checked failure from either step.
     */
    public abstract void initializePortalDomains(long orgId) throws Exception;
    
    public abstract void initializePortalAuthenticationModes(long orgId) throws Exception;
    
}
