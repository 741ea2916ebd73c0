/*
 * Moves the ordering of a service's plans between apps. generate lists the plans in sequence order
 * as a JSON array of id, sequence number and link name. install reads that array and maps each
 * link name to the matching plan id in this app. It then hands the id-to-sequence map to the
 * payment update, unless the current space is reported as a platform client account.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanOrderPatch {

	private PlanOrderPatch(){}

	public static String generate(Long appId,Long componentId) throws Exception{

		JSONArray planOrder = new JSONArray();
		ZCService ideService = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan ideServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ideService.getServiceId());
		Iterator<Service_Plan> servicePlanIterator = ideServicePlan.getServicePlansBySeqOrder();

		while (servicePlanIterator.hasNext()) {

			Service_Plan servicePlan = servicePlanIterator.next();
			JSONObject plan = new JSONObject();
			plan.put("servicePlanID", servicePlan.getServicePlanId().toString()).put("sequenceNumber", servicePlan.getSequenceNumber()).put("planLinkName", servicePlan.getLinkName());
			planOrder.put(plan);
		}

		return planOrder.toString();
	}

	public static void install(Long appId,String content) throws Exception{

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
			JSONArray idePlanOrder = new JSONArray(content);
			JSONObject planOrder = new JSONObject();

			for(int index=0; index<idePlanOrder.length(); index++) {

				JSONObject plan = idePlanOrder.getJSONObject(index);
				// The servicePlanID in each entry is ignored, and link names join the two apps.
				// For [{"planLinkName":"basic","sequenceNumber":2}] the map becomes {"<id of basic
				// here>":2}. A repeated link name keeps its last sequence number.
				planOrder.put(zcservicePlan.getServicePlan(plan.getString("planLinkName")).getServicePlanId().toString(), plan.getInt("sequenceNumber"));
			}

			ServicePaymentUtil.updatePlanOrder(zcService.getServiceId(), planOrder);
		}
	}
}
