/*
 * Creates, audits and cleans up mock DCM records and gathers their application statuses. Both
 * factory methods build a RUNNING record at the EXPORT stage, store the split job id under the
 * EXPORT key and persist it through MockDCMApi. Audit entries get a request type chosen by whether
 * raw DCM is enabled for the scope, and the same check filters audit reads. Cleanup closes the
 * mock scope, schedules its deletion, audits it, then saves the new cleanup status.
 */
package com.zoho.creator.dmo.mockdcm;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditPage;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditPredicate;
import com.zoho.creator.dmo.api.AccountBRStatusApi;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockDCMUtil {

	public static final Logger LOGGER = Logger.getLogger(MockDCMUtil.class.getName());

	public static final Long BUCKET_SIZE_IN_MILLIS = 950400000L;

	/**
	 * Uses addedTime for both initiated and last modified times and the logged-in user's ZUID as
	 * initiator; the record is written before it is returned.
	 */
	public static MockDCM getNewMocKDCM(Long scopeId, Long splitJobId, Long addedTime,
										String filePathPrefix) throws Exception {
		Long loginZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		MockDCM mockDCM = new MockDCM(scopeId)
							  .setInitiatedTime(addedTime)
							  .setLastModifiedTime(addedTime)
							  .setInitiatedBy(loginZUID)
							  .setStatus(MockDCM.Status.RUNNING)
							  .setStage(MockDCM.Stage.EXPORT)
							  .setFilePathPrefix(filePathPrefix)
							  .setCleanupStatus(MockDCM.CleanupStatus.NOT_REQUIRED);
		mockDCM.addProcessId(MockDCM.Stage.EXPORT.name(), splitJobId);
		MockDCMApi.getInstance().write(mockDCM, false);
		return mockDCM;
	}

	/**
	 * Unlike getNewMocKDCM, takes the times and job id from the SplitJobInfo, so the last modified
	 * time can differ from the initiated time.
	 */
	public static MockDCM getNewMocKDcmV2(Long scopeId, SplitJobInfo splitJobInfo, String filePathPrefix) throws Exception {
		Long loginZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		MockDCM mockDCM = new MockDCM(scopeId)
							  .setInitiatedTime(splitJobInfo.getAddedTime())
							  .setLastModifiedTime(splitJobInfo.getModifiedTime())
							  .setInitiatedBy(loginZUID)
							  .setStatus(MockDCM.Status.RUNNING)
							  .setStage(MockDCM.Stage.EXPORT)
							  .setFilePathPrefix(filePathPrefix)
							  .setCleanupStatus(MockDCM.CleanupStatus.NOT_REQUIRED);
		mockDCM.addProcessId(MockDCM.Stage.EXPORT.name(), splitJobInfo.getJobId());
		MockDCMApi.getInstance().write(mockDCM, false);
		return mockDCM;
	}
	
	/**
	 * Audits the record's current stage; cleanup uses the three-argument form to audit CLEANUP
	 * instead.
	 */
	public static void logEDiscoveryAudit(MockDCM mockDCM, EDiscoveryAuditConstants.Status status) {
		logEDiscoveryAudit(mockDCM, mockDCM.getStage(), status);
	}
	
	public static void logEDiscoveryAudit(MockDCM mockDCM, MockDCM.Stage stage, EDiscoveryAuditConstants.Status status) {
		EDiscoveryAudit eDiscoveryAudit = constructMockDCMAudit(mockDCM.getScopeId(), stage, status);
		eDiscoveryAudit.setTargetScopeId(mockDCM.getMockScopeId());
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}
	
	/**
	 * The cleanup status becomes IN_PROGRESS and is saved only after the org is closed, deletion
	 * is scheduled and the audit is written, so if an earlier step throws, the stored record keeps
	 * its old cleanup status. The mock scope id must be set, as its toString() keys the bean
	 * lookup.
	 */
	public static void cleanUpMockScope(MockDCM mockDCM) throws Exception {
		SpaceUtil.closeServiceOrg(mockDCM.getMockScopeId());
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", mockDCM.getMockScopeId().toString());
		cleanupBean.scheduleAccountDeletionJob();
		logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.INITIATED);
		mockDCM.setCleanupStatus(MockDCM.CleanupStatus.IN_PROGRESS);
		MockDCMApi.getInstance().update(mockDCM);
	}

	/**
	 * Returns a RAW_DCM audit when raw DCM is enabled; when it is not, or that branch throws, the
	 * exception is logged and a DCM audit with the same other fields is returned. The subtype
	 * comes from the stage's display name, such as "Cleanup".
	 */
	private static EDiscoveryAudit constructMockDCMAudit(Long scopeId, MockDCM.Stage stage, EDiscoveryAuditConstants.Status status){
		try {
			if (DCMUtil.isRawDCMEnabled(scopeId)) {
				return new EDiscoveryAudit()
						.setSourceScopeId(scopeId)
						.setService(AccountBackupRestoreEnums.Service.CREATOR)
						.setRequestType(EDiscoveryAuditConstants.RequestType.RAW_DCM)
						.setStatus(status)
						.setRequestSource(EDiscoveryAuditConstants.RequestSource.MOCK_DCM)
						.setInitiationType(EDUtil.InitiateType.NORMAL_REQUEST)
						.setSourceDc(BackupRestoreUtil.getCurrentDC())
						.setTargetDc(BackupRestoreUtil.getCurrentDC())
						.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.getRequestSubType(stage.getName()));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[MockDCMUtil] Exception while Constructing Mock DCM Audit", e);
		}

		return new EDiscoveryAudit()
				.setSourceScopeId(scopeId)
				.setService(AccountBackupRestoreEnums.Service.CREATOR)
				.setRequestType(EDiscoveryAuditConstants.RequestType.DCM)
				.setStatus(status)
				.setRequestSource(EDiscoveryAuditConstants.RequestSource.MOCK_DCM)
				.setInitiationType(EDUtil.InitiateType.NORMAL_REQUEST)
				.setSourceDc(BackupRestoreUtil.getCurrentDC())
				.setTargetDc(BackupRestoreUtil.getCurrentDC())
				.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.getRequestSubType(stage.getName()));
	}
	
	public static EDiscoveryAuditPage getEDiscoveryAuditDetails(MockDCM mockDCM) throws Exception {
		Long scopeId = mockDCM.getScopeId();
		EDiscoveryAuditPredicate predicate = EDiscoveryAuditPredicate.getScopeBasedPredicate(scopeId, EDiscoveryAuditConstants.RequestSource.MOCK_DCM);
		// End comes from the initiated time and start from last modified plus one second:
		// initiated 1,000,000 and modified 5,000,000 give end 1,000,000 and start 5,001,000.
		predicate.setEndTimeMillis(mockDCM.getInitiatedTime());
		predicate.setStartTimeMillis(mockDCM.getLastModifiedTime()+1000L);
		// Same check as constructMockDCMAudit, so reads match the request type audits were written
		// with when that check succeeds.
		if (DCMUtil.isRawDCMEnabled(scopeId)) {
			predicate.setRequestType(EDiscoveryAuditConstants.RequestType.RAW_DCM);
		} else {
			predicate.setRequestType(EDiscoveryAuditConstants.RequestType.DCM);
		}
		return EDiscoveryAuditApi.getInstance().read(predicate);
	}

	public static Set<AccountBRStatus.ApplicationStatus> getApplicationStatus(MockDCM mockDCM) throws Exception {
		Map<String, Long> jobIds = mockDCM.getJobIds();
		Map<String, AccountBRStatus.ApplicationStatus> statusMap = new HashMap<>();
		for (Map.Entry<String, Long> entry : jobIds.entrySet()) {
			// An EXPORT job, compared ignoring case, is read under the source scope and any other
			// under the mock scope; statuses merge by key, so a key both jobs return keeps the one
			// read last, in HashMap order.
			statusMap.putAll(AccountBRStatusApi
								.getInstance()
								.read(entry.getKey().equalsIgnoreCase("EXPORT") ? mockDCM.getScopeId() : mockDCM.getMockScopeId(), entry.getValue())
								.getApplicationStatuses()
			);
		}
		// A record with no job ids gives an empty set.
		return new HashSet<>(statusMap.values());
	}
}
