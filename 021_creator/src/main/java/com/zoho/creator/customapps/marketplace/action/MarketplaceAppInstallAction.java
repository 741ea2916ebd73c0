/*
 * Handles the two steps of installing a marketplace developer's app into the current user's space.
 * confirmation finds the developer's space and app name from request parameters and puts them,
 * with the marketplace URLs, on the request and value stack for the confirmation view. install
 * validates the app, copies it into the client space, builds the live app URL and reports the
 * installation to the marketplace. Both steps read the servlet request injected through
 * withServletRequest, so it must be set before either runs. Each returns a result name, falling
 * back to "error" when something throws, but side notifications catch their own exceptions and
 * never change that result.
 */
package com.zoho.creator.customapps.marketplace.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MarketplaceAppInstallAction extends HomePage implements ServletRequestAware,ServletResponseAware {
	protected static final Logger LOGGER = Logger.getLogger(MarketplaceAppInstallAction.class.getName());
	/**
	 * Set per request by withServletRequest. Both actions and their helpers read parameters and
	 * write view attributes through it.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Expects applicationId and developedBy parameters. A missing or non-numeric applicationId
	 * makes Long.valueOf throw, and that or any other exception ends in the "error" result.
	 */
	public String confirmation() {
		try {
			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = clientUser.getZuid();
			// The client space is the one whose admin zuid is the logged-in user's zuid.
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			
			Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
			String developedBy = request.getParameter("developedBy");
			
			// The developer's space comes from the screen name given in developedBy, and the app
			// name is then read from that space's bean by the numeric app id.
			ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(developedBy);
			String developerSpaceId = zcUser.getSpaceId().toString();
			ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
			String devAppName = devZCBean.getApplicationName(developerAppId);

			LOGGER.log(Level.INFO, "[DEVELOPER_ZONE] :: DEVELOPER SPACE {0}  :: CLIENTSPACEID {1} ", new Object[] { developerSpaceId, clientSpaceId });
			request.setAttribute("applicationName", devAppName);
			request.setAttribute("developerAppId", developerAppId.toString());
			request.setAttribute("clientMailId", clientUser.getPrimaryEmail());
			request.setAttribute("developerScreenName", developedBy);
			
			// Both URLs share the MARKETPLACEURL base; the embed path is the one used for the
			// iframe.
			String marketplaceURL = DataModelConstants.MARKETPLACEURL + "/app/customapps";
			String mpIframeURL = DataModelConstants.MARKETPLACEURL + "/app/embed/customapps";
			addToValueStack("mpIframeURL", mpIframeURL);
			addToValueStack("marketplaceURL", marketplaceURL);

            // Runs after all view attributes are set and swallows its own exceptions, so the
            // confirmation page is returned even if the notification fails.
            handleZohoOneAPI(clientSpaceId, developerSpaceId, devAppName);
            
			return "confirmation";
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during install confirmation", ex);
		}
		return "error";
	}
	
	/**
	 * Validation runs against the client bean before anything is copied, so a rejected install
	 * throws before installAppInClient is reached.
	 */
	public String install() {
		try {
			Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
			String developedBy = request.getParameter("developedBy");
			
			String clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()).toString();
			// Unlike confirmation, the developer space here is found through
			// SpaceUtil.getZidFromScreenName rather than the user metadata lookup.
			Long devSpaceId = SpaceUtil.getZidFromScreenName(developedBy);
			String devSpaceIdString = devSpaceId.toString();
			LOGGER.log(Level.SEVERE,"developerBy {0}  developerAppId {1}" , new Object[] {developedBy , developerAppId});
			
			CustomAppBean clientCustomAppBean = CustomAppBeanUtil.getCustomAppBean(clientSpaceId);
			
			//Validation
			clientCustomAppBean.validateInstallation(developerAppId , devSpaceId);
			
			CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(devSpaceIdString);
			
			// The app UUID is read from the developer's space before installing, and it is the key
			// later reported to the marketplace.
			String appUUID = devCustomAppBeanST.getDevAppUUID(developerAppId);
			
			String prodAppLinkName = clientCustomAppBean.installAppInClient(devSpaceId, developerAppId);
			String appURL = request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + SpaceUtil.getScreenNameFromZid(clientSpaceId) + "/" + prodAppLinkName;
			request.setAttribute("appURL", appURL);
			
			//update MP.
			syncInstallationToMarketplace(Long.valueOf(clientSpaceId), appUUID);
			
			// Reached only after the marketplace sync returns. The sync logs its own failures, so
			// a completed install still reports success.
			return "success";
		}
		catch (ApplicationException | PopulateException e) {
			// These messages can carry HTML; Jsoup parses the string and text() keeps only the
			// plain text for display.
			request.setAttribute("errorMessage", Jsoup.parse(e.getMessage()).text());
		}
		catch (CustomAppException ce) {
			// CustomAppException exposes its display text through getMsg rather than getMessage.
			request.setAttribute("errorMessage", ce.getMsg());
		}catch (InstallationException ie){
			// The message was already filled with the app name, if any, by the
			// InstallationException constructor.
			request.setAttribute("errorMessage", ie.getMessage());
		}
		catch (Exception e) {
			// Other exceptions are only logged, so errorMessage stays unset for the view.
			LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during scheduling installation", e);
		}
		// Every error path gets a cancel link to the dashboard on the host that served this
		// request.
		String creatorDashboardURL = request.getScheme() + "://" + request.getServerName() + "/userhome/dashboard";
		request.setAttribute("cancelRedirectURL", creatorDashboardURL);
		return "error";
	}
	
	/**
	 * Sends an "install" status, built from the current request, under the client space's admin
	 * zuid. Any exception is logged with the UUID and space id and is not rethrown, so the
	 * caller's result is unaffected.
	 */
	private void syncInstallationToMarketplace(Long clientSpaceId, String appUUID) {
		try {
			Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(clientSpaceId);
			String data = DeveloperUtil.constructDataForInstallAPI(request, "install");
			DeveloperUtil.sendExtensionInstallStatus(adminZuid, appUUID, data);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[DEVELOPER_ZONE] EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR APP UUID -- "+ appUUID +" clientSpaceId -- "+ clientSpaceId, e);
		}
	}

	/**
	 * Does nothing unless the frameorigin parameter is present. An origin containing "directory"
	 * selects the zohodirectory account type, and any other selects zohoone. If no current org
	 * exists, the orgs API is queried for that account type and current user, and the first
	 * serviceintegorgs entry is used. A null response or an empty array leaves the org null, and
	 * then no notification is sent.
	 */
	private void handleZohoOneAPI(Long clientSpaceId, String developerSpaceId, String appName) {
		try {
			if (request.getParameter("frameorigin") != null) {
				String accountType;
				if(request.getParameter("frameorigin").contains("directory")) {
					accountType = "zohodirectory";
				}
				else {
					accountType = "zohoone";
				}
				
				ZohoOneOrg zohoOneOrg =  ZohoOneUtil.getCurrentZohoOneOrg();
				if(zohoOneOrg == null) {
					String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs";
					String response = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type=" + accountType + "&filter_current_user=" + CreatorIAMUtil.getCurrentZuid(), true, true);
					if (response != null) {
						LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}" , new String[]{response});
						JSONObject orgsJson = new JSONObject(response);
						JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
						if(jsonArr != null && jsonArr.length() > 0) {
							JSONObject json = jsonArr.optJSONObject(0);
							zohoOneOrg = new ZohoOneOrg(json);
						}
					}
				}
				if(zohoOneOrg != null) {
					LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}" , new String[]{String.valueOf(zohoOneOrg.getOrgId())});
					// The payload names the developer's space as sharedBy and the client space's
					// screen name as clientSharedByDisp.
					JSONObject object = new JSONObject();
					object.put("custom_action", "create_custom_app");
					object.put("sharedBy", developerSpaceId);
					object.put("appUniqueName", appName);
					object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));
					ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}" , new Object[] {CreatorIAMUtil.getCurrentZuid(), clientSpaceId});
			LOGGER.log(Level.SEVERE, " Exception :: ", e);
		}
	}
	
	/**
	 * Struts calls these setters to inject the servlet objects before the action method runs.
	 */
	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		this.request=httpServletRequest;
		
	}
	
	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.response=httpServletResponse;
		
	}
}
