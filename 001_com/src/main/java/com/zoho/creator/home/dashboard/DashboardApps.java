/*
 * Builds the list of applications a login user can reach on the dashboard, grouped by the user's
 * role in each app. The constructor settles which workspace scope is current and whether it is the
 * user's own, then fillDashboardApps runs four fetches in order: personal apps, apps shared
 * directly from other scopes, apps shared through groups, and apps shared through a mail domain.
 * Every fetched app passes through loadDashboardApps, which ignores app ids it has already seen,
 * so the first fetch to yield an app fixes its scope name, type and live URL. All fetching happens
 * in the constructor; the public getters only merge and sort the role lists.
 */
package com.zoho.creator.home.dashboard;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.home.common.Constants;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

public class DashboardApps {

	protected static Logger logger = Logger.getLogger(DashboardApps.class.getName());

	private Long loginUserZuid;
	/**
	 * True only when the requested scope id is the marker "-100"; it widens the shared and group
	 * fetches to every workspace instead of one scope.
	 */
	private boolean isPublicScope;
	/**
	 * True when the listing is for the login user's own workspace; the personal and domain fetches
	 * run only then, and the shared and group fetches then look across other scopes.
	 */
	private boolean isOwnScope;
	/**
	 * Scope the listing is centred on, kept as a string and parsed to a long where it is compared
	 * or looked up.
	 */
	private String currentScopeId;
	/**
	 * Set only when a non-empty scope id is passed off the platform server; it is "" when the user
	 * owns no space, so no requested scope can match it.
	 */
	private String userScopeId;
	/**
	 * One entry per shared scope that returned at least one app, with keys "scopeId" and
	 * "scopeName".
	 */
	private List<JSONObject> scopeNames = new ArrayList<>();
	
	/**
	 * The six role lists below are filled only by the role switch in loadDashboardApps.
	 */
	private List<ApplicationInfo> ownedApps = new ArrayList<>();
	private List<ApplicationInfo> superAdminApps = new ArrayList<>();
	private List<ApplicationInfo> devloperApps = new ArrayList<>();
	private List<ApplicationInfo> adminApps = new ArrayList<>();
	private List<ApplicationInfo> userApps = new ArrayList<>();
	private List<ApplicationInfo> noAccessApps = new ArrayList<>();
	/**
	 * Ids of apps already placed in a role list; it keeps an app reached through several routes
	 * from being listed twice.
	 */
	private List<Long> applicationIds = new ArrayList<>();
	
	/**
	 * Selects the environment-aware app queries, makes getAllApps include no-access apps, and
	 * limits the shared fetch to the current scope.
	 */
	private boolean isC6DashboardAppFetch = false;
	/**
	 * When true, the shared fetch also lists scopes whose owner is not a creator account.
	 */
	private boolean fetchHiddenSpace = false;

	/**
	 * When true, the shared fetch spans every workspace of the user and keeps the accounts it
	 * would otherwise drop.
	 */
	private boolean isAnalyticsApi = false;

