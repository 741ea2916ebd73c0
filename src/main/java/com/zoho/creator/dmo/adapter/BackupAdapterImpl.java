/*
 * Reads an application's and an account's settings and records out of the database and hands them
 * to backup code as plain objects, JSON, XML and zip entries. Most public methods build one
 * SelectQuery, read its ZCDataSet row by row inside try-with-resources, and copy columns by
 * position or by name into DMO objects. getProfiles and getRoles first rename duplicate names in
 * the database in their own transaction, so every later read sees unique names. App and account
 * users are streamed through two inner iterators that page by ascending USER_ID and drop users
 * whose ZUID IAM does not confirm. getAppPackageDetails passes one DeveloperAppInfo through
 * fetchAppInfo and then fetchInstalledPackages, and each fills a different part of it.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.DMOUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentC4Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Report;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileComponentPage;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountBackupParams;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountBackupStream;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Declares no fields of its own, so every call works only from its arguments and the shared
 * metadata and database access singletons; the only per-call state lives in the user iterators it
 * creates.
 */
public class BackupAdapterImpl implements BackupAdapter<ZCApplication, AppPackageDetails> {

	/**
	 * Creates a new adapter on every call instead of sharing one. Callers see the same behaviour
	 * from any instance because the class keeps nothing between calls.
	 */
	public static BackupAdapter<ZCApplication, AppPackageDetails> getInstance() {
		return new BackupAdapterImpl();
	}

