/*
 * Restores an application's access model and an account's users, plans and packages from backup
 * content into Creator persistence. Most restore methods read names from backup objects, resolve
 * them against the newly created application, add rows to one WritableDataObject and write it with
 * a single persistence update at the end, using BackupRestoreUtil.generateUniqueValue for new
 * primary keys. The others hand work to platform utilities. A caller-supplied map from "Z:"+email
 * to user id is shared between methods: restoreAppUsers and restoreSharedDetails fill it, and the
 * visibility and sharing-rule restores read it through BackupRestoreUtil.getUserIdFromUsersMap.
 * Profiles, roles and forms are looked up by name in the new application, so they are expected to
 * exist before the methods that reference them run.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.recordCount.ImportedRecordCountUpdate;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppUser;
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
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.signup.util.EDiscoveryTempSignupUtil;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountRestoreParams;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountRestoreStream;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.InputStream;
import java.sql.Timestamp;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.collections.IteratorUtils;
import org.w3c.dom.Document;

/**
 * Binds the generic RestoreAdapter contract to Creator's application, bean, account and package
 * types. The class keeps no instance fields, so separate instances behave the same.
 */
public class RestoreAdapterImpl implements RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> {
    /**
     * Builds a new adapter on each call instead of handing back a shared one. This is harmless
     * because the only state is the static logger.
     */
    public static RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> getInstance() {
        return new RestoreAdapterImpl();
    }

	private static final Logger LOGGER = java.util.logging.Logger.getLogger(RestoreAdapterImpl.class.getName());

