/*
 * Declares the abstract account contract that concrete account classes fill in: feature and plan
 * lookups, user groups and their id translations, applications and their owners, client accounts,
 * and installed packages and extensions. The only logic here is the protected constructor, which
 * passes the on-premise flag to AccountMetaImpl, so the class keeps no state of its own and needs
 * no particular call order. Most lookups declare a plain Exception, so callers must catch or
 * rethrow it. groupList throws IAMException instead, and getPlanName throws ZCLSQLException.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.zoho.commons.exception.sql.ZCLSQLException;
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

public abstract class ZCAccount extends AccountMetaImpl {
	
	/**
	 * Only subclasses and classes in this package can call this. The flag goes to the superclass
	 * unchanged and is not stored here.
	 */
	protected ZCAccount(boolean isOnpremise) {
		super(isOnpremise);
	}
	
	@Deprecated
	public abstract Long getAccountId();
	
	@Deprecated
	public abstract boolean getIsClientAccountConfigured();

	@Deprecated
	public abstract String getClientSubDomain();

	@Deprecated
	public abstract Long getZohoSpaceId();

	/**
	 * The int selects which account-level table name to return. Its accepted range is set by the
	 * implementing class, not here.
	 */
	@Deprecated
	public abstract String getAccountLevelTableName(int type);

	@Deprecated
	public abstract Iterator<String> getAllAccountLevelTableNames();

	@Deprecated
	public abstract ZC_Feature_UsageMode getFeatureUsageModeEntity(Integer featureID) throws Exception;
	
	@Deprecated
	public abstract Long getMaxRecordCount() throws Exception;
	
	@Deprecated
	public abstract boolean isChatEnabled() throws Exception;
	
	@Deprecated
	public abstract boolean isNewShareModuleEnabled(); 
	
	/**
	 * This is the only abstract method in the class without the deprecation mark. It resolves a
	 * plan name from a set of feature ids, and its only checked failure is the SQL-layer
	 * exception.
	 */
	public abstract String getPlanName(Set<Integer> featureIds) throws ZCLSQLException;

	@Deprecated
	public abstract boolean isCustomerPortalInEvaluation() throws Exception;
	
	@Deprecated
	public abstract Integer getCustomerPortalEvaluationRemainingDays() throws Exception;

	@Deprecated
	public abstract ZCTransactionDetails getPreviousZCTransactionDetails() throws Exception;

	@Deprecated
	public abstract Feature getFeatureInstance(Integer featureConst);
	
	@Deprecated
	public abstract List<Groups> getGroupsEntities() throws Exception;
	
	/**
	 * The keys and values are both Long ids. What each side means is defined only by the
	 * implementing class.
	 */
	@Deprecated
	public abstract Map<Long,Long> getGroups() throws Exception;
	
	@Deprecated
	public abstract Group getGroup(Long groupId) throws Exception;

	@Deprecated
	public abstract Map<Long, String> getZohoGroupIdNameMap(Long zohoSpaceId) throws Exception;

	/**
	 * These three methods translate between group id spaces. Zoho and Google ids go to ZC ids, and
	 * ZC ids go to Zoho ids. Each takes a list and returns a list, and the signatures do not
	 * promise that the output lines up with the input position by position.
	 */
	@Deprecated
	public abstract List<Long> getZohoGroupIds(List<Long> zcGroupIds) throws Exception;

	@Deprecated
	public abstract List<Long> getZCGroupIdsFromZohoGroupIds(List<Long> zohoGroupIds) throws Exception;

	@Deprecated
	public abstract List<Long> getZCGroupIdsFromGoogleGroupIds(List<String> googleGroupIds) throws Exception;

	@Deprecated
	public abstract Map<Long, Packages>getPackages() throws Exception;

	/**
	 * One application key maps to a list of packages. By contrast, getPackages maps each key to a
	 * single package.
	 */
	@Deprecated
	public abstract Map< Long, List<Packages>> getAppPackagesMap() throws Exception;
		
	@Deprecated
	public abstract Iterator<WebApplication> getCreatorSixDevEnvApps(String clientID) throws Exception;

	/**
	 * The result is a boxed Boolean rather than a primitive, so callers that test it directly
	 * unbox whatever the implementation returns.
	 */
	@Deprecated
	public abstract Boolean isAppPublic(Long appID,Long appOwnerID) throws Exception;

	@Deprecated	
	public abstract List<WebApplication> getProductionApps() throws Exception;

	@Deprecated
	public abstract List<WebApplication> getAllApps() throws Exception;
	
	@Deprecated
	public abstract Map<String, Long> getProductionAppsOwnerMap() throws Exception;

	@Deprecated
	public abstract Map<String, Long> getAppOwnersMap() throws Exception;

	@Deprecated
	public abstract Long getAppOwnerByAppId(Long appId) throws Exception;

	@Deprecated
	public abstract List<WebApplication> getEditableApps(String loginname) throws Exception;

	@Deprecated
	public abstract List<WebApplication> getWorkSpaceApps(String accId) throws Exception;

	/**
	 * This group listing is keyed by space id, as getZohoGroupIdNameMap is, but it reports
	 * identity-service failures as IAMException.
	 */
	@Deprecated
	public abstract Map<Long, String> groupList(Long spaceId) throws IAMException;

	@Deprecated
	public abstract List<WebApplication> getSharedApps(Integer privateFlag) throws Exception;

	/**
	 * The inner map has a raw type, so callers must cast its entries themselves.
	 */
	@Deprecated
	public abstract Map<String, Map> getSharedDomainApps(Long spaceId, Integer privateFlag) throws Exception;

	@Deprecated
	public abstract Map<Long,HashMap<String,Application_Languages>> getAppLanguages() throws Exception;

	@Deprecated
	public abstract List<WebApplication> fetchAllEditableApps(String loginName) throws Exception;
	
	/**
	 * These four lookups take a caller-built BeanPredicate to filter rows and return an Iterator,
	 * which can be traversed only once.
	 */
	@Deprecated
	public abstract Iterator<Application_Properties> getAppPropertyEntities(BeanPredicate custPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<Application_Connection> getAppConnectionEntities(BeanPredicate connPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<App_Integ_Service_Module> getAppIntegServiceModuleEntities(BeanPredicate ldbPredicate) throws Exception;
	
	@Deprecated
	public abstract Iterator<App_Environment> getAppEnvironmentEntities(BeanPredicate environtPredicate) throws Exception;

	@Deprecated
	public abstract Iterator<Client_Details> getClientEntities() throws Exception;

	@Deprecated
	public abstract Iterator<Client_Details> getActiveClients() throws Exception;

	/**
	 * Each of these client lookups is keyed by the client's user id, except getClientStatus, which
	 * is keyed by login name.
	 */
	@Deprecated
	public abstract Long getClientSpaceId(Long clientuser_id) throws Exception;

	@Deprecated
	public abstract boolean isClientAdded(Long clientuser_id) throws Exception;
	@Deprecated
	public abstract String getClientStatus(String clientLoginName) throws Exception;
	@Deprecated
	public abstract Long getClientId(Long clientUser_ID) throws Exception;
	@Deprecated
	public abstract Map<Long, Installed_Packages> getInstalledPackages() throws Exception;
	@Deprecated
	public abstract List<Long> getInstalledApplicationIdListFromPackageId(Long packageID) throws Exception;
	/**
	 * There are two ways to reach an installed package entity: by package id here, or by
	 * application id through getInstalledPackageEntityByAppId.
	 */
	@Deprecated
	public abstract Installed_Packages getInstalledPackageEntity(Long packageID) throws Exception;
	@Deprecated
	public abstract Iterator<Installed_Versions> getInstalledVersions(Long appPackageID) throws Exception;
	@Deprecated
	public abstract Extension_License_Subscriptions getSubscriptionForExtension(String extName) throws Exception;
	@Deprecated
	public abstract Installed_Packages getInstalledPackageEntityByAppId(Long applicationID) throws Exception;



}
