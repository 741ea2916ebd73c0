/*
 * Restores backed-up account and application data into the current space: widgets, subscription
 * add-ons and transactions, feature usage modes, profiles, roles and their hierarchy, restricted
 * visibility, sharing rules, users, shared components, installed packages and custom APIs. Most
 * restore methods build rows in a WritableDataObject in memory and write them with one persistence
 * update at the end, so the rows a call builds reach storage only at its final update. The user
 * restore methods return a map from "Z:" plus the backup email to the new user id, which the
 * visibility, sharing-rule and shared-detail restores take as input. Those later steps also look
 * up roles and profiles by name through the application resource, so those records need to be in
 * place first. The remaining methods pass their arguments straight on to platform utilities.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.recordCount.ImportedRecordCountUpdate;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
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
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Adapter that binds the generic RestoreAdapter contract to the application, application bean,
 * workflow bean, account info and package detail types used here. It has no instance fields; all
 * state lives in local variables and in the persistence layer, so any instance behaves the same as
 * any other.
 */
public class RestoreAdapterImpl implements RestoreAdapter<ZCApplication, ApplicationBean,WorkflowBean,AccountInfo,AppPackageDetails> {
	
	/**
	 * Returns a fresh instance on every call instead of caching one; this works because the class
	 * carries no per-instance state.
	 */
	public static RestoreAdapter<ZCApplication, ApplicationBean,WorkflowBean,AccountInfo,AppPackageDetails> getInstance(){
		return new RestoreAdapterImpl();
	}
	
	/**
	 * Logger shared by all instances; the restore steps below log at SEVERE for milestones and
	 * missing zuid mappings, not only for errors.
	 */
	private static final Logger LOGGER = Logger.getLogger(RestoreAdapterImpl.class.getName());
	
