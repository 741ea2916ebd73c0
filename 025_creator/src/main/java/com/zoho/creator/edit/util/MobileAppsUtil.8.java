package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class MobileAppsUtil {
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

	public static JSONObject populateSignedAndroidJson(Row row) throws Exception {
		JSONObject androidJson = new JSONObject();
		HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
		Long latestVersion = (Long) verMap.get("versionId");
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
		androidJson.put("status", status);
		androidJson.put("signedAppId",""+signedAppId);
		androidJson.put("signedAppName",row.get("SIGNEDAPP_NAME"));
		androidJson.put("app_icon_type",row.get("ICON_TYPE"));
		androidJson.put("app_icon_value",AppIconUtil.getFormattedAppIconValue((String) row.get("ICON_NAME"),AppCreatorUtil.getAppLinkName((Long)row.get("APPLICATION_ID"))));
		androidJson.put("app_icon_theme",row.get("ICON_THEME"));
		androidJson.put("packageName",row.get("PACKAGE_NAME"));
		androidJson.put("csAppType", row.get("SIGNEDAPP_TYPE"));
		androidJson.put("platform", row.get("SIGNEDAPP_PLATFORM"));
		androidJson.put("updateAllowed", false);
		// Keystore, Firebase, version and MDM fields are added only for these five statuses. The
		// row must hold a non-null CODESIGN_STATUS, because the Integer is unboxed for the
		// comparison.
		if (status == 2
				|| status == 7
				|| status == 8
				|| status == 5
				|| status == 6) {
			JSONObject keystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId, 4);
			JSONObject uploadKeystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId, 6);
			JSONObject apnsObject = MobileAppsUtil.getFirebaseJson(signedAppId);


			if (keystoreObj != null && keystoreObj.length() > 0) {
				androidJson.put("keystore", keystoreObj.get("keystoreName"));
				androidJson.put("aliasName", keystoreObj.get("aliasName"));
			}

			// upload keystore changes
			if (uploadKeystoreObj != null && uploadKeystoreObj.length() > 0) {
				androidJson.put("uploadKeystore", uploadKeystoreObj.get("keystoreName"));
				androidJson.put("uploadKeystoreAliasName", uploadKeystoreObj.get("aliasName"));
			}
			androidJson.put("version", row.get("APP_VERSION_NAME"));
			Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
			// A positive result means the latest creator version is newer than the one this app
			// was built with, e.g. latest 12 against a row value of 10 gives updateAllowed true,
			// and equal values leave it false. The row must carry CREATOR_VERSION_ID here, since
			// compareTo cannot take null.
			int compareL = latestVersion.compareTo(curCreatorVersion);
			if (compareL > 0) {
				androidJson.put("updateAllowed", true);
			}
			// getFirebaseJson must return a non-null object, because has is called on it directly.
			if(apnsObject.has("fileName")){
				androidJson.put("firebaseFileName",apnsObject.get("fileName"));
				int csAppType=row.getInt("SIGNEDAPP_TYPE");
				String fcmMigrationProperty=ApplicationProperties.getAppProperty(null, row.getLong("APPLICATION_ID"), csAppType == 1 ? 615 : 616);
				// Push status is 2 when the app property reads exactly "true", 0 for any other
				// value or none, and 1 when no Firebase file is stored. The property id depends on
				// SIGNEDAPP_TYPE: 615 for type 1, 616 for every other type.
				androidJson.put("pushNotificationStatus",fcmMigrationProperty!=null && fcmMigrationProperty.equals("true")?2:0);
			}
			else{
			androidJson.put("firebaseFileName","");
			androidJson.put("pushNotificationStatus",1);
			}
			
			androidJson.put("isMdmAppUpdateAvailable",MDMUtil.isMdmAppUpdateAvailable(signedAppId, (Long)row.get("APPLICATION_ID"),2));
			androidJson.put("isDeleteMdmApp",MDMUtil.isDeleteMdmApp(signedAppId));
			}
		// The error message is added for every status, whenever ERROR_MSG_TYPE is set.
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		String error = errorMsgType+"";
		if(errorMsgType != null){
			androidJson.put("errorMsg",DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return androidJson;

	}
	/**
	 * This returns "Success" or "Failure". Any exception along the way is logged and turned into
	 * "Failure", so steps completed before it stay done.
	 */
	public static String addUsersToMdm(HttpServletRequest request,String appLinkName,int cSappType,int platform,String sharedBy,String sharedByDisp,Long signedAppId,String userIdList) throws Exception{
		String returnMsg = "Failure";
		try{
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			if(orgAccesstoken == null) {
				orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
			}
	        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	        String groupIdForWebApp = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 700);
			// When app property 700 is absent, a new group is created and its group_id is used.
			// The stored group id must parse as a long.
			if(groupIdForWebApp == null){
				JSONObject group = MDMUtil.createMDMUserGroup(app.getApplicationId(), app.getApplicationName(), signedAppId,"Creator_"+app.getApplicationName()+"_Group",orgAccesstoken);
				groupIdForWebApp = group.get("group_id").toString();
			}
			
			Long mdmAppId = MDMUtil.getAppFromMDM(Long.parseLong(groupIdForWebApp), orgAccesstoken,platform);
			// A mapping is created only when none exists yet. An MDM app that is already present
			// is linked, and one is added only when MDM has none.
			if(MDMUtil.getMdmAppsMappingRow(signedAppId) == null) {
				if(mdmAppId == null) {
			        mdmAppId = MDMUtil.addAppToMDM(app,signedAppId, Long.parseLong(groupIdForWebApp), cSappType, platform, orgAccesstoken, sharedByDisp);
				}
				else {
					MDMUtil.mapSignedAppAndMDMApp(signedAppId, mdmAppId);
				}
			}
			// The app is pushed to the group before users are added, and only if it has not been
			// pushed already, so repeated calls do not push it twice.
			if(!MDMUtil.isAppPushedToUsersGroup(mdmAppId,groupIdForWebApp, orgAccesstoken)){
				MDMUtil.pushAppToUsersGroup(mdmAppId,Long.parseLong(groupIdForWebApp),orgAccesstoken);
			}
			
			// The ids are comma separated. An empty string still yields one empty element.
			String userIdListCSV[] = userIdList.split(",");
			List<Long> userZuids= ZohoCreatorUtil.getZuidsForUserEmailIds(userIdListCSV);
			MDMUtil.addUsersToGroup(Long.parseLong(groupIdForWebApp),userZuids, orgAccesstoken);
			returnMsg = "Success";
		}catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * Unlike addUsersToMdm, this creates no data space; the token is passed on as returned.
	 * Failures are logged and reported as "Failure".
	 */
	public static String updateMdmApp(String appLinkName,String sharedBy,String sharedByDisp,Long signedAppId,int cSappType,int platform) throws Exception{
		String returnMsg = "Failure";
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.updateMdmApp(app, signedAppId, cSappType, platform, orgAccesstoken, sharedByDisp);
			returnMsg = "Success";
		}catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	
	public static void deleteApns() throws Exception {
		try {
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.deleteApns(orgAccesstoken);
		}
		catch(HttpClientException hce){
			out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Token lookup and data space creation run outside the try, so their exceptions reach the
	 * caller. Only upload failures become status FAILURE with MESSAGE, set on a fresh empty
	 * object.
	 */
	public static JSONObject uploadApnsCertificate(HttpServletRequest request,String sharedBy,String appLinkName,String sharedByDisp,Long appId,String apple_id,String email_address) throws Exception {
		String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
		if(orgAccesstoken == null) {
			orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
		}
		JSONObject json = new JSONObject();
		try {
			json = MDMUtil.uploadApnsCertificate(request,orgAccesstoken,sharedByDisp,appId, apple_id, email_address);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			json.put("status","FAILURE");
			json.put("MESSAGE",e.getMessage());
		}
		return json;
	}

	/**
	 * This returns an empty object on a null response, a status of 300 or more, or a reply lacking
	 * client_id or client_secret, and also on HttpClientException. Other exceptions propagate.
	 */
	public static JSONObject generateClient(String clientZid, String sharedByDisp, String applinkName,
			String appDisplayName,Integer csAppType,Long appId) throws Exception {
		JSONObject clientDetails = new JSONObject();

		HttpClientFactory requestObj = null;
		HttpClientResponse httpResp = null;
		try {

			String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			Map<String, String> requestHeader = new HashMap<String, String>();
			clientGenerationParams.put("client_zid", (String) clientZid);
			sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
			applinkName = applinkName.replace("_", "").replace("-", "");
			String redirectUrl = "zc" + sharedByDisp + "." + applinkName + "://";
			clientGenerationParams.put("redirect_uri", redirectUrl);
			clientGenerationParams.put("client_name", (String) appDisplayName);
			clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature", SecurityUtil.sign());

			requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST,
					clientGenerationParams);
			out.log(Level.SEVERE, "trying to generate client URL:::: {0}", requestObj.getUrl());
			// the session ticket and signature are kept out of the log
			Map loggedParams = new HashMap(clientGenerationParams);
			loggedParams.remove("ticket");
			loggedParams.remove("iscsignature");
			out.log(Level.SEVERE, "trying to generate client querPARAM: {0}",
					HttpClientFactory.getQueryParamString(loggedParams));
			requestObj.setProxy(false);
			IEClientFactory iEFactory = IEClientFactory.getInstance();
			IEClientAccountsInfo clientAccountInfo = iEFactory.getClientAccountsInfo();
			requestHeader.put("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			requestHeader.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			requestObj.setHeaders(requestHeader);
			httpResp = requestObj.execute();

			if (httpResp == null) {
				return clientDetails;
			}
			
			String clientResponse = httpResp.getResponse();
			if (httpResp.getStatusCode() >= 300) {
				out.log(Level.SEVERE, "Error while trying to generate client Error: {0}", clientResponse);
				return clientDetails;
			}

			out.log(Level.SEVERE, "trying to generate Client ZId and Client secret Id from Client Zid ::: {0}",
					clientZid);
			JSONObject clientApiResponse = new JSONObject(clientResponse);
			if (clientApiResponse.has("client_secret") && clientApiResponse.has("client_id") ) {
				// The client zid is stored only after the reply carries both the secret and the
				// id.
				storeClientDetails(clientZid,csAppType,appId);
				clientDetails.put("clientZid", clientZid);
				clientDetails.put("clientSecret", clientApiResponse.get("client_secret"));
				clientDetails.put("clientId", clientApiResponse.get("client_id"));
				clientDetails.put("redirectUrl", redirectUrl);
				clientDetails.put("clientName", appDisplayName);
				return clientDetails;

			}
			out.log(Level.SEVERE, "Client generation error response ::: {0}", clientApiResponse);
		} catch (HttpClientException hce) {
			out.log(Level.SEVERE, hce.getMessage(), hce);
		} finally {
			// This runs on every return path, including the early ones.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return clientDetails;
	}

	/**
	 * Each call adds a new row. Nothing here checks for an existing zid for the same app and type.
	 */
	public static void storeClientDetails(String clientZid,Integer csAppType,Long appId) throws Exception {

		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
		row.set("APPLICATION_ID", appId);
		row.set("SIGNEDAPP_TYPE", csAppType);
		row.set("CLIENT_ZID", clientZid);
		dobj.addRow(row);
		pers.update(dobj);

	}
	
	/**
	 * This returns "" when no row matches, and callers test for that value. If several rows match,
	 * only the first is read.
	 */
	public static String getClientZid(Long appId,int csAppType) throws Exception {
		String clientZid = "";
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_App_Clients"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "*"));
		Criteria criteria =  ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), csAppType, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Signed_App_Clients", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);
		DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		if (result.containsTable("Signed_App_Clients")) {
			Row row = result.getFirstRow("Signed_App_Clients");
			if (row != null) {
				clientZid = (String) row.get("CLIENT_ZID");
			}
		}
		out.log(Level.SEVERE, "ZohoCreatorUtil clientZid:::: ", clientZid);
		
		return clientZid;
	}
	
	
	/**
	 * A portal client is generated on every call. Its zid is stored only when none is recorded yet
	 * for this app and type.
	 */
	public static JSONObject getClientDetails(Long appId, int csAppType,String appName,String zaid,String domain,String redirectUrl) throws Exception {

		JSONObject clientDetails = ClientPortalUtil.generatePortalClient(csAppType,appName,zaid,domain,redirectUrl);
		String clientZid = getClientZid(appId, csAppType);
		if(clientZid.equals("") && clientDetails.has("client_zid")) {
			storeClientDetails(clientDetails.getString("client_zid"), csAppType, appId);
		}
		return clientDetails;	
	}

	
	/**
	 * With no stored zid, "" is sent as the client zid.
	 */
	public static JSONObject getClientDetails(Long appId, int csType) throws Exception {

		String clientZid = getClientZid(appId, csType);
		JSONObject clientDetails = new JSONObject();
		clientDetails = getClientDetails(clientZid);
		return clientDetails;
	}
	
	/**
	 * This never throws. The reply replaces the result only for statuses below 300, and client_zid
	 * is set on every path that reaches the end of the try.
	 */
	public static JSONObject getClientDetails(String clientZid) {
		JSONObject clientDetails = new JSONObject();
		HttpClientFactory requestObj = null;
		HttpClientResponse httpResp = null;
		try {

			String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			Map<String, String> requestHeader = new HashMap<String, String>();
			clientGenerationParams.put("client_zid", (String) clientZid);
			clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature", SecurityUtil.sign());

			requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST,
					clientGenerationParams);
			out.log(Level.SEVERE, "trying to get Client Details:::: {0} for Client ZID :::: {1}",new Object[] {requestObj.getUrl(),clientZid});

			IEClientFactory iEFactory = IEClientFactory.getInstance();
			IEClientAccountsInfo clientAccountInfo = iEFactory.getClientAccountsInfo();
			requestHeader.put("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			requestHeader.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			requestObj.setHeaders(requestHeader);
			requestObj.setProxy(false);
			httpResp = requestObj.execute();

			if (httpResp != null) {

				String clientResponse = httpResp.getResponse();
				if (httpResp.getStatusCode() >= 300) {
					out.log(Level.SEVERE, "Error while trying to get Client Details Error: {0}", clientResponse);
				} else {
				out.log(Level.SEVERE, "Get Client Id and Client secret Id from Client Zid ::: {0}",
						clientZid);
				clientDetails = new JSONObject(clientResponse);
				}
			}
			clientDetails.put("client_zid",clientZid);
		} catch (HttpClientException hce) {
			out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, "EXCEPTION while getting the client details", e);
		}
		finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}

		return clientDetails;
	}
	
	/**
	 * Lookup of the active signed app runs outside the try, so its exceptions propagate. If the
	 * query yields no Signed_Apps table, all three values stay "".
	 */
	public static Map<String, String> getCodeSignAppIconDetails(ZCApplication app, int platform,int cSappType) throws Exception {
		Map<String, String> iconDetails = new HashMap<String, String>();
		Long appId = app.getApplicationId();
		Long signedAppId = MobileAppsUtil.getActiveSignedAppId(appId,cSappType , platform);
		String iconValue = "";
		String iconTheme = "";
		String iconType = "";
		try {

			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			selectQuery.setCriteria(criteria);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (resultDDobj.containsTable("Signed_Apps")) {
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null) {
					// A null ICON_TYPE throws here and is caught below, so all three values stay
					// "".
					iconType = row.get("ICON_TYPE").toString();
					iconValue =  (String) row.get("ICON_NAME");
					iconTheme= (String) row.get("ICON_THEME");
				}
				else {
					// With no signed app row, a letter icon derived from the app name is used, and
					// its color follows from that icon.
					iconType = "3";
					iconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconValue);
				}

			}

		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		iconDetails.put("app_icon_type",iconType);
		iconDetails.put("app_icon_value",iconValue);
		iconDetails.put("app_icon_theme",iconTheme);
		return iconDetails;
	}
}