	/**
	 * Any exception is logged and swallowed, so the caller still gets an instance holding whatever
	 * lists were filled before the failure.
	 */
	private DashboardApps(Long loginUserZuid, String scopeId, boolean isC6DashboardAppFetch, boolean fetchHiddenSpace,boolean isAnalyticsApi) {
		try {
			this.loginUserZuid = loginUserZuid;
			isPublicScope = "-100".equals(scopeId);
			this.isC6DashboardAppFetch = isC6DashboardAppFetch;
			this.fetchHiddenSpace = fetchHiddenSpace;
			this.isAnalyticsApi = isAnalyticsApi;
			// On the platform server the requested scope id is ignored: the scope is always
			// treated as the user's own.
			if(DataModelConstants.IS_PLATFORM_SERVER) {
				try {
					isOwnScope = true;
					
					PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
					
					ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
					
					// The zuid here comes from AppCreatorUtil.getLoginUserZuid(), not from the
					// loginUserZuid argument.
					List<ServiceOrg> serviceOrgs  = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					Iterator<ServiceOrg> serviceOrgIterator  = serviceOrgs.iterator();
					
					// Each matching org overwrites currentScopeId, so the last developer-account
					// org in the list wins; with no match it stays null.
					while(serviceOrgIterator.hasNext()) {
						ServiceOrg serviceOrg  = serviceOrgIterator.next();
						ZCUsers zcusers = pMMb.getZCUsersBySpaceId(Long.parseLong(serviceOrg.getZsoid()));
						if(zcusers != null && zcusers.isCreatorDeveloperAccount()) {
							currentScopeId=serviceOrg.getZsoid();
						}
					}
				} catch (Exception e) {
					// Logging here lets fillDashboardApps still run with whatever scope was found.
					logger.log(Level.SEVERE, "Exception occurred ",e);
				}
			}
			else
			{
				// An empty scope id means the user's own space; if the user owns none, toString
				// throws and the outer catch leaves every list empty.
				if(scopeId.equals("")) {
					isOwnScope = true;
					currentScopeId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid).toString();
				}
				else {
					Long userScope = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
					userScopeId = (userScope == null)?"":userScope.toString();
					// For example, a user whose space is "42" asking for "42" gets an own-scope
					// listing, while asking for "57" gets another scope's listing.
					isOwnScope = userScopeId.equals(scopeId);
					currentScopeId = scopeId;
				}
			}
			// Runs inside the try so a failing fetch is logged rather than thrown to the caller.
			fillDashboardApps();
		} catch (Exception exep) {
			logger.log(Level.SEVERE,
					"[ZCAPPS_WRAPPER] Exception in Applications Constructor : ", exep);
		}
	}

	public static DashboardApps getInstance(Long loginUserZuid, String scopeId, boolean isC6DashboardAppFetch, boolean fetchHiddenSpace, boolean isAnalyticsApi) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, isC6DashboardAppFetch, fetchHiddenSpace, isAnalyticsApi);
		return applications;
	}
	
	/**
	 * The shorter overloads below pass false for each omitted flag.
	 */
	public static DashboardApps getInstance(Long loginUserZuid, String scopeId, boolean isC6DashboardAppFetch, boolean fetchHiddenSpace) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, isC6DashboardAppFetch, fetchHiddenSpace, false);
		return applications;
	}

	public static DashboardApps getInstance(Long loginUserZuid, String scopeId, boolean isC6DashboardAppFetch) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, isC6DashboardAppFetch, false, false);
		return applications;
	}
	
	public static DashboardApps getInstance(Long loginUserZuid, String scopeId) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, false, false, false);
		return applications;
	}
	
	/**
	 * The empty scope id selects the user's own space.
	 */
	public static DashboardApps getInstance(Long loginUserZuid) {
		DashboardApps applications = new DashboardApps(loginUserZuid, "", false, false, false);
		return applications;
	}

	/**
	 * Order matters: because loadDashboardApps keeps the first copy of an id, an app that is both
	 * personal and shared is listed as personal.
	 */
	private void fillDashboardApps() throws Exception {
		fetchPersonalApps();
		fetchSharedApps();
		fetchGroupSharedApps();
		fetchAppsforGapps();
	}

	/**
	 * Concatenates the role lists into a new list and sorts that by creation date; no-access apps
	 * are included only for the environment-aware fetch.
	 */
	public List<ApplicationInfo> getAllApps() {
		List<ApplicationInfo> joinedList = new ArrayList<>();
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps, userApps).forEach(joinedList::addAll);
		if(isC6DashboardAppFetch) {
			Stream.of(noAccessApps).forEach(joinedList::addAll);
		}
		return getSortedList(joinedList);
	}

	/**
	 * Leaves out user-role and no-access apps, keeping the roles that can edit.
	 */
	public List<ApplicationInfo> getEditableApps() {
		List<ApplicationInfo> joinedList = new ArrayList<>();
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps).forEach(joinedList::addAll);
		return getSortedList(joinedList);
	}

	/**
	 * getSortedList sorts the field itself and returns it, so callers get the live list, and each
	 * getter call reorders the field.
	 */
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

	/**
	 * Sorts ownedApps in place by name, so the field's order depends on whichever getter ran last.
	 */
	public List<ApplicationInfo> getOwnedAppsAlphaOrder() {
		return getAlphabeticallySortedList(ownedApps);
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public List<JSONObject> getScopeNames() {
		return scopeNames;
	}
	
	/**
	 * Each sub-getter first re-sorts its own field in place; the merged list is then sorted again
	 * by date, leaving out owned and super-admin apps.
	 */
	public List<ApplicationInfo> getSharedApps() {
		List<ApplicationInfo> allSharedApps = new ArrayList<>();
		allSharedApps.addAll(getDeveloperApps());
		allSharedApps.addAll(getAdminApps());
		allSharedApps.addAll(getUserApps());
		return getSortedList(allSharedApps);
	}

	private void fetchPersonalApps() {

		// Personal apps exist only in the user's own space.
		if(!isOwnScope){
			return;
		}
		try {
			// The bean is looked up by the user's own admin space id, while the org check below
			// uses currentScopeId.
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid).toString());
			Long loginUserId = zcBean.getUserIdforAppListing(loginUserZuid);
			// A null user id means the user has no app listing in this space, so nothing is added.
			if(loginUserId != null){
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.valueOf(currentScopeId)));
				HashMap<Long,Map<String,String>> appUserDetails = null;
				// Per-app user details are fetched only for org scopes; otherwise null is passed
				// to the app query.
				if (zidDetails!=null && zidDetails.getIsOrg()) {
					appUserDetails = zcBean.getAppDetailsForUserId(loginUserId);
				}
				ZCDashboardApps ownAccApps = zcBean.getZCDashboardApps();
				Iterator<ApplicationInfo> personalApps = null;
				if(isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zcBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zcBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zcBean.isEnvironmentEnabled();
					personalApps = ownAccApps.getPersonalApps(loginUserId,appUserDetails,isC6DashboardAppFetch,envAppsMeta,accountEnvironments,isEnvironmentEnabled);
				}
				else {
					personalApps = ownAccApps.getPersonalApps(loginUserId,appUserDetails);

				}
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(currentScopeId,isOwnScope);
				String scopeName = SpaceUtil.getScreenNameFromZid(currentScopeId);
				// Each app has its own try, so one failing app is logged and skipped while the
				// rest still load.
				while(personalApps.hasNext()){
					// Declared outside the try so the catch can log it; it stays null if the
					// failure comes before the id is read.
					Long applicationID = null;
					try {
						ApplicationInfo appInfo = personalApps.next();
						boolean hasManagedComponents = false;
						ZCUniqueComponents zcuniqueComponents =zcBean.getUniqueComponents(appInfo.getAppId());
						applicationID = appInfo.getAppId();
						if(zcuniqueComponents!=null){
							hasManagedComponents = zcuniqueComponents.hasManagedComponents();
							appInfo.setHasManagedComponents(zcuniqueComponents.hasManagedComponents());
							// An app with managed components is recategorised as installed unless
							// it is already a paid app.
							if(appInfo.isHasManagedComponents() && appInfo.getAppCategoryType()!= Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP))){
								appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP)));
							}
						}
						appInfo.setAppScopeName(scopeName);
						// Every personal app is marked super admin; appType is 1 for personal, 2
						// for shared and 3 for group apps.
						appInfo.setSuperAdmin(true);
						appInfo.setCreatedBy(zcBean.getUserName(appInfo.getAppOwnerID()));
						appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
						appInfo.setAppType(1);
						loadDashboardApps(appInfo, isNewlive);
						temp_logManagedAppCheck(hasManagedComponents,ownAccApps,appInfo.getAppId());
					}
					catch(Exception exception) {
						logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Application Owner missing Exception :: ", exception);
						logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Application ID missing :: {0}", applicationID);

					}
				}
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Personal Apps) Exception in connecting Scope ::",exep);
		}

	}
	
	private void fetchSharedApps() throws Exception {
		Set<Long> scopeIds = new HashSet<>();
		// For example, viewing another scope "123" without the analytics flag checks only {123},
		// while the own or public scope without the environment flag checks every shared
		// workspace.
		if(!isAnalyticsApi && (!isOwnScope || isC6DashboardAppFetch) && !isPublicScope) {
			// This parse is outside any try, so a bad currentScopeId throws out of the method and
			// the group and domain fetches never run.
			scopeIds = new HashSet<>(Arrays.asList(Long.parseLong(currentScopeId)));
		}
		else {
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();

			scopeIds.addAll(sharedWorkSpaceApi.getWorkspacesForZohoUser(loginUserZuid));
			// Drops accounts that SpaceUtil.isC6Account flags, unless this is an analytics call; a
			// lookup that throws keeps the space, as the flag stays false.
			scopeIds.removeIf(spaceId -> {
				Boolean isC6Account = false;
				try {
					isC6Account = SpaceUtil.isC6Account(spaceId);
				} catch (Exception exception) {
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in removing for SpaceId :: {0}", spaceId);
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in removing SpaceId :: ",exception);
				}
				return isC6Account && !isAnalyticsApi;
			});
		}
		JSONObject scopeDetail = new JSONObject();
		// Each scope has its own try, so a failing scope is logged and the next one is tried.
		for (Long scopeId : scopeIds) {
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
				
				Boolean isCreatorAcc = sharedUser.isCreatorAccount();
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] ZCUSERS :: {0} , (sharedUser == null) :: {1}, isCreatorAcc - {2}, fetchHiddenSpace - {3}, BELOW CONNDITION - {4}"
						,new Object[]{sharedUser,sharedUser == null, isCreatorAcc, fetchHiddenSpace, sharedUser == null || (scopeId.equals(Long.valueOf(Long.parseLong(currentScopeId))) && isOwnScope) || (!fetchHiddenSpace && !isCreatorAcc)});
				// Skips the user's own space (already listed as personal) and, unless hidden
				// spaces are wanted, spaces whose owner is not a creator account.
				if (sharedUser == null || (scopeId.equals(Long.parseLong(currentScopeId)) && isOwnScope) || (!fetchHiddenSpace && !isCreatorAcc)) {
					continue;
				}
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
				Long userId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
				// The user has no listing in this scope, so it contributes nothing.
				if (userId == null) {
					continue;
				}
				HashMap<Long, Map<String, String>> typeJSON = null;
				if (sharedUser.getIsOrg()) {
					typeJSON = zohoCreatorBean.getAppDetailsForUserId(userId);
				}

				ZCDashboardApps otherAccApps = zohoCreatorBean.getZCDashboardApps();
				Iterator<ApplicationInfo> sharedApps = null;
				if(isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zohoCreatorBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zohoCreatorBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zohoCreatorBean.isEnvironmentEnabled();
					sharedApps = otherAccApps.getSharedApps(userId,typeJSON,isC6DashboardAppFetch,envAppsMeta,accountEnvironments,isEnvironmentEnabled);	
				}
				else {
					sharedApps = otherAccApps.getSharedApps(userId,typeJSON);
				}
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(),false);
				// The scope is recorded as soon as it yields any app, even if every app later
				// turns out to be a duplicate.
				if(sharedApps.hasNext()) {
					// A new object per scope keeps the scopeNames entries independent.
					scopeDetail = new JSONObject();
					scopeDetail.put("scopeId", scopeId.toString());
					scopeDetail.put("scopeName", sharedUser.getScreenName());
					scopeNames.add(scopeDetail);
				}
				// There is no per-app try here, so one failing app ends this scope's loop through
				// the outer catch.
				while(sharedApps.hasNext()){
					boolean hasManagedComponents = false;
					ApplicationInfo appInfo = sharedApps.next();
					ZCUniqueComponents zcuniqueComponents =zohoCreatorBean.getUniqueComponents(appInfo.getAppId());
					if(zcuniqueComponents!=null){
						hasManagedComponents = zcuniqueComponents.hasManagedComponents();
						appInfo.setHasManagedComponents(zcuniqueComponents.hasManagedComponents());
						if(appInfo.isHasManagedComponents() && appInfo.getAppCategoryType()!= Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP))){
							appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP)));
						}
					}
					appInfo.setAppScopeName(sharedUser.getScreenName());
					appInfo.setAppType(2);
					appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
					loadDashboardApps(appInfo,isNewlive);
					temp_logManagedAppCheck(hasManagedComponents,otherAccApps,appInfo.getAppId());
				}
			} catch (Exception exep) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Normal Share) Exception in connecting Scope ::" + scopeId,exep);
			}
		}
	}
	
	/**
	 * The group map links each scope id to the ids of the user's groups there; only scopes in that
	 * map can yield group apps.
	 */
	private void fetchGroupSharedApps(){
		Map<Long, Set<Long>> zohoGroupApps = DashboardUtil.AppListingUtil.getGroupAppIds(loginUserZuid);
		Set<Long> scopeIds = new HashSet<>();
		// When viewing another scope, only that scope is checked, and it still needs an entry in
		// the group map.
		if(!isOwnScope && !isPublicScope){
			scopeIds.add(Long.parseLong(currentScopeId));
		}
		else{
			scopeIds = zohoGroupApps.keySet();
		}
		for(Long scopeId : scopeIds){
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				Set<Long> groupIds = zohoGroupApps.get(scopeId);
				// Scopes where the user is in no group are skipped.
				if(groupIds != null && !groupIds.isEmpty()){
					ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
					ZCDashboardApps groupAppsObject = zohoCreatorBean.getZCDashboardApps();
					Iterator<ApplicationInfo> groupApps = null;
					Iterator<ApplicationInfo> c5GroupApps = null;
					Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(),false);
					// FETCH C5 APPS IN GROUPS
					c5GroupApps = groupAppsObject.getAppGroupApps(groupIds);
					
					// Unlike the loop below, this one does not set the owner zuid.
					while(c5GroupApps.hasNext()) {
						ApplicationInfo appInfo = c5GroupApps.next();
						appInfo.setAppScopeName(sharedUser.getScreenName());
						appInfo.setAppType(3);
						loadDashboardApps(appInfo,isNewlive);
					}

					// FETCH C6 APPS IN GROUPS
					groupApps = groupAppsObject.getGroupApps(groupIds);
					// Group apps already listed as personal or shared are dropped by the id check
					// in loadDashboardApps.
					while(groupApps.hasNext()){
						ApplicationInfo appInfo = groupApps.next();
						appInfo.setAppScopeName(sharedUser.getScreenName());
						appInfo.setAppType(3);
						appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
						loadDashboardApps(appInfo,isNewlive);
					}
				}
			} catch (Exception exep) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Group Share) Exception in connecting Scope ::" + scopeId,exep);
			}

		}
	}

	private void fetchAppsforGapps() {

		// Domain sharing is listed only in the user's own space.
		if(!isOwnScope){
			return;
		}

		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		// The domain is the text after the last "@"; with no "@" the whole address is used. These
		// lines sit outside the try, so a failure here reaches the constructor's catch.
		String domainName = loginUserEmail.substring(loginUserEmail.lastIndexOf("@") + 1);
		boolean isDomain = DashboardUtil.AppListingUtil.isGAppsDomain(domainName);
		try {
			if(isDomain){
				List<String> groupIdList = new ArrayList<String>();
				Map<String, String> domainMap = DashboardUtil.AppListingUtil.getDomainMap(domainName);
				// The domain map's "adimZId" entry names the space that holds domain-shared apps.
				String domainzId = domainMap.get("adimZId");
				groupIdList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",domainzId);
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(domainzId,false);
				Long userId = zcBean.getUserIdforAppListing(-101L); // fixed user id for domain-shared apps
				if(userId != null){
					ZCDashboardApps zcDomainSharedApps = zcBean.getZCDashboardApps();
					Iterator<ApplicationInfo> domainApps = zcDomainSharedApps.getDomainApps(userId);
					// Domain apps keep whatever appType and owner zuid the query set.
					while(domainApps.hasNext()){
						ApplicationInfo appInfo = domainApps.next();
						appInfo.setAppScopeName(domainMap.get("screenName").toString());
						loadDashboardApps(appInfo,isNewlive);
					}
					// Group-shared domain apps are queried only when the user belongs to at least
					// one group.
					if(groupIdList.size() > 0){
						Iterator<ApplicationInfo> googleGroupApps = zcDomainSharedApps.getGoogleGroupApps(groupIdList);
						while(googleGroupApps.hasNext()){
							ApplicationInfo appInfo = googleGroupApps.next();
							appInfo.setAppScopeName(domainMap.get("screenName").toString());
							appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
							loadDashboardApps(appInfo,isNewlive);
						}
					}
				}
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] (Domain Share) Exception in connecting Scope ::",exep);
		}

	}

	/**
	 * Finishes one app and files it under its role; returns at once for an id already loaded.
	 */
	private void loadDashboardApps(ApplicationInfo appInfo,boolean isNewlive) throws DataAccessException {
		if (applicationIds.contains(appInfo.getAppId())) {
			return;
		}
		applicationIds.add(appInfo.getAppId());
		String appName = appInfo.getAppName();
		// For example, with scope name "sales" and link name "crm" the URL is the chosen base
		// followed by "/sales/crm".
		String liveUrl = isNewlive?DataModelConstants.CREATOR_APP_LIVEDOMAIN:BusinessUtil.getRebrandValForKey("creatorservername");
		liveUrl = liveUrl + "/" + appInfo.getAppScopeName() + "/" + appInfo.getAppLinkName();
		appInfo.setAppLiveUrl(liveUrl);
		// HTML-encoding first and then JavaScript-encoding makes the name fit for a JavaScript
		// string inside HTML.
		appInfo.setEncodedAppName(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(appInfo.getAppName())));
		// An empty icon type means no custom icon, so a letter icon from the app name is set and
		// marked with type "3"; a null icon type would throw out of this method.
		if (appInfo.getAppIconType().equals("")) {
			try {
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
				appInfo.setAppIconName(defIconName);
				// Grey is used only for an app that has environments, has never had its theme
				// updated and is not a production app.
				String defIconTheme = (!appInfo.hasEnvironment() || appInfo.isIconThemeUpdated() || appInfo.isProductionTypeApp()) ? DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName)
						: "grey";
				appInfo.setAppIconTheme(defIconTheme);
				appInfo.setAppIconForegroundTheme("#ffffff");
				appInfo.setAppIconType("3");
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in getting default icon spec for AppName :  " + appInfo.getAppName() + " App ID - "+appInfo.getAppId(), exception);
			}
		}

		// When the app's language is on and it has a translation file, the file's JSON is loaded
		// into TranslationUtil for the name lookup below.
		if ((appInfo.getLanguage() != null) && (appInfo.isLangStatus())) {
			Long fileId = appInfo.getLangFileId();
			if (fileId != null) {
				try {
					TemplatesUtil ids = TemplatesUtil.getInstance();
					String templatecontent = ids.getFileContent(fileId);
					JSONObject translationProperties = new JSONObject(templatecontent);
					TranslationUtil.setTraslationProperties(translationProperties);
					TranslationUtil.setTraslationStatus(Boolean.valueOf(true));
				} catch (Exception exception) {
					logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in getting Translation file from ZFS : File ID - "+fileId+" App Name - "+appName+" App ID - "+appInfo.getAppId(), exception);
				}
			}
		}
		// Looks up the key "App." plus the app id and falls back to the original name.
		appName = TranslationUtil.getRebrandValue("App." + appInfo.getAppId(), appName);
		appInfo.setAppName(appName);
		// An unknown role matches no case and the app is dropped, though its id stays recorded, so
		// no later fetch can add it; a null role throws.
		switch(appInfo.getUserRole()) {
		case "SuperAdmin":
			superAdminApps.add(appInfo);
			break;
		case "Developer":
			devloperApps.add(appInfo);
			break;
		case "Owner":
			ownedApps.add(appInfo);
			break;
		case "Administrator":
			adminApps.add(appInfo);
			break;
		case "User":
			userApps.add(appInfo);
			break;
		case "NoAccess":
			noAccessApps.add(appInfo);
			break;
		default:
		}
	}

	/**
	 * Sorts newest first, in place, and returns the same list. Apps with no creation date go
	 * last. A pair whose comparison otherwise throws is treated as equal.
	 */
	private List<ApplicationInfo> getSortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try {
					ApplicationInfo f1 = (ApplicationInfo)j1;
					ApplicationInfo f2 = (ApplicationInfo)j2;
					if (f1.getCreationDate() == null || f2.getCreationDate() == null) {
						return f1.getCreationDate() == null ? (f2.getCreationDate() == null ? 0 : 1) : -1;
					}
					// The arguments are reversed, so later dates come first.
					return f2.getCreationDate().compareTo(f1.getCreationDate());
				}
				catch (Exception exep) {
					logger.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application",exep);
				}
				return 0;
			}
		});
		return appList;
	}

	/**
	 * Orders by String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha"; a null
	 * name throws and that pair is treated as equal.
	 */
	private List<ApplicationInfo> getAlphabeticallySortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try {
					ApplicationInfo f1 = (ApplicationInfo)j1;
					ApplicationInfo f2 = (ApplicationInfo)j2;
					return f1.getAppName().compareTo(f2.getAppName());
				}
				catch (Exception exep) {
					logger.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application",exep);
				}
				return 0;
			}
		});
		return appList;
	}
	/**
	 * Compares the managed-components flag with the feature bit on the app entity and logs whether
	 * they agree; it only logs and changes no state.
	 */
	private void temp_logManagedAppCheck(boolean hasManagedComponents,ZCDashboardApps zcDashboardApps,long appId) {
		try {
			WebApplication webApplicationEntity = zcDashboardApps.getWebApplicationEntity(appId);
			// bit 8 of the feature property marks a managed app
			boolean isManagedApp = (webApplicationEntity.getFeatureProperty().longValue() & 8L) != 0L;
			// Both outcomes are logged at SEVERE, so every personal and shared app writes one line
			// here.
			if (hasManagedComponents == isManagedApp) {
				logger.log(Level.SEVERE, "ADLM Managed App Check :: Match :: App_ID = {0} :: isManagedApp = {1}",
						new Object[] { Long.toString(appId), isManagedApp });
			} else {
				logger.log(Level.SEVERE, "ADLM Managed App Check :: Conflict :: App_ID = {0} :: isManagedApp = {1}",
						new Object[] { Long.toString(appId), isManagedApp });
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "ADLM Managed App Check :: Exception :: App_ID = " + appId, e);
		}
	}

}
