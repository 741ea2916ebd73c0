/*
 * Serves a fetch-all request for an app's deployment versions. It resolves the app from the
 * filter_app_id filter and can narrow the results by comma-separated numeric status codes. It then
 * asks DevZoneEnvironmentService for one fixed page of versions and converts the DTOs into generic
 * resource objects through Jackson. Any failure is wrapped by
 * DevZoneICRESTUtil.getICRESTException.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.rest.service.DevZoneEnvironmentService;
import com.zoho.creator.devzone.rest.util.JacksonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AppVersionsResource extends ICRESTResourceHandler
{
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		try
		{
			// filter_app_id must be present and numeric, otherwise Long.parseLong throws and the
			// catch below converts it; the parsed id goes through
			// EnvironmentUtil.getDevelopmentAppID before the search.
			long appId = EnvironmentUtil.getDevelopmentAppID(Long.parseLong(uri.filter("filter_app_id")));
			
			// Stays null when filter_version_status is absent, and is passed to the builder as is.
			Set<PackageConstants.DeploymentPackageStatus> packageStatus = null;
			if(uri.filter("filter_version_status") != null)
			{
				// For "1,3" each token is parsed with parseInt and mapped by fromValue into a set,
				// so repeated codes collapse; a token with spaces or letters, such as " 3", throws
				// NumberFormatException.
				packageStatus = Arrays.stream(uri.filter("filter_version_status").split(",")).
						map(Integer::parseInt).
						map(PackageConstants.DeploymentPackageStatus::fromValue).
						collect(Collectors.toSet());
			}
			
			
			// Pagination is fixed at PaginationParams(0, 120) whatever the request carries.
			DeploymentAppVersionSearchTerms appVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder()
					.setAppId(appId)
					.setDeploymentPackageStatus(packageStatus)
					.setPaginationParams(new PaginationParams(0, 120))
					.build();
			
			List<DeploymentAppVersionDTO> appVersions = DevZoneEnvironmentService.getAppVersions(appVersionSearchTerms);
			// Jackson converts each DTO into a DefaultResourceObject, so the response fields
			// follow the DTO's serialized form.
			List<? extends ResourceObject> resourceObjects=JacksonUtil.convertValue(appVersions, new TypeReference<List<DefaultResourceObject>>() {});
			
			// Unchecked cast from the wildcard list to the handler's return type.
			return (List<ResourceObject>) resourceObjects;
		} 
		catch (Exception e) 
		{
			throw DevZoneICRESTUtil.getICRESTException(e);
		}
		
	}
}
