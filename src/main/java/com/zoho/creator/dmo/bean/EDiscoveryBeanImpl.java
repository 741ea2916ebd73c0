/*
 * Answers e-discovery requests for the current account with a lookup that summarises its apps,
 * plus handlers that turn backup and restore requests into split jobs. handleDCMLookup reads
 * application ids from WebApplication and adds warnings for inter-app dependency cycles or failed
 * developer eligibility. It then packs the app count, record count, file size and last access time
 * into a JSONObject. The account backup, account restore and app backup handlers each build a
 * split job holding the request, a job type and the current time, then pass it to
 * SplitJobManager.createSplitJob. The destination callback only syncs user emails, and the other
 * callbacks throw.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.InterAppDependencies;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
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

/**
 * Standard implementation of EDiscoveryBean.
 */
public class EDiscoveryBeanImpl implements EDiscoveryBean {

    @Override
    public JSONObject handleDCMLookup() throws Exception {
        // The data_exists and additional_info keys are always written, and warning is written only
        // when a check fails. Both string values are List.toString output, for example
        // "[Application Count : 3, Record Count : ...]".
        JSONObject lookupJSON = new JSONObject();
        List<Long> appIds = new ArrayList<>();
        List<String> additionalInfo = new ArrayList<>();

        // The resolved scope id string is reused for the last-access lookup and the file size.
        // Long.parseLong throws NumberFormatException if it is not numeric.
        String resolvedScopeId = MetaDataProvider.getInstance().getResolvedScopeId(AppCreatorUtil.getZohoSpaceId().toString());
        // A new formatter is created on each call. Its pattern gives day, abbreviated month,
        // four-digit year, then 24-hour hours and minutes, and format accepts the Long millisecond
        // value directly.
        SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        Long lastAccessTime = AccessStatUtil.getLastAccessTime("ACTIVE_ACCOUNT_SCOPEID", Long.parseLong(resolvedScopeId));
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        // Both criteria pass comparator code 9 with a value array. STATUS is tested against the
        // deleted, restore-in-progress and encrypting values, APP_TYPE against 6 and 4, and the
        // two are joined with and.
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(), DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()}, 9)
                .and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{6, 4}, 9));
        selectQuery.setCriteria(excludeAppsCriteria);
        // Try-with-resources closes the data set even if next or getValue throws. Column 1 is
        // APPLICATION_ID, the only selected column, and is cast to Long.
        try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)){
            while (dataSet.next()){
                appIds.add((Long) dataSet.getValue(1));
            }
        }
        // data_exists is false when no app matches. In that case the dependency check and the
        // count and size lines below are skipped.
        lookupJSON.put("data_exists",!appIds.isEmpty());
        List<String> warnings = new ArrayList<>();

        // Zero or one app skips the check, so it adds no cycle warning. Dependencies are filled
        // first, then cycles are checked, and getCycles is read only after that.
        if(appIds.size() > 1) {
            InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
            interAppDependencies.fillDependencies();
            interAppDependencies.checkCyclesAndFillOrderOfApps();
            if(!interAppDependencies.getCycles().isEmpty()){
                warnings.add("Cyclic dependencies are present.");
            }
        }
        // Eligibility is checked regardless of the app count, so this warning can appear even when
        // data_exists is false.
        if(!DeveloperUtil.isEligibleForEDiscovery(AppCreatorUtil.getZohoSpaceId().toString())){
            warnings.add("Developer App present in account.");
        }
        if (!warnings.isEmpty()){
            // With both warnings the value is "[Cyclic dependencies are present., Developer App
            // present in account.]". With none, the key is absent.
            lookupJSON.put("warning", warnings.toString());
        }
        if (!appIds.isEmpty()){
            additionalInfo.add("Application Count : " + appIds.size());
            additionalInfo.add("Record Count : " + RecordCountUtil.getRecordCount());
            additionalInfo.add("Approximate File Size : " + BackupUtil.getActiveZfsFileSize(resolvedScopeId));
        }
        // A null last access time becomes the fixed text "6 months ago", so an account with no
        // apps still gets "[Last Access Time : 6 months ago]".
        additionalInfo.add("Last Access Time : " + (Objects.nonNull(lastAccessTime) ? date.format(lastAccessTime) : "6 months ago"));
        lookupJSON.put("additional_info",additionalInfo.toString());
        return lookupJSON;
    }

    @Override
    public void handleAccountBackup(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
        accountBackupSplitJob.setEDiscoveryRequest(eDiscoveryRequest);
        accountBackupSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
        accountBackupSplitJob.setAddedTime(System.currentTimeMillis());

        // Only the request, the ACCOUNT_BACKUP type and the current epoch milliseconds are set
        // before the job goes to SplitJobManager.
        SplitJobManager.createSplitJob(accountBackupSplitJob);
    }

    @Override
    public void handleAccountRestore(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
        accountRestoreSplitJob.setEDiscoveryRequest(eDiscoveryRequest);
        accountRestoreSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_RESTORE);

        // Every account restore gets these same three params. A HashSet keeps no order and ignores
        // duplicates.
        Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
        restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER);
        accountRestoreSplitJob.setRestoreParams(restoreParams);
        accountRestoreSplitJob.setAddedTime(System.currentTimeMillis());
        // The path prefix comes from the request's export meta under creatorAcctFilePathPrefix. If
        // getDCExportMeta returns null, toString throws NullPointerException and no job is
        // created.
        accountRestoreSplitJob.setAcctFilePathPrefix(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());
        SplitJobManager.createSplitJob(accountRestoreSplitJob);
    }

    @Override
    public void handleAppBackup(EDiscoveryRequest eDiscoveryRequest, Long applicationId) throws Exception {
        // The service is resolved from the request before the job is built. Its app content types
        // integer is then converted into the ContentType set stored on the job.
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
        // The request is not read; the callback only triggers ShareSettingsUtil.myUsersEmailSync.
        ShareSettingsUtil.myUsersEmailSync();
    }

    /**
     * The source, import and export-stop callbacks and the delta export and import are not done by this
     * version, as DcmManagerImpl does not do them: the manager reports the failure to the request.
     */
    @Override
    public void handleDcmSrcCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleDcmImportCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleDeltaExport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleDeltaImport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void handleExportStop(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        // Like the other unsupported handlers, this throws without reading the request, so every
        // call fails whatever the input, null included.
        throw new UnsupportedOperationException();
    }
}
