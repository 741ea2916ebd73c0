/*
 * Campaign variable for the account's pricing plan. The constructor reads the current plan number
 * and billing period once, and every later check works on those stored values. getValue maps the
 * plan number to a plan name through PricingUtil, and the paid, trial and free checks defer to
 * AccountProfile.
 */
package com.zoho.creator.campaign.variables;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Plan implements Variable{
	
	private static final Logger LOGGER = Logger.getLogger(Plan.class.getName());
	
	private int planNo = 0;
	private String planPeriod = "";
	
	/**
	 * If any lookup throws, the error is logged and the fields keep what they had; planNo is set
	 * before planPeriod, so a failure while reading the period still keeps the plan number.
	 */
	public Plan() {
		try{
			AccountPlanMeta zcAccountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
			this.planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			this.planPeriod = zcAccountPlan.getZCTransactionDetailsEntity().getPlanperiod();
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[CAMPAIGN TRACKING] - Exception while getting Plan object : " + e.getMessage(), e);
		}
	}

	@Override
	public Object getValue() {
		return PricingUtil.getPlanName(this.planNo);
	}
	
	public int getCurrentPlanNo(){
		return this.planNo;
	}
	
	public String getPlanPeriod(){
		return this.planPeriod;
	}
	
	public boolean isPaidPlan(){
		return AccountProfile.isPaidPlan(this.planNo);
	}
	
	public boolean isTrialPlan(){
		return AccountProfile.isTrialPlan(this.planNo);
	}
	
	/**
	 * Free means AccountProfile reports the plan as neither paid nor trial, so a planNo left at 0
	 * after a failed lookup goes through the same checks.
	 */
	public boolean isFreePlan(){
		return (!AccountProfile.isPaidPlan(this.planNo) && !AccountProfile.isTrialPlan(this.planNo));
	}
	
	public static boolean isTodayUpgraded() throws Exception{
		boolean todayUpgraded = false;
		return todayUpgraded;
	}
	
}
