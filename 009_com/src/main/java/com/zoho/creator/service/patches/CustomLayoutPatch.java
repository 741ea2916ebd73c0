/*
 * Copies a service's live-app settings between apps as JSON. generate reads the live entity's app
 * name, status and access type, plus the static index URL property, into a JSON string. install
 * parses that string and creates the live entry when the service has none yet, or updates the
 * existing entry with the same values. install does nothing when the current space is reported as
 * a platform client account.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.CustomLayoutUtil;

import org.json.JSONObject;

public class CustomLayoutPatch {

	private CustomLayoutPatch(){}

	public static String generate(Long appId,Long componentId) throws Exception{

		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
		Service_Live serviceLive = (Service_Live) zcService.getZCServiceLive().getServiceLiveEntity();
		JSONObject jsonContent = new JSONObject();

		jsonContent.put("liveAppName", serviceLive.getLiveAppName());
		jsonContent.put("status", serviceLive.getStatus());
		jsonContent.put("accessType", serviceLive.getAccessType());

		// 1610: application property holding the service's static index URL
		String customLayout = ApplicationProperties.getAppProperty(null, appId, 1610);
		jsonContent.put("staticindexurl",customLayout);

		return jsonContent.toString();
	}

	public static void install(Long appId,String content) throws Exception{

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			JSONObject jsonContent = new JSONObject(content);
			Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();

			if(serviceLive == null) {

				// The casts unbox the parsed values, so accessType must arrive as a JSON integer
				// and status as a JSON boolean; any other type throws ClassCastException.
				// getString throws JSONException when a key is absent.
				CustomLayoutUtil.addServiceLive(zcservice.getServiceId(), jsonContent.getString("liveAppName"), ((int)jsonContent.get("accessType")), ((boolean)jsonContent.get("status")), appId, jsonContent.getString("staticindexurl"));
			} 
			else {

				CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(), jsonContent.getString("liveAppName"), ((int)jsonContent.get("accessType")), ((boolean)jsonContent.get("status")), appId, jsonContent.getString("staticindexurl"));
			}
		}
	}
}
