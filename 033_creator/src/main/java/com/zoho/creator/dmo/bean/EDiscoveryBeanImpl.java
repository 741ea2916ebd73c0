/*
 * Turns e-discovery calls into work for this account. The lookup builds a JSON summary with counts
 * and warnings. The backup and restore handlers each wrap the incoming request in a split job, set
 * its job type and creation time in epoch milliseconds, and pass it to
 * SplitJobManager.createSplitJob. The destination callback syncs user emails and may update source
 * plan details. No fields are kept, so each call stands alone and the calls need no set order.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.EDiscoveryManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class EDiscoveryBeanImpl implements EDiscoveryBean {
    
    @Override
    public JSONObject handleDCMLookup() throws Exception {
        org.json.JSONObject lookupJSON = new org.json.JSONObject();
        lookupJSON.put("data_exists",true);
        
        List<Long> appIds = BackupRestoreUtil.getAllAppIds();
        
        List<String> additionalInfo = new ArrayList<>();
        // The space id is mapped to a resolved scope id. That id is used both for the access-time
        // lookup and for the file-size figure.
        String resolvedScopeId = MetaDataProvider.getInstance().getResolvedScopeId(AppCreatorUtil.getZohoSpaceId().toString());
        SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        // Long.parseLong throws NumberFormatException, and the whole lookup fails, if the resolved
        // scope id is not numeric.
        Long lastAccessTime = AccessStatUtil.getLastAccessTime("ACTIVE_ACCOUNT_SCOPEID",Long.parseLong(resolvedScopeId));
        // A null last-access time gives the fixed text instead of a formatted date. The pattern
        // prints a two-digit day, abbreviated month, four-digit year and 24-hour time, using the
        // JVM's default zone and locale.
        additionalInfo.add("Last Access Time : " + (Objects.nonNull(lastAccessTime) ? date.format(lastAccessTime) : "6 months ago"));
        // With no apps, only the access-time line is reported. The app count, record count and
        // file size are skipped.
        if(!appIds.isEmpty()) {
            additionalInfo.add("Application Count : " + appIds.size());
            additionalInfo.add("Record Count : " + RecordCountUtil.getRecordCount());
            additionalInfo.add("Approximate File Size : " + BackupUtil.getActiveZfsFileSize(resolvedScopeId));
        }
        // Stored as a single string from List.toString, such as "[Last Access Time : ...,
        // Application Count : 3, ...]", not as a JSON array.
        lookupJSON.put("additional_info", additionalInfo.toString());
        
        List<String> warnings = new ArrayList<>();
        // The inter-app cycle check runs only with two or more apps.
        if(appIds.size() > 1 ) {
            InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
            // These calls run in order: dependencies are filled, then cycles are checked and the
            // app order is built, then getCycles is read.
            interAppDependencies.fillDependencies();
            interAppDependencies.checkCyclesAndFillOrderOfApps();
            if(!interAppDependencies.getCycles().isEmpty()) {
                warnings.add("Cyclic dependencies are present.");
            }
        }
        // A separate warning is added when the account is not eligible for e-discovery by the
        // developer check. Both warnings can appear together.
        if(!DeveloperUtil.isEligibleForEDiscovery(AppCreatorUtil.getZohoSpaceId().toString())) {
            warnings.add("Developer App present in account.");
        }
        // The warning key is left out entirely when nothing was flagged, so callers must treat its
        // absence as no warnings.
        if(!warnings.isEmpty()) {
            lookupJSON.put("warning", warnings.toString());
        }
        return lookupJSON;
    }
    
    @Override
    public void handleAccountBackup(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
        accountBackupSplitJob.setEDiscoveryRequest(eDiscoveryRequest);
        accountBackupSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
        accountBackupSplitJob.setAddedTime(System.currentTimeMillis());
        SplitJobManager.createSplitJob(accountBackupSplitJob);
    }

    @Override
    public void handleAccountRestore(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
        accountRestoreSplitJob.setEDiscoveryRequest(eDiscoveryRequest);
        accountRestoreSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_RESTORE);
        Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER);
        accountRestoreSplitJob.setRestoreParams(restoreParams);
        accountRestoreSplitJob.setAddedTime(System.currentTimeMillis());
        // The path prefix comes from the request's export metadata. If that entry is missing,
        // toString throws NullPointerException before any job is created.
        accountRestoreSplitJob.setAcctFilePathPrefix(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());
        SplitJobManager.createSplitJob(accountRestoreSplitJob);
    }
    
    @Override
    public void handleAppBackup(EDiscoveryRequest eDiscoveryRequest, Long applicationId) throws Exception {
        AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName());
        AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
        appBackupSplitJob.setEDiscoveryRequest(eDiscoveryRequest);
        appBackupSplitJob.setJobType(SplitJobEnums.JobType.APP_BACKUP);
        appBackupSplitJob.setApplicationId(applicationId);
        appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(service.getAppContentTypesInteger()));
        appBackupSplitJob.setAddedTime(System.currentTimeMillis());
        SplitJobManager.createSplitJob(appBackupSplitJob);
    }
    
    @Override
    public void handleDcmDestCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        ShareSettingsUtil.myUsersEmailSync();
        if (AccountBackupRestoreConstants.RESERVE_SPACE_WITH_HIGHER_PLAN && eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix") != null) {
            EDiscoveryManager.updateSourcePlanDetails(eDiscoveryRequest);
        }
    }
}
