package com.zoho.creator.authorization.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareSettingsUtil {

	protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());

	public static String updateRoleParent(Long roleId, Long parentRoleId, Long appId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		// Both the role and the proposed parent must already exist in this app. If either is
		// missing, the plain string "error" is returned and nothing is changed.
		if (zcAppResource.getRoleEntity(roleId) == null || zcAppResource.getRoleEntity(parentRoleId) == null) {
			return "error";
		}

		Set<Long> descendantRoles = zcAppResource.getAllDesendingRoleIds(roleId);

		// A role cannot be moved under one of its own descendants, because that would put a cycle
		// in the role tree. The isEmpty test only skips the lookup for a role that has no
		// children.
		if (!descendantRoles.isEmpty() && descendantRoles.contains(parentRoleId)) {
			logger.log(Level.SEVERE,
					"UpdateRoleParent :: Descendant cant be set as Parent :  roleId : {0} , parentRoleId : {1}, appId : {2}",
					new Object[] { roleId, parentRoleId, appId });
			return "Descendant can't be set as Parent";
		}

		logger.log(Level.SEVERE,
				"executing - updateRoleParent for appId :: {0}, roleId :: {1}, parentRoleId :: {2}",
				new Object[] { appId, roleId, parentRoleId });

		AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEROLE);
		context.setRoleId(roleId);
		context.setParentRoleId(parentRoleId);
		context.setAppId(appId);
		AppUserProcessor processor = new AppUserProcessor(context);
		processor.process();
		// The processor reports failure through the context instead of throwing, so its message
		// goes back to the caller unchanged.
		if (context.getErrorMessage() != null) {
			return context.getErrorMessage();
		} else {
			return "success";
		}

	}

	public static String updateSharingRuleName(String ruleName, String oldRuleName, Long appId, String formLinkName)
			throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId = zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		Long ruleId = getSharingRuleId(oldRuleName, formId);
		if (ruleId != null) {
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(
					SharingRulesUpdateContext.RuleAction.UPDATENAME);
			mainContext.setAppId(appId);
			mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			List<Page_Component> pageCompIds = new ArrayList<Page_Component>();
			List<Form> formsList = new ArrayList<>();
			zcApp.getPageComponents().forEachRemaining(pageCompIds::add);
			zcApp.getFormEntities().forEachRemaining(formsList::add);
			// This narrows pageCompIds to the components whose id equals some form's id, so only
			// forms reach the context. For example, components {10, 11, 12} with forms {10, 12}
			// keep 10 and 12. Every component scans the whole form list.
			Predicate<Long> isForm = componentId -> formsList.stream()
					.anyMatch(form -> componentId.equals(form.getFormId()));
			pageCompIds.retainAll(pageCompIds.stream().filter(comp -> isForm.test(comp.getPageComponentId()))
					.collect(Collectors.toList()));
			mainContext.setFormEntities(pageCompIds);
			logger.log(Level.SEVERE,
					"executing - updateSharingRuleName for appId :: {0}, newRuleName :: {1}, oldRuleName :: {2}, formLinkName :: {3}",
					new Object[] { appId, ruleName, oldRuleName, formLinkName });
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleName(ruleName);
			ruleContext.setRuleId(ruleId);
			RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
			// The rule context and the main context are linked in both directions before process()
			// runs.
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			ruleProcessor.process();
			// Only the first error is returned to the caller, and any later errors are dropped.
			if (!mainContext.getErrors().isEmpty()) {
				return (String) mainContext.getErrors().get(0);
			}
			return "success";
		}
		return "error";
	}

	/**
	 * Returns the id of the first rule on the form whose name matches exactly, with case counted.
	 * Returns null when no rule matches, and the callers turn that into "error".
	 */
	private static Long getSharingRuleId(String ruleName, Long formId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Sharing_Rules> rulesList = new ArrayList<>();
		mmb.getComponent(formId, true).getSharingRuleEntities().forEachRemaining(rule -> {
			if (rule.getRuleName().equals(ruleName)) {
				rulesList.add(rule);
			}
		});
		if(!rulesList.isEmpty()){
			return rulesList.get(0).getSharingRuleId();
		}
		return null;
	}

	/**
	 * The rule name is resolved to an id on the given form, then the id overload does the delete.
	 * An unknown name therefore ends in "error".
	 */
	public static String deleteSharingRule(String ruleName, String formLinkName, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteSharingRule for appId :: {0}, ruleName :: {1}, formLinkName :: {2}",
				new Object[] { appId, ruleName, formLinkName });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId = zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		Long ruleId = getSharingRuleId(ruleName, formId);
		return deleteSharingRule(ruleId, appId);
	}

	public static String deleteSharingRule(Long ruleId, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteSharingRule for appId :: {0}, ruleId :: {1}",
				new Object[] { appId, ruleId });
		// A null id returns "error" without running the processor.
		if (ruleId != null) {
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleId(ruleId);
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(
					SharingRulesUpdateContext.RuleAction.DELETE);
			mainContext.setAppId(appId);
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			RulesProcessor processor = new RulesProcessor(mainContext);
			processor.process();
			if (!mainContext.getErrors().isEmpty()) {
				return (String) mainContext.getErrors().get(0);
			}
			return "success";

		}

		return "error";
	}

	/**
	 * Administrator and Developer profiles are refused. A transfer profile is looked up only
	 * within the same profileType as the deleted one.
	 */
	public static String deleteProfile(String profileName, String transferProfileName, int profileType, Long appId)
			throws Exception {
		logger.log(Level.SEVERE,
				"executing - deleteProfile for appId :: {0}, profileName :: {1}, transferProfileName :: {2}, profileType :: {3}",
				new Object[] { appId, profileName, transferProfileName, profileType });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		Profiles delProfile = zcAppResource.getProfileEntity(profileName, profileType);
		if (delProfile == null) {
			logger.log(Level.SEVERE,
					"deleteProfile :: Profile is null profileName : {0,e}, profileType : {1}, appId : {2}",
					new Object[] { profileName, profileType, appId });
			return "error";
		}
		Long delProfileId = delProfile.getProfileId();
		if (zcAppResource.isProfileAdministrator(delProfileId) || zcAppResource.isProfileDeveloper(delProfileId)) {
			logger.log(Level.SEVERE, "deleteProfile :: Profile is predefined : {0,e}, appId : {1}",
					new Object[] { delProfileId, appId });
			return "Profile is predefined";
		}
		Long transferProfileId = null;
		// A transfer name that matches no profile leaves transferProfileId null instead of
		// failing.
		if (transferProfileName != null) {
			Profiles transferProfile = zcAppResource.getProfileEntity(transferProfileName, profileType);
			transferProfileId = (transferProfile != null) ? transferProfile.getProfileId() : null;
		}
		logger.log(Level.INFO,
				"deleteProfile :: profileId - {0}, transferProfileId - {1}, profileType : {2}, appId : {3}",
				new Object[] { delProfileId, transferProfileId, profileType, appId });
		// Profile type 2 is checked against the customer portal's default profile before deletion.
		if (2 == profileType) {
			DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(appId, null);
			Row clientPortalRow = null;
			if (!clientPortal.isEmpty()) {
				clientPortalRow = clientPortal.getRow("Customer_Portals");
			}
			// With no portal row the default id is "", which never equals a profile id string, so
			// the check below is skipped. Both sides are compared as strings.
			String defaultProfileId = (clientPortalRow != null)
					? clientPortalRow.get("DEFAULT_PROFILE_ID").toString()
					: "";
			// The portal default profile can only be deleted when a transfer target exists. The
			// default is repointed to that target before the delete runs.
			if (defaultProfileId.equals(delProfileId.toString())) {
				if (transferProfileId == null) {
					logger.log(Level.SEVERE, "Portal Default Profile deletion defaultProfileId - {0}, appId - {1}",
							new Long[] { delProfileId, appId });
					return "Portal Default Profile deletion";
				}
				ClientPortalUtil.updateDefaultProfile(appId, transferProfileId);
			}
		}
		AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEPROFILE);
		// transferProfileId may be null here, and it is passed to the processor as is.
		context.setProfileId(transferProfileId);
		context.setOldProfileId(delProfileId);
		context.setAppId(appId);
		AppUserProcessor processor = new AppUserProcessor(context);
		processor.process();
		return "success";
	}

	public static String deleteRole(String roleName, String transferRoleName, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteRole for appId :: {0}, roleName :: {1}, transferRoleName :: {2}",
				new Object[] { appId, roleName, transferRoleName });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmb.getApplication(appId).getResource();
		Roles delRole = zcresource.getRoleEntity(roleName);
		if (delRole == null) {
			logger.log(Level.SEVERE, "deleteRole :: Role is null roleName : {0,e} , appId : {2}",
					new Object[] { roleName, appId });
			return "Role is null";
		}
		Long transferRoleId = null;
		Long roleId = delRole.getRoleId();
		if (transferRoleName != null) {
			Roles transferRole = zcresource.getRoleEntity(transferRoleName);
			transferRoleId = transferRole.getRoleId();
		}
		RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.DELETE);
		mainContext.setAppId(appId);
		mainContext.setTransferToRoleId(transferRoleId);
		mainContext.setRoleId(roleId);
		// A role with no parent, the top of the tree, is refused deletion.
		Long parentRoleId = zcresource.getRoleEntity(roleId) != null
				? zcresource.getRoleEntity(roleId).getParentRoleId()
				: null;
		if (parentRoleId == null) {
			logger.log(Level.SEVERE, "Parent RoleId is Null - {0}, parentRoleId {1}, appId {2}",
					new Long[] { roleId, parentRoleId, appId });
			return "Parent RoleId is Null";
		}
		String approvalMsg = ApprovalUtil.isAssociated(roleId, 2);
		// A non-empty message from ApprovalUtil lists the approval processes that still refer to
		// this role, and deletion stops.
		if (approvalMsg != null && !approvalMsg.isEmpty()) {
			logger.log(Level.SEVERE,
					"APPROVAL: This role is referred in the following approval process. Please remove them and then delete this role. \n {0}",
					approvalMsg);
			return "Role referred in approval process";
		}
		EditRolesProcessor processor = new EditRolesProcessor(mainContext);
		processor.processContextType(mainContext);
		processor.process();
		return "error";
	}

	/**
	 * Records what a package component depends on. For a profile this is each page component it
	 * has a permission entry for, plus the permitted fields of every form. For a role it is the
	 * parent role. For sharing rules it is the roles on either side and the form.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long appId = dependencyHolderObj.getAppId();
		Long typeId = dependencyHolderObj.getComponentId();
		PackageConstants.CreatorComponentType type = dependencyHolderObj.getType();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		ZCAppResource zcAppResource = zcApp.getResource();

		if (PackageConstants.CreatorComponentType.USER_PROFILE.equals(type)
				|| PackageConstants.CreatorComponentType.PORTAL_PROFILE.equals(type)) {
			Profiles profile = zcAppResource.getProfileEntity(typeId);
			ZCPermission zcProfPerm = zcAppResource.getProfilePermissions(profile.getProfileId());
			AppComponentsMeta appComponentMeta = zcApp.getAppComponentsDetails();
			Iterator<Page_Component> pageComponentIterator = appComponentMeta.getPageComponentEntities();
			while (pageComponentIterator.hasNext()) {
				Page_Component pageComponent = pageComponentIterator.next();
				long pageComponentId = pageComponent.getPageComponentId();
				Profile_Components pageProfileComponent = zcProfPerm.getProfileComponentEntity(pageComponentId);
				if (pageProfileComponent != null) {
					// Forms are tested first, then views, reports and pages. A component matching
					// none of these kinds is not recorded.
					if (appComponentMeta.isForm(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isView(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isReport(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isPage(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.PAGE,
								Long.valueOf(pageComponentId));
					}
				}
				// Field permissions are collected for every form, even when the profile has no
				// component-level entry for that form.
				if (appComponentMeta.isForm(pageComponentId)) {
					Iterator<Profile_Fields> pageProfileFieldIterator = zcProfPerm
							.getProfileFieldEntities(pageComponentId);
					while (pageProfileFieldIterator.hasNext()) {
						Profile_Fields profField = pageProfileFieldIterator.next();
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORMFIELD,
								profField.getFormComponentId());
					}
				}
			}
		} else if (PackageConstants.CreatorComponentType.ROLE.equals(type)) {
			Roles role = zcAppResource.getRoleEntity(typeId);
			Long parentRoleId = role.getParentRoleId();
			// The top role has no parent, so it adds no dependency.
			if (parentRoleId != null) {
				dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE,
						parentRoleId);
			}
		} else if (PackageConstants.CreatorComponentType.DATASHARINGRULE.equals(type)) {
			for (Form form : zcApp.getFormEntitiesList()) {
				Long formId = form.getFormId();
				// Only forms with type 1 are scanned for sharing rules.
				if (form.getFormType() != 1) {
					continue;
				}
				ZCSharedComponent zccomponent = mmb.getComponent(formId, true);
				Iterator<Sharing_Rules> sharingRules = zccomponent.getSharingRuleEntities();
				while (sharingRules.hasNext()) {
					Sharing_Rules sharingRule = sharingRules.next();

					Unique_Resources fromBean = sharingRule.getShareFromIdBean();
					Unique_Resources toBean = sharingRule.getShareToIdBean();
					int sharedFromType = fromBean.getType();
					int sharedToType = toBean.getType();

					// A rule with type 4 on both sides adds nothing, not even its form.
					if (sharedFromType == 4 && sharedToType == 4) {
						continue;
					}
					// Sides of type 2 or 3 carry a role id, and each adds a role dependency. Every
					// other rule adds its form once per rule, so one form can be added repeatedly.
					if (sharedFromType == 2 || sharedFromType == 3) {
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE, fromBean.getRoleId());
					}
					if (sharedToType == 2 || sharedToType == 3) {
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE , toBean.getRoleId());
					}
					dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, formId);
				}
			}
		}
	}

	/**
	 * Returns true for every argument, and productionAppId is not read.
	 */
	public static boolean isStagingEnabledApp(Long productionAppId){
		return true;
	}

	/**
	 * Each stage's existing sharing is removed before the grants are applied again, so a stage
	 * with both flags false ends with no access. The first exception stops the loop and is only
	 * logged. Grants made before it stay in place, and the list is returned with whatever was
	 * added by then. developerAddedApps is changed in place.
	 */
	public static List<Long> updateStagingPermission(Long spaceId, Long productionAppId, Long userId, JSONArray stages, Long zuid, String email, List<Long> developerAddedApps) {
		try {
			Map<String, Long> envIdMap = getEnvironmentIdMap(spaceId, productionAppId);
			for (int j=0; j<stages.length(); j++) {
				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				// A stage_link_name that is not in the map gives a null envAppId.
				Long envAppId = envIdMap.get(envLinkName);
				removeEnvAppSharing(spaceId, envAppId, userId);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");

				if (canAccess) {
					// can_access adds the app without a duplicate check, while can_publish adds it
					// only when it is absent.
					developerAddedApps.add(envAppId);
					// zuid takes precedence over email. With neither, the app is still listed but
					// no developer entry is made.
					if (zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
					} else if (email != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, email, "Active");
					}
				}
				if (canPublish) {
					if (! developerAddedApps.contains(envAppId)) {
						developerAddedApps.add(envAppId);
					}
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, envAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Error while executing updateStagingPermission", e);
		}
		return developerAddedApps;
	}

	/**
	 * Deletes this user's MyAppUsers and Edit_Mode_User rows for the app in the space's
	 * persistence. The two deletes are separate calls.
	 */
	public static void removeEnvAppSharing(Long spaceId, Long envAppId, Long userId) throws DataAccessException {
		Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), envAppId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		pers.delete(myAppUserCriteria);
		Criteria editModeUserCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		editModeUserCriteria = editModeUserCriteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), envAppId, 0));
		pers.delete(editModeUserCriteria);
	}

	public static void updateStagingAccess(Long productionAppId, Long userId, boolean isDevAccessEnabled, boolean isDevPublishEnabled, boolean isTestAccessEnabled, boolean isTestPublishEnabled) {

	}

	public static boolean isC6Space() {
		return true;
	}

	/**
	 * Returns the same two names for every applicationId. They match the keys of
	 * getEnvironmentIdMap.
	 */
	public static List<String> getEnvironmentLinkNames(Long applicationId) {
		List<String> envLinkNames = new ArrayList<>();
		envLinkNames.add("development");
		envLinkNames.add("testing");
		return envLinkNames;
	}

	/**
	 * The ids are fixed values, and neither argument is read.
	 */
	public static Map<String, Long> getEnvironmentIdMap(Long spaceId, Long applicationId) {
		Map<String, Long> envIdMap = new HashMap<>();
		envIdMap.put("development", 2000000002139L);
		envIdMap.put("testing", 2000000002259L);
		return envIdMap;
	}
}
