/*
 * Serves the application builder's settings screens: general app settings, developer assignment,
 * users, profiles, roles, data sharing rules, the customer portal (domains, pages, SAML, federated
 * login, portal users, mails), section and page ordering, and the search layout. Methods of the
 * first kind load metadata through MetaManagerBeanImpl, push entries onto the value stack and
 * return a result name for the view. Methods of the second kind are void: they write a short text
 * or JSON reply such as "success", "error" or a message straight to the response writer. State
 * shared between calls lives on the instance: request, response and link names from the base bean,
 * the time zone and date format caches filled by loadAppSettings, and the ordering maps. The
 * ordering maps are only filled after BeanUtils.populate runs with getBindableParameters, so that
 * call has to come before the ordering work.
 */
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
import com.zoho.creator.metaobject.ZCAppResource;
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
import com.adventnet.ds.query.Join;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsConstants;
import java.io.File;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.persistence.DataAccess;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import org.json.JSONException;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.AccountProfile;
import java.util.Collection;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.util.Collections;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.AppSettingsUtil;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.iam.Group;
import com.zoho.creator.cassandra.metadata.GroupIn;
import com.zoho.creator.cassandra.metadata.InvitedApplication;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.util.HashSet;
import java.util.Locale;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.metaobject.ZCGroup;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import java.util.function.Predicate;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.adventnet.persistence.WritableDataObject;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ApplicationSettings extends ApplicationEditBean {
	
	private static final long serialVersionUID = 7376891374808906310L;
	
	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());
	
	/**
	 * gmtList and timeZones are built together by initTimeZones. gmtList keeps each distinct GMT
	 * offset label in the order it was first seen, and timeZones maps that label to an inner map
	 * from zone id to display text. Both stay null until loadAppSettings runs, and once filled
	 * they are not rebuilt on the same instance.
	 */
	ArrayList<String> gmtList = null;
	/**
	 * Filled by dateFormat(String). dateFormatList receives one empty string per group of
	 * patterns, while dateFormat holds one map per group, from pattern to a labelled sample, in
	 * group order.
	 */
	ArrayList<String> dateFormatList = null;
	
	Map<String, Map> timeZones = null;
	List<Map> dateFormat = null;
	
	/**
	 * Both start from fixed defaults each time initTimeZones and dateFormat run, and take the
	 * application's own values only while those lists are being built.
	 */
	String userTimeZone = null ;
	String userDateFormat = null ;
	
	/**
	 * Rebuilt by developerList on every loadAppSettings call. When the login user may pick
	 * developers, the map starts with the login user mapped to "None", and developer holds the
	 * user id that the view preselects.
	 */
	Map<Long, String> developerMap = null;
	String developer =  null;
	
	/**
	 * Pushed to the view as allowAddDeveloper by loadAppSettings.
	 */
	Boolean allowAddDeveloper = true;
	
	/**
	 * Request-bound ordering state. BeanUtils.populate(this, getBindableParameters()) fills pageId
	 * through setPageId and the two maps through the mapped setters near the end of the class, and
	 * the page, section and component ordering methods then read them.
	 */
	Long pageId = null;
	Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
	Map<Long, Integer> pageIdVsSeqNo = new HashMap<Long, Integer>();
	
	
	/**
	 * Base folder of the settings JSPs; showApplicationSearch and the search layout methods append
	 * the page file name to it on this instance.
	 */
	public String settingpage = "/appbuilder/edit/app/jsp/";
	
	/**
	 * Builds the general settings screen. It flags unseen beta features, finds the developer who
	 * installed the app, reads app property 604, lets loadAppSettings push the time zone, date
	 * format, developer and icon values, and finally chooses the result name. Any exception is
	 * logged and turns into "error".
	 */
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
			// Walks the client application's installed packages and stops at the first whose
			// application id equals this app's. That package's developer account zuid becomes the
			// email shown as APPDEVELOPEREMAIL; when no package matches, email stays null.
			Iterator<Installed_Packages> installedPackages = zcclientapp.getInstalledPackages();
			while(installedPackages.hasNext()) {
				Installed_Packages installedPackage = installedPackages.next();
				if (installedPackage.getApplicationId().equals(app.getApplicationId())) {
					Long developerSharedBy = installedPackage.getDeveloperAccount();
					email = AppCreatorUtil.getEmailFromZuid(developerSharedBy);
					break;
				}
			}
			String isAppDevEditAllowed =   ApplicationProperties.getAppProperty(null,app.getApplicationId(),604);
			// A missing property counts as false. Any stored text goes through
			// Boolean.parseBoolean, so only "true" in any letter case turns the flag on.
			Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed == null ? false :Boolean.parseBoolean(isAppDevEditAllowed) ;
			addToValueStack("isAppDeveloperEditAllowed",isAppDeveloperEditAllowed);
			addToValueStack("ZCAPP", app);
			addToValueStack("APPDEVELOPEREMAIL", email);
			addToValueStack("isNewPopulation",BusinessUtil.isNewPopulation() );
			
			// loadAppSettings has to run before a result is chosen, because every settings view
			// reads the time zone, date format, developer and icon entries it pushes.
			loadAppSettings(app);
			addToValueStack("modulename", "appsettings");
			// The sharedBy request attribute is parsed with Long.valueOf, so a request without it
			// throws here and the whole method returns "error".
			addToValueStack("deviceType", AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, getDeviceType()));
			// Outside the platform server every app is reported as a service app; on the platform
			// server the service record of the application decides.
			if(DataModelConstants.IS_PLATFORM_SERVER) {
				addToValueStack("isZohoService",MetaManagerBeanImpl.getInstance().getService(app.getApplicationId()).isZohoService());
			} else {
				addToValueStack("isZohoService",true);
			}
			final boolean isConnectAccount = SpaceUtil.isConnectAccount();
			addToValueStack("isConnectOrigin",isConnectAccount);
			// Results are chosen in this order: C6 workspaces get their own success name, then
			// sandbox apps that are not C5 apps get "sandbox_success", and everything else gets
			// getSuccess().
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
	
	/**
	 * Puts the application on the value stack for the visibility page. The result is "success"
	 * even when loading failed, so the view must cope with a missing ZCAPP.
	 */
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
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			List<Profiles> zcprofiles = new ArrayList<Profiles>();
			// Only profiles of type 0 or 1 reach the view. Portal profiles, which other methods
			// here treat as type 2, and the Developer profile, which changeDeveloper creates as
			// type 3, are left out.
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
			
			// The app resource's role iterator is copied into a list before it is handed to the
			// view.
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
		// Writes a plain-text outcome instead of returning a view: "success", "error", a
		// ZohoCreatorException message, or a refusal message. The steps are: find or create the
		// app's type-3 Developer profile, detach its current holder, check the new email, attach
		// or invite the new developer, record workspace links, and store property 604 once.
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Criteria cri;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());
			// The developer profile is recognised by TYPE 3 within this application, and only one
			// row is read back, through dob.getRow.
			Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"), 3, 0);
			devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), app.getApplicationId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
			Long devProfileId = null;	
			Long oldDeveloperUserId = null;
			Long currentTimeSec = System.currentTimeMillis();
			Row profileRow;
			// With no developer profile yet, a row named Developer is added. Its PROFILE_ID is
			// read from the same row after persistence.add, which relies on the add filling in the
			// generated key.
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
				devProfileId = (Long) profileRow.get("PROFILE_ID");
			}
			else{
				devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
				// The current developer is taken from the first MyAppUsers row on that profile.
				// Every row on the profile is then deleted, so the new developer will be its only
				// holder.
				Criteria devCriteria2 = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId, 0);
				DataObject dob2 = ZohoCreatorUtil.getPersistence().get("MyAppUsers", devCriteria2);
				if(!dob2.isEmpty()){
					profileRow = dob2.getRow("MyAppUsers");
					oldDeveloperUserId = (Long) profileRow.get("USER_ID");
				}
				
				ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId, 0));
				// In a service org the previous developer's org membership is switched to role 4
				// once their developer rows are gone.
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(ZCAccountUsers.getInstance().getZuidFromEmailid(ZCAccountUsers.getInstance().getEmailId(oldDeveloperUserId)), 4, null);
				}
			}
			String emailId = request.getParameter("emails");
			
			// The refusal query matches a MyUsers row with the given email that either has ROLE
			// "1" or is the application owner. Finding any such row ends the request with the
			// owner message.
			cri = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
			cri = cri.or(new Criteria(new Column("MyUsers", "USER_ID"), mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId(), 0));
			cri = cri.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0));
			
			DataObject dobji = ZohoCreatorUtil.getPersistence().get("MyUsers", cri);
			profileRow = dobji.getRow("MyUsers");
			if(profileRow != null){
				out.println("You cannot add application owner as developer!");
				return;
			}

			// With domain restriction on and allowed for the account, the new email must end with
			// the super admin's domain. Otherwise a message prefixed "domainRestrictionMsg:" is
			// written so the client can tell it apart.
			if (app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() && 
					!emailId.endsWith(AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()))) {
				out.println("domainRestrictionMsg:" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.domainrestriction.cantbeenabled"));
				return;
			}

			Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
			
			// New developers are always given the root role of the application, whatever role they
			// held before.
			Roles role = OrgUtil.getRootRoleEntity(app.getApplicationId(), null);
			Long roleId = role.getRoleId();
			// An email without a user record goes through the regular add-user chain with the
			// Developer profile, so invitation and account creation happen there. Only the first
			// error collected by the context is written back.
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
				// A known user's MyAppUsers row for this app is created, or rewritten, with the
				// developer profile, the root role and Active status. The whole DataObject is then
				// written with one update call.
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
				// In a service org the new developer becomes a member with role 101. Then a
				// notification mail built by ShareUtil.mailTemplate, linking to the app's edit
				// URL, is sent from the app owner's address to the developer.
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
			// For a newly invited user the zuid is looked up by email; otherwise it comes from the
			// MyUsers entity. Null or zero means no account exists yet, and the workspace links
			// below are skipped.
			Long devloperZuid = null;
			if(userId==null) {
				devloperZuid = AppCreatorUtil.getZUIDfromEmailID(emailId);
			}
			else {
				devloperZuid = ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
			}
			
			if(devloperZuid!=null && devloperZuid!=0) {
				// The new developer gets this workspace recorded both as a user-of link and as a
				// developer workspace entry. The previous developer, when there was one, loses the
				// workspace entry.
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
			
			// Property 604 is written only when it has never been stored and the request did not
			// send "false"; once present, later calls leave it unchanged. A request without the
			// isAppDeveloperEditAllowed parameter throws here, after the developer has already
			// been assigned.
			String isAppDeveloperEditAllowed = ApplicationProperties.getAppProperty(null,app.getApplicationId(),604);
			if(isAppDeveloperEditAllowed == null && !request.getParameter("isAppDeveloperEditAllowed").equals("false")){
				ApplicationProperties.addOrUpdateAppProperty(null,app.getApplicationId(),604,request.getParameter("isAppDeveloperEditAllowed"));
			}
			out.println("success");
		}
		catch (Exception ex) {
			// ZohoCreatorException messages are meant for the user and are written as they are;
			// every other failure only yields "error".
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
	
	/**
	 * Prepares the portal page list: edit links for the sign-in, sign-up and reset pages, their
	 * publish states, the other custom pages and the portal URL. It always returns "success" and
	 * only logs failures.
	 */
	public String showPortalHomePageCustomization(){
		try{
			
			boolean isSelfSignupAllowed = ClientPortalUtil.isPortalSelfSignupAllowed(getAppLinkName(), getSharedBy());
			addToValueStack("isSelfSignupAllowed", isSelfSignupAllowed);
			// Feature 223 points every edit link at the page-builder routes. Without it the links
			// go to editHomePage with type 3, 4 or 5, the same type values that editPortalHomePage
			// and resetPortalPage use for sign-in, sign-up and reset.
			if(FeatureUtil.isFeatureEnabled(223)) {
				logger.log(Level.SEVERE, "Customer portal new page builder enabled");
				addToValueStack("isCustomerPortalNewPageBuilderEnabled", true);
				addToValueStack("loginEditHref", "/appbuilder/" + getSharedByDisp() + "/" + getAppLinkName() + "/customerportal/page/login/edit");
				// A sign-up edit link is offered only when self sign-up is allowed for the portal.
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
			// Pages whose link name is login, signup or reset only set the three publish flags;
			// every other page goes into customPagesList. A fixed page that is absent keeps its
			// flag false.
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
			// A portal on the default domain is reached under /portal/<appLinkName>; a
			// custom-domain URL is shown as returned.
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

	//Customer portal
	public String editPortalHomePage()
	{
		// Renders the legacy editor for one of the fixed portal pages. The type parameter selects
		// the page: 3 sign-in, 4 sign-up, anything else reset. A stored or default template is
		// turned into HTML, the registration snippet is put into it, and a context map is pushed
		// onto the value stack for the template builder view.
		try {
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCAccount account=mmb.getAccount();
			
			// With feature 223 the newer portal page builder owns these pages, so the request is
			// redirected there and nothing else is loaded.
			if(FeatureUtil.isFeatureEnabled(223)){
				
				location="/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName()+"/customerportal/edit";
				return "redirect";
			}
			
			Map<String, Object> context= new HashMap<String, Object>();
			String appLinkName = getAppLinkName();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            int layoutType = 1;
			int type = getType();

			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, getSharedBy());
			Row portalRow = dobj.getRow("Customer_Portals");
			Long portalId = (Long) portalRow.get("PORTAL_ID");
			// IAM_PORTAL_ID is passed on as text to the registration snippet built below.
			String Zaid = ((Long) portalRow.get("IAM_PORTAL_ID")).toString();

			SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Templates"));
			templateQuery.addSelectColumn(new Column(null, "*"));

			Criteria criteria=new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0);
			criteria = criteria.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), type, 0));
			// The join brings back the template row together with the portal's template link, so
			// one query tells whether this page type has been customised.
			templateQuery.addJoin(new Join("Portal_Templates", "ZCTemplates", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 1));
			
			templateQuery.setCriteria(criteria);
			DataObject dObj = ZohoCreatorUtil.getPersistence().get(templateQuery);
			
			String template = "";
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("sharedBy", getSharedByDisp());
			contextMap.put("appLinkName", getAppLinkName());
			contextMap.put("isEditRecSum", true);
			String content;
			// A customised page is stored as a template file: its JSON is read back and it has its
			// own layout type. Without one, ClientPortalUtil.getTemplates(type) supplies the
			// default JSON and layoutType stays 1.
			if(dObj.size("ZCTemplates")>0) {
				Long fileId = (Long) dObj.getRow("ZCTemplates").get("FILE_ID");
				content = TemplatesUtil.getInstance().getFileContent(fileId);
				JSONObject json = new JSONObject(content);
				TemplateElement templateElement = new TemplateElement(json, contextMap);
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
			// For a custom domain the scheme depends on the ISALWAYSSECURE bit of PERMISSIONS, a
			// hexadecimal mask. For example the text "1c" parses to 28, and a mask bit counts as
			// set when 28 & mask equals the mask.
			if(domainId != null){
				isPortalCustomDomain = true;
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row domainRow = dataObject.getRow("My_Domains");			
				portalUrl = (String) domainRow.get("DOMAIN_NAME");
				creatorServerName = portalUrl;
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
        		// Without a custom domain the portal is always addressed over https on the
        		// account's client subdomain followed by the default portal domain.
        		String subdomain = account.getClientSubDomain();
        		portalUrl = "https://"+ subdomain +ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
        		creatorServerName = subdomain + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
        	}
			String portalPermaUrl = portalUrl+"/portal-perma/"+appLinkName+"/";
			
			String urlLink ;
			String iframeHeight = "520px";
			
			// Each page type gets its own perma URL suffix and placeholder key. The placeholder
			// name also becomes the urlType attribute of the wrapper div below.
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
			// The registration snippet is wrapped in a div that is not content-editable and has
			// pointer events turned off, so the builder shows the form but it cannot be edited
			// there.
			String clientsnippet =  "<div id=\"customerPortalTemplate\" isCustomerPortal=\"true\" urlType=\""+urlLink+"\" style=\"pointer-events:none\" contenteditable=\"false\">"
				+ClientPortalUtil.getClientRegisterSnippet(request, type, appLinkName, isPortalCustomDomain, Zaid, creatorServerName, ((Boolean)portalRow.get("SELF_REGISTRATION")).booleanValue())+"</div>";	
		
			valuesMap.put(urlLink, clientsnippet);
			
			// getValueString puts the valuesMap entries into the template, which places the
			// snippet wherever the template carries the matching placeholder key.
			template = ContentGenerationUtil.getInstance().getValueString(valuesMap, template);			
			
			String templateDispName = "Sign in";
			if(type == 4) {
				templateDispName = "Sign up";
			} else if(type == 5) {
				templateDispName = "Reset Password";
			}
			String updateUrl = "/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName();
			
			// C5 apps use the print template builder and save through updatePrintPageContent;
			// other apps use the record summary builder and updatePageContent.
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
			// Each preview flag is also copied under a key with dots turned into underscores, so a
			// flag named a.b is readable as a_b in the view.
			Iterator<String> keys = flags.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				context.put(key.replace(".", "_"), flags.get(key));
			}
			// The whole context map is pushed as one object on the value stack, which makes its
			// keys resolvable by name in the view.
			ValueStack stack = ActionContext.getContext().getValueStack();
			stack.push(context);

			addToValueStack("ZCAPP", app);
			return ZohoCreatorUtil.isCreator5App(app) ? this.getSuccess() : "success";
			
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			// The error path chooses its result from the account's C5 state, since app is declared
			// inside the try and cannot be read here.
			return (ZohoCreatorUtil.isAccountCreator5() ? this.getSuccess() : "success");
		}
	}
	
	/**
	 * Removes the customisation of one fixed portal page so that it falls back to the default.
	 * Under feature 223 the builder's Page_Component row for login, signup or reset is deleted;
	 * otherwise the stored ZCTemplates row for the page type is deleted. A page that was never
	 * customised still yields "success".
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
				
				// Types 3 and 4 map to login and signup; every other type, including 5, resets the
				// reset page.
				if(type == 3){
					linkName = "login";
				}
				else if(type == 4){
					linkName = "signup";
				}
				else{
					linkName = "reset";
				}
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
	 * Flips IS_PUBLISH of a custom portal page and reports the new state. C6 workspaces are
	 * refused, and portals on the default domain need feature 224 to publish or unpublish.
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
				boolean isPublish= (Boolean) row.get("IS_PUBLISH");
				
				// The word written describes the state after the flip, so a page that was
				// published is reported as "unpublished".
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
	 * Delegates to ClientPortalUtil.removePortalCustomDomain and writes its reply text unchanged;
	 * C6 workspaces get "error" and nothing is changed.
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
	 * Passes the raw status parameter to ClientPortalUtil.changePortalStatus and maps its boolean
	 * result to "success" or "error"; C6 workspaces are refused first.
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
	 * Starts the portal trial through ClientPortalUtil; a false result or a C6 workspace gives
	 * "error".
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

	/**
	 * Main portal settings screen. It stops early, each time with "success" and only part of the
	 * data filled, for a restricted share, a C6 profile screen, a disabled plan feature outside
	 * evaluation, an unconfirmed owner without a portal, or a portal that is not yet configured.
	 * Otherwise it fills the domain, permission, admin, profile, analytics, verification and SAML
	 * details. "error" comes only from an exception.
	 */
	public String showCustomerPortal(){
		String name = "success";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			String type = "customerportal";
			// When sharing is restricted the view gets the fields for the restriction notice, and
			// the result becomes "restrictShare".
			if (ShareUtil.isShareToBeRestricted(appId)) {
				addToValueStack("sharedBy",getSharedByDisp());
				addToValueStack("appLinkName",app.getApplicationLinkName());
				addToValueStack("url",type );
				fillValueStack(type);
				name = "restrictShare";
			}
			else{
				ZCAccount account = mmb.getAccount();
				Boolean isCustomerPortalEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
				addToValueStack("ZCAPP", app);
				addToValueStack("ISCUSTOMERPORTALENABLED", isCustomerPortalEnabled);
				addToValueStack("isC6Account",SpaceUtil.isC6Account());
				List<HashMap<String, String>> profilesList =new ArrayList<HashMap<String, String>>();
				ZCAppResource resource = mmb.getResource(app.getApplicationId());
				// Customer profiles are listed by name and id for the portal's profile pickers.
				for(Profiles profile:resource.getCustomerProfileEntitiesList()) {
					HashMap<String, String> profileMap = new HashMap<String, String>();
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					profilesList.add(profileMap);
				}
				addToValueStack("profilesList", profilesList);
				// For C6 workspaces the profile list screen is built by a fresh instance given
				// this request, through the showProfilesList overload; when it resolves to the
				// user profile view the method stops here.
				if (SpaceUtil.isC6Account()) {
					String returnString = new ApplicationSettings().showProfilesList(getAppLinkName(), "customerPortal", request);
					if (returnString == "userprofile") {
						return "success";				
					}
					
				}
				// Without the plan feature the page shows either the evaluation days left and
				// carries on, or the disabled state and stops.
				if (!isCustomerPortalEnabled) {
					Boolean isCustomerPortalInEvaluation = account.isCustomerPortalInEvaluation();
					addToValueStack("ISCUSTOMERPORTALINEVALUATION", isCustomerPortalInEvaluation);
					if (!isCustomerPortalInEvaluation) {
						Boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().
								isFeatureEnabled(Feature.CUSTOMERPORTAL);
						addToValueStack("ISCUSTOMERPORTALDISABLED", isCustomerPortalDisabled);
						return "success";
					} else {
						Integer daysRemaining = account.getCustomerPortalEvaluationRemainingDays();
						addToValueStack("DAYSREMAINING", daysRemaining);
					}
				}
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
				// An unconfirmed workspace owner is flagged. When no portal exists yet nothing
				// more can be configured, so the page ends as not configured.
				if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
					addToValueStack("UNCONFIRMEDACCOUNT", true);
					addToValueStack("isWorkspaceOwner", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
					if (dobj.isEmpty()) {
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", false);
						return "success";
					}
				}
				boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228);
				boolean isClientAccountConfigured = account.getIsClientAccountConfigured();
				boolean isCustomDomainFeatureEnabled = ClientPortalUtil.isCustomDomainFeatureEnabled();
				addToValueStack("isCustomDomainFeatureEnabled",isCustomDomainFeatureEnabled);
				String domainName = null;
				Row portalRow = dobj.getRow("Customer_Portals");
				String portalDomainPattern = ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
				addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
				// With the unique subdomain feature and no portal row, the page only offers a
				// suggested unique subdomain.
				if (isUniqueSubdomainEnabled && dobj.isEmpty()) {
					addToValueStack("ISCLIENTACCOUNTCONFIGURED", false);
					addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestUniqueSubDomain(getSharedBy(), getSharedByDisp()));
					return "success";
				}
				else {
					boolean hasCustomDomain = false, isVerifiedDomain = false;
					addToValueStack("IS_DEVELOPMENT_SETUP", LiveUtil.IS_DEVELOPMENT_SETUP);
					// A portal row with DOMAIN set uses the unique-subdomain scheme. Its
					// CUSTOM_DOMAIN row gives the full host name, which counts as custom only when
					// it does not end with the unique-subdomain pattern.
					if (portalRow != null && portalRow.get("DOMAIN") != null) {
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", true);
						addToValueStack("isUniqueSubdomainEnabled", true);
						String subdomain = ClientPortalUtil.getSubDomainFromServerName((String)portalRow.get("DOMAIN"));
						addToValueStack("SUBDOMAIN",subdomain);
						Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
						DataObject myDomainDobj= ZohoCreatorUtil.getPersistence().get("My_Domains",new Criteria(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
						Row myDomainRow = myDomainDobj.getRow("My_Domains");
						domainName = (String) myDomainRow.get("DOMAIN_NAME");
						ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName);
						if (zidDetails != null){
							isVerifiedDomain = zidDetails.isZCCustomDomainVerified(domainName);
						}
						addToValueStack("isVerifiedDomain",isVerifiedDomain);
						hasCustomDomain = !domainName.endsWith(portalDomainPattern);
						addToValueStack("isCustomDomain",hasCustomDomain);
						addToValueStack("CUSTOMDOMAINFORPORTAL", domainName.endsWith(portalDomainPattern) ? "" : domainName);
						addToValueStack("PORTAL_URL", "https://" + domainName + (LiveUtil.IS_DEVELOPMENT_SETUP ? ":9000" : ""));
						// DOMAIN is the part after the first dot of a custom host name, so a name
						// a.b.c yields b.c; names on the pattern domain give an empty string.
						addToValueStack("DOMAIN", !domainName.endsWith(portalDomainPattern) ? domainName.substring(domainName.indexOf(".")+1) : "");
					}
					else {
						// The legacy scheme uses the default portal domain; an account whose
						// client side is not configured only gets a suggested subdomain.
						portalDomainPattern = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
						addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
						addToValueStack("ISCLIENTACCOUNTCONFIGURED", isClientAccountConfigured);
						if (!isClientAccountConfigured) {
							addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestSubDomain(getSharedBy(), getSharedByDisp()));
							return "success";
						}
						// The first visit on a configured account creates the portal, sets its
						// rebrand keys and stores the default invitation mail template, which is
						// template type 2.
						if (dobj.isEmpty()) {
							dobj = ClientPortalUtil.createPortal(request, app);
							portalRow = dobj.getRow("Customer_Portals");
							ClientPortalUtil.updateRebrandKeys((Long)portalRow.get("IAM_PORTAL_ID"), account.getClientSubDomain() + portalDomainPattern, (String) request.getAttribute("sharedByDisp"), getAppLinkName());
							JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(2, request);
							ClientPortalUtil.updatePortalEmailNotifications(getAppLinkName(), 2, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), getSharedBy(), (String) request.getAttribute("loginUser"));
						}
						// Development setups address the portal on port 9000; otherwise the plain
						// https URL is used.
						if (!LiveUtil.IS_DEVELOPMENT_SETUP) {
							domainName = "https://" + account.getClientSubDomain() + portalDomainPattern + "/portal/" + getAppLinkName();
						}
						else {
							domainName = "https://" + account.getClientSubDomain() + portalDomainPattern + ":9000" + "/portal/" + getAppLinkName();
						}
						addToValueStack("PORTAL_URL", domainName);
						addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
						// In the legacy scheme a custom domain is optional; when CUSTOM_DOMAIN is
						// set, its name, parent domain and verification state are shown.
						Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
						if(domainId!=null){
							DataObject dataObject=ZohoCreatorUtil.getPersistence().get("My_Domains",new Criteria(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
							Row domainRow = dataObject.getRow("My_Domains");
							String customDomainName = (String) domainRow.get("DOMAIN_NAME");
							hasCustomDomain = true;
							addToValueStack("HASCUSTOMDOMAINFORPORTAL", true);
							addToValueStack("CUSTOMDOMAINFORPORTAL",customDomainName);
							addToValueStack("DOMAIN",customDomainName.substring(customDomainName.indexOf(".")+1));
							ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(customDomainName);
							if (zidDetails != null){
								isVerifiedDomain = zidDetails.isZCCustomDomainVerified(customDomainName);
							}
							addToValueStack("isVerifiedDomain",isVerifiedDomain);
						}
					}
					// A custom domain that is neither verified nor covered by the custom domain
					// feature is unmapped here, and the flags are cleared so the page shows the
					// portal without it.
					if (hasCustomDomain && !isCustomDomainFeatureEnabled && !isVerifiedDomain) {
						ClientPortalUtil.removePortalCustomDomain(getAppLinkName());
						LOGGER.log(Level.SEVERE, "Custom domain mapping removed for appLinkName :: "+getAppLinkName());
						addToValueStack("CUSTOMDOMAINFORPORTAL", "");
						addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
						addToValueStack("isCustomDomain", false);
					}
				
					// PERMISSIONS is a hexadecimal bit mask, and each flag below is true when all
					// of its bits are set. For example "1c" gives 28, so a mask of 4 tests as set
					// (28 & 4 = 4) and a mask of 1 does not.
					Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
					addToValueStack("APPROVAL", ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL));
					addToValueStack("AUTOAPPROVALFORZCRM", ((permissions & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM) == ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM));
					addToValueStack("SENDAPPROVALSTATUS", ((permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS));
					addToValueStack("ISALWAYSSECURE", ((permissions & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE) == ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE));
					addToValueStack("LINKNAME", getAppLinkName());
					addToValueStack("STATUS", (String)portalRow.get("STATUS"));
					addToValueStack("REGISTRATION", (Boolean)portalRow.get("SELF_REGISTRATION"));
					addToValueStack("NOTIFYSIGNUP", ((permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP));
					addToValueStack("ALLOWEMAILCHANGE", ((permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE));
					String adminEmailId = AppCreatorAuthUtil.getUserEmailId((Long)portalRow.get("ADMINISTRATOR"));
					addToValueStack("ADMINID", adminEmailId);	
					String loginuserEmailId = (String)request.getAttribute("loginUserEmail");
					// isAppadmin is only added when true, so the view must treat its absence as
					// false.
					if (adminEmailId.equals(loginuserEmailId)) {
						addToValueStack("isAppadmin", true);
					}
					List<Map<String, String>> adminsAndDevelopers = getAdministratorsAndDevelopers(app.getApplicationId());
					addToValueStack("AdminsAndDevelopers", adminsAndDevelopers);					
					String signupNotifRecipient=String.valueOf((Long)portalRow.get("NOTIFY_SIGNUP_TO"));
					addToValueStack("SignupNotifRecipient", signupNotifRecipient);
					// Org workspaces also show the name of the portal's default profile, falling
					// back to the profile named Customer when none is stored.
					boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");
					if (isOrg) {
						Long defaultProfileId = null;
						if(portalRow.get("DEFAULT_PROFILE_ID")==null){
							defaultProfileId = OrgUtil.getProfileId("Customer",app.getApplicationId());
						}else{
							defaultProfileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
						}
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
						selectQuery.addSelectColumn(new Column(null,"*"));
						selectQuery.setCriteria(new Criteria(new Column("Profiles","PROFILE_ID"),defaultProfileId,0));
						DataObject profileDobj = AppCreatorUtil.getPersistence().get(selectQuery);
						Row defaultProfile = profileDobj.getRow("Profiles");
						String defaultProfileName = (String)defaultProfile.get("NAME");
						addToValueStack("DEFAULT_PROFILE",defaultProfileName);
					}
					if (portalRow.get("GOOGLE_ANALYTICS_ID") != null) {
						addToValueStack("googleAnalyticsID", (String)portalRow.get("GOOGLE_ANALYTICS_ID"));
						addToValueStack("isGoogleAnalyticsIDAvailable", true);
					}
					else {
						addToValueStack("isGoogleAnalyticsIDAvailable", false);
					}
					// The domain verification code, property 605, is generated once with length 7
					// and then stored, so repeated visits show the same code.
					String domainVerificationCode = ApplicationProperties.getAppProperty(null,app.getApplicationId(),605);
					if (domainVerificationCode == null) {
						domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
						ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
					}
					addToValueStack("DOMAIN_VERIFICATION_CODE", domainVerificationCode);
					addToValueStack("isSAMLAuthEnabled",ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(), getAppLinkName()));
					addToValueStack("isSAMLAuthFeatureEnabled",ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION));
					addToValueStack("totalUserCount", ClientPortalUtil.getUserCount(appId, null, "", ""));
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			name = "error";
		}
		return name;
	}

	/**
	 * Loads portal settings and always returns "success", logging failures. Unlike
	 * showCustomerPortal it has no early exits for the plan, confirmation or unique subdomains. It
	 * adds the on-premise internal flag and, for org workspaces, the list of type 2 profiles.
	 */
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
			
			// The same branch rule as showCustomerPortal applies: a DOMAIN value means the
			// unique-subdomain scheme, and the full host name comes from My_Domains.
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
				
				isCustomDomain = !portalDomainName.endsWith(portalDomainPattern);
				addToValueStack("isCustomDomain", isCustomDomain);
				addToValueStack("CUSTOMDOMAINFORPORTAL", portalDomainName.endsWith(portalDomainPattern) ? "" : portalDomainName);
				addToValueStack("PORTAL_URL", "https://"+portalDomainName);
				addToValueStack("DOMAIN", !portalDomainName.endsWith(portalDomainPattern) ? portalDomainName.substring(portalDomainName.indexOf(".")+1) : "" );
			} else {
				portalDomainPattern = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
				addToValueStack("PORTAL_DOMAIN_PATTERN", portalDomainPattern);
				addToValueStack("ISCLIENTACCOUNTCONFIGURED", isClientAccountConfigured);
				// With a configured client account a missing portal is created, rebranded and
				// given the default invitation template before its URL is built.
				if(isClientAccountConfigured)
				{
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
			
			// The same cleanup as showCustomerPortal: an unverified custom domain without the
			// custom domain feature is unmapped and hidden.
			if(isCustomDomain && !isCustomDomainFeatureEnabled && !isVerifiedDomain)
			{
				ClientPortalUtil.removePortalCustomDomain(getAppLinkName());
				LOGGER.log(Level.SEVERE, "Custom domain mapping removed for appLinkName :: " + getAppLinkName());
				addToValueStack("CUSTOMDOMAINFORPORTAL", "");
				addToValueStack("HASCUSTOMDOMAINFORPORTAL", false);
				addToValueStack("isCustomDomain", false);
			}
			
			// Each flag below parses the hexadecimal PERMISSIONS text again and tests its own
			// mask.
			String permission=(String)portalRow.get("PERMISSIONS");
			addToValueStack("APPROVAL",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_APPROVAL)==ClientPortalUtil.PERMISSIONS_APPROVAL);
			addToValueStack("AUTOAPPROVALFORZCRM",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM)==ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM);
			addToValueStack("SENDAPPROVALSTATUS",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS)==ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS);
			addToValueStack("ISALWAYSSECURE",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE)==ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE);
			addToValueStack("LINKNAME",getAppLinkName());
			addToValueStack("STATUS", (String) portalRow.get("STATUS"));
			addToValueStack("REGISTRATION", (Boolean) portalRow.get("SELF_REGISTRATION"));
			
			Boolean isInternal = false;
			// IS_INTERNAL is read only on-premise; elsewhere IsInternal is always false.
			if(ZohoCreatorUtil.IS_ONPREMISE) {
				isInternal= ((Boolean) portalRow.get("IS_INTERNAL")).booleanValue();
			}
			addToValueStack("IsInternal", isInternal);
			addToValueStack("NOTIFYSIGNUP",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP)==ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP);
			addToValueStack("ALLOWEMAILCHANGE",(Integer.parseInt(permission, 16) & ClientPortalUtil.PERMISSIONS_EMAILCHANGE)==ClientPortalUtil.PERMISSIONS_EMAILCHANGE);
			
			
			String signupNotifyTo = String.valueOf(((Long)portalRow.get("NOTIFY_SIGNUP_TO")));
			addToValueStack("SignupNotifRecipient", signupNotifyTo);
			
			List<Map<String, String>> adminsAndDevelopers = getAdministratorsAndDevelopers(app.getApplicationId());
			addToValueStack("AdminsAndDevelopers", adminsAndDevelopers);
			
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
				
				Row defaultProfileRow = dobj2.getRow("Profiles");
				String defaultProfileName = (String)defaultProfileRow.get("NAME");
				
				
				addToValueStack("DEFAULT_PROFILE", defaultProfileName);
				
				// Org portals offer the type 2 profiles as choices for the default profile.
				List<HashMap<String, String>> profilesList = new ArrayList<HashMap<String, String>>();
				ZCAppResource resource = mmb.getResource(app.getApplicationId());
				List<Profiles> profiles = resource.getProfileEntitiesList();
				for (Profiles profile : profiles) {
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
			logger.log(Level.SEVERE, e.getMessage(),e );
		}
		return "success";
	}
	
	/**
	 * Sets up the portal address from the subDomainName parameter and writes the resulting text.
	 * With the unique subdomain feature, the unique pattern is appended to the name, the name must
	 * be free, the portal is created when missing, and the domain is mapped as always-secure.
	 * Otherwise the legacy configureClientPortal does the work.
	 */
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
					isInternal = ((Boolean) dobj.getRow("Customer_Portals").get("IS_INTERNAL")).booleanValue();
				}
				// On-premise portals pass their IS_INTERNAL flag to the mapping; elsewhere it is
				// false.
				resp = ClientPortalUtil.doPortalDomainMapping(getAppLinkName(), portalDomainName, getSharedBy(), true, isInternal);
				
				// Only a successful mapping updates the IAM rebrand keys with the new domain; any
				// other reply text is written back as it is.
				if(resp.equals("success")) {
					Row portalRow = dobj.getRow("Customer_Portals");
					Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
					ClientPortalUtil.updateRebrandKeys(clientZAID, portalDomainName, (String)request.getAttribute("sharedByDisp"), getAppLinkName());
				}
			} else {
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
	
	/**
	 * Runs the portal set-up from the portalConfig JSON, with allowEmailChange forced to true
	 * whatever the client sent. An empty result writes nothing.
	 */
	public void portalSetup() throws IOException
	{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html");
		PrintWriter out=this.response.getWriter();
		try 
		{
			JSONObject portalConfig = new JSONObject(request.getParameter("portalConfig"));
			portalConfig.put("allowEmailChange", true);
			
			String result = ClientPortalUtil.portalSetup(portalConfig, getAppLinkName(), getSharedBy(), getSharedByDisp(),request);
			if(!"".equals(result)) {
				out.print(result);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Stores the company name and an optional logo in the UserSettings row and copies the name to
	 * the service org. The row is created on first use, the old logo file is released before a new
	 * upload replaces it, and the row is written only when a name or a file came in.
	 */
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
			// When no row matches, one is added holding only the company name; that same row is
			// then changed below.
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
				// Replacing a logo first lowers the workspace file count for the old path and
				// deletes that file from the store. Then the first file of the multipart list is
				// uploaded and the returned path is kept in LOGO.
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
				File f=filesList.get(0).getUploadedFile();
				String fileName = null;
				if(f != null) {
					fileName =f.getName();
				}
				ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
				String ret=bean.UploadFileToStore(getSharedByDisp(),f,fileName);
				usrSettingRow.set("LOGO", ret);
			}
			if(companyName != null || request.getAttribute("MULTIPART_FORM_REQUEST") !=null)
			{
				usrSettingsDO.updateRow(usrSettingRow);
				ZohoCreatorUtil.getPersistence().update(usrSettingsDO);
			}
			
			// loginUser is required here. Without it an exception is thrown after the settings
			// were already saved, and the client sees "error".
			Long loginUser = Long.parseLong((String)request.getAttribute("loginUser"));
			
			// Only the org name of the service org changes; the rest of its information is written
			// back as it was read.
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
	
	
	/**
	 * Writes true or false. A null or empty name, and any failure, count as unavailable.
	 */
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
	
		
	/**
	 * Returns one page of portal users as JSON. selectType, startIndex and noOfRecords are
	 * required integers, and a missing or non-numeric one makes the reply "error".
	 */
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

    /**
     * Saves or updates the portal's SAML settings from request parameters. When a multipart list
     * is present, the certificate is taken from its first file; otherwise null is passed. C6
     * workspaces get "error".
     */
    public void setupPortalSAML() throws Exception
    {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        File certFile = null;
        try
        {
            
            if (SpaceUtil.isC6Account()) {
            	
                out.print("error");
                return;
            }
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

    /**
     * Stores the raw status in property 603. getAuthenticationDetails and showPortalSAML read it
     * with Boolean.parseBoolean, so only "true" in any letter case reads as enabled.
     */
    public void updatePortalSAMLStatus()throws IOException
    {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try{
            String status = request.getParameter("status");
            ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            ApplicationProperties.addOrUpdateAppProperty(null,app.getApplicationId(),603,status);
            out.print("success");
        }
        catch (Exception e){
            logger.log(Level.SEVERE,"Error while configuring portal SAML configurationw",e);
            out.print("error");
        }
    }
    
    /**
     * Loads the federated and SAML sign-in details for the portal page. Nothing is added when the
     * app has no portal, and the result is still "success".
     */
    public String getAuthenticationDetails()
    {
    	try {
    		ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		Customer_Portals portalObj = app.getCustomerPortalEntity();
    		if(portalObj != null)
    		{
    			String zaid = portalObj.getIamPortalId().toString();
				ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
    			
				// A provider counts as enabled exactly when a client id is configured for it in
				// IAM.
				boolean isgoogleFedEnabled = portalAPI.getClientPortalConfiguration(zaid, "client.google.clientId") != null;
				boolean isfacebookFedEnabled = portalAPI.getClientPortalConfiguration(zaid, "client.facebook.clientId") != null;
				
				addToValueStack("isgoogleFedEnabled", isgoogleFedEnabled);
				addToValueStack("isfacebookFedEnabled", isfacebookFedEnabled);
				// The callback base is the default subdomain address unless a custom domain is
				// mapped, in which case the custom host name replaces it.
				String domainName = "https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
	    		if(portalObj.getCustomDomain() != null) {
	    			
	    			DataObject dataObject = AppCreatorUtil.getCachedPer().get("My_Domains", CDACriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), portalObj.getCustomDomain(), 0));
	    			Row domainRow = dataObject.getRow("My_Domains");
	    			domainName = "https://" + (String) domainRow.get("DOMAIN_NAME");
	    		}
	    		
	    		String redirectUrl  = domainName + "/accounts/extoauth/" + zaid + "/clientcallback";
	    		addToValueStack("redirectUrl", redirectUrl);
	    		boolean isSAMLFeatureAvailable = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
	    		addToValueStack("isSAMLAuthFeatureEnabled", isSAMLFeatureAvailable);
	    		// SAML details are loaded only when the plan includes portal SAML. The ACS URL
	    		// here puts the IAM portal path between the domain and the response path.
	    		if(isSAMLFeatureAvailable) {
	    			String propVal = ApplicationProperties.getAppProperty(null,app.getApplicationId(), 603);
	    			addToValueStack("isSAMLEnabled",Boolean.parseBoolean(propVal));
	    			addToValueStack("ACSUrl",domainName + DataModelConstants.IAM_PORTAL_URL_WITH_FRONT_SLASH+"/accounts/csamlresponse/"+zaid);
	    			AccountsProto.Account.AuthDomain.Saml samlConfig = portalAPI.getClientSAMLAuthConfig(zaid);
	    			addToValueStack("samlConfig",samlConfig);
	    			addToValueStack("isSAMLConfigured", samlConfig!=null?samlConfig.getIsSamlEnabled():false);
	    			addToValueStack("saml_help_doc_url", DataModelConstants.HelpUrlConstants.UNDERSTAND_SAML);
	    				
	    		}
    		}
    		return "success";
			
		}
    	catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while getting portal authentication details",e);
			return "error";
		}
    }

    /**
     * Configures federated sign-in from the config JSON. Each provider is read in its own try,
     * because getJSONObject throws JSONException when its key is absent, so a config holding only
     * one provider still configures that provider and replies "success".
     */
    public void enableFederatedLogin()throws IOException
    {
    	response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try{
            
        	JSONObject config = new JSONObject(request.getParameter("config"));
        	try {
                JSONObject googleConfig = config.getJSONObject("google");
                if(googleConfig != null)
                	ClientPortalUtil.enableFederatedLogin(getAppLinkName(), googleConfig.getString("clientId"), googleConfig.getString("clientSecret"), "google");
            }
            catch (JSONException e){
            	LOGGER.log(Level.SEVERE,"Google configuration didn't Exist",e.getMessage());
            }
            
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
    

    /**
     * "success" is written after the try, so it is reached only when disabling the provider named
     * by fedType did not throw.
     */
    public void deleteFederatedLogin() throws Exception
    {
    	response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        try 
        {
        	String type = request.getParameter("fedType");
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
        // Loads the SAML settings for the portal page and always returns "success". The ACS URL
        // built here has no IAM portal path, unlike the one in getAuthenticationDetails.
        try {
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(),null);
            Row r = dobj.getRow("Customer_Portals");
            String clientZAID = r.get("IAM_PORTAL_ID").toString();
            AccountsProto.Account.AuthDomain.Saml samlConfig = IAMProxy.getInstance().getClientPortalAPI(clientZAID).getClientSAMLAuthConfig(clientZAID);
            addToValueStack("samlConfig",samlConfig);
            addToValueStack("isSAMLConfigured", samlConfig!=null?samlConfig.getIsSamlEnabled():false);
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
    
    /**
     * Returns "error" when the app has no portal row, and otherwise hands over to
     * showCustomerPortal for the full screen.
     */
    public String showPortalSettings()
    {
        try
        {
            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
            Row row = dobj.getRow("Customer_Portals");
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

    /**
     * Maps a custom domain to the portal. A missing or empty name writes nothing at all, and
     * isInternal is honoured only on-premise.
     */
    public void doPortalDomainMapping() throws IOException {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try {
            String portalDomainName = request.getParameter("portalDomainName");
            Boolean isAlwaysSecure = Boolean.valueOf(request.getParameter("isAlwaysSecure"));
            Boolean isInternal = ZohoCreatorUtil.IS_ONPREMISE?Boolean.valueOf(request.getParameter("isInternal")):false;
            String sharedBy = getSharedBy();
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
     * There is no try block here, so a failure inside verifyDomain propagates to the caller
     * instead of writing "error".
     */
    public void verifyDomain() throws IOException {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        String result = ClientPortalUtil.verifyDomain(getAppLinkName(),request.getParameter("domainName"),request.getParameter("verificationCode"));
        out.print(result);
    }

    /**
     * Copies the portal form parameters into a JSON object under the key names that
     * ClientPortalUtil.updatePortal reads. org.json drops a key whose value is null, so parameters
     * the client left out are absent from paramObj rather than present as null.
     */
    public void updatePortal() throws IOException
    {
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try
        {
            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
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
        // Unconfirmed workspaces get only the notice flags and no user list.
        if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
            addToValueStack("unconfirmed", true);
            addToValueStack("isWorkspaceOwner",AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
            return "success";
        }
        try
        {
            addToValueStack("isSAMLAuthEnabled", ClientPortalUtil.isPortalSAMLAuthEnable(getSharedBy(),getAppLinkName()));
            boolean isOrg = request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
            // Org workspaces use the paged, database-backed listing in showOrgPortalUsers instead.
            if(isOrg){
                return showOrgPortalUsers();
            }
            DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(),getSharedBy());
        	Row row = dobj.getRow("Customer_Portals");
        	Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
            String acpSecret = (String)row.get("ACPSECRET");
            // All client users are fetched from IAM and filtered here. Type 1 drops InActive
            // users, type 2 drops Active users, and type 3 drops users whose first email is
            // verified. Users with no MyUsers entity are skipped.
            AccountsProto.Account.User[] users = CreatorIAMUtil.getClientUsers(clientZAID.toString(),acpSecret);
        	int selectType = Integer.parseInt(getParam("selectType"));
        	List<List<String>> userDetailsList = new ArrayList<List<String>>();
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
        			if(selectType == 1 && "InActive".equals(myuser.getStatus())) {
                        continue;
                    }
                    else if(selectType == 2 && "Active".equals(myuser.getStatus())) {
                        continue;
                    }
                    else if(selectType == 3 && user.getUserEmail(0).getIsVerified()){
                        continue;
                    }
        			// Each row is a list of user name, email, user id and zuid in that order, and
        			// the view reads it by position.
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
		// Paged portal user listing for org workspaces. Types 1 and 2 read Active and InActive
		// users from the database, type 3 reads unconfirmed users from IAM with their profile
		// names, and the pager values come from startIndex, noOfRecords and the total.
		try
        {

            MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
            ZCApplication app =mmb.getApplication(getAppLinkName());
            ZCAppResource resource = mmb.getResource(app.getApplicationId());
            Long appId= app.getApplicationId();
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
        		// Unconfirmed users come from IAM one page at a time. Their rows carry a fifth
        		// entry, the profile name, which rows of the other two types do not get here.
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
        	// Pager example: startIndex 1, noOfRecords 20 and 45 records give prev 1, next 21 and
        	// toIndex 20. startIndex 41 gives prev 21, and because 60 is not below 45, next stays
        	// at 41 with toIndex 45.
        	int nextStartIndex = startIndex+noOfRecords;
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

	/**
	 * Adds comma-separated emails to the portal; a profile is taken from chooseProfile only in org
	 * workspaces. The reply is JSON that carries the util's response object and echoes the
	 * isimport flag HTML-encoded.
	 */
	public void addPortalUsers() throws IOException
	{
		JSONObject resp = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			Long profileId = null;
			String emails = request.getParameter("emails");
			boolean isOrg = ((Boolean)request.getAttribute("isOrg") == null ? false :  (Boolean)request.getAttribute("isOrg"));
			if(isOrg)
			{
				profileId = Long.parseLong(request.getParameter("chooseProfile").toString());
			}
			Boolean sendInvitation = Boolean.parseBoolean(request.getParameter("sendInvitation"));
			resp =  ClientPortalUtil.addPortalUsers(new String[]{getAppLinkName()},emails.split(","),profileId,isOrg, sendInvitation, request); //NO I18N
			// A partial addition is only logged with the added and conflicting counts; the client
			// still receives status success, with the details inside responseMsg.
			if(!resp.getString("response").equals("success")){
				logger.log(Level.SEVERE,"CUSTOMER ADDITION RESTRICTION: Added emails:"+resp.getInt("emailCount")+", Conflicted emails: "+resp.getInt("faultCount")); //No I18N
			}
			out.print("{\"status\":\"success\",\"responseMsg\":"+resp.toString()+",\"isImport\":\"" + IAMEncoder.encodeHTML(request.getParameter("isimport")) + "\"}"); //No I18N
		}
		catch (LimitationException le) 
		{
			logger.log(Level.SEVERE,le.getMessage());
			out.print("{\"status\":\"error\", \"upgradeMsg\": \"" + le.getMessage() + "\",\"isImport\":\"" + IAMEncoder.encodeHTML(request.getParameter("isimport")) + "\"}"); //No I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("{\"status\":\"error\"}"); //NO I18N
		}
			
	}
	
	/**
	 * Reads the first uploaded file and lists the emails found in it, so the client can confirm
	 * them before they are added.
	 */
	public String importPortalUsers(){
		
		try
		{
			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST"); //No I18N
			UploadedFileItem uploadedFileItem = filesList.get(0);
			List<String> emailsToAdded = ClientPortalUtil.importPortalUsers(uploadedFileItem,getAppLinkName());
			addToValueStack("EMAILS", emailsToAdded); //No I18N
			addToValueStack("EMAILSCOUNT", emailsToAdded.size()); //NO I18N
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
		return "success"; //NO I18N
		
	}
	
	/**
	 * Streams an export of portal users. The processor writes the response itself, so nothing is
	 * written here. profileId 0 means no profile filter, status ALL means no status filter, and
	 * any other status must match a CustomerStatus name or the export fails and is only logged.
	 */
	public void exportPortalUsers() throws IOException
	{
		try
		{
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			String status = request.getParameter("status");
			String fileType = request.getParameter("fileType");
			
			UserExportContext context = new UserExportContext();
			context.setUserType(UserExportContext.UserType.CUSTOMER);
			context.setExportType(UserExportContext.ExportType.PORTAL_USERS_EXPORT);
			context.setAppLinkName(getAppLinkName());
			context.setRequest(request);
			context.setResponse(response);
			
			if (profileId != null && profileId != 0L) {
				context.setProfileId(profileId);
			}
			if (!"ALL".equals(status)) {
				context.setCustomerStatus(UserExportContext.CustomerStatus.valueOf(status));
			}
			context.setFileType(fileType);

			UserExportProcessor processor = new UserExportProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return;
	}
	
	/**
	 * Removes the portal users whose ids arrive comma-separated in userIds; a missing parameter
	 * throws and gives "error".
	 */
	public void deletePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			
			String userIds = request.getParameter("userIds");
			ClientPortalUtil.deletePortalUsers(getAppLinkName(),userIds.split(",")); //NO I18N
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error"); //NO I18N
		}
		return;
	}
	
	/**
	 * Moves the users given as comma-separated ids to one profile of this app.
	 */
	public void changePortalUsersProfile() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName()); //NO I18N
			String userids = request.getParameter("userids");
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			ClientPortalUtil.changePortalUsersProfile(app.getApplicationId(),userids.split(","),profileId);
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}
	
	/**
	 * Approves the portal users given as comma-separated ids.
	 */
	public void approvePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			String userIds = request.getParameter("userIds");
			ClientPortalUtil.approvePortalUsers(getAppLinkName(),userIds.split(","));
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}

	/**
	 * Sends new invitations to the portal users given as comma-separated ids; the request is
	 * passed along for the mail content.
	 */
	public void reInvitePortalUsers() throws IOException
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			String userIds = request.getParameter("userIds");
			ClientPortalUtil.reInvitePortalUsers(getAppLinkName(),userIds.split(","), request);
			out.print("success"); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");     //NO I18N
		}
		return;
	}
	
	

	/**
	 * Lists the pages and components shared with the portal, looking them up under the portal
	 * row's USER_ID. No portal row gives "error".
	 */
	public String showPortalPermissions()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals")); //NO I18N
			query.addSelectColumn(new Column(null, "*")); //NO I18N
			query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0)); //NO I18N
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Row row =  dobj.getRow("Customer_Portals"); //NO I18N
			if(row == null)
			{
				return "error"; //NO I18N
			}
			Long portalUserId = (Long)row.get("USER_ID"); //NO I18N
			addToValueStack("SHAREDPAGES", ClientPortalUtil.getSharedPages(app, portalUserId)); //NO I18N
			addToValueStack("SHAREDCOMPONENTS", ClientPortalUtil.getSharedComponents(app, portalUserId)); //NO I18N
			addToValueStack("APP", app); //NO I18N
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
		return "success"; //NO I18N
	}
	
	/**
	 * Builds one entry per form of type 1 holding its default access, role hierarchy state, record
	 * owner field, candidate owner fields and its sharing rules in readable form. C5 apps get
	 * "sharerule" with the role flag and whether any form has rules; other apps get "success".
	 */
	public String showDataSharing(){
	
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List<Map<String,Object>> dataSharingList = new ArrayList<Map<String,Object>>();
			boolean rulesPresent = false;
			for(Form form : app.getFormEntitiesList())
			{
				if(form.getFormType().intValue() != 1)
				{
					continue;
				}
				List<Map<String,Object>> sharingRuleList = new ArrayList<Map<String,Object>>();
				HashMap<String,Object> sharingMap = new HashMap<String, Object>();
				List formFieldsList = new ArrayList();
				sharingMap.put("formName",form.getFormIdBean().getDisplayName()); //NO I18N
				sharingMap.put("formLinkName",form.getFormIdBean().getComponentName()); //NO I18N
				sharingMap.put("formId",form.getFormId()); //NO I18N
				ZCSharedComponent zccomponent = mmb.getComponent(form.getFormId(), true);
				sharingMap.put("defaultAccess", zccomponent.getDefaultAccess()); //NO I18N
				// roleHierarchy is the negation of the component's disabled flag, so true means
				// the hierarchy applies.
				sharingMap.put("roleHierarchy", !zccomponent.getIsRoleHierarchyDisabled()); //NO I18N

				Iterator<Sharing_Rules> sharingRules =zccomponent.getSharingRuleEntities();
				int sharedFromType=0, sharedToType=0;
				Long sharedFromId=0l,sharedToId=0l;
				String sharedFromName="",sharedToName="";
				// The record owner field comes from Component_Settings; without a row, or without
				// a RECORD_OWNER value, the default "Added User" is shown.
				Criteria compSettingCrit = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), form.getFormId(), 0);
				DataObject compSettingDob = ZohoCreatorUtil.getPersistence().get("Component_Settings", compSettingCrit);
				Row compSettingRow = compSettingDob.getRow("Component_Settings");
				if(compSettingRow != null){
					Long recordOwnerId = (Long) compSettingRow.get("RECORD_OWNER");
					if(recordOwnerId != null){
						String recordOwner = mmb.getFormField(recordOwnerId).getDisplayName();
						sharingMap.put("recordOwner", recordOwner); //No I18N
					}
					else{
						sharingMap.put("recordOwner", "Added User"); //No I18N
					}
				}
				else{
					sharingMap.put("recordOwner", "Added User"); //No I18N
				}
				while(sharingRules.hasNext())
				{
					Map sharingRuleMap = new HashMap();
					Sharing_Rules sharingRule= sharingRules.next();
					sharedFromType = sharingRule.getShareFromIdBean().getType();
					sharedToType = sharingRule.getShareToIdBean().getType();
					// types 2 and 3 refer to a role, type 4 to a single user
					if(sharedFromType == 2 || sharedFromType == 3)
					{
						sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
						sharedFromName = "R:"+MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedFromId);
					}
					else if(sharedFromType == 4){
						sharedFromId = sharingRule.getShareFromIdBean().getUserId();
						sharedFromName = "U:"+ZCAccountUsers.getInstance().getUserName(sharedFromId);
					}
					if(sharedToType == 2 || sharedToType == 3)
					{
						sharedToId = sharingRule.getShareToIdBean().getRoleId();
						sharedToName = "R:"+MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedToId);
					}
					else if(sharedToType == 4){
						sharedToId = sharingRule.getShareToIdBean().getUserId();
						sharedToName = "U:"+ZCAccountUsers.getInstance().getUserName(sharedToId);
					}
					Integer status = sharingRule.getStatus();
					String permissionType = sharingRule.getPermissionType();
					// Stored permission types map to labels: "1" is Read Only, "3" is Read/Write,
					// and any other value is Read/Write/Delete.
					if(permissionType.equals("1")){
						permissionType = "Read Only";
					}
					else if(permissionType.equals("3")){
						permissionType = "Read/Write";
					}
					else{
						permissionType = "Read/Write/Delete";
					}
					sharingRuleMap.put("name",sharingRule.getRuleName()); //NO I18N
					sharingRuleMap.put("ruleId",sharingRule.getSharingRuleId());//NO I18N
					sharingRuleMap.put("sharedToId",sharedToId);
					sharingRuleMap.put("sharedFromId",sharedFromId);
					sharingRuleMap.put("sharedToName",sharedToName);
					sharingRuleMap.put("sharedFromName", sharedFromName);
					sharingRuleMap.put("permissionType", permissionType); //No I18N
					sharingRuleMap.put("status", status); //No I18N
					sharingRuleList.add(sharingRuleMap);
				}
				
				Collection <ZCFormField> formFields = mmb.getFormFields(form.getFormId());
				Iterator <ZCFormField> formFieldsIter = formFields.iterator();
				while(formFieldsIter.hasNext()){
					Map recordOwnerFlds = new HashMap();
					ZCFormField  zcformField = formFieldsIter.next();
					int compType = zcformField.getFormComponentEntity().getComponentType();
					Long compId = zcformField.getFormComponentEntity().getFormComponentId();
					String compName = zcformField.getDisplayName();
					String labelName  = zcformField.getLabelName();				
					// Candidate owner fields are fields of component type 30, except the one
					// labelled Modified_User and those with system display type 101.
					if(compType == 30 && !labelName.equals("Modified_User") && zcformField.getSystemDisplayType() != 101){
						recordOwnerFlds.put("compName",compName); //No I18N
						recordOwnerFlds.put("compId",compId); //No I18N
						formFieldsList.add(recordOwnerFlds);
					}
				}
				sharingMap.put("recordOwnerList", formFieldsList); //No I18N
				sharingMap.put("rules", sharingRuleList);//NO I18N
				// rulesPresent turns true once any form has a rule and stays true for the rest of
				// the loop.
				rulesPresent = sharingRuleList.size()>0? true:rulesPresent;
				dataSharingList.add(sharingMap);
			}
			addToValueStack("DATASHARINGLIST", dataSharingList); //NO I18N
			addToValueStack("APPID", app.getApplicationId());//NO I18N
			if(!ZohoCreatorUtil.isCreator5App(app)) {
				return "success"; //NO I18N
			} else {
				addToValueStack("ISROLEPERMITTED", AccountProfile.isRolesEnabled());
				addToValueStack("RULESPRESENT", rulesPresent);
				return "sharerule"; //No I18N
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error"; //NO I18N
		}
	}
	
	/**
	 * Builds the field permission grid for one form and one profile, defaulting to the app's first
	 * form and first profile when those parameters are absent. The result depends on which
	 * parameters came: both give "fieldPermissions", no profileId gives "success", and a profileId
	 * alone gives "profileModules".
	 */
	public String showFieldPermissions()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			List<Form> forms = app.getFormEntitiesList();
			List<Profiles> profiles = resource.getProfileEntitiesList();
			addToValueStack("PROFILES", profiles); //NO I18N
			addToValueStack("FORMS", forms); //NO I18N
			app.isPermissionModelApp();
			String formLinkName = request.getParameter("formLinkName");
			if(formLinkName == null)
			{
				formLinkName= forms.get(0).getFormIdBean().getComponentName();
			}
			Long formId = app.getComponentId(formLinkName);
			ZCForm form = mmb.getForm(formId);
			List<HashMap<String,String>> fieldPermissions = new ArrayList<HashMap<String,String>>();
			Long profileId;
			if(request.getParameter("profileId") == null)
			{
				profileId = profiles.get(0).getProfileId();
			}
			else
			{
				profileId = Long.parseLong(request.getParameter("profileId")) ;
			}
			// Form-wide visibility and read-only settings override each field's own permission in
			// the loop below.
			boolean allFieldVisibility = resource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(formId);
			boolean allFieldReadOnly = resource.getProfilePermissions(profileId).isPermitted(formId,ProfileConstants.ALL_FIELDS_READONLY);
			for(Iterator<Form_Component> formComponents = form.getFormComponentEntities();formComponents.hasNext();)
			{
				Form_Component formComponent = formComponents.next();
				// Skipped: listed system field types with a negative sequence number, the field
				// with sequence -2104, and component types 14 and 35.
				if((Fields.ignoreSysFieldList.contains(formComponent.getComponentType()) && formComponent.getSequenceNumber().intValue() < 0) ||
					formComponent.getSequenceNumber().intValue() == -2104 || formComponent.getComponentType().intValue() == 14 ||
					formComponent.getComponentType().intValue() == 35) //No i18n
					continue;
				HashMap<String,String> fieldPermission = new HashMap<String,String>();
				fieldPermission.put("fieldLinkName", formComponent.getLabelName()); //NO I18N
				fieldPermission.put("fieldName", formComponent.getDisplayName());//NO I18N
				boolean isSytemField = formComponent.getSequenceNumber().intValue() <= 0?true:false;
				fieldPermission.put("isSystemField", isSytemField?"true":"false"); //NO I18N


				ZCFormField zcFormField = form.getFormField(formComponent.getFormComponentId());
				boolean isSubFormOrLookUpField = zcFormField!=null?(zcFormField.isSubForm() || zcFormField.isLookupField()):false;
				boolean isFieldDownloadable = ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType());
				boolean fieldVisibility = allFieldVisibility==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_VISIBILITY);
				boolean fieldReadOnly =  allFieldReadOnly==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_READONLY);
				// A field can be downloadable only when the app allows downloadable fields and its
				// component type is in DOWNLOADABLE_FIELDS; the all-fields visibility flag then
				// grants it as well.
				boolean fieldDownloadable = (!isFieldDownloadable) ? false : (allFieldVisibility==true?true:resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),ProfileConstants.FIELD_DOWNLOADABLE)) ;
				
				fieldPermission.put("viChecked",fieldVisibility?"checked":""); //NO I18N
				// The read-only box is checked only for visible fields, and visible system fields,
				// those with sequence 0 or below, always show it checked.
				fieldPermission.put("roChecked",fieldVisibility?(isSytemField?"checked":(fieldReadOnly?"checked":"")):""); //NO I18N
				fieldPermission.put("isDownloadable",fieldDownloadable ? "true" : "false"); //NO I18N
				fieldPermission.put("isDownloadableField",isFieldDownloadable ? "true" : "false"); //NO I18N
				fieldPermissions.add(fieldPermission);
			}
			addToValueStack("FIELDPERMISSIONS", fieldPermissions); //NO I18N
			addToValueStack("ISPREDEFINED", resource.getProfilePermissions(profileId).getIsPreDefined()); //NO I18N
			addToValueStack("SHOWDOWNLOADOPTION",Boolean.valueOf(ZohoCreatorUtil.isDownloadbleFieldAllowed(app))); //NO I18N
			if(request.getParameter("profileId") != null && request.getParameter("formLinkName") != null) //NO I18N
			{
				return "fieldPermissions";   //NO I18N
			}
			else if(request.getParameter("profileId") == null)
			{
				return "success";//NO I18N
			}
			else
			{
				return "profileModules";
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";     //NO I18N
		}
	}
	/**
	 * Applies the JSONString field permissions to one profile and form through the profiles chain.
	 * Predefined profiles are left untouched and get no reply at all, because the writer is only
	 * opened in the editable branch.
	 */
	public void updateFieldPermissions() {
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
		PrintWriter out = null;
		try {
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);

			// The chain needs the login user id; when the base context lacks it, it is resolved
			// from the login zuid.
			if(baseContext.getLoginUserId() == null) {
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}

			mainContext.setJSONString(request.getParameter("JSONString"));
			String formLinkName = request.getParameter("formLinkName");
			Long profileId = Long.parseLong(request.getParameter("profileId"));

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmb.getResource(app.getApplicationId());

			if(! zcresource.getProfilePermissions(profileId).getIsPreDefined()) {
				ZCForm form = app.getForm(formLinkName);
				mainContext.setZCForm(form);
				
				mainContext.setAppId(app.getApplicationId());
				mainContext.setProfileId(profileId);

				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				
				processor.processContext(mainContext);
				processor.process();
				// "success" is written before the package modified-time entry is made, so a
				// failure there ends with "error" appended after it.
				out.print("success");
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, Long.parseLong(request.getParameter("profileId")), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);	
			if(out != null) {
				out.print("error");
			}
		}
	}

	/**
	 * Non-C5 apps that use the newer permission model hide roles when the plan lacks them. C5 apps
	 * always get the list plus the plan flag and the "roleshare" view.
	 */
	public String showRolesList() {
		try {
			MetaManagerBean  application = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = application.getApplication(getAppLinkName());
			// application property 520: permissions model enhancement
			boolean permissionModel = Boolean.valueOf(zcApplication.getApplicationPropertyValue(520));
			if(!(ZohoCreatorUtil.isCreator5App(zcApplication))) {
				boolean isRolesEnabled = true;
				if(!AccountProfile.isRolesEnabled() && permissionModel) {
					isRolesEnabled = false;
				}
				if(isRolesEnabled) {
					ZCAppResource resource = application.getResource(zcApplication.getApplicationId());
					addToValueStack("resource", resource);
					addToValueStack("ROLESLIST", resource.getRoleEntitiesList());
				}
				addToValueStack("ROLESENABLED", isRolesEnabled);
				return "success";
			}
			else {
				ZCAppResource resource = application.getResource(zcApplication.getApplicationId());
				addToValueStack("resource", resource);
				addToValueStack("ROLESLIST", resource.getRoleEntitiesList());
				addToValueStack("ISROLEPERMITTED", AccountProfile.isRolesEnabled());
				return "roleshare";
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

	/**
	 * Shows one role with its parent, level, description and up to 100 of its users, each with an
	 * Active or InActive status.
	 */
	public String showRoleSummary() {
		try {
			String roleId = request.getParameter("roleId");
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmbi.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmbi.getResource(zcapp.getApplicationId());
			Application_Owner appOwner = zcresource.getApplicationOwner();
			addToValueStack("isLoginUser", AppCreatorUtil.getLoginUserZuid());
			addToValueStack("isAppOwner", appOwner.getUserId());
			Roles role = zcresource.getRoleEntity(Long.parseLong(roleId));
			addToValueStack("ROLENAME", role.getName());
			addToValueStack("ROLEID", role.getRoleId());
			if(role.getParentRoleId() != null){
				Roles parentRole = zcresource.getRoleEntity(role.getParentRoleId());
				addToValueStack("PARENTROLENAME", parentRole.getName());
			}
			addToValueStack("ISDSWITHPEERS", role.getIspeerroledsenabled());
			addToValueStack("LEVEL", role.getLevel());
			if(role.getDescription() != null){
				addToValueStack("DESCRIPTION", AppScriptUtil.byteToStringUTFSupport(role.getDescription()));
			}
			else{
				addToValueStack("DESCRIPTION", "");
			}
			List<Long> userIds = new ArrayList<>();
			Set<Long> appuserIds = mmbi.getResource(zcapp.getApplicationId()).getRoleUsers(role.getRoleId());
			Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);
			int count = 0;
			// only the first 100 associated users are listed
			for(Long userId : appuserIds) {
				// The counter allows 100 additions; reaching the 101st user breaks the loop.
				if(count++ == 100) {
					break;
				}
				userIds.add(userId);
			}
			// The edit support user is taken out of the list when it is among the collected users.
			if(editSupportUserId != null && userIds.contains(editSupportUserId)) {
				userIds.remove(editSupportUserId);
			}
			List<HashMap<String, String>> usersList = new ArrayList<>();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			for(Long userID : userIds) {
				MyUsers user = zcAccountUsers.getMyUserEntity(userID);
				HashMap<String, String> userMap = new HashMap<>();
				userMap.put("userName", user.getUserName());
				userMap.put("zuid", String.valueOf(user.getZuid()));
				userMap.put("emailId", user.getEmailId());
				userMap.put("userId", String.valueOf(user.getUserId()));
				userMap.put("status", zcresource.isUserActive(userID) ? "Active" : "InActive");
				usersList.add(userMap);	
			}
			addToValueStack("ASSOCIATEDUSERS", usersList);
			addToValueStack("HAS_ASSOCIATEDUSERS", !userIds.isEmpty());
			addToValueStack("NEWSHAREMODULE", zcapp.isPermissionModelApp());
			addToValueStack("domainRestrictionEnabled", zcapp.isDomainRestrictionEnabled());
			ZCApplication zcApplication = mmbi.getApplication(getAppLinkName());
			boolean permissionModel = Boolean.valueOf(zcApplication.getApplicationPropertyValue(520));
			// C5 apps with property 520 set use the "permissionsuccess" view.
			if(permissionModel && ZohoCreatorUtil.isCreator5App(zcApplication)) {
				return "permissionsuccess";
			}
			return "success";
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			return "error";
		}
	}

	/**
	 * Fills the role edit form. Every id from getAllDesendingRoleIds is removed from ROLESLIST, so
	 * those roles are not offered as the new parent, and C5 apps get "permissionsuccess".
	 */
	public String showEditRole() {
		try {
			MetaManagerBean  application = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = application.getApplication(getAppLinkName());
			ZCAppResource resource = application.getResource(zcApplication.getApplicationId());
			Long roleId = getRoleId();
			Long parentRoleId = resource.getRoleEntity(getRoleId()) != null ? resource.getRoleEntity(getRoleId()).getParentRoleId() : null;
			String roleName = resource.getRoleEntity(getRoleId()) != null ? resource.getRoleEntity(getRoleId()).getName() : "" ;
			List<Roles> roleList = resource.getRoleEntitiesList();
			Set<Long> descendantRoles = resource.getAllDesendingRoleIds(roleId);
			for(Long rId : descendantRoles) {
				roleList.remove(resource.getRoleEntity(rId));
			}
			LOGGER.log(Level.SEVERE, "DESCENDANT_ROLES REMOVED :: " + roleList.toString());
			addToValueStack("ROLENAME", roleName);
			addToValueStack("ROLEID", roleId);
			addToValueStack("PARENTROLE", parentRoleId);
			addToValueStack("DESCRIPTION", resource.getRoleDescription(roleId));
			addToValueStack("ISSHAREDWITHPEERS", resource.getRoleEntity(roleId) != null ? resource.getRoleEntity(roleId).getIspeerroledsenabled() : false);
			addToValueStack("ROLESLIST", roleList);
			addToValueStack("LEVEL", resource.getRoleLevel(roleId));
			if(!ZohoCreatorUtil.isCreator5App(zcApplication)) {
				return "success";
			}
			else {
				return "permissionsuccess";
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			return "error";
		}
	}

	/**
	 * Saves the name, description, parent and peer flag of a role. Success writes nothing; a
	 * duplicate name writes "rolenameexists" and a failure writes "error".
	 */
	public void updateRole() {
		PrintWriter out = null;
		try {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCAppResource resource = mmb.getResource(mmb.getApplication(getAppLinkName()).getApplicationId());
			Long roleId = getRoleId();
			String roleName = getName();
			String description = getDescription();
			Long parentRoleId = getParentRoleId();
			boolean isDsWithPeers = getIsDsWithPeers();
			String oldRoleName = resource.getRoleEntity(roleId) != null ? resource.getRoleEntity(roleId).getName() : "" ;
			// A rename is rejected when any role of the app already carries that name, compared
			// ignoring case.
			if(!oldRoleName.equals(roleName) && resource != null) {
				for(Roles role: resource.getRoleEntitiesList()) {
					if(role.getName().equalsIgnoreCase(roleName)) {
						out.print("rolenameexists");
						return;
					}
				}
			}
			// One query fetches the role itself, the rows already under the new parent and the
			// parent row, so the level and sibling count can both be worked out from the same
			// DataObject.
			Criteria crit = new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0);
			crit = crit.or(new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0));
			crit = crit.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
			DataObject dobj = pers.get("Roles", crit);
			Row row = dobj.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0));
			if(row != null) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
				Long loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
				Long currentTimeSec = System.currentTimeMillis();
				if(parentRoleId != null) {
					Row parentRow = dobj.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
					Iterator<Row> rows = dobj.getRows("Roles", new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0));
					String parentLevel = (String) parentRow.get("LEVEL");
					Integer siblingsCount = IteratorUtils.toList(rows).size();
					// The new level appends the sibling count to the parent's level, so a parent
					// at "1|0" with two child rows yields "1|0|2". The count includes this role
					// when it already sits under that parent.
					String level = parentLevel + "|" + siblingsCount;

					row.set("LEVEL",level);
				}
				row.set("NAME", roleName);
				row.set("DESCRIPTION",description);
				row.set("PARENT_ROLE_ID",parentRoleId);
				row.set("ISPEERROLEDSENABLED",isDsWithPeers);
				row.set("MODIFIED_BY",loginUserId);
				row.set("MODIFIED_DATETIME",currentTimeSec);
				dobj.updateRow(row);
				pers.update(dobj);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}

	/**
	 * Creates a role through the roles chain and writes the new role id, "NOT_ALLOWED" once the
	 * role limit for the app is reached, or "error".
	 */
	public void createRole() {
		RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.CREATE);
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			RolesProcessor processor = new RolesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			if(baseContext.getLoginUserId() == null) {
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			if(OrgUtil.isRolesExeeded(app.getApplicationId())){
				out.println("NOT_ALLOWED");
				return;
			}
			Long parentRoleId = Long.parseLong(request.getParameter("parentRoleId"));
			String name = request.getParameter("name");
			String description = request.getParameter("description");
			boolean isDsWithPeers = Boolean.valueOf(request.getParameter("isDSWithPeers"));
			mainContext.setParentRoleId(parentRoleId);
			mainContext.setName(name);
			mainContext.setDescription(description);
			mainContext.setAppId(app.getApplicationId());
			mainContext.setIsDSWithPeers(isDsWithPeers);
			processor.processContext(mainContext);
			processor.process();
			if(mainContext.getErrors().isEmpty()) {
				out.print(mainContext.getRoleId());	
			}
			else{
				out.print("error");
			}
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}

	/**
	 * Lets other code reuse showProfilesList without request parameters: the link name, calledFrom
	 * and request are set on this instance first. showCustomerPortal calls it on a new instance.
	 */
	public String showProfilesList(String appLinkName,String calledFrom,HttpServletRequest request){
		setAppLinkName(appLinkName);
		setCalledFrom(calledFrom);
		this.request = request;
		return showProfilesList();
	}

	/**
	 * Lists profiles of one type: 1 by default, 2 for calledFrom customerPortal and 3 for
	 * developer, with the request parameter taking precedence over the field. Each entry carries
	 * flags, description, status and a components JSON. The result is "userprofile" only for C5
	 * apps listing type 1.
	 */
	public String showProfilesList() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String calledFrom = request.getParameter("calledFrom");
			if(calledFrom == null) {
				calledFrom = getCalledFrom();
			}
			int type = 1;
			int allowedPortalProfiles = 1;
			String defaultProfileId = null;
			addToValueStack("PERMISSION_MODEL", app.isPermissionModelApp());
			if(calledFrom != null && calledFrom.equals("customerPortal" ) ){
				ZCAccount zcAccount = mmb.getAccount();
				Long spaceId = zcAccount.getZohoSpaceId();
				// Portal profile limit: when the plan usage property exists the count is only
				// read; otherwise, for a known space, it is read and also stored as the plan's
				// maximum.
				if(zcAccount.getPlanDetails().getZCUsageProperty("MAX_CX_PORTAL_PROFILE_COUNT") != null ) {
					allowedPortalProfiles= Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(spaceId)));
				}
				else if(spaceId != null){
					allowedPortalProfiles= Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(spaceId)));
					UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(String.valueOf(spaceId));
					updatePlan.updateZCUsageProMaxlimit("MAX_CX_PORTAL_PROFILE_COUNT", Long.valueOf(String.valueOf(allowedPortalProfiles)));
				}
				DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
                Row clientPortalRow = !clientPortal.isEmpty() ? clientPortal.getRow("Customer_Portals") : null;
                // The default portal profile id is compared as text below. Without a portal it is
                // "", so no profile is marked as default.
                defaultProfileId = clientPortalRow != null ? clientPortalRow.get("DEFAULT_PROFILE_ID").toString() : "";
				type = 2;
			}
			else if (calledFrom != null && calledFrom.equals("developer" ) ){
				type = 3;
			}
			List<HashMap<String, String>> profilesList = new ArrayList<>();
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			List<Profiles> profiles = resource.getProfileEntitiesList();
			if(ZohoCreatorUtil.isCreator5App(app) && type == 1){
				// C5 user profiles are sorted by name, ignoring case, before they are listed.
				Collections.sort(profiles, (p1, p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
			}
			for(Profiles profile:profiles) {
				if(profile.getType().intValue() == type) {
					HashMap<String, String> profileMap = new HashMap<>();
					// A profile counts as predefined when its name is in the predefined list and
					// the CUSTOM_PROFILE bit of its hexadecimal permissions is clear.
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName()) && ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue()) ? true : false ;
					profileMap.put("isAdmin", profile.getName().equals("Administrator") ? "true" : "false");
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					// On the platform, profiles are tagged systemDefinedProfile or, for the
					// service's default, defaultProfile, and are always reported as having users.
					// Elsewhere the profile's user count decides.
					if(AuthUtil.isPlatform()) {
						if(!resource.isCustomProfile(profile.getProfileId())) {
							profileMap.put("profileType", "systemDefinedProfile");
						} else {
							ZCService zcservice = mmb.getService(app.getApplicationId());
							Long serviceDefaultProfileId = zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultProfileId();
							if(profile.getProfileId().equals(serviceDefaultProfileId)) {
								profileMap.put("profileType", "defaultProfile");
							}
						}
						profileMap.put("profileHasUsers", "true");
					} else {
						profileMap.put("profileHasUsers", ShareSettingsUtil.getProfileUsersCnt(profile.getProfileId()) != 0 ? "true" : "false");
					}
					String desc = profile.getDescription() == null ? "" : AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
					profileMap.put("profileDescription", desc);
					profileMap.put("isPredefined", isPredefined.toString());
					profileMap.put("status", profile.getStatus());
                    profileMap.put("isDefault", type == 2 ? defaultProfileId.equals(profile.getProfileId().toString()) ? "true" : "false" : "false");
					JSONObject components = new JSONObject();
					if(isPredefined) {
						components = ShareSettingsUtil.getPreDefComponentsMeta(app.getApplicationLinkName(), Long.parseLong(profile.getProfileId().toString()));
					} else {
						components = ShareSettingsUtil.getComponentsMeta(Long.parseLong(profile.getProfileId().toString()), app.getApplicationLinkName());
					}
					profileMap.put("components", components.toString());
					profilesList.add(profileMap);
				}
			}
			// Only portal profiles are limited by the profile count; other types always allow
			// adding.
			addToValueStack("addprofile", type == 2 ? !(OrgUtil.isProfileExeeded(app.getApplicationId(),type)) : true);
			addToValueStack("profiletype", type);
			addToValueStack("calledFrom", calledFrom);
			addToValueStack("profilesList", profilesList);
			if(!(ZohoCreatorUtil.isCreator5App(app)) || type != 1) {
				return "success";
			}
			else{
                // isProfilesAvailable means the list holds more than one profile.
                boolean isProfilesAvailable = profilesList.size() > 1;
				addToValueStack("isProfilesAvailable", isProfilesAvailable);
				return "userprofile";
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

	/**
	 * This method is responsible for creating a new profile with the specified details.
	 * It writes the new profile id, or one of error, nodeveloper, profilenameexists or
	 * limitexceeds, to the response.
	 */

	public void createProfile()
	{
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		PrintWriter out = null;
		try
		{
			Long cloneProfileId = null;
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String profileStatus = "Active";

			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			if(baseContext.getLoginUserId() == null)
			{
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			int profiletype = Integer.parseInt(request.getParameter("type"));
			boolean allowProfileCreation = false;
			// The limit check depends on the profile type; once the limit is reached the reply is
			// "limitexceeds".
			if(!OrgUtil.isProfileExeeded(app.getApplicationId(), profiletype))
			{
				allowProfileCreation = true;
			}
			// cloneProfileId must be sent but may be empty. An empty value creates the profile
			// from scratch; otherwise the given profile is cloned.
			if(!request.getParameter("cloneProfileId").isEmpty())
			{
				cloneProfileId = Long.parseLong(request.getParameter("cloneProfileId"));
			}
			if(allowProfileCreation)
			{
				String name = request.getParameter("name");
				String description = request.getParameter("description");
				ZCAppResource resource = mmbi.getResource(app.getApplicationId());
				// Names must be unique within a profile type, ignoring case.
				for(Profiles profile : resource.getProfileEntitiesList())
				{
					if(profile.getName().equalsIgnoreCase(name) && profiletype == profile.getType())
					{
						out.print("profilenameexists");
						return;
					}
				}
				List<String> defaultProfiles = new ArrayList<String>();
				if(profiletype == 1)
				{
					defaultProfiles = ProfileConstants.userRestrictedProfiles;
				}
				else if(profiletype == 2)
				{
					defaultProfiles = ProfileConstants.restrictedProfiles;
				}
				// Reserved names are checked in lower case: the restricted user profile names for
				// type 1 and the restricted portal names for type 2.
				if(defaultProfiles.contains(name.toLowerCase()))
				{
					out.print("nodeveloper");
					return;
				}

				mainContext.setCloneProfileId(cloneProfileId);
				mainContext.setProfileType(profiletype);
				mainContext.setProfileName(name);
				mainContext.setProfileDescription(description);
				mainContext.setProfileStatus(profileStatus);
				mainContext.setAppId(app.getApplicationId());
				// The context receives every report, form, page and view of the app, so the new
				// profile's permissions cover all components.
				mainContext.setReportEntities(app.getViewsAndReportsPageComps());
				mainContext.setFormEntities(app.getFormEntitiesList());
				mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
				mainContext.setPageEntities(app.getPagesList());
				mainContext.setZCViews(app.getZCPageEntitiesList());
				mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());

				processor.processContext(mainContext);
				processor.process();
				if(mainContext.getErrors().isEmpty())
				{
					out.print(mainContext.getProfileId());
				}
				else
				{
					out.print("error");
					return;
				}
				// After a successful creation the resource is read again to find the new profile,
				// which is then marked ADDED for package updates.
				resource = mmbi.getResource(app.getApplicationId());
				Profiles profile = resource.getProfileEntity(mainContext.getProfileId());
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
				appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profile.getProfileId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
			}
			else
			{
				out.print("limitexceeds");
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}

	/**
	 * This method is responsible for storing the Profile entities and permissions of
	 * those entities in the HashMap.
	 * 
	 * @return String should be success or error.
	 * 
	 */

	public String showProfileSummary()
	{
		try
		{
			Long profileId = Long.parseLong((request.getParameter("profileId")));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmbi.getResource(app.getApplicationId());
			Boolean isRecordCommentsAllowed = BusinessUtil.isRecordCommentsEnabled(app.getApplicationId());

			List<HashMap<String, String>> formPermissions = new ArrayList<HashMap<String, String>>();
			List<HashMap<String, String>> statelessformPermissions = new ArrayList<HashMap<String, String>>();
			ZCPermission zcprofile = zcresource.getProfilePermissions(profileId);
			boolean isPredefined = zcprofile.getIsPreDefined();
			boolean isReadProfile = zcprofile.isUserInProfiles(Arrays.asList("Read"));
			for(Form form : app.getFormEntitiesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				String tab = "";
				// The tab column is left blank for the predefined Read profile; every other
				// profile shows its tab permission.
				if(!isPredefined || (isPredefined && !isReadProfile))
				{
					tab = zcprofile.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "";
				}
				permissionMap.put("tabChecked", tab);
				permissionMap.put("createChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD) ? "checked" : "");
				permissionMap.put("viewChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ACCESS_RECORD) ? "checked" : "");
				permissionMap.put("editChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EDIT_RECORD) ? "checked" : "");
				permissionMap.put("deleteChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DELETE_RECORD) ? "checked" : "");
				permissionMap.put("viewAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD) ? "checked" : "");
				permissionMap.put("modifyAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD) ? "checked" : "");
				permissionMap.put("searchChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD) ? "checked" : "");
				permissionMap.put("importChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS) ? "checked" : "");
				permissionMap.put("exportChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS) ? "checked" : "");
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());
				if(isRecordCommentsAllowed)
				{
					permissionMap.put("readOnlyCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS) ? "checked" : "");
				}
				// Forms are split by type: type 1 goes to FORMPERMISSIONS, type 2 to
				// STATELESSFORMPERMISSIONS, and other types are left out.
				if(form.getFormType() == 1)
				{
					formPermissions.add(permissionMap);
				}
				else if(form.getFormType() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String, String>> pagePermissions = new ArrayList<HashMap<String, String>>();
			for(Page_Component page : app.getPagesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				permissionMap.put("tabChecked", zcresource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = zcresource.getProfileEntity(profileId);
			List<HashMap<String, Object>> generalPermissions = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> chatMap = new HashMap<String, Object>();
			chatMap.put("tabChecked", zcresource.isChatpermitted(profileId));
			chatMap.put("isChatEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK));
			chatMap.put("displayName", "Chat");
			generalPermissions.add(chatMap);
			Boolean isModified = false;
			// A profile counts as modified when its creation and modified dates differ.
			if(!profile.getCreationDate().equals(profile.getModifiedDate()))
			{
				isModified = true;
			}
			// The pattern prints "on " followed by the day, month and year separated by dots.
			SimpleDateFormat dateformat = new SimpleDateFormat("'on' dd.MM.yyyy");
			// Member and User profiles are shown as editable even when their permissions mark them
			// predefined.
			isPredefined = profile.getName().equals("Member") || profile.getName().equals("User") ? false : zcresource.getProfilePermissions(profileId).getIsPreDefined();
			addToValueStack("FORMPERMISSIONS", formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS", statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS", pagePermissions);
			addToValueStack("GENERALPERMISSIONS", generalPermissions);
			addToValueStack("PROFILEID", profile.getProfileId());
			addToValueStack("PROFILENAME", profile.getName());
			String desc = profile.getDescription() == null ? "" : AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
			addToValueStack("DESCRIPTION", desc);
			addToValueStack("CREATEDBY", ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()) != null ? ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()).getUserName() : "");
			addToValueStack("MODIFIEDBY", ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()) != null ? ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()).getUserName() : "");
			addToValueStack("CREATIONDATE", dateformat.format(new Date(profile.getCreatedDatetime())));
			addToValueStack("MODIFIEDDATE", dateformat.format(new Date(profile.getModifiedDatetime())));
			addToValueStack("ISPREDEFINED", isPredefined);
			addToValueStack("PROFILETYPE", profile.getType());
			addToValueStack("ISMODIFIED", isModified);
			addToValueStack("RECORD_COMMENTS_ENABLED", isRecordCommentsAllowed);
			return "success";
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "error";
	}

	/**
	 * This method is responsible for adding the profile details for the edit view to the
	 * value stack.
	 * 
	 * @return String should be success or error.
	 * 
	 */

	public String showProfileEdit()
	{
		try
		{
			Long profileId = Long.parseLong((request.getParameter("profileId")));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCAppResource resource = mmbi.getResource(app.getApplicationId());
			Boolean isRecordCommentsAllowed = BusinessUtil.isRecordCommentsEnabled(app.getApplicationId());

			List<HashMap<String, String>> formPermissions = new ArrayList<HashMap<String, String>>();
			List<HashMap<String, String>> statelessformPermissions = new ArrayList<HashMap<String, String>>();
			ZCPermission zcprofile = resource.getProfilePermissions(profileId);
			boolean isPredefined = zcprofile.getIsPreDefined();
			boolean isReadProfile = zcprofile.isUserInProfiles(Arrays.asList("Read"));
			for(Form form : app.getFormEntitiesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				String tab = "";
				if(!isPredefined || (isPredefined && !isReadProfile))
				{
					tab = zcprofile.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "";
				}
				permissionMap.put("tabChecked", tab);
				permissionMap.put("createChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD) ? "checked" : "");
				permissionMap.put("viewChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ACCESS_RECORD) ? "checked" : "");
				permissionMap.put("editChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EDIT_RECORD) ? "checked" : "");
				permissionMap.put("deleteChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DELETE_RECORD) ? "checked" : "");
				permissionMap.put("viewAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD) ? "checked" : "");
				permissionMap.put("modifyAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD) ? "checked" : "");
				permissionMap.put("searchChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD) ? "checked" : "");
				permissionMap.put("importChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS) ? "checked" : "");
				permissionMap.put("exportChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS) ? "checked" : "");
				if(isRecordCommentsAllowed)
				{
					permissionMap.put("readOnlyCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS) ? "checked" : "");
				}
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());
				if(form.getFormType() == 1)
				{
					formPermissions.add(permissionMap);
				}
				else if(form.getFormType() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String, String>> pagePermissions = new ArrayList<HashMap<String, String>>();
			for(Page_Component page : app.getPagesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				permissionMap.put("tabChecked", resource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = resource.getProfileEntity(profileId);
			List<HashMap<String, Object>> generalPermissions = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> chatMap = new HashMap<String, Object>();
			chatMap.put("tabChecked", resource.isChatpermitted(profileId));
			chatMap.put("isChatEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK));
			chatMap.put("displayName", "Chat");
			generalPermissions.add(chatMap);

			// The view gets the reserved names for this profile's type, the user names for type 1
			// and the portal names otherwise, so a rename can be checked before it is saved.
			JSONArray restrictedProfileNames = new JSONArray();
			if(profile.getType().intValue() == 1)
			{
				restrictedProfileNames = new JSONArray(ProfileConstants.userRestrictedProfiles);
			}
			else
			{
				restrictedProfileNames = new JSONArray(ProfileConstants.restrictedProfiles);
			}
			addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
			addToValueStack("FORMPERMISSIONS", formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS", statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS", pagePermissions);
			addToValueStack("GENERALPERMISSIONS", generalPermissions);
			addToValueStack("PROFILEID", profile.getProfileId());
			addToValueStack("PROFILENAME", profile.getName());
			addToValueStack("DESCRIPTION", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			addToValueStack("ISPREDEFINED", isPredefined);
			addToValueStack("PROFILETYPE", profile.getType());
			addToValueStack("RECORD_COMMENTS_ENABLED", isRecordCommentsAllowed);
			return "success";
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "error";
	}

	/**
	 * Renames a profile and updates its description, writing success, error, profilenameexists or
	 * nodeveloper.
	 */
	public void updateProfileDetails() {
		PrintWriter out = null;
		String newProfileName = request.getParameter("newProfileName");
		String newDescription = request.getParameter("newDescription");
		String profileId = request.getParameter("profileId");
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			if (resource == null || resource.getProfileEntity(Long.valueOf(profileId)) == null) {
				out.print("error");
				return;
			}
			int profiletype = resource.getProfileEntity(Long.valueOf(profileId)).getType();

			String profileName = resource.getProfileEntity(Long.valueOf(profileId)).getName();
			if (!profileName.equals(newProfileName)) {

				if (resource != null) {
					// A profile of the same type with the new name must not exist already
					Iterator iterator = resource.getProfileEntitiesList().iterator();
					while (iterator.hasNext()) {
						Profiles profile = (Profiles) iterator.next();
						if (profile.getName().equalsIgnoreCase(newProfileName)) {
							if (profiletype == profile.getType().intValue()) {
								out.print("profilenameexists");
								return;
							}
						}
					}

					List<String> defaultProfiles = new ArrayList<>();
					if (profiletype == 1) {
						defaultProfiles = ProfileConstants.userRestrictedProfiles;
					} else if (profiletype == 2) {
						defaultProfiles = ProfileConstants.restrictedProfiles;
					}
					if (defaultProfiles.contains(newProfileName.toLowerCase())) {
						out.print("nodeveloper");
						return;
					}
				}
			}
			// Edit rule: User and Member may always be edited; other profiles only when they are
			// not predefined and the new name is not Developer, since && binds before ||.
			if ("User".equalsIgnoreCase(profileName) || "Member".equalsIgnoreCase(profileName) || !resource.getIsPreDefined(Long.parseLong(profileId)) && !"Developer".equalsIgnoreCase(newProfileName)) {

				Persistence per = AppCreatorUtil.getPersistence();
				Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
				DataObject d = per.get("Profiles", c);

				Long currentTimeSec = System.currentTimeMillis();
				Row r = d.getRow("Profiles");
				// The name is set only when no profile already carries the new name; the
				// description and modified time are saved either way.
				if (resource.getProfileEntity(newProfileName) == null) {
					r.set("NAME", newProfileName);
				}
				r.set("DESCRIPTION", newDescription);
				r.set("MODIFIED_DATETIME", currentTimeSec);
				d.updateRow(r);
				per.update(d);

				out.print("success");
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, ((Long) r.get("PROFILE_ID")), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				return;
			} else
				out.print("error");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.print("error");
		}
	}

	/**
	 * Applies the JSONString permissions through the profiles chain, with all forms, pages and
	 * views of the app in the context. Any error collected in the context gives "error".
	 */
	public void updateProfilePermissions(){
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			if(baseContext.getLoginUserId()==null){
			    baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			mainContext.setAppId(app.getApplicationId());
			mainContext.setJSONString(request.getParameter("JSONString"));
			mainContext.setFormEntities(app.getFormEntitiesList());
			mainContext.setPageEntities(app.getPagesList());
			mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
			mainContext.setZCViews(app.getZCPageEntitiesList());
			mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());
			processor.processContext(mainContext);
			processor.process();
			if (mainContext.getErrors().isEmpty()) {
				out.print("success");
			} else {
				out.print("error");
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}

	/**
	 * Deletes a profile and moves its users to transferToProfileId. Only portal profiles, User,
	 * Member and non-predefined profiles may be deleted; any other profile gives "error".
	 */
	public void deleteProfile() {
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.DELETE);
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long profileId = getProfileId();
			Long transferToProfileId = getTransferToProfileId();
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			Profiles profile = resource.getProfileEntity(profileId);
			boolean isPortalProfile = resource.getProfileEntity(profileId).getType() != null ? resource.getProfileEntity(profileId).getType().intValue() == 2 : false;
			if(isPortalProfile || ("User".equalsIgnoreCase(profile.getName()) || "Member".equalsIgnoreCase(profile.getName())||!resource.getIsPreDefined(profileId)) ){
			// The portal's default profile cannot be deleted; the reply "default" asks for another
			// default to be chosen first.
			if(isPortalProfile && mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.DELETE)){
				DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
				Row clientPortalRow = !clientPortal.isEmpty() ? clientPortal.getRow("Customer_Portals") : null;
				String defaultProfileId = clientPortalRow!=null?clientPortalRow.get("DEFAULT_PROFILE_ID").toString():"";
				if(defaultProfileId.equals(profileId.toString())){
					logger.log(Level.SEVERE, "Customer is trying to delete his default customer portal profile! defaultProfileId - "+defaultProfileId+" & profileId to be deleted - "+profileId);
					out.print("default");
					return;
				}
			}
			mainContext.setAppId(app.getApplicationId());;
			mainContext.setProfileId(profileId);;
			mainContext.addProfileId(profileId);
			mainContext.setTransferToProfileId(transferToProfileId);
			mainContext.addTransferToProfileId(transferToProfileId);
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			processor.processContext(mainContext);
			processor.process();
			out.print("success");
			// The deleted profile's names and transfer target are recorded for package updates,
			// and IDE apps under the new sandbox also update their permission table.
			JSONObject profileInfo = new JSONObject();
			profileInfo.put("displayName", profile.getName());
			profileInfo.put("linkName", profile.getLinkName());
			profileInfo.put("transferToProfileId", transferToProfileId);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, profileInfo.toString());
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())){
				AppUpdateManager.getInstance(app.getApplicationId()).updatePermissionTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PORTAL_PROFILE, profileId, null, transferToProfileId);
			}
			}else{
			out.print("error");
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}
	public void changeProfileStatus() {

		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long zuid =  Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
			String status = request.getParameter("status");
			boolean isUsersAndPermissionEnabled = false;
			// Activating a profile is refused with UPGRADEPLAN when the type 1 profile limit is
			// exceeded; deactivating always goes through.
			if (!OrgUtil.isProfileExeeded(app.getApplicationId(), 1)) {
				isUsersAndPermissionEnabled = true;
			}
			if (!isUsersAndPermissionEnabled && status.equals("Active")) {
				out.print("UPGRADEPLAN");
				return;
			}
			Long currentTimeSec = System.currentTimeMillis();
			Long profileId = Long.parseLong(request.getParameter("profileId").toString());
			ZCAppResource resource = mmbi.getResource(app.getApplicationId());
			if (resource == null || resource.getProfileEntity(profileId) == null) {
				out.print("error");
				return;
			}
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			UpdateQuery s = new UpdateQueryImpl("Profiles");
			Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
			c = c.and(CDACriteria.get(new Column("Profiles", "NAME"),"Administrator",1));
			s.setCriteria(c);
			s.setUpdateColumn("STATUS", status);
			s.setUpdateColumn("MODIFIED_BY",loginUserId);
			s.setUpdateColumn("MODIFIED_DATETIME",currentTimeSec);
			persistence.update(s);
			out.print("success");
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}


	/**
	 * Sets the portal's default profile by application id; the id is not checked against the app's
	 * profiles here.
	 */
	public void changeDefaultProfile() {

		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			Long defaultprofileId = Long.parseLong(request.getParameter("defaultprofileId").toString());

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());

			Persistence persistence = ZohoCreatorUtil.getPersistence();
			UpdateQuery s = new UpdateQueryImpl("Customer_Portals");
			Criteria c = new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0);
			s.setCriteria(c);
			s.setUpdateColumn("DEFAULT_PROFILE_ID", defaultprofileId);
			persistence.update(s);
			out.print("success");

		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}


	/**
	 * Makes the user with the given email the application owner and portal administrator. The
	 * email must belong to a MyUsers row; otherwise reading USER_ID fails and "error" is written.
	 */
	public void updatePrimaryContact() {
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String emailid = request.getParameter("emailId");

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());

			Persistence persistence = ZohoCreatorUtil.getPersistence();

			SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
			wsQuery.addSelectColumn(new Column("MyUsers", "*"));
			wsQuery.setCriteria(new Criteria(new Column("MyUsers", "EMAIL_ID"), emailid, 0));
			DataObject MYUsersDO = persistence.get(wsQuery);

			Row myUserRow = MYUsersDO.getRow("MyUsers");
			Long appuserid = (Long) myUserRow.get("USER_ID");

			if (appuserid != null) {
				UpdateQuery s = new UpdateQueryImpl("Application_Owner");
				Criteria c = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), app.getApplicationId(), 0);
				s.setCriteria(c);
				s.setUpdateColumn("USER_ID", appuserid);
				persistence.update(s);
			}

			DataObject portalObject = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);

			if (!portalObject.isEmpty()) {
				Row portalRow = portalObject.getRow("Customer_Portals");
				Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
				portalRow.set("ADMINISTRATOR", appuserid);
				// Permissions are stored as a hexadecimal bit mask
				String permissions = (String) portalRow.get("PERMISSIONS");
				boolean notifySignup =  (Integer.parseInt(permissions, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP;
					// When the notify-signup bit is off, sign-up notices follow the new owner;
					// when it is on, the recipient chosen earlier is kept.
					if(!notifySignup) {
					portalRow.set("NOTIFY_SIGNUP_TO",appuserid);
				}
				portalObject.updateRow(portalRow);
				persistence.update(portalObject);
                // The portal's ADMINISTRATOR rebrand key is set to the new owner's user name.
                JSONObject rebrandValues = new JSONObject();
                rebrandValues.put("ADMINISTRATOR", (String) myUserRow.get("USER_NAME"));
                CreatorIAMUtil.updateRebrandKeys(zaid.toString(), rebrandValues);
			}
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public String showPortalEmailNotifications() {
		// The notification map is read outside the try, so a failure there propagates instead of
		// returning "success".
		HashMap<String, String> notificationContentMap = ClientPortalUtil.getNotificationContentMap(getAppLinkName(),request);
		addToValueStack("adminEmail", notificationContentMap.get("adminEmail"));
		addToValueStack("INVITAIONSUBJECT", notificationContentMap.get("invitationSubject"));
		addToValueStack("FORGOTPASSWORDSUBJECT", notificationContentMap.get("forgotPasswordSubject"));
		addToValueStack("SENDAPPROVALSTATUSSUBJECT", notificationContentMap.get("sendApprovalStatusSubject"));
		addToValueStack("fromEmail", notificationContentMap.get("sender"));
		addToValueStack("replytoEmail", notificationContentMap.get("replyto"));

		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
			addToValueStack("REGISTRATION", portalObj.getSelfRegistration());
			addToValueStack("SENDAPPROVALSTATUS", (permissions & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS);
			addToValueStack("APPROVAL", (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL);
			addToValueStack("isEmailVerificationEnabled", FeatureStatusUtil.isEmailVerificationEnabled());
			addToValueStack("VerifiedEmails", OperatorConstants.getVerifiedEmailAdresses(new JSONArray()));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "success";
	}
	
	public String editPortalEmailNotifications(){
		try{
			int templateType = Integer.parseInt(request.getParameter("templateType"));
			JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(getAppLinkName(), templateType, request);
			String sender = String.valueOf(contentJson.get("sender"));
			String replyto = String.valueOf(contentJson.get("replyto"));
			String subject = String.valueOf(contentJson.get("subject"));
			String message = String.valueOf(contentJson.get("message"));
			String templateName =  "Invitation Template";
			// Template names follow the type: the reset password and send approval constants get
			// their own names, and any other type is the invitation template.
			if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS){
				templateName =  "Reset Password Template";
			} else if(templateType == ClientPortalUtil.TEMPLATE_SEND_APPROVAL) {
				templateName =  "Send Approval Template";
			}
			addToValueStack("TEMPLATETYPE", templateType);
			addToValueStack("TEMPLATENAME", templateName);
			addToValueStack("SENDER", sender);
			addToValueStack("REPLYTO", replyto);
			addToValueStack("SUBJECT", subject);
			addToValueStack("MESSAGE", message);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}
	
	public void updatePortalEmailNotifications() throws IOException{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();

		try{
			int templateType = Integer.parseInt(getParam("templateType"));
			String subject = getParam("subject");
			// Newlines in the subject become spaces, so "a\nb" is stored as "a b"; the message
			// keeps its line breaks.
			subject = subject.replaceAll("\n", " ");
			String message = getParam("message");
			ClientPortalUtil.updatePortalEmailNotifications(getAppLinkName(), templateType, subject, message, getSharedBy(), (String)request.getAttribute("loginUser"));
			out.print("success");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	  
	/**
	 * Replaces what the portal user can see: comma-separated page and component link names are
	 * turned into ids and stored. No portal row gives "error".
	 */
	public void savePortalPermissions() throws IOException {
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			DataObject dobj = persistence.get(query);
			Row row = dobj.getRow("Customer_Portals");

			if(row == null) {
				out.print("error");
				return;
			}
			Long portalUserId = (Long) row.get("USER_ID");
			
			String sharedPages = request.getParameter("sharedPages");
			String sharedComponents = request.getParameter("sharedComponents");
			List<Long> sharedPageIds = app.getPageIds(Arrays.asList(sharedPages.split(",")));
			List<Long> sharedComponentIds = app.getPageComponentIds(Arrays.asList(sharedComponents.split(",")));
			ClientPortalUtil.setPortalPermissions(app, portalUserId, sharedPageIds, sharedComponentIds);
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Pushes everything the general settings view needs: visibility and security flags, sign-in
	 * details, save strip and view beta state, time zone and date format lists, developer choices,
	 * org owner and default profile and role, and icon and time zone details.
	 */
	private void loadAppSettings(com.zoho.creator.metaobject.ZCApplication app) throws NumberFormatException, Exception
    {
    	boolean isPublic = false;
		boolean newSecLevel = false;
		Boolean allowViewSaveStrip = false;
		Boolean isViewBeta = false;
		Boolean isDeveloper = false;
		
		// isPublic stays false unless the app is public.
		if(app.getIsAppPublic())
		{
			isPublic = app.getIsAppPublic();
		}
		int getSecLevel = app.getSecLevel();
		// Only security level 3 is passed to the view as newSecLevel.
		if(getSecLevel == 3)
		{
			newSecLevel = true;
		}

		Boolean isAllowToEdit = AppCreatorUtil.checkEditModePermission(getLoginUser(), app.getApplicationId(), false);
		try
		{
			Map<String, Object> valueStackMap = new HashMap<String, Object>();
			// Sign-in details are collected into one map and pushed as a batch.
			AppSettingsUtil.fetchAppSignInDet(this.getAppLinkName(), this.getSharedBy(), null, valueStackMap);
			this.addToValueStack(valueStackMap);
			// property 11: save strip setting ("2" enables it)
			String allowsaveval = ApplicationProperties.getAppProperty(this.getSharedByZUID(), app.getApplicationId(), 11);
			isViewBeta = BusinessUtil.setViewBetaStatus(this.request, this.getSharedBy(), this.getSharedBy());
			// A stored "2" turns the save strip on and any other stored value turns it off; only
			// when nothing is stored does the view beta status decide.
			if (allowsaveval != null)
			{
				allowViewSaveStrip = ("2".equals(allowsaveval)) ? true : false;
			}
			else
			{
				if (isViewBeta)
				{
					allowViewSaveStrip = true;
				}
			}
			// isDeveloper is true when the workspace being edited is not the login user's own.
			if (!getSharedByDisp().equals(getLoginUserDisp()))
			{
				isDeveloper = true;
			}
		}
		catch(DataAccessException e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// These three calls fill the fields pushed below, so they must run before the
		// addToValueStack calls.
		this.initTimeZones(app.getTimeZone());
   		this.dateFormat(app.getDateFormat());
   		developerList();
   		// property 14: login user time zone
   		String loginUserTimezone = ApplicationProperties.getAppProperty(Long.parseLong(this.getSharedBy()),app.getApplicationId(),14 );
   		
   		this.addToValueStack("isDeveloper", isDeveloper);
   		this.addToValueStack("sharedByDisp", getSharedByDisp());
   		this.addToValueStack("isAppPublic", isPublic);
   		this.addToValueStack("newSecLevel", newSecLevel);
   		this.addToValueStack("allowViewSaveStrip", allowViewSaveStrip);
   		this.addToValueStack("isViewBeta", isViewBeta);
   		this.addToValueStack("userTimeZone", userTimeZone);
   		this.addToValueStack("gmtList",gmtList);
   		this.addToValueStack("timeZones",timeZones);
   		this.addToValueStack("isZoholics2019",Boolean.valueOf(FeatureUtil.isFeatureEnabled(2019)));
   		this.addToValueStack("userDateFormat",userDateFormat);
   		this.addToValueStack("is24HrFormat", Boolean.valueOf(app.is24HourFormat()));
   		this.addToValueStack("dateFormat",dateFormat);
   		this.addToValueStack("dateFormatList",dateFormatList);
   		this.addToValueStack("devloperList",developerMap);
   		this.addToValueStack("developer",developer);
   		this.addToValueStack("allowAddDeveloper",allowAddDeveloper);
   		this.addToValueStack("isAllowToEdit",isAllowToEdit);
   		this.addToValueStack("loginUserTimezone",loginUserTimezone);
   		// Org workspaces also get the owner's email and name, the admin list, the org developer
   		// and the default profile and role.
   		boolean isOrg = request.getAttribute("isOrg") == null?false:(Boolean)request.getAttribute("isOrg");
		if(isOrg)
		{
			Long userId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
			wsQuery.addSelectColumn(new Column("MyUsers", "*"));
			wsQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
	 		DataObject MYUsersDO = persistence.get(wsQuery);
	 		Row myUserRow = MYUsersDO.getRow("MyUsers");
			String appowner =  (String) myUserRow.get("EMAIL_ID");
			String appOwnername =  (String) myUserRow.get("USER_NAME");
			this.addToValueStack("appowner",appowner);
			this.addToValueStack("appAdminName",appOwnername);
			List<HashMap> adminUsers = OrgUtil.getAdminList(app.getApplicationId());
			this.addToValueStack("ADMINUSERS",adminUsers);
			
			String loginuserEmailId   =  (String) request.getAttribute("loginUserEmail");
			if(appowner.equals(loginuserEmailId)){
				this.addToValueStack("isAppowner",true);
			}
			
			Long applicationId = app.getApplicationId();
			String orgDeveloperEmail = OrgUtil.getOrgDeveloperEmail(applicationId);
			this.addToValueStack("orgDeveloperEmail",orgDeveloperEmail);

			// Developer settings are hidden from the org developer.
			this.addToValueStack("showDeveloperSettings",!orgDeveloperEmail.equals(loginuserEmailId));
	   		try
	   		{
	   			Properties applicationProperties = ApplicationProperties.getAppProperties(Long.parseLong(this.getSharedBy()),app.getApplicationId());
	   			// properties 1205 / 1206: default profile and role ids
	   			String profileId = (String) applicationProperties.get(1205);
				String roleId = (String) applicationProperties.get(1206);
				ZCAppResource zcresource = null;
				Profiles profile = null;
				Roles role = null;
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				zcresource  = mmb.getResource(applicationId);
				 // Unless both properties are stored, the defaults shown are the profile named
				 // User and the role named CEO.
				 if(profileId != null && roleId != null) {
					 profile = zcresource.getProfileEntity(Long.valueOf(Long.parseLong(profileId)));
					 role = zcresource.getRoleEntity(Long.valueOf(Long.parseLong(roleId)));
				 } else {
					 profile = zcresource.getProfileEntity("User");
					 role = zcresource.getRoleEntity("CEO");
				 }
				 this.addToValueStack("PROFILE",profile);
				 this.addToValueStack("ROLE",role);
	   		}catch(Exception e)
	   		{
	   			logger.log(Level.SEVERE,e.getMessage(),e);
	   		}
		}
   		String timeZone = app.getTimeZone();
   		TimeZone timeZoneDetails = TimeZone.getTimeZone(timeZone);
		// The short display name follows the request locale.
		String displayTimeZone = timeZoneDetails.getDisplayName(false, TimeZone.SHORT, ZohoCreatorUtil.getLocale(request));
		String newIconName = "";
		List<String> iconDetails = new ArrayList<String>();
		iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
		// getAppIconDetails returns type, name and theme at indexes 0, 1 and 2; the name is
		// normalised by getNewIconName before it is shown.
		newIconName = ZohoCreatorUtil.getNewIconName(iconDetails.get(1), iconDetails.get(0));
   		this.addToValueStack("iconType", iconDetails.get(0));
   		this.addToValueStack("iconName", newIconName);
   		this.addToValueStack("iconTheme", iconDetails.get(2));
   		this.addToValueStack("defAlphaIcon", ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName()));
		this.addToValueStack("timeZone", timeZone);
		this.addToValueStack("displayTimeZone", displayTimeZone);
		this.addToValueStack("applicationName", app.getApplicationName());
		this.addToValueStack("applicationLinkName", app.getApplicationLinkName());
		this.addToValueStack("applicationId", app.getApplicationId());
    }

	/**
	 * Groups every zone id known to the JVM by its GMT offset label for the time zone picker.
	 */
	private void initTimeZones(String dispTimeZone) {

	userTimeZone = "America/Los_Angeles";

	// The groups are built once per instance; later calls only reset userTimeZone to the default.
	if(timeZones == null)
	{
		timeZones = new HashMap<String, Map>();

		gmtList = new ArrayList<String>();
	    
		String[] timeZoneList = TimeZone.getAvailableIDs();
		String timeZoneVal = "";
		TimeZone displayTZone = null;
		String displayTZ ="";
		String gmtDiff = "";
		Map<String,String> groupMap = null;

		// group the available time zones by their GMT offset
		for(int i = 0; i < timeZoneList.length; i++)
	    {				    	
	    	timeZoneVal = timeZoneList[i];			    
	    	displayTZone = TimeZone.getTimeZone(timeZoneVal);
	    	displayTZ = displayTZone.getDisplayName(ZohoCreatorUtil.getLocale(request));
	    	gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
	    	if(!(gmtList.contains(gmtDiff)))
	    	{
	    		gmtList.add(gmtDiff);
	    		groupMap = new HashMap<String,String>();
	    		timeZones.put(gmtDiff, groupMap);
	    		if(!userTimeZone.equals(dispTimeZone))
   	            {
   	      		  userTimeZone = dispTimeZone;
   	            } 
	    	}
	    	groupMap = timeZones.get(gmtDiff);
	    	// Zones sharing an offset label land in the same inner map, each stored as "display
	    	// name (zone id)".
	    	groupMap.put(timeZoneVal,displayTZ+" ("+timeZoneVal+")");
	    }
	   }
   }
	
	
	/**
	 * Groups the display date patterns for the date format picker, labelling each with a sample
	 * date.
	 */
	private void dateFormat(String dispDateFormat) {
		
		userDateFormat = "dd-MMM-yyyy";

		// Built once per instance, like the time zone lists.
		if(dateFormatList==null)
		{
			dateFormatList = new ArrayList<String>();

			dateFormat = new ArrayList<Map>();

		     String[] dispDateFormatArray = DateTimeUtil.getDisplayDateFormatList();
		     ArrayList<String> dispDateFormatList = new ArrayList<String>();
		     Calendar cal = Calendar.getInstance();
		     cal.clear();
		     cal.set(Calendar.YEAR, 1947);
		     cal.set(Calendar.MONTH, Calendar.AUGUST);
		     cal.set(Calendar.DAY_OF_MONTH, 15);
			 for(int i =0; i <dispDateFormatArray.length; i++)
			 {
	            if(dispDateFormatArray[i] == "")
	            {
	                 dispDateFormatList.add("");
	            }
	            else
	            {
	                 // Each pattern is labelled with the fixed calendar date above, formatted
	                 // strictly in the request locale, giving "pattern (sample)".
	                 SimpleDateFormat df = new SimpleDateFormat(dispDateFormatArray[i],ZohoCreatorUtil.getLocale(request));
	                 df.setLenient(false);			                    
	                 dispDateFormatList.add(dispDateFormatArray[i]+" ("+df.format(cal.getTime())+")");	                 
	            }			    			   
			}	
			
			// an empty entry starts a new group of date formats
			int index = -1;
			for(int i =0; i <dispDateFormatList.size(); i++)
			{
			 	if(dispDateFormatList.get(i).equals("")){
					 dateFormatList.add("");	
					 dateFormat.add(new HashMap());		
					 index++;
			 	}
			 	else{
			 		if(!userDateFormat.equals(dispDateFormat))
                    {
                        userDateFormat = dispDateFormat;
                    } 
					 // For entries "", A, B, "", C the groups are {A, B} and {C}, and
					 // dateFormatList receives two empty strings.
					 Map groupMap = dateFormat.get(index);
					 groupMap.put(dispDateFormatArray[i],dispDateFormatList.get(i));
			 }
			 
		
		}		
	 }
	}
	
	
	/**
	 * Fills developerMap and developer for the developer picker from the login user's MyUsers row.
	 */
	private void developerList() throws Exception {

		String loginUser =  request.getAttribute("loginUser") != null ? (String)request.getAttribute("loginUser") : "";
		
		developerMap = new HashMap<Long,String>();
		
		List devList = new ArrayList();
		String appOwner = null;
		String devpList = "None";
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery wsQuery = new SelectQueryImpl(new Table("MyUsers"));
		wsQuery.addSelectColumn(new Column("MyUsers", "*"));
		wsQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), loginUser, 0));
 		DataObject MYUsersDO = persistence.get(wsQuery);
 		Row myUserRow = MYUsersDO.getRow("MyUsers");
		// ROLE is read as an Integer; only roles 1 and 2 get the developer list and app owner.
		int role = (Integer)myUserRow.get("ROLE");
		if(role == Integer.parseInt("1") || role == Integer.parseInt("2")) 
		{
			devList = BusinessUtil.getDevelopersList(loginUser,false);
			appOwner =  BusinessUtil.getAppOwner(getAppLinkName());
		}
		
		if((role == Integer.parseInt("1") || role == Integer.parseInt("2")) && devList.size() > 0) 
		{
			Long loginUserID = AppCreatorAuthUtil.getUserID(loginUser);
			
			// The map starts with the login user mapped to "None", and the login user stays
			// preselected unless a row matches the app owner.
			developerMap.put(loginUserID, devpList);
			developer = loginUserID.toString();
    		for(int i=0;i<devList.size();i++)
    		{
    			List rowList = (List)devList.get(i);
    			// Each row is shown as item 0 followed by item 2 in brackets, so a row ["x", 7,
    			// "y"] gives 7 mapped to "x[y]". The row whose item 0 equals the app owner becomes
    			// the preselected developer.
    			devpList = (String)rowList.get(0) + "["+ (String)rowList.get(2) +"]";
    			if(((String)rowList.get(0)).equals(appOwner)) {
    				developer = ((rowList.get(1)).toString());
    			}
    	        developerMap.put((Long)rowList.get(1), devpList);
    		}
		}
	}

	/**
	 * Stores icon name, type and theme as properties 16, 15 and 17, and replies
	 * "success:<linkName>". Without an icon type, or on failure, the reply is "error".
	 */
	public void saveAppIconDetails() {

		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			ApplicationBean appBean = new ApplicationBean();
			BeanUtils.populate(appBean, request.getParameterMap());
			if (appBean.getAppIconType() != null) {
				// properties 16 / 15 / 17: icon name, icon type, icon theme
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 16, appBean.getAppIconName());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 15, appBean.getAppIconType());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 17, appBean.getAppIconTheme());
				out.print("success:" + app.getApplicationLinkName());
				return;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("error");
	}

	/**
	 * Saves one group of settings per request, checked in order: icon, then sign-in options, then,
	 * for org workspaces, default profile and role followed by the app rename. Each branch writes
	 * its own reply.
	 */
	public void saveSettings()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			
			ApplicationBean appBean = new ApplicationBean();
			BeanUtils.populate(appBean, request.getParameterMap());
			
			String oldAppName = app.getApplicationName();
			String oldAppLinkname = app.getApplicationLinkName();
			List<Boolean> cmSettings  = new ArrayList<>();
			List<String> absoluteIPs  = new ArrayList<>();

			String[] propName = null;
			String[] propValue = null;
			boolean isOrg = request.getAttribute("isOrg") == null?false:(Boolean)request.getAttribute("isOrg");
			
			appBean.setFeatureProperty(app.getFeatureProperty());

			if (appBean.getAppIconType() != null) {
				String appIconName = appBean.getAppIconName();
				// icon type 3 is an alphabet icon: letters only, at most three of them
				if (Integer.parseInt(appBean.getAppIconType())==3)
				{
					if(!appIconName.matches("^[a-zA-Z]+$"))
					{
						// A name holding anything but letters ends the request without any reply.
						return;
					}
					// Longer names keep their first three letters, so "Sales" is stored as "Sal".
					appIconName=appIconName.length()>3?appIconName.substring (0,3):appIconName;
				}
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 16, appIconName);
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 15, appBean.getAppIconType());
				ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),
						app.getApplicationId(), 17, appBean.getAppIconTheme());
				out.print("success:" + app.getApplicationLinkName());
				return;
			}
			else if(appBean.getSigninUsing() != null)
			{
				out.print(AppSettingsUtil.changeSignInOptions(getSharedByZUID(), getAppLinkName(), isOrg, appBean));
				return;
			}
			else if(isOrg){
					Long profileId = appBean.getDefaultProfile();
					if(profileId!=null)
					{
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(),1205,profileId.toString());
					}
					Long roleId = appBean.getDefaultRole();
					if(roleId!=null)
					{
						ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(),1206,roleId.toString());
					}	
			}
			// A missing name keeps the current one, so the rename only changes what was sent.
			if(appBean.getAppName() == null)
			{
				appBean.setAppName(oldAppName);
			}

			// renameApp returns "success" or a message for the user, which is written as it is.
			String result = AppSettingsUtil.renameApp(this.getAppLinkName(), getSharedBy(),1,appBean);
			if(!result.equals("success"))
			{
				out.print(result);
				return;
			}
			out.print("success:"+appBean.getNewAppLinkName());
		
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void saveDateTimeSettings()
	{

		PrintWriter out = null; 
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			
			String timeZone = request.getParameter("timeZone") == null ? null : request.getParameter("timeZone");
			String dateFormat = request.getParameter("dateFormat") == null ? null : request.getParameter("dateFormat");
			// "1" means 24-hour format; a missing parameter leaves null, which is passed on as it
			// is.
			Boolean is24HrFormat = request.getParameter("is24HrFormat") == null ? null : request.getParameter("is24HrFormat").equals("1");
			// Without a time zone nothing is saved and nothing is written.
			if(timeZone == null)
			{
				return;
			}
			JSONObject dateTime = new JSONObject();
			dateTime.put("timeZone", timeZone);
			dateTime.put("dateFormat", dateFormat);
			dateTime.put("is24HourFormat", is24HrFormat);
			AppSettingsUtil.updateDateTimeSettings(app.getApplicationId(), getSharedByZUID(), dateTime);
			TimeZone timeZoneDetails = TimeZone.getTimeZone(timeZone);
			String displayTimeZone = timeZoneDetails.getDisplayName(false, TimeZone.SHORT, ZohoCreatorUtil.getLocale(request));
			// For example "IST", dd-MM-yyyy and 24-hour give
			// "DisplayTimeZone:IST;DateFormat:dd-MM-yyyy;is24HrFormat:true", with both text values
			// passed through escapeHtml.
			out.print("DisplayTimeZone:" + escapeHtml(displayTimeZone) + ";DateFormat:" + escapeHtml(dateFormat) + ";is24HrFormat:" + is24HrFormat);


			// IDE apps under the new sandbox also record the date and time settings as modified.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))
			{
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.DATETIMESETTINGS, app.getApplicationId());
			}
		}
		catch(Exception e)
		{
			// Failures are only logged, so the client receives an empty reply.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. null is returned as null, which string concatenation then prints as "null".
	 */
	private static String escapeHtml(String value)
	{
		if(value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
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

  /**
   * Full settings save. It writes property 14, the icon, sign-in and org defaults, then validates
   * the name and link name, makes the link name unique, updates the portal rebrand keys, commits
   * the app row, carries the rename elsewhere, and finally stores developer and save strip
   * settings. The reply is success:<link> or a localised message.
   */
  public void saveAppSettings(){
    PrintWriter out=null;
    try{
      response.setContentType("text/html");
      response.setCharacterEncoding("UTF-8");
      out=response.getWriter();
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName());
      String oldAppName= app.getApplicationName();
      String oldAppLinkName = app.getApplicationLinkName();
      
      ApplicationBean appBean=new ApplicationBean();
      BeanUtils.populate(appBean, request.getParameterMap());
      String loginUserTimezone= request.getParameter("loginUserTimezone"); 
      // The checkbox sends "on" when ticked; anything else is stored as "false".
      if ("on".equals(loginUserTimezone))
      {
    	  loginUserTimezone="true";
      }
      else
      {
    	  loginUserTimezone="false"; 
      }
      int propId1 = 14;
      ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, loginUserTimezone);
      
      
      appBean.setFeatureProperty(app.getFeatureProperty());
      String iconType = appBean.getAppIconType();
      String iconName = appBean.getAppIconName();
      String iconTheme = appBean.getAppIconTheme();
      //Icon properties are saved only when type, name and theme are all given
      if(iconType != null && iconName != null && iconTheme != null)
      {
        propId1 = 16;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconName);
        
        propId1 = 15;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconType);
        
        propId1= 17;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, iconTheme);
      }

      ArrayList<String> applnIds=new ArrayList();
      ArrayList<Long> ids=new ArrayList<Long>();
      Boolean showSignupLink=true;
      String signinUsingValue= "Zoho";
      String domainName= appBean.getDomainName();
      String[] allowedDomainName= null; 
      String[] allowSubDomainName= null;
      
      // Missing checkbox values default to true; a sent value counts as true only when it is "on".
      if(appBean.getShowSignupLink()!=null){
        showSignupLink =  ("on".equalsIgnoreCase(appBean.getShowSignupLink()));
      }
      
      Boolean showFederatedLogin = true;
      
       if(appBean.getShowFederatedLogin()!=null){
        showFederatedLogin =  ("on".equalsIgnoreCase(appBean.getShowFederatedLogin()));
      }
      // Federated login and sign-up link flags (1203, 1204) are stored only when the first,
      // default sign-in option is chosen.
      if(appBean.getSigninUsing()!= null && appBean.getSigninUsing().equalsIgnoreCase("Zoho")){
        propId1= 1203;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, showFederatedLogin.toString());
        
        propId1 = 1204;
        ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, showSignupLink.toString());
        
      }

      // The other sign-in choices map to fixed stored values, and the apps-domain choice also
      // stores the domain in property 1202. Anything else keeps the default value written to 1201
      // below.
      if("Google".equalsIgnoreCase(appBean.getSigninUsing())){
        signinUsingValue= "Google";
      }
      else if("GoogleApps".equalsIgnoreCase(appBean.getSigninUsing())){
        signinUsingValue = "GoogleApps";
        if(domainName!=null)
        {
          propId1 = 1202;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, domainName);
        }
       
      }
      else if("Yahoo".equalsIgnoreCase( appBean.getSigninUsing())){
        signinUsingValue = "Yahoo";
      }
      boolean isOrg=(Boolean)request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
      if(isOrg){
        Long profileId = appBean.getDefaultProfile();
        if(profileId!=null)
        {
          propId1 = 1205;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, profileId.toString());
        }
        Long roleId = appBean.getDefaultRole();
        if(roleId!=null)
        {
          propId1 = 1206;
          ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")),app.getApplicationId(), propId1, roleId.toString());
        }
     }
     
     propId1=1201;
     ApplicationProperties.addOrUpdateAppProperty(Long.valueOf((String) request.getAttribute("sharedBy")), app.getApplicationId(), propId1, signinUsingValue);
    
     appBean.setAppLinkName(getAppLinkName());
     appBean.setAppID(app.getApplicationId());
     // Validation messages cover an empty name (with its own message when the link name is empty
     // too), names over 50 characters, an empty link name, a link name not starting with a letter,
     // link names over 50, and a name used by another app.
     if(appBean.getAppName().equals(""))
     {
        if(appBean.getNewAppLinkName().equals("")){
          out.print(getText("zc.settings.applnlinknamemsg"));
          return;
        }
          out.print(getText("zc.settings.nameforapp"));
          return;
     }

     if(appBean.getAppName().length()>50)
     {
        out.print(getText("zc.settings.shortnameforapp"));
        return;
     }
     if(appBean.getNewAppLinkName().equals(""))
     {
        out.print(getText("zc.settings.linknamemsg"));
        return;
     }
     else if(!appBean.getNewAppLinkName().matches("[a-zA-Z].*"))
     {
        out.print(getText("zc.settings.applinknamevalidation"));
        return;
     }
     
     if(appBean.getNewAppLinkName().length()>50)
     {
        out.print(getText("zc.settings.shortnameforapplink"));
        return;
     }
     
     if (!oldAppName.equalsIgnoreCase(appBean.getAppName()))
     {
       boolean isAppAlreadyPresent = AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName());
       if(isAppAlreadyPresent)
       {
         List<String> args = new ArrayList();
         args.add(IAMEncoder.encodeHTML(appBean.getAppName()));
         out.print(getText("zc.settings.providediffnamemsg", args));
         return;
       }
     }
     
     String newLinkName =ZohoCreatorUtil.replaceAppName(appBean.getNewAppLinkName());
     if(!appBean.getAppLinkName().equals(newLinkName))
     {
       List linknames = AppCreatorUtil.getLinkNames();
       int i = 1;
       // Make the link name unique by replacing or appending a counter
       while(linknames.contains(newLinkName))
       {
       // Example: "sales" taken gives "sales1". If that is taken too, the character '1' is
       // replaced and the space removed, i becomes 2, and the result is "sales2". replace(char,
       // char) affects every occurrence of that digit in the name.
       if(newLinkName.indexOf(i+"") != -1){
           int ind=newLinkName.indexOf(i+"");
           i++;
           newLinkName=newLinkName.replace(newLinkName.charAt(ind),' ');
           newLinkName=ZohoCreatorUtil.removeSpace(newLinkName);
           newLinkName=newLinkName.concat(i+"");
        }else{
           newLinkName=newLinkName+i;
        }
       
       
       }

       // When the app has a portal, its rebrand keys get the new link name and a portal URL built
       // on the custom domain, or else on the client subdomain.
       DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appBean.getAppID(), getSharedBy());
       if(!dobj.isEmpty()){
       Row row = dobj.getRow("Customer_Portals");
       
       String serverName;
       if(row.get("CUSTOM_DOMAIN") != null){
        SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 1));
        selectQuery.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appBean.getAppID(), 0));
        DataObject mydomaindobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Row domainRow = mydomaindobj.getRow("My_Domains");
        String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
        serverName = "https://"+portalDomainName;
       }
       else{
       String subDomain = MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
       serverName = "https://" + subDomain + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
       }
      
       JSONObject rebrandValues = new JSONObject();
       String portalUrl = serverName + "/portal/" + newLinkName;
       
       Row customerPortalRow = dobj.getRow("Customer_Portals");
       Long clientZAID = (Long) customerPortalRow.get("IAM_PORTAL_ID");
       rebrandValues.put("LINK_NAME", newLinkName);
       rebrandValues.put("PORTAL_URL", portalUrl);
       
       
       CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
       
     }
     }
     if( newLinkName.isEmpty() )
      {
     		out.print(getText("zc.settings.linknamemsg"));
        return;
      }
     else{
    	 appBean.setNewAppLinkName(newLinkName);
     }
     appBean.setUpdate(true);
     appBean.setOwnerZUID(getSharedByZUID());
     
     if(appBean.isPublic()) {
    	 int enablePublicStatus = AppCreatorUtil.getEnablePublicStatus();
    	 if(enablePublicStatus != 1) {
    		 out.print(getText("zc.settings.applicationdisablepublic"));
    		 return;
    	 }
     }
      Application apps=new  Application(appBean);
      Persistence pers = ZohoCreatorUtil.getPersistence(getSharedBy());
      DataObject dobj = pers.constructDataObject();
      // updateAppSettings builds the changed row; its changed column indices are read before
      // commitAppToDB.
      Row row = apps.updateAppSettings();
      dobj.addRow(row);
      // A name change is reported to the org when the app is published there; failures are only
      // logged.
      if (!oldAppName.equalsIgnoreCase(appBean.getAppName())) {
    	  try {
    		  ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
    		  if (org != null) {
    			  if (ZohoOneAPIUtil.isCustomAppPublishedInZO(org, appBean.getAppID().toString())) {
    				  logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION App Name Change sending notification for appID :: {0} orgID :: {1}", new String[] {appBean.getAppID().toString(), getSharedBy()});
    				  JSONObject resourceObject = new JSONObject();
    				  resourceObject.put("custom_action", "edit_display_name");
    				  resourceObject.put("customapp_id", appBean.getAppID());
    				  resourceObject.put("display_name", appBean.getAppName());
    				  ZohoOneAPIUtil.sendServiceNotification(org, Long.parseLong(getSharedBy()), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.UPDATE, resourceObject, null);
    			  }
    		  }
    	  }
    	  catch (Exception ex) {
    		  logger.log(Level.SEVERE, "APP_EDIT_ZOHO_ONE_NOTIFICATION Exception sharedBy {0} :: appID :: {1}", new String[] {getSharedBy(), appBean.getAppID().toString()});
    		  logger.log(Level.SEVERE, "Exception", ex);
    	  }
      }

      Customer_Portals portalObj = app.getCustomerPortalEntity();
      // The IAM portal account name follows the app name.
      if(portalObj!=null){
        Long zaid = portalObj.getIamPortalId();
        IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).updateAccountName(zaid.toString(), appBean.getAppName(), appBean.getAppName());
      }

      // When the name or link name changed, the shared application entries are renamed, and the
      // linked reports database gets a new name when its current one differs.
      if(!oldAppName.equals(appBean.getAppName()) || !oldAppLinkName.equals(newLinkName)){
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(getSharedBy());
        zohoBean.renameSharedApplication(dobj,oldAppName,oldAppLinkName,String.valueOf(getSharedByZUID()));
        
        DataObject appDetailsDOReports=ReportsUtil.getAllZCAppVsRepDBDO(false);
  	
  	Row zcAppVsRepDBRow = appDetailsDOReports.getRow("ZCApp_Vs_ReportsDB",new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 0));
		if(zcAppVsRepDBRow != null ){
		  Long zrDBID=(Long)zcAppVsRepDBRow.get("DATABASE_ID");
		  String zrDBName= (String)zcAppVsRepDBRow.get("DATABASE_NAME");
		  if(!zrDBName.equals(appBean.getAppName()))
                  {
		    Criteria dbNameCri=new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 1);
		    String newZRDBName=ReportsUtil.getZRDatabaseName(appDetailsDOReports, dbNameCri, appBean.getAppName());
		    if(!zrDBName.equals(newZRDBName))
                    {
		        zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName); 
		        appDetailsDOReports.updateRow(zcAppVsRepDBRow); 
		        AppCreatorUtil.getPersistence().update(appDetailsDOReports);
		        ReportsUtil.renameDBInZohoReports(zrDBID, newZRDBName);
		      }
		    }
		  }
    }

      List columnIndices = row.getChangedColumnIndices();
      // commitAppToDB writes the app row; everything after it runs on the committed data.
      apps.commitAppToDB();

  		// A new name is translated, and developer accounts also rename the app's first package.
  		if(!oldAppName.equals(appBean.getAppName())) {
  		  TranslationUtil.doTranslation(app, new String[]{appBean.getAppName()}, new String[]{"App."+app.getApplicationId()}, getSharedBy(), getLoginUser());
 		  ZCUsers zcUser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(getSharedBy()));
  		  if(zcUser.isCreatorDeveloperAccount()||zcUser.isServiceCreatorDeveloperAccount()) 
  		  {
  			  ZCAccount zcaccPackages=MetaManagerBeanImpl.getInstance().getAccount(); 
  			  if(zcaccPackages!=null&&zcaccPackages.getAppPackagesMap()!=null) {
  				  List<Packages> appPackages=(List)zcaccPackages.getAppPackagesMap().get(app.getApplicationId());
  				  if(!appPackages.isEmpty()) {
  					Long pacakgeId=appPackages.get(0).getPackageId();
  					UpdateQuery updateQuery=new UpdateQueryImpl("Packages");
  					Criteria criteria=new Criteria(new Column("Packages", "PACKAGE_ID"), pacakgeId, 0);
  					updateQuery.setCriteria(criteria);
  					updateQuery.setUpdateColumn("NAME",appBean.getAppName());
  					ZohoCreatorUtil.getPersistence().update(updateQuery);
  				  }
  			  }
  		  }
  		}
      // Component modified times are updated unless the only changed column is index 5.
      if((columnIndices!=null)&&!(columnIndices.size()==1&&columnIndices.contains(5))){
        ZohoCreatorUtil.updateModifiedTimeForPageComp(appBean.getNewAppLinkName());
      }

      // In other workspaces a chosen developer id becomes the org app owner; in org workspaces
      // "none" removes every user from the developer profile.
      if(!isOrg){
      Long developerId=appBean.getDevloperList()!=null? new Long(appBean.getDevloperList()):null;
      if(developerId!=null)
      {
        OrgUtil.addOrUpdateOrgAppOwner(appBean.getAppID(), developerId);		
      }
      }
      else{
        String dev= appBean.getDevloperList() != null ? appBean.getDevloperList(): "";
   		if(dev.equals("none")){
        Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"),3,0);
        devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"),app.getApplicationId(),0));
        
        DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
        if(!dob.isEmpty()){
        	Long devProfileId = (Long)dob.getRow("Profiles").get("PROFILE_ID");
        	Criteria deleteCri = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),devProfileId,0);
        	deleteCri = deleteCri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),app.getApplicationId(),0));
        	ZohoCreatorUtil.getPersistence().delete(deleteCri);
        }
        }
      }
      // The save strip is stored as 2 when ticked and 0 when the parameter is absent.
      int allowViewSaveStrip =2;
      if(appBean.getAllowViewSaveStrip()==null)
      {
        allowViewSaveStrip = 0;
      }
      apps.addOrUpdateAllowViewSaveStrip(getSharedByZUID(), appBean.getAppID(), 11, allowViewSaveStrip+"");
      out.print("success"+":"+IAMEncoder.encodeHTML(appBean.getNewAppLinkName()));
    }
    catch(Exception e){
      logger.log(Level.SEVERE, e.getMessage(), e);
      out.print("error");
    }
  }

	/**
	 * Lists the app's users page by page with role, profile and status, keeps the owner apart, and
	 * adds groups for permission-model apps. It always returns "success".
	 */
	public String showUsers()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			addToValueStack("domainRestrictionEnabled", app.isDomainRestrictionEnabled());
			addToValueStack("isDomainRestrictionFeatureAllowed", AuthUtil.isDomainRestrictionTabVisible(appId));
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
				addToValueStack("unconfirmed", true);
				addToValueStack("isWorkspaceOwner",AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
			}

			if(ShareUtil.isShareToBeRestricted(appId))
			{
				fillValueStack("users");
				return "restrictShare";
			}
			ZCAccount account = mmb.getAccount();
			addToValueStack("adminDomain", AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()));
			// Paging defaults to a start of 1 and 200 records.
			int startIndex = request.getParameter("startIndex") != null ? Integer.parseInt(request.getParameter("startIndex")) : 1;

			int noOfRecords = request.getParameter("noOfRecords") != null ? Integer.parseInt(request.getParameter("noOfRecords")) : 200;
			String filterValue = request.getParameter("filterValue") != null ? request.getParameter("filterValue") : "";

			ZCAppResource resource = mmb.getResource(appId);

			int totalRecords = OrgUtil.getUserCount(appId, filterValue);
			List<Long> userList = OrgUtil.getUserList(appId, filterValue, startIndex, noOfRecords);

			List<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> userMap = null;

			String loginUser = ZohoCreatorUtil.getLoginUserZuid();
			Application_Owner appOwner = resource.getApplicationOwner();
			String appOwnerEmail = null;
			String appOwnerName = null;
			Long appOwnerZuid = null;
			String appOwnerRole = null;
			String appOwnerProfile = null;
			Long appOwnerUserId = null;
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
			boolean isApplicationOwner = (appOwner != null && appOwner.getUserId().equals(loginUserId));
			boolean permissionModel = app.isPermissionModelApp();
			for(Long userId : userList)
			{
				if(!resource.isUserPresent(userId))
				{
					continue;
				}

				MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				// When services must be checked, users outside the service are skipped.
				if(ServiceUtil.needServiceCheck() && !ServiceUtil.checkService(user.getServices()))
				{
					continue;
				}
				else if(user.getRole() > 4 || DataModelConstants.ZC_EMAIL_IDS.contains(user.getEmailId()))
				{
					if(!permissionModel || !DataModelConstants.DOMAIN_USER_EMAILID.equals(user.getEmailId()))
					{
						continue;
					}
				}
				// Developer profile users are managed elsewhere and are not listed.
				if("Developer".equals(resource.getProfileName(userId)))
				{
					continue;
				}

				Long roleId = resource.getRoleId(userId);
				boolean isLoginUser = loginUser.equals(String.valueOf(user.getZuid()));
				boolean isAppOwner = (appOwner != null && appOwner.getUserId().equals(user.getUserId()));
				// The owner is kept out of the list and reported through the APPOWNER entries
				// instead.
				if(!isAppOwner)
				{
					userMap = new HashMap<String, String>();
					userMap.put("zuid", String.valueOf(user.getZuid()));
					userMap.put("userName", user.getUserName());
					userMap.put("emailId", user.getEmailId());
					userMap.put("userId", String.valueOf(user.getUserId()));
					userMap.put("isLoginUser", String.valueOf(isLoginUser));
					userMap.put("roleName", resource.getRoleName(roleId));
					userMap.put("profileName", resource.getProfileName(userId));
					userMap.put("status",resource.isUserActive(userId)?"Active":"InActive");
					usersList.add(userMap);
				}
				else
				{
					appOwnerEmail = user.getEmailId();
					appOwnerName =  user.getUserName();
					appOwnerZuid = user.getZuid();
					appOwnerUserId = user.getUserId();
					appOwnerRole = resource.getRoleName(roleId);
					appOwnerProfile = resource.getProfileName(userId);
				}
			}


			if(permissionModel)
			{
				PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
				List<MyAppGroup> myappGroups = resource.getMyAppGroupEntitiesList();
				ZCAccountUsers.getInstance();
				List<Map> allGroups = new ArrayList<Map>();
				Long groupId = null;
				for(MyAppGroup appGroup: myappGroups)
				{
					groupId = appGroup.getGroupId();
					Map<String,String> groupMap = new HashMap<String,String>();
					Profiles profiles = resource.getProfileForGroupId(groupId);
					String groupName = AppCreatorAuthUtil.getGroupName(groupId);
					groupMap.put("GROUP_NAME",groupName );
					groupMap.put("GROUP_ID",String.valueOf(groupId));
					groupMap.put("PROFILE_NAME",profiles.getName());

					// Groups are filtered by a case-insensitive substring match on their name.
					if(filterValue.length() > 0)
					{
						if(groupName.toLowerCase().contains(filterValue.toLowerCase()))
						{
							allGroups.add(groupMap);
						}
					}
					else
					{
						allGroups.add(groupMap);
					}

				}
				addToValueStack("GROUPS",allGroups);
			}
			addToValueStack("PERMISSION_MODEL", permissionModel);
			addToValueStack("USERSLIST", usersList);
			addToValueStack("USERSLENGTH", totalRecords);
			addToValueStack("ISAPPLICATIONOWNER", isApplicationOwner);
			addToValueStack("APPOWNERUSERID", appOwnerUserId);
			addToValueStack("APPOWNEREMAIL", appOwnerEmail);
			addToValueStack("APPOWNERNAME", appOwnerName);
			addToValueStack("APPOWNERZUID", appOwnerZuid);
			addToValueStack("APPOWNERROLE", appOwnerRole);
			addToValueStack("APPOWNERPROFILE", appOwnerProfile);
			addToValueStack("filterValue", filterValue);

			// Same pager arithmetic as showOrgPortalUsers, using the filtered total.
			int nextStartIndex = startIndex + noOfRecords;
			if(startIndex < noOfRecords)
			{
				addToValueStack("prevStartIndex", 1);
			}
			else
			{
				addToValueStack("prevStartIndex", startIndex - noOfRecords);
			}

			if((nextStartIndex-1) < totalRecords)
			{
				addToValueStack("nextStartIndex", nextStartIndex);
				addToValueStack("toIndex", nextStartIndex-1);
			}
			else
			{
				addToValueStack("nextStartIndex", startIndex);				
				addToValueStack("toIndex", totalRecords);
			}

			addToValueStack("startIndex", startIndex);
			
			addToValueStack("totalRecords", totalRecords);
			addToValueStack("noOfRecords",noOfRecords);
			addToValueStack("ROLES", IteratorUtils.toList(mmb.getResource(appId).getRoleEntities()));
			addToValueStack("PROFILES", resource.getUserProfileEntitiesList());
			
			//profile related changes
			List<Profiles> zcf=resource.getUserProfileEntitiesList();
			// isAllProfileInActive stays true when no user profile is Active, including when there
			// are none.
			Boolean isAllProfileInActive=true;
			for(int i=0 ; i<zcf.size() ; i++){
				if(zcf.get(i).getStatus().equals("Active")){
					isAllProfileInActive=false;
				}
				if(isAllProfileInActive==false){
					break;
				}
			}
			
			addToValueStack("APPID", appId);
			addToValueStack("ZCAPP", app);
			
			addToValueStack("isAllProfileInActive",isAllProfileInActive);
			addToValueStack("ADVANCESHARE", false);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}

	/**
	 * Moves users to a role and recomputes the users of every view shared with the old or new
	 * roles. It writes "success" or "error".
	 */
	public void updateUserRole()
	{
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String userId = getUserId();
			String[] userID = userId.split(",");
			Long roleId = getRoleId();
			Long appId = getAppId();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			mmbi.getAccount();
			Application_Owner appOwner = mmbi.getResource(app.getApplicationId()).getApplicationOwner();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());
			for(String appuserId : userID){
				// The login user may not change their own role unless they are the app owner.
				if(appuserId.equals(loginUserId.toString()) && !appuserId.equals(appOwner.getUserId().toString()))
				{
					out.print("error");
					return;
				}
			}

			SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria1 = new Criteria(new Column("MyAppUsers","USER_ID"),userID,8);
			criteria1=criteria1.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			query.setCriteria(criteria1);
			DataObject dob = AppCreatorUtil.getPersistence().get(query);

			// The old roles are collected with the new one so that views shared with any of them
			// are recomputed.
			List<Long> roleIds = new ArrayList<Long>();
			Iterator<Row> iterator = dob.getRows("MyAppUsers");
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				Long oldRoleId = (Long) row.get("ROLE_ID");
				roleIds.add(oldRoleId);
			}
			roleIds.add(roleId);

			Persistence pers = ZohoCreatorUtil.getPersistence();
			Criteria crit = new Criteria(new Column("MyAppUsers","USER_ID"),userID,8);
			crit=crit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0));
			UpdateQuery updQry = new UpdateQueryImpl("MyAppUsers");
			updQry.setCriteria(crit);
			updQry.setUpdateColumn("ROLE_ID",roleId);
			pers.update(updQry);
			try
			{
				List<Long> viewIdList = new ArrayList<Long>();
				SelectQuery selqry = new SelectQueryImpl(new Table("Shared_Components"));
				selqry.addSelectColumn(new Column(null,"*"));
				selqry.addJoin(new Join("Shared_Components","Unique_Resources",new String[]{"RESOURCE_ID"},new String[]{"RESOURCE_ID"},1));
				// Views shared with those roles are found through their Unique_Resources rows.
				Criteria criteria = new Criteria(new Column("Unique_Resources","ROLE_ID"),roleIds.toArray(new Long[roleIds.size()]),8);
				selqry.setCriteria(criteria);
				DataObject dataObject = AppCreatorUtil.getPersistence().get(selqry);
				Row resourceRow=null;
				Iterator<Row> rows=null;
				for(Long rId : roleIds){
					resourceRow = dataObject.getRow("Unique_Resources",new Criteria(new Column("Unique_Resources","ROLE_ID"),rId,0));
					if(resourceRow!=null){
						Long resourceId = (Long)resourceRow.get("RESOURCE_ID");
						rows = dataObject.getRows("Shared_Components", new Criteria(new Column("Shared_Components", "RESOURCE_ID"), resourceId, 0));
						Row row=null;
						Long viewId=null;
						while (rows.hasNext())
						{
							row = rows.next();
							viewId = (Long)row.get("PAGE_COMPONENT_ID");
							if(!viewIdList.contains(viewId)){
								viewIdList.add(viewId);
							}
						}
					}
				}
				if(!viewIdList.isEmpty())
				{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCAppResource zcResource = mmb.getResource(appId);
					for(Long viewId : viewIdList){
						ZCSharedComponent sharedDetails = mmb.getComponent(viewId, false);
						// A view's users are its selected users plus every member of its selected
						// roles.
						List<Long> sharedUserIds = sharedDetails.getSelectedUserIds();
						try
						{
							List<Long> sharedRoleIds = sharedDetails.getSelectedRoleIds();
							for(Long tempRoleId : sharedRoleIds)
							{
								for(Long tempUserId : zcResource.getRoleUsers(tempRoleId))
								{
									if(!sharedUserIds.contains(tempUserId))
									{
										sharedUserIds.add(tempUserId);
									}
								}
							}
						}
						catch (Exception ex) {
							logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
						}

						try
						{
							Long customerUserId,appUserId;
							MetaManagerBeanImpl.getInstance().getAccount();

							// Two special accounts, looked up by zuids -103 and -102, are kept
							// when they already hold the view.
							customerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
							appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
							SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
							selectQuery.addSelectColumn(new Column("User_Components","*"));
							Criteria cc = new Criteria(new Column("User_Components", "USER_ID"), customerUserId, 0);
							cc = cc.or(new Criteria(new Column("User_Components", "USER_ID"), appUserId, 0));
							cc = cc.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0));
							selectQuery.setCriteria(cc);
							DataObject dataObj = AppCreatorUtil.getPersistence(getSharedBy()).get(selectQuery);
							Iterator<Row> rowIter = dataObj.getRows("User_Components");
							while(rowIter.hasNext())
							{
								Row row = rowIter.next();
								if(row.get("USER_ID").equals(customerUserId))
								{
									sharedUserIds.add(customerUserId);	
								}
								else if(row.get("USER_ID").equals(appUserId))
								{
									sharedUserIds.add(appUserId);
								}
							}
						}
						catch(Exception ex)
						{
							logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
						}
						
						Row userRow =null;
						for(Long userId1:sharedUserIds){
							userRow = new Row("User_Components");
							userRow.set("PAGE_COMPONENT_ID", viewId);
							userRow.set("USER_ID", userId1);
							dataObject.addRow(userRow);
						}
					}
					// Existing User_Components rows of these views are deleted before the rebuilt
					// rows, added to dataObject above, are written by the update.
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"),viewIdList.toArray(new Long[viewIdList.size()]),8));

					AppCreatorUtil.getPersistence().update(dataObject);
				}
			}
			catch (Exception ex)
			{
				// Failures in the recomputation are only logged; the role change itself still
				// replies "success".
				logger.log(Level.SEVERE,"Exception while computing view sharing", ex.getMessage());
			}
			out.print("success");
			return;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception", ex);
		}
		out.print("error");
	}




	/**
	 * Moves groups and users to a profile, updates service org roles and the app's modified time,
	 * and writes "success" or "error".
	 */
	public void updateUserProfile()
	{
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			ZCAppResource zcresource = mmb.getResource(appId);
			Long profileId = getProfileId();
			String pName = (zcresource.getProfileEntity(profileId)).getName();
			Long signupNotifRecipient=ClientPortalUtil.getPortalSignupNotifRecipient(appId);
			Criteria crit;
			String groupId = request.getParameter("groupId");
			if(groupId!=null && !groupId.isEmpty()){
				// Groups are never moved to the Administrator profile.
				if(!zcresource.getProfileEntity(profileId).getName().equals("Administrator")){
					String[] groupIds = groupId.split(",");
					crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),groupIds, 8);
					crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"),appId, 0));
					UpdateQuery upd = new UpdateQueryImpl("MyAppGroup");
					upd.setCriteria(crit);
					upd.setUpdateColumn("PROFILE_ID", profileId);
					ZohoCreatorUtil.getPersistence().update(upd);
				}
			}
			List<Long> updatedUserIds = new ArrayList<Long>();
			String userIdParam = getUserId();
			if(userIdParam != null && !userIdParam.isEmpty())
			{
				String[] userIds = userIdParam.split(",");
				Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());

				for(String appuserId : userIds){
					// The login user cannot change their own profile.
					if(appuserId.equals(loginUserId.toString()))
					{
						out.print("error");
						return ;
					}
					updatedUserIds.add(Long.valueOf(appuserId));
					// When the new profile is not a restricted portal name and the user was the
					// portal's sign-up notice recipient, the recipient is reset.
					if(!ProfileConstants.restrictedProfiles.contains(pName)){
						if(signupNotifRecipient!=null && signupNotifRecipient.equals(Long.valueOf(appuserId))){
							ClientPortalUtil.resetPortalSignupNotifRecipient(appId);	
						}
					}
				}
				
				crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userIds, 8);
				crit = crit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));					
				UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
				updateQuery.setCriteria(crit);
				updateQuery.setUpdateColumn("PROFILE_ID", profileId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
				if (SpaceUtil.getCurrentServiceOrg() != null)
				{
					String profileName = zcresource.getProfileEntity(profileId).getName();
					// In a service org, Administrator maps to role 101 and every other profile to
					// role 4.
					int role = 0;
					if (profileName != null && "Administrator".equals(profileName))
					{
						role = 101;
					}
					else
					{
						role = 4;
					}
					for (String id : userIds)
					{
						Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(Long.parseLong(id)).getZuid();
						SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, null);
					}
				}
			}
			ZohoCreatorUtil.updateModifiedTimeForPageComp(getAppLinkName());
			out.print("success");
			return;
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		out.print("error");
	}

	/**
	 * Gathers users who can be invited, deduplicated by email, from workspace rows, the IAM org,
	 * and the directory integration; permission-model apps also get groups. It always returns
	 * "success".
	 */
	public String showInviteUsers(){
		try{
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){
				addToValueStack("unconfirmed", true);
				return "success";
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource resource = mmb.getResource(app.getApplicationId());
			List<HashMap<String,String>> usersList = new ArrayList<>();
			
			Set<String> addedEmails = new HashSet<>();

			Iterator<Row> allUsers = TempUserDetailsUtil.getUsersNotInApplicaiton(app.getApplicationId());

			while(allUsers.hasNext()){
				Row user = allUsers.next();
				// Internal zuids, users with role above 4 and Deleted users are left out.
				if(!DataModelConstants.ZC_ZUIDS.contains((Long)user.get("ZUID")) && (Integer)user.get("ROLE") <= 4 && !user.get("STATUS").equals("Deleted")) {
					HashMap<String,String> userMap = new HashMap<>();
					userMap.put("zuid", String.valueOf(user.get("ZUID"))); //No I18N
					userMap.put("userName", (String) user.get("USER_NAME")); //No I18N
					userMap.put("emailId", (String) user.get("EMAIL_ID")); //No I18N
					addedEmails.add((String) user.get("EMAIL_ID")); //No I18N
					usersList.add(userMap);
				}
			}
			
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String zaid = user.getZAID();
			logger.log(Level.SEVERE,"showInviteUsers :: ZAID - "+zaid);
			// IAM org users are added only when there is no service org.
			AccountsProto.Account.User[] existingUsers = zaid != null && SpaceUtil.getCurrentServiceOrg() == null ? CreatorIAMUtil.getUsers(zaid) : null;
			if(existingUsers != null && existingUsers.length > 0) {
				for(int i=0; i< existingUsers.length; i++) {
					AccountsProto.Account.User existingUser = existingUsers[i];
					if(existingUser.getUserEmailCount() > 0 && (!addedEmails.contains(existingUser.getUserEmail(0).getEmailId()))) {
						HashMap<String,String> userMap = new HashMap<>();
						userMap.put("zuid", existingUser.getZuid()); //No I18N
						userMap.put("userName", existingUser.getDisplayName()); //No I18N
						userMap.put("emailId", existingUser.getUserEmail(0).getEmailId()); //No I18N
						addedEmails.add(existingUser.getUserEmail(0).getEmailId());
						usersList.add(userMap);
					}
				}
			}	

			boolean isGUser = false;
			try {
				isGUser = GAppsIntegrationUtil.isGAppsUser();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

			boolean permissionModel = app.isPermissionModelApp();
			List<Map> allgroups = new ArrayList<>();
			if (isGUser) {
				String sharedBy = (String)request.getAttribute("sharedBy"); //No I18N
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));

				String domainName = ShareUtil.getDomainName(ZohoCreatorUtil.getLoginUserEmail());
				boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
				
				// Directory users are added only when the login user's domain matches the
				// workspace's and the integration is installed; feature 513 selects the alternate
				// directory source.
				if (domainName.equals(zcUser.getDomainName())) {
					if (GAppsIntegrationUtil.INSTALLED == zcUser.getStatus()) {
						String jsonString = "";
						if(isO365Account) {
							jsonString = Office365IntegrationUtil.getAllOffice365Users();
						}
						else {
							jsonString = GAppsIntegrationUtil.getGAppsDomainList("getUsers");
						}
						if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
							JSONArray jsonArrUsers = new JSONArray(jsonString);
							for (int i = 0; i < jsonArrUsers.length(); i++) {
								JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
								if(!jsObj.has("error")) {
									String userName = (String)jsObj.get("user");  //No I18N
									String emailId = (String)jsObj.get("emailId"); //No I18N
									HashMap<String,String> userMap = new HashMap<>();
									if(!addedEmails.contains(emailId)) {
										userMap.put("userName", userName); //No I18N
										userMap.put("emailId", emailId); //No I18N
										addedEmails.add(emailId);
										usersList.add(userMap);
									}
								}
							}
						}
					}
				}
				if (permissionModel) {
					String jsonString = "";
					if(isO365Account) {
						jsonString = Office365IntegrationUtil.getAllGroups();
					}
					else {
						jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");
					}
					if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
						JSONArray jsonArrUsers = new JSONArray(jsonString);
						for (int i = 0; i < jsonArrUsers.length(); i++) {
							Map<String,String> groupMap = new HashMap<>();
							JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
							// An entry without a usable id or name is still added, as an empty
							// map.
							if (jsObj != null && (jsObj.has("groupId") || (isO365Account && jsObj.has("id"))) && jsObj.has("groupName") && !"".equals(jsObj.get("groupName"))) {
								groupMap.put("GROUP_ID",(isO365Account ? jsObj.getString("id") : String.valueOf(jsObj.get("groupId"))));
								groupMap.put("GROUP_NAME",String.valueOf(jsObj.get("groupName")));
							}
							allgroups.add(groupMap);
						}
					}
				}
			}
			else if (permissionModel){
				// Outside the directory integration, the account's own groups are offered.
				List<com.adventnet.iam.Group> groupList = ShareUtil.getMyGroups(account.getZUID());
				for (Group group : groupList) {
					Map<String, String> groupMap = new HashMap<>();
					groupMap.put("GROUP_ID",String.valueOf(group.getZGID()));
					groupMap.put("GROUP_NAME",group.getGroupName());
					allgroups.add(groupMap);
				}
			}
			if(!allgroups.isEmpty()) {
				addToValueStack("GROUPS",allgroups);
			}
			addToValueStack("USERSLIST",usersList);
			addToValueStack("ROLESLIST",resource.getRoleEntitiesList());
			addToValueStack("PROFILESLIST",resource.getUserProfileEntitiesList());
			addToValueStack("adminDomain",AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()));
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}
	
	/**
	 * Invites users by email, by group or to everyone. Secondary emails, domain mismatches and
	 * internal addresses are handled first; the first error, or "success", is written.
	 */
	public void inviteUsers(){
		PrintWriter out = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setAppLinkName(getAppLinkName());
			mainContext.setAppId(app.getApplicationId());
			mainContext.setProfileId(Long.parseLong(request.getParameter("profileId")));
			mainContext.setRoleId(Long.parseLong(request.getParameter("roleId")));
			mainContext.setInvokedFromApp(true);
			mainContext.setInviteType(request.getParameter("inviteType"));
			mainContext.setRequest(request);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);

			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(mainContext.getSharedBy()));
			// Workspaces of space type 5 are marked as hidden accounts for the chain.
			if(creatorUserId != null && SpaceUtil.getSpaceType(Long.parseLong(mainContext.getSharedBy())) == 5) {
				mainContext.setHiddenAccount(true);
			}
			out  = response.getWriter();
			if(request.getParameter("emails") != null && !request.getParameter("emails").trim().isEmpty()) {
				String[] enteredEmailsList = request.getParameter("emails").split(",");

				Locale locale = mainContext.getRequest() != null ? mainContext.getRequest().getLocale() : Locale.getDefault();
				List<String> secEmails = AuthUtil.getSecondaryEmails(enteredEmailsList);
				// A single secondary email gets a short message; several get the message plus the
				// escaped list of offending addresses.
				if(!secEmails.isEmpty()) {
					if(enteredEmailsList.length <= 1) {
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
					}else if(secEmails.size() >= 1) {
						String secEmailString = secEmails.stream().map(StringEscapeUtils::escapeHtml4).collect(Collectors.joining("<br>"));
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg")+"<br>"+AppCreatorUtil.getMessage(locale, "zc.settings.sharingtryagain")+"<br>"+secEmailString);
					}
				}

				// All-mismatch gives the "cannot enable" message; a partial mismatch reports how
				// many addresses were left out and how many can still be shared.
				if(app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount()) {
					String adminDomain = AuthUtil.getDomainName(baseContext.getAdminUserMailId());
					List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(enteredEmailsList, adminDomain);
					int domainMatchEmailsCnt = enteredEmailsList.length - mismatchEmails.size();
					if(!mismatchEmails.isEmpty()) {
						if(domainMatchEmailsCnt == 0) {
							throw new ZohoCreatorException("domainRestrictionMsg:"+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled"));//No I18N
						}
						throw new ZohoCreatorException("domainRestrictionMsgCnt:"+AppCreatorUtil.getMessage(locale , "zc.settings.builder.domainrestriction.notaddedmsg", new String[] {"@"+adminDomain, mismatchEmails.size()+""})+"<br><span>"+AppCreatorUtil.getMessage(locale , "zc.settings.builder.domainrestriction.shareanyway", new String[] {domainMatchEmailsCnt+""})+"</span>");//No I18N
					}
				}
			
				String filteredEmails = request.getParameter("emails");
				List<String> enteredEmails = Arrays.asList(enteredEmailsList);
				// Internal addresses are silently removed from the list.
				filteredEmails = enteredEmails
	                    .stream()
	                    .filter(email -> !DataModelConstants.ZC_EMAIL_IDS.contains(email))
	                    .collect(Collectors.joining(","));
				mainContext.setEmailIds(filteredEmails);
			}
			
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			String profileName = mmb.getResource(app.getApplicationId()).getProfileEntity(profileId).getName();
			String groupIds = request.getParameter("groups");
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcusers = pmmb.getZCUsersByZuid(account.getZohoSpaceId());
			if(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator")) {
				String groups = request.getParameter("groups");
				mainContext.setGroupIds(groups);
				if (zcusers.isGAppAccount()) {
					mainContext.setGUser(true);
				}
			}
			
			// The chain runs when inviting everyone, when emails were given, or when groups were
			// given with a profile other than Administrator.
			if(request.getParameter("inviteType") != null && request.getParameter("inviteType").equals("All") ||
					(request.getParameter("emails") != null && !request.getParameter("emails").trim().isEmpty()) || 
					(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator"))) {
				UsersProcessor processor = new UsersProcessor(mainContext);
				mainContext.setZCApplication(app);
				processor.processAddContext();
				processor.process();
				
				if(groupIds != null && !groupIds.isEmpty() && !profileName.equals("Administrator")) {
					processGroupInvitation(groupIds, zcusers.isGAppAccount(), app);//Processing group invitation
				}
			}
			// A developer email reported by the chain turns into a DEVELOPEREXIST error.
			String developerEmail = mainContext.getDeveloperEmail();
			if(developerEmail != null) {
				//developer invitation
				mainContext.addError("DEVELOPEREXIST:"+"Already you have added "+StringEscapeUtils.escapeHtml4(developerEmail)+" as developer");
			}
			if(groupIds != null && !groupIds.isEmpty() && profileName.equals("Administrator")) {
				mainContext.addError("errorMsg:Administrator profile cannot be assigned to groups");
			}
			if(!mainContext.getErrors().isEmpty()) {
				out.print(mainContext.getErrors().get(0));
			}
			else{
				out.print("success");
			}
		}
		catch(Exception e){
			// ZohoCreatorException messages reach the user prefixed with "errorMsg:".
			if(e instanceof ZohoCreatorException) {
				out.print("errorMsg:"+e.getMessage());
				e.getMessage();
			} else {
				logger.log(Level.SEVERE, e.getMessage(), e);
				out.print("error");
			}
		}
	}
	/**
	 * Sends invitation notices for groups and records the group links. Failures are only logged.
	 */
	private void processGroupInvitation(String groupIds, boolean isGApp, ZCApplication app) {
		try {
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			AppUserContext groupcontext = new AppUserContext(AppUserContext.UserAction.SENDNOTIFICATION);
			AppUserProcessor appProcessor = new AppUserProcessor(groupcontext);
			// For directory accounts the group ids themselves are passed as the email list.
			if (isGApp) {
				groupcontext.setEmailIds(groupIds.split(","));
				groupcontext.setApplication(app);
				groupcontext.setAccount(account);
				groupcontext.setNotificationEnabled(true);
				appProcessor.process();	
			} 
			else {
				String[] groupIDS = groupIds.split(",");
				List<String> gemail = null;
				for(String groupID : groupIDS) {
					// Otherwise each group's member emails, without the app owner, are notified,
					// and the group is recorded as invited to the app and as a member of the
					// space.
					gemail = ShareUtil.getGroupMemberEmails(Long.valueOf(groupID));
					String appOwnerEmailID = ZCAccountUsers.getInstance().getMyUserEntity(MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId()).getEmailId();
					gemail.remove(appOwnerEmailID);
					if (gemail != null && !gemail.isEmpty()) {
						groupcontext.setEmailIds(gemail.toArray(new String[gemail.size()]));
						groupcontext.setApplication(app);
						groupcontext.setAccount(account);
						groupcontext.setNotificationEnabled(true);
						appProcessor.process();	
					}	
					InvitedApplication invitedApplication = new InvitedApplication(Long.valueOf(groupID));
					invitedApplication.insertSharedAppId(app.getApplicationId());
					GroupIn groupIn = new GroupIn(Long.parseLong(groupID));
					groupIn.insertGroupInZgid(account.getZohoSpaceId());
				}
			}

		} catch (Exception e) {	
			logger.log(Level.SEVERE, e.getMessage(), e);
		} 
	}
	
	/**
	 * Sets users Active or InActive through the users chain and writes "success" or "error".
	 */
	public void updateStatus(){
		PrintWriter out = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEAPPSTATUS);
			String emailIds = request.getParameter("emails");
			int emailLength = emailIds.split(",").length;
			mainContext.updateCount(emailLength);
			String emails = request.getParameter("emails");
			String status = request.getParameter("status");
			out  = response.getWriter();
			
			// With domain restriction, activating addresses outside the admin domain is refused
			// with restrictUpdateStatus, unless the login user is the super admin or a same-domain
			// app owner, who gets an empty "errorMsg:".
			if(app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() && status.equals("Active")) {
				String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
				if(!emails.endsWith(adminDomain)) {
					String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
					Long appOwnerUserId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner().getUserId();
					if(!(adminEmail.equals(loginUserEmail)||(loginUserId != null && loginUserId.equals(appOwnerUserId) && AuthUtil.isSameDomain(adminEmail, loginUserEmail)))) {
						out.print("errorMsg:restrictUpdateStatus");
						return;
					}
					out.print("errorMsg:");
					return;
				}
			}
			
			mainContext.setEmailIds(emails);
			mainContext.setAppId(app.getApplicationId());
			mainContext.setStatus(status);
			mainContext.setInvokedFromApp(true);
			mainContext.setRequest(request);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			UsersProcessor processor = new UsersProcessor(mainContext);
			mainContext.setZCApplication(app);
			processor.processUpdateContext();
			processor.process();
			
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Copies request parameters for BeanUtils.populate, leaving out any whose name has a segment
	 * "class", in any case, when split at dots, brackets and parentheses. "class.x" and "a[Class]"
	 * are dropped and "pageIdVsSeqNo(12)" is kept, so populate never follows a property path
	 * through getClass().
	 */
	private Map<String, Object> getBindableParameters()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		for (Object entry : request.getParameterMap().entrySet()) {
			Map.Entry<?, ?> param = (Map.Entry<?, ?>) entry;
			String name = String.valueOf(param.getKey());
			boolean classProperty = false;
			for (String segment : name.split("[.\\[\\]()]")) {
				if ("class".equalsIgnoreCase(segment.trim())) {
					classProperty = true;
					break;
				}
			}
			if (!classProperty) {
				params.put(name, param.getValue());
			}
		}
		return params;
	}
	
	/**
	 * Removes users and groups from the app through the users chain.
	 */
	public void deleteUsers() {
		PrintWriter out=null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");

		try
		{
			out=response.getWriter();
			String listOfEmails = request.getParameter("emails");
			String loginUserEmail = AppCreatorUtil.getEmailFromZuid(getLoginUserZuid());
			MetaManagerBean metaManagerBeanBean = MetaManagerBeanImpl.getInstance();
			ZCApplication app = metaManagerBeanBean.getApplication(getAppLinkName());
			metaManagerBeanBean.getAccount();
			
			Application_Owner appOwner = metaManagerBeanBean.getResource(app.getApplicationId()).getApplicationOwner();
			Long appOwnerUserId=appOwner.getUserId();
			String appOwnerEmailid=ZCAccountUsers.getInstance().getEmailId(appOwnerUserId);
			// Neither the logged-in user nor the app owner may be removed
			if(listOfEmails != null) {
				// The login user and the app owner cannot be removed.
				List<String> emailList = Arrays.asList(listOfEmails.split(","));
				if(emailList.contains(loginUserEmail) ||
						emailList.contains(appOwnerEmailid)) {
					out.print("error");
					return;
				}
			}
			String listOfGroups = request.getParameter("groups");
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);

			if(listOfEmails != null) {
				mainContext.setEmailIds(listOfEmails);
			}
			// groups may be null, in which case only emails are handled.
			mainContext.setGroupIds(listOfGroups);
			mainContext.setAppId(app.getApplicationId());
			mainContext.setInvokedFromApp(true);
			mainContext.setRequest(request);
			BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			mainContext.setZCApplication(app);
			UsersProcessor processor = new UsersProcessor(mainContext);
			processor.processDeleteContext();

			processor.process();
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
		return;
	}

	/**
	 * Always returns the upgrade view.
	 */
	public String showUpgradePlan()
	{
		return "upgrade";
	}
	
	public String showRearrangeLinks()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
			// Managed sections are listed so the view can keep them from being rearranged.
			addToValueStack("MANAGEDSECTIONS", PackageUtil.getManagedComponentIdForType(app.getApplicationId(), PackageConstants.PackageComponentType.SECTION.getIntValue()));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}
	
	public String showApplicationSearch()
	{
		try
		{
			addToValueStack("ZCAPP",MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()));
			this.settingpage=this.settingpage+"appsearchsetting.jsp";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

	/**
	 * Saves only Capture IP feature in the "Audit Settings" popup.
	 * Only app property 757 will be updated.
	 */
	public void saveAuditSettings() {
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			// captureIP is stored unchanged as property 757.
			String captureIP = getParam("captureIP");
			
			ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 757, captureIP);
			out.print("success");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error in saving Audit settings", e);
			out.print("error");
		}
		
	}

	public String showLayouts()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
			// LayoutUtil leaves the layout data in request attributes, which are copied onto the
			// value stack below.
			LayoutUtil.setLayoutDetails(request, getAppLinkName());

			addToValueStack("swidth",app.getScreenWidth());
			addToValueStack("dirValue",request.getAttribute("dirValue"));

			addToValueStack("layout",request.getAttribute("ltype"));
			addToValueStack("theme",request.getAttribute("selTheme"));
			addToValueStack("color",request.getAttribute("selColor"));

			addToValueStack("actThemeName",request.getAttribute("themeName"));
			addToValueStack("actThemeId",request.getAttribute("themeId"));
			addToValueStack("customList",request.getAttribute("customList"));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

	public void saveLayout()
	{

		PrintWriter out=null;
		try
		{
			// All numbers are parsed before the writer is opened.
			int layout = Integer.parseInt(getParam("layout"));
			String theme = getParam("theme");
			int color = Integer.parseInt(getParam("color"));
			int swidth = Integer.parseInt(getParam("swidth"));
			Long themeId=Long.parseLong(theme);
			// Theme ids above 100 are custom themes
			boolean isDefaultTheme=true;
			if(themeId > 100)
			{
				isDefaultTheme=false;	
			}
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.saveLayout(getAppLinkName(),  layout, theme, color, isDefaultTheme, swidth);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

    public void savePagesOrder()
	{
		PrintWriter out=null;
		try
		{
			// populate must come first: it fills pageIdVsSeqNo from mapped parameters such as
			// pageIdVsSeqNo(42)=3.
			BeanUtils.populate(this,getBindableParameters());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageOrder(appBean, pageIdVsSeqNo);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	/**
	 * Saves section order for a device, returning refreshed section details for the view.
	 */
	public String saveSectionOrder()
	{
		try
		{
			BeanUtils.populate(this,getBindableParameters());
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean sectionRefresh = false;
			// Device type 2 is mobile and 3 is tablet, as the package type choice below shows.
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				// No device-specific sections yet: create them and map the given ids onto the new sections
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					Map<Long, Integer> sectionIdVsSeqNo = new HashMap<Long, Integer>();
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					// Ids from the request are default-section ids, so each is mapped through its
					// link name to the new device section: section 10 "home" with sequence 1
					// becomes, say, device section 55 with sequence 1.
					for (Long key : pageIdVsSeqNo.keySet()) {
						Integer seqNo = pageIdVsSeqNo.get(key);
						String sectionLinkName = app.getApplicationSectionEntity(key).getSectionLinkName();
						Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionLinkName,deviceType);
						sectionIdVsSeqNo.put(appSection.getSectionId(),seqNo);
						PackageConstants.PackageComponentType packageCompType = deviceType==2?PackageConstants.PackageComponentType.MOBILE_SECTION:PackageConstants.PackageComponentType.TABLET_SECTION;
						AppUpdateManager.getInstance().updateModifiedTime(packageCompType.getIntValue(), appSection.getSectionId(), false);
					}
					pageIdVsSeqNo=sectionIdVsSeqNo;
					sectionRefresh = true;
				}
			}
			populatePageDetails.updateSectionOrder(appBean, pageIdVsSeqNo, deviceType);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageUtil.getSectionOrderTypeForDevice(deviceType), MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId());
			}
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("sectionRefresh", sectionRefresh);
			addToValueStack("ZCAPP",app);
			addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
			addToValueStack("deviceType",deviceType);
			addToValueStack("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

    public void savePageComponentsOrder()
	{
		PrintWriter out=null;
		try
		{
			BeanUtils.populate(this,getBindableParameters());


			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			// The section and every unique component moved in it are marked modified for packages.
			populatePageDetails.updatePageComponentsOrder(appBean, pageId, pageCompIdVsSeqNo);
			
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION.getIntValue(), pageId, true);
			Long applicationId = (Long) AppCreatorUtil.getAppDetailsForAppLinkName(getAppLinkName(),getSharedByZUID().toString()).getRow("WebApplication").get("APPLICATION_ID");
			ZCUniqueComponents uniqueComponents=ZCUniqueComponents.getInstance(applicationId);
			if(uniqueComponents.getUniqueComponentsEntities() != null && uniqueComponents.getUniqueComponentsEntities().hasNext())
			{
				for (Map.Entry<Long, Integer> pageComponentEntry : pageCompIdVsSeqNo.entrySet()) {
				int packageComponentType = uniqueComponents.getPackageComponentTypeFromPageComponentId(pageComponentEntry.getKey());
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType,pageComponentEntry.getKey(),true);
				}
			}
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Saves component order inside one section for a device, creating device sections first when
	 * needed.
	 */
	public String saveSectionPageComponentsOrder()
	{
		try
		{
			BeanUtils.populate(this,getBindableParameters());

			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			Long sectionId = Long.parseLong(request.getParameter("sectionId"));
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean sectionRefresh = false;
			boolean isTracked = false;
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					// Resolve the device section that now holds the first given component
					Long compId = (Long) pageCompIdVsSeqNo.keySet().toArray()[0];
					// Once device sections exist, the target section is found from the first
					// component key of the map.
					sectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(compId, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
					sectionRefresh = true;
					List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
					for (Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
					}
					isTracked = true;
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
			populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo, deviceType);
			// When new sections were just created and tracked, the single section entry is
			// skipped.
			if(!isTracked) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), sectionId, true);
			}
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("sectionRefresh", sectionRefresh);
			addToValueStack("ZCAPP",app);
			addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
			addToValueStack("deviceType",deviceType);
			addToValueStack("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

    /**
     * Renames a page; pageId comes from the populated field.
     */
    public void updatePage()
	{
		PrintWriter out=null;
		try
		{
			String pageName=request.getParameter("pageName");
			String pageLinkName=request.getParameter("pageLinkName");
			String oldPageLinkName=request.getParameter("oldPageLinkName");
			

			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageDetails(appBean, pageId, pageName, pageLinkName, oldPageLinkName);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Renames a section for a device and replies with JSON section details; nothing is written
	 * when the update fails.
	 */
	public void updateSection()
	{
		PrintWriter out=null;
		try
		{
			String pageName=request.getParameter("pageName");
			String pageLinkName=request.getParameter("pageLinkName");
			String oldPageLinkName=request.getParameter("oldPageLinkName");
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());

			out=response.getWriter();
			
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			boolean sectionRefresh = false;
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					// After device sections are created, pageId is switched to the device section
					// with the same link name.
					Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName,deviceType);
					if(appSection!=null)
						pageId = appSection.getSectionId();
					List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
					for (Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
					}
					sectionRefresh=true;
				}
			}
			boolean isSuccess= populatePageDetails.updateSectionDetails(appBean, pageId, pageName, pageLinkName, oldPageLinkName, deviceType);
			if(isSuccess){
				if(ZohoCreatorUtil.isCreator5App(app)) {
					logger.log(Level.SEVERE, "***[Zia::: SectionUpdate -|- sectionId::: "+pageId+" -|- sectionName::: "+pageName+"]***");
				}
				JSONObject responseText=new JSONObject();
				app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
				addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
				responseText.put("sectionRefresh", sectionRefresh);
				responseText.put("deviceType",deviceType);
				responseText.put("pageName",pageName);
				responseText.put("pageLinkName",app.getApplicationSectionDeviceEntity(pageId,deviceType).getSectionLinkName());
				responseText.put("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
				responseText.put("status","success");
	            CustomThemeUtil.getJSONWriter(response).write(responseText.toString());
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Shows or hides the page given by pageId.
	 */
	public void showHidePage(){
		PrintWriter out = null;
		try{
			Boolean showPage = Boolean.parseBoolean(request.getParameter("show"));
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageVisibility(appBean, pageId, showPage);
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void deletePage(){
		PrintWriter out = null;
		ZCApplication app  = null;
		try{
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Application_Page appPage = app.getApplicationPageEntity(pageId);
			// Only a page without components is deleted; any other page gives "error".
			if(appPage != null && !app.getPageComponents(appPage).hasNext()){
				ApplicationBean appBean = new ApplicationBean();
				appBean.setAppLinkName(getAppLinkName());
				appBean.setOwnerZUID(getSharedByZUID());
				PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
				populatePageDetails.deletePage(appBean, pageId, app.getApplicationId());
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				if(appUpdateManager.getIsUpdateNeeded()) {
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName",appPage.getPageName());
					moreInfo.put("linkName",appPage.getPageLinkName());
					if (ZohoCreatorUtil.isCreator5App(app)) {
						PackageConstants.PackageComponentType compType = PackageConstants.PackageComponentType.SECTIONC5;
					}
					else{
						appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
					}
				}
				out.print("success");
				return;
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("error");
	}

	/**
	 * Deletes a section and records the deletion for packages.
	 */
	public void deleteSection(){
		PrintWriter out = null;
		ZCApplication app = null;
		try{
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			Application_Section applicationSection = app.getApplicationSectionEntity(pageId);
			// The device type and names are read before deletion because the section entity is
			// used afterwards.
			int deviceType = applicationSection.getAppDeviceConfigIdBean().getDeviceType();
			String responseMessage = populatePageDetails.deleteSection(appBean, pageId, app.getApplicationId());
			if(!responseMessage.equals("error")){
				JSONObject sectionDeletionInfo = new JSONObject();
				App_Device_Config appDeviceConfig = app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
				sectionDeletionInfo.put("displayName",applicationSection.getSectionName());
				sectionDeletionInfo.put("linkName",applicationSection.getSectionLinkName());
				sectionDeletionInfo.put("deviceType",appDeviceConfig.getDeviceType());
				AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType), pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,sectionDeletionInfo.toString());
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForDeviceSection(deviceType), applicationSection.getSectionId(), null);
				}
			}
			out.print(responseMessage);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Adds a section for a device, first creating device sections when needed, and returns its
	 * details for the view.
	 */
	public String addPage() {
		ZCApplication app = null;
		try {
			app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()); 
			String pageName = request.getParameter("pageName");
			String pageLinkName = request.getParameter("pageLinkName");
			Integer deviceType = request.getParameter("deviceType") != null ? Integer.parseInt(request.getParameter("deviceType")) : 1;
			boolean sectionRefresh = false;
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			if (deviceType == 2 || deviceType == 3) {
				DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), deviceType);
				if (dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app, deviceType);
					sectionRefresh = true;

					List<Application_Section> appSections =  MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()).getApplicationSectionList(deviceType);
					for(Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageUtil.getPackageComponentTypeForDevice(deviceType.intValue()).getIntValue()),section.getSectionId(),false);
					}

					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
			Row pageRow = populatePageDetails.addSection(app, pageName, pageLinkName, deviceType);
			JSONObject pageDetails = new JSONObject();
			pageDetails.put("PAGELINKNAME",pageRow.get("SECTION_LINK_NAME"));
			pageDetails.put("PAGENAME",pageRow.get("SECTION_NAME"));
			pageDetails.put("PAGEID",pageRow.get("SECTION_ID")+"");
			pageDetails.put("ISHIDDEN",pageRow.get("IS_HIDDEN"));
			app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			addToValueStack("sectionRefresh", Boolean.valueOf(sectionRefresh));
			addToValueStack("ZCAPP", app);
			addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
			addToValueStack("deviceType", deviceType);
			addToValueStack("sectionComp", SectionUtil.getDeviceComponentDetails(app, deviceType));
			addToValueStack("pageDetails",pageDetails);
			return "success";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "error";
	}
	
	/**
	 * Adds a section with no refresh data; deviceType defaults to 1.
	 */
	public void addSection(){
		PrintWriter out = null;
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String pageName = request.getParameter("pageName");
			String pageLinkName = request.getParameter("pageLinkName");
			Integer deviceType = request.getParameter("deviceType") != null ? Integer.parseInt(request.getParameter("deviceType")) : 1;
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			
			populatePageDetails.addSection(app, pageName, pageLinkName, deviceType);
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * Loads the form fields, roles, groups and users for the sharing rule editor. It always
	 * returns "success" for non-C5 apps, "datashare" for C5 apps.
	 */
	public String showNewSharingRule(){

		Long appId = this.getAppId();
		Long formId = this.getFormId();

		try{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAppResource zcResource = mmbi.getResource(appId);
			ZCGroup zcgroup = mmbi.getGroupByAppId(appId);
			mmbi.getAccount();
			ZCApplication app  = mmbi.getApplication(appId);;
			
			List<Roles> roles = IteratorUtils.toList(zcResource.getRoleEntities());
			List<Groups> groups = IteratorUtils.toList(zcgroup.getGroupEntities());

			if(formId != null){
				ZCForm zcform = mmbi.getForm(formId);
				this.setZCForm(zcform);
				List<Long> formComponentIds = zcform.getUserDefinedFormComponentIds();
				HashMap hm = new HashMap();

				// Field map: label name to [display name, component type].
				for(Long formComponentId: formComponentIds){
					List fieldProperties = new ArrayList();
					fieldProperties.add(zcform.getFormComponentDisplayName(formComponentId));//Display Name
					fieldProperties.add(zcform.getFormComponentComponentType(formComponentId));//Component type
					hm.put(zcform.getFormComponentLabelName(formComponentId), fieldProperties); 
				}
				this.addToValueStack("displayName",zcform.getDisplayName());
				this.addToValueStack("hm",hm);

			}
			this.addToValueStack("formId",formId);
			// Roles are sorted by name ignoring case.
			Collections.sort(roles, (p1,p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
			this.addToValueStack("roles", roles);
			this.addToValueStack("groups", groups);

			Set<Long> userIds = TempAppUserDetails.getAppUserIds(appId);
			Map<Long, String> userid_vs_username = new HashMap<>();
			for (Long userid : userIds) {
				userid_vs_username.put(userid,
						ZCAccountUsers.getInstance().getUserName(userid));
			}
			this.addToValueStack("userIds", userIds);
			this.addToValueStack("userNames", userid_vs_username);
			this.addToValueStack("APPID", appId);
			if(!ZohoCreatorUtil.isCreator5App(app)){
				return "success";
			}else {
				this.addToValueStack("MODULES",app.getFormEntitiesList());
				return "datashare";
			}
		}catch(Exception e){
			
			LOGGER.log(Level.SEVERE,"Exception",e);
			
		}
		return "success";
		
	}

	/**
	 * Marks the rule as an update and reuses createSharingRule.
	 */
	public String updateSharingRule(){
		this.setUpdate(true);
		return this.createSharingRule();
	}
	
	
	/**
	 * Creates or updates a sharing rule, then returns the data sharing screen; errors from the
	 * chain keep the user on the rule view.
	 */
	public String createSharingRule()
	{
		Long appId = this.getAppId();
		Long formId = this.getFormId();
		Integer sharedFromType = this.getSharedFromType();
		Integer sharedToType = this.getSharedToType();
		this.setLevelOfAccess(Integer.parseInt(request.getParameter("levelOfAccess").toString()));
		Long sharedFromId = null;
		Long sharedToId = null;
		String sharedFromColumn = null;
		String sharedToColumn = null;

		try{
			
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appId);
			Long scopeId = mmbi.getZohoSpaceId();
			SharingRulesUpdateContext mainContext = null;
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleName(this.getRuleName());
			ruleContext.setPageCompId(formId);
			ruleContext.setLevelOfAccess(this.getLevelOfAccess().toString());
			ruleContext.setSharedFromType(sharedFromType.toString());
			ruleContext.setSharedToType(sharedToType.toString());
			ruleContext.setRuleType(getRuleType().toString());
			// Rule type 1 shares from a group (1), role (2 or 3) or user (4); other rule types
			// share from a criteria expression built from the "key" criteria builder entry.
			if(getRuleType().equals(Integer.parseInt("1"))){
				if(sharedFromType.equals(1)){
					sharedFromId = this.getSharedFromGroup();
				}
				else if(sharedFromType.equals(2) || sharedFromType.equals(3)){
					sharedFromId = this.getSharedFromRole();
				}
				else if(sharedFromType.equals(4)){
					sharedFromId = this.getSharedFromUser();
				}
				ruleContext.setSharedFromId(sharedFromId);

			}
			else{
				String criString = this.getCriteriaBuilderMap("key").getCriteriaString();
				ZCForm zcform = mmbi.getForm(formId);
				FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(scopeId), app.getApplicationLinkName(), zcform.getFormLinkName(), null, true);
				HashMap<String,Object> expressionHash = DelugePopulationUtil.populateBooleanExpression(criString, (DelugeFormBean)formBean);
				Long expressionId = (Long)expressionHash.get("booleanExpressionID");
				ruleContext.setSharedFromId(expressionId);
			}

			if(sharedToType.equals(1)){
				sharedToId = this.getSharedToGroup();
			}
			else if(sharedToType.equals(2)|| sharedToType.equals(3)){
				sharedToId = this.getSharedToRole();
			}
			else if(sharedToType.equals(4)){
				sharedToId = this.getSharedToUser();
			}
			ruleContext.setSharedToId(sharedToId);
			
			
			// Sharing from and to the same id of the same type is refused.
			if(sharedFromType == sharedToType && sharedFromId != null && sharedFromId.equals(sharedToId)){
				throw new Exception(AppCreatorUtil.getMessage(request, "zc.settings.builder.users.datasharing.samevalue"));
			}
			
			if(this.getIsUpdate()){
				mainContext = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);
				ruleContext.setRuleId(this.getRuleId());
			}
			else{
				mainContext = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
			}

			mainContext.setAppId(appId);
			mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			List<Page_Component> pageCompIds = new ArrayList<Page_Component>();

			List<Form> formsList = new ArrayList<Form>();

			// Only page components that are forms are passed to the chain.
			app.getPageComponents().forEachRemaining(pageCompIds::add);

			app.getFormEntities().forEachRemaining(formsList::add);

			Predicate<Long> isForm = componentId -> formsList.stream().anyMatch(form -> componentId.equals(form.getFormId())) ;

			pageCompIds.retainAll(pageCompIds.stream().filter(comp -> isForm.test(comp.getPageComponentId())).collect(Collectors.toList()));
			mainContext.setFormEntities(pageCompIds);

			RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);

			ruleProcessor.processRuleContext();
			ruleProcessor.process();

			if(!mainContext.getErrors().isEmpty()){
				this.addToValueStack("ERROR", mainContext.getErrors().get(0));
				if(!ZohoCreatorUtil.isCreator5App(app)) {
					return "success";
				}else {
					return "sharerule";
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception",e);
			
		}
		// Both success and exceptions end on the refreshed data sharing screen.
		return this.showDataSharing();

	}

	/**
	 * This method used to get the editable setting details using form id and rule id.
	 * 
	 * @return a string that specify the task of the page.
	 */
	public String editSharingRule(){
		
		Long appId=getAppId();
		Long formId = getFormId();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm zcform = mmb.getForm(formId);
			ZCSharedComponent zccomponent = mmb.getComponent(formId, true);
			setZCSharedComponent(zccomponent);
			List<Long> formComponentIds = zcform.getUserDefinedFormComponentIds();
			HashMap hm = new HashMap();
			for(Long formComponentId:formComponentIds){
				List fieldProperties = new ArrayList();
				fieldProperties.add(zcform.getFormComponentDisplayName(formComponentId));
				fieldProperties.add(zcform.getFormComponentComponentType(formComponentId));
				hm.put(zcform.getFormComponentLabelName(formComponentId), fieldProperties);
				
			}
			addToValueStack("hm", hm);
			// criteria based sharing source: expose the criteria as a deluge expression
			if(getSharedFromType().equals(5)) {
				String baseCriteriaDeluge=AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formId,null),getCriteriaExpressionId(),formId.toString(),new SymbolAliasImpl());
				addToValueStack("criteria", baseCriteriaDeluge);
			}
		
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List l = new ArrayList();
			HashMap<String, Object> sharingMap = new HashMap<String, Object>();
			sharingMap.put("formName", zcform.getDisplayName());
			sharingMap.put("formLinkName", zcform.getFormLinkName());
			sharingMap.put("formId", zcform.getFormId());
			
			sharingMap.put("defaultAccess",zccomponent.getDefaultAccess());
			sharingMap.put("roleHierarchy",!zccomponent.getIsRoleHierarchyDisabled());
			Sharing_Rules sharingRule = zccomponent.getSharingRuleEntity(getRuleId());
			int sharedFromType=0;
			int sharedToType=0;
			Long sharedFromId=0L;
			Long sharedToId =0L;
			String sharedFromName="";
			String sharedToName="";
			String sharedFromOption="";
			String sharedToOption="";
			// Source and target types 2 or 3 are roles shown with an R: prefix, type 4 users with
			// U:.
			sharedFromType = sharingRule.getShareFromIdBean().getType();
			sharedToType = sharingRule.getShareToIdBean().getType();
			if(sharedFromType==2 || sharedFromType==3){
				sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
				String roleName = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedFromId);
				sharedFromName="R:"+roleName;
				sharedFromOption=roleName;
				
			}
			else if(sharedFromType==4){
				sharedFromId = sharingRule.getShareFromIdBean().getUserId();
				String username = ZCAccountUsers.getInstance().getUserName(sharedFromId);
				sharedFromName="U:"+username;
				sharedFromOption=ZCAccountUsers.getInstance().getEmailId(sharedFromId);
			}
			if(sharedToType==2 || sharedToType==3){
				sharedToId = sharingRule.getShareToIdBean().getRoleId();
				String roleName = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleName(sharedToId);
				sharedToName="R:"+roleName;
				sharedToOption=roleName;
			}
			else if(sharedToType==4){
				sharedToId = sharingRule.getShareToIdBean().getUserId();
				String username = ZCAccountUsers.getInstance().getUserName(sharedToId);
				sharedToName="U:"+username;
				sharedToOption=ZCAccountUsers.getInstance().getEmailId(sharedToId);
			}
			Integer status = sharingRule.getStatus();
			String permissionType = sharingRule.getPermissionType();
			String levelOfAccess = "";
			// Stored types map to editor levels: "1" to 1, "3" to 2, anything else to 3.
			if(permissionType.equals("1")){
				levelOfAccess="1";
			} else if(permissionType.equals("3")){
				levelOfAccess="2";
			} else{
				levelOfAccess="3";
			}
			
			JSONObject sharedFromJson=new JSONObject();
			sharedFromJson.put("id",String.valueOf(sharedFromId));
			sharedFromJson.put("text",sharedFromOption);
			JSONObject sharedToJson=new JSONObject();
			sharedToJson.put("id",String.valueOf(sharedToId));
			sharedToJson.put("text", sharedToOption);
			
			addToValueStack("name", sharingRule.getRuleName());
			addToValueStack("ruleId", sharingRule.getSharingRuleId());
			addToValueStack("sharedToId",sharedToId);
			addToValueStack("sharedFromId", sharedFromId);
			addToValueStack("sharedFromOption", sharedFromOption);
			addToValueStack("sharedToOption",sharedToOption);
			addToValueStack("sharedToName",sharedToName);
			addToValueStack("sharedFromName",sharedFromName);
			addToValueStack("sharedFromType",sharedFromType);
			addToValueStack("sharedToType",sharedToType);
			addToValueStack("permissionType",levelOfAccess);
			addToValueStack("status",status);
			addToValueStack("sharedFromJson",sharedFromJson);
			addToValueStack("sharedToJson", sharedToJson);
	
			// Reuses showNewSharingRule for roles, groups and users.
			return showNewSharingRule();
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return showDataSharing();
		
	}
	
	
	/**
	 * This method delete the from and selected role using application link name and transfer to role id from request parameter.
	 */
	public void deleteRole()
	{
		// Deletes a role, moving its users to transferToRoleId. Root roles and roles used by
		// approval processes are refused.
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long transferToRoleId = getTransferToRoleId();
			
			RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.DELETE);
			mainContext.setTransferToRoleId(transferToRoleId);
			mainContext.setRoleId(getRoleId());
			Long roleID = getRoleId();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmb.getResource(app.getApplicationId());
			Long appID = zcresource.getApplicationId();
			mainContext.setAppId(appID);
			String roleName=zcresource.getRoleEntity(getRoleId())!=null?zcresource.getRoleEntity(getRoleId()).getName():"";
			Long parentRoleId=zcresource.getRoleEntity(getRoleId())!=null?zcresource.getRoleEntity(getRoleId()).getParentRoleId():null;
			// A role without a parent is the root and cannot be deleted.
			if(parentRoleId==null){
				out.print("error");
				return;
			}
			
			String approvalMsg=ApprovalUtil.isAssociated(getRoleId(),2);
			if(approvalMsg!=null){
				out.print("APPROVAL: This role is referred in the following approval process. Please remove them and then delete this role. \n "+approvalMsg);
				return;
			}
			Map<Long,Long> DSRVsForm=new HashMap<>();
			// In IDE apps the data sharing rules depending on the role are collected before
			// deletion, with their form ids.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){
				ZCPublishedComponent zcPublishedComponents=MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
				Published_Component comp=zcPublishedComponents.getPublishedComponentEntity(roleID,PackageComponentTypes.ROLE.getIntValue());
				if(comp!=null){
			    	Iterator<Published_Component> published_component_iter=zcPublishedComponents.getDeletionDepedencyFromComponentIdAndType(roleID,PackageComponentTypes.ROLE.getIntValue());
			    	List<Long> compIDS = new ArrayList<>();
			        while(published_component_iter.hasNext()){
				   		Published_Component published_component = published_component_iter.next();
				   		if(published_component.getComponentType().equals(PackageComponentTypes.DATASHARINGRULE.getIntValue())){
				   			compIDS.add(published_component.getComponentId());
				   		}
				   	}
			        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			        selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			        selectQuery.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
			        Criteria criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), compIDS.toArray(),8);
		            selectQuery.setCriteria(criteria);
		            DataObject dataObj= DataAccess.get(selectQuery);
		            Iterator<Row> rows = dataObj.getRows("Sharing_Rules");
			        
			        while(rows.hasNext()){
			           Row row = rows.next();
			           DSRVsForm.put((Long)row.get("SHARING_RULE_ID"),(Long)row.get("PAGE_COMPONENT_ID"));	        	
			        }			        
			 }			 
			}
			BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			EditRolesProcessor processor=new EditRolesProcessor(mainContext);
			processor.processContextType(mainContext);
			processor.process();
			 
			AppUpdateManager appUpdateManager=AppUpdateManager.getInstance(appID);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){ 
				
	           // After deletion the permission table and deleted rules are recorded for packages.
	           appUpdateManager.updatePermissionTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.ROLE, roleID,parentRoleId,transferToRoleId);	 
	  	       for(Map.Entry<Long, Long> map:DSRVsForm.entrySet()){				 
				  appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.DATASHARINGRULE, map.getKey(), map.getValue());
				}	        
		    }

			out.print("success");
			return;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		out.print("error");
	}
	/**
	 * Method to delete a Sharing Rule based on Application
	 */
	public void deleteSharingRule()
	{
		// Deletes a sharing rule and writes the service's reply.
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String responseString=ShareSettingsUtil.deleteSharingRule(getRuleId(),getAppId());
			out.print(responseString);
			Long appID = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appID)){ 
				AppUpdateManager.getInstance(appID).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.DATASHARINGRULE, getRuleId(),  getFormId());
			}
			return;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		
		
		out.print("error");
	}
	
	/**
	 * This method used to show the domain restriction setting page and details.
	 * 
	 * @return a string that specify the task of the page.
	 */
	public String showDomainRestriction(){
		// Loads domain restriction details; C6 workspaces get "error".
		String status = "success";
		try{
			if(SpaceUtil.isC6Account()){
				return "error";
			}
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String adminDomain = AuthUtil.getDomainName(adminEmail);
			ZCApplication zcApp = mmb.getApplication(getAppLinkName());
			boolean isCreator5App=ZohoCreatorUtil.isCreator5App(zcApp);
			addToValueStack("adminDomain", adminDomain);
			addToValueStack("domainRestrictionEnabled", zcApp.isDomainRestrictionEnabled());
			addToValueStack("isC5App", (zcApp.isPermissionModelApp() && isCreator5App) ||  (!zcApp.isPermissionModelApp() && isCreator5App && FeatureStatusUtil.isNewShareModuleEnabled()));
			addToValueStack("hasVerifiedDomain", AuthUtil.isAdminDomainVerified());
			addToValueStack("isLoginUserAdmin", adminEmail.equals(AppCreatorUtil.getLoginUserEmail()));
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return status;
	}
	
	
	/**
	 * This method used to check for the failures and report its status for the domain restriction setting.
	 * 
	 * @exception exception occur while checking for the domain restriction setting failures.
	 */
	public void checkToEnableDomainRestriction() throws Exception{
		// Reports whether domain restriction can be enabled as JSON. Nothing is written when the
		// tab is hidden, restriction is already on, or the space type is not 1.
		response.setContentType("text/json");
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		int shareTabDiffDomainUserCnt, appUsersDiffDomainCnt, devDiffDomainUserCnt, otherDomainAppUserCnt = 0;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String adminDomain = AuthUtil.getDomainName(adminEmail);
		ZCApplication app = mmb.getApplication(getAppLinkName());
		Long appId = app.getApplicationId();
		boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled();

		if(!AuthUtil.isDomainRestrictionTabVisible(appId) || isDomainRestrictionEnabled || (1!=SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()))){
			return;
		}
		
		// Checks run in order: developers, share tab users (both only for non-permission-model
		// apps), then app users; the first failure is reported.
		devDiffDomainUserCnt = AuthUtil.getDiffDomainDevUsersCnt(appId, adminDomain);
		if(!app.isPermissionModelApp() && devDiffDomainUserCnt!=0){
			responseJson.put("status", "developerEmailMismatch");
			responseJson.put("devDiffDomainUserCnt",devDiffDomainUserCnt);
			addToValueStack("adminDomain", adminDomain);
		}
		else {
			shareTabDiffDomainUserCnt = AuthUtil.getDiffDomainShareTabUsersCnt(appId, adminDomain);
			if(!app.isPermissionModelApp() && shareTabDiffDomainUserCnt!=0){
				responseJson.put("status", "shareTabFailure");
				responseJson.put("shareTabDiffDomainUserCnt",shareTabDiffDomainUserCnt);
				addToValueStack("adminDomain", adminDomain);
			}
			else {
				appUsersDiffDomainCnt = AuthUtil.getDiffDomainAppUsersCnt(appId, adminDomain);
				if(appUsersDiffDomainCnt>0){
					responseJson.put("status", "appUserFailure");
					responseJson.put("appUsersDiffDomainCnt",appUsersDiffDomainCnt);
					addToValueStack("adminDomain", adminDomain);
				}
				else{
					responseJson.put("status", "success");
				}
			}
		}

		out.print(responseJson);
	}
	
	
	/**
	 * This method used to disable the domain restriction for the application.
	 */
	public void disableDomainRestriction() throws Exception{
		
		// Intranet accounts keep their setting; others get property 702 set to "false".
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(scopeId))){
			LOGGER.log(java.util.logging.Level.SEVERE, "DOMAIN_RESTRICTION_CANT BE CHANGED FOR ZOHOINTRANET ACCOUNTS!");
			return;
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(getAppLinkName());
        ApplicationProperties.addOrUpdateAppProperty(scopeId, app.getApplicationId(), 702, "false");
	}
	
	/**
	 * This method used to enable the domain restriction for the application.
	 */
	public void enableDomainRestriction() throws Exception{
		ShareSettingsUtil.enableDomainRestrictionForApp(getAppLinkName());
	}
	
	
	/**
	 * This method used to update the default permission for the sharing component from form id and json string using application link name.
	 */
	public void updateDefaultPermissions(){
		// Saves default access, role hierarchy and record owner per form from JSON of the form
		// {formId: [{permissions}, {isRoleHierarchyEnabled}, {recordOwner}]}.
		try{
			Persistence pers=ZohoCreatorUtil.getPersistence();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String jsonString = getJsonString();
			JSONObject jsonObj =new  JSONObject(jsonString);
			Iterator<String> jsonIter =jsonObj.keys();
			List<String> jsonLst = (List<String>) IteratorUtils.toList(jsonObj.keys());
			int len = jsonLst.size();
			Long[] formIdArray = new Long[len];
			for(int i =0;i<len;i++){
				formIdArray[i] = Long.parseLong(jsonLst.get(i));
			}
			Criteria crit = new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),formIdArray,8);
			DataObject dob = pers.get("Component_Settings", crit);
			JSONArray jsonArr ;
			while(jsonIter.hasNext()){
				Long formId = Long.parseLong(jsonIter.next()) ;
				jsonArr = (JSONArray) jsonObj.get(String.valueOf(formId));
				int defaultAccess = Integer.parseInt(String.valueOf(jsonArr.getJSONObject(0).get("permissions")));
				boolean isRoleHierarchyEnabled=Boolean.valueOf(String.valueOf(jsonArr.getJSONObject(1).get("isRoleHierarchyEnabled")));
			    Long recordOwner = Long.parseLong(String.valueOf(jsonArr.getJSONObject(2).get("recordOwner")));
				String permissions = getPermissions(defaultAccess,isRoleHierarchyEnabled);
				Criteria cri= new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),formId,0);
				Row row = dob.getRow("Component_Settings",cri);
				ZCFormField recOwn=mmb.getFormField(recordOwner);
				String labelName=recOwn.getLabelName();
				if(row!=null){
					// An existing row back at access 0 with Added_User owner is deleted; otherwise
					// it is updated.
					if(permissions.equals("0") && labelName.equals("Added_User")){
						dob.deleteRow(row);
						continue;
					}
					else{
						row.set("SETTINGS",permissions );
						row.set("RECORD_OWNER",recordOwner);
						dob.updateRow(row);
					}
				}
				else{
					row=new Row("Component_Settings");
					// A new row is added unless the settings equal that default.
					if((permissions.equals("0") && !labelName.equals("Added_User")) ||
							(!permissions.equals("0"))){
						row = new Row("Component_Settings");
						row.set("PAGE_COMPONENT_ID", formId);
						row.set("SETTINGS", permissions);
						row.set("RECORD_OWNER",recordOwner);
						dob.addRow(row);
					}
				}
			}
			pers.update(dob);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
	}
	
	/**
	 * Builds the hex permission value for the given access level; bit 8 is set when the role hierarchy is disabled.
	 */
	public String getPermissions(Integer defaultAccess,Boolean isRoleHierarchyEnabled)
	{
		// Example: access 2 with hierarchy disabled gives 3 | 8 = 11, "b"; access 1 enabled gives
		// "1"; other values give "0" or "8".
		String permissions = "";
		Integer roleHierarchy=0;
		if(!isRoleHierarchyEnabled){
			roleHierarchy=8;
		}
		switch(defaultAccess){
		case 1:
			permissions = Integer.toHexString((1 | roleHierarchy)).toString();
			break;
		case 2:
			permissions = Integer.toHexString((3 | roleHierarchy)).toString();
			break;
		case 3:
			permissions = Integer.toHexString((7 | roleHierarchy)).toString();
			break;
		default:
			permissions = Integer.toHexString((0 | roleHierarchy)).toString();
		}
		return permissions;
	}

