/*
 * Struts actions behind the mobile SDK settings page for one application, resolved through
 * getAppLinkName. showSummaryPage fills the value stack with SDK app JSON and OAuth client
 * details. The other actions download the SDK config file, create a portal OAuth client, enable or
 * remove push notifications and store client details, each passing the work to MobileAppsUtil or
 * ClientPortalUtil. By the keys showSummaryPage uses, app type 3 goes with the emp keys and 4 with
 * the cust keys, and platform 1 goes with iOS and 2 with Android.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSDKSettings extends ApplicationEditBean {
	/**
	 * Returns notsupported when the plan lacks the mobile SDK feature, and otherwise success, even
	 * when a later step throws; the catch only logs, so the value stack then holds only what was
	 * added before the failure.
	 */
	public String showSummaryPage() {
		boolean isMobileSDKEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MOBILE_SDK);
		
		try {
			if (!isMobileSDKEnabled) {
				return "notsupported";
			}
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
			// An empty customer portal data object sets isCustomerPortalEnabled to false.
			addToValueStack("isCustomerPortalEnabled",Boolean.valueOf(!dobj.isEmpty()));
			
			JSONObject resultJson = new JSONObject();
			resultJson.put("empiOS",MobileAppsUtil.getSdkAppJson(app.getApplicationId(),3,1));
			resultJson.put("empAndroid",MobileAppsUtil.getSdkAppJson(app.getApplicationId(),3,2));
			resultJson.put("custiOS",MobileAppsUtil.getSdkAppJson(app.getApplicationId(),4,1));
			resultJson.put("custAndroid",MobileAppsUtil.getSdkAppJson(app.getApplicationId(),4,2));
			
			addToValueStack("jsonString",resultJson.toString());
			
			JSONObject empDetails = new JSONObject();
			String empClientDetails = MobileAppsUtil.getClientZid(app.getApplicationId(),3);
			// An empty client zid leaves empDetails as an empty object; a lookup result that
			// carries an exception key sets empPermissionCheck instead of filling in the details.
			if (empClientDetails.length() > 0) {
				JSONObject ecd = MobileAppsUtil.getClientDetails(empClientDetails);
				if (!ecd.has("exception")) {
					// Passing false selects the redirect_url key of the fetched client details.
					empDetails = getClientDetailsObject(ecd,false);
				} else {
					addToValueStack("empPermissionCheck",true);
				}
			}
			addToValueStack("empClientDetails", empDetails);
			
			JSONObject custDetails = new JSONObject();
			String clientZID = MobileAppsUtil.getClientZid(app.getApplicationId(),4);
			if (clientZID.length() > 0) {
				JSONObject pcd = MobileAppsUtil.getClientDetails(clientZID);
				if (!pcd.has("exception")) {
					custDetails = getClientDetailsObject(pcd, false);
				} else {
					addToValueStack("custPermissionCheck",true);
				}
			}
			addToValueStack("custClientDetails", custDetails);
			
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "success";
	}

	public void getPropertyFileStream() {
		// These are parsed outside the try, so a missing or non-numeric appType or platform throws
		// out of the method.
		int appType = Integer.parseInt(request.getParameter("appType"));
		int platform = Integer.parseInt(request.getParameter("platform"));
		String appLinkName = request.getParameter("appLinkName");
		String sharedByDisp = request.getParameter("sharedBy");
		PrintWriter pw = null;
		byte[] fileContents =null;
		String fileName =null; 
		try{
			// Platform 1 gets ZCAppInfo.plist; any other value gets zcapp_info.properties, which
			// is also built from the server name.
			if (platform == 1) {
				fileContents = MobileAppsUtil.createSDKPList(appLinkName, sharedByDisp,appType);
				fileName="ZCAppInfo.plist";
			} else {
				fileContents = MobileAppsUtil.createSDKPropertyFile(request.getServerName(), appLinkName, sharedByDisp,appType);
				fileName="zcapp_info.properties";
			}
			// A null file leaves the response empty.
			if (fileContents != null) {
				String usragnt = request.getHeader("user-agent");
				// Firefox, except version 8.0, gets the filename* form of Content-Disposition;
				// every other agent gets plain filename.
				if(usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1)
				{
					response.setHeader("Content-Disposition", "attachment;filename*=\"" + ViewUtil.encodeExportFileName(fileName) + "\"");
				}
				else
				{
					response.setHeader("Content-Disposition", "attachment;filename=\"" + ViewUtil.encodeExportFileName(fileName) + "\"");
				}
				
				long now = System.currentTimeMillis();
				// Allows one day of public caching: 86,400 seconds in max-age, and now plus
				// 86,400,000 ms in Expires; that millisecond product still fits in an int.
				int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND * 1000));

				OutputStream outi = response.getOutputStream();
				outi.write(fileContents);
				outi.close();
			}
		}catch(Exception e){
			// On failure the response body is the text Error.
			try {
				pw = response.getWriter();
			}
			catch (IOException e1) {
				logger.log(Level.SEVERE, "Exception while getting the writer : "+e.getMessage());
			}
			pw.write("Error");
			logger.log(Level.SEVERE, "Exception while generating the file : "+e.getMessage());
		}
	}
	
	public void storePortalClientDetails() {
		try {
			JSONObject clientDetails = new JSONObject();
			JSONObject pcd = new JSONObject();
			PrintWriter out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			JSONObject portalDetails = new JSONObject();
			// Nothing is written unless the app has a customer portal whose status is Active.
			if (app.getCustomerPortalEntity() != null && app.getCustomerPortalEntity().getStatus().equals("Active")) {
				request.setAttribute("isMobileSDK", true);
				request.setAttribute("clientName", app.getApplicationName());
				portalDetails = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()),app.getApplicationLinkName());
				String sharedByDisp = getSharedByDisp().replace("_", "");
				String applinkName = app.getApplicationLinkName().replace("-", "");
				String redirectUrl = sharedByDisp + "." + applinkName+".portal.sdk://";
				clientDetails = ClientPortalUtil.generatePortalClient(4, app.getApplicationDisplayName(), portalDetails.get("IAMPortalId").toString(), portalDetails.get("portalUrl").toString(),redirectUrl);
				logger.log(Level.SEVERE,"clientDetails client_id "+clientDetails.optString("client_id"));
				// Only a response that contains client_id is turned into details and has its
				// client_zid saved; otherwise the body written is an empty JSON object.
				if (clientDetails.has("client_id")) {
					// Passing true selects the redirect_uri key returned when a client is
					// generated.
					pcd = getClientDetailsObject(clientDetails, true);
					MobileAppsUtil.addPortalClientConfigToDB(app, clientDetails.get("client_zid").toString());
				}
				response.setContentType("application/json");
				out.write(pcd.toString());
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while creating portal Client at IAM : " + e.getMessage());
		}
	}
	
	public String enableiOSPushNotification() {
		JSONObject resultJSON = new JSONObject();
		String returnMsg = "iOSPushNotificationSDK";
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// The result goes to failureMsg whatever the outcome; if the call throws, it stays an
			// empty object and success is still returned.
			resultJSON = MobileAppsUtil.enableiOSPushNotificationSdk(request, app, getSharedByDisp());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "MobileSDKSettings Exception while enabling iOS push Notification: " + e.getMessage());
		}
		request.setAttribute("failureMsg",resultJSON.toString());
		request.setAttribute("returnMsg",returnMsg);
		return "success";
	}
	
	public void enableAndroidPushNotification() {
		String returnMsg ="";
		JSONObject result = new JSONObject();
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String fcmKey = request.getParameter("fcmKey");
			String packageName = request.getParameter("packageName");
			int sdkAppType = Integer.parseInt(request.getParameter("appType"));
			result = MobileAppsUtil.enableAndroidPushNotificationSdk(app, fcmKey, packageName,sdkAppType);
			// returnMsg comes from the util result, or is failure on any exception; it is set as a
			// request attribute and also written as the body.
			returnMsg = result.getString("returnMsg");
		}
		catch (Exception e) {
			returnMsg = "failure";
			logger.log(Level.SEVERE, "MobileSDKSettings Exception while enabling android push Notification: " + e.getMessage());
		}
		request.setAttribute("returnMsg",returnMsg);
		out.write(returnMsg);
	}
	
	public void deletePushNotification() {
		try{
			PrintWriter out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			int platform = Integer.parseInt(request.getParameter("platform"));
			int appType = Integer.parseInt(request.getParameter("appType"));
			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// removeSdkPushNotification takes platform before appType, while getSdkAppJson takes
			// appType before platform; the response is the refreshed app JSON for the same pair.
			MobileAppsUtil.removeSdkPushNotification(scopeId,app.getApplicationId(),platform,appType);
			JSONObject resultJson = MobileAppsUtil.getSdkAppJson(app.getApplicationId(),appType,platform);
			response.setContentType("application/json");
			out.write(resultJson.toString());
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "MobileSDKSettings Exception while delete push Notification: " + e.getMessage());
		}
	}

	
	/**
	 * Renames IAM client fields to the page's keys; type picks redirect_uri (true) or redirect_url
	 * (false), and a missing key throws JSONException.
	 */
	private JSONObject getClientDetailsObject(JSONObject cd, boolean type) throws JSONException {
		JSONObject clientDetails = new JSONObject();
		clientDetails.put("clientID", cd.getString("client_id"));
		clientDetails.put("clientSecretID", cd.getString("client_secret"));
		if (type) {
			clientDetails.put("redirectUri", cd.getString("redirect_uri"));
		}
		else {
			clientDetails.put("redirectUri", cd.getString("redirect_url"));
		}
		return clientDetails;
	}
	
	public String storeClientDetails() {
		// cancel is returned unless a client zid is given and the stored details contain
		// clientZid.
		String retVal = "cancel";
		
		String clientZID = request.getParameter("client_zid");
		try {
			// null, the empty string and the literal string null all count as no client zid.
			if (clientZID != null && !clientZID.equals("") && !clientZID.equals("null")) {
				// The app type is fixed to 3 here.
				JSONObject clientDetails = MobileAppsUtil.storeClientDetails(getAppLinkName(), getSharedByDisp(), clientZID, "3");
				if (clientDetails.has("clientZid")) {
					request.setAttribute("clientDetails", clientDetails.toString());
					request.setAttribute("appType","3");
					retVal = "success";
				}
			}
			else {
				logger.log(Level.SEVERE,"Mobile SDK Settings ::: OAuth Client ZID is NULL");
			}			
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Mobile SDK Settings ::: EXCEPTION WHILE GENERATING CLIENT ZID IN IAM" ,e);
		}
		return retVal;
	}
}
