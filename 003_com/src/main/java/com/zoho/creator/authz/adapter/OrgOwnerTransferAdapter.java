/*
 * Abstract singleton for the analytics side of an org owner transfer. getInstance hands the
 * OrgOwnerTransferAdapterImpl constructor to a static SingletonEncapsulate holder, and callers
 * then invoke the configuration check and the ownership transfer on the instance it returns.
 */
package com.zoho.creator.authz.adapter;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adapter.OrgOwnerTransferAdapterImpl;

public abstract class OrgOwnerTransferAdapter implements Singleton {

    public static OrgOwnerTransferAdapter getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerTransferAdapterImpl::new);
    }

    private static final SingletonEncapsulate<OrgOwnerTransferAdapter> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public abstract boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel() ;

    public abstract void transferAnalyticsOrgOwnership(long proposedAnalyticsOrgZuid);
}
