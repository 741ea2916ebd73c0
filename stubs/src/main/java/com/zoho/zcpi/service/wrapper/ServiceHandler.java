package com.zoho.zcpi.service.wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.component.PlanAddOn;
import com.zoho.zcpi.pricing.component.PlanFeature;
import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants.PlanPeriod;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;

// Stand-in for the maker's billing library: the service's hook into the pricing engine. With no
// handler registered (only a test's own call registers one) the plain handler is used: a plan
// entity has no plan configuration behind it, so it has no limits, features or add-ons.
public class ServiceHandler {

	private static volatile ServiceHandler instance;

	public static ServiceHandler getInstance() {
		ServiceHandler handler = instance;
		return handler != null ? handler : new ServiceHandler();
	}

	public static void setInstance(ServiceHandler handler) {
		instance = handler;
	}

	public static ServicePlanEntity getServiceEntity(Service service, int planNo) {
		return getInstance().getServicePlanEntity(service, planNo);
	}

	public static PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(getInstance().getService());
	}

	public ServicePlanEntity getServicePlanEntity(Service service, int planNo) {
		return new ServicePlanEntity(service, planNo);
	}

	public ZCPricingConfig getZCPricingConfig() throws Exception {
		return ZCPricingConfig.getInstance();
	}

	public Service getService() {
		return Service.CREATOR;
	}

	public List<Service> getServiceList() {
		return Collections.singletonList(getService());
	}

	/** Extra rules of the service on top of the plan; none by default. */
	public boolean isCriteriaSatisfied(PlanConfig plan, PlanPeriod pp, LimitDetails limitDetails,
			FeatureDetails featureDetails, Map<Integer, Long> addOnMap) {
		return false;
	}

	/** Lets the service adjust the computed limits; nothing by default. */
	public void updateLimit(ServicePlanEntity spe, Map<Integer, Map<Integer, Long>> fullLimitMap) {
	}

	public Map<String, List<Integer>> getVersionVsPlanMap(Service service) {
		Map<String, List<Integer>> versionMap = new TreeMap<>();
		for (PlanConfig plan : ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAllPlanDetails().values()) {
			if (plan.getVersion() != null) {
				versionMap.computeIfAbsent(plan.getVersion(), v -> new ArrayList<>()).add(plan.getPlanNo());
			}
		}
		return versionMap;
	}

	public boolean isLivePlan(Service service, int planNo) {
		PlanConfig plan = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo);
		return plan != null && !plan.isDeprecated();
	}

	public String getServicePath() {
		return getService().getServiceName();
	}

	public Plan[] getPlan() {
		return new Plan[0];
	}

	public PlanAddOn[] getAddOn() {
		return new PlanAddOn[0];
	}

	public PlanLimit[] getLimits() {
		return new PlanLimit[0];
	}

	public PlanFeature[] getFeatures() {
		return new PlanFeature[0];
	}

	public PlanAddOn getAddOn(int key) {
		for (PlanAddOn addOn : getAddOn()) {
			if (addOn.getKey() == key) {
				return addOn;
			}
		}
		return null;
	}
}
