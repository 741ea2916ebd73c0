package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean {

	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

	public String showRolesList() {
		try {
			MetaManagerBean  application = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = application.getApplication(getAppLinkName());
			// application property 520: permissions model enhancement
			boolean permissionModel = Boolean.valueOf(zcApplication.getApplicationPropertyValue(520));
			if(!(ZohoCreatorUtil.isCreator5App(zcApplication))) {
				boolean isRolesEnabled = true;
				// Roles are hidden only when the account lacks roles and the app uses the
				// permission model. Otherwise the list is always shown.
				if(!AccountProfile.isRolesEnabled() && permissionModel) {
					isRolesEnabled = false;
				}
				if(isRolesEnabled) {
					ZCResource resource = application.getResource(zcApplication.getApplicationId());
					addToValueStack("resource", resource);
					addToValueStack("ROLESLIST", resource.getRoleEntitiesList());
				}
				addToValueStack("ROLESENABLED", isRolesEnabled);
				return "success";
			}
			else {
				ZCResource resource = application.getResource(zcApplication.getApplicationId());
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

	public String showRoleSummary() {
		try {
			// A missing roleId makes Long.parseLong throw, which ends in "error".
			String roleId = request.getParameter("roleId");
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmbi.getApplication(getAppLinkName());
			ZCResource zcresource = mmbi.getResource(zcapp.getApplicationId());
			Application_Owner appOwner = zcresource.getApplicationOwner();
			addToValueStack("isLoginUser", AppCreatorUtil.getLoginUserZuid());
			addToValueStack("isAppOwner", appOwner.getUserId());
			Roles role = zcresource.getRoleEntity(Long.parseLong(roleId));
			addToValueStack("ROLENAME", role.getName());
			addToValueStack("ROLEID", role.getRoleId());
			// Top-level roles have no parent, so PARENTROLENAME is left unset for them.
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
				// The edit support user is removed after the cap, so a capped list can end up with
				// 99 entries.
				if(count++ == 100) {
					break;
				}
				userIds.add(userId);
			}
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

	public String showEditRole() {
		try {
			MetaManagerBean  application = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = application.getApplication(getAppLinkName());
			ZCResource resource = application.getResource(zcApplication.getApplicationId());
			Long roleId = getRoleId();
			Long parentRoleId = resource.getRoleEntity(getRoleId()) != null ? resource.getRoleEntity(getRoleId()).getParentRoleId() : null;
			String roleName = resource.getRoleEntity(getRoleId()) != null ? resource.getRoleEntity(getRoleId()).getName() : "" ;
			List<Roles> roleList = resource.getRoleEntitiesList();
			Set<Long> descendantRoles = resource.getAllDesendingRoleIds(roleId);
			// The list passed on as ROLESLIST excludes every descendant of the edited role.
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

	public void updateRole() {
		PrintWriter out = null;
		try {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCResource resource = mmb.getResource(mmb.getApplication(getAppLinkName()).getApplicationId());
			Long roleId = getRoleId();
			String roleName = getName();
			String description = getDescription();
			Long parentRoleId = getParentRoleId();
			boolean isDsWithPeers = getIsDsWithPeers();
			String oldRoleName = resource.getRoleEntity(roleId) != null ? resource.getRoleEntity(roleId).getName() : "" ;
			// The uniqueness check runs only when the name differs from the stored one. It
			// compares case-insensitively and answers "rolenameexists" without saving anything.
			if(!oldRoleName.equals(roleName) && resource != null) {
				for(Roles role: resource.getRoleEntitiesList()) {
					if(role.getName().equalsIgnoreCase(roleName)) {
						out.print("rolenameexists");
						return;
					}
				}
			}
			// One query loads the edited role, the rows under the new parent and the parent
			// itself, so the level below can be worked out from this single DataObject.
			Criteria crit = new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0);
			crit = crit.or(new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0));
			crit = crit.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
			DataObject dobj = pers.get("Roles", crit);
			Row row = dobj.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0));
			// An unknown role id updates nothing and writes nothing to the response.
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
					// Level is the parent's level plus "|" plus the count of rows loaded with this
					// parent. A parent at "1|0" with two such rows gives "1|0|2". The count comes
					// from rows read before this update, so it includes this role if it already
					// sits under that parent.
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
			// The processor needs the login user id. When the context only has the zuid, the id is
			// looked up from it.
			if(baseContext.getLoginUserId() == null) {
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			// The role limit is checked before any input is read. Over the limit, "NOT_ALLOWED" is
			// written and nothing is created.
			if(OrgUtil.isRolesExeeded(app.getApplicationId())){
				out.println("NOT_ALLOWED");
				return;
			}
			// A missing parentRoleId throws NumberFormatException and the response is "error".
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
			// On success the response body is the new role's id.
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
	 * Overload for callers that are not the action itself. It sets the app, the caller and the
	 * request before building the list.
	 */
	public String showProfilesList(String appLinkName,String calledFrom,HttpServletRequest request){
		setAppLinkName(appLinkName);
		setCalledFrom(calledFrom);
		this.request = request;
		return showProfilesList();
	}

	public String showProfilesList() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String calledFrom = request.getParameter("calledFrom");
			// The request parameter takes priority over a value set through the overload.
			if(calledFrom == null) {
				calledFrom = getCalledFrom();
			}
			// Profile type to list: 1 by default, 2 for the customer portal, 3 for the developer
			// view. Only profiles of that exact type are shown.
			int type = 1;
			int allowedPortalProfiles = 1;
			String defaultProfileId = null;
			addToValueStack("PERMISSION_MODEL", app.isPermissionModelApp());
			if(calledFrom != null && calledFrom.equals("customerPortal" ) ){
				ZCAccount zcAccount = mmb.getAccount();
				Long spaceId = zcAccount.getZohoSpaceId();
				if(zcAccount.getPlanDetails().getZCUsageProperty("MAX_CX_PORTAL_PROFILE_COUNT") != null ) {
					allowedPortalProfiles= Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(spaceId)));
				}
				else if(spaceId != null){
					allowedPortalProfiles= Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(spaceId)));
					UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(String.valueOf(spaceId));
					updatePlan.updateZCUsageProMaxlimit(String.valueOf(spaceId), "MAX_CX_PORTAL_PROFILE_COUNT", Long.valueOf(String.valueOf(allowedPortalProfiles)));
				}
				DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
                Row clientPortalRow = !clientPortal.isEmpty() ? clientPortal.getRow("Customer_Portals") : null;
                // An empty string rather than null, so the isDefault comparison below never gets
                // null for portal profiles. For other types the comparison is skipped.
                defaultProfileId = clientPortalRow != null ? clientPortalRow.get("DEFAULT_PROFILE_ID").toString() : "";
				type = 2;
			}
			else if (calledFrom != null && calledFrom.equals("developer" ) ){
				type = 3;
			}
			List<HashMap<String, String>> profilesList = new ArrayList<>();
			ZCResource resource = mmb.getResource(app.getApplicationId());
			List<Profiles> profiles = resource.getProfileEntitiesList();
			// The sort is case-insensitive by name and is done in place, only for Creator 5 apps
			// listing type 1 profiles.
			if(ZohoCreatorUtil.isCreator5App(app) && type == 1){
				Collections.sort(profiles, (p1, p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
			}
			for(Profiles profile:profiles) {
				if(profile.getType().intValue() == type) {
					HashMap<String, String> profileMap = new HashMap<>();
					// Predefined means the name is in the predefined set and the CUSTOM_PROFILE
					// bit is clear in the permissions. The permissions string is read as hex, so
					// "10" is 16.
					Boolean isPredefined = ProfileConstants.preDefinedProfiles.contains(profile.getName()) && ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue()) ? true : false ;
					profileMap.put("isAdmin", profile.getName().equals("Administrator") ? "true" : "false");
					profileMap.put("profileName", profile.getName());
					profileMap.put("profileId", profile.getProfileId().toString());
					// On the platform every profile is reported as having users. Only custom
					// profiles that are the service default get a profileType, while system
					// profiles are tagged "systemDefinedProfile".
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
			// Only portal profiles are checked against the profile limit. Other types may always
			// add.
			addToValueStack("addprofile", type == 2 ? !(OrgUtil.isProfileExeeded(app.getApplicationId(),type)) : true);
			addToValueStack("profiletype", type);
			addToValueStack("calledFrom", calledFrom);
			addToValueStack("profilesList", profilesList);
			if(!(ZohoCreatorUtil.isCreator5App(app)) || type != 1) {
				return "success";
			}
			else{
                // True only when more than one profile is listed.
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
	
}
