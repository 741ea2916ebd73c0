/*
 * Creates and stores new mock DCM records from a split job, writes eDiscovery audit entries for
 * each stage, starts cleanup of a mock scope, and reads back the audits and per-application
 * statuses tied to a record. New records start RUNNING at the EXPORT stage, with their job id
 * registered as the export job, and are written as non-live. Audit entries are typed RAW_DCM or
 * DCM depending on whether raw DCM is enabled for the source scope. The audit reader applies the
 * same choice, so what is written and what is read match.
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
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockDCMUtil {
	
	public static final Logger LOGGER = Logger.getLogger(MockDCMUtil.class.getName());
	
	// 11 days
	public static final Long BUCKET_SIZE_IN_MILLIS = 950400000L;
	
	public static MockDCM getNewMocKDCM(Long scopeId,SplitJob splitJob,String filePathPrefix) throws Exception {
		
		// The initiator is recorded as the logged-in user.
		Long userZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());

		MockDCM mockDCM = new MockDCM(scopeId)
				.setInitiatedTime(splitJob.getAddedTime())
				.setLastModifiedTime(splitJob.getAddedTime())
				.setInitiatedBy(userZuid)
				.setStatus(MockDCM.Status.RUNNING)
				.setStage(MockDCM.Stage.EXPORT)
				.setFilePathPrefix(filePathPrefix)
				.setCleanupStatus(MockDCM.CleanupStatus.NOT_REQUIRED);
		
		// Registered first, so it is reported as the EXPORT id; an import id added later lands
		// second.
		mockDCM.addProcessId(splitJob.getJobId());
		
		// Stored as non-live before any mock scope id is set, so the written record carries no
		// mock scope yet.
		MockDCMApi.getInstance().write(mockDCM,false);
		
		return mockDCM;
	}
	
	public static MockDCM getNewMocKDcmV2(Long scopeId,SplitJobInfo splitJobInfo,String filePathPrefix) throws Exception {
		
		Long userZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());

		// Same as getNewMocKDCM except that the last-modified time comes from the job's modified
		// time instead of its added time.
		MockDCM mockDCM = new MockDCM(scopeId)
				.setInitiatedTime(splitJobInfo.getAddedTime())
				.setLastModifiedTime(splitJobInfo.getModifiedTime())
				.setInitiatedBy(userZuid)
				.setStatus(MockDCM.Status.RUNNING)
				.setStage(MockDCM.Stage.EXPORT)
				.setFilePathPrefix(filePathPrefix)
				.setCleanupStatus(MockDCM.CleanupStatus.NOT_REQUIRED);
		
		mockDCM.addProcessId(splitJobInfo.getJobId());
		
		MockDCMApi.getInstance().write(mockDCM,false);
		
		return mockDCM;
	}

	public static void logEDiscoveryAudit(MockDCM mockDCM,EDiscoveryAuditConstants.Status auditStatus) {
		// Uses the record's current stage; the three-argument form lets cleanup log CLEANUP
		// without changing the stage held on the record.
		logEDiscoveryAudit(mockDCM, mockDCM.getStage(), auditStatus);
	}
	
	public static void logEDiscoveryAudit(MockDCM mockDCM,MockDCM.Stage stage,EDiscoveryAuditConstants.Status auditStatus) {
		EDiscoveryAudit eDiscoveryAudit = constructMockDCMAudit(mockDCM.getScopeId(), stage, auditStatus);
		// The target is the mock scope, so each audit links the source scope set in
		// constructMockDCMAudit to its mock scope.
		eDiscoveryAudit.setTargetScopeId(mockDCM.getMockScopeId());
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}
	
	public static void cleanUpMockScope(MockDCM mockDCM) throws Exception {

		// Steps run in this order and any throw stops the rest, leaving the stored cleanupStatus
		// unchanged; the mock scope id must be non-null for the bean lookup below.
		SpaceUtil.closeServiceOrg(mockDCM.getMockScopeId());	
			
		// The bean is looked up by the mock scope id, so the deletion job is scheduled for the
		// mock account and not the source.
		CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-NT",mockDCM.getMockScopeId().toString());
		cleanupBean.scheduleAccountDeletionJob();
		logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.INITIATED);
		
		// Only this line and the update below record progress; nothing here sets SUCCESS or
		// FAILED.
		mockDCM.setCleanupStatus(MockDCM.CleanupStatus.IN_PROGRESS);
		
		MockDCMApi.getInstance().update(mockDCM);
	}
	
	private static EDiscoveryAudit constructMockDCMAudit(Long srcScopeId,MockDCM.Stage stage,EDiscoveryAuditConstants.Status status) {
		// If the raw DCM check or the raw audit build throws, the error is logged and the method
		// falls through to a plain DCM audit instead of failing.
		try {
			if(DCMUtil.isRawDCMEnabled(srcScopeId)) {
				return new EDiscoveryAudit().setSourceScopeId(srcScopeId)
						.setService(AccountBackupRestoreEnums.Service.CREATOR)
						.setRequestType(EDiscoveryAuditConstants.RequestType.RAW_DCM)
						.setStatus(status)
						.setRequestSource(EDiscoveryAuditConstants.RequestSource.MOCK_DCM)
						.setInitiationType(EDUtil.InitiateType.NORMAL_REQUEST)
						.setSourceDc(BackupRestoreUtil.getCurrentDC())
						.setTargetDc(BackupRestoreUtil.getCurrentDC())
						.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.getRequestSubType(stage.getName()));
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[MockDCMUtil] Exception while Constructing Mock DCM Audit",e);
		}
		

		// Used when raw DCM is off or its check failed; the two branches differ only in request
		// type, and the subtype is looked up from the stage label, e.g. CLEANUP passes "Cleanup".
		return new EDiscoveryAudit().setSourceScopeId(srcScopeId)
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
		EDiscoveryAuditPredicate predicate = EDiscoveryAuditPredicate.getScopeBasedPredicate(scopeId,EDiscoveryAuditConstants.RequestSource.MOCK_DCM);
		// The end bound is the initiation time and the start bound is the last-modified time plus
		// 1000 ms, e.g. a record modified at 10,000 gives a start of 11,000.
		predicate.setEndTimeMillis(mockDCM.getInitiatedTime());
		predicate.setStartTimeMillis(mockDCM.getLastModifiedTime() + 1000);
		
		// Picks the same request type constructMockDCMAudit would write, so only audits of the
		// matching kind are returned.
		if(DCMUtil.isRawDCMEnabled(scopeId)) {
			predicate.setRequestType(EDiscoveryAuditConstants.RequestType.RAW_DCM);
		}else {
			predicate.setRequestType(EDiscoveryAuditConstants.RequestType.DCM);
		}

		return EDiscoveryAuditApi.getInstance().read(predicate);
	}
	
	public static Set<AccountBRStatus.ApplicationStatus> getApplicationStatus(MockDCM mockDCM) throws Exception{
		Iterator<Long> jobIds = mockDCM.getJobIds();
		Map<String,AccountBRStatus.ApplicationStatus> applicationStatus = new HashMap<String, AccountBRStatus.ApplicationStatus>();
		// The first id is read against the source scope and the second against the mock scope;
		// with no ids the result is an empty set.
		if(jobIds.hasNext()) {
			applicationStatus.putAll(AccountBRStatusApi.getInstance().read(mockDCM.getScopeId(), jobIds.next()).getApplicationStatuses());
		}
		if(jobIds.hasNext()) {
			// putAll overwrites equal keys, so a mock-scope status replaces the source-scope
			// status stored under the same key.
			applicationStatus.putAll(AccountBRStatusApi.getInstance().read(mockDCM.getMockScopeId(), jobIds.next()).getApplicationStatuses());
		}
		// Copies the values into a new set, so statuses that compare equal collapse into one.
		return new HashSet<AccountBRStatus.ApplicationStatus>(applicationStatus.values());
	}
}
