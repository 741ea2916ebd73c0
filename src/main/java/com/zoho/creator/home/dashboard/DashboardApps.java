/*
 * Builds, for one login user and one workspace scope, the dashboard's list of applications,
 * grouped by the user's role in each app. The constructor reads the config flags and works out
 * which scope is current and whether it is the user's own. It then runs four fetches in a fixed
 * order: apps in the user's own space, apps shared from other spaces, apps shared through groups,
 * and apps shared through the user's mail domain. Each fetch fills in per-app details and passes
 * the app to loadDashboardApps, which drops app ids already seen, so the earliest fetch decides an
 * app's role list. The getters join and sort these lists, which the constructor fills once.
 */
package com.zoho.creator.home.dashboard;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.dashboard.DashboardConstants;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.featureprop.WebAppProperty;
import com.zoho.creator.home.common.Constants;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.json.JSONObject;

/**
 * Instances come only from the getInstance factories. All fetching happens during construction, so
 * the getters do no further lookups.
 */
public class DashboardApps {

	protected static Logger logger = Logger.getLogger(DashboardApps.class.getName());

	private Long loginUserZuid;
	/**
	 * Set only when the requested scope id is the literal "-100". When set, the shared and group
	 * fetches scan every workspace of the user instead of a single scope.
	 */
	private boolean isPublicScope;
	/**
	 * True when no scope was requested, or when the requested scope equals the user's own space
	 * id. It gates the personal and domain fetches and widens the shared and group fetches.
	 */
	private boolean isOwnScope;
	/**
	 * The scope whose apps are listed. It is empty when no scope was requested and the user owns
	 * no space.
	 */
	private String currentScopeId;
	/**
	 * Filled only on the requested-scope path of the constructor. It is an empty string when the
	 * user owns no space.
	 */
	private String userScopeId;

	/**
	 * One JSON object with "scopeId" and "scopeName" for each shared scope that returned at least
	 * one app.
	 */
	private List<JSONObject> scopeNames = new ArrayList<JSONObject>();
	/**
	 * One list per role string from ApplicationInfo.getUserRole; loadDashboardApps puts each app
	 * into at most one of them. The getters sort these lists in place, so their order changes with
	 * whichever getter ran last.
	 */
	private List<ApplicationInfo> ownedApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> superAdminApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> devloperApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> adminApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> noAccessApps = new ArrayList<ApplicationInfo>();
	/**
	 * App ids already placed into a role list. Apps reached again through a later fetch are
	 * skipped.
	 */
	private List<Long> applicationIds = new ArrayList<Long>();
	/**
	 * These flags are copied from the config map; a null map or a missing key leaves them false.
	 */
	private boolean isC6DashboardAppFetch = false;
	/**
	 * Besides the config map, getSpaceIdFromAdminZuid can also switch this on for developer-zone
	 * accounts.
	 */
	private boolean fetchHiddenSpace = false;
	private boolean isAnalyticsApi = false;
	private boolean appMenuPropertyNeeded = false;
	private boolean isCRMAppsNeeded = false;
	private boolean isDevelopmentTypeAppsNeeded = false;

