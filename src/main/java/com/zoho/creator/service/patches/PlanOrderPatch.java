/*
 * Exports the display order of an application's service plans and applies it to another
 * application. generate walks the plans in sequence order and writes each plan's id, sequence
 * number and link name into a JSON array. install maps each entry to the target's own plan id,
 * found by link name, and passes that id-to-sequence map to ServicePaymentUtil in one call.
 * install is skipped for platform client accounts.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanOrderPatch
{
	private PlanOrderPatch()
	{
		
	}
	
	public static String generate(Long appId,Long cmpId) throws Exception
	{
		JSONArray planOrder = new JSONArray();
		ZCService ideService = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan ideServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ideService.getServiceId());
        // Plans come back in sequence order, so the array order follows their sequence numbers.
        Iterator<Service_Plan> servicePlanIterator = ideServicePlan.getServicePlansBySeqOrder();
        while(servicePlanIterator.hasNext())
        {
        	Service_Plan servicePlan = servicePlanIterator.next();
        	JSONObject plan = new JSONObject();
        	// The plan id is written as a string, but install does not read it; it matches plans
        	// by planLinkName.
        	plan.put("servicePlanID", servicePlan.getServicePlanId().toString())
        	.put("sequenceNumber",servicePlan.getSequenceNumber())
        	.put("planLinkName",servicePlan.getLinkName());
        	planOrder.put(plan);
        }
        return planOrder.toString();
	}
	
	public static void install(Long appId,String content) throws Exception
	{
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
			JSONArray idePlanOrder = new JSONArray(content);
			// Keys are the target's plan ids as strings and values are sequence numbers. Example:
			// if basic has id 11 and pro has id 12 in the target, entries basic/1 and pro/2 give
			// {"11":1,"12":2}.
			JSONObject planOrder = new JSONObject();
			for(int index = 0;index < idePlanOrder.length(); index++)
			{
				JSONObject plan = idePlanOrder.getJSONObject(index);
				// Each link name in the content must exist among the target's plans, because the
				// lookup result is used directly.
				planOrder.put(zcservicePlan.getServicePlan(plan.getString("planLinkName")).getServicePlanId().toString(), plan.getInt("sequenceNumber"));
			}
			ServicePaymentUtil.updatePlanOrder(zcService.getServiceId(), planOrder);
        }
	}
}
