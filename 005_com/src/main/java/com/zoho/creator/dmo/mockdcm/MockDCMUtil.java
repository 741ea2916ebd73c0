/*
 * Creates mock DCM records, writes eDiscovery audit entries for them and starts the cleanup of a
 * mock scope. Each audit entry is built by constructMockDCMAudit with the record's scope as
 * source, its mock scope as target and the current DC on both sides, and its request subtype is
 * taken from the stage's lowercase name.
 */
package com.zoho.creator.dmo.mockdcm;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

public class MockDCMUtil {

    //time_bucket is based on time with an 11 day range in milliseconds
    public static final Long BUCKET_SIZE_IN_MILLIS = 950400000L;

    /**
     * A new record uses startedTime for both its initiated and modified times, is attributed to
     * the logged-in user, starts as INITIATED in the EXPORT stage and is written with isRetry
     * false.
     */
    public static MockDCM getNewMocKDCM(Long scopeId, Long startedTime) throws Exception {
        Long loginZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        MockDCM mockDCM = new MockDCM(scopeId).setInitiatedTime(startedTime).setLastModifiedTime(startedTime).setInitiatedBy(loginZUID).setStatus(MockDCM.Status.INITIATED).setStage(MockDCM.Stage.EXPORT);
        MockDCMApi.getInstance().write(mockDCM, false);
        return mockDCM;
    }

    public static void logEDiscoveryAudit(MockDCM mockDCM, EDiscoveryAuditConstants.Status status) throws Exception {
        logEDiscoveryAudit(mockDCM, mockDCM.getStage(), status);
    }

    public static void logEDiscoveryAudit(MockDCM mockDCM, MockDCM.Stage stage, EDiscoveryAuditConstants.Status status) throws Exception {
        EDiscoveryAudit eDiscoveryAudit = constructMockDCMAudit(mockDCM.getScopeId(), stage, status);
        eDiscoveryAudit.setTargetScopeId(mockDCM.getMockScopeId());
        EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
    }

    public static void cleanUpMockScope(MockDCM mockDCM) throws Exception {
        // Only a record with no cleanup status yet closes the service org; once INITIATED, FAILED
        // or COMPLETED is set, a repeat call skips straight to scheduling deletion.
        if(mockDCM.getCleanupStatus() == null) {
        SpaceUtil.closeServiceOrg(mockDCM.getMockScopeId());
        }
        CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", mockDCM.getMockScopeId().toString());
        cleanupBean.scheduleAccountDeletionJob();
        logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.INITIATED);
        // The status is set and persisted last, so if closing, scheduling or auditing throws, the
        // stored record keeps its earlier cleanup status.
        mockDCM.setCleanupStatus(MockDCM.CleanupStatus.INITIATED);
        MockDCMApi.getInstance().update(mockDCM);
    }

    private static EDiscoveryAudit constructMockDCMAudit(Long scopeId, MockDCM.Stage stage, EDiscoveryAuditConstants.Status status) {
        return new EDiscoveryAudit().setSourceScopeId(scopeId).setService(AccountBackupRestoreEnums.Service.CREATOR).setRequestType(EDUtil.RequestType.DCM)
                .setStatus(status).setRequestSource(EDiscoveryAuditConstants.RequestSource.MOCK_DCM).setInitiationType(EDUtil.InitiateType.NORMAL_REQUEST)
                .setSourceDc(BackupRestoreUtil.getCurrentDC()).setTargetDc(BackupRestoreUtil.getCurrentDC())
                .setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.getRequestSubType(stage.getName()));
    }
}
