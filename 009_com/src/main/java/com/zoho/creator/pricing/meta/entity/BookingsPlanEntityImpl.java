/*
 * Represents one bookings plan. The constructor looks the plan up by id and pins the entity to the
 * platform edition's plan number. It then builds the plan mediator with the bookings limits laid
 * over it, so the base class's feature and limit lookups read from that mediator. Add-ons, name
 * and version come from the bookings config instead.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.processor.PlanMediator;
import com.zoho.creator.pricing.util.PricingConstants.Service;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

public class BookingsPlanEntityImpl extends ServicePlanEntity {
	BookingsPlan plan = null;
	/**
	 * The flag only separates this overload from the other one; both read the number as a bookings
	 * plan id.
	 */
	public BookingsPlanEntityImpl(int planNo,boolean isPlanNo){
		this(planNo);
	}
	public BookingsPlanEntityImpl(int planid) {
		service = Service.BOOKINGS;
		this.planid = planid;
		plan = ZCPricingConfig.getInstance().getBookingPlan(planid);
		if( plan != null ) {
			// Bookings plans run on the platform edition with their own limits laid over it
			planNo = PlanConfig.PLATFORM_EDITION.getCreatorPlanId();
			Map<String, LimitDetails> overrideLimitMap = null;
			// A plan based on another bookings plan takes that plan's limits, not its own;
			// basedOnPlanNo 7 would take plan 7's limits.
			if( plan.getBasedOnPlanNo() > 0 ) {
				overrideLimitMap = ZCPricingConfig.getInstance().getBookingPlan(plan.getBasedOnPlanNo()).getLimits();
			} else {
				overrideLimitMap = plan.getLimits();
			}
			// Bookings mediators are built with a user count of 0.
			pm = PlanMediator.getInstance(planNo, 0L);
			pm.setOverrideLimitMap(overrideLimitMap);
		}
	}
	
	/**
	 * The mediator is built in the constructor, so there is nothing left to load here.
	 */
	@Override
	public void loadPlanMediator() {
	}

	@Override
	public Map<Integer, AddOnConfig> getAddOnMap() {
		Map<Integer,AddOnConfig> returnMap = new HashMap<>();
		// An add-on matches when its plan list contains the bookings plan id as text. A later
		// add-on with the same key replaces an earlier one.
		ZCPricingConfig.getInstance().getBookingsAddonMap().values()
					.stream().filter(addOnObj->addOnObj.getPlans().contains(planid+""))
					.forEach(addOnObj->{
						AddOnConfig config = returnMap.put(addOnObj.getKey(), addOnObj);
		});
		return returnMap;
	}

	@Override
	public String getPlanName() {
		// Reads from the bookings plan looked up in the constructor.
		return plan.getPlanName();
	}

	@Override
	public String getVersion() {
		return plan.getVersion();
	}

}
