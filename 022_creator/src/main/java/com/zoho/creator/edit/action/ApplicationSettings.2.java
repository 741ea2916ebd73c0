package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer portal actions: rendering the portal sign-in, signup and reset templates,
 * resetting and publishing portal pages, removing a custom domain, and changing portal status.
 */
public class ApplicationSettings extends ApplicationEditBean {
	
	private static final Logger LOGGER = Logger.getLogger(
			ApplicationSettings.class.getName());

	//Customer portal
	public String editPortalHomePage()
	{
		try {
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCAccount account=mmb.getAccount();
			
			// With feature 223 enabled, editing redirects to the appbuilder customer portal edit
			// page instead of rendering the template here.
			if(FeatureUtil.isFeatureEnabled(223)){
				
				location="/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName()+"/customerportal/edit";
				return "redirect";
			}
			
			Map<String, Object> context= new HashMap<String, Object>();
			String appLinkName = getAppLinkName();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            // Layout 1 applies to the built-in template and to the default layout properties
            // unless a stored template supplies LAYOUT_TYPE.
            int layoutType = 1;
			int type = getType();

			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, getSharedBy());
			Row portalRow = dobj.getRow("Customer_Portals");
			Long portalId = (Long) portalRow.get("PORTAL_ID");
			String Zaid = ((Long) portalRow.get("IAM_PORTAL_ID")).toString();

			SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Templates"));
			templateQuery.addSelectColumn(new Column(null, "*"));

			Criteria criteria=new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0);
			criteria = criteria.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), type, 0));
			templateQuery.addJoin(new Join("Portal_Templates", "ZCTemplates", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 1));
			
			templateQuery.setCriteria(criteria);
			DataObject dObj = ZohoCreatorUtil.getPersistence().get(templateQuery);
			
			String template = "";
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("sharedBy", getSharedByDisp());
			contextMap.put("appLinkName", getAppLinkName());
			contextMap.put("isEditRecSum", true);
			String content;
			// A saved ZCTemplates row wins; with none, the built-in template for this type is
			// used.
			if(dObj.size("ZCTemplates")>0) {
				Long fileId = (Long) dObj.getRow("ZCTemplates").get("FILE_ID");
				content = TemplatesUtil.getInstance().getFileContent(fileId);
				JSONObject json = new JSONObject(content);
				TemplateElement templateElement = new TemplateElement(json, contextMap);
				// LAYOUT_TYPE goes through String.valueOf so any stored numeric type parses. A
				// null value becomes "null" and throws, which lands in the catch below.
				layoutType = Integer.parseInt(String.valueOf((Object) dObj.getRow("ZCTemplates").get("LAYOUT_TYPE")));
				template = templateElement.getHtmlTemplate(layoutType, new JSONArray());
			}
			else {
				content = ClientPortalUtil.getTemplates(type);
				JSONObject json = new JSONObject(content);
				TemplateElement templateElement = new TemplateElement(json, contextMap);
				template = templateElement.getHtmlTemplate(layoutType, new JSONArray());
			}
			String portalUrl = "";
			String creatorServerName = "";
			Long domainId= (Long) portalRow.get("CUSTOM_DOMAIN");
			boolean isPortalCustomDomain = false;
			if(domainId != null){
				isPortalCustomDomain = true;
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row domainRow = dataObject.getRow("My_Domains");			
				portalUrl = (String) domainRow.get("DOMAIN_NAME");
				creatorServerName = portalUrl;
				// PERMISSIONS is stored as a hex string, so "1F" parses to 31. The URL gets https
				// only when every bit of PERMISSIONS_ISALWAYSSECURE is set in that value;
				// otherwise it gets http.
				Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
				boolean isAlwaysSecure = (permissions & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE) == ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE.intValue();
				if(isAlwaysSecure){
					portalUrl = "https://"+portalUrl;
				}
				else{
					portalUrl = "http://"+portalUrl;
				}
			}
			else {
        		// Without a custom domain, the portal is always https on the account's client
        		// subdomain plus the default portal domain.
        		String subdomain = account.getClientSubDomain();
        		portalUrl = "https://"+ subdomain +ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
        		creatorServerName = subdomain + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
        	}
			// For example, appLinkName "orders" with type 4 gives portalUrl +
			// "/portal-perma/orders/signup/".
			String portalPermaUrl = portalUrl+"/portal-perma/"+appLinkName+"/";
			
			String urlLink ;
			String iframeHeight = "520px";
			
			// Type 3 means sign in and type 4 sign up; any other type takes the reset-password
			// link and keeps the 520px height.
			if(type == 3) {
				portalPermaUrl = portalPermaUrl+"login/";
				urlLink = "zc_cpLoginUrl";	
				iframeHeight = "500px";
			}
			else if(type == 4){
				portalPermaUrl = portalPermaUrl+"signup/";
				urlLink = "zc_cpSignupUrl";
				iframeHeight = "560px";
			}
			else {
				portalPermaUrl = portalPermaUrl+"resetpw/";
				urlLink = "zc_cpResetUrl";
			}			
			Map<String,Object > valuesMap = new HashMap<String,Object>();
			// The registration snippet sits in a non-editable div with pointer events off, so the
			// builder shows the portal form but cannot change it.
			String clientsnippet =  "<div id=\"customerPortalTemplate\" isCustomerPortal=\"true\" urlType=\""+urlLink+"\" style=\"pointer-events:none\" contenteditable=\"false\">"
				+ClientPortalUtil.getClientRegisterSnippet(request, type, appLinkName, isPortalCustomDomain, Zaid, creatorServerName, ((Boolean)portalRow.get("SELF_REGISTRATION")).booleanValue())+"</div>";	
		
			// The map key is the placeholder name (zc_cpLoginUrl, zc_cpSignupUrl or
			// zc_cpResetUrl), so the substitution below fills only the snippet for this page type.
			valuesMap.put(urlLink, clientsnippet);
			
			// The substitution runs after the HTML template is built, because it works on that
			// output.
			template = ContentGenerationUtil.getInstance().getValueString(valuesMap, template);			
			
			String templateDispName = "Sign in";
			if(type == 4) {
				templateDispName = "Sign up";
			} else if(type == 5) {
				templateDispName = "Reset Password";
			}
			String updateUrl = "/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName();
			
			// Creator 5 apps use the print template builder and post to updatePrintPageContent.
			if(ZohoCreatorUtil.isCreator5App(app)) {
				addToValueStack("modulename", "templateprintbuilder");
				addToValueStack("compType", "templateprint");
				updateUrl = updateUrl + "/updatePrintPageContent";
			} else {
				addToValueStack("modulename", "templatebuilder");
				addToValueStack("compType", "recsum");
				updateUrl = updateUrl + "/updatePageContent";
			}
			context = TemplatesUtil.getInstance().getDefaultLayoutProperties(context, layoutType);

			context.put("HtmlTemplate", template);
			context.put("isDefaultTemplate", false);
			context.put("TemDisplayName",templateDispName);
			context.put("type", type);
			context.put("layoutType", layoutType);
			context.put("isCustomerPortal",true);
			context.put("updateUrl",updateUrl);
			JSONObject flags = TemplatesUtil.getPreviewFeatures(true);
			context.put("flags",flags);
			// Each flag is also copied with dots turned into underscores, since a dot in a
			// value-stack expression reads as property access. For example, "a.b" becomes "a_b".
			Iterator<String> keys = flags.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				context.put(key.replace(".", "_"), flags.get(key));
			}
			// Pushing the map makes its keys resolve as top-level properties in the view.
			ValueStack stack = ActionContext.getContext().getValueStack();
			stack.push(context);

			addToValueStack("ZCAPP", app);
			return ZohoCreatorUtil.isCreator5App(app) ? this.getSuccess() : "success";
			
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			return (ZohoCreatorUtil.isAccountCreator5() ? this.getSuccess() : "success");
		}
	}
	
	/**
	 * Deletes the customized page for this type so the built-in template applies again. It writes
	 * "success" even when there was nothing to delete.
	 */
	public void resetPortalPage() throws IOException {
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {
			int type = getType();
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), getSharedBy());
			Row portalRow = dobj.getRow("Customer_Portals");		

			if(FeatureUtil.isFeatureEnabled(223)){
				
				String linkName = "";
				
				if(type == 3){
					linkName = "login";
				}
				else if(type == 4){
					linkName = "signup";
				}
				else{
					linkName = "reset";
				}
				// Type maps to the page link name here: 3 to "login", 4 to "signup", anything else
				// to "reset".
				DataObject tdobj=ClientPortalUtil.getCustomPortalPagesDobj(getAppLinkName(),getSharedBy(),linkName,null);
				Row templateRow = tdobj.getRow("Page_Component");
				if(templateRow!=null) {
					ZohoCreatorUtil.getPersistence().delete(templateRow);
				}
			}
			else{

				SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null, "*"));
	
				Criteria criteria=new Criteria(new Column("Portal_Templates", "PORTAL_ID"), (Long) portalRow.get("PORTAL_ID"), 0);
				criteria = criteria.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), type, 0));
				templateQuery.addJoin(new Join("Portal_Templates", "ZCTemplates", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 1));
				
				templateQuery.setCriteria(criteria);
				
				DataObject dob = ZohoCreatorUtil.getPersistence().get(templateQuery);
				
				Row templateRow = dob.getRow("ZCTemplates");
				if(templateRow!=null) {
					ZohoCreatorUtil.getPersistence().delete(templateRow);
				}
			}
			out.println("success");
			
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}

	/**
	 * Flips IS_PUBLISH on a customized portal page and writes "published", "unpublished", a
	 * not-customized message or "error".
	 */
	public void portalPagePublishToggle() throws IOException {
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {
			
			if(SpaceUtil.isC6Account()){
				out.print("error");
				return;
			}
			
			String pageLinkName = request.getParameter("pageLinkName");
			
			String portalUrl = ClientPortalUtil.getPortalURL(getAppLinkName(),getSharedBy());
			
			// Only portals on the default domain need feature 224; custom-domain portals skip this
			// check.
			if(portalUrl.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN)){
				boolean canPublishOrUnpublish = FeatureUtil.isFeatureEnabled(224);
				if(!canPublishOrUnpublish){
					out.print("error");
					return;
				}
			}
			
			DataObject tdobj = ClientPortalUtil.getCustomPortalPagesDobj(getAppLinkName(),getSharedBy(),pageLinkName,null);
			
			if(!tdobj.isEmpty()){
				Row row = tdobj.getRow("Portal_Pages");
				// A null IS_PUBLISH fails on unboxing and is reported as "error".
				boolean isPublish= (Boolean) row.get("IS_PUBLISH");
				
				row.set("IS_PUBLISH",!isPublish);
				tdobj.updateRow(row);
				ZohoCreatorUtil.getPersistence().update(tdobj);
				if(isPublish) {
					out.print("unpublished");
				} else {
					out.print("published");
				}
			}else
				out.print("Page is not customized yet.");
			
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}
	
	/**
	 * Writes the text returned by ClientPortalUtil, or "error" for C6 accounts and on failure.
	 */
	public void removePortalCustomDomain() throws IOException{
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {
			
			if(SpaceUtil.isC6Account()){
				out.print("error");
				return;
			}
			String resp = ClientPortalUtil.removePortalCustomDomain(getAppLinkName());
			out.println(resp);
			
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}
	
	/**
	 * The status parameter is passed through unchecked; a false result or any exception yields
	 * "error".
	 */
	public void changePortalStatus() throws IOException {
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try {
		
				if(SpaceUtil.isC6Account()){
					out.print("error");
					return;
				}
				MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(getAppLinkName());
				String status = request.getParameter("status");
				boolean resp = ClientPortalUtil.changePortalStatus(app.getApplicationId(),status);
				if(!resp){
					out.println("error");
					return;
				}
				out.println("success");
			
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}
	
	/**
	 * Writes "success" only when the trial was enabled; C6 accounts always get "error".
	 */
	public void enableCustomerPortalTrial() throws IOException {
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {			
			if(SpaceUtil.isC6Account()){
				out.print("error");
				return;
			}
			boolean status = ClientPortalUtil.enableCustomerPortalTrial();
			if(!status){
				out.println("error");
				return;
			}
			out.println("success");
			
		} catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.println("error");
		}
	}

}
