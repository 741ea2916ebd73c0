/*
 * Defines the account meta type as an abstract subclass of AccountMetaImpl; its constructor only
 * passes the on-premise flag to the parent. Every method it declares is abstract, so each concrete
 * subclass must supply account ids and tickets, plan and feature details, group id conversions,
 * packages, app lists and owners, filtered app entities, client details and installed packages.
 * All of them except getPlanName carry @Deprecated, so the compiler warns on calls to them.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.account.AccountMetaImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.zoho.commons.exception.sql.ZCLSQLException;

public abstract class ZCAccount extends AccountMetaImpl
{
	/**
	 * The class is abstract and this constructor is protected, so it runs only as the first step
	 * of a subclass constructor; any exception from the AccountMetaImpl constructor propagates as
	 * the declared Exception.
	 */
	protected ZCAccount(boolean isOnPremiseServer) throws Exception
	{
		super(isOnPremiseServer);
	}

	@Deprecated
	public abstract Long getAccountId();

	@Deprecated
	public abstract Long getZUID();

	/**
	 * Takes an int level, as getAccountLevelTableName does; which levels are valid is left to the
	 * implementation.
	 */
	@Deprecated
	public abstract String getIscTicket(int level);

	public abstract String getPlanName(Set<Integer> planIdsToSkip) throws ZCLSQLException;

	@Deprecated
	public abstract boolean getIsClientAccountConfigured();

	@Deprecated
	public abstract String getClientSubDomain();

	@Deprecated
	public abstract Long getZohoSpaceId();

	@Deprecated
	public abstract String getAccountLevelTableName(int level);

	@Deprecated
	public abstract Iterator<String> getAllAccountLevelTableNames();

	/**
	 * Feature lookups take a boxed Integer featureID, so a null id reaches the implementation
	 * instead of failing at the call.
	 */
	@Deprecated
	public abstract ZC_Feature_UsageMode getFeatureUsageModeEntity(Integer featureID) throws Exception;
	
	@Deprecated
	public abstract Long getMaxRecordCount() throws Exception;

	@Deprecated
	public abstract boolean isChatEnabled() throws Exception;

	@Deprecated
	public abstract boolean isNewShareModuleEnabled();

	@Deprecated
	public abstract boolean isCustomerPortalInEvaluation() throws Exception;
	
	@Deprecated
	public abstract Integer getCustomerPortalEvaluationRemainingDays() throws Exception;

	@Deprecated
	public abstract ZCTransactionDetails getPreviousZCTransactionDetails() throws Exception;

	@Deprecated
	public abstract Feature getFeatureInstance(Integer featureID) throws Exception;

	@Deprecated
	public abstract boolean isAddonAvailable() throws Exception;
	
	@Deprecated
	public abstract List<Groups> getGroupsEntities() throws Exception;

	/**
	 * Returns a Map from Long to Long, while getGroupsEntities returns the Groups entities
	 * themselves as a List.
	 */
	@Deprecated
	public abstract Map<Long, Long> getGroups() throws Exception;
	
	@Deprecated
	public abstract Group getGroup(Long groupId) throws Exception;

	@Deprecated
	public abstract Map<Long, String> getZohoGroupIdNameMap(Long appId) throws Exception;
	
	/**
	 * The group id conversions take a List and return a List of Long; only the Google variant
	 * takes String ids.
	 */
	@Deprecated
	public abstract List<Long> getZohoGroupIds(List<Long> zcGroupIds) throws Exception;
	
	@Deprecated
	public abstract List<Long> getZCGroupIdsFromZohoGroupIds(List<Long> zohoGroupIds) throws Exception;
	
	@Deprecated
	public abstract List<Long> getZCGroupIdsFromGoogleGroupIds(List<String> googleGroupIds) throws Exception;
	
	/**
	 * getPackages maps each Long to one Packages entity, while getAppPackagesMap maps each Long to
	 * a List of them.
	 */
	@Deprecated
	public abstract  Map<Long, Packages> getPackages() throws Exception;
	
	@Deprecated
	public abstract Map<Long, List<Packages>> getAppPackagesMap() throws Exception;

	@Deprecated
	public abstract Iterator<WebApplication> getCreatorSixDevEnvApps(String externalZCPackageLinkName) throws Exception;
	
	@Deprecated
	public abstract Boolean isAppPublic(Long appId, Long ownerId) throws Exception;

	@Deprecated
	public abstract List<WebApplication> getProductionApps() throws Exception;
	
	@Deprecated
	public abstract List<WebApplication> getAllApps() throws Exception;

	@Deprecated
	public abstract Map<String, Long> getProductionAppsOwnerMap() throws Exception;

	@Deprecated
	public abstract Map<String, Long> getAppOwnersMap() throws Exception;

	@Deprecated
	public abstract Long getAppOwnerByAppId(Long feature_app_id) throws Exception;

	@Deprecated
	public abstract Map<String, String> getWorkSpacePickList();

	@Deprecated
	public abstract List<WebApplication> getEditableApps(String emailAddress) throws Exception;

	@Deprecated
	public abstract List<WebApplication> getWorkSpaceApps(String callingPgm) throws Exception;

	/**
	 * Declares only IAMException, narrower than the Exception of most getters here.
	 */
	@Deprecated
	public abstract Map<Long, String> groupList(Long zuid) throws IAMException;

	@Deprecated
	public abstract List<WebApplication> getSharedApps(Integer shareType) throws Exception;
	
	/**
	 * The inner values are raw Map instances, so callers get no compile-time type for their
	 * entries.
	 */
	@Deprecated
	public abstract  Map<String, Map> getSharedDomainApps(Long appId, Integer shareType) throws Exception;
	
	@Deprecated
	public abstract Map<Long, HashMap<String, Application_Languages>> getAppLanguages() throws Exception;
	
	@Deprecated
	public abstract List<WebApplication> fetchAllEditableApps(String emailAddress) throws Exception;

	/**
	 * These entity getters take a BeanPredicate and return an Iterator over the matching entities.
	 */
	@Deprecated
	public abstract Iterator<Application_Properties> getAppPropertyEntities(BeanPredicate beanPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<Application_Connection> getAppConnectionEntities(BeanPredicate beanPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<App_Integ_Service_Module> getAppIntegServiceModuleEntities(BeanPredicate beanPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<App_Environment> getAppEnvironmentEntities(BeanPredicate beanPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<Client_Details> getClientEntities() throws Exception;

	@Deprecated
	public abstract Iterator<Client_Details> getActiveClients() throws Exception;

	@Deprecated 
	public abstract Long getClientSpaceId(Long clientID) throws Exception;
	
	@Deprecated
	public abstract boolean isClientAdded(Long clientId) throws Exception;

	@Deprecated
	public abstract String getClientStatus(String clientSUBDOMAIN) throws Exception;

	@Deprecated
	public abstract Long getClientId(Long clientZUID) throws Exception;
	
	/**
	 * Maps each Long to one Installed_Packages entity; getInstalledPackageEntity and
	 * getInstalledPackageEntityByAppId return a single one by package id or app id.
	 */
	@Deprecated
	public abstract Map<Long,Installed_Packages> getInstalledPackages() throws Exception;
	
	@Deprecated
	public abstract List<Long> getInstalledApplicationIdListFromPackageId(Long installedPackageId) throws Exception;
	
	@Deprecated
	public abstract Installed_Packages getInstalledPackageEntity(Long packageId) throws Exception;
	
	@Deprecated
	public abstract Iterator<Installed_Versions> getInstalledVersions(Long appID) throws Exception;
	
	@Deprecated
	public abstract Extension_License_Subscriptions getSubscriptionForExtension(String portalLinkName) throws Exception;

	@Deprecated
	public abstract Installed_Packages getInstalledPackageEntityByAppId(Long appId) throws Exception;
}
