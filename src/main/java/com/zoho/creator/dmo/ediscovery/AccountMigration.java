/*
 * A Struts action with three handlers for moving accounts: schedule a backup, stream a finished
 * backup, and schedule a restore. Struts injects the request and response through the setters
 * before any handler runs. Each handler reads and checks its request parameters, throws at once
 * when one is missing, then finds a BackupRestoreBean through BeanUtil.lookup and hands the work
 * to it. When that work fails, the handler sets the error status on the response, logs, and
 * rethrows.
 */
package com.zoho.creator.dmo.ediscovery;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

@Deprecated
public class AccountMigration extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;

	protected static final Logger LOGGER = Logger.getLogger(AccountMigration.class.getName());

	/**
	 * The servlet interfaces fill these fields before an action method runs, and the handlers
	 * dereference them without checks.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public HttpServletRequest getServletRequest() {
		return this.request;
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return this.response;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void backupAccount() throws Exception {
		// The "zsoidlist" parameter must hold exactly one scope id; a comma-separated list is
		// rejected.
		String scopeId = request.getParameter("zsoidlist");
		String callbackUrl = request.getParameter("callbackurl");

		if (scopeId == null) {
			throw new Exception("Scope ID is not available in backupAccount");
		}
		else if (scopeId != null && scopeId.contains(",")) {
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: More than one scopeId has been received in backupAccount :: ScopeId list:{0} ", new Object[] { scopeId });
			throw new Exception("accmigration AccountBackup :: More than one scopeId has been received in backupAccount");
		}

		if (callbackUrl == null) {
			throw new Exception("Callback URL is not available in backupAccount");
		}

		LOGGER.log(Level.SEVERE, "accmigration Account Backup Action Started with schedule and scope id:{0}", new Object[] { scopeId });

		try {
			// The bean is looked up under the scope id, so the schedule is created for that
			// account.
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
			brBean.scheduleAccountBackup(callbackUrl);
		}
		catch (Exception exep) {
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [BACKUP] Exception occurred while creating a schedule :scopeId-" + scopeId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			// The error status is set before the rethrow so the HTTP client gets the error code
			// even though the exception escapes.
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}

		LOGGER.log(Level.SEVERE, "accmigration Account Backup Action Ended");
	}

	public void downloadBackedupAccount() throws Exception {
		// This handler reads "scopeId", not the "zsoidlist" parameter used by backupAccount.
		String scopeId = request.getParameter("scopeId");
		String filePath = request.getParameter("filePath");
		if (scopeId == null) {
			throw new Exception("Scope ID is not available in downloadBackedupAccount");
		}
		else if (scopeId != null && scopeId.contains(",")) {
			LOGGER.log(Level.SEVERE, "accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount :: ScopeId list:{0} ", new Object[] { scopeId });
			throw new Exception("accmigration Account Download :: More than one scopeId has been received in downloadBackedupAccount");
		}

		if (filePath == null) {
			throw new Exception("File Path to download is not available in downloadBackedupAccount");
		}
		LOGGER.log(Level.SEVERE, "accmigration Account Download Action Started and scope id:{0}", new Object[] { scopeId });
		try {
			BackupDownloadParams downloadAccountParams = new BackupDownloadParams();
			downloadAccountParams.setFilePathPrefix(filePath);
			// A non-numeric scopeId makes Long.valueOf throw. The catch below then answers with
			// the error status.
			downloadAccountParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation(Long.valueOf(scopeId)));
			// The same path serves both as the storage prefix and as the name prefix of the
			// downloaded zip.
			downloadAccountParams.setDownloadZipNamePrefix(filePath);
			downloadAccountParams.setOutputStream(response.getOutputStream());
			// The method and content set are fixed here: V4_1 with every content type, which makes
			// the download include the sync entry as well.
			downloadAccountParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			downloadAccountParams.setContentTypes(AppBackupRestoreConstants.ALL_CONTENT_TYPE_SET);

			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
			brBean.downloadAccountBackup(downloadAccountParams, response, false);
		}
		catch (Exception exep) {
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [DOWNLOAD] Exception occurred during Account Download process :scopeId-" + scopeId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}

		LOGGER.log(Level.SEVERE, "accmigration Account Download Action Ended");
	}

	public void restoreAccount() throws Exception {
		String downloadUrl = request.getParameter("downloadurl");
		String iamFileUrl = request.getParameter("iamfileurl");
		String notifyUrl = request.getParameter("notifyurl");

		// All three URLs are required. The checks run before any bean lookup, so a missing one
		// schedules nothing.
		if (downloadUrl == null) {
			throw new Exception("Download URL is not available in restoreAccount");
		}
		if (iamFileUrl == null) {
			throw new Exception("IAM File URL is not available in restoreAccount");
		}
		if (notifyUrl == null) {
			throw new Exception("Notify URL is not available in restoreAccount");
		}

		LOGGER.log(Level.SEVERE, "accmigration Account Restore Action Started with schedule");
		try {
			// Restore uses the literal scope "Public" instead of a scope id from the request.
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", "Public");
			brBean.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl);
		}
		catch (Exception exep) {
			String excepMsg = "accmigration error [ACCOUNT_MIGRATION] :: [RESTORE] Exception occurred while creating a schedule";
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
			throw exep;
		}

		LOGGER.log(Level.SEVERE, "accmigration Account Restore Action Ended");
	}
}
