/*
 * Gives the owner of an application a client for its customer portal, plus the portal's details.
 * fetchPortalInformation checks that the logged-in user owns the application, then builds the
 * details with getPortalInfo. It generates a client from the portal's IAM id, portal URL and
 * redirect URL, merges the returned key/value pairs into the details and writes them as JSON.
 * getPortalInfo reads the portal row joined to its web application and custom domain, and derives
 * the subdomain, the URL with its scheme, and whether the link name should be appended.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformPortalClientDetails extends ApiActionBean{
	private static Logger logger = Logger.getLogger(PlatformPortalClientDetails.class.getName());

	public void fetchPortalInformation() {
		JSONObject portalDetails = new JSONObject();
		String clientId="";
		String zaid="";
		String domain="";
		String appLinkName="";
		String redirecturl = "";
		try {
			// A missing appLinkName or redirecturl parameter is treated as an empty string.
			appLinkName = request.getParameter("appLinkName") != null ? request.getParameter("appLinkName").toString(): "";
			redirecturl = request.getParameter("redirecturl") != null ? request.getParameter("redirecturl").toString(): "";
			BaseContext baseContext = this.getBaseContext();
			baseContext.getSharedBy();
			String loginUserId = baseContext.getLoginUserId().toString();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = (ZCApplication)mmb.getApplication(appLinkName);
			String AppOwnerZuid = mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId().toString();
			// Only the application owner goes on to client creation. The owner id and login id are
			// compared as strings.
			if (AppOwnerZuid != null && loginUserId != null && AppOwnerZuid.equals(loginUserId)) {
				portalDetails =  getPortalInfo(appLinkName);
				portalDetails.put("sharedBy",baseContext.getSharedByDisp());
				// IAMPortalId and portalUrl are read back from the map that getPortalInfo built,
				// so they must be present there before the client can be generated.
				zaid = portalDetails.get("IAMPortalId").toString();
				domain = portalDetails.get("portalUrl").toString();
				clientId = ClientPortalUtil.generatePortalClient(zaid,domain,redirecturl);
				Map<String, String> kvs = new HashMap<>();
				// The client string holds key/value pairs separated by ':' or '='
				String[] elements = clientId.split(",");
				// Each comma-separated piece has its quotes and braces removed. It is split on
				// ':', and on '=' only when that yields a single part. Example:
				// {"client_id":"abc"} becomes client_id:abc, giving key client_id and value abc.
				for(String pair : elements) {
					pair = pair.replaceAll("[\"{}]", "");
					String[] keyValue = pair.split(":");
					if(keyValue.length == 1) {
						keyValue = pair.split("=");
						portalDetails.put(keyValue[0], keyValue[1]);
					} else {
						portalDetails.put(keyValue[0], keyValue[1]);
					}
				}
				OutputStream outstream = this.response.getOutputStream();
				this.response.setContentType("application/json");
				outstream.write(portalDetails.toString().getBytes());
				outstream.close();
			} else {
				logger.log(Level.SEVERE, "Loggedin User {0} is not Administrator of the application.", new Object[] { loginUserId });
				portalDetails.put("error","User not authorized to create client. Only app owner can create a client.");
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while fetching portal client information", e);
			try {

				portalDetails.put("error","Error occurred.");

			} catch (JSONException e1) {
				logger.log(Level.SEVERE, "Exception occurred while writing error message", e1);
			}
		}
	}
	
	/**
	 * Finds the Customer_Portals row whose joined WebApplication LINK_NAME matches appLinkName. It
	 * returns the application id, display name and link name, the subdomain, the portal URL,
	 * appendLinkName, the IAM portal id and the self-signup flag.
	 */
	public static JSONObject getPortalInfo(String appLinkName) throws DataAccessException, MissingMetaObjectException,
    Exception {
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		ZCAccount account = metaManagerBean.getAccount();
		String subdomain = account.getClientSubDomain();
		JSONObject portalObj=new JSONObject();
		
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals" , "WebApplication" ,new String[] {"APPLICATION_ID"} , new String[] {"APPLICATION_ID"} ,1));
		customerPortalQuery.addJoin(new Join("Customer_Portals" , "My_Domains" ,new String[] {"CUSTOM_DOMAIN"} , new String[] {"MY_DOMAIN_ID"} ,1));
		Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName,0);
		customerPortalQuery.setCriteria(cri);

		DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
		Row portalRow = portalDobj.getRow("Customer_Portals");
		Row webAppRow=portalDobj.getRow("WebApplication",portalRow);
		logger.log(Level.INFO, "appLinkName {0} webAppRow {1} PortalRow {2} ", new Object[]{appLinkName, webAppRow,portalRow});
		portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
		portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
		portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
		// Uses the subdomain from the portal's own DOMAIN when set; otherwise keeps the account's
		// client subdomain.
		subdomain = portalRow.get("DOMAIN")!=null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
		portalObj.put("subdomain",subdomain);
		// Without a custom domain the URL is https plus the subdomain plus the platform live URL
		// suffix, and appendLinkName stays true.
		String portalUrl = "https://"+subdomain+BusinessUtil.getRebrandValForKey("platformliveurl");
		portalObj.put("appendLinkName", true);
		// With a custom domain the URL becomes that domain name and appendLinkName turns false. It
		// uses https when the domain ends with the live URL suffix or the permission mask matches;
		// otherwise it uses http.
		if(portalRow.get("CUSTOM_DOMAIN")!=null){
			Row domainRow = portalDobj.getRow("My_Domains", portalRow);
			portalUrl = (String) domainRow.get("DOMAIN_NAME");
			// PERMISSIONS is parsed as hexadecimal. Example: "1C" gives 28, and 28 & 8 is 8, so
			// https; "14" gives 20, and 20 & 8 is 0, so http unless the suffix matches.
			Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
			// Bit 8 of the portal permissions marks the portal as always secure
			boolean isAlwaysSecure = portalUrl.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")) ? true :((permissions.intValue() & 8) == 8);
			if(isAlwaysSecure){
				portalUrl = "https://"+portalUrl;
			}else{
				portalUrl = "http://"+portalUrl;
			}
			portalObj.put("appendLinkName",false);
		}
		portalObj.put("portalUrl", portalUrl);  
		portalObj.put("IAMPortalId",portalRow.get("IAM_PORTAL_ID") );
		portalObj.put("selfSignup",portalRow.get("SELF_REGISTRATION"));
		return portalObj;
	}
	
}