	/**
	 * Hands the whole widget zip stream to WidgetsUtil and returns its map of widget records keyed
	 * by name; deleteWidgets accepts that same map to undo the upload.
	 */
	@Override
	public Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipInputStream) throws Exception {
		return WidgetsUtil.uploadWidgetsForRestore(zipInputStream);
	}

	/**
	 * Rollback counterpart of restoreWidgets; it expects the map that restoreWidgets returned so
	 * the same widget entries are removed.
	 */
	@Override
	public void deleteWidgets(Map<String, ApplicationWidget> applicationWidgetMap) throws Exception {
		WidgetsUtil.rollbackWidgetEntries(applicationWidgetMap);
	}

	/**
	 * Clears existing DCM transactions, then walks every entry of the subscription zip and routes
	 * each one by its base file name. Only "add-ons.xml" and "transactions.csv" are acted on;
	 * other entries are skipped. Entries are handled in the order the zip stores them, so the plan
	 * upgrade and the transaction import run in that order.
	 */
	@Override
	public void restoreSubscriptionsAndUsages(int planNo, ZipInputStream zipInputStream) throws Exception {
		// The delete runs before any entry is read, so restored transactions replace the earlier
		// ones rather than adding to them.
		UpdatePlanImpl.getInstance().deleteDCMTransactions();
		// getNextEntry returns null after the last entry, which ends the loop. Each handler reads
		// from the same stream, and at that point the stream yields only the bytes of the current
		// entry.
		for (ZipEntry zipEntry; Objects.nonNull((zipEntry = zipInputStream.getNextEntry()));) {
			// Drops any folder prefix. For "backup/add-ons.xml", lastIndexOf("/") is 6 and
			// substring(7) gives "add-ons.xml". A name with no slash gives -1 + 1 = 0, which keeps
			// the whole name.
			String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
			switch (fileName) {
				case "add-ons.xml":
					restoreAddOns(planNo, zipInputStream);
					break;
				case "transactions.csv":
					restoreTransactions(zipInputStream);
					break;
				default:
					break;
			}
		}
		return;
	}
	
	/**
	 * Reports the DCM plan number that the account profile currently holds.
	 */
	@Override
	public Integer getCurrentHigherPlan() throws Exception {
		return AccountProfile.getDCMPlanNumber();
	}

	/**
	 * Replaces every feature usage mode row with the rows in the zip. It reads the header, tells
	 * the reader the column types, turns each data row into a ZC_Feature_UsageMode row for the
	 * current account, and writes them all in one update.
	 */
	@Override
	public void restoreFeatureUsageMode(SingleZipReader zipReader) throws Exception {
		// The delete goes straight through DB access, separately from the data object written at
		// the end, and it happens before any file row is read.
		deleteFeatureUsageModes();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmb.getAccount();
		// Reading the header first means the first readDataRow call returns real data. The column
		// types let the reader convert the six positional values before they are stored.
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getFeatureUsageModeColumnDataTypes());
		DataObject dataObject = new WritableDataObject();
		Object[] fileValues;
		// readDataRow returns null at end of file. Columns are read by position: 0 feature id, 1
		// usage mode, 2 version, 3 start date, 4 end date, 5 custom message. The backup's account
		// id is ignored, and every row is stamped with the current account id.
		while ((fileValues = zipReader.readDataRow()) != null) {
			Row featureUsageModeRow = new Row("ZC_Feature_UsageMode");
			featureUsageModeRow.set("ZC_ACCOUNT_ID", account.getAccountId());
			featureUsageModeRow.set("FEATURE_ID", fileValues[0]);
			featureUsageModeRow.set("USAGE_MODE", fileValues[1]);
			featureUsageModeRow.set("VERSION", fileValues[2]);
			featureUsageModeRow.set("START_DATE", fileValues[3]);
			featureUsageModeRow.set("END_DATE", fileValues[4]);
			featureUsageModeRow.set("CUSTOM_MESSAGE", fileValues[5]);
			dataObject.addRow(featureUsageModeRow);
		}
		// One write for all collected rows; an empty file still commits an empty data object after
		// the delete above.
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}

	/**
	 * Pushes the store plan into sync through AccountProfile. This method is not part of the
	 * overridden contract.
	 */
	public void syncWithStore() throws Exception {
		AccountProfile.syncStorePlan();
		return;
	}
	
	/**
	 * Reads the whole add-ons entry into memory, parses it as XML, and upgrades the DCM plan of
	 * the current space to planNo with the add-on object built from that document.
	 */
	private void restoreAddOns(int planNo, InputStream inputStream) throws Exception {
		AddOnInfo addOnInfo = new AddOnInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
		AccountProfile.upgradeDCMPlan(AppCreatorUtil.getZohoSpaceId(), planNo, addOnInfo.getAddOnObject());
		return;
	}

	/**
	 * Passes the CSV entry stream to the plan updater, which parses and stores the transactions
	 * itself.
	 */
	private void restoreTransactions(InputStream inputStream) throws Exception {
		UpdatePlanImpl.getInstance().restoreTransactionsCSV(inputStream);
		return;
	}

	/**
	 * Recreates the backup's profiles in the new application through one ProfilesProcessor run.
	 * Each profile becomes a ProfileContext with general permissions, module permissions per
	 * component, field permissions and an all-fields-visible flag per form. The shared update
	 * context also carries every form component and page entity list of the new app, so the
	 * processor can resolve link names. With an empty list the context is built but nothing is
	 * processed.
	 */
	@Override
	public void restoreProfiles(List<Profile> profiles, Long newAppId) throws Exception {
		ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(newAppId);

		// The base context is keyed by the current space id as a string and supplies the acting
		// user for the profile chain.
		BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));

		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		// The acting user is the logged-in user's account user id when one can be found.
		// Otherwise, for example when no user is logged in or the user is not in this account, the
		// super admin's user id is used, so the context always gets a login user id.
		Long loginUserId = null;
		if (user != null) {
			loginUserId = zcAccountUsers.getUserIdFromZuid(user.getZuid());
		}
		if (user == null || loginUserId == null) {
			Long zuid = zcAccountUsers.getSuperAdminZuid();
			loginUserId = zcAccountUsers.getUserIdFromZuid(zuid);
		}
		baseContext.setLoginUserId(loginUserId);
		profileUpdateContext.setBaseContext(baseContext);

		// Duplicate names are renamed first, so each profile name appears only once within its
		// type before the contexts and field keys are built.
		if (profiles.size() > 0) {
			resolveProfileDuplication(profiles);
			for (Profile profile : profiles) {
				String profileName = profile.getProfileName();
				ProfileContext profileContext = new ProfileContext();
				profileContext.setType(profile.getType());
				profileContext.setName(profileName);
				profileContext.setDescription(profile.getDescription());
				profileContext.setProfileStatus(profile.getStatus());
				HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
				HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<String, Boolean>();
				HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
				List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
				// A component whose permission value is null gets no ProfileComponents entry. Its
				// form fields are still collected, and its all-fields flag becomes false.
				for (ProfileComponent<?> profileComponent : profileComponents) {
					String componentLinkName = profileComponent.getPageCompName();
					String moduleLevelPermission = profileComponent.getPermissionsDBValue();
					if (moduleLevelPermission != null) {
						ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
						profileComponentsObj.setPermissions(moduleLevelPermission);
						profileComponentMap.put(componentLinkName, profileComponentsObj);
					}
					if(profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm)profileComponent).getProfileFields();
						for (ProfileField profileField : profileFields) { 
							// Only the part of the label before the first dot is kept:
							// "address.city" becomes "address". Two labels that reduce to the same
							// name map to the same key, and the later one replaces the earlier.
							String fieldLinkName = profileField.getFormCompLabelName();
							int dotIndex = fieldLinkName.indexOf(".");
							if(dotIndex != -1) {
								fieldLinkName = fieldLinkName.substring(0, dotIndex);
							}
							ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
							profileFieldsObj.setPermissions(profileField.getPermissionsDBValue());
							// The key joins profile, component and field with "&", for example
							// "Sales&orders&address". It uses the profile name after renaming, so
							// renamed duplicates keep their own field permissions.
							String paramString = profileName + "&" + componentLinkName + "&" + fieldLinkName;
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
						// The module permission is a hex string. For "1F", parseInt gives 31, and
						// the flag is true only when every bit of ALL_FIELDS_VISIBILITY is also
						// set in 31. A null permission gives false, and a non-hex value throws
						// NumberFormatException.
						allFieldVisibilityMap.put(componentLinkName, moduleLevelPermission != null
								? ((Integer.parseInt(moduleLevelPermission, 16))
										& ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY
								: false);
					}
				}
				// A profile counts as predefined only if it has no components, its name is in the
				// predefined list, and its general permission lacks at least one CUSTOM_PROFILE
				// bit. Because && short-circuits, the hex parse happens only when the first two
				// conditions hold.
				profileContext.setIsPredefined(profileComponents.isEmpty() && ProfileConstants.preDefinedProfiles.contains(profileName) && (Integer.parseInt(profile.getPermissionsDBValue(), 16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE);
				profileContext.setGeneralPermissions(profile.getPermissionsDBValue());
				profileContext.setProfileFieldsMap(profileFieldsMap);
				profileContext.setIsRestore(true);
				profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
				profileContext.setProfileComponentsMap(profileComponentMap);
				profileContext.setParentContext(profileUpdateContext);
				profileUpdateContext.addProfileContext(profileContext);
			}
			// The field-level entities of every form are flattened into one list, so the processor
			// can match the field link names used in profileFieldsMap.
			Iterator<ZCForm> forms = app.getForms();
			List<Form_Component> formField = new ArrayList<Form_Component>();
			while(forms.hasNext()) {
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
			// A single processor run creates all the profiles queued in the update context.
			ProfilesProcessor processor = new ProfilesProcessor(profileUpdateContext);
			processor.process();
		}
	}
	
	/**
	 * Recreates roles as a tree under the first role in the list. It renames duplicates, orders
	 * the rest depth-first under that root, gives each role a new id, and derives its LEVEL from
	 * its parent's level and a running child count. All rows are written in one update; an empty
	 * list returns at once.
	 */
	@Override
	public void restoreRoles(List<Role> roles, Long newAppId) throws Exception {
		if (roles.isEmpty()) {
			return;
		}
		resolveRoleDuplication(roles);
		DataObject dataObject = new WritableDataObject();
		Map<String,Long> roleNameVsRoleId = new HashMap<>();
		Map<String, Pair<String,Integer>> levelMap = new HashMap<>();
		boolean firstRow = true;
		List<Role> orderedList = new ArrayList<>();
		// The first element is taken as the root and removed from the caller's list, so the list
		// is changed by this call. Only roles that descend from the root by parent name appear in
		// orderedList and get written.
		Role ceoRole = roles.get(0);
		orderedList.add(0, ceoRole);
		roles.remove(0);
		// Pre-order places every parent before its children, which the parent-id lookup below
		// relies on.
		orderedList.addAll(getPreOrderedRolesList(roles, ceoRole));
		for (Role role : orderedList) {
			Long roleId = BackupRestoreUtil.generateUniqueValue("Roles", "ROLE_ID");
			String roleName = role.getRoleName();
			roleNameVsRoleId.put(roleName, roleId);
			String parentRoleName = role.getParentRoleName();
			// The parent id comes from roles already written in this loop. A null id is allowed
			// only for the first row, the root; any later role whose parent is unknown stops the
			// restore with DataProcessException before anything is written.
			Long parentRoleId = roleNameVsRoleId.get(parentRoleName);
			String level = "1";
			Integer noOfChildren = 0;
			if (parentRoleId == null) {
				if (!firstRow) {
					throw new DataProcessException("Role with name \"" + roleName + "\" encountered before its parent with name \"" + parentRoleName + "\" in the restore process");
				}
				firstRow = false;
			}
			else {
				// The parent's pair holds its level on the left and its child count on the right.
				// The count is updated in place, so siblings get 1, 2, 3 and so on. For example,
				// the root has level "1", and its second child gets combineWithPipe("1", "2").
				Pair<String,Integer> parentPair = levelMap.get(parentRoleName);
				Integer parentNoOfChildren = parentPair.getRight();
				parentNoOfChildren++;
				parentPair.setRight(parentNoOfChildren);
				level = BackupRestoreUtil.combineWithPipe(parentPair.getLeft(), parentNoOfChildren.toString());
			}
			// Each role starts with zero children, so its own first child gets the suffix 1.
			levelMap.put(roleName, new Pair<>(level, noOfChildren));
			Boolean shareDataWithPeers = role.isShareDataWithPeers();
			String description = role.getDescription();
			// The description is stored as bytes in the platform's default charset; the role must
			// have a non-null description.
			Object[] values = {roleId, newAppId, roleName, level, parentRoleId, shareDataWithPeers, description.getBytes()};
			dataObject.addRow(getRolesRow(values));
		}
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}

	/**
	 * Applies record-owner hierarchy settings to the forms of the new application. It loads the
	 * existing Component_Settings rows for all the app's forms once. Entries whose form already
	 * has a settings row get their SETTINGS overwritten; the others get a new row whose
	 * RECORD_OWNER is the id of the named owner field. Everything is saved in one update.
	 */
	@Override
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies, Long newAppId) throws Exception {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		DataObject dataObject = getRoleHierarchies(zcApplication.getFormIds());
		Row compRow = null;
		for (RoleHierarchy roleHierarchy : roleHierarchies) {
			String pageCompName = roleHierarchy.getFormName();
			// The form is found by its name in the new app, and the first matching page component
			// id is used.
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			String permissions = roleHierarchy.getDefaultAccessTypeDBValue();
			// The stored SETTINGS value is the default access permission string with the hierarchy
			// status combined into it.
			permissions = roleHierarchy.updateWithRoleHierarchyStatusDBValue(permissions);
			// The lookup searches the in-memory data object loaded above instead of querying the
			// database again for each form.
			compRow = dataObject.getRow("Component_Settings", ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0));
			if (Objects.nonNull(compRow)) {
				compRow.set("SETTINGS", permissions);
				dataObject.updateRow(compRow);
			}
			else {
				ZCForm zcForm = zcApplication.getForm(pageCompId);
				String formCompLabelName = roleHierarchy.getRecordOwnerLabelName();
				ZCFormField zcFormField = zcForm.getFormField(formCompLabelName);
				// A missing owner field aborts the whole call with an exception that names the
				// field, before any row is saved.
				if(zcFormField == null){
					throw new NullPointerException("ZCFormField object not found in meta for the field "+formCompLabelName);
				}
				Long recordOwner = zcFormField.getFormComponentId();
				Object[] values = {pageCompId, permissions, recordOwner};
				compRow = getComponentSettingsRow(values);
				dataObject.addRow(compRow);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}

	/**
	 * Convenience overload; it passes a null user map, so unique resources are resolved without
	 * restored user ids.
	 */
	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
		restoreRestrictVisibilities(restrictVisibilities, newAppId, proximity, null);
	}

	/**
	 * Restores restricted component visibility. Components that have no settings yet get a
	 * settings row built from the backup permissions and visibility type; components that already
	 * have one keep their stored settings. Each unique resource is then reused or created and
	 * linked to the component through Shared_Components. User_Components rows are added for the
	 * single user, or for every user of the role.
	 */
	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId,
			AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (RestrictVisibility restrictVisibility : restrictVisibilities) {
			String pageCompName = restrictVisibility.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			// Existing settings are read from the database, so restricted permissions are only
			// applied where nothing is stored yet; rows added earlier in this call are not seen by
			// this query.
			String permissions = getSettingsFromPageCompId(pageCompId);
			Object[] values = null;
			if (permissions == null) {
				permissions = restrictVisibility.getPermissionsDBValue();
				permissions = restrictVisibility.updateWithVisibilityTypeDBValue(permissions);
				values = new Object[] {pageCompId, permissions, null};
				dataObject.addRow(getComponentSettingsRow(values));
				// ALL_USERS visibility also grants the component to the users behind two fixed
				// zuids, -102 and -103.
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
				// Each side resolves independently: a role name gives a role id from the new app,
				// and user info gives a user id from the restored users map.
				Long roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
				Long userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo);
				Integer uniqueResourceType = uniqueResource.getTypeDBValue();
				// A role takes precedence. When a role id exists, the resource is looked up by
				// role and resource type; otherwise it is looked up by user id.
				Long resourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, uniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
				// No matching resource exists yet, so a new Unique_Resources row with a fresh id
				// is queued and used for the link below.
				if (resourceId == null) {
					resourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
					values = new Object[] {resourceId, userId, roleId, uniqueResourceType};
					dataObject.addRow(getUniqueResourcesRow(values));
				}
				values = new Object[] {pageCompId, resourceId};
				dataObject.addRow(getSharedComponentsRow(values));
				// A user resource grants access to that one user; a role resource grants it to
				// every user currently in the role, one User_Components row each.
				if (userId != null) {
					values = new Object[] {userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
				else {
					Set<Long> userIds = zcAppResource.getRoleUsers(roleId);
					for (Long varUserId : userIds) {
						values = new Object[] {varUserId, pageCompId};
						dataObject.addRow(getUserComponentsRow(values));
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}
	
	/**
	 * Convenience overload that passes a null user map to the full version.
	 */
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
		restoreSharingRules(sharingRules, newAppId, proximity, null);
	}

	/**
	 * Restores sharing rules between "from" and "to" resources on components. Rules with a name
	 * already seen in this call are skipped, so the first rule with a given name wins. Resources
	 * are resolved or created as in the visibility restore. A rule row is written only if no
	 * earlier rule in this call had the same component, resource descriptors and permission type.
	 * All rows go out in one update.
	 */
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity,
			Map<String, Long> userInfoVsUserIds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		List<String> validateRuleParam = new ArrayList<String>();
		List<String> validateRuleName = new ArrayList<String>();
		for (SharingRule sharingRule : sharingRules) {
			// A new rule id is drawn for every entry, including entries that the name check below
			// skips.
			Long sharingRuleId = BackupRestoreUtil.generateUniqueValue("Sharing_Rules", "SHARING_RULE_ID");
			String ruleName = sharingRule.getRuleName();
			String pageCompName = sharingRule.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			
			// Name matching is exact and case-sensitive, done with List.contains over the names
			// seen so far.
			if(validateRuleName.contains(ruleName)){
				continue;
			}
				validateRuleName.add(ruleName);
			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Long roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
			Long userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo);
			Integer fromUniqueResourceType = fromUniqueResource.getTypeDBValue();
			String uniqueResString = userInfo + "$" + roleName + "$" + fromUniqueResourceType + "$";
			Long fromResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, fromUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			// Unique resources are created as needed even if the rule itself is later skipped as a
			// duplicate.
			if (fromResourceId == null) {
				fromResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = {fromResourceId, userId, roleId, fromUniqueResourceType};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
			userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo);
			Integer toUniqueResourceType = toUniqueResource.getTypeDBValue();
			uniqueResString = uniqueResString + userInfo + "$" + roleName + "$" + toUniqueResourceType;
			Long toResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, toUniqueResourceType) : BackupRestoreUtil.getResourceIdFromUserId(userId);
			if (toResourceId == null) {
				toResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = {toResourceId, userId, roleId,toUniqueResourceType };
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			String paramCombinedString = "";
			String permissionType=sharingRule.getPermissionsTypeDBValue();
			Integer status = sharingRule.getStatus();
			Boolean superiorsAllowed = sharingRule.superiorsAllowed();
			paramCombinedString = pageCompId + "$" + uniqueResString + "$" + permissionType;
			if(!validateRuleParam.contains(paramCombinedString)){
				Object[] values = {sharingRuleId, ruleName, pageCompId, fromResourceId, toResourceId, permissionType, status, superiorsAllowed};
				dataObject.addRow(getSharingRulesRow(values));
				validateRuleParam.add(paramCombinedString);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}
	
	/**
	 * Passes the new app and owner to OrgUtil, which creates the default teams and roles.
	 */
	@Override
	public void populateDefaultRolesAndProfiles(Long newAppId, Long appOwnerUserId) throws Exception {
		OrgUtil.populateDefaultTeamsAndRoles(newAppId, appOwnerUserId);
		return;
	}

	/**
	 * Sets up the owner of a restored app, but only when the space belongs to an org. For a meta
	 * zip restore it first adds the owner as an active app user with role "CEO" and profile
	 * "Administrator". In both org cases it then records the owner as creator and writes the
	 * Application_Owner row.
	 */
	@Override
	public void configureAppOwner(Long spaceId, ZCApplication newZCApp, Long appOwnerUserId, boolean isMetaZip) throws Exception {
		if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId).getIsOrg()) {
			if (isMetaZip) {
				OrgUtil.addAppUser(appOwnerUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
			}
			ShareSettingsUtil.addOrUpdateCreatedByInWebApp(newZCApp.getApplicationId(), appOwnerUserId);
			addOrgAppOwner(newZCApp.getApplicationId(), appOwnerUserId, spaceId.toString());
		}
		return;
	}

	/**
	 * Restores application users and returns the map from "Z:" plus backup email to user id. Only
	 * type "Z" users are processed; type "P" entries are ignored, and any other type throws.
	 * Existing account users are reused by email, unknown ones get new MyUsers rows with invited
	 * status, and each kept user gets a MyAppUsers row with its profile and role, except the app
	 * owner and users whose status is "Deleted".
	 */
	@Override
	public Map<String, Long> restoreAppUsers(List<DMOAppUser> appUsers, Map<Long, Long> oldVsNewZuids, Long newAppId) throws Exception {
		Map<String, Long> userInfoVsUserIds = new HashMap<String, Long>();
		PublicUserMetaManagerBeanImpl.getInstance();
		ZCAppResource resource = CPAImplUtil.MMB.getApplication(newAppId).getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		Map<String, Long> profilesMap = new HashMap<String, Long>();
		Map<String, Long> rolesMap = new HashMap<String, Long>();
		Long appOwnerUserId = null;
		// The owner may be absent; then appOwnerUserId stays null and no user is excluded from
		// MyAppUsers.
		Application_Owner application_Owner = resource.getApplicationOwner();
		if(application_Owner != null)
		{
			appOwnerUserId = application_Owner.getUserId();
		}
		for (DMOAppUser appUser : appUsers) {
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
			// Profile ids are cached by name, so each name is resolved once. A null name leaves
			// profileId null, and a name missing from the app makes getProfileEntity's result null
			// and throws.
			if(profilesMap.containsKey(profileName)){
				 profileId = profilesMap.get(profileName);
			}
			else if(profileName != null){
				profileId = resource.getProfileEntity(profileName).getProfileId();
				profilesMap.put(profileName, profileId);
			}
			// userType must be non-null, because switching on a null String throws
			// NullPointerException.
			switch (userType) {
			case "Z":
				// Role ids use the same per-name cache as profiles; a null role name leaves roleId
				// null.
				if( rolesMap.containsKey(roleName)) {
					roleId = rolesMap.get(roleName);
				} else if(roleName != null){
					roleId = resource.getRoleEntity(roleName).getRoleId();
					rolesMap.put(roleName, roleId);
				}
				// The map key is built from the backup email before any cross-DC remap, so later
				// steps that only know the backup email still find the restored user.
				userInfo = CPAUtil.concatenate("Z:", email);

				// A non-empty zuid map marks a cross-DC restore. Only positive zuids are remapped,
				// and the email is replaced with the new account's primary email. A user with no
				// mapping is logged and skipped, so it gets no map entry and no rows.
				if(oldVsNewZuids.isEmpty() == false && zuid > 0) { //If restore is cross DC, the user zuid and email will have to be fetched with new zuid 
					Long newZuid = oldVsNewZuids.get(zuid);
					if (newZuid == null) {
						LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
						continue;
					}
					zuid = newZuid;
					CreatorUser zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
					email = zohoUser.getPrimaryEmail();
				}
				// Users already in the account are matched by email and reused without changing
				// their MyUsers row.
				boolean isPresent = zcAccountUsers.isUserPresent(email);
				if (isPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
					// Deleted users keep their map entry so later steps can resolve them, but they
					// get no MyAppUsers row.
					if("Deleted".equals(zcAccountUsers.getStatus(userId))){ // 'deleted' user should not be added to MyAppUsers table.
						putMyAppUserEntry = false;
					}
				}
				else {
					// A new user gets a fresh id. The user name defaults to the email; when the
					// IAM user is found, its zuid and names replace the backup values, and its
					// screen name is used if there is one.
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
					String userName = email;
					CreatorUser zohoUser = CreatorIAMUtil.getUserByEmailId(email);
					if(zohoUser != null) {
						zuid = zohoUser.getZuid();
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						if(userName == null) {
							userName = email;
						}
					}
					// The service org membership is updated immediately, outside dataObj, so it is
					// not held back until the final update.
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4,userStatus);
					}
					// Workspace invitations are recorded only for real (non-mock) DCM accounts and
					// only when no zuid remap is in use.
					if(!BackupRestoreUtil.isMockDCMAccount(spaceId) && oldVsNewZuids.isEmpty()) {						
						SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
						sharedWorkSpacesFnBean.insertInvitedUserWorkspace(email, spaceId);
					}
					
					// The array order must match the indexes in getMyUsersRow: id, user name,
					// first name, last name, email, status, role 4, zuid, registry id,
					// confirmation status.
					Object[] values = {userId , userName , firstName , lastName , email , userStatus,  4, zuid, ShareSettingsUtil.getUserRegistryId(), User.InvitationStatus.INVITED.getValue()};
					dataObj.addRow(getMyUsersRow(values));
				}
				userInfoVsUserIds.put(userInfo, userId);
				// The owner is matched by user id and never gets a MyAppUsers row here;
				// configureAppOwner handles the owner separately.
				if (!userId.equals(appOwnerUserId) && putMyAppUserEntry) {
					Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
					Object[] values = {myAppUserId, userId, newAppId ,userStatus, profileId, roleId};
					dataObj.addRow(getMyAppUsersRow(values));
				}
				
				break;
			// Type "P" users produce no rows and no map entry.
			case "P":
				break;

			default:
				throw new IllegalArgumentException("Invalid user type: " + userType);
			}
		}
		// One write for all MyUsers and MyAppUsers rows collected above.
		AppCreatorUtil.getPersistence().update(dataObj);
		return userInfoVsUserIds;
	}

	/**
	 * Restores the components shared with individual users. Each detail's user is found through
	 * the map filled by the user restores; if missing, the user is resolved cross-DC, matched by
	 * email or created as an active invited user, and the caller's map is updated. It then writes
	 * one My_Shared_Components row per detail, plus My_Shared_Pages and User_Applications rows
	 * built from the collected sets after the loop.
	 */
	@Override
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds) throws Exception {
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		DataObject dataObject = new WritableDataObject();
		Set<Pair<Long,Long>> userIdVsPageId = new HashSet<Pair<Long,Long>>();
		Set<Long> userIds = new HashSet<Long>();
		for (SharedDetail sharedDetail : sharedDetails) {
			String email = sharedDetail.getEmailId();			
			String firstName = sharedDetail.getFirstName();
			String lastName = sharedDetail.getLastName();
			String pageComponentName = sharedDetail.getPageComponentName();
			Long zuid = sharedDetail.getZuid();
			Page_Component pageComponent = zcApplication.getPageComponentEntity(pageComponentName);
			// The key uses the backup email, the same form restoreAppUsers stores, so users
			// restored earlier are found without another lookup.
			String userInfo = CPAUtil.concatenate("Z:", email);
			Long userId = userInfoVsUserIds.get(userInfo);
			if (userId == null) {
				CreatorUser zohoUser = null;
				// Cross-DC handling matches restoreAppUsers: a positive zuid without a mapping is
				// logged and the detail is skipped.
				if(oldVsNewZuids.isEmpty() == false && zuid > 0) { //If restore is cross DC, the user zuid and email will have to be fetched with new zuid 
					Long newZuid = oldVsNewZuids.get(zuid);
					if(newZuid == null) {
						LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
						continue;
					}
					zuid = newZuid;
					zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
					email = zohoUser.getPrimaryEmail();
				}
				boolean isUserPresent = zcAccountUsers.isUserPresent(email);
				if (isUserPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
				}
				else {
					// New users are looked up in IAM by email. If found, its zuid, screen name and
					// names override the backup values; otherwise the email is the user name.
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
					Object[] values = {userId , userName , firstName , lastName , email , "Active",  4, zuid, ShareSettingsUtil.getUserRegistryId(), User.InvitationStatus.INVITED.getValue()};
					dataObject.addRow(getMyUsersRow(values));
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4,"Active");
					}
				}
				// Writing into the caller's map means later details, or later restore steps, for
				// the same email reuse this id instead of creating another MyUsers row.
				userInfoVsUserIds.put(userInfo, userId);
			}
			Row mySharedComponentsRow = new Row("My_Shared_Components");
			mySharedComponentsRow.set("USER_ID", userId);
			mySharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponent.getPageComponentId());
			dataObject.addRow(mySharedComponentsRow);
			// User and page pairs are gathered in a set, and one My_Shared_Pages row is written
			// per set element after the loop.
			Pair<Long, Long> pair = new Pair<>(userId, pageComponent.getPageId());
			userIdVsPageId.add(pair);
			userIds.add(userId);
		}
		for (Pair<Long,Long> pair : userIdVsPageId) {
			Row mySharedPagesRow = new Row("My_Shared_Pages");
			mySharedPagesRow.set("USER_ID", pair.getLeft());
			mySharedPagesRow.set("PAGE_ID", pair.getRight());
			dataObject.addRow(mySharedPagesRow);
		}
		// userIds is a set of Long, so each distinct user gets exactly one User_Applications row
		// for the new app, however many components were shared with them.
		for (Long userId : userIds) {
			Row userApplicationsRow = new Row("User_Applications");
			userApplicationsRow.set("APPLICATION_ID", newAppId);
			userApplicationsRow.set("USER_ID", userId);
			dataObject.addRow(userApplicationsRow);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}

	/**
	 * Turns on domain restriction for the app identified by its link name.
	 */
	@Override
	public void enableDomainRestrictionForApp(String applicationLinkName) throws Exception {
		ShareSettingsUtil.enableDomainRestrictionForApp(applicationLinkName);
		return;
	}

	/**
	 * Reserves a space for the target scope and new admin; the returned string comes straight from
	 * the e-discovery signup utility.
	 */
	@Override
	public String reserveSpaceForNewScopeId(Long targetScopeId, Long newAdminZuid, AccountInfo accountInfo) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, accountInfo);
	}
	/**
	 * Like reserveSpaceForNewScopeId but for a mock scope; it takes a creator version instead of
	 * account info and is not part of the overridden contract.
	 */
	public String reserveSpaceForMockScopeId(Long newAdminZuid,int creatorVersion) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForMockScopeId(newAdminZuid,creatorVersion);
	}

	/**
	 * Gets the Creator bean for the space id and marks the new app private through it.
	 */
	@Override
	public void makeApplicationPrivate(String spaceId, Long newAppId) throws Exception {
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		zohoCreatorBean.makeApplicationPrivate(newAppId, spaceId);
		return;
	}

	/**
	 * Restores account-level users and returns the map from "Z:" plus backup email to user id.
	 * Users missing from the account get a MyUsers row with the backup's confirmation status and,
	 * when present, a User_Permissions row. Existing users are reused unchanged. Cross-DC users
	 * without a zuid mapping are logged and skipped.
	 */
	@Override
	public Map<String, Long> restoreAccountUsers(List<DMOAccountUser> accountUsers, Map<Long, Long> oldVsNewZuids) throws Exception {
		Map<String, Long> userInfoVsUserId = new HashMap<>();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (DMOAccountUser accountUser : accountUsers) {
			String firstName = accountUser.getFirstName();
			String lastName = accountUser.getLastName();
			String email = accountUser.getEmailId();
			String userStatus = accountUser.getStatus();
			Long zuid = accountUser.getZuid();
			String userPermissionsHexString = accountUser.getUserPermissionsHexString();
			// The confirmation status must be non-null, because its value is read before any other
			// check.
			String confirmationStatus = accountUser.getConfirmationStatus().getValue();
			if (oldVsNewZuids.isEmpty() == false && zuid > 0) { //If restore is cross DC, the user zuid and email will have to be fetched with new zuid 
				Long newZuid = oldVsNewZuids.get(zuid);
				if(newZuid == null) {
					LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
					continue;
				}
				zuid = newZuid;
				// After remapping, the email comes from the IAM user of the new zuid, and that
				// user must exist.
				email = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
			}
			Long userId;
			boolean isPresent = zcAccountUsers.isUserPresent(email);
			if (!isPresent) {
				userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
				String userName = email;
				CreatorUser zohoUser = CreatorIAMUtil.getUserByEmailId(email);
				if(zohoUser != null) {
					firstName = zohoUser.getFirstName();
					lastName = zohoUser.getLastName();
					// The screen name is looked up by the backup or remapped zuid, not by the zuid
					// of the IAM user found by email; the IAM user only supplies first and last
					// names.
					userName = SpaceUtil.getScreenNameFromZid(zuid);
					if(userName == null) {
						userName = email;
					}
				}
				if (SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 4,userStatus);
				}
				Object[] values = {userId , userName , firstName , lastName , email , userStatus,  4, zuid, ShareSettingsUtil.getUserRegistryId(),confirmationStatus};
				dataObj.addRow(getMyUsersRow(values));
				// The permissions row is added only when the backup carries a permission hex
				// string.
				if (Objects.nonNull(userPermissionsHexString)) {
					values = new Object[] {userId, userPermissionsHexString};
					dataObj.addRow(getUserPermissionsRow(values));
				}
			}
			else {
				userId = zcAccountUsers.getUserIdFromEmailid(email);
			}
			// The key is built from the backup email even if a cross-DC remap changed the email
			// above.
			userInfoVsUserId.put(CPAUtil.concatenate("Z:", accountUser.getEmailId()), userId);
		}
		AppCreatorUtil.getPersistence().update(dataObj);
		return userInfoVsUserId;
	}
	
	/**
	 * Adds the account super admin as an app administrator, but only for non-DCM restores in C6
	 * accounts.
	 */
	@Override
	public void addAdministratorToApp(Long spaceId, Long newAppId, boolean isDCM) throws Exception {
		if (isDCM == false && SpaceUtil.isC6Account(spaceId)) {
			ShareSettingsUtil.addAdminstoApp(newAppId, ZCAccountUsers.getInstance().getSuperAdminUserId());
		}
		return;
	}
	
	/**
	 * Writes propValue as app property 520 and the string "true" as property 555 for the app.
	 */
	@Override
	public void enableC5PermissionModel(Long spaceId, Long applicationId, String propValue) throws Exception {
		ApplicationProperties.addOrUpdateAppProperty(spaceId, applicationId, 520, propValue);
		ApplicationProperties.addOrUpdateAppProperty(spaceId, applicationId, 555, Boolean.TRUE.toString());
	}
	
	/**
	 * Marks the new app as managed with a fixed label, then parses the app meta XML to record its
	 * components for the given zuid.
	 */
	@Override
	public void markManagedComponents(ZCApplication newZCApp, Document document,Long zuId) throws Exception {
		PackageUtil.markManagedApp(newZCApp,"Create by Package ");
		PackageUtil.parseAppMetaXmlAndAddUCMC(document, newZCApp.getApplicationId(), zuId);
		return;
	}
	
	/**
	 * Runs the platform-data restore stream. It passes this adapter along with the zip stream,
	 * zuid map and source admin zuid, so that stream can call back into the restore methods here.
	 */
	@Override
	public void restorePlatformData(ZipInputStream zipInputStream, Map<Long, Long> oldVsNewZuidMap, Long sourceAdminZUID) throws Exception {
		SolutionsAccountRestoreParams accountRestoreParams = new SolutionsAccountRestoreParams();
		accountRestoreParams.setZipInputStream(zipInputStream);
		accountRestoreParams.setRestoreAdapter(this);
		accountRestoreParams.setOldVsNewZuidMap(oldVsNewZuidMap);
		accountRestoreParams.setSourceAdminZUID(sourceAdminZUID);
		SolutionsAccountRestoreStream restoreSolutionsAccount = new SolutionsAccountRestoreStream(accountRestoreParams);
		restoreSolutionsAccount.doRestore();
	}
	
	/**
	 * Rebuilds the installed-package records of a restored app. Each package in the backup gets
	 * one Installed_Packages row and one Installed_Package row, inserted in batches of 200. The
	 * package whose id equals the app's current package id supplies the Installed_Application row
	 * that links the app to its installed package, and the app is then marked managed.
	 */
	@Override
	public void restoreInstalledPackages(AppPackageDetails appPackageDetails, ZCApplication newZCApp) throws Exception {
		long currentVersionPackageId = appPackageDetails.getAppInfo().getCurrentPackageId();
		Long currentVersionInstalledPackagePK = null;
		Integer currentVersionSource = null;
		Long currentVersionInstalledDateTime = null;
		Long currentVersionInstalledBy = null;
		try (
			InsertStatement installedPackagesStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Packages", getColumnMapForInstalledPackages(), new WriteQueryOptions().setBatchLimit(200));
			InsertStatement installedPackageStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Package", getColumnMapForInstalledPackage(), new WriteQueryOptions().setBatchLimit(200));
		) {
			for (AppPackageDetails.InstalledPackage installedPackage : appPackageDetails.getInstalledPackages()) {
				// Two separate ids are generated per package: this one links Installed_Package to
				// Installed_Application, and another one keys the Installed_Packages row.
				long installedPackagePK = BackupRestoreUtil.generateUniqueValue("Installed_Package", "INSTALLED_PACKAGE_ID");
				// The backup's source name must match an InstallationSource constant exactly;
				// otherwise valueOf throws IllegalArgumentException, which the catch below wraps.
				int source = EnvironmentUtil.InstallationSource.valueOf(installedPackage.getSource()).getIntVal();
				// Both emails must resolve to account users, because the ids are unboxed into
				// primitive longs.
				long installedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getInstalledBy());
				long updatedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getUpdatedBy());
				// When several backup entries share the current package id, the last one seen
				// supplies the installed-application values.
				if (currentVersionPackageId == installedPackage.getPackageId()) {
					currentVersionInstalledPackagePK = installedPackagePK;
					currentVersionSource = source;
					currentVersionInstalledDateTime = installedPackage.getInstalledTime();
					currentVersionInstalledBy = installedBy;
				}
				// The parameter positions 1 to 12 follow the insertion order of
				// getColumnMapForInstalledPackages, so the two lists must change together.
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
				// Positions 1 to 6 follow getColumnMapForInstalledPackage. Installed time is
				// stored as raw epoch millis here, but as a Timestamp in Installed_Packages.
				installedPackageStatement.setValue(1, BasicDataType.BIGINT, installedPackagePK);
				// The environment id is resolved from the backup's environment link name in the
				// target's environments, once per package.
				installedPackageStatement.setValue(2, BasicDataType.BIGINT, CPAImplUtil.MMB.getEnvironments().getEnvironmentwithEnvironmentLinkName(installedPackage.getEnvironmentType()).getEnvironmnetID());
				installedPackageStatement.setValue(3, BasicDataType.BIGINT, installedPackage.getPackageId());
				installedPackageStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperScope());
				installedPackageStatement.setValue(5, BasicDataType.BIGINT, installedPackage.getInstalledTime());
				installedPackageStatement.setValue(6, BasicDataType.BIGINT, installedBy);
				installedPackageStatement.addBatch();
			}
			// Both batches run only after every package has been queued. The try-with-resources
			// closes both statements whether or not they succeed.
			installedPackagesStatement.executeBatch();
			installedPackageStatement.executeBatch();
		} catch (Exception e) {
			throw new Exception("Error restoring installed packages", e);
		}

		// If no package matched the current id, including when the list is empty, this throws
		// after the package rows above have already been executed.
		if (Objects.isNull(currentVersionInstalledPackagePK)) {
			throw new Exception("Last version's installed package not found");
		}

		// The single Installed_Application row uses the column order of
		// getColumnMapForInstalledApplication and the values remembered for the current package.
		try (InsertStatement installedApplicationStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Application", getColumnMapForInstalledApplication())) {
			installedApplicationStatement.setValue(1, BasicDataType.BIGINT, newZCApp.getApplicationId());
			installedApplicationStatement.setValue(2, BasicDataType.CHAR, appPackageDetails.getAppInfo().getVersionNumber());
			installedApplicationStatement.setValue(3, BasicDataType.BIGINT, currentVersionInstalledPackagePK);
			installedApplicationStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperApplicationId());
			installedApplicationStatement.setValue(5, BasicDataType.TINYINT, currentVersionSource);
			installedApplicationStatement.setValue(6, BasicDataType.BIGINT, currentVersionInstalledDateTime);
			installedApplicationStatement.setValue(7, BasicDataType.BIGINT, currentVersionInstalledBy);
			installedApplicationStatement.executeUpdate();
		} catch (Exception e) {
			throw new Exception("Error inserting installed application", e);
		}
		// The app is marked managed only after both inserts succeed.
		PackageUtil.markManagedApp(newZCApp);
	}
	
	/**
	 * Uploads a cloud repository zip as a multipart file with isRevert "false". The part's file
	 * name drops the first character of the path, so "/tmp/repo.zip" becomes "tmp/repo.zip".
	 */
	@Override
	public void uploadZohoCloudData(String cloudZipFilePath) throws Exception {
		ContentPart contentPart = new ContentPart();
		contentPart.setFilePart("file", CreatorFileAPI.getInstance().getFile(cloudZipFilePath), cloudZipFilePath.substring(1));
		contentPart.setStringPart("isRevert", Boolean.FALSE.toString());
		ZCloudRepositoryIntegrator.getInstance().uploadRepository(contentPart);
	}
	
	/**
	 * Gets the record-count bean by name and has it add imported record counts for the app;
	 * skipException is passed straight through.
	 */
	@Override
	public void updateRecordCount(Long applicationId, boolean skipException) throws Exception {
		ImportedRecordCountUpdate recordCount = (ImportedRecordCountUpdate) BeanUtil.lookup("ImportedRecordCountUpdateBean");
		recordCount.addCountForApp(applicationId, skipException);
	}
	
	/**
	 * Configures all user schedules of the new app.
	 */
	@Override
	public void configureUserSchedules(Long newAppId) throws DataAccessException, ScheduleConfigureException {
		ScheduleIntegrationUtil.configureAllUserSchedules(newAppId);
		return;
	}
	
	/**
	 * Moves a restored app to the V2 blueprint only when the platform has migrated to V2 and this
	 * app is not V2-enabled yet. blueprintVersion is only logged, not used to choose the target.
	 * Migration errors are logged and rethrown.
	 */
	@Override
	public void migrateBlueprintVersion(Long applicationId, String blueprintVersion) throws Exception {
		if(BlueprintUtil.isBlueprintV2Migrated() && !BlueprintUtil.isBlueprintV2Enabled(applicationId)) {
			LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Started :: appid :: {0} :: blueprint version :: {1}", new Object[] {applicationId, blueprintVersion});
			try {
				// App restore always moves to the latest blueprint version
				LOGGER.log(Level.SEVERE, "Migrating to V2 blueprint on Restore backup version : AppId :{appId}", applicationId.toString());
				BlueprintFieldMigration bpFieldMigration = new BlueprintFieldMigration(AppCreatorUtil.getZohoSpaceId());
				bpFieldMigration.migrateApplication(applicationId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error while migrating to V2 blueprint on Restore backup version");
				throw e;
			}
			
			LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Ended");
		}
	}
	
	/**
	 * Adds the users behind the fixed value -102 to the new app's reports.
	 */
	@Override
	public void addUsersToReport(Long newAppId) throws Exception {
		OrgUtil.addUsersToReport(-102L, newAppId);
	}

	/**
	 * Pushes the new app's data to the reports service.
	 */
	@Override
	public void pushDataToZohoReports(Long newAppId) throws Exception {
		ReportsUtil.pushDataToZohoReports(newAppId);
	}
	
	/**
	 * Corrects field max lengths only for backups taken by a method older than V4_1 and only when
	 * some field lengths were collected; newer backups or an empty map leave the app as it is.
	 */
	@Override
	public void updateFieldDataMaxLength(Long applicationId, CompositeMap<String, String, Integer> formFieldVsMaxLength, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		if (backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && formFieldVsMaxLength.size() > 0) {
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
			FormPopulationUtil.correctFieldsMaxLengthInApp(applicationId, formFieldVsMaxLength);
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
		}
	}
	
	/**
	 * Regenerates every barcode image in the app; checked failures are rethrown unchecked, because
	 * this method declares no exceptions.
	 */
	@Override
	public void generateBarCodeFieldsImages(Long applicationId) {
		try {
			BarCodeFieldUtil.generateAllBarcodeImagesForApp(applicationId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Logs the login user zuid and space id, then moves the app into an environment with the flag
	 * false; failures are rethrown unchecked.
	 */
	@Override
	public void createEnvironment(Long applicationId) {
		try {
			LOGGER.log(Level.SEVERE, "Inputs for createEnvAppFromDuplicate ::: loginUserZuid :: scopeId ::: {0} :: {1} ::", new Object[] {AppCreatorUtil.getLoginUserZuid(), AppCreatorUtil.getZohoSpaceId()});
			CreateEnvAppUtil.moveAppIntoEnvironment(applicationId, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds the application bean from the workflow bean through the Deluge population utility.
	 */
	@Override
	public ApplicationBean populateApp(WorkflowBean workflowBean) throws Exception {
		return DelugePopulationUtil.populateApp(workflowBean);
	}

	/**
	 * Generates the Creator 5 configuration for the app in the given scope.
	 */
	@Override
	public void configureC5Properties(Long appId, Long scopeId) {
		 ZohoCreatorUtil.generateCreator5ForApplication(appId, scopeId);
		
	}

	/**
	 * Turns API access off for the application.
	 */
	@Override
	public void disableApiAccess(Long applicationId) {
		ApiUtil.updateApplicationApiStatus(applicationId, false);
		return;
	}
	
	/**
	 * Restores the account's custom APIs from the "customapis" JSON array. Each entry becomes a
	 * Custom_Api row for the current account, with creator and modifier mapped through the zuid
	 * map. Child rows for request, authorization, authorized users, private key, request body,
	 * response, custom response codes and function are added only for the sections present. All
	 * rows go out in one update.
	 */
	@Override
	public void restoreCustomAPIs(JSONObject jsonObject, Map<Long, Long> oldVsNewZuids) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject dataObject = new WritableDataObject();
		JSONArray customapisArr = jsonObject.getJSONArray("customapis");
		for(int i = 0; i < customapisArr.length(); i++) {
			JSONObject customApiInfo = customapisArr.getJSONObject(i);
			Row customApiRow = new Row("Custom_Api");
			customApiRow.set("DISPLAY_NAME", customApiInfo.get("display_name"));
			customApiRow.set("LINK_NAME", customApiInfo.get("link_name"));
			customApiRow.set("DESCRIPTION", customApiInfo.get("description"));
			customApiRow.set("STATUS", customApiInfo.get("status"));
			customApiRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
			customApiRow.set("CREATED_DATETIME", customApiInfo.get("created_datetime"));
			customApiRow.set("MODIFIED_DATETIME", customApiInfo.get("modified_datetime"));
			// Values are turned into text and parsed as long, so numeric and string zuids both
			// work; a missing key or non-numeric value throws.
			customApiRow.set("CREATED_BY", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, Long.parseLong(customApiInfo.get("created_by") + "")));
			customApiRow.set("MODIFIED_BY", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, Long.parseLong(customApiInfo.get("modified_by") + "")));
			
			dataObject.addRow(customApiRow);
			
			//Custom_Api_Request
			if(customApiInfo.has("Custom_Api_Request")) {
				JSONObject customApiRequestInfo = customApiInfo.getJSONObject("Custom_Api_Request");
				Row customApiRequestRow = new Row("Custom_Api_Request");
				// Each child row copies CUSTOM_API_ID from the parent row object built above,
				// which ties the children to their API within the same data object.
				customApiRequestRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiRequestRow.set("HTTP_METHOD", customApiRequestInfo.get("http_method"));
				customApiRequestRow.set("AUTHENTICATION_TYPE", customApiRequestInfo.get("authentication_type"));
				
				dataObject.addRow(customApiRequestRow);
			}
			
			//Custom_Api_Authorization
			if(customApiInfo.has("Custom_Api_Authorization")) {			
				JSONObject customApiAuthInfo = customApiInfo.getJSONObject("Custom_Api_Authorization");
				Row customApiAuthRow = new Row("Custom_Api_Authorization");
				customApiAuthRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiAuthRow.set("AUTHORIZED_USERS", customApiAuthInfo.get("authorized_users"));
				
				dataObject.addRow(customApiAuthRow);
			}
			
			//Custom_Api_Authorized_Users
			if(customApiInfo.has("Custom_Api_Authorized_Users")) {
				JSONArray authorizedUsers = customApiInfo.getJSONArray("Custom_Api_Authorized_Users");
				for(int j = 0; j < authorizedUsers.length(); j++) {
					// Only authorized users whose old zuid has a mapping are kept; with an empty
					// map, no authorized-user rows are written.
					Long currentZuid = Long.parseLong(authorizedUsers.get(j)+"");
					if(oldVsNewZuids.containsKey(currentZuid)) {
						Row customApiAuthorizedUserRow = new Row("Custom_Api_Authorized_Users");
						customApiAuthorizedUserRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
						customApiAuthorizedUserRow.set("USER_ID", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, currentZuid));
						dataObject.addRow(customApiAuthorizedUserRow);
					}
				}
			}
			
			//Custom_Api_Private_Authentication
			if(customApiInfo.has("Custom_Api_Private_Authentication")) {
				JSONObject customApiPrivateAuthInfo = customApiInfo.getJSONObject("Custom_Api_Private_Authentication");
				Row customApiPrivateAuthRow = new Row("Custom_Api_Private_Authentication");
				customApiPrivateAuthRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				// The private key from the backup is encrypted with the custom API service key
				// before it is stored, and it is stamped with the current account id.
				customApiPrivateAuthRow.set("PRIVATE_KEY", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY, customApiPrivateAuthInfo.getString("private_key")));
				customApiPrivateAuthRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
				customApiPrivateAuthRow.set("PUBLISHED_DATETIME", customApiPrivateAuthInfo.get("published_datetime"));
				
				dataObject.addRow(customApiPrivateAuthRow);
			}
			
			//Custom_Api_Request_Body
			if(customApiInfo.has("Custom_Api_Request_Body")) {
				JSONObject customApiRequestBodyInfo = customApiInfo.getJSONObject("Custom_Api_Request_Body");
				Row customApiRequestBodyRow = new Row("Custom_Api_Request_Body");
				customApiRequestBodyRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiRequestBodyRow.set("CONTENT_TYPE", customApiRequestBodyInfo.get("content_type"));
				// content_parsing_type is optional for the request body, but required for the
				// response, where get throws JSONException if it is missing.
				if(customApiRequestBodyInfo.has("content_parsing_type")) {
					customApiRequestBodyRow.set("CONTENT_PARSING_TYPE", customApiRequestBodyInfo.get("content_parsing_type"));
				}
				
				dataObject.addRow(customApiRequestBodyRow);
			}
			
			//Custom_Api_Response
			if(customApiInfo.has("Custom_Api_Response")) {
				JSONObject customApiResponseInfo = customApiInfo.getJSONObject("Custom_Api_Response");
				Row customApiResponseRow = new Row("Custom_Api_Response");
				customApiResponseRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiResponseRow.set("CONTENT_TYPE", customApiResponseInfo.get("content_type"));
				customApiResponseRow.set("CONTENT_PARSING_TYPE", customApiResponseInfo.get("content_parsing_type"));
				
				dataObject.addRow(customApiResponseRow);
			}
			
			//Custom_Api_Custom_Response_Codes
			if(customApiInfo.has("Custom_Api_Custom_Response_Codes")) {
				JSONArray customApiCustomResponseCodes = customApiInfo.getJSONArray("Custom_Api_Custom_Response_Codes");
				for(int j = 0; j < customApiCustomResponseCodes.length(); j++) {
					JSONObject customApiCustomResponseCodeInfo = customApiCustomResponseCodes.getJSONObject(j);
					Row customApiCustomResponseCodeRow = new Row("Custom_Api_Custom_Response_Codes");
					customApiCustomResponseCodeRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
					customApiCustomResponseCodeRow.set("CUSTOM_RESPONSE_CODE", customApiCustomResponseCodeInfo.get("custom_response_code"));
					customApiCustomResponseCodeRow.set("HTTP_STATUS_CODE", customApiCustomResponseCodeInfo.get("http_status_code"));
					
					dataObject.addRow(customApiCustomResponseCodeRow);
				}
			}
			
			//Custom_Api_Function
			if(customApiInfo.has("Custom_Api_Function")) {
				JSONObject customApiFunctionInfo = customApiInfo.getJSONObject("Custom_Api_Function");
														
				// The backing function is found by application link name, function name and an
				// optional namespace (null when absent). The named application must exist in this
				// account.
				ZCApplication app = mmb.getApplication(customApiFunctionInfo.getString("app_link_name"));
				Custom_Workflow functionDetails = app.getFunctionRow(customApiFunctionInfo.getString("function_name"), customApiFunctionInfo.optString("namespace", null));

				Row customApiFunctionRow = new Row("Custom_Api_Function");
				customApiFunctionRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiFunctionRow.set("FUNCTION_ID", functionDetails.getFunctionId());
				
				dataObject.addRow(customApiFunctionRow);
			}
		}
		// One write for every API and child row collected in the loop.
		AppCreatorUtil.getPersistence().update(dataObject);
		return;
	}

	/**
	 * Sets or clears the owner of an application. For a non-zero userId it reads Application_Owner
	 * rows, appends a row linking appId to userId, and writes the data object back. A userId of 0
	 * deletes the Application_Owner rows that match appId instead. When sharedBy is given, both
	 * paths use the persistence for that space; otherwise they use the default one.
	 */
	public static void addOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "*"));
		// This criteria is used only by the delete branch; the select above is run as built,
		// without setting it.
		Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
		LOGGER.log(Level.INFO,"inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}",new Object[]{appId,userId,sharedBy});
		if (userId != 0) {
			DataObject appOwnerDobj = null;
			if (sharedBy != null) {
				appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);
			}
			else {
				appOwnerDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			}
			LOGGER.log(Level.INFO,"appOwnerDobj -- {0}",appOwnerDobj);
			Row appOwnerRow = new Row("Application_Owner");
			appOwnerRow.set("APPLICATION_ID", appId);
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.addRow(appOwnerRow);
			LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[] { appId, userId, sharedBy, appOwnerRow });
			if (sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
			}
			else {
				AppCreatorUtil.getPersistence().update(appOwnerDobj);
			}
		}
		else {
			if (sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).delete(criteria);
			}
			else {
				AppCreatorUtil.getPersistence().delete(criteria);
			}
		}
	}
	
	/**
	 * Returns the descendants of role in depth-first pre-order, with children in list order. With
	 * CEO → A, B and A → C, the result is [A, C, B]. The root itself is not included.
	 */
	private static List<Role> getPreOrderedRolesList(List<Role> rolesList, Role role) throws Exception {
		List<Role> newRolesList = new ArrayList<>();
		for (Role eachRole : findChilds(rolesList, role.getRoleName())) {
			newRolesList.add(eachRole);
			newRolesList.addAll(getPreOrderedRolesList(rolesList, eachRole));
		}
		return newRolesList;
	}

	/**
	 * Matches roles whose parent name equals roleName, keeping list order. Every role in rolesList
	 * must have a non-null parent name, or equals throws.
	 */
	private static List<Role> findChilds(List<Role> rolesList, String roleName) throws Exception {
		List<Role> childsList = rolesList.stream().filter(role -> role.getParentRoleName().equals(roleName)).collect(Collectors.toList());
		return childsList;
	}

	/**
	 * Maps the positional values to Roles columns: id, application, name, level, parent id, peer
	 * data sharing, description. CREATED_DATETIME and MODIFIED_DATETIME get the same
	 * epoch-millisecond value.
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
	 * Fetches the component settings of all the given forms
	 */
	private DataObject getRoleHierarchies(List<Long> formIds) throws Exception {
		// Loads every Component_Settings row whose PAGE_COMPONENT_ID is among the given form ids,
		// using criteria comparator 8 against the whole id array.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		return DataAccess.get("Component_Settings", criteria);
	}
	
	/**
	 * Positional values: page component id, settings string, and record owner field id (null when
	 * no owner applies).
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
	 * none exists; the try-with-resources closes the dataset on both paths.
	 */
	private String getSettingsFromPageCompId(Long pageCompId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0);
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return (String) zcDataSet.getValue(1);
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
	 * Positional values: page component id, then unique resource id.
	 */
	private Row getSharedComponentsRow(Object[] values) {
		Row sharedComponentsRow = new Row("Shared_Components");
		sharedComponentsRow.set("PAGE_COMPONENT_ID", values[0]);
		sharedComponentsRow.set("RESOURCE_ID", values[1]);
		return sharedComponentsRow;
	}

	/**
	 * Positional values: resource id, user id, role id and resource type; user id or role id may
	 * be null, depending on which side the resource represents.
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
	 * Positional values in the order restoreSharingRules builds them. Created and modified times
	 * are the same epoch-millisecond value.
	 */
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
	 * Builds a MyUsers row from the ten positional values used by the user restores. NAME is set
	 * twice, and the later value, the personalized name generated from the email, is the one
	 * stored. USER_STATUS and USER_CONFIRMATION_STATUS are the integer forms of the status
	 * strings, and IAM_ZUID is null when the zuid is 0. The zuid must be a non-null Long, since it
	 * is cast and compared with 0.
	 */
	private Row getMyUsersRow(Object[] values) throws Exception {
		Row myUserRow = new Row("MyUsers");
		myUserRow.set("USER_ID", values[0]);
		myUserRow.set("USER_NAME", values[1]);
		myUserRow.set("NAME", values[1]);
		myUserRow.set("FIRST_NAME", values[2]);
		myUserRow.set("LAST_NAME", values[3]);
		myUserRow.set("EMAIL_ID", values[4]);
		myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(String.valueOf(values[4])));
		myUserRow.set("STATUS", values[5]);
		myUserRow.set("USER_STATUS", User.ActivityStatus.fromStringValue((String) values[5]).getIntStatus());
		myUserRow.set("ROLE", values[6]);
		Long zuid = (Long) values[7]; 
		myUserRow.set("ZUID", zuid);
		myUserRow.set("IAM_ZUID", zuid != 0 ? zuid : null);
		myUserRow.set("REGISTRY_ID",values[8]);
		String confirmStatus = (String) values[9];
		myUserRow.set("CONFIRMATION_STATUS", confirmStatus);
		myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(confirmStatus).getIntStatus());
		// Every restored user belongs to the current account, whatever account the backup came
		// from.
		myUserRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		return myUserRow;
	}

	/**
	 * Positional values: MyAppUsers id, user id, application id, status, profile id, role id;
	 * profile and role may be null.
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
	 * Positional values: user id, then the permission hex string from the backup.
	 */
	private Row getUserPermissionsRow(Object[] values) {
		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", values[0]);
		userPermissionsRow.set("PERMISSIONS", values[1]);
		return userPermissionsRow;
	}

	private void deleteFeatureUsageModes() throws Exception {
		// No criteria is set, so the delete covers all ZC_Feature_UsageMode rows this DB access
		// can reach.
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
		return;
	}
	
	/**
	 * Column order defines the prepared-statement parameter positions used in
	 * restoreInstalledPackages. The LinkedHashMap keeps insertion order, so adding or moving a
	 * column shifts every later setValue index.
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
	 * Same ordering rule for Installed_Package: the six positions here match the setValue calls on
	 * installedPackageStatement.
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
	 * Same ordering rule for Installed_Application: the seven positions here match the setValue
	 * calls in the final insert.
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
	 * Renames duplicate profile names separately for type 2 profiles and all other profiles. The
	 * first profile with a name keeps it; each later duplicate gets the lowest suffix from 2 not
	 * already used by that type's original or new names. For "Admin", "Admin", "Admin2", the
	 * second becomes "Admin3", and "Admin2" is kept.
	 */
	private void resolveProfileDuplication(List<Profile> profileList) {
		Set<String> profileNameSetForUserType = new HashSet<>();
		Set<String> profileNameSetForPortalType = new HashSet<>();
		for (Profile profile : profileList) {
			String name = profile.getProfileName();
			if (profile.getType().equals(2)) {
				profileNameSetForPortalType.add(name);
			}
			else {
				profileNameSetForUserType.add(name);
			}
		}
		Set<String> newNameSetForUser = new HashSet<>();
		Set<String> newNameSetForPortal = new HashSet<>();
		for (Profile profile : profileList) {
			String name = profile.getProfileName();
			Integer type = profile.getType();
			if (type.equals(2)) {
				if (newNameSetForPortal.contains(name)) {
					String newName = getUniqueName(profileNameSetForPortalType, name);
					profileNameSetForPortalType.add(newName);
					profile.setProfileName(newName);
				}
				else {
					newNameSetForPortal.add(name);
				}
			}
			else {
				if (newNameSetForUser.contains(name)) {
					String newName = getUniqueName(profileNameSetForUserType, name);
					profileNameSetForUserType.add(newName);
					profile.setProfileName(newName);
				}
				else {
					newNameSetForUser.add(name);
				}
			}
		}
	}

	/**
	 * Tries name + 2, name + 3 and so on until one is not in nameSet. With {"Sales", "Sales2"} it
	 * returns "Sales3". It does not add the result to the set; callers do that so later duplicates
	 * skip it.
	 */
	private String getUniqueName(Set<String> nameSet, String name) {
		int count = 2;
		String newName = name + count;
		while (nameSet.contains(newName)) {
			count++;
			newName = name + count;
		}
		return newName;
	}
	
	/**
	 * Same renaming rule as for profiles, but over all roles together. For "Ops", "Ops", the
	 * second becomes "Ops2". Other roles' parent names are left unchanged.
	 */
	private void resolveRoleDuplication(List<Role> roleList) {
		Set<String> roleNameSet = new HashSet<>();
		for (Role role : roleList) {
			roleNameSet.add(role.getRoleName());
		}
		Set<String> newNameSet = new HashSet<>();
		for (Role role : roleList) {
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
