package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.cql.DeveloperWorkspaces;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.IteratorUtils;

public class ApplicationSettings extends ApplicationEditBean {
	
	private static final long serialVersionUID = 7376891374808906310L;
	
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());
	
	ArrayList<String> gmtList = null;
	ArrayList<String> dateFormatList = null;
	
	Map<String, Map> timeZones = null;
	List<Map> dateFormat = null;
	
	String userTimeZone = null ;
	String userDateFormat = null ;
	
	Map<Long, String> developerMap = null;
	String developer =  null;
	
	Boolean allowAddDeveloper = true;
	
	Long pageId = null;
	Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
	Map<Long, Integer> pageIdVsSeqNo = new HashMap<Long, Integer>();
	
	
	public String settingpage = "/appbuilder/edit/app/jsp/";
	
	public String showSettings(){		
		try {
			ApplicationBean appBean = new ApplicationBean();
			BeanUtils.populate(appBean, request.getParameterMap());			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
			addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
			if(hasUnseenFeature){
				addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
			}
			if(ZohoCreatorUtil.isCreator5App(app)){
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
				addToValueStack("isManagedApp", app.isManagedApp());
			}
			
			String email = null;
			ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(app.getApplicationId());
			Iterator<Installed_Packages> installedPackages = zcclientapp.getInstalledPackages();
			// The first installed package for this app supplies the developer email. With no
			// match, APPDEVELOPEREMAIL stays null.
			while(installedPackages.hasNext()) {
				Installed_Packages installedPackage = installedPackages.next();
				if (installedPackage.getApplicationId().equals(app.getApplicationId())) {
					Long developerSharedBy = installedPackage.getDeveloperAccount();
					email = AppCreatorUtil.getEmailFromZuid(developerSharedBy);
					break;
				}
			}
			String isAppDevEditAllowed =   ApplicationProperties.getAppProperty(null,app.getApplicationId(),604);
			Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed == null ? false :Boolean.parseBoolean(isAppDevEditAllowed) ;
			addToValueStack("isAppDeveloperEditAllowed",isAppDeveloperEditAllowed);
			addToValueStack("ZCAPP", app);
			addToValueStack("APPDEVELOPEREMAIL", email);
			addToValueStack("isNewPopulation",BusinessUtil.isNewPopulation() );
			
			loadAppSettings(app);
			addToValueStack("modulename", "appsettings");
			// The sharedBy request attribute must be a numeric string. Otherwise parsing throws
			// and the action returns "error".
			addToValueStack("deviceType", AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, getDeviceType()));
			// Outside the platform server the app is always treated as a Zoho service.
			if(DataModelConstants.IS_PLATFORM_SERVER) {
				addToValueStack("isZohoService",MetaManagerBeanImpl.getInstance().getService(app.getApplicationId()).isZohoService());
			} else {
				addToValueStack("isZohoService",true);
			}
			final boolean isConnectAccount = SpaceUtil.isConnectAccount();
			addToValueStack("isConnectOrigin",isConnectAccount);
			// The C6 account check wins over the sandbox check. The sandbox view is used only for
			// sandbox apps that are not Creator 5.
			if(SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
				return getC6Success();
			}
			else if(SandboxUtil.isSandboxApp(app) && !ZohoCreatorUtil.isCreator5App(app)){
				return "sandbox_success";
			}else{
				return getSuccess();
			}
		}		
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			return "error";
		}		
	}
	
	public String showRestrictVisibility(){
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}

	
	/**
	 * Method to Show the Profiles during the load of Profile View.
	 * 
	 * This method puts the application's profiles of type 0 and 1 to the ValueStack so that data is rendered in the struts tags.
	 */
	public String showProfiles(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCResource resource = mmb.getResource(app.getApplicationId());
			List<Profiles> zcprofiles = new ArrayList<Profiles>();
			// Only profile types 0 and 1 are listed, so the developer profile (type 3) never
			// appears here.
			for (Profiles profile : resource.getProfileEntitiesList()) {
				if(profile.getType() == 1 || profile.getType() == 0){
					zcprofiles.add(profile);
				}
			}
			addToValueStack("PROFILES", zcprofiles);
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "success";
	}
	
	
	/**
	 * This method retrieves the roles and sends the output to the view (jsp).
	 */
	public String showRoles(){
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			Long appId = app.getApplicationId();
			
			// On failure this and the other show methods still return "success", only without
			// their value stack entry.
			addToValueStack("ROLES", IteratorUtils.toList(mmb.getResource(appId).getRoleEntities()));
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "success";
	}

	
