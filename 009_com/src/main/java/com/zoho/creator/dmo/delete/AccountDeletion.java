/*
 * Permanently removes one account's data in four steps that doDelete runs in a fixed order:
 * CleanupHandler cleanup, deletion of each web application with its sandbox first, deletion of
 * account-level rows, and removal of the account's ZFS and DFS files. An instance holds only the
 * scope id and admin zuid given to getInstance, and the steps read them. The first three steps let
 * exceptions escape, so a failure there stops doDelete before the later steps run. The
 * file-storage step instead logs its storage failures and carries on.
 */
package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cassandra.cql.CleanupHandler;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.provider.ScopeProvider;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zfs.DFileAPI;
import com.zoho.zfs.ZFileAPI;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The task of this class is to permanently delete a given
 * account's data
 *
 */
public class AccountDeletion {
  private static final Logger LOGGER = Logger.getLogger(AccountDeletion.class.getName());

  /**
   * Both ids are set once in the constructor and never changed; scopeId is not null-checked, so a
   * null fails at its first toString call in cassandraCleanup.
   */
  private Long scopeId;
  private Long zuid;

  /**
   * Get instance of {@link AccountDeletion}
   *
   * @param scopeId Scope id of client account
   * @param zuid admin zuid of client account
   * @return instance of {@link AccountDeletion}
   */
  public static AccountDeletion getInstance(Long scopeId, Long zuid) {
    return new AccountDeletion(scopeId, zuid);
  }

  private AccountDeletion(Long scopeId, Long zuid) {
    this.scopeId = scopeId;
    this.zuid = zuid;
  }

  /**
   * This method deletes the account data permanently from the database
   * and the file storage
   *
   * @throws Exception if any issue occurred
   */
  public void doDelete() throws Exception {
    cassandraCleanup();
    deleteApplications();
    clearAccountLevelData();
    clearFileStorage();
  }

  private void cassandraCleanup() throws Exception {
    try {
      String resolvedScopeId = ScopeProvider.getInstance().getResolvedScopeId(scopeId.toString());

      // If the provider maps the scope to another id, for example 100 resolving to "200", the
      // account counts as migrated and is cleaned under both ids.
      boolean isMigratedAccount = !(resolvedScopeId.equals(scopeId.toString()));
      // Cleanup for the original scopeId always runs first, whether or not the account is
      // migrated.
      CleanupHandler.getInstanceForAccountDeletion(scopeId, zuid).doAccountCleanUpStuff();
      if (isMigratedAccount) {
        CleanupHandler.getInstanceForAccountDeletion(Long.valueOf(resolvedScopeId), zuid).doAccountCleanUpStuff();
      }
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, "PRE ACCOUNT CLEANUP FAILED", exp);
      // Rethrowing stops doDelete, so no application, row or file is deleted after a failed
      // cleanup.
      throw exp;
    }
  }

  // Deletes every application of the account, including its sandbox if present
  private void deleteApplications() throws Exception {
    try {
      Table table = new Table("WebApplication");
      // The query has no criteria, so every WebApplication row the persistence returns is
      // processed.
      SelectQuery webApplication = new SelectQueryImpl(table);
      Column applicationId = new Column("WebApplication", "APPLICATION_ID");
      Column applicationName = new Column("WebApplication", "LINK_NAME");
      webApplication.addSelectColumn(applicationId);
      webApplication.addSelectColumn(applicationName);
      Persistence persistence = AppCreatorUtil.getPersistence();
      DataObject webAppObject = persistence.get(webApplication);
      Iterator itr = webAppObject.getRows("WebApplication");
      while (itr.hasNext()) {
        Row row = (Row) itr.next();
        String appId = row.get("APPLICATION_ID").toString();
        String appLinkName = row.get("LINK_NAME").toString();
        ZCApplication app = CPAImplUtil.MMB.getApplication(appLinkName);
        // The sandbox is removed before its parent application, while the app object is still
        // available for SandboxUtil.
        if (app.hasSandboxApp()) {
          LOGGER.log(Level.SEVERE, "SandBox for App Id: {0} and App Name: {1} deletion is started", new Object[]{appId, appLinkName});
          SandboxUtil.deleteSandbox(app, scopeId.toString(), zuid.toString());
          LOGGER.log(Level.SEVERE, "SandBox for App Id: {0} and App Name: {1} is deleted", new Object[]{appId, appLinkName});
        }
        LOGGER.log(Level.SEVERE, "Id: {0} Name: {1} is deleting", new Object[]{appId, appLinkName});
        DeleteAppParams params = new DeleteAppParams();
        params.setAppId(Long.valueOf(appId));
        params.setLinkName(appLinkName);
        // The admin zuid is used as both owner and login user, so the deletion runs as the account
        // admin.
        params.setAppOwnerZuid(zuid.toString());
        params.setLoginZuid(zuid.toString());
        params.setUpdateRecordCount(Boolean.TRUE);
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(scopeId.toString());
        zohoBean.doInstantDelete(params);
        // Pauses two seconds after each application, so ten applications add about twenty seconds;
        // an interruption is caught below, logged and rethrown.
        Thread.sleep(2000);
      }
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception  : ", ex);
      throw ex;
    }
  }

  private void clearAccountLevelData() throws Exception {
    // Matches on the account id taken from CPAImplUtil.MMB rather than on a value derived from the
    // scopeId field.
    Criteria c = CDACriteria.get(new Column("ZC_Account", "ZC_ACCOUNT_ID"), CPAImplUtil.MMB.getAccount().getAccountId(), 0);
    AppCreatorUtil.getPersistence().delete(c);
  }

  private void clearFileStorage() throws Exception {
    // This call sits outside both try blocks, so a failure to resolve the scope still propagates
    // out of doDelete.
    String resolvedScopeId = ScopeProvider.getInstance().getResolvedScopeId(scopeId.toString());

    try {
      ZFileAPI zfsApi = ZFileAPI.getInstance();
      // Files are deleted under the resolved scope id only; a ZFS failure is logged and does not
      // prevent the DFS deletion below.
      zfsApi.deleteAllZFiles(resolvedScopeId, "CREATOR");
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, "Exception in ZFS cleanup", exp);
    }
    try {
      DFileAPI.deleteAllDFiles(resolvedScopeId, "CREATOR");
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, "Exception in DFS cleanup", exp);
    }
  }
}
