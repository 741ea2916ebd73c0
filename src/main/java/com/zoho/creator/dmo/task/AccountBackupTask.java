/*
 * Takes an account-wide backup on request and reports the result to a callback URL supplied as
 * task input. execute reads the task input, runs processSingleJobTask, and deletes the input
 * afterwards whether the run succeeded or not. processSingleJobTask builds a V4_1 account backup
 * job, records an EDiscovery audit entry as completed or failed, and reduces the outcome to a
 * status paired with a file path or an error message. invokeCallBack sends that pair as a signed
 * GET request with short timeouts and only logs the reply or any error.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.Closeable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class AccountBackupTask extends ZCSystemTask {
	
  private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());

  /**
   * The same value is applied to the socket, connection and connection-request timeouts.
   */
  private static final Integer TIMEOUT = 2000;

  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {
    try {
      LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - Schedule");
      Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
      processSingleJobTask(taskInputItr);
      LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - Schedule");
    } finally {
      try {
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception removing task input", e);
      }
    }
  }

  private void processSingleJobTask(Iterator<Map<String, String>> taskInputItr) {
    Pair<AccountBackupRestoreEnums.Status, String> outputPair;
    EDiscoveryAudit eDiscoveryAudit = null; //used to write EDiscovery audit logs
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    // Only the first row is read, and its VALUE is the callback URL. With no rows, next() throws
    // before the try below, so the exception reaches execute, whose finally still deletes the task
    // input.
    Map<String, String> inputRow = taskInputItr.next();
    String callBackUrl = inputRow.get("VALUE");
    try {
      eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(scopeId, true, callBackUrl);
      AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
      accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
      accountBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
      accountBackupSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
      // On success the right side holds what backupAccount returns; invokeCallBack uses it as the
      // file path in the download link.
      outputPair = new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS,
        BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId())
          .backupAccount(accountBackupSingleTaskJob));
      eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
      EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit); //writing EDiscovery audit logs
    } catch (Exception ex) {
      String exceptionMessage = "accmigration Exception while processing backup :: " + ex.getMessage();
      LOGGER.log(Level.SEVERE, exceptionMessage, ex);
      // On failure the right side is the logged message, which the callback receives as err.
      outputPair = new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, exceptionMessage);
      try {
        eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
        eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
        EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
      } catch (Exception exception) {
        LOGGER.log(Level.SEVERE, "accmigration Exception while writing EDiscovery Audit logs", exception);
      }
    }
    // The callback runs after either branch, so the caller hears about failures as well as
    // successes.
    invokeCallBack(scopeId, callBackUrl, outputPair);
  }

  private static void invokeCallBack(Long scopeId, String callBackUrl,
                                     Pair<AccountBackupRestoreEnums.Status, String> outputPair) {

    Map<String, String> params = new LinkedHashMap<>();
    HttpClientResponse eDiscoveryResponse = null;
    try {
      AccountBackupRestoreEnums.Status status = outputPair.getLeft();

      if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
        String acctFilePathPrefix = outputPair.getRight();
        String downloadUrl = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/ediscovery";
        if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
          downloadUrl = downloadUrl + "/test/downloadBackedupAccount?";
        } else {
          downloadUrl = downloadUrl + "/downloadBackedupAccount?";
        }
        downloadUrl = downloadUrl + "scopeId=" + scopeId + "&filePath=" + acctFilePathPrefix;
        params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
        params.put("file_path", downloadUrl);
        params.put("iscsignature", SecurityUtil.sign());
      } else {
        String errorMsg = outputPair.getRight();
        params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
        params.put("err", errorMsg);
        params.put("iscsignature", SecurityUtil.sign());
      }

      // For test callbacks, the text after the first '=' of the query string becomes listenerId
      // and the query string is dropped. For example, .../ediscovery/test/backupFinished?id=7 is
      // called as .../ediscovery/test/backupFinished with listenerId=7.
      if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
        String listenerId = StringUtils
          .substringAfter(StringUtils.substringAfter(callBackUrl, "?"), "=");
        callBackUrl = StringUtils.substringBefore(callBackUrl, "?");
        params.put("listenerId", listenerId);
      }
      HttpClientFactory eDiscoveryCallback =
        HttpClientFactory.getInstance(callBackUrl, HttpClientFactory.HttpMethod.GET, params);

      eDiscoveryCallback
        .setSocketTimeout(TIMEOUT);
      eDiscoveryCallback
        .setConnectionTimeOut(TIMEOUT);
      eDiscoveryCallback
        .setConnectionReqTimeOut(TIMEOUT);
      eDiscoveryResponse = eDiscoveryCallback.execute();
      // The response body is decoded as UTF-8 and is only logged.
      String respString = eDiscoveryResponse.getResponse("UTF-8");
      LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}", respString);
    } catch (HttpClientException hce) {
      LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
    } catch (Exception e) {
      String excepMsg = "accmigration error AccountBackup :: Scope Id :: " + scopeId + " Exception occurred while Notifying eDiscovery :: " + e.getMessage();
      LOGGER.log(Level.SEVERE, excepMsg, e);
    } finally {
      // The response is handed over for closing whether or not the request succeeded, and it is
      // still null if execute threw.
      HttpClientFactory.closeResource(new Closeable[]{eDiscoveryResponse});
    }
  }
}
