package com.zoho.creator.edit.action;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean {

	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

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
			ZCResource resource = mmb.getResource(app.getApplicationId());
			// A missing or non-numeric profileId makes Long.valueOf throw a NumberFormatException,
			// which the catch block answers with "error".
			if (resource == null || resource.getProfileEntity(Long.valueOf(profileId)) == null) {
				out.print("error");
				return;
			}
			int profiletype = resource.getProfileEntity(Long.valueOf(profileId)).getType();

			String profileName = resource.getProfileEntity(Long.valueOf(profileId)).getName();
			// Names are compared case-sensitively here, but the loop below matches
			// case-insensitively. A change of letter case alone therefore matches the profile
			// itself and is answered with "profilenameexists" if the type is the same.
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
					// Reserved names depend on the profile type, and type 2 is what deleteProfile
					// treats as a portal profile. For any other type the list stays empty and
					// every name passes. The new name is lowercased before lookup, so these lists
					// must hold lowercase names.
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
			// Because && binds tighter than ||, profiles named User or Member can always be
			// edited; any other profile must not be predefined, and its new name must not be
			// Developer. Every other case answers "error".
			if ("User".equalsIgnoreCase(profileName) || "Member".equalsIgnoreCase(profileName) || !resource.getIsPreDefined(Long.parseLong(profileId)) && !"Developer".equalsIgnoreCase(newProfileName)) {

				Persistence per = AppCreatorUtil.getPersistence();
				Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
				DataObject d = per.get("Profiles", c);

				// The value is epoch milliseconds, not seconds.
				Long currentTimeSec = System.currentTimeMillis();
				Row r = d.getRow("Profiles");
				// If the resource already has a profile by the new name, the name is left
				// unchanged. The description and modified time are still written and "success" is
				// returned.
				if (resource.getProfileEntity(newProfileName) == null) {
					r.set("NAME", newProfileName);
				}
				r.set("DESCRIPTION", newDescription);
				r.set("MODIFIED_DATETIME", currentTimeSec);
				d.updateRow(r);
				per.update(d);

				out.print("success");
				// "success" is already written before this call. If package tracking then throws,
				// the catch block appends "error" to the same response.
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, ((Long) r.get("PROFILE_ID")), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				return;
			} else
				out.print("error");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.print("error");
		}
	}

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
			// Some request contexts carry only the ZUID, and the processor needs the internal user
			// id, so it is resolved here.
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
			// The context is handed to processContext before process runs. The outcome is judged
			// only by the errors the context collected, not by an exception.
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
			ZCResource resource = mmb.getResource(app.getApplicationId());
			Profiles profile = resource.getProfileEntity(profileId);
			// A profile with no type counts as a non-portal profile.
			boolean isPortalProfile = resource.getProfileEntity(profileId).getType() != null ? resource.getProfileEntity(profileId).getType().intValue() == 2 : false;
			// Portal profiles may be deleted even when predefined. Other profiles follow the same
			// rule as renaming: User, Member, or not predefined.
			if(isPortalProfile || ("User".equalsIgnoreCase(profile.getName()) || "Member".equalsIgnoreCase(profile.getName())||!resource.getIsPreDefined(profileId)) ){
			// The portal's default profile cannot be removed, because signups and invites would
			// have no profile to fall back to. This case answers "default" rather than "error".
			if(isPortalProfile && mainContext.getAction().equals(ProfilesUpdateContext.ProfileAction.DELETE)){
				DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
				Row clientPortalRow = !clientPortal.isEmpty() ? clientPortal.getRow("Customer_Portals") : null;
				// Without a portal row there is no default profile to protect, and the check
				// passes.
				String defaultProfileId = clientPortalRow!=null?clientPortalRow.get("DEFAULT_PROFILE_ID").toString():"";
				if(defaultProfileId.equals(profileId.toString())){
					logger.log(Level.SEVERE, "Customer is trying to delete his default customer portal profile! defaultProfileId - "+defaultProfileId+" & profileId to be deleted - "+profileId);
					out.print("default");
					return;
				}
			}
			mainContext.setAppId(app.getApplicationId());;
			mainContext.setProfileId(profileId);;
			// Both the single-value and list forms of the id and transfer target are filled, since
			// the processor may read either.
			mainContext.addProfileId(profileId);
			mainContext.setTransferToProfileId(transferToProfileId);
			mainContext.addTransferToProfileId(transferToProfileId);
			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			processor.processContext(mainContext);
			processor.process();
			out.print("success");
			// The deletion record keeps the name, link name and transfer target, because the
			// profile row itself is gone afterwards.
			JSONObject profileInfo = new JSONObject();
			profileInfo.put("displayName", profile.getName());
			profileInfo.put("linkName", profile.getLinkName());
			profileInfo.put("transferToProfileId", transferToProfileId);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profileId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, profileInfo.toString());
			// The sandbox permission table is updated only when the new sandbox feature is on and
			// the app is an IDE app.
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())){
				AppUpdateManager.getInstance(app.getApplicationId()).updatePermissionTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.PORTAL_PROFILE, profileId, null, transferToProfileId);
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
			// When the plan's profile limit is exceeded, only activation is refused with
			// "UPGRADEPLAN". Other status values go through. A missing status throws here and is
			// answered with "error".
			if (!OrgUtil.isProfileExeeded(app.getApplicationId(), 1)) {
				isUsersAndPermissionEnabled = true;
			}
			if (!isUsersAndPermissionEnabled && status.equals("Active")) {
				out.print("UPGRADEPLAN");
				return;
			}
			Long currentTimeSec = System.currentTimeMillis();
			Long profileId = Long.parseLong(request.getParameter("profileId").toString());
			ZCResource resource = mmbi.getResource(app.getApplicationId());
			if (resource == null || resource.getProfileEntity(profileId) == null) {
				out.print("error");
				return;
			}
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			UpdateQuery s = new UpdateQueryImpl("Profiles");
			Criteria c = new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
			// The extra NAME criterion keeps the Administrator profile out of the update. If no
			// row matches, nothing changes and the response is still "success".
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


	public void changeDefaultProfile() {

		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			// Every Customer_Portals row of the application gets this default; the id is written
			// as sent.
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

			// The application owner changes only when the matched user has a USER_ID.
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
				// PERMISSIONS is parsed base 16, so "1A" becomes 26. When the notify-signup bit is
				// clear, signup notices are redirected to the new administrator; when set, the
				// existing recipient is kept.
				boolean notifySignup =  (Integer.parseInt(permissions, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP;
					if(!notifySignup) {
					portalRow.set("NOTIFY_SIGNUP_TO",appuserid);
				}
				portalObject.updateRow(portalRow);
				persistence.update(portalObject);
                // The portal's IAM rebrand keys are updated so the administrator name shown there
                // follows the new owner. They are keyed by the portal's IAM id.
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

	/**
	 * These values are pushed before the try block. A failure below leaves the template fields in
	 * place and still returns "success".
	 */
	public String showPortalEmailNotifications() {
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
			// Permissions are a hex bit mask; each flag is true only when all of its bits are set.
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
			// Any template type other than reset-password or send-approval is shown as the
			// invitation template.
			String templateName =  "Invitation Template";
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
			// Subjects must be single-line. Only line feeds are replaced, so carriage returns pass
			// through.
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
	  
	public void savePortalPermissions() throws IOException {
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			// A null table name with "*" selects every column of Customer_Portals.
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			DataObject dobj = persistence.get(query);
			Row row = dobj.getRow("Customer_Portals");

			// Without a portal there is no portal user to attach permissions to.
			if(row == null) {
				out.print("error");
				return;
			}
			Long portalUserId = (Long) row.get("USER_ID");
			
			String sharedPages = request.getParameter("sharedPages");
			String sharedComponents = request.getParameter("sharedComponents");
			// The lists are comma-separated names that are mapped to ids. A missing parameter
			// throws and is answered with "error"; an empty one yields a single empty name.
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
}