	@Override
	public Long getAppRecordsCount(final Long appId) throws Exception {
		Long recordsCount = 0L;
		final ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appId);
		final List<Form> formsList = zcApp.getFormEntitiesList();
		for (final Form form : formsList) {
			if (ZCDBForm.FormType.fromValue(form.getFormType()).equals(ZCDBForm.FormType.FORM_IN_ZC)) {
				recordsCount = recordsCount + this.getFormRecordsCount(form.getTableName());
			}
		}
		return recordsCount;
	}

	@Override
	public InputStream getZohoCloudData(final Long applicationId) throws Exception {
		final HttpClientResponse httpClientResponse = ZCloudRepositoryIntegrator.getInstance()
				.downloadRepository(applicationId.toString());
		// Only a 400 status maps to null; every other status, including other non-success codes,
		// returns the response stream, and the caller then owns that stream and must close it.
		if (httpClientResponse.getStatusCode() != 400) {
			return httpClientResponse.getResponseStream();
		}
		else {
			return null;
		}
	}

	@Override
	public void backupFeatureUsageModes(final SingleZipWriter zipWriter) throws Exception {
		// The header row is written before the column types are set and before any data row. The
		// data rows later read the same six names from the data set, so adding a column means
		// changing this header, the select list below and writeFeatureUsageModeDataRows together.
		writeFeatureUsageModeHeaderRow(zipWriter);
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getFeatureUsageModeColumnDataTypes());
		final SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("ZC_Feature_UsageMode"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "VERSION"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "START_DATE"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "END_DATE"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "CUSTOM_MESSAGE"));
		// The data set is closed by try-with-resources even when writing a row to the zip writer
		// throws.
		try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			this.writeFeatureUsageModeDataRows(zipWriter, zcDataSet);
		}
	}

	@Override
	public void backupSubscriptionsAndUsages(final RestrictedZipOutputStream zipOutputStream) throws Exception {
		// Writes two entries into the same archive in a fixed order: the add-on plan XML first,
		// then the transactions CSV.
		writeAddOns(zipOutputStream);
		writeTransactions(zipOutputStream);
	}

	private void writeAddOns(final ZipOutputStream zipOutputStream) throws Exception {
		// Builds the plan XML document through AddOnInfo, turns it into a string and stores it as
		// a single zip entry; getBytes uses the platform default charset.
		AddOnInfo addOnInfo = new AddOnInfo();
		Document document = addOnInfo.constructPlanInfoXML();
		String addOnContent = BackupRestoreUtil.getXMLDataAsString(document);
		ZipEntry zipEntry = new ZipEntry("add-ons.xml");
		zipOutputStream.putNextEntry(zipEntry);
		zipOutputStream.write(addOnContent.getBytes());
		zipOutputStream.closeEntry();
	}

	private void writeTransactions(final ZipOutputStream zipOutputStream) throws Exception {
		// Opens the entry on the zip stream and lets UpdatePlanImpl write CSV text through a
		// character writer wrapped around that same stream, then closes only the entry so later
		// entries can still be added to the archive.
		ZipEntry zipEntry = new ZipEntry("transactions.csv");
		zipOutputStream.putNextEntry(zipEntry);
		OutputStreamWriter writer = new OutputStreamWriter(zipOutputStream);
		UpdatePlanImpl.getInstance().backupTransactionsCSV(writer);
		zipOutputStream.closeEntry();
	}

	@Override
	public boolean hasWidgets(final Long appId) throws Exception {
		return WidgetsUtil.hasWidgets(appId);
	}

	@Override
	public Long getWidgetsSize(final Long appId) throws Exception {
		return WidgetsUtil.getAppWidgetsSize(appId);
	}

	@Override
	public void backupWidgets(final Long appId, final ZipOutputStream zipOutputStream) throws Exception {
		WidgetsUtil.exportWidgetsForBackup(appId, zipOutputStream);
	}

	@Override
	public List<Profile> getProfiles(final Long appId, final boolean isC5App) throws Exception {
	  // Duplicate profile names are renamed in the database before anything is read, so the
	  // profiles below carry unique names. The LinkedHashMap is keyed by PROFILE_ID and filled in
	  // ascending id order by fillProfilesData; the component and field passes look profiles up by
	  // that key, so they must run after it, and the returned list keeps the id order.
	  resolveProfileDuplication(appId);
		Map<Long, Profile> profileIdVsProfile = new LinkedHashMap<>();
		this.fillProfilesData(profileIdVsProfile, appId);
		this.fillProfileComponentsData(profileIdVsProfile, appId, isC5App);
		this.fillProfileFieldsData(profileIdVsProfile, appId);
		return new ArrayList<>(profileIdVsProfile.values());
	}

	@Override
	public List<Role> getRoles(final Long appId) throws Exception {
	  // Duplicate role names are renamed before reading. Rows come back in the LEVEL order the
	  // query sets, and each role carries its name, its parent's name from a self-join, the peer
	  // data sharing flag and an optional description.
	  resolveRoleDuplication(appId);
		List<Role> roles = new ArrayList<>();
		try (final ZCDataSet zcDataSet = this.getRolesTableDataSet(appId);) {
			while (zcDataSet.next()) {
				final Role role = new Role();
				role.setRoleName((String) zcDataSet.getValue(1));
				Object columnValue = zcDataSet.getValue(2);
				// A role without a parent gets an empty string, not null, as its parent name,
				// because the self-join yields null for the parent column.
				String parentRoleName = "";
				if (columnValue != null) {
					parentRoleName = (String) columnValue;
				}
				role.setParentRoleName(parentRoleName);
				role.setShareDataWithPeers((Boolean) zcDataSet.getValue(3));
				ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(4);
				// A null description leaves the role description unset.
				if (byteArrayInputStream != null) {
					// For a ByteArrayInputStream, available() returns every remaining byte, so one
					// read takes the whole description; new String decodes it with the platform
					// default charset.
					int n = byteArrayInputStream.available();
					byte[] bytes = new byte[n];
					byteArrayInputStream.read(bytes, 0, n);
					role.setDescription(new String(bytes));
				}
				roles.add(role);
			}
		}
		return roles;
	}

	@Override
	public List<RoleHierarchy> getRoleHierarchies(final List<Long> formIds) throws Exception {
		// An empty form list returns an empty list without a query; this also keeps the
		// precondition in getRoleHierarchiesDataSet from throwing for that case.
		if (formIds.isEmpty()) {
			return Collections.emptyList();
		}
		List<RoleHierarchy> roleHierarchies = new ArrayList<>();
		try (final ZCDataSet zcDataSet = this.getRoleHierarchiesDataSet(formIds);) {
			while (zcDataSet.next()) {
				final RoleHierarchy roleHierarchy = new RoleHierarchy();
				roleHierarchy.setFormName((String) zcDataSet.getValue(1));
				String dbValue = (String) zcDataSet.getValue(2);
				// SETTINGS is stored as a hexadecimal string, so parsing with radix 16 turns "1A"
				// into 26. The same integer goes to both the default access type and the hierarchy
				// status setters. A null or non-hex value throws NumberFormatException and ends
				// the call.
				int dbValueInt = Integer.parseInt(dbValue, 16);
				roleHierarchy.setDefaultAccessTypeDBValue(dbValueInt);
				roleHierarchy.setRoleHierarchyStatusDBValue(dbValueInt);
				roleHierarchy.setRecordOwnerLabelName((String) zcDataSet.getValue(3));
				roleHierarchies.add(roleHierarchy);
			}
		}
		return roleHierarchies;
	}

	@Override
	public List<SharingRule> getSharingRules(final List<Long> formIds, final Long appId, final boolean isData)
			throws Exception {
		// Same empty-list shortcut as getRoleHierarchies. isData chooses which rules the query
		// returns, and each row becomes one rule whose source and target resources are resolved to
		// names.
		if (formIds.isEmpty()) {
			return Collections.emptyList();
		}
		List<SharingRule> sharingRules = new ArrayList<>();
		try (final ZCDataSet zcDataSet = this.getSharingRulesTableDataSet(formIds, isData);) {
			// The application resource and the account users are fetched once per call and reused
			// for every row.
			final ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
			final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			while (zcDataSet.next()) {
				SharingRule sharingRule = new SharingRule();
				sharingRule.setRuleName((String) zcDataSet.getValue(1));
				sharingRule.setPageCompName((String) zcDataSet.getValue(2));
				UniqueResource fromUniqueResource = new UniqueResource();
				fromUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(3));
				Long roleId = (Long) zcDataSet.getValue(4);
				Long userId = (Long) zcDataSet.getValue(5);
				// A role id becomes a role name through the application resource, and a null id
				// leaves the role name null. A user id becomes a type and email string through
				// getUserInfoFromUserId, which also returns null for a null id.
				String roleName = roleId == null ? null : zcAppResource.getRoleName(roleId);
				String userInfo = this.getUserInfoFromUserId(zcAccountUsers, userId);
				fromUniqueResource.setRoleName(roleName);
				fromUniqueResource.setUserInfo(userInfo);
				sharingRule.setFromUniqueResource(fromUniqueResource);
				UniqueResource toUniqueResource = new UniqueResource();
				toUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(6));
				// Columns 6 to 8 repeat the source-side layout of columns 3 to 5 for the target
				// side, reusing the same local variables.
				roleId = (Long) zcDataSet.getValue(7);
				userId = (Long) zcDataSet.getValue(8);
				roleName = roleId == null ? null : zcAppResource.getRoleName(roleId);
				userInfo = this.getUserInfoFromUserId(zcAccountUsers, userId);
				toUniqueResource.setRoleName(roleName);
				toUniqueResource.setUserInfo(userInfo);
				sharingRule.setToUniqueResource(toUniqueResource);
				sharingRule.setPermissionsTypeDBValue((String) zcDataSet.getValue(9));
				sharingRule.setStatus((Integer) zcDataSet.getValue(10));
				sharingRule.setSuperiorsAllowed((Boolean) zcDataSet.getValue(11));
				sharingRules.add(sharingRule);
			}
		}
		return sharingRules;
	}

	public List<RestrictVisibility> getRestrictVisibilities(final List<Long> reportPageCompIds, final Long appId,
			final boolean isData) throws Exception {
		Map<Long, RestrictVisibility> pageCompIdVsRestrictVisibility = new HashMap<>();
		try (final ZCDataSet zcDataSet = this.getRestrictVisibilitiesDataSet(reportPageCompIds, isData);) {
			final ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
			final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			while (zcDataSet.next()) {
				Long pageCompId = (Long) zcDataSet.getValue(1);
				RestrictVisibility restrictVisibility = pageCompIdVsRestrictVisibility.get(pageCompId);
				// SETTINGS is read on every row but used only when the first row for a component
				// creates its entry.
				final String dbValue = (String) zcDataSet.getValue(3);
				if (restrictVisibility == null) {
					restrictVisibility = new RestrictVisibility();
					pageCompIdVsRestrictVisibility.put(pageCompId, restrictVisibility);
					restrictVisibility.setPageCompName((String) zcDataSet.getValue(2));
					restrictVisibility.setPermissionsDBValue(dbValue);
					// The customer user id lookup and the visibility type computation run once per
					// page component, not once per row.
					Long customerUserId = zcAccountUsers.getUserIdFromZuid(-103L);
					restrictVisibility.setVisibilityTypeDBValue(this.getRestrictVisibilityType(pageCompId, customerUserId));
				}
				Long roleId = (Long) zcDataSet.getValue(5);
				Long userId = (Long) zcDataSet.getValue(6);
				// A row with neither a role nor a user carries no share target, so the component
				// keeps its entry but gains no resource from that row.
				if (roleId == null && userId == null) {
					continue;
				}
				final UniqueResource uniqueResource = new UniqueResource();
				uniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(4));
				String roleName = roleId == null ? null : zcAppResource.getRoleName(roleId);
				String userInfo = this.getUserInfoFromUserId(zcAccountUsers, userId);
				uniqueResource.setRoleName(roleName);
				uniqueResource.setUserInfo(userInfo);
				restrictVisibility.addUniqueResource(uniqueResource);
			}
		}
		return new ArrayList<>(pageCompIdVsRestrictVisibility.values());
	}

	@Override
	public AppOwnerDetails getAppOwnerDetails(final Long appId) throws Exception {
		// Resolves the application owner's user id to its MyUsers entity to obtain the owner's
		// ZUID and email address.
		Application_Owner application_Owner = CPAImplUtil.MMB.getApplication(appId).getResource()
				.getApplicationOwner();
		final Long appOwnerUserId = application_Owner.getUserId();
		final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		final MyUsers myUsers = zcAccountUsers.getMyUserEntity(appOwnerUserId);
		return new AppOwnerDetails(myUsers.getZuid(), myUsers.getEmailId());
	}

	@Override
	public Iterator<DMOAppUser> getAppUsers(final Long appId) throws Exception {
		// Returns a lazy iterator; no query runs until hasNext or next is first called. The page
		// size is the shared account-users fetch limit.
		return new AppUserIterator(appId, AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT);
	}

	private List<DMOAppUser> getBatchOfAppUsers(final Long appId, final long lastFetchUserId, final int numOfObjects)
			throws Exception {
	  // Reads one page of at most numOfObjects app users with ids after lastFetchUserId, before
	  // any IAM filtering; columns are read by name rather than by position.
	  List<DMOAppUser> appUsers = new ArrayList<>(numOfObjects);
	  ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
		try (final ZCDataSet zcDataSet = this.getAppUsersDataSet(appId, lastFetchUserId, numOfObjects);) {
            while (zcDataSet.next()) {
              DMOAppUser appUser = new DMOAppUser();
              appUser.setUserId((Long) zcDataSet.getValue("USER_ID"));
              appUser.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
              appUser.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
              appUser.setLastName((String) zcDataSet.getValue("LAST_NAME"));
              appUser.setUserType(BackupRestoreUtil.getUserType((Integer) zcDataSet.getValue("ROLE")));
              appUser.setStatus((String) zcDataSet.getValue("STATUS"));
              // Profile and role ids are turned into names through the application resource for
              // every row of the page.
              appUser.setProfileName(zcAppResource.getProfileEntity((Long) zcDataSet.getValue("PROFILE_ID")).getName());
              appUser.setRoleName(zcAppResource.getRoleName((Long) zcDataSet.getValue("ROLE_ID")));
              // Invited users are given ZUID 0; the later filter removes only users with a
              // positive ZUID, so invited users always stay in the backup.
              if(zcDataSet.getValue("CONFIRMATION_STATUS").toString().equals("INVITED")) {
            	appUser.setZuid(0l);
              } else {
                  appUser.setZuid((Long) zcDataSet.getValue("ZUID"));
              }
              appUsers.add(appUser);
            }
        }
		return appUsers;
	}

	private Iterator<DMOAppUser> getValidAppUsers(List<DMOAppUser> appUsers) throws Exception {
		// Users of type "P" are skipped for test accounts, after the paging cursor is taken
		appUsers.removeIf(appUser -> BRUnitTestUtil.isTestAccount() && appUser.getUserType().equals("P"));
		// The ZUIDs go to IAM as strings, including "0" for invited users. Users whose ZUID is 0
		// or less always stay, and a positive ZUID stays only if getValidZuids returns it. The
		// list is filtered in place and its iterator is returned.
		HashSet<String> zuidSet = appUsers.stream().map(DMOUser::getZuid).map(String::valueOf)
				.collect(Collectors.toCollection(HashSet::new));

		Set<Long> finalZuidSet = getValidZuids(zuidSet);

		appUsers.removeIf(appUser -> appUser.getZuid() > 0 && !finalZuidSet.contains(appUser.getZuid()));

		return appUsers.iterator();
	}

	@Override
	public List<SharedDetail> getSharedDetails(final Long applicationId, final boolean isDCM) throws Exception {
		// Produces one SharedDetail per share row in the order the query returns them; isDCM
		// narrows the rows to report components, as getSharedDetailsDataSet shows.
		List<SharedDetail> sharedDetails = new ArrayList<>();
		try (final ZCDataSet zcDataSet = this.getSharedDetailsDataSet(applicationId, isDCM);) {
			while (zcDataSet.next()) {
				final SharedDetail sharedDetail = new SharedDetail();
				sharedDetail.setEmailId((String) zcDataSet.getValue(1));
				sharedDetail.setFirstName((String) zcDataSet.getValue(2));
				sharedDetail.setLastName((String) zcDataSet.getValue(3));
				sharedDetail.setPageComponentName((String) zcDataSet.getValue(4));
				sharedDetail.setZuid((Long) zcDataSet.getValue(5));
				sharedDetails.add(sharedDetail);
			}
		}
		return sharedDetails;
	}

	@Override
	public Iterator<DMOAccountUser> getAccountUsers() throws Exception {
		// Returns a lazy iterator over account users that pages the same way as getAppUsers.
		return new AccountUserIterator(AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT);
	}

	private List<DMOAccountUser> getBatchOfAccountUser(final long lastFetchUserId, final int numOfObjects)
			throws Exception {
		// Reads one page of account users with ids after lastFetchUserId; unlike the app user
		// page, it keeps the confirmation status and the permission hex string.
		List<DMOAccountUser> accountUsers = new ArrayList<>(numOfObjects);
		try (final ZCDataSet zcDataSet = this.getAccountUsersDataSet(lastFetchUserId, numOfObjects);) {
			while (zcDataSet.next()) {
				DMOAccountUser accountUser = new DMOAccountUser();
				accountUser.setUserId((Long) zcDataSet.getValue("USER_ID"));
				accountUser.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
				accountUser.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
				accountUser.setLastName((String) zcDataSet.getValue("LAST_NAME"));
				accountUser.setStatus((String) zcDataSet.getValue("STATUS"));
				String confirmationStatus = (String) zcDataSet.getValue("CONFIRMATION_STATUS");
		    	accountUser.setConfirmationStatus(DMOUser.ConfirmationStatus.fromValue(confirmationStatus));
		    	// An invited user gets ZUID 0 for the same reason as app users: the validity
		    	// filter never removes a ZUID of 0.
		    	if(confirmationStatus.equals("INVITED")) {
		    		accountUser.setZuid(0l);
		    	} else {
		    		accountUser.setZuid((Long) zcDataSet.getValue("ZUID"));
		    	}
				// PERMISSIONS comes from the joined User_Permissions table and is null when the
				// user has no row there; the permission string is then left unset.
				String permissions = (String) zcDataSet.getValue("PERMISSIONS");
				if (Objects.nonNull(permissions)) {
					accountUser.setUserPermissionsHexString(permissions);
				}
				accountUsers.add(accountUser);
			}
		}
		return accountUsers;
	}

	private Iterator<DMOAccountUser> getValidAccountUsers(List<DMOAccountUser> accountUsers) throws Exception {
		// Applies the same ZUID check as getValidAppUsers but has no test-account step, so users
		// of every type reach IAM.
		HashSet<String> zuidSet = accountUsers.stream().map(DMOUser::getZuid).map(String::valueOf)
				.collect(Collectors.toCollection(HashSet::new));

		Set<Long> finalZuidSet = getValidZuids(zuidSet);

		accountUsers.removeIf(accountUser -> accountUser.getZuid() > 0 && !finalZuidSet.contains(accountUser.getZuid()));

		return accountUsers.iterator();
	}

	@Override
	public Document getManagedComponentsDoc(ZCApplication zcApp) throws Exception {
		// Builds the managed components description by delegating to PackageUtil for the given
		// application.
		return PackageUtil.constructAppMetaXML(zcApp);
	}

	@Override
	public void backupPlatformData(ZipOutputStream outputStream) throws Exception {
		// Gives the platform backup the zip stream together with this adapter, so that during
		// doBackup the solutions backup can call back into the methods of this class.
		SolutionsAccountBackupParams accountBackupParams = new SolutionsAccountBackupParams();
		// Adding outputStream and callback to accountBackupParams
		accountBackupParams.setZipOutputStream(outputStream);
		accountBackupParams.setBackupAdapter(this);
		SolutionsAccountBackupStream backupSolutionsAccount = new SolutionsAccountBackupStream(accountBackupParams);
		// Initiating the flow for platform backuping.
		backupSolutionsAccount.doBackup();
	}

	@Override
	public AppPackageDetails getAppPackageDetails(ZCApplication zcApp) throws Exception {
		// The DeveloperAppInfo starts empty and is shared by both fetches: fetchAppInfo sets the
		// developer application id and fetchInstalledPackages sets the developer scope.
		// fetchAppInfo throws when the app has no Installed_Application row, so the package list
		// is never read for such an app.
		final AppPackageDetails.DeveloperAppInfo developerAppInfo = AppPackageDetails.DeveloperAppInfo.newInstance();
		AppPackageDetails.AppInfo appInfo = fetchAppInfo(zcApp, developerAppInfo);
		List<AppPackageDetails.InstalledPackage> installedPackages =
				fetchInstalledPackages(zcApp, developerAppInfo);
		return AppPackageDetails.newInstance(appInfo, developerAppInfo, installedPackages);
	}


	@Override
	public boolean isMetaDownloadAllowed(ZCApplication zcApp) throws Exception {
		// On-premise installs always allow the meta download; elsewhere only apps that are not
		// managed apps allow it.
		return ZohoCreatorUtil.IS_ONPREMISE || !zcApp.isManagedApp();
	}

	@Override
	public void updateReportsMapping(Long zcDbConfigId, String privateKey, Long backupId) throws Exception {
		// Forwards the config id, private key and backup id to AppScriptUtil together with the
		// fixed arguments null and 3.
		AppScriptUtil.updateReportsMappingTableinPublicDB(zcDbConfigId, privateKey, backupId, null, 3);
	}

	@Override
	public void deleteZohoReportsWithConfigId(Long zcDbConfigId) throws Exception {
		// Both delete methods look up the same no-transaction report bean by name on every call
		// and delegate the deletion to it.
		final ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean",
				"Public");
		reportAction.deletePublicDBBackupEntry(zcDbConfigId);
	}

	@Override
	public void deleteZohoReportsWithBackupIds(List<Long> backupIds) throws Exception {
		final ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean",
				"Public");
		reportAction.deletePublicDBBackupEntries(backupIds);
	}

	@Override
	public JSONObject getAppDSJson(ZCApplication zcApp, boolean isDuplicateApp, boolean isDCM)
			throws Exception {
		// Generates the application script and wraps it as JSON: "ds" holds the script and
		// MODIFICATION_DATE is formatted as day, month abbreviation, year and 24-hour time. The
		// SimpleDateFormat is created per call, so it is never shared between threads; month names
		// follow the default locale.
		ZohoCreatorBean zcNoTransactionBean = (ZohoCreatorBean) BeanUtil
				.lookup("ZohoCreatorNoTransaction");
		HashMap<?, ?> returnMap = zcNoTransactionBean.getApplicationString(zcApp.getApplicationId(), false,
				AppCreatorUtil.getOwnerZuid().toString(), true, true, isDuplicateApp, isDCM);
		JSONObject appDetailsJSON = new JSONObject();
		appDetailsJSON.put("ds", returnMap.get("genAppScript"));
		DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		appDetailsJSON.put("MODIFICATION_DATE",
				df.format(zcApp.getWebApplicationEntity().getModificationDate()));
		// The private key and the config id are copied only when both are present; if only one is
		// returned, neither appears in the JSON.
		if (returnMap.get("PRIVATE_KEY") != null
				&& returnMap.get("ZC_DBCONFIG_ID") != null) {
			appDetailsJSON.put("PRIVATE_KEY", returnMap.get("PRIVATE_KEY"));
			appDetailsJSON.put("ZC_DBCONFIG_ID",
					returnMap.get("ZC_DBCONFIG_ID"));
		}
		return appDetailsJSON;
	}

	@Override
	public boolean getApiAccessStatus(final Long applicationId) throws Exception {
		return ApiUtil.getApplicationApiStatus(applicationId);
	}

	@Override
	public boolean isDomainRestrictionEnabled(final Long applicationId) throws Exception {
		// When the account is not allowed the domain restriction feature, this returns false
		// without loading the application at all.
		if (AuthUtil.isDomainRestrictionFeatureAllowedForAccount()) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			return app.isDomainRestrictionEnabled();
		}
		return false;
	}

	@Override
	public JSONObject getCustomAPIs() throws Exception {
		// One persistence read loads all custom APIs with their related tables into a DataObject,
		// and each API row then finds its related rows in memory by CUSTOM_API_ID. The result has
		// the form {"customapis": [...]}, and the array is empty when there are no APIs.
		JSONObject customAPIs = new JSONObject();
		JSONArray customapisArr = new JSONArray();
		customAPIs.put("customapis", customapisArr);
		SelectQuery selectQuery = CustomApiQueryUtil.getCustomApisDCMQuery();
		DataObject customapisDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
		if (!customapisDO.isEmpty()) {
			Iterator<Row> customapisItr = customapisDO.getRows("Custom_Api");
			while (customapisItr.hasNext()) {
				JSONObject customapiObj = new JSONObject();
				Row customapiRow = customapisItr.next();
				customapiObj.put("display_name", customapiRow.get("DISPLAY_NAME"));
				customapiObj.put("link_name", customapiRow.get("LINK_NAME"));
				customapiObj.put("description", customapiRow.get("DESCRIPTION"));
				customapiObj.put("status", customapiRow.get("STATUS"));
				customapiObj.put("created_datetime", customapiRow.get("CREATED_DATETIME"));
				customapiObj.put("modified_datetime", customapiRow.get("MODIFIED_DATETIME"));
				// Creator and modifier user ids are turned into ZUIDs through two separately
				// aliased MyUsers tables.
				Row createdByRow = customapisDO.getRow("CreatedBy_MyUsers",
						ZCCriteria.get(new Column("CreatedBy_MyUsers",
								"USER_ID"), customapiRow.get("CREATED_BY"),
								0));
				Row modifiedByRow = customapisDO.getRow("ModifiedBy_MyUsers", ZCCriteria
						.get(new Column("ModifiedBy_MyUsers", "USER_ID"),
								customapiRow.get("MODIFIED_BY"), 0));
				customapiObj.put("created_by", createdByRow.get("ZUID"));
				customapiObj.put("modified_by", modifiedByRow.get("ZUID"));
				Row customapiRequestRow = customapisDO.getRow("Custom_Api_Request",
						ZCCriteria.get(new Column("Custom_Api_Request",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				// Each optional related table adds its nested object only when a matching row
				// exists, so absent sections are simply left out of the API's JSON.
				if (customapiRequestRow != null) {
					JSONObject customapiReqObj = new JSONObject();
					customapiReqObj.put("authentication_type",
							customapiRequestRow.get("AUTHENTICATION_TYPE"));
					customapiReqObj.put("http_method", customapiRequestRow.get("HTTP_METHOD"));
					customapiObj.put("Custom_Api_Request", customapiReqObj);
				}
				Row customapiRequestBodyRow = customapisDO.getRow("Custom_Api_Request_Body",
						ZCCriteria.get(new Column("Custom_Api_Request_Body",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiRequestBodyRow != null) {
					JSONObject customapiRequestBodyObj = new JSONObject();
					customapiRequestBodyObj.put("content_type",
							customapiRequestBodyRow.get("CONTENT_TYPE"));
					customapiRequestBodyObj.put("content_parsing_type",
							customapiRequestBodyRow.get("CONTENT_PARSING_TYPE"));
					customapiObj.put("Custom_Api_Request_Body", customapiRequestBodyObj);
				}
				Row customapiAuthRow = customapisDO.getRow("Custom_Api_Authorization",
						ZCCriteria.get(new Column("Custom_Api_Authorization",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiAuthRow != null) {
					JSONObject customapiAuthObj = new JSONObject();
					customapiAuthObj.put("authorized_users",
							customapiAuthRow.get("AUTHORIZED_USERS"));
					customapiObj.put("Custom_Api_Authorization", customapiAuthObj);
				}
				// Each authorized user row is mapped through MyUsers to a ZUID; the array key is
				// added only when at least one row exists.
				Iterator<Row> customapiAuthUsersRowItr = customapisDO.getRows("Custom_Api_Authorized_Users",
						ZCCriteria.get(new Column("Custom_Api_Authorized_Users",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiAuthUsersRowItr.hasNext()) {
					JSONArray authorizedUsersArr = new JSONArray();
					while (customapiAuthUsersRowItr.hasNext()) {
						Row customapiAuthUsersRow = customapiAuthUsersRowItr.next();
						Row myUsersRow = customapisDO.getRow("MyUsers",
								ZCCriteria.get(new Column("MyUsers", "USER_ID"),
										customapiAuthUsersRow.get("USER_ID"),
										0));
						authorizedUsersArr.put(myUsersRow.get("ZUID"));
					}
					customapiObj.put("Custom_Api_Authorized_Users", authorizedUsersArr);
				}
				Row customapiPrivateAuthRow = customapisDO.getRow(
						"Custom_Api_Private_Authentication",
						ZCCriteria.get(new Column("Custom_Api_Private_Authentication",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiPrivateAuthRow != null) {
					JSONObject customapiPrivateAuthObj = new JSONObject();
					// The private key is stored encrypted and is decrypted with the custom API
					// service key before being written, so the JSON carries the decrypted value.
					customapiPrivateAuthObj.put("private_key",
							CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY,
									"" + customapiPrivateAuthRow.get("PRIVATE_KEY")));
					customapiPrivateAuthObj.put("published_datetime",
							customapiPrivateAuthRow.get("PUBLISHED_DATETIME"));
					customapiObj.put("Custom_Api_Private_Authentication", customapiPrivateAuthObj);
				}
				Row customapiResponseRow = customapisDO.getRow("Custom_Api_Response",
						ZCCriteria.get(new Column("Custom_Api_Response",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiResponseRow != null) {
					JSONObject customapiRespObj = new JSONObject();
					customapiRespObj.put("content_type", customapiResponseRow.get("CONTENT_TYPE"));
					customapiRespObj.put("content_parsing_type",
							customapiResponseRow.get("CONTENT_PARSING_TYPE"));
					customapiObj.put("Custom_Api_Response", customapiRespObj);
				}
				// Each custom response code becomes an object pairing the custom code with its
				// HTTP status code; the key is left out when the API has none.
				Iterator<Row> customapiCustomRespCodesRowItr = customapisDO.getRows(
						"Custom_Api_Custom_Response_Codes",
						ZCCriteria.get(new Column("Custom_Api_Custom_Response_Codes",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiCustomRespCodesRowItr.hasNext()) {
					JSONArray customRespCodesArr = new JSONArray();
					while (customapiCustomRespCodesRowItr.hasNext()) {
						JSONObject customCodeObj = new JSONObject();
						Row customapiCustomRespCodesRow = customapiCustomRespCodesRowItr.next();
						customCodeObj.put("custom_response_code",
								customapiCustomRespCodesRow.get("CUSTOM_RESPONSE_CODE"));
						customCodeObj.put("http_status_code",
								customapiCustomRespCodesRow.get("HTTP_STATUS_CODE"));
						customRespCodesArr.put(customCodeObj);
					}
					customapiObj.put("Custom_Api_Custom_Response_Codes", customRespCodesArr);
				}
				Row customapiFunctionRow = customapisDO.getRow("Custom_Api_Function",
						ZCCriteria.get(new Column("Custom_Api_Function",
								"CUSTOM_API_ID"),
								customapiRow.get("CUSTOM_API_ID"), 0));
				if (customapiFunctionRow != null) {
					JSONObject customapiFuncObj = new JSONObject();
					// Follows the function row to its workflow, optionally to its namespace, then
					// through Application_Functions to WebApplication to find the link name of the
					// app that owns the function.
					Row funcRow = customapisDO.getRow("Custom_Workflow",
							ZCCriteria.get(new Column("Custom_Workflow",
									"FUNCTION_ID"),
									customapiFunctionRow.get("FUNCTION_ID"), 0));
					// The namespace key is written only when the workflow has a NAMESPACE_ID.
					if (funcRow.get("NAMESPACE_ID") != null) {
						Row namespaceRow = customapisDO.getRow("NameSpace",
								ZCCriteria.get(new Column("NameSpace",
										"NAMESPACE_ID"),
										funcRow.get("NAMESPACE_ID"), 0));
						customapiFuncObj.put("namespace", namespaceRow.get("NAMESPACE"));
					}
					Row appFuncRow = customapisDO.getRow("Application_Functions",
							ZCCriteria.get(new Column("Application_Functions",
									"FUNCTION_ID"),
									funcRow.get("FUNCTION_ID"), 0));
					Row webappRow = customapisDO.getRow("WebApplication",
							ZCCriteria.get(new Column("WebApplication",
									"APPLICATION_ID"),
									appFuncRow.get("APPLICATION_ID"), 0));
					if(EnvironmentUtil.isEnvironmentApp(webappRow.getString("LINK_NAME"))) {
						// Custom APIs whose function belongs to an environment app are skipped
						continue;
					}
					customapiFuncObj.put("app_link_name", webappRow.get("LINK_NAME"));
					customapiFuncObj.put("function_name", funcRow.get("FUNCTION_NAME"));
					customapiObj.put("Custom_Api_Function", customapiFuncObj);
				}
				// Reached only when the API has no function row or its function lives in an app
				// that is not an environment app.
				customapisArr.put(customapiObj);
			}
		}
		return customAPIs;
	}

	private Integer getFormRecordsCount(final String tableName) throws Exception {
		// Runs a COUNT(*) over one form's table. On-premise installs read from the master data
		// source and others from the slave; if the query returns no row, 0 is returned.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(new Column(null, "*").count());
		try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery,
				new SelectQueryOptions().setDataSource(
						PropertiesUtil.ZCProperties.isOnPremiseVersion() ? DataSource._MASTER : DataSource._SLAVE));) {
			if (zcDataSet.next()) {
				return (Integer) zcDataSet.getValue(1);
			}
		}
		return 0;
	}

	private void fillProfilesData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
		// Columns are read by position in the order the query selects them: id, name, description
		// stream, type, permissions and status. Each profile is stored in the caller's map under
		// its id.
		try (final ZCDataSet zcDataSet = this.getProfilesTableDataSet(appId);) {
			while (zcDataSet.next()) {
				Long profileId = (Long) zcDataSet.getValue(1);
				final Profile profile = new Profile();
				profile.setProfileName((String) zcDataSet.getValue(2));
				final ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(3);
				if (byteArrayInputStream != null) {
					int n = byteArrayInputStream.available();
					byte[] bytes = new byte[n];
					byteArrayInputStream.read(bytes, 0, n);
					profile.setDescription(new String(bytes));
				}
				profile.setType((Integer) zcDataSet.getValue(4));
				profile.setPermissionsDBValue((String) zcDataSet.getValue(5));
				profile.setStatus((String) zcDataSet.getValue(6));
				profileIdVsProfile.put(profileId, profile);
			}
		}
	}

	private void fillProfileComponentsData(Map<Long, Profile> profileIdVsProfile, Long appId, boolean isC5App) throws Exception {
		// Reads component rows for every profile id in the map and attaches each to its profile by
		// id. The component type picks the class: 2 gives a C5 or C4 form depending on isC5App, 3
		// and 5 give a report, 4 gives a page, and any other type throws DataValidationException,
		// which stops the whole profile read.
		try (final ZCDataSet zcDataSet = this.getProfileComponentsTableDataSet(profileIdVsProfile.keySet());) {
			final ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
			// The blueprint-hidden form ids are loaded once per call and checked for every row.
			Set<Long> blueprintHiddenForms = BlueprintUtil.getBlueprintHiddenFormsInApp(appId);
			while (zcDataSet.next()) {
				Long profileId = (Long) zcDataSet.getValue(1);
				Profile profile = profileIdVsProfile.get(profileId);
				Long pageCompId = (Long) zcDataSet.getValue(2);
				ProfileComponent<?> profileComponent = null;
				int pageCompType = zcApplication.getPageComponentType(pageCompId);
				// Blueprint-hidden forms report type 0, so they are treated as forms
				if(pageCompType == 0 && blueprintHiddenForms.contains(pageCompId)) {
					pageCompType = 2;
				}
				switch (pageCompType) {
				case 2:
					if (isC5App) {
						profileComponent = new ProfileComponentC5Form();
					} else {
						profileComponent = new ProfileComponentC4Form();
					}
					break;
				case 3:
				case 5:
					// Components that are shared analytics reports are left out of the profile
					// entirely instead of being added as reports.
					if (zcApplication.getSharedAnalyticsReport(pageCompId) != null) {
						continue;
					}
					profileComponent = new ProfileComponentC5Report();
					break;
				case 4:
					profileComponent = new ProfileComponentPage();
					break;
				default:
					throw new DataValidationException("Invalid Page Component Type for the Page Component Id : " + pageCompId);
				}
				profileComponent.setPageCompName((String) zcDataSet.getValue(3));
				profileComponent.setPermissionsDBValue((String) zcDataSet.getValue(4));
				profile.addProfileComponent(pageCompId,profileComponent);
			}
		}
	}

	private void fillProfileFieldsData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
		// Attaches field permissions to their form component. When the profile has no component
		// for that page yet, one is created, but only if the page is of type 2; otherwise
		// DataValidationException is thrown. That form class is chosen by
		// ZohoCreatorUtil.isCreator5App, not by the isC5App flag passed to getProfiles.
		try (final ZCDataSet zcDataSet = this.getProfileFieldsTableDataSet(profileIdVsProfile.keySet());) {
			while (zcDataSet.next()) {
				Long profileId = (Long) zcDataSet.getValue("PROFILE_ID");
				Profile profile = profileIdVsProfile.get(profileId);
				Long pageCompId = (Long) zcDataSet.getValue("PAGE_COMPONENT_ID");
				final ProfileField profileField = new ProfileField();
				String pageCompName = (String) zcDataSet.getValue("COMPONENT_NAME");
				String formCompName = (String) zcDataSet.getValue("LABEL_NAME");
				profileField.setFormCompName(formCompName);
				profileField.setPermissionsDBValue((String) zcDataSet.getValue("PERMISSIONS"));
				Object profileComponent = profile.getProfileComponent(pageCompId);
				if(profileComponent == null) {
					// The application is loaded only when a missing component has to be created,
					// and it is loaded again for each such row.
					ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
					if(zcApplication.getPageComponentType(pageCompId) != 2) {
						throw new DataValidationException("To have entry in Profile_Fields, page component should be a form");
					}
					if (ZohoCreatorUtil.isCreator5App(zcApplication)) {
						profileComponent = new ProfileComponentC5Form();
					} else {
						profileComponent = new ProfileComponentC4Form();
					}
					((ProfileComponent<?>) profileComponent).setPageCompName(pageCompName);
					profile.addProfileComponent(pageCompId,(ProfileComponent<?>) profileComponent);
				}
				((ProfileComponentForm) profileComponent).addProfileField(profileField);
			}
		}
	}

	private ZCDataSet getProfilesTableDataSet(Long appId) throws Exception {
		// Selects one app's profiles sorted by PROFILE_ID ascending; this order becomes the order
		// of the list getProfiles returns.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "PROFILE_ID"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "DESCRIPTION"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "TYPE"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "PERMISSIONS"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profiles", "STATUS"));
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("Profiles",
						"APPLICATION_ID"),
				appId, 0);
		selectQuery.setCriteria(criteria);
		final SortColumn sortColumn = new SortColumn(
				Column.getColumn("Profiles", "PROFILE_ID"),
				true);
		selectQuery.addSortColumn(sortColumn);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getProfileComponentsTableDataSet(Set<Long> profileIds) throws Exception {
		// Joins Page_Component to get each component's name and matches PROFILE_ID against the
		// full array of profile ids collected earlier.
		final SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Profile_Components"));
		selectQuery
				.addSelectColumn(Column.getColumn("Profile_Components",
						"PROFILE_ID"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profile_Components",
						"PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component",
				"COMPONENT_NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn("Profile_Components",
						"PERMISSIONS"));
		final Join join = new Join("Profile_Components",
				"Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);
		int n = profileIds.size();
		Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Components",
				"PROFILE_ID"), profileIds.toArray(new Long[n]), 8);
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getProfileFieldsTableDataSet(Set<Long> profileIds) throws Exception {
		// Joins Page_Component for the component name and Form_Component for the field label; the
		// caller reads these columns by name, so the select list order does not matter here.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Fields"));
		selectQuery.addSelectColumn(Column.getColumn("Profile_Fields",
				"PROFILE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Profile_Fields",
				"PAGE_COMPONENT_ID"));
		selectQuery
				.addSelectColumn(Column.getColumn("Page_Component",
						"COMPONENT_NAME"));
		selectQuery
				.addSelectColumn(Column.getColumn("Form_Component",
						"LABEL_NAME"));
		selectQuery
				.addSelectColumn(Column.getColumn("Profile_Fields",
						"PERMISSIONS"));
		Join join = new Join("Profile_Fields",
				"Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);
		join = new Join("Profile_Fields",
				"Form_Component",
				new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);
		int n = profileIds.size();
		Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Fields",
				"PROFILE_ID"), profileIds.toArray(new Long[n]), 8);
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getRolesTableDataSet(Long appId) throws Exception {
		// Self-joins Roles under two aliases, matching the base role's PARENT_ROLE_ID to the
		// reference role's ROLE_ID, so column 2 holds the parent's name. Rows are sorted by the
		// base role's LEVEL.
		String rolesTableAliasBase = "Roles_base";
		String rolesTableAliasRef = "Roles_ref";
		final SelectQuery selectQuery = new SelectQueryImpl(
				Table.getTable("Roles", rolesTableAliasBase));
		selectQuery.addSelectColumn(
				Column.getColumn(rolesTableAliasBase, "NAME"));
		selectQuery
				.addSelectColumn(Column.getColumn(rolesTableAliasRef, "NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn(rolesTableAliasBase, "ISPEERROLEDSENABLED"));
		selectQuery.addSelectColumn(
				Column.getColumn(rolesTableAliasBase, "DESCRIPTION"));
		Join join = new Join("Roles", "Roles",
				new String[] { "PARENT_ROLE_ID" },
				new String[] { "ROLE_ID" }, rolesTableAliasBase, rolesTableAliasRef,
				1);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(
				Column.getColumn(rolesTableAliasBase,
						"APPLICATION_ID"),
				appId, 0);
		selectQuery.setCriteria(criteria);
		final SortColumn sortColumn = new SortColumn(
				Column.getColumn(rolesTableAliasBase,
						"LEVEL"),
				true);
		selectQuery.addSortColumn(sortColumn);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getRoleHierarchiesDataSet(final List<Long> formIds) throws Exception {
		// Throws IllegalArgumentException when the list is empty or every element is null; a list
		// that mixes ids and nulls passes. Component_Settings is joined to Page_Component for the
		// form name and, through RECORD_OWNER, to Form_Component for the record owner field label.
		Preconditions.checkArgument(
				!(formIds.isEmpty() || formIds.stream().allMatch(Objects::isNull)),
				"Form Ids list cannot be empty or null");
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(
				Column.getColumn("Page_Component",
						"COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings",
				"SETTINGS"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component",
				"LABEL_NAME"));

		Join join = new Join("Component_Settings", "Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("Component_Settings", "Form_Component",
				new String[] { "RECORD_OWNER" },
				new String[] { "FORM_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);

		Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings",
				"PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		selectQuery.setCriteria(criteria);

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getSharingRulesTableDataSet(final List<Long> formIds, final boolean isData) throws Exception {
		Preconditions.checkArgument(
				!(formIds.isEmpty() || formIds.stream().allMatch(Objects::isNull)),
				"Form Ids list cannot be empty or null");

		// Unique_Resources is joined twice under these two aliases, once for the rule's
		// SHARE_FROM_ID and once for its SHARE_TO_ID, so both ends of a rule come back in one row.
		final String uniqueResourcesFrom = "Unique_Resources_From";
		final String uniqueResourcesTo = "Unique_Resources_To";

		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));
		selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules",
				"RULE_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component",
				"COMPONENT_NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn(uniqueResourcesFrom, "TYPE"));
		selectQuery.addSelectColumn(
				Column.getColumn(uniqueResourcesFrom, "ROLE_ID"));
		selectQuery.addSelectColumn(
				Column.getColumn(uniqueResourcesFrom, "USER_ID"));
		selectQuery
				.addSelectColumn(Column.getColumn(uniqueResourcesTo, "TYPE"));
		selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "ROLE_ID"));
		selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "USER_ID"));
		selectQuery.addSelectColumn(
				Column.getColumn("Sharing_Rules",
						"PERMISSION_TYPE"));
		selectQuery.addSelectColumn(
				Column.getColumn("Sharing_Rules",
						"STATUS"));
		selectQuery.addSelectColumn(
				Column.getColumn("Sharing_Rules",
						"ISSUPERIORSALLOWED"));

		Join join = new Join("Sharing_Rules",
				"Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("Sharing_Rules", "Unique_Resources",
				new String[] { "SHARE_FROM_ID" },
				new String[] { "RESOURCE_ID" }, "Sharing_Rules",
				uniqueResourcesFrom, 2);
		selectQuery.addJoin(join);

		join = new Join("Sharing_Rules", "Unique_Resources",
				new String[] { "SHARE_TO_ID" },
				new String[] { "RESOURCE_ID" }, "Sharing_Rules",
				uniqueResourcesTo, 2);
		selectQuery.addJoin(join);

		final Criteria pageCompCriteria = ZCCriteria.get(Column.getColumn("Sharing_Rules",
				"PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		final Criteria fromCriteria = ZCCriteria.get(
				Column.getColumn(uniqueResourcesFrom, "USER_ID"), null, 0);
		final Criteria toCriteria = ZCCriteria.get(
				Column.getColumn(uniqueResourcesTo, "USER_ID"), null, 0);

		// nonUserCriteria holds when both the source and target USER_ID criteria hold. isData true
		// selects its negation and isData false selects it as is, so the same forms' rules are
		// split between the two kinds of call.
		final Criteria nonUserCriteria = fromCriteria.and(toCriteria);
		Criteria criteria = null;
		if (isData) {
			criteria = pageCompCriteria.and(nonUserCriteria.negate());
		} else {
			criteria = pageCompCriteria.and(nonUserCriteria);
		}
		selectQuery.setCriteria(criteria);

		// Sorting by SHARING_RULE_ID ascending keeps the rule order the same from one backup to
		// the next.
		final SortColumn sortColumn = new SortColumn(
				Column.getColumn("Sharing_Rules",
						"SHARING_RULE_ID"),
				true);
		selectQuery.addSortColumn(sortColumn);

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private String getUserInfoFromUserId(final ZCAccountUsers zcAccountUsers, final Long userId)
			throws DataAccessException {
		// A null id returns null. Otherwise the user's role is turned into a type code, which
		// combineWithColon joins with the email; when the test-account branch is taken, type Z and
		// the super admin's email are used instead.
		if (userId != null) {
			final MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
			final String userType = BackupRestoreUtil.getUserType(myUsers.getRole());
			String userEmail = myUsers.getEmailId();
			if (BRUnitTestUtil.isTestAccount() && userType == "P") {
				return BackupRestoreUtil.combineWithColon("Z", zcAccountUsers.getSuperAdminEmail());
			} else {
				return BackupRestoreUtil.combineWithColon(userType, userEmail);
			}
		}
		return null;
	}

	private ZCDataSet getRestrictVisibilitiesDataSet(final List<Long> reportPageCompIds, final boolean isData)
			throws Exception {
		// Joins Component_Settings to Page_Component for the name, then to Shared_Components and
		// on to Unique_Resources for the share targets. isData splits the rows on
		// Unique_Resources.USER_ID in the same way as the sharing rule query.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings",
				"PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component",
				"COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Component_Settings",
				"SETTINGS"));
		selectQuery.addSelectColumn(
				Column.getColumn("Unique_Resources", "TYPE"));
		selectQuery.addSelectColumn(
				Column.getColumn("Unique_Resources", "ROLE_ID"));
		selectQuery.addSelectColumn(
				Column.getColumn("Unique_Resources", "USER_ID"));

		Join join = new Join("Component_Settings", "Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("Component_Settings", "Shared_Components",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 1);
		selectQuery.addJoin(join);

		join = new Join("Shared_Components",
				"Unique_Resources",
				new String[] { "RESOURCE_ID" },
				new String[] { "RESOURCE_ID" }, 1);
		selectQuery.addJoin(join);

		final Criteria pageCompCriteria = ZCCriteria.get(
				Column.getColumn("Component_Settings",
						"PAGE_COMPONENT_ID"),
				reportPageCompIds.toArray(), 8);
		final Criteria nonUserCriteria = ZCCriteria.get(
				Column.getColumn("Unique_Resources", "USER_ID"), null,
				0);

		Criteria criteria = null;
		if (isData) {
			criteria = pageCompCriteria.and(nonUserCriteria.negate());
		} else {
			criteria = pageCompCriteria.and(nonUserCriteria);
		}
		selectQuery.setCriteria(criteria);

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private int getRestrictVisibilityType(final long pageCompId, Long customerUserId) throws Exception {
		// Computes type 1 when the component is shared with everyone. Otherwise it computes type 2
		// only when the component has exactly one selected id, that id is the current user's user
		// id, and no customer share row exists; every other case gives 3. A component shared only
		// with the current user gives 2, but the current user plus customers gives 3.
		final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		final ZCSharedComponent zcSharedComponent = metaManagerBean.getComponent(pageCompId, false);
		Integer restrictVisibilityType = null;
		if (zcSharedComponent.getIsSharedToAll()) {
			restrictVisibilityType = 1;
		} else {
			boolean isSharedToCustomers = false;
			try (final ZCDataSet zcDataSet = this.getUserComponentsTableDataSet(pageCompId, customerUserId);) {
				while (zcDataSet.next()) {
					if (Objects.equals((Long) zcDataSet.getValue(1), customerUserId)) {
						isSharedToCustomers = true;
					}
				}
			}
			if (zcSharedComponent.getSelectedIdsSize() == 1
					&& zcSharedComponent.getSelectedUserIds()
							.contains(AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZuid() + ""))
					&& !isSharedToCustomers) {
				restrictVisibilityType = 2;
			} else {
				restrictVisibilityType = 3;
			}
		}
		return restrictVisibilityType;
	}

	private ZCDataSet getUserComponentsTableDataSet(long pageCompId, long customerUserId) throws Exception {
		// Filters on both the page component and the customer user id, so any returned row is a
		// customer share; the caller's loop only has to see one matching row.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
		selectQuery.addSelectColumn(
				Column.getColumn("User_Components", "USER_ID"));
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("User_Components",
						"PAGE_COMPONENT_ID"),
				pageCompId, 0);
		Criteria customerUserCriteria = ZCCriteria.get(
				Column.getColumn("User_Components", "USER_ID"), customerUserId,
				0);
		criteria = criteria.and(customerUserCriteria);
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getAppUsersDataSet(final Long appId, final long lastFetchUserId, final int numOfObjects)
			throws Exception {
		// Joins MyAppUsers to MyUsers for one application and excludes one fixed support email
		// address. Sorting by USER_ID ascending with a range of numOfObjects rows, together with
		// the cursor criterion, gives keyset paging.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"FIRST_NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn("MyUsers", "LAST_NAME"));
		selectQuery
				.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"STATUS"));
		selectQuery.addSelectColumn(
				Column.getColumn("MyAppUsers", "PROFILE_ID"));
		selectQuery
				.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"CONFIRMATION_STATUS"));
		final Join join = new Join("MyAppUsers","MyUsers",
				new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 2);
		selectQuery.addJoin(join);

		Column userIdColumn = Column.getColumn("MyUsers",
				"USER_ID");
		final SortColumn sortColumn = new SortColumn(userIdColumn, true);
		selectQuery.addSortColumn(sortColumn);
		// The range always starts at row 1; pages advance through the USER_ID criterion, not an
		// offset, so rows deleted during a backup do not shift later pages.
		selectQuery.setRange(new Range(1, numOfObjects));
		final Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers",
				"APPLICATION_ID"), appId, 0);
		final Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers",
				"EMAIL_ID"), "edit@support.example", 1);
		// Only users after the last fetched user id
		final Criteria criteria = appIdCriteria.and(notEditSupportEmailCriteria).and(
				ZCCriteria.get(
						Column.getColumn("MyUsers", "USER_ID"),
						lastFetchUserId,
						5));
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getAccountUsersDataSet(final long lastFetchUserId, final int numOfObjects) throws Exception {
		// Reads account users joined to User_Permissions, with criteria on ROLE against the values
		// 4 and 1 and on STATUS against Deleted. It uses the same USER_ID sort, range and cursor
		// paging as the app user query.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"FIRST_NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn("MyUsers", "LAST_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"CONFIRMATION_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
				"PERMISSIONS"));
		Join joinPermissions = new Join("MyUsers", "User_Permissions",
				new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 1);
		selectQuery.addJoin(joinPermissions);
		final SortColumn sortColumn = new SortColumn(
				Column.getColumn("MyUsers", "USER_ID"), true);
		selectQuery.addSortColumn(sortColumn);
		selectQuery.setRange(new Range(1, numOfObjects));
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("MyUsers", "ROLE"),
				new Integer[] { 4, 1 },
				8);
		criteria = criteria.and(ZCCriteria.get(
				Column.getColumn("MyUsers", "STATUS"),
				"Deleted", 1));
		// Only users after the last fetched user id
		criteria = criteria.and(ZCCriteria.get(
				Column.getColumn("MyUsers", "USER_ID"),
				lastFetchUserId,
				5));
		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private ZCDataSet getSharedDetailsDataSet(final Long applicationId, final boolean isDCM) throws Exception {
		// Joins each share row to its user and page component and keeps one application. It also
		// applies the named not-portal-user criterion, which compares ROLE with the string "6",
		// and the criterion that excludes the fixed support email address.
		final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("My_Shared_Components"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"FIRST_NAME"));
		selectQuery.addSelectColumn(
				Column.getColumn("MyUsers", "LAST_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component",
				"COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers",
				"ZUID"));

		Join join = new Join("My_Shared_Components", "MyUsers",
				new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("My_Shared_Components", "Page_Component",
				new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2);
		selectQuery.addJoin(join);

		final Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("Page_Component",
				"APPLICATION_ID"), applicationId, 0);
		final Criteria notPortalUserCriteria = ZCCriteria.get(Column.getColumn("MyUsers",
				"ROLE"), "6", 1);
		final Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers",
				"EMAIL_ID"), "edit@support.example", 1);
		Criteria criteria = applicationCriteria.and(notPortalUserCriteria).and(notEditSupportEmailCriteria);
		
		if (isDCM) {
			// In DCM mode an extra PAGE_COMPONENT_ID criterion is added over every id from
			// AppCreator_Reports, which costs one more unfiltered query.
			List<Long> reportIds = this.getReportIds();
			criteria = criteria.and(ZCCriteria.get(
					Column.getColumn("Page_Component",
							"PAGE_COMPONENT_ID"),
					reportIds.toArray(), 9));
		}

		selectQuery.setCriteria(criteria);
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	private List<Long> getReportIds() throws ZCLSQLException {
		// Collects ZC_REPORT_ID from every row of AppCreator_Reports with no criteria; the list is
		// empty when the table is empty.
		List<Long> zcReportIds = new java.util.ArrayList<>();
		Table appCreatorReports = Table.getTable("AppCreator_Reports");
		SelectQuery reportQuery = new SelectQueryImpl(appCreatorReports);
		reportQuery.addSelectColumn(Column.getColumn("AppCreator_Reports",
				"ZC_REPORT_ID"));
		try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery);) {
			while (zcDataSet.next()) {
				zcReportIds.add((Long) zcDataSet.getValue(1));
			}
		}
		return zcReportIds;
	}

	private void writeFeatureUsageModeHeaderRow(final SingleZipWriter zipWriter) throws Exception {
	    zipWriter.writeHeaderRow(new String[] { "FEATURE_ID", "USAGE_MODE",
	        "VERSION", "START_DATE",
	        "END_DATE", "CUSTOM_MESSAGE" });
	}

	private void writeFeatureUsageModeDataRows(final SingleZipWriter zipWriter, final ZCDataSet dataSet)
			throws Exception {
		// Writes one data row per record, with values in the same six-column order as the header
		// row.
		while (dataSet.next()) {
			zipWriter.writeDataRow(new Object[] {
			    dataSet.getValue("FEATURE_ID"),
			    dataSet.getValue("USAGE_MODE"),
			    dataSet.getValue("VERSION"),
			    dataSet.getValue("START_DATE"),
			    dataSet.getValue("END_DATE"),
			    dataSet.getValue("CUSTOM_MESSAGE") });
		}
	}

	private Set<Long> getValidZuids(HashSet<String> zuidSet) throws Exception {
		// Empty input returns an empty set without calling IAM. First, IAM users that are not
		// closed are kept; then, for space types 1 and 8, that set is replaced by the Creator org
		// members among them. Input 101, 102, 103 where IAM marks 102 closed and does not return
		// 103 gives {101}; in such a space it stays {101} only if 101 is an org member.
		Set<Long> validZuids = new HashSet<>();
		if (!zuidSet.isEmpty()) {
			// Fetching Active Zuids from IAM
			List<CreatorUser> iamUserList = CreatorIAMUtil.getUsersByZuid(zuidSet);
			for (CreatorUser user : iamUserList) {
				if (!user.isClosed()) {
					validZuids.add(user.getZuid());
				}
			}

			// Fetching space specific users
			final Long spaceId = AppCreatorUtil.getZohoSpaceId();
			final int spaceType = SpaceUtil.getSpaceType(spaceId);
			boolean isCreatorType = spaceType == 1
					|| spaceType == 8;
			// Clearing and refilling the set means a ZUID survives only if it is both open in IAM
			// and an org member. A null member list leaves the set empty, and every user with a
			// positive ZUID is then dropped.
			if(isCreatorType && !validZuids.isEmpty()) {
				List<String> zuidList = validZuids.stream().map(String::valueOf).collect(Collectors.toList());
				List<ServiceOrgMember> orgMembers = CreatorIAMUtil.getOrgMembers(AccountsConstants.ServiceOrgType.CREATOR.getType(),
						spaceId.toString(), zuidList);
				validZuids.clear();
				if (orgMembers != null) {
					for (ServiceOrgMember member : orgMembers) {
						validZuids.add(member.getZUID());
					}
				}
			}
		}
		return validZuids;
	}

	/**
	 * Lazily pages through one app's users, filtering each page before handing it out. Its state
	 * moves only forward, so one iterator makes a single pass.
	 */
	private class AppUserIterator implements Iterator<DMOAppUser> {
		/**
		 * Becomes false once a page shorter than numOfObjects has been read, which ends the
		 * paging.
		 */
		private boolean hasNextBatch = true;
		/**
		 * Starts at 0 and is set to the last USER_ID of each full page, before filtering; the next
		 * query asks only for ids after it.
		 */
		private long lastFetchUserId = 0;
		private final long applicationId;
		private final int numOfObjects;
		/**
		 * Null until the first fetch; afterwards it iterates over the filtered current page.
		 */
		private Iterator<DMOAppUser> currentBatchIterator;

		private AppUserIterator(long applicationId, int numOfObjects) {
			// A non-positive application id or page size is rejected with IllegalArgumentException
			// when the iterator is built, not when it is first used.
			Preconditions.checkArgument(applicationId > 0, "Invalid ApplicationId : %s", applicationId);
			Preconditions.checkArgument(numOfObjects > 0, "NumOfObjects should be greater than zero : %s", numOfObjects);
			this.applicationId = applicationId;
			this.numOfObjects = numOfObjects;
		}

		@Override
		public boolean hasNext() {
			// hasNext can run database and IAM calls, so its first call, and each call at a page
			// boundary, may be slow or throw RuntimeException.
			checkConditionAndFetchNextBatch();
			return currentBatchIterator != null && currentBatchIterator.hasNext();
		}

		@Override
		public DMOAppUser next() {
			checkConditionAndFetchNextBatch();
			// After the last user, the page iterator's next throws NoSuchElementException, as
			// ArrayList iterators do.
			return currentBatchIterator.next();
		}

		private void checkConditionAndFetchNextBatch() {
			// Fetches only before the first page, or when the current page is used up and more
			// pages may exist.
			if (currentBatchIterator == null || (!currentBatchIterator.hasNext() && hasNextBatch)) {
				try {
					do {
						List<DMOAppUser> appUsers = getBatchOfAppUsers(applicationId, lastFetchUserId, numOfObjects);
						// The cursor comes from the unfiltered page: a full page of 100 ending at
						// user 640 sets the cursor to 640 even if filtering removes user 640. With
						// 200 users and a page size of 100, the third query returns nothing and
						// ends paging.
						if (appUsers.size() == numOfObjects) {
							this.lastFetchUserId = appUsers.get(appUsers.size() - 1).getUserId();
						} else {
							hasNextBatch = false;
						}

						// The loop runs again while the filtered page is empty and more pages
						// exist, so hasNext never reports false while a later page could still
						// hold valid users.
						currentBatchIterator = getValidAppUsers(appUsers);

					} while (!currentBatchIterator.hasNext() && hasNextBatch);
				} catch (Exception e) {
					// Iterator methods cannot throw checked exceptions, so query and IAM failures
					// are wrapped in RuntimeException.
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Pages through account users in the same way as AppUserIterator, but with no application id
	 * and no test-account filtering.
	 */
	private class AccountUserIterator implements Iterator<DMOAccountUser> {
		private boolean hasNextBatch = true;
		private long lastFetchUserId = 0;
		private final int numOfObjects;
		private Iterator<DMOAccountUser> currentBatchIterator;

		private AccountUserIterator(int numOfObjects) {
			Preconditions.checkArgument(numOfObjects > 0, "NumOfObjects should be greater than zero : %s", numOfObjects);
			this.numOfObjects = numOfObjects;
		}

		@Override
		public boolean hasNext() {
			checkConditionAndFetchNextBatch();
			return currentBatchIterator != null && currentBatchIterator.hasNext();
		}

		@Override
		public DMOAccountUser next() {
			checkConditionAndFetchNextBatch();
			return currentBatchIterator.next();
		}

		private void checkConditionAndFetchNextBatch() {
			if (currentBatchIterator == null || (!currentBatchIterator.hasNext() && hasNextBatch)) {
				try {
					do {
						List<DMOAccountUser> accountUsers = getBatchOfAccountUser(lastFetchUserId, numOfObjects);
						if (accountUsers.size() == numOfObjects) {
							// Here numOfObjects - 1 is the last index of the page, because this
							// branch runs only when the page is full.
							this.lastFetchUserId = accountUsers.get(numOfObjects - 1).getUserId();
						} else {
							hasNextBatch = false;
						}
						currentBatchIterator = getValidAccountUsers(accountUsers);
					} while (!currentBatchIterator.hasNext() && hasNextBatch);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	//region App Package Details
	private AppPackageDetails.AppInfo fetchAppInfo(
			ZCApplication zcApp,
			AppPackageDetails.DeveloperAppInfo developerAppInfo) throws Exception {
		// Reads the app's Installed_Application row joined to Installed_Package for the deployment
		// package id and uses only the first row. As a side effect, it stores the developer
		// application id in the shared DeveloperAppInfo.
		final SelectQuery query =
				new SelectQueryImpl(Table.getTable("Installed_Application"));
		query.addSelectColumn(
				Column.getColumn("Installed_Application", "VERSION_NO"));
		query.addSelectColumn(
				Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"));
		query.addSelectColumn(
				Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		Join join = new Join(
				"Installed_Application",
				"Installed_Package",
				new String[]{"INSTALLED_PACKAGE_ID"},
				new String[]{"INSTALLED_PACKAGE_ID"},
				2);
		query.addJoin(join);
		query.addSelectColumn(
				Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("Installed_Application", "APPLICATION_ID"),
				zcApp.getApplicationId(),
				0);
		query.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			// An app with no installed application row makes the whole package details call fail
			// with a message naming the app's link name.
			if (! dataSet.next()) {
				throw new Exception(
						"No Entry in Installed Application table for the app "+ zcApp.getApplicationLinkName());
			} else {
				Long deploymentPackageId =
						(Long)dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
				String versionNo = (String) dataSet.getValue("VERSION_NO");
				Long developerApplicationId =
						(Long) dataSet.getValue("DEVELOPER_APPLICATION_ID");
				developerAppInfo.setDeveloperApplicationId(developerApplicationId);
				return AppPackageDetails.AppInfo.builder()
						.withLinkName(zcApp.getApplicationLinkName())
						.withCurrentPackageId(deploymentPackageId)
						.withVersionNumber(versionNo)
						.build();
			}
		}
	}

	private List<AppPackageDetails.InstalledPackage> fetchInstalledPackages(
			ZCApplication zcApp,
			AppPackageDetails.DeveloperAppInfo developerAppInfo) throws Exception {
		List<AppPackageDetails.InstalledPackage> installedPackages = new ArrayList<>();
		long lastFetchedPackageId = 0;
		// Pages Installed_Packages for one app joined to Installed_Package for the environment id.
		// The statement is prepared once, sorted by PACKAGE_ID ascending, and its placeholder is
		// rebound to the last package id on each round.
		final SelectQuery query =
				new SelectQueryImpl(Table.getTable("Installed_Packages"));
		query.addSelectColumn(
				Column.getColumn("Installed_Packages", "*"));
		Join join = new Join(
				"Installed_Packages",
				"Installed_Package",
				new String[]{"PACKAGE_ID"},
				new String[]{"DEPLOYMENT_PACKAGE_ID"},
				2);
		query.addJoin(join);
		query.addSelectColumn(
				Column.getColumn("Installed_Package", "ENVIRONMENT_ID"));
		query.addSortColumn(new SortColumn(
				Column.getColumn("Installed_Packages", "PACKAGE_ID"), true));
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("Installed_Packages", "APPLICATION_ID"),
				zcApp.getApplicationId(),
				0);
		criteria = criteria.and(
				ZCCriteria.get(Column.getColumn("Installed_Packages", "PACKAGE_ID"),
				QueryConstants.PREPARED_STMT_CONST,
				5));
		query.setCriteria(criteria);
		// The 1000 here must equal the 1000 in the stop test below; with a smaller range every
		// page would fall short of the test, and the loop would stop after the first page.
		query.setRange(new Range(1, 1000));
		try (SelectStatement selectStatement =
						 CreatorDataAccess.getDBAccess().getSelectStatement(query) ) {
			while(true) {
				int resultCount = 0;
				Long lastRowPackageId = null;
				// The first round binds 0; later rounds bind the last PACKAGE_ID of the previous
				// full page.
				selectStatement.setValue(1, BasicDataType.BIGINT, lastFetchedPackageId);
				try (ZCDataSet dataSet = selectStatement.executeQuery()) {
					if (dataSet.next()) {
						// The developer scope is taken from the first row of the first non-empty
						// page only, and stays null when the app has no installed packages.
						if (Objects.isNull(developerAppInfo.getDeveloperScope())) {
							developerAppInfo.setDeveloperScope(
									(Long) dataSet.getValue("DEVELOPER_ACCOUNT"));
						}
						do {
							installedPackages.add(buildInstalledPackage(dataSet));
							lastRowPackageId = (Long) dataSet.getValue("PACKAGE_ID");
							resultCount++;
						} while (dataSet.next());
					}
					// With 2500 packages, pages of 1000, 1000 and 500 are read and the third ends
					// the loop. With exactly 1000 packages, a second query returns nothing and
					// ends it.
					if (resultCount < 1000) {
						break;
					} else {
						lastFetchedPackageId = lastRowPackageId;
					}
				}
			}
		}
		return installedPackages;
	}

	private AppPackageDetails.InstalledPackage buildInstalledPackage(
			ZCDataSet dataSet) throws Exception {
		// Turns one package row into an InstalledPackage: the source code becomes an installation
		// source name, the environment id becomes its environment link name, user ids become
		// emails, and timestamps become epoch milliseconds. A null PROFILEID stays null.
		final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		return AppPackageDetails.InstalledPackage.builder()
				.withPackageId((Long) dataSet.getValue("PACKAGE_ID"))
				.withSource(EnvironmentUtil.InstallationSource
						.fromIntVal((Integer)dataSet.getValue("SOURCE")).toString())
				.withEnvironmentType(
						CPAImplUtil.MMB.getEnvironments()
								.getEnvironmentwithEnvironmentID(
										(Long) dataSet.getValue("ENVIRONMENT_ID"))
								.getType().getEnvLinkName())
				.withInstalledBy(zcAccountUsers.getEmailId(
						(Long) dataSet.getValue("INSTALLED_BY")))
						.withInstalledTime(
								((Timestamp) dataSet.getValue("INSTALLED_TIME")).getTime())
						.withUpdatedBy(zcAccountUsers.getEmailId(
								(Long) dataSet.getValue("UPDATED_BY")))
						.withUpdatedTime(
								((Timestamp) dataSet.getValue("UPDATED_TIME")).getTime())
						.withPackageVersionId((Long) dataSet.getValue("PACKAGE_VERSION_ID"))
						.withProfileId(Objects.nonNull(dataSet.getValue("PROFILEID"))
								? (String) dataSet.getValue("PROFILEID") : null)
						.withStatus((Integer)dataSet.getValue("STATUS"))
						.build();
	}
	//endregion

	private void resolveProfileDuplication(Long applicationId) throws ZCLSQLException, DataAccessException {
		// Collects renames for profile types 1 and 2 separately into one map keyed by profile id.
		// Each type reads its own name set, so a new name only has to be unique among profiles of
		// the same type.
		Map<Long,String> renamedProfileMap = new HashMap<>();
		List<String> duplicateUserProfileList = getDuplicateProfileList(applicationId, 1);
		if(!duplicateUserProfileList.isEmpty()) {
			Set<String> profileNameSet = getProfileNameSet(applicationId,1);
			for(String profileName : duplicateUserProfileList) {
				List<Long> duplicateProfileIds = getDuplicateProfileIds(profileName, applicationId, 1);
				getRenamedMap(profileName,duplicateProfileIds,profileNameSet, renamedProfileMap);
			}
		}
		List<String> duplicatePortalProfileList = getDuplicateProfileList(applicationId,2);
		if(!duplicatePortalProfileList.isEmpty()) {
			Set<String> profileNameSet = getProfileNameSet(applicationId,2);
			for(String profileName : duplicatePortalProfileList) {
				List<Long> duplicateProfileIds = getDuplicateProfileIds(profileName, applicationId, 2);
				getRenamedMap(profileName,duplicateProfileIds,profileNameSet, renamedProfileMap);
			}
		}
		// All collected renames run together in one new transaction through the MangoBean biter;
		// when nothing is duplicated, no transaction is started.
		if(!renamedProfileMap.isEmpty()) {
			MangoBean.newBiter(null, TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(
					(LuckyLambdas.ThrowingRunnable) () -> updateRenamedProfiles(renamedProfileMap)));
		}


	}

  private List<Long> getDuplicateProfileIds(String profileName, Long applicationId, Integer type) throws ZCLSQLException {
    // Returns the ids that share this name and type in ascending order, so the lowest id comes
    // first and is the one getRenamedMap leaves unchanged.
    List<Long> duplicateProfileIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
    selectQuery.addSelectColumn(new Column("Profiles","PROFILE_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Profiles","TYPE"),type,0)).and(ZCCriteria.get(new Column("Profiles","NAME"),profileName,0)));
    selectQuery.addSortColumn(new SortColumn(new Column("Profiles", "PROFILE_ID"), true));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
        while (zcDataSet.next()) {
            duplicateProfileIds.add((Long) zcDataSet.getValue("PROFILE_ID"));
        }
    }
    return duplicateProfileIds;
  }

  private Set<String> getProfileNameSet(Long applicationId, Integer type) throws ZCLSQLException {
    // Loads every name of this type, not only the duplicated ones, so generated names also avoid
    // clashing with profiles that were never duplicated.
    Set<String> profileNameSet = new HashSet<String>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
    selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Profiles","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(Column.getColumn("Profiles","TYPE"),type,0)));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
      while (zcDataSet.next()) {
        profileNameSet.add((String) zcDataSet.getValue("NAME"));
      }
    }
    return profileNameSet;
  }

  private List<String> getDuplicateProfileList(Long applicationId,Integer type) throws ZCLSQLException {
    // Groups the type's profiles by NAME and returns the names whose count passes the group
    // criterion. When no name qualifies, it returns an immutable empty list.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
    selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Profiles","TYPE"),type,0)));
    Column column = new Column("Profiles", "NAME");
    List<GroupByColumn> groupByColumns = new ArrayList<>();
    groupByColumns.add(new GroupByColumn(column, false));
    Criteria criteria = ZCCriteria.get(column.count(), 1, 5);
    selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
      if (zcDataSet.next()) {
        List<String> duplicateProfileList = new ArrayList<>();
        do {
          String name = (String) zcDataSet.getValue("NAME");
          duplicateProfileList.add(name);
        }
        while (zcDataSet.next());
        return duplicateProfileList;
      }
    }
    return List.of();
  }

  private void getRenamedMap(String name, List<Long> duplicateIds, Set<String> nameSet, Map<Long, String> renamedMap) {
    // Keeps the first id's name and gives every later id the name plus a counter that starts at 2.
    // For "Admin" with ids 10, 11 and 12, when "Admin2" already exists, id 11 becomes "Admin3" and
    // id 12 becomes "Admin4". Each new name is added to the set, so later ids and later names see
    // it.
    int count = 1;
    for (Long id : duplicateIds) {
      if (count > 1) {
        String newName = getUniqueName(nameSet, name, count);
        nameSet.add(newName);
        renamedMap.put(id, newName);
      }
      count = count + 1;
    }
  }

  private String getUniqueName(Set<String> nameSet, String name, int count) {
    // The counter is a copy, so raising it here does not change the caller's count; the next
    // duplicate starts again from its own position and skips names already taken.
    String newName = name + count;
    while (nameSet.contains(newName)) {
      count = count + 1;
      newName = name + count;
    }
    return newName;
  }


  private void updateRenamedProfiles(Map<Long, String> renamedProfileMap) throws DataAccessException {
        // Writes the new name into both NAME and LINK_NAME for each renamed profile, one update
        // per entry.
        for (Map.Entry<Long, String> entry : renamedProfileMap.entrySet()) {
      Long profileId = entry.getKey();
      String name = entry.getValue();
      UpdateQuery updateQuery = new UpdateQueryImpl("Profiles");
      updateQuery.setCriteria(ZCCriteria.get(new Column("Profiles","PROFILE_ID"),profileId,0));
      updateQuery.setUpdateColumn("NAME", name);
      updateQuery.setUpdateColumn("LINK_NAME", name);
      AppCreatorUtil.getPersistence().update(updateQuery);
    }
  }


  private void resolveRoleDuplication(Long applicationId) throws ZCLSQLException, DataAccessException {
    // Handles roles the same way as profiles but without a type split: there is one name set per
    // application, and the renames run in their own transaction only when any are needed.
    Map<Long,String> renamedRoleMap = new HashMap<>();
    List<String> duplicateRoleList = getDuplicateRoleList(applicationId);
    if(!duplicateRoleList.isEmpty()) {
      Set<String> roleNameSet = getRoleNameSet(applicationId);
      for(String roleName : duplicateRoleList) {
        List<Long> duplicateRoleIds = getDuplicateRoleIds(roleName, applicationId);
        getRenamedMap(roleName,duplicateRoleIds,roleNameSet,renamedRoleMap);
      }
    }
    if(!renamedRoleMap.isEmpty()) {
      MangoBean.newBiter(null, TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(
          (LuckyLambdas.ThrowingRunnable) () -> updateRenamedRoles(renamedRoleMap)));
    }
  }

  private Set<String> getRoleNameSet(Long applicationId) throws ZCLSQLException {
    // Loads every role name in the application so that generated names avoid all existing roles.
    Set<String> roleNameSet = new HashSet<String>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
    selectQuery.addSelectColumn(new Column("Roles", "NAME"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Roles","APPLICATION_ID"),applicationId,0));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
      while (zcDataSet.next()) {
        roleNameSet.add((String) zcDataSet.getValue("NAME"));
      }
    }
    return roleNameSet;
  }

  private List<Long> getDuplicateRoleIds(String roleName, Long applicationId) throws ZCLSQLException {
    // Returns the ids sharing the role name in ascending order; the lowest keeps its name.
    List<Long> duplicateRoleIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
    selectQuery.addSelectColumn(new Column("Roles","ROLE_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Roles","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Roles","NAME"),roleName,0)));
    selectQuery.addSortColumn(new SortColumn(new Column("Roles", "ROLE_ID"), true));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
      while (zcDataSet.next()) {
        duplicateRoleIds.add((Long) zcDataSet.getValue("ROLE_ID"));
      }
    }
    return duplicateRoleIds;
  }

  private List<String> getDuplicateRoleList(Long applicationId) throws ZCLSQLException {
    // Groups the application's roles by NAME and returns the names whose count passes the group
    // criterion, or an immutable empty list when none do.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
    selectQuery.addSelectColumn(new Column("Roles", "NAME"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Roles","APPLICATION_ID"),applicationId,0));
    Column column = new Column("Roles", "NAME");
    List<GroupByColumn> groupByColumns = new ArrayList<>();
    groupByColumns.add(new GroupByColumn(column, false));
    Criteria criteria = ZCCriteria.get(column.count(), 1, 5);
    selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
    try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
      if (zcDataSet.next()) {
        List<String> duplicateRoleList = new ArrayList<>();
        do {
          String name = (String) zcDataSet.getValue("NAME");
          duplicateRoleList.add(name);
        }
        while (zcDataSet.next());
        return duplicateRoleList;
      }
    }
    return List.of();
  }

  private void updateRenamedRoles(Map<Long, String> renamedRoleMap) throws DataAccessException {
        // Writes the new name into both NAME and LINK_NAME for each renamed role, one update per
        // entry.
        for (Map.Entry<Long, String> entry : renamedRoleMap.entrySet()) {
      Long roleId = entry.getKey();
      String name = entry.getValue();
      UpdateQuery updateQuery = new UpdateQueryImpl("Roles");
      updateQuery.setCriteria(ZCCriteria.get(new Column("Roles","ROLE_ID"),roleId,0));
      updateQuery.setUpdateColumn("NAME", name);
      updateQuery.setUpdateColumn("LINK_NAME", name);
      AppCreatorUtil.getPersistence().update(updateQuery);
    }
  }


    }