/*createAppSearchCustomLayout()
 *Sets the custom search layout flag and adds every form of the
 *application to the search layout in its current order
 */
public String createAppSearchCustomLayout() throws Exception
{

 	try
  {
  ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
  Long appId = app.getApplicationId();
  Long featureProp = app.getFeatureProperty();
  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
  // Bit 2 of FEATURE_PROPERTY marks the custom search layout; forms get sequence numbers from 1 in
  // their current order.
  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp | 2L);
  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery); 
  DataObject dataObj = new WritableDataObject();
  int seqNo = 1;
  for(Form form : app.getFormEntitiesList())
  {
   Row row = new Row("Application_Search");
   row.set("FORM_ID", form.getFormId());
   row.set("APPLICATION_ID", appId);
   row.set("SEQ_NO", seqNo++);
   dataObj.addRow(row);
  }
  AppCreatorUtil.getPersistenceLite().add(dataObj);
  settingpage=settingpage+"appsearchsetting.jsp";
  return "success";
 }
 catch (Exception e)
 {
  logger.log(Level.SEVERE,"Exception",e);
  return "error";
 }
}

/*deleteAppSearchCustomLayout()
 *Toggles the custom search layout flag and deletes the
 *search layout rows of the application
 */
public String deleteAppSearchCustomLayout() throws Exception
{

 	try
  {
  ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
  Long appId = app.getApplicationId();
  Long featureProp = app.getFeatureProperty();
  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
  // XOR with 2 clears bit 2 when it is set, for example 6 becomes 4.
  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp ^ 2L);
  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
  ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Application_Search","APPLICATION_ID"),appId,0));
  settingpage=settingpage+"appsearchsetting.jsp";
  return "success";
 }
 catch (Exception e)
 {
  logger.log(Level.SEVERE,"Exception",e);
  return "error";
 }
}

