/*
 * Handles private-share deployments of a development app, which is named by the parent path
 * segment. fetch returns one client's deployment details. create sends a deployment request for
 * the given app version, either to one client as a NORMAL request or to a batch whose request type
 * comes from the body's integer type field.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.privateshareapps;

import com.zoho.creator.customapp.rest.service.PrivateShareDeploymentService;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import org.json.JSONObject;

public class PrivateShareDeploymentsResource extends ICRESTResourceHandler {

	@Override
	public ResourceObject fetch(ICRESTUri uri, String clientId) throws ICRESTException {
		try {
			long devAppId = Long.parseLong((String) uri.getParentIdentifier());
			JSONObject response = PrivateShareDeploymentService.getPrivateShareClientDeploymentDetails(devAppId,
					Long.parseLong(clientId));
			return new DefaultResourceObject(response);
		} catch (Exception e) {
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			long devAppId = Long.parseLong((String) uri.getParentIdentifier());
			// deployment_app_version_id is required in both branches; a missing or non-numeric
			// value throws and is mapped in the catch.
			long deploymentAppVersionId = resourceObject.getLong("deployment_app_version_id");

			// A body with client_id sends a single NORMAL request, and the write response is
			// identified by that client id.
			if (resourceObject.has("client_id")) {
				long clientId = resourceObject.getLong("client_id");

				PrivateShareDeploymentService.sendPrivateShareAppDeploymentRequest(devAppId, clientId,
						deploymentAppVersionId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL);
				return new WriteResourceObject(uri, clientId);
			}else {
				// Without client_id, the integer type is resolved against the known request types,
				// so a type value must match one of them.
				PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType = DevZoneDataModelConstant
						.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.VALUES,
								resourceObject.getInt("type"));
				PrivateShareDeploymentService.sendPrivateShareAppDeploymentRequests(devAppId, deploymentAppVersionId,deploymentType);
				// The batch response carries no identifier because no single client is addressed.
				return new WriteResourceObject(uri);
			}
			
		} catch (Exception e) {
			// Any failure, from parsing or from the service, is converted to a REST error by the
			// shared utility.
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}
}
