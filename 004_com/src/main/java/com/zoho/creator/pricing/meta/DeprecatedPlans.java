/*
 * Older plans, each with a plan number, a display name, a store plan id, a version label and a
 * PlanType. Static helpers take a plan number, find the matching constant by linear scan and
 * return one of its properties, falling back to null, an empty string or false when the number is
 * absent. getIgnoreList gathers the numbers of the TRIAL entries. Unlike CreatorPlan, this enum
 * does not implement Plan.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.meta.PlanType;

import java.util.ArrayList;
import java.util.List;

public enum DeprecatedPlans {

	/**
	 * Argument order is plan number, name, store plan id, version, type; the store id comes third
	 * even though its field is declared last.
	 */
	CUSTOMIZED_PACK (7, "Customized Pack",1801, "v1", PlanType.PAID),
	DEVELOPER_EDITION (8,  "Developer Edition",1801, "v1", PlanType.FREE_EDITION),
	BUSINESS_3_USER_TRIALPACK(10, "Basic Edition - Trial",9601, "v1", PlanType.TRIAL),
	BUSINESS_5_USER_TRIALPACK(11, "Standard Edition - Trial",9602, "v1", PlanType.TRIAL),
	BUSINESS_10_USER_TRIALPACK(12, "Professional Edition - Trial",9603, "v1", PlanType.TRIAL),
	BUSINESS_25_USER_TRIALPACK(13, "Professional Plus Edition - Trial",9604, "v1", PlanType.TRIAL),
	BUSINESS_50_USER_TRIALPACK(14, "Enterprise Edition - Trial",9605, "v1", PlanType.TRIAL),
	BUSINESS_STANDARD_EXPRESS_USER_TRIALPACK(15, "Standard Express - Trial",11503, "v1", PlanType.TRIAL),
	BUSINESS_PROFESSIONAL_EXPRESS_USER_TRIALPACK(16, "Professional Express - Trial",11504, "v1", PlanType.TRIAL),
	BUSINESS_ENTERPRISE_EXPRESS_USER_TRIALPACK(19, "Enterprise Express - Trial",11505, "v1", PlanType.TRIAL),
	STANDARD_TRIAL_V2(25, "Standard Trial",11507, "v2", PlanType.TRIAL),
	PROFESSIONAL_TRIAL_V2(26, "Professional Trial",11508, "v2", PlanType.TRIAL),
	ENTERPRISE_TRIAL_V2(27,"Enterprise Trial",11509, "v2", PlanType.TRIAL),
	PROFESSIONAL_EXPRESS_TRIAL_V2(30, "Professional Express - Trial",11515, "v2", PlanType.TRIAL),
	ENTERPRISE_EXPRESS_TRIAL_V2(31, "Enterprise Express - Trial",11516, "v2", PlanType.TRIAL),
	WORKSHOP_EDITION(35, "Workshop Edition",1003, "v3", PlanType.FREE_EDITION),
	STARTUP_EDITION(37, "Startup Edition",1005, "v3", PlanType.FREE_EDITION),
	EXPRESS_TRIAL_V3(45,"Express Trial",11525, "v3", PlanType.TRIAL),
	EXPRESS_PLUS_TRIAL_V3(46,"Express Plus Trial",11526, "v3", PlanType.TRIAL),

	ZOHO_ONE_STANDARD(47,"Zoho One Standard",11528, "v5", PlanType.PAID),
	ZOHO_ONE_STANDARD_TRIAL(48,"Zoho One Standard Trial",11529, "v5", PlanType.TRIAL),

	EXPRESS_PRO_TRIAL_V4(52,"Express Pro Trial",11533, "v3", PlanType.TRIAL);

	/**
	 * Plan number read by getCreatorPlanId and by every static lookup; the values are unique
	 * across the constants.
	 */
	private int planNo;
	private String name;
	private String version;
	private PlanType planType;
	private int storePlanID;

	private DeprecatedPlans(int planNo, String name, int storePlanID, String version, PlanType type) {
		this.planNo = planNo;
		this.name = name;
		this.version = version;
		this.planType = type;
		this.storePlanID = storePlanID;
	}
	
	public String getPlanName(){
		return this.name;
	}

	public int getCreatorPlanId() {
		return planNo;
	}

	public PlanType getPlanType() {
		return this.planType;
	}
	
	/**
	 * FREE_EDITION entries such as DEVELOPER_EDITION (8) are neither paid nor trial, so both this
	 * and isTrialPlan return false for them.
	 */
	public boolean isPaidPlan(){
		return planType == PlanType.PAID;
	}
	
	public boolean isTrialPlan(){
		return planType == PlanType.TRIAL;
	}

	public String getVersion() {
		return this.version;
	}
	
	public int getStorePlanID() {
		return this.storePlanID;
	}
	

	public static DeprecatedPlans getPlanDetails(int planNo){
		for(DeprecatedPlans plan:values()){
			if(plan.getCreatorPlanId() == planNo){
				return plan;
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty string rather than null on a miss, unlike getPlanDetails; getPlanVersion
	 * behaves the same way.
	 */
	public static String getPlanName(int planNo) {
		for (DeprecatedPlans plan : values()) {
			if (plan.getCreatorPlanId() == planNo) {
				return plan.getPlanName();
			}
		}
		return "";
	}
	
	public static String getPlanVersion(int planNo) {
		for (DeprecatedPlans plan : values()) {
			if (plan.getCreatorPlanId() == planNo) {
				return plan.getVersion();
			}
		}
		return "";
	}
	
	/**
	 * An unknown number gives false, the same answer as a known non-trial plan, so callers cannot
	 * tell the two apart from this result.
	 */
	public static boolean isTrialPlan(int planNo){
		for (DeprecatedPlans plan : values()) {
			if (plan.getCreatorPlanId() == planNo) {
				return plan.isTrialPlan();
			}
		}
		return false;
	}
	
	public static boolean isPaidPlan(int planNo) {
		for (DeprecatedPlans plan : values()) {
			if (plan.getCreatorPlanId() == planNo) {
				return plan.isPaidPlan();
			}
		}
		return false;
	}

	/**
	 * Builds a new mutable list on each call, in declaration order; with the current constants it
	 * holds 17 numbers, starting 10, 11, 12 and ending 48, 52.
	 */
	public static List<Integer> getIgnoreList() {
		List<Integer> trialsList = new ArrayList<>();
		for (DeprecatedPlans plan : values()) {
			if (plan.getPlanType() == PlanType.TRIAL) {
				trialsList.add(plan.getCreatorPlanId());
			}
		}
		return trialsList;
	}
	
}
