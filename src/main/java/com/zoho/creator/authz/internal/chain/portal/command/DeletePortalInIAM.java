/*
 * Deletes the portal in IAM through the context's clientPortalAPI. IAM error AA129 is treated as
 * the portal already being gone, so the chain can go on to delete it in the Creator database.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalInIAM implements Command
{
	private static final Logger LOGGER = Logger.getLogger(DeletePortalInIAM.class.getName());

	@Override
	public boolean execute(Context context) throws Exception
	{
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		try
		{
			portalContext.clientPortalAPI.deletePortal();
		}
		catch (IAMException exception)
		{
			// Any IAM error code other than AA129 is rethrown and stops the chain; AA129 is only
			// logged at SEVERE with the portal's zaaid.
			if (!exception.getErrorCode().equals(IAMException.IAMErrorCode.AA129.getErrorCode()))
			{
				throw exception;
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Portal already deleted in IAM. Hence, proceeding with delete operation in Creator DB. IAM portal id: {0}", new Object[] { portalContext.getZaaid() });
			}
		}
		return false;
	}

}
