/*
 * Holds the pricing metadata as one shared instance: plans by creator number, store-to-creator
 * plan ids, trial-to-paid mappings, creator and bookings add-ons, bookings plans, and feature,
 * limit and ignored-plan lists. The static initializer builds a ZCPricingConfigImpl, which fills
 * the protected collections, and then wraps each collection as read-only. From then on, getters
 * hand out views that reject changes. Lookups by key return null for unknown keys, except
 * getPaidPlanForTrial, which falls back to the free plan.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.BookingsPlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCPricingConfig {
	
	private static final Logger LOGGER = Logger.getLogger(ZCPricingConfig.class.getName());
	protected Map<Integer, PlanConfig> planDetails = new HashMap<Integer, PlanConfig>();
	protected Map<Integer, Integer> storeIdVscreatorid = new HashMap<Integer, Integer>();
	protected List<Integer> planBasedFeatureList = new ArrayList<Integer>();
	protected List<Integer> limitList = new ArrayList<Integer>();
	protected List<Integer> ignorePlanList = new ArrayList<Integer>();
	protected Map<Long, AddOnConfig> addOnMap = new HashMap<Long, AddOnConfig>();
	protected Map<Long, AddOnConfig> bookingAddonMap = new HashMap<Long, AddOnConfig>();
	protected Map<Integer, Integer> trialVsPaidPlans = new HashMap<Integer,Integer>();
	protected Map<Integer, BookingsPlan> bookingsPlanMap = new HashMap<Integer, BookingsPlan>();
	protected Map<Integer, Integer> bookingsTrialVsPaidPlans = new HashMap<Integer, Integer>();
	
	/**
	 * Stays null if construction or wrapping throws, because the catch only logs. In that case
	 * getInstance returns null, and callers such as PlanMediator that call methods on it would
	 * fail.
	 */
	public static ZCPricingConfig pricingConfig = null;
	
	static {
		try {
			pricingConfig = new ZCPricingConfigImpl();
			pricingConfig.unmodifiableObject();
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN PARSING PRICING META : ", e);
		}
	}
	
	public static ZCPricingConfig getInstance() {
		return pricingConfig;
	}
	
	public Map<Long, AddOnConfig> getAddonMap(){
		return addOnMap;
	}
	
	/**
	 * Must run after the subclass has filled the collections. Afterwards, any put or add through a
	 * getter's result throws UnsupportedOperationException.
	 */
	public void unmodifiableObject() {
		this.planBasedFeatureList = Collections.unmodifiableList(this.planBasedFeatureList);
		this.limitList = Collections.unmodifiableList(this.limitList);
		this.planDetails = Collections.unmodifiableMap(this.planDetails);
		this.storeIdVscreatorid = Collections.unmodifiableMap(this.storeIdVscreatorid);
		this.ignorePlanList = Collections.unmodifiableList(this.ignorePlanList);
		this.addOnMap = Collections.unmodifiableMap(this.addOnMap);
		this.bookingAddonMap = Collections.unmodifiableMap(this.bookingAddonMap);
		this.trialVsPaidPlans = Collections.unmodifiableMap(trialVsPaidPlans);
		this.bookingsPlanMap = Collections.unmodifiableMap(bookingsPlanMap);
		this.bookingsTrialVsPaidPlans = Collections.unmodifiableMap(bookingsTrialVsPaidPlans);
		LOGGER.log(Level.SEVERE, "ZCPRICINGCONFIGIMPL - UNMODIFIABLEOBJECT");
	}
	
	/**
	 * A planid with no entry in trialVsPaidPlans, paid or unknown, gets the FREE plan's creator id
	 * rather than a miss.
	 */
	public int getPaidPlanForTrial(int planid) {
		if(this.trialVsPaidPlans.containsKey(planid)) {
			return this.trialVsPaidPlans.get(planid);
		}
		return PlanConfig.FREE.getCreatorPlanId();
	}
	
	public Map<Integer, Integer> getBookingsTrialPlanMap(){
		return bookingsTrialVsPaidPlans;
	}
	
	public List<Integer> getIgnorePlanList(){
		return this.ignorePlanList;
	}
	
	public PlanConfig getPlanDetails(int planno){
		return planDetails.get(planno);
	}
	
	/**
	 * Takes two lookups: the store plan number maps to a creator id, which then keys planDetails.
	 * Returns null if the store number is unknown or the creator id has no plan.
	 */
	public PlanConfig getPlan(int storePlanNo){
		if (storeIdVscreatorid.containsKey(storePlanNo)){
			int creatorid = storeIdVscreatorid.get(storePlanNo);
			return getPlanDetails(creatorid);
		}
		return null;
	}
	
	public Map<Integer, PlanConfig> getAllPlanDetails(){
		return this.planDetails;
	}
	
	public List<Integer> getFeatureList() {
		return planBasedFeatureList;
	}
	
	public List<Integer> getLimitList() {
		return limitList;
	}
	
	public Map<Integer, BookingsPlan> getBookingsPlans(){
		return bookingsPlanMap;
	}
	
	public BookingsPlan getBookingPlan(int plan) {
		return bookingsPlanMap.get(plan);
	}
	
	public Map<Long, AddOnConfig> getBookingsAddonMap(){
		return bookingAddonMap;
	}
}
