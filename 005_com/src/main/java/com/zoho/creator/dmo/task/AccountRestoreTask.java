/*
 * Runs an account restore as a scheduled system task, choosing one of two modes by whether the
 * schedule carries task input rows. With input rows, the download, IAM-mapping and notify URLs are
 * read from KEY/VALUE rows. The account zip is then staged to a local file and restored by a
 * single-task job, the outcome is reported by an HTTP GET to the notify URL, and the input rows
 * are deleted. Without input rows, the split job stored for the schedule id is loaded, marked
 * running, restored, marked completed and deleted, with eDiscovery audit and mock-scope
 * bookkeeping around it. The static timeout is set in execute and read later by notifyUrl, so it
 * must be assigned before the callback runs.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.EDiscoveryManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AccountRestoreTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());
	/**
	 * Used by notifyUrl for the socket, connection and connection-request timeouts of the
	 * callback.
	 */
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	/**
	 * Static, so it is shared by every instance of this task. It stays null until the single-task
	 * branch of execute assigns it.
	 */
	private static Integer timeout;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - Schedule");
		boolean isSingleTaskJob = false;
		AccountRestoreSplitJob accountRestoreSplitJob = null;
		EDiscoveryAudit eDiscoveryAudit = null;
		MockDCM mockDCM = null;
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Any input row at all selects the single-task mode. An empty input selects the
			// split-job mode.
			if(taskInputIter.hasNext()) {
				isSingleTaskJob = true;
				String downloadFileUrl = null, iamFileUrl = null, notifyUrl = null;
				while(taskInputIter.hasNext()) {
					Map<String, String> inputRow = taskInputIter.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					
					// Keys other than the three below are ignored, and a repeated key keeps its
					// last value. A row whose KEY is null makes the string switch throw, which
					// lands in the outer catch.
					switch(varName) {
						case "DOWNLOADURL":
							downloadFileUrl = varValue;
							break;
						case "IAMFILEURL":
							iamFileUrl = varValue;
							break;
						case "NOTIFYURL":
							notifyUrl = varValue;
							break;
					}
				}
				
				// Must precede notifyUrl, which reads this static field for all three timeouts.
				timeout = TIMEOUT_VIA_SCHEDULE;
				// processSingleTaskJob catches every Exception and returns a FAILURE pair with the
				// message instead, so the callback is reached on both outcomes.
				Pair<AccountBackupRestoreEnums.Status, Object> outputPair = processSingleTaskJob(downloadFileUrl, iamFileUrl);
				notifyUrl(notifyUrl, outputPair);
			}
			else {
				
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore started");
				
				// The split job is looked up by this schedule's id. It holds the eDiscovery
				// request, the mock flag and the storage location used below.
				accountRestoreSplitJob = (AccountRestoreSplitJob) SplitJobUtil.getSplitJob(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_RESTORE);
				
				// The audit record exists only when an eDiscovery request is attached. Every later
				// use of it is guarded by the same check.
				if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
					eDiscoveryAudit = new EDiscoveryAudit(accountRestoreSplitJob.getEDiscoveryRequest());
				}
				
				if(accountRestoreSplitJob.isMockDCM()) {
					
					// For a mock run, the storage location is switched to the live mock record's
					// scope before restoreAccount runs, so the restore reads from that scope.
					mockDCM = MockDCMApi.getInstance().getLiveMockDCM(AppCreatorUtil.getZohoSpaceId(), true);
					accountRestoreSplitJob.setStorageLocation(new StratusStorageLocation(mockDCM.getScopeId()));
				}
				
				// COMPLETED is recorded only if restoreAccount returns normally; a thrown
				// exception leaves the stage at RUNNING and goes to the catch.
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
				BackupRestoreManager.restoreAccount(accountRestoreSplitJob);
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Completed");
				
				if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
					EDiscoveryManager.restoreSubscriptionAndUsages(accountRestoreSplitJob.getEDiscoveryRequest());
					accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
					
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				}
				
				// Deleting the job after success keeps a later run of this schedule from restoring
				// it again. Mock cleanup comes after this step.
				SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
				
				if(accountRestoreSplitJob.isMockDCM()) {
					handlePostMockImport(mockDCM);
				}
			}
			LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - Schedule");
		} catch (Exception e) {
			
			try {
				if(isSingleTaskJob) {
					LOGGER.log(Level.SEVERE, "accmigration Exception while restore ", e);
				}
				else {
					LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Failed ", e);
					// A batch-limit exception is treated as a pause, not a failure. The job is
					// kept, a next task is scheduled for the same job id, and no failure is
					// reported.
					if(e instanceof MultiZipBatchLimitException) {
						BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId())
										 .scheduleNextSplitJobTask(accountRestoreSplitJob.getJobId(), accountRestoreSplitJob.getJobType());
					}
					else {
						if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
							accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(e.getMessage());
							
							eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(e));
							eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
							EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
						}
						
						// The null check covers a failure that happened before the live mock
						// record was fetched.
						if(accountRestoreSplitJob.isMockDCM() && Objects.nonNull(mockDCM)) {
							mockDCM.setStatus(MockDCM.Status.FAILED);
							mockDCM.setExceptionMessage(e.getMessage());
							MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
							MockDCMApi.getInstance().update(mockDCM);
						}
						
						// On any other failure the job is deleted, so it is not picked up again.
						SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
					}
				}
			} catch(Exception e2) {
				// Errors raised while recording the failure are only logged, so execute itself
				// never throws an Exception.
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception handling Restore Failure post process ", e2);
			}
		}
		finally {
			// The rows are deleted only in single-task mode; if they stayed, the next run of this
			// schedule would take the single-task branch again.
			if(isSingleTaskJob) {
				try {
					zcSystemSchedule.deleteTaskInput();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "accmigration Exception removing TaskInput", e);
				}
			}
		}
	}	

	
	/**
	 * Runs only after a successful mock restore. It writes a COMPLETED audit entry, persists the
	 * COMPLETED status and then cleans up the mock scope.
	 */
	private void handlePostMockImport(MockDCM mockDCM) throws Exception {
		
		//upon import success
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
		mockDCM.setStatus(MockDCM.Status.COMPLETED);
		MockDCMApi.getInstance().update(mockDCM);
		MockDCMUtil.cleanUpMockScope(mockDCM);
		
	}
	
	private static Pair<AccountBackupRestoreEnums.Status, Object> processSingleTaskJob(String downloadFileUrl, String iamFileUrl) {
		
		// The empty string means no file was staged; the finally block deletes nothing in that
		// case.
		String accountZipFilePath = "";
		// If the failure comes before the audit is constructed, this stays null. The resulting
		// exception in the catch's inner try is logged and the FAILURE pair is still returned.
		EDiscoveryAudit eDiscoveryAudit = null;
		
		try { 
					
			JSONObject iamMappingJSON;
			// The whole mapping is read into memory, and try-with-resources closes the stream even
			// if parsing fails.
			try (InputStream iamInputStream = BackupRestoreUtil.getInputStreamFromURL(iamFileUrl)) {
				iamMappingJSON = new JSONObject(BackupRestoreUtil.getFileContent(iamInputStream));
			}

			AccountInfo accountInfo = BackupRestoreUtil.getAccountInfoDoc(downloadFileUrl);
			
			// The target scope comes from looking up the backup's source scope id in the IAM
			// mapping.
			Long targetScopeId = BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON); 
			
			eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(accountInfo.getBasicInfo().getScopeId(), false, downloadFileUrl);
			eDiscoveryAudit.setSourceDc(accountInfo.getBasicInfo().getDc());
			eDiscoveryAudit.setTargetScopeId(BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON));
			
			InputStream downloadFileInputStream = BackupRestoreUtil.getInputStreamFromURL(downloadFileUrl);
						
			// moveFileToDisk closes the download stream itself, so the restore works from the
			// local copy.
			accountZipFilePath = moveFileToDisk(downloadFileInputStream);
			InputStream acctFileInputStream = new FileInputStream(accountZipFilePath);
								
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(acctFileInputStream);
			accountRestoreSingleTaskJob.setIamMappingJSON(iamMappingJSON);
			accountRestoreSingleTaskJob.setTargetScopeId(targetScopeId);
			
			// Only these two restore parameters are set for this mode.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
			
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
			
			RestoreAccountOutput restoreAccountOutput = BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
			
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			
			// On success the right side is the RestoreAccountOutput; on failure it is the message
			// string. notifyUrl casts according to the left side.
			return new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);
		}
		catch(Exception exep) {
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: " +exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			
			try {
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exep));
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while logging in EDiscoveryTable", e);
			}
			return new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		}
		finally {
			// Removes the staged zip after both success and failure, once a path has been
			// assigned.
			if(!accountZipFilePath.equals("")) {
				File accountZipFile = new File(accountZipFilePath);
				FileUtils.deleteQuietly(accountZipFile);
			}
		}
	}
	
	/**
	 * Builds the path from the directory constant and the current time, e.g. a time of 12345 gives
	 * EDISCOVERY_FILE_PATH + "/12345.zip". Two calls in the same millisecond would get the same
	 * name. It closes both the output stream and the caller's input stream, even on failure.
	 */
	private static String moveFileToDisk(InputStream downloadFileInputStream) throws Exception {
		
		OutputStream diskFileOutputStream = null;
		String diskFilepath;
		
		try {		
			createStorageDirectory();
			diskFilepath = CPAUtil.concatenate(new String[] {AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH, 
														 	 "/", 
														 	 String.valueOf(System.currentTimeMillis()), 
														 	 ".zip"});	
			diskFileOutputStream = new FileOutputStream(diskFilepath);					
			BackupRestoreUtil.transferData(downloadFileInputStream, diskFileOutputStream);	
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[AccountRestoreTask] Exception Occurred while transfer zip file to disk");
			throw e;
		}
		finally {
			if(diskFileOutputStream != null) {
				diskFileOutputStream.close();
			}
			if(downloadFileInputStream != null) {
				downloadFileInputStream.close();
			}
		}
		return diskFilepath;
	}
	
	/**
	 * The mkdirs result is ignored; if the directory cannot be made, the following
	 * FileOutputStream constructor throws.
	 */
	private static void createStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH);
		if(Files.notExists(path)) {
			File storageDirectory = new File(path.toString());
			storageDirectory.mkdirs();
		}	
	}
	
	/**
	 * Builds query parameters from the result pair and sends them by GET to the notify URL. A
	 * signature is added in both branches, and every failure is only logged, so the caller never
	 * sees an exception from here.
	 */
	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair) {
		
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if(status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				
				RestoreAccountOutput restoreAccountOutput = (RestoreAccountOutput) outputPair.getRight();
				// The app id map and the screen name are sent only when the output's space type
				// equals 3.
				if(restoreAccountOutput.getSpaceType().equals(3)) {
					
					JSONObject jsonObject = new JSONObject(restoreAccountOutput.getOldVsNewAppIds());
					params.put("appIdPairs", jsonObject.toString());
					params.put("linkName", restoreAccountOutput.getScreenName());
				}
			}
			else {
				String errorMsg = (String) outputPair.getRight();
				
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}
			
			//EDiscovery Test callback			
			if(notifyUrl.contains("/ediscovery/test/restoreFinished")) {
				
				// For a test URL such as "/ediscovery/test/restoreFinished?listenerId=42", the
				// listener id becomes "42" and the URL is cut before "?". Only the text after the
				// first "=" is taken, so "a=1&b=2" would yield "1&b=2".
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl, "?"), "=");
				notifyUrl = StringUtils.substringBefore(notifyUrl, "?");
				params.put("listenerId", listenerId);
			}
			//EDiscovery Test callback
			
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(notifyUrl, HttpClientFactory.HttpMethod.GET, params);
			// timeout is the static field set in execute before this call.
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);
			
			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response body is decoded as UTF-8.
			String respString = eDiscoveryResponse.getResponse("UTF-8");	
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);
		}
		catch(HttpClientException hce) {
			// The failed callback is logged and not retried.
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch(Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: " +e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);		
		}
		finally {
			// The response is closed whenever one was obtained, even if reading its body failed.
			if(eDiscoveryResponse != null) {
				eDiscoveryResponse.close();
			}
		}	
	}	
}