	@Override
	public Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipInputStream) throws Exception {
		return WidgetsUtil.uploadWidgetsForRestore(zipInputStream);
	}
	
	@Override
	public void deleteWidgets(Map<String, ApplicationWidget> applicationWidgetMap) throws Exception {
		WidgetsUtil.rollbackWidgetEntries(applicationWidgetMap);
	}
	
	@Override
	public void restoreSubscriptionsAndUsages(int planNo, ZipInputStream zipInputStream) throws Exception {
		// The existing transactions are deleted before any entry is read, so the restored CSV
		// replaces the old ones rather than being added to them.
		UpdatePlanImpl.getInstance().deleteDCMTransactions();
		ZipEntry zipEntry;
		// getNextEntry returns null after the last entry, which ends the loop. Entries whose names
		// match neither case are skipped without being read.
		while(Objects.nonNull(zipEntry = zipInputStream.getNextEntry())) {
			// Matches on the part after the last slash, so the folder an entry sits in does not
			// matter. For example, "backup/plan/add-ons.xml" becomes "add-ons.xml". A name without
			// a slash gives lastIndexOf -1, so substring(0) keeps the whole name.
			String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
			switch(fileName) {
				case "add-ons.xml":
					// The zip stream itself is passed, positioned at the current entry, so the
					// helper reads only that entry's bytes before getNextEntry moves on.
					restoreAddOns(planNo, zipInputStream);
					break;
				case "transactions.csv":
					restoreTransactions(zipInputStream);
					break;
			}
		}
	}
	
	/**
	 * Returns the account's current DCM plan number from AccountProfile. No restored data is
	 * involved.
	 */
	public Integer getCurrentHigherPlan() throws Exception {
		return AccountProfile.getDCMPlanNumber();
	}
	
	@Override
	public void restoreFeatureUsageMode(SingleZipReader zipReader) throws Exception {
		// The delete has no criteria, so every ZC_Feature_UsageMode row is removed before the
		// backup rows are inserted.
		deleteFeatureUsageModes();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmb.getAccount();
		// The header row must be consumed before the column types are set, so that the types apply
		// only to the data rows that follow.
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getFeatureUsageModeColumnDataTypes());
		Object[] fileValues;
		DataObject dataObject = new WritableDataObject();
		// readDataRow returns null at end of file. Each row is positional: feature id, usage mode,
		// version, start date, end date and custom message, in indexes 0 to 5. An empty file
		// leaves the table empty after the delete.
		while((fileValues = zipReader.readDataRow()) != null){
			Row featureUsageModeRow = new Row("ZC_Feature_UsageMode");
			// The account id comes from the current account, not from the file, so rows from
			// another account's backup are rebound to this one.
			featureUsageModeRow.set("ZC_ACCOUNT_ID", account.getAccountId());
			featureUsageModeRow.set("FEATURE_ID", fileValues[0]);
			featureUsageModeRow.set("USAGE_MODE", fileValues[1]);
			featureUsageModeRow.set("VERSION", fileValues[2]);
			featureUsageModeRow.set("START_DATE", fileValues[3]);
			featureUsageModeRow.set("END_DATE", fileValues[4]);
			featureUsageModeRow.set("CUSTOM_MESSAGE", fileValues[5]);
			dataObject.addRow(featureUsageModeRow);
		}
		// All collected rows are written in one update after the loop, so rows parsed so far are
		// not persisted if reading fails partway.
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Resyncs the account's plan with the store through AccountProfile.
	 */
	public void syncWithStore() throws Exception {
		AccountProfile.syncStorePlan();
	}
	
	/**
	 * Parses the add-ons XML from the current zip entry and upgrades the DCM plan of the current
	 * space to planNo with those add-ons.
	 */
	private void restoreAddOns(int planNo, InputStream inputStream) throws Exception {
		AddOnInfo addOnInfo = new AddOnInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
		AccountProfile.upgradeDCMPlan(AppCreatorUtil.getZohoSpaceId().longValue(), planNo, addOnInfo.getAddOnObject());
	}
	
	/**
	 * Hands the transactions CSV entry to UpdatePlanImpl, which reads it from the current position
	 * of the zip stream.
	 */
	private void restoreTransactions(InputStream inputStream) throws Exception {
		UpdatePlanImpl.getInstance().restoreTransactionsCSV(inputStream);
	}

	@Override
	public void restoreProfiles(List<Profile> profiles, Long newAppId) throws Exception {
        ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(newAppId);
        // The base context runs under a login user id. This is the current user's id in the
        // account, or the super admin's id when there is no current user or the current user has
        // no account user id.
        BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long loginUserId = null;
        if(user != null) {
            loginUserId = zcAccountUsers.getUserIdFromZuid(user.getZuid());
        }
        if(user == null || loginUserId == null) {
            Long zuid = zcAccountUsers.getSuperAdminZuid();
            loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
        }
        baseContext.setLoginUserId(loginUserId);
        profileUpdateContext.setBaseContext(baseContext);
        // With an empty list nothing is built or processed, so no profile work reaches the
        // processor.
        if(profiles.size() > 0){
			// Duplicate names are renamed in place before any name is used as a key below, so
			// later map keys and contexts see the unique names.
			resolveProfileDuplication(profiles);
			for(Profile profile: profiles) {
				String profileName = profile.getProfileName();
				ProfileContext profileContext = new ProfileContext();
				profileContext.setType(profile.getType());
				profileContext.setName(profileName);
				profileContext.setDescription(profile.getDescription());
				profileContext.setProfileStatus(profile.getStatus());
				// The three maps are rebuilt for each profile. They are keyed by component link
				// name, except profileFieldsMap, which uses the composite profile/component/field
				// key built below.
				HashMap<String, ProfileComponents> profileComponentMap = new HashMap<>();
				HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<>();
				HashMap<String, ProfileFields> profileFieldsMap = new HashMap<>();
				List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
				for(ProfileComponent<?> profileComponent: profileComponents) {
					String componentLinkName = profileComponent.getPageCompName();
					String moduleLevelPermission = profileComponent.getPermissionsDBValue();
					// A component without module-level permissions gets no ProfileComponents
					// entry, but its field permissions are still collected if it is a form.
					if(moduleLevelPermission != null) {
						ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
						profileComponentsObj.setPermissions(moduleLevelPermission);
						profileComponentMap.put(componentLinkName, profileComponentsObj);
					}
					if(profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm)profileComponent).getProfileFields();
						for(ProfileField profileField: profileFields) {
							// Only the part before the first dot names the field. For example,
							// "address.city" becomes "address", so subfield entries map onto their
							// parent field, and a later subfield entry overwrites an earlier one
							// under the same key.
							String fieldLinkName = profileField.getFormCompLabelName();
							int dotIndex = fieldLinkName.indexOf(".");
							if (dotIndex != -1) {
								fieldLinkName = fieldLinkName.substring(0, dotIndex);
						    }
							ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
							profileFieldsObj.setPermissions(profileField.getPermissionsDBValue());
							// The key joins profile, component and field with "&". For example,
							// "Manager&Orders&status". This keeps entries unique within the map
							// for a profile.
							String paramString = profileName + "&" + componentLinkName + "&"+fieldLinkName;
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
						// The module permission is parsed as hex and masked with
						// ALL_FIELDS_VISIBILITY. The flag is true only when every bit of that mask
						// is set. For example, "ff" parses to 255, which passes for any mask
						// inside the low byte. A null permission gives false.
						allFieldVisibilityMap.put(componentLinkName, (moduleLevelPermission!=null ? (Integer.parseInt(moduleLevelPermission, 16) & ProfileConstants.ALL_FIELDS_VISIBILITY.intValue()) == ProfileConstants.ALL_FIELDS_VISIBILITY.intValue() : false));
					}
				}
				// A profile is marked predefined only when it has no components, its name is in
				// the predefined list, and its hex general permissions do not carry every bit of
				// the CUSTOM_PROFILE mask.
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
			// Form component entities from every form of the new application are gathered into one
			// list, so the processor can resolve field link names across all forms.
			Iterator<ZCForm> forms = app.getForms();
            List<Form_Component> formField = new ArrayList<>();
            while(forms.hasNext()){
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
            // One processor run handles every profile context that was added above.
            ProfilesProcessor processor = new ProfilesProcessor(profileUpdateContext);
	        processor.process();
        }
	}

	@Override
	public void restoreRoles(List<Role> roles, Long newAppId) throws Exception {
		if(roles.isEmpty())
			return;
		// Duplicate role names are renamed before ordering, since both the ordering and the parent
		// lookups match on names.
		resolveRoleDuplication(roles);
		DataObject dataObject = new WritableDataObject();
		Map<String, Long> roleNameVsRoleId = new HashMap<>();
		Map<String, Pair<String, Integer>> levelMap = new HashMap<>();
		Object[] values;
		boolean firstRow = true;
		List<Role> orderedList = new ArrayList<>();
		// The root is removed from the caller's list, so that list is changed by this call. Only
		// roles reachable from the root through parent names end up in orderedList and are
		// written.
		Role ceoRole = roles.get(0);
		orderedList.add(0, ceoRole);
		roles.remove(0);
		orderedList.addAll(getPreOrderedRolesList(roles, ceoRole));
		for(Role role: orderedList) {
			// Every role gets a freshly generated ROLE_ID. Old ids are not reused, and children
			// find their parent id through roleNameVsRoleId instead.
			Long roleId = BackupRestoreUtil.generateUniqueValue("Roles", "ROLE_ID");
			String roleName = role.getRoleName();
			roleNameVsRoleId.put(roleName, roleId);
			String parentRoleName = role.getParentRoleName();
			Long parentRoleId = roleNameVsRoleId.get(parentRoleName);
			String level = "1";
			Integer noOfChildren = 0;
			// Only the first role may lack a known parent. Any later role whose parent was not
			// written before it stops the restore with a DataProcessException.
			if (parentRoleId == null) {
				if(firstRow == false) {
					throw new DataProcessException("Role with name \""+roleName+"\" encountered before its parent with name \""+parentRoleName+"\" in the restore process");
				}
				else {
					firstRow = false;
				}
			}
			else {
				// A child's level extends its parent's level with the child's ordinal under that
				// parent. For example, the third child of the root combines "1" with "3" through
				// combineWithPipe. The parent's child count in levelMap is incremented in place so
				// the next sibling gets the next number.
				Pair<String, Integer> parentPair = levelMap.get(parentRoleName);
				Integer parentNoOfChildren = parentPair.getRight();
				parentNoOfChildren++;
				parentPair.setRight(parentNoOfChildren);
				level = BackupRestoreUtil.combineWithPipe(parentPair.getLeft(), parentNoOfChildren.toString());
			}
			levelMap.put(roleName, new Pair<String, Integer>(level, noOfChildren));
			Boolean shareDataWithPeers = role.isShareDataWithPeers();
			String description = role.getDescription();
			// The value order here must match the positions that getRolesRow reads. The
			// description is stored as bytes in the platform default charset.
			values = new Object[] {roleId, newAppId, roleName, level, parentRoleId, shareDataWithPeers, description.getBytes()};
			dataObject.addRow(getRolesRow(values));
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Builds a depth-first, pre-order list of the descendants of role. Each child is followed by
	 * its own subtree before the next sibling, and siblings keep their order from rolesList. The
	 * given role itself is not included.
	 */
	private static List<Role> getPreOrderedRolesList(List<Role> rolesList, Role role) throws Exception {
		List<Role> newRolesList = new ArrayList<>();
		for(Role eachRole: findChilds(rolesList, role.getRoleName())) {
			newRolesList.add(eachRole);
			newRolesList.addAll(getPreOrderedRolesList(rolesList, eachRole));
		}
		return newRolesList;
	}

	private static List<Role> findChilds(List<Role> rolesList, String roleName) throws Exception {
		// Children are the roles whose parent name equals roleName exactly. Each level of
		// recursion scans the whole list.
		List<Role> childsList = rolesList.stream().filter(role -> role.getParentRoleName().equals(roleName)).collect(Collectors.toList());
		return childsList;
	}

	@Override
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies, Long newAppId) throws Exception {
        ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		// Existing settings rows for all of the application's forms are loaded in one query, so
		// the loop can match rows in memory instead of querying once per hierarchy.
		DataObject dataObject = getRoleHierarchies(zcApplication.getFormIds());
		Row compRow = null;
		for(RoleHierarchy roleHierarchy: roleHierarchies) {
			String pageCompName = roleHierarchy.getFormName();
			// The page component id is the first id returned for the single form name.
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			String permissions = roleHierarchy.getDefaultAccessTypeDBValue();
			// The settings string starts from the default access type value and is then combined
			// with the hierarchy status value.
			permissions = roleHierarchy.updateWithRoleHierarchyStatusDBValue(permissions);
			compRow = dataObject.getRow("Component_Settings",
										ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0));
			// If a settings row exists, only SETTINGS is overwritten and its RECORD_OWNER is kept.
			// A new row also needs the record owner field, which must exist in the form.
			if(Objects.nonNull(compRow)) {
				compRow.set("SETTINGS", permissions);
				dataObject.updateRow(compRow);
			}
			else {
				ZCForm zcForm = zcApplication.getForm(pageCompId);
				String formCompLabelName = roleHierarchy.getRecordOwnerLabelName();
				ZCFormField zcFormField = zcForm.getFormField(formCompLabelName);
				// A record owner label that does not match a field in the form stops the restore
				// with a NullPointerException that names the label.
				if ( zcFormField == null ) {
					throw new NullPointerException("ZCFormField object not found in meta for the field "+ formCompLabelName);	
				}
				Long recordOwner = zcFormField.getFormComponentId();
				Object[] values = {pageCompId, permissions, recordOwner};
				compRow = getComponentSettingsRow(values);
				dataObject.addRow(compRow);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
		restoreRestrictVisibilities(restrictVisibilities, newAppId, proximity, null);
	}

	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for( RestrictVisibility restrictVisibility: restrictVisibilities ) {
			String pageCompName = restrictVisibility.getPageCompName();
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			// Existing settings are read from the database, not from the rows being collected
			// here. A component that already has settings keeps them, and only its resource links
			// are added.
			String permissions = getSettingsFromPageCompId(pageCompId);
			Object[] values = null;
			if(permissions == null) {
				permissions = restrictVisibility.getPermissionsDBValue();
				permissions = restrictVisibility.updateWithVisibilityTypeDBValue(permissions);
				// The third value fills RECORD_OWNER, which is left null for visibility settings.
				values = new Object[]{pageCompId, permissions, null};
				dataObject.addRow(getComponentSettingsRow(values));
				// For the ALL_USERS visibility type, the component is linked to the account user
				// ids of the fixed ZUIDs -102 and -103.
				if(restrictVisibility.getVisibilityType() == AppBackupRestoreEnums.VisibilityType.ALL_USERS) {
					Long userId = zcAccountUsers.getUserIdFromZuid(-102L);
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
					userId = zcAccountUsers.getUserIdFromZuid(-103L);
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
			}
			List<UniqueResource> uniqueResources = restrictVisibility.getUniqueResources();
			for(UniqueResource uniqueResource: uniqueResources) {
				String roleName = uniqueResource.getRoleName();
				String userInfo = uniqueResource.getUserInfo();
				// A role name takes precedence over a user. When roleId is null, the resource is
				// looked up by user id. User ids come from the shared userInfo map, which may be
				// null when reached through the shorter overload.
				Long roleId = (roleName == null?null:zcAppResource.getRoleId(roleName));
				Long userId = (userInfo == null?null:BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity));
				Integer uniqueResourceType = uniqueResource.getTypeDBValue();
				Long resourceId = (roleId!=null?BackupRestoreUtil.getResourceIdFromRoleId(roleId, uniqueResourceType):BackupRestoreUtil.getResourceIdFromUserId(userId));
				// When no existing resource matches the role and type, or the user, a new
				// Unique_Resources row is added with a generated RESOURCE_ID.
				if(resourceId == null) {
					resourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
					values = new Object[]{resourceId, userId, roleId, uniqueResourceType};
					dataObject.addRow(getUniqueResourcesRow(values));
				}
				values = new Object[] {pageCompId, resourceId};
				dataObject.addRow(getSharedComponentsRow(values));
				// A user-based resource grants the component to that user. A role-based resource
				// grants it to every user currently in the role.
				if(userId != null) {
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
				else {
					Set<Long> userIds = zcAppResource.getRoleUsers(roleId);
					for(Long roleUserId: userIds) {
						values = new Object[] {roleUserId, pageCompId};
						dataObject.addRow(getUserComponentsRow(values));
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
		restoreSharingRules(sharingRules, newAppId, proximity, null);
	}

	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		List<String> validateRuleParam = new ArrayList<>();
		List<String> validateRuleName = new ArrayList<>();
		for(SharingRule sharingRule: sharingRules) {
			// The id is generated before the duplicate-name check, so a skipped rule still uses up
			// one generated value.
			Long sharingRuleId = BackupRestoreUtil.generateUniqueValue("Sharing_Rules", "SHARING_RULE_ID");
			String ruleName = sharingRule.getRuleName();
			String pageCompName = sharingRule.getPageCompName();
			Long pageCompId = (Long) zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			// The first rule with a given name wins, and later rules with that name are ignored
			// entirely, even if their contents differ.
			if(validateRuleName.contains(ruleName)) {
				continue;
			}
			else {
				validateRuleName.add(ruleName);
			}
			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Long roleId = (roleName == null?null:zcAppResource.getRoleId(roleName));
			Long userId = (userInfo == null?null:BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity));
			Integer fromUniqueResourceType = fromUniqueResource.getTypeDBValue();
			String uniqueResString = userInfo + "$" + roleName + "$" + fromUniqueResourceType + "$";
			Long fromResourceId = (roleId!=null?BackupRestoreUtil.getResourceIdFromRoleId(roleId, fromUniqueResourceType):BackupRestoreUtil.getResourceIdFromUserId(userId));
			if(fromResourceId == null) {
				fromResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[]{fromResourceId, userId, roleId, fromUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			roleId = (roleName == null?null:zcAppResource.getRoleId(roleName));
			userId = (userInfo == null?null:BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo, proximity));
			Integer toUniqueResourceType = toUniqueResource.getTypeDBValue();
			uniqueResString = uniqueResString + userInfo + "$" + roleName + "$" + toUniqueResourceType;
			Long toResourceId = (roleId!=null?BackupRestoreUtil.getResourceIdFromRoleId(roleId, toUniqueResourceType):BackupRestoreUtil.getResourceIdFromUserId(userId));
			if(toResourceId == null) {
				toResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = new Object[]{toResourceId, userId, roleId, toUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			String paramCombinedString = "";
			String permissionType = sharingRule.getPermissionsTypeDBValue();
			Integer status = sharingRule.getStatus();
			Boolean superiorsAllowed = sharingRule.superiorsAllowed();
			// The full key prefixes the component id and appends the permission type. Two
			// differently named rules that share this key yield only the first row.
			paramCombinedString = pageCompId + "$" + uniqueResString + "$" + permissionType;
			if(!validateRuleParam.contains(paramCombinedString)) {
				Object[] values = new Object[]{ sharingRuleId, ruleName, pageCompId,
												fromResourceId, toResourceId, permissionType,
												status, superiorsAllowed};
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
		if(PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId).getIsOrg()) {
			if(isMetaZip) {
				OrgUtil.addAppUser(appOwnerUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
			}
			ShareSettingsUtil.addOrUpdateCreatedByInWebApp(newZCApp.getApplicationId(), appOwnerUserId);
			addOrgAppOwner(newZCApp.getApplicationId(), appOwnerUserId, spaceId.toString());
		}
	}

	@Override
	public void restoreAppUsers(List<DMOAppUser> appUsers, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds) throws Exception {
    	PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCAppResource resource = CPAImplUtil.MMB.getApplication(newAppId).getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		Map<String, Long> profilesMap = new HashMap<>();
		Map<String, Long> rolesMap= new HashMap<>();
		Long appOwnerUserId = null;
		// The owner's user id is read once, so that the owner is not given a second app-user entry
		// below.
		Application_Owner application_Owner = resource.getApplicationOwner();
		if(application_Owner != null) {
			appOwnerUserId = application_Owner.getUserId();
		}
		for(DMOAppUser appUser: appUsers) {
			String userInfo = null;
			Long userId = null;
			Long profileId = null;
			Long roleId = null;
			
			String firstName = appUser.getFirstName();
			String lastName = appUser.getLastName();
			String profileName = appUser.getProfileName();
			String userType = appUser.getUserType();
			String roleName = appUser.getRoleName();
			String email = appUser.getEmailId();
			String userStatus = appUser.getStatus();
			Long zuid = appUser.getZuid();
			boolean putMyAppUserEntry = true;
			// Profile and role ids are cached by name across users, so each name is looked up in
			// the resource at most once. A null profile name leaves profileId null.
			if(profilesMap.containsKey(profileName)) {
				profileId = profilesMap.get(profileName);
			}
			else if(profileName != null) {
				profileId = resource.getProfileEntity(profileName).getProfileId();
				profilesMap.put(profileName, profileId);
			}
			// Type "P" users are accepted but produce no rows and no map entry. Any type other
			// than "P" or "Z" aborts the restore.
			switch(userType) {
				case "P":
					break;

				case "Z":
					if(rolesMap.containsKey(roleName)) {
						roleId = rolesMap.get(roleName);
					}
					else if(roleName != null) {
						roleId = resource.getRoleEntity(roleName).getRoleId();
						rolesMap.put(roleName, roleId);
					}
					userInfo = CPAUtil.concatenate("Z:", email);
					CreatorUser zohoUser = null;

					// When a ZUID map is given, every positive old ZUID must have a mapping,
					// otherwise the restore fails. The mapped user's primary email then replaces
					// the email from the backup for all lookups below.
					if (oldVsNewZuids.isEmpty() == false && zuid > 0) {
						Long newZuid = oldVsNewZuids.get(zuid);
						if (newZuid == null) {
							throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
						}
						zuid = newZuid;
						zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
						email = zohoUser.getPrimaryEmail();
					}

					// An existing account user is reused, but a user whose status is "Deleted"
					// gets no app-user entry. Their id is still recorded in userInfoVsUserIds.
					boolean isPresent = zcAccountUsers.isUserPresent(email);
					if(isPresent) {
						userId = zcAccountUsers.getUserIdFromEmailid(email);
						if("Deleted".equals(zcAccountUsers.getStatus(userId))) {
							putMyAppUserEntry = false;
						}
					}
					else {
						// A user missing from the account gets a new MyUsers row. Names come from
						// the identity service when it knows the email, and the user name falls
						// back to the email when no screen name is found.
						userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
						String userName = email;
						zohoUser = CreatorIAMUtil.getUserByEmailId(email);
						if(zohoUser != null) {
							firstName = zohoUser.getFirstName();
							lastName = zohoUser.getLastName();
							userName = SpaceUtil.getScreenNameFromZid(zuid);
							if(userName == null) {
								userName = email;
							}
						}
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, userStatus);
						}
						// Workspace registration is skipped for mock DCM accounts. Otherwise, a
						// user known both to the identity service and to Creator by ZUID gets a
						// Zoho-user workspace, and anyone else gets a workspace keyed by email.
						if (!BackupRestoreUtil.isMockDCMAccount(spaceId)) {
							SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
							if (zohoUser != null && pMmbi.getCreatorUserIdByZid(zuid) != null) {
								sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, spaceId);
							}
							else {
								sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, spaceId);
							}
						}
						// The value order must match getMyUsersRow. The 4 fills the ROLE column
						// and is passed through as is.
						Object[] values = {userId, userName, firstName, lastName, email, userStatus, 4, zuid, ShareSettingsUtil.getUserRegistryId()};
						dataObj.addRow(getMyUsersRow(values));
					}
					// The map entry is keyed by the "Z:"+email from the backup, not by the
					// remapped email. Later lookups by backup email therefore still find the new
					// id.
					userInfoVsUserIds.put(userInfo, userId);
					// No MyAppUsers row is added for the application owner or for a deleted
					// account user. Every other "Z" user gets exactly one row.
					if (userId.equals(appOwnerUserId)) {
					}
					else if (putMyAppUserEntry == false) {
					}
					else {
						Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
						Object[] values = {myAppUserId, userId, newAppId, userStatus, profileId, roleId};
						dataObj.addRow(getMyAppUsersRow(values));
					}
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
		
		for(SharedDetail sharedDetail: sharedDetails) {
			String email = sharedDetail.getEmailId();
			String firstName = sharedDetail.getFirstName();
			String lastName = sharedDetail.getLastName();
			String pageComponentName = sharedDetail.getPageComponentName();
			Long zuid = sharedDetail.getZuid();
			Page_Component pageComponent = zcApplication.getPageComponentEntity(pageComponentName);
			
			String userInfo = CPAUtil.concatenate("Z:", email);
			// Users already resolved by restoreAppUsers, or by an earlier detail, are reused from
			// the map, which skips the ZUID remapping and creation below.
			Long userId = userInfoVsUserIds.get(userInfo);
			if(userId == null) {
				CreatorUser zohoUser = null;
				if (oldVsNewZuids.isEmpty() == false && zuid > 0) {
					Long newZuid = oldVsNewZuids.get(zuid);
					if (newZuid == null) {
						throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
					}
					zuid = newZuid;
					zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
					email = zohoUser.getPrimaryEmail();
				}

				// If the user exists, only the id is taken. Otherwise a new user is created as
				// Active, and the ZUID is replaced by the identity service's when the email is
				// known there.
				boolean isUserPresent = zcAccountUsers.isUserPresent(email);
				if (isUserPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
				}
				else {
					zohoUser = CreatorIAMUtil.getUserByEmailId(email);
					String userName = email;
					if(zohoUser != null) {
						zuid = zohoUser.getZuid();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						if(userName == null) {
							userName = email;
						}
					}
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
					Object[] values = {userId, userName, firstName, lastName, email, "Active", 4, zuid, ShareSettingsUtil.getUserRegistryId()};
					dataObject.addRow(getMyUsersRow(values));
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, "Active");
					}
				}
				// Caching the id means a user who appears in several details is created only once.
				userInfoVsUserIds.put(userInfo, userId);
			}
			Row mySharedComponentsRow = new Row("My_Shared_Components");
			mySharedComponentsRow.set("USER_ID", userId);
			mySharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponent.getPageComponentId());
			dataObject.addRow(mySharedComponentsRow);
			// Collecting into a set lets the same user and page produce a single My_Shared_Pages
			// row, as far as Pair's equality allows. User ids are deduplicated by the Long set
			// below.
			Pair<Long, Long> pair = new Pair(userId, pageComponent.getPageId());
			userIdVsPageId.add(pair);
			userIds.add(userId);
		}
		for(Pair<Long, Long> pair: userIdVsPageId) {
			Row mySharedPagesRow = new Row("My_Shared_Pages");
			mySharedPagesRow.set("USER_ID", pair.getLeft());
			mySharedPagesRow.set("PAGE_ID", pair.getRight());
			dataObject.addRow(mySharedPagesRow);
		}
		// Each distinct user gets one User_Applications row for the new application.
		for(Long userId: userIds) {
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
	public String reserveSpaceForNewScopeId(Long targetScopeId, Long newAdminZuid, AccountInfo accountInfo) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, accountInfo);
	}    	

	@Override
	public void makeApplicationPrivate(String spaceId, Long newAppId) throws Exception {
        ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
        zohoCreatorBean.makeApplicationPrivate(newAppId, spaceId);
	}

	@Override
	public void restoreAccountUsers(List<DMOAccountUser> accountUsers, Map<Long, Long> oldVsNewZuids) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (DMOAccountUser accountUser: accountUsers) {
			String firstName = accountUser.getFirstName();
			String lastName = accountUser.getLastName();
			String email = accountUser.getEmailId();
			String userStatus = accountUser.getStatus();
			Long zuid = accountUser.getZuid();
			String userPermissionsHexString = accountUser.getUserPermissionsHexString();

			// With a non-empty map, a positive ZUID that has no mapping aborts the restore. The
			// remapped user's primary email replaces the backup email for the presence check.
			if (oldVsNewZuids.isEmpty() == false && zuid > 0) {
				Long newZuid = oldVsNewZuids.get(zuid);
				if (newZuid == null) {
					throw new IllegalArgumentException("New ZUID not available for old ZUID " + zuid);
				}
				zuid = newZuid;
				email = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
			}
			boolean isPresent = zcAccountUsers.isUserPresent(email);
			if(!isPresent) {
				Long userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
				String userName = email;
				CreatorUser zohoUser = CreatorIAMUtil.getUserByEmailId(email);
				if(zohoUser != null) {
					firstName = zohoUser.getFirstName();
					lastName = zohoUser.getLastName();
					userName = SpaceUtil.getScreenNameFromZid(zuid);
					if(userName == null) {
						userName = email;
					}
				}
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4, userStatus);
				}
				if (!BackupRestoreUtil.isMockDCMAccount(spaceId)) {
					SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
					if (zohoUser != null && PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid) != null) {
						sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, spaceId);
					}
					else {
						sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, spaceId);
					}
				}
				Object[] values = {userId, userName, firstName, lastName, email, userStatus, 4, zuid, ShareSettingsUtil.getUserRegistryId()};
				dataObj.addRow(getMyUsersRow(values));
				// A User_Permissions row is added only for newly created users whose backup
				// carries a permissions hex string.
				if(Objects.nonNull(userPermissionsHexString)) {
					values = new Object[] {userId, userPermissionsHexString};
					dataObj.addRow(getUserPermissionsRow(values));
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObj);
	}

	@Override
	public void addAdministratorToApp(Long spaceId, Long newAppId, boolean isDCM) throws Exception {
		if (!isDCM && SpaceUtil.isC6Account(spaceId)) {
			ShareSettingsUtil.addAdminstoApp(newAppId, ZCAccountUsers.getInstance().getSuperAdminUserId());
		}
	}

	@Override
	public void enableC5PermissionModel(Long spaceId, Long applicationId, String propValue) throws Exception {
		ApplicationProperties.addOrUpdateAppProperty(spaceId, applicationId, 520, propValue);
		ApplicationProperties.addOrUpdateAppProperty(spaceId, applicationId, 555, Boolean.TRUE.toString());
	}

	@Override
	public void markManagedComponents(ZCApplication newZCApp, Document document, Long zuId) throws Exception {
		PackageUtil.markManagedApp(newZCApp, "Create by Package ");
		PackageUtil.parseAppMetaXmlAndAddUCMC(document, newZCApp.getApplicationId(), zuId);
	}
	
	@Override
	public void restorePlatformData(ZipInputStream zipInputStream, Map<Long,Long> oldVsNewZuidMap, Long sourceAdminZUID) throws Exception {
		SolutionsAccountRestoreParams accountRestoreParams = new SolutionsAccountRestoreParams();
		accountRestoreParams.setZipInputStream(zipInputStream);
		accountRestoreParams.setRestoreAdapter(this);
		accountRestoreParams.setOldVsNewZuidMap(oldVsNewZuidMap);
		accountRestoreParams.setSourceAdminZUID(sourceAdminZUID);
		SolutionsAccountRestoreStream restoreSolutionsAccount = new SolutionsAccountRestoreStream(accountRestoreParams);
		restoreSolutionsAccount.doRestore();
	}
	
	@Override
	public void restoreInstalledPackages(AppPackageDetails appPackageDetails, ZCApplication newZCApp) throws Exception {
		long currentVersionPackageId = appPackageDetails.getAppInfo().getCurrentPackageId();
		Long currentVersionInstalledPackagePK = null;
		Integer currentVersionSource = null;
		Long currentVersionInstalledDateTime = null;
		Long currentVersionInstalledBy = null;
		// Both statements are closed by try-with-resources. Rows are added in batches with a limit
		// of 200, and any failure is rethrown wrapped with a restore message.
		try (
				InsertStatement installedPackagesStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Packages", getColumnMapForInstalledPackages(), new WriteQueryOptions().setBatchLimit(200));
				InsertStatement installedPackageStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Package", getColumnMapForInstalledPackage(), new WriteQueryOptions().setBatchLimit(200));
		) {
			for (AppPackageDetails.InstalledPackage installedPackage: appPackageDetails.getInstalledPackages()) {
				// Installed_Package and Installed_Packages get separate generated ids. Only the
				// Installed_Package id is carried into Installed_Application.
				long installedPackagePK = BackupRestoreUtil.generateUniqueValue("Installed_Package", "INSTALLED_PACKAGE_ID");
				int source = EnvironmentUtil.InstallationSource.valueOf(installedPackage.getSource()).getIntVal();
				// Installer and updater are stored as account user ids looked up by email, so both
				// users are expected to exist in the account already.
				long installedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getInstalledBy());
				long updatedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getUpdatedBy());
				// If several packages share the current package id, the last one in the list
				// supplies the Installed_Application values.
				if (currentVersionPackageId == installedPackage.getPackageId()) {
					currentVersionInstalledPackagePK = installedPackagePK;
					currentVersionSource = source;
					currentVersionInstalledDateTime = installedPackage.getInstalledTime();
					currentVersionInstalledBy = installedBy;
				}
				// Parameter indexes 1 to 12 follow the insertion order of the LinkedHashMap from
				// getColumnMapForInstalledPackages. Adding a column there requires shifting these
				// indexes.
				installedPackagesStatement.setValue(1, BasicDataType.BIGINT, BackupRestoreUtil.generateUniqueValue("Installed_Packages", "INSTALLED_PACKAGE_ID"));
				installedPackagesStatement.setValue(2, BasicDataType.BIGINT, newZCApp.getApplicationId());
				installedPackagesStatement.setValue(3, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperScope());
				installedPackagesStatement.setValue(4, BasicDataType.BIGINT, installedPackage.getPackageVersionId());
				installedPackagesStatement.setValue(5, BasicDataType.BIGINT, installedPackage.getPackageId());
				installedPackagesStatement.setValue(6, BasicDataType.BIGINT, installedBy);
				installedPackagesStatement.setValue(7, BasicDataType.DATETIME, new Timestamp(installedPackage.getInstalledTime()));
				installedPackagesStatement.setValue(8, BasicDataType.BIGINT, updatedBy);
				installedPackagesStatement.setValue(9, BasicDataType.DATETIME, new Timestamp(installedPackage.getUpdatedTime()));
				installedPackagesStatement.setValue(10, BasicDataType.INTEGER, installedPackage.getStatus());
				installedPackagesStatement.setValue(11, BasicDataType.CHAR, installedPackage.getProfileId());
				installedPackagesStatement.setValue(12, BasicDataType.TINYINT, source);
				installedPackagesStatement.addBatch();
				
				installedPackageStatement.setValue(1, BasicDataType.BIGINT, installedPackagePK);
				// The environment id is resolved from the package's environment type, used as an
				// environment link name.
				installedPackageStatement.setValue(2, BasicDataType.BIGINT, CPAImplUtil.MMB.getEnvironments().getEnvironmentwithEnvironmentLinkName(installedPackage.getEnvironmentType()).getEnvironmnetID());
				installedPackageStatement.setValue(3, BasicDataType.BIGINT, installedPackage.getPackageId());
				installedPackageStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperScope());
				installedPackageStatement.setValue(5, BasicDataType.BIGINT, installedPackage.getInstalledTime());
				installedPackageStatement.setValue(6, BasicDataType.BIGINT, installedBy);
				installedPackageStatement.addBatch();
			}
			// executeBatch sends any rows still queued after the loop. Installed_Packages rows are
			// sent before Installed_Package rows.
			installedPackagesStatement.executeBatch();
			installedPackageStatement.executeBatch();
		}
		catch (Exception e) {
			throw new Exception("Error restoring installed packages", e);
		}
		// The check runs after the package rows are written. A backup with no entry for the
		// current package therefore fails only after those rows have been inserted.
		if (Objects.isNull(currentVersionInstalledPackagePK)) {
			throw new Exception("Last version's installed package not found");
		}
		try (
				InsertStatement installedApplicationStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Application", getColumnMapForInstalledApplication());
		) {
			// Indexes 1 to 7 follow getColumnMapForInstalledApplication. INSTALLED_DATETIME is
			// written as the raw long, unlike the Timestamp used for Installed_Packages.
			installedApplicationStatement.setValue(1, BasicDataType.BIGINT, newZCApp.getApplicationId());
			installedApplicationStatement.setValue(2, BasicDataType.CHAR, appPackageDetails.getAppInfo().getVersionNumber());
			installedApplicationStatement.setValue(3, BasicDataType.BIGINT, currentVersionInstalledPackagePK);
			installedApplicationStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperApplicationId());
			installedApplicationStatement.setValue(5, BasicDataType.TINYINT, currentVersionSource);
			installedApplicationStatement.setValue(6, BasicDataType.BIGINT, currentVersionInstalledDateTime);
			installedApplicationStatement.setValue(7, BasicDataType.BIGINT, currentVersionInstalledBy);
			installedApplicationStatement.executeUpdate();
		}
		catch (Exception e) {
			throw new Exception("Error inserting installed application", e);
		}
		PackageUtil.markManagedApp(newZCApp);
	}

	@Override
	public void uploadZohoCloudData(String cloudZipFilePath) throws Exception {
		ContentPart contentPart = new ContentPart();
		contentPart.setFilePart("file",CreatorFileAPI.getInstance().getFile(cloudZipFilePath), cloudZipFilePath.substring(1));
		contentPart.setStringPart("isRevert", Boolean.FALSE.toString());
		ZCloudRepositoryIntegrator.getInstance().uploadRepository(contentPart);
	}

    @Override
    public void updateRecordCount(Long applicationId, boolean skipException) throws Exception {
        ImportedRecordCountUpdate recordCount = (ImportedRecordCountUpdate)BeanUtil.lookup("ImportedRecordCountUpdateBean");
        recordCount.addCountForApp(applicationId,skipException);
        
    }

    @Override
    public void configureUserSchedules(Long newAppId) throws DataAccessException, ScheduleConfigureException {
        ScheduleIntegrationUtil.configureAllUserSchedules(newAppId);
    }
    
    @Override
    public void migrateBlueprintVersion(Long applicationId, String blueprintVersion) throws Exception {
		if (BlueprintUtil.isBlueprintV2Migrated() && !BlueprintUtil.isBlueprintV2Enabled(applicationId)) {
        	LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Started :: appid :: {0} :: blueprint version :: {1}", new Object[]{applicationId, blueprintVersion});
			try {
				LOGGER.log(Level.SEVERE, "Migrating to V2 blueprint on Restore backup version : AppId :{0}", applicationId.toString());
				BlueprintFieldMigration bpFieldMigration = new BlueprintFieldMigration(AppCreatorUtil.getZohoSpaceId());
				bpFieldMigration.migrateApplication(applicationId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while migrating to V2 blueprint on Restore backup version");
				throw e;
			}
        	LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Ended");
		}
    }

    @Override
    public void addUsersToReport(Long newAppId) throws Exception {
        OrgUtil.addUsersToReport(-102L, newAppId);
    }

    @Override
    public void pushDataToZohoReports(Long newAppId) throws Exception {
       ReportsUtil.pushDataToZohoReports(newAppId);
    }

	@Override
	public void updateFieldDataMaxLength(Long applicationId, CompositeMap<String, String, Integer> formFieldVsMaxLength, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		if (backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && formFieldVsMaxLength.size() > 0) {
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
			FormPopulationUtil.correctFieldsMaxLengthInApp(applicationId, formFieldVsMaxLength);
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
		}
	}

	@Override
	public void generateBarCodeFieldsImages(Long applicationId) {
		try {
			BarCodeFieldUtil.generateAllBarcodeImagesForApp(applicationId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void createEnvironment(Long applicationId) {
		try {
			LOGGER.log(Level.SEVERE, "Inputs for createEnvAppFromDuplicate ::: loginUserZuid :: scopeId ::: {0} :: {1} ::", new Object[] { AppCreatorUtil.getLoginUserZuid(), AppCreatorUtil.getZohoSpaceId()});
			CreateEnvAppUtil.moveAppIntoEnvironment(applicationId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ApplicationBean populateApp(WorkflowBean workflowBean) throws Exception {
		return DelugePopulationUtil.populateApp(workflowBean);
	}

	@Override
	public void configureC5Properties(Long appId, Long scopeId) {
		ZohoCreatorUtil.generateCreator5ForApplication(appId, scopeId);
	}
	
	@Override
	public void disableApiAccess(Long applicationId) {
		ApiUtil.updateApplicationApiStatus(applicationId, false);
	}
	
    /**
     * Sets or clears an application's owner rows. A non-zero userId adds an Application_Owner row
     * to the rows already stored for the app. A userId of 0 deletes all owner rows for the app. A
     * non-null sharedBy selects the persistence for that space, and null uses the default
     * persistence.
     */
    public static void addOrgAppOwner(Long appId, Long userId, String sharedBy) throws com.adventnet.persistence.DataAccessException {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "*"));
        Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
        LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}", new Object[]{appId, userId, sharedBy});
        // Existing owner rows are fetched first and the new row is added beside them, so earlier
        // owner rows stay unless the update replaces them.
        if(userId != 0) {
			DataObject appOwnerDobj = null;
            if(sharedBy != null) {
                appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);
			}else{
                appOwnerDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			}
            LOGGER.log(Level.INFO, "appOwnerDobj -- {0}", appOwnerDobj);
			Row appOwnerRow = new Row("Application_Owner");
			appOwnerRow.set("APPLICATION_ID", appId);
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.addRow(appOwnerRow);
            LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[]{appId, userId, sharedBy, appOwnerRow});
            if(sharedBy != null)
                AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
            else
                AppCreatorUtil.getPersistence().update(appOwnerDobj);

		}else{
			// The delete removes every Application_Owner row matching the app id.
			if(sharedBy != null)
				AppCreatorUtil.getPersistence(sharedBy).delete(criteria);
			else
			AppCreatorUtil.getPersistence().delete(criteria);
		}
    }
    
    /**
     * Maps the positional values onto Roles columns: id, application, name, level, parent id,
     * peer-sharing flag and description. Created and modified times both get the same
     * System.currentTimeMillis value, in milliseconds.
     */
    private Row getRolesRow(Object[] values) {
		final Long currentTimeSec = System.currentTimeMillis();
		Row rolesRow = new Row( "Roles" );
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
	 * Loads every Component_Settings row whose PAGE_COMPONENT_ID is matched against the given form
	 * ids, so restoreRoleHierarchies can update them in memory.
	 */
	private DataObject getRoleHierarchies(List<Long> formIds) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		return DataAccess.get("Component_Settings", criteria);
	}

	/**
	 * Positional values: page component id, settings string and record owner field id, which may
	 * be null.
	 */
	private Row getComponentSettingsRow(Object[] values) {
		Row componentSettingsRow = new Row("Component_Settings");
		componentSettingsRow.set("PAGE_COMPONENT_ID", values[0]);
		componentSettingsRow.set("SETTINGS", values[1]);
		componentSettingsRow.set("RECORD_OWNER", values[2]);
		return componentSettingsRow;
	}

	/**
	 * Returns the SETTINGS of the first Component_Settings row for the component, or null when
	 * there is no row. The data set is closed by try-with-resources.
	 */
	private String getSettingsFromPageCompId(Long pageCompId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl( Table.getTable( "Component_Settings" ) );
		selectQuery.addSelectColumn( Column.getColumn("Component_Settings", "SETTINGS" ) );
		Criteria criteria = ZCCriteria.get( Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID") , pageCompId, 0 );
		selectQuery.setCriteria( criteria );
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return (String) zcDataSet.getValue( 1 );
		}
	}
	
	/**
	 * Positional values: user id, then page component id.
	 */
	private Row getUserComponentsRow(Object[] values) {
		Row userComponentsRow = new Row("User_Components");
		userComponentsRow.set("USER_ID", values[0]);
		userComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		return userComponentsRow;
	}
	
	/**
	 * Positional values: page component id, then resource id.
	 */
	private Row getSharedComponentsRow(Object[] values) {
		Row sharedComponentsRow = new Row("Shared_Components");
		sharedComponentsRow.set("PAGE_COMPONENT_ID", values[0]);
		sharedComponentsRow.set("RESOURCE_ID", values[1]);
		return sharedComponentsRow;
	}
	
	/**
	 * Positional values: resource id, user id, role id and type. Exactly one of user and role is
	 * normally set by the callers.
	 */
	private Row getUniqueResourcesRow(Object[] values) {
		Row uniqueResourcesRow = new Row("Unique_Resources");
		uniqueResourcesRow.set("RESOURCE_ID", values[0]);
		uniqueResourcesRow.set("USER_ID", values[1]);
		uniqueResourcesRow.set("ROLE_ID", values[2]);
		uniqueResourcesRow.set("TYPE", values[3]);
		return uniqueResourcesRow;
	}
	
	/**
	 * Positional values: id, rule name, component, from resource, to resource, permission type,
	 * status and superiors flag. Both time columns get the same current milliseconds.
	 */
	private Row getSharingRulesRow(Object[] values) {
		final Long currentTimeSec = System.currentTimeMillis();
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
	 * EMAIL_ID and TEMP_EMAIL_ID are both set from the same email value. The account id is taken
	 * from the current account on each call.
	 */
	private Row getMyUsersRow(Object[] values) throws Exception {
		Row myUserRow = new Row("MyUsers");
		myUserRow.set("USER_ID", values[0]);
		myUserRow.set("USER_NAME", values[1]);
		myUserRow.set("FIRST_NAME", values[2]);
		myUserRow.set("LAST_NAME", values[3]);
		myUserRow.set("EMAIL_ID", values[4]);
		myUserRow.set("TEMP_EMAIL_ID", values[4]);
		myUserRow.set("STATUS", values[5]);
		myUserRow.set("ROLE", values[6]);
		myUserRow.set("ZUID", values[7]);
		myUserRow.set("REGISTRY_ID", values[8]);
		myUserRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		return myUserRow;
	}
	
	/**
	 * Positional values: app-user id, user id, application id, status, profile id and role id.
	 * Profile and role may be null.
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
	 * Positional values: user id, then the permissions hex string exactly as read from the backup.
	 */
	private Row getUserPermissionsRow(Object[] values) {
		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", values[0]);
		userPermissionsRow.set("PERMISSIONS", values[1]);
		return userPermissionsRow;
	}
	
	/**
	 * Deletes every row of ZC_Feature_UsageMode, since the query has no criteria.
	 */
	private void deleteFeatureUsageModes() throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
	
	/**
	 * A LinkedHashMap keeps insertion order, and that order sets the prepared statement parameter
	 * indexes 1 to 12 used in restoreInstalledPackages.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledPackages() {
		return new LinkedHashMap<Column, Object>() {{
			put(Column.getColumn("Installed_Packages", "INSTALLED_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "DEVELOPER_ACCOUNT"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "PACKAGE_VERSION_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "INSTALLED_BY"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "INSTALLED_TIME"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "UPDATED_BY"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "UPDATED_TIME"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "STATUS"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "PROFILEID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Packages", "SOURCE"), QueryConstants.PREPARED_STMT_CONST);
		}};
	}
	
	/**
	 * Insertion order gives parameter indexes 1 to 6 for the Installed_Package statement.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledPackage() {
		return new LinkedHashMap<Column, Object>() {{
			put(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Package", "CREATED_DATETIME"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Package", "CREATED_BY"), QueryConstants.PREPARED_STMT_CONST);
		}};
	}
	
	/**
	 * Insertion order gives parameter indexes 1 to 7 for the Installed_Application statement.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledApplication() {
		return new LinkedHashMap<Column, Object>() {{
			put(Column.getColumn("Installed_Application", "APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "VERSION_NO"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "INSTALLED_DATETIME"), QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("Installed_Application", "INSTALLED_BY"), QueryConstants.PREPARED_STMT_CONST);
		}};
	}

	/**
	 * Renames repeated profile names in place, separately for type 2 and for all other types. The
	 * same name under different types is not a clash. The first occurrence keeps its name, and
	 * later ones get a numeric suffix that is not already taken. For example, three type 1 "Staff"
	 * profiles become "Staff", "Staff2" and "Staff3".
	 */
	private void resolveProfileDuplication(List<Profile> profileList){
		Set<String> profileNameSetForUserType = new HashSet<>();
		Set<String> profileNameSetForPortalType = new HashSet<>();
		for (Profile profile: profileList){
			String name = profile.getProfileName();
			if (profile.getType().equals(2)){
				profileNameSetForPortalType.add(name);
			} else{
				profileNameSetForUserType.add(name);
			}
		}
		Set<String> newNameSetForUser = new HashSet<>();
		Set<String> newNameSetForPortal = new HashSet<>();
		for (Profile profile: profileList){
			String name = profile.getProfileName();
			Integer type = profile.getType();
			if(type.equals(2)) {
				if (newNameSetForPortal.contains(name)) {
					String newName = getUniqueName(profileNameSetForPortalType, name);
					profileNameSetForPortalType.add(newName);
					profile.setProfileName(newName);
				} else {
					newNameSetForPortal.add(name);
				}
			}else {
				if (newNameSetForUser.contains(name)) {
					String newName = getUniqueName(profileNameSetForUserType, name);
					profileNameSetForUserType.add(newName);
					profile.setProfileName(newName);
				} else {
					newNameSetForUser.add(name);
				}
			}
		}
	}

	/**
	 * Appends the smallest integer from 2 upward that gives a name not in nameSet. For example,
	 * with "Sales" and "Sales2" present, the result is "Sales3". Callers add the result to the set
	 * so the next rename skips it.
	 */
	private String getUniqueName(Set<String> nameSet, String name) {
		int count = 2;
		String newName = name+count;
		while(nameSet.contains(newName)){
			count++;
			newName = name+count;
		}
		return newName;
	}

	/**
	 * Renames repeated role names in place. The first keeps its name and later ones get the next
	 * free numeric suffix, checked against every original and already generated name. Children
	 * whose parent name matched a renamed duplicate still point at the first role of that name.
	 */
	private void resolveRoleDuplication(List<Role> roleList){
		Set<String> roleNameSet = new HashSet<>();
		for(Role role: roleList){
			roleNameSet.add(role.getRoleName());
		}
		Set<String> newNameSet = new HashSet<>();
		for(Role role: roleList){
			String name = role.getRoleName();
			if (newNameSet.contains(name)) {
				String newName = getUniqueName(roleNameSet, name);
				roleNameSet.add(newName);
				role.setRoleName(newName);
			}
			else {
				newNameSet.add(name);
			}
		}
	}
}
