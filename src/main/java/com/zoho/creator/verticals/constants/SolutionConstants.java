/*
 * Holds, per service, the subdomain names, a regex that matches a host built from those subdomains
 * plus a rebranded suffix, and the initial free-space pool counts. Each pattern is built once at
 * class initialization: the subdomain array is joined with "|" into one parenthesised alternation,
 * and a suffix from BusinessUtil.getRebrandValForKey is appended. Loading this class therefore
 * calls BusinessUtil, and every array must be declared before the pattern that streams it.
 */
package com.zoho.creator.verticals.constants;

import com.adventnet.appcreator.util.BusinessUtil;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SolutionConstants
{

	//Bookings constants
	public final static String ZOHO_SERVICE_NAME_BOOKINGS = "ZohoBookings";
	public final static String ZOHO_SERVICE_BOOKINGS_SUB_DOMAIN= "bookings";
	public final static String ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN = "prebookings";
	public final static String ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN="bookingslab";
	public final static String ZOHO_SERVICE_BOOKINGS_DEBUG_SUBDOMAIN = "bookingsdebug";
	public final static String ZOHO_SERVICE_BOOKINGS_STAGE_SUBDOMAIN = "bookings-stage";
	public final static String ZOHO_SERVICE_BOOKINGS_DEVELOPMENT_SUBDOMAIN = "bookings-development";
	
	/**
	 * Adding a subdomain to this array is enough to make BOOKINGS_DOMAIN_PATTERN match it, because
	 * the pattern is derived from the array and not written by hand.
	 */
	public final static String[] ZOHO_SERVICE_BOOKINGS_DOMAINS = {ZOHO_SERVICE_BOOKINGS_SUB_DOMAIN,ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN,ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN,ZOHO_SERVICE_BOOKINGS_DEBUG_SUBDOMAIN,ZOHO_SERVICE_BOOKINGS_STAGE_SUBDOMAIN,ZOHO_SERVICE_BOOKINGS_DEVELOPMENT_SUBDOMAIN};
			
	/**
	 * The reduce joins pairwise, so the group becomes
	 * "(bookings|prebookings|bookingslab|bookingsdebug|bookings-stage|bookings-development)"
	 * followed by the creator suffix; reduce on an empty array would yield an empty Optional and
	 * get() would then throw during class loading.
	 */
	public static final java.util.regex.Pattern BOOKINGS_DOMAIN_PATTERN = java.util.regex.Pattern.compile("("+Arrays.stream(ZOHO_SERVICE_BOOKINGS_DOMAINS).reduce((s1,s2)-> s1+"|"+s2).get()+")"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
	/**
	 * Bookings keeps the same initial pool count, 3, for both stage and live spaces.
	 */
	public static final int BOOKINGS_INITIAL_SPACE_POOL_COUNT = 3;
	public static final int BOOKINGS_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
	
	//Jeeves constants
	public final static String ZOHO_SERVICE_NAME_JEEVES = "ZohoJeeves";
	public final static String ZOHO_SERVICE_JEEVES_SUB_DOMAIN= "jeeves";
	public final static String ZOHO_SERVICE_JEEVES_STAGE_SUB_DOMAIN= "jeeves-stage";
	public final static String ZOHO_SERVICE_JEEVES_DEVELOPMENT_SUB_DOMAIN= "jeeves-development";
	public final static String[] ZOHO_SERVICE_JEEVES_DOMAINS = {ZOHO_SERVICE_JEEVES_SUB_DOMAIN,ZOHO_SERVICE_JEEVES_STAGE_SUB_DOMAIN,ZOHO_SERVICE_JEEVES_DEVELOPMENT_SUB_DOMAIN};
	/**
	 * Built the same way as the bookings pattern, giving
	 * "(jeeves|jeeves-stage|jeeves-development)" plus the same creator suffix key.
	 */
	public static final java.util.regex.Pattern JEEVES_DOMAIN_PATTERN = java.util.regex.Pattern.compile("("+Arrays.stream(ZOHO_SERVICE_JEEVES_DOMAINS).reduce((s1,s2)-> s1+"|"+s2).get()+")"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
	public static final int JEEVES_INITIAL_SPACE_POOL_COUNT = 3;
	public static final int JEEVES_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
	
	@Deprecated
	public final static String ZOHO_SERVICE_NAME_CREATOR_SOLUTIONS = "CreatorSolutions";
	
	//Payroll
	public final static String ZOHO_SERVICE_NAME_PAYROLL = "Payroll";
	public final static String ZOHO_SERVICE_PAYROLL_SUB_DOMAIN= "payroll";
	public final static String ZOHO_SERVICE_PAYROLL_RO_DOMAIN= "payroll-ro";
	public final static String ZOHO_SERVICE_PAYROLL_PRE_DOMAIN = "prepayroll";
	public final static String ZOHO_SERVICE_PAYROLL_STAGE_SUB_DOMAIN= "payroll-stage";
	public final static String ZOHO_SERVICE_PAYROLL_DEVELOPMENT_SUB_DOMAIN= "payroll-development";
	/**
	 * The array order differs from the declaration order above; the alternation follows the array,
	 * so "payroll" is tried before "payroll-stage", "payroll-development", "payroll-ro" and
	 * "prepayroll".
	 */
	public final static String[] ZOHO_SERVICE_PAYROLL_DOMAINS = {ZOHO_SERVICE_PAYROLL_SUB_DOMAIN,ZOHO_SERVICE_PAYROLL_STAGE_SUB_DOMAIN,ZOHO_SERVICE_PAYROLL_DEVELOPMENT_SUB_DOMAIN,ZOHO_SERVICE_PAYROLL_RO_DOMAIN,ZOHO_SERVICE_PAYROLL_PRE_DOMAIN};
	/**
	 * Unlike bookings and jeeves, payroll appends the "customerportaldomainpattern" rebrand value,
	 * so these hosts match against a different suffix.
	 */
	public static final java.util.regex.Pattern PAYROLL_DOMAIN_PATTERN = java.util.regex.Pattern.compile("("+Arrays.stream(ZOHO_SERVICE_PAYROLL_DOMAINS).reduce((s1,s2)-> s1+"|"+s2).get()+")"+BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
	public static final int PAYROLL_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
	public static final int PAYROLL_INITIAL_SPACE_POOL_COUNT = 3;

	//procurement
	public final static String ZOHO_SERVICE_NAME_PROCUREMENT = "Procurement";
	public final static String ZOHO_SERVICE_PROCUREMENT_SUB_DOMAIN= "procurement";
	public final static String ZOHO_SERVICE_PROCUREMENT_RO_DOMAIN= "procurement-ro";
	public final static String ZOHO_SERVICE_PROCUREMENT_PRE_DOMAIN = "preprocurement";
	public final static String ZOHO_SERVICE_PROCUREMENT_STAGE_SUB_DOMAIN= "procurement-stage";
	public final static String ZOHO_SERVICE_PROCUREMENT_DEVELOPMENT_SUB_DOMAIN= "procurement-development";
	public final static String[] ZOHO_SERVICE_PROCUREMENT_DOMAINS = {ZOHO_SERVICE_PROCUREMENT_SUB_DOMAIN,ZOHO_SERVICE_PROCUREMENT_STAGE_SUB_DOMAIN,ZOHO_SERVICE_PROCUREMENT_DEVELOPMENT_SUB_DOMAIN,ZOHO_SERVICE_PROCUREMENT_RO_DOMAIN,ZOHO_SERVICE_PROCUREMENT_PRE_DOMAIN};
	/**
	 * Mirrors the payroll pattern: five procurement subdomains in array order, joined into one
	 * group and followed by the "customerportaldomainpattern" suffix.
	 */
	public static final java.util.regex.Pattern PROCUREMENT_DOMAIN_PATTERN = java.util.regex.Pattern.compile("("+Arrays.stream(ZOHO_SERVICE_PROCUREMENT_DOMAINS).reduce((s1,s2)-> s1+"|"+s2).get()+")"+BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
	public static final int PROCUREMENT_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
	public static final int PROCUREMENT_INITIAL_SPACE_POOL_COUNT = 3;
	
	//Every non Zoho service will have a pool of free spaces. This Pattern is used to check if any domain is a part of a non zoho service domain.
	public static final java.util.regex.Pattern NON_ZOHO_SERVICE_DOMAIN_PATTERN = java.util.regex.Pattern.compile("[a-z0-9-]*"+BusinessUtil.getRebrandValForKey("platformliveurl"));
	//This is the max number of free spaces any non Zoho service will have initially
	public static final int NON_ZOHO_INITIAL_SPACE_POOL_COUNT = 3;
	/**
	 * The stage pool count for non-Zoho services is kept separately from the live count, even
	 * though both are 3.
	 */
	public static final int NON_ZOHO_STAGE_INITIAL_SPACE_POOL_COUNT = 3;

}
