/*
 * Wraps the platform's backup, restore, metadata, file storage and adapter APIs behind the AppBean
 * interface so that tests can drive a full backup-and-restore cycle by app name. A test can back
 * up an app, read a backup file path as a stream from the default storage location, restore into a
 * target app, and delete apps or backup files afterwards. Before restoring, restoreApp removes any
 * app already holding the new display name, and it checks for that app through
 * targetAlreadyExists. The lookup methods pass ids straight to the adapter singleton, and the init
 * methods load the fixture forms of the C4 and C5 apps in either their source or target form. The
 * only field is the logger.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.impl;

import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppBeanImpl implements AppBean{//No I18N

	private static final Logger LOGGER = Logger.getLogger(AppBeanImpl.class.getName());
	
	@Override
	public String backUpApp(String appName) throws Exception {

		// A LinkedHashSet keeps the content types in insertion order, so the job receives META,
		// DATA and FILE_DATA in that order.
		Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<AppBackupRestoreEnums.ContentType>();
		contentTypes.add(AppBackupRestoreEnums.ContentType.META);
		contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
		contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);


		AppBackupSingleTaskJob backupParams = new AppBackupSingleTaskJob();
		backupParams.setContentTypes(contentTypes);
		// The backup version is fixed at 1, and retention uses the shared default rather than a
		// value chosen per test.
		backupParams.setBackupVersion(1);
		backupParams.setAppLinkName(appName);
		backupParams.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);

		// The manager's result string is passed back unchanged; this method does not parse or
		// check it.
		String result = BackupRestoreManager.backupApp(backupParams);

		return result;
	}
	@Override
	public InputStream convertPathIntoStream(String filePath) throws Exception {
		
		InputStream inputStream = null;
		// A null path returns null instead of throwing, so callers must check for a null stream.
		if(filePath!=null){
			// The storage location decides the source: the Stratus API when the default is
			// STRATUS, and the Creator file API for any other location.
			if(BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)){
				
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				inputStream = backupRestoreStratusAPI.getFile(filePath);
				
			}else{
				
				inputStream = CreatorFileAPI.getInstance().getFile(filePath);
				
			}
		}
		return inputStream;
	
	}
	
	@Override
	public void restoreApp(RestoreAppParams restoreAppParams, Long scopeId) throws Exception {
		
		// If the target app name is taken, that app is deleted first, with scopeId used as its
		// owner id. Lookup errors other than a missing app also count as taken, so deletion is
		// attempted in that case too.
		if(targetAlreadyExists(restoreAppParams.getNewAppDispName())){
			deleteApp(restoreAppParams.getNewAppDispName(),scopeId);
		}
		
		// This new set replaces any inclusions already on the params, so callers cannot add their
		// own through this method.
		Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<AppBackupRestoreEnums.Inclusion>();
		inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
		inclusions.add(AppBackupRestoreEnums.Inclusion.FIRST_LAST_NAME_IN_MYUSERS);
		restoreAppParams.setInclusions(inclusions);
		BackupRestoreManager.restoreApp(restoreAppParams);
		
	}
	
	@Override
	public void deleteApp(String appName, Long ownerZuid) throws Exception {
		
		// If no app has this name, the lookup throws before any cleanup happens.
		long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
		BackupRestoreUtil.cleanupApp(applicationId, appName,ownerZuid);
		
		
	}
	
	@Override
	public void deleteFileFromZfs(String filePath) throws Exception {

		BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
	}
	
	
	@Override
	public Long getAppId(String appName) throws Exception {

		return MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
	}

	@Override
	public List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception {
		return BackupAdapterImpl.getInstance().getProfiles(appId, isC5App);
	}

	@Override
	public List<Role> getRoles(Long appId) throws Exception {
		return BackupAdapterImpl.getInstance().getRoles(appId);
	}

	@Override
	public List<SharingRule> getSharingRulesMetaLevel(List<Long> formIds, Long appId) throws Exception {
		// The two sharing-rule getters differ only in the flag they pass: false here, and true for
		// the data-level variant.
		return BackupAdapterImpl.getInstance().getSharingRules(formIds, appId, false);
	}
	
	@Override
	public List<SharingRule> getSharingRulesDataLevel(List<Long> formIds, Long appId) throws Exception {
		return BackupAdapterImpl.getInstance().getSharingRules(formIds, appId, true);
	}
	
	@Override
	public List<RoleHierarchy> getRoleHierarchy(List<Long> formIds) throws Exception {
		return BackupAdapterImpl.getInstance().getRoleHierarchies(formIds);
	}
	
	@Override
	public List<AppUserDetails> getAppUserDetails(Long appId) throws Exception{
		return BackupAdapterImpl.getInstance().getAppUserDetails(appId);
	}
	
	@Override
	public List<SharedDetail> getSharedDetails(List<Long> pageIds) throws Exception {
		return BackupAdapterImpl.getInstance().getSharedDetails(pageIds);
	}
	
	@Override
	public List<Long> initC4App(boolean isTarget) throws Exception {
		// The getInstance calls run only for their side effects and their results are discarded;
		// the page ids come from the application after the four forms have loaded.
		if(!isTarget){
			C4App.DepartmentForm.getInstance();
			C4App.ProfessorForm.getInstance();
			C4App.CourseForm.getInstance();
			C4App.StudentForm.getInstance();
			return C4App.getZCApplication().getPageIds();
		}
		else{
			C4App.DepartmentForm.getTargetInstance();
			C4App.ProfessorForm.getTargetInstance();
			C4App.CourseForm.getTargetInstance();
			C4App.StudentForm.getTargetInstance();
			return C4App.getTargetZCApplication().getPageIds();
		}
	}
	
	@Override
	public void initC5App(boolean isTarget) throws Exception {
		
		// This mirrors initC4App, with eleven forms and no return value.
		if(!isTarget){
		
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
		
		}
		else{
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
	 * There are three outcomes: the lookup succeeds and returns true; MissingMetaObjectException
	 * returns false; any other exception is logged and returns true. For example, a name with no
	 * app returns false, so restoreApp restores without deleting anything.
	 */
	private boolean targetAlreadyExists(String appName){
		
		try{
			
			MetaManagerBean mbx = MetaManagerBeanImpl.getInstance();
			// The id is discarded, because only whether the lookup throws matters. A null id would
			// throw NullPointerException at longValue, and the generic catch below would turn that
			// into true.
			mbx.getApplication(appName).getApplicationId().longValue();
			return true;
			
		}catch(MissingMetaObjectException Me){
			
			return false;
		
		}catch(Exception exception){
			
			LOGGER.log(Level.SEVERE, "Exception occured while looking for app", exception);
			
			return true;
		}
		
	}
}
