/*
 * Implements ZCAccount for the current account by reading meta objects from inherited accessors
 * (plan, apps, groups, clients, packages, account info) and turning them into lookups, maps and
 * filtered lists. Plan methods derive feature usage modes, limits, evaluation days and
 * transactions. App methods filter WebApplication entities by app type, environment, ownership,
 * profile and group sharing, and group methods translate between account group ids, zohoGroupId
 * values and Google group ids. Two per-instance caches exist: featureMap, and the two group maps
 * built by the synchronized getGroups, which the other group lookups call first when the maps are
 * empty. A few methods query tables directly or ask IAM for a user's groups.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.ClientsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Environment;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Evaluation_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountGroupsMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import java.util.LinkedHashMap;

public class ZCAccountImpl extends ZCAccount {
	
	private static final Logger LOGGER = Logger.getLogger(ZCAccountImpl.class.getName());
	
	// Used for usage key
	private static final String MAX_RECORD_COUNT = "MAX_RECORD_COUNT";
	
	/**
	 * Private, so instances come only from getInstance; the superclass receives
	 * ZohoCreatorUtil.IS_ONPREMISE, and construction may throw, which is why Exception is
	 * declared.
	 */
	private ZCAccountImpl() throws Exception {
		super(ZohoCreatorUtil.IS_ONPREMISE);
	}
	
	/**
	 * Builds a fresh instance on every call, so the featureMap and group caches below live only as
	 * long as the returned object. A constructor failure is rethrown as an unchecked
	 * IllegalStateException that keeps the original message and cause.
	 */
	public static ZCAccount getInstance() {
		try {
			return new ZCAccountImpl();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	@Override
	public Long getAccountId() {
		return getZCAccountEntity().getZcAccountId();
	}

	@Override
	public boolean getIsClientAccountConfigured() {
		// True exactly when a subdomain is recorded; a missing Account_Info row makes
		// getClientSubDomain return null and this return false.
		return getClientSubDomain() != null;
	}
	
	@Override
	public String getClientSubDomain() {
		Account_Info accountInfo = getAccountInfoEntity();
		if (accountInfo != null) {
			return accountInfo.getSubdomain();
		}
		return null;
	}

	@Override
	public Long getZohoSpaceId() {
		// Returns the SAS login id from Account_Info, or null when the account has no Account_Info
		// row.
		Account_Info accountInfo = getAccountInfoEntity();
		if (accountInfo != null) {
			return accountInfo.getSasLoginId();
		}
		return null;
	}

	@Override
	public String getAccountLevelTableName(int type) {
		// Fetches the entity twice, once for the null test and once to read the name; null when
		// the account has no table of that type.
		if (getAccountLevelTableEntity(type) != null) {
			return getAccountLevelTableEntity(type).getTableName();
		}
		return null;
	}

	@Override
	public Iterator<String> getAllAccountLevelTableNames(){
		// Guava's Iterators.transform is lazy, so each table name is read from its entity only as
		// the caller advances the returned iterator.
		return Iterators.transform(getAccountLevelTableEntities(), accountLevelTable ->accountLevelTable.getTableName());
	}

	@Override
	public ZC_Feature_UsageMode getFeatureUsageModeEntity(Integer featureId) {
		// Callers in this class null-check the result and treat a missing usage-mode row as their
		// default case.
		return getPlanDetails().getZCFeatureUsageModeEntity(featureId);
	}

	@Override
	public Long getMaxRecordCount() throws Exception {
		// Scans the plan's usage properties for the first whose key equals MAX_RECORD_COUNT and
		// returns its max limit; when none matches, the method falls back to 1000.
		Iterator<ZCUsage_Properties> iter = getPlanDetails().getZCUsageProperties();
		while(iter.hasNext()) {
			ZCUsage_Properties zcUsage = iter.next();
			if(zcUsage.getUsageKey().equals(MAX_RECORD_COUNT)) {
				return zcUsage.getMaxLimit();
			}
		}
		return 1000L;
	}

	@Override
	public boolean isChatEnabled() throws Exception {
		// Both checks must pass: the CHAT feature must be enabled at plan level, and then the
		// usage-mode row for feature id 471 must be absent or carry usage mode 1. A row with any
		// other mode gives false.
		if (ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.CHAT)) {
			ZC_Feature_UsageMode usageMode = getFeatureUsageModeEntity(471);
			return usageMode == null || usageMode.getUsageMode().equals(1) ? true : false;
		}
		return false;
	}

	@Override
	public boolean isNewShareModuleEnabled() {
		return FeatureStatusUtil.isNewShareModuleEnabled();
	}	
	
	/**
	 * A feature counts as in evaluation only when its usage-mode row exists with usage mode 2; no
	 * row, or any other mode, gives false.
	 */
	private boolean isFeatureInEvaluation(Integer featureId) throws Exception {
		ZC_Feature_UsageMode usageMode = getFeatureUsageModeEntity(featureId);
		if (usageMode != null) {
			return usageMode.getUsageMode().equals(2);
		}
		return false;
	}

	@Override
	public boolean isCustomerPortalInEvaluation() throws Exception {
		return isFeatureInEvaluation(com.zoho.creator.pricing.meta.Feature.CUSTOMERPORTAL.getFeatureId());
	}
	
	/**
	 * Usage id of the customer-portal usage-mode row, used below as the key into the plan's
	 * evaluation configs; null when the account has no such row.
	 */
	private Long getCustomerPortalUsageId() throws Exception {
		ZC_Feature_UsageMode usageMode = getFeatureUsageModeEntity(com.zoho.creator.pricing.meta.Feature.CUSTOMERPORTAL.getFeatureId());
		if (usageMode != null) {
			return usageMode.getUsageId();
		}
		return null;	
	}
	
	@Override
	public Integer getCustomerPortalEvaluationRemainingDays() throws Exception {
		// Returns null when there is no usage row or no evaluation config for it; otherwise counts
		// the days left until startDate plus noOfDays.
		Long usageId = getCustomerPortalUsageId();
		if (usageId != null) {
			ZC_Evaluation_Config evaluationConfig = getPlanDetails().getEvaluationConfigEntity(usageId);
			if (evaluationConfig != null) {
				Timestamp startDate = evaluationConfig.getStartDate();
				Integer noOfDays = evaluationConfig.getNoOfDays();
				Calendar calendar = Calendar.getInstance();
				// Wrapping the millis in java.sql.Date and reading getTime back yields the same
				// milliseconds, so the calendar starts at the exact start timestamp before DATE is
				// advanced by noOfDays.
				calendar.setTimeInMillis(new java.sql.Date(startDate.getTime()).getTime());
				calendar.add(Calendar.DATE, noOfDays);
				// The millisecond gap to now is divided by 3,600,000 to give whole hours,
				// truncated toward zero, and the branch below turns hours into days, rounding a
				// partial day up. Example: an end 49 hours away gives 49 % 24 = 1, so 49 / 24 + 1
				// = 3 days; exactly 48 hours gives 48 / 24 = 2 days.
				int daysRemaining = (int) ((calendar.getTimeInMillis() - new java.sql.Date(System.currentTimeMillis()).getTime()) / (60 * 60 * 1000));
				if (daysRemaining % 24 == 0) {
					daysRemaining = daysRemaining / 24;
				} else {
					daysRemaining = (daysRemaining / 24) + 1;
				}
				return daysRemaining;
			}
		}
		return null;
	}
	
	@Override
	public ZCTransactionDetails getPreviousZCTransactionDetails() throws Exception {
		// Walks the plan's transaction iterator to its end and returns the last element in the
		// order that iterator yields, or null when there are no transactions.
		ZCTransactionDetails zcTransactionDetails = null;
		Iterator<ZCTransactionDetails> zcTransItr = getPlanDetails().getZCTransactionDetails();
		while(zcTransItr.hasNext()){
			zcTransactionDetails = zcTransItr.next();
		}
		return zcTransactionDetails;		
	}
	
	/**
	 * Per-instance cache of Feature objects keyed by feature id, filled on demand by
	 * getFeatureInstance; an entry is built once per id and reused by every later call on this
	 * instance, even when the usage-mode row passed in was null.
	 */
	private Map<Integer,Feature> featureMap = new ConcurrentHashMap<Integer,Feature>();
	
	@Override
	public Feature getFeatureInstance(Integer featureId) {
		// The get and put are separate steps, so two threads missing the same id at once may each
		// build a Feature; the later put replaces the earlier one.
		Feature feature = featureMap.get(featureId);
		if (feature == null) {
			ZC_Feature_UsageMode usageMode = getFeatureUsageModeEntity(featureId);
			feature = new Feature(featureId, usageMode);
			featureMap.put(featureId, feature);
		}
		return feature;
	}
	
	/**
	 * Account group id to zohoGroupId, built once by getGroups; the other group lookups call
	 * getGroups first while this is still null.
	 */
	private Map<Long,Long> groupsMap;
	/**
	 * ZGID to the IAM Group object for each group ShareUtil.getMyGroups returns for the super
	 * admin zuid; filled in the same getGroups pass.
	 */
	private Map<Long, Group> groupIdNameMap;
	
	@Override
	public synchronized Map<Long,Long> getGroups() throws Exception {
		if (groupsMap == null) {
			groupsMap = new HashMap<Long, Long>();
			Iterator<Zoho_Groups> groups =  getGroupDetails().getZohoGroupsEntities();
			while(groups.hasNext()) {
				Zoho_Groups group = groups.next();
				Long groupId = group.getGroupId();
				// Zoho_Groups stores the id as a string, parsed to Long here; a non-numeric value
				// throws NumberFormatException out of getGroups.
				Long zohoGroupId = Long.parseLong(group.getZohoGroupId());
				groupsMap.put(groupId, zohoGroupId);
			}
			// Failures while loading the IAM groups are logged and swallowed, so groupsMap is
			// still returned while groupIdNameMap may be empty or partly filled.
			try {
				if(groupIdNameMap == null) {
					groupIdNameMap = new HashMap<Long, Group>();
					MetaManagerBeanImpl.getInstance().getAccount();
					List<Group> myGroups= ShareUtil.getMyGroups(MetaManagerBeanImpl.getInstance().getSuperAdminZuid()); 
					for(Group group : myGroups) {
						groupIdNameMap.put(group.getZGID(), group);
					}
				}
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}	
		}
		return groupsMap;
	}
	
	@Override
	public Group getGroup(Long zohoGroupId) throws Exception {
		// Builds the caches on first use; returns null when the id is not among the super admin's
		// groups.
		if(groupIdNameMap == null) {
			getGroups();
		}
		return groupIdNameMap.get(zohoGroupId);
	}
	
	@Override
	public Map<Long,String> getZohoGroupIdNameMap(Long groupId) throws Exception { 
		// Returns a one-entry map from the zohoGroupId mapped to the given account group id to
		// that group's name. This local map shadows the field, which is why the field is read
		// through this.
		Map<Long, String> groupIdNameMap = new HashMap<Long, String>();
		if(groupsMap == null) {
			getGroups();
		}
		Map<Long,Group> gnMap = this.groupIdNameMap; 
		Long zohoGroupId = groupsMap.get(groupId);
		Group group = gnMap.get(zohoGroupId);
		groupIdNameMap.put(zohoGroupId, group.getGroupName());
		return groupIdNameMap;
	}
	
	@Override
	public List<Long> getZohoGroupIds(List<Long> groupIds) throws Exception {
		// Translates account group ids to zohoGroupId values in input order, dropping ids with no
		// mapping; for example [5, 9] where only 5 maps to 1001 gives [1001].
		List<Long> zohoGroupIds = new ArrayList<Long>();
		if (groupsMap == null) {
			getGroups();
		}
		if (groupsMap != null) {
			for(Long groupId : groupIds) {
				Long zohoGroupId = groupsMap.get(groupId);
				if(zohoGroupId != null) {
					zohoGroupIds.add(zohoGroupId);
				}
			}
		}
		return zohoGroupIds;
	}

	@Override
	public List<Long> getZCGroupIdsFromZohoGroupIds(List<Long> zohoGroupIds) throws Exception {
		// Reverse lookup that scans every cached entry and keeps account group ids whose
		// zohoGroupId is in the list, so output order follows HashMap iteration rather than the
		// input, and cost grows with cache size times list length.
		List<Long> zcGroupIds = new ArrayList<Long>();
		if (groupsMap == null) {
			getGroups();
		}
		if (groupsMap != null) {
			for (Long id : groupsMap.keySet()) {
				if (zohoGroupIds.contains(groupsMap.get(id))) {
					zcGroupIds.add(id);
				}
			}
		}
		return zcGroupIds;
	}
	
	@Override
	public List<Long> getZCGroupIdsFromGoogleGroupIds(List<String> googleGroupIds) throws Exception {
		// Reads the Google_Groups entities on each call instead of using the group caches; each
		// stored Google group id is turned into a string before comparison with the given ids.
		List<Long> zcGroupIds = new ArrayList<Long>();
		Iterator<Google_Groups> googleGroups = getGroupDetails().getGoogleGroupsEntities();
		while (googleGroups.hasNext()) {
			Google_Groups googleGroup = googleGroups.next();
			if (googleGroupIds.contains(String.valueOf(googleGroup.getGoogleGroupId()))) {
				zcGroupIds.add(googleGroup.getGroupId());
			}
		}
		return zcGroupIds;
	}	

	@Override
	public Map<Long, Packages> getPackages() throws Exception {
		// Indexes the account's packages by package id; if two rows share an id, the later one in
		// iteration order wins.
		Map<Long,Packages> packagesMap = new HashMap<Long, Packages>();
		Iterator<Packages> packages = getAccountPackages().getPackagesEntities();
		while(packages.hasNext()) {
			Packages pkg = packages.next();
			packagesMap.put(pkg.getPackageId(), pkg);
		}
		return packagesMap;
	}
	
	@Override
	public Map<Long, List<Packages>> getAppPackagesMap() throws Exception {
		// Groups packages by application id, keeping each application's packages in iteration
		// order.
		Map<Long, List<Packages>> appPackagesMap = new HashMap<Long, List<Packages>>();
		Iterator<Packages> packages = getAccountPackages().getPackagesEntities();
		while(packages.hasNext()) {
			// A fresh list is made on each pass but replaced by the existing one when the
			// application already has an entry, so packages accumulate in one list per
			// application.
			List<Packages> appPackages = new ArrayList<Packages>();
			Packages pkg = packages.next();
			if(appPackagesMap.containsKey(pkg.getApplicationId())) {
				appPackages = appPackagesMap.get(pkg.getApplicationId());
			}
			appPackages.add(pkg);
			appPackagesMap.put(pkg.getApplicationId(),appPackages);
		}
		return appPackagesMap;
	}

	@Override
	public Iterator<WebApplication> getCreatorSixDevEnvApps(String zuid) throws Exception {
		// Takes app type 6 only, sorted by APPLICATION_NAME ascending, narrows it to applications
		// with a ready type-1 environment, then to those the user may edit, keeping the sort order
		// throughout.
		Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeEqual(6), new SortColumn(new Column("WebApplication","APPLICATION_NAME"),true));
		List<WebApplication> creatorSixDevApps = getCreatorSixPreProductionApps(applications);
		List<WebApplication> permittedApps = fetchPermittedApps(creatorSixDevApps.iterator(),zuid);
		return permittedApps.iterator();		
	}
	/*
	 * This api is to return the list of apps which are eligible to have zcs (Zoho creator six) 
	 * 
	 */
	private List<WebApplication> getCreatorSixPreProductionApps(Iterator<WebApplication> webApplicationIterator) {
		List<WebApplication> creatorSixDevApps = new ArrayList<WebApplication>();
		while(webApplicationIterator.hasNext()) {
			WebApplication webApplication = webApplicationIterator.next();			
			// Only the first App_Environment child is examined; the first getChildEntities call
			// just tests that one exists and the second fetches it.
			if(webApplication.getChildEntities("App_Environment", new String[] {"APPLICATION_ID"}).hasNext()) {				
				App_Environment appEnvironment = (App_Environment) webApplication.getChildEntities("App_Environment", new String[] {"APPLICATION_ID"}).next();
				Environment environment = appEnvironment.getEnvironmentIdBean();
				// Kept only when that environment's type is 1 and the app environment status is
				// anything but SETUP_REQUIRED.
				if(environment.getType() == 1 && appEnvironment.getStatus() != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) {
					creatorSixDevApps.add(webApplication);
				}
			}
		}
		return creatorSixDevApps;
	}
	/**
	 * Returns null rather than an empty iterator when the account has no group meta, so callers
	 * must null-check, as getSharedDomainApps does.
	 */
	private Iterator<Google_Groups> getGoogleGroupsEntities() throws Exception {
		AccountGroupsMeta zcAccountGroups = getGroupDetails();
		if (zcAccountGroups != null) {
			return zcAccountGroups.getGoogleGroupsEntities();
		}
		return null;
	}

	/**
	 * Same null contract as getGoogleGroupsEntities, applied to Zoho_Groups.
	 */
	private Iterator<Zoho_Groups> getZohoGroupsEntities() throws  Exception {
		AccountGroupsMeta zcAccountGroups = getGroupDetails();
		if (zcAccountGroups != null) {
			return zcAccountGroups.getZohoGroupsEntities();
		}
		return null;
	}
	
	@Override
	public Boolean isAppPublic(Long appId,Long publicUserId) throws Exception {
		// An app counts as public for the given public user id when a User_Applications row exists
		// for that app and user pair.
		return getAppsDetails().getUserApplicationsEntity(appId, publicUserId) != null;
	}
	
	@Override
	public List<WebApplication> getProductionApps() throws Exception {
		List<WebApplication> personalApps = new ArrayList<WebApplication>();
		// Copies every application whose type is not 6 into a new list in the iterator's order.
		Iterator<WebApplication> webAppIter = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6));
		while(webAppIter.hasNext()){
			personalApps.add(webAppIter.next());
		}
		return personalApps;
	}

	@Override
	public List<WebApplication> getAllApps() throws Exception {
		List<WebApplication> allApps = new ArrayList<WebApplication>();
		// Unlike getProductionApps, this also includes type-6 applications.
		Iterator<WebApplication> webAppIter = getAppsDetails().getWebApplicationEntities();
		while(webAppIter.hasNext()){
			allApps.add(webAppIter.next());
		}
		return allApps;
	}

	@Override
	public Map<String, Long> getProductionAppsOwnerMap() throws Exception {
		Map<String, Long> appOwnersMap = new HashMap<>();
		Iterator<WebApplication> webAppIter = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6));
		while(webAppIter.hasNext()) {
			WebApplication webApplication = webAppIter.next();
			// Maps link name to the user id of the first Application_Owner child; applications
			// without an owner are left out, and a repeated link name keeps the later owner.
			Iterator<Application_Owner> appOwnerItr = webApplication.getChildEntities("Application_Owner", new String[] {"APPLICATION_ID"});
			if(appOwnerItr.hasNext()) {
				appOwnersMap.put(webApplication.getLinkName(), appOwnerItr.next().getUserId());
			}
		}
		return appOwnersMap;
	}
	
	@Override
	public Map<String, Long> getAppOwnersMap() throws Exception {
		Map<String, Long> appOwnersMap = new HashMap<>();
		// Same mapping as getProductionAppsOwnerMap but over all applications, including type 6.
		Iterator<WebApplication> webAppIter = getAppsDetails().getWebApplicationEntities();
		while(webAppIter.hasNext()) {
			WebApplication webApplication = webAppIter.next();
			Iterator<Application_Owner> appOwnerItr = webApplication.getChildEntities("Application_Owner", new String[] {"APPLICATION_ID"});
			if(appOwnerItr.hasNext()) {
				appOwnersMap.put(webApplication.getLinkName(), appOwnerItr.next().getUserId());
			}
		}
		return appOwnersMap;
	}

	@Override
	public Long getAppOwnerByAppId(Long appId) throws Exception {
		// A null appId and an application with no owner row both give null.
		if(appId != null) {
			Application_Owner application_Owner = getAppsDetails().getApplicationOwnerEntity(appId);
			if(application_Owner != null) {
				return application_Owner.getUserId();
			}
		}
		return null;
	}

	
	/**
	 * The account's super admin.
	 */
	@Override
	public Long getZUID() {
		// Checked exceptions from the users meta are rethrown unchecked because this method
		// declares none.
		try {
			return ZCAccountUsers.getInstance().getSuperAdminZuid();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The ISC ticket stored for the given service, or null when none is configured.
	 */
	@Override
	public String getIscTicket(int level) {
		ZC_Account_ISC_Config iscConfig = getZCAccountISCConfigEntity(level);
		return iscConfig != null ? iscConfig.getIscTicket() : null;
	}

	/**
	 * True when the account's plan carries at least one add-on property.
	 */
	@Override
	public boolean isAddonAvailable() throws Exception {
		Iterator<ZCAddOn_Properties> addOnProperties = getPlanDetails().getZCAddOnProperties();
		// A null iterator from the plan meta is treated the same as an empty one.
		return addOnProperties != null && addOnProperties.hasNext();
	}

	/**
	 * Every row of the account's Groups table.
	 */
	@Override
	public List<Groups> getGroupsEntities() throws Exception {
		// The query has no criteria and selects every column, so the whole table is loaded into
		// the EntityDataSet before being copied to the list.
		SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("Groups"));
		groupsQuery.addSelectColumn(Column.getColumn("Groups", "*"));
		EntityDataSet groupsDataSet = new EntityDataSet();
		groupsDataSet.fill(groupsQuery);
		List<Groups> groupsList = new ArrayList<>();
		Iterator<Groups> groupsItr = groupsDataSet.getEntities("Groups");
		while (groupsItr.hasNext()) {
			groupsList.add(groupsItr.next());
		}
		return groupsList;
	}

	/**
	 * Link name to display name of the account's applications (app type 6 left out), ordered by
	 * application name.
	 */
	@Override
	public Map<String, String> getWorkSpacePickList() {
		// LinkedHashMap keeps insertion order, so the returned map follows the APPLICATION_NAME
		// sort of the query; a repeated link name keeps its first position but the later display
		// name.
		Map<String, String> workSpacePickList = new LinkedHashMap<>();
		try {
			Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6),new SortColumn(new Column("WebApplication","APPLICATION_NAME"),true));
			while(applications.hasNext()) {
				WebApplication webApplication = applications.next();
				workSpacePickList.put(webApplication.getLinkName(), webApplication.getApplicationName());
			}
		} catch (Exception e) {
			// Checked failures are rethrown as IllegalStateException because this method declares
			// no exceptions.
			throw new IllegalStateException(e.getMessage(), e);
		}
		return workSpacePickList;
	}

	@Override
	public List<WebApplication> getEditableApps(String zuid) throws Exception {
		// Applications other than type 6, sorted by APPLICATION_NAME, filtered to those the user
		// can edit; the sort survives because fetchPermittedApps keeps iterator order.
		Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6),new SortColumn(new Column("WebApplication","APPLICATION_NAME"),true));
		List<WebApplication> workSpaceApps = fetchPermittedApps(applications,zuid);
		return workSpaceApps;
	}
	
	/**
	 * Consumes the given iterator and returns the applications the user may edit, in iterator
	 * order. The zuid is parsed as a Long, so non-numeric input throws NumberFormatException, and
	 * a zuid that maps to no account user yields an empty list. A super admin gets every
	 * application.
	 */
	private List<WebApplication> fetchPermittedApps(Iterator<WebApplication> applications, String zuid) throws DataAccessException, MissingMetaObjectException, Exception {
		List<WebApplication> permittedApps = new ArrayList<WebApplication>();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance(); 
		Long userID = zcAccountUsers.getUserIdFromZuid(Long.parseLong(zuid));
		if (userID != null) {
			if (zcAccountUsers.isSuperAdmin(userID)) {
				while(applications.hasNext()) {
					permittedApps.add(applications.next());
				}
			} else {
				// For other users, application ids come from two sources: MyAppUsers rows for this
				// user joined to a profile named Developer or Administrator, and applications the
				// user owns.
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
				selectQuery.addJoin(MyAppUsers.getProfileIdJoin(2));
				selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
				Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0);
				criteria = criteria.or(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0));
				// The or is applied before the and, so the criteria reads (Developer or
				// Administrator) and USER_ID equals this user.
				criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userID, 0));
				selectQuery.setCriteria(criteria);
				Set<Long> applicationSet = new HashSet<Long>();
				// Try-with-resources closes the dataset; column 1 is the single selected
				// APPLICATION_ID.
				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					while (dataSet.next()) {
						applicationSet.add((Long) dataSet.getValue(1));
					}
				}

				// Ownership grants edit rights even without a Developer or Administrator profile.
				Iterator<Application_Owner> appOwnerIter = getAppsDetails().getAppOwnerFromUserId(userID);
				while (appOwnerIter.hasNext()) {
					applicationSet.add(appOwnerIter.next().getApplicationId());
				}
				// With no permitted ids, the iterator is left unconsumed and the list stays empty.
				if (!applicationSet.isEmpty()) {
					while (applications.hasNext()) {
						WebApplication webApplication = applications.next();		
						if (applicationSet.contains(webApplication.getApplicationId())) {			
							permittedApps.add(webApplication);
						}
					}
				}
			}
		}
		return permittedApps;
	}
	
	@Override
	public List<WebApplication> getWorkSpaceApps(String zuid) throws Exception {
		// Returns only applications other than type 6 whose first Application_Owner is this user;
		// unlike fetchPermittedApps, profiles and super admin status play no part. An unknown zuid
		// gives an empty list.
		List<WebApplication> workSpaceApps = new ArrayList<WebApplication>();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance(); 
		Long userID = zcAccountUsers.getUserIdFromZuid(Long.parseLong(zuid));
		if (userID != null) {
			Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6));
			while(applications.hasNext()) {
				WebApplication webApplication = applications.next();					
				Iterator<Application_Owner> appOwnerIter = webApplication.getChildEntities("Application_Owner", new String[]{"APPLICATION_ID"});
				if(appOwnerIter.hasNext()) {
					Application_Owner appOwner = appOwnerIter.next();
					if (userID.equals(appOwner.getUserId())) {
						workSpaceApps.add(webApplication);
					}
				}
			}
		}
		return workSpaceApps;
	}
		
	@Override
	public Map<Long, String> groupList(Long loginUserZuid) throws IAMException {
		// Asks IAM for the given user's personal groups and returns ZGID to group name, a repeated
		// ZGID keeping the later name; IAM failures surface as IAMException.
		List<Group> grpList = new ArrayList<>();
		Map<Long, String> groupIdNameMap = new HashMap<>();
		Map<Long,Map<Long,String>> groupMap = new HashMap<Long,Map<Long,String>>();

		AppCreatorUtil.addToList(grpList, IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(loginUserZuid));

		for(Group grp : grpList){
			groupIdNameMap.put(grp.getZGID(),grp.getGroupName());
			groupMap.put(grp.getZGID(),groupIdNameMap);
		}
		return groupIdNameMap;
	}  
  
	@Override
	public List<WebApplication>  getSharedApps(Integer sharedAppsType) throws Exception {
        List<WebApplication> sharedApplicationList = new ArrayList<WebApplication>();	
		// Only sharedAppsType 4 is handled; any other value returns an empty list.
		if(sharedAppsType.intValue() == 4) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance(); 
            // Sharing is detected through the user whose email id is
            // DataModelConstants.DOMAIN_USER_EMAILID: an application is included when a
            // User_Applications row links it to that user, and no such user gives an empty list.
            Long userID = zcAccountUsers.getUserIdFromEmailid(DataModelConstants.DOMAIN_USER_EMAILID);
            if(userID != null) {
                Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6));
                while(applications.hasNext()) {
                    WebApplication webApplication = applications.next();
                    User_Applications.UserApplicationsEntityKey entityKey = new User_Applications.UserApplicationsEntityKey(webApplication.getApplicationId(), userID);
                    User_Applications user_Applications = getAppsDetails().getUserApplicationsEntity(entityKey);
                    if(user_Applications != null) {
                        sharedApplicationList.add(webApplication);
                    }
                }
            }
        }
       return sharedApplicationList;
    }

	@Override
	public Map<String, Map> getSharedDomainApps(Long loginUserZuid, Integer domainType) throws Exception {
		// Result shape: key sharedApplications holds a map whose sharedApplicationList entry lists
		// applications with a Group_Applications row, and key sharedTo, present only when the
		// account has at least one application other than type 6, maps application id to a group
		// label.
		Map<String, Map> domainGroupSharedApps = new HashMap<>();
		List<WebApplication> sharedApplicationList = new ArrayList<WebApplication>();	
		List<Google_Groups> googleGroupsList = new ArrayList<Google_Groups>();	
		List<Zoho_Groups> zohoGroupsList = new ArrayList<Zoho_Groups>();

		// domainType 1 uses the account's Google_Groups whose id is in the user's group list from
		// GApps; any other value uses the account's Zoho_Groups whose parsed id is among the login
		// user's IAM personal groups.
		if(domainType.intValue() == 1) {
			List<String> groupIdList =new ArrayList<String>(GAppsIntegrationUtil.getUserGroupListFromGApps());
			Iterator<Google_Groups> iter = getGoogleGroupsEntities();
			if(iter != null) {
				while(iter.hasNext()) {
					Google_Groups group = iter.next();
					if(groupIdList.contains(group.getGoogleGroupId())) {
						googleGroupsList.add(group);
					}
				}
			}
		}else {
			List<Long> groupIdList =new ArrayList<Long>((groupList(loginUserZuid).keySet()));
			Iterator<Zoho_Groups> iter = getZohoGroupsEntities();
			if(iter != null) {
				while(iter.hasNext()) {
					Zoho_Groups group = iter.next();
					if(groupIdList.contains(Long.parseLong(group.getZohoGroupId()))) {
						zohoGroupsList.add(group);
					}
				}
			}
		}

		Iterator<WebApplication> applications = getAppsDetails().getWebApplicationEntities(WebApplication.appTypeNotEqual(6));
		if(applications.hasNext()){
			while(applications.hasNext()){
				WebApplication webApplication = applications.next();
				// The call takes only the application id, so this list does not depend on the
				// user's groups; only sharedTo is narrowed by them.
				Group_Applications group_Application = getAppsDetails().getGroupApplicationsEntity(webApplication.getApplicationId());
				if(group_Application != null ) {
					sharedApplicationList.add(webApplication);
				}
			}

			Map<Long, String> applicationGroups = new HashMap<>();
			// Labels are Zoho group names for domainType 2 and Google group ids for every other
			// value. Any domainType other than 1 or 2 filled zohoGroupsList above but reads the
			// empty googleGroupsList here, leaving sharedTo empty. An application in several
			// groups keeps the label of the last group processed.
			if(domainType.intValue() == 2){
				for(Zoho_Groups zohoGroup : zohoGroupsList) {
					Long zohoGroupId = Long.parseLong(zohoGroup.getZohoGroupId());
					Long groupId = zohoGroup.getGroupId();
					Iterator<Group_Applications> groupApplications = getAppsDetails().getGroupAppsFromGroupId(groupId);
					while(groupApplications.hasNext()) {
						Group_Applications groupApplication = groupApplications.next();
						Long applicationId = groupApplication.getApplicationId();
						// groupList calls IAM again on each pass; the name is looked up by the
						// parsed zohoGroupId, and null is stored when IAM no longer reports that
						// group.
						Map groupListMap = groupList(loginUserZuid);
						applicationGroups.put(applicationId, (String) groupListMap.get(zohoGroupId));
					}
				}
			}else {
				for(Google_Groups googleGroup : googleGroupsList) {
					String googleGroupId = googleGroup.getGoogleGroupId();
					Long groupId = googleGroup.getGroupId();
					Iterator<Group_Applications> groupApplications = getAppsDetails().getGroupAppsFromGroupId(groupId);
					while(groupApplications.hasNext()) {
						Group_Applications groupApplication = groupApplications.next();
						Long applicationId = groupApplication.getApplicationId();
						applicationGroups.put(applicationId, googleGroupId);	
					}
				}
			}
			domainGroupSharedApps.put("sharedTo", applicationGroups);
		}
		Map<String,List<WebApplication>> sharedApplicationMap = new HashMap<>();
		sharedApplicationMap.put("sharedApplicationList", sharedApplicationList);
		domainGroupSharedApps.put("sharedApplications",sharedApplicationMap);
		return domainGroupSharedApps;

	}

	@Override
	public Map<Long, HashMap<String, Application_Languages>> getAppLanguages() throws Exception {
	// Builds application id to a map of language to Application_Languages; a repeated language for
	// the same application keeps the later row.
	Map<Long, HashMap<String,Application_Languages>> appLanguages = new HashMap<>();		
	Iterator <Application_Languages> languages = getAppsDetails().getApplicationLanguagesEntities();
		while(languages.hasNext()) {
			Application_Languages language = languages.next();
			HashMap<String, Application_Languages> appLanguageMap = appLanguages.get(language.getApplicationId());
			if(appLanguageMap == null) {
				appLanguageMap = new HashMap<String, Application_Languages>();
				appLanguageMap.put(language.getLanguage(),language);
				appLanguages.put(language.getApplicationId(), appLanguageMap);
			}else {
				appLanguageMap.put(language.getLanguage(),language);
				appLanguages.put(language.getApplicationId(), appLanguageMap);
			}
		}
		return appLanguages;
	}

	@Override
	public List<WebApplication> 	fetchAllEditableApps(String zuid) throws Exception {
		// Unlike getEditableApps, this includes type-6 applications and applies no sort, so the
		// order is whatever the apps meta iterator yields.
		Iterator<WebApplication> allAppsIterator = getAppsDetails().getWebApplicationEntities();
		return fetchPermittedApps(allAppsIterator,zuid);
	}

	@Override
	public Iterator<Application_Properties> getAppPropertyEntities(BeanPredicate beanPredicate) throws Exception {
		// Each of the four predicate pass-through methods first checks that the predicate names
		// its own table and throws IllegalArgumentException otherwise, so a predicate for another
		// table never reaches the apps meta.
		if(!beanPredicate.getTableName().equals("Application_Properties")) {
			throw new IllegalArgumentException("The bean predicate contains table other than Application_Properties");
		}
		return getAppsDetails().getApplicationPropertiesEntities(beanPredicate);
	}
	
	@Override
	public Iterator<Application_Connection> getAppConnectionEntities(BeanPredicate beanPredicate) throws Exception {
		if(!beanPredicate.getTableName().equals("Application_Connection")) {
			throw new IllegalArgumentException("The bean predicate contains table other than Application_Connection");
		}
		return getAppsDetails().getApplicationConnectionEntities(beanPredicate);
	}
	
	@Override
	public Iterator<App_Integ_Service_Module> getAppIntegServiceModuleEntities(BeanPredicate beanPredicate)throws Exception {
		if(!beanPredicate.getTableName().equals("App_Integ_Service_Module")) {
			throw new IllegalArgumentException("The bean predicate contains table other than App_Integ_Service_Module");
		}
		return getAppsDetails().getAppIntegrationServiceModuleEntities(beanPredicate);
	}

	@Override
	public Iterator<App_Environment> getAppEnvironmentEntities(BeanPredicate beanPredicate) throws Exception {
		if(!beanPredicate.getTableName().equals("App_Environment")) {
			throw new IllegalArgumentException("The bean predicate contains table other than App_Environment");
		}
		return getAppsDetails().getApplicationEnvironmentEntities(beanPredicate);
	}
	
	@Override
	public Iterator<Client_Details> getClientEntities() throws Exception {
		return getClientDetails().getClientDetailsEntities();
	}
	
	@Override
	public Iterator<Client_Details> getActiveClients() throws Exception {
		return getClientDetails().getActiveClientDetailsEntities();
	}
	
	@Override
	public Long getClientSpaceId(Long clientId) throws Exception {
		// Null when no client has that id.
		Client_Details clientDetails = getClientDetails().getClientDetailsEntity(clientId);
		if (clientDetails != null) {
			return clientDetails.getClientSpaceId();
		}
		return null;
	}
	
	@Override
	public boolean isClientAdded(Long spaceId) throws Exception { 
		// A client counts as added when a Client_Details row exists for the given space id.
		return getClientDetails().getClientDetailsFromSpaceId(spaceId) != null;
	}
	
	@Override
	public String getClientStatus(String emailId) throws Exception {
		// When no client row matches the email id, ClientsUtil.not_added is returned instead of
		// null.
		Client_Details clientDetails = getClientDetails().getClientDetailsEntity(emailId);
		if (clientDetails != null) {
			return clientDetails.getStatus();
		}
		return ClientsUtil.not_added;
	}
	
	@Override
	public Long getClientId(Long spaceId) throws Exception {
		Client_Details clientDetails = getClientDetails().getClientDetailsFromSpaceId(spaceId);
		if (clientDetails != null) {
			return clientDetails.getClientId();
		}
		return null;
	}
	
	@Override
	public Map<Long, Installed_Packages> getInstalledPackages() throws Exception {
		// Indexes installed packages by package id; a package installed for several applications
		// keeps only its last row here, whereas getInstalledApplicationIdListFromPackageId returns
		// every application id.
		Map<Long,Installed_Packages> installedPackagesMap = new HashMap<Long, Installed_Packages>();
		Iterator<Installed_Packages> packages =  getClientAccountPackages().getInstalledPackagesEntities();
		while(packages.hasNext()) {
			Installed_Packages pkg = packages.next();
			installedPackagesMap.put(pkg.getPackageId(), pkg);
		}
		return installedPackagesMap;	
	}

	@Override
	public List<Long> getInstalledApplicationIdListFromPackageId(Long packageId) throws Exception {
		// Collects the application id of every installed row for the package; comparison uses
		// equals, so a null packageId matches nothing.
		List<Long> installedAppidList= new ArrayList<Long>();
		Iterator<Installed_Packages> packages =  getClientAccountPackages().getInstalledPackagesEntities();
		while(packages.hasNext()) {
			Installed_Packages pkg = packages.next();
			if(pkg.getPackageId().equals(packageId)) {
				installedAppidList.add(pkg.getApplicationId());
			}
		}
		return installedAppidList;	
	}
	
	/**
	 * Translates a package id into its installed package id, or null when that package is not
	 * installed.
	 */
	private Long getInstalledPackageId(Long packageId) throws Exception {
		Installed_Packages installedPackage = getClientAccountPackages().getInstalledPackagesEntity(packageId);
		if (installedPackage != null) {
			return installedPackage.getInstalledPackageId();
		}
		return null;
	}

	@Override
	public Installed_Packages getInstalledPackageEntity(Long packageId) throws Exception {
		return getClientAccountPackages().getInstalledPackagesEntity(packageId);
	}
	
	@Override
	public Iterator<Installed_Versions> getInstalledVersions(Long packageId) throws Exception{
		// Returns an empty iterator rather than null when the package is not installed, so callers
		// can iterate without a check.
		Long installedPackageId = getInstalledPackageId(packageId);
		if (installedPackageId != null) {
			return getClientAccountPackages().getInstalledVersionsEntities(installedPackageId);
		}
		return Collections.emptyIterator();
	}

	@Override
	public Extension_License_Subscriptions getSubscriptionForExtension(String extension_UUId) throws Exception{
		return getClientAccountPackages().getExtnLicenseSubscription(extension_UUId);
	}
	
	@Override
	public Installed_Packages getInstalledPackageEntityByAppId(Long appId)  throws Exception {
		return getClientAccountPackages().getInstalledPackageFromAppId(appId);
	}
	
	@Override
	public String getPlanName(Set<Integer> planIdsToSkip) throws ZCLSQLException 
	{
		// Picks the plan name of the most recent transaction: rows are sorted by TRANSACTION_TIME
		// descending and the range limits the fetch to a single row.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"),false));
		// Comparator 9 applies the planIdsToSkip values to the PLANNAME column, so rows are
		// filtered by that set before the latest one is taken.
		Criteria cri=ZCCriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), planIdsToSkip.toArray(),9);
		selectQuery.setCriteria(cri);
		selectQuery.setRange(new Range(1,1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
		{
			if (zcDataSet.next()) 
			{
				return ((String)zcDataSet.getValue("PLANNAME"));
			}
		}
        // An empty string, not null, is returned when no transaction row matches.
        return "";
	}
	

}
