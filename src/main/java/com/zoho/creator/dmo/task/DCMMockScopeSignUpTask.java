/*
 * Signs up a new scope for the current space's live mock DCM and then schedules its import. It
 * builds account info from the mock's stored accountInfo.xml, reserves a scope id with it, sets
 * that id on the mock DCM, logs a completed audit and schedules the DCM import. On failure, it
 * marks the mock FAILED, saves it and logs a failed audit. The task input is deleted in every
 * case.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DCMMockScopeSignUpTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(DCMMockScopeSignUpTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		LOGGER.log(Level.SEVERE, "[MockScopeSignUpSchedule] DCMMockScopeSignUpTask Started");
		MockDCM mockDCM = null;
		try  {
			mockDCM = MockDCMApi.getInstance().getLiveMockDCM(AppCreatorUtil.getZohoSpaceId(), false);
			
			String scopeId = RestoreAdapterImpl.getInstance().reserveSpaceForNewScopeId(null, AppCreatorUtil.getOwnerZuid(), getAccountInfo(mockDCM));
			// The reserved id comes back as a string. A non-numeric value throws here and goes
			// through the failure handling below.
			Long mockScopeId = Long.parseLong(scopeId);
			mockDCM.setMockScopeId(mockScopeId);

			MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
			BackupRestoreUtil.scheduleDCMImport(mockDCM);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[MockScopeSignUpSchedule] Exception while Mock Signup", e);
			// mockDCM is null when the lookup itself failed, and then there is no record to mark
			// failed.
			if(Objects.nonNull(mockDCM)) {
				
				mockDCM.setStatus(MockDCM.Status.FAILED);
				mockDCM.setExceptionMessage(e.getMessage());
				
				MockDCMApi.getInstance().update(mockDCM);
				MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
			}
		} finally {
			try {
				// Runs after success and failure alike, and a failure to delete is only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[MockScopeSignUpSchedule] Exception removing task input", e);
			}
		}
		LOGGER.log(Level.SEVERE, "[MockScopeSignUpSchedule] DCMMockScopeSignUpTask Ended");
	}
	
	private AccountInfo getAccountInfo(MockDCM mockDCM) throws Exception {
		
		String accountInfoFilePath = CPAUtil.concatenate(new String[] {mockDCM.getFilePathPrefix(), 
				   													   "/", 
				   													   "accountInfo.xml"});
		
		try(InputStream inputStream = BackupRestoreStratusAPI.getInstance(mockDCM.getScopeId()).getFile(accountInfoFilePath)) {
		
			AccountInfo accountInfo = new AccountInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
			accountInfo.setSpaceType(17);
			return accountInfo;
		}		
	}
}
