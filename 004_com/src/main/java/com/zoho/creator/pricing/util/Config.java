/*
 * Static lookups over pricing configuration for two services, Creator and Bookings. Creator plan
 * and add-on data come from the holder returned by getCreatorHolder, while Bookings data comes
 * from the ZCPricingConfig holder for Service.BOOKINGS. Creator plan lists join the fixed numbers
 * 0 to 20 with the holder's own plan numbers, keeping only those PricingUtil reports as live. The
 * service-taking methods pick between these two paths, and the Bookings helpers build display
 * names by appending an upper-cased version except for version "v0".
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.util.PricingConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;

import org.json.JSONArray;

public class Config {
	public static final String STAGE_SOLUTION_POSTFIX = "-stage";

	public static List<Integer> getIgnorePlanList() {
		return ZCPricingConfig.getInstance().getIgnorePlanList();
	}

	public static List<Integer> getPlanBasedFeatureList() {
		return ZCPricingConfig.getInstance().getFeatureList();
	}

	public static List<Integer> getLimitList() {
		return ZCPricingConfig.getInstance().getLimitList();
	}

	/**
	 * Scans every add-on in the Creator holder and keeps those whose getPlans() contains the plan
	 * number as text, keyed by add-on id. A plan number with no add-ons yields an empty map, never
	 * null.
	 */
	public static Map<Long, AddOnConfig> getAddonMapForCreatorPlan(int planNo) {
		Iterator<AddOnConfig> addOnMapItr = getCreatorHolder().getAddonMap().values().iterator();
		Map<Long, AddOnConfig> returnMap = new HashMap<Long, AddOnConfig>();
		AddOnConfig addOnObj;
		while (addOnMapItr.hasNext()) {
			addOnObj = addOnMapItr.next();
			if (addOnObj.getPlans().contains("" + planNo)) {
				returnMap.put(addOnObj.getAddOnId(), addOnObj);
			}
		}
		return returnMap;
	}

	/**
	 * Builds a new filtered map on every call, so repeated iteration repeats the scan.
	 */
	public static Iterator<AddOnConfig> getAddonConfigItr(int planNo) {
		return getAddonMapForCreatorPlan(planNo).values().iterator();
	}

	/**
	 * Looks up by Creator plan number, while getPlan below looks up by the store's plan number
	 * through a separate holder method.
	 */
	public static PlanConfig getPlanDetails(int planNo) {
		return getCreatorHolder().getPlanConfig(planNo);
	}

	public static PlanConfig getPlan(int storePlanNo) {
		return getCreatorHolder().getPlanConfigFromStore(storePlanNo);
	}

	public static Map<Integer, PlanConfig> getAllPlanDetails() {
		return getCreatorHolder().getAllPlanDetails();
	}

	/**
	 * First adds the live plans among the fixed range 0 to 20, then the live plans among the
	 * holder's keys. Order follows that range and then the holder map's key order.
	 */
	public static List<Integer> getPlanList() {
		List<Integer> planList = new ArrayList<Integer>();
		for (int i = 0; i < 21; i++) {
			if (PricingUtil.isLivePlan(i)) {
				planList.add(i);
			}
		}
		Map<Integer, PlanConfig> allPlans = getAllPlanDetails();
		Iterator<Integer> iter = allPlans.keySet().iterator();
		int creatorPlanId;
		while (iter.hasNext()) {
			creatorPlanId = iter.next();
			if (PricingUtil.isLivePlan(creatorPlanId)) {
				planList.add(creatorPlanId);
			}
		}

		return planList;
	}

	/**
	 * Groups live Creator plans by PricingUtil.getPlanVersion. Each list keeps the order of
	 * getPlanList, so plans 3 and 7 of one version appear as [3, 7].
	 */
	public static Map<String, List<Integer>> getVersionVsPlanMap() {
		Map<String, List<Integer>> returnMap = new HashMap<String, List<Integer>>();
		for (int planNo : getPlanList()) {
			String version = PricingUtil.getPlanVersion(planNo);
			if (returnMap.containsKey(version) == false) {
				returnMap.put(version, new ArrayList<Integer>());
			}
			returnMap.get(version).add(planNo);
		}
		return returnMap;
	}

	/**
	 * Only CREATOR is built locally; every other service is delegated to PricingConfig.
	 */
	public static Map<String, List<Integer>> getVersionVsPlanMap(Service service) {
		Map<String, List<Integer>> valueMap = null;
		switch (service) {
		case CREATOR:
			valueMap = getVersionVsPlanMap();
			break;
		default:
			valueMap = PricingConfig.getVersionVsPlanMap(service);
			break;
		}
		return valueMap;
	}

	/**
	 * Produces display strings of the form "number - name (version)". The fixed range 0 to 20 is
	 * always tagged "(v1)", while CreatorPlan entries use their real version. Services other than
	 * CREATOR and BOOKINGS get an empty array.
	 */
	public static JSONArray getPlanJSONArray(Service service) {
		JSONArray planJsonArr = new JSONArray();
		PlanConfigHolder configHolder = ZCPricingConfig.getInstance().getPlanConfigHolder(service);
		if (service == Service.CREATOR) {
			for (int i = 0; i <= 20; i++) {
				if(PricingUtil.isLivePlan(i)) {
					planJsonArr.put(i + " - " + PricingUtil.getPlanName(i) + " (v1)");
				}
			}
			for (CreatorPlan creatorPlan : CreatorPlan.values()) {
				int planNo = creatorPlan.getPlanNo();
				if(PricingUtil.isLivePlan(planNo)) {
					// The config is read from the service holder fetched above, which for CREATOR
					// is the ZCPricingConfig holder rather than getCreatorHolder.
					PlanConfig planObj = configHolder.getPlanConfig(planNo);
					String version = PricingUtil.getPlanVersion(planNo);
					planJsonArr.put(planObj.getPlanNo() + " - " + planObj.getPlanName() + " (" + version + ")");
				}
			}
		} else if (service == Service.BOOKINGS) {
			for (PlanConfig bookingsPlan : getBookingsPlan()) {
				planJsonArr.put(bookingsPlan.getPlanNo() + " - " + bookingsPlan.getPlanName() + " ("
						+ bookingsPlan.getVersion() + ")");
			}
		}
		return planJsonArr;
	}

	/**
	 * BOOKINGS lists every BookingsPlan constant without a liveness check; any other service falls
	 * back to the Creator list.
	 */
	public static List<Integer> getPlanList(Service service) {
		List<Integer> planList = new ArrayList<Integer>();
		if (service == Service.BOOKINGS) {
			for (BookingsPlan plan : BookingsPlan.values()) {
				planList.add(plan.getPlanNo());
			}
		} else {
			planList = getPlanList();
		}
		return planList;
	}

	/**
	 * The empty map created here is always replaced by one of the two holder maps.
	 */
	public static Map<Long, AddOnConfig> getAddonMap(Service service) {
		Map<Long, AddOnConfig> result = new HashMap<>();
		if (service == Service.BOOKINGS) {
			result = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAddonMap();
		} else {
			result = getCreatorHolder().getAddonMap();
		}
		return result;
	}

	/**
	 * A trial plan with no entry in the Bookings trial map falls back to the free Bookings plan
	 * instead of failing.
	 */
	public static int getBookingsPaidPlanIdForTrial(int trialPlanId) {
		if (getBookingsTrialPlanMap().containsKey(trialPlanId)) {
			return getBookingsTrialPlanMap().get(trialPlanId);
		} else {
			return BookingsPlan.FREE.getPlanNo();
		}
	}

	/**
	 * Reverse lookup from paid plan to trial plan; the first matching entry in map iteration order
	 * wins. The get() throws NoSuchElementException when no trial maps to the given paid plan.
	 */
	public static int getBookingsTrialPlanIdForBase(int paidPlanId) {
		Entry<Integer, Integer> entrySet = getBookingsTrialPlanMap().entrySet().stream()
				.filter(entitySet -> entitySet.getValue() == paidPlanId).findFirst().get();
		return entrySet.getKey();
	}

	/**
	 * Matches the same full name that getBookingsPlaName builds: a "v0" plan by its bare name, any
	 * other by name plus upper-cased version, e.g. "Premium" at "v2" matches "Premium V2". Throws
	 * NoSuchElementException when nothing matches.
	 */
	public static PlanConfig getBookingsPlanByServicePlanName(String servicePlanName) {
		Optional<PlanConfig> optionalPlanConfig = getBookingsPlan().stream().filter(bookingsPlan -> {
			String version = bookingsPlan.getVersion();
			String fullPlanName;
			if (version.equals("v0")) {
				fullPlanName = bookingsPlan.getPlanName();
			} else {
				fullPlanName = bookingsPlan.getPlanName() + " " + version.toUpperCase();
			}
			return fullPlanName.equals(servicePlanName);
		}).findFirst();

		return optionalPlanConfig.get();
	}

	/**
	 * For example "orders" becomes "orders-stage".
	 */
	public static String getPlatformStageSolutionLinkName(String productionLinkName) {
		return productionLinkName + STAGE_SOLUTION_POSTFIX;
	}

	/***************** only creator methods. ***************************/
	public static PlanConfigHolder getCreatorHolder() {
		return ServiceHandler.getPlanConfigHolder();
	}

	/**
	 * The holder signals an unmapped trial plan with -1, which is turned into the free Creator
	 * plan.
	 */
	public static int getPaidPlanForTrial(int trialPlan) {
		int planNo = getCreatorHolder().getPaidPlanForTrial(trialPlan);
		if (planNo != -1) {
			return planNo;
		} else {
			return CreatorPlan.FREE.getPlanNo();
		}
	}

	/***************** only creator methods. ***************************/

	/************** Zoho Bookings Methods ****************/
	
	public static Collection<PlanConfig> getBookingsPlan() {
		return PricingConfig.getAllPlanConfig(Service.BOOKINGS);
	}

	public static PlanConfig getBookingsPlanConfig(int planNo) {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(Service.BOOKINGS).getAllPlanDetails().get(planNo);
	}

	public static Map<Integer, Integer> getBookingsTrialPlanMap() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(Service.BOOKINGS).getTrialPlanMap();
	}
	
	/************** Zoho Bookings End of Methods ****************/
	
	public static boolean compareBookingsPlanName(String planName, Plan planObj) {
		// Compares only the bare plan name, without the version suffix, and returns false when no
		// Bookings config exists for the plan number.
		PlanConfig planConfig = getBookingsPlanConfig(planObj.getPlanNo());
		return ((planConfig != null) && (planConfig.getPlanName().equals(planName)));
	}
	
	public static String getBookingsPlaName(PlanConfig planConfig) {
		String fullPlanName;
		if (planConfig.getVersion().equals("v0")) {
			fullPlanName = planConfig.getPlanName();
		} else {
			fullPlanName = planConfig.getPlanName() + " " + planConfig.getVersion().toUpperCase();
		}
		return fullPlanName;
	}
	
	/**
	 * Reverse lookup in the limit-to-add-on map, returning the limit whose add-on value equals the
	 * key, or null when none does. If several limits share an add-on, the one returned depends on
	 * map iteration order.
	 */
	public static Limit getLimtFromAddonKey(int addonKey) {
		Map<Integer, Integer> limitVsAddOnMap = ZCPricingConfig.getInstance().getLimitVsAddonMap();
		for (Entry<Integer, Integer> entrySet : limitVsAddOnMap.entrySet()) {
			if (entrySet.getValue().intValue() == addonKey) {
				return Limit.getLimit(entrySet.getKey().intValue());
			}
		}
		return null;
	}
}
