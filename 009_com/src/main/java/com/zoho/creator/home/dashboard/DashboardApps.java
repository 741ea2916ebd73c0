/*
 * Builds, once per instance, the list of applications a login user can see on the dashboard. It
 * gathers them from the user's own space, from spaces that share apps with the user, from group
 * shares and from domain-wide shares. The constructor works out the current scope and whether it
 * is the user's own, then runs four fetch steps in a fixed order. Each step hands every app to
 * loadDashboardApps, which drops app IDs already seen, fills in the live URL, encoded name,
 * default icon and translated name, and files the app into one list per user role. Errors are
 * logged and swallowed, so a failing scope simply contributes no apps. The public getters join and
 * sort those role lists.
 */
package com.zoho.creator.home.dashboard;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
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
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.home.common.Constants;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApps;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardApps {

	protected static Logger logger = Logger.getLogger(DashboardApps.class.getName());
	
	/**
	 * Zuid passed by the caller; the platform-server branch of the constructor reads the login
	 * zuid from AppCreatorUtil instead.
	 */
	private Long loginUserZuid;
	/**
	 * True only when the requested scope id is exactly "-100"; it widens both the shared and the
	 * group fetch to every known space.
	 */
	private boolean isPublicScope;
	private boolean isOwnScope;
	private String currentScopeId;
	/**
	 * Set only when a non-empty scopeId is passed; it holds the user's own admin space id, or ""
	 * if the user has none.
	 */
	private String userScopeId;
	/**
	 * One JSON object, with scopeId and scopeName, for each shared scope that returned at least
	 * one shared app. Only fetchSharedApps fills it.
	 */
	private List<JSONObject> scopeNames = new ArrayList<JSONObject>();
	private List<ApplicationInfo> ownedApps = new ArrayList<ApplicationInfo>();
	
	/**
	 * Role buckets filled by the switch in loadDashboardApps; each app lands in at most one of
	 * them.
	 */
	private List<ApplicationInfo> superAdminApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> devloperApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> adminApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
	private List<ApplicationInfo> noAccessApps = new ArrayList<ApplicationInfo>();
	
	/**
	 * IDs of every app already passed to loadDashboardApps, including apps later dropped for an
	 * unknown role. contains() scans the whole list, so each app costs a linear check.
	 */
	private List<Long> applicationIds = new ArrayList<Long>();
	/**
	 * Switches ZCApps calls to their environment-aware variants, adds NoAccess apps to getAllApps,
	 * and in own scope stops fetchSharedApps from walking every member space.
	 */
	private boolean isC6DashboardAppFetch = false;
	/**
	 * Lets fetchSharedApps keep spaces whose ZCUsers entry is not a creator account.
	 */
	private boolean fetchHiddenSpace = false;

	
	/**
	 * Sets the scope state and then loads every app. Any exception is logged here and not
	 * rethrown, so the instance can come back with partial or empty lists.
	 */
	private DashboardApps(Long loginUserZuid,String scopeId,boolean isC6DashboardAppFetch, boolean fetchHiddenSpace) {
		try {
			this.loginUserZuid = loginUserZuid;
			// Comparing on the literal means a null scopeId does not throw here. It does throw at
			// the empty check below, which the outer catch logs, leaving every list empty.
			isPublicScope = "-100".equals(scopeId);
			this.isC6DashboardAppFetch = isC6DashboardAppFetch;
			this.fetchHiddenSpace = fetchHiddenSpace;
			// On the platform server the scopeId argument is ignored and own scope is assumed. The
			// current scope becomes a creator service org whose ZCUsers entry is a developer
			// account; if several match, the last one iterated wins, and if none match
			// currentScopeId stays null.
			if (DataModelConstants.IS_PLATFORM_SERVER) {
				try{
					isOwnScope = true;
					PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
					ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
					List<ServiceOrg> serviceOrgs = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					Iterator<ServiceOrg> serviceOrgIterator = serviceOrgs.iterator();
					while(serviceOrgIterator.hasNext()) {
						ServiceOrg serviceOrg = serviceOrgIterator.next();
						ZCUsers zcusers = pMMb.getZCUsersByZuid(Long.parseLong(serviceOrg.getZsoid()));
						if(zcusers != null && zcusers.isCreatorDeveloperAccount()){
							currentScopeId = serviceOrg.getZsoid();
						}
					}
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Exception occurred ",e);
				}
			} else {
				// An empty scopeId means the caller's own space. currentScopeId becomes "" when
				// the user administers no space.
				if(scopeId.equals("")){
					isOwnScope = true;
					Long ownScope = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
					currentScopeId = (ownScope == null) ? "" : ownScope.toString();
				} else {
					// Own scope holds only when the requested id equals the user's admin space.
					// For example, with admin space 42, scopeId "42" is own scope while "57" lists
					// space 57 as a foreign scope.
					Long userScope = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
					userScopeId = (userScope == null) ? "" : userScope.toString() ;
					isOwnScope = userScopeId.equals(scopeId);
					currentScopeId = scopeId;
				}
			}
			fillDashboardApps();
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] Exception in Applications Constructor : ",exep);
		}
	}
	
	/**
	 * Overloads default the flags to false and the scope to "", which means the user's own space.
	 */
	public static DashboardApps getInstance(Long loginUserZuid,String scopeId,boolean isC6DashboardAppFetch, boolean fetchHiddenSpace) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, isC6DashboardAppFetch, fetchHiddenSpace);
		return applications;
	}
	
	public static DashboardApps getInstance(Long loginUserZuid,String scopeId,boolean isC6DashboardAppFetch) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, isC6DashboardAppFetch, false);
		return applications;
	}
	
	public static DashboardApps getInstance(Long loginUserZuid,String scopeId) {
		DashboardApps applications = new DashboardApps(loginUserZuid, scopeId, false, false);
		return applications;
	}
	
	public static DashboardApps getInstance(Long loginUserZuid) {
		DashboardApps applications = new DashboardApps(loginUserZuid, "", false, false);
		return applications;
	}
	
	
	
	/**
	 * Order matters because loadDashboardApps keeps only the first copy of an app ID. An app
	 * reachable both personally and through a share therefore keeps its personal data (appType 1
	 * over 2 over 3, then domain apps).
	 */
	private void fillDashboardApps() throws JSONException {
		fetchPersonalApps();
		fetchSharedApps();
		fetchGroupSharedApps();
		fetchAppsforGapps();
	}
	
	/**
	 * Joins the buckets in a fixed order into a new list, then sorts it with the newest creation
	 * date first. NoAccess apps are included only in C6 mode.
	 */
	public List<ApplicationInfo> getAllApps() {
		List<ApplicationInfo> joinedList = new ArrayList<ApplicationInfo>();
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps, userApps).forEach(joinedList::addAll);
		if(isC6DashboardAppFetch) {
		    Stream.of(noAccessApps).forEach(joinedList::addAll);
		}
		return getSortedList(joinedList);
	}
	
	/**
	 * Leaves out User and NoAccess apps; only roles that can edit are joined.
	 */
	public List<ApplicationInfo> getEditableApps(){
		List<ApplicationInfo> joinedList = new ArrayList<ApplicationInfo>();
		Stream.of(ownedApps, superAdminApps, adminApps, devloperApps).forEach(joinedList::addAll);
		return getSortedList(joinedList);
	}
	
	/**
	 * Sorts the stored bucket in place and returns that same list, so a caller's changes affect
	 * this instance.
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
	 * Re-sorts the same ownedApps list by name, so the order a caller sees depends on which getter
	 * ran last.
	 */
	public List<ApplicationInfo> getOwnedAppsAlphaOrder() {
		return getAlphabeticallySortedList(ownedApps);
	}
	
	public List<JSONObject> getScopeNames() {
		return scopeNames;
	}
	
	/**
	 * Each nested getter sorts its own bucket in place before the copy is made and sorted again by
	 * date.
	 */
	public List<ApplicationInfo> getSharedApps() {
		List<ApplicationInfo> allSharedApps = new ArrayList<ApplicationInfo>();
		allSharedApps.addAll(getDeveloperApps());
		allSharedApps.addAll(getAdminApps());
		allSharedApps.addAll(getUserApps());
		return getSortedList(allSharedApps);
	}
	
	/**
	 * Runs only in own scope. The bean is looked up by the login user's admin space, while the org
	 * check below uses currentScopeId.
	 */
	private void fetchPersonalApps() {
		if(!isOwnScope) {
			return;
		}
		try {
			ZohoCreatorBean zcBean = (ZohoCreatorBean)
					BeanUtil.lookup("ZohoCreatorBeanST", SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid).toString());
			Long loginUserId = zcBean.getUserIdforAppListing(loginUserZuid);
			// A null id means the user has no listing entry in this space, so nothing is loaded.
			if (loginUserId != null) {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.valueOf(currentScopeId)));
				HashMap<Long,Map<String, String>> appUserDetails = null;
				// Per-app user details are fetched only when the scope's ZID details mark it as an
				// org; otherwise null is passed on.
				if (zidDetails != null && zidDetails.getIsOrg()) {
					appUserDetails = zcBean.getAppDetailsForUserId(loginUserId);
				}
				ZCApps ownAccApps = zcBean.getZCApps();
				Iterator<ApplicationInfo> personalApps = null;
				if(isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zcBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zcBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zcBean.isEnvironmentEnabled();
					personalApps = ownAccApps.getPersonalApps(loginUserId, appUserDetails, isC6DashboardAppFetch, envAppsMeta, accountEnvironments, isEnvironmentEnabled);
				}else {
					personalApps = ownAccApps.getPersonalApps(loginUserId, appUserDetails);
				}
				// Computed once for the scope; loadDashboardApps uses it to choose the live URL
				// base.
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(currentScopeId, isOwnScope);
				String scopeName = SpaceUtil.getScreenNameFromZid(currentScopeId);
				while(personalApps.hasNext()) {
					Long applicationID = null;
					try {
						ApplicationInfo appInfo = (ApplicationInfo)personalApps.next();
						ZCUniqueComponents zcuniqueComponents = zcBean.getUniqueComponents(appInfo.getAppId());
						applicationID = appInfo.getAppId();
						// Apps with managed components are recategorised as installed apps unless
						// they are already paid apps.
						if(zcuniqueComponents != null ){
							appInfo.setHasManagedComponents(zcuniqueComponents.hasManagedComponents());
							if(appInfo.isHasManagedComponents() && appInfo.getAppCategoryType() != Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(
											String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP))){
								appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(
										String.valueOf(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP)));
							}
						}
						appInfo.setAppScopeName(scopeName);
						// Every personal app is marked super admin with appType 1, and its creator
						// name and owner zuid come from the space's user entities.
						appInfo.setSuperAdmin(true);
						appInfo.setCreatedBy(zcBean.getUserName(appInfo.getAppOwnerID()));
						appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
						appInfo.setAppType(1);
						loadDashboardApps(appInfo, isNewlive);
					}catch(Exception exception) {
						logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Personal Apps) Application Owner missing Exception :: ",exception);
						logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Personal Apps) Application ID missing :: {0}",applicationID);
					}
				}
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Personal Apps) Exception in connecting Scope ::",exep);
		}
	}
	
	private void fetchSharedApps() {
		Set<Long> scopeIds = new HashSet<Long>();
		// Precedence reads as (own scope and not C6) or public scope. In that case every space the
		// user belongs to is a candidate, minus spaces reported as C6 accounts. Otherwise only a
		// non-empty current scope is checked, and a null or empty one yields no candidates.
		if(isOwnScope && !isC6DashboardAppFetch || isPublicScope) {
			UserOf userOf = new UserOf(loginUserZuid);
		    scopeIds = userOf.getUserOfList();
		    scopeIds.removeIf((spaceId) -> {
		    	// If the check throws, the flag stays false, so the space is kept.
		    	Boolean isC6Account = false;
				try {
					isC6Account = SpaceUtil.isC6Account(spaceId);
				} catch (Exception exception) {
					logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Normal Share) Exception in removing for SpaceId :: {0}",spaceId);
					logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Normal Share) Exception in removing SpaceId :: ",exception);
				}
				return isC6Account;
			});
		} else if (currentScopeId != null && !currentScopeId.isEmpty()) {
			scopeIds = new HashSet<Long>(Arrays.asList(Long.parseLong(currentScopeId)));
		}
		 JSONObject scopeDetail = new JSONObject();
		for (Long scopeId : scopeIds) {
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers sharedUser = pMmbi.getZCUsersByZuid(scopeId);
				Boolean isCreatorAcc = sharedUser != null && sharedUser.isCreatorAccount();
				// The logged expression is the same skip test as below, after De Morgan's rule.
				logger.log(Level.SEVERE, "[ZCAPPS_WRAPPER] ZCUSERS :: {0} , (sharedUser == null) :: {1}, isCreatorAcc - {2}, fetchHiddenSpace - {3}, BELOW CONNDITION - {4}", 
                        new Object[] { sharedUser, (sharedUser == null), isCreatorAcc, fetchHiddenSpace, sharedUser == null || (scopeId.toString().equals(currentScopeId) && isOwnScope) || (!fetchHiddenSpace && !isCreatorAcc) });
				// Skips unknown users, the user's own space in own scope (already listed as
				// personal), and non-creator accounts unless fetchHiddenSpace is set. For example,
				// with fetchHiddenSpace false and isCreatorAcc false, !(false || false) is true,
				// so the space is skipped.
				if(sharedUser == null || (scopeId.toString().equals(currentScopeId) && isOwnScope) || !(fetchHiddenSpace || isCreatorAcc)) {
					continue;
				}
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)
						BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
				Long userId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
				if(userId == null) {
					continue;
				}
				HashMap<Long,Map<String, String>> typeJSON = null;
				if(sharedUser.getIsOrg()) {
					typeJSON = zohoCreatorBean.getAppDetailsForUserId(userId);
				}
				ZCApps otherAccApps = zohoCreatorBean.getZCApps();
				Iterator<ApplicationInfo> sharedApps = null;
				if(isC6DashboardAppFetch) {
					EnvironmentAppsMeta envAppsMeta = zohoCreatorBean.getEnvironmentAppsMeta();
					EnvironmentsMeta accountEnvironments = zohoCreatorBean.getEnvironmentsMeta();
					boolean isEnvironmentEnabled = zohoCreatorBean.isEnvironmentEnabled();
					sharedApps = otherAccApps.getSharedApps(userId, typeJSON, isC6DashboardAppFetch, envAppsMeta, accountEnvironments, isEnvironmentEnabled);
				}else {
					sharedApps = otherAccApps.getSharedApps(userId, typeJSON);
				}
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(), false);
				// The scope name is recorded before deduplication, so it is listed even if every
				// one of its apps was already loaded earlier.
				if (sharedApps.hasNext()){
					scopeDetail = new JSONObject();
					scopeDetail.put("scopeId", scopeId.toString());
					scopeDetail.put("scopeName", sharedUser.getScreenName());
					scopeNames.add(scopeDetail);
				}
				while(sharedApps.hasNext()) {
					ApplicationInfo appInfo = (ApplicationInfo)sharedApps.next();
					ZCUniqueComponents zcuniqueComponents = zohoCreatorBean.getUniqueComponents(appInfo.getAppId());
					if(zcuniqueComponents != null ){
						appInfo.setHasManagedComponents(zcuniqueComponents.hasManagedComponents());
						if(appInfo.isHasManagedComponents() && appInfo.getAppCategoryType() != Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(
										String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP))){
							appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(
									String.valueOf(Constants.ApplicationListing.APP_CATEGORY.INSTALLED_APP)));
						}
					}
					appInfo.setAppScopeName(sharedUser.getScreenName());
					// Shared apps get appType 2; unlike personal apps, they get no super-admin
					// flag and no creator name.
					appInfo.setAppType(2);
					appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
					loadDashboardApps(appInfo, isNewlive);
				}
			} catch (Exception exep) {
				// A failure drops the rest of this scope only; the loop moves on to the next scope
				// id.
				logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Normal Share) Exception in connecting Scope ::"+scopeId,exep);
			}
		}
	}
	
	private void fetchGroupSharedApps() {
		Map<Long,Set<Long>> zohoGroupApps = DashboardUtil.AppListingUtil.getGroupAppIds(loginUserZuid);
  		Set<Long> scopeIds = new HashSet<Long>();
  		// A foreign scope checks just that space. Own or public scope checks every space in the
  		// group map, including the user's own.
  		if(!isOwnScope && !isPublicScope) {
  			scopeIds.add(Long.parseLong(currentScopeId));
  		} else {
  			scopeIds = zohoGroupApps.keySet();
  		}
  		for(Long scopeId : scopeIds) {
  			try {
  				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
  				Set<Long> groupIds = zohoGroupApps.get(scopeId);
				if(groupIds == null || groupIds.isEmpty()) {
					continue;
				}
  				// No null check here; a missing user makes getScreenName throw, and the scope is
  				// logged and skipped.
  				ZCUsers sharedUser = pMmbi.getZCUsersByZuid(scopeId);
  				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)
  						BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
  				ZCApps groupAppsObject = zohoCreatorBean.getZCApps();
  				Iterator<ApplicationInfo> groupApps = null;
  				Iterator<ApplicationInfo> c5GroupApps = null;
  				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(scopeId.toString(), false);
				// Two passes over the same group ids. Only the second pass sets the owner zuid,
				// and an app returned by both passes is kept from the first.
				c5GroupApps = groupAppsObject.getAppGroupApps(groupIds);
				while(c5GroupApps.hasNext()) {
					ApplicationInfo appInfo = (ApplicationInfo)c5GroupApps.next();
					appInfo.setAppScopeName(sharedUser.getScreenName());
					appInfo.setAppType(3);
					loadDashboardApps(appInfo, isNewlive);
				}
                groupApps = groupAppsObject.getGroupApps(groupIds);
                while(groupApps.hasNext()) {
                    ApplicationInfo appInfo = (ApplicationInfo)groupApps.next();
                    appInfo.setAppScopeName(sharedUser.getScreenName());
                    appInfo.setAppType(3);
                    appInfo.setAppOwnerZuid(zohoCreatorBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
                    loadDashboardApps(appInfo, isNewlive);
                }
  			} catch (Exception exep) {
  				logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Group Share) Exception in connecting Scope ::"+scopeId,exep);
  			}
  		}
	}

	private void fetchAppsforGapps() {
  		// Runs only in own scope. The three lines before the try can throw into the constructor's
  		// catch; since this is the last fetch, the lists already filled are kept.
  		if(!(isOwnScope)) {
  			return;
  		}
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String domainName  = loginUserEmail.substring(loginUserEmail.lastIndexOf("@") + 1);
		boolean isDomain = DashboardUtil.AppListingUtil.isGAppsDomain(domainName);
		try {
			if (isDomain) {
				List<String> groupIdList = new ArrayList<String>();
				Map<String,String> domainMap = DashboardUtil.AppListingUtil.getDomainMap(domainName);
				String domainzId = domainMap.get("adimZId");
				groupIdList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				ZohoCreatorBean zcBean = (ZohoCreatorBean)
						BeanUtil.lookup("ZohoCreatorBeanST", domainzId);
				Boolean isNewlive = DashboardUtil.AppListingUtil.isNewLiveDefault(domainzId, false);
				
				// The listing user id is looked up with the fixed id -101L, not with the login
				// zuid.
				Long userId = zcBean.getUserIdforAppListing(-101L);
				if (userId != null) {
					ZCApps zcDomainSharedApps = zcBean.getZCApps();
					Iterator<ApplicationInfo> domainApps = zcDomainSharedApps.getDomainApps(userId);
					while (domainApps.hasNext()) {
						ApplicationInfo appInfo = (ApplicationInfo)domainApps.next();
						appInfo.setAppScopeName(domainMap.get("screenName").toString());
						loadDashboardApps(appInfo, isNewlive);
					}
					// Group apps are fetched only when the user's group list is non-empty.
					if(groupIdList.size() > 0) {
						Iterator<ApplicationInfo> googleGroupApps = zcDomainSharedApps.getGoogleGroupApps(groupIdList);
						while(googleGroupApps.hasNext()) {
							ApplicationInfo appInfo = (ApplicationInfo)googleGroupApps.next();
							appInfo.setAppScopeName(domainMap.get("screenName").toString());
							appInfo.setAppOwnerZuid(zcBean.getMyUserEntity(appInfo.getAppOwnerID()).getZuid());
		                    loadDashboardApps(appInfo, isNewlive);
						}
					}
				}
			}
		}catch(Exception exep) {
			logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] (Domain Share) Exception in connecting Scope ::",exep);
		}
	}
	
	/**
	 * Drops repeated IDs, then enriches the app and routes it by role. The ID is recorded before
	 * any step that can throw, so an app that fails here is never retried by a later fetch and
	 * sits in no bucket.
	 */
	private void loadDashboardApps(ApplicationInfo appInfo, boolean isNewlive) throws DataAccessException {
		if(applicationIds.contains(appInfo.getAppId())) {
			return;
		}
		applicationIds.add(appInfo.getAppId());
		String appName = appInfo.getAppName();
		// Builds the URL as base/scopeName/linkName. For example, a base of "host", scope "acme"
		// and link "crm" give "host/acme/crm".
		String liveUrl = isNewlive ? (DataModelConstants.CREATOR_APP_LIVEDOMAIN) : BusinessUtil.getRebrandValForKey("creatorservername");
		liveUrl+="/"+appInfo.getAppScopeName()+"/"+appInfo.getAppLinkName();
		appInfo.setAppLiveUrl(liveUrl);
		// The name is HTML-encoded first and then JavaScript-encoded.
		appInfo.setEncodedAppName(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(appInfo.getAppName())));
		// An empty icon type gets a letter icon and type "3". The theme is grey for apps that have
		// an environment, are not production-type and have no updated theme; otherwise it is the
		// default colour for that icon. A failure is logged and leaves the icon fields unchanged.
		if(appInfo.getAppIconType().equals("")) {
			try {
				String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
				appInfo.setAppIconName(defIconName);
				appInfo.setAppIconTheme((appInfo.hasEnvironment() && !appInfo.isIconThemeUpdated() && !appInfo.isProductionTypeApp()) ? "grey" : DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName));
				appInfo.setAppIconType("3");
			} catch(Exception exception) {
				logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] Exception in getting default icon spec for AppName :  "+appInfo.getAppName()+" App ID - "+appInfo.getAppId(), exception);
			}
		}
		// The language file is parsed as JSON and handed to TranslationUtil before the name lookup
		// below. A read or parse failure is logged, and the lookup still runs.
		if(appInfo.getLanguage() != null && appInfo.isLangStatus()){
			Long fileId = appInfo.getLangFileId();
			if(fileId != null) {
				try {
					String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
					JSONObject translationProperties = new JSONObject(templatecontent);
					TranslationUtil.setTraslationProperties(translationProperties);
					TranslationUtil.setTraslationStatus(Boolean.TRUE);
				} catch(Exception exception){
					logger.log(Level.SEVERE,"[ZCAPPS_WRAPPER] Exception in getting Translation file from ZFS : File ID - "+fileId+" App Name - "+appName+" App ID - "+appInfo.getAppId(), exception);
				}
			}
		}
        // Looks up the key "App.<appId>", passing the current name as the second argument.
        appName = TranslationUtil.getRebrandValue("App."+appInfo.getAppId(),appName);
        appInfo.setAppName(appName);
		// Any role not listed falls through the default and reaches no bucket, yet its ID stays
		// recorded.
		switch(appInfo.getUserRole()) {
			case "SuperAdmin" : superAdminApps.add(appInfo);
								break;
			case "Developer" : devloperApps.add(appInfo);
								break;
			case "Owner" : ownedApps.add(appInfo);
							break;
			case "Administrator" : adminApps.add(appInfo);
								break;
			case "User" : userApps.add(appInfo);
								break;
			case "NoAccess" : noAccessApps.add(appInfo);
								break;
			default : 
		}
	}
	
	
	
	/**
	 * Sorts in place with f2 compared to f1, so the later creation date comes first. If comparing
	 * throws, the pair counts as equal.
	 */
	private List<ApplicationInfo> getSortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try{
					ApplicationInfo f1 = (ApplicationInfo)j1;
					ApplicationInfo f2 = (ApplicationInfo)j2;
					return f2.getCreationDate().compareTo(f1.getCreationDate());  
				}catch(Exception exep) {
					logger.log(Level.SEVERE,"[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application",exep);
					return 0;
				}
			}
		});
		return appList;
	}
	
	/**
	 * Sorts in place by String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
	 */
	private List<ApplicationInfo> getAlphabeticallySortedList(List<ApplicationInfo> appList) {
		Collections.sort(appList, new Comparator<Object>() {
			public int compare(Object j1, Object j2) {
				try{
					ApplicationInfo f1 = (ApplicationInfo)j1;
					ApplicationInfo f2 = (ApplicationInfo)j2;
					return f1.getAppName().compareTo(f2.getAppName());
				}catch(Exception exep) {
					logger.log(Level.SEVERE,"[DASHBOARD_APPLISTING] ::  Exception in Sorting the Application",exep);
					return 0;
				}
			}
		});
		return appList;
	}
}
