/*
 * Restores a backed-up application into a new application id. It first restores user-management
 * metadata (profiles, roles, role hierarchies, visibility restrictions, sharing rules, app users
 * and shared components), then form record data read row by row from zip entries. Metadata methods
 * gather rows in one DataObject and persist it once at the end, while record methods feed batched
 * prepared inserts. userInfoVsUserIds is filled while restoring app users and shared details, and
 * later turns backup user strings into new user ids. formOldVsNewRecordLinkIds is filled by the
 * basic-field and selection hidden-table restores, and must hold a form's map before that form's
 * relation, multi-user or multi-link tables are restored.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CompositeMap;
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
import com.zoho.creator.dmo.util.ZipInputStreamReader;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;

/**
 * Keeps per-restore state, so one instance serves one old-to-new app restore; the constructor
 * records both app ids in output.
 */
public class RestoreDataImpl implements RestoreData<ZCForm, ZCFormField, ZipInputStreamReader> {
	
	private static final Logger LOGGER = Logger.getLogger(RestoreDataImpl.class.getName());
	
	/**
	 * Decides how backup user strings resolve to user ids and, for file fields, whether a file
	 * name is kept when files are not restored.
	 */
	private AppBackupRestoreEnums.AppProximity proximity;
	
	/**
	 * Key is "Z:" joined with the email as it appears in the backup (before any ZUID remap), value
	 * is the user id in this account. Written by restoreAppUserDetails and restoreSharedDetails,
	 * read by every later user lookup in this class.
	 */
	private Map<String, Long> userInfoVsUserIds = new HashMap<>();
	
	/**
	 * Names the working directories under the Catalina home: <millis>_FileNames for file-name maps
	 * and <millis>_OldVsNewIds for the reference id maps read by fillRefFormMapFromDisk.
	 */
	private Long currentTimeMillis;
	
	/**
	 * Carries the old and new app ids and accumulates the record count and the per-form
	 * auto-number last values.
	 */
	private RestoreAppOutput output = new RestoreAppOutput();
	
	/**
	 * Outer key is a form id (the referenced form id for selection choices); the inner map goes
	 * from old record id to the new id assigned in this restore.
	 */
	private CompositeMap<Long, Long, Long> formOldVsNewRecordLinkIds = new CompositeMap<>();
	
	/**
	 * When false, file field values are blanked unless the restore stays within the account.
	 */
	private boolean needToRestoreFiles;
	
	public RestoreDataImpl(AppBackupRestoreEnums.AppProximity proximity, Long currentTimeMillis, Long oldAppId, Long newAppId) throws Exception {
		this.proximity = proximity;
		this.currentTimeMillis = currentTimeMillis;
		this.output.setOldAppId(oldAppId);
		this.output.setNewAppId(newAppId);
	}

	public RestoreAppOutput getOutput() {
		return output;
	}

	public CompositeMap<Long, Long, Long> getFormOldVsNewRecordLinkIds() {
		return formOldVsNewRecordLinkIds;
	}
	
	public Map<String, Long> getUserInfoVsUserIds() {
		return userInfoVsUserIds;
	}
	
	public AppBackupRestoreEnums.AppProximity getProximity() {
		return proximity;
	}
	
	public void setNeedToRestoreFiles(boolean needToRestoreFiles) {
		this.needToRestoreFiles = needToRestoreFiles;
	}

