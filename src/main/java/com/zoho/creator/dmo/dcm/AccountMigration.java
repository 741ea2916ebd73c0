/*
 * Struts action that serves account migration requests: it schedules an account backup, streams a
 * stored account backup into the HTTP response, or schedules an account restore, each driven by
 * request parameters. The framework must call withServletRequest and withServletResponse before
 * any action method runs, because every action reads its parameters from request and sets the
 * error status on response. Each action first checks its required parameters and throws without
 * touching the response. Past that check, any failure inside the try block is logged, answered
 * with AppBackupRestoreConstants.RESPONSE_ERROR_CODE and rethrown. Backup and restore also write
 * an EDiscoveryAudit record after their scheduling call returns.
 */
package com.zoho.creator.dmo.dcm;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

@Deprecated
public class AccountMigration extends ActionSupport implements ServletRequestAware, ServletResponseAware 
{
	private static final long serialVersionUID = 1L;
    /**
     * Every message in this class, including the start and end markers, is logged at SEVERE.
     */
    protected static final Logger LOGGER = Logger.getLogger(AccountMigration.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	public HttpServletRequest getServletRequest() {
		return request;
	}


	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}


	public HttpServletResponse getServletResponse() {
		return response;
	}


	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}


	/**
	 * Reads a single scope ID from zsoidlist and the callback URL from callbackurl, schedules the
	 * backup through the scope-bound bean, then audits it with the destination DC taken from
	 * dest_dc.
	 */
	public void backupAccount() throws Exception
	{
		String scopeId = request.getParameter("zsoidlist");
		String callbackUrl = request.getParameter("callbackurl");
		if(scopeId == null)
		{
			throw new Exception("Scope ID is not available in backupAccount");
		}
		// A comma means a list such as "101,102" was sent, and only one scope is accepted. This
		// check runs before the value is parsed as a long.
		if(scopeId.contains(","))
		{
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: More than one scopeId has been received in backupAccount :: ScopeId list:{0} ", new Object[]{ scopeId });
			throw new Exception("accmigration AccountBackup :: More than one scopeId has been received in backupAccount");
		}
		if (callbackUrl == null)
		{
			throw new Exception("Callback URL is not available in backupAccount");
		}
		
		LOGGER.log(Level.SEVERE, "accmigration Account Backup Action Started with schedule and scope id:{0}", new Object[]{ scopeId });
		try
		{
			// A non-numeric scope ID makes Long.parseLong throw here, which lands in the catch
			// block and sets the error status.
			BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-ST", Long.parseLong(scopeId));
			brBean.scheduleAccountBackup(callbackUrl);
			
			// The audit is built only after scheduling returns, so a failed schedule writes no
			// audit. The backup passes true here, where the restore path passes false.
			EDiscoveryAudit eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(Long.valueOf(scopeId), true, callbackUrl);
			eDiscoveryAudit.setTargetDc(request.getParameter("dest_dc"));
			
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		}
		catch(Exception exep)
		{
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [BACKUP] Exception occurred while creating a schedule :scopeId-"+scopeId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}
		LOGGER.log(Level.SEVERE, "accmigration Account Backup Action Ended");
	}

	
	
	/**
	 * Requires scopeId and filePath, then streams the backup for that scope into the response
	 * through the scope-bound bean.
	 */
	public void downloadBackedupAccount() throws Exception
	{
		String scopeId = request.getParameter("scopeId");
		String filePath = request.getParameter("filePath");
		
		if (scopeId == null)
		{
			throw new Exception("Scope ID is not available in downloadBackedupAccount");
		}
		if (scopeId.contains(","))
		{
			LOGGER.log(Level.SEVERE, "accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount :: ScopeId list:{0} ", new Object[]{ scopeId });
			throw new Exception("accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount");
		}
		if (filePath == null)
		{
			throw new Exception("File Path to download is not available in downloadBackedupAccount");
		}
		
		LOGGER.log(Level.SEVERE, "accmigration Account Download Action Started and scope id:{0}", new Object[]{ scopeId });
		try
		{
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			// filePath is set as both the file path prefix and the download zip name prefix, so
			// the two always match.
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation(Long.valueOf(scopeId)));
			backupDownloadParams.setDownloadZipNamePrefix(filePath);
			// The response's own output stream is handed over, so the bean writes the archive
			// bytes directly to the client. The response itself is also passed to
			// downloadAccountBackup below.
			backupDownloadParams.setOutputStream(response.getOutputStream());
			backupDownloadParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			backupDownloadParams.setContentTypes(AppBackupRestoreConstants.ALL_CONTENT_TYPE_SET);
			BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-ST", Long.parseLong(scopeId));
			brBean.downloadAccountBackup(backupDownloadParams, response,false);
		}
		catch(Exception exep)
		{
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [DOWNLOAD] Exception occurred during Account Download process :scopeId-"+scopeId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}
		
		LOGGER.log(Level.SEVERE, "accmigration Account Download Action Ended");
	}
	
	
	/**
	 * Unlike the other two actions, restore takes no scope ID for the bean. It looks the bean up
	 * with BeanUtil.lookup under "Public" and derives the source account from the backup itself.
	 */
	public void restoreAccount() throws Exception
	{
		String downloadUrl = request.getParameter("downloadurl");
		String iamFileUrl = request.getParameter("iamfileurl");
		String notifyUrl = request.getParameter("notifyurl");
		
		if (downloadUrl == null)
		{
			throw new Exception("Download URL is not available in restoreAccount");
		}
		if (iamFileUrl == null)
		{
			throw new Exception("IAM File URL is not available in restoreAccount");
		}
		if (notifyUrl == null)
		{
			throw new Exception("Notify URL is not available in restoreAccount");
		}
		
		LOGGER.log(Level.SEVERE, "accmigration Account Restore Action Started with schedule");
		try
		{
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", "Public");
			brBean.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl);
			
			// zid is read only here, after scheduling. If it is missing or not numeric,
			// Long.valueOf throws and the catch block sets the error status, even though
			// scheduleAccountRestore has already returned.
			Long targetScopeId = Long.valueOf(request.getParameter("zid"));
			// The source scope ID and source DC come from the account info document found through
			// downloadUrl, while the target scope is the zid parameter.
			AccountInfo accountInfo = BackupRestoreUtil.getAccountInfoDoc(downloadUrl);
			EDiscoveryAudit eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(accountInfo.getBasicInfo().getScopeId(), false, downloadUrl);
			eDiscoveryAudit.setTargetScopeId(targetScopeId);
			eDiscoveryAudit.setSourceDc(accountInfo.getBasicInfo().getDc());
			
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		}
		catch(Exception exep)
		{
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [RESTORE] Exception occurred while creating a schedule";
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}
		LOGGER.log(Level.SEVERE, "accmigration Account Restore Action Ended");
	}
}
