/*
 * Exposes three Struts action methods that start account backup, stream a finished backup to the
 * client, and queue an account restore. Each reads its inputs from the servlet request that Struts
 * injects, rejects missing or malformed parameters with an exception, and hands the work to a
 * BackupRestoreBean looked up through BeanUtil. When the bean call fails, the method logs it, sets
 * the response's error status and rethrows, so the failure reaches the caller both as an HTTP
 * status and as an exception.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.task.AccountBackupTask;
import com.zoho.creator.dmo.task.AccountRestoreTask;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * <p> Description: AccountMigration class for invoking the
 * AccountBackupTask and AccountRestoreTask
 * </p>
 */
public class AccountMigration extends ActionSupport implements ServletRequestAware,ServletResponseAware {	
	
	private static final long serialVersionUID = 1L;
	// The logger
	protected static final Logger LOGGER = Logger.getLogger(AccountMigration.class.getName());
	
	/**
	 * Struts fills these through the setters below before it calls an action method, and every
	 * action method dereferences them.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request=request;
	}
	
	public HttpServletResponse getServletResponse() {
		return response;
	}
	
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response=response;
	}

	/**
	 * Method for starting the Account Backup
	 * @throws Exception
	 */
	public void backupAccount() throws Exception {
		
		// The "zsoidlist" parameter must carry exactly one scope id, and backup also needs a
		// callback URL.
		String scopeId = request.getParameter("zsoidlist");
		String callbackUrl = request.getParameter("callbackurl");
		
		// The null check comes first so that contains() never runs on null. A list such as "12,34"
		// is logged and rejected instead of being treated as one id.
		if(scopeId == null){
			throw new Exception("Scope ID is not available in backupAccount");
		}
		else if(scopeId.contains(",")){
			LOGGER.log(Level.SEVERE,"accmigration AccountBackup :: More than one scopeId has been received in backupAccount :: ScopeId list:{0} ",new Object[] { scopeId });
			throw new Exception("accmigration AccountBackup :: More than one scopeId has been received in backupAccount");
		}
		else if(callbackUrl == null){
			throw new Exception("Callback URL is not available in backupAccount");
		}

		Boolean scheduleRequired = true;
		
		if(!scheduleRequired){
			LOGGER.log(Level.SEVERE,"accmigration Account Backup Action Started without schedule and scope id:{0}",new Object[] { scopeId });
			AccountBackupTask.executeWithoutSchedule(scopeId, callbackUrl);			
		}
		else{
			LOGGER.log(Level.SEVERE,"accmigration Account Backup Action Started with schedule and scope id:{0}",new Object[] { scopeId });
			try {
				// The bean lookup is keyed by the scope id, and the same string is parsed as a
				// long. A non-numeric id such as "abc" throws NumberFormatException inside this
				// try, so it takes the same log, error-status and rethrow path.
				BackupRestoreBean brBean = BeanUtil.lookup("BackupRestoreBean-ST",scopeId);
				brBean.scheduleAccountBackup(Long.parseLong(scopeId),callbackUrl);
			}
			catch (Exception exep) {
				String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [BACKUP] Exception occurred while creating a schedule :scopeId-"
						+ scopeId;
				LOGGER.log(Level.SEVERE, excepMsg, exep);
				// The status is set before rethrowing so the HTTP caller sees the error code even
				// though the exception also propagates.
				response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
				throw exep;
			}			
		}
		LOGGER.log(Level.SEVERE,"accmigration Account Backup Action Ended");
	}
	
