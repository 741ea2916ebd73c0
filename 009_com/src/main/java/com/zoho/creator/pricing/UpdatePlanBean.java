/*
 * Declares the plan and subscription operations an implementing class must supply: applying
 * transactions and plan changes, adjusting features and usage limits, and reading plan, limit,
 * user and account data. Only signatures are given, so all behaviour rests with the
 * implementation. Many methods declare checked persistence exceptions or a plain Exception, which
 * callers must handle.
 */
package com.zoho.creator.pricing;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingConstants;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface UpdatePlanBean { 
    
    /**
     * Takes the same transaction object type that addTransactionDetails accepts and reports its
     * outcome as a boolean.
     */
    public boolean updateProcess(ZCTransObject zcTransObjExtra) throws Exception;
    
    public void addOrUpdateAddon(Map<String, Long> addonMap) throws DataAccessException;
    
    /**
     * Like addOrUpdateAddon, this takes a name-keyed map of Long values, the same shape as the
     * limitMap that includeExtralimits updates, plus a profile id.
     */
    public void addOrUpdateUsageLimit(Map<String,Long> usageLimitMap,String profileId) throws DataAccessException,Exception;
    
    public boolean isAdmin(long zuid) throws DataAccessException;
    
    public void doSignUpStuff(int planNo, String profileId, String email, boolean setAssisted);
    
    public Hashtable<String, Long> getRecordCount();
    
    public Date getRegisteredDate() throws DataAccessException;
    
    public Row addTransactionDetails(ZCTransObject zcTransExtraObj) throws DataAccessException;
    
    public boolean hasProfileId(String profileId);
    
    /**
     * Two processDowngrade overloads exist: this one names the target plan by name and number and
     * adds a reason, while the other is given a profile id. Both return a boolean and may throw.
     */
    public boolean processDowngrade(String planName, Integer planNo, PricingConstants.SubscriptionMode subMode, String downgradeReason) throws Exception;

    public void processTrialExpiry(String profileId, String reason, String smsType) throws Exception;
    
    public boolean processDowngrade(String profileId, PricingConstants.SubscriptionMode subMode) throws Exception;
    
    public void changeAppsStatus(int status, String ownerZUID) throws Exception;
    
    /**
     * Takes Integer ids mapped to Integer values, the same shape that
     * MaxLimitObject.getExtraEnabledFeatures returns.
     */
    public void updateFeature(Map<Integer, Integer> tableRowMap) throws Exception;
    
    public void updateZCUsageProMaxlimit(String limitName, String mapKey, Long value) throws DataAccessException, Exception;
    
    public void updateZCUsageProCurrentValue(String limitName, Long value) throws DataAccessException;
    
    public void createZCUsageProperties(String zuid, Long maxLimit, Long currentLimit) throws DataAccessException;

    public void deleteZCUsageProperties(String zuid)throws DataAccessException;
    
    public void checkAndUpdFileAttCnt(String limitName, long limitValue, boolean isIncrmental) throws Exception;
    
    public void increaseFileCountForProducation(long count, boolean isIncrmental)throws Exception;
    
    public void enableBetaFeature(int featureId, int featureMode) throws Exception;
    
    public ExecutionLimit getExecutionLimit() throws DataAccessException;
    
    public DataObject getZCTransActionObj() throws DataAccessException;
    
    public void triggerMarketoTracking(List<String> trackingActivityTags, Map<String, String> maps);
    
    public JSONObject getUserLicenceObj(String zuid, boolean exceptPrimaryAdmin)throws Exception;
    
    public JSONObject getUsageLimit() throws Exception;
    
    public boolean downgradeFreeEditions(Long zuid, int planNo) throws Exception;
    
    public void createPaymentSchedule(ZCTransObject zcTransObjExtra, Long perValue) throws Exception;
    
    public String getPlanVersion();

    /**
     * Returns the MaxLimitObject whose paired maps and comparisons are defined in this package.
     */
    public MaxLimitObject getMaxLimits() throws Exception;
    
    public Map<String, String> getPlanDisplayVersion();

    /**
     * getMaxLimit is overloaded: this form takes an explicit plan number, and the next has no plan
     * argument.
     */
    public long getMaxLimit(Limit limit, int planno) throws Exception;

    public long getMaxLimit(Limit limit) throws Exception;
    
    public int getCurrentPlanNo() throws Exception;
    
    public boolean isFeatureEnabled(Feature feature) throws Exception;
    
    public boolean isFreePlan(int planNo) throws Exception;

    public boolean isWorkAppEdition();
    
    public void updateSpecificLimitForBetweenDays(Long id, int limitId, Integer currentPlanNo, List<String> datesList, int interval) throws Exception;
    
    public Map<String, Long> getPlanMetaMaxLimitMap() throws Exception;
    
    public JSONObject resetRecordCount(boolean isAction, boolean forVersionChange) throws Exception;
    
    public JSONObject getApplicationCount() throws Exception;
    
    public JSONObject dropRecordCount() throws Exception;
    
    public int getPubliAccessKey();
    
    public Map<Integer, Long> getStoreAddonMap() throws Exception;

    public ZCTransactionDetails getZCTransacionDetails() throws Exception;
    
    public int getActiveMyUserCount() throws SQLException, QueryConstructionException;
    
    public boolean isSubscriptionPermitted(Long ownerZuid) throws DataAccessException, MissingMetaObjectException, Exception;
    
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException;
    
    public List<Long> getSubscriptionUserZuids() throws Exception;
    
    /**
     * Returns inner maps keyed by String, whereas addOrUpdatePricingLimits takes inner maps keyed
     * by Integer, the shape that includeExtralimits edits under key 1.
     */
    public Map<Integer,Map<String,Long>> getLimitDetails(Integer planId) throws Exception;

    public void addOrUpdatePricingLimits(Map<Integer,Map<Integer,Long>> limits) throws Exception;
    
    public String getCreatorVersion(Long ownerZUid) throws Exception;
}
