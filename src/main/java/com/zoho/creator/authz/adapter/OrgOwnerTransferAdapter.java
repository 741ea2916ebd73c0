/*
 * Defines one shared adapter, built lazily from OrgOwnerTransferAdapterImpl on the first
 * getInstance call and returned on every later call. Callers get it there and call its abstract
 * operations, each keyed by an org id, to move that org's ownership in related services.
 */
package com.zoho.creator.authz.adapter;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adapter.OrgOwnerTransferAdapterImpl;

import java.util.List;

public abstract class OrgOwnerTransferAdapter implements Singleton{
    
    private static final SingletonEncapsulate<OrgOwnerTransferAdapter> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
    
    public static OrgOwnerTransferAdapter getInstance() {
        // The constructor reference runs only when no instance is held yet, so every caller shares
        // the same implementation object.
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerTransferAdapterImpl::new);
    }
    
    public abstract boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel();
    
    public abstract void transferAnalyticsOrgOwnership(long orgId);
    
    public abstract void changeOwnerForZohoAuthClientEnabledPortals(long orgId, List<String> relatedAppLinkNames);
    
    public abstract void transferSigmaOrgOwnership(long orgId, long ownerId);
    
    public abstract void transferPlatformAIOrgOwnership(long orgId);
    
    public abstract void transferAppticsOrgOwnership(long orgId);

}
