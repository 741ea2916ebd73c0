/*
 * Sets or clears the MFA bit in the portal's stored configuration mask so it matches the
 * enforcement flag on the context, then sends the same flag to IAM. The database row is updated
 * first, then IAM, and the context's mask is replaced only when both calls succeed. Any exception
 * is logged and not rethrown, so the command always returns false and the surrounding chain goes
 * on.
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

/**
 * Command to update MFA enforcement status
 * 
 */
public class UpdateMFA implements Command {
	private static final Logger LOGGER = Logger.getLogger(UpdateMFA.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		try {
			int configuration = portalContext.getConfigurations();
			// Only the MFA bit changes and every other bit is kept: for a mask of 5 and a bit
			// value of 4, enforcing gives 5 and not enforcing gives 1.
			configuration = portalContext.isMFAEnforced() ? configuration | PortalConstants.Configurations.MFA.getBitValue() : configuration & ~PortalConstants.Configurations.MFA.getBitValue();
			
			// Update the Configurations in Customer_Portals Table
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			updateQuery.setUpdateColumn("CONFIGURATIONS", configuration);
			// Rows are matched by application ID, so the new mask is written to the portal row of
			// the context's application.
			updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
			AppCreatorUtil.getPersistence().update(updateQuery);
			
			// Update the configuration value in IAM
			portalContext.clientPortalAPI.changePortalMFAEnforcementStatus(portalContext.isMFAEnforced());
			
			// Runs after the database and IAM calls, so an exception in either leaves the context
			// holding its old mask.
			portalContext.setConfigurations(configuration);
			
		} catch (IAMException e) {
			// For the MFA103 IAM error only the message is logged, without a stack trace; other
			// IAM errors log the full exception.
			if(e.getErrorCode().equals(IAMException.IAMErrorCode.MFA103.getErrorCode())) {
				LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature :: {0}", e.getMessage());
			} else {
				LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating Enforce MFA feature", e);
		}
		// Returning false tells the Commons Chain runner to go on to the next command.
		return false;
	}
}
