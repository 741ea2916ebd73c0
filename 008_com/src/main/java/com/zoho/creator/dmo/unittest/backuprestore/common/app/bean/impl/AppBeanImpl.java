/*
 * Implements the AppBean test operations on top of BackupRestoreManager, metadata lookup and
 * BackupAdapterImpl. backUpApp builds a single-task job covering metadata, data and file data and
 * passes it to BackupRestoreManager. restoreApp first removes any existing app with the requested
 * display name through targetAlreadyExists and deleteApp, then restores from disk storage. The
 * getters look up an application id by name or hand off to the adapter for profiles, roles,
 * sharing rules, hierarchies, users and shared details. initC4App and initC5App obtain either the
 * source or the target form instances, and the class holds no state beyond its logger.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.impl;

import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppBeanImpl implements AppBean{

    private static final Logger LOGGER = Logger.getLogger(AppBeanImpl.class.getName());

    @Override
    public String backUpApp(String appName) throws Exception{
        // A LinkedHashSet keeps the insertion order META, DATA, FILE_DATA, so the job always
        // receives the three content types in that order.
        Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<AppBackupRestoreEnums.ContentType>();
        contentTypes.add(AppBackupRestoreEnums.ContentType.META);
        contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
        contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
        AppBackupSingleTaskJob backupParams = new AppBackupSingleTaskJob();
        backupParams.setContentTypes(contentTypes);
        // The backup version is fixed at 1 and retention comes from BRICConfig, so every backup
        // made here uses the same settings; the app is chosen by link name rather than by id.
        backupParams.setBackupVersion(1);
        backupParams.setAppLinkName(appName);
        backupParams.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
        // The manager's result string is returned unchanged, and any failure reaches the caller as
        // an exception.
        String result = BackupRestoreManager.backupApp(backupParams);
        return result;
    }

    @Override
    public InputStream convertPathIntoStream(String filePath) throws Exception{
        // Stays null when filePath is null, so callers must check the result before reading from
        // it.
        InputStream inputStream = null;
        if(filePath != null){
            // Reads through BackupRestoreStratusAPI when the configured default storage location
            // is a StratusStorageLocation, and through CreatorFileAPI otherwise, so the path must
            // belong to whichever store is currently the default.
            if(BackupRestoreUtil.getDefaultStorageLocation() instanceof StratusStorageLocation){
                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                inputStream = backupRestoreStratusAPI.getFile(filePath);
            }else{
                inputStream = CreatorFileAPI.getInstance().getFile(filePath);
            }
        }
        return inputStream;
    }


    @Override
    public void restoreApp(AppRestoreSingleTaskJob appRestoreSingleTaskJob,Long scopeId) throws Exception{
        // An app that already has the new display name is deleted first, so the restore does not
        // meet an existing target; the scope id is passed to deleteApp as its owner id.
        if(targetAlreadyExists(appRestoreSingleTaskJob.getNewAppDispName())){
            deleteApp(appRestoreSingleTaskJob.getNewAppDispName(),scopeId);
        }
        Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
        // Overrides any storage location the caller set, so restores started here always read from
        // disk storage.
        appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
        // Replaces any restore params already on the job with exactly USER_DETAILS and
        // FIRST_LAST_NAME_IN_MYUSERS.
        appRestoreSingleTaskJob.setRestoreParams(restoreParams);
        BackupRestoreManager.restoreApp(appRestoreSingleTaskJob);
    }

    @Override
    public void deleteApp(String appName, Long ownerZuid) throws Exception{
        // The application id is resolved by name before cleanup, and an exception from this lookup
        // propagates to the caller.
        long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
        BackupRestoreUtil.cleanupApp(applicationId, appName, ownerZuid);
    }

    @Override
    public void deleteFileFromZfs(String filePath) throws Exception{
        BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
    }


    @Override
    public Long getAppId(String appName) throws Exception{
        return MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
    }

    @Override
    public List<Profile> getProfiles(Long appId,boolean isC5App) throws Exception{
        return BackupAdapterImpl.getInstance().getProfiles(appId, isC5App);
    }

    @Override
    public List<Role> getRoles(Long appId) throws Exception{
        return BackupAdapterImpl.getInstance().getRoles(appId);
    }

    @Override
    public List<SharingRule> getSharingRulesMetaLevel(List<Long> formIds, Long appId) throws Exception{
        // The final false selects meta-level rules; getSharingRulesDataLevel makes the same
        // adapter call with true.
        return BackupAdapterImpl.getInstance().getSharingRules(formIds, appId,false);
    }

    @Override
    public List<SharingRule> getSharingRulesDataLevel(List<Long> formIds, Long appId) throws Exception{
        return BackupAdapterImpl.getInstance().getSharingRules(formIds, appId,true);
    }

    @Override
    public List<RoleHierarchy> getRoleHierarchy(List<Long> formIds) throws Exception{
        return BackupAdapterImpl.getInstance().getRoleHierarchies(formIds);
    }

    @Override
    public List<DMOAppUser> getAppUsers(Long appId) throws Exception{
        List<DMOAppUser> appUsers = new ArrayList<DMOAppUser>();
        // Drains the adapter's iterator into a new list, so callers get a collection they can size
        // and traverse more than once.
        Iterator<DMOAppUser> iterator = BackupAdapterImpl.getInstance().getAppUsers(appId);
        while(iterator.hasNext()){
            appUsers.add(iterator.next());
        }
        return appUsers;
    }

    @Override
    public List<SharedDetail> getSharedDetails(Long applicationId) throws Exception{
        return BackupAdapterImpl.getInstance().getSharedDetails(applicationId, false);
    }

    @Override
    public List<Long> initC4App(boolean isTarget) throws Exception {
        // isTarget decides both which form instances are created, source or target, and which
        // application's page ids are returned.
        if(!isTarget){
            //init source forms
            C4App.DepartmentForm.getInstance();
            C4App.ProfessorForm.getInstance();
            C4App.CourseForm.getInstance();
            C4App.StudentForm.getInstance();

            // The page ids are read only after all four source forms have been obtained.
            return C4App.getZCApplication().getPageIds();
        }
        else{
            //init target forms
            C4App.DepartmentForm.getTargetInstance();
            C4App.ProfessorForm.getTargetInstance();
            C4App.CourseForm.getTargetInstance();
            C4App.StudentForm.getTargetInstance();

            return C4App.getTargetZCApplication().getPageIds();
        }

    }

    @Override
    public void initC5App(boolean isTarget) throws Exception {
        // Uses the same source and target split as initC4App across the eleven C5App forms, but
        // returns nothing.
        if(!isTarget){
            //init source forms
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
            //init target forms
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
     * Checks whether the name exists by trying to read its application id; only
     * MissingMetaObjectException produces false.
     */
    private boolean targetAlreadyExists(String appName){
        try{
            MetaManagerBean mmb=  MetaManagerBeanImpl.getInstance();
            // longValue forces unboxing, so a null id throws and ends up in the generic catch
            // below.
            mmb.getApplication(appName).getApplicationId().longValue();
        }catch(MissingMetaObjectException e){
            return false;
            }
        catch(Exception e){
            // Any other failure is logged and the method still returns true, which makes
            // restoreApp go on to call deleteApp.
            LOGGER.log(Level.SEVERE, "Exception occured while looking for app",e );
        }
        return true;
    }
}
