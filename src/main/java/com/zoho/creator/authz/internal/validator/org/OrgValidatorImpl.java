/*
 * Lets an org owner transfer go ahead only when the OrgOwnerTransferAdapter reports that pivot
 * reports are configured with the analytics system org model. Otherwise it throws
 * OrgOwnerTransferException with the matching error code.
 */
package com.zoho.creator.authz.internal.validator.org;

import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.validator.org.OrgValidator;

public class OrgValidatorImpl extends OrgValidator {

    @Override
    public void validateOrgHasPivotReportsConfiguredWithAnalyticsSystemOrgModel() throws OrgOwnerTransferException {
        // The adapter is fetched on each call, and the validator keeps no state of its own.
        OrgOwnerTransferAdapter orgOwnerTransferAdapter = OrgOwnerTransferAdapter.getInstance();
        if (orgOwnerTransferAdapter.doesPivotReportsConfiguredWithAnalyticsSystemOrgModel()) {
            return;
        }
        throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL);
    }

}
