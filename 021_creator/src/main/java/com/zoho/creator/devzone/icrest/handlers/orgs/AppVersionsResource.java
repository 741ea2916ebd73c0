/*
 * Lists the deployment versions of one app for a collection request. The app id comes from the
 * required filter_app_id parameter. The service returns version DTOs, which Jackson turns into
 * resource objects. Any failure, including a missing or non-numeric filter, is mapped through
 * getICRESTException.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.creator.devzone.icrest.DevZoneICRESTConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.rest.service.DevZoneEnvironmentService;
import com.zoho.creator.devzone.rest.util.JacksonUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;

public class AppVersionsResource extends ICRESTResourceHandler {
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		
		try {
			// A missing filter makes parseLong throw NumberFormatException, which is reported as
			// an internal error.
			long appId = Long.parseLong(uri.filter(DevZoneICRESTConstants.FILTER_APP_ID));
			
			DeploymentAppVersionSearchTerms appVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder()
				.setAppId(appId)
				.setPaginationParams(new PaginationParams(0, 120))
				.build();
			
			List<DeploymentAppVersionDTO> appVersions = DevZoneEnvironmentService.getAppVersions(appVersionSearchTerms);
			
			List<? extends ResourceObject> resourceObjects = JacksonUtil.convertValue(appVersions, new TypeReference<List<DefaultResourceObject>>() {});
			// The cast only changes the declared element type; generics are erased, so no check
			// happens at runtime.
			return (List<ResourceObject>) resourceObjects;
		}
		catch (Exception ex) {
			throw DevZoneICRESTUtil.getICRESTException(ex);
		}
	}

}
