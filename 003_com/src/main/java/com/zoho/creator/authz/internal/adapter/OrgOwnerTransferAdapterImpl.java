/*
 * Decides whether pivot reports use the analytics system org model and, during org ownership
 * transfer, hands the analytics org to the proposed owner. Both methods combine the same three
 * checks: a reports DB exists, an analytics org exists, and the database integrator reports a
 * system org. Any exception from these checks is logged at SEVERE and rethrown as
 * AuthorizationRuntimeException with the same message and cause.
 */
package com.zoho.creator.authz.internal.adapter;

import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.ZohoAnalyticsIntegrator;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgOwnerTransferAdapterImpl extends OrgOwnerTransferAdapter {
    private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferAdapterImpl.class.getName());

    @Override
    public boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel() {
        // isSystemOrg is queried only when a reports DB or an analytics org exists, because the ||
        // stops at a true left operand.
        try {
            // With neither a reports DB nor an analytics org, the system org model is assumed
            return (!ReportsUtil.doesZCAppVsReportsDBExist() && !ZohoAnalyticsIntegrator.hasAnalyticsOrg()) || DatabaseIntegrator.getInstance().isSystemOrg();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : isPivotReportsConfiguredWithAnalyticsSystemOrgModel - exception occurred :: {0}, {1}", new Object[]{ex, ex.getMessage()});
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void transferAnalyticsOrgOwnership(long proposedOrgOwnerZohoUserId) {
        try {
            // The owner changes only when a reports DB or an analytics org exists and it is a
            // system org. With neither present, the && stops early, so isSystemOrg is not called
            // and nothing changes.
            if((ReportsUtil.doesZCAppVsReportsDBExist() || ZohoAnalyticsIntegrator.hasAnalyticsOrg()) && DatabaseIntegrator.getInstance().isSystemOrg()) {
                DatabaseIntegrator.getInstance().changeOwner(proposedOrgOwnerZohoUserId);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferAnalyticsOrgOwnership - exception occurred :: {0}, {1}", new Object[]{ex, ex.getMessage()});
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
    }

}