/*updateAppSearchCustomLayout()
 *Replaces the search layout of the application with the
 *form order given in the request
 */
public String updateAppSearchCustomLayout()
{
 try
  {
	  //Layoutconf is a custom jsonstring format having orders of form display in search mode
	JSONArray jsonArr = new JSONArray(request.getParameter("layoutconf"));
	ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
	SelectQuery query = new SelectQueryImpl(Table.getTable("Application_Search"));
	query.addSelectColumn(Column.getColumn(null,"*"));
	query.setCriteria(new Criteria(Column.getColumn("Application_Search","APPLICATION_ID"),app.getApplicationId(),0));
	DataObject dataObj = ZohoCreatorUtil.getPersistenceLite().get(query);
	// All rows are deleted and re-added with sequence numbers from 1 in the order given.
	dataObj.deleteRows("Application_Search",(Criteria) null);
	for(int i=0;i<jsonArr.length();i++)
	{
		JSONObject jsonObj = jsonArr.getJSONObject(i);
	    ZCForm form = app.getForm(jsonObj.get("formlinkname").toString());
	    Row row = new Row("Application_Search");
	    row.set("FORM_ID", form.getFormId());
	    row.set("SEQ_NO", i+1);
	    row.set("APPLICATION_ID", app.getApplicationId());
	    dataObj.addRow(row);
	  }
	ZohoCreatorUtil.getPersistenceLite().update(dataObj);
	settingpage=settingpage+"appsearchsetting.jsp";
	   return "success";
}
catch(Exception e)
{
	logger.log(Level.SEVERE,"Exception",e);
	return "error";
}
}	

