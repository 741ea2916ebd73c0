package com.zoho.zcpi.pricing.dto;

import java.sql.Timestamp;
import java.util.Map;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.constants.PricingConstants.PlanPeriod;
import com.zoho.zcpi.pricing.constants.PricingConstants.SubscriptionMode;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.TransType;
import com.zoho.zcpi.pricing.processor.PlanEntityGenerator;
import com.zoho.zcpi.service.wrapper.ServiceHandler;

// Stand-in for the maker's billing library: one plan transaction of an account (who, which plan,
// period, dates, mode) and the limits and features it gives.
public class ZCTransObject {

	private final Long zid;
	private final int planNo;
	private ServicePlanEntity servicePlanEntity;
	private String profileId;
	private String planPeriod;
	private Timestamp nextTransactionDate;
	private Timestamp lastpaymentDate;
	private Timestamp transactionTime;
	private SubscriptionMode mode;
	private SubscriptionMode preZCTransMode;
	private TransType transType;
	private Integer prevPlanNo;
	private String userName;
	private Double amount;
	private String description;
	private String eventName;
	private boolean scheduleEnable;
	private AddOnObject addonObject = new AddOnObject();
	private Map<Integer, Map<Integer, Long>> limitMap;
	private PlanEntityGenerator planEntityGenerator;

	public ZCTransObject(Long zid, int planNo) {
		this.zid = zid;
		this.planNo = planNo;
	}

	public ZCTransObject(Long zid, ServicePlanEntity servicePlanEntity) {
		this.zid = zid;
		this.planNo = servicePlanEntity.getPlanNo();
		this.servicePlanEntity = servicePlanEntity;
	}

	public Long getZid() {
		return zid;
	}

	public int getPlanNo() {
		return planNo;
	}

	public ServicePlanEntity getServicePlanEntity() {
		if (servicePlanEntity == null) {
			servicePlanEntity = ServiceHandler.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
		}
		return servicePlanEntity;
	}

	public void setPlanInfo(String profileId, PlanPeriod planPeriod, Timestamp nextTransactionDate) {
		this.profileId = profileId;
		this.planPeriod = planPeriod != null ? planPeriod.getDisplayValue() : null;
		this.nextTransactionDate = nextTransactionDate;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getPlanPeriod() {
		return planPeriod;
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
		return transactionTime;
	}

	public void setTransactionTime(Timestamp transactionTime) {
		this.transactionTime = transactionTime;
	}

	public SubscriptionMode getMode() {
		return mode;
	}

	public void setMode(SubscriptionMode mode) {
		this.mode = mode;
	}

	public SubscriptionMode getPreZCTransMode() {
		return preZCTransMode != null ? preZCTransMode : SubscriptionMode.EMPTY_MODE;
	}

	public void setPreZCTranStatus(String status) {
		this.preZCTransMode = SubscriptionMode.getMode(status);
	}

	public void setPrevTransInfo(Integer prevPlanNo, SubscriptionMode preZCTransMode) {
		this.prevPlanNo = prevPlanNo;
		this.preZCTransMode = preZCTransMode;
	}

	public boolean getFirstTimeUpgrade() {
		return mode == SubscriptionMode.FIRST_TIME_UPGRADE;
	}

	public TransType getTransType() {
		return transType;
	}

	public void setTransType(TransType transType) {
		this.transType = transType;
	}

	public Integer getPrevPlanNo() {
		return prevPlanNo;
	}

	public void setPrevPlanNo(Integer prevPlanNo) {
		this.prevPlanNo = prevPlanNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/** Whether a downgrade is to be scheduled at the next transaction date. */
	public boolean isScheduleEnable() {
		return scheduleEnable;
	}

	public void setScheduleEnable(boolean scheduleEnable) {
		this.scheduleEnable = scheduleEnable;
	}

	public AddOnObject getAddonObject() {
		return addonObject;
	}

	public void setAddonObject(AddOnObject addonObject) {
		this.addonObject = addonObject != null ? addonObject : new AddOnObject();
		this.planEntityGenerator = null;
	}

	public Map<Integer, Long> getAddOnMap(PricingConstants.AddOnType type) {
		return addonObject.getAddonMap(type);
	}

	public PlanEntityGenerator getPlanEntityGenerator() {
		if (planEntityGenerator == null) {
			planEntityGenerator = new PlanEntityGenerator(getServicePlanEntity(), PlanPeriod.getPlanPeriod(planPeriod), addonObject);
		}
		return planEntityGenerator;
	}

	public void setLimitMap(Map<Integer, Map<Integer, Long>> limitMap) {
		this.limitMap = limitMap;
	}

	/** Bucket to (limit id to maximum): as set, else worked out from the plan and add-ons. */
	public Map<Integer, Map<Integer, Long>> getLimits() {
		return limitMap != null ? limitMap : getPlanEntityGenerator().getFullMaxLimit();
	}

	/** Feature id to usage mode. */
	public Map<Integer, Integer> getFeatures() {
		return getPlanEntityGenerator().getFeatures();
	}
}
