package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.ServletActionContext;

public class ClientPortalUtil
{
	public static void updateFavIcon(ZCApplication zcApp, File file)throws Exception
	{
		CreatorFileAPI fileAPI=CreatorFileAPI.getInstance();
		InputStream istream=new FileInputStream(file);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		Long currentIconPath = portalObj.getFavIcon();
		Long iconFileId = 0l;
		// An existing favicon is overwritten under the same file id, so FAV_ICON needs no update.
		// Only a new file's id is written to the portal row.
		if(currentIconPath!=null)
		{
			fileAPI.updateFile(currentIconPath, istream, CreatorIAMUtil.getCurrentZuid());
		}
		else
		{
			iconFileId = fileAPI.addFile(istream, file.getName(), "Portal Favicon", "image/x-icon", "ico",CreatorIAMUtil.getCurrentZuid().longValue(),false);
			UpdateQuery iconUpdateQry = new UpdateQueryImpl("Customer_Portals");
			iconUpdateQry.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), zcApp.getApplicationId(), 0));
			iconUpdateQry.setUpdateColumn("FAV_ICON", iconFileId);
			AppCreatorUtil.getPersistence().update(iconUpdateQry);
		}
	
	}


	/**
	 * Returns "" when the app has no portal or no favicon. The URL carries the favicon file id as
	 * its filePath parameter.
	 */
	public static String getFavIconPath(HttpServletRequest req, String appOwner, String appLinkName)throws Exception
	{
		String filePath = "";
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(appOwner);
		ZCApplication zcApp = zcBean.getApplication(appLinkName);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if(portalObj!=null)
		{
			Long currentIconPath = portalObj.getFavIcon();
			if(currentIconPath != null)
			{
				// Development setups serve on port 9000, so the port is added to the host.
				String ps=LiveUtil.IS_DEVELOPMENT_SETUP?":9000":"";
				filePath = req.getScheme()+"://"+req.getServerName()+ps+"/"+appOwner+"/"+appLinkName+"/downloadPortalFavIcon?filePath="+currentIconPath;
			}
		}
		return filePath;
	}
	
	public static void deleteFavIcon(ZCApplication zcApp) throws Exception
	{
		CreatorFileAPI fileAPI=CreatorFileAPI.getInstance();
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		Long currentIconPath = portalObj.getFavIcon();
		if(currentIconPath != null)
		{
			// The file is deleted before FAV_ICON is cleared, so the column is nulled only after
			// deleteFile returns without throwing.
			fileAPI.deleteFile(currentIconPath);
			UpdateQuery iconUpdateQry = new UpdateQueryImpl("Customer_Portals");
			iconUpdateQry.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), zcApp.getApplicationId(), 0));
			iconUpdateQry.setUpdateColumn("FAV_ICON", null);
			AppCreatorUtil.getPersistence().update(iconUpdateQry);
		}
	}
	
	/**
	 * Returns "" when the app has no portal. Otherwise the subdomain comes from the custom
	 * domain's name, or from the account's client subdomain when there is no custom domain.
	 */
	public static String getPortalSubdomain(String appLinkName, String sharedBy)throws Exception{
		String portalSubDomain = "";
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
		ZCApplication zcApp = zcBean.getApplication(appLinkName);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if (portalObj != null) {
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainsDobj = AppCreatorUtil.getReadPersistence(sharedBy).get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId,0));
				Row domainRow = myDomainsDobj.getRow("My_Domains");
				portalSubDomain = getSubDomainFromServerName((String)domainRow.get("DOMAIN_NAME"));
			} else {
				portalSubDomain = zcBean.getAccount().getClientSubDomain();
			}
		}
		return portalSubDomain;
	}
	
	/**
	 * Both patterns are read once, when the class loads, from the rebrand settings.
	 */
	public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern"); 
	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern"); 
	public static String getPortalURL(Long appId)throws Exception{
                    
            String portalUrl="";
            String ps=LiveUtil.IS_DEVELOPMENT_SETUP?":9000":"";
            ZCApplication  zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
    		
            if(portalObj != null){
            	String domain = "";
            	if(portalObj.getCustomDomain()!=null){
            		Long domainId = portalObj.getCustomDomain();
            		DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"),domainId,0));
            		Row myDomainRow = myDomainDobj.getRow("My_Domains");
            		domain = (String)myDomainRow.get("DOMAIN_NAME");
            		portalUrl = "https://"+domain+ps;
            	}else{
            		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
            		portalUrl = "https://"+account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+ps+"/portal/"+zcApp.getApplicationLinkName();
            	}
            }
            return portalUrl;            
   }
	
	 public static boolean isPageCustomisationEditRequest(HttpServletRequest request)throws Exception{
		 // The parameter only counts when it parses as "true", in any letter case. Any other
		 // value, or no value, falls back to the URI check.
		 return (request.getRequestURI().contains("customerportal/editHomePage") || (request.getParameter("isCustomerPortal") != null  && Boolean.parseBoolean(request.getParameter("isCustomerPortal"))));
	 }
	 
	 public static List<String> getSpacePortalUrls(Long[] spaceAppIds)throws Exception{
		 
	 
		 List<String> portalUrls = new ArrayList<String>();
		 ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();		 
		 String portaldomain = account.getClientSubDomain();
		 SelectQuery portalsqry = new SelectQueryImpl(new Table("Customer_Portals"));
		 portalsqry.addSelectColumn(new Column(null, "*"));
		 portalsqry.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {"CUSTOM_DOMAIN"}, new String[] {"MY_DOMAIN_ID"}, 1));
		 portalsqry.setCriteria(ZCCriteria.get(new Column("Customer_Portals",
				 "APPLICATION_ID"), spaceAppIds,8));
		 DataObject dataObject = ZohoCreatorUtil.getPersistence().get(portalsqry);
		 Iterator portalRows = dataObject.getRows("Customer_Portals");
		 while(portalRows.hasNext())
		 {
			 Row row = ((Row)portalRows.next());
			 // A row with a DOMAIN value replaces the subdomain used to build this row's URL and
			 // every later row's.
			 portaldomain = row.get("DOMAIN")!=null?getSubDomainFromServerName(row.get("DOMAIN").toString()):portaldomain;
			 String portalDomainPattern =DEFAULT_PORTAL_DOMAIN;
			 String customDomainURL="https://"+portaldomain +portalDomainPattern;
			 // Only portals with a custom domain take their host from the joined My_Domains row
			 // and pick the scheme from the permission bits; the rest always get https on the
			 // default portal domain.
			 if(row.get("CUSTOM_DOMAIN")!=null)
			 {
				 Row domainrow = dataObject.getRow("My_Domains",row);
				 customDomainURL = (String)domainrow.get("DOMAIN_NAME");
				 // PERMISSIONS is stored as a hex string, so "9" parses to 9, which has the 0x8
				 // bit set and yields https, while "1" gives 1 and yields http.
				 Integer permissions =Integer.parseInt((String) row.get("PERMISSIONS"), 16);
				 // Domains ending in the unique-subdomain portal pattern always get https,
				 // whatever the permission bit says.
				 boolean alwaysSecure = customDomainURL.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)?true:(permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
				 if(alwaysSecure)
				 {
					 customDomainURL = "https://"+customDomainURL;
				 }
				 else
				 {
					 customDomainURL = "http://"+customDomainURL;
				 }
			 }
			 portalUrls.add(customDomainURL);
		 }
		 return portalUrls;
	 }
	 
	 public final static Integer PERMISSIONS_APPROVAL = 0x1;	
	 public final static Integer PERMISSIONS_ISALWAYSSECURE = 0x8;	
	 /**
	  * Returns false only after an error page has been forwarded, so callers must stop writing the
	  * response. It returns true when there is no portal, no current user, federated login is off,
	  * or the user already has a status.
	  */
	 public static boolean checkAndAddCurrentPortalUser(String _appLinkName,String appOwner,HttpServletRequest request)throws Exception{
		 String clientZaid = null;
		 CreatorUser user = CreatorIAMUtil.getCurrentUser();
		 ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", appOwner);
		 ZCApplication zcApplication = zcBean.getApplication(_appLinkName);
		 Customer_Portals portalObj = zcApplication.getCustomerPortalEntity();
		 if(portalObj != null)
		 {	  
			 clientZaid = portalObj.getIamPortalId().toString();
			 boolean isFederatedLoginEnabled = isFederatedLoginEnabled(clientZaid);  
			 boolean isPortalUserIAccAdded = true;
			 if(user!=null && isFederatedLoginEnabled){
				 HashMap<String, String> userAppession = getUserDetails(appOwner, user.getZUID());
				 // The user counts as already added only when the details map holds a non-null
				 // "status".
				 isPortalUserIAccAdded = userAppession.get("status")!=null;
				 if(!isPortalUserIAccAdded){
					 boolean isPortalSelfRegistration = isPortalSelfSignupAllowed(_appLinkName,appOwner);
					 if(!isPortalSelfRegistration){
						// When self-signup is off, the current user's client record under this
						// portal id is removed before the error page is shown.
						CreatorIAMUtil.deleteClientUsers(clientZaid, user.getZUID());
						request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.signupunavailable", request, "zc.settings.portal.authentication.signupunavailable"));
						forwardToRespectivePage(clientZaid);
						return false;
					 }
					 // Reads the scope from the thread-bound authorization variables, so this only
					 // works inside a request that has them set.
					 boolean  isOrg = ((Variables)AuthUtil.variables.get()).getScope().isOrg();					 
					 try{
						 addPortalUsersThroughFedLogin(_appLinkName, user, isOrg,appOwner);
						}catch (LimitationException e)
						{
						 request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.cp.commonerror", request, "zc.cp.commonerror")); 
						 forwardToRespectivePage(clientZaid);
						 return false;
					 }catch(ZohoCreatorException ze){
						 request.setAttribute("ErrorMessage", getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.restricted", request, "zc.settings.portal.authentication.restricted")); // No I18N
						 forwardToRespectivePage(clientZaid);
						 return false;
					 }	
					 
					 
				 }
				 

			 }
		 }
		 return true;
	 }
	 
	 /**
	  * Takes the request, response, owner and application from thread-bound Struts and
	  * authorization context, so it can only run while an action request is being handled.
	  */
	 public static void forwardToRespectivePage(String clientZaid) throws Exception{
		 HttpServletRequest request = ServletActionContext.getRequest();
		 HttpServletResponse response = ServletActionContext.getResponse();
		 String action = "login";//$NON-NLS-1$
		 String appOwnerStr = AuthUtil.getScopeId().toString();    					 
		 String _appLinkName = ((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName();
		 ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appOwnerStr);
		 boolean isGAnalyticsEnabled = false;
		 Customer_Portals portalObj = zcBean.getApplication(_appLinkName).getCustomerPortalEntity();
		 if (portalObj != null && portalObj.getGoogleAnalyticsId() != null) {
		     request.setAttribute("gAnalyticsId", portalObj.getGoogleAnalyticsId());
		     isGAnalyticsEnabled = true;
		 }
		 request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);
		 boolean isSelfSignupAllowed = portalObj != null ? portalObj.getSelfRegistration() : false;
		 request.setAttribute("hasPortalRegistration", isSelfSignupAllowed);
		 Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
		 boolean isRestrictedPortal = isSelfSignupAllowed && (Integer.parseInt(permissions.toString(), 16) & PERMISSIONS_APPROVAL.intValue()) == PERMISSIONS_APPROVAL.intValue();
		 request.setAttribute("isRestrictedPortal", isRestrictedPortal);
		 request.setAttribute("isChatEnabled", zcBean.isChatEnabled());
		 Chat_Settings setting = zcBean.getApplication(_appLinkName).getChatSettingsEntity();
		 request.setAttribute("isButtonEnabled", setting != null ? setting.getEmbedButton():false);
		 request.setAttribute("isFloatEnabled", setting != null ? setting.getEmbedFloat():false);
		 request.setAttribute("chatScreenName", zcBean.getApplication(_appLinkName).getChatScreenName());
		 request.setAttribute("showAction",action);
		 request.setAttribute("appName",zcBean.getApplication(_appLinkName).getApplicationName());
		 if(action!=null)
	     {
			 DataObject templateDOB = getCustomTemplateDobj(_appLinkName, appOwnerStr, action);
			 if(templateDOB.size("Portal_Templates")>0)
			 {
				 // String.valueOf before parsing accepts LAYOUT_TYPE whether it is stored as a
				 // number or as text.
				 int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
				 Long fileId = (Long)templateDOB.getRow("ZCTemplates").get("FILE_ID");
				 request.setAttribute("layoutType", layoutType);
				 request.setAttribute("fileId",fileId);
				 request.setAttribute("variablesMap",getZohoVariables(request,appOwnerStr,_appLinkName));								
				 request.setAttribute("sharedByDisp", AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwnerStr)));
				 RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/jsp/customerPortalTemplate.jsp");
				 disp.forward(request,response);
			 }
	     }
		 PasswordPolicy policy= IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
		 request.setAttribute("PasswordPolicy", policy);
		 RequestDispatcher disp = request.getServletContext().getRequestDispatcher("/app/portal/jsp/clientRegister.jsp");  // No I18N
		 disp.forward(request,response);					
	 }
	 
	 public static Map<String,Object> getZohoVariables(HttpServletRequest request, String appOwner, String linkName) throws Exception{
		Map<String,Object> contextMap = new HashMap<String,Object>();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",appOwner);
		ZCApplication zcApp = zcBean.getApplication(linkName);
	    // Both formats use the app's time zone rather than the server's. The time format is the
	    // app's date format plus 24-hour time, e.g. "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss".
	    SimpleDateFormat DateFormat = new SimpleDateFormat(zcApp.getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));
		SimpleDateFormat TimeFormat = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));		 
		String sharedBy =  SpaceUtil.getScreenNameFromZid(appOwner); // No I18N
		// For an owner "acme" and link "crm" this gives "/acme/crm/".
		String appUri = "/"+sharedBy +"/"+linkName + "/"; // No I18N
		String adminUser =  OrgUtil.getOrgSuperAdminEmail(appOwner);
		contextMap.put("adminuserid", adminUser);
		contextMap.put("adminuser", sharedBy); // No I18N
		contextMap.put("ipaddress", request.getRemoteAddr()); // No I18N
		contextMap.put("appname", zcApp.getApplicationName());// No I18N
		contextMap.put("appuri", appUri); // No I18N
		contextMap.put("currentdate", DateFormat.format(new Date())); // No I18N
		contextMap.put("currenttime", TimeFormat.format(new Date()));// No I18N
		return contextMap;
	}
	 
	 /**
	  * Sets the status on every MyUsers row with this ZUID in the owner's persistence.
	  */
	 public static void updateConfirmationStatus(long affectedZuid, String appOwner, String confirmedStatus) throws Exception{
		 UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		 Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(affectedZuid), 0 );
		 updateQuery.setCriteria(criteria);
		 updateQuery.setUpdateColumn("CONFIRMATION_STATUS", confirmedStatus);
		 AppCreatorUtil.getPersistence(appOwner).update(updateQuery);
	 }

}
