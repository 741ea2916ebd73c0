/*
 * Connects DevZone code to the ICREST REST layer. It turns any exception into an ICRESTException
 * that carries the DevZone error code, custom data and attributes, and it writes such an exception
 * out as the HTTP response. It also turns a request URI's filters, search value and paging into
 * search-term builders. The builders are returned unbuilt so callers can add more terms before
 * building.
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

import java.util.Arrays;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Developer Zone ICREST Utility class.
 *
 * This class is used for converting the exception to ICRESTException.
 * Send the response with ICRESTException.
 */
public class DevZoneICRESTUtil extends ICRESTCommonUtil {

    private static final Logger LOGGER = Logger.getLogger(DevZoneICRESTUtil.class.getName());

    /**
     * Only static helpers; no instances.
     */
    private DevZoneICRESTUtil() { }

    /**
     * Returns {@link ICRESTException} for given {@link Exception}.
     *
     * @param e Exception to be handled
     * @return {@link ICRESTException} with {@link ErrorCode}
     */
    public static ICRESTException getICRESTException(Exception e)
    {
        // The checks run in order: a direct DevZoneException, then its immediate cause only, then
        // an ICRESTException passed through unchanged, and otherwise INTERNAL_ERROR. For example,
        // a RuntimeException wrapping a DevZoneException keeps that code. The same exception
        // wrapped twice becomes INTERNAL_ERROR.
        if (e instanceof DevZoneException) {
            return getICRESTException((DevZoneException) e);
        }
        if (e.getCause() != null && e.getCause() instanceof DevZoneException) {
            return getICRESTException((DevZoneException) e.getCause());
        }
        if (e instanceof ICRESTException) {
            return (ICRESTException) e;
        }
        // Only exceptions that match none of these cases are logged, at SEVERE.
        LOGGER.log(Level.SEVERE, "Developer Zone ICREST Exception\n", e);
        DevZoneException devZoneException = new DevZoneException(DevZoneException.DevZoneErrorCode.INTERNAL_ERROR);
        return getICRESTException(devZoneException);
    }

    /**
     * The ICREST status comes from the error code's ICREST error code, and the custom error code
     * from its DevZone code. Custom data and attributes are then copied one by one onto the new
     * exception.
     */
    private static ICRESTException getICRESTException(DevZoneException devZoneException)
    {
        ErrorCode errorCode = devZoneException.getErrorCode();
        ICRESTException icrestException = new ICRESTException(errorCode.getICRESTErrorCode())
                .setCustomErrorCode(errorCode.getErrorCode());
        devZoneException.getCustomData().forEach(icrestException::addCustomData);
        devZoneException.getCustomAttribute().forEach(icrestException::addCustomAttribute);
        return icrestException;
    }

    /**
     * Sends the response as {@link ICRESTException}.
     *
     * @param req {@link ServletRequest}
     * @param res {@link ServletResponse}
     * @param exception {@link Exception}
     */
    public static void sendResponseAsICRESTException(ServletRequest req, ServletResponse res, Exception exception)
    {
        // These casts run outside the try, so a non-HTTP request or response throws
        // ClassCastException straight to the caller.
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        try {
            ICRESTUri restURI = ICRESTManager.getRestURI(request).setDirectExternalRequest(true);
            ICRESTConstants.Method method = ICRESTManager.getRequestMethod(request);
            ICRESTMetaData rmd = restURI.getRMD();
            ICRESTRepresentation rr = ICRESTManager.handleException(restURI, method, exception, null);
            ICRESTManager.writeResponse(request, response, rmd, rr, restURI, method, "creator");
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in sendResponseAsICRESTException\n", e);
            // The original failure is only logged. Callers get a RuntimeException with no message
            // or cause.
            throw new RuntimeException();
        }
    }

    /**
     * Returns {@link PaginationParams} for given {@link ICRESTUri}.
     *
     * @param uri {@link ICRESTUri}
     * @return {@link PaginationParams}
     */
    public static PaginationParams getPaginationParams(ICRESTUri uri)
    {
        // Page size is clamped to between 1 and 50, e.g. 0 becomes 1, 200 becomes 50 and 20 stays
        // 20. The start index is passed through unchanged.
        return new PaginationParams(uri.getStartIndex(), 
                Math.min(Math.max(1, uri.getPerPage()), 
                        50));
    }

