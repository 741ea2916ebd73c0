/*
 * Carries the order of a service's payment plans from one application to another. generate walks
 * the source service's plans in sequence order and serializes each plan's id, sequence number and
 * link name into content as a JSON array. install reads that array back and matches each entry to
 * the target service's plan by link name. It then saves the target plan ids with their sequence
 * numbers as the new order.
 */
package com.zoho.creator.packages.patch;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanOrderPatch extends Patch {

	private static Logger logger = Logger.getLogger(FormPatch.class.getName());
	
	protected PlanOrderPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.PLANORDER, componentId );
	}
	
	protected static PlanOrderPatch getInstance(Long componentId)
	{
		return new PlanOrderPatch(componentId);
	}

	@Override
	public void generate() throws Exception {
		JSONArray planOrder = new JSONArray();
		ZCService ideService   = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		ZCServicePlan ideServicePlan  = MetaManagerBeanImpl.getInstance().getZCServicePlan(ideService.getServiceId());
		
		// Iterating by sequence order makes the array list plans in their current order.
		Iterator<Service_Plan> servicePlanIterator  = ideServicePlan.getServicePlansBySeqOrder();
		while(servicePlanIterator.hasNext())
		{
			Service_Plan servicePlan = servicePlanIterator.next();
			JSONObject plan = new JSONObject();
			// The plan id is written as a string; install does not use it and keys on planLinkName
			// instead.
			plan.put("servicePlanID", servicePlan.getServicePlanId().toString())
				.put("sequenceNumber", servicePlan.getSequenceNumber())
				.put("planLinkName", servicePlan.getLinkName());
			
			planOrder.put(plan);
		}
		content = planOrder.toString();
	}

	@Override
	public void validate() throws Exception {
	}

	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		
		// Acts only for non-platform clients with ADDED or MODIFIED status; otherwise the target's
		// plan order is left as it is.
		if(!mainContext.getIsPlatformClient() && ( status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED) ))
		{
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
			
			// map each plan's id in the target service to its sequence number
			JSONArray idePlanOrder  = new JSONArray(content);
			JSONObject planOrder    = new JSONObject();
			for(int index = 0; index < idePlanOrder.length();index++)
			{
				JSONObject plan = idePlanOrder.getJSONObject(index);
				// An entry with planLinkName "basic" and sequenceNumber 2 becomes the target's id
				// for plan "basic", as a string key, mapped to 2. Each link name is looked up in
				// the target service.
				planOrder.put(zcservicePlan.getServicePlan(plan.getString("planLinkName")).getServicePlanId().toString(), plan.getInt("sequenceNumber"));
			}
			ServicePaymentUtil.updatePlanOrder(zcService.getServiceId(), planOrder);
		}

	}

	@Override
	public void postInstall() throws Exception {
	}

	/**
	 * Computes displayName once and caches it; DELETED components get their name from PackageUtil,
	 * any other status the fixed label "PlanOrder".
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null)
		{
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				displayName = PackageUtil.getDisplayNameForDeletedPatches( mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else
			{
				displayName = "PlanOrder";
			}
		}
		return displayName;
	}

}
