/*
 * Abstract validator reached through getInstance, which passes OrgValidatorImpl's constructor as
 * the factory to SingletonEncapsulate.initializeIfNotAndGet. Its single check reports failure by
 * throwing OrgOwnerTransferException.
 */
package com.zoho.creator.authz.validator.org;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.internal.validator.org.OrgValidatorImpl;

public abstract class OrgValidator implements Singleton {

    private static final SingletonEncapsulate<OrgValidator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static OrgValidator getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgValidatorImpl::new);
    }

    public abstract void validateOrgHasPivotReportsConfiguredWithAnalyticsSystemOrgModel() throws OrgOwnerTransferException;

}
