/*
 * Carries the details of one subscription transaction for a plan: ids, plan number and
 * configuration, payment dates, amount, period, mode and transaction type. Construction fills
 * defaults from the plan's configuration, and callers then adjust fields through setters. Several
 * getters derive or lazily fill their values: getMode and getTransType compute results from the
 * stored mode, the first-time-upgrade flag and the previous mode, while the users count and the
 * feature and limit maps fall back to a PlanEntityGenerator built once from the service plan
 * entity, plan period and add-on map.
 */
package com.zoho.creator.pricing;

import com.zoho.creator.pricing.meta.TransType;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.processor.PlanEntityGenerator;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingConstants.AddOn;
import com.zoho.creator.pricing.util.PricingConstants.SubscriptionMode;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.util.PricingUtil.PlanDuration;

import java.sql.Timestamp;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCTransObject {

     protected static  Logger logger = Logger.getLogger(ZCTransObject.class.getName());
	
	private Long zid;
	private Long zuid;
	private int planNo;
	private Integer prevPlanNo;
	private String profileId = "";
	private Long usersCount;
	private double amount = 0.0d;
	private String planPeriod;
	private boolean enableSchedule = false;
	private Timestamp nextTransactionDate;
	private Timestamp lastpaymentDate;
	private Timestamp transactionTime;
	private String description = "";
	private PlanConfig planConfig = null;
	private boolean isFirstTimeUpgrade = false; 
	private SubscriptionMode preZCTransMode;
	private TransType transType;
	private SubscriptionMode subscriptionMode;
	private PlanDuration planDuration;
	
	
	/**
	 * Takes the plan number from the given entity and keeps that entity instead of looking one up.
	 */
	public ZCTransObject(Long zid, ServicePlanEntity spe) {
		this(zid, spe.getPlanNo(), false);
		this.spe = spe;
	}
	
	public ZCTransObject(Long zid, int planNo){
		this(zid, planNo, false);
		// Looks up the entity for the CREATOR service and this plan number; the entity-taking
		// constructor skips this lookup.
		spe = ServicePlanEntity.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
	}

	
	private ZCTransObject(Long zid, int planNo, boolean flag){
		this.zid = zid;
		this.planNo = planNo;
		planConfig= PlanConfig.getPlanDetails(planNo);
		com.zoho.zcpi.pricing.meta.PlanConfig pricingPlanConfig = Config.getPlanDetails(planNo);
		
		// Both dates start at construction time; the next date moves to the plan's expiry, and
		// scheduling is switched on, only when the pricing config has an expiry time.
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		lastpaymentDate = currentTime;
		nextTransactionDate = currentTime;
		// Plans with an expiry time get a scheduled transaction at that expiry
		if(pricingPlanConfig!= null && pricingPlanConfig.getExpiryTime()!=null){
			nextTransactionDate = PricingUtil.getExpiryDate(pricingPlanConfig);
			enableSchedule = true;
		}
		

		// Monthly is the default until setPlanInfo supplies a duration.
		planDuration = PlanDuration.MONTHLY_PAYMENT;
		planPeriod = planDuration.getDisplayValue();
		
	}
	
	public void setPlanInfo(String profileId, PlanDuration planDuration, Timestamp nextTransactionDate){
		this.profileId = profileId;
		this.planDuration = planDuration;
		this.nextTransactionDate = nextTransactionDate;
		// The period string is derived from the duration so the two agree; setPlanPeriod alone
		// changes only the string.
		this.planPeriod = planDuration.getDisplayValue();
	}
	
	public PlanDuration getPlanDuration(){
		return this.planDuration;
	}
	
	public void setMode(SubscriptionMode subscriptionMode){
		if(subscriptionMode == SubscriptionMode.FIRST_TIME_UPGRADE){
			isFirstTimeUpgrade = true;
		}	
		this.subscriptionMode = subscriptionMode;
	}
	
	public SubscriptionMode getMode(){
		// A first-time upgrade reports UPGRADE unless the previous mode was a trial enable, cancel
		// or extend, or empty; for example, with the flag set and no previous status, the previous
		// mode reads as EMPTY_MODE, so the stored mode is returned instead.
		if(isFirstTimeUpgrade && !(getPreZCTransMode()==SubscriptionMode.TRIAL_ENABLE || getPreZCTransMode()==SubscriptionMode.TRIAL_CANCEL || getPreZCTransMode()==SubscriptionMode.TRIAL_EXTEND || getPreZCTransMode()== SubscriptionMode.EMPTY_MODE)){
			return SubscriptionMode.UPGRADE;
		}
		if(this.subscriptionMode == null){
			logger.log(Level.SEVERE,"ZCTransObject : SubscriptionMode.EMPTY_MODE : getMode()");
			return SubscriptionMode.EMPTY_MODE;
		}	
		return this.subscriptionMode;
	}
	
	public void setPrevPlanNo(Integer prevPlanNo) {
		this.prevPlanNo = prevPlanNo;
	}
	
	public Integer getPrevPlanNo() {
		return prevPlanNo;
	}


	public Long getZuid() {
		return zuid;
	}



	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}
	
	public Long getZid() {
		return zid;
	}




	public int getPlanNo() {
		return planNo;
	}


	
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	

	
	public String getProfileId() {
		return profileId != null ? profileId : "";
	}
	
	
	
	public Long getUsersCount(){
	// Zero is handled like unset: either case asks the plan entity generator and caches its count.
	if(usersCount==null || usersCount == 0){
	 usersCount=getPlanEntityGenerator().getUserCount(); 		
			
		}
		return usersCount;
	}



	public boolean getFirstTimeUpgrade() {
		return isFirstTimeUpgrade;
	}

	public SubscriptionMode getPreZCTransMode() {
		if(this.preZCTransMode == null){
			logger.log(Level.SEVERE,"ZCTransObject : SubscriptionMode.EMPTY_MODE : setPreZCTranStatus");
			return SubscriptionMode.EMPTY_MODE;
		}
		return preZCTransMode;
	}


	public void setUsersCount(Long users) {
		usersCount = users;
	}
	
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPlanPeriod() {
		// A null or empty period reads as the monthly display value, matching the constructor's
		// default.
		return (planPeriod==null || "".equals(planPeriod))? PlanDuration.MONTHLY_PAYMENT.getDisplayValue(): planPeriod;
	}

	public void setPlanPeriod(String planPeriod) {
		this.planPeriod = planPeriod;
	}

	public Timestamp getNextTransactionDate() {
		return nextTransactionDate;
	}

	public void setNextTransactionDate(Timestamp nextTransactionDate) {
		this.nextTransactionDate = nextTransactionDate;
	}

	public Timestamp getLastpaymentDate() {
		return lastpaymentDate;
	}

	public void setLastpaymentDate(Timestamp lastpaymentDate) {
		this.lastpaymentDate = lastpaymentDate;
	}

	public Timestamp getTransactionTime() {
		// When unset, each call returns a new current timestamp without storing it, so two calls
		// can give different times.
		return transactionTime != null ? transactionTime : new  Timestamp(System.currentTimeMillis());
	}

	public void setTransactionTime( Timestamp transactionTime) {
		this.transactionTime = transactionTime;
	}

	public String getUserName() {
		// A null zid gives the string "null".
		return String.valueOf(zid);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
	public void setFirstTimeUpgrade(boolean isFirstTimeUpgrade) {
		this.isFirstTimeUpgrade = isFirstTimeUpgrade;
	}

	public void setPreZCTranStatus(String preZCTranStatus) {
		this.preZCTransMode = SubscriptionMode.getMode(preZCTranStatus);
	}
	
	public void setSchedule(boolean enableSchedule){
		this.enableSchedule = enableSchedule;
	}
	
	public boolean isScheduleEnable(){
		return enableSchedule;
	}
	
	
	private MaxLimitObject maxLimitObj=null;
	private Map<String, Long> addonMap;
	private Map<Integer, FeatureDetails> featureMap;
	private Map<String, Long> limitMap;
	private PlanEntityGenerator planEntityGenerator;
	private ServicePlanEntity spe;
	
	public MaxLimitObject getMaxLimitObj() {
		return maxLimitObj;
	}

	public void setMaxLimitObj(MaxLimitObject maxLimitObj) {
		this.maxLimitObj = maxLimitObj;
	}
	public Map<String, Long> getAddonMap() {
		// A null or empty map is replaced by Config's full add-on map, and that replacement is
		// kept.
		if(addonMap==null || addonMap.isEmpty()){
			addonMap=Config.getFullAddOnMap();
		}
		return addonMap;
	}
	public void setAddonMap(Map<String, Long> addonMap) {
		// Unlimited plans carry no user add-on
		if(planConfig!=null && planConfig.isUnlimitedPlan()){
			if(addonMap!=null && addonMap.containsKey(AddOn.USERS.getCreatorName())){
				addonMap.put(AddOn.USERS.getCreatorName(), 0L);
			}
		}
		this.addonMap = addonMap;
	}
	public Map<Integer, FeatureDetails> getFeatureMap() throws Exception{
		// The generator's map is returned but not stored in the field, so each call asks the
		// generator again.
		return featureMap!=null && !featureMap.isEmpty() ? featureMap : getPlanEntityGenerator().getFeatureMap();
	}
	public void setFeatureMap(Map<Integer, FeatureDetails> featureMap) {
		this.featureMap = featureMap;
	}
	public Map<String, Long> getLimitMap() {
		return limitMap!=null && !limitMap.isEmpty() ? limitMap : getPlanEntityGenerator().getLimitMap();
	}
	public void setLimitMap(Map<String, Long> limitMap) {
			this.limitMap = limitMap;
	}
	
	public PlanEntityGenerator getPlanEntityGenerator(){
		if(planEntityGenerator==null){
			// Built once, from the raw planPeriod field and the add-on map at first use; later
			// changes to the period, entity or add-ons do not reach an existing generator, so set
			// them before the first call to any getter that uses it.
			planEntityGenerator = new PlanEntityGenerator(spe, PricingUtil.PlanDuration.getPlanDuration(planPeriod), getAddonMap());
		}
		return planEntityGenerator;
	}
	
	
	public void setTransType(TransType type){
		transType = type;
		
	}
	
	public TransType getTransType(){
		// Without an explicit type, one is derived from the mode: pause or recurring-failed-cancel
		// gives SYSTEM_DISABLE; resume, or a first-time upgrade after a recurring-failed-cancel,
		// gives SYSTEM_ENABLE; anything else gives DISABLE.
		if(transType == null){
			SubscriptionMode tempMode = getMode();
			if((tempMode == SubscriptionMode.PAUSE_SUBSCRIPTION) || (tempMode == SubscriptionMode.RECURRING_FAILED_CANCEL)){
				return TransType.SYSTEM_DISABLE;
			}else if((isFirstTimeUpgrade && (getPreZCTransMode() == SubscriptionMode.RECURRING_FAILED_CANCEL)) || (tempMode == SubscriptionMode.RESUME_SUBSCRIPTION)){
				return TransType.SYSTEM_ENABLE;
			}else{
				return TransType.DISABLE;
			}
			
		}else{
			return transType;
		}
	}
	
	public ServicePlanEntity getServicePlanEntity(){
		return spe;
	}
}
