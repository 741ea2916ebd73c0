/*
 * Turns the portal's MFA enforcement on or off. It sets or clears the MFA bit in the stored
 * configuration flags and writes them to the application's portal row. It then has the client
 * portal API either enforce MFA with the trust-day count or drop the mandate, and only after that
 * copies the new flags into the context. Failures are logged, never rethrown.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateMFA implements Command {
	private static final Logger LOGGER = Logger.getLogger(UpdateMFA.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		try {
			int configurations = portalContext.getConfigurations();
			// Only the MFA bit changes. Say the bit is 4 and the flags are 1: enforcing gives 5,
			// and disabling gives 1 again.
			configurations = portalContext.isMFAEnforced() ? configurations | PortalConstants.Configurations.MFA.getBitValue() : configurations & ~PortalConstants.Configurations.MFA.getBitValue();
			UpdateQuery query = new UpdateQueryImpl("Customer_Portals");
			query.setUpdateColumn("CONFIGURATIONS", configurations);
			query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
			AppCreatorUtil.getPersistence().update(query);

			if (portalContext.isMFAEnforced()) {
				portalContext.clientPortalAPI.enforcePortalMFA(portalContext.getMfaTrustDays());
			} else {
				portalContext.clientPortalAPI.disableMFAMandate();
			}
			// This line is reached only when the row update and the API call both succeed;
			// otherwise the context keeps its old flags.
			portalContext.setConfigurations(configurations);
		} catch (IAMException e) {
			// An MFA103 error is logged by its message alone, while other IAM errors keep their
			// stack trace.
			if (e.getErrorCode().equals(IAMException.IAMErrorCode.MFA103.getErrorCode())) {
				LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature :: {0}", e.getMessage());
			} else {
				LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature", e);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature", e);
		}
		return false;
	}
}
