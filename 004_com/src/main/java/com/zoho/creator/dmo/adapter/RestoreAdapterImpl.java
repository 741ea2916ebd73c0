/*
 * Restores an application's access setup and user records from a backup into a newly created app:
 * widgets, profiles, roles, role hierarchies, visibility restrictions, sharing rules, account
 * users, app users and shared components. Most restore methods build their rows in one
 * WritableDataObject and write them with a single persistence update at the end, so a failure
 * partway through writes nothing for that call. The caller's userInfoVsUserIds map is shared
 * state: restoreAppUserDetails and restoreSharedDetails fill it with "Z:"+email keys, and
 * restoreRestrictVisibilities and restoreSharingRules read it. The remaining methods hand off to
 * platform utilities.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.recordCount.ImportedRecordCountUpdate;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.util.AccountUserDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.signup.util.EDiscoveryTempSignupUtil;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import org.apache.commons.collections.IteratorUtils;
import org.w3c.dom.Document;

/**
 * Implements the generic restore adapter for applications, plan transactions, application beans
 * and workflow beans. Instances carry no fields, so each method depends only on its arguments and
 * the static helpers it calls.
 */
public class RestoreAdapterImpl implements RestoreAdapter<ZCApplication, ZCTransObject, ApplicationBean, WorkflowBean> {
	
	/**
	 * Returns a new instance on every call; because the class has no instance fields, any two
	 * instances behave the same.
	 */
	public static RestoreAdapter getInstance() {
		return new RestoreAdapterImpl();
	}
	
	private static final Logger LOGGER = Logger.getLogger(RestoreAdapterImpl.class.getName());
	
