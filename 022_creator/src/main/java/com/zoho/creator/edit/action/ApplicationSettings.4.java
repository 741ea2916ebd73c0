package com.zoho.creator.edit.action;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean {
	
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());
	
	public String getPortalDetails() throws Exception
	{
		try
		{
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAccount account = mmb.getAccount();
			String portalUrl = null;
			
			DataObject dobj=ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
			
			boolean isClientAccountConfigured = account.getIsClientAccountConfigured();
			boolean isCustomDomainFeatureEnabled = ClientPortalUtil.isCustomDomainFeatureEnabled();
			Row portalRow =null;
			
			addToValueStack("isCustomDomainFeatureEnabled", isCustomDomainFeatureEnabled);
			
			String portalDomainName = null,
			portalDomainPattern;
			
			portalRow=dobj.getRow("Customer_Portals");
			portalDomainPattern = ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
			addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
			addToValueStack("isC6Account", Boolean.valueOf(SpaceUtil.isC6Account()));
			
			boolean isCustomDomain = false,
					isVerifiedDomain = false; 
			
			if(portalRow != null && portalRow.get("DOMAIN") != null) {
				addToValueStack("isUniqueSubdomainEnabled", true);
				String subDomain = ClientPortalUtil.getSubDomainFromServerName((String) portalRow.get("DOMAIN"));
				addToValueStack("SUBDOMAIN", subDomain);
				
				Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new com.adventnet.ds.query.Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				portalDomainName = (String) myDomainRow.get("DOMAIN_NAME");
				
				ZIDDetails zidDetailsObj = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(portalDomainName);
				if(zidDetailsObj != null)
				{
					isVerifiedDomain = zidDetailsObj.isZCCustomDomainVerified(portalDomainName);
				}
				addToValueStack("isVerifiedDomain", isVerifiedDomain);
				
				// A portal host counts as a custom domain whenever it does not end with the
				// unique-subdomain suffix.
				isCustomDomain = !portalDomainName.endsWith(portalDomainPattern);
				addToValueStack("isCustomDomain", isCustomDomain);
				addToValueStack("CUSTOMDOMAINFORPORTAL", portalDomainName.endsWith(portalDomainPattern) ? "" : portalDomainName);
				addToValueStack("PORTAL_URL", "https://"+portalDomainName);
				// DOMAIN is the text after the first dot, so "a.b.c" gives "b.c". If there is no
				// dot, indexOf returns -1 and the whole name is kept.
				addToValueStack("DOMAIN", !portalDomainName.endsWith(portalDomainPattern) ? portalDomainName.substring(portalDomainName.indexOf(".")+1) : "" );
			} else {
				// Without a mapped DOMAIN, the default suffix replaces the one pushed above, and
				// the later PORTAL_DOMAIN_PATTERN entry overrides the earlier one.
				portalDomainPattern = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
				addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
				addToValueStack("ISCLIENTACCOUNTCONFIGURED", isClientAccountConfigured);
				if(isClientAccountConfigured)
				{
					// On first view with a configured client account, the portal is created here.
					// It then gets rebrand keys and the template-2 email notification, the same
					// steps configureClientAccount runs for a new portal.
					if(dobj.isEmpty())
					{
						dobj = ClientPortalUtil.createPortal(request,app);
						portalRow=dobj.getRow("Customer_Portals");
						Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
						ClientPortalUtil.updateRebrandKeys(clientZAID, account.getClientSubDomain()+portalDomainPattern, (String)request.getAttribute("sharedByDisp"), getAppLinkName());
						
						JSONObject emailTemplateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(2, request);
						ClientPortalUtil.updatePortalEmailNotifications(getAppLinkName(), 2, emailTemplateJSON.get("subject").toString(), emailTemplateJSON.get("message").toString(), getSharedBy(), (String)request.getAttribute("loginUser"));
					}
					portalUrl = "https://"+account.getClientSubDomain()+portalDomainPattern+"/portal/"+getAppLinkName();
					addToValueStack("PORTAL_URL", portalUrl);
				}
				addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
				
				Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
				if(domainId!=null)
				{
					DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new com.adventnet.ds.query.Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
					Row domainRow = dataObject.getRow("My_Domains");
					portalUrl = (String) domainRow.get("DOMAIN_NAME");
					isCustomDomain = true;
					addToValueStack("HASCUSTOMDOMAINFORPORTAL", true);
					addToValueStack("CUSTOMDOMAINFORPORTAL", portalUrl);
					addToValueStack("DOMAIN", portalUrl.substring(portalUrl.indexOf(".")+1));
					
					ZIDDetails zidDetailsObj = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(portalUrl);
					if(zidDetailsObj != null)
					{
						isVerifiedDomain = zidDetailsObj.isZCCustomDomainVerified(portalUrl);
					}
					addToValueStack("isVerifiedDomain", isVerifiedDomain);
				}
			}
			
			// This getter can write. An unverified custom domain is unmapped when the
			// custom-domain feature is off, and the value-stack entries are reset so the page no
			// longer shows it. A verified domain is kept even with the feature off.
			if(isCustomDomain && !isCustomDomainFeatureEnabled && !isVerifiedDomain)
			{
				ClientPortalUtil.removePortalCustomDomain(getAppLinkName());
				LOGGER.log(Level.SEVERE, "Custom domain mapping removed for appLinkName :: " + getAppLinkName());
				addToValueStack("CUSTOMDOMAINFORPORTAL", "");
				addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
				addToValueStack("isCustomDomain", false);
			}
			
			String permission=(String)portalRow.get("PERMISSIONS");
			// PERMISSIONS is stored as a hex string of bit flags, and each flag counts as set only
			// when all its mask bits are present. For example, "1A" parses to 26, so a mask of 2
			// gives true and a mask of 4 gives false. A null or non-hex value throws here and ends
			// the method early.
			addToValueStack("APPROVAL",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_APPROVAL)==ClientPortalUtil.PERMISSIONS_APPROVAL);
			addToValueStack("AUTOAPPROVALFORZCRM",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM)==ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM);
			addToValueStack("SENDAPPROVALSTATUS",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS)==ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS);
			addToValueStack("ISALWAYSSECURE",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)==ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE);
			addToValueStack("LINKNAME",getAppLinkName());
			addToValueStack("STATUS", (String) portalRow.get("STATUS"));
			addToValueStack("REGISTRATION", (Boolean) portalRow.get("SELF_REGISTRATION"));
			
			Boolean isInternal = false;
			// IS_INTERNAL is read only on-premise. Everywhere else it is reported as false.
			if(ZohoCreatorUtil.IS_ONPREMISE) {
				isInternal= ((Boolean) portalRow.get("IS_INTERNAL")).booleanValue();
			}
			addToValueStack("IsInternal", isInternal);
			addToValueStack("NOTIFYSIGNUP",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP)==ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP);
			addToValueStack("ALLOWEMAILCHANGE",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_EMAILCHANGE)==ClientPortalUtil.PERMISSIONS_EMAILCHANGE);
			
			
			// String.valueOf on a null Long yields the text "null", not null.
			String signupNotifyTo = String.valueOf(((Long)portalRow.get("NOTIFY_SIGNUP_TO")));
			addToValueStack("SignupNotifRecipient", signupNotifyTo);
			
			List<Map<String, String>> adminsAndDevelopers = getAdministratorsAndDevelopers(app.getApplicationId());
			addToValueStack("AdminsAndDevelopers", adminsAndDevelopers);
			
			// A missing isOrg attribute is treated as false.
			boolean isOrg = request.getAttribute("isOrg") ==null ? false :  (Boolean)request.getAttribute("isOrg");
			
			if(isOrg) {
				Long defaultProfileID = null;
				if(portalRow.get("DEFAULT_PROFILE_ID") == null) {
					// no default profile stored for the portal, fall back to the "Customer" profile
					defaultProfileID = OrgUtil.getProfileId("Customer", app.getApplicationId());
				}
				else {
					defaultProfileID = (Long) portalRow.get("DEFAULT_PROFILE_ID");
				}
				//fetch the name of the profile for defaultProfileID
				SelectQuery profileQuery = new SelectQueryImpl(new Table("Profiles"));
				profileQuery.addSelectColumn(new Column(null, "*"));
				profileQuery.setCriteria(new Criteria(new Column("Profiles", "PROFILE_ID"),defaultProfileID, 0));
				
				DataObject dobj2 = AppCreatorUtil.getPersistence().get(profileQuery);
				
				// This assumes the profile lookup returns a row. A missing profile makes getRow
				// return null and ends in the catch block.
				Row defaultProfileRow = dobj2.getRow("Profiles");
				String defaultProfileName = (String)defaultProfileRow.get("NAME");
				
				
				addToValueStack("DEFAULT_PROFILE", defaultProfileName);
				
				List<HashMap<String, String>> profilesList = new ArrayList<HashMap<String, String>>();
				ZCResource resource = mmb.getResource(app.getApplicationId());
				List<Profiles> profiles = resource.getProfileEntitiesList();
				for (Profiles profile : profiles) {
					// Only profiles of type 2 are offered in the list.
					if (profile.getType() == 2) {
						HashMap<String, String> profileMap = new HashMap<String, String>();
						profileMap.put("profileName", profile.getName());
						profileMap.put("profileId", profile.getProfileId().toString());
						
						profilesList.add(profileMap);
					}
				}
				
				addToValueStack("profilesList", profilesList);
			}
			
			addToValueStack("isSAMLAuthEnabled", Boolean.valueOf(ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(),getAppLinkName())));
			if(portalRow.get("GOOGLE_ANALYTICS_ID") != null) {
				addToValueStack("googleAnalyticsID", (String) portalRow.get("GOOGLE_ANALYTICS_ID"));
				addToValueStack("isGoogleAnalyticsIDAvailable", true);
			} else {
				addToValueStack("isGoogleAnalyticsIDAvailable", false);
			}
			
		}
		catch (Exception e)
		{
			// Failures are only logged, and "success" is still returned. The page then renders
			// with whatever value-stack entries were set before the exception.
			logger.log(Level.SEVERE, e.getMessage(),e );
		}
		return "success";
	}
	
	public void configureClientAccount() throws IOException
	{
		this.response.setContentType("text/html");
		this.response.setCharacterEncoding("UTF-8");
		PrintWriter out=this.response.getWriter();
		
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			String resp=null;
			boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228);
			String portalDomainName = this.request.getParameter("subDomainName") +ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN; 
			
			if(isUniqueSubdomainEnabled)
			{
				
				// Availability is checked before anything is created, so a taken subdomain leaves
				// no portal or mapping behind.
				if(!ClientPortalUtil.isDomainAvailable(portalDomainName)) {
					out.print("subdomain already exists");
					return;
				}
				
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), getSharedBy());
				
				if(dobj.isEmpty())
				{
					dobj = ClientPortalUtil.createPortal(request, mmb.getApplication(getAppLinkName()));
					
					JSONObject emailTemplateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(2, request);
					ClientPortalUtil.updatePortalEmailNotifications(getAppLinkName(), 2, String.valueOf(emailTemplateJSON.get("subject")), String.valueOf(emailTemplateJSON.get("message")), getSharedBy(), (String)request.getAttribute("loginUser"));
				}
				
				Boolean isInternal = false;
				if(ZohoCreatorUtil.IS_ONPREMISE) {
					// The portal row read here may have been created just above, so IS_INTERNAL
					// comes from whichever row now exists.
					isInternal = ((Boolean) dobj.getRow("Customer_Portals").get("IS_INTERNAL")).booleanValue();
				}
				resp = ClientPortalUtil.doPortalDomainMapping(getAppLinkName(), portalDomainName, getSharedBy(), true, isInternal);
				
				// Rebrand keys are updated only after the domain mapping reports success.
				if(resp.equals("success")) {
					Row portalRow = dobj.getRow("Customer_Portals");
					Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
					ClientPortalUtil.updateRebrandKeys(clientZAID, portalDomainName, (String)request.getAttribute("sharedByDisp"), getAppLinkName());
				}
			} else {
				// Without the unique-subdomain feature, the raw subdomain is handed over as
				// entered, and that call's result is written back unchanged.
				resp = ClientPortalUtil.configureClientPortal(this.request.getParameter("subDomainName"),getSharedBy(),getSharedByDisp());
			}
			
			out.print(resp);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void portalSetup() throws IOException
	{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");
		PrintWriter out=this.response.getWriter();
		try 
		{
			JSONObject portalConfig = new JSONObject(request.getParameter("portalConfig"));
			// allowEmailChange is forced to true whatever the client sent.
			portalConfig.put("allowEmailChange", true);
			
			String result = ClientPortalUtil.portalSetup(portalConfig, getAppLinkName(), getSharedBy(), getSharedByDisp(),request);
			// An empty result writes nothing, so the client receives an empty body.
			if(!"".equals(result)) {
				out.print(result);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void updateRebranding() throws IOException
	{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");
		PrintWriter out=this.response.getWriter();
		try
		{
			String companyName=request.getParameter("companyName");
			SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
			query.addSelectColumn(new Column("UserSettings", "*"));
			query.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
			DataObject usrSettingsDO=ZohoCreatorUtil.getPersistence().get(query);
			// When no settings row matches, one is inserted first. The row fetched below then
			// comes from this freshly added object.
			if(usrSettingsDO.isEmpty())
			{
				Row usrSettingsRow=new Row("UserSettings");
				usrSettingsRow.set("COMPANY_NAME", companyName);
				usrSettingsDO=ZohoCreatorUtil.getPersistence().constructDataObject();
				usrSettingsDO.addRow(usrSettingsRow);
				ZohoCreatorUtil.getPersistence().add(usrSettingsDO);
			}
			Row usrSettingRow=usrSettingsDO.getRow("UserSettings");
			if(companyName!=null)
			{
				usrSettingRow.set("COMPANY_NAME", companyName);
			}
			if (this.request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
			{
				// The previous logo is deleted and its file count decremented before the new file
				// is uploaded, so a failed upload leaves no logo.
				String logoPath=(String) usrSettingRow.get("LOGO");
				if(logoPath != null && logoPath.length()>0)
				{
					List<String> pathList = new ArrayList<String>();
					pathList.add(logoPath);
					BusinessUtil.updateFileCnt(getSharedBy(),pathList,false);
					ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
					bean.DeleteFilesFromStore(getSharedByDisp(),pathList);
				}
				
				ArrayList<UploadedFileItem> filesList = (ArrayList) this.request.getAttribute("MULTIPART_FORM_REQUEST");		
				// Only the first uploaded file is used. Any others are ignored.
				File f=filesList.get(0).getUploadedFile();
				String fileName = null;
				if(f != null) {
					fileName =f.getName();
				}
				ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
				String ret=bean.UploadFileToStore(getSharedByDisp(),f,fileName);
				usrSettingRow.set("LOGO", ret);
			}
			// The update is persisted only when a company name or an upload was supplied.
			if(companyName != null || request.getAttribute("MULTIPART_FORM_REQUEST") !=null)
			{
				usrSettingsDO.updateRow(usrSettingRow);
				ZohoCreatorUtil.getPersistence().update(usrSettingsDO);
			}
			
			// The settings row is already saved by this point. A missing or non-numeric loginUser,
			// or a failure in the IAM update below, reports "error" even though the company name
			// and logo were stored.
			Long loginUser = Long.parseLong((String)request.getAttribute("loginUser"));
			
			if(companyName != null && SpaceUtil.isServiceOrgExists(loginUser)) {
				// update only the company name
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				int srvType = AccountsConstants.ServiceOrgType.CREATOR.getType();
				ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(srvType, loginUser);
				myServiceOrg.setOrgName(companyName);
				serviceOrgApi.updateServiceOrgInfo(srvType, loginUser, myServiceOrg);
				
			}
			out.print("success");
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}
	
	
	public void isDomainAvailable()
	{
		PrintWriter out = null;
		
		try
		{
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/html");
			out = response.getWriter();
			
			String portalDomainName = request.getParameter("portalDomainName");
			boolean isDomainAvailable = false;
			
			// A null or empty name reports false without any lookup.
			if(portalDomainName != null && !portalDomainName.equals(""))
			{
				isDomainAvailable = ClientPortalUtil.isDomainAvailable(portalDomainName);
			}
			
			out.print(isDomainAvailable);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error while checking domain availability", e);
			out.print(false);
		}
	}
	
		
	public void getPortalUsers() throws  IOException
	{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/json");
		PrintWriter out=this.response.getWriter();
		try 
		{
			addToValueStack("isSAMLAuthEnabled", Boolean.valueOf(ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(),getAppLinkName())));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId=app.getApplicationId();
			// A missing or non-numeric paging parameter throws, and the client gets the plain text
			// "error" instead of JSON.
			int selectType = Integer.parseInt(getParam("selectType"));
			int startIndex= Integer.parseInt(getParam("startIndex"));
			int noOfRecords = Integer.parseInt(getParam("noOfRecords"));
			String filterValue = request.getParameter("filterValue");
			String permission = request.getParameter("permission");
			JSONObject respJson = ClientPortalUtil.getPortalUsers(appId,selectType,startIndex,noOfRecords,filterValue,permission,true);
			out.print(respJson);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
}
