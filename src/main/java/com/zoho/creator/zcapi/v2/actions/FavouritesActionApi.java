/*
 * Adds, removes and lists an app's favourite components for the logged-in user on one device type,
 * delegating each to AppMenuApiUtil with the app link name and login user id. The device type
 * comes from the device_type request attribute and defaults to 1 when that attribute is absent.
 * Add and delete read component_id and component_type from the request data. A status of "error"
 * in the util's reply becomes a GENERAL_ERR; otherwise the reply is returned unchanged.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.edit.util.AppMenuApiUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class FavouritesActionApi extends ApiExecutor {
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject data = (JSONObject) reqProcessor.getData();
		// Appending "" turns the value, whether number or string, into text before parsing. A
		// missing key makes JSONObject.get throw, and non-numeric text throws
		// NumberFormatException.
		long componentId = Long.parseLong(data.get("component_id")+"");
		int componentType = Integer.parseInt(data.get("component_type")+"");
		int deviceType = request.getAttribute("device_type")!=null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		JSONObject responseObj = AppMenuApiUtil.addAppDeviceFavouriteComponent(getAppLinkName(), getLoginUserId(), deviceType, componentId, componentType);
		// getString throws if the reply has no status key, so add and delete require that key.
		if(responseObj.getString("status").equals("error"))
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		return responseObj;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		JSONObject data = (JSONObject) reqProcessor.getData();
		long componentId = Long.parseLong(data.get("component_id")+"");
		int componentType = Integer.parseInt(data.get("component_type")+"");
		int deviceType = request.getAttribute("device_type")!=null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		JSONObject responseObj = AppMenuApiUtil.removeAppDeviceFavouriteComponent(getAppLinkName(), getLoginUserId(), deviceType, componentId, componentType);
		if(responseObj.getString("status").equals("error"))
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		return responseObj;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		int deviceType = request.getAttribute("device_type")!=null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		JSONObject responseObj = AppMenuApiUtil.getAppDeviceFavouriteComponentsDetails(getAppLinkName(), getLoginUserId(), deviceType);
		// optString with an empty default lets a reply without status pass as success, unlike add
		// and delete.
		if(responseObj.optString("status", "").equals("error"))
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		return responseObj;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
