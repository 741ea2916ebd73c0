// Stand-in for the maker's suite client-portal handler. Plain stand-in: this machine is part of no suite, so
// no suite portal invitation exists to confirm and no suite portal user to update.
package com.adventnet.zoho.platform;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOneCreatorPortalHandler {

	private static final Logger LOGGER = Logger.getLogger(ZohoOneCreatorPortalHandler.class.getName());

	/** False: the suite holds no invitation for this user. */
	public boolean confirmInvitation(Object suiteUri, long zid, long inviteeZuid, String emailId, JSONObject params) {
		LOGGER.log(Level.FINE, "No suite portal: invitation of {0} in {1} not confirmed", new Object[] {emailId, zid});
		return false;
	}

	public void updateZUID(Object suiteUri, long zid, JSONObject data) {
		throw new IllegalStateException("No suite portal for " + zid);
	}
}