	/**
	 * Builds one ProfileContext per backup profile under a CREATE ProfilesUpdateContext and hands
	 * them all to ProfilesProcessor in a single process() call, so the profiles are written by
	 * that processor, not here. With an empty list nothing is processed.
	 */
	public void restoreProfiles(List<Profile> profiles) throws Exception {
		ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(output.getNewAppId());
		BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserId = null;
		if(user != null) {
			loginUserId = zcAccountUsers.getUserIdFromZuid(user.getZUID());
		}
		// Falls back to the super admin's user id when there is no current user or the current
		// ZUID has no user id in this account, so the processor always gets a login user id.
		if(user == null || loginUserId == null) {
			Long zuid = zcAccountUsers.getSuperAdminZuid();
			loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
		}
		baseContext.setLoginUserId(loginUserId);
		profileUpdateContext.setBaseContext(baseContext);
		if(!profiles.isEmpty()) {
			for (Profile profile : profiles) {
				String profileName = profile.getProfileName();
				ProfileContext profileContext = new ProfileContext();
				profileContext.setType(profile.getType());
				profileContext.setName(profileName);
				profileContext.setDescription(profile.getDescription());
				profileContext.setProfileStatus(profile.getStatus());
				// Component permissions are keyed by component link name, and field permissions by
				// profile&component&field, e.g. Manager&Orders&Amount.
				HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
				HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<String, Boolean>();
				HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
				List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
				for (ProfileComponent<?> profileComponent : profileComponents) {
					String componentLinkName = profileComponent.getPageCompName();
					String moduleLevelPermission = profileComponent.getPermissionsDBValue();
					// Components without a module-level permission get no ProfileComponents entry,
					// but their form fields are still collected below.
					if (moduleLevelPermission != null) {
						ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
						profileComponentsObj.setPermissions(moduleLevelPermission);
						profileComponentMap.put(componentLinkName, profileComponentsObj);
					}
					if(profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm)profileComponent).getProfileFields();
						for (ProfileField profileField : profileFields) {
							String fieldLinkName = profileField.getFormCompLabelName();
							ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
							profileFieldsObj.setPermissions(profileField.getPermissionsDBValue());
							String paramString = profileName+"&"+componentLinkName+"&"+fieldLinkName;
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
						// The permission string is hex: "1A" parses to 26. The component counts as
						// all-fields-visible only if every bit of ALL_FIELDS_VISIBILITY is set in
						// it, and a null module permission gives false.
						allFieldVisibilityMap.put(componentLinkName, ((moduleLevelPermission != null)? (Integer.parseInt(moduleLevelPermission, 16) & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY:false));
					}
				}
				// A profile is marked predefined only when it has no components, its name is in
				// the predefined list, and its hex general permissions lack the CUSTOM_PROFILE
				// bits.
				profileContext.setIsPredefined(profileComponents.isEmpty() && ProfileConstants.preDefinedProfiles.contains(profileName) 
						&& (Integer.parseInt(profile.getPermissionsDBValue(), 16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE);
				profileContext.setGeneralPermissions(profile.getPermissionsDBValue());
				profileContext.setProfileFieldsMap(profileFieldsMap);
				profileContext.setIsRestore(true);
				profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
				profileContext.setProfileComponentsMap(profileComponentMap);
				profileContext.setParentContext(profileUpdateContext);
				profileUpdateContext.addProfileContext(profileContext);
			}
			// Gives the processor the form component entities of every form in the new app,
			// alongside the report, form, page and view entities set below.
			Iterator<ZCForm> forms = app.getForms();
			List<Form_Component> formField = new ArrayList<>();
			while (forms.hasNext()) {
				ZCForm form = forms.next();
				formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
			}
			profileUpdateContext.setFormComponentEntities(formField);
			profileUpdateContext.setAppId(output.getNewAppId());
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

	/**
	 * Inserts Roles rows for the new app, writing parents before children and deriving each role's
	 * LEVEL path from its place in the tree. The first list element is taken as the root and
	 * removed from the caller's list. Only roles reachable from it through parent names are
	 * ordered and written.
	 */
	public void restoreRoles(List<Role> roles) throws Exception {
		if(roles.isEmpty()) {
			return;
		}
		DataObject dataObject = new WritableDataObject();
		Map<String, Long> roleNameVsRoleId = new HashMap<String, Long>();
		Map<String, Pair<String, Integer>> levelMap = new HashMap<>();
		boolean firstRow = true;
		List<Role> orderedList = new ArrayList<Role>();
		Role ceoRole = roles.get(0);
		orderedList.add(0, ceoRole);
		roles.remove(0);
		orderedList.addAll(getPreOrderedRolesList(roles, ceoRole));
		for(Role role : orderedList) {
			Long roleId = BackupRestoreUtil.generateUniqueValue("Roles", "ROLE_ID");
			String roleName = role.getRoleName();
			roleNameVsRoleId.put(roleName, roleId);
			
			String parentRoleName = role.getParentRoleName();
			// The parent id is found because pre-order placed the parent earlier; a null here is
			// allowed only for the first (root) row, and any later one throws.
			Long parentRoleId = roleNameVsRoleId.get(parentRoleName);
			String level = "1";
			Integer noOfChildren = 0;
			if(parentRoleId == null) {
				if(!firstRow) {
					throw new DataProcessException("Role with name \"" + roleName + "\" encountered before its parent with name \"" + parentRoleName + "\" in the restore process");
				}
				firstRow = false;
			}
			else {				
				// Each parent's Pair holds its level and a running child count, so the n-th child
				// gets the parent's level combined with n. For example, the second child of the
				// root combines "1" with "2".
				Pair<String, Integer> parentPair = levelMap.get(parentRoleName);
				Integer parentNoOfChildren = parentPair.getRight();
				parentNoOfChildren++;
				parentPair.setRight(parentNoOfChildren);
				level = BackupRestoreUtil.combineWithPipe(parentPair.getLeft(), parentNoOfChildren.toString());
			}
			levelMap.put(roleName, new Pair<>(level, noOfChildren));
			Boolean shareDataWithPeers = role.isShareDataWithPeers();
			String description = role.getDescription();
			Object[] values = new Object[] {roleId, output.getNewAppId(), roleName, level, parentRoleId, shareDataWithPeers, description.getBytes()};
			dataObject.addRow(getRolesRow(values));
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Depth-first pre-order: each child is followed at once by its own subtree. Root A with
	 * children B (whose child is D) and C yields B, D, C. Siblings keep their order from the input
	 * list.
	 */
	private static List<Role> getPreOrderedRolesList(List<Role> rolesList, Role role) throws Exception {
		List<Role> newRolesList = new ArrayList<Role>();
		for(Role eachRole : findChilds(rolesList, role.getRoleName())) {
			newRolesList.add(eachRole);
			newRolesList.addAll(getPreOrderedRolesList(rolesList,eachRole));
		}
		return newRolesList;
	}
	
	/**
	 * Matches children by exact parent-name equality, scanning the whole remaining list on each
	 * call.
	 */
	private static List<Role> findChilds(List<Role> rolesList,String roleName) throws Exception {
		List<Role> childsList = new ArrayList<>();
		childsList = rolesList.stream().filter(role -> role.getParentRoleName().equals(roleName)).collect(Collectors.toList());
		return childsList;
	}

	/**
	 * Writes each form's default access permission, with the role-hierarchy status folded in, into
	 * its Component_Settings row. Existing rows for the app's forms are loaded first, so a form
	 * that already has settings gets only SETTINGS overwritten. Otherwise a new row is added with
	 * the record-owner field's form component id.
	 */
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies) throws Exception {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(output.getNewAppId());
		DataObject dataObject = getRoleHierarchies(zcApplication.getFormIds());
		Row compRow = null;
		for (RoleHierarchy roleHierarchy : roleHierarchies) {
			String pageCompName = roleHierarchy.getFormName();
			// The page component id is the first id returned for the single name.
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(new String[] {pageCompName})).get(0);
			String permissions = roleHierarchy.getDefaultAccessTypeDBValue();
			permissions = roleHierarchy.updateWithRoleHierarchyStatusDBValue(permissions);
			compRow = dataObject.getRow("Component_Settings", CDACriteria.get(
					Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0));
			if (Objects.nonNull(compRow)) {
				compRow.set("SETTINGS", permissions);
				dataObject.updateRow(compRow);
			} else {
				ZCForm zcForm = zcApplication.getForm(pageCompId);
				String formCompLabelName = roleHierarchy.getRecordOwnerLabelName();
				ZCFormField zcFormField = zcForm.getFormField(formCompLabelName);
				// A new settings row needs the record-owner field, so a field missing from the new
				// app's meta aborts the method before anything is persisted.
				if (zcFormField == null) {
					throw new NullPointerException("ZCFormField object not found in meta for the field "+formCompLabelName);
				}
				Long recordOwner = zcFormField.getFormComponentId();
				Object[] values = new Object[] {pageCompId, permissions, recordOwner};
				compRow = getComponentSettingsRow(values);
				dataObject.addRow(compRow);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * For each restricted component, creates its settings row only when none exists yet in the
	 * database, then shares the component with each listed role or user through Unique_Resources,
	 * Shared_Components and User_Components rows. Roles are looked up by name in the new app's
	 * resource meta and users through userInfoVsUserIds, so roles and app users must be restored
	 * first.
	 */
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(output.getNewAppId());
		ZCResource zcResource = CPAImplUtil.MMB.getResource(output.getNewAppId());
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (RestrictVisibility restrictVisibility : restrictVisibilities) {
			String pageCompName = restrictVisibility.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(new String[] {pageCompName})).get(0);
			// Existing settings are read from the database, not from rows added earlier in this
			// loop.
			String permissions = getSettingsFromPageCompId(pageCompId);
			Object[] values = null; 
			if (permissions == null) {
				permissions = restrictVisibility.getPermissionsDBValue();
				permissions = restrictVisibility.updateWithVisibilityTypeDBValue(permissions);
				values = new Object[] {pageCompId, permissions, null}; 
				dataObject.addRow(getComponentSettingsRow(values));
				// ALL_USERS visibility also grants the component to the two account users whose
				// ZUIDs are fixed here.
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
			for (UniqueResource uniqueResource : uniqueResources) {
				String roleName = uniqueResource.getRoleName();
				String userInfo = uniqueResource.getUserInfo();
				// A resource is either a role or a user; when a role name is present, the role
				// path is used for the resource lookup.
				Long roleId = (roleName == null) ? null : zcResource.getRoleId(roleName);
				Long userId = (userInfo == null) ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
				Integer uniqueResourceType = uniqueResource.getTypeDBValue();
				Long resourceId = (roleId != null) ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, uniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
				// Reuses an existing unique resource for the same role and type, or for the same
				// user; a new Unique_Resources row is generated only when none exists.
				if(resourceId == null) {
					resourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
					values = new Object[] {resourceId, userId, roleId, uniqueResourceType};
					dataObject.addRow(getUniqueResourcesRow(values));
				}
				values = new Object[] {pageCompId, resourceId}; 
				dataObject.addRow(getSharedComponentsRow(values));
				// A user resource grants only that user, while a role resource grants every
				// current user of the role.
				if(userId != null) {
					values = new Object[] {userId, pageCompId}; 
					dataObject.addRow(getUserComponentsRow(values));
				} else {
					Set<Long> userIds = zcResource.getRoleUsers(roleId);
					for(Long varUserId : userIds) {
						values = new Object[] {varUserId, pageCompId}; 
						dataObject.addRow(getUserComponentsRow(values));
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Adds one Sharing_Rules row per distinct rule, creating or reusing the from and to unique
	 * resources the same way restoreRestrictVisibilities does. A rule is skipped when one with the
	 * same name was already seen. Its row is also withheld when another rule already had the same
	 * component, from, to and permission type.
	 */
	public void restoreSharingRules(List<SharingRule> sharingRules) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(output.getNewAppId());
		ZCResource zcResource = CPAImplUtil.MMB.getResource(output.getNewAppId());
		List<String> validateRuleParam = new ArrayList<>();
		List<String> validateRuleName = new ArrayList<>();
		for (SharingRule sharingRule : sharingRules) {
			Long sharingRuleId = BackupRestoreUtil.generateUniqueValue("Sharing_Rules", "SHARING_RULE_ID");
			String ruleName = sharingRule.getRuleName();
			String pageCompName = sharingRule.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(new String[] { pageCompName })).get(0);
			// The first rule with a given name wins; later ones with that name are ignored
			// entirely, including their resources.
			if(validateRuleName.contains(ruleName)) {
				continue;
			}
			validateRuleName.add(ruleName);
			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Long roleId = (roleName == null) ? null : zcResource.getRoleId(roleName);
			Long userId = (userInfo == null) ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
			Integer fromUniqueResourceType = fromUniqueResource.getTypeDBValue();
			
			String uniqueResString = userInfo+"$"+roleName+"$"+fromUniqueResourceType+"$";
			Long fromResourceId = (roleId != null) ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, fromUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			if (fromResourceId == null) {
				fromResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[] {fromResourceId, userId, roleId, fromUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			roleId = (roleName == null) ? null : zcResource.getRoleId(roleName);
			userId = (userInfo == null) ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity);
			Integer toUniqueResourceType = toUniqueResource.getTypeDBValue();
			
			uniqueResString = uniqueResString+userInfo+"$"+roleName+"$"+toUniqueResourceType;
			Long toResourceId = (roleId != null) ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, toUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			if (toResourceId == null) {
				toResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[] {toResourceId, userId, roleId, toUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			
			String paramCombinedString = "";
			String permissionType = sharingRule.getPermissionsTypeDBValue();
			Integer status = sharingRule.getStatus();
			Boolean superiorsAllowed = sharingRule.superiorsAllowed();
			paramCombinedString = pageCompId+"$"+uniqueResString+"$"+permissionType;
			if(!validateRuleParam.contains(paramCombinedString)) {
				Object[] values = new Object[] {sharingRuleId, ruleName, pageCompId, fromResourceId, toResourceId, permissionType, status, superiorsAllowed}; 
				dataObject.addRow(getSharingRulesRow(values));
				validateRuleParam.add(paramCombinedString);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Creates or reuses account users for each "Z" backup user and links them to the new app with
	 * their profile and role. "P" entries are skipped and any other type throws. Profile and role
	 * ids are cached by name for the call. Every processed "Z" user is recorded in
	 * userInfoVsUserIds under its backup email, which later restores depend on.
	 */
	public void restoreAppUserDetails(List<AppUserDetail> appUserDetails, Map<Long, Long> oldVsNewZuids) throws Exception {
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCResource resource = CPAImplUtil.MMB.getResource(output.getNewAppId());
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		Map<String, Long> profilesMap = new HashMap<>();
		Map<String, Long> rolesMap = new HashMap<>();
	    Long appOwnerUserId = null;
	    Application_Owner application_Owner = resource.getApplicationOwner();
		if (application_Owner != null) {
			appOwnerUserId = application_Owner.getUserId();
		}
		for (AppUserDetail appUserDetail : appUserDetails) {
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
			// A null profile name leaves profileId null, and a null role name below leaves roleId
			// null.
			if(profilesMap.containsKey(profileName)) {
				profileId = profilesMap.get(profileName);
			}
			else if(profileName != null) {
				profileId = resource.getProfileEntity(profileName).getProfileId();
				profilesMap.put(profileName, profileId);
			}
			switch (userType) {
	            case "Z":
	            	if(rolesMap.containsKey(roleName)) {
	    	        	roleId = rolesMap.get(roleName);
	    	        }
	    	        else if(roleName != null) {
	    	        	roleId = resource.getRoleEntity(roleName).getRoleId();
	    	        	rolesMap.put(roleName, roleId);
	    	        }
					// userInfo is taken from the backup email before any remap, so later lookups
					// keyed by backup data still find this user.
					userInfo = CPAUtil.concatenate("Z:", email);
					//Getting the old and new account user id details
					CreatorUser zohoUser = null;
					// With a ZUID map and a non-zero ZUID, the old ZUID must have a new one, and
					// the new user's primary email replaces the backup email for matching.
					if(!oldVsNewZuids.isEmpty() && zuid != 0) {
						Long newZuid = oldVsNewZuids.get(zuid);
						if(newZuid == null) {
							throw new IllegalArgumentException("New ZUID not available for old ZUID "+zuid);
						}
						zuid = newZuid;
						zohoUser = CreatorUser.getUserByZuid(newZuid);
						email = zohoUser.getPrimaryEmail();
					}
					boolean isPresent = zcAccountUsers.isUserPresent(email);
					if(isPresent) {
						userId = zcAccountUsers.getUserIdFromEmailid(email);
						// An existing but deleted account user is still recorded in
						// userInfoVsUserIds but gets no MyAppUsers row.
						if("Deleted".equals(zcAccountUsers.getStatus(userId))) {
							putMyAppUserEntry = false;
						}
					}
					else {
						// For a new account user, names and screen name come from the identity
						// record when the email resolves; otherwise the backup names are used and
						// the email becomes the user name.
						userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
						String userName = email;
						zohoUser = CreatorUser.getUserByEmail(email);
						if(zohoUser != null){
							zuid = zohoUser.getZUID();
							firstName = zohoUser.getFirstName();
							lastName = zohoUser.getLastName();
							userName = SpaceUtil.getScreenNameFromZid(zuid);
							if(userName == null) {
								userName = email;
							}
						}
						// Service-org membership is updated only when a current service org
						// exists.
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, userStatus);
						}
						// Users who already have a creator user id for their ZUID are recorded
						// against the space by ZUID; all others are recorded as invited under
						// their email.
						if(zohoUser != null && pMmbi.getCreatorUserIdByZid(zuid) != null) {
							UserOf userOf = new UserOf(zuid);
							userOf.insertUserOfZid(spaceId);
						} else {
							CassandraDataObj cassObj = new CassandraDataObj("Invited_User", email);
							cassObj.insertValue(String.valueOf(spaceId));
						}
						Object[] values = new Object[] {userId, userName, firstName, lastName, email, userStatus, 4, zuid};
						dataObj.addRow(getMyUsersRow(values));
					}
					userInfoVsUserIds.put(userInfo, userId);
					// The application owner gets no MyAppUsers row, and neither does a deleted
					// account user.
					if (userId.equals(appOwnerUserId) || !putMyAppUserEntry) {
						break;
					}
					Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
					Object[] values = new Object[] {myAppUserId, userId, output.getNewAppId(), userStatus, profileId, roleId};
					dataObj.addRow(getMyAppUsersRow(values));
	                break;
	            case "P":
	                break; 
	            default: throw new IllegalArgumentException("Invalid user type: "+userType);
	        }
		}
		AppCreatorUtil.getPersistence().update(dataObj);
	}
	
	/**
	 * Grants shared components to backup users. Each detail adds a My_Shared_Components row,
	 * user/page pairs add My_Shared_Pages rows, and each distinct user gets one User_Applications
	 * row for the new app. Users not yet in userInfoVsUserIds are resolved or created with the
	 * same ZUID remap and email logic as restoreAppUserDetails, but new users are written as
	 * Active.
	 */
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids) throws Exception {
	    ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(output.getNewAppId());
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
			String userInfo = CPAUtil.concatenate("Z:", email);
			// Users seen in restoreAppUserDetails or in an earlier detail skip all account
			// lookups.
			Long userId = userInfoVsUserIds.get(userInfo);
			if(userId == null) {
				CreatorUser zohoUser = null;
				//Getting the old and new account user id details
				if (!oldVsNewZuids.isEmpty() && zuid != 0) {
					Long newZuid = oldVsNewZuids.get(zuid);
					if(newZuid == null) {
						throw new IllegalArgumentException("New ZUID not available for old ZUID "+zuid);
					}
					zuid = newZuid;
					zohoUser = CreatorUser.getUserByZuid(newZuid);
					email = zohoUser.getPrimaryEmail();
				}
		    	boolean isUserPresent = zcAccountUsers.isUserPresent(email);
		    	if(isUserPresent) {
		    		userId = zcAccountUsers.getUserIdFromEmailid(email);
		    	}
		    	else {
					zohoUser = CreatorUser.getUserByEmail(email);
					String userName = email;
					if (zohoUser != null) {
						zuid = zohoUser.getZUID();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						if(userName == null) {
							userName = email;
						}
					}
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
					Object[] values = new Object[] {userId, userName, firstName, lastName, email, "Active", 4, zuid};
					dataObject.addRow(getMyUsersRow(values));
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, "Active");
					}
				}
		    	userInfoVsUserIds.put(userInfo, userId);
			}
			Row mySharedComponentsRow = new Row("My_Shared_Components");
			mySharedComponentsRow.set("USER_ID", userId);
			mySharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponent.getPageComponentId());
			dataObject.addRow(mySharedComponentsRow);
			// Pairs hold the page that contains the component rather than the component itself;
			// they are gathered in a set and written after the loop.
			Pair<Long, Long> pair =  new Pair<>(userId, pageComponent.getPageId());
			userIdVsPageId.add(pair);
			userIds.add(userId);
		}
		for(Pair<Long, Long> pair : userIdVsPageId) {
			Row mySharedPagesRow = new Row("My_Shared_Pages");
			mySharedPagesRow.set("USER_ID", pair.getLeft());
			mySharedPagesRow.set("PAGE_ID", pair.getRight());
			dataObject.addRow(mySharedPagesRow);
		}
		for(Long userId : userIds) {
			Row userApplicationsRow = new Row("User_Applications");
			userApplicationsRow.set("APPLICATION_ID", output.getNewAppId());
			userApplicationsRow.set("USER_ID", userId);
			dataObject.addRow(userApplicationsRow);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Rebuilds a selection field's choice table from rows of old id, sequence number and choice
	 * text. Each distinct choice gets one new id, used as both primary key and RECORD_LINK_ID.
	 * Every old id is mapped to its choice's new id, and the map is stored under the referenced
	 * form id for restoreSelectionFieldRelTableData.
	 */
	@Override
	public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader) throws Exception {
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
		
		Map<Long, Long> oldVsNewIds = new HashMap<>();
		
		Map<String, Long> choiceValueVsNewIds = new HashMap<>();
		Map<Long, String> negSeqChoicesMap = new HashMap<>();
		
		final String refTableName = zcFormField.getRefFormTableName();
		
		CreatorDataAccess.delete(refTableName, null);
		
		// When this feature is on, choices are compared lower-cased, so "Red" and "red" share one
		// new id, and the first spelling seen is the one stored.
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		// Column order fixes the parameter indexes used below: 1 primary key, 2 RECORD_LINK_ID, 3
		// SEQUENCE_NUMBER, 4 choice text.
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
		Column column = new Column(refTableName, refFormPKColumnName);
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, "RECORD_LINK_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, "SEQUENCE_NUMBER");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(refTableName, zcFormField.getRefFieldColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement(refTableName, columnVsObject, 200)) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				// Only the lookup key is lower-cased; the inserted value is fileValues[2]
				// unchanged.
				final String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase() : (String)fileValues[2].toString();
				// Rows with the NEGATIVE_ONE sequence are held back until all other rows are in,
				// so a choice that also appears with a real sequence keeps that row and its id.
				if (fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
					negSeqChoicesMap.put((Long)fileValues[0], (String)fileValues[2].toString());
					continue;
				}
				// For a duplicate choice, the old id joins the existing new id and no row is
				// inserted.
				if (choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put((Long)fileValues[0], (Long)choiceValueVsNewIds.get(choiceValue));
					continue;
				}
				value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
				choiceValueVsNewIds.put(choiceValue, (Long) value);
				oldVsNewIds.put((Long)fileValues[0], (Long)value);
				zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = fileValues[1];
				zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = fileValues[2];
				zcInsertStatement.setValue(4, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), value);
				zcInsertStatement.addBatch();
			}
			// Held-back choices not already inserted get their own row with the NEGATIVE_ONE
			// sequence.
			for (Map.Entry<Long, String> entry : negSeqChoicesMap.entrySet()) {
				final String choiceValue = isChoiceInsensitivityEnabled ? entry.getValue().toLowerCase() : entry.getValue();
				if (choiceValueVsNewIds.containsKey(choiceValue)) {
					oldVsNewIds.put((Long)entry.getKey(), (Long)choiceValueVsNewIds.get(choiceValue));
					continue;
				}
				value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
				choiceValueVsNewIds.put(choiceValue, (Long) value);
				oldVsNewIds.put((Long)entry.getKey(), (Long)value);
				zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = AppBackupRestoreConstants.NEGATIVE_ONE;
				zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = entry.getValue();
				zcInsertStatement.setValue(4, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), value);
				zcInsertStatement.addBatch();
			}
			zcInsertStatement.executeBatch();
			zcInsertStatement.clearBatch();
		}
		formOldVsNewRecordLinkIds.putOuterMap(zcFormField.getRefFormID(), oldVsNewIds);
	}

	/**
	 * Inserts a form's records from a zip entry whose header names the form fields, with composite
	 * child columns written as parent.child. Plain fields go to the form table in header order.
	 * Name, address and system address children go to their account-level tables through separate
	 * statements, and the new composite row keys are written into the form row. New ids, renamed
	 * files, auto-number last values and the record count are recorded on the way.
	 */
	@Override
	public void restoreBasicFieldsData(ZCForm zcForm, ZipInputStreamReader zipInputStreamReader, boolean fillReturnMap, LinkFieldRestoreData linkFieldRestoreData) throws Exception {
		ZCInsertStatement formStatement = null;
		ZCInsertStatement nameStatement = null;
		ZCInsertStatement addressStatement = null;
		ZCInsertStatement systemAddressStatement = null;
		
		Map<Long, Long> oldVsNewIds = new HashMap<>();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<>();
		// Registered before reading, so the form has an entry even if reading fails; the pairs are
		// added only after all rows are inserted.
		Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap = output.getAutoNumberFieldsMap();
		Map<Long, Long> autoNumberVsLastValue = new HashMap<>();
		List<Pair<Long, Long>> autoNumberPairs = new ArrayList<>();
		autoNumberFieldsMap.put(zcForm.getFormId(), autoNumberPairs);
		try {
			LOGGER.log(Level.SEVERE, "FormLinkName: {0}", zcForm.getFormLinkName());
			TableDefinition formTabDef = null;
			TableDefinition nameTabDef = null;
			TableDefinition addressTabDef = null;
			TableDefinition systemAddressTabDef = null;
			
			String[] headers = zipInputStreamReader.readHeaderRow();
			BackupRestoreUtil.validateHeaderRow(headers);
			
			List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
			LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
			boolean isNameField = false;
			boolean isAddressField = false;
			boolean isSystemAddressField = false;
			String tableName = null;
			// Component type 33 is the name field, 34 the address field
			for(ZCFormField compositeField : compositeFields) {
				// At most one statement is prepared for each of the three kinds, taken from the
				// first matching composite field of that kind.
				if(isNameField && isAddressField && isSystemAddressField) {
					break;
				}
				if(!isNameField && compositeField.getComponentType().getIntValue() == 33) {
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, nameTabDef);
					nameStatement = CreatorDataAccess.getInsertStatement(tableName, columnVsObject, 200);
					isNameField = true;
				}
				else if(!isAddressField && compositeField.getComponentType().getIntValue() == 34 && !compositeField.isSystemField()){
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, addressTabDef);
					addressStatement = CreatorDataAccess.getInsertStatement(tableName, columnVsObject, 200);
					isAddressField = true;
				}
				else if (!isSystemAddressField && compositeField.getComponentType().getIntValue() == 34 && compositeField.isSystemField()) {
					tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
					systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
					columnVsObject = getColumnsMapForAltTable(compositeField, tableName, systemAddressTabDef);
					systemAddressStatement = CreatorDataAccess.getInsertStatement(tableName, columnVsObject, 200);
					isSystemAddressField = true;
				}
			}
			// From here columnVsObject collects the form table's columns: primary key first, then
			// header fields in header order, then composite field columns.
			columnVsObject.clear();
			tableName = zcForm.getTableName();
			formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
			Column column = Column.getColumn(tableName, (String)formTabDef.getPrimaryKey().getColumnList().get(0));
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			
			int length = headers.length;
			// allFormFields and allColumnDataTypes stay index-aligned with headers, holding a null
			// field for each column that is skipped when binding.
			List<ZCFormField> allFormFields = new ArrayList<>(length);
			AppBackupRestoreEnums.ColumnDataType[] allColumnDataTypes = new AppBackupRestoreEnums.ColumnDataType[length];
			
			Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();
			ZCFormField zcFormField = null;
			for (int i = 0; i < length; i++) {
				String basicFieldName = headers[i];
				// A dotted header is a composite child. It gets a data type for parsing but no
				// form column, since its value goes to a name or address statement.
				if (basicFieldName.contains(".")) {
					zcFormField = getFormFieldForCompositeComponent(zcForm, basicFieldName, compFieldNameVsCompField);
					allFormFields.add(zcFormField);
					if(zcFormField == null) {
						// Unknown composite children are still read as text so the row layout
						// stays aligned, then skipped when binding.
						allColumnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.CHAR;
					}
					else {
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
					}
				}
				else {
					zcFormField = zcForm.getFormField(basicFieldName);
					if(zcFormField == null) {
						// Location and IP headers without meta are tolerated for inline subforms,
						// or when the form has IP capture disabled; any other unknown header
						// throws.
						if((BackupRestoreUtil.ifLocationField(basicFieldName) || BackupRestoreUtil.ifIpField(basicFieldName)) && (zcForm.isInlineSubForm() || !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()))) {
							if(!zcForm.isInlineSubForm()) {
								LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled", new Object[] {zcForm.getLinkName(), basicFieldName});
							}
							allFormFields.add(null);
							allColumnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.CHAR;
						}
						else {
							throw new NullPointerException("ZCFormField object not found in meta for the field: "+basicFieldName);
						}
					}
					else {
						column = Column.getColumn(tableName, zcFormField.getColumnName());
						columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
						allFormFields.add(zcFormField);
						allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
						// Each file field gets its own old-to-new file-name map, later written to
						// a CSV.
						if(CPAImplUtil.isFileStorageField(zcFormField)) {
							Map<String, String> oldVsNewFileNames = new HashMap<>();
							fileNamesCompositeMap.putOuterMap(zcFormField.getLabelName(), oldVsNewFileNames);
						}
						if(zcFormField.isAutoNumberField()) {
							// Starts one below the start index, so with start index 100 the
							// reported last value is 99 when no record carries a value.
							autoNumberVsLastValue.put(zcFormField.getFormComponentId(), zcFormField.getFormAutoNumberFieldEntity().getStartIndex() - 1L);
						}
					}
				}
			}
			
			// Composite columns go last, matching the loop that binds compositeFieldVsPKMap values
			// after each record's fields.
			for (ZCFormField compositeField : compositeFields) {
				column = Column.getColumn(tableName, compositeField.getColumnName());
				columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			formStatement = CreatorDataAccess.getInsertStatement(tableName, columnVsObject);
			
			int noOfFields = headers.length;
			// Types are set after the header is read and before the first readDataRow, so every
			// data row is read with them.
			zipInputStreamReader.setColumnDataTypes(allColumnDataTypes);
			Map<Long, Long> compositeFieldVsPKMap = new HashMap<>();
			Object value = null;
			int recordCount = 0;
			Object[] dataRow = null;
			// Seeds the millisecond tracker used to give each renamed file a distinct timestamp
			// prefix.
			Long oldTimeMillisForFileName = System.currentTimeMillis();
			boolean hasNameValue = false;
			boolean hasAddressValue = false;
			boolean hasSystemAddressValue = false;
			boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			// The form counter is pre-incremented from 0, so the primary key binds to 1. The
			// composite counters start at 1 because parameter 1 of those tables is their primary
			// key, bound only when a row completes.
			int formColumnIndex = 0;
			int nameColumnIndex = 1;
			int addressColumnIndex = 1;
			int systemAddressColumnIndex = 1;
			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				// Each record gets a fresh form primary key.
				Long formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, (String)formTabDef.getPrimaryKey().getColumnList().get(0));
				formColumnIndex++;
				formStatement.setValue(formColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), formPKValue);
				for (int i=0; i<noOfFields; i++) {
					zcFormField = allFormFields.get(i);
					if(zcFormField == null) {
						continue;
					}
					value = dataRow[i];
					ZCFormField parentField = zcFormField.getParentGroupField();
					// Fields without a parent group are plain form columns and take the next form
					// parameter, in the same order they were added to columnVsObject.
					if(parentField == null) {
						if(value != null) {
							// RECORD_LINK_ID reuses the new primary key, except on premise, where
							// a separate value is generated; the old-to-new pair is kept only when
							// fillReturnMap is set.
							if(zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
								Long recordLinkIdValue = formPKValue;
								if(isOnPremise) {
									recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef, "RECORD_LINK_ID");
								}
								if(fillReturnMap) {
									oldVsNewIds.put((Long)value, recordLinkIdValue);
								}
								value = recordLinkIdValue;
							}
							else if(zcFormField.isAutoNumberField()) {
								// The last non-null value read wins, not the largest.
								autoNumberVsLastValue.put(zcFormField.getFormComponentId(), (Long)value);
							}
							else if(CPAImplUtil.isSingleUserField(zcFormField)) {
								// Single user values are backup user strings resolved through
								// userInfoVsUserIds.
								value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String)value, proximity);
							}
							else if(CPAImplUtil.isFileStorageField(zcFormField)) {
								// Without file restore, names are blanked outside the account and
								// kept as they are within it.
								if(!needToRestoreFiles && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT)) {
									value = "";
								}
								else if(needToRestoreFiles) {
									String labelName = zcFormField.getLabelName();
									Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
									String oldFileName = (String) value;
									if (!oldFileName.equals("")) {
										String newFileName = null;
										// Wait for a new millisecond so every file gets a distinct prefix
										Long newTimeMillisForFileName = System.currentTimeMillis();
										while(newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
											newTimeMillisForFileName = System.currentTimeMillis();
										}
										oldTimeMillisForFileName = newTimeMillisForFileName;
										// An image value can embed several file names. Each is
										// swapped for its new name inside the original string, and
										// names already renamed in this form reuse their mapping.
										if(CPAImplUtil.isImageField(zcFormField)) {
											newFileName = oldFileName;
											List<String> imageFileNames = BackupRestoreUtil.getImageFileNames(zcFormField.getLabelName(), oldFileName);
											for(String imageFileName : imageFileNames) {
												String newImageFileName = oldVsNewFileNames.get(imageFileName);
												if(newImageFileName == null) {
													newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
													oldVsNewFileNames.put(imageFileName, newImageFileName);
												}
												newFileName = newFileName.replace(imageFileName, newImageFileName);
											}
										}
										else {
											newFileName = oldVsNewFileNames.get(oldFileName);
											if(newFileName == null) {
												newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
												oldVsNewFileNames.put(oldFileName, newFileName);
											}
										}
										value = newFileName;
									}
								}
							}
							else if(zcFormField.isLinkField()) {
								// Link field values are translated to the referenced record's key
								// by linkFieldRestoreData.
								value = linkFieldRestoreData.getModulePK(zcFormField, (String)value);
							}
							// Encryption runs last, on the already translated value, and only for
							// non-null values.
							if(zcFormField.isEncrypted()) {
								value = EARInternalUtil.encrypt(zcFormField, value);
							}
						}
						else if(headers[i].equals("Record_Status")) {
							value = 0;
						}
						formColumnIndex++;
						formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
					}
					else if(parentField.getComponentType().getIntValue() == 33) {
						nameColumnIndex++;
						nameStatement.setValue(nameColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
						if(value != null && !hasNameValue) {
							hasNameValue = true;
						}
						if(nameColumnIndex == 5) {
							nameColumnIndex = 1;
							if(hasNameValue) {
								Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, (String)nameTabDef.getPrimaryKey().getColumnList().get(0));
								compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
								nameStatement.setValue(nameColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), namePKValue);
								nameStatement.addBatch();
								hasNameValue = false;
							}
						}
					}
					else if(parentField.getComponentType().getIntValue() == 34) {
						// System address children bind 2 to 7 and complete the same way as names.
						// Address lines never reach here, because their lookup returns null.
						if(parentField.isSystemField()) {
							systemAddressColumnIndex++;
							systemAddressStatement.setValue(systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
							if(value != null && !hasSystemAddressValue) {
								hasSystemAddressValue = true;
							}
							if (systemAddressColumnIndex == 7) {
								systemAddressColumnIndex = 1;
								if (hasSystemAddressValue) {
									Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, (String) systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
									systemAddressStatement.setValue(systemAddressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), systemAddressPKValue);
									systemAddressStatement.addBatch();
									hasSystemAddressValue = false;
								}
							}
						}
						else {
							addressColumnIndex++;
							addressStatement.setValue(addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
							if(value != null && !hasAddressValue) {
								hasAddressValue = true;
							}
							// A regular address has six children at 2 to 7, plus latitude and
							// longitude at 8 and 9. If the next header is not latitude, both are
							// bound as null so the row still completes at 9.
							if (addressColumnIndex == 7) {
								if (i+1 < allFormFields.size()) {
									ZCFormField addressChildField = allFormFields.get(i + 1);
									if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), null);
										addressColumnIndex++;
										addressStatement.setValue(addressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), null);
									}
								} else {
									addressColumnIndex++;
									addressStatement.setValue(addressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), null);
									addressColumnIndex++;
									addressStatement.setValue(addressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()), null);
								}
							}
							if(addressColumnIndex == 9) {
								addressColumnIndex = 1;
								if(hasAddressValue) {
									Long addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, (String)addressTabDef.getPrimaryKey().getColumnList().get(0));
									compositeFieldVsPKMap.put(parentField.getFormComponentId(), addressPKValue);
									addressStatement.setValue(addressColumnIndex, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), addressPKValue);
									addressStatement.addBatch();
									hasAddressValue = false;
								}
							}
						}
					}
				}
				// compositeFieldVsPKMap holds only the keys of composite rows batched for this
				// record, so absent ones bind null.
				for (ZCFormField compositeField : compositeFields) {
					formColumnIndex++;
					formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
				}
				recordCount++;
				formStatement.addBatch();
				// Every 200 records the composite statements run before the form statement, so the
				// composite rows whose keys the form rows carry are written first. The final flush
				// below keeps the same order.
				if(recordCount%200 == 0) {
					if(nameStatement != null) {
						nameStatement.executeBatch();
						nameStatement.clearBatch();
					}
					if(addressStatement != null) {
						addressStatement.executeBatch();
						addressStatement.clearBatch();
					}
					if (systemAddressStatement != null) {
						systemAddressStatement.executeBatch();
						systemAddressStatement.clearBatch();
					}
					formStatement.executeBatch();
					formStatement.clearBatch();
				}
				formColumnIndex = 0;
				compositeFieldVsPKMap.clear();
			}
			if(nameStatement != null) {
				nameStatement.executeBatch();
				nameStatement.clearBatch();
			}
			if(addressStatement != null) {
				addressStatement.executeBatch();
				addressStatement.clearBatch();
			}
			if (systemAddressStatement != null) {
				systemAddressStatement.executeBatch();
				systemAddressStatement.clearBatch();
			}
			formStatement.executeBatch();
			formStatement.clearBatch();
			// Inline subform records are not counted in the output total.
			if(!zcForm.isInlineSubForm()) {
				output.setNoOfRecords(output.getNoOfRecords()+recordCount);
			}
			for (Map.Entry<Long, Long> entry : autoNumberVsLastValue.entrySet()) {
				autoNumberPairs.add(new Pair<>(entry.getKey(), entry.getValue()));
			}
			if(fileNamesCompositeMap.size() != 0) {
				// A page id of 0 marks an inline subform, whose files are grouped under the parent
				// field label and parent form link name, e.g. Items@Orders.
				boolean isInlineSubForm = zcForm.getPageId() == 0L;
				ZCApplication zcApplication = isInlineSubForm ? BeanCreationUtil.getInlineSubFormApp(zcForm) : zcForm.getApplication();
				// The path is <Catalina home>/<currentTimeMillis>_FileNames/<app link name>/
				// followed by the form part.
				String parentFilePath = new StringBuilder()
										.append(ConfigUtil.getCatalinaHome())
										.append(File.separator)
										.append(currentTimeMillis.toString()).append("_").append("FileNames")
										.append(File.separator)
										.append(zcApplication.getApplicationLinkName())
										.append(File.separator)
										.toString();
				if(isInlineSubForm) {
					ZCFormField zcSubFormField = zcForm.getParentFieldForInlineSubForm();
					parentFilePath = parentFilePath + zcSubFormField.getLabelName() + "@" + zcSubFormField.getForm().getFormLinkName();
				}
				else {
					parentFilePath = parentFilePath+zcForm.getFormLinkName();
				}
				File parentDirectory = new File(parentFilePath);
				parentDirectory.mkdirs();
				String[] columnNames = new String[] {"Old File Name", "New File Name"};
				String[] fieldValues = null;
				// Writes one CSV per file field label, with an Old File Name / New File Name
				// header and one line per renamed file.
				for(String labelName : fileNamesCompositeMap.getOuterMapKeySet()) {
					Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(labelName);
					String childFilePath = new StringBuilder()
												.append(labelName)
												.append(".")
												.append("csv")
												.toString();
					File file = new File(parentDirectory, childFilePath);
					FileWriter fileWriter = new FileWriter(file);
					try ( BufferedWriter bufferedWriter = new BufferedWriter(fileWriter); CSVWriter csvWriter = new CSVWriter(bufferedWriter) ) {
						csvWriter.writeNext(columnNames);
						for(String oldFileName : oldVsNewFileNames.keySet()) {
							String newFileName = oldVsNewFileNames.get(oldFileName);
							fieldValues = new String[] {oldFileName, newFileName};
							csvWriter.writeNext(fieldValues);
						}
					}
				}
			}
		} 
		finally {
			// Closes all four statements even when reading or inserting fails.
			QueryUtil.safeClose(formStatement);
			QueryUtil.safeClose(nameStatement);
			QueryUtil.safeClose(addressStatement);
			QueryUtil.safeClose(systemAddressStatement);
		}
		// The record map is published only after a successful run and only when fillReturnMap is
		// set, so relation restores for this form depend on that flag.
		if(fillReturnMap) {
			formOldVsNewRecordLinkIds.putOuterMap(zcForm.getFormId(), oldVsNewIds);
		}
	}
	
	/**
	 * Fills a selection field's mapping table from pairs of old base record id and old choice id.
	 * Both maps must already exist: the form's from restoreBasicFieldsData with fillReturnMap, and
	 * the choices' from restoreSelectionFieldHiddenTableData. An old id missing from its map is
	 * bound as null.
	 */
	@Override
	public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader) throws Exception {
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		LOGGER.log(Level.SEVERE, "SelectionFieldLabelName: {0}", zcFormField.getLabelName());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName, zcFormField.getTableName()+"_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (ZCInsertStatement insertStat = CreatorDataAccess.getInsertStatement(mappingTableName, columnVsObject, 200)) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				insertStat.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = refFormOldVsNewIds.get((Long)fileValues[1]);
				insertStat.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				insertStat.addBatch();
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
		}
	}
	
	/**
	 * Works like the selection relation restore, but the second column holds a backup value that
	 * linkFieldRestoreData turns into the referenced record's key, so no referenced-form map is
	 * needed.
	 */
	@Override
	public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader, LinkFieldRestoreData linkFieldRestoreData) throws Exception {
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		LOGGER.log(Level.SEVERE, "MultiLinkFieldLabelName: {0}", zcFormField.getLabelName());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName, zcFormField.getTableName()+"_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (ZCInsertStatement insertStat = CreatorDataAccess.getInsertStatement(mappingTableName, columnVsObject, 200)) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				insertStat.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = linkFieldRestoreData.getModulePK(zcFormField, (String)fileValues[1]);
				insertStat.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				insertStat.addBatch();
			}
			insertStat.executeBatch();
			insertStat.clearBatch();
		}
	}
	
	/**
	 * Fills a related field's mapping table from pairs of old base and old referenced record ids.
	 * The referenced form's map comes from this restore when present. Otherwise it is read from
	 * the old-vs-new CSV on disk when viaAccount is set, or from the referenced table in the
	 * database.
	 */
	@Override
	public void restoreRelatedFieldData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader, boolean viaAccount) throws Exception {
		LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		Map<Long, Long> refFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getRefFormID());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
		String mappingTableName = zcFormField.getMappingTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(mappingTableName, zcFormField.getRelBasePkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(mappingTableName, zcFormField.getRelRefPkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		if(refFormOldVsNewIds == null) {
			if(viaAccount) {
				refFormOldVsNewIds = fillRefFormMapFromDisk(zcFormField, currentTimeMillis);
			}
			else {
				refFormOldVsNewIds = fillRefFormMapFromDB(zcFormField);
			}
		}
		try (ZCInsertStatement relStatement = CreatorDataAccess.getInsertStatement(mappingTableName, columnVsObject, 200)) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				relStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = refFormOldVsNewIds.get((Long)fileValues[1]);
				relStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				relStatement.addBatch();
			}
			relStatement.executeBatch();
			relStatement.clearBatch();
		}
	}
	
	/**
	 * Writes multi-user field links from pairs of old record id and backup user string. Users
	 * resolve through userInfoVsUserIds, so app users and shared details must be restored first.
	 */
	@Override
	public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipInputStreamReader zipInputStreamReader) throws Exception {
		LOGGER.log(Level.SEVERE, "MultiUserFieldLabelName: {0}", zcFormField.getLabelName());
		Map<Long, Long> baseFormOldVsNewIds = formOldVsNewRecordLinkIds.getInnerMap(zcFormField.getFormId());
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
		String systemLookupTableName = zcFormField.getSystemLookupTableName();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column = Column.getColumn(systemLookupTableName, zcFormField.getTableName()+"_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(systemLookupTableName, "USER_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		try (ZCInsertStatement muStatement = CreatorDataAccess.getInsertStatement(systemLookupTableName, columnVsObject, 200)) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				value = baseFormOldVsNewIds.get((Long)fileValues[0]);
				muStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String)fileValues[1], proximity);
				muStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				muStatement.addBatch();
			}
			muStatement.executeBatch();
			muStatement.clearBatch();
		}
	}
	
	/**
	 * Copies the current zip entry into ZFS at "/" followed by the given file name.
	 */
	@Override
	public void restoreZFSFileContent(String newFileName, ZipInputStreamReader zipInputStreamReader) throws Exception {
		BackupRestoreUtil.transferZipInToZFS(zipInputStreamReader, "/"+newFileName);
	}
	
	/**
	 * Column order is the table's primary key, then each grouped child in group order.
	 * restoreBasicFieldsData relies on this, binding the key at 1 and the children from 2 in
	 * header order.
	 */
	private LinkedHashMap<Column, Object> getColumnsMapForAltTable(ZCFormField parentField, String tableName, TableDefinition tableDefinition) throws Exception {
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
		Column column = Column.getColumn(tableName, (String)tableDefinition.getPrimaryKey().getColumnList().get(0));
		columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName, childField.getColumnName());
			columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		return columnsMap;
	}
	
	/**
	 * Replaces a numeric prefix before the first underscore with the new millis, so "123_a.pdf"
	 * with 456 gives "456_a.pdf". A name with no underscore, or with a non-numeric or empty
	 * prefix, keeps its full name behind a new prefix: "a.pdf" gives "456_a.pdf" and "x_a.pdf"
	 * gives "456_x_a.pdf".
	 */
	private String constructNewFileName(String labelName, String oldFileName, Long currentMillisForFileName) {
		String subString = null;
		try {
			// Without an underscore indexOf returns -1 and substring throws; Long.valueOf only
			// checks that the prefix is numeric.
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
            Long.valueOf(subString);
		}
		catch(StringIndexOutOfBoundsException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
			return currentMillisForFileName.toString()+"_"+oldFileName;
		}
		catch(NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
            return currentMillisForFileName.toString()+"_"+oldFileName;
		} 
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
	}
	
	/**
	 * Maps each row's RECORD_LINK_ID to its primary key in the referenced table as it currently
	 * stands in the database.
	 */
	private Map<Long, Long> fillRefFormMapFromDB(ZCFormField zcFormField) throws Exception {
		Map<Long, Long> refFormOldVsNewIds = new HashMap<>();
		String refFormTableName = zcFormField.getRefFormTableName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFormPKColumnName()));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				refFormOldVsNewIds.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2));
			}
		}
		return refFormOldVsNewIds;
	}
	
	/**
	 * Reads <Catalina home>/<millis>_OldVsNewIds/<ref app link name>/<ref form link name>.csv,
	 * skipping its header row; column 0 is the old id and column 1 the new one. A missing file
	 * makes FileReader throw.
	 */
	private Map<Long, Long> fillRefFormMapFromDisk(ZCFormField zcFormField, Long currentTimeMillis) throws Exception {
		Map<Long, Long> refFormOldVsNewIds = new HashMap<>();
		ZCForm refForm = zcFormField.getRefForm();
		String refAppLinkName = refForm.getApplication().getApplicationLinkName();
		String filePath = new StringBuilder()
								.append(ConfigUtil.getCatalinaHome())
								.append("/")
								.append(currentTimeMillis.toString())
								.append("_")
								.append("OldVsNewIds")
								.append("/")
								.append(refAppLinkName)
								.append("/")
								.append(refForm.getFormLinkName())
								.append(".csv")
								.toString();
		File file = new File(filePath);
		FileReader fileReader = new FileReader(file);

		try (BufferedReader bufferedReader = new BufferedReader(fileReader); CSVReader csvReader = new CSVReader(bufferedReader)) {
			// Skip the header row
			csvReader.readNext();
			String[] fieldValues = null;
			while ((fieldValues = csvReader.readNext()) != null) {
				refFormOldVsNewIds.put(Long.valueOf(fieldValues[0]), Long.valueOf(fieldValues[1]));
			}
		}
		return refFormOldVsNewIds;
	}
	
	private Long getUserIdOfNonAppZohoUser(String userInfo) throws Exception {
		String email = userInfo.substring(2);
		Long userId = getUserIdOfZohoUserFromEmail(email);
		if(userId == null) {
			userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
			DataObject dataObj = new WritableDataObject();
			Row myUserRow = new Row("MyUsers");
			myUserRow.set("USER_ID", userId);
			myUserRow.set("USER_NAME", email);
			myUserRow.set("EMAIL_ID", email);
			myUserRow.set("STATUS", "Deleted");
			myUserRow.set("CREATE_PERM", "InActive");
			myUserRow.set("ROLE", 4);
			myUserRow.set("ZUID", 0L);
			dataObj.addRow(myUserRow);
			AppCreatorUtil.getPersistence().update(dataObj);
		}
		return userId;
	}
	
	/**
	 * Returns the USER_ID of the first MyUsers row matching the email together with a ROLE
	 * criterion on 4, or null when none matches.
	 */
	private Long getUserIdOfZohoUserFromEmail(String email) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		Criteria crit1 = CDACriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), email, 0);
		Criteria crti2 = CDACriteria.get(Column.getColumn("MyUsers", "ROLE"), 4, 6);
		selectQuery.setCriteria(crit1.and(crti2));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if(!dataSet.next()) {
				return null;
			}
			return (Long) dataSet.getValue(1);
		}
	}
	
	/**
	 * Splits "type:email". "Z" resolves an account user and "P" the first matching portal user;
	 * null input gives null and any other type throws.
	 */
	private Long getUserIdFromUserInfo(ZCAccountUsers zcAccountUsers, String userInfo) throws DataAccessException, DataValidationException {
		if(userInfo != null) {
			String[] arr = BackupRestoreUtil.splitWithColon(userInfo);
			String userType = arr[0];
			String userEmail = arr[1];
			switch(userType) {
	        	case "Z": return zcAccountUsers.getUserIdFromEmailid(userEmail);
	        	case "P": return zcAccountUsers.getUserIdFromEmailidForPortal(userEmail).get(0);
	        	default: throw new IllegalArgumentException("Invalid user type: "+userType);
	        }
		}
		else {
			return null;
		}
	}
	
	private Row getProfilesRow(Object[] values) {
		Long currentTimeSec = System.currentTimeMillis();
		Row profilsRow = new Row("Profiles");
		profilsRow.set("PROFILE_ID", values[0]);
		profilsRow.set("APPLICATION_ID", values[1]);
		profilsRow.set("NAME", values[2]);
		profilsRow.set("DESCRIPTION", values[3]);
		profilsRow.set("TYPE", values[4]);
		profilsRow.set("PERMISSIONS", values[5]);
		profilsRow.set("STATUS", values[6]);
		profilsRow.set("CREATED_DATETIME", currentTimeSec);
		profilsRow.set("MODIFIED_DATETIME", currentTimeSec);
		return profilsRow;
	}
	
	private Row getProfileComponentsRow(Object[] values) {
		Row profileComponentsRow = new Row("Profile_Components");
		profileComponentsRow.set("PROFILE_ID", values[0]);
		profileComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileComponentsRow.set("PERMISSIONS", values[2]);
		return profileComponentsRow;
	}
	
	private Row getProfileFieldsRow(Object[] values) {
		Row profileFieldsRow = new Row("Profile_Fields");
		profileFieldsRow.set("PROFILE_ID", values[0]);
		profileFieldsRow.set("PAGE_COMPONENT_ID", values[1]);
		profileFieldsRow.set("FORM_COMPONENT_ID", values[2]);
		profileFieldsRow.set("PERMISSIONS", values[3]);
		return profileFieldsRow;
	}
	
	/**
	 * Values are read by position: id, app id, name, level, parent id, peer sharing flag,
	 * description. Both timestamps get the same current millis.
	 */
	private Row getRolesRow(Object[] values) {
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
	
	/**
	 * Reads SETTINGS from the first Component_Settings row for the component; null means none
	 * exists.
	 */
	private String getSettingsFromPageCompId(Long pageCompId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0);
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if(zcDataSet.next()) {
				return (String) zcDataSet.getValue(1);
			}
		}
		return null;
	}
	
	/**
	 * RECORD_OWNER is null for rows created by restoreRestrictVisibilities.
	 */
	private Row getComponentSettingsRow(Object[] values) {
		Row componentSettingsRow = new Row("Component_Settings");
		componentSettingsRow.set("PAGE_COMPONENT_ID", values[0]);
		componentSettingsRow.set("SETTINGS", values[1]);
		componentSettingsRow.set("RECORD_OWNER", values[2]);
		return componentSettingsRow;
	}
	
	private Row getUniqueResourcesRow(Object[] values) {
		Row uniqueResourcesRow = new Row("Unique_Resources");
		uniqueResourcesRow.set("RESOURCE_ID", values[0]);
		uniqueResourcesRow.set("USER_ID", values[1]);
		uniqueResourcesRow.set("ROLE_ID", values[2]);
		uniqueResourcesRow.set("TYPE", values[3]);
		return uniqueResourcesRow;
	}
	
	private Row getSharedComponentsRow(Object[] values) {
		Row sharedComponentsRow = new Row("Shared_Components");
		sharedComponentsRow.set("PAGE_COMPONENT_ID", values[0]);
		sharedComponentsRow.set("RESOURCE_ID", values[1]);
		return sharedComponentsRow;
	}
	
	private Row getUserComponentsRow(Object[] values) {
		Row userComponentsRow = new Row("User_Components");
		userComponentsRow.set("USER_ID", values[0]);
		userComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		return userComponentsRow;
	}
	
	private Row getSharingRulesRow(Object[] values) {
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
	 * Positions follow the arrays built in restoreAppUserDetails and restoreSharedDetails: id,
	 * user name, first name, last name, email, status, role, ZUID.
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
		return myUserRow;
	}
	
	/**
	 * Positions: MyAppUsers id, user id, app id, status, profile id, role id; profile or role may
	 * be null.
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
	
	/**
	 * Maps "parent.child" names built by combineWithDot to the child fields of one composite
	 * field.
	 */
	private Map<String, ZCFormField> getCompFieldMap(ZCForm zcForm, String parentLabelName) throws DataAccessException, MissingMetaObjectException {
		Map<String, ZCFormField> compFieldMap = new HashMap<>();
		ZCFormField parentField = zcForm.getFormField(parentLabelName);
		List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
		for(ZCFormField childField : childFields) {
			String childLabelName = childField.getLabelName();
			String formCompName = BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName);
			compFieldMap.put(formCompName, childField);
		}
		return compFieldMap;
	}
	
	/**
	 * Splits at the first dot, so "Address.country" gives Address and country. The cache map holds
	 * the children of one composite parent at a time. A miss clears it and refills it from the
	 * current parent, so consecutive headers of the same parent cost one rebuild.
	 */
	private ZCFormField getFormFieldForCompositeComponent(ZCForm zcForm, String parentNameDotChildName, Map<String, ZCFormField> compFieldNameVsCompFieldMap) throws Exception {
		int indexOfDot = parentNameDotChildName.indexOf(".");
		String parentLabelName = parentNameDotChildName.substring(0,indexOfDot);
		String childLabelName = parentNameDotChildName.substring(indexOfDot+1);
		ZCFormField zcFormField = null;
		ZCFormField parentField = zcForm.getFormField(parentLabelName);
		if (parentField == null) {
			// A missing location parent is tolerated only when geo-location is disabled for the
			// form; the null makes the caller read the column as text and skip it.
			if (BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
				return null;
			}
			throw new NullPointerException("ZCFormField object not found in meta for the field: "+parentLabelName);
		}
		ZCFormField.ComponentType compositeFieldComponentType = parentField.getComponentType();
		// A non-system ADDRESS has no return in its case and falls through to the NAME lookup;
		// only a system address takes the label-normalising path.
		switch(compositeFieldComponentType) {
			case ADDRESS:	if(parentField.isSystemField()) {
								return getFormFieldForSystemAddressField(parentField, parentLabelName, childLabelName, compFieldNameVsCompFieldMap);
							}
			case NAME:	zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName); 
						if(zcFormField == null) {
							compFieldNameVsCompFieldMap.clear();
							List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
							for(ZCFormField childField : childFields) {
								String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, childField.getLabelName());
								compFieldNameVsCompFieldMap.put(newParentNameDotChildName, childField);
							}
							zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
							if(zcFormField == null) {
								throw new NullPointerException("ZCFormField object not found in meta for the field: "+parentNameDotChildName);
							}
						}
						return zcFormField;
			default: throw new IllegalArgumentException("Invalid composite field with component type: "+compositeFieldComponentType.name());
		}
	}
	
	/**
	 * Children are matched by normalised labels, so a header child "country_1" and a meta child
	 * labelled "country_2" both become "country" and match. Address lines return null, so the
	 * caller skips them and they never bind to the system address statement.
	 */
	private ZCFormField getFormFieldForSystemAddressField(ZCFormField parentField, String parentLabelName, String childLabelName, Map<String, ZCFormField> compFieldNameVsCompFieldMap) throws Exception {
		String newChildLabelName = getAddressChildLabelName(childLabelName);
		if (newChildLabelName.equals("address_line_1") || newChildLabelName.equals("address_line_2")) {
			return null;
		}
		String newParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, newChildLabelName);
		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
		if (zcFormField == null) {
			compFieldNameVsCompFieldMap.clear();
			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
			for (ZCFormField childField : childFields) {
				String innerNewChildLabelName = getAddressChildLabelName(childField.getLabelName());
				String innerNewParentNameDotChildName = BackupRestoreUtil.combineWithDot(parentLabelName, innerNewChildLabelName);
				compFieldNameVsCompFieldMap.put(innerNewParentNameDotChildName, childField);
			}
			zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
			if(zcFormField == null) {
				throw new NullPointerException("ZCFormField object not found in meta for the field: "+BackupRestoreUtil.combineWithDot(parentLabelName, childLabelName));
			}
		}
		return zcFormField;
	}
	
	/**
	 * Checks prefixes in a fixed, case-sensitive order and returns the first match, so
	 * "postal_Code_2" gives "postal_Code"; any other label comes back unchanged.
	 */
	private String getAddressChildLabelName(String childLabelName) throws Exception {
		if(childLabelName.startsWith("address_line_1")) {
			return "address_line_1";
		}
		if(childLabelName.startsWith("address_line_2")) {
			return "address_line_2";
		}
		if(childLabelName.startsWith("district_city")) {
			return "district_city";
		}
		if(childLabelName.startsWith("state_province")) {
			return "state_province";
		}
		if(childLabelName.startsWith("postal_Code")) {
			return "postal_Code";
		}
		if(childLabelName.startsWith("country")) {
			return "country";
		}
		if(childLabelName.startsWith("latitude")) {
			return "latitude";
		}
		if(childLabelName.startsWith("longitude")) {
			return "longitude";
		}
		return childLabelName;
	}
	
	/**
	 * Loads the Component_Settings rows whose PAGE_COMPONENT_ID is matched against the app's form
	 * ids, as a DataObject that restoreRoleHierarchies edits and persists.
	 */
	private DataObject getRoleHierarchies(List<Long> formIds) throws Exception {
		Criteria criteria = CDACriteria.get(
				Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(),
				8);
		return DataAccess.get("Component_Settings", criteria);
	}
}
