package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Portal settings actions for one application: SAML, federated login, domain mapping and portal
 * users. The void actions write a plain "success" or "error" body (or a result string passed
 * through). The String actions return a result name and leave their data on the value stack.
 */
public class ApplicationSettings extends ApplicationEditBean
{
    private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

    public void setupPortalSAML() throws Exception
    {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        File certFile = null;
        try
        {
            
            // C6 accounts are refused before any upload or parameter is read.
            if (SpaceUtil.isC6Account()) {
            	
                out.print("error");
                return;
            }
            // Only the first uploaded file is used. Without an upload, certFile stays null and is
            // passed on as null.
            if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
                ArrayList<UploadedFileItem> filesList  = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
                if(filesList.size()>0){
                    certFile = filesList.get(0).getUploadedFile();
                }
            }
            String result = ClientPortalUtil.setupPortalSAML(getAppLinkName(),request.getParameter("loginUrl"),request.getParameter("logoutUrl"),request.getParameter("publicKey"),request.getParameter("algorithm"),request.getParameter("action"),certFile);
            out.print(result);
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,"Error while configuring portal SAML configuration",e);
            out.print("error");
        }
    }

    public void updatePortalSAMLStatus()throws IOException
    {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try{
            String status = request.getParameter("status");
            ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            // Property 603 stores the status parameter verbatim. Readers parse it with
            // Boolean.parseBoolean, so anything other than "true" (any case), including a missing
            // parameter, reads back as disabled.
            ApplicationProperties.addOrUpdateAppProperty(null,app.getApplicationId(),603,status);
            out.print("success");
        }
        catch (Exception e){
            logger.log(Level.SEVERE,"Error while configuring portal SAML configurationw",e);
            out.print("error");
        }
    }
    
    public String getAuthenticationDetails()
    {
    	try {
    		ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		Customer_Portals portalObj = app.getCustomerPortalEntity();
    		if(portalObj != null)
    		{
    			String zaid = portalObj.getIamPortalId().toString();
				ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
    			
				// A provider counts as enabled whenever its clientId configuration exists,
				// whatever its value.
				boolean isgoogleFedEnabled = portalAPI.getClientPortalConfiguration(zaid, "client.google.clientId") != null;
				boolean isfacebookFedEnabled = portalAPI.getClientPortalConfiguration(zaid, "client.facebook.clientId") != null;
				
				addToValueStack("isgoogleFedEnabled", isgoogleFedEnabled);
				addToValueStack("isfacebookFedEnabled", isfacebookFedEnabled);
				String domainName = "https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	    		// A mapped custom domain replaces the default subdomain host. The redirect and ACS
	    		// URLs built below are both based on this host.
	    		if(portalObj.getCustomDomain() != null) {
	    			
	    			DataObject dataObject = AppCreatorUtil.getCachedPer().get("My_Domains", CDACriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), portalObj.getCustomDomain(), 0));
	    			Row domainRow = dataObject.getRow("My_Domains");
	    			domainName = "https://" + (String) domainRow.get("DOMAIN_NAME");
	    		}
	    		
	    		// IAM calls back on this URL after external sign-in, so it must use the same host
	    		// the portal is served on.
	    		String redirectUrl  = domainName + "/accounts/extoauth/" + zaid + "/clientcallback";
	    		addToValueStack("redirectUrl", redirectUrl);
	    		boolean isSAMLFeatureAvailable = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
	    		addToValueStack("isSAMLAuthFeatureEnabled", isSAMLFeatureAvailable);
	    		if(isSAMLFeatureAvailable) {
	    			String propVal = ApplicationProperties.getAppProperty(null,app.getApplicationId(), 603);
	    			addToValueStack("isSAMLEnabled",Boolean.parseBoolean(propVal));
	    			addToValueStack("ACSUrl",domainName + DataModelConstants.IAM_PORTAL_URL_WITH_FRONT_SLASH+"/accounts/csamlresponse/"+zaid);
	    			AccountsProto.Account.AuthDomain.Saml samlConfig = portalAPI.getClientSAMLAuthConfig(zaid);
	    			addToValueStack("samlConfig",samlConfig);
	    			// No SAML config at IAM reads as not configured, rather than failing.
	    			addToValueStack("isSAMLConfigured", samlConfig!=null?samlConfig.getIsSamlEnabled():false);
	    			addToValueStack("saml_help_doc_url", DataModelConstants.HelpUrlConstants.UNDERSTAND_SAML);
	    				
	    		}
    		}
    		// Also returned when the app has no portal. In that case nothing is placed on the
    		// value stack.
    		return "success";
			
		}
    	catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while getting portal authentication details",e);
			return "error";
		}
    }

    public void enableFederatedLogin()throws IOException
    {
    	response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try{
            
        	// An unparsable or absent "config" parameter fails here and replies "error" before any
        	// provider is touched.
        	JSONObject config = new JSONObject(request.getParameter("config"));
        	// Each provider is handled on its own. A missing "google"/"facebook" key or a missing
        	// clientId/clientSecret raises JSONException, which is logged and skipped, so the
        	// other provider still runs and the reply stays "success".
        	try {
                JSONObject googleConfig = config.getJSONObject("google");
                // Both calls pass the same app link name. Only the provider string differs.
                if(googleConfig != null)
                	ClientPortalUtil.enableFederatedLogin(getAppLinkName(), googleConfig.getString("clientId"), googleConfig.getString("clientSecret"), "google");
            }
            catch (JSONException e){
            	LOGGER.log(Level.SEVERE,"Google configuration didn't Exist",e.getMessage());
            }
            
        	// Any non-JSON exception from either provider reaches the outer catch and replies
        	// "error". Google may already have been enabled by then.
        	try {
                JSONObject facebookConfig = config.getJSONObject("facebook");
                if(facebookConfig != null)
                	ClientPortalUtil.enableFederatedLogin(getAppLinkName(), facebookConfig.getString("clientId"), facebookConfig.getString("clientSecret"), "facebook");
            }
            catch (JSONException e){
            	LOGGER.log(Level.SEVERE,"Facebook configuration didn't Exist",e.getMessage());
            }
        	out.print("success");
            
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE,"Error while configuring portal Federated login configuration",e);
            out.print("error");
        }
    }
    

    public void deleteFederatedLogin() throws Exception
    {
    	response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try 
        {
        	String type = request.getParameter("fedType");
			// fedType is passed as received. "success" is written only after the call returns
			// without an exception.
			ClientPortalUtil.disableFederatedLogin(getAppLinkName(), type);
		}
        catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"Error while deleting portal Federated login configuration",e);
            out.print("error");
            return;
		}
        out.print("success");
    }
    
    /**
     * get portal saml configuration
     */
    public String showPortalSAML()
    {
        // This action returns "success" even on failure. The view then sees only the values added
        // before the exception.
        try {
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(),null);
            Row r = dobj.getRow("Customer_Portals");
            String clientZAID = r.get("IAM_PORTAL_ID").toString();
            AccountsProto.Account.AuthDomain.Saml samlConfig = IAMProxy.getInstance().getClientPortalAPI(clientZAID).getClientSAMLAuthConfig(clientZAID);
            addToValueStack("samlConfig",samlConfig);
            addToValueStack("isSAMLConfigured", samlConfig!=null?samlConfig.getIsSamlEnabled():false);
            // The default host here uses ClientPortalUtil.DEFAULT_PORTAL_DOMAIN. The ACS URL is
            // built without the IAM portal path segment that getAuthenticationDetails inserts.
            String domainName = "https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
            if (r.get("CUSTOM_DOMAIN") != null) {
                DataObject dataObject = DataAccess.get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), r.get("CUSTOM_DOMAIN"), 0));
                Row domainRow = dataObject.getRow("My_Domains");
                domainName = "https://" + (String) domainRow.get("DOMAIN_NAME");
            }
            ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            String propVal = ApplicationProperties.getAppProperty(null,app.getApplicationId(),603);
            addToValueStack("isSAMLEnabled",Boolean.parseBoolean(propVal));
            addToValueStack("ACSUrl",domainName + "/accounts/csamlresponse/"+clientZAID);
        } catch (Exception e){
            logger.log(Level.SEVERE,"Error in getting portal SAML configuration",e);
        }
        return "success";
    }

    /**
     * delete portal saml configuration
     * @throws IOException
     */
    public void deletePortalSAML()throws IOException
    {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try {
           ClientPortalUtil.deletePortalSAML(getAppLinkName());
            out.print("success");
        }catch (Exception e){
            logger.log(Level.SEVERE,"Error in deleting portal SAML configuration",e);
            out.print("error");
        }
    }
    
    public String showPortalSettings()
    {
        try
        {
            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
            Row row = dobj.getRow("Customer_Portals");
            // Without a Customer_Portals row there is no portal to show, so showCustomerPortal is
            // never reached.
            if(row == null){
                return "error";
            }
        	return showCustomerPortal();
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE,ex.getMessage(), ex);
            return "error";
        }
    }

    public void doPortalDomainMapping() throws IOException {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try {
            String portalDomainName = request.getParameter("portalDomainName");
            Boolean isAlwaysSecure = Boolean.valueOf(request.getParameter("isAlwaysSecure"));
            // The isInternal flag is honoured only on on-premise installs. Elsewhere it is forced
            // to false.
            Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE?Boolean.valueOf(request.getParameter("isInternal")):false;
            String sharedBy = getSharedBy();
            // A blank domain returns with an empty body, neither "success" nor "error".
            if(portalDomainName == null || portalDomainName.equals("") ){
                return;
            }
            String msg = ClientPortalUtil.doPortalDomainMapping(getAppLinkName(), portalDomainName, sharedBy, isAlwaysSecure, isInternal);
            out.print(msg);
        } catch (Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            out.println("error");
        }
    }

    /**
     * There is no catch here. Exceptions from verifyDomain propagate to the caller instead of
     * writing "error".
     */
    public void verifyDomain() throws IOException {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        String result = ClientPortalUtil.verifyDomain(getAppLinkName(),request.getParameter("domainName"),request.getParameter("verificationCode"));
        out.print(result);
    }

    public void updatePortal() throws IOException
    {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try
        {
            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
            // Values are copied as raw strings. org.json drops a key whose value is null, so
            // absent parameters are simply missing from paramObj.
            JSONObject paramObj = new JSONObject();
            paramObj.put("registration", request.getParameter("registration"));
            paramObj.put("approval", request.getParameter("approval"));
            paramObj.put("autoApproveForZCRM", request.getParameter("autoApproveForZCRM"));
            paramObj.put("sendApprovalStatus", request.getParameter("sendApprovalStatus"));
            paramObj.put("notifySignup",request.getParameter("notifySignup"));
            paramObj.put("allowEmailChange", request.getParameter("allowEmailChange"));
            paramObj.put("gAnalyticsId", request.getParameter("gAnalyticsId"));
            paramObj.put("portalStatus", request.getParameter("portalStatus"));
            paramObj.put("isInternal", request.getParameter("isInternal"));
            paramObj.put("defaultProfile", request.getParameter("defaultProfile"));
            paramObj.put("signupNotifRecipient", request.getParameter("signupNotifRecipient"));
            boolean msg = ClientPortalUtil.updatePortal(paramObj,app);
            // A false result writes "error" with no newline. The success reply uses println and so
            // ends with a line break.
            if(!msg){
                out.print("error");
                return;
            }
            out.println("success");
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE,ex.getMessage(), ex);
            out.println("error");
        }
    }


    /**
     * Return  all portal users
     * selectType :
     *          1 - Approved Users
     *          2 - Pending Users
     *          3 - Unconfirmed users
     * @return String
     */
    public String showPortalUsers()
    {
        // When the owner account is unconfirmed, the page gets only these flags and no user list.
        // The owner check compares zuids as strings.
        if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
            addToValueStack("unconfirmed", true);
            addToValueStack("isWorkspaceOwner",AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
            return "success";
        }
        try
        {
            addToValueStack("isSAMLAuthEnabled", ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(),getAppLinkName()));
            // Org portals are listed page by page through showOrgPortalUsers. Other portals fetch
            // every IAM user at once and filter here.
            boolean isOrg = request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
            if(isOrg){
                return showOrgPortalUsers();
            }
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(),getSharedBy());
        	Row row = dobj.getRow("Customer_Portals");
        	Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
            String acpSecret = (String)row.get("ACPSECRET");
            AccountsProto.Account.User[] users = CreatorIAMUtil.getClientUsers(clientZAID.toString(),acpSecret);
        	// A missing or non-numeric selectType throws here and the action returns "error".
        	int selectType = Integer.parseInt(getParam("selectType"));
        	List<List<String>> userDetailsList = new ArrayList<List<String>>();
        	if(users != null && users.length>0)
        	{
        		for(int i=0; i< users.length; i++)
        		{
        			AccountsProto.Account.User user = users[i];
                    Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(user.getZuid()));
        			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        			// IAM users with no local MyUsers entity are left out of the listing.
        			if(myuser == null)
        			{
        				continue;
        			}
        			// Type 1 drops "InActive" users and type 2 drops "Active" users. A user with
        			// any other status passes both filters. Type 3 drops users whose first email
        			// is verified, so every IAM user must have at least one email.
        			if(selectType == 1 && "InActive".equals(myuser.getStatus())) {
                        continue;
                    }
                    else if(selectType == 2 && "Active".equals(myuser.getStatus())) {
                        continue;
                    }
                    else if(selectType == 3 && user.getUserEmail(0).getIsVerified()){
                        continue;
                    }
        			List<String> userDetails = new ArrayList<String>();
        			userDetails.add(myuser.getUserName());
        			userDetails.add(myuser.getEmailId());
        			userDetails.add(myuser.getUserId().toString());
        			userDetails.add(user.getZuid());
        			userDetailsList.add(userDetails);
        		}
        	}
        	addToValueStack("USERS",userDetailsList);
        	addToValueStack("USERSLENGTH",userDetailsList.size());
        	addToValueStack("SELECTTYPE", selectType);
        	// Any selectType other than 1 or 2, even one outside 1–3, is labelled "Unconfirmed
        	// Users". Such a value applies no filter.
        	addToValueStack("SELECTTEXT",selectType == 1 ? "Approved Users" : selectType == 2 ? "Pending Users" : "Unconfirmed Users");
        	return "success";
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE,ex.getMessage(), ex);
            return "error";
        }
    }

    /**
     * Return Org portal all users
     * @return
     */
    public String showOrgPortalUsers(){
		try
        {

            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
            ZCResource resource = mmb.getResource(app.getApplicationId());
            Long appId= app.getApplicationId();
        	// selectType, startIndex and noOfRecords are all required. A missing or non-numeric
        	// value ends in "error".
        	int selectType = Integer.parseInt(getParam("selectType"));
            int startIndex = Integer.parseInt(getParam("startIndex"));
            int noOfRecords = Integer.parseInt(getParam("noOfRecords"));
            String filterValue = request.getParameter("filterValue") != null ? request.getParameter("filterValue") : "";
            long totalRecords = 0L;
            DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(),getSharedBy());
            Row portalRow = portalDobj.getRow("Customer_Portals");
            Long clientZAID = (Long)portalRow.get("IAM_PORTAL_ID");
            String acpSecret = (String)portalRow.get("ACPSECRET");
            List<List<String>> userDetailsList = new ArrayList<List<String>>();
            // Types 1 and 2 count and page local users by status. Type 3 asks IAM for unconfirmed
            // users and adds a fifth entry, the profile name, to each row. Any other value leaves
            // an empty list and a total of 0.
            if(selectType == 1)
            {
            	totalRecords = ClientPortalUtil.getUserCount(appId,"Active",filterValue);
            	userDetailsList = ClientPortalUtil.getUserList(appId,"Active",resource,filterValue,startIndex,noOfRecords);
            }
            else if(selectType == 2)
            {
            	totalRecords = ClientPortalUtil.getUserCount(appId,"InActive",filterValue);
            	userDetailsList = ClientPortalUtil.getUserList(appId,"InActive",resource,filterValue,startIndex,noOfRecords);
            }
        	else if(selectType == 3)
        	{
        		totalRecords = CreatorIAMUtil.getUnconfirmedClientUserCount(clientZAID.toString(),acpSecret,filterValue);
        		AccountsProto.Account.User[] users = CreatorIAMUtil.getUnconfirmedClientUsers(clientZAID.toString(),acpSecret,filterValue,startIndex,noOfRecords);
        		if(users != null && users.length>0)
            	{
            		for(int i=0; i< users.length; i++)
            		{
            			AccountsProto.Account.User user = users[i];
                        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(user.getZuid()));
            			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            			if(myuser == null)
            			{
            				continue;
            			}
            			List<String> userDetails = new ArrayList<String>();
            			userDetails.add(myuser.getUserName());
            			userDetails.add(myuser.getEmailId());
            			userDetails.add(myuser.getUserId().toString());
            			userDetails.add(user.getZuid());
            			// The profile name comes from the application resource using the local
            			// user id, not the zuid.
            			String profileName = resource.getProfileName(userId);
            			userDetails.add(profileName);
            			userDetailsList.add(userDetails);
            		}
            	}
        	}
        	
        	addToValueStack("USERS",userDetailsList);
        	addToValueStack("USERSLENGTH",userDetailsList.size());
        	addToValueStack("SELECTTEXT",selectType == 1 ? "Approved Users" : selectType == 2 ? "Pending Users" : "Unconfirmed Users");
        	addToValueStack("filterValue",filterValue);
        	// Indexes are 1-based pages. With startIndex 1, noOfRecords 10 and 25 records: next
        	// 11, toIndex 10, prev 1. With startIndex 21: 30 is not below 25, so next stays 21 and
        	// toIndex becomes 25.
        	int nextStartIndex = startIndex+noOfRecords;
        	// Any start earlier than one full page back clamps the previous link to 1. Otherwise
        	// it steps back one page, e.g. 21 becomes 11.
        	if(startIndex<noOfRecords)
        	{
        		addToValueStack("prevStartIndex",1);
        	}
        	else
        	{
        		addToValueStack("prevStartIndex",startIndex-noOfRecords);
        	}
			if(nextStartIndex - 1 < totalRecords)
			{
				addToValueStack("nextStartIndex",nextStartIndex);
				addToValueStack("toIndex",nextStartIndex - 1);
			}
			else
			{
				addToValueStack("nextStartIndex",startIndex);
				addToValueStack("toIndex",totalRecords);
			}
			addToValueStack("startIndex",startIndex);
			addToValueStack("totalRecords",totalRecords);
			addToValueStack("noOfRecords",noOfRecords);
        	addToValueStack("SELECTTYPE", selectType);
    		List<HashMap<String, String>> profilesList = new ArrayList<>();
			// Only profiles of type 2 are offered for assignment.
			for(Profiles profile : resource.getProfileEntitiesList()) {
				if(profile.getType() == 2) {
					HashMap<String, String> profileMap = new HashMap<>();
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					profilesList.add(profileMap);
				}
			}
			addToValueStack("profilesList", profilesList);
        	return "success";
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE,ex.getMessage(), ex);
            return "error";
        }
    	
    }
    
}