/**
 * Toggles the search box flag of the application to show the search box
 * @return String
 */
public String showSearchBox()
{
	try
	  {
		  ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  Long appId = app.getApplicationId();
		  Long featureProp = app.getFeatureProperty();

		  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
		  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		  // XOR with 4 flips bit 4, for example 6 becomes 2.
		  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp ^ 4L);
		  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
		  settingpage=settingpage+"appsearchsetting.jsp";
	    return "success";
   }
   catch(Exception e)
   {
	   logger.log(Level.SEVERE,"Exception",e);
	   return "error";
   }
}	

/**
 * Sets the search box flag of the application to hide the search box
 * @return String
 */
public String hideSearchBox()
{
	try
	  {
		  ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		  Long appId = app.getApplicationId();
		  Long featureProp = app.getFeatureProperty();

		  UpdateQuery updateLayoutQuery = new UpdateQueryImpl("WebApplication");
		  updateLayoutQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		  // OR with 4 sets bit 4, for example 2 becomes 6.
		  updateLayoutQuery.setUpdateColumn("FEATURE_PROPERTY", featureProp | 4L);
		  AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery); 
		  settingpage=settingpage+"appsearchsetting.jsp";
	    return "success";
  }
  catch(Exception e)
  {
	   logger.log(Level.SEVERE,"Exception",e);
	   return "error";
  }
}	

	
/**
*change From and Replyto Email Address
*/
public void changePortalFromAndReplyto()
{
	PrintWriter out=null;
	boolean result;
	try
	{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		out =response.getWriter();
		ZCAccountUsers.getInstance().getSuperAdminEmail();
		String email=request.getParameter("email");
		String emailType=request.getParameter("emailType");
		// Changes the portal's sender or reply-to address, depending on emailType.
		result = ClientPortalUtil.changeFromAndReplyTo(email, emailType,getAppLinkName(),request);
		if(result)
			{
				out.print("success");
				return;
			}
	}
	catch(Exception e)
	{
		logger.log(Level.SEVERE, "Exception in changing From and ReplyTo email", e);  
	}
	out.print("error");
}



