/*
 * Writes the parts of a backed-up application or account into the current space's database during
 * a restore: roles, profiles, sharing settings, users, admins, transition owners, custom APIs,
 * installed packages, plan add-ons and feature usage modes. Most restore methods read the target
 * app's metadata, queue rows in one WritableDataObject and persist them with a single update at
 * the end; a few use batched InsertStatements instead. Users are matched by a "Z:"+email key:
 * restoreAccountUsers and restoreAppUsers return such maps, and restoreSharedDetails,
 * restoreRestrictVisibilities, restoreSharingRules and restoreTransitionOwners take them as input.
 * restoreAppUsers, restoreSharingRules and restoreRestrictVisibilities look roles and profiles up
 * by name in the new app, so those must be restored first.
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
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DBAccessAPI;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.dao.userdb.ApplicationOwnerDaoImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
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
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppAdmin;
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
import com.zoho.creator.dmo.util.TransitionOwners;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.query.FormDBQueryUtil;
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
import com.zoho.creator.page.query.PageQueryUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Stateless adapter: apart from the static logger it has no fields, so every call works only on
 * its arguments and the current space context.
 */
public class RestoreAdapterImpl
		implements RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails>{

	/**
	 * Returns a new instance on each call; nothing is shared between instances except the static
	 * logger.
	 */
	public static RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> getInstance()
	{
		return new RestoreAdapterImpl();
	}
	
	private static final Logger LOGGER = Logger.getLogger(RestoreAdapterImpl.class.getName());
	
	@Override
	public Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipInputStream) throws Exception {
		return WidgetsUtil.uploadWidgetsForRestore(zipInputStream);
	}

	@Override
	public void deleteWidgets(Map<String, ApplicationWidget> cleanUpMap) throws Exception {
		WidgetsUtil.rollbackWidgetEntries(cleanUpMap);
	}

	@Override
	public void restoreSubscriptionsAndUsages(int planNo, ZipInputStream zipInputStream) throws Exception {

		UpdatePlanImpl.getInstance().deleteDCMTransactions();
		ZipEntry zipEntry;
		// getNextEntry returns null after the last entry, which ends the loop.
		while (Objects.nonNull(zipEntry = zipInputStream.getNextEntry())) {
			// Keeps the text after the last slash, e.g. "billing/add-ons.xml" yields
			// "add-ons.xml"; with no slash lastIndexOf gives -1, so +1 gives 0 and the whole name
			// is kept.
			String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
			switch (fileName) {
				case "add-ons.xml" : restoreAddOns(planNo, zipInputStream); break;
				case "transactions.csv" : restoreTransactions(zipInputStream); break;
			}
		}
	}

	@Override
	public Integer getCurrentHigherPlan() throws Exception {
		return AccountProfile.getDCMPlanNumber();
	}

	@Override
	public void restoreFeatureUsageMode(SingleZipReader zipReader) throws Exception {
		deleteFeatureUsageModes();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmb.getAccount();
		// The header row is read before the loop so that readDataRow only returns data rows; the
		// column types come from BackupRestoreUtil.
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getFeatureUsageModeColumnDataTypes());
		Object[] fileValues = null;
		DataObject dataObject = new WritableDataObject();
		while ((fileValues = zipReader.readDataRow()) != null) {
			Row featureUsageModeRow = new Row("ZC_Feature_UsageMode");
			// File values map by position: column 0 is FEATURE_ID, then USAGE_MODE, VERSION,
			// START_DATE, END_DATE and column 5 is CUSTOM_MESSAGE.
			featureUsageModeRow.set("ZC_ACCOUNT_ID", account.getAccountId());
			featureUsageModeRow.set("FEATURE_ID", fileValues[0]);
			featureUsageModeRow.set("USAGE_MODE", fileValues[1]);
			featureUsageModeRow.set("VERSION", fileValues[2]);
			featureUsageModeRow.set("START_DATE", fileValues[3]);
			featureUsageModeRow.set("END_DATE", fileValues[4]);
			featureUsageModeRow.set("CUSTOM_MESSAGE", fileValues[5]);

			dataObject.addRow(featureUsageModeRow);
		}
		// All rows go to the database in one update after the whole file has been read.
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	public void syncWithStore() throws Exception {
		AccountProfile.syncStorePlan();
	}

	/**
	 * Reads the whole current zip entry as text, parses it into an XML document wrapped in
	 * AddOnInfo, and upgrades the current space's DCM plan to planNo with those add-ons.
	 */
	private void restoreAddOns(int planNo, InputStream inputStream) throws Exception {

		AddOnInfo addOnInfo = new AddOnInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
		AccountProfile.upgradeDCMPlan(AppCreatorUtil.getZohoSpaceId().longValue(), planNo, addOnInfo.getAddOnObject());
	}

	/**
	 * Passes the stream, positioned at the transactions.csv entry, to UpdatePlanImpl which reads
	 * the CSV.
	 */
	private void restoreTransactions(InputStream inputStream) throws Exception {

		UpdatePlanImpl.getInstance().restoreTransactionsCSV(inputStream);
	}
	
	@Override
	public void restoreProfiles(List<Profile> profiles, Long newAppId) throws Exception {
		ProfilesUpdateContext profileUpdateContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		mmbi.getApplication(newAppId);
		
		BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// The login user ID comes from the current IAM user; when there is no current user or that
		// ZUID has no account user, the super admin's user ID is used instead.
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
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
		if(profiles.size()>0)
		{
			// Duplicate names are renamed before the contexts are built, because the profile names
			// become context names and part of the field map keys below.
			resolveProfileDuplication(profiles);
			for (Profile profile : profiles) {
				String profileName = profile.getProfileName();
				ProfileContext profileContext = new ProfileContext();
				profileContext.setType(profile.getType());
				profileContext.setName(profileName);
				profileContext.setDescription(profile.getDescription());
				profileContext.setProfileStatus(profile.getStatus());
				HashMap<String,ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
				HashMap<String,Boolean> allFieldVisibilityMap = new HashMap<String, Boolean>();
				HashMap<String,ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
				List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
				for (ProfileComponent<?> profileComponent : profileComponents) {
					String componentLinkName = profileComponent.getPageCompName();
					String moduleLevelPermission = profileComponent.getPermissionsDBValue();
					// A component without a module-level permission value gets no
					// ProfileComponents entry, but if it is a form its fields are still collected
					// below.
					if (moduleLevelPermission != null) {
						ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
						profileComponentsObj.setPermissions(moduleLevelPermission);
						profileComponentMap.put(componentLinkName, profileComponentsObj);
					}
					if (profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm) profileComponent).getProfileFields();
						for (ProfileField profileField : profileFields) {
							String fieldLinkName = profileField.getFormCompLabelName();
							// Only the part before the first dot is kept, e.g. "Address.line1"
							// becomes "Address"; names without a dot stay as they are.
							int dotIndex = fieldLinkName.indexOf(".");
							if(dotIndex != -1){
								fieldLinkName =	fieldLinkName.substring(0,dotIndex);
							}
							ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
							profileFieldsObj.setPermissions(profileField.getPermissionsDBValue());
							// Keys join profile, component and field names with "&", e.g.
							// "Manager&Orders&Address", so the same field name in different
							// components does not collide.
							String paramString = profileName+"&"+componentLinkName+"&"+fieldLinkName;
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
						// True only when the module permission, parsed as a base-16 number, has
						// every bit of ALL_FIELDS_VISIBILITY set; a form with no module permission
						// is recorded as false.
						allFieldVisibilityMap.put(componentLinkName, moduleLevelPermission != null ? (Integer.parseInt(moduleLevelPermission, 16) & ProfileConstants.ALL_FIELDS_VISIBILITY.intValue()) == ProfileConstants.ALL_FIELDS_VISIBILITY.intValue() : false);
					}
				}
				// A profile is predefined only when all three hold: it has no components, its name
				// is in preDefinedProfiles, and its general permissions parsed as hex do not
				// contain every CUSTOM_PROFILE bit. Failing any one makes it a custom profile.
				profileContext.setIsPredefined((profileComponents.isEmpty() && (ProfileConstants.preDefinedProfiles.contains(profileName)) && (Integer.parseInt(profile.getPermissionsDBValue(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue()));
				profileContext.setGeneralPermissions(profile.getPermissionsDBValue());
				profileContext.setProfileFieldsMap(profileFieldsMap);
				profileContext.setIsRestore(true);
				profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
				profileContext.setProfileComponentsMap(profileComponentMap);
				profileContext.setParentContext(profileUpdateContext);
				profileUpdateContext.addProfileContext(profileContext);
			}

			// These metadata lookups run once after all contexts are added, since every profile in
			// the batch refers to the same new application.
			profileUpdateContext.setFormComponents(FormDBQueryUtil.getFormFields(newAppId));
			profileUpdateContext.setAppId(newAppId);

			profileUpdateContext.setReportsAndViews(ReportBuilderUtil.getAllViewsAndReports(newAppId));

			// Combines an APPLICATION_ID condition on Page_Component with a Form.CATEGORY
			// condition against the THIRD_PARTY_FORM category to choose which forms the processor
			// gets.
			Criteria formCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), newAppId, 0)
					.and(ZCCriteria.get(Column.getColumn("Form", "CATEGORY"), FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory(),1));
			profileUpdateContext.setForms(FormDBQueryUtil.getForms(formCriteria));
			profileUpdateContext.setPages(PageQueryUtil.getAllPages(newAppId));
			ProfilesProcessor processor =  new ProfilesProcessor(profileUpdateContext);
			processor.process();
		}
	}

	@Override
	public void restoreRoles(List<Role> roles, Long newAppId) throws Exception {
		if (roles.isEmpty()) {
			return;
		}
		// Duplicate names are renamed first because roleNameVsRoleId and levelMap are keyed by
		// role name.
		resolveRoleDuplication(roles);
		DataObject dataObject = new WritableDataObject();
		Map<String, Long> roleNameVsRoleId = new HashMap<String, Long>();
		Map<String, Pair<String, Integer>> levelMap = new HashMap<String, Pair<String, Integer>>();
		boolean firstRow = true;
		List<Role> orderedList = new ArrayList<Role>();
		// roles.get(0) would throw on an empty list, which the early return above prevents.
		Role ceoRole = roles.get(0);
		orderedList.add(0, ceoRole);
		roles.remove(0);
		// Parents must come before their children so that their IDs and levels are known
		orderedList.addAll(getPreOrderedRolesList(roles, ceoRole));
		// Each role gets a freshly generated ROLE_ID; a role whose parent is not yet in the map is
		// accepted only as the first row, which is the root.
		for (Role role : orderedList) {
			Long roleId = BackupRestoreUtil.generateUniqueValue("Roles", "ROLE_ID");
			String roleName = role.getRoleName();
			roleNameVsRoleId.put(roleName, roleId);
			String parentRoleName = role.getParentRoleName();
			Long parentRoleId = roleNameVsRoleId.get(parentRoleName);
			// The root keeps level "1". Each child increments its parent's stored child count and
			// gets combineWithPipe(parentLevel, count): the root's second child gets
			// combineWithPipe("1", "2"), and that child's first child gets combineWithPipe of its
			// level and "1".
			String level = "1";
			Integer noOfChildren = 0;
			if (parentRoleId == null) {
				if (firstRow) {
					firstRow = false;
				} else {
					throw new DataProcessException("Role with name \""+roleName+"\" encountered before its parent with name \""+parentRoleName
							+"\" in the restore process");
				}
			} else {
				Pair<String, Integer> parentPair = levelMap.get(parentRoleName);
				Integer parentNoOfChildren = parentPair.getRight();
				parentNoOfChildren++;
				parentPair.setRight(parentNoOfChildren);
				level = BackupRestoreUtil.combineWithPipe(parentPair.getLeft(), parentNoOfChildren.toString());
			}
			// Every role starts with zero children; the count stored here is what its later
			// children increment.
			levelMap.put(roleName, new Pair<String, Integer>(level, noOfChildren));
			Boolean shareDataWithPeers = role.isShareDataWithPeers();
			String description = role.getDescription();
			// Positions match getRolesRow: ID, app, name, level, parent ID, peer-sharing flag,
			// then the description as bytes in the platform default charset.
			Object[] values = { roleId, newAppId, roleName, level, parentRoleId, shareDataWithPeers,
					description.getBytes() };
			dataObject.addRow(getRolesRow(values));
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Depth-first pre-order: each child is added, then its whole subtree, before the next sibling.
	 * For a root CEO with children A and B, where A has child C, the result is A, C, B. Siblings
	 * keep their order from the input list.
	 */
	private static List<Role> getPreOrderedRolesList(List<Role> rolesList, Role role) throws Exception {
		List<Role> newRolesList = new ArrayList<Role>();
		for (Role eachRole : findChilds(rolesList, role.getRoleName())) {
			newRolesList.add(eachRole);
			newRolesList.addAll(getPreOrderedRolesList(rolesList, eachRole));
		}
		return newRolesList;
	}

	/**
	 * Children are matched by name: a role is a child when its getParentRoleName equals roleName
	 * exactly.
	 */
	private static List<Role> findChilds(List<Role> rolesList, String roleName) throws Exception {
		List<Role> childsList = rolesList.stream().filter(role -> role.getParentRoleName().equals(roleName)).collect(Collectors.toList());
		return childsList;
	}
	
	@Override
	public void restoreTransitionOwners(TransitionOwners transitionOwners, Map<String, Long> userInfoVsUserId, Long appId) throws Exception 
	{
		DBAccessAPI dbAccess = CreatorDataAccess.getDBAccess();

		Map<String, Long> transitionMap = getTransitions(appId);

		Map<String, Long> profileMap = getProfiles(appId);

		boolean isTransitionOwnerUsersExist = isTransitionOwnerUsersExist(appId);

		// The column map is ordered, so parameter 1 is TRANSITION_ID and parameter 2 is PROFILE_ID
		// in the setValue calls below; the user statement follows the same pattern with USER_ID.
		LinkedHashMap<Column,Object> transProfColumnVsValue = new LinkedHashMap<>();
		transProfColumnVsValue.put(Column.getColumn("Transition_Owner_Profile","TRANSITION_ID"),QueryConstants.PREPARED_STMT_CONST);
		transProfColumnVsValue.put(Column.getColumn("Transition_Owner_Profile", "PROFILE_ID"), QueryConstants.PREPARED_STMT_CONST);
		// Both statements are opened with try-with-resources, so they are closed on every exit
		// path, including the early return when the backup lists no forms.
		try (InsertStatement transProfInsertStmt = dbAccess.getInsertStatement("Transition_Owner_Profile", transProfColumnVsValue, new WriteQueryOptions().setBatchLimit(200))) {

		LinkedHashMap<Column,Object> transUserColumnVsValue = new LinkedHashMap<>();
		transUserColumnVsValue.put(Column.getColumn("Transition_Owner_User","TRANSITION_ID"),QueryConstants.PREPARED_STMT_CONST);
		transUserColumnVsValue.put(Column.getColumn("Transition_Owner_User", "USER_ID"), QueryConstants.PREPARED_STMT_CONST);
		try (InsertStatement transUserInsertStmt = dbAccess.getInsertStatement("Transition_Owner_User", transUserColumnVsValue, new WriteQueryOptions().setBatchLimit(200))) {

		List<TransitionOwners.Form> forms = transitionOwners.getForms();
		// Returning here leaves both batches empty, so nothing is inserted.
		if(forms.isEmpty()){
			LOGGER.log(Level.SEVERE, "No forms found in transition owners for application ID: {0}", new Object[]{appId});
			return;
		}

		for (TransitionOwners.Form form : forms)
		{
			String formName = form.getName();
			List<TransitionOwners.Blueprint> blueprints = form.getBlueprints();
			if (blueprints.isEmpty())
			{
				continue;
			}
			for (TransitionOwners.Blueprint blueprint : blueprints)
			{
				String blueprintName = blueprint.getName();
				List<TransitionOwners.Transition> transitions = blueprint.getTransitions();
				if (transitions.isEmpty())
				{
					continue;
				}
				for (TransitionOwners.Transition transition : transitions)
				{
					String transitionName = transition.getName();
					// Built exactly like the keys in getTransitions, e.g.
					// "orders|approval|approve", so the backup link names must match the new app's
					// link names.
					String transitionKey = formName + "|" + blueprintName + "|" + transitionName;
					Long transitionId = transitionMap.get(transitionKey);
					if(transitionId == null){
						LOGGER.log(Level.SEVERE, "Transition not found for key: {0} in application ID: {1}", new Object[]{transitionKey, appId});
						continue;
					}
					List<TransitionOwners.Profile> profiles = transition.getProfiles();
					if (!profiles.isEmpty())
					{
						for (TransitionOwners.Profile profile : profiles)
						{
							String profileName = profile.getName();
							String profileType = profile.getType();
							String profileKey = profileName + "|" + profileType;
							Long profileId = profileMap.get(profileKey);
							if(profileId != null){
								transProfInsertStmt.setValue(1, BasicDataType.BIGINT, transitionId);
								transProfInsertStmt.setValue(2, BasicDataType.BIGINT, profileId);
								transProfInsertStmt.addBatch();
							}
							else{
								LOGGER.log(Level.SEVERE, "Profile not found for key: {0} in application ID: {1}", new Object[]{profileKey, appId});
							}
						}
					}
					// Profile owners for this transition are already queued; only user owners are
					// skipped once any user owner exists for the app.
					if(isTransitionOwnerUsersExist){
						continue;
					}
					List<TransitionOwners.User> users = transition.getUsers();
					if (!users.isEmpty())
					{
						for (TransitionOwners.User user : users)
						{
							String userEmail = user.getEmail();
							// Users are looked up by the "Z:"+email key that the account and app
							// user restores put in the map; an email missing from the map is only
							// logged.
							Long userId = userInfoVsUserId.get(CCommon.concatenate("Z:", userEmail));
							if(userId != null){
								transUserInsertStmt.setValue(1, BasicDataType.BIGINT, transitionId);
								transUserInsertStmt.setValue(2, BasicDataType.BIGINT, userId);
								transUserInsertStmt.addBatch();
							}
							else{
								LOGGER.log(Level.SEVERE, "User not found for email: {0} in application ID: {1}", new Object[]{userEmail, appId});
							}
						}
					}
				}
			}
		}
		// Flushes the rows still queued in each batch; profile rows are executed before user rows.
		transProfInsertStmt.executeBatch();
		transUserInsertStmt.executeBatch();
		}
		}
	}

	@Override
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies, Long newAppId) throws Exception 
	{
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		DataObject dataObject = getRoleHierarchies(zcApplication.getFormIds());
		Row compRow = null;
		for (RoleHierarchy roleHierarchy : roleHierarchies) 
		{
			String pageCompName = roleHierarchy.getFormName();
			// Resolves the form link name to its page component ID by taking the first ID of a
			// one-name list.
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			String permissions = roleHierarchy.getDefaultAccessTypeDBValue();
			// The default access type value is combined with the hierarchy status value to form
			// the SETTINGS string.
			permissions = roleHierarchy.updateWithRoleHierarchyStatusDBValue(permissions);
			
			compRow = dataObject.getRow("Component_Settings", ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0));
			// For an existing settings row only SETTINGS changes; its RECORD_OWNER is kept and no
			// field lookup is done.
			if(Objects.nonNull(compRow)){
				compRow.set("SETTINGS", permissions);
				dataObject.updateRow(compRow);
				continue;
			}

			ZCForm zcForm = zcApplication.getForm(pageCompId);
			String formCompLabelName = roleHierarchy.getRecordOwnerLabelName();
			ZCFormField zcFormField = zcForm.getFormField(formCompLabelName);
			// A missing record-owner field stops the restore with an exception before any row is
			// persisted, since the update runs only after the loop.
			if (zcFormField == null) {
				throw new NullPointerException("ZCFormField object not found in meta for the field "
						+ formCompLabelName);
			}
			Long recordOwner = zcFormField.getFormComponentId();
			
			Object[] values = {
				pageCompId, 
				permissions, 
				recordOwner
			};

			compRow = getComponentSettingsRow(values);
			dataObject.addRow(compRow);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId,
			AppBackupRestoreEnums.AppProximity proximity) throws Exception 
	{
		restoreRestrictVisibilities(restrictVisibilities, newAppId, proximity, null);
	}
	
	@Override
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long newAppId,
			AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception 
	{
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (RestrictVisibility restrictVisibility : restrictVisibilities) 
		{
			String pageCompName = restrictVisibility.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			// A non-null result means a settings row already exists for the component; then
			// neither a new settings row nor the all-users rows are added, but unique resources
			// are still processed.
			String permissions = getSettingsFromPageCompId(pageCompId);
			Object[] values = null;
			if(permissions == null){
				permissions = restrictVisibility.getPermissionsDBValue();
				permissions = restrictVisibility.updateWithVisibilityTypeDBValue(permissions);

				values = new Object[]{
					pageCompId, 
					permissions, 
					null
				};
	
				dataObject.addRow(getComponentSettingsRow(values));

				// For ALL_USERS visibility the component is also given to the account users mapped
				// from the ZUIDs -102 and -103.
				if(restrictVisibility.getVisibilityType() ==  AppBackupRestoreEnums.VisibilityType.ALL_USERS){
					Long userId = zcAccountUsers.getUserIdFromZuid(-102L);
					values = new Object[]{userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));

					userId = zcAccountUsers.getUserIdFromZuid(-103L);
					values = new Object[]{userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
			}
			
			List<UniqueResource> uniqueResources = restrictVisibility.getUniqueResources();
			for (UniqueResource uniqueResource : uniqueResources) 
			{
				String roleName = uniqueResource.getRoleName();
				String userInfo = uniqueResource.getUserInfo();
				
				// When a role name is present the resource is looked up by role ID; the user ID is
				// used for the lookup only when there is no role ID.
				Long roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
				Long userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo);

				Integer uniqueResourceType = uniqueResource.getTypeDBValue();
				Long resourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, uniqueResourceType) :
					BackupRestoreUtil.getResourceIdFromUserId(userId);
				
				// No existing resource means a new Unique_Resources row with a generated ID; it
				// exists only in the data object until the final update.
				if(resourceId == null){
					resourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
					values = new Object[]{
						resourceId,
						userId,
						roleId,
						uniqueResourceType
					};
					dataObject.addRow(getUniqueResourcesRow(values));
				}

				values = new Object[]{pageCompId, resourceId};
				dataObject.addRow(getSharedComponentsRow(values));

				// With a user resource only that user gets the component; otherwise every user the
				// app shares with the named role gets a User_Components row.
				if(userId != null){
					values = new Object[]{userId, pageCompId};
					dataObject.addRow(getUserComponentsRow(values));
				}
				else{
					AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
					Set<Long> userIds = appUserHelper.getSharedUserSetByRole(newAppId, zcAppResource.getRoleEntity(roleName));
					for (Long varUserId : userIds) 
					{
						values = new Object[]{varUserId, pageCompId};
						dataObject.addRow(getUserComponentsRow(values));						
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId,
			AppBackupRestoreEnums.AppProximity proximity) throws Exception 
	{
		restoreSharingRules(sharingRules, newAppId, proximity, null);
	}
	
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId,
			AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds) throws Exception 
	{
		DataObject dataObject = new WritableDataObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(newAppId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		
		List<String> validateRuleParam = new ArrayList<String>();
		List<String> validateRuleName = new ArrayList<String>();
		
		for (SharingRule sharingRule : sharingRules) 
		{
			// An ID is generated for every rule, including one that is skipped just below.
			Long sharingRuleId = BackupRestoreUtil.generateUniqueValue("Sharing_Rules", "SHARING_RULE_ID");
			String ruleName = sharingRule.getRuleName();
			String pageCompName = sharingRule.getPageCompName();
			Long pageCompId = zcApplication.getPageComponentIds(Arrays.asList(pageCompName)).get(0);
			
			// The first rule with a given name wins; later rules with that name are dropped
			// without comparing their content.
			if(validateRuleName.contains(ruleName))
			{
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
			Long fromResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, fromUniqueResourceType)
					: BackupRestoreUtil.getResourceIdFromUserId(userId);
			
			// Resource rows created here are queued even if the rule itself is later dropped as a
			// duplicate.
			if(fromResourceId == null){
				fromResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = {
					fromResourceId,
					userId,
					roleId,
					fromUniqueResourceType
				};
				dataObject.addRow(getUniqueResourcesRow(values));
			}
			
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			roleId = roleName == null ? null : zcAppResource.getRoleId(roleName);
			userId = userInfo == null ? null : BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, userInfo);
			Integer toUniqueResourceType = toUniqueResource.getTypeDBValue();
			uniqueResString += userInfo + "$" + roleName + "$" + toUniqueResourceType;
			Long toResourceId = roleId != null ? BackupRestoreUtil.getResourceIdFromRoleId(roleId, toUniqueResourceType)
					: BackupRestoreUtil.getResourceIdFromUserId(userId);
			
			if(toResourceId == null){
				toResourceId = BackupRestoreUtil.generateUniqueValue("Unique_Resources", "RESOURCE_ID");
				Object[] values = {
					toResourceId,
					userId,
					roleId,
					toUniqueResourceType
				};
				dataObject.addRow(getUniqueResourcesRow(values));
			}

			String paramCombinedString = "";
			String permissionType = sharingRule.getPermissionsTypeDBValue();
			Integer status = sharingRule.getStatus();
			Boolean superiorsAllowed = sharingRule.superiorsAllowed();

			paramCombinedString = pageCompId + "$" + uniqueResString + "$" + permissionType;
		
			//Skip a rule whose component, resources and permission type match an earlier rule
			if(!validateRuleParam.contains(paramCombinedString))
			{
				Object[] values = {
					sharingRuleId,
					ruleName,
					pageCompId,
					fromResourceId,
					toResourceId,
					permissionType,
					status,
					superiorsAllowed
				};				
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
	public void configureAppOwner(Long spaceId, ZCApplication newZCApp, Long appOwnerUserId, boolean isAppDuplication) throws Exception {
		if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId).getIsOrg()) {
			spaceId = spaceId != null ? spaceId : AppCreatorUtil.getZohoSpaceId();
			boolean isC6Version = Workspace.CreatorVersion.CREATOR_6.equals(PublicUserHelperImpl.getInstance().getCreatorVersion(spaceId));
			MangoBean mangoBean = MangoBean.newBiter(String.valueOf(spaceId));
			boolean isLoginUserAppAdmin = false;
			// The super admin ID is read through a MangoBean created for this space; the same bean
			// runs the administrator check and the owner insert below.
			long superAdminUserId = (Long)mangoBean.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> UserHelperImpl.getInstance().getSuperAdminUserId()));
			if (isC6Version) {

				isLoginUserAppAdmin = isC6Version && !(Boolean) mangoBean.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> UserPermissionsProcessorImpl.getInstance().isAdministrator(appOwnerUserId))) && (superAdminUserId != appOwnerUserId);
				// populateAppOwner inserts only when both IDs are non-null.
				mangoBean.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> populateAppOwner(newZCApp.getApplicationId(), superAdminUserId)));
				OrgUtil.addAppUser(superAdminUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
				if(isAppDuplication && !isLoginUserAppAdmin && (superAdminUserId != appOwnerUserId)) {		//If duplication is not done by org Admin then adding login user as Administrator
					OrgUtil.addAppUser(appOwnerUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
				}
			} else {
				mangoBean.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> populateAppOwner(newZCApp.getApplicationId(), appOwnerUserId)));
				OrgUtil.addAppUser(appOwnerUserId, newZCApp.getApplicationId(), newZCApp.getApplicationName(), "CEO", "Administrator", "Active", spaceId.toString());
			}
			ShareSettingsUtil.addOrUpdateCreatedByInWebApp(newZCApp.getApplicationId(), appOwnerUserId);
		}
	}

	@Override
	public Map<String, Long> restoreAppUsers(List<DMOAppUser> appUsers, Map<Long, Long> oldVsNewZuids, Long newAppId) throws Exception {
		Map<String, Long> userInfoVsUserIds = new HashMap<String, Long>();
		ZCAppResource resource = CPAImplUtil.MMB.getApplication(newAppId).getResource();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		DataObject dataObj = new WritableDataObject();
		Map<String, Long> profilesMap = new HashMap<String, Long>();
		Map<String, Long> rolesMap = new HashMap<String, Long>();
		Long appOwnerUserId = null;
		Application_Owner application_Owner = resource.getApplicationOwner();	
		if(application_Owner != null) {
			appOwnerUserId = application_Owner.getUserId();
		}

		for (DMOAppUser appUser : appUsers) 
		{
			String userInfo = null;
			Long userId = null, profileId = null;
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

			// A null profile name leaves profileId null, because only non-null names are ever put
			// in the cache.
			if(profilesMap.containsKey(profileName)){
				profileId = profilesMap.get(profileName);
			}
			else if(profileName != null){
				profileId = resource.getProfileEntity(profileName).getProfileId();
				profilesMap.put(profileName, profileId);
			}

			switch (userType) 
			{
				case "Z" :
					if(rolesMap.containsKey(roleName)){
						roleId = rolesMap.get(roleName);
					}
					else if(roleName != null){
						roleId = resource.getRoleEntity(roleName).getRoleId();
						rolesMap.put(roleName, roleId);
					}
					// The key is built from the backup email before the ZUID remap below, so it
					// stays the backup email even when the account's email differs.
					userInfo = CPAUtil.concatenate("Z:", email);
					// Remapping applies only when a ZUID map was given and the ZUID is positive; a
					// user whose old ZUID has no new one is logged and skipped.
					if (!oldVsNewZuids.isEmpty() && zuid > 0) {
						Long newZuid = oldVsNewZuids.get(zuid);
						if (newZuid == null) {
							LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
							continue;
						} else {
							CreatorUser zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
							email = zohoUser.getPrimaryEmail();
						}
					}
					boolean isPresent = zcAccountUsers.isUserPresent(email);
					if (isPresent) {
						userId = zcAccountUsers.getUserIdFromEmailid(email);
						// A user whose account status is "Deleted" still goes into the returned
						// map but gets no MyAppUsers row.
						if("Deleted".equals(zcAccountUsers.getStatus(userId))) {
							putMyAppUserEntry = false;
						}
						userInfoVsUserIds.put(userInfo, userId);
                        if(!userId.equals(appOwnerUserId) && putMyAppUserEntry) {					//Avoiding to add the app owner to MyAppUser table
                            Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
                            Object[] values = { myAppUserId, userId, newAppId, userStatus, profileId, roleId };
                            dataObj.addRow(getMyAppUsersRow(values));
                        }
					}
					else {
						LOGGER.log(Level.SEVERE, "User with email {0} not present in account users while restoring app users for app id {1}", new Object[] { email,  newAppId });
					}
					break;
					
				case "P" : break;
				default : throw new IllegalArgumentException("Invalid user type: " + userType);
			}
		}
		// All rows are written in one update; the map is returned even when no rows were added.
		AppCreatorUtil.getPersistence().update(dataObj);
		return userInfoVsUserIds;
	}

	@Override
	public void restoreAppAdmins(List<DMOAppAdmin> appAdmins, Map<Long, Long> oldVsNewZuids, Long newAppId)
			throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		DataObject dataObj = new WritableDataObject();
		for (DMOAppAdmin appAdmin : appAdmins) {
			Long zuid = appAdmin.getZuid();
			// Created time and creator ZUID are copied unchanged from the backup; the creator ZUID
			// is not remapped.
			long createdTime = appAdmin.getCreatedTime();
			long createdByZuid = appAdmin.getCreatedByZuid();
			if (!oldVsNewZuids.isEmpty() && zuid > 0) {
				Long newZuid = oldVsNewZuids.get(zuid);
				if (newZuid == null) {
					LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
					continue;
				} else {
					CreatorUser zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
					String email = zohoUser.getPrimaryEmail();
					boolean isPresent = zcAccountUsers.isUserPresent(email);
					if (isPresent) {
						Long userId = zcAccountUsers.getUserIdFromEmailid(email);
						Object[] values = { newAppId, userId, createdTime, createdByZuid };
						dataObj.addRow(getAppAdminRow(values));
					} else {
						LOGGER.log(Level.SEVERE, "App Admin with email {0} not present in the account users.", new Object[] {email});
					}
				}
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
		Set<Long> userIds = new HashSet<Long>();
		for (SharedDetail sharedDetail : sharedDetails) {
			String email = sharedDetail.getEmailId();
			String firstName = sharedDetail.getFirstName();
			String lastName = sharedDetail.getLastName();
			String pageComponentName = sharedDetail.getPageComponentName();
			Long zuid = sharedDetail.getZuid();
			Page_Component pageComponent = zcApplication.getPageComponentEntity(pageComponentName);
			String userInfo = CPAUtil.concatenate("Z:", email);
			Long userId = userInfoVsUserIds.get(userInfo);
			if (userId == null) {
				CreatorUser zohoUser = null;
				// Remapping runs only for users not already in the map; the ZUID is replaced so a
				// new MyUsers row records the new ZUID.
				if (!oldVsNewZuids.isEmpty() && zuid > 0) {
					Long newZuid = oldVsNewZuids.get(zuid);
					if (newZuid == null) {
						LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
						continue;
					} else {
						zuid = newZuid;
						zohoUser = CreatorIAMUtil.getUserByZuid(newZuid);
						email = zohoUser.getPrimaryEmail();
					}
				}
				boolean isUserPresent = zcAccountUsers.isUserPresent(email);
				if (isUserPresent) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
				} else {
					// For an unknown email the IAM user supplies ZUID, names and screen name;
					// without an IAM user the email becomes the user name and the backup names and
					// ZUID are kept.
					zohoUser = CreatorIAMUtil.getUserByEmailId(email);
					String userName = email;
					if (zohoUser != null) {
						zuid = zohoUser.getZuid();
						userName = SpaceUtil.getScreenNameFromZid(zuid);
						firstName = zohoUser.getFirstName();
						lastName = zohoUser.getLastName();
						if (userName == null) {
							userName = email;
						}
					}
					userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
					// Positions follow getMyUsersRow; users created here always get status
					// "Active", role value 4 and the INVITED confirmation status.
					Object[] values = { userId, userName, firstName, lastName, email, "Active", 4, zuid,
							ShareSettingsUtil.getUserRegistryId(), User.InvitationStatus.INVITED.getValue() };
					dataObject.addRow(getMyUsersRow(values));
					// Service-org membership is added only when the current space has a service
					// org.
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, Integer.valueOf(4), "Active");
					}
				}
				userInfoVsUserIds.put(userInfo, userId);
			}
			Row mySharedComponentsRow = new Row("My_Shared_Components");
			mySharedComponentsRow.set("USER_ID", userId);
			mySharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponent.getPageComponentId());
			dataObject.addRow(mySharedComponentsRow);

			// Pairs and IDs are gathered in sets during the loop and written after it, one row per
			// set entry rather than one per detail.
			Pair<Long, Long> pair = new Pair<>(userId, pageComponent.getPageId());
			userIdVsPageId.add(pair);

			userIds.add(userId);
		}
		for (Pair<Long, Long> pair : userIdVsPageId) {
			Row mySharedPagesRow = new Row("My_Shared_Pages");
			mySharedPagesRow.set("USER_ID", pair.getLeft());
			mySharedPagesRow.set("PAGE_ID", pair.getRight());
			dataObject.addRow(mySharedPagesRow);
		}

		for(Long userId : userIds)
		{
			Row userApplicationsRow = new Row("User_Applications");
			userApplicationsRow.set("APPLICATION_ID", newAppId);
			userApplicationsRow.set("USER_ID", userId);
			dataObject.addRow(userApplicationsRow);
		}
		
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void enableDomainRestrictionForApp(String applicationLinkName) throws Exception {
		ShareSettingsUtil.enableDomainRestrictionForApp(applicationLinkName);
	}
	
	@Override
	public String reserveSpaceForNewScopeId(Long targetScopeId, Long newAdminZuid, AccountInfo accountInfo) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForNewScopeId(targetScopeId, newAdminZuid, accountInfo);
	}
	
	public String reserveSpaceForMockScopeId(Long newAdminZuid, int creatorVersion) throws Exception {
		return EDiscoveryTempSignupUtil.reserveSpaceForMockScopeId(newAdminZuid, creatorVersion);
	}

	@Override
	public void makeApplicationPrivate(String spaceId, Long newAppId) throws Exception {
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		zohoCreatorBean.makeApplicationPrivate(newAppId, spaceId);
	}

	@Override
	public Map<String, Long> restoreAccountUsers(List<DMOAccountUser> accountUsers, Map<Long, Long> oldVsNewZuids) throws Exception {
		Map<String, Long> userInfoVsUserId = new HashMap<>();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DataObject dataObj = new WritableDataObject();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (DMOAccountUser accountUser : accountUsers) 
		{
			String firstName = accountUser.getFirstName();
			String lastName = accountUser.getLastName();
			String email = accountUser.getEmailId();
			String userStatus = accountUser.getStatus();
			Long zuid = accountUser.getZuid();
			String userPermissionsHexString = accountUser.getUserPermissionsHexString();
			String confirmationStatus = accountUser.getConfirmationStatus().getValue();
			Long userId;
			if (!oldVsNewZuids.isEmpty() && zuid > 0) {
				Long newZuid = oldVsNewZuids.get(zuid);
				if (newZuid == null) {
					LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {zuid});
					continue;
				} else {
					zuid = newZuid;
					email = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
				}
			}
			boolean isPresent = zcAccountUsers.isUserPresent(email);
			if (!isPresent) {
				userId = BackupRestoreUtil.generateUniqueValue("MyUsers", "USER_ID");
				CreatorUser zohoUser = null;
				String userName = email;
				zohoUser = CreatorIAMUtil.getUserByEmailId(email);
				if (zohoUser != null) {
					firstName = zohoUser.getFirstName();
					lastName = zohoUser.getLastName();
					// The screen name is looked up by the possibly remapped ZUID, falling back to
					// the email when none exists.
					userName = SpaceUtil.getScreenNameFromZid(zuid);
					if(userName == null) {
						userName = email;
					}
				}
				if (SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, Integer.valueOf(4), userStatus);
				}
				Object[] values = { userId, userName, firstName, lastName, email, userStatus, 4, zuid,
						ShareSettingsUtil.getUserRegistryId(), confirmationStatus };
				dataObj.addRow(getMyUsersRow(values));
				if (Objects.nonNull(userPermissionsHexString)) {
					values = new Object[] { userId, userPermissionsHexString };
					dataObj.addRow(getUserPermissionsRow(values));
				}
			}
			else {
				userId = zcAccountUsers.getUserIdFromEmailid(email);
			}
			// The key uses accountUser.getEmailId(), the backup email rather than the remapped
			// one, so lookups made with backup emails find the user.
			userInfoVsUserId.put(CPAUtil.concatenate("Z:", accountUser.getEmailId()), userId);
		}
		AppCreatorUtil.getPersistence().update(dataObj);
		return userInfoVsUserId;
	}

	@Override
	public void addAdministratorToApp(Long spaceId, Long newAppId, boolean isDCM) throws Exception {
		if(!isDCM && SpaceUtil.isC6Account(spaceId)) {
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
	public void restorePlatformData(ZipInputStream zipInputStream, Map<Long, Long> oldVsNewZuidMap, Long sourceAdminZUID) throws Exception {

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
		Long currentVersionInstalledDateTime = null, currentVersionInstalledBy = null;

		try (
				InsertStatement installedPackagesStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Packages", getColumnMapForInstalledPackages(), new WriteQueryOptions().setBatchLimit(200));
				InsertStatement installedPackageStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Package", getColumnMapForInstalledPackage(), new WriteQueryOptions().setBatchLimit(200));
				) {
			for (AppPackageDetails.InstalledPackage installedPackage : appPackageDetails.getInstalledPackages()) {
				// This ID links Installed_Package to Installed_Application; Installed_Packages
				// gets its own separately generated ID.
				long installedPackagePK = BackupRestoreUtil.generateUniqueValue("Installed_Package", "INSTALLED_PACKAGE_ID");
				int source = EnvironmentUtil.InstallationSource.valueOf(installedPackage.getSource()).getIntVal();
				// Installer and updater emails are converted to account user IDs and stored in
				// primitive longs.
				long installedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getInstalledBy());
				long updatedBy = ZCAccountUsers.getInstance().getUserIdFromEmailid(installedPackage.getUpdatedBy());
				// If several packages share the current package ID, the last one read wins.
				if (currentVersionPackageId == installedPackage.getPackageId()) {
					currentVersionInstalledPackagePK = installedPackagePK;
					currentVersionSource = source;
					currentVersionInstalledDateTime = installedPackage.getInstalledTime();
					currentVersionInstalledBy = installedBy;
				}
				// Parameter positions follow the entry order of getColumnMapForInstalledPackages,
				// 1 to 12.
				installedPackagesStatement.setValue(1, BasicDataType.BIGINT, BackupRestoreUtil.generateUniqueValue("Installed_Packages", "INSTALLED_PACKAGE_ID"));
				installedPackagesStatement.setValue(2, BasicDataType.BIGINT, newZCApp.getApplicationId());
				installedPackagesStatement.setValue(3, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperScope());
				installedPackagesStatement.setValue(4, BasicDataType.BIGINT, installedPackage.getPackageVersionId());
				installedPackagesStatement.setValue(5, BasicDataType.BIGINT, installedPackage.getPackageId());
				installedPackagesStatement.setValue(6, BasicDataType.BIGINT, installedBy);
				// Times become Timestamps for Installed_Packages, while Installed_Package and
				// Installed_Application receive the raw long value.
				installedPackagesStatement.setValue(7, BasicDataType.DATETIME, new Timestamp(installedPackage.getInstalledTime()));
				installedPackagesStatement.setValue(8, BasicDataType.BIGINT, updatedBy);
				installedPackagesStatement.setValue(9, BasicDataType.DATETIME, new Timestamp(installedPackage.getUpdatedTime()));
				installedPackagesStatement.setValue(10, BasicDataType.INTEGER, installedPackage.getStatus());
				installedPackagesStatement.setValue(11, BasicDataType.CHAR, installedPackage.getProfileId());
				installedPackagesStatement.setValue(12, BasicDataType.TINYINT, source);
				installedPackagesStatement.addBatch();
				installedPackageStatement.setValue(1, BasicDataType.BIGINT, installedPackagePK);
				// The environment ID is found by using the backup's environment type as the
				// environment link name.
				installedPackageStatement.setValue(2, BasicDataType.BIGINT, CPAImplUtil.MMB.getEnvironments().getEnvironmentwithEnvironmentLinkName(installedPackage.getEnvironmentType()).getEnvironmnetID());
				installedPackageStatement.setValue(3, BasicDataType.BIGINT, installedPackage.getPackageId());
				installedPackageStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperScope());
				installedPackageStatement.setValue(5, BasicDataType.BIGINT, installedPackage.getInstalledTime());
				installedPackageStatement.setValue(6, BasicDataType.BIGINT, installedBy);
				installedPackageStatement.addBatch();
			}
			installedPackagesStatement.executeBatch();
			installedPackageStatement.executeBatch();
		}
		catch(Exception e) {
			throw new Exception("Error restoring installed packages", e);
		}
		if (Objects.isNull(currentVersionInstalledPackagePK)) {
			throw new Exception("Last version's installed package not found");
		}
		try (
				InsertStatement installedApplicationStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Installed_Application", getColumnMapForInstalledApplication());
				) {
			installedApplicationStatement.setValue(1, BasicDataType.BIGINT, newZCApp.getApplicationId());
			installedApplicationStatement.setValue(2, BasicDataType.CHAR, appPackageDetails.getAppInfo().getVersionNumber());
			installedApplicationStatement.setValue(3, BasicDataType.BIGINT, currentVersionInstalledPackagePK);
			installedApplicationStatement.setValue(4, BasicDataType.BIGINT, appPackageDetails.getDeveloperAppInfo().getDeveloperApplicationId());
			installedApplicationStatement.setValue(5, BasicDataType.TINYINT, currentVersionSource);
			installedApplicationStatement.setValue(6, BasicDataType.BIGINT, currentVersionInstalledDateTime);
			installedApplicationStatement.setValue(7, BasicDataType.BIGINT, currentVersionInstalledBy);
			installedApplicationStatement.executeUpdate();
		}
		catch(Exception e) {
			throw new Exception("Error inserting installed application", e);
		}
		PackageUtil.markManagedApp(newZCApp);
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
		recordCount.addCountForApp(applicationId.longValue(), skipException);
	}

	@Override
	public void configureUserSchedules(Long newAppId) throws DataAccessException, ScheduleConfigureException {
		ScheduleIntegrationUtil.configureAllUserSchedules(newAppId);
	}
	
	@Override
	public void migrateBlueprintVersion(Long applicationId, String blueprintVersion) throws Exception {
		if(BlueprintUtil.isBlueprintV2Migrated() && !BlueprintUtil.isBlueprintV2Enabled(applicationId)) {
			LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Started :: appid :: {0} :: blueprint version :: {1}" ,new Object[] { applicationId, blueprintVersion });
			try {
    			LOGGER.log(Level.SEVERE,"Migrating to V2 blueprint on Restore backup version : AppId :{0}", applicationId.toString());	
    			BlueprintFieldMigration bpFieldMigration = new BlueprintFieldMigration(AppCreatorUtil.getZohoSpaceId());
    			bpFieldMigration.migrateApplication(applicationId);
    		} catch (Exception e) {
    			LOGGER.log(Level.SEVERE,"Error while migrating to V2 blueprint on Restore backup version");
    			throw e;
    		}
			LOGGER.log(Level.SEVERE, "apprestore Blueprint V2 Migration Ended");
		}
	}

	@Override
	public void addUsersToReport(Long newAppId) throws Exception {
		OrgUtil.addUsersToReport( -102L,newAppId);
	}

	@Override
	public void pushDataToZohoReports(Long newAppId) throws Exception {
		ReportsUtil.pushDataToZohoReports(newAppId);
	}
	
	@Override
	public void updateFieldDataMaxLength(Long applicationId, CompositeMap<String, String, Integer> formFieldVsMaxLength, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		if(backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && formFieldVsMaxLength.size() > 0) {
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
			FormPopulationUtil.correctFieldsMaxLengthInApp(applicationId, formFieldVsMaxLength);
			LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
		}
	}
	
	@Override
	public void generateBarCodeFieldsImages(Long applicationId) {
		try {
			BarCodeFieldUtil.generateAllBarcodeImagesForApp(applicationId);
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void createEnvironment(Long applicationId) {
		try {
			LOGGER.log(Level.SEVERE, "Inputs for createEnvAppFromDuplicate ::: loginUserZuid :: scopeId ::: {0} :: {1} ::", new Object[]{AppCreatorUtil.getLoginUserZuid(), AppCreatorUtil.getZohoSpaceId()});
			Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			CreateEnvAppUtil.moveAsDevEnvironmentApp(applicationId, loginUserZuid);
			if(DevZoneWorkspaceUtil.isC6DevZoneAccount(scopeId)) {
				CreateEnvAppUtil.scheduleStageCreationForDevzone(applicationId, String.valueOf(scopeId), loginUserZuid, "1.0",
						"Default Package 1.0",
						"Package published by default.");
			}

		} catch(Exception e) {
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
		ApiUtil.updateApplicationApiStatus(applicationId,false);
	}

	@Override
	public void restoreCustomAPIs(JSONObject jsonObject, Map<Long, Long> oldVsNewZuids) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject dataObject = new WritableDataObject();
		JSONArray customapisArr = jsonObject.getJSONArray("customapis");
		for (int i = 0; i < customapisArr.length(); i++) {
			JSONObject customApiInfo = customapisArr.getJSONObject(i);
			Row customApiRow = new Row("Custom_Api");
			customApiRow.set("DISPLAY_NAME", customApiInfo.get("display_name"));
			customApiRow.set("LINK_NAME", customApiInfo.get("link_name"));
			customApiRow.set("DESCRIPTION", customApiInfo.get("description"));
			customApiRow.set("STATUS", customApiInfo.get("status"));
			customApiRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
			customApiRow.set("CREATED_DATETIME", customApiInfo.get("created_datetime"));
			customApiRow.set("MODIFIED_DATETIME", customApiInfo.get("modified_datetime"));
			// The value is turned into text with "" + value before parsing, so a ZUID stored as a
			// JSON number or as a string both parse; a non-numeric value throws
			// NumberFormatException.
			customApiRow.set("CREATED_BY", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, Long.valueOf(Long.parseLong(""+customApiInfo.get("created_by")))));
			customApiRow.set("MODIFIED_BY", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, Long.valueOf(Long.parseLong(""+customApiInfo.get("modified_by")))));
			dataObject.addRow(customApiRow);

			if (customApiInfo.has("Custom_Api_Request")) {
				JSONObject customApiRequestInfo = customApiInfo.getJSONObject("Custom_Api_Request");
				Row customApiRequestRow = new Row("Custom_Api_Request");
				customApiRequestRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiRequestRow.set("HTTP_METHOD", customApiRequestInfo.get("http_method"));
				customApiRequestRow.set("AUTHENTICATION_TYPE", customApiRequestInfo.get("authentication_type"));
				dataObject.addRow(customApiRequestRow);
			}

			if (customApiInfo.has("Custom_Api_Authorization")) {
				JSONObject customApiAuthInfo = customApiInfo.getJSONObject("Custom_Api_Authorization");
				Row customApiAuthRow = new Row("Custom_Api_Authorization");
				customApiAuthRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiAuthRow.set("AUTHORIZED_USERS", customApiAuthInfo.get("authorized_users"));
				dataObject.addRow(customApiAuthRow);
			}

			if (customApiInfo.has("Custom_Api_Authorized_Users")) {
				JSONArray authorizedUsers = customApiInfo.getJSONArray("Custom_Api_Authorized_Users");
				for (int j = 0; j < authorizedUsers.length(); j++) {
					Long currentZuid = Long.parseLong(""+authorizedUsers.get(j));
					// Only ZUIDs present in the map get an authorized-user row.
					if (oldVsNewZuids.containsKey(currentZuid)) {
						Row customApiAuthorizedUserRow = new Row("Custom_Api_Authorized_Users");
						customApiAuthorizedUserRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
						customApiAuthorizedUserRow.set("USER_ID", BackupRestoreUtil.getUserIdFromZuidMap(oldVsNewZuids, currentZuid));
						dataObject.addRow(customApiAuthorizedUserRow);
					}
				}
			}

			if (customApiInfo.has("Custom_Api_Private_Authentication")) {
				JSONObject customApiPrivateAuthInfo = customApiInfo.getJSONObject("Custom_Api_Private_Authentication");
				Row customApiPrivateAuthRow = new Row("Custom_Api_Private_Authentication");
				customApiPrivateAuthRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				// The private_key string is encrypted with the custom-API service key before it is
				// stored.
				customApiPrivateAuthRow.set("PRIVATE_KEY", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY, customApiPrivateAuthInfo.getString("private_key")));
				customApiPrivateAuthRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
				customApiPrivateAuthRow.set("PUBLISHED_DATETIME", customApiPrivateAuthInfo.get("published_datetime"));
				dataObject.addRow(customApiPrivateAuthRow);
			}

			if (customApiInfo.has("Custom_Api_Request_Body")) {
				JSONObject customApiRequestBodyInfo = customApiInfo.getJSONObject("Custom_Api_Request_Body");
				Row customApiRequestBodyRow = new Row("Custom_Api_Request_Body");
				customApiRequestBodyRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiRequestBodyRow.set("CONTENT_TYPE", customApiRequestBodyInfo.get("content_type"));
				// content_parsing_type is optional for request bodies, but it is read
				// unconditionally for responses, where a missing key makes JSONObject.get throw
				// JSONException.
				if (customApiRequestBodyInfo.has("content_parsing_type")) {
					customApiRequestBodyRow.set("CONTENT_PARSING_TYPE", customApiRequestBodyInfo.get("content_parsing_type"));
				}
				dataObject.addRow(customApiRequestBodyRow);
			}

			if (customApiInfo.has("Custom_Api_Response")) {
				JSONObject customApiResponseInfo = customApiInfo.getJSONObject("Custom_Api_Response");
				Row customApiResponseRow = new Row("Custom_Api_Response");
				customApiResponseRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiResponseRow.set("CONTENT_TYPE", customApiResponseInfo.get("content_type"));
				customApiResponseRow.set("CONTENT_PARSING_TYPE", customApiResponseInfo.get("content_parsing_type"));
				dataObject.addRow(customApiResponseRow);
			}

			if (customApiInfo.has("Custom_Api_Custom_Response_Codes")) {
				JSONArray customApiCustomResponseCodes = customApiInfo.getJSONArray("Custom_Api_Custom_Response_Codes");
				for (int j = 0; j < customApiCustomResponseCodes.length(); j++) {
					JSONObject customApiCustomResponseCodeInfo = customApiCustomResponseCodes.getJSONObject(j);
					Row customApiCustomResponseCodeRow = new Row("Custom_Api_Custom_Response_Codes");
					customApiCustomResponseCodeRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
					customApiCustomResponseCodeRow.set("CUSTOM_RESPONSE_CODE", customApiCustomResponseCodeInfo.get("custom_response_code"));
					customApiCustomResponseCodeRow.set("HTTP_STATUS_CODE", customApiCustomResponseCodeInfo.get("http_status_code"));
					dataObject.addRow(customApiCustomResponseCodeRow);
				}
			}
			if (customApiInfo.has("Custom_Api_Function")) {
				JSONObject customApiFunctionInfo = customApiInfo.getJSONObject("Custom_Api_Function");
				// The function is resolved in the application named by app_link_name, using
				// namespace when present and null otherwise.
				ZCApplication app = mmb.getApplication(customApiFunctionInfo.getString("app_link_name"));
				Custom_Workflow functionDetails = app.getFunctionRow(customApiFunctionInfo.getString("function_name"), customApiFunctionInfo.optString("namespace", null));

				Row customApiFunctionRow = new Row("Custom_Api_Function");
				customApiFunctionRow.set("CUSTOM_API_ID", customApiRow.get("CUSTOM_API_ID"));
				customApiFunctionRow.set("FUNCTION_ID", functionDetails.getFunctionId());
				dataObject.addRow(customApiFunctionRow);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Inserts the owner only when both IDs are present; a null for either is ignored without
	 * error.
	 */
	private static void populateAppOwner(Long applicationId, Long userId) throws DataAccessException{
		if (userId != null && applicationId != null) {
			ApplicationOwnerDao appOwnerProcessor = ApplicationOwnerDaoImpl.getInstance();
			appOwnerProcessor.insert(applicationId, userId);
		}
	}
	
	/**
	 * Returns every transition of the app keyed
	 * "formLinkName|blueprintLinkName|transitionLinkName", joining Transition to Blueprint and
	 * Blueprint to Page_Component on FORM_ID so the application filter can apply. Rows with the
	 * same key overwrite each other, and the last one read wins.
	 */
	private Map<String, Long> getTransitions(Long appId) throws Exception
	{
		Map<String, Long> transitionMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Transition"));
		Column transitionIdCol = Column.getColumn("Transition", "TRANSITION_ID");
		// join condition between transition & blueprint ID
		Join blueprintJoin = new Join("Transition","Blueprint",ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"),Column.getColumn("Blueprint", "BLUEPRINT_ID"),0),2);
		selectQuery.addJoin(blueprintJoin);
		// join condition between blueprint & form ID (= pageCompId= pageComp.PageCompId)
		Join formJoin = new Join("Blueprint","Page_Component",ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"),Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),0),2);
		selectQuery.addJoin(formJoin);

		Criteria appCriteria  = ZCCriteria.get(Column.getColumn("Page_Component","APPLICATION_ID"),appId,0);
		selectQuery.setCriteria(appCriteria);

		// Select the form, blueprint and transition link names along with the transition ID
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME", "FORM_LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME", "BLUEPRINT_LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Transition", "LINK_NAME", "TRANSITION_LINK_NAME"));
		selectQuery.addSelectColumn(transitionIdCol);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next())
			{
				String formName = (String) dataSet.getValue("FORM_LINK_NAME");
				String blueprintName = (String) dataSet.getValue("BLUEPRINT_LINK_NAME");
				String transitionName = (String) dataSet.getValue("TRANSITION_LINK_NAME");
				Long transitionId = (Long) dataSet.getValue("TRANSITION_ID");

				String key = formName + "|" + blueprintName + "|" + transitionName;
				transitionMap.put(key, transitionId);
			}
		}
		return transitionMap;
	}

	/**
	 * Maps "name|type" to PROFILE_ID for every profile of the app, e.g. "Manager|1"; name and type
	 * are read through toString.
	 */
	private Map<String, Long> getProfiles(Long appId) throws Exception
	{
		Map<String, Long> profileMap = new HashMap<>();
		SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Profiles","APPLICATION_ID"),appId,0));
		query.addSelectColumn(Column.getColumn("Profiles", "NAME"));
		query.addSelectColumn(Column.getColumn("Profiles", "TYPE"));
		query.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while(dataSet.next())
			{
				String profileName = dataSet.getValue("NAME").toString();
				String profileType = dataSet.getValue("TYPE").toString();
				Long profileId = (Long) dataSet.getValue("PROFILE_ID");
				String profileKey = profileName + "|" + profileType;
				profileMap.put(profileKey, profileId);
			}
		}
		return profileMap;
	}

	/**
	 * Reports whether any Transition_Owner_User row belongs to a transition of this app, following
	 * the same join path as getTransitions.
	 */
	private boolean isTransitionOwnerUsersExist(Long appId) throws Exception {
		DBAccessAPI dbAccess = CreatorDataAccess.getDBAccess();
		SelectQuery userCheckQuery = new SelectQueryImpl(new Table("Transition_Owner_User"));
		userCheckQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"));
		Join userTransitionJoin = new Join("Transition_Owner_User", "Transition",
			ZCCriteria.get(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"),
			Column.getColumn("Transition", "TRANSITION_ID"), 0), 2);
		userCheckQuery.addJoin(userTransitionJoin);
		Join blueprintJoin = new Join("Transition", "Blueprint",
			ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"),
			Column.getColumn("Blueprint", "BLUEPRINT_ID"), 0), 2);
		userCheckQuery.addJoin(blueprintJoin);
		Join pageComponentJoin = new Join("Blueprint", "Page_Component",
			ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"),
			Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), 0), 2);
		userCheckQuery.addJoin(pageComponentJoin);
		userCheckQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), appId, 0));
		// Only existence matters, so the range limits the result to one row.
		userCheckQuery.setRange(new Range(0, 1));
		try (ZCDataSet ds = dbAccess.getDataSet(userCheckQuery)) {
			return ds.next();
		}
	}

	/**
	 * Both timestamps take the same currentTimeMillis value, so a new role's created and modified
	 * times are equal.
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
	 * Loads the existing Component_Settings rows for the given form ID array as a DataObject that
	 * restoreRoleHierarchies edits and persists.
	 */
	private DataObject getRoleHierarchies(List<Long> formIds) throws Exception {
		Criteria criteria =  ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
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
	 * Returns the SETTINGS value of the first matching row, or null when the component has no
	 * settings row.
	 */
	private String getSettingsFromPageCompId(Long pageCompId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), pageCompId, 0);
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next()){
				return (String) zcDataSet.getValue(1);
			}
		}
		return null;
	}
	
	private Row getUserComponentsRow(Object[] values)
	{
		Row userComponentsRow = new Row("User_Components");
		userComponentsRow.set("USER_ID", values[0]);
		userComponentsRow.set("PAGE_COMPONENT_ID", values[1]);
		
		return userComponentsRow;
	}
	
	/**
	 * Values: page component ID, then the unique resource ID it is shared with.
	 */
	private Row getSharedComponentsRow(Object[] values)
	{
		Row sharedComponentsRow = new Row("Shared_Components");
		sharedComponentsRow.set("PAGE_COMPONENT_ID", values[0]);
		sharedComponentsRow.set("RESOURCE_ID", values[1]);
		
		return sharedComponentsRow;
	}
	
	/**
	 * Values: resource ID, user ID, role ID, type; the user or the role may be null depending on
	 * the resource kind.
	 */
	private Row getUniqueResourcesRow(Object[] values)
	{
		Row uniqueResourcesRow = new Row("Unique_Resources");
		uniqueResourcesRow.set("RESOURCE_ID", values[0]);
		uniqueResourcesRow.set("USER_ID", values[1]);
		uniqueResourcesRow.set("ROLE_ID", values[2]);
		uniqueResourcesRow.set("TYPE", values[3]);
		
		return uniqueResourcesRow;
	}
	
	/**
	 * Values: rule ID, name, component, from resource, to resource, permission type, status,
	 * superiors flag; both timestamps share one currentTimeMillis value.
	 */
	private Row getSharingRulesRow(Object[] values)
	{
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
	 * Expects values as ID, user name, first name, last name, email, status, role, ZUID, registry
	 * ID, confirmation status. NAME is set twice, and the second call, a personalized name built
	 * from the email, is the value kept. Status and confirmation text are also converted to
	 * integer codes through the User enums, and IAM_ZUID is null when the ZUID is 0.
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
		myUserRow.set("REGISTRY_ID", values[8]);
		String confirmStatus = (String) values[9];
		myUserRow.set("CONFIRMATION_STATUS", confirmStatus);
		myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(confirmStatus).getIntStatus());
		myUserRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		myUserRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
		myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
		return myUserRow;
	}
	
	/**
	 * Values: row ID, user, app, status, profile, role; profile and role may be null for users
	 * without them.
	 */
	private Row getMyAppUsersRow(Object[] values) throws Exception
	{				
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
	 * Values: app ID, user ID, created time, creator ZUID, copied into the columns in that order.
	 */
	private Row getAppAdminRow(Object[] values) {       
		Row appAdminRow = new Row("Application_Admins");       
		appAdminRow.set("APPLICATION_ID", values[0]);     
		appAdminRow.set("USER_ID", values[1]);  
		appAdminRow.set("CREATED_TIME", values[2]);
		appAdminRow.set("CREATED_BY_ZUID", values[3]);
		return appAdminRow;
	}

	private Row getUserPermissionsRow(Object[] values) {
		Row userPermissionsRow = new Row("User_Permissions");       
		userPermissionsRow.set("USER_ID", values[0]);     
		userPermissionsRow.set("PERMISSIONS", values[1]);  
		return userPermissionsRow;
	}

	/**
	 * The delete query has no criteria, so it removes every row of ZC_Feature_UsageMode.
	 */
	private void deleteFeatureUsageModes() throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * The LinkedHashMap order defines the prepared-statement parameter positions, so setValue
	 * index 1 is INSTALLED_PACKAGE_ID and 12 is SOURCE; reordering entries here shifts every index
	 * used in restoreInstalledPackages. The map is an anonymous subclass filled in an instance
	 * initializer.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledPackages()
	{
		return new LinkedHashMap<Column, Object>() {
			{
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
			}
		};
	}

	/**
	 * Entry order gives parameter positions 1 to 6, from INSTALLED_PACKAGE_ID to CREATED_BY,
	 * matching the setValue calls for the Installed_Package statement.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledPackage()
	{
		return new LinkedHashMap<Column, Object>() {
			{
				put(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Package", "CREATED_DATETIME"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Package", "CREATED_BY"), QueryConstants.PREPARED_STMT_CONST);
			}
		};
	}

	/**
	 * Entry order gives parameter positions 1 to 7, from APPLICATION_ID to INSTALLED_BY, matching
	 * the single Installed_Application insert.
	 */
	private LinkedHashMap<Column, Object> getColumnMapForInstalledApplication()
	{
		return new LinkedHashMap<Column, Object>() {
			{
				put(Column.getColumn("Installed_Application", "APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "VERSION_NO"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "INSTALLED_DATETIME"), QueryConstants.PREPARED_STMT_CONST);
				put(Column.getColumn("Installed_Application", "INSTALLED_BY"), QueryConstants.PREPARED_STMT_CONST);
			}
		};
	}

	/**
	 * Renames repeated profile names in place, treating type 2 and all other types as separate
	 * name spaces. The first profile with a name keeps it; each later one gets the next free
	 * numeric suffix among all names of its type. For user profiles Sales, Sales and Sales2, the
	 * second Sales becomes Sales3 because Sales2 is already taken.
	 */
	private void resolveProfileDuplication(List<Profile> profileList){
		Set<String> profileNameSetForUserType = new HashSet<String>();
		Set<String> profileNameSetForPortalType = new HashSet<String>();
		for(Profile profile : profileList){
			String name= profile.getProfileName();
			// Compares the Integer type with a boxed 2; a null type throws NullPointerException
			// here.
			if(profile.getType().equals(2)){
				profileNameSetForPortalType.add(name);
			}
			else{
				profileNameSetForUserType.add(name);
			}
		}
		Set<String> newNameSetForUser = new HashSet<String>();
		Set<String> newNameSetForPortal = new HashSet<String>();
		for (Profile profile : profileList) {
			String name = profile.getProfileName();
			Integer type = profile.getType();
			if(type.equals(2)){
				if (newNameSetForPortal.contains(name)){
					String newName = getUniqueName(profileNameSetForPortalType, name);
					profileNameSetForPortalType.add(newName);
					profile.setProfileName(newName);
				}
				else {
					newNameSetForPortal.add(name);
				}
			}
			else{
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
	 * Appends 2, 3 and so on to the name until the result is not in the set, e.g. {"Admin",
	 * "Admin2"} with "Admin" gives "Admin3". Callers add the result to the set so the next
	 * duplicate skips it.
	 */
	private String getUniqueName(Set<String> nameSet,String name) {
		int count = 2;
		String newName = name + count;
		while (nameSet.contains(newName)) {
			count++;
			newName = name + count;
		}
		return newName;
	}
	
	/**
	 * Same renaming as for profiles but over a single name space: the first role keeps its name
	 * and later duplicates get the next free suffix, e.g. two "Manager" roles become "Manager" and
	 * "Manager2".
	 */
	private void resolveRoleDuplication(List<Role> roleList) {
		Set<String> roleNameSet = new HashSet<String>();
		for (Role role : roleList) {
			roleNameSet.add(role.getRoleName());
		}
		Set<String> newNameSet = new HashSet<String>();
		for (Role role : roleList) {
			String name = role.getRoleName();
			if (newNameSet.contains(name)) {
				String newName = getUniqueName(roleNameSet, name);
				roleNameSet.add(newName);
				role.setRoleName(newName);
			} else {
				newNameSet.add(name);
			}
		}
	}
}
