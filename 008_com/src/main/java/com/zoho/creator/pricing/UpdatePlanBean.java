/*
 * Declares the operations on an account's subscription plan. These cover processing transactions,
 * upgrades and downgrades, add-ons and non-store add-ons, feature and limit lookups, usage
 * properties, record and file-attachment counts, and backup and restore of transaction data. Only
 * signatures are declared, so the checked exceptions each one may throw form part of the contract
 * callers must handle.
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

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface UpdatePlanBean {

    public boolean updateProcess(ZCTransObject transObj) throws Exception;

    /**
     * Both overloads take add-on ids mapped to counts. The second also says which add-on type the
     * counts belong to.
     */
    public void addOrUpdateAddon(Map<Integer, Long> addonIdVsCount) throws Exception;

    public void addOrUpdateAddon(Map<Integer, Long> addonIdVsCount, PricingConstants.AddOnType addOnType) throws Exception;

    public boolean isAdmin(long userMetaId) throws DataAccessException;

    public void doSignUpStuff(int planName, String profileId, String planCode, boolean ispackageIdUpdated);

    public Hashtable<String, Long> getRecordCount();

    public Date getRegisteredDate() throws DataAccessException;

    Row addTransactionDetails(ZCTransObject transObj, Long zuid) throws DataAccessException;

    public boolean hasProfileId(String profileId);

    /**
     * Takes the transaction id and the subscription mode, and returns a boolean outcome.
     */
    boolean processDowngrade(String transactionId, PricingConstants.SubscriptionMode priceVersion) throws Exception;

    public void updateFeature(Map<Integer, Integer> addOnIdVsCount) throws Exception;

    /**
     * The four usage-property methods share a string key: one reads the max limit, two update the
     * max or current value, and one creates an entry with both values.
     */
    public Long getZCUsageProMaxlimit(String testFeatureName) throws Exception;

    public void updateZCUsageProMaxlimit(String testFeatureName, Long maxLimit) throws DataAccessException, Exception;

    public void updateZCUsageProCurrentValue(String testFeatureName, Long currentLimit) throws DataAccessException;

    /**
     * Parameters are final, so an implementation may capture them in inner classes or lambdas.
     */
    public void createZCUsageProperties(final String testFeatureName, final Long currentLimit, final Long maxLimit) throws DataAccessException;

    public void deleteZCUsageProperties(String createFb) throws DataAccessException;

    /**
     * Its boolean says whether the change comes from creating a record, and queryType names the
     * kind of query.
     */
    public void checkAndUpdFileAttCnt(final String queryType, final long application_id, final boolean isRecordCreate) throws Exception;

    public void increaseFileCountForProducation(long application_id, boolean isdrop) throws Exception;

    public void enableBetaFeature(int zuidForBetaDetect, int featureEnabledCount) throws Exception;

    public ExecutionLimit getExecutionLimit() throws DataAccessException;

    public DataObject getZCTransActionObj() throws DataAccessException;

    void triggerPlanChangePostProcess(List<String> triggerConvertProInclude, Map<String, String> allAppDetails);

    public JSONObject getUserLicenceObj(String planVersion, boolean isAdmin) throws Exception;

    public JSONObject getUsageLimit() throws Exception;

    public boolean downgradeFreeEditions(Long userMetaId, int planName) throws Exception;

    public void createPaymentSchedule(ZCTransObject transObj, Long userMetaId) throws Exception;

    public String getPlanVersion();

    /**
     * Returns a MaxLimitObject for the given service. Callers can then run validateLimit and the
     * include methods on it.
     */
    public MaxLimitObject getMaxLimits(PricingConstants.Service service) throws Exception;

    public Map<String, String> getPlanDisplayVersion();

    /**
     * One overload takes an explicit bucket type. The other takes only the limit.
     */
    public long getMaxLimit(Limit limit, int bucketTyppe) throws Exception;

    public long getMaxLimit(Limit limit) throws Exception;

    public int getCurrentPlanNo() throws Exception;

    public boolean isFeatureEnabled(Feature feature) throws Exception;

    public boolean isFeaturePropertyEnabled(int propertyId);

    public boolean isFreePlan(int planName) throws Exception;

    public boolean isWorkAppEdition();

    public void updateSpecificLimitForBetweenDays(Long userId, Limit limit, Integer addOnCount, List<String> subTypes, int status) throws Exception;

    public Map<String, Long> getPlanMetaMaxLimitMap() throws Exception;

    public JSONObject resetRecordCount(boolean isReset, boolean lineitem) throws Exception;

    public JSONObject getApplicationCount() throws Exception;

    public JSONObject dropRecordCount() throws Exception;

    public int getPubliAccessKey();

    public ZCTransactionDetails getZCTransacionDetails() throws Exception;

    public int getActiveMyUserCount() throws SQLException, QueryConstructionException;

    public boolean isSubscriptionPermitted(Long ownerId) throws DataAccessException, MissingMetaObjectException, Exception;

    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException;

    public List<Long> getSubscriptionUserZuids() throws Exception;

    /**
     * Returns, for a bucket type, integer keys each mapped to a map of names to values.
     */
    public Map<Integer, Map<String, Long>> getLimitDetails(Integer bucketType) throws Exception;

    /**
     * Takes the same shape as MaxLimitObject.includeExtralimits: integer keys, each mapping limit
     * ids to values.
     */
    public void addOrUpdatePricingLimits(Map<Integer, Map<Integer, Long>> limitMap) throws Exception;

    public String getCreatorVersion(Long userKey) throws Exception;

    /**
     * Returns add-on ids mapped to counts for one add-on type. getAddonValue reads a single entry
     * by AddOn key.
     */
    public Map<Integer, Long> getAddonMap(PricingConstants.AddOnType addOnType) throws Exception;

    public void fillNonStoreAddOns(AddOnObject addOnObject) throws Exception;

    public Long getAddonValue(AddOn addonKey, PricingConstants.AddOnType addOnType) throws Exception;

    public boolean isEligibleForCNDiscount();

    public JSONObject getSetupUsageLimits() throws Exception;

    /**
     * Returns a Long for one limit item, given the service and a plan number.
     */
    public Long includeOtherAddonsInMaxLimit(PricingConstants.Service service, int planName, Limit limitItem) throws Exception;

    /**
     * Takes a plan period and an add-on id-to-count map.
     */
    public boolean isModeValueChanged(PricingConstants.PlanPeriod plan, Map<Integer, Long> addonMap) throws Exception;

 public boolean isFreePlanAndSubscriptionExpired() throws Exception;

 public boolean isHybridDeploymentWorkspace() throws Exception;

 public boolean isFreePlanAndHasDormantPaidSubscription(long zuid) throws Exception;
 
 public Map<Integer, Long> getAddOnKeyVsStoreAddOnIdMap() throws Exception;
 
 public JSONArray getFailedTransactions();	
 
 /**
  * The caller passes in the writer for the CSV backup, and restoreTransactionsCSV reads from the
  * stream it is given.
  */
 public void backupTransactionsCSV(OutputStreamWriter outputStreamWriter) throws Exception;	
 
 public void restoreTransactionsCSV(InputStream inputStream) throws Exception;	
 
 public void deleteDCMTransactions() throws Exception;
}
