/*
 * Handles marketplace extension licensing requests: add records an extension subscription for an
 * admin's space, creating that space first when needed, and delete cancels a subscription. Both
 * read zuid, extension_uuid and edition from the request body. Each then resolves the space id for
 * that admin zuid, looks up the ZohoCreatorBean keyed by that id, and answers with status success
 * and code 3000. The update, get, options and head handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.logging.Level;

import org.json.JSONObject;

public class MarketplaceLicenseActionApi extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject dataObj = (JSONObject)reqProcessor.getData();
		// getLong and getString throw if zuid, extension_uuid or edition is absent, so a request
		// missing any of them fails before anything is provisioned.
		Long clientZuid = dataObj.getLong("zuid");
		String extension_UUID = dataObj.getString("extension_uuid");
		String planName = dataObj.getString("edition");
		logger.log(Level.SEVERE, "Adding subscription details for the user zuid :: "+clientZuid +" for the extension :: "+extension_UUID+" with plan :: "+planName);
		Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		// Provisioning runs when the admin has no space id, or has one but isWorkspaceCreated
		// reports NO_SPACE. In the second case the trial step below is skipped and only the
		// workspace is created.
		if(spaceId == null || SpaceUtil.isWorkspaceCreated(clientZuid) == SpaceUtil.NO_SPACE) {
			CreatorUser user = CreatorIAMUtil.getUserByZuid(clientZuid);
			if(spaceId == null){
				// first-time user: perform trial specific setup
				logger.log(Level.SEVERE, "Performing Trial Stuff for ZUID :: "+clientZuid);
				SpaceUtil.doTrailUsersRealtedStuff(user, request);
			}
			logger.log(Level.SEVERE, "Performing Space Reservation for ZUID :: "+clientZuid);
			DeveloperUtil.createworkspace(user, request);
		}
		
		// Read again because the provisioning above can give the zuid a space id it lacked at the
		// first lookup.
		spaceId = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		logger.log(Level.SEVERE, "Adding subscription details for the user zuid :: "+clientZuid +" for the extension :: "+extension_UUID+" with plan :: "+planName + "    Generated SpaceId  :: "+spaceId);
		// The bean is looked up per space, with the space id as its key, so the subscription is
		// recorded against that space.
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		zcBean.addExtensionSubscriptionInfo(extension_UUID, planName);
		JSONObject resultObj = new JSONObject();
		resultObj.put("status", "success");
		resultObj.put("code", 3000);
		return resultObj;
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		JSONObject dataObj = (JSONObject)reqProcessor.getData();
		Long clientZuid = dataObj.getLong("zuid");
		String extension_UUID = dataObj.getString("extension_uuid");
		String planName = dataObj.getString("edition");
		// Unlike add, no space is created here; the space id is used as found for the zuid.
		Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		
		logger.log(Level.SEVERE, "Cancelling subscription details for the user zuid :: "+clientZuid +" for the extension :: "+extension_UUID+"    Generated SpaceId  :: "+spaceId);
		
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		zcBean.cancelExtensionSubscription(extension_UUID, planName);
		JSONObject resultObj = new JSONObject();
		resultObj.put("status", "success");
		resultObj.put("code", 3000);
		return resultObj;
	}
	
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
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
