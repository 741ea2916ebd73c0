/*
 * Lists the booking plans, each keyed by a numeric plan id, with mutable metadata (version, name,
 * type, limits, linked plan numbers) filled in later through setters. Enum constants are single
 * shared instances, so any setter call changes what every user of that constant sees. getPlan
 * finds a constant by id. The isTrial, isPaid and isFree checks compare planType with PlanType
 * string values, so setPlanBasicInfo must run first or they throw NullPointerException.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.creator.pricing.LimitDetails;

import java.util.HashMap;
import java.util.Map;

public enum BookingsPlan {
	
	FREE(100100),
	BASIC(100101),
	PREMIUM(100102),
	ZOHO_ONE(100103),
	BASIC_V1(100104),
	PREMIUM_V1(100105),
	BASIC_V2(100106),
	PREMIUM_V2(100107),
	/**
	 * Trial ids mirror the paid ids with the middle digit 3 in place of 1, e.g. BASIC 100101 and
	 * BASIC_TRIAL 100301.
	 */
	BASIC_TRIAL(100301),
	PREMIUM_TRIAL(100302),
	ZOHO_ONE_TRIAL(100303),
	BASIC_V1_TRIAL(100304),
	PREMIUM_V1_TRIAL(100305),
	BASIC_V2_TRIAL(100306),
	PREMIUM_V2_TRIAL(100307);



	int planid;
	String planName;
	String planType;
	String version;
    
	BookingsPlan(int planid) {
		this.planid = planid;
	}
	
	public int getPlanId() {
		return planid;
	}
	
	public String getPlanName() {
		return planName;
	}
	
	public String getPlanType() {
		return planType;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setPlanBasicInfo(String version, String planName, String planType) {
		this.version = version;
		this.planName = planName;
		this.planType = planType;
	}
	
	/**
	 * Linear scan over values(); an id that matches no constant returns null.
	 */
	public static BookingsPlan getPlan(int planid) {
		for(BookingsPlan bookingPlan : BookingsPlan.values()) {
			if(bookingPlan.getPlanId() == planid) {
				return bookingPlan;
			}
		}
		return null;
	}
	
	

	//limit support
	Map<String,LimitDetails> limits = new HashMap<String,LimitDetails>();
	int basedonPlanId;
	int creatorBasedPlan;
	
	public void addLimit(LimitDetails limitDetails)
	{
		// Limits are keyed by limit name, so adding a second LimitDetails with the same name
		// replaces the first.
		String limitName = limitDetails.getLimit().getLimitName();
		limits.put(limitName, limitDetails);
	}
	
	public Map<String, LimitDetails> getLimits()
	{
		return limits;
	}
	
	public void setLimits(Map<String,LimitDetails> limits)
	{
		// Replaces the whole map, so later addLimit calls write into the map passed here.
		this.limits = limits;
	}
	
	public void setBasedOnPlanNo(int basedonPlanId)
	{
		this.basedonPlanId = basedonPlanId;		
	}
	
	public int getBasedOnPlanNo()
	{
		return basedonPlanId;
	}
	
	public void setCreatorBasedPlan(int creatorBasedPlan)
	{
		this.creatorBasedPlan = creatorBasedPlan;
	}
	
	public int getCreatorBasedPlan()
	{
		return creatorBasedPlan;
	}
	
	public boolean isTrialPlan() {
		return planType.equals(PlanType.TRIAL.getValue());
	}
	
	public boolean isPaidPlan() {
		return planType.equals(PlanType.PAID.getValue());
	}
	
	public boolean isFreePlan() {
		return planType.equals(PlanType.FREE.getValue());
	}
	
}
