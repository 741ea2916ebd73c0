/*
 * Holds retired plans, each with a plan number, display name, store plan id, version and PlanType.
 * The static helpers look a plan up by plan number with a linear scan over values(). When nothing
 * matches, they fall back to null, an empty string or false, depending on the return type.
 * getIgnoreList gathers the numbers of all TRIAL entries.
 */
package com.zoho.creator.pricing.meta;

import java.util.ArrayList;
import java.util.List;

public enum DeprecatedPlans {
    /**
     * Constructor arguments run in the order plan number, name, store plan id, version, type,
     * which is not the field order.
     */
    CUSTOMIZED_PACK(7,"Customized Pack",1801,"v1",PlanType.PAID),
    DEVELOPER_EDITION(8,"Developer Edition",1801,"v1",PlanType.FREE_EDITION),
    BUSINESS_3_USER_TRIALPACK(10, "Basic Edition - Trial",9601,"v1",PlanType.TRIAL),
    BUSINESS_5_USER_TRIALPACK(11, "Standard Edition - Trial",9602,"v1",PlanType.TRIAL),
    BUSINESS_10_USER_TRIALPACK(12, "Professional Edition - Trial",9603,"v1",PlanType.TRIAL),
    BUSINESS_25_USER_TRIALPACK(13, "Professional Plus Edition - Trial",9604,"v1",PlanType.TRIAL),
    BUSINESS_50_USER_TRIALPACK(14, "Enterprise Edition - Trial",9605,"v1",PlanType.TRIAL),
    BUSINESS_STANDARD_EXPRESS_USER_TRIALPACK(15, "Standard Express - Trial",11503,"v1",PlanType.TRIAL),
    BUSINESS_PROFESSIONAL_EXPRESS_USER_TRIALPACK(16, "Professional Express - Trial",11504,"v1",PlanType.TRIAL),
    BUSINESS_ENTERPRISE_EXPRESS_USER_TRIALPACK(19, "Enterprise Express - Trial",11505,"v1",PlanType.TRIAL),
    STANDARD_TRIAL_V2(25, "Standard Trial",11507,"v2",PlanType.TRIAL),
    PROFESSIONAL_TRIAL_V2(26,"Professional Trial",11508,"v2",PlanType.TRIAL),
    ENTERPRISE_TRIAL_V2(27, "Enterprise Trial",11509,"v2",PlanType.TRIAL),
    PROFESSIONAL_EXPRESS_TRIAL_V2(30, "Professional Express - Trial",11515,"v2",PlanType.TRIAL),
    ENTERPRISE_EXPRESS_TRIAL_V2(31, "Enterprise Express - Trial",11516,"v2",PlanType.TRIAL),
    WORKSHOP_EDITION(35,"Workshop Edition",1003,"v3",PlanType.FREE_EDITION),
    STARTUP_EDITION(37,"Startup Edition",1005,"v3",PlanType.FREE_EDITION),
    EXPRESS_TRIAL_V3(45,"Express Trial",11525,"v3",PlanType.TRIAL),
    EXPRESS_PLUS_TRIAL_V3(46, "Express Plus Trial",11526,"v3",PlanType.TRIAL),
    ZOHO_ONE_STANDARD(47,"Zoho One Standard",11528,"v5",PlanType.PAID),
    ZOHO_ONE_STANDARD_TRIAL(48,"Zoho One Standard Trial",11529,"v5",PlanType.TRIAL),
    EXPRESS_PRO_TRIAL_V4(52, "Express Pro Trial",11533,"v3",PlanType.TRIAL);
    
    private int planNo;
    private String name;
    private String version;
    private PlanType planType;
    private int storePlanID;
    
    /**
     * Stores the type's parameter in planType and the storePlanID argument in storePlanID, so both
     * are set regardless of declaration order.
     */
    DeprecatedPlans(int planNo, String name,int storePlanID,String version,PlanType type) {
        this.planNo = planNo;
        this.name = name;
        this.version=version;
        this.planType=type;
        this.storePlanID = storePlanID;
    }
    
    public String getPlanName(){
    	return this.name;
    }
    
    public int getCreatorPlanId() {
    	return planNo;
    }
    
    public PlanType getPlanType(){
    	return planType;
    }
    
    /**
     * FREE_EDITION and TRIAL entries both give false here; only PAID gives true.
     */
    public boolean isPaidPlan(){
    	return planType==PlanType.PAID;
    }
    
    public boolean isTrialPlan(){
    	return planType==PlanType.TRIAL;
    }
    
    public String getVersion(){
    	return version;
    }
    
    public int getStorePlanID() {
    	return this.storePlanID;
    }
    
    /**
     * Returns null for a plan number not in the list.
     */
    public static DeprecatedPlans getPlanDetails(int planNo) {
    	for(DeprecatedPlans plan : DeprecatedPlans.values()) {
    		if(plan.getCreatorPlanId() == planNo) {
    			return plan;
    		}
    	}
    	return null;
    }
    
    /**
     * Unknown numbers give an empty string instead of null, e.g. getPlanName(35) gives "Workshop
     * Edition" and getPlanName(99) gives "".
     */
    public static String getPlanName(int planNo){
	   	for(DeprecatedPlans plan : DeprecatedPlans.values()) {
	   		if(plan.getCreatorPlanId() == planNo) {
	   			return plan.getPlanName();
	   		}
	   	}
    	return "";
    }
    
    /**
     * For example, getPlanVersion(25) gives "v2", while an unknown number gives "".
     */
    public static String getPlanVersion(int planNo){
	   	for(DeprecatedPlans plan : DeprecatedPlans.values()) {
	   		if(plan.getCreatorPlanId() == planNo) {
	   			return plan.getVersion();
	   		}
	   	}
    	return "";
    }
    
    /**
     * An unknown plan number gives false, the same as a known non-trial plan.
     */
    public static boolean isTrialPlan(int planNo){
    	for(DeprecatedPlans plan : DeprecatedPlans.values()) {
	   		if(plan.getCreatorPlanId() == planNo) {
	   			return plan.isTrialPlan();
	   		}
	   	}
    	return false;
    }
    public static boolean isPaidPlan(int planNo){
    	for(DeprecatedPlans plan : DeprecatedPlans.values()) {
	   		if(plan.getCreatorPlanId() == planNo) {
	   			return plan.isPaidPlan();
	   		}
	   	}
    	return false;
    }
 
    /**
     * Builds a fresh list on each call, in declaration order, e.g. 10, 11, 12 and so on up to 52;
     * PAID and FREE_EDITION entries such as 7, 8 and 47 are left out.
     */
    public static List<Integer> getIgnoreList(){
    	List<Integer> trialsList=new ArrayList<Integer>();
    	for(DeprecatedPlans plans:DeprecatedPlans.values()) {
    		if(plans.getPlanType()==PlanType.TRIAL) {
    			trialsList.add(plans.getCreatorPlanId());
    		}
    	}
    	return trialsList;
    }
}