	@Override
	public Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipInputStream) throws Exception {
		return WidgetsUtil.uploadWidgetsForRestore(zipInputStream);
	}

	@Override
	public void deleteWidgets(Map<String, ApplicationWidget> applicationWidgetMap) throws Exception {
		WidgetsUtil.rollbackWidgetEntries(applicationWidgetMap);
	}
	
	@Override
	public void restoreProfiles(List<Profile> profiles, Long newAppId) throws Exception {
		ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(newAppId);
		BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		// The login user id comes from the current user when one is bound and known to the
		// account. Otherwise it falls back to the super admin's user id.
		Long loginUserId = null;
		if (user != null) {
			loginUserId = zcAccountUsers.getUserIdFromZuid(user.getZUID());
		}
		if (user == null || loginUserId == null) {
			Long zuid = zcAccountUsers.getSuperAdminZuid();
			loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
		}
		baseContext.setLoginUserId(loginUserId);
		profileUpdateContext.setBaseContext(baseContext);
		if (profiles.size() > 0) {
			for (Profile profile : profiles) {
				String profileName = profile.getProfileName();
				ProfileContext profileContext = new ProfileContext();
				profileContext.setType(profile.getType());
				profileContext.setName(profileName);
				profileContext.setDescription(profile.getDescription());
				profileContext.setProfileStatus(profile.getStatus());
				// Per-profile maps: module permissions keyed by component link name, an
				// all-fields-visible flag keyed by component link name, and field permissions
				// keyed by a profile&component&field string.
				HashMap<String, ProfileComponents> profileComponentMap = new HashMap<>();
				HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<>();
				HashMap<String, ProfileFields> profileFieldsMap = new HashMap<>();
				List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
				for (ProfileComponent<?> profileComponent : profileComponents) {
					String componentLinkName = profileComponent.getPageCompName();
					String moduleLevelPermission = profileComponent.getPermissionsDBValue();
					// A component with no module-level permission value gets no ProfileComponents
					// entry, but if it is a form its fields are still collected below.
					if (moduleLevelPermission != null) {
						ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
						profileComponentsObj.setPermissions(moduleLevelPermission);
						profileComponentMap.put(componentLinkName, profileComponentsObj);
					}
					if (profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm) profileComponent).getProfileFields();
						for (ProfileField profileField : profileFields) {
							String fieldLinkName = profileField.getFormCompLabelName();
							ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
							profileFieldsObj.setPermissions(profileField.getPermissionsDBValue());
							// The key joins the profile, component and field names with '&'. For
							// example, profile "Sales", form "Orders" and field "Qty" give
							// "Sales&Orders&Qty".
							String paramString = profileName + "&" + componentLinkName + "&" + fieldLinkName;
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
						// The module permission is a hex string, and the form is marked
						// all-fields-visible only when every bit of ALL_FIELDS_VISIBILITY is set
						// in it. For example, "1F" parses to 31, and 31 AND the mask must equal
						// the mask exactly. A missing permission yields false.
						allFieldVisibilityMap.put(componentLinkName,moduleLevelPermission!=null?(Integer.parseInt(moduleLevelPermission, 16) & ProfileConstants.ALL_FIELDS_VISIBILITY.intValue()) == ProfileConstants.ALL_FIELDS_VISIBILITY.intValue():false);
					}
				}
				// A profile is predefined only when it has no components, its name is in
				// preDefinedProfiles, and its hex general permissions lack the CUSTOM_PROFILE
				// bits. The permission string must be valid hex, or parseInt throws
				// NumberFormatException.
				profileContext.setIsPredefined(profileComponents.isEmpty() && ProfileConstants.preDefinedProfiles.contains(profileName)
						&& (Integer.parseInt(profile.getPermissionsDBValue(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue());
				profileContext.setGeneralPermissions(profile.getPermissionsDBValue());
				profileContext.setProfileFieldsMap(profileFieldsMap);
				profileContext.setIsRestore(true);
				profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
				profileContext.setProfileComponentsMap(profileComponentMap);
				profileContext.setParentContext(profileUpdateContext);
				profileUpdateContext.addProfileContext(profileContext);
			}
			// Field entities from every form of the new app are flattened into one list for the
			// processor, which receives it along with the report, form, page and view lists set
			// below.
			Iterator<ZCForm> forms = app.getForms();
			List<Form_Component> formField = new ArrayList<>();
			while (forms.hasNext()) {
				ZCForm form = forms.next();
				formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
			}
			profileUpdateContext.setFormComponentEntities(formField);
			profileUpdateContext.setAppId(newAppId);
			profileUpdateContext.setReportEntities(app.getViewsAndReportsPageComps());
			profileUpdateContext.setFormEntities(app.getFormEntitiesList());
			profileUpdateContext.setHtmlViews(app.getHtmlPageEntitiesList());
			profileUpdateContext.setPageEntities(app.getPagesList());
			profileUpdateContext.setZCViews(app.getZCPageEntitiesList());
			profileUpdateContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());
			ProfilesProcessor processor = new ProfilesProcessor(profileUpdateContext);
			processor.process();
		}
	}
	
	@Override
	public void restoreRoles(List<Role> roles, Long newAppId) throws Exception {
		if (roles.isEmpty()) {
			return;
		}
		DataObject dataObject = new WritableDataObject();
		// roleNameVsRoleId resolves a parent's new id by name. levelMap holds each placed role's
		// level and a count of the children placed under it so far.
		Map<String, Long> roleNameVsRoleId = new HashMap<>();
		Map<String, Pair<String, Integer>> levelMap = new HashMap<>();
		boolean firstRow = true;
		List<Role> orderedList = new ArrayList<>();
		Role ceoRole = roles.get(0);
		orderedList.add(0, ceoRole);
		roles.remove(0);
		orderedList.addAll(getPreOrderedRolesList(roles, ceoRole));
		for (Role role : orderedList) {
			Long roleId = BackupRestoreUtil.generateUniqueValue("Roles", "ROLE_ID");
			String roleName = role.getRoleName();
			roleNameVsRoleId.put(roleName, roleId);
			String parentRoleName = role.getParentRoleName();
			Long parentRoleId = roleNameVsRoleId.get(parentRoleName);
			String level = "1";
			Integer noOfChildren = 0;
			// For a child, the parent's child counter is bumped and combined with the parent's
			// level. For example, root "1" starts with counter 0; its first child raises the
			// counter to 1 and gets a level built from "1" and "1", and its second child gets one
			// built from "1" and "2".
			if (parentRoleId != null) {
				Pair<String, Integer> parentPair = levelMap.get(parentRoleName);
				Integer parentNoOfChildren = parentPair.getRight();
				parentNoOfChildren++;
				parentPair.setRight(parentNoOfChildren);
				level = BackupRestoreUtil.combineWithPipe(parentPair.getLeft(), String.valueOf(parentNoOfChildren));
			} else {
				// Only the first processed role may lack a resolved parent; any later role without
				// one throws DataProcessException. The depth-first ordering keeps that from
				// happening for roles reached from the root.
				if (!firstRow) {
					throw new DataProcessException("Role with name \"" + roleName + "\" encountered before its parent with name \"" + parentRoleName + "\" in the restore process");
				} else {
					firstRow = false;
				}
			}
			levelMap.put(roleName, new Pair<String, Integer>(level, noOfChildren));
			Boolean shareDataWithPeers = role.isShareDataWithPeers();
			String description = role.getDescription();
			// The array order must match getRolesRow: id, application, name, level, parent id,
			// peer-sharing flag, description bytes.
			Object[] values = new Object[] { 
										roleId, 
										newAppId, 
										roleName, 
										level, 
										parentRoleId,
										shareDataWithPeers,
										description.getBytes()
									};
			dataObject.addRow(getRolesRow(values));
		}
		// Rows are persisted only here, so an exception in the loop leaves no role rows from this
		// call.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies, Long newAppId) throws Exception {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		DataObject dataObject = getRoleHierarchies(zcApplication.getFormIds());
		Row compRow = null;
		for (RoleHierarchy roleHierarchy : roleHierarchies) {
			String pageCompName = roleHierarchy.getFormName();
			// Takes the first id returned for the form name; the name must resolve to a page
			// component of the new app.
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			String permissions = roleHierarchy.getDefaultAccessTypeDBValue();
			// The settings value starts from the default access type and is then combined with the
			// hierarchy status by updateWithRoleHierarchyStatusDBValue.
			permissions = roleHierarchy.updateWithRoleHierarchyStatusDBValue(permissions);
			compRow = dataObject.getRow("Component_Settings", ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0));
			if (Objects.nonNull(compRow)) {
				compRow.set("SETTINGS", permissions);
				dataObject.updateRow(compRow);
			} else {
				// A new row needs a record owner field. If the label is not in the form's meta, a
				// NullPointerException aborts the method before anything is written.
				ZCForm zcForm = zcApplication.getForm(pageCompId);
				String formCompLabelName = roleHierarchy.getRecordOwnerLabelName();
				ZCFormField zcFormField = zcForm.getFormField(formCompLabelName);
				if (zcFormField == null) {
					throw new NullPointerException("ZCFormField object not found in meta for the field " + formCompLabelName);
				}
				Long recordOwner = zcFormField.getFormComponentId();
				Object[] values = new Object[] {pageCompId, permissions, recordOwner};
				compRow = getComponentSettingsRow(values);
				dataObject.addRow(compRow);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = CPAImplUtil.MMB.getResource(newAppId);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (RestrictVisibility restrictVisibility : restrictVisibilities) {
			String pageCompName = restrictVisibility.getPageCompName();
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			String permissions = getSettingsFromPageCompId(pageCompId);
			Object[] values = null;
			// A component that already has settings keeps them untouched. Only a component without
			// a row gets settings built from the backup, with a null record owner.
			if (permissions == null) {
				permissions = restrictVisibility.getPermissionsDBValue();
				permissions = restrictVisibility.updateWithVisibilityTypeDBValue(permissions);
				values = new Object[] {pageCompId, permissions, null};
				dataObject.addRow(getComponentSettingsRow(values));
				// ALL_USERS visibility also grants the component to the two user ids looked up
				// from the fixed ZUIDs -102 and -103.
				if (restrictVisibility.getVisibilityType() == AppBackupRestoreEnums.VisibilityType.ALL_USERS) {
					Long userId = zcAccountUsers.getUserIdFromZuid(-102L);
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
					userId = zcAccountUsers.getUserIdFromZuid(-103L);
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
			}
			List<UniqueResource> uniqueResources = restrictVisibility.getUniqueResources();
			for(UniqueResource uniqueResource : uniqueResources) {
				String roleName = uniqueResource.getRoleName();
				String userInfo = uniqueResource.getUserInfo();
				Long roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
				Long userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
				Integer uniqueResourceType = uniqueResource.getTypeDBValue();
				// A role takes precedence over a user when looking for an existing resource id. If
				// none exists, a Unique_Resources row with a fresh id is added in the same data
				// object and used.
				Long resourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, uniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
				if (resourceId == null) {
					resourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
					values = new Object[] {resourceId, userId, roleId, uniqueResourceType};
					dataObject.addRow(getUniqueResourcesRow(values));
				}
				values = new Object[] {pageCompId, resourceId};
				dataObject.addRow(getSharedComponentsRow(values));
				// A user resource grants only that user; a role resource grants every user
				// returned for the role by getRoleUsers.
				if (userId != null) {
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				} else {
					Set<Long> userIds = zcAppResource.getRoleUsers(roleId);
					for (Long varUserId : userIds) {
						values = new Object[] {varUserId, pageCompId};
						dataObject.addRow(getUserComponentsRow(values));
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = CPAImplUtil.MMB.getResource(newAppId);
		List<String> validateRuleParam = new ArrayList<>();
		List<String> validateRuleName = new ArrayList<>();
		for (SharingRule sharingRule : sharingRules) {
			Long sharingRuleId = BackupRestoreUtil.generateUniqueValue("Sharing_Rules", "SHARING_RULE_ID");
			String ruleName = sharingRule.getRuleName();
			String pageCompName = sharingRule.getPageCompName();
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			// Only the first rule with a given name is processed; later ones are skipped before
			// their resources are resolved.
			if (validateRuleName.contains(ruleName)) {
				continue;
			} else {
				validateRuleName.add(ruleName);
			}
			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Long roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
			Long userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
			Integer fromUniqueResourceType = fromUniqueResource.getTypeDBValue();
			// uniqueResString records the raw user info, role name and type of both ends. A null
			// value appears as "null" through string concatenation.
			String uniqueResString = userInfo + "$" + roleName + "$" + fromUniqueResourceType + "$";
			Long fromResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, fromUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			if (fromResourceId == null) {
				fromResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[] {fromResourceId, userId, roleId, fromUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
			userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
			Integer toUniqueResourceType = toUniqueResource.getTypeDBValue();
			uniqueResString = uniqueResString + userInfo + "$" + roleName + "$" + toUniqueResourceType;
			Long toResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, toUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			if (toResourceId == null) {
				toResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[] {toResourceId, userId, roleId, toUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			String paramCombinedString = "";
			String permissionType = sharingRule.getPermissionsTypeDBValue();
			Integer status = sharingRule.getStatus();
			Boolean superiorsAllowed = sharingRule.superiorsAllowed();
			// Example: page component 5, "from" user "Z:u1" of type 2, and "to" role "Sales" of
			// type 3, with permission "1", give "5$Z:u1$null$2$null$Sales$3$1".
			paramCombinedString = pageCompId + "$" + uniqueResString + "$" + permissionType;
			if (!validateRuleParam.contains(paramCombinedString)) {
				Object[] values = new Object[] {sharingRuleId, ruleName, pageCompId, fromResourceId, toResourceId, permissionType, status, superiorsAllowed};
				dataObject.addRow(getSharingRulesRow(values));
				validateRuleParam.add(paramCombinedString);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void populateDefaultRolesAndProfiles(Long newAppId, Long appOwnerUserId) throws Exception {
		OrgUtil.populateDefaultTeamsAndRoles(newAppId, appOwnerUserId);
	}
	
	@Override
	public void configureAppOwner(Long spaceId, ZCApplication newZCApp, Long appOwnerUserId, boolean isMetaZip) throws Exception {
		if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId).getIsOrg()) {
			if (isMetaZip) {
				OrgUtil.addAppUser(appOwnerUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
			}
			ShareSettingsUtil.addOrUpdateCreatedByInWebApp(newZCApp.getApplicationId(),appOwnerUserId);
			addOrgAppOwner(newZCApp.getApplicationId(),appOwnerUserId,spaceId.toString());
		}
	}
	
	@Override
	public void restoreAppUserDetails(List<AppUserDetails> appUserDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds) throws Exception {
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCAppResource resource = CPAImplUtil.MMB.getResource(newAppId);
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long spaceId  = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		// These maps cache name-to-id lookups so each distinct profile or role name hits the
		// resource only once. A null name leaves the id null.
		Map<String, Long> profilesMap = new HashMap<>();
		Map<String, Long> rolesMap = new HashMap<>();
		Long appOwnerUserId = null;
		// The app owner's user id is used below to keep the owner out of MyAppUsers.
		Application_Owner application_Owner = resource.getApplicationOwner();
		if (application_Owner != null) {
			appOwnerUserId = application_Owner.getUserId();
		}
		for (AppUserDetails appUserDetail : appUserDetails) {
			String userInfo = null;
			Long userId = null;
			Long profileId = null;
			Long roleId = null;
			String firstName = appUserDetail.getFirstName();
			String lastName = appUserDetail.getLastName();
			String profileName = appUserDetail.getProfileName();
			String userType = appUserDetail.getUserType();
			String roleName = appUserDetail.getRoleName();
			String email = appUserDetail.getEmailId();
			String userStatus = appUserDetail.getStatus();
			Long zuid = appUserDetail.getZuid();
			boolean putMyAppUserEntry = true;
			if (profilesMap.containsKey(profileName)) {
				profileId = profilesMap.get(profileName);
			} else if (profileName != null) {
				profileId = resource.getProfileEntity(profileName).getProfileId();
				profilesMap.put(profileName, profileId);
			}
			switch (userType) {
			case "Z":
				if (rolesMap.containsKey(roleName)) {
					roleId = rolesMap.get(roleName);
				} else if (roleName != null) {
					roleId = resource.getRoleEntity(roleName).getRoleId();
					rolesMap.put(roleName, roleId);
				}
				// userInfo is built from the backed-up email before any ZUID remapping, so the map
				// key keeps the original email even when the lookup below uses a new one.
				userInfo = CPAUtil.concatenate(new String[] {"Z:", email});
				CreatorUser zohoUser = null;
				// Remapping applies only when a mapping is supplied and the ZUID is positive. A
				// missing entry throws; otherwise the ZUID and email switch to the new user's.
				if (!oldVsNewZuids.isEmpty() && zuid > 0) {
					Long newZuid = oldVsNewZuids.get(zuid);
					if (newZuid == null) {
						throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
					} else {
						zuid = newZuid;
						zohoUser = CreatorUser.getUserByZuid(newZuid);
						email = zohoUser.getPrimaryEmail();
					}
				}
				boolean isPresent  = zcAccountUsers.isUserPresent(email); 
				if (isPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
					// An existing user whose status is "Deleted" is still mapped in
					// userInfoVsUserIds but gets no MyAppUsers row.
					if ("Deleted".equals(zcAccountUsers.getStatus(userId))) {   
						putMyAppUserEntry = false;
					}
				} else {
					// For a new user, a fresh USER_ID is generated. Names come from the directory
					// user found by email when there is one, and the user name falls back to the
					// email when no screen name is found.
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");				
					String userName = email;				
					zohoUser = CreatorUser.getUserByEmail(email);
					if (zohoUser != null) {
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						if (userName == null) {
							userName = email;
						}
					}
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, userStatus);
					}
					SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
					// A ZUID-based workspace is inserted only when a directory user exists and has
					// a creator user id; otherwise the workspace is keyed by email.
					if (zohoUser != null && pMmbi.getCreatorUserIdByZid(zuid) != null) {
						sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, spaceId);
					} else {
						sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, spaceId);
					}
					Object[] values = new Object[] {userId, userName, firstName, lastName, email, userStatus, 4, zuid, ShareSettingsUtil.getUserRegistryId()};
					dataObj.addRow(getMyUsersRow(values));		
				}
				userInfoVsUserIds.put(userInfo, userId);
				// The owner is assumed to be linked to the app elsewhere, so no MyAppUsers row is
				// added for the owner's user id.
				if (!userId.equals(appOwnerUserId) && putMyAppUserEntry) {
					Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
					Object[] values = new Object[] {myAppUserId, userId, newAppId, userStatus, profileId, roleId};
					dataObj.addRow(getMyAppUsersRow(values));
				}
				break;
			case "P":
				break;
			default:
				throw new IllegalArgumentException("Invalid user type: " + userType);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObj);
	}
	
	@Override
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds) throws Exception {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		DataObject dataObject = new WritableDataObject();
		Set<Pair<Long, Long>> userIdVsPageId = new HashSet<>();
		Set<Long> userIds = new HashSet<>();		
		for (SharedDetail sharedDetail : sharedDetails) {
			String email = sharedDetail.getEmailId();
			String firstName = sharedDetail.getFirstName();
			String lastName = sharedDetail.getLastName();
			String pageComponentName = sharedDetail.getPageComponentName();
			Long zuid = sharedDetail.getZuid();
			Page_Component pageComponent = zcApplication.getPageComponentEntity(pageComponentName);
			String userInfo = CPAUtil.concatenate(new String[] {"Z:", email});
			// Users restored earlier are found by the "Z:"+backup-email key; ZUID remapping and
			// the account lookup run only when that key is missing.
			Long userId = userInfoVsUserIds.get(userInfo);
			if (userId == null) {
				CreatorUser zohoUser = null;
				if (!oldVsNewZuids.isEmpty() && zuid > 0) {
					Long newZuid = oldVsNewZuids.get(zuid);
					if (newZuid == null) {
						throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
					} else {
						zuid = newZuid;
						zohoUser = CreatorUser.getUserByZuid(newZuid);
						email = zohoUser.getPrimaryEmail();
					}
				}
				boolean isUserPresent  = zcAccountUsers.isUserPresent(email);
				if (isUserPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
				} else {
					zohoUser = CreatorUser.getUserByEmail(email);
					String userName = email;
					if (zohoUser != null) {
						// Unlike restoreAppUserDetails, a new user here takes the ZUID of the
						// directory user found by email, and its status is always "Active".
						zuid = zohoUser.getZUID();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						if (userName == null) {
							userName = email;
						}
					}
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
					Object[] values = new Object[] {userId, userName, firstName, lastName, email, "Active", 4, zuid, ShareSettingsUtil.getUserRegistryId()};
					dataObject.addRow(getMyUsersRow(values));
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, "Active");
					}
				}
				// Recording the id lets later details with the same email reuse it instead of
				// adding another MyUsers row within this call.
				userInfoVsUserIds.put(userInfo, userId);
			}
			Row mySharedComponentsRow = new Row("My_Shared_Components");
			mySharedComponentsRow.set("USER_ID", userId);
			mySharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponent.getPageComponentId());
			dataObject.addRow(mySharedComponentsRow);
			Pair<Long, Long> pair = new Pair<Long, Long>(userId, pageComponent.getPageId());
			userIdVsPageId.add(pair);
			userIds.add(userId);
		}
		// Page rows are written after the loop, so each pair in the set yields one row however
		// many components of that page were shared.
		for (Pair<Long, Long> pair : userIdVsPageId) {
			Row mySharedPagesRow = new Row("My_Shared_Pages");
			mySharedPagesRow.set("USER_ID", pair.getLeft());
			mySharedPagesRow.set("PAGE_ID", pair.getRight());
			dataObject.addRow(mySharedPagesRow);
		}
		for (Long userId : userIds) {
			Row userApplicationsRow = new Row("User_Applications");
			userApplicationsRow.set("APPLICATION_ID", newAppId);
			userApplicationsRow.set("USER_ID", userId);
			dataObject.addRow(userApplicationsRow);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void enableDomainRestrictionForApp(Long spaceId, String applicationLinkName) throws Exception {
		if (ShareSettingsUtil.isIntranetAccounts(String.valueOf(spaceId))) {
			ShareSettingsUtil.enableDomainRestrictionForApp(applicationLinkName);
		}
	}
	
	@Override
	public String reserveSpaceForNewScopeId(Long targetScopeId, Long newAdminZuid, Integer spaceType, Integer planNo, Boolean isGAppsDomainUser) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, spaceType, planNo, isGAppsDomainUser);
	}
	
	@Override
	public void makeApplicationPrivate(String spaceId, Long newAppId) throws Exception {
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		zohoCreatorBean.makeApplicationPrivate(newAppId, spaceId);
	}
	
	@Override
	public void restoreAccountUserDetails(List<AccountUserDetails> accountUsersDetails, Map<Long, Long> oldVsNewZuids) throws Exception {
		Long spaceId  = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (AccountUserDetails accountUserDetails : accountUsersDetails) {
			String firstName = accountUserDetails.getFirstName();
			String lastName = accountUserDetails.getLastName();
			String email = accountUserDetails.getEmailId();
			String userStatus = accountUserDetails.getStatus();
			Long zuid = accountUserDetails.getZuid();
			String userPermissionsHexString = accountUserDetails.getUserPermissionsHexString();
			// Same remapping rule as the app users: only with a non-empty mapping and a positive
			// ZUID, and a missing entry throws IllegalArgumentException.
			if (!oldVsNewZuids.isEmpty() && zuid > 0) {
				Long newZuid = oldVsNewZuids.get(zuid);
				if (newZuid == null) {
					throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
				} else {
					zuid = newZuid;
					email = CreatorUser.getUserByZuid(zuid).getPrimaryEmail();
				}
			}
			boolean isPresent  = zcAccountUsers.isUserPresent(email); 
			if (!isPresent) {
				Long userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");				
				String userName = email;				
				CreatorUser zohoUser = CreatorUser.getUserByEmail(email);
				if (zohoUser != null) {
					firstName = zohoUser.getFirstName();
					lastName = zohoUser.getLastName();
					userName = SpaceUtil.getScreenNameFromZid(zuid);
					if (userName == null) {
						userName = email;
					}
				}
				if (SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, userStatus);
				}
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				if (zohoUser != null && PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid) != null) {
					sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, spaceId);
				} else {
					sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, spaceId);
				}
				Object[] values = new Object[] {userId, userName, firstName, lastName, email, userStatus, 4, zuid, ShareSettingsUtil.getUserRegistryId()};
				dataObj.addRow(getMyUsersRow(values));
				if (Objects.nonNull(userPermissionsHexString)) {
					values = new Object[] {userId, userPermissionsHexString};
					dataObj.addRow(getUserPermissionsRow(values));
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObj);
	}
	
	@Override
	public void markManagedComponents(ZCApplication newZCApp, Document document, Long zuId) throws Exception {
		PackageUtil.markManagedApp(newZCApp, "Create by Package ");
		PackageUtil.parseAppMetaXmlAndAddUCMC(document, newZCApp, zuId);
	}
	
	@Override
	public void uploadZohoCloudData(String cloudZipFilePath) throws Exception {
		ContentPart contentPart = new ContentPart();
		contentPart.setFilePart("file", CreatorFileAPI.getInstance().getFile(cloudZipFilePath), cloudZipFilePath.substring(1));
		contentPart.setStringPart("isRevert", Boolean.FALSE.toString());
		ZCloudRepositoryIntegrator.getInstance().uploadRepository(contentPart);
	}
	
	@Override
	public void updateRecordCount(Long applicationId, boolean skipException) throws Exception {
		ImportedRecordCountUpdate recordCount = (ImportedRecordCountUpdate) BeanUtil.lookup("ImportedRecordCountUpdateBean");
		recordCount.addCountForApp(applicationId, skipException);
	}
	
	@Override
	public void configureUserSchedules(Long newAppId) throws DataAccessException, ScheduleConfigureException {
		ScheduleIntegrationUtil.configureAllUserSchedules(newAppId);
	}
	
	@Override
	public void processAddOns(ZCTransObject planDetails) throws Exception {
		UpdatePlanBean updPlanDetails = UpdatePlanImpl.getInstance(planDetails.getUserName());
		updPlanDetails.updateProcess(planDetails);
	}
	
	@Override
	public void addUsersToReport(Long newAppId) throws Exception {
		OrgUtil.addUsersToReport(-102L, newAppId);
	}
	
	@Override
	public void configureReports(Long newAppId) throws Exception {
		ReportsUtil.pushDataToZohoReports(newAppId);
	}

	@Override
	public void correctFieldMaxLength(Long applicationId, CompositeMap<String, String, Integer> formFieldVsMaxLength) throws Exception {
		FormPopulationUtil.correctFieldsMaxLengthInApp(applicationId, formFieldVsMaxLength);
	}
	
	@Override
	public ApplicationBean populateApp(WorkflowBean workflowBean) throws Exception {
		return DelugePopulationUtil.populateApp(workflowBean);
	}

	
	/**
	 * A non-zero userId fetches Application_Owner rows, adds one row linking the app to the user,
	 * and writes the data object back. A userId of zero deletes the owner rows matching the app id
	 * instead. A non-null sharedBy selects the persistence handle for that value; null uses the
	 * default one.
	 */
	public static void addOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "*"));
		// This criteria is used only by the delete branch.
		Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
		LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}", new Object[]{appId,userId,sharedBy});
		if(userId!=0) {
			DataObject appOwnerDobj = null;
			if(sharedBy!=null) {
				appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);
			}else {
				appOwnerDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			}
			LOGGER.log(Level.INFO, "appOwnerDobj -- {0}", appOwnerDobj);
			Row appOwnerRow = new Row("Application_Owner");
			appOwnerRow.set("APPLICATION_ID", appId);
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.addRow(appOwnerRow);
			LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[]{appId, userId, sharedBy, appOwnerRow});
			if (sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
			} else {
				AppCreatorUtil.getPersistence().update(appOwnerDobj);
			}
		}else {
			if (sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).delete(criteria);
			} else {
				AppCreatorUtil.getPersistence().delete(criteria);
			}
		}
	}

	/**
	 * Depth-first pre-order walk: each child is followed immediately by its own subtree. For
	 * example, with root R having children A and B, and A having child C, the result is A, C, B.
	 * The root itself is not included.
	 */
	private static List<Role> getPreOrderedRolesList(List<Role> rolesList, Role role) throws Exception {
		List<Role> newRolesList = new ArrayList<>();
		for (Role eachRole : findChilds(rolesList, role.getRoleName())) {
			newRolesList.add(eachRole);
			newRolesList.addAll(getPreOrderedRolesList(rolesList, eachRole));
		}
		return newRolesList;
	}
	
	private static List<Role> findChilds(List<Role> rolesList, String roleName) throws Exception {
		// Children are matched by exact parent-name equality, so each role in the list must carry
		// a non-null parent name.
		List<Role> childsList = rolesList.stream().filter(role -> role.getParentRoleName().equals(roleName)).collect(Collectors.toList());
		return childsList;
	}
	
	private Row getRolesRow(Object[] values) {
		// Both timestamps take the same System.currentTimeMillis value, so a restored role has
		// equal created and modified times.
		Long currentTimeSec = System.currentTimeMillis();
		Row rolesRow = new Row("Roles");
		rolesRow.set("ROLE_ID", values[0]);
		rolesRow.set("APPLICATION_ID", values[1]);
		rolesRow.set("NAME", values[2]);
		rolesRow.set("LEVEL", values[3]);
		rolesRow.set("PARENT_ROLE_ID", values[4]);
		rolesRow.set("ISPEERROLEDSENABLED", values[5]);
		rolesRow.set("DESCRIPTION", values[6]);
		rolesRow.set("CREATED_DATETIME", currentTimeSec);
		rolesRow.set("MODIFIED_DATETIME", currentTimeSec);
		return rolesRow;
	}

	private DataObject getRoleHierarchies(List<Long> formIds) throws Exception {
		// Builds one criteria over all form ids so that every existing settings row for the app's
		// forms comes back in a single fetch.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		return DataAccess.get("Component_Settings", criteria);
	}
	
	private Row getComponentSettingsRow(Object[] values) {
		Row componentSettingsRow = new Row("Component_Settings");
		componentSettingsRow.set("PAGE_COMPONENT_ID", values[0]);
		componentSettingsRow.set("SETTINGS", values[1]);
		componentSettingsRow.set("RECORD_OWNER", values[2]);
		return componentSettingsRow;
	}
	
	/**
	 * Returns the SETTINGS value of the first matching row, or null when the component has no row.
	 * The try-with-resources closes the data set on both paths.
	 */
	private String getSettingsFromPageCompId(Long pageCompId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0);
		selectQuery.setCriteria(criteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) return null;
			return (String) zcDataSet.getValue(1);
		}
	}
	
	private Row getUserComponentsRow(Object[] values) {
		Row userComponentsRow = new Row("User_Components");
		userComponentsRow.set("USER_ID", values[0]);
		userComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		return userComponentsRow;
	}
	
	private Row getSharedComponentsRow(Object[] values) {
		Row sharedComponentsRow = new Row("Shared_Components");
		sharedComponentsRow.set("PAGE_COMPONENT_ID", values[0]);
		sharedComponentsRow.set("RESOURCE_ID", values[1]);
		return sharedComponentsRow;
	}
	
	private Row getUniqueResourcesRow(Object[] values) {
		Row uniqueResourcesRow = new Row("Unique_Resources");
		uniqueResourcesRow.set("RESOURCE_ID", values[0]);
		uniqueResourcesRow.set("USER_ID", values[1]);
		uniqueResourcesRow.set("ROLE_ID", values[2]);
		uniqueResourcesRow.set("TYPE", values[3]);
		return uniqueResourcesRow;
	}
	
	private Row getSharingRulesRow(Object[] values) {
		// Like getRolesRow, it stamps created and modified with the same millisecond value.
		Long currentTimeSec = System.currentTimeMillis();
		Row sharingRulesRow = new Row("Sharing_Rules");
		sharingRulesRow.set("SHARING_RULE_ID", values[0]);
		sharingRulesRow.set("RULE_NAME", values[1]);
		sharingRulesRow.set("PAGE_COMPONENT_ID", values[2]);
		sharingRulesRow.set("SHARE_FROM_ID", values[3]);
		sharingRulesRow.set("SHARE_TO_ID", values[4]);
		sharingRulesRow.set("PERMISSION_TYPE", values[5]);
		sharingRulesRow.set("STATUS", values[6]);
		sharingRulesRow.set("ISSUPERIORSALLOWED", values[7]);
		sharingRulesRow.set("CREATED_DATETIME", currentTimeSec);
		sharingRulesRow.set("MODIFIED_DATETIME", currentTimeSec);
		return sharingRulesRow;
	}
	
	/**
	 * The values order must be user id, user name, first name, last name, email, status, role
	 * value, ZUID and registry id, as every caller passes it.
	 */
	private Row getMyUsersRow(Object[] values) throws Exception {
		Row myUserRow = new Row("MyUsers");
		myUserRow.set("USER_ID", values[0]);
		myUserRow.set("USER_NAME", values[1]);
		myUserRow.set("FIRST_NAME", values[2]);
		myUserRow.set("LAST_NAME", values[3]);
		myUserRow.set("EMAIL_ID", values[4]);
		myUserRow.set("STATUS", values[5]);
		myUserRow.set("ROLE", values[6]);
		myUserRow.set("ZUID", values[7]);
		myUserRow.set("REGISTRY_ID", values[8]);
		return myUserRow;
	}
	
	/**
	 * The values order must be app-user id, user id, application id, status, profile id and role
	 * id; profile and role ids may be null.
	 */
	private Row getMyAppUsersRow(Object[] values) throws Exception {
		Row myAppUserRow = new Row("MyAppUsers");
		myAppUserRow.set("MYAPPUSER_ID", values[0]);
		myAppUserRow.set("USER_ID", values[1]);
		myAppUserRow.set("APPLICATION_ID", values[2]);
		myAppUserRow.set("STATUS", values[3]);
		myAppUserRow.set("PROFILE_ID", values[4]);
		myAppUserRow.set("ROLE_ID", values[5]);
		return myAppUserRow;
	}

	private Row getUserPermissionsRow(Object[] values) {
		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", values[0]);
		userPermissionsRow.set("PERMISSIONS", values[1]);
		return userPermissionsRow;
	}
	
}
