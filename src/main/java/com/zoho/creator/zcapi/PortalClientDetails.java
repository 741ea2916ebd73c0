package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VOMap;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PortalClientDetails extends ApiActionBean {
	private static Logger logger = Logger.getLogger(PortalClientDetails.class.getName());
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();
	public void generate() {
		JSONObject responseObject = new JSONObject();
		String appLinkName = getAppLinkName();
		String scopeID =((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString();
		String portalConfigName = "ZOHOCREATOR_SDK_CLIENTID";
		String defaultScopes = "ZohoCreator.meta.READ"+","+"ZohoCreator.data.READ"+","+"ZohoCreator.meta.CREATE"+","+"ZohoCreator.data.CREATE"+","+"aaaserver.profile.READ"+","+"ZohoContacts.contactapi.READ"+","+"zohoprofile.userphoto.READ";
		String authScope = request.getParameter("authscope")!=null?request.getParameter("authscope"): defaultScopes;
		String clientName = request.getParameter("clientname")!= null ? request.getParameter("clientname") : "";
		String redirecturl = request.getParameter("redirecturl") != null ? request.getParameter("redirecturl") : "";
		int type= request.getParameter("zc_type") != null ? Integer.parseInt(request.getParameter("zc_type")) : 10; 
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			JSONObject portalDetails = new JSONObject();
			if(!redirecturl.trim().endsWith("://")) {
				responseObject.put("error", "The format for redirecturi is wrong");
			}
			if(app.getCustomerPortalEntity()!= null && app.getCustomerPortalEntity().getStatus().equals("Active")) {
				portalDetails = ClientPortalUtil.getPortalInfo(scopeID, appLinkName);
			}else {
				responseObject.put("error", "No portals are active in the application "+appLinkName);
			}
			
			if(!responseObject.has("error") && portalDetails.length() >0) {
				String portalZaid = portalDetails.get("IAMPortalId").toString();
				String portalDomain = portalDetails.get("portalUrl").toString();
				ClientPortalAPI clientPortal  = IAMProxy.getInstance().getClientPortalAPI(portalZaid);
				String portalClientDetails = getClientPortalConfig(clientPortal, portalZaid, portalConfigName);
				if(portalClientDetails == null) {
					String[] scopes = authScope.split(",");
					String[] redirectURL = redirecturl.split(",");	
					Long portalSharedBy = Long.parseLong(portalDetails.get("sharedBy").toString());
					String portalAdminZuid = SpaceUtil.getAdminZuidForSpaceId(portalSharedBy)!=null?Long.toString(SpaceUtil.getAdminZuidForSpaceId(portalSharedBy)):"";
					VOMap<String> clientDetails = clientPortal.addNewOAuthClient(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), portalZaid, portalAdminZuid, clientName, portalDomain, null, redirectURL, scopes, null, type, false, false);
					if(clientDetails!=null && !clientDetails.isEmpty()) {
						Map<String,String> clientDataMap = clientDetails.getData();
						if(clientDataMap != null) {
							if(clientDataMap.containsKey("DATA_MAP")) {
								portalClientDetails = (String) clientDataMap.get("DATA_MAP");
								boolean isClientIDRegistered = registerClientPortalConfig(clientPortal, portalZaid, portalConfigName, portalClientDetails);
								logger.log(Level.SEVERE, "client id Added with the config name "+portalConfigName+" ::: "+isClientIDRegistered);
							}
						}
					}
				}
				JSONObject clientObject = new JSONObject(portalClientDetails);
				responseObject.put("portal_id",portalDetails.get("IAMPortalId").toString());
				responseObject.put("portal_url",portalDetails.get("portalUrl").toString());
				responseObject.put("application_link_name", appLinkName);
				responseObject.put("owner_name", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				responseObject.put("redirect_uri",redirecturl);
				responseObject.put("client_id",clientObject.get("client_id").toString());
				responseObject.put("client_secret",clientObject.get("client_secret").toString());
			}
		}catch(Exception exp) {
			logger.log(Level.SEVERE, "Error occurred while generating client details",exp);
			responseObject = new JSONObject(Collections.singletonMap("error", "Error occurred while generating client details"));
		}
		printop(responseObject);
	}
	private String getClientPortalConfig(ClientPortalAPI clientPortal,String zaid,String configName) {
		try {
			return clientPortal.getClientPortalConfiguration(zaid, configName);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "Exception getClientPortalConfig zaid : " + zaid,e);
				return null;
			}
	}

	private Boolean registerClientPortalConfig(ClientPortalAPI clientPortal,String zaid,String configName,String configValue)
	{
		try
		{
			return clientPortal.addClientPortalConfiguration(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, configName, configValue);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception putClientPortalConfig zaid : " + zaid,e);
			return Boolean.FALSE;
		}
	}
	public void printop(Object outResp) {
		try {
			OutputStream outstream;
			outstream = response.getOutputStream();		
			response.setContentType("application/json");
			outstream.write(outResp.toString().getBytes());
			outstream.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp",e);
		}
	}
	
}
