/*
 * Handles eDiscovery requests for a space: lookups, account backup and restore, reserving a space
 * for restore, app backup, DCM callbacks and cleanup. Several handlers pass the work to an
 * EDiscoveryBean, looked up by name with the request's zid or a space id, and pick the bean by
 * whether the workspace is reserved. The account backup for an unreserved space runs inline
 * through BackupRestoreManager. The path prefix that this backup stores in the request's export
 * meta is what getAccountInfo and restoreSubscriptionAndUsages later read. Each handler that
 * writes a start audit inside a try block marks it FAILED and notifies the request on any
 * exception.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.bean.EDiscoveryBean;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class EDiscoveryManager { 
	
	private static final Logger LOGGER = Logger.getLogger(EDiscoveryManager.class.getName()); 

	/**
	 * The audit carries the space id as its source scope. On failure the request is notified and
	 * the exception is rethrown, unlike the backup, restore and callback handlers, which swallow
	 * it after notifying.
	 */
	public static JSONObject handleDCMLookup(EDiscoveryRequest request, Long spaceId) throws Exception 
	{
		EDiscoveryAudit eDiscoveryAudit = null;
		try
		{
			eDiscoveryAudit = new EDiscoveryAudit(request);
			eDiscoveryAudit.setSourceScopeId(spaceId);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-NoTransaction",spaceId.toString());
	        JSONObject lookupJSON = eDiscoveryBean.handleDCMLookup();
	        logEDiscoveryAuditComplete(eDiscoveryAudit);
	        return lookupJSON;
		}
		catch (Exception exception)
		{
			request.notifyEDiscoveryFailure(exception.getMessage());
			logEDiscoveryAuditFailure(eDiscoveryAudit, exception);
			throw exception;
		}
	
        
	}

	/**
	 * Performs the same lookup without an audit record or failure notification; the space id
	 * string is passed to the bean lookup as given.
	 */
	public static JSONObject handleDCMLookup(String spaceId) throws Exception
	{
		EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-NoTransaction", spaceId);
		return eDiscoveryBean.handleDCMLookup();
	}
	  
	/**
	 * Exceptions are caught and reported through the request and are never rethrown, so callers
	 * see no failure.
	 */
	public static void handleAccountBackup(EDiscoveryRequest request) throws Exception 
    { 
		EDiscoveryAudit eDiscoveryAudit = null;
		try
		{
			eDiscoveryAudit = logEDiscoveryAuditInit(request);
			Long spaceId = Long.parseLong(request.getZid());
			// A reserved workspace is handed to the ST bean, and this method writes no COMPLETED
			// audit or success notice on that path.
			if(BackupRestoreUtil.isWorkSpaceReserved(spaceId))
			{
				LOGGER.log(Level.SEVERE, "Backup Space Reserved");
				EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST",request.getZid());
				eDiscoveryBean.handleAccountBackup(request);
			}
			else 
			{
				LOGGER.log(Level.SEVERE, "Backup Space Not Reserved");
				
				// An unreserved workspace is backed up inline with the V4_1 method into the
				// eDiscovery storage location built from this request.
				AccountBackupSingleTaskJob singleTaskJob = new AccountBackupSingleTaskJob();
				
				singleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
				singleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT);
				singleTaskJob.setStorageLocation(new EdiscoveryStorageLocation(request));
				singleTaskJob.setScopeId(spaceId);
				singleTaskJob.setSpaceReserved(false); 
				
				String accountPathPrefix = BackupRestoreManager.backupAccount(singleTaskJob);
				// The returned prefix is saved under creatorAcctFilePathPrefix; getAccountInfo and
				// restoreSubscriptionAndUsages build their file paths from this key.
				request.addDCExportMeta("creatorAcctFilePathPrefix", accountPathPrefix);
				request.updateStatus(EDiscoveryJobStatus.COMPLETED);
				request.notifyEDiscoverySuccess();
				logEDiscoveryAuditComplete(eDiscoveryAudit);
			}
		}
		catch (Exception exception)
		{
			request.notifyEDiscoveryFailure(exception.getMessage());
			logEDiscoveryAuditFailure(eDiscoveryAudit, exception);
		}
		
    }
 
	/**
	 * Reads the backed-up account info, then reserves the request's zid for the admin ZUID; any
	 * failure is logged with the zid and rethrown.
	 */
	public static void reserveDataSpace(EDiscoveryRequest request) throws Exception
	{
		try 
		{
			AccountInfo accountInfo = getAccountInfo(request);
			Long targetScopeId = Long.parseLong(request.getZid());
			RestoreAdapterImpl.getInstance().reserveSpaceForNewScopeId(targetScopeId, Long.parseLong(request.getAdminZUID()), accountInfo);
		}
		catch (Exception e) 
		{
			String exceptionMsg = "[EdiscoveryManager] :: Exception Occurred while reserving space for scope :: "+request.getZid();
			LOGGER.log(Level.SEVERE, exceptionMsg, e);
			throw e;
		} 
	}
	
	public static void handleAccountRestore(EDiscoveryRequest request) throws Exception 
    {
		EDiscoveryAudit eDiscoveryAudit = null;
		try
		{
			eDiscoveryAudit = logEDiscoveryAuditInit(request);
			AccountInfo accountInfo = getAccountInfo(request);
			// Only a space already marked reserved in the backed-up account info is restored
			// through the ST bean; otherwise the request is reported successful with nothing
			// restored.
			if(accountInfo.isSpaceReserved())
			{
				EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST",request.getZid());
				eDiscoveryBean.handleAccountRestore(request);
			}
			else
			{
				request.notifyEDiscoverySuccess();
				logEDiscoveryAuditComplete(eDiscoveryAudit);
			}
		}
		catch (Exception exception) 
		{
			request.notifyEDiscoveryFailure(exception.getMessage());
			logEDiscoveryAuditFailure(eDiscoveryAudit, exception);
		}
						
    }

	public static void handleAppBackup(EDiscoveryRequest request, Long applicationId) throws Exception 
	{
		// The bean runs before the audit record is written, so a bean that throws leaves no audit,
		// and the record is never marked COMPLETED or FAILED here.
		EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-ST",request.getZid());
	    eDiscoveryBean.handleAppBackup(request, applicationId);
	    logEDiscoveryAuditInit(request);
	}
  
	public static void handleDCMDestinationCallback(EDiscoveryRequest request) throws Exception 
    {
		EDiscoveryAudit eDiscoveryAudit = null;
		try 
		{
			eDiscoveryAudit = logEDiscoveryAuditInit(request);
			String targetScopeId = request.getZid();
			
			// A reserved workspace goes to the RT bean, and an unreserved one is simply reported
			// successful; the audit is completed in both cases.
			if(BackupRestoreUtil.isWorkSpaceReserved(Long.parseLong(targetScopeId))) 
			{
				EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-RT",targetScopeId);
				eDiscoveryBean.handleDcmDestCallback(request);
			}
			else 
			{
				request.notifyEDiscoverySuccess();
			}
			logEDiscoveryAuditComplete(eDiscoveryAudit);
		}
		catch (Exception exception)
		{
			request.notifyEDiscoveryFailure(exception.getMessage());
			logEDiscoveryAuditFailure(eDiscoveryAudit, exception);
		}
    }
	
	public static void handleAccountCleanup(EDiscoveryRequest request)throws Exception 
	{
	    // Writes only the start audit; no COMPLETED or FAILED status is written in this method.
	    logEDiscoveryAuditInit(request);
		CleanupManager.handleAccountCleanup(request);
	}
	
	private static EDiscoveryAudit logEDiscoveryAuditInit(EDiscoveryRequest request) 
	{
		EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(request);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		return eDiscoveryAudit;
	}
	
	private static void logEDiscoveryAuditFailure(EDiscoveryAudit eDiscoveryAudit, Exception exception) 
	{
		// The audit is null when creating or writing the start record itself threw, and in that
		// case there is nothing to update.
		if(Objects.nonNull(eDiscoveryAudit))
		{
			eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.FAILED);
		}
	}
	
	private static void logEDiscoveryAuditComplete(EDiscoveryAudit eDiscoveryAudit) 
	{
		if(Objects.nonNull(eDiscoveryAudit))
		{
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.COMPLETED);
		}
	}
	
	private static void logEDiscoveryAudit(EDiscoveryAudit eDiscoveryAudit,EDiscoveryAuditConstants.Status status)
	{
		eDiscoveryAudit.setStatus(status);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}
	
	private static AccountInfo getAccountInfo(EDiscoveryRequest request) throws Exception
	{
		// With a prefix of "acct/p1" the path is "acct/p1/accountInfo.xml"; try-with-resources
		// closes the stream once parsing ends.
		String accountInfoFilePath = CPAUtil.concatenate(new String[]{request.getDCExportMeta("creatorAcctFilePathPrefix").toString(), "/",
				"accountInfo.xml"});
		
		try (InputStream inputStream = request.getInputStream(accountInfoFilePath))
		{
			AccountInfo accountInfo = new AccountInfo(BackupRestoreUtil.getXMLDocument(inputStream));
			return accountInfo;
		}
	}

	public static void restoreSubscriptionAndUsages(EDiscoveryRequest eDiscoveryRequest) throws Exception
	{
		String accountDataZipPath = CPAUtil.concatenate(new String[]{eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString(), "/",
				"accountData", ".zip"});
		
		try (SingleZipReader accountDataZipReader = new SingleZipReader(eDiscoveryRequest.getInputStream(accountDataZipPath)))
		{
			ZipEntry zipEntry;
			// Entries are matched by their base name, the text after the last "/":
			// "data/add-ons.xml" gives "add-ons.xml", and a name with no slash is used whole
			// because lastIndexOf returns -1. Any other entry is skipped.
			while (Objects.nonNull(zipEntry = accountDataZipReader.getNextEntry()))
			{
				String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
				switch(fileName)
				{
					case "add-ons.xml":
						AddOnInfo addOnInfo = new AddOnInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(accountDataZipReader.getInputStream())));
						// The plan number is re-read from accountInfo.xml for each matching entry,
						// and the upgrade targets the current Zoho space id from AppCreatorUtil,
						// not the request's zid.
						AccountProfile.upgradeDCMPlan(AppCreatorUtil.getZohoSpaceId(), getAccountInfo(eDiscoveryRequest).getPlanNumber(), addOnInfo.getAddOnObject());
						break;
						
					case "subscriptionsAndUsages.zip":
						// This entry is itself a zip, so its stream is wrapped in a ZipInputStream
						// for the restore.
						RestoreAdapterImpl.getInstance().restoreSubscriptionsAndUsages(getAccountInfo(eDiscoveryRequest).getPlanNumber(), new ZipInputStream(accountDataZipReader.getInputStream()));
						break;
				}
			}
		}
	}

	public static void handleDcmImportCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception
	{
		String targetScopeId = eDiscoveryRequest.getZid();
		
		EDiscoveryAudit eDiscoveryAudit = null;
		try
		{
			eDiscoveryAudit = logEDiscoveryAuditInit(eDiscoveryRequest);
			// Only a reserved workspace whose space type is 1 is passed to the RT bean. Any other
			// space gets no success notice, yet its audit is still marked COMPLETED.
			if(BackupRestoreUtil.isWorkSpaceReserved(Long.parseLong(targetScopeId))) 
			{
				if(SpaceUtil.getSpaceType(Long.parseLong(targetScopeId)) == 1) 
				{
						EDiscoveryBean eDiscoveryBean = (EDiscoveryBean)BeanUtil.lookup("EDiscoveryBean-RT",targetScopeId);
						eDiscoveryBean.handleDcmImportCallback(eDiscoveryRequest);
				}
			
			}
			logEDiscoveryAuditComplete(eDiscoveryAudit);
		}
		catch (Exception exception)
		{
			eDiscoveryRequest.notifyEDiscoveryFailure(exception.getMessage());
			logEDiscoveryAuditFailure(eDiscoveryAudit, exception);
		}
	}
}
