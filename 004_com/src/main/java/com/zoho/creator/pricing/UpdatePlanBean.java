/*
 * Declares the operations a pricing and plan bean offers. They cover transaction processing,
 * add-on and feature updates, downgrades and trial expiry, usage properties stored per encrypted
 * scope id, and lookups of plan numbers, limits, record counts and user ids. The declarations fix
 * only the argument and return types and the checked exceptions, so callers must handle broad
 * Exception on most methods. Several operations come in overloaded pairs. getMaxLimits links the
 * contract to MaxLimitObject.
 */
package com.zoho.creator.pricing;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface UpdatePlanBean {

	/**
	 * Takes a whole ZCTransObject and reports the outcome as a boolean; any Exception may surface,
	 * so callers cannot rely on the return value alone to learn of failure.
	 */
	boolean updateProcess(ZCTransObject objzctransdetails) throws Exception;
	void addOrUpdateAddon(Map<Integer, Long> mp) throws Exception;
	/**
	 * Second form of addOrUpdateAddon: the same integer-to-long map plus a
	 * PricingConstants.AddOnType argument.
	 */
	void addOrUpdateAddon(Map<Integer, Long> mp,PricingConstants.AddOnType existingType) throws Exception;
	boolean isAdmin(long zoaid) throws com.adventnet.persistence.DataAccessException;
	void doSignUpStuff(int rowcount, String username, String email, boolean fetchcser);
	Hashtable<String, Long> getRecordCount();
	Date getRegisteredDate() throws com.adventnet.persistence.DataAccessException;
	Date getBookingsRegisteredDate()  throws com.adventnet.persistence.DataAccessException;
	/**
	 * Returns a persistence Row for the given transaction and profile id; failures surface as
	 * DataAccessException.
	 */
	Row addTransactionDetails(ZCTransObject zct, Long profileid) throws DataAccessException;
	boolean hasProfileId(String profileid);	
	/**
	 * One form of processDowngrade takes a key name, a day count that may be null because it is
	 * boxed, a subscription mode and a type string.
	 */
	boolean processDowngrade(String keyName, Integer days,PricingConstants.SubscriptionMode mode, String type) throws Exception;
	void processTrialExpiry(String username, String email, String pro_actionurl)throws Exception;
	/**
	 * The other form of processDowngrade is keyed by user name and subscription mode.
	 */
	boolean processDowngrade(String username, PricingConstants.SubscriptionMode permissions) throws Exception;	
	void changeAppsStatus(int planno, String keyName) throws Exception;
	void updateFeature(Map<Integer, Integer> features) throws Exception;
	/**
	 * Four operations manage usage properties keyed by an encrypted scope id string: create with a
	 * max limit and count, update either the max limit or the current value, and delete.
	 */
	void updateZCUsageProMaxlimit(String EncriptedScopeId, Long count)throws com.adventnet.persistence.DataAccessException, Exception;
	void updateZCUsageProCurrentValue(String EncriptedScopeId, Long count) throws com.adventnet.persistence.DataAccessException;
	void createZCUsageProperties(String EncriptedScopeId, Long maxLimit, Long count) throws com.adventnet.persistence.DataAccessException;
	void deleteZCUsageProperties(String EncriptedScopeId) throws DataAccessException;
	void checkAndUpdFileAttCnt(String dataType, long columnId, boolean isUp) throws Exception;
	void increaseFileCountForProducation(long columnId, boolean isDelete)throws Exception;
	void enableBetaFeature (int licenceVerionKey, int LicenceValueKey) throws Exception;
	ExecutionLimit getExecutionLimit()throws com.adventnet.persistence.DataAccessException; 
	DataObject getZCTransActionObj()throws DataAccessException;
	void triggerMarketoTracking(List<String> emailAddr,Map<String,String> marketoParamMap );	
	JSONObject getUserLicenceObj(String type, boolean isFetchDate)throws Exception;
	JSONObject getUsageLimit() throws Exception;
	boolean downgradeFreeEditions(Long deleteAdmUserId,int zcUserCount)throws Exception;	
	void createPaymentSchedule(ZCTransObject objztrans, Long profileid)throws Exception;
	String getPlanVersion();
	/**
	 * Returns a MaxLimitObject for a service; its validateLimit and include methods work on
	 * whatever values it holds.
	 */
	MaxLimitObject getMaxLimits(PricingConstants.Service service) throws Exception;
	Map<String, String> getPlanDisplayVersion();
	/**
	 * getMaxLimit has a form with an explicit plan number and a form without one.
	 */
	long getMaxLimit(Limit limit, int plan) throws Exception;
	long getMaxLimit(Limit limit) throws Exception;
	int getCurrentPlanNo() throws Exception;
	boolean isFeatureEnabled(Feature feature) throws Exception;
	boolean isFreePlan(int planNo) throws Exception;
	boolean isWorkAppEdition();
	void updateSpecificLimitForBetweenDays(Long zoaid,int limittype, Integer limitvalue, List<String> unusedParams,int zcUserCount)throws Exception;
	Map<String, Long> getPlanMetaMaxLimitMap() throws Exception;
	JSONObject resetRecordCount(boolean isforceUpdate, boolean isadmin) throws Exception;
	JSONObject getApplicationCount()throws Exception;
	JSONObject dropRecordCount()throws Exception;
	int getPubliAccessKey();
	ZCTransactionDetails getZCTransacionDetails() throws Exception;
	int getActiveMyUserCount() throws SQLException, QueryConstructionException;
	boolean isSubscriptionPermitted(Long zoaid) throws DataAccessException, MissingMetaObjectException, Exception;
	Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException;
	List<Long> getSubscriptionUserZuids() throws Exception;
	Map<Integer,Map<String,Long>> getLimitDetails(Integer planno) throws Exception;
	void addOrUpdatePricingLimits(Map<Integer,Map<Integer, Long>> limitMap)throws Exception;	
	String getCreatorVersion(Long zoaid) throws Exception;
	Map<Integer, Long> getAddonMap(PricingConstants.AddOnType addOnType) throws Exception;	
	void fillNonStoreAddOns(AddOnObject addOnObj) throws Exception;
	Long getAddonValue(AddOn addOn, PricingConstants.AddOnType addOnType)throws Exception;	
	boolean isEligibleForCNDiscount();
	JSONObject getSetupUsageLimits() throws Exception;
	Long includeOtherAddonsInMaxLimit(PricingConstants.Service service, int plan, Limit metaLimit) throws Exception;	
	
}
