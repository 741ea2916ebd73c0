/*
 * Lists the plans as enum constants, each carrying a fixed plan number that it exposes through the
 * Plan interface. The numbers run from 0 to 98 without gaps and follow declaration order, so each
 * constant's number equals its ordinal. Callers turn a stored number back into a constant with
 * getPlanDetails.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum CreatorPlan implements Plan {

	/**
	 * getPlanDetails looks numbers up by value, so a new constant needs a number no other constant
	 * uses; with a duplicate, the lookup would only ever return the one declared first.
	 */
	PERSONAL_EDITION(0),
	BUSINESS_FREE_EDITION(1),
	BUSINESS_5_USER_PACK(2),
	BUSINESS_10_USER_PACK(3),
	BUSINESS_25_USER_PACK(4),
	BUSINESS_50_USER_PACK(5),
	BUSINESS_100_USER_PACK(6),
	CUSTOMIZED_PACK(7),
	DEVELOPER_EDITION_V1(8),
	BUSINESS_3_USER_PACK(9),
	BUSINESS_3_USER_TRIALPACK(10),
	BUSINESS_5_USER_TRIALPACK(11),
	BUSINESS_10_USER_TRIALPACK(12),
	BUSINESS_25_USER_TRIALPACK(13),
	BUSINESS_50_USER_TRIALPACK(14),
	BUSINESS_STANDARD_EXPRESS_USER_TRIALPACK(15),
	BUSINESS_PROFESSIONAL_EXPRESS_USER_TRIALPACK(16),
	BUSINESS_STANDARD_EXPRESS_USER_PACK(17),
	BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK(18),
	BUSINESS_ENTERPRISE_EXPRESS_USER_TRIALPACK(19),
	BUSINESS_ENTERPRISE_EXPRESS_USER_PACK(20),
	
	FREE(21),
	STANDARD(22),
	PROFESSIONAL(23),
	ENTERPRISE(24),
	STANDARD_TRIAL_V2(25),
	PROFESSIONAL_TRIAL_V2(26),
	ENTERPRISE_TRIAL_V2(27),
	PROFESSIONAL_EXPRESS(28),
	ENTERPRISE_EXPRESS(29),
	PROFESSIONAL_EXPRESS_TRIAL_V2(30),
	ENTERPRISE_EXPRESS_TRIAL_V2(31),
	DEVELOPER_EDITION(32),
	ZOHO_ONE_ENTERPRISE_TRIAL(33),
	ZOHO_ONE_ENTERPRISE(34),
	WORKSHOP_EDITION(35),
	STUDENT_EDITION(36),
	STARTUP_EDITION(37),
	
	BASIC(38),
	PREMIUM(39),
	EXPRESS(40),
	EXPRESS_PLUS(41),
	ULTIMATE(42),
	
	BASIC_TRIAL(43),
	PREMIUM_TRIAL(44),
	EXPRESS_TRIAL_V3(45),
	EXPRESS_PLUS_TRIAL_V3(46),
	ZOHO_ONE_STANDARD(47),

	ZOHO_ONE_STANDARD_TRIAL(48),
	BASIC_2(49),
	PREMIUM_2(50),
	EXPRESS_PRO(51),
	EXPRESS_PRO_TRIAL_V4(52),
	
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
	ZOHO_ONE_ENTERPRISE_V8_TRIAL(92),
	HYBRID_DEPLOYMENT_PLAN(93),
	DCM_HELPER_PLAN(94),
	ENTERPRISE_HYBRID_PLAN(95),
	DEVELOPER_EDITION_V8(96),
	INTEGRATION_C6_PLAN(97),
	ZOHO_CAMPUS_PLAN(98);
	
	/**
	 * Set once in the constructor and never reassigned, so a constant's number stays the same for
	 * the life of the program.
	 */
	private int planNo;
	
	/**
	 * Returns the plan no
	 * @return planNo
	 **/
	@Override
	public int getPlanNo(){
		return planNo;
	}

	/**
	 * The creator plan id is the plan's number (the key getPlanDetails looks plans up by).
	 */
	public int getCreatorPlanId(){
		// Delegates to getPlanNo, so the id and the plan number are always the same value, and
		// getPlanDetails(getCreatorPlanId()) returns this constant.
		return getPlanNo();
	}
	
	
	private CreatorPlan(int planNo) {
		this.planNo = planNo;
	}
	
	/**
	 * This will return the plan with the given plan number.
	 * @param planNo plan's Original key.
	 * @return Plan, or null if none matches
	 **/
	public static CreatorPlan getPlanDetails(int planNo) {
		// Linear scan over the constants in declaration order; for example, getPlanDetails(22)
		// checks 0 through 21, then matches STANDARD and returns it.
		for(CreatorPlan planObj:CreatorPlan.values()) {
			if(planObj.getPlanNo() == planNo) {
				return planObj;
			}
		}
		// Reached for any number that has no constant, such as -1 or 99, so callers must handle
		// null.
		return null;
	}
}
