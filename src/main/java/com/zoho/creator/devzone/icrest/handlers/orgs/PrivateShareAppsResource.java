/*
 * Returns private share applications for a collection request, either those of one client given by
 * filter_client_id or all of them. When the include value is requested, it adds a
 * has_privateshareapps_in_account flag to the whole response. The DTO list is then converted to
 * resource objects with Jackson. Errors are mapped through getICRESTException.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.creator.customapp.rest.dto.PrivateShareApplicationDTO;
import com.zoho.creator.customapp.rest.service.PrivateShareApplicationService;
import com.zoho.creator.devzone.icrest.DevZoneICRESTConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.rest.util.JacksonUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;

public class PrivateShareAppsResource extends ICRESTResourceHandler {
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			// No filter means no client restriction; a non-numeric value throws
			// NumberFormatException and becomes an internal error.
			Long clientId = uri.filter(DevZoneICRESTConstants.FILTER_CLIENT_ID) == null ? null : Long.parseLong(uri.filter(DevZoneICRESTConstants.FILTER_CLIENT_ID));

			List<PrivateShareApplicationDTO> privateShareApplications;
			
			if (clientId != null) {
				privateShareApplications = PrivateShareApplicationService.getPrivateShareApplicationsByClient(clientId);
			}
			else {
				privateShareApplications = PrivateShareApplicationService.getPrivateShareApplications();
			}

			// The flag goes on the response representation as one custom property, not on each
			// returned object.
			if (uri.isIncluded("has_privateshareapps_in_account")) {
				uri.getRESTRepresentation().addCustomProperty("has_privateshareapps_in_account", PrivateShareApplicationService.hasPrivateShareAppsInAccount());
			}

			List<? extends ResourceObject> resourceObjects = JacksonUtil.convertValue(privateShareApplications, new TypeReference<List<DefaultResourceObject>>() {});
			return (List<ResourceObject>) resourceObjects;
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}

}
