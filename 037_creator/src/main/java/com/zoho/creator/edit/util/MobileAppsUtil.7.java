package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class MobileAppsUtil
{
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Sets up MDM distribution for a signed app, then adds the listed users to the app's group.
	 * The order matters because each step needs the one before it: token, group, MDM app, push,
	 * users. Any exception is logged and reported as "Failure" rather than thrown, so a partial
	 * run can leave a group or mapping behind.
	 */
	public static String addUsersToMdm(HttpServletRequest request,String appLinkName,int cSappType,int platform,String sharedBy,String sharedByDisp,Long signedAppId,String userIdList) throws Exception
	{
		String returnMsg = "Failure";
		try
		{
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			// With no org token yet, a data space is created first, and its token is used for
			// every later call.
			if(orgAccesstoken == null)
			{
				orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String groupIdForWebApp = ApplicationProperties.getAppProperty(null,app.getApplicationId(), 700);
			// The group id is kept as an application property, so the group is created only once
			// per application. Later calls reuse the stored id.
			if(groupIdForWebApp == null)
			{
				JSONObject group = MDMUtil.createMDMUserGroup(app.getApplicationId(), app.getApplicationName(), signedAppId, "Creator_"+app.getApplicationName()+"_Group", orgAccesstoken);
				groupIdForWebApp = group.get("group_id").toString();
			}
			
			// The stored group id is parsed as a long here and below. A non-numeric value ends in
			// "Failure".
			Long mdmAppId = MDMUtil.getAppFromMDM(Long.parseLong(groupIdForWebApp), orgAccesstoken, platform);			
			
			// The signed app is linked to an MDM app only when no mapping row exists yet. An MDM
			// app found for the group is mapped rather than added a second time.
			if(MDMUtil.getMdmAppsMappingRow(signedAppId)==null)
			{
				if(mdmAppId ==null)
				{
					mdmAppId = MDMUtil.addAppToMDM(app, signedAppId, Long.parseLong(groupIdForWebApp), cSappType, platform, orgAccesstoken, sharedByDisp);
				}
				else
				{
					MDMUtil.mapSignedAppAndMDMApp(signedAppId,mdmAppId);
				}
			}
			if(!MDMUtil.isAppPushedToUsersGroup(mdmAppId,groupIdForWebApp,orgAccesstoken))
			{
				MDMUtil.pushAppToUsersGroup(mdmAppId, Long.parseLong(groupIdForWebApp), orgAccesstoken);
			}
			String[] userIdListCSV = userIdList.split(",");	
			List<Long> userZuids = ZohoCreatorUtil.getZuidsForUserEmailIds(userIdListCSV);
			MDMUtil.addUsersToGroup(Long.parseLong(groupIdForWebApp), userZuids, orgAccesstoken);
			returnMsg = "Success";
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * Unlike addUsersToMdm, this does not create a data space when no org token exists. It returns
	 * "Failure" on any exception.
	 */
	public static String updateMdmApp(String appLinkName,String sharedBy,String sharedByDisp,Long signedAppId,int cSappType,int platform) throws Exception
	{
		String returnMsg = "Failure";
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.updateMdmApp(app, signedAppId, cSappType, platform, orgAccesstoken, sharedByDisp);
			returnMsg = "Success";
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * All failures are logged and swallowed, so callers cannot tell whether the delete happened.
	 */
	public static void deleteApns() throws Exception
	{
		try 
		{
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.deleteApns(orgAccesstoken);
		}
		catch(HttpClientException hce)
		{
			MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch (Exception e) 
	    {
	    	MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
	    }
	}
	/**
	 * Failures while getting or creating the token are outside the try and reach the caller.
	 * Upload failures return a JSON object with "status" set to "FAILURE" and the exception text
	 * under "MESSAGE".
	 */
	public static JSONObject uploadApnsCertificate(HttpServletRequest request, String sharedBy, String appLinkName, String sharedByDisp, Long appId, String apple_id, String email_address) throws Exception
	{
		String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
		if(orgAccesstoken == null)
		{
			orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
		}
		JSONObject json = new JSONObject();
		try
		{
			json = MDMUtil.uploadApnsCertificate(request, orgAccesstoken, sharedByDisp, appId, apple_id, email_address);
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
			json.put("status", "FAILURE");
			json.put("MESSAGE", e.getMessage());
		}
		return json;
	}
    /**
     * Returns an empty JSON object when there is no response, when the status is 300 or above, or
     * when the reply lacks client_secret or client_id. Only HttpClientException is caught, so
     * parse and storage errors reach the caller.
     */
    public static JSONObject generateClient(String clientZid,String sharedByDisp, String applinkName,String appDisplayName,Integer csAppType,Long appId) throws Exception{
    	JSONObject clientDetails = new JSONObject();
    	HttpClientResponse httpResp = null;
    	try
    	{
	    	String accountsApi = CreatorIAMUtil.getIAMServerURL()+"/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			clientGenerationParams.put("client_zid", clientZid);
			sharedByDisp = sharedByDisp.replace("_", "");
			applinkName = applinkName.replace("-", "");
			String redirectUrl = sharedByDisp+"."+applinkName+"://";
			clientGenerationParams.put("redirect_uri",redirectUrl);
			clientGenerationParams.put("client_name",appDisplayName);
			clientGenerationParams.put("ticket",IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature",SecurityUtil.sign());
			HttpClientFactory requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST, clientGenerationParams);
			out.log(Level.SEVERE, "trying to generate client URL:::: {0}", requestObj.getUrl());
			requestObj.setProxy(false);
			httpResp = requestObj.execute();
			if (httpResp == null) {
				return clientDetails;
			}
			String clientResponse =	httpResp.getResponse();
			if (httpResp.getStatusCode() >= 300) {
				out.log(Level.SEVERE, "Error while trying to generate client Error: {0}", clientResponse);
				return clientDetails;
			}
			out.log(Level.SEVERE, "trying to generate Client ZId and Client secret Id from Client Zid ::: {0}", clientZid);
			JSONObject clientApiResponse = new JSONObject(clientResponse);
			if(!(clientApiResponse.has("client_secret") && clientApiResponse.has("client_id"))) {
				return clientDetails;
			}
			
			// The client zid is stored only after the reply carries both the id and the secret, so
			// a failed generation leaves no row.
			storeClientDetails(clientZid,csAppType,appId);
			
			clientDetails.put("clientZid", clientZid);
			clientDetails.put("clientSecret",clientApiResponse.get("client_secret"));
			clientDetails.put("clientId",clientApiResponse.get("client_id"));
			clientDetails.put("redirectUrl",redirectUrl);
			clientDetails.put("clientName",appDisplayName);			
    	}
    	catch(HttpClientException hce)
		{
			MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
		}
    	finally {
    		// Runs on the early returns as well, so the response is always released.
    		HttpClientFactory.closeResource(httpResp);
		}
    	return clientDetails;
    }
    /**
     * Adds a row keyed by application id and signed app type. getClientZid reads back the first
     * row that matches both.
     */
    public static void storeClientDetails(String clientZid,Integer csAppType,Long appId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
    	row.set("APPLICATION_ID",appId);
    	row.set("SIGNEDAPP_TYPE",csAppType);
    	row.set("CLIENT_ZID",clientZid);
    	dobj.addRow(row);
    	pers.update(dobj);
    	
    }
    /**
     * Returns "" when no row matches, and callers test for that value to mean nothing is stored.
     */
    public static String getClientZid(Long appId,int csAppType) throws Exception{
    	String clientZid = "";
    	SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_App_Clients"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), csAppType, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Signed_App_Clients", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);
		DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		if (result.containsTable("Signed_App_Clients"))
		{
			Row row = result.getFirstRow("Signed_App_Clients");
			if (row != null)
			{
				clientZid = (String) row.get("CLIENT_ZID"); 
			}
		}
		out.log(Level.SEVERE,"ZohoCreatorUtil clientZid:::: {0}",clientZid);
		return clientZid;
    }
    
    /**
     * A portal client is always generated. Its zid is stored only when none is stored yet, so an
     * existing stored zid is kept even though the returned details come from the new client.
     */
    public static JSONObject getClientDetails(Long appId, int csAppType, String appName, String zaid, String domain, String redirectUrl) throws Exception
    {
    	JSONObject clientDetails = ClientPortalUtil.generatePortalClient(csAppType, appName, zaid, domain, redirectUrl);
    	String clientZid = getClientZid(appId,csAppType);
		if(clientZid.equals("") && clientDetails.has("client_zid")){
    		storeClientDetails(clientDetails.getString("client_zid"),csAppType,appId);
		}
    	return clientDetails;
    }
    public static JSONObject getClientDetails(Long appId,int csType) throws Exception {
        String clientZid = getClientZid(appId,csType);
        JSONObject clientDetails = new JSONObject();
        clientDetails = getClientDetails(clientZid);
        return clientDetails;
    }
    
    /**
     * On an error status the result holds only "client_zid". On success the parsed reply is
     * returned with "client_zid" added. If the reply does not parse, an empty object is returned.
     */
    public static JSONObject getClientDetails(String clientZid) {
        JSONObject clientDetails = new JSONObject();
        HttpClientResponse httpResp = null;
        try {
            String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
            Map clientGenerationParams = new HashMap();
            clientGenerationParams.put("client_zid", clientZid);
            clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
            clientGenerationParams.put("iscsignature", SecurityUtil.sign());
            HttpClientFactory requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST, clientGenerationParams);
            out.log(Level.SEVERE, "trying to get Client Details:::: {0} for Client ZID :::: {1}", new Object[]{requestObj.getUrl(), clientZid});
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            if (httpResp != null) {
                String clientResponse = httpResp.getResponse();
                if (httpResp.getStatusCode() >= 300) {
                    out.log(Level.SEVERE, "Error while trying to get Client Details Error: {0}", clientResponse);
                } else {
                    out.log(Level.SEVERE, "Get Client Id and Client secret Id from Client Zid ::: {0}", clientZid);
                    clientDetails = new JSONObject(clientResponse);
                }
            }
            clientDetails.put("client_zid", clientZid);
        } catch (HttpClientException hce) {
            MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
        } catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION while getting the client details", e);
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
        return clientDetails;
    }
    
    /**
     * Returns exactly three entries in the order icon type, icon name, icon theme.
     */
    public static List<String> getCodeSignAppIconDetails(ZCApplication app,int platform,int cSappType) throws Exception
    {
    	List<String> iconDetails = new ArrayList<>();
    	Long appId = app.getApplicationId();
    	// This lookup is outside the try, so its failures reach the caller.
    	Long signedAppId = getActiveSignedAppId(appId,cSappType,platform);
    	
    	String iconName = "";
		String iconTheme = "";
		String iconType = "";
		try
		{		
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			
	        Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId ,0);
	        selectQuery.setCriteria(criteria);
	        DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
	        if(resultDDobj.containsTable("Signed_Apps"))
	        {
	        	Row row = resultDDobj.getFirstRow("Signed_Apps");
	        	if (row != null)
				{
	        		iconType = row.get("ICON_TYPE").toString();
	        		iconName = (String) row.get("ICON_NAME");
	        		iconTheme = (String) row.get("ICON_THEME");				
				}
	        	else
	        	{
	        		iconType = "3";
					iconName = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconName);
	        	}
	        	
	        }
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		iconDetails.add(iconType);
		iconDetails.add(iconName);
		iconDetails.add(iconTheme);
    	return iconDetails;
    }
    
    /**
     * Builds the HTML body of the app-ready mail. C6 accounts get one layout and others get an
     * older one. Platform 1 uses the iOS texts and platform 2 the Android texts. Any other
     * platform leaves those texts empty.
     */
    public static String getNotificationEmail(Locale locale, String appDispName, String downloadPageUrl, int platform, int appType)
    {
    	StringBuilder templateBuilder = new StringBuilder();
		
    	if(SpaceUtil.isC6Account())
    	{
    		String platformString = "";
        	String extension = "";
        	String appTypeString = "";
        	
        	// In this layout any appType other than 1 is treated as the portal-user case.
        	appTypeString = (appType == 1) ? AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.users") : AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.portalusers");

        	if(platform == 1)
    		{
    			platformString = AppCreatorUtil.getMessage(locale, "zc.setup.referralpane.ios");
        		extension = AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ipa");
    		}
    		else if(platform == 2)
    		{
        		platformString = AppCreatorUtil.getMessage(locale, "zc.setup.referralpane.android");
        		extension = AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.apk");
        	}
    		
    		CreatorUser user = CreatorUser.getUserByZuid(AppCreatorUtil.getOwnerZuid());
    		templateBuilder.append("<body style='margin: 0; padding: 0; box-sizing: border-box; background-color: #ffffff; font-family: Lato'>");
    		templateBuilder.append("<div>");
    		
    		templateBuilder.append("<div style='padding-top: 27px; padding-bottom: 27px; padding-left: 30px; padding-right: 30px; box-sizing: border-box; border-bottom-width: 1px; border-bottom-color: #E9EAED; border-bottom-style: solid;'>");
    		templateBuilder.append("<img src='https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/zohocreator/admindashboard/zcreator/images/zc-creator-logo-dark.png' alt='zc-logo' style='width: 102px; height: 24px; display: block; margin-bottom: 35px;'>");
    		templateBuilder.append("<span style='display: block; font-size: 14px; color: #222326; margin-bottom: 0; margin-top: 0; line-height: 17px; font-weight: 400;'>");
    		// Names and URLs supplied by users are escaped before insertion. Texts from the
    		// message bundles are inserted as they are.
    		templateBuilder.append(AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.portalinvite.hi",new String[] {escapeHtml(user.getDisplayName())}) + "</span>");
    		templateBuilder.append("<h3 style='color: #222326; font-size: 18px; margin-bottom: 22px; margin-top: 15px; line-height: 17px; font-weight: 600;'>");
    		templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.ready", new String[] {escapeHtml(appDispName)}) + "</h3>");
    		templateBuilder.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.click", new String[] {platformString})+"</p>");
    		templateBuilder.append("<a href='" + escapeHtml(downloadPageUrl) + "' target='_parent' style='padding-left: 21px; padding-right: 21px; padding-top: 8px; padding-bottom: 8px; box-sizing: border-box; background-color: #295bf9; border-radius: 7px; display: inline-block; text-decoration: none; margin-bottom: 46px; font-size: 14px;'><span style='color: #ffffff;'>Get the App</span> </a>");
    		templateBuilder.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.download", new String[] {extension, appTypeString})+"</p>");
    		templateBuilder.append("<span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.users.changeemail.invite.regards")+"</span><span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.portal.mail.addsender.creatorteam")+"</span>");
    		templateBuilder.append("</div>");

    		templateBuilder.append("<div style='padding-top: 16px; padding-bottom: 22px; padding-left: 29px; padding-right: 29px; box-sizing: border-box;'><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.accountsetup.mail.abusemail")+"</a></p><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.accountsetup.zohoaddress")+"</p></div>");
    		templateBuilder.append("</div>");
    		templateBuilder.append("</body>");
    	}
    	else
    	{
    		String launchMsg = "";
            String installInstruction = "";
        	if(platform == 1)
            {
        		launchMsg = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ios.launch");
        		installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.download.ios");
            }
        	else if(platform == 2)
        	{
        		launchMsg = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.android.launch");
        		installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.download.android");
        	}
        	// appType values other than 1 and 2 add no distribution text.
        	if(appType == 1) // Employees App
        	{
        		installInstruction = installInstruction +" "+ AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.distribute.emp");
        	}
        	else if(appType == 2) // Customer app
        	{
        		installInstruction = installInstruction +" "+ AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.distribute.cust");
        	}
    		templateBuilder.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
    		templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height: 32px;width: 200px;margin-top: 10px;' /></a><div style='margin-top:30px;'><p>");
            templateBuilder.append("<div style='margin:30px 0 40px;'>");
    		templateBuilder.append("<p style='font-size: 15px;line-height: 26px;'>"+launchMsg+"!</p>");
			templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appDispName)+"</h2>");
			templateBuilder.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(downloadPageUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.get")+"</a></div>");
			templateBuilder.append("<p style='margin: 0;font-size: 14px;'>"+installInstruction+"</p>");
			templateBuilder.append("</div><p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
			templateBuilder.append("<div style='font-size:11px; color:#8a8a8a;'>"+AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[] {"<br>"})+"</div>");
    	}
		
		return templateBuilder.toString();
    }
    
    /**
     * Null input gives null. Both quote characters are escaped because values are placed inside
     * single-quoted attributes such as href='...'. For example, "R&D <Q1>" becomes "R&amp;D
     * &lt;Q1&gt;".
     */
    private static String escapeHtml(String value)
    {
    	if(value == null)
    	{
    		return null;
    	}
    	StringBuilder sb = new StringBuilder(value.length());
    	for(char c : value.toCharArray())
    	{
    		switch(c)
    		{
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    
}