/**
 * Method to Add a Developer into the specified Application.
 */
	@SuppressWarnings("rawtypes")
	public void changeDeveloper(){
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Criteria cri;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());
			// The developer profile is the app's Profiles row with TYPE 3, the same value the
			// insert below sets, so this lookup and that insert must stay in step.
			Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"), 3, 0);
			devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), app.getApplicationId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
			Long devProfileId = null;	
			Long oldDeveloperUserId = null;
			// The value is epoch milliseconds and is used for both the created and modified times
			// of a new profile.
			Long currentTimeSec = System.currentTimeMillis();
			Row profileRow;
			if(dob.isEmpty()){
				profileRow = new Row("Profiles");
				profileRow.set("NAME","Developer");
				profileRow.set("APPLICATION_ID" , app.getApplicationId());
				profileRow.set("DESCRIPTION", "Developer Profile");
				profileRow.set("CREATED_BY", loginUserId);
				profileRow.set("MODIFIED_BY", loginUserId);
				profileRow.set("TYPE", 3);
				profileRow.set("CREATED_DATETIME", currentTimeSec);
				profileRow.set("MODIFIED_DATETIME", currentTimeSec);
				dob.addRow(profileRow);
				ZohoCreatorUtil.getPersistence().add(dob);
				// PROFILE_ID is read back from the row after the add, so the add must come before
				// this read.
				devProfileId = (Long) profileRow.get("PROFILE_ID");
			}
			else{
				devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
				Criteria devCriteria2 = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId, 0);
				DataObject dob2 = ZohoCreatorUtil.getPersistence().get("MyAppUsers", devCriteria2);
				if(!dob2.isEmpty()){
					profileRow = dob2.getRow("MyAppUsers");
					oldDeveloperUserId = (Long) profileRow.get("USER_ID");
				}
				
				// Every MyAppUsers row holding the developer profile is deleted, so after this
				// method the new user is the only developer. Only the first removed row's user is
				// kept as the old developer for the workspace cleanup further down.
				ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId, 0));
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(ZCAccountUsers.getInstance().getZuidFromEmailid(ZCAccountUsers.getInstance().getEmailId(oldDeveloperUserId)), 4, null);
				}
			}
			String emailId = request.getParameter("emails");
			
			// The OR is built before the AND, so the email must match a MyUsers row that is either
			// the application owner or has ROLE "1". Any match rejects the request.
			cri = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
			cri = cri.or(new Criteria(new Column("MyUsers", "USER_ID"), mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId(), 0));
			cri = cri.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0));
			
			DataObject dobji = ZohoCreatorUtil.getPersistence().get("MyUsers", cri);
			profileRow = dobji.getRow("MyUsers");
			if(profileRow != null){
				out.println("You cannot add application owner as developer!");
				return;
			}

			// The domain check applies only when the app enables it and the account allows the
			// feature. The email must then end with the super admin's domain. The client detects
			// this reply by its "domainRestrictionMsg:" prefix.
			if (app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() && 
					!emailId.endsWith(AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()))) {
				out.println("domainRestrictionMsg:" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.domainrestriction.cantbeenabled"));
				return;
			}

			Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
			
			Roles role = OrgUtil.getRootRoleEntity(app.getApplicationId(), null);
			Long roleId = role.getRoleId();
			// A null userId means the email has no account user yet, so the add goes through the
			// users chain with the Developer profile and the root role. The first error in the
			// chain is written out and ends the request.
			if(userId == null){
				UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		        mainContext.setEmailIds(emailId);
		        mainContext.setAppId(app.getApplicationId());
		        mainContext.setProfileName("Developer");
		        mainContext.setProfileId(devProfileId);
		        mainContext.setRoleId(roleId);
		        mainContext.setInvokedFromApp(true);
		        mainContext.setRequest(request);
		    	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		    	mainContext.setBaseContext(baseContext);
		    	UsersProcessor processor = new UsersProcessor(mainContext);
		    	mainContext.setZCApplication(app);
		        processor.processAddContext();
		    	processor.process();
		        List errors = mainContext.getErrors();
		        if(!errors.isEmpty()){
		        	out.println((String) errors.get(0));
		        	return;
		        }
			}else{
				SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
				query.addSelectColumn(new Column(null,"*"));
				Criteria criteria = new Criteria(new Column("MyAppUsers","USER_ID"),userId,0);
				criteria = criteria.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0));
				query.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Row appUserRow = dobj.getRow("MyAppUsers");
				if(appUserRow == null){
					appUserRow = new Row("MyAppUsers");
					appUserRow.set("USER_ID",userId);
					appUserRow.set("APPLICATION_ID",app.getApplicationId());
					appUserRow.set("PROFILE_ID",devProfileId);
					appUserRow.set("ROLE_ID",roleId);
					appUserRow.set("STATUS","Active");
					dobj.addRow(appUserRow);
				}else{
					appUserRow.set("PROFILE_ID",devProfileId);
					appUserRow.set("ROLE_ID",roleId);
					appUserRow.set("STATUS","Active");
					dobj.updateRow(appUserRow);
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(ZCAccountUsers.getInstance().getZuidFromEmailid(ZCAccountUsers.getInstance().getEmailId(userId)), 101, null);
				}
				String creatorUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" +  getSharedByDisp() + "/"+ app.getApplicationLinkName() + "/edit";
				Application_Owner appOwner = mmb.getResource(app.getApplicationId()).getApplicationOwner();
				String appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(appOwner.getUserId());
				String subject = getSharedByDisp() + " invited to access " + app.getApplicationName();
	            String message = ShareUtil.mailTemplate(null,app, appOwnerEmail, creatorUrl);
	            SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,"HTML","Notification",request, CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
			}
			Long devloperZuid = null;
			if(userId==null) {
				devloperZuid = AppCreatorUtil.getZUIDfromEmailID(emailId);
			}
			else {
				devloperZuid = ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
			}
			
			// A zuid of null or 0 skips workspace registration entirely, including removal of the
			// old developer's workspace.
			if(devloperZuid!=null && devloperZuid!=0) {
				UserOf userOf = new UserOf(devloperZuid);
				userOf.insertUserOfZid(Long.parseLong(getSharedBy()),true,true);
				
				DeveloperWorkspaces developerWorkspaces = new DeveloperWorkspaces(devloperZuid);
				developerWorkspaces.insertWorkspace(getSharedBy(),getSharedByDisp());
				if(oldDeveloperUserId != null){
					Long oldDevloperZuid = ZCAccountUsers.getInstance().getMyUserEntity(oldDeveloperUserId).getZuid();
					DeveloperWorkspaces developerWorkspaces2 = new DeveloperWorkspaces(oldDevloperZuid);
					developerWorkspaces2.removeWorkspace(getSharedBy());
				}
			}
			
			// showSettings reads property 604 as isAppDeveloperEditAllowed and treats an absent
			// value as false.
			String isAppDeveloperEditAllowed = ApplicationProperties.getAppProperty(null,app.getApplicationId(),604);
			// Property 604 is written only when none exists yet and the request does not send
			// "false". Once stored, this method never changes it again.
			if(isAppDeveloperEditAllowed == null && !request.getParameter("isAppDeveloperEditAllowed").equals("false")){
				ApplicationProperties.addOrUpdateAppProperty(null,app.getApplicationId(),604,request.getParameter("isAppDeveloperEditAllowed"));
			}
			out.println("success");
		}
		catch (Exception ex) {
			// A ZohoCreatorException message goes to the client unchanged; any other failure sends
			// just "error".
			if (ex instanceof ZohoCreatorException) {
				out.print(ex.getMessage());
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			} 
			else {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
				out.println("error");
			}
		}
	}
	
	public String showPortalHomePageCustomization(){
		try{
			
			boolean isSelfSignupAllowed = ClientPortalUtil.isPortalSelfSignupAllowed(getAppLinkName(), getSharedBy());
			addToValueStack("isSelfSignupAllowed", isSelfSignupAllowed);
			// Feature 223 switches the login, signup and reset links to the new page builder.
			// Otherwise they point to editHomePage with a type parameter.
			if(FeatureUtil.isFeatureEnabled(223)) {
				logger.log(Level.SEVERE, "Customer portal new page builder enabled");
				addToValueStack("isCustomerPortalNewPageBuilderEnabled", true);
				addToValueStack("loginEditHref", "/appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/customerportal/page/login/edit");
				// The signup link is offered only when portal self signup is allowed.
				if(isSelfSignupAllowed) {
					addToValueStack("signupEditHref", "/appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/customerportal/page/signup/edit");
				}
				addToValueStack("resetEditHref", "/appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/customerportal/page/reset/edit");
			}
			else {
				addToValueStack("isCustomerPortalNewPageBuilderEnabled", false);
				addToValueStack("loginEditHref", "/appbuilder/"+getSharedByDisp() + "/" + getAppLinkName()+"/customerportal/editHomePage?type=3");
				if(isSelfSignupAllowed) {
					addToValueStack("signupEditHref", "/appbuilder/"+getSharedByDisp() + "/" + getAppLinkName()+"/customerportal/editHomePage?type=4");
				}
				addToValueStack("resetEditHref", "/appbuilder/"+getSharedByDisp() + "/" + getAppLinkName()+"/customerportal/editHomePage?type=5");
			}
			List<Map<String, Object>> pagesList = ClientPortalUtil.getCustomPages(getAppLinkName(), getSharedBy());
			List<Map<String, Object>> customPagesList = new ArrayList<>();
			boolean isLoginPagePublished = false;
			boolean isSignupPagePublished = false;
			boolean isResetPagePublished = false;
			// The login, signup and reset pages only set their published flags; every other page
			// is listed as a custom page. A flag stays false when its page is absent.
			for(Map<String, Object> pageMap : pagesList) {
				if("login".equals(pageMap.get("pageLinkName"))) {
					isLoginPagePublished = (Boolean)pageMap.get("isPublished");
				}
				else if("signup".equals(pageMap.get("pageLinkName"))) {
					isSignupPagePublished = (Boolean)pageMap.get("isPublished");
				}
				else if("reset".equals(pageMap.get("pageLinkName"))) {
					isResetPagePublished = (Boolean)pageMap.get("isPublished");
				}
				else {
					customPagesList.add(pageMap);
				}
			}
			addToValueStack("customPagesList", customPagesList);
			addToValueStack("isLoginPagePublished", isLoginPagePublished);
			addToValueStack("isSignupPagePublished", isSignupPagePublished);
			addToValueStack("isResetPagePublished", isResetPagePublished);
			String portalURL = ClientPortalUtil.getPortalURL(getAppLinkName(), getSharedBy());
			// A URL on the default portal domain gets "/portal/" and the app link name appended. A
			// URL on any other domain is used as is.
			if(portalURL.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN)) {
				portalURL = portalURL + "/portal/" + getAppLinkName();
			}
			addToValueStack("portalURL", portalURL);
			addToValueStack("isHomePageCustomization", true);
			addToValueStack("isCustomerPortal", true);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return "success";
	}

}
