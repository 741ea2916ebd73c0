/*
 * Lists the versions of a development app that can be deployed to private-share clients. The app
 * id comes from the parent path segment. An optional client filter narrows the list to one
 * client's NORMAL deployment requests. The service's DTOs are converted to resource objects
 * through Jackson.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.privateshareapps;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.creator.customapp.rest.service.PrivateShareDeploymentService;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.rest.util.JacksonUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;

public class DeployableAppVersionsResource extends ICRESTResourceHandler {

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			long devAppId = Long.parseLong((String) uri.getParentIdentifier());
			// With no filter_client_id the value stays null and all deployable versions are
			// returned. A non-numeric value throws and is mapped in the catch.
			Long clientId = uri.filter("filter_client_id")==null?null:Long.parseLong(uri.filter("filter_client_id"));
			List<DeploymentAppVersionDTO> deployableAppVersions = null;
			if (clientId != null) {
				deployableAppVersions = PrivateShareDeploymentService.getPrivateShareDeployableAppVersionsByClient(devAppId, clientId,
						PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL);
			} else {
				deployableAppVersions = PrivateShareDeploymentService.getPrivateShareDeployableAppVersions(devAppId);
			}
			
			// Jackson rebuilds each DTO as a DefaultResourceObject. That makes the unchecked cast
			// to List<ResourceObject> hold for every element.
			List<? extends ResourceObject> resourceObjects = JacksonUtil.convertValue(deployableAppVersions, new TypeReference<List<DefaultResourceObject>>() {
			});
			
			return (List<ResourceObject>) resourceObjects;
		} catch (Exception e) {
			// Every failure, including parse errors, is converted into a REST error by the shared
			// utility.
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
	}

}
