/*
 * Two plan constants with fixed plan numbers; getPlanDetails maps a number back to its constant,
 * or to null when unknown, so 100110 gives BUSINESS.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum C1PayrollPlan implements Plan {

	FREE(100100),
	BUSINESS(100110);

	int planNo;

	private C1PayrollPlan(int planNo) {
		this.planNo = planNo;
	}

	public int getPlanNo() {
		return planNo;
	}

	
	public static C1PayrollPlan getPlanDetails(int planNo){
		for(C1PayrollPlan plan:values()){
			if(plan.getPlanNo() == planNo){
				return plan;
			}
		}
		return null;
	}
	
}
