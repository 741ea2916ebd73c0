/*
 * Manages organizations for a system integration identified by the URI's parent identifier. create
 * associates the existing org given by "org_id" and reports "status" as success or error. fetchAll
 * returns one resource per entry of "existing_orgs" when the fetch reports success. Otherwise it
 * returns the raw response as the single element, or an empty list when the identifier is empty. A
 * ResourceException from create forwards its error response; all other failures are logged and
 * rethrown as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(OrganizationResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		String systemServiceIdentifier = (String) uri.getParentIdentifier();
		try {
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(systemServiceIdentifier);
			// A missing "org_id" passes null through to the association call.
			String orgIdToBeAssociated = (String) resourceObject.get("org_id");
			boolean isAssociated = SystemIntegrationUtil
					.associateExistingOrg(systemIntegration.getSystemService(), orgIdToBeAssociated, null);
			// A false association result is still a normal response, with status "error", not an
			// exception.
			result.addCustomProperty("status", isAssociated ? "success" : "error");
			return result;
		} catch (ResourceException resourceException) {
			// Forwards the utility's error response as the client-visible message.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION ASSOCIATE ORG FAILED", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		try {
			String systemServiceIdentifier = (String) uri.getParentIdentifier();
			// A null or empty identifier skips the lookup and returns an empty list.
			if (StringUtils.isNotEmpty(systemServiceIdentifier)) {
				Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(systemServiceIdentifier);
				JSONObject respObj = SystemIntegrationUtil.fetchExistingOrgs(systemIntegration.getSystemService());
				// Only the literal "success" counts; a missing status gives "" and takes the else
				// branch.
				if (respObj.optString("status").equals("success")) {
					JSONArray existingOrgs = respObj.optJSONArray("existing_orgs");
					for (int i = 0; i < existingOrgs.length(); i++) {
						// optJSONObject yields null for entries that are not objects, and those
						// are wrapped all the same.
						JSONObject eachOrgInfo = existingOrgs.optJSONObject(i);
						resourceObjects.add(new DefaultResourceObject(eachOrgInfo));
					}
				} else {
					// On a non-success response the whole object is returned, so the caller can
					// read its status and details.
					resourceObjects.add(new DefaultResourceObject(respObj));
				}
			}
			return resourceObjects;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in fetching existing orgs ", exception);
			// The original cause is only logged; the client gets a bare GENERAL_ERROR.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