    /**
     * Returns {@link PrivateShareClientSearchTerms.Builder} for given {@link ICRESTUri}.
     * If the request is search uri, then search terms are updated and the comparator considered is contains.
     *
     * @param uri {@link ICRESTUri}
     * @param requiresPagination If it requires pagination or not
     * @return {@link PrivateShareClientSearchTerms.Builder} for requested uri.
     * @throws IllegalAccessException {@link IllegalAccessException}
     */
    public static PrivateShareClientSearchTerms.Builder getPrivateShareClientSearchTermsBuilder(ICRESTUri uri, boolean requiresPagination) throws IllegalAccessException
    {
        PrivateShareClientSearchTerms.Builder clientSearchTermsBuilder = PrivateShareClientSearchTerms.newBuilder();
        // `filter_status` is optional and is converted against the private-share client status
        // values.
        String clientStatus = uri.filter("filter_status");
        if (clientStatus != null) {
            clientSearchTermsBuilder.setClientStatus(DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES, clientStatus));
        }
        // A search request matches client email IDs by substring rather than by exact value.
        if (uri.isSearchURI()) {
            clientSearchTermsBuilder.setEmailId(uri.getSearchValue());
            clientSearchTermsBuilder.setEmailIdComparator(DevZoneConstants.ValueComparator.CONTAINS);
        }
        // When false, no pagination parameters are set on the builder.
        if (requiresPagination) {
            PaginationParams paginationParams = getPaginationParams(uri);
            clientSearchTermsBuilder.setPaginationParams(paginationParams);
        }
        return clientSearchTermsBuilder;
    }

    /**
     * Returns {@link PrivateShareAppSearchTerms.Builder} for given {@link ICRESTUri}.
     *
     * @param uri {@link ICRESTUri}
     * @return {@link PrivateShareAppSearchTerms.Builder} for requested uri.
     * @throws Exception {@link Exception}
     */
    public static PrivateShareAppSearchTerms.Builder getPrivateShareAppSearchTermsBuilder(ICRESTUri uri) throws Exception
    {
        // `filter_app_id` is optional. A non-numeric value throws NumberFormatException.
        Long appId = (uri.filter("filter_app_id") == null) ? null : Long.valueOf(Long.parseLong(uri.filter("filter_app_id")));
        PrivateShareAppSearchTerms.Builder privateShareAppSearchTermsBuilder = PrivateShareAppSearchTerms.newBuilder().setAppId(appId);
        DeploymentAppVersionSearchTerms.Builder installedVersionSearchTermsBuilder = null;
        Boolean includeOnlyInstalledApp = null;
        if (uri.filter("filter_version_status") != null) {
            // Parses a comma-separated list of integer status codes, e.g. "1,3" gives a set of two
            // statuses. Repeated codes collapse into one, and a non-integer throws
            // NumberFormatException.
            Set<PackageConstants.DeploymentPackageStatus> packageStatus = Arrays.stream(uri.filter("filter_version_status")
                    .split(","))
                    .map(Integer::parseInt)
                    .map(PackageConstants.DeploymentPackageStatus::fromValue)
                    .collect(Collectors.toSet());
            privateShareAppSearchTermsBuilder.setDeploymentPackageStatus(packageStatus);
            // The same statuses also restrict the installed-version terms, scoped to the app ID,
            // which may be null.
            installedVersionSearchTermsBuilder = DeploymentAppVersionSearchTerms.newBuilder()
                    .setAppId(appId)
                    .setDeploymentPackageStatus(packageStatus);
            privateShareAppSearchTermsBuilder.setInstalledVersionSearchTerms(installedVersionSearchTermsBuilder.build());
            // Installed-only becomes true if any requested status is an active status, and false
            // otherwise.
            includeOnlyInstalledApp = packageStatus.stream().anyMatch(e -> PackageConstants.DeploymentPackageStatus.isActiveStatus(e.getIntValue()));
        }
        if (uri.filter("filter_deployment_app_version_id") != null) {
            // Version filtering needs an app ID, because the version's package creation time is
            // looked up per app.
            if (appId == null) {
                throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            }
            // A version filter always forces installed-only, overriding what the status filter
            // decided.
            includeOnlyInstalledApp = true;
            // Reuses the status-filtered builder when there is one, so both filters apply
            // together.
            if (installedVersionSearchTermsBuilder == null) {
                installedVersionSearchTermsBuilder = DeploymentAppVersionSearchTerms.newBuilder().setAppId(appId);
            }
            long deploymentAppVersionId = Long.parseLong(uri.filter("filter_deployment_app_version_id"));
            // EQUAL matches the exact version ID. Any other comparator compares installed versions
            // by package creation time against the given version's creation time.
            DevZoneConstants.ValueComparator versionComparator = DevZoneConstants.ValueComparator.fromIdentifier(uri.filter("filter_version_comparator"));
            if (versionComparator == DevZoneConstants.ValueComparator.EQUAL) {
                installedVersionSearchTermsBuilder.setDeploymentAppVersionId(deploymentAppVersionId);
            }
            else {
                Long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(appId, deploymentAppVersionId);
                installedVersionSearchTermsBuilder.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime);
                installedVersionSearchTermsBuilder.setDeploymentPackageCreatedDateTimeComparator(versionComparator);
            }
            // Replaces the terms set earlier in the status branch with ones that now hold both
            // filters.
            privateShareAppSearchTermsBuilder.setInstalledVersionSearchTerms(installedVersionSearchTermsBuilder.build());
        }
        // Null when neither the status filter nor the version filter was given.
        privateShareAppSearchTermsBuilder.setIncludeOnlyInstalledApp(includeOnlyInstalledApp);
        return privateShareAppSearchTermsBuilder;
    }
}
