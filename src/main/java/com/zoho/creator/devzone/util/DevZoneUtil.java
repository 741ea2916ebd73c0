package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.util.ServiceConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevZoneUtil {
	private static final Logger LOGGER = Logger.getLogger(DevZoneUtil.class.getName());

	private DevZoneUtil() {
	}

	public static DateFormat getDefaultDateFormat() {
		// A new SimpleDateFormat is built per call because instances are mutable and not
		// thread-safe; callers should not share it across threads.
		DateFormat dateFormat = new SimpleDateFormat(DevZoneConstants.DateTimePattern.DEFAULT_READABLE_DATETIME.getPattern());
		dateFormat.setTimeZone(TimeZone.getTimeZone(DevZoneConstants.TimeZoneId.DEFAULT.getZoneId()));
		return dateFormat;
	}

	public static String getZohoCreatorDomain() {
		return CEEndPoint.CREATOR_DOMAIN.getDomainValue();
	}

	public static boolean isDeveloperZoneRequest(HttpServletRequest request) {
		// On-premise installations never treat a request as a dev zone request.
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return false;
		}

		List<String> creatorPlatformDomains = ServiceConstants.CREATOR_PLATFORM_DOMAINS;
		String devZoneDomain = ServiceConstants.CREATOR_PLATFORM_DEVZONE_DOMAIN;
		String creatorSuffixDomainName = PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
		String serverName = request.getServerName();
		String subDomain = serverName.split("\\.")[0];
		// The suffix keeps its leading dot: host "a.b.c" gives subDomain "a" and suffix ".b.c".
		// This assumes the server name contains at least one dot.
		String suffixDomainName = serverName.indexOf(".") < 0 ? "" : serverName.substring(serverName.indexOf("."));
		// Concatenating with the suffix property and comparing it to suffixDomainName both require
		// the property to start with a dot.
		boolean isDevZoneRequest = serverName.equals(devZoneDomain + creatorSuffixDomainName);

		// Handle platform requests as dev zone also
		boolean isPlatformRequest = DataModelConstants.IS_PLATFORM_SERVER || (creatorSuffixDomainName.equals(suffixDomainName)) && creatorPlatformDomains.contains(subDomain);
        return isDevZoneRequest || isPlatformRequest;
    }

    /**
     * Handles the developer zone setup request. Routes to the page to accept terms and conditions
     * when they are not yet accepted, otherwise redirects to the dashboard.
     * 
     * @param loginUser logged in user
     * @param request HTTP servlet request
     * @param response HTTP servlet response
     * @throws Exception throws exception during dispatch
     */
    public static void handleDevZoneSetupAccountRequest(CreatorUser loginUser, HttpServletRequest request, HttpServletResponse response) throws Exception {
        long zuid = loginUser.getZuid();
        Long spaceId = DevZoneWorkspaceUtil.getDevZoneSpaceIdFromAdminZUID(zuid);

        // Directs user to the terms and conditions page if not yet accepted
        if(spaceId == null || !isDevZoneTermsAndConditionsAccepted(spaceId)) {
		    List<String> creatorPlatformDomains = ServiceConstants.CREATOR_PLATFORM_DOMAINS;
		    String devZoneDomain = ServiceConstants.CREATOR_PLATFORM_DEVZONE_DOMAIN;
		    String creatorSuffixDomainName = PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
		    String serverName = request.getServerName();
		    String subDomain = serverName.split("\\.")[0];
		    String suffixDomainName = serverName.substring(serverName.indexOf("."));
        
            // Cancel always leads to the dev zone host, even when the request came from a platform
            // domain.
            request.setAttribute("cancelUrl", request.getScheme() + "://" + devZoneDomain + creatorSuffixDomainName);
            request.setAttribute("loginUser", zuid);
            request.setAttribute("helpLinkUrl", BusinessUtil.getRebrandValForKey("helpdomain"));
            request.setAttribute("profileName", loginUser.getDisplayName());
            request.setAttribute("loginUserEmail", loginUser.getPrimaryEmail());
            request.setAttribute("userProfilePic", IAMIntegrator.getProfileServerURL()+"/file?fs=thumb&ID="+zuid);

            // Same platform test as in isDeveloperZoneRequest, without the exact dev zone host
            // match or the on-premise check.
            request.setAttribute("isPlatformRequest", (DataModelConstants.IS_PLATFORM_SERVER || creatorSuffixDomainName.equals(suffixDomainName) && creatorPlatformDomains.contains(subDomain)));
            // getRequestURI excludes the query string, so the redirect back goes to the bare path.
            request.setAttribute("redirectionurl",  request.getScheme() + "://" + serverName + request.getRequestURI());
            request.setAttribute("domain", request.getScheme() + "://" + request.getServerName());
		
            RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/jsp/serviceTermsAndConditions.jsp");
            disp.forward(request, response);
            // Returning after forward keeps the dashboard redirect below from running on a
            // response that has already been dispatched.
            return;
        }
        
        // Redirects to the dashboard
        if(SpaceUtil.isC6Account(spaceId)) {
            String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
            response.sendRedirect("/userhome/" + screenName + "/admindashboard");
        } else {
            response.sendRedirect("/service/dashboard");
        }
    }


    /**
     * Checks whether developer zone terms and conditions are accepted.
     * 
     * @param spaceId space ID
     * @return true if accepted
     * @throws Exception database exception
     */
    @Deprecated
    public static boolean isDevZoneTermsAndConditionsAccepted (long spaceId) throws Exception {
        String value = PlatformAccountProperties.getAccountProperty(String.valueOf(spaceId), PlatformAccountProperties.TERMS_AND_CONDITIONS);
        // parseBoolean is false for null or any text other than "true" (ignoring case), so a
        // missing property counts as not accepted.
        return Objects.equals(Boolean.parseBoolean(value), Boolean.TRUE);
    }

    public static boolean isPublicShareEnabled () throws Exception {
        // Uses the current request's space ID as the developer scope.
        return isPublicShareEnabled(AppCreatorUtil.getZohoSpaceId().toString());
    }

    public static boolean isPublicShareEnabled (String developerScope) throws Exception {
        // A missing or non-"true" property means public sharing is off.
        return Boolean.parseBoolean(PlatformAccountProperties.getAccountProperty(developerScope, PlatformAccountProperties.IS_PUBLIC_SHARE_ENABLED));
    }

    /**
     * Checks if the current developer is a Z1 gallery app developer.
     *
     * @return true if it is a Z1 gallery app developer
     * @throws Exception error while reading the account property
     */
    @Deprecated
    public static boolean isZ1GalleryAppDeveloper () throws Exception {
        return isZ1GalleryAppDeveloper(AppCreatorUtil.getZohoSpaceId().toString());
    }

    /**
     * Checks if the given developer is a Z1 gallery app developer.
     *
     * @param developerScope developer scope
     * @return true if it is a Z1 gallery app developer
     * @throws Exception error while reading the account property
     */
    @Deprecated
    public static boolean isZ1GalleryAppDeveloper (String developerScope) throws Exception {
        return Boolean.parseBoolean(PlatformAccountProperties.getAccountProperty(developerScope, PlatformAccountProperties.Z1_GALLERY_APP_DEVELOPER));
    }

    /**
	 * Returns the developer's email ID, which is the super admin email of the developer's space.
	 * 
	 * @param applicationId        application ID
	 * @param shouldThrowException true if it should throw exception while an error
	 *                             occurred during fetching the email
	 * @return developer's email, or an empty string on error when not throwing
	 */
    public static String getDeveloperEmail(long applicationId, boolean shouldThrowException) {
        try {
            return getDeveloperEmail(applicationId);
        }
        catch (Exception e) {
            if (shouldThrowException) {
                // Wraps the checked exception so callers need not declare it.
                throw new RuntimeException(e);
            }
            // Callers cannot tell this error result apart from an account that has an empty email.
            return "";
        }
    }

	/**
	 * Returns the developer's email ID, which is the super admin email of the developer's space.
	 * 
	 * @param applicationId application ID
	 * @return developer's email
	 * @throws Exception
	 */
	public static String getDeveloperEmail(long applicationId) throws Exception {
		long developerSpaceId = (Long) PackageUtil.getDeveloperAppIdVsSpaceId(applicationId).getRight();
		// getSuperAdminEmail takes no space argument; the developer's space reaches it only
		// through newBiter, so the call has to stay inside bite.
		return (String) MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> ZCAccountUsers.getInstance().getSuperAdminEmail()));
	}

	/**
     * Fetches application and its corresponding developer space ID and group it by developer
     * 
     * @param c6ManagedAppIds C6 managed apps
     * @return map of {DevZoneSpaceId - {AppId - DeploymentPackageId}}
     * @throws DataAccessException 
     */
    public static Map<Long, Map<Long, Long>> groupC6ManagedAppIdsByDeveloper(Set<Long> c6ManagedAppIds) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addJoin(new Join(new Table("Installed_Application"), new Table("Installed_Package"), new String[] { "INSTALLED_PACKAGE_ID" },
            new String[] { "INSTALLED_PACKAGE_ID" }, 2));

        // Every installed application is loaded; filtering by c6ManagedAppIds happens in memory,
        // so an empty set yields an empty map.
        DataObject dataObject = DataAccess.get(selectQuery);
        Map<Long, Map<Long, Long>> developerToManagedAppsMap = new HashMap<>();

        Iterator<Row> iaIterator = dataObject.getRows("Installed_Application");
        while(iaIterator.hasNext()) {
            Row iaRow = iaIterator.next();
            long appId = iaRow.getLong("APPLICATION_ID");
            if(c6ManagedAppIds.contains(appId)) {
                // The package row is taken from the already fetched DataObject by its installed
                // package ID, so no further query runs per app.
                Row ipRow = dataObject.getRow("Installed_Package", ZCCriteria.get(
                    new Column("Installed_Package", "INSTALLED_PACKAGE_ID"),
                    iaRow.getLong("INSTALLED_PACKAGE_ID"),
                    0
                ));
                long developerScopeId = ipRow.getLong("DEVELOPER_SCOPE");

                long deploymentPackageId = ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
                // Double-brace initialisation builds a one-entry map (an anonymous HashMap
                // subclass) that is merged into the developer's map; if the same app ID appears
                // again for that developer, the later row's package ID replaces the earlier one.
                Map<Long, Long> appEntry = new HashMap<Long, Long>() {{
                    put(appId, deploymentPackageId);
                }};
                developerToManagedAppsMap.computeIfAbsent(developerScopeId, k -> new HashMap<>()).putAll(appEntry);
            }
        }
        return developerToManagedAppsMap;
    }

    /**
     * Filter out the C6 applications that don't have C5 package
     * 
     * @param developerScope developer scope
     * @param appIdVsPackageId app ID vs deployment package ID
     * @return set of app IDs with C5 package
     * @throws DataAccessException 
     */
    public static Set<Long> filterC6AppIdsWithC5Package(String developerScope, Map<Long, Long> appIdVsPackageId) throws DataAccessException {
        // Several apps may share one deployment package; the set holds each package ID once.
        Set<Long> deploymentPackageIds = new HashSet<>();
        for(Map.Entry <Long, Long> entry : appIdVsPackageId.entrySet()) {
            deploymentPackageIds.add(entry.getValue());
        }

        Set<Long> filteredDeploymentPackageIds = (Set<Long>) MangoBean.newBiter(developerScope).sourBite((LuckyLambdas.ThrowingSupplier) () -> DevZoneDAOUtil.filterC5C6MigratedDeploymentPackageIds(deploymentPackageIds));
        Set<Long> filteredAppIds = new HashSet<>();
        // An app is kept only if its package ID survives the filter, so all apps sharing a
        // surviving package are kept.
        for(Map.Entry <Long, Long> entry : appIdVsPackageId.entrySet()) {
            if(filteredDeploymentPackageIds.contains(entry.getValue())) {
                filteredAppIds.add(entry.getKey());
            }
        }

        return filteredAppIds;
    }
}
