package com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.impl;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupDataImpl;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Test-side helper for backup and restore that hands its work to BackupRestoreManager,
 * BackupDataImpl, MetaManagerBeanImpl and BackupRestoreUtil.
 */
public class AppBeanImpl implements AppBean {
	private static final Logger LOGGER = Logger.getLogger(AppBeanImpl.class.getName());

	/**
	 * Backs up the given app (meta, data and files)
	 * 
	 * @param appName App to back up
	 * @return result of the backup
	 */
	@Override
	public String backUpApp(String appName) throws Exception {
		// LinkedHashSet keeps META, DATA, FILES in insertion order when the set is handed to the
		// backup.
		Set<AppBackupRestoreEnums.BackupType> backupTypes = new LinkedHashSet<>();
		backupTypes.add(AppBackupRestoreEnums.BackupType.META);
		backupTypes.add(AppBackupRestoreEnums.BackupType.DATA);
		backupTypes.add(AppBackupRestoreEnums.BackupType.FILES);

		BackupAppParams backupParams = new BackupAppParams();
		backupParams.setBackupTypes(backupTypes);
		// Every backup made here uses version 1 and the default retention period.
		backupParams.setBackupVersion(1);
		backupParams.setAppLinkName(appName);
		backupParams.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);

		String result = BackupRestoreManager.backupApp(backupParams);
		return result;

	}

	/**
	 * Converts the file path into equivalent Input stream
	 * 
	 * @param filePath path of the backed app
	 * @return inputStream equivalent input stream
	 */
	@Override
	public InputStream convertPathIntoStream(String filePath) throws Exception {
		InputStream inputStream = null;

		// A null path returns null without touching either storage.
		if (filePath != null) {
			// The storage is chosen on each call from the current default location, so a stream
			// always comes from wherever that default points at call time.
			if (BackupRestoreUtil.getDefaultAppStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				inputStream = backupRestoreStratusAPI.getFile(filePath);
			} else {
				inputStream = CreatorFileAPI.getInstance().getFile(filePath);
			}
		}
		return inputStream;
	}

	/**
	 * Restores a app, deleting an existing app with the new display name first
	 * 
	 * @param restoreAppParams contains all parameters which needed to restore an app
	 */
	@Override
	public void restoreApp(RestoreAppParams restoreAppParams, Long scopeId) throws Exception {

		// Any lookup error other than a missing app counts as existing, so deleteApp can still run
		// and throw from its own lookup.
		if (targetAlreadyExists(restoreAppParams.getNewAppDispName())) {
			// The scopeId is passed through as the owner id for cleanup.
			deleteApp(restoreAppParams.getNewAppDispName(), scopeId);
		}

		// By default both are we are enabling the inclusions.
		Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
		inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
		inclusions.add(AppBackupRestoreEnums.Inclusion.FIRST_LAST_NAME_IN_MYUSERS);

		restoreAppParams.setInclusions(inclusions);

		// Restore an app
		BackupRestoreManager.restoreApp(restoreAppParams);
	}

	/**
	 * Deletes an app
	 * 
	 * @param appName app to delete
	 */
	@Override
	public void deleteApp(String appName, Long ownerZuid) throws Exception {

		// Throws if no app with this name exists; there is no existence check here.
		long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();

		BackupRestoreUtil.cleanupApp(applicationId, appName, ownerZuid);
	}

	/**
	 * It deletes the backed app from the zfs
	 * 
	 * @param filePath application backup file path
	 */
	@Override
	public void deleteFileFromZfs(String filePath) throws Exception {
		BackupRestoreUtil.deleteAppBackupFromZFS(filePath);

	}

	/**
	 * gets app Id
	 * 
	 * @param appName app name
	 * @return appId
	 */
	@Override
	public Long getAppId(String appName) throws Exception {
		// Fails the same way as deleteApp when the name is unknown.
		return MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
	}

	/**
	 * To get all profiles info
	 * 
	 * @param appId  AppId
	 * @param isC5App boolean to know it is C5App or not
	 * @return ProfileList
	 */
	@Override
	public List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception {
		return BackupDataImpl.getInstance().getProfiles(appId, isC5App);
	}

	/**
	 * To get all Roles info
	 * 
	 * @param appId  AppId
	 * @return Role list
	 */
	@Override
	public List<Role> getRoles(Long appId) throws Exception {
		return BackupDataImpl.getInstance().getRoles(appId);
	}

	/**
	 * To get all meta level sharing rules info
	 * 
	 * @param formIds  all form ids
	 * @param appId  AppId
	 * @return SharingRule list
	 */
	@Override
	public List<SharingRule> getSharingRulesMetaLevel(List<Long> formIds, Long appId) throws Exception {
		// The false flag selects meta level rules; getSharingRulesDataLevel passes true.
		return BackupDataImpl.getInstance().getSharingRules(formIds, appId, false);
	}

	/**
	 * To get all data level sharing rules info
	 *
	 * @param formIds  all form ids
	 * @param appId  AppId
	 * @return SharingRule list
	 */
	@Override
	public List<SharingRule> getSharingRulesDataLevel(List<Long> formIds, Long appId) throws Exception {

		return BackupDataImpl.getInstance().getSharingRules(formIds, appId, true);
	}

	/**
	 * To get all roles hierarchies details
	 * 
	 * @param formIds all form Ids
	 * @return RoleHierarchy list
	 */
	@Override
	public List<RoleHierarchy> getRoleHierarchy(List<Long> formIds) throws Exception {
		return BackupDataImpl.getInstance().getRoleHierarchies(formIds);
	}

	/**
	 * Gets App User details
	 * 
	 * @param appId AppId to get
	 * @return AppUserDetail list
	 */
	@Override
	public List<AppUserDetail> getAppUserDetails(Long appId) throws Exception {
		return BackupDataImpl.getInstance().getAppUserDetails(appId);
	}

	/**
	 * The application's users as the backup reads them, in a list the caller may sort.
	 */
	@Override
	public List<DMOAppUser> getAppUsers(Long appId) throws Exception {
		List<DMOAppUser> appUsers = new ArrayList<DMOAppUser>();
		Iterator<DMOAppUser> iterator = BackupAdapterImpl.getInstance().getAppUsers(appId);
		while (iterator.hasNext()) {
			appUsers.add(iterator.next());
		}
		return appUsers;
	}

	/**
	 * Gets all shared details
	 * 
	 * @param pageIds all page ids
	 * @return SharedDetails list
	 */
	@Override
	public List<SharedDetail> getSharedDetails(List<Long> pageIds) throws Exception {
		return BackupDataImpl.getInstance().getSharedDetails(pageIds);
	}

	/**
	 * Initialises all forms of C4App
	 * 
	 * @param isTarget determines whether the target or the source app is initialised
	 * @return page ids of the initialised app
	 */
	@Override
	public List<Long> initC4App(boolean isTarget) throws Exception {

		// The getInstance and getTargetInstance calls are made for their side effect; their
		// results are discarded. Page ids are read only after all four forms are set up.
		if (!isTarget) {
			// Initialise all forms of source app.
			C4App.DepartmentForm.getInstance();
			C4App.ProfessorForm.getInstance();
			C4App.CourseForm.getInstance();
			C4App.StudentForm.getInstance();

			return C4App.getZCApplication().getPageIds();
		} else {
			// Initialise all forms of target app.
			C4App.DepartmentForm.getTargetInstance();
			C4App.ProfessorForm.getTargetInstance();
			C4App.CourseForm.getTargetInstance();
			C4App.StudentForm.getTargetInstance();

			return C4App.getTargetZCApplication().getPageIds();
		}
	}

	/**
	 * Initialises all forms of C5App
	 * 
	 * @param isTarget determines whether the target or the source app is initialised
	 */
	@Override
	public void initC5App(boolean isTarget) throws Exception {
		// Unlike initC4App, nothing is returned, so callers must fetch C5App page ids themselves.
		if (!isTarget) {
			// Initialise all forms of source app.
			C5App.EmployeeForm.getInstance();
			C5App.DependentForm.getInstance();
			C5App.VehiclePassForm.getInstance();
			C5App.DepartmentForm.getInstance();
			C5App.ClubForm.getInstance();
			C5App.MonthlyPerformanceForm.getInstance();
			C5App.ShippingForm.getInstance();
			C5App.SalesCallForm.getInstance();
			C5App.CaseStudyForm.getInstance();
			C5App.EmployeeComplaintForm.getInstance();
			C5App.CandidateApplicationForm.getInstance();
		} else {
			// Initialise all forms of target app.
			C5App.EmployeeForm.getTargetInstance();
			C5App.DependentForm.getTargetInstance();
			C5App.VehiclePassForm.getTargetInstance();
			C5App.DepartmentForm.getTargetInstance();
			C5App.ClubForm.getTargetInstance();
			C5App.MonthlyPerformanceForm.getTargetInstance();
			C5App.ShippingForm.getTargetInstance();
			C5App.SalesCallForm.getTargetInstance();
			C5App.CaseStudyForm.getTargetInstance();
			C5App.EmployeeComplaintForm.getTargetInstance();
			C5App.CandidateApplicationForm.getTargetInstance();
		}
	}

	/**
	 * Checks whether the target specified exist or not.
	 * 
	 * @param appName application name it will be app displayname
	 * @return false if the app is missing, else true
	 */
	private boolean targetAlreadyExists(String appName) {
		// Only MissingMetaObjectException means absent. Any other exception is logged and then
		// falls through to true.
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getApplication(appName).getApplicationId().longValue();
		} catch (MissingMetaObjectException e) {
			// Target doesn't exist
			return false;
		} catch (Exception e) {
			// Unknown error. Log it
			LOGGER.log(Level.SEVERE, "Exception occured while looking for app", e);
		}

		return true;
	}
}
