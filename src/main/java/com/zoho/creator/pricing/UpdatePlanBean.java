/*
 * Declares, without implementations, the operations a pricing component offers for one account's
 * plan. These cover recording and querying transactions passed as ZCTransObject, storing add-on
 * values keyed by integer ids, reading and updating numeric limits and usage counters, checking
 * features, trials and subscription state, and backing up or restoring transactions as CSV through
 * caller-supplied streams. Many methods take no account identifier, so the account they act on
 * must come from the implementing object's own state. Nearly every method declares a checked
 * exception that callers must handle or rethrow.
 */
package com.zoho.creator.pricing;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.commons.exception.sql.ZCLSQLException;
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
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public interface UpdatePlanBean {
	
	public boolean updateProcess(ZCTransObject pTransobj) throws Exception;
	
	/**
	 * The two overloads differ only by the AddOnType argument. The one-argument form leaves the
	 * choice of type to the implementation.
	 */
	public void addOrUpdateAddon(Map<Integer, Long> storeAddonsMap) throws Exception;
	public void addOrUpdateAddon(Map<Integer, Long> storeAddonsMap, PricingConstants.AddOnType addonType) throws Exception;
	/**
	 * Returns whether the given user is an admin.
	 * @param zuid
	 * @return boolean
	 * @throws DataAccessException
	 */
	public boolean isAdmin(long zuid)  throws DataAccessException;
	
	/**
	 * Returns nothing and declares no checked exception, so a failure in this step cannot reach
	 * the caller as a checked error.
	 */
	public void doSignUpStuff(int rowsAffected, String zcLogin,String fromAddress,boolean scan);
	
	public Hashtable<String,Long> getRecordCount();
	
	public Date getRegisteredDate() throws DataAccessException;
	
	public Row addTransactionDetails(ZCTransObject zCTransObjret,Long userId) throws DataAccessException;
	
	public boolean hasProfileId(String profileId);
	
	public boolean processDowngrade(String pPlan,PricingConstants.SubscriptionMode pMode) throws Exception;

	/**
	 * Takes feature ids mapped to Integer values. The overload below takes a single ZCFeature
	 * object instead.
	 */
	public void updateFeature(Map<Integer, Integer> map) throws Exception;

	/**
	 * Usage limits are keyed by name with Long values and scoped to the given profileId.
	 */
	public void addOrUpdateUsageLimit(Map<String,Long> usageLimitMap,String profileId) throws DataAccessException,Exception;

	public void updateFeature(com.zoho.creator.pricing.upgrade.ZCFeature zcFeature) throws Exception;

	/**
	 * This method and the four after it work on usage properties named by a string key: one reads
	 * the max limit, two overwrite the max limit or the current value, and the create and delete
	 * pair add or remove an entry with both values at once.
	 */
	public Long getZCUsageProMaxlimit(String value) throws Exception;

	public void updateZCUsageProMaxlimit(String value,Long count) throws DataAccessException, Exception;
	
	public void updateZCUsageProCurrentValue(String value, Long count) throws DataAccessException;

	public void createZCUsageProperties(String applicationInfoKey,Long currentValue, Long MaxLimit) throws DataAccessException;

	public void deleteZCUsageProperties(String applicationInfoKey) throws DataAccessException;
	
	public void checkAndUpdFileAttCnt(final String logicSteps,final long appId,final boolean isupdateUsage) throws Exception;

	public void increaseFileCountForProducation(final long sizeOfForm,boolean isfileAtt) throws Exception;

	public void enableBetaFeature(int featureId, int customerId) throws Exception;

	public com.adventnet.workengine.executionlimit.ExecutionLimit getExecutionLimit() throws DataAccessException;
	
	public DataObject getZCTransActionObj() throws DataAccessException;
	
	/**
	 * Returns void and declares no checked exception, so callers cannot learn through the
	 * signature whether the post-processing succeeded.
	 */
	public void triggerPlanChangePostProcess(final List<String> planName,final Map<String,String> queryParams);
	
	public org.json.JSONObject getUserLicenceObj(String userType,boolean isSuperAdmin) throws Exception;
	
	public org.json.JSONObject getUsageLimit() throws Exception;
	
	public boolean downgradeFreeEditions(Long userId,int changeMode)throws Exception;

	public void createPaymentSchedule(ZCTransObject pr,Long zuid) throws Exception;
	
	public String getPlanVersion();
	
	public MaxLimitObject getMaxLimits(PricingConstants.Service serv) throws Exception;
	
	public Map<String, String> getPlanDisplayVersion();
	
        /**
         * Takes an explicit plan number. The overload below omits it and leaves the implementation
         * to pick the plan.
         */
        public long getMaxLimit(Limit limit, int plan) throws Exception;

        public long getMaxLimit(Limit limit) throws Exception;

        public int getCurrentPlanNo() throws Exception;

        public boolean isFeatureEnabled(Feature feature) throws Exception;
        
        public boolean isFeaturePropertyEnabled(int featureId);

        public boolean isFreePlan(int planNo) throws Exception;

        public boolean isWorkAppEdition();

        public void updateSpecificLimitForBetweenDays(Long custId, Limit lim, Integer value, List<String> propertyList, int daysToAdjust) throws Exception;
		public Map<String,Long> getPlanMetaMaxLimitMap() throws Exception;

    	public org.json.JSONObject getApplicationCount() throws Exception;

    	public org.json.JSONObject dropRecordCount() throws Exception;

    	public int getPubliAccessKey();
    	
    	public ZCTransactionDetails getZCTransacionDetails() throws Exception;
    	
    	public int getActiveMyUserCount() throws SQLException, QueryConstructionException;
    	
		public boolean isSubscriptionPermitted(Long admZuid) throws DataAccessException,MissingMetaObjectException,Exception;
		
		public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException;

		public List<Long> getSubscriptionUserZuids() throws Exception ;
		
		/**
		 * Returns string-keyed limits grouped by an integer key. addOrUpdatePricingLimits, by
		 * contrast, takes integer-keyed limits, so the two maps are not interchangeable.
		 */
		public Map<Integer,Map<String,Long>> getLimitDetails(Integer planNo) throws Exception;

		public void addOrUpdatePricingLimits(Map<Integer, Map<Integer, Long>> maxLimitMap) throws Exception;

		public String getCreatorVersion(Long zc_app_owner)throws Exception ;

		public Map<Integer, Long> getAddonMap(PricingConstants.AddOnType addonTypes)throws Exception;

		public void fillNonStoreAddOns(AddOnObject storeAddOnObj) throws Exception;

		public Long getAddonValue(AddOn selAddon,PricingConstants.AddOnType addonType) throws Exception;

		public boolean isEligibleForCNDiscount();
	
		public JSONObject getSetupUsageLimits() throws Exception;
		public Long includeOtherAddonsInMaxLimit(PricingConstants.Service serv,int currentPlanNo,Limit lim)throws Exception;

		public boolean isModeValueChanged(PricingConstants.PlanPeriod planPeriod,Map<Integer,Long> storeAddonsMap)throws Exception;
		
		public boolean isFreePlanAndSubscriptionExpired() throws Exception;
		
		/**To determine whether the workspace is in hybrid deployment mode or not. If it is in 
		hybrid deployment mode it will return true, else it will return false.**/
		public boolean isHybridDeploymentWorkspace() throws Exception;
		
		public boolean isFreePlanAndHasDormantPaidSubscription(long customerId) throws Exception;
		
		public Map<Integer,Long> getAddOnKeyVsStoreAddOnIdMap() throws Exception;

		public JSONArray getFailedTransactions();

		/**
		 * Writes through a writer the caller supplies instead of returning the CSV.
		 * restoreTransactionsCSV reads the same data back from an InputStream.
		 */
		public void backupTransactionsCSV(OutputStreamWriter outputStreamWriter) throws Exception;

		public void restoreTransactionsCSV(InputStream in) throws Exception;

		public void deleteDCMTransactions() throws Exception;

		public boolean isLimitReached(Limit transactionsLimit) throws Exception;
		/**
		 * Uses a boxed Integer for planNo, so null is a possible argument; what it means is left
		 * to the implementation.
		 */
		public boolean isLimitReached(Limit transactionsLimit,Integer planNo) throws Exception;

		public String extendTrial() throws Exception;
	
	public String enableTrial() throws Exception;

	public boolean isComplimentaryAccessEligible() throws Exception;

	public void markAsComplimentaryAccess(String emailId) throws Exception;

	/**
	 * Has no public modifier but is still public, as every interface method is.
	 */
	boolean isEligibleToExtendTrial() throws Exception;

	/**
	 * Returns a SubscriptionMode derived from the given transaction object rather than from stored
	 * state.
	 */
	public PricingConstants.SubscriptionMode getTrialMode(ZCTransObject zcTransObject) throws Exception;
	
    /**
     * Returns the subscription expiry date.
     * 
     * @return An Optional containing the expiry date as
     *         LocalDateTime, if present; otherwise, an empty Optional.
     * @throws ZCLSQLException if an SQL exception occurs during database
     *                         operations.
     */
    public Optional<LocalDateTime> getSubscriptionExpiryDate() throws ZCLSQLException;

}
