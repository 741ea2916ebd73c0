/*
 * Connects the eDiscovery agent's request callbacks to account backup and restore. Legal backup,
 * takeout and DCM export all run doBackup, which looks up a bean by the request's scope id and
 * runs a V4 account backup. Export then records the returned path prefix in the request's export
 * meta under "acctFilePathPrefix". DCM import reads that key back and restores the account into
 * the scope id, so it relies on an export having set it. Import re-initiate and data space
 * reservation do nothing.
 */
package com.zoho.creator.dmo.ediscovery;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorEdiscoveryHandler extends AbstractEDiscoveryHandler {
	protected static final Logger LOGGER = Logger.getLogger(CreatorEdiscoveryHandler.class.getName());
	private static String acctFilePathPrefix;
	/**
	 * Returns the eDiscovery Thread Pool Name
	 */
	@Override
	protected String getThreadPoolName() {
		return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
	}

	@Override
	protected void handleImportReInitiate(EDiscoveryRequest eDiscoveryRequest) throws Exception {
	}

	/**
	 * Initiates Legal Backup
	 * 
	 * @param legalRequest
	 * @throws Exception
	 */
	@Override
	protected void handleLegalBackup(LegalRequest legalRequest) throws Exception {
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Legal Backup initiated for scope id ::: {0}", new Object[]{legalRequest.getZid()});
		doBackup(legalRequest);
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Legal Backup completed for scope id ::: {0}", new Object[]{legalRequest.getZid()});
	}

	/**
	 * Initiates Takeout
	 * 
	 * @param takeoutRequest
	 * @throws Exception
	 */
	@Override
	protected void handleTakeout(EDiscoveryRequest takeoutRequest) throws Exception {
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Takeout initiated for scope id ::: {0}", new Object[]{takeoutRequest.getZid()});
		doBackup(takeoutRequest);
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Takeout completed for scope id ::: {0}", new Object[]{takeoutRequest.getZid()});
	}

	@Override
	public void reserveDataSpace(EDiscoveryRequest dcmRequest) throws Exception {
	}

	/**
	 * Initiates Account Level Export and stores the backup path prefix in the export meta
	 * 
	 * @param dcmRequest
	 * @throws Exception
	 */
	@Override
	protected void handleDcmExport(EDiscoveryRequest dcmRequest) throws Exception {
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Export initiated for scope id ::: {0}", new Object[] {dcmRequest.getZid()});
		String acctFilePathPrefix = doBackup(dcmRequest);
		dcmRequest.addDCExportMeta("acctFilePathPrefix", acctFilePathPrefix);
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Export completed for scope id ::: {0}", new Object[] {dcmRequest.getZid()});
	}

	/**
	 * Initiates Account Level Import from the exported backup path prefix
	 * 
	 * @param dcmRequest
	 * @throws Exception
	 */
	@Override
	protected void handleDcmImport(EDiscoveryRequest dcmRequest) throws Exception {
		// The zid must parse as a long; otherwise a NumberFormatException ends the import before
		// any restore starts.
		Long scopeId = Long.parseLong(dcmRequest.getZid());
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Import initiated for scope id ::: {0}", new Object[] {scopeId});
		// Builds the set through an anonymous HashSet subclass; the restore's inclusions hold only
		// USER_DETAILS.
		Set<Inclusion> inclusions = new HashSet<Inclusion>() {{
			add(Inclusion.USER_DETAILS);
		}};
		RestoreAccountParams params = new RestoreAccountParams();
		params.setService(AccountBackupRestoreConstants.Service.EDISCOVERY);
		params.setTargetScopeId(scopeId);
		// The prefix is the value that handleDcmExport stored under the same key.
		params.setAcctFilePathPrefix((String) dcmRequest.getDCExportMeta("acctFilePathPrefix"));
		params.setInclusions(inclusions);
		params.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT);
		params.setEDiscoveryRequest(dcmRequest);
		BackupRestoreManager.restoreAccount(params);
		LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Import completed for scope id ::: {0}", new Object[] {scopeId});
	}

	private String doBackup(EDiscoveryRequest dcmRequest) throws Exception {
		String scopeId = dcmRequest.getZid();
		BackupAccountParams params = new BackupAccountParams();
		params.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
		params.setEDiscoveryRequest(dcmRequest);
		// The bean is looked up by name, with the scope id string passed unchanged.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
		// Returns the backup's path prefix. handleDcmExport stores it, while legal backup and
		// takeout ignore it.
		return brBean.backupAccount(params);
	}

}
