/*
 * Sets the tracking preference of the signed app named in the URI from the "track" field of a
 * create request and reports the outcome in a write object. The result of
 * AppticsUtil.setTrackingPreferenceForPlatforms is returned as "status". Any exception, including
 * a "track" value that is not a Boolean, is logged and becomes "error": true instead of being
 * thrown.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.integration.apptics.util.AppticsUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <h1>Apptics tracking preference resource handler</h1>
 */
public class AppticsTrackingPreferenceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AppticsTrackingPreferenceResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);

		try {
			Boolean preference = (Boolean) resourceObject.get("track");
			// The org id only feeds the log line: the bundle org id for bundle orgs, otherwise the
			// current space id.
			String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())
			             ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId())
			             : String.valueOf(AppCreatorUtil.getZohoSpaceId());
			writeResourceObject.addCustomProperty("status",
					AppticsUtil.setTrackingPreferenceForPlatforms(Long.parseLong((String)restURI.getResourceIdentifer("signedapps")), preference));
			LOGGER.log(Level.SEVERE, "Apptics Tracking Preference set {0} by {1} for org {2}", new Object[] {preference, AppCreatorUtil.getLoginUserZuid(), orgId});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			writeResourceObject.addCustomProperty("error", true);
		}
		return writeResourceObject;
	}

}
