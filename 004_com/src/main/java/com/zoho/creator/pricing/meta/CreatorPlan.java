/*
 * Plan constants keyed by a numeric plan id; getPlanDetails scans them in declaration order and
 * returns the one whose id equals the argument, or null.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum CreatorPlan implements Plan {
	/**
	 * Ids are unique but not contiguous; the gaps, such as 25 to 27, 30 and 31, are the numbers
	 * held by DeprecatedPlans, and no id appears in both enums, so a number missing here may still
	 * resolve there.
	 */
	FREE(21),
	STANDARD(22),
	PROFESSIONAL(23),
	ENTERPRISE(24),
	PROFESSIONAL_EXPRESS(28),
	ENTERPRISE_EXPRESS(29),
	DEVELOPER_EDITION(32),
	ZOHO_ONE_ENTERPRISE_TRIAL(33),
	ZOHO_ONE_ENTERPRISE(34),
	STUDENT_EDITION(36),
	
	BASIC(38),
	PREMIUM(39),
	EXPRESS(40),
	EXPRESS_PLUS(41),
	ULTIMATE(42), 
	BASIC_TRIAL(43), 
	PREMIUM_TRIAL(44), 
	BASIC_2(49), 
	PREMIUM_2(50), 
	EXPRESS_PRO(51),
	BASIC_V5(53), 
	PREMIUM_V5(54), 
	ULTIMATE_V5(55),
	ULTIMATE_TRIAL(56), 
	CERTIFICATION_PROSPECT_TRIAL(57), 
	PLATFORM_EDITION(58), 
	CREATOR_PLUS(59), 
	CREATOR_PLUS_TRIAL(60),
	PLATFORM_BASIC_EDITION(61), 
	PLATFORM_PREMIUM_EDITION(62), 
	PLATFORM_ULTIMATE_EDITION(63), 
	PREMIUM_V5_ADMIN(64), 
	ULTIMATE_V5_ADMIN(65), 
	WORKAPP(66), 
	COMMUNITY_EDITION(67),
	DEVELOPER_EDITION_V5(68),
    PROFESSIONAL_V6(69),
    ULTIMATE_V6(70),
    PROFESSIONAL_V6_TRIAL(71),
    CONNECT_PAID(72),
    ULTIMATE_V6_TRIAL(73),
    ZOHO_ONE_ENTERPRISE_V6(74),
    ZOHO_ONE_ENTERPRISE_TRIAL_V6(75),
    BASIC_V5_1(76), 
    PREMIUM_V5_1(77), 
    ULTIMATE_V5_1(78),
    PROFESSIONAL_V7(79),
    ULTIMATE_V7(80),
    PROFESSIONAL_V7_TRIAL(81),
    ULTIMATE_V7_TRIAL(82),
    DEVELOPER_EDITION_V7(83),
    EXTENSION_ORG_BUILDER_PLAN(84),
    STANDARD_V8(85),
    PROFESSIONAL_V8(86),
    ENTERPRISE_V8(87),
    STANDARD_V8_TRIAL(88),
    PROFESSIONAL_V8_TRIAL(89),
    ENTERPRISE_V8_TRIAL(90),
    ZOHO_ONE_ENTERPRISE_V8(91),
    ZOHO_ONE_ENTERPRISE_V8_TRIAL(92);

	private int planNo;

	private CreatorPlan(int planNo) {
		this.planNo = planNo;
	}

	public int getPlanNo() {
		return planNo;
	}

	/**
	 * A linear scan over a fresh copy of values(); for example 86 yields PROFESSIONAL_V8 and 25
	 * yields null.
	 */
	public static CreatorPlan getPlanDetails(int creatorPlanId){
		for(CreatorPlan plan:values()){
			if(plan.getPlanNo() == creatorPlanId){
				return plan;
			}
		}
		return null;
	}
	
}