	/**
	 * Method for starting the Account Download
	 * @throws Exception
	 */
	public void downloadBackedupAccount() throws Exception {
		
		// Download reads its id from "scopeId", not from the "zsoidlist" parameter that backup
		// uses, and it needs the path of the file to send.
		String scopeId = request.getParameter("scopeId");
		String filePath = request.getParameter("filePath");
		
		if(scopeId == null){
			throw new Exception("Scope ID is not available in downloadBackedupAccount");
		}
		if(scopeId.contains(",")){
			LOGGER.log(Level.SEVERE,"accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount :: ScopeId list:{0} ",new Object[] { scopeId });
			throw new Exception("accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount");
		}
		else if(filePath == null){
			throw new Exception("File Path to download is not available in downloadBackedupAccount");
		}
		LOGGER.log(Level.SEVERE,"accmigration Account Download Action Started and scope id:{0}",new Object[] { scopeId });
		
		try{
			DownloadAccountParams downloadAccountParams = new DownloadAccountParams();
			downloadAccountParams.setAcctDownloadPath(filePath);
			// The backup content is written straight into the servlet response's output stream, so
			// no copy of the file is held in this action.
			downloadAccountParams.setOutputStream(response.getOutputStream());
			downloadAccountParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);

			BackupRestoreBean brBean = BeanUtil.lookup("BackupRestoreBean-ST",scopeId);
			brBean.downloadAccountBackup(downloadAccountParams,response,false);
		}
		catch (Exception exep) {
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [DOWNLOAD] Exception occurred during Account Download process :scopeId-"
					+ scopeId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}
		
		LOGGER.log(Level.SEVERE,"accmigration Account Download Action Ended");
	}
	
	/**
	 * Method for starting the Account Restore
	 * @throws Exception
	 */
	public void restoreAccount() throws Exception {
				
		String downloadUrl = request.getParameter("downloadurl");
		String iamFileUrl = request.getParameter("iamfileurl");
		String notifyUrl = request.getParameter("notifyurl");
		String serviceName = null;
		
		String iscSignature=request.getParameter("iscsignature");
		// The text before the first hyphen names the requesting service; for example, "abc-123"
		// gives "abc". A missing signature, or one with no hyphen, fails here with a runtime
		// exception before any URL is checked.
		String serviceFromIscSignature = iscSignature.substring(0,iscSignature.indexOf("-"));
		// Only CONNECT and EDISCOVERY continue, and serviceName becomes that constant's own value.
		// Any other service that fromValue resolves reaches the default branch and is refused.
		switch (AccountBackupRestoreConstants.Service.fromValue(serviceFromIscSignature)) {
			case CONNECT:
				serviceName = AccountBackupRestoreConstants.Service.CONNECT.getValue();
				break;

			case EDISCOVERY:
				serviceName = AccountBackupRestoreConstants.Service.EDISCOVERY.getValue();
				break;

			default:
				throw new Exception("Request from invalid Service");
		}
		
		// Validation stops at the first missing URL, so the exception names only that one
		// parameter.
		if(downloadUrl == null){
			throw new Exception("Download URL is not available in restoreAccount");
		}
		else if(iamFileUrl == null){
			throw new Exception("IAM File URL is not available in restoreAccount");
		}
		else if(notifyUrl == null){
			throw new Exception("Notify URL is not available in restoreAccount");
		}

		Boolean scheduleRequired = true;
		if(!scheduleRequired){
			LOGGER.log(Level.SEVERE,"accmigration Account Restore Action Started without schedule");
			AccountRestoreTask.executeWithoutSchedule(downloadUrl, iamFileUrl, notifyUrl, AccountBackupRestoreConstants.Service.fromValue(serviceName));			
		}
		else{
			LOGGER.log(Level.SEVERE,"accmigration Account Restore Action Started with schedule");
			try {
				// A restore request carries no scope id, so the bean is looked up under the fixed
				// "Public" key rather than a per-account one.
				BackupRestoreBean brBean = BeanUtil.lookup("BackupRestoreBean-ST","Public");
				brBean.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl, serviceName);
			}
			catch (Exception exep) {
				String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [RESTORE] Exception occurred while creating a schedule";
				LOGGER.log(Level.SEVERE, excepMsg, exep);
				response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
				throw exep;
			}
			// This end-of-action log sits inside the scheduled branch, so it is written only after
			// a restore has been scheduled.
			LOGGER.log(Level.SEVERE,"accmigration Account Restore Action Ended");
		}
	
	}

}