/**
 * C5 apps only get ISQUICKSHARE false; others get the restriction notice fields.
 */
private void fillValueStack(String type)
{
	if(ZohoCreatorUtil.isCreator5App(getAppLinkName()))
	{
		this.addToValueStack("ISQUICKSHARE",Boolean.FALSE);
	}
	else
	{
		this.addToValueStack("settingsScreen",true);
		this.addToValueStack("settingsTab","customerportal");
		this.addToValueStack("className","zc-c4-settings-restrict");
		this.addToValueStack("infoMsg",getText("zc.settings.usersAndPermissions.shareRestrictMessage"));
		this.addToValueStack("compDispName",getText("zc.settings.usersAndPermissions.share"));
		this.addToValueStack("iconClass","zc-c4-noedit-settings-icon");
		this.addToValueStack("type",type);
	}
}


/**
 * Shows or hides a component in a section for a device; the result is "success" even on failure.
 */
public String showHideSectionComp()
{
	try
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Boolean showPageComp = Boolean.parseBoolean(request.getParameter("isvisible"));
		Long sectionId = Long.parseLong(request.getParameter("sectionId"));
		Long compId = Long.parseLong(request.getParameter("pageCompId"));
		Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
		ApplicationBean appBean = new ApplicationBean();
		appBean.setAppLinkName(getAppLinkName());
		appBean.setOwnerZUID(getSharedByZUID());
		PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
        boolean sectionRefresh = false;
        if(deviceType == 2 || deviceType == 3)
        {
        	DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), deviceType);
			if(dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null)
			{
				ZohoCreatorUtil.populateDeviceSectionAndPageComp(app, deviceType);
				sectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(compId, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
                sectionRefresh = true;
                List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
				for(Application_Section section : appSections)
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, 
						MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), 
						 PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
        }
		populatePageDetails.updateSectionCompVisibility(app, appBean, sectionId, compId, showPageComp, deviceType);
		AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), sectionId, true);
		app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        addToValueStack("sectionRefresh", sectionRefresh);
		addToValueStack("ZCAPP", app);
        addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
		addToValueStack("deviceType",deviceType);
		addToValueStack("sectionComp", SectionUtil.getDeviceComponentDetails(app, deviceType));
		return "success";
	}
	catch(Exception e)
	{
		logger.log(Level.SEVERE,e.getMessage(),e);
	}
	return "success";
}

