/*
 * Switches the portal of the application named by the "portals" URI segment on or off via
 * ClientPortalUtil.portalStatusToggle, unless DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked
 * reports the app as blocked.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalsToggleStatusResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PortalsToggleStatusResource.class.getName());
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			// Validation runs before the status is read, so a blocked app is never toggled, but
			// the UNSUPPORTED_OPERATION it throws is caught below and reaches the client as
			// GENERAL_ERROR.
			validatePortalStatusToggle(appId);
			// status is read from the request body with getBoolean and passed on as a Boolean.
			Boolean status = (Boolean) resourceObject.getBoolean("status");
			ClientPortalUtil.portalStatusToggle(appId, status);
			
			// The result carries the app id.
			WriteResourceObject wro = new WriteResourceObject(uri, appId);
			return wro;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	/**
	 * Throws only when the app is reported blocked; otherwise it returns with no effect.
	 */
	private static void validatePortalStatusToggle(long appId) throws Exception {
		if(DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(appId)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
	}

}
