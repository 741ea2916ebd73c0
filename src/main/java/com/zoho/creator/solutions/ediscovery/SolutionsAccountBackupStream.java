/*
 * Writes account-level data for the current space into a zip stream as a sequence of CSV entries.
 * One FileWriterAdvanced wraps the zip stream and is reused for every entry. Each entry follows
 * the same order: putNextEntry, header row, setColumnDataTypes, data rows, flush, closeEntry.
 * Because the writer is shared, each entry resets its column types, and flush runs before
 * closeEntry so held rows land in the right entry. The constructor resolves the space, app link
 * name and developer scope that the subscription and shared-user steps use to reach the
 * developer's service.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.internal.commons.io.FileWriterAdvanced;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SolutionsAccountBackupStream {
  private static final Logger LOGGER = Logger.getLogger(SolutionsAccountBackupStream.class.getName());
  private ZipOutputStream outputStream;
  private BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
  private FileWriterAdvanced fileWriterAdvanced;
  private Long spaceId;
  private String developerScopeId;
  private String appLinkName;

  /**
   * The order matters: spaceId is needed to find the app link name, and both are needed to derive
   * the developer scope ID.
   */
  public SolutionsAccountBackupStream(SolutionsAccountBackupParams solutionAccountBackupParams) throws Exception {
    this.outputStream = solutionAccountBackupParams.getZipOutputStream();
    this.backupAdapter = solutionAccountBackupParams.getBackupAdapter();
    this.fileWriterAdvanced = new FileWriterAdvanced(this.outputStream);
    this.spaceId = AppCreatorUtil.getZohoSpaceId();
    this.appLinkName = SolutionsEDiscoveryManager.getAppLinkName(this.spaceId);
    // Stored as a String because it is the lookup key for the ServiceCreatorBeanST bean in
    // writeSubscriptions and writeSharedUsersDeveloperInfo.
    this.developerScopeId = AuthUtil.getDeveloperScopeId(this.spaceId, this.appLinkName).toString();
  }

  public void doBackup() throws Exception {
    this.backupAccountData();
  }

  /**
   * Entries are written in a fixed sequence into one zip. Subscriptions and shared users may be
   * left out when there is no data. The email mapping is always written.
   */
  private void backupAccountData() throws Exception {
    this.writeSubscriptions();
    this.writeEmailIdZuidMapping();
    // Pre-migration results and custom functions are produced only when the space's app link name
    // is exactly "bookings".
    if (this.appLinkName.equals("bookings")) {
      this.writePreMigrationResult();
      this.writeCustomFunctions();
    }
    this.writeSharedUsersDeveloperInfo();
  }

  private void writeEmailIdZuidMapping() throws Exception {
    // Users are fetched before the entry is opened, so a failing fetch leaves no half-open entry
    // in the zip.
    Iterator<DMOAccountUser> accountUsers = this.backupAdapter.getAccountUsers();
    ZipEntry zipEntry = new ZipEntry("emailIdZuidMapping.csv");
    this.outputStream.putNextEntry(zipEntry);
    this.writeEmailIdZuidMappingHeaderRow();
    // Types are set after the header and before any data row, replacing the types left over from
    // the previous entry.
    this.fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getEmailIdZuidMappingDataTypes());
    this.writeEmailIdZuidMappingDataRows(accountUsers);
    this.fileWriterAdvanced.flush();
    this.outputStream.closeEntry();
  }

  private void writeEmailIdZuidMappingHeaderRow() throws Exception {
    fileWriterAdvanced.writeHeaderRow(new String[] { "EMAIL", "ZUID" });
  }

  private void writeEmailIdZuidMappingDataRows(Iterator<DMOAccountUser> accountUsers) throws Exception {
    while (accountUsers.hasNext()) {
      DMOAccountUser accountUser = accountUsers.next();
      Object[] values = new Object[] { accountUser.getEmailId(), accountUser.getZuid() };
      fileWriterAdvanced.writeDataRow(values);
    }
  }

  /**
   * Walks from the developer's scope to this space's subscriptions: application by link name, then
   * its service, then the service clients, then the service account whose scope ZAID is this
   * space, then that account's subscriptions.
   */
  private void writeSubscriptions() throws Exception {
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", developerScopeId);
    ZCApplication devZCApp = devSCBean.getApplication(appLinkName);
    ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
    Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(this.spaceId);
    Iterator<Subscriptions> subItr = devSCBean.getSubscriptionEntries(serviceAccount.getServiceAccountId(), null);
    // With no subscriptions, no solutionsSubscriptions.csv entry is created at all, rather than a
    // header-only file.
    if (subItr.hasNext()) {
      ZipEntry zipEntry = new ZipEntry("solutionsSubscriptions.csv");
      this.outputStream.putNextEntry(zipEntry);
      this.writeSubscriptionsHeaderRow(this.fileWriterAdvanced);
      this.fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSubscriptionsDataTypes());
      this.writeSubscriptionsDataRows(subItr, devSCBean, zcService.getServiceId(), this.fileWriterAdvanced);
      this.fileWriterAdvanced.flush();
      this.outputStream.closeEntry();
    }
  }

  private void writeSubscriptionsHeaderRow(FileWriterAdvanced fileWriterAdvanced) throws Exception {
    fileWriterAdvanced.writeHeaderRow(new String[] { "LINK_NAME", "CREATION_DATE", "NEXT_PAYMENT_DATE", "PAY_PERIOD", "STATUS", "AMOUNT", "IS_TRAIL", "PAYMENT_PROFILE_ID" });
  }

  private void writeSubscriptionsDataRows(Iterator<Subscriptions> subscriptionsItr, ServiceCreatorBean devSCBean, Long serviceId, FileWriterAdvanced fileWriterAdvanced)
      throws Exception {
    while (subscriptionsItr.hasNext()) {
      Subscriptions subscriptions = subscriptionsItr.next();
      // The plan link name is resolved per row from the service's plans using the subscription's
      // plan ID. The other seven columns are copied straight from the subscription, in header
      // order.
      Object[] values = new Object[] { devSCBean.getZCServicePlan(serviceId).getServicePlan(subscriptions.getServicePlanId()).getLinkName(), subscriptions.getCreationDate(),
          subscriptions.getNextPaymentDate(), subscriptions.getPayPeriod(), subscriptions.getStatus(), subscriptions.getAmount(), subscriptions.getIsTrail(),
          subscriptions.getPaymentProfileId() };
      fileWriterAdvanced.writeDataRow(values);
    }
  }

  private void writePreMigrationResult() throws Exception {
    ZipEntry zipEntry = new ZipEntry("preMigrationResult.csv");
    this.outputStream.putNextEntry(zipEntry);
    this.writePreMigrationResultHeaderRow();
    this.fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getPreMigrationResultDataTypes());
    this.writePreMigrationResultDataRows();
    this.fileWriterAdvanced.flush();
    this.outputStream.closeEntry();
  }

  private void writePreMigrationResultHeaderRow() throws Exception {
    fileWriterAdvanced.writeHeaderRow(new String[] { "RESULT" });
  }

  /**
   * Always produces exactly one data row: the string form of the function's return value. A result
   * with no return value would fail at toString before any row is written.
   */
  private void writePreMigrationResultDataRows() throws Exception {
    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("action", "PRE_MIGRATION");
    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", this.spaceId.toString());
    LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] PRE MIGRATION PARAM MAP :: {0}", new Object[] { paramsMap });
    // The current app link name is set to "bookings" before the service function call and is not
    // reset here.
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
    // Runs the EDISCOVERY_MIGRATION function of the bookings app with action PRE_MIGRATION for
    // this space.
    Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId,
        zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", paramsMap);
    LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] PRE MIGRATION RESULT :: {0}", new Object[] { result.getResult().getReturnValue().toString() });
    Object[] values = new Object[] { result.getResult().getReturnValue().toString() };
    fileWriterAdvanced.writeDataRow(values);
  }

  /**
   * Collects distinct email IDs of the space's service-account contacts fetched with status
   * argument 1. An empty Optional leaves the set empty.
   */
  private void writeSharedUsersDeveloperInfo() throws Exception {
    Set<String> activeSharedUsers = new HashSet<String>();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", developerScopeId);
    ZCApplication devZCApp = devSCBean.getApplication(appLinkName);
    ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
    Optional<Iterator<Service_Account_Contact>> optionalActiveContactEntities = zcServiceClients.getServiceAccountContact(spaceId, 1);
    if (optionalActiveContactEntities.isPresent()) {
      Iterator<Service_Account_Contact> activeContactEntities = optionalActiveContactEntities.get();
      while (activeContactEntities.hasNext()) {
        Service_Account_Contact activeSAC = activeContactEntities.next();
        // The set removes duplicates, so two contacts sharing one email count once.
        activeSharedUsers.add(activeSAC.getServiceContactIdBean().getContactIdBean().getEmailId());
      }
    }
    // The entry is written only for more than one distinct email. For example, one contact gives
    // no file, and two distinct emails give two rows.
    if (activeSharedUsers.size() > 1) {
      ZipEntry zipEntry = new ZipEntry("sharedUsersDeveloperInfo.csv");
      this.outputStream.putNextEntry(zipEntry);
      this.writeSharedUsersDeveloperInfoHeaderRow();
      this.fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSharedUsersDeveloperInfoDataTypes());
      this.writeSharedUsersDeveloperInfoDataRows(activeSharedUsers);
      this.fileWriterAdvanced.flush();
      this.outputStream.closeEntry();
    }
  }

  private void writeSharedUsersDeveloperInfoHeaderRow() throws Exception {
    fileWriterAdvanced.writeHeaderRow(new String[] { "EMAIL" });
  }

  private void writeSharedUsersDeveloperInfoDataRows(Set<String> activeSharedUsers) throws Exception {
    // HashSet iteration order is unspecified, so row order can differ between runs.
    for (String activeSharedUser : activeSharedUsers) {
      Object[] values = new Object[] { activeSharedUser };
      fileWriterAdvanced.writeDataRow(values);
    }
  }

  /**
   * Reads functions from the "bookings" application of the current metadata context. The entry is
   * always created, so an app with no qualifying functions yields a header-only CSV.
   */
  private void writeCustomFunctions() throws Exception {
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
    Iterator<Application_Functions> appFunctions = zcApp.getAppWorkflowDetails().getFunctions();
    ZipEntry zipEntry = new ZipEntry("customFunctions.csv");
    this.outputStream.putNextEntry(zipEntry);
    this.writeCustomFunctionsHeaderRow();
    this.fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getCustomFunctionsDataTypes());
    this.writeCustomFunctionsDataRows(zcApp, appFunctions);
    this.fileWriterAdvanced.flush();
    this.outputStream.closeEntry();
  }

  private void writeCustomFunctionsHeaderRow() throws Exception {
    fileWriterAdvanced.writeHeaderRow(new String[] { "FUNCTION_NAME", "FUNCTION_DEFINITION" });
  }

  /**
   * Each function's workflow row is looked up by function ID. Only functions whose namespace name
   * equals "ZBCustomFunction" are exported; all others are skipped.
   */
  private void writeCustomFunctionsDataRows(ZCApplication zcApp, Iterator<Application_Functions> appFunctions) throws Exception {
    while (appFunctions.hasNext()) {
      Application_Functions appFunction = appFunctions.next();
      Custom_Workflow cusWorkflow = zcApp.getAppWorkflowDetails().getFunctionRow(appFunction.getFunctionId());
      if (zcApp.getAppWorkflowDetails().getFunctionNameSpace(cusWorkflow.getNamespaceId()).equals("ZBCustomFunction")) {
        // The definition is the rendered Deluge script stored under the workflow's file ID for
        // this application.
        String functionDefinition = DelugeScriptHandler.getRenderScript(cusWorkflow.getFileId(), zcApp.getApplicationId()).getScript();
        Object[] values = new Object[] { cusWorkflow.getFunctionName(), functionDefinition };
        fileWriterAdvanced.writeDataRow(values);
      }
    }

  }
}