/**
 * Builds a label from the raw offset alone, so daylight saving is not reflected: 19800000 ms gives
 * 330 minutes, 5 hours and 30 minutes, so "GMT+5:30".
 */
public static String getGMTTimeZone(TimeZone timeZone){
	String gmtDiff = "";	
	int offset = timeZone.getRawOffset();
	int sec = offset/1000;
	int totalMin = sec/60;
	int hrs = totalMin/60;
	int availMin = 0;
	if(totalMin < 0){
		totalMin = -totalMin;
	}
	availMin = totalMin%60;
	
	if(hrs == 0)
	{
		if(availMin == 0){
			gmtDiff = "GMT0:00";
		}
	}
	else if(availMin <= 10){	
		gmtDiff = "GMT"+hrs+":0"+availMin;	
	}
	else{
		gmtDiff = "GMT+"+hrs+":"+availMin;	
	}
	return gmtDiff;
}

/**
 * Returns the message of the last failing check, or "" when all pass.
 */
public String validateAppName(String appName,String oldAppName,boolean isLinkName) throws Exception{
	String result ="";
	if(isLinkName){
		if(appName.equals("")){
			
			result = getText("zc.settings.linknamemsg");
		}
		if(appName.length()>50){
			
			result = getText("zc.settings.shortnameforapplink");
		}
	}
	else{
		if (appName.equals("")) {
			result = getText("zc.settings.nameforapp");
		}
		if (appName.length() > 50) {
			
			result = getText("zc.settings.shortnameforapp");
		}
		if (!oldAppName.equalsIgnoreCase(appName)) {
		    boolean isAppAlreadyPresent = AppCreatorUtil.isAppAlreadyPresent(appName);
		    if (isAppAlreadyPresent){
				List<String> args = new ArrayList<String>();
				args.add(IAMEncoder.encodeHTML(appName));
		    		result = getText("zc.settings.providediffnamemsg",args);
			}
		}
	}
	return result;
}

	/**
	 * Transfers app ownership to an administrator or developer; only the current owner may do it.
	 */
	public void changeAppAdmin() throws Exception
	{
		PrintWriter out=null;
		JSONObject responseObj =  new JSONObject();
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			String appLinkName = this.getAppLinkName();

			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			Long currentOwner = resource.getApplicationOwner().getUserId();
			Long newOwner = Long.valueOf(request.getParameter("userId"));
			
			if(!(resource.isAdministratorOrDeveloper(newOwner)))
			{
				responseObj.put("STATUS","error");
				out.print(responseObj);
				return;
			}
			String newOwnerName = ZCAccountUsers.getInstance().getUserName(newOwner);

			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.getLoginUserZuid());
			
			
			if(loginUserId.equals(currentOwner))
			{
				Persistence persistence=AppCreatorUtil.getPersistence(getSharedBy());
				
				Criteria devCriteria = CDACriteria.get(new Column("Profiles","TYPE"), 3,0);
				devCriteria = devCriteria.and(CDACriteria.get(new Column("Profiles","APPLICATION_ID"),app.getApplicationId(),0));
				DataObject dob = persistence.get("Profiles",devCriteria);
				Long devProfileId = null;
				if(dob.isEmpty())
				{
					Long currentTimeSec = System.currentTimeMillis();
					Row profileRow = new Row("Profiles");
					profileRow.set("NAME", "Developer");
					profileRow.set("APPLICATION_ID", app.getApplicationId());
					profileRow.set("DESCRIPTION", "Developer Profile");
					profileRow.set("CREATED_BY", loginUserId);
					profileRow.set("MODIFIED_BY", loginUserId);
					profileRow.set("CREATED_DATETIME", currentTimeSec);
					profileRow.set("MODIFIED_DATETIME", currentTimeSec);
					dob.addRow(profileRow);
					persistence.add(dob);
					
					devProfileId =(Long) profileRow.get("PROFILE_ID");
				}
				else
				{
					devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
				}
				
				UpdateQuery appOwnerUpdateQry = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQry.setCriteria(CDACriteria.get(new Column("Application_Owner","APPLICATION_ID"),app.getApplicationId(),0));
				appOwnerUpdateQry.setUpdateColumn("USER_ID", newOwner);
				persistence.update(appOwnerUpdateQry);
				
				UpdateQuery newOwnerQry = new UpdateQueryImpl("MyAppUsers");	
				Criteria criteria1 = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0);
				criteria1 = criteria1.and(CDACriteria.get(new Column("MyAppUsers","USER_ID"),newOwner,0));				
				newOwnerQry.setCriteria(criteria1);
				// The new owner gets the Administrator profile and the level "1" role; in
				// permission-model apps the old owner becomes a developer.
				newOwnerQry.setUpdateColumn("PROFILE_ID", resource.getProfileEntity("Administrator").getProfileId());
				newOwnerQry.setUpdateColumn("ROLE_ID", resource.getRoleEntityByLevel("1").getRoleId());
				
				persistence.update(newOwnerQry);
				if(app.isPermissionModelApp())
				{
					UpdateQuery oldOwnerQry = new UpdateQueryImpl("MyAppUsers");
					Criteria criteria2 = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"),app.getApplicationId(),0);
					criteria2 = criteria2.and(CDACriteria.get(new Column("MyAppUsers","USER_ID"),currentOwner,0));				
					oldOwnerQry.setCriteria(criteria2);
					oldOwnerQry.setUpdateColumn("PROFILE_ID", devProfileId);
					persistence.update(oldOwnerQry);
				}
				
				DataObject portalObject = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(),null);
				if(!portalObject.isEmpty())
				{
					// The portal admin and, when notify-signup is off, the sign-up recipient
					// follow the new owner.
					Row portalRow = portalObject.getRow("Customer_Portals");
					Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
					String permissions = (String)portalRow.get("PERMISSIONS");
					boolean notifySignup = ((Integer.parseInt(permissions,16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue())) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue();
					portalRow.set("ADMINISTRATOR", newOwner);
					if(!notifySignup)
					{
						portalRow.set("NOTIFY_SIGNUP_TO", newOwner);
					}
					portalObject.updateRow(portalRow);
					persistence.update(portalObject);
					JSONObject rebrandValues = new JSONObject();
					rebrandValues.put("ADMINISTRATOR", ZCAccountUsers.getInstance().getUserName(newOwner));
					CreatorIAMUtil.updateRebrandKeys(zaid.toString(), rebrandValues);
				}
		       
		        responseObj.put("STATUS","success");
		        responseObj.put("NEWADMINNAME",newOwnerName);
		        out.print(responseObj);
		        return;
			}
			else
			{
		        responseObj.put("STATUS","error");
		        out.print(responseObj);
		        return;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");	
			return;
		}	
	}
	
	/**
	 * Lists accepted administrators and developers other than the owner as id and text pairs for a
	 * picker.
	 */
	public void getNewAdminDropDownData() throws Exception
	{
		PrintWriter out=null;
		JSONObject responseObj =  new JSONObject();
		JSONArray adminsJson = new JSONArray();
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			
			Long appOwner = resource.getApplicationOwner().getUserId();
			String appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(appOwner);
			
			List<Map<String,String>> admins = getAdministratorsAndDevelopers(app.getApplicationId(),true);
			
			for(Map<String,String> entry : admins)
			{
				if(appOwnerEmail.equals(entry.get("EmailId")))
				{
					continue;
				}
				JSONObject obj = new JSONObject();
				obj.put("id",entry.get("UserId"));
				obj.put("text",entry.get("EmailId"));
				adminsJson.put(obj);
			}
			responseObj.put("STATUS","success");
			responseObj.put("DATA",adminsJson);
			out.print(responseObj);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			responseObj.put("STATUS","error");
			out.print(responseObj);	
		}	
	}
	
	/**
	 * Same as the two-argument version without skipping unaccepted users.
	 */
	public static List<Map<String,String>> getAdministratorsAndDevelopers(Long appId) throws Exception
	{
		return getAdministratorsAndDevelopers(appId,false);
	}
	
	/**
	 * Active administrators and developers of the app, excluding internal emails; with
	 * skipUnAcceptedUsers only accepted accounts with a zuid are kept.
	 */
	public static List<Map<String,String>> getAdministratorsAndDevelopers(Long appId,boolean skipUnAcceptedUsers) throws Exception
	{
		List<Map<String,String>> users = new ArrayList<Map<String, String>>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
		selectQuery.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},2));
		
		selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		
		Criteria criteria = CDACriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId, 0)
			.and(CDACriteria.get(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8))
			.and(CDACriteria.get(new Column("MyUsers","STATUS"),"Active",0))
			.and(CDACriteria.get(new Column("MyUsers","EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(),9))
			.and(CDACriteria.get(new Column("Profiles","NAME"),new String[]{"Administrator","Developer"},8))
			.and(CDACriteria.get(new Column("MyAppUsers","STATUS"),"Active",0));
		if(skipUnAcceptedUsers)
		{
			criteria = criteria.and(CDACriteria.get(new Column("MyUsers","ZUID"),0,5))
					.and(CDACriteria.get(new Column("MyUsers","CONFIRMATION_STATUS"),"ACCEPTED",0));
		}
		selectQuery.setCriteria(criteria);
		
		try {
			DataObject userObj=AppCreatorUtil.getPersistence().get(selectQuery);

			if(!userObj.isEmpty())
			{
				Iterator<Row> rows=userObj.getRows("MyUsers");
				while(rows.hasNext())
				{
					Row row=rows.next();
					Map<String,String> userMap = new HashMap<String, String>();
					userMap.put("EmailId", ((String)row.get("EMAIL_ID")));
					userMap.put("UserId", String.valueOf((Long)row.get("USER_ID")));
					users.add(userMap);
				}
			}
			return users;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}
		
	}
	
	/**
	 * Sends a support request mail with attachments.
	 */
	public void sendSupportReq() throws IOException
	{
		PrintWriter out=null;
		FileInputStream fis = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			Vector attachmentList = new Vector();
			
			String emailId=request.getParameter("emailId");
			String phoneNumber = request.getParameter("phoneNumber");
			String reqDescription = request.getParameter("reqDescription");
			String reqTitle = request.getParameter("reqTitle");
			String issueType = request.getParameter("issueType");
			String issueModule = request.getParameter("issueModule");
			String userType = request.getParameter("userType");
			String userName = request.getParameter("userName");
			String otherInfo = (String)(request.getParameter("otherInfo") != null?request.getParameter("otherInfo")+" - ":"");
			String appLinkName = request.getParameter("appLinkName");
			String compName = (String)(request.getParameter("compName") != null && !request.getParameter("compName").isEmpty()?"\n<br />\n<strong>"+escapeHtml(issueModule.substring(0, issueModule.length()-1))+"</strong> : "+escapeHtml(request.getParameter("compName")):"");
			String editLink = (String)(request.getParameter("editAccPermission") != null && Boolean.valueOf(request.getParameter("editAccPermission")).booleanValue()?"<br />Edit Access Provided : <a href='"+DataModelConstants.CREATORURL+"/"+escapeHtml(userName)+"/"+escapeHtml(appLinkName)+"/edit'>Edit Link</a>":"");
			
			List<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
			Iterator fileListItr = filesList.iterator();
			while(fileListItr.hasNext())
			{
				com.adventnet.iam.security.UploadedFileItem fileItem = (com.adventnet.iam.security.UploadedFileItem)fileListItr.next();
				File uploadedFile = fileItem.getUploadedFile();
				byte[] bytes = null;
				fis = new FileInputStream(uploadedFile);
				bytes = AppCreatorUtil.getByteArray(fis);
				// each attachment's stream is closed once read
				fis.close();
				fis = null;
	                        			
				Hashtable fileMap = new Hashtable();
				fileMap.put("filecontent",bytes);
				fileMap.put("filename",fileItem.getFileName());
				// The file type is the text after the last dot, so "log.txt" gives "txt".
				fileMap.put("filetype",fileItem.getFileName().substring(fileItem.getFileName().lastIndexOf(".")+1,fileItem.getFileName().length()));
				attachmentList.add(fileMap);
			}
			
			Integer planNo=ZCPlanMeta.getInstance().getCurrentPlanNo();
			
			// Trial plans go to pre-sales, others to support.
			String toAddressEmailId = AccountProfile.isTrialPlan(planNo)? DataModelConstants.PRE_SALES_EMAILID: DataModelConstants.SUPPORT_EMAILID;
			
			String subjectContent = reqTitle+" - "+otherInfo+issueType+" - "+issueModule+" - ["+userType+"]";
			String messageContent = "<strong>Request : </strong>"+escapeHtml(reqTitle)+"<strong><br />\n<br />\nRequest Information :</strong><br /><br />"+escapeHtml(reqDescription)+"<br />\n<br />\n<strong>Phone</strong> : "+escapeHtml(phoneNumber)+" <br />\n<br />\n<strong>App :</strong>&nbsp;"+escapeHtml(userName)+"/"+escapeHtml(appLinkName)+"<br />"+compName+"\n<br />"+editLink;
			
			SendMailUtil.sendUserNotificationMails(emailId,toAddressEmailId,subjectContent,messageContent,null,null,"HTML","Notification",request,CreatorIAMUtil.getCurrentZuid().toString(),IAMUtil.getCurrentTicket(),false,attachmentList);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");	
		}
		finally
		{
			if(fis != null)
			{
				fis.close();
			}
		}	
	}
	public Long getPageId() {
		return pageId;
	}
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	public Integer getPageCompIdVsSeqNo(Long key) {
		return pageCompIdVsSeqNo.get(key);
	}
	/**
	 * Mapped setters used by BeanUtils.populate; keys arrive as text and are parsed to Long.
	 */
	public void setPageCompIdVsSeqNo(String key,Integer value) {
		this.pageCompIdVsSeqNo.put(Long.parseLong(key),value);
	}
	
	public Integer getPageIdVsSeqNo(Long key) {
		return pageIdVsSeqNo.get(key);
	}
	public void setPageIdVsSeqNo(String key,Integer value) {
		this.pageIdVsSeqNo.put(Long.parseLong(key),value);
	}
	
	/**
	 * Shows sharing settings; restricted apps get "restrictShare", and permission-model apps are
	 * redirected to the users page and return null.
	 */
	public String showShare()
	{
		try
		{
			ZCApplication app=(ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			this.addToValueStack("ZCAPP",app);
			if(ShareUtil.isShareToBeRestricted(app.getApplicationId()))
			{
				fillValueStack("share");
				return "restrictShare";
			}
			request.setAttribute("appLinkName",app.getApplicationLinkName());
			request.setAttribute("appId",app.getApplicationId());
			
			if(app.isPermissionModelApp())
			{
				String screenName=this.getSharedByDisp();
				response.sendRedirect("/appbuilder/"+screenName+"/"+app.getApplicationLinkName()+"/users/edit");
				return null;
			}

			boolean isOrg=(Boolean)(request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
			String service = BusinessUtil.getRebrandValForKey("servicename");
			this.addToValueStack("isOrg",isOrg);
			this.addToValueStack("service",service);
			return "success";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
    	return "error";
	}
}
