/*
 * Resets the MFA policy for a batch of portal users: the app id comes from the URI, each input
 * object's customerId is collected, all ids go to PortalSettingsHelper in one call, and the caller
 * gets back one write object per input.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResetMFAResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ResetMFAResource.class.getName());

	@Override
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects)
			throws ICRESTException {
		try {
			// The "portals" URI identifier is parsed as the app id; a non-numeric value throws
			// NumberFormatException, which none of the catch clauses below handle.
			long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			List<WriteResourceObject> resultObject = new ArrayList<>();
			List<Long> portalUserIds = new ArrayList<>();
			// The result list matches the input count and order; an empty input still reaches the
			// helper with an empty id list.
			for (ResourceObject resourceObject : resourceObjects) {
				long myUserId = resourceObject.getLong("customerId");
				portalUserIds.add(myUserId);
				WriteResourceObject wro = new WriteResourceObject(uri);
				resultObject.add(wro);

			}
			// A false result is reported as an unsupported operation, not a general error.
			if(!PortalSettingsHelper.getInstance().resetMFAPolicy(portalUserIds, appId)) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			
			return resultObject;
		} catch (MetaException | DataAccessException | IllegalAccessException e) {
			// These checked failures become a general error without being logged.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} catch (IAMException e) {
			// IAM failures are logged, then reported to the caller as a general error so that no
			// success-shaped result is returned.
			LOGGER.log(Level.SEVERE, "IAM Exception thrown", e);
			List<WriteResourceObject> resultObject = new ArrayList<>();
			for (ResourceObject resourceObject : resourceObjects) {
				WriteResourceObject wro = new WriteResourceObject(uri);
				resultObject.add(wro);
			}
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}

}
