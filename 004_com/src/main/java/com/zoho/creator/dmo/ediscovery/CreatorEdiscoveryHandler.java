/*
 * Receives eDiscovery agent requests for one account scope and turns each into backup, restore,
 * deletion or lookup work, handed to beans found with BeanUtil.lookup under the request's zid.
 * Legal backup queues an account-backup split job. Takeout and data-center export share doBackup,
 * which runs a single-task account backup into an EdiscoveryStorageLocation built from the
 * request. Export stores the String that doBackup returns in the request's export metadata under
 * "acctFilePathPrefix", and import reads it back under the same key to restore user details into
 * the target scope, so export must run before import for the same request. Source cleanup queues
 * an account-deletion split job, and handleLookup reports for each zid whether data exists.
 */
package com.zoho.creator.dmo.ediscovery;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.dmo.StorageLocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorEdiscoveryHandler extends AbstractEDiscoveryHandler {
  /**
   * Shared by every handler method; all lifecycle and failure messages in this class are logged at
   * SEVERE.
   */
  protected static final Logger LOGGER = Logger.getLogger(CreatorEdiscoveryHandler.class.getName());

  /**
   * Key in each per-zid lookup result; it is set to false only in the branch where
   * SpaceUtil.isC6Account reports true.
   */
  public static final String HANDLE_LOOKUP_IS_MIGRATABLE = "is_migratable";

  @Override
  protected String getThreadPoolName() {
    // Handler work runs on the thread pool whose name is the rebranding value for this key.
    return BusinessUtil.getRebrandValForKey("systemschedulethreadpoolname");
  }

  @Override
  protected void handleImportReInitiate(EDiscoveryRequest arg0) throws Exception {}

  @Override
  protected void handleLegalBackup(LegalRequest request) throws Exception {
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Legal Backup initiated for scope id ::: {0}", new Object[] { request.getZid() });
    String scopeId = request.getZid();
    AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
    accountBackupSplitJob.setEDiscoveryRequest(request);
    accountBackupSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
    // Same "-ST" bean variant that doBackup uses, looked up under the request's zid.
    BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
    brBean.createSplitJob(accountBackupSplitJob);
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Legal Backup completed for scope id ::: {0}", new Object[] { request.getZid() });
  }

  @Override
  protected void handleTakeout(EDiscoveryRequest request) throws Exception {
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Takeout initiated for scope id ::: {0}", new Object[] { request.getZid() });
    // Takeout discards the String that doBackup returns, while handleDcmExport keeps it.
    doBackup(request);
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Takeout completed for scope id ::: {0}", new Object[] { request.getZid() });
  }

  @Override
  public void reserveDataSpace(EDiscoveryRequest arg0) throws Exception {}

  @Override
  protected void handleDcmExport(EDiscoveryRequest request) throws Exception {
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Export initiated for scope id ::: {0}", new Object[] { request.getZid() });
    String acctFilePathPrefix = doBackup(request);
    // Same key that handleDcmImport reads, which lets the import side locate the backup this
    // export wrote.
    request.addDCExportMeta("acctFilePathPrefix", acctFilePathPrefix);
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Export completed for scope id ::: {0}", new Object[] { request.getZid() });
  }

  @Override
  protected void handleDcmImport(EDiscoveryRequest request) throws Exception {
    // The zid must parse as a long; otherwise Long.parseLong throws NumberFormatException before
    // any restore starts.
    Long scopeId = Long.parseLong(request.getZid());
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Import initiated for scope id ::: {0}", new Object[] { scopeId });
    // Anonymous HashSet subclass whose initializer adds USER_DETAILS, so the restore is given that
    // single inclusion.
    Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<AppBackupRestoreEnums.Inclusion>() {
      {
        add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
      }
    };
    RestoreAccountParams restoreAccountParams = new RestoreAccountParams();
    restoreAccountParams.setTargetScopeId(scopeId);
    restoreAccountParams.setAcctFilePathPrefix((String) request.getDCExportMeta("acctFilePathPrefix"));
    restoreAccountParams.setInclusions(inclusions);
    restoreAccountParams.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT);
    // Restore reads from the same kind of storage location that doBackup writes to, built from
    // this request.
    restoreAccountParams.setStorageLocation(new EdiscoveryStorageLocation(request));
    restoreAccountParams.seteDiscoveryRequest(request);
    BackupRestoreManager.restoreAccount(restoreAccountParams);
    LOGGER.log(Level.SEVERE, "@@@Creator Ediscovery Agent ::: Import completed for scope id ::: {0}", new Object[] { scopeId });
  }

  @Override
  protected void handleDcmSourceCleanup(EDiscoveryRequest request) throws Exception {
    Long scopeId = Long.parseLong(request.getZid());
    AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
    accountDeletionSplitJob.setEDiscoveryRequest(request);
    accountDeletionSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_DELETION);
    // The deletion job receives its app id order from AccountDeletionUtil before the job is
    // created.
    accountDeletionSplitJob.setOrderedAppIds(AccountDeletionUtil.getOrderedAppIds());
    // Cleanup uses the "-NT" bean variant, keyed by the string form of the parsed scope id.
    CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", scopeId.toString());
    cleanupBean.createAccountDeletionSplitJob(accountDeletionSplitJob);
  }

  /**
   * Returns whatever String backupAccount yields; export records it as the account file path
   * prefix.
   */
  private String doBackup(EDiscoveryRequest request) throws Exception {
    String scopeId = request.getZid();
    AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
    accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
    accountBackupSingleTaskJob.setStorageLocation(new EdiscoveryStorageLocation(request));
    BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
    return brBean.backupAccount(accountBackupSingleTaskJob);
  }

  @Override
  protected boolean invokeCallbackAfterHandle(EDiscoveryRequest request) {
    // Legal requests return false so no callback follows them; every other request type returns
    // true.
    if (request.getRequestType().equals(EDUtil.RequestType.LEGAL)) {
      return false;
    }
    return true;
  }

  @Override
  protected JSONObject handleLookup(EDiscoveryRequest request, JSONArray zids) {
    JSONObject responseJSON = new JSONObject();
    for (Object zid : zids) {
      String spaceId = zid.toString();
      try {
        // A zid that does not parse as a long throws here and is reported through the catch block,
        // not as absent.
        if (SpaceUtil.isC6Account(Long.valueOf(spaceId.toString()))) {
          JSONObject zsoidJSON = new JSONObject();
          zsoidJSON.put("data_exists", true);
          zsoidJSON.put(HANDLE_LOOKUP_IS_MIGRATABLE, false);
          zsoidJSON.put("warning", "Yet to Support Creator6 Migration.");
          responseJSON.put(spaceId, zsoidJSON);
        }
        else {
          PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
          // A null creator user id means this zid has no mapped account, which leads to the
          // default data_exists false entry.
          Long creatorSpaceId = pMbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
          if (Objects.nonNull(creatorSpaceId)) {
            ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserID(creatorSpaceId);
            // Only details with a nonzero status reach the bean; status 0 or missing details leave
            // the zid without an entry.
            if (Objects.nonNull(zidDetails) && zidDetails.getStatus() != 0) {
              BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", spaceId);
              responseJSON.put(spaceId, brBean.handleLookupDCM());
            }
          }
        }
      }
      catch (Exception e) {
        // A failing zid is still reported with data_exists true, carrying the exception message as
        // its warning.
        JSONObject zsoidJSON = new JSONObject();
        zsoidJSON.put("data_exists", true);
        zsoidJSON.put("warning", "Exception Occurred :: " + e.getMessage());
        responseJSON.put(spaceId, zsoidJSON);
        LOGGER.log(Level.SEVERE, "@@@Creator EDiscovery Agent ::: Handle Lookup exception occurred for zsoid ::: {0} Exception ::: {1} ", new Object[] { spaceId, ExceptionUtils.getStackTrace(e) });
      }
      // Example: zid "123" whose creator user id comes back null gets
      // {"123":{"data_exists":false}}. A repeated zid is checked again, and any branch that stores
      // an entry replaces the earlier one.
      if (!responseJSON.has(spaceId)) {
        responseJSON.put(spaceId, new JSONObject().put("data_exists", false));
      }
    }
    return responseJSON;
  }

  /**
   * Passes the destination callback to the "-NoTransaction" bean for the request's zid.
   */
  protected void handleDcmDestCallback(EDiscoveryRequest request) throws Exception {
    String scopeId = request.getZid();
    BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", scopeId);
    brBean.handleDcmDestCallback();
  }

  private static String acctFilePathPrefix;

}
