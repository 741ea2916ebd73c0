/*
 * Helpers for the developer-zone REST layer that turn exceptions into ICRESTException values,
 * write them as REST responses, and translate URI filters, search values and paging into
 * search-term builders. Any exception passes through the public getICRESTException, which hands
 * DevZoneException to a private overload that copies its error code and custom data.
 * sendResponseAsICRESTException gives the exception to ICRESTManager and writes the resulting
 * representation. The search helpers return builders that are not yet built, so callers can still
 * add terms.
 */
package com.zoho.creator.devzone.icrest;

import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.ErrorCode;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTManager;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.metadata.ICRESTMetaData;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevZoneICRESTUtil extends ICRESTCommonUtil {
	
    private static final Logger LOGGER = Logger.getLogger(DevZoneICRESTUtil.class.getName());
    
    /**
     * Only static helpers live here, so no instance is ever created.
     */
    private DevZoneICRESTUtil() {
    	//Nothing to do.
    }

	/**
	 * DevZoneException is converted through the overload and ICRESTException is returned as is.
	 * Any other exception is logged and replaced by an INTERNAL_ERROR DevZoneException, so the
	 * response carries only that generic code.
	 */
	public static ICRESTException getICRESTException(Exception ex) {
		
		if (ex instanceof DevZoneException) {
			return getICRESTException((DevZoneException)ex);
		}
		
		if (ex instanceof ICRESTException) {
			return (ICRESTException) ex;
		}
		
		LOGGER.log(Level.SEVERE, "Developer Zone ICREST Exception\n", ex);
		DevZoneException devZoneException = new DevZoneException(DevZoneException.DevZoneErrorCode.INTERNAL_ERROR);
		return getICRESTException(devZoneException);
	}

	/**
	 * The ICREST error code and the custom error code both come from the exception's ErrorCode.
	 * Then every custom data entry and custom attribute is copied onto the new exception.
	 */
	private static ICRESTException getICRESTException(DevZoneException ex) {

		ErrorCode errorCode = ex.getErrorCode();
		
		ICRESTException icrestException = new ICRESTException(errorCode.getICRESTErrorCode())
											.setCustomErrorCode(errorCode.getErrorCode());
		
		ex.getCustomData().forEach(icrestException::addCustomData);
		ex.getCustomAttribute().forEach(icrestException::addCustomAttribute);
		
		return icrestException;
	}

	/**
	 * The casts sit outside the try, so a request or response that is not HTTP fails with
	 * ClassCastException instead of the wrapped RuntimeException.
	 */
	public static void sendResponseAsICRESTException(ServletRequest req, ServletResponse res, Exception ex) {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;

		try {
		    ICRESTUri restURI = ICRESTManager.getRestURI(request).setDirectExternalRequest(true);
		    ICRESTConstants.Method method = ICRESTManager.getRequestMethod(request);
		    ICRESTMetaData rmd = restURI.getRMD();

		    // ICRESTManager turns the exception into a representation for this URI and method,
		    // which is then written using the URI's metadata.
		    ICRESTRepresentation rr = ICRESTManager.handleException(restURI, method, ex, null);

		    ICRESTManager.writeResponse(request, response, rmd, rr);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in sendResponseAsICRESTException\n", ex);
			// Any failure while building or writing the response is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	
	public static PaginationParams getPaginationParams(ICRESTUri uri) {
		
		// Per-page is clamped to 1..50 while the start index passes unchanged, e.g. 0 becomes 1,
		// 200 becomes 50 and 20 stays 20.
		return new PaginationParams(uri.getStartIndex(), Math.min(Math.max(1, uri.getPerPage()), 50));
	}
	
	public static PrivateShareClientSearchTerms.Builder getPrivateShareClientSearchTermsBuilder(ICRESTUri uri, boolean requiresPagination) throws IllegalAccessException {
		
		PrivateShareClientSearchTerms.Builder clientSearchTermsBuilder = PrivateShareClientSearchTerms.newBuilder();
		
		// The status filter text is mapped through fromValue against the client status values.
		String clientStatus = uri.filter(DevZoneICRESTConstants.FILTER_STATUS);
		if (clientStatus != null) {
			clientSearchTermsBuilder.setClientStatus(DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES, clientStatus));
		}
		
		if (uri.isSearchURI()) {
			// The search value is matched against the email id with CONTAINS, so it matches any
			// email that includes it.
			clientSearchTermsBuilder.setEmailId(uri.getSearchValue());
			clientSearchTermsBuilder.setEmailIdComparator(DevZoneConstants.ValueComparator.CONTAINS);
		}
		
		if (requiresPagination) {
			PaginationParams paginationParams = getPaginationParams(uri);
			clientSearchTermsBuilder.setPaginationParams(paginationParams);
		}
		
		return clientSearchTermsBuilder;
	}
	
	public static PrivateShareAppSearchTerms.Builder getPrivateShareAppSearchTermsBuilder(ICRESTUri uri) throws Exception {
		
		// appId stays null when the filter is absent, and a non-numeric value throws
		// NumberFormatException.
		Long appId = uri.filter(DevZoneICRESTConstants.FILTER_APP_ID) == null ? null : Long.parseLong(uri.filter(DevZoneICRESTConstants.FILTER_APP_ID));
		
		PrivateShareAppSearchTerms.Builder privateShareAppSearchTermsBuilder = PrivateShareAppSearchTerms.newBuilder()
			.setAppId(appId);
		
		DeploymentAppVersionSearchTerms.Builder installedVersionSearchTermsBuilder = null;
		
		Boolean includeOnlyInstalledApp = null;
		
		if (uri.filter(DevZoneICRESTConstants.FILTER_VERSION_STATUS) != null) {
			
			// The version status is parsed as an integer and applied both to the app terms and to
			// a new installed-version builder. includeOnlyInstalledApp becomes true unless the
			// status is DEPRECATED.
			PackageConstants.DeploymentPackageStatus packageStatus = PackageConstants.DeploymentPackageStatus.fromValue(Integer.parseInt(uri.filter(DevZoneICRESTConstants.FILTER_VERSION_STATUS)));
			privateShareAppSearchTermsBuilder.setDeploymentPackageStatus(packageStatus);

			installedVersionSearchTermsBuilder = DeploymentAppVersionSearchTerms.newBuilder()
				.setAppId(appId)
				.setDeploymentPackageStatus(packageStatus);
			
			privateShareAppSearchTermsBuilder.setInstalledVersionSearchTerms(installedVersionSearchTermsBuilder.build());
			
			includeOnlyInstalledApp = packageStatus != PackageConstants.DeploymentPackageStatus.DEPRECATED;	
		}
		
		// This params check whether the app is installed in their org with app version or not.
		if (uri.filter(DevZoneICRESTConstants.FILTER_DEPLOYMENT_APP_VERSION_ID) != null) {
			// A version filter needs a concrete app, so without appId the request is rejected as
			// UNSUPPORTED_OPERATION.
			if (appId == null) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);	
			}
			
			// This overrides the false set for DEPRECATED when both filters are present.
			includeOnlyInstalledApp = true;
			
			// The builder from the status branch is reused, so the status and the version
			// constraint combine in one set of terms.
			if (installedVersionSearchTermsBuilder == null) {
				installedVersionSearchTermsBuilder = DeploymentAppVersionSearchTerms.newBuilder()
					.setAppId(appId);
			}
			
			long deploymentAppVersionId = Long.parseLong(uri.filter(DevZoneICRESTConstants.FILTER_DEPLOYMENT_APP_VERSION_ID));
			DevZoneConstants.ValueComparator versionComparator = DevZoneConstants.ValueComparator.fromIdentifier(uri.filter(DevZoneICRESTConstants.FILTER_VERSION_COMPARATOR));
			
			// EQUAL matches the exact version id. Any other comparator is applied to the creation
			// time of that version's deployment package.
			if (versionComparator == DevZoneConstants.ValueComparator.EQUAL) {
				installedVersionSearchTermsBuilder.setDeploymentAppVersionId(deploymentAppVersionId);
			}
			else {
				Long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(appId, deploymentAppVersionId);
				installedVersionSearchTermsBuilder.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime);
				installedVersionSearchTermsBuilder.setDeploymentPackageCreatedDateTimeComparator(versionComparator);
			}
				
			// This rebuild replaces the installed-version terms set in the status branch.
			privateShareAppSearchTermsBuilder.setInstalledVersionSearchTerms(installedVersionSearchTermsBuilder.build());
		}
		
		// The value stays null when neither the status filter nor the version filter was given.
		privateShareAppSearchTermsBuilder.setIncludeOnlyInstalledApp(includeOnlyInstalledApp);
		
		return privateShareAppSearchTermsBuilder;
	}

}