	private DashboardApps(Long loginUserZuid, String scopeId, EnumMap<DashboardConstants.DashboardConfigEnum, Boolean> dashboardConfigEnumMap) {
		try {
			this.loginUserZuid = loginUserZuid;
			// The constant is on the left, so a null scopeId does not fail here. It fails at the
			// equals call below, which the catch turns into a logged error and empty lists.
			this.isPublicScope = "-100".equals(scopeId);
			this.isC6DashboardAppFetch = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.ISC6_DASHBOARD_APP_FETCH, false) : false;
			this.fetchHiddenSpace = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.FETCH_HIDDEN_SPACE, false) : false;
			this.isAnalyticsApi = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.IS_ANALYTICS_API, false) : false;
			this.appMenuPropertyNeeded = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.APP_MENU_PROPERTY_NEEDED, false) : false;
			this.isCRMAppsNeeded = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.IS_CRM_APPS_NEEDED, false) : false;
			this.isDevelopmentTypeAppsNeeded = (dashboardConfigEnumMap != null) ? dashboardConfigEnumMap.getOrDefault(DashboardConstants.DashboardConfigEnum.IS_DEVELOPMENT_TYPE_APPS_NEEDED, false) : false;
			// With no scope requested, the user's own space becomes current. If the user owns
			// none, currentScopeId is "" and the personal fetch fails and is logged.
			if (scopeId.equals("")) {
				this.isOwnScope = true;
				Long ownScope = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
				this.currentScopeId = (ownScope == null) ? "" : ownScope.toString();
			} else {
				// With a requested scope, the user's own space id is still looked up, so that a
				// request naming that same space counts as own scope.
				Long userScope = getSpaceIdFromAdminZuid(loginUserZuid);
				this.userScopeId = (userScope == null) ? "" : userScope.toString();
				this.isOwnScope = userScopeId.equals(scopeId);
				this.currentScopeId = scopeId;
			}
			// This runs last because every fetch reads the scope fields and flags set above.
			fillDashboardApps();
		} catch(Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in Applications Constructor : ",exep);
		}
	}

	/**
	 * The Long zuid is unboxed into this long parameter, so a null zuid throws here. For
	 * developer-zone accounts, this call also turns on fetchHiddenSpace, which changes how the
	 * personal and shared fetches choose their scopes.
	 */
	private Long getSpaceIdFromAdminZuid(long zuid) throws Exception {
		if(PlatformUtil.isC6DeveloperZoneAccount()) {
			fetchHiddenSpace = true;
			return DevZoneWorkspaceUtil.getDevZoneSpaceIdFromAdminZUID(zuid);
		}
		return SpaceUtil.getSpaceIdForAdminZuid(zuid);
	}
	
	public static DashboardApps getInstance(Long loginUserZuid, String scopeId, EnumMap<DashboardConstants.DashboardConfigEnum, Boolean> dashboardConfigEnumMap) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, dashboardConfigEnumMap);
		return applications;
	}

	public static DashboardApps getInstance(Long loginUserZuid, String scopeId) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, null);
		return applications;
	}

	/**
	 * Lists the user's own scope, with every config flag false.
	 */
	public static DashboardApps getInstance(Long loginUserZuid) {
		DashboardApps applications = new DashboardApps(loginUserZuid, "", null);
		return applications;
	}

	/**
	 * The order matters. Personal apps go first so that an app the user also reaches through
	 * sharing keeps its personal entry and role, since loadDashboardApps ignores repeated ids.
	 */
	private void fillDashboardApps() throws Exception {
		// Personal Apps
		fetchPersonalApps();
		// Shared Apps
		fetchSharedApps();
		fetchGroupSharedApps();
		// Gapps Domain Apps
		fetchAppsforGapps();
	}

	// App Types - Personal, Shared & Gapps Domain.
	public List<ApplicationInfo> getAllApps() {
		List<ApplicationInfo> joinedList = new ArrayList<ApplicationInfo>();
		// Joins every role list except no-access, then sorts the result newest first by creation
		// date.
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps, userApps).forEach(joinedList::addAll);
		// No-access apps are included only for the C6 dashboard fetch; the other fetch paths can
		// still fill that list.
		if(isC6DashboardAppFetch) {
			Stream.of(noAccessApps).forEach(joinedList::addAll);
		}
		return getSortedList(joinedList);
	}

	public List<ApplicationInfo> getEditableApps() {
		List<ApplicationInfo> joinedList = new ArrayList<ApplicationInfo>();
		// Editable means a role above plain user, so the user and no-access lists are left out.
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps).forEach(joinedList::addAll);
		return getSortedList(joinedList);
	}

	public List<ApplicationInfo> getOwnedApps() {
		return getSortedList(ownedApps);
	}

	public List<ApplicationInfo> getDeveloperApps() {
		return getSortedList(devloperApps);
	}

	public List<ApplicationInfo> getAdminApps() {
		return getSortedList(adminApps);
	}

	public List<ApplicationInfo> getUserApps() {
		return getSortedList(userApps);
	}

	// Get Personal App List in Alphabetical order (AppName)
	public List<ApplicationInfo> getOwnedAppsAlphaOrder() {
		return getAlphabeticallySortedList(ownedApps);
	}

	/**
	 * Returns the live list, so callers that change it change this object's state.
	 */
	public List<JSONObject> getScopeNames() {
		return scopeNames;
	}

	public List<ApplicationInfo> getSharedApps() {
		List<ApplicationInfo> allSharedApps = new ArrayList<ApplicationInfo>();
		// Each getter sorts its own list, and the combined list is then sorted again by creation
		// date. Owned, super-admin and no-access apps are excluded.
		allSharedApps.addAll(getDeveloperApps());
		allSharedApps.addAll(getAdminApps());
		allSharedApps.addAll(getUserApps());
		return getSortedList(allSharedApps);
	}

	/**
	 * Fetch apps which is created by the zuid itself
	 */
	private void fetchPersonalApps() {
		// The personal fetch runs only for the user's own scope, or when a hidden developer-zone
		// space was requested by id.
		if(!isOwnScope && !fetchHiddenSpace) {
			return;
		}
		try {
			// With a hidden space, the requested scope is read directly; otherwise the user's own
			// space is looked up again.
			String spaceId = (fetchHiddenSpace) ? currentScopeId : SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid).toString();
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId);
			Long loginUserId = zcBean.getUserIdforAppListing(loginUserZuid);
			if(loginUserId != null) {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				// The space owner's details decide whether per-app user details are needed. An
				// empty currentScopeId makes Long.valueOf throw, and the outer catch then skips
				// every personal app.
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.valueOf(currentScopeId)));
				HashMap<Long, Map<String, String>> appUserDetails = null;
				// Per-app user details are fetched only for org accounts; otherwise null is passed
				// to getPersonalApps.
				if (zidDetails != null && zidDetails.getIsOrg()) {
					appUserDetails = zcBean.getAppDetailsForUserId(loginUserId);
				}
				ZCDashboardApps ownAccApps = zcBean.getZCDashboardApps();
				// The menu-enabled list has to be loaded before isAppMenuEnabledApp is read in the
				// loop below.
				if(appMenuPropertyNeeded) {
					zcBean.loadAppMenuEnabledAppList(ownAccApps);
				}
				Iterator<ApplicationInfo> personalApps = null;
				// The C6 overload also takes environment metadata and the CRM and development-type
				// flags, which the plain overload lacks.
				if (isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zcBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zcBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zcBean.isEnvironmentEnabled();
					personalApps =  ownAccApps.getPersonalApps(loginUserId, appUserDetails, isC6DashboardAppFetch, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded);
				}else{
					personalApps =  ownAccApps.getPersonalApps(loginUserId, appUserDetails);
				}
				// The live-domain choice and the scope name are computed once and shared by every
				// app in this scope.
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(currentScopeId, isOwnScope);
				String scopeName = SpaceUtil.getScreenNameFromZid(currentScopeId);
				boolean isC6DeveloperZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
				while(personalApps.hasNext()) {
					Long applicationID = null;
					// Each app has its own try block, so one app with a missing owner or entity is
					// logged by id and the loop continues.
					try {
						ApplicationInfo appInfo = personalApps.next();
						applicationID = appInfo.getAppId();
						WebApplication webApplicationEntity = ownAccApps.getWebApplicationEntity(applicationID);
						// Feature flag 8L marks the app as managed. A managed app is recategorised
						// as installed unless it is already in the paid category.
						boolean isManagedApp = WebAppProperty.isPropertyEnabled(webApplicationEntity.getFeatureProperty(), 8L);
						appInfo.setIsManagedApp(isManagedApp);
						if(isManagedApp && appInfo.getAppCategoryType() != Constants.ApplicationListing.APP_CATEGORY.PAID_APP.getCategoryValue()) {
							appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP.getCategoryValue());
						}
						appInfo.setAppScopeName(scopeName);
						// Every app from this path is flagged super admin and given app type 1.
						// Owner name and zuid are resolved through this space's bean.
						appInfo.setSuperAdmin(true);
						appInfo.setCreatedBy(zcBean.getUserName(appInfo.getAppOwnerID()));
						appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
						appInfo.setAppType(1);
						appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValue(appInfo.getAppIconValue(), appInfo.getAppLinkName()));
						// Only developer-zone accounts tag apps, as marketplace when the id is in
						// the platform marketplace set and as private share otherwise.
						if(isC6DeveloperZoneAccount) {
							boolean isMarketplaceApp = ownAccApps.getPlatformMarketPlaceAppIds().contains(appInfo.getAppId());
							appInfo.setDevZoneAppType(isMarketplaceApp ? ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP : ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP);
						}
						// The scope name must be set before this call, because loadDashboardApps
						// builds the live URL from it.
						loadDashboardApps(appInfo, isNewlive);
						if(appMenuPropertyNeeded) {
							appInfo.setIsAppMenuEnabled(ownAccApps.isAppMenuEnabledApp(appInfo.getAppId()));
						}
					} catch (Exception exception) {
						logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Application Owner missing Exception :: ", exception);
						logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Application ID missing :: {0}", applicationID);
					}
				}
			}
		} catch(Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Exception in connecting Scope ::", exep);
		}
	}

	private void fetchSharedApps() throws Exception {
		Set<Long> scopeIds = new HashSet<Long>();
		// Every workspace of the user is scanned for the analytics API, for a public scope, or for
		// the own scope outside the C6 fetch. Any other case looks only at the current scope.
		if(isAnalyticsApi || (isOwnScope && !isC6DashboardAppFetch) || isPublicScope) {
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			scopeIds.addAll(sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid));
			// C6 spaces are removed unless this is the analytics API. If the check throws,
			// isC6Account stays false and the space is kept.
			scopeIds.removeIf(spaceId -> {
				Boolean isC6Account = false;
				try {
			        isC6Account = SpaceUtil.isC6Account(spaceId);
				} catch (Exception exception) {
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in removing for SpaceId :: {0}", spaceId);
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in removing SpaceId :: ", exception);
				}
				return isC6Account && !isAnalyticsApi;
			});
		}else if(!currentScopeId.isEmpty()){
			// With an empty currentScopeId and none of the wide cases above, the set stays empty
			// and no shared apps are fetched.
			scopeIds = new HashSet<Long>(Arrays.asList(Long.parseLong(currentScopeId)));
		}
		JSONObject scopeDetail=new JSONObject();
		for (Long scopeId : scopeIds) {
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
				Boolean isCreatorAcc = sharedUser != null && sharedUser.isCreatorAccount();
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] ZCUSERS :: {0} , (sharedUser == null) :: {1}, isCreatorAcc - {2}, fetchHiddenSpace - {3}, BELOW CONNDITION - {4}",new Object[]{sharedUser,(sharedUser == null),isCreatorAcc, fetchHiddenSpace, (sharedUser == null || (scopeId.toString().equals(currentScopeId) && isOwnScope) || (!fetchHiddenSpace && !isCreatorAcc))});
				// A scope is skipped when it has no user record, when it is the user's own scope
				// (already covered by the personal fetch), or when it is not a creator account and
				// hidden spaces are not being fetched.
				if(sharedUser == null || (scopeId.toString().equals(currentScopeId) && isOwnScope)
						|| (!fetchHiddenSpace && !isCreatorAcc)) {
					continue;
				}
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
				Long userId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
				// A null id means the login user has no listing user in that space, so nothing
				// there is shared with them.
				if(userId == null) {
					continue;
				}
				HashMap<Long, Map<String, String>> typeJSON = null;
				if (sharedUser.getIsOrg()) {
					typeJSON = zohoCreatorBean.getAppDetailsForUserId(userId);
				}
				ZCDashboardApps otherAccApps = zohoCreatorBean.getZCDashboardApps();
				if(appMenuPropertyNeeded) {
					zohoCreatorBean.loadAppMenuEnabledAppList(otherAccApps);
				}
				Iterator<ApplicationInfo> sharedApps = null;
				if (isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zohoCreatorBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zohoCreatorBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zohoCreatorBean.isEnvironmentEnabled();
					sharedApps = otherAccApps.getSharedApps(userId, typeJSON, isC6DashboardAppFetch, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded);
				} else {
					sharedApps = otherAccApps.getSharedApps(userId, typeJSON);
				}
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(), false);
				// The scope is named before deduplication, so it is listed even if all its apps
				// were already placed by the personal fetch.
				if (sharedApps.hasNext()){
					scopeDetail=new JSONObject();
					scopeDetail.put("scopeId", scopeId.toString());
					scopeDetail.put("scopeName", sharedUser.getScreenName());
					scopeNames.add(scopeDetail);
				}
				// This loop has no per-app try block, so one failing app ends the rest of this
				// scope through the outer catch.
				while(sharedApps.hasNext()) {
					ApplicationInfo appInfo = sharedApps.next();
					WebApplication webApplicationEntity = otherAccApps.getWebApplicationEntity(appInfo.getAppId());
					boolean isManagedApp = WebAppProperty.isPropertyEnabled(webApplicationEntity.getFeatureProperty(), 8L);
					appInfo.setIsManagedApp(isManagedApp);
					if(isManagedApp && appInfo.getAppCategoryType() != Constants.ApplicationListing.APP_CATEGORY.PAID_APP.getCategoryValue()) {
						appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP.getCategoryValue());
					}
					appInfo.setAppScopeName(sharedUser.getScreenName());
					// App type 2 marks apps reached through direct sharing. The icon is formatted
					// with the owning scope id, unlike personal apps.
					appInfo.setAppType(2);
					appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValueStr(appInfo.getAppIconValue(),scopeId.toString(), appInfo.getAppLinkName()));
					appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
					loadDashboardApps(appInfo, isNewlive);
					if(appMenuPropertyNeeded) {
						appInfo.setIsAppMenuEnabled(otherAccApps.isAppMenuEnabledApp(appInfo.getAppId()));
					}
				}
			} catch(Exception exep) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in connecting Scope ::"+scopeId,exep);
			}
		}
	}

	private void fetchGroupSharedApps() {
		// Maps each scope id to the ids of the groups through which the user reaches apps in that
		// scope.
		Map<Long, Set<Long>> zohoGroupApps = DashboardUtil.AppListingUtil.getGroupAppIds(loginUserZuid);
		Set<Long> scopeIds = new HashSet<Long>();
		// The keySet is used directly, so this set is a view of the group map.
		if (isOwnScope || isPublicScope) {
			scopeIds = zohoGroupApps.keySet();
		} else {
			// Outside own and public scope, only the current scope is checked, and it is skipped
			// below if the map has no groups for it.
			scopeIds.add(Long.parseLong(currentScopeId));
		}
		for (Long scopeId : scopeIds) {
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				Set<Long> groupIds = zohoGroupApps.get(scopeId);
				if (groupIds == null || groupIds.isEmpty()) {
					continue;
				}
				// A null user record fails at getScreenName below, and the scope is then logged
				// and skipped.
				ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
				ZCDashboardApps groupAppsObject = zohoCreatorBean.getZCDashboardApps();
				
				if(appMenuPropertyNeeded) {
					zohoCreatorBean.loadAppMenuEnabledAppList(groupAppsObject);
				}
				Iterator<ApplicationInfo> groupApps = null;
				Iterator<ApplicationInfo> c5GroupApps = null;
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(), false);
				// First pass over app-group apps. Unlike the second pass, it does not resolve
				// owner zuids.
				c5GroupApps = groupAppsObject.getAppGroupApps(groupIds);
				while(c5GroupApps.hasNext()) {
					ApplicationInfo appInfo = c5GroupApps.next();
					appInfo.setAppScopeName(sharedUser.getScreenName());
					appInfo.setAppType(3);
					appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValueStr(appInfo.getAppIconValue(),scopeId.toString(), appInfo.getAppLinkName()));
					loadDashboardApps(appInfo, isNewlive);
					if(appMenuPropertyNeeded) {
						appInfo.setIsAppMenuEnabled(groupAppsObject.isAppMenuEnabledApp(appInfo.getAppId()));
					}
				}
				// Second pass over group apps, also given app type 3. Apps already placed by the
				// first pass are dropped by loadDashboardApps.
				groupApps = groupAppsObject.getGroupApps(groupIds);
				while(groupApps.hasNext()) {
					ApplicationInfo appInfo = groupApps.next();
					appInfo.setAppScopeName(sharedUser.getScreenName());
					appInfo.setAppType(3);
					appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
					appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValueStr(appInfo.getAppIconValue(),scopeId.toString(), appInfo.getAppLinkName()));
					loadDashboardApps(appInfo, isNewlive);
					if(appMenuPropertyNeeded) {
						appInfo.setIsAppMenuEnabled(groupAppsObject.isAppMenuEnabledApp(appInfo.getAppId()));
					}
				}
			} catch(Exception exep) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Group Share) Exception in connecting Scope ::"+scopeId,exep);
			}
		}
	}

	/**
	 * Adds all gapps domain details to app list
	 */
	private void fetchAppsforGapps() {
		// Domain sharing is listed only in the user's own scope.
		if(!isOwnScope) {
			return;
		}
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String domainName = loginUserEmail.substring(loginUserEmail.lastIndexOf("@") + 1);
		boolean isDomain = DashboardUtil.AppListingUtil.isGAppsDomain(domainName);
		try {
			if (isDomain) {
				List<String> groupIdList = new ArrayList<String>();
				Map<String, String> domainMap = DashboardUtil.AppListingUtil.getDomainMap(domainName);
				// The key "adimZId" is read as it stands; a missing key makes the bean lookup
				// below fail, and the catch logs it.
				String domainzId = domainMap.get("adimZId");
				groupIdList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", domainzId);
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(domainzId, false);
				// The listing user id is taken for the fixed zuid -101L, not for the login user,
				// so domain apps do not depend on the user's own account in that space.
				Long userId = zcBean.getUserIdforAppListing(-101L);
				if (userId != null) {
					ZCDashboardApps zcDomainSharedApps = zcBean.getZCDashboardApps();
					if(appMenuPropertyNeeded) {
						zcBean.loadAppMenuEnabledAppList(zcDomainSharedApps);
					}
					Iterator<ApplicationInfo> domainApps = zcDomainSharedApps.getDomainApps(userId);
					while(domainApps.hasNext()) {
						ApplicationInfo appInfo = domainApps.next();
						appInfo.setAppScopeName(domainMap.get("screenName").toString());
						appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValueStr(appInfo.getAppIconValue(),domainzId.toString(), appInfo.getAppLinkName()));
						loadDashboardApps(appInfo, isNewlive);
						if(appMenuPropertyNeeded) {
							appInfo.setIsAppMenuEnabled(zcDomainSharedApps.isAppMenuEnabledApp(appInfo.getAppId()));
						}
					}
					// Group-shared domain apps are fetched only when the user belongs to at least
					// one group.
					if (groupIdList.size() > 0) {
						Iterator<ApplicationInfo> googleGroupApps = zcDomainSharedApps.getGoogleGroupApps(groupIdList);
						while(googleGroupApps.hasNext()) {
							ApplicationInfo appInfo = googleGroupApps.next();
							appInfo.setAppScopeName(domainMap.get("screenName").toString());
							appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValueStr(appInfo.getAppIconValue(), domainzId.toString(), appInfo.getAppLinkName()));
							appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
							loadDashboardApps(appInfo, isNewlive);
							if(appMenuPropertyNeeded) {
								appInfo.setIsAppMenuEnabled(zcDomainSharedApps.isAppMenuEnabledApp(appInfo.getAppId()));
							}
						}
					}
				}
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Domain Share) Exception in connecting Scope ::",exep);
		}
	}

	private void loadDashboardApps(ApplicationInfo appInfo, boolean isNewlive) throws DataAccessException {
		// The first fetch to reach an app id wins, and its decoration and role are the ones kept.
		if(applicationIds.contains(appInfo.getAppId())) {
			return;
		}
		applicationIds.add(appInfo.getAppId());
		// Live URL
		String appName = appInfo.getAppName();
		// The URL is the chosen base, the scope name and the link name. For base B, scope "acme"
		// and link "stock" it gives "B/acme/stock".
		String liveUrl = isNewlive ? DataModelConstants.CREATOR_APP_LIVEDOMAIN : BusinessUtil.getRebrandValForKey("creatorservername");
		liveUrl = liveUrl + "/" + appInfo.getAppScopeName() + "/" + appInfo.getAppLinkName();
		appInfo.setAppLiveUrl(liveUrl);
		// The name is HTML-encoded first, then JavaScript-encoded, for embedding in script inside
		// a page.
		appInfo.setEncodedAppName(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(appInfo.getAppName())));
		// Default Icons
		if (appInfo.getAppIconType().equals("")) {
			try {
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
				appInfo.setAppIconValue(defIconName);
				// Grey is used only for an app that has environments, has not had its icon theme
				// updated and is not production-type. Otherwise the colour comes from the letter
				// icon.
				appInfo.setAppIconTheme(appInfo.hasEnvironment() && !appInfo.isIconThemeUpdated() && !appInfo.isProductionTypeApp() ? "grey" : DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName));
				appInfo.setAppIconForegroundTheme("#ffffff");
				appInfo.setAppIconType("3");
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in getting default icon spec for AppName :  "+appInfo.getAppName()+" App ID - "+appInfo.getAppId(), exception);
			}
		}
		// Translation Loading
		if (appInfo.getLanguage() != null && appInfo.isLangStatus()) {
			Long fileId = appInfo.getLangFileId();
			if(fileId != null) {
				try {
					String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
					JSONObject translationProperties = new JSONObject(templatecontent);
					TranslationUtil.setTraslationProperties(translationProperties);
					TranslationUtil.setTraslationStatus(Boolean.TRUE);
				} catch(Exception exception) {
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in getting Translation file from ZFS : File ID - "+fileId+" App Name - "+ appName+" App ID - "+appInfo.getAppId(), exception);
				}
			}
		}
		// The key "App." plus the id falls back to the untranslated name.
		appName = TranslationUtil.getRebrandValue("App." + appInfo.getAppId(), appName);
		appInfo.setAppName(appName);
		// A role outside these cases still has its id recorded above, so the app is listed
		// nowhere. A null role makes the String switch throw a NullPointerException to the caller.
		switch(appInfo.getUserRole()) {
			case "SuperAdmin" : 
				superAdminApps.add(appInfo);
				break;
			case "Developer" :
				devloperApps.add(appInfo);
				break;
			case "Owner" :
				ownedApps.add(appInfo);
				break;
			case "Administrator" : 
				adminApps.add(appInfo);
				break;
			case "User" : 
				userApps.add(appInfo);
				break;
			case "NoAccess" : 
				noAccessApps.add(appInfo);
				break;
		}
	}

	/**
	 * Sorts in place, comparing the second app's date against the first, so a later creation date
	 * comes first.
	 */
	private List<ApplicationInfo> getSortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try {
					ApplicationInfo f1 = (ApplicationInfo) j1;
					ApplicationInfo f2 = (ApplicationInfo) j2;
					return (f2.getCreationDate()).compareTo((f1).getCreationDate());
				} catch (Exception exep) {
					logger.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application", exep);
					// If comparing throws, for example on a null date, the two apps count as
					// equal.
					return 0;
				}
			}
		});
		return appList;
	}

	/**
	 * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
	 */
	private List<ApplicationInfo> getAlphabeticallySortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try {
					ApplicationInfo f1 = (ApplicationInfo) j1;
					ApplicationInfo f2 = (ApplicationInfo) j2;
					return (f1.getAppName()).compareTo((f2.getAppName()));
				} catch (Exception exep) {
					logger.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application", exep);
					return 0;
				}
			}
		});
		return appList;
	}
}
