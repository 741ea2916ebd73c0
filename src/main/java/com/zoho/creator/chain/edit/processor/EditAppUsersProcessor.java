/*
 * Runs the add-or-update chain for application users, with every command sharing one
 * UsersUpdateContext. processContext turns the request's JSONString users array into one
 * UserContext per entry. It fills in default profile and role names when neither the request nor
 * the entry supplies them, and marks users found as active accounts. It then copies app, profile
 * and role parameters from the request into the shared context. processRequest runs this parsing
 * before building the chain, so every command sees fully populated contexts.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.chain.edit.command.AppUserPersist;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserCountCheck;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAppUsersProcessor extends ChainBase {

	protected static Logger logger = Logger.getLogger(EditAppUsersProcessor.class.getName());
	UsersUpdateContext mainContext;

	public EditAppUsersProcessor(UsersUpdateContext mainContext) {
		this.mainContext = mainContext;
	}

	/**
	 * Runs the chain on a context that is already populated: the grouped persist steps, then
	 * UpdateUsersInDB, then UserSync.
	 */
	public void process() throws Exception {
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new UserPersist());
		userOperation.addCommand(new AppUserPersist());
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		addCommand(new UserSync());
		execute(mainContext);
	}

	/**
	 * Builds one UserContext per key of the action form's app-users map, registering each email on
	 * the parent context; profiles, roles and app are not set here.
	 */
	public void processContextType1() {
		Iterator<String> iterator = mainContext.getActionForm().getAppUsersMap().keySet().iterator();
		while (iterator.hasNext()) {
			String emailId = iterator.next();
			UserContext userContext = new UserContext();
			userContext.setEmailString(emailId);
			userContext.setParentContext(mainContext);
			mainContext.addEmailString(emailId);
			mainContext.addUserContext(userContext);
		}
	}

	public void processRequest() throws Exception {
		processContext(mainContext);
		UserOperation userOperation = new UserOperation();
		// ValidateUser joins the grouped persist steps only for ADDORUPDATEFROMEXTERNAL requests.
		if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL)) {
			userOperation.addCommand(new ValidateUser());
		}
		userOperation.addCommand(new UserPersist());
		userOperation.addCommand(new AppUserPersist());
		// Because UserCountCheck is added before userOperation, it runs ahead of validation and
		// persistence for external requests.
		if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL)) {
			addCommand(new UserCountCheck());
		}
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		addCommand(new UserSync());
		execute(mainContext);
	}

	public void processContext(UsersUpdateContext mainContext) throws JSONException, IAMException, Exception {
		String dataJSON = mainContext.getRequest().getParameter("JSONString");
		Long appId=null;
		JSONObject jsonObject = new JSONObject(dataJSON);
		JSONArray jsonArray = new JSONArray(jsonObject.get("users").toString());
		HashMap<String,UserContext> userContextMap = new HashMap<String,UserContext>();
		boolean hasProfilesAndRoles = true;
		// hasProfilesAndRoles is false only when the request carries no profile parameter and no
		// role parameter; one of either kind keeps it true.
		if((mainContext.getRequest().getParameter("profileId") == null && mainContext.getRequest().getParameter("profileName") == null) && (mainContext.getRequest().getParameter("roleId") == null && mainContext.getRequest().getParameter("roleName") == null)) {
			hasProfilesAndRoles = false;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			// emailId is required on each entry, since JSONObject.get throws when the key is
			// missing; with a duplicate email the later entry replaces the earlier one in the map,
			// but both stay in the context lists.
			String emailString = String.valueOf(jsonObj.get("emailId"));
			mainContext.addEmailString(emailString);
			UserContext userContext = new UserContext();
			userContext.setEmailString(emailString);
			if (jsonObj.has("appId")) {
				userContext.setAppId(Long.parseLong(jsonObj.get("appId").toString()));
			}

			// Defaults are looked up only when the request gives no profile or role and the entry
			// lacks a profile or lacks a role, for example an entry with profileId but no role.
			if(!hasProfilesAndRoles && ((!jsonObj.has("profileId") && !jsonObj.has("profileName")) || (!jsonObj.has("roleId") && !jsonObj.has("roleName")))) {
				try {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					if (mainContext.getRequest().getParameter("appId") != null) {
						appId=Long.parseLong(mainContext.getRequest().getParameter("appId"));
					}
					// appId comes only from the request parameter; without it, the value stays
					// null for the property and resource lookups, and any failure is logged so the
					// user keeps going without defaults.
					Properties applicationProperties = ApplicationProperties.getAppProperties(
							Long.parseLong(mainContext.getSharedBy()), appId);
					// The default profile is applied whenever profileName is missing, even if
					// profileId is present, in which case the id set below is kept alongside it.
					if(!jsonObj.has("profileName")) {
						String profileId = (String) applicationProperties.get(1205);
						ZCAppResource zcresource = mmb.getResource( appId );
						String profileName = "";
						// With no stored default profile id, the name falls back to "User".
						if (profileId != null) {
							profileName = zcresource.getProfileEntity( Long.valueOf(Long.parseLong(profileId))).getName();
						} else {
							profileName = "User";
						}
						userContext.setProfileName(profileName);
						mainContext.addProfileName(profileName);
					}

					if(!jsonObj.has("roleName")) {
						String roleId = (String) applicationProperties.get(1206);
						Roles role = null;
						ZCAppResource zcresource = mmb.getResource( appId );
						// With no stored default role id, the role is resolved from the level
						// string through the meta manager instead.
						if (roleId != null) {
							role = zcresource.getRoleEntity( Long.valueOf(Long.parseLong(roleId)) );
						} else {
							role = mmb.getRoleFromLevel("1|1|1", appId);
						}

						userContext.setRoleName( role.getName() );
						mainContext.addRoleName( role.getName() );
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
			}

			// An id takes precedence over a name; only names are also collected on the parent
			// context, ids are not.
			if (jsonObj.has("profileId")) {
				Long profileId = Long.parseLong(jsonObj.get("profileId").toString());
				userContext.setProfileId(profileId);

			}else if (jsonObj.has("profileName")) {
				userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
				mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			}

			if (jsonObj.has("roleId")) {
				Long roleId = Long.parseLong(jsonObj.get("roleId").toString());
				userContext.setRoleId(roleId);
			}else if (jsonObj.has("roleName")) {
				userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
				mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
			}
			
			if (jsonObj.has("status")) {
				userContext.setStatus(String.valueOf(jsonObj.get("status")));
			}
			if (jsonObj.has("modifiedEmailId")) {
				userContext.setModifiedEmailId(String.valueOf(jsonObj.get("modifiedEmailId")));
			}
			
			userContext.setParentContext(mainContext);
			userContextMap.put(emailString, userContext);
			mainContext.addUserContext(userContext);
		}

		
		IAMProxy.getInstance();
		// Looks up accounts for every collected email in one call; each result is matched back to
		// its UserContext by primary email.
		List<CreatorUser> users=CreatorUser.getUsers(mainContext.getEmailStringList().toArray(new String[mainContext.getEmailStringList().size()]));

		if(users != null && !users.isEmpty()) {
			UserContext userContext;
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			for(CreatorUser user : users) {
				// Inactive accounts are skipped, so their contexts keep no zuid or screen name.
				if(user.isActive()) {
					userContext = userContextMap.get(user.getPrimaryEmail());
					userContext.setZuid(user.getZUID());
					userContext.setScreenName(user.getDisplayName());
					userContext.setIsZohoUser(true);
					// The creator-user flag is set only when a user id is mapped to this zuid.
					if(pmmb.getCreatorUserIdByZid(user.getZUID()) != null) {
						userContext.setIsCreatorUser(true);
					}
				}
			}
		}



		// An appId parameter wins; otherwise the app is identified by appLinkName.
		if (mainContext.getRequest().getParameter("appId") != null) {

			appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
			mainContext.setAppId(appId);
		} else {
			mainContext.setAppLinkName(mainContext.getRequest().getParameter("appLinkName"));
		}

		// Request-level profile and role use the same order as per-user values, id before name,
		// and are set after all user contexts are built.
		if (mainContext.getRequest().getParameter("profileId") != null) {
			Long profileId = Long.parseLong(mainContext.getRequest().getParameter("profileId"));
			mainContext.setProfileId(profileId);
		}else if (mainContext.getRequest().getParameter("profileName") != null) {
			mainContext.setProfileName(mainContext.getRequest().getParameter("profileName"));
			mainContext.addProfileName(mainContext.getRequest().getParameter("profileName"));
		}

		if (mainContext.getRequest().getParameter("roleId") != null) {
			Long roleId = Long.parseLong(mainContext.getRequest().getParameter("roleId"));
			mainContext.setRoleId(roleId);
		}else if (mainContext.getRequest().getParameter("roleName") != null) {
			mainContext.setRoleName(mainContext.getRequest().getParameter("roleName"));
			mainContext.addRoleName(mainContext.getRequest().getParameter("roleName"));
		}
	}
}
