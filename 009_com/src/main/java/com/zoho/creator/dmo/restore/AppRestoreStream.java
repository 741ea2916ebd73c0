/*
 * Restores an application from backup archives into the current space, then replays its record
 * data and uploaded files. The constructor opens zip readers over streams, the file store or
 * Stratus. doRestore picks one of three layouts: separate meta, data and files zips; one app zip
 * holding meta/, data/ and files/ folders; or a V4 app zip whose entries are nested zips. Each
 * path runs a metadata step through a bean's restoreMetaFromStream, then doRestoreData, then
 * doRestoreFiles, in that order. Facts read from appMeta.xml (proximity, C5 flag, old app id,
 * owner, status, type) sit in fields for later steps, and restoreData, built during the meta step,
 * gathers the output. close releases query holding, closes the readers and deletes temporary
 * folders, and a failed restore removes the partly created app.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.recordCount.ImportedRecordCountUpdate;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentC4Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Report;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileComponentPage;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.dmo.util.ZipInputStreamReader;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.instrument.InstrumentManager;
import com.zoho.instrument.Request;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AppRestoreStream implements AutoCloseable {
  
  private static final Logger LOGGER = Logger.getLogger(AppRestoreStream.class.getName());
  
  /**
   * Current instrumentation request. Query holding is switched on for it in the constructor and
   * off again in close.
   */
  private Request request;
  
  private String newAppDispName;
  
  private String newAppLinkName;
  
  /**
   * Reader over a single app or account archive. When set, the meta, data and files readers either
   * alias it (pre-V4) or wrap nested entry streams read from it (V4), and close then closes only
   * this reader.
   */
  private ZipInputStreamReader appZipReader;
  
  /**
   * Reader over the metadata archive. Its entries are consumed positionally by doRestoreMeta.
   */
  private ZipInputStreamReader metaZipReader;
  
  /**
   * Reader over the data archive. CSV and XML entries are read from its current entry by the
   * readers and by restoreData.
   */
  private ZipInputStreamReader dataZipReader;
  
  /**
   * Reader over the uploaded-files archive. Used only when needToRestoreFiles decides files must
   * be copied.
   */
  private ZipInputStreamReader filesZipReader;
  
  /**
   * Wraps a nested zohoCloud.zip entry of the metadata archive, and is created only when the org
   * has a Zoho Cloud setup.
   */
  private ZipInputStreamReader cloudZipreader;
  
  /**
   * Link names of forms whose old-to-new record ids are written to disk after their basic data is
   * restored. It is filled only from account parameters and is otherwise empty.
   */
  private Set<String> interAppLookupPrereqForms = new HashSet<>();
  
  /**
   * Source zuid to target zuid map from account parameters. When it is non-empty, the owner zuid
   * read from appMeta.xml must be present in it or the data step throws.
   */
  private Map<Long, Long> oldVsNewZuids = new HashMap<>();
  
  /**
   * Starts false and is set true by readAppInfo when creator-version is C5. It is never reset, so
   * it must be read only after the meta info has been parsed.
   */
  private Boolean isC5App;
  
  /**
   * Timestamp that prefixes the temporary OldVsNewIds and FileNames folders under the Catalina
   * home. Account restores receive it from their parameters rather than the clock.
   */
  private Long currentTimeMillis;
  
  /**
   * Created in doRestoreMeta once the new app id is known, so every data and file step depends on
   * the meta step having run first.
   */
  private RestoreDataImpl restoreData;
  
  private Long spaceId;
  
  /**
   * New application, set right after constructApp. doRestore uses it to decide whether there is a
   * partial app to clean up on failure.
   */
  private ZCApplication newZCApp;
  
  private Set<AppBackupRestoreEnums.Inclusion> inclusions;
  
  /**
   * Where the backup came from relative to this space, computed in readAppInfo. WITHIN_ACCOUNT
   * suppresses the restore of uploaded files.
   */
  private AppBackupRestoreEnums.AppProximity proximity;
  
  private Boolean viaAccount = Boolean.FALSE;
  
  /**
   * Null until constructApp records whether the populated app had a Zoho admin user.
   */
  private Boolean hasZohoAdminUserId;
  
  private Boolean retainAppOwner;
  
  private Boolean isAppMigrationFlow;
  
  private Boolean viaAdminTool;
  
  private Long oldAppId;
  
  /**
   * Whether a data archive is to be restored. It must be known before the meta step, because
   * constructApp and the in-progress status both read it.
   */
  private Boolean isDataFolderPresent;
  
  /**
   * Link names of forms that have record comments, collected from form-link-name tags in the data
   * archive's appMeta.xml.
   */
  private Set<String> formsWithComments;
  
  private Boolean isDuplicateApp;
  
  /**
   * File-store path of the extracted cloud zip. close deletes the file if it still exists.
   */
  private String cloudZipFilePath;
  
  /**
   * User made app owner during the meta step. When left null it falls back to the super admin's
   * user id.
   */
  private Long appOwnerUserId;
  
  /**
   * Layout version of the archive. V4 selects the nested-zip path, and any other value with a
   * single archive selects the folder layout.
   */
  private AppBackupRestoreEnums.BackupMethod backupMethod;
  
  private AppBackupRestoreEnums.StorageLocation storageLocation;
  
  /**
   * True when the backup marks itself as MySQL8-migrated. When false, doRestore corrects field max
   * lengths after the restore unless the caller opts out.
   */
  private Boolean isMysql8Migrated;
  
  /**
   * Final status of the app, applied only when data was restored. It defaults to ENABLE and is
   * overwritten by app-status in the data archive's appMeta.xml.
   */
  private Integer appStatus;
  
  /**
   * App type, applied after the restore only when data was restored and the value differs from the
   * default of 1.
   */
  private Integer appType;
  
  /**
   * Shared between basic-field restores and multi-link restores, so link values can be resolved
   * once the records they refer to exist. It is created fresh at the start of each data step.
   */
  private LinkFieldRestoreData linkFieldRestoreData;
  
  private AppBackupRestoreEnums.RequestSource requestSource;
  
  /**
   * Mapping tables of bidirectional lookups already restored. Both sides of such a lookup share
   * one table, which is restored only once.
   */
  private Set<String> bidirRelTableNames;
  
  /**
   * Exactly one of the two params objects is non-null, as the two getInstance factories guarantee.
   * The defaults set first stay in force wherever that object leaves a field alone.
   */
  private AppRestoreStream(RestoreAppParams appParams, RestoreAppViaAccountParams accountParams) throws Exception {
    this.viaAccount = Boolean.FALSE;
    this.isDataFolderPresent = Boolean.FALSE;
    this.formsWithComments = new HashSet<>();
    this.isDuplicateApp = Boolean.FALSE;
    this.backupMethod = AppBackupRestoreEnums.BackupMethod.V3;
    this.isMysql8Migrated = Boolean.FALSE;
    this.appStatus = DataModelConstants.WebApplicationStatus.ENABLE.getIntValue();
    this.appType = 1;
    this.requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    this.bidirRelTableNames=new HashSet<>();

    // Space of the current request. It scopes every bean lookup, app property and user lookup that
    // follows.
    this.spaceId = AppCreatorUtil.getZohoSpaceId();
    this.isC5App = false;
    this.retainAppOwner = false;
    this.isAppMigrationFlow = false;
    // Holding queries on the current request lasts until close releases it, so callers must close
    // the instance.
    this.request = InstrumentManager.getCurrentRequest();
    if (request != null) {
      request.setHoldQueries(true);
    }
    // If opening any reader fails, close releases whatever was already opened. The original
    // exception is rethrown with any failure from close attached as suppressed.
    try {
    if (appParams != null) {
      this.appOwnerUserId = appParams.getAppOwnerUserId();
      this.viaAdminTool = appParams.getViaAdminTool();
      this.newAppDispName = appParams.getNewAppDispName();
      this.inclusions = appParams.getInclusions();
      this.currentTimeMillis = System.currentTimeMillis();
      this.retainAppOwner = appParams.getRetainAppOwner();
      this.isAppMigrationFlow = appParams.getIsAppMigrationFlow();
      this.isDuplicateApp = appParams.getIsDuplicateApp();
      this.backupMethod = appParams.getBackupMethod();
      this.storageLocation = appParams.getStorageLocation();
      // In-memory streams win over stored files. A data stream is taken only when a meta stream
      // exists, and a files stream only when a data stream exists, so the three separate readers
      // form a chain.
      if (appParams.getMetaInputStream() != null) {
        this.metaZipReader = new ZipInputStreamReader(appParams.getMetaInputStream());
        if (appParams.getDataInputStream() != null) {
          this.dataZipReader = new ZipInputStreamReader(appParams.getDataInputStream());
          if (appParams.getFilesInputStream() != null) {
            this.filesZipReader = new ZipInputStreamReader(appParams.getFilesInputStream());
          }
        }
      } else if (Objects.nonNull(appParams.getAppInputStream())) {
        this.appZipReader = new ZipInputStreamReader(appParams.getAppInputStream());
      } else if (storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
        CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
        if (appParams.getMetaFilePath() != null && creatorFileAPI.isFileExist(appParams.getMetaFilePath())) {
          this.metaZipReader = new ZipInputStreamReader(creatorFileAPI.getFile(appParams.getMetaFilePath()));
          if (appParams.getDataFilePath() != null && creatorFileAPI.isFileExist(appParams.getDataFilePath())) {
            this.dataZipReader = new ZipInputStreamReader(creatorFileAPI.getFile(appParams.getDataFilePath()));
            if (appParams.getFilesFilePath() != null && creatorFileAPI.isFileExist(appParams.getFilesFilePath())) {
              this.filesZipReader = new ZipInputStreamReader(creatorFileAPI.getFile(appParams.getFilesFilePath()));
            }
          }
        } else {
          this.appZipReader = new ZipInputStreamReader(creatorFileAPI.getFile(appParams.getAppFilePath()));
        }
      } else if (storageLocation.equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        if (appParams.getMetaFilePath() != null && backupRestoreStratusAPI.doesFileExist(appParams.getMetaFilePath())) {
          this.metaZipReader = new ZipInputStreamReader(backupRestoreStratusAPI.getFile(appParams.getMetaFilePath()));
          if (appParams.getDataFilePath() != null && backupRestoreStratusAPI.doesFileExist(appParams.getDataFilePath())) {
            this.dataZipReader = new ZipInputStreamReader(backupRestoreStratusAPI.getFile(appParams.getDataFilePath()));
            if (appParams.getFilesFilePath() != null && backupRestoreStratusAPI.doesFileExist(appParams.getFilesFilePath())) {
              this.filesZipReader = new ZipInputStreamReader(backupRestoreStratusAPI.getFile(appParams.getFilesFilePath()));
            }
          }
        } else {
          this.appZipReader = new ZipInputStreamReader(backupRestoreStratusAPI.getFile(appParams.getAppFilePath()));
        }
      }
    }
    // Account-driven restores always count as admin-tool restores. They also bring their own link
    // name, zuid map and timestamp so that several app restores in one account run can line up.
    if (accountParams != null) {
      this.viaAdminTool = Boolean.TRUE;
      this.viaAccount = Boolean.TRUE;
      this.requestSource = accountParams.getRequestSource();
      this.newAppDispName = accountParams.getNewAppDispName();
      this.newAppLinkName = accountParams.getNewAppLinkName();
      this.interAppLookupPrereqForms = accountParams.getInterAppLookupPrereqForms();
      this.oldVsNewZuids = accountParams.getZuidMap();
      this.inclusions = accountParams.getInclusions();
      this.currentTimeMillis = accountParams.getCurrentTimeMillis();
      this.retainAppOwner = accountParams.getRetainAppOwner();
      this.backupMethod = accountParams.getBackupMethod();
      // eDiscovery agents supply three separate streams, while other account sources supply one
      // combined archive.
      if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
        this.metaZipReader = new ZipInputStreamReader(accountParams.getMetaInputStream());
        this.dataZipReader = new ZipInputStreamReader(accountParams.getDataInputStream());
        this.filesZipReader = new ZipInputStreamReader(accountParams.getFilesInputStream());
      } else {
        this.appZipReader = new ZipInputStreamReader(accountParams.getAccountZipInputStream());
      }
    }
    } catch (Exception e) {
      try {
        close();
      } catch (Exception ex) {
        e.addSuppressed(ex);
      }
      throw e;
    }
    // Logged at SEVERE so the owner-retention and migration flags show up in production logs.
    LOGGER.log(Level.SEVERE, "xxxRetainAppOwnerxxx: {0} xxxIsAppMigrationFlowxxx: {1}", new Object[] {this.retainAppOwner, this.isAppMigrationFlow});
  }
  
  /**
   * Builds a restore for a single app from streams or stored paths.
   */
  public static AppRestoreStream getInstance(RestoreAppParams params) throws Exception {
    return new AppRestoreStream(params, null);
  }
  
  /**
   * Builds a restore driven by an account-level restore.
   */
  public static AppRestoreStream getInstance(RestoreAppViaAccountParams params) throws Exception {
    return new AppRestoreStream(null, params);
  }
  
  public Boolean hasZohoAdminUserId() {
    return hasZohoAdminUserId;
  }
  
  /**
   * Same as doRestore(true), which includes the MySQL8 field length correction when the backup is
   * not marked migrated.
   */
  public RestoreAppOutput doRestore() throws Exception {
    return doRestore(true);
  }
  
  /**
   * Runs the whole restore and returns restoreData's output. Any failure after the app was created
   * triggers cleanup of the new app before the exception is rethrown.
   */
  public RestoreAppOutput doRestore(boolean checkMigration) throws Exception {
    try {
      LOGGER.log(Level.SEVERE, "v{0}apprestore App Restore Started for the appDisplayName {1} and appLinkName: {2}", new Object[] {
          backupMethod, newAppDispName, newAppLinkName
      });
      // Separate zips: data is restored only when a data reader was opened.
      if (appZipReader == null) {
        if (dataZipReader != null) {
          isDataFolderPresent = Boolean.TRUE;
        }
        doRestoreFromSeparateZips();
      } else if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
        doRestoreFromAppZipV4();
      } else {
        // Pre-V4 single archives are always treated as containing data.
        isDataFolderPresent = Boolean.TRUE;
        doRestoreFromAppZip();
      }
      
      // doRestoreMeta set APP_RESTORE_IN_PROGRESS when data was present, so the status read from
      // the backup is applied only now that the data is in.
      if (isDataFolderPresent) {
        BackupRestoreUtil.updateWebApplicationStatus(newZCApp.getApplicationId(), appStatus);
        if (!appType.equals(1)) {
          BackupRestoreUtil.updateAppType(newZCApp.getApplicationId(), appType);
        }
      }
      
      // In intranet accounts the restored app also gets domain restriction enabled.
      if (ShareSettingsUtil.isIntranetAccounts(String.valueOf(spaceId))) {
        ShareSettingsUtil.enableDomainRestrictionForApp(newZCApp.getApplicationLinkName());
      }
      LOGGER.log(Level.SEVERE, "v{0}apprestore App Restore Ended", backupMethod);
      // Skipped when the caller passes false or when the backup's mysql8 tag was true.
      if (checkMigration && !isMysql8Migrated) {
        LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
        FormUtil.correctFieldsMaxLengthInApp(newZCApp.getApplicationId());
        LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
      }
      return restoreData.getOutput();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while restoring the application backup", e);
      // newZCApp is null when the failure happened before constructApp, and then nothing needs
      // cleaning up. If cleanup itself fails, that exception propagates in place of the original
      // one.
      if (newZCApp != null) {
        try {
          BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(), newZCApp.getApplicationLinkName(), spaceId);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception occurred while invoking the delete application schedule", ex);
          throw ex;
        }
      }
      throw e;
    }
  }
  
  /**
   * Reads the metadata archive in a fixed order and returns the first entry it did not consume.
   * The order is app info, app script, profiles, roles, then optional entries recognised by name
   * suffix in the order roleHierarchies, restrictVisibilities, sharingRules,
   * managedComponentsDetails and zohoCloud.zip. In the folder layout the returned entry is the
   * data/ folder marker.
   */
  public ZipEntry doRestoreMeta() throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta Started");
    ZipEntry zipEntry = metaZipReader.getNextEntry();
    String metaInfoContent = getFileContent(metaZipReader);
    // Parsing the meta copy of appMeta.xml sets oldAppId, proximity and isC5App, and returns only
    // the source app link name.
    String oldAppLinkName = readAppInfo(metaInfoContent, true).getLeft();
    BackupRestoreUtil.validateRestoreProcess(isC5App);
    // Sharing metadata is restored for C5 apps, for accounts without the new sharing model, and
    // for any eDiscovery request. Otherwise it is skipped in favour of default teams and roles.
    Boolean restoreShareMeta = isC5App || !BackupRestoreUtil.isNewShareEnabledAccount() || !requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY);
    // Positional step: this entry is taken to be the app script, whatever its name.
    zipEntry = metaZipReader.getNextEntry();
    
    String appDS = getFileContent(metaZipReader);
    Long newAppId = constructApp(appDS, oldAppLinkName);
    newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
    
    // Needs both the proximity from readAppInfo and the new app id from constructApp, so it cannot
    // move earlier.
    restoreData = new RestoreDataImpl(proximity, currentTimeMillis, oldAppId, newAppId);

    // The profiles entry is always advanced past, even when its content is not read.
    zipEntry = metaZipReader.getNextEntry();

    if (restoreShareMeta) {
      String profilesInfoContent = getFileContent(metaZipReader);
      List<Profile> profiles = readProfilesInfo(profilesInfoContent);
      restoreProfiles(profiles);
    }

    // The roles entry is likewise advanced past whether or not roles are restored.
    zipEntry = metaZipReader.getNextEntry();

    if (restoreShareMeta) {
      String rolesInfoContent = getFileContent(metaZipReader);
      List<Role> roles = readRolesInfo(rolesInfoContent);
      restoreRoles(roles);
    }
    
    // This entry is the first optional one, and its name is tested below.
    zipEntry = metaZipReader.getNextEntry();
    
    if (restoreShareMeta) {
      ApplicationProperties.addOrUpdateAppProperty(spaceId, newAppId, 520,
          isC5App.toString());
      ApplicationProperties.addOrUpdateAppProperty(spaceId, newAppId, 555,
          Boolean.TRUE.toString());
    }
    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
        spaceId.toString());
    // Falls back to -100 when the bean reports no super admin zuid.
    Long superAdminZuid = zohoCreatorBean.getSuperAdminZuid() != null
        ? zohoCreatorBean.getSuperAdminZuid()
        : -100L;
    if (Objects.isNull(appOwnerUserId)) {
      appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(superAdminZuid);
    }
    // With sharing metadata skipped, the app still needs the default teams and roles for the
    // owner.
    if (!restoreShareMeta) {
      OrgUtil.populateDefaultTeamsAndRoles(newAppId, appOwnerUserId);
    }

    // configureAppOwner is called here with isMetaZip true, so org accounts also get the owner
    // added as an app user.
    if (!retainAppOwner) {
      configureAppOwner(newAppId, appOwnerUserId, true);
    }
    if (!isC5App) {
      OrgUtil.addUsersToReport(Long.valueOf(-102L), newAppId);
    }


    // Each optional block reads its content only when sharing metadata is restored, but it always
    // advances to the next entry. Absent entries are simply not matched, so later ones can still
    // be found.
    if (zipEntry != null && zipEntry.getName().endsWith("roleHierarchies.xml")) {
      
      if (restoreShareMeta) {
        String roleHierarchiesInfoContent = getFileContent(metaZipReader);
        List<RoleHierarchy> roleHierarchies = readRoleHierarchiesInfo(roleHierarchiesInfoContent);
        restoreRoleHierarchies(roleHierarchies);
      }

      zipEntry = metaZipReader.getNextEntry(); // restrictVisibilities.xml
    }

    if (zipEntry != null && zipEntry.getName().endsWith("restrictVisibilities.xml")) {
     
      if (restoreShareMeta) {
        String restrictVisibilitiesInfoContent = getFileContent(metaZipReader);
        List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
        restoreRestrictVisibilities(restrictVisibilities);
      }

      zipEntry = metaZipReader.getNextEntry(); // sharingRules.xml
    }
    
    if (zipEntry != null && zipEntry.getName().endsWith("sharingRules.xml")) {
     
      if (restoreShareMeta) {
        String sharingRulesInfoContent = getFileContent(metaZipReader);
        List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
        restoreSharingRules(sharingRules);
      }

      zipEntry = metaZipReader.getNextEntry(); // managedComponentsDetails.xml
    }
    
    // Managed components are marked regardless of restoreShareMeta, using the super admin zuid or
    // its -100 fallback.
    if (zipEntry != null && zipEntry.getName().endsWith("managedComponentsDetails.xml")) {
      
      String xmlContent = getFileContent(metaZipReader);
      markManagedComponents(xmlContent, superAdminZuid);
      zipEntry = metaZipReader.getNextEntry();
    }
    
    // The nested cloud zip is read straight from the meta archive's current entry stream. It is
    // uploaded only when the org has Zoho Cloud and the extraction returned a file-store path.
    if (zipEntry != null && zipEntry.getName().endsWith("zohoCloud.zip")) {
      if (ConnectionUtil.hasZohoCloudOrg()) {
        cloudZipreader = new ZipInputStreamReader(metaZipReader.getInputStream());
        cloudZipFilePath = BackupRestoreUtil.restoreCloudFunctionWithZFS(cloudZipreader, newZCApp.getApplicationId());
        if (cloudZipFilePath != null) {
        ContentPart contentPart = new ContentPart();
				// The upload name is the stored path without its first character.
				contentPart.setFilePart("file", CreatorFileAPI.getInstance().getFile(cloudZipFilePath),
						cloudZipFilePath.substring(1));
				contentPart.setStringPart("isRevert", Boolean.FALSE.toString());
        ZCloudRepositoryIntegrator.getInstance().uploadRepository(contentPart);
      }
      }
      zipEntry = metaZipReader.getNextEntry();
    }

    if (isC5App) {
      configureC5Properties(newAppId);
    }
    
    // Marks the app as being restored while data is still pending. doRestore later replaces this
    // with the backup's own status.
    if (isDataFolderPresent) {
      BackupRestoreUtil.updateWebApplicationStatus(newAppId, DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue());
    }
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta Ended");
    return zipEntry;
  }
  
  /**
   * Walks the data archive until its end or the next directory entry and returns that entry: null
   * at the end, or the files/ folder in the single-archive layout. Each file name is split on '#',
   * and the first token picks the handler.
   */
  private ZipEntry doRestoreData(boolean isAppZip, boolean needToRestoreFiles) throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
    restoreData.setNeedToRestoreFiles(needToRestoreFiles);
    // Computed from the new app's metadata before any rows are loaded.
    Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
    // Forms whose basic data file is restored are removed from this list. The forms left over get
    // their auto-number setup afterwards.
    List<Long> formIds = newZCApp.getFormIds();
    Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();
    linkFieldRestoreData = new LinkFieldRestoreDataImpl();
    ZCForm zcForm = null;
    String appOwnerEmail = null;
    Long appOwnerZuid = null;
    boolean usersIncluded = inclusions.contains(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
    boolean firstLastNameIncluded = inclusions.contains(AppBackupRestoreEnums.Inclusion.FIRST_LAST_NAME_IN_MYUSERS);
    ZipEntry zipEntry = null;
    zipEntry = dataZipReader.getNextEntry();
    while (zipEntry != null && !zipEntry.isDirectory()) {
      String zipEntryName = zipEntry.getName();
      String fileName = null;
      // Single archives nest entries deeper, so only the last path segment is kept. Separate data
      // zips drop just the first segment, e.g. "data/basic#Orders.csv" becomes "basic#Orders.csv",
      // giving tokens basic and Orders.csv.
      if (isAppZip) {
        fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
      } else {
        fileName = zipEntryName.substring(zipEntryName.indexOf("/") + 1);
      }
      String[] tokens = fileName.split("#");
      switch (tokens[0]) {
        // Parses the data copy of appMeta.xml, which also refreshes proximity, C5 flag and old app
        // id. The owner email and zuid stay null unless this entry comes before
        // appUserDetails.csv.
        case "appMeta.xml":
          String metaInfoContent = getFileContent(dataZipReader);
          Pair<String, Long> pair = readAppInfo(metaInfoContent, false);
          appOwnerEmail = pair.getLeft();
          appOwnerZuid = pair.getRight();
          break;
        case "appUserDetails.csv":
          if (usersIncluded) {
            // Reads the CSV rows of the current entry, then restores the users through the zuid
            // map.
            List<AppUserDetail> appUserDetails = readAppUserDetailsInfo(firstLastNameIncluded);
            restoreAppUserDetails(appUserDetails);
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
            
             // In account restores the owner's source zuid must map to a target zuid, and a
             // missing mapping aborts the restore.
             if (!oldVsNewZuids.isEmpty()) {
              Long newZuid = oldVsNewZuids.get(appOwnerZuid);
              if (newZuid==null) {
                throw new IllegalArgumentException("New ZUID not available for old ZUID "+appOwnerZuid);
              }
              appOwnerZuid = newZuid;
            }
            Long appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(appOwnerZuid);
            String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
            // Retaining the owner re-runs owner setup without adding an app user row. Otherwise
            // the backup owner's own app-user entry is removed unless that owner is the super
            // admin.
            if (retainAppOwner) {
              configureAppOwner(newZCApp.getApplicationId(), appOwnerUserId, false);
            } else if (!appOwnerEmail.equals(superAdminEmail)) {
              BackupRestoreUtil.deleteMyAppUserEntry(newZCApp.getApplicationId(), appOwnerUserId);
            }
            // During app migration into the intranet or webmaster accounts, the super admin is
            // added as an app user.
            if (isAppMigrationFlow && (superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ZOHOINTRANET)
                || superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ADVENTNETWEBMASTER))) {
              Long superAdminUserId = zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid());
              BackupRestoreUtil.addMyAppUserEntryForIntranet(newZCApp.getApplicationId(), superAdminUserId, isC5App);
            }
          }
          break;
        case "sharedDetails.csv":
          if (usersIncluded) {
            List<SharedDetail> sharedDetails = readSharedDetails(firstLastNameIncluded);
            restoreSharedDetails(sharedDetails);
          }
          break;
        case "restrictVisibilities.xml":
          if (usersIncluded) {
            String restrictVisibilitiesInfoContent = getFileContent(dataZipReader);
            List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
            restoreRestrictVisibilities(restrictVisibilities);
          }
          break;
        case "sharingRules.xml":
          if (usersIncluded) {
            String sharingRulesInfoContent = getFileContent(dataZipReader);
            List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
            restoreSharingRules(sharingRules);
          }
          break;
        // File names for selection hidden tables, option tables, multi-links, related fields and
        // multi-user fields take the form prefix#fieldLabel#formFile, so tokens[1] is the field
        // and tokens[2] is the form.
        case "hidden":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
          restoreSelectionFieldHiddenTableData(zcForm, tokens[1]);
          break;
        // Basic files take the form basic#formFile. The flag tells the restore whether this form
        // takes part in selection, multi-user or related fields.
        case "basic":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
          Long formId = zcForm.getFormId();
          restoreBasicFieldsData(zcForm, formIdsWithRelFields.contains(formId), linkFieldRestoreData);
          // formId is a Long, so this removes the matching element rather than an index.
          formIds.remove(formId);
          break;
        case "opt":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
          restoreSelectionFieldRelTableData(zcForm, tokens[1]);
          break;
        case "link":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
          restoreMultiLinkFieldRelTableData(zcForm, tokens[1]);
          break;
        case "rel":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
          restoreRelFieldData(zcForm, tokens[1]);
          break;
        case "user":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
          restoreMultiUserFieldData(zcForm, tokens[1]);
          break;
        // Comment files take the form cmt#formFile and are restored against the already restored
        // records.
        case "cmt":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
          restoreRecordComments(zcForm);
          break;
        default:
          // Any unknown prefix fails the whole restore.
          throw new DataValidationException("Invalid zip entry: " + tokens[0]);
      }
      zipEntry = dataZipReader.getNextEntry();
    }
    // Forms with no basic file had no rows, so their auto-number fields are set up from their
    // configured start index.
    configureAutoNumberPropertiesForEmptyForms(formIds);
    Long newAppId = newZCApp.getApplicationId();
    updateRecordCount();
    configureReports(newAppId);
    configureSchedules(newAppId);
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
    return zipEntry;
  }
  
  /**
   * The metadata step runs first and its reader is closed right away. The files decision is taken
   * only after it, because it needs the proximity read from the meta.
   */
  private void doRestoreFromSeparateZips() throws Exception {
    BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
    brBean.restoreMetaFromStream(this);
    metaZipReader.close();
    boolean needToRestoreFiles = needToRestoreFilesForSeparateZips();
    if (isDataFolderPresent) {
      doRestoreData(false, needToRestoreFiles);
      dataZipReader.close();
      LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Started");
      // Auto-number fields are configured from the map gathered while loading rows, and only after
      // all data files are done.
      BackupRestoreUtil.doConfigureAutoNumberFields(restoreData.getOutput().getAutoNumberFieldsMap());
      LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Ended");
    }
    // Files are restored whenever a files reader exists and proximity is not WITHIN_ACCOUNT,
    // whether or not data was restored.
    if (needToRestoreFiles) {
      doRestoreFiles(false);
      filesZipReader.close();
    }
  }
  
  /**
   * Folder layout: one reader plays all three roles, and its entries must run meta/, data/, files/
   * in that order. Each step returns the directory entry at which it stopped, and the next step
   * checks that entry.
   */
  private void doRestoreFromAppZip() throws Exception {
    ZipEntry zipEntry = null;
    zipEntry = appZipReader.getNextEntry();
    if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("meta/")) {
      metaZipReader = appZipReader;
      BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
      zipEntry = brBean.restoreMetaFromStream(this);
      boolean needToRestoreFiles = false;
      if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("data/")) {
        dataZipReader = appZipReader;
        // The data/ folder entry's extra field tells whether a files folder follows.
        needToRestoreFiles = needToRestoreFilesForAppZip(zipEntry);
        zipEntry = doRestoreData(true, needToRestoreFiles);
        BackupRestoreUtil.doConfigureAutoNumberFields(restoreData.getOutput().getAutoNumberFieldsMap());
        // A missing files/ entry is tolerated, but any other entry after the data is rejected when
        // files are expected.
        if (zipEntry != null && needToRestoreFiles) {
          if (zipEntry.isDirectory() && zipEntry.getName().endsWith("files/")) {
            filesZipReader = appZipReader;
            doRestoreFiles(true);
          } else {
            throw new DataValidationException("Files folder is not the third folder in app.zip");
          }
        }
      } else {
        throw new DataValidationException("Data folder is not the second folder in app.zip");
      }
    } else {
      throw new DataValidationException("Meta folder is not the first folder in app.zip");
    }
  }

  /**
   * V4 layout: meta.zds, data.zip and files.zip are nested zips read in sequence. Each is wrapped
   * around the outer reader's stream for its current entry.
   */
  private void doRestoreFromAppZipV4() throws Exception {
    ZipEntry zipEntry = null;
    boolean needToRestoreFiles = false;
    zipEntry = appZipReader.getNextEntry();
    
    if (zipEntry != null && zipEntry.getName()
        .endsWith("meta.zds")) {
      
      // Must run before the meta step so constructApp and the in-progress status see whether data
      // follows.
      needToRestoreDataForAppZipV4(zipEntry);
      
      metaZipReader = new ZipInputStreamReader(appZipReader.getInputStream());
      BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
      brBean.restoreMetaFromStream(this);

      zipEntry = appZipReader.getNextEntry();

      // Whether files follow is read from the extra field of this second entry, the one expected
      // to be data.zip.
      needToRestoreFiles = zipEntry != null && needToRestoreFilesForAppZipV4(zipEntry);


      // A data.zip entry is required here even when the meta entry marked no data.
      if (zipEntry != null && zipEntry.getName()
          .endsWith("data.zip")) {
        dataZipReader = new ZipInputStreamReader(appZipReader.getInputStream());
        doRestoreData(true, needToRestoreFiles);
        BackupRestoreUtil
            .doConfigureAutoNumberFields(restoreData.getOutput().getAutoNumberFieldsMap());
        
        zipEntry = appZipReader.getNextEntry();
        
        if (zipEntry != null && needToRestoreFiles) {
          if (zipEntry.getName().endsWith("files.zip")) {
            filesZipReader = new ZipInputStreamReader(appZipReader.getInputStream());
            doRestoreFiles(true);
          } else {
            throw new DataValidationException("Files folder is not the third folder in app.zip");
          }
        }
      } else {
        throw new DataValidationException("Data zip is not the second zip in app.zip");
      }
    } else {
      throw new DataValidationException("Meta zip is not the first zip in app.zip");
    }
  }

  /**
   * Extra bytes are read as text. Only "true" in any letter case turns data on, and with no extra
   * field the FALSE default stays.
   */
  private void needToRestoreDataForAppZipV4(ZipEntry metaFolderEntry) {
    if (metaFolderEntry.getExtra() != null) {
      isDataFolderPresent = Boolean.valueOf(new String(metaFolderEntry.getExtra())); // if true, restore data
    }                                          
  }
  
  /**
   * Same text rule as for data, and files are also skipped when the source lies within this
   * account.
   */
  private boolean needToRestoreFilesForAppZipV4(ZipEntry dataFolderEntry) {
    Boolean filesZipPresent = Boolean.FALSE;
    if (dataFolderEntry.getExtra() != null) {
      filesZipPresent = Boolean.valueOf(new String(dataFolderEntry.getExtra()));
    }
    return (filesZipPresent && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
  }
  
  /**
   * Reads appMeta.xml. Each tag's first occurrence is used, and a tag that is present must have a
   * text child. For the meta archive it returns the old link name paired with null; for the data
   * archive it returns owner email and owner zuid, and it also fills comment forms, the mysql8
   * flag, status and type.
   */
  private Pair<String, Long> readAppInfo(String metaInfoContent, boolean isMetaZip) throws Exception {
    Document document = getXMLDocumentFromFileContent(metaInfoContent);
    Node node = null;
    NodeList nodeList = null;
    Long srcScopeId = null;
    AppBackupRestoreEnums.DC srcDc = null;
    AppBackupRestoreEnums.DC targetDc = BackupRestoreUtil.getCurrentDC();
    nodeList = document.getElementsByTagName("application-id");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        // Overwritten when both archives are parsed, and both copies come from the same backup.
        oldAppId = Long.valueOf(node.getFirstChild().getNodeValue());
      }
    }
    nodeList = document.getElementsByTagName("scope-id");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        String srcScopeIdStr = node.getFirstChild().getNodeValue();
        srcScopeId = Long.valueOf(srcScopeIdStr);
      }
    }
    nodeList = document.getElementsByTagName("dc");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        String srcDcStr = node.getFirstChild().getNodeValue();
        srcDc = AppBackupRestoreEnums.DC.valueOf(srcDcStr);
      }
    }
    // Source scope or DC may be null when their tags are absent; they are passed on as they are.
    proximity = BackupRestoreUtil.getAppProximity(srcScopeId, srcDc, spaceId, targetDc);
    nodeList = document.getElementsByTagName("creator-version");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        String creatorVersion = node.getFirstChild().getNodeValue();
        // Only the exact text C5 sets the flag, and any other version leaves it as it was.
        if (creatorVersion.equals("C5")) {
          isC5App = true;
        }
      }
    }
    if (isMetaZip) {
      String oldAppLinkName = null;
      nodeList = document.getElementsByTagName("application-link-name");
      if (nodeList != null && nodeList.getLength() > 0) {
        node = nodeList.item(0);
        if (node != null) {
          oldAppLinkName = node.getFirstChild().getNodeValue();
        }
      }
      return new Pair(oldAppLinkName,null);
    }
    String appOwnerEmail = null;
    Long appOwnerZuid = null;
    nodeList = document.getElementsByTagName("application-owner-email");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        appOwnerEmail = node.getFirstChild().getNodeValue();
      }
    }
    nodeList = document.getElementsByTagName("application-owner-zuid");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        appOwnerZuid = Long.valueOf(node.getFirstChild().getNodeValue());
      }
    }
    // Every form-link-name occurrence is added, not just the first.
    nodeList = document.getElementsByTagName("form-link-name");
    if (nodeList != null && nodeList.getLength() > 0) {
      for (int i = 0; i < nodeList.getLength(); i++) {
        node = nodeList.item(i);
        if (node != null) {
          formsWithComments.add(node.getFirstChild().getNodeValue());
        }
      }
    }
    nodeList = document.getElementsByTagName("mysql8");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        isMysql8Migrated = Boolean.valueOf(node.getFirstChild().getNodeValue());
      }
    }
    nodeList = document.getElementsByTagName("app-status");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        appStatus = Integer.valueOf(node.getFirstChild().getNodeValue());
      }
    }
    
    nodeList = document.getElementsByTagName("app-type");
    if (nodeList != null && nodeList.getLength() > 0) {
      node = nodeList.item(0);
      if (node != null) {
        appType = Integer.valueOf(node.getFirstChild().getNodeValue());
      }
    }
    
    return new Pair(appOwnerEmail, appOwnerZuid);
  }
  
  /**
   * Renames the app in its script, populates a new app from that script, and returns the new app
   * id. The old display name is the text from 12 characters after "application" up to the first
   * '{'. For "application Sales {" that gives "Sales " with its trailing space, and every
   * occurrence of it is replaced by the quoted new name.
   */
  private Long constructApp(String appDS, String oldAppLinkName) throws Exception {
    String oldAppDispName = appDS.substring(appDS.indexOf("application") + 12, appDS.indexOf("{"));
    String alteredNewAppDispName;
    if (viaAccount) {
      alteredNewAppDispName = newAppDispName;
    } else {
      // Single-app restores derive a name from the source link name and the requested name, while
      // account restores keep the given name.
      alteredNewAppDispName = AppCreatorUtil.getDupAppName(oldAppLinkName, newAppDispName, spaceId.toString());
    }
    alteredNewAppDispName = GenerationUtil.addQuotes(alteredNewAppDispName);
    appDS = AppCreatorUtil.findReplace(appDS, oldAppDispName, alteredNewAppDispName);
    WorkflowBean workflowBean = new WorkflowBean();
    workflowBean.setLoginZUID(spaceId);
    workflowBean.setOwnerZUID(spaceId);
    workflowBean.setScript(appDS);
    // Tells population whether data will follow, which is why isDataFolderPresent must be settled
    // before the meta step.
    workflowBean.setIsRestoreApp(isDataFolderPresent);
    workflowBean.setCorpDataMigration(true);
    workflowBean.setRequestType(isDuplicateApp ? PopulateData.ActionContext.APP_DUPLICATION : PopulateData.ActionContext.APP_RESTORE);
    workflowBean.setAdminConsole(viaAdminTool);
    workflowBean.setUnMigratedRestoreApp(!isMysql8Migrated);
    Long oldAppID = AppCreatorUtil.getAppId(oldAppLinkName, spaceId.toString());
    // Duplicates of an app that has property 567 set get the new workflow as well.
    if (isDuplicateApp && ApplicationProperties.getAppProperty(spaceId, oldAppID, 567) != null) { // Add new workflow if duplicate app
      workflowBean.setNewWorkflow(); // No I18N
    }
    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId.toString());
    ApplicationBean applicationBean = DelugePopulationUtil.populateApp(workflowBean);
    // Account restores force the link name chosen by the account run when population produced a
    // different one.
    if (viaAccount && !applicationBean.getAppLinkName().equals(newAppLinkName)) {
      BackupRestoreUtil.updateAppLinkName(applicationBean.getAppID(), newAppLinkName);
      applicationBean.setAppLinkName(newAppLinkName);
    }
    // The populated bean must be a DelugeAppBean for this cast to succeed.
    hasZohoAdminUserId = ((DelugeAppBean) applicationBean).hasZohoAdminUser();
    ApplicationDao applicationDao = ApplicationDao.getInstance();
    applicationDao.checkAndAddInstallationInfo(oldAppLinkName, applicationBean.getAppLinkName(), spaceId.toString());
    Long newAppId = applicationBean.getAppID();
    // The new app starts private.
    zohoCreatorBean.makeApplicationPrivate(newAppId, spaceId.toString());
    return newAppId;
  }
  
  /**
   * Applies only to org accounts. The app-user row is added only from the meta step, and in C6
   * accounts the owner becomes an app admin while the account owner's user id is what gets
   * recorded as org app owner.
   */
  private void configureAppOwner(Long newAppId, Long appOwnerUserId, boolean isMetaZip) throws Exception {
    if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId).getIsOrg()) {
      if (isMetaZip) {
        OrgUtil.addAppUser(appOwnerUserId, newAppId, newZCApp.getApplicationName(),
            "CEO", "Administrator",
            "Active", spaceId.toString());
      }
      ShareSettingsUtil.addOrUpdateCreatedByInWebApp(newAppId, appOwnerUserId);
      if (SpaceUtil.isC6Account(spaceId)) {
        ShareSettingsUtil.addAdminstoApp(newAppId, appOwnerUserId);
        appOwnerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CPAImplUtil.MMB.getOwnerZuid());
      }
      BackupRestoreUtil.addOrgAppOwner(newAppId, appOwnerUserId, spaceId.toString());
    }
  }

  /**
   * Marks the new app as managed, then adds the components listed in the XML under the given zuid.
   */
  private void markManagedComponents(String xmlContent, Long zuId) throws Exception {
    Document document = getXMLDocumentFromFileContent(xmlContent);
    PackageUtil.markManagedApp(this.newZCApp,"Create by Package ");
    PackageUtil.parseAppMetaXmlAndAddUCMC(document, this.newZCApp, zuId);

  }
  
  /**
   * Builds one Profile per profile element anywhere in the document.
   */
  private List<Profile> readProfilesInfo(String profilesInfoContent) throws SAXException, IOException, DataValidationException {
    List<Profile> profiles = new ArrayList<>();
    Document document = getXMLDocumentFromFileContent(profilesInfoContent);
    NodeList nodeList = document.getElementsByTagName("profile");
    int length = nodeList.getLength();
    Node node = null;
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        profiles.add(getProfileObject((Element) node));
      }
    }
    return profiles;
  }
  
  /**
   * Every role element must have reports-to, share-data-with-peers and description children, or
   * item(0) is null and reading it throws.
   */
  private List<Role> readRolesInfo(String rolesInfoContent) throws SAXException, IOException {
    List<Role> roles = new ArrayList<>();
    Document document = getXMLDocumentFromFileContent(rolesInfoContent);
    NodeList nodeList = document.getElementsByTagName("role");
    int length = nodeList.getLength();
    Node node = null;
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        Role role = new Role();
        role.setRoleName(element.getAttribute("name"));
        role.setParentRoleName(element.getElementsByTagName("reports-to").item(0).getTextContent());
        role.setShareDataWithPeers(Boolean.valueOf(element.getElementsByTagName("share-data-with-peers").item(0).getTextContent()));
        role.setDescription(element.getElementsByTagName("description").item(0).getTextContent());
        roles.add(role);
      }
    }
    return roles;
  }
  
  /**
   * One RoleHierarchy per module element, and each requires default-access, status and
   * record-owner children.
   */
  private List<RoleHierarchy> readRoleHierarchiesInfo(String roleHierarchiesInfoContent) throws SAXException, IOException {
    List<RoleHierarchy> roleHierarchies = new ArrayList<>();
    Document document = getXMLDocumentFromFileContent(roleHierarchiesInfoContent);
    NodeList nodeList = document.getElementsByTagName("module");
    int length = nodeList.getLength();
    Node node = null;
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        RoleHierarchy roleHierarchy = new RoleHierarchy();
        roleHierarchy.setFormName(element.getAttribute("name"));
        roleHierarchy.setDefaultAccessTypeFileValue(element.getElementsByTagName("default-access").item(0).getTextContent());
        roleHierarchy.setRoleHierarchyStatusFileValue(element.getElementsByTagName("status").item(0).getTextContent());
        roleHierarchy.setRecordOwnerLabelName(element.getElementsByTagName("record-owner").item(0).getTextContent());
        roleHierarchies.add(roleHierarchy);
      }
    }
    return roleHierarchies;
  }
  
  /**
   * Roles and users are comma-separated lists, e.g. "Manager,Sales" gives two role resources. An
   * empty list element still yields one resource with an empty value.
   */
  private List<RestrictVisibility> readRestrictVisibilitiesInfo(String restrictVisibilitiesInfoContent) throws SAXException, IOException {
    List<RestrictVisibility> restrictVisibilities = new ArrayList<>();
    Document document = getXMLDocumentFromFileContent(restrictVisibilitiesInfoContent);
    NodeList nodeList = document.getElementsByTagName("module");
    int length = nodeList.getLength();
    Node node = null;
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        RestrictVisibility restrictVisibility = new RestrictVisibility();
        restrictVisibility.setPageCompName(element.getAttribute("name"));
        restrictVisibility.setPermissionsEncodedValue(element.getElementsByTagName("permissions").item(0).getTextContent());
        restrictVisibility.setVisibilityTypeFileValue(element.getElementsByTagName("visibility").item(0).getTextContent());
        NodeList nodeListRoles = element.getElementsByTagName("roles");
        if (nodeListRoles.getLength() > 0) {
          String combinedRoleNames = nodeListRoles.item(0).getTextContent();
          String[] roleNames = combinedRoleNames.split(",");
          for (String roleName: roleNames) {
            UniqueResource uniqueResource = new UniqueResource();
            uniqueResource.setRoleName(roleName);
            uniqueResource.setTypeFileValue("roles");
            restrictVisibility.addUniqueResource(uniqueResource);
          }
        }
        NodeList nodeListUsers = element.getElementsByTagName("users");
        if (nodeListUsers.getLength() > 0) {
          String combinedUsersInfo = nodeListUsers.item(0).getTextContent();
          String[] usersInfo = combinedUsersInfo.split(",");
          for (String userInfo: usersInfo) {
            UniqueResource uniqueResource = new UniqueResource();
            uniqueResource.setUserInfo(userInfo);
            uniqueResource.setTypeFileValue("users");
            restrictVisibility.addUniqueResource(uniqueResource);
          }
        }
        restrictVisibilities.add(restrictVisibility);
      }
    }
    return restrictVisibilities;
  }
  
  /**
   * The type of each shared-from and shared-to side decides whether its value is a role name or
   * user info, and any other type rejects the file. Status must parse as an int, and
   * is-superiors-allowed is true only for the text true.
   */
  private List<SharingRule> readSharingRulesInfo(String sharingRulesInfoContent) throws SAXException, IOException, DataValidationException {
    List<SharingRule> sharingRules = new ArrayList<>();
    Document document = getXMLDocumentFromFileContent(sharingRulesInfoContent);
    NodeList nodeList = document.getElementsByTagName("rule");
    int length = nodeList.getLength();
    Node node = null;
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        SharingRule sharingRule = new SharingRule();
        sharingRule.setRuleName(element.getAttribute("name"));
        sharingRule.setPageCompName(element.getElementsByTagName("module").item(0).getTextContent());
        Node sharedFromNode = element.getElementsByTagName("shared-from").item(0);
        if (sharedFromNode.getNodeType() == Node.ELEMENT_NODE) {
          Element sharedFromElement = (Element) sharedFromNode;
          String sharedFromType = sharedFromElement.getElementsByTagName("type").item(0).getTextContent();
          String sharedFromValue = sharedFromElement.getElementsByTagName("value").item(0).getTextContent();
          UniqueResource fromUniqueResource = new UniqueResource();
          fromUniqueResource.setTypeFileValue(sharedFromType);
          AppBackupRestoreEnums.UniqueResourceType fromUniqueResourceType = fromUniqueResource.getType();
          switch (fromUniqueResourceType) {
            case ROLES: case ROLES_AND_SUBORDINATES:
              fromUniqueResource.setRoleName(sharedFromValue);
              break;
            case USERS:
              fromUniqueResource.setUserInfo(sharedFromValue);
              break;
            default:
              throw new DataValidationException("Invalid Unique Resource Type: " + fromUniqueResourceType.name());
          }
          sharingRule.setFromUniqueResource(fromUniqueResource);
        }
        Node sharedToNode = element.getElementsByTagName("shared-to").item(0);
        if (sharedToNode.getNodeType() == Node.ELEMENT_NODE) {
          Element sharedToElement = (Element) sharedToNode;
          String sharedToType = sharedToElement.getElementsByTagName("type").item(0).getTextContent();
          String sharedToValue = sharedToElement.getElementsByTagName("value").item(0).getTextContent();
          UniqueResource toUniqueResource = new UniqueResource();
          toUniqueResource.setTypeFileValue(sharedToType);
          AppBackupRestoreEnums.UniqueResourceType toUniqueResourceType = toUniqueResource.getType();
          switch (toUniqueResourceType) {
            case ROLES: case ROLES_AND_SUBORDINATES:
              toUniqueResource.setRoleName(sharedToValue);
              break;
            case USERS:
              toUniqueResource.setUserInfo(sharedToValue);
              break;
            default:
              throw new DataValidationException("Invalid Unique Resource Type: " + toUniqueResourceType.name());
          }
          sharingRule.setToUniqueResource(toUniqueResource);
        }
        sharingRule.setPermissionsTypeFileValue(element.getElementsByTagName("level-of-access").item(0).getTextContent());
        String status = element.getElementsByTagName("status").item(0).getTextContent();
        sharingRule.setStatus(Integer.parseInt(status));
        String isSuperiorsAllowed = element.getElementsByTagName("is-superiors-allowed").item(0).getTextContent();
        sharingRule.setSuperiorsAllowed(Boolean.parseBoolean(isSuperiorsAllowed));
        sharingRules.add(sharingRule);
      }
    }
    return sharingRules;
  }

  private List<AppUserDetail> readAppUserDetailsInfo(boolean isFirstLastNameIncluded) throws Exception {
    List<AppUserDetail> appUserDetails = new ArrayList<>();
    // The header row is skipped, and declared column types make readDataRow return typed values,
    // so the zuid arrives as a Long.
    dataZipReader.readHeaderRow();
    dataZipReader.setColumnDataTypes(BackupRestoreUtil.getAppUserDetailsColumnDataTypes());
    Object[] fileValues;
    while ((fileValues = dataZipReader.readDataRow()) != null) {
      AppUserDetail appUserDetail = new AppUserDetail();
      // Column order is email, first name, last name, user type, status, profile, role, zuid.
      // Names are kept only when the backup included them.
      appUserDetail.setEmailId((String) fileValues[0]);
      if (isFirstLastNameIncluded) {
        appUserDetail.setFirstName((String) fileValues[1]);
        appUserDetail.setLastName((String) fileValues[2]);
      }
      appUserDetail.setUserType((String) fileValues[3]);
      appUserDetail.setStatus((String) fileValues[4]);
      appUserDetail.setProfileName((String) fileValues[5]);
      appUserDetail.setRoleName((String) fileValues[6]);
      appUserDetail.setZuid((Long) fileValues[7]);
      appUserDetails.add(appUserDetail);
    }
    return appUserDetails;
  }
  
  private List<SharedDetail> readSharedDetails(boolean isFirstLastNameIncluded) throws Exception {
    List<SharedDetail> sharedDetails = new ArrayList<>();
    // Column order is email, first name, last name, page component, zuid.
    dataZipReader.readHeaderRow();
    dataZipReader.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
    Object[] fileValues;
    while ((fileValues = dataZipReader.readDataRow()) != null) {
      SharedDetail sharedDetail = new SharedDetail();
      sharedDetail.setEmailId((String) fileValues[0]);
      if (isFirstLastNameIncluded) {
        sharedDetail.setFirstName((String) fileValues[1]);
        sharedDetail.setLastName((String) fileValues[2]);
      }
      sharedDetail.setPageComponentName((String) fileValues[3]);
      sharedDetail.setZuid((Long) fileValues[4]);
      sharedDetails.add(sharedDetail);
    }
    return sharedDetails;
  }
  
  /**
   * Sharing-metadata restores all go through restoreData, which exists only once doRestoreMeta has
   * built it.
   */
  private void restoreProfiles(List<Profile> profiles) throws Exception {
    restoreData.restoreProfiles(profiles);
  }

  private void restoreRoles(List<Role> roles) throws Exception {
    restoreData.restoreRoles(roles);
  }
  
  private void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies) throws Exception {
    restoreData.restoreRoleHierarchies(roleHierarchies);
  }
  
  private void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities) throws Exception {
    restoreData.restoreRestrictVisibilities(restrictVisibilities);
  }
  
  private void restoreSharingRules(List<SharingRule> sharingRules) throws Exception {
    restoreData.restoreSharingRules(sharingRules);
  }
  
  private void configureC5Properties(Long newAppId) {
    ZohoCreatorUtil.generateCreator5ForApplication(newAppId, Long.parseLong(spaceId.toString()));
  }
  
  /**
   * Description is optional, while profile-type must parse as an int. Modules are keyed by their
   * 0-based position in the list of module elements.
   */
  private Profile getProfileObject(Element element) throws DataValidationException {
    Profile profile = new Profile();
    Node nodeDescription = null;
    NodeList nodeList = null;
    Node node = null;
    profile.setProfileName(element.getAttribute("name"));
    nodeDescription = element.getElementsByTagName("description").item(0);
    if (nodeDescription != null) {
      profile.setDescription(nodeDescription.getTextContent());
    }
    profile.setType(Integer.parseInt(element.getElementsByTagName("profile-type").item(0).getTextContent()));
    profile.setStatus(element.getElementsByTagName("profile-status").item(0).getTextContent());
    profile.setPermissionsFileValue(element.getElementsByTagName("profile-level-permissions").item(0).getTextContent());
    nodeList = element.getElementsByTagName("module");
    int length = nodeList.getLength();
    for (int i = 0; i < length; i++) {
      node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        profile.addProfileComponent((long) i, getProfileComponentObject((Element) node));
      }
    }
    return profile;
  }
  
  /**
   * module-type must name an enum constant exactly, or valueOf throws before the switch. Form
   * components pick the C5 or C4 class by isC5App, and only form components collect field
   * permissions.
   */
  private ProfileComponent<?> getProfileComponentObject(Element element) throws DataValidationException {
    ProfileComponent<?> profileComponent = null;
    String moduleType = element.getElementsByTagName("module-type").item(0).getTextContent();
    AppBackupRestoreEnums.PageComponentType pageComponentType = AppBackupRestoreEnums.PageComponentType.valueOf(moduleType);
    switch (pageComponentType) {
      case FORM:
        if (isC5App) {
          profileComponent = new ProfileComponentC5Form();
        } else {
          profileComponent = new ProfileComponentC4Form();
        }
        break;
      case REPORT:
        profileComponent = new ProfileComponentC5Report();
        break;
      case PAGE:
        profileComponent = new ProfileComponentPage();
        break;
      default:
        throw new DataValidationException("Invalid Page Component Type: " + pageComponentType.name());
    }
    profileComponent.setPageCompName(element.getAttribute("name"));
    NodeList nodeList = element.getElementsByTagName("module-level-permissions");
    if (nodeList != null && nodeList.getLength() > 0) {
      profileComponent.setPermissionsFileValue(nodeList.item(0).getTextContent());
    }
    if (profileComponent instanceof ProfileComponentForm) {
      nodeList = element.getElementsByTagName("field");
      int length = nodeList.getLength();
      Node node = null;
      for (int i = 0; i < length; i++) {
        node = nodeList.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          ((ProfileComponentForm) profileComponent).addProfileField(getProfileFieldObject((Element) node));
        }
      }
    }
    return profileComponent;
  }
  
  /**
   * Each field element must contain field-level-permissions.
   */
  private ProfileField getProfileFieldObject(Element element) {
    ProfileField profileField = new ProfileField();
    profileField.setFormCompName(element.getAttribute("name"));
    profileField.setPermissionsFileValue(element.getElementsByTagName("field-level-permissions").item(0).getTextContent());
    return profileField;
  }
  
  /**
   * Collects the whole current entry before decoding it as UTF-8, so multibyte characters split
   * across reads stay intact. It stops at -1, the end of the current zip entry.
   */
  private String getFileContent(ZipInputStreamReader zipInputStreamReader) throws IOException {
    byte[] buffer = new byte[1024];
    int bufferSize = 1024;
    int readSize = 0;
    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
    while (true) {
      readSize = zipInputStreamReader.read(buffer);
      if (readSize == -1) {
        return byteOutputStream.toString("UTF-8");
      }
      if (readSize == bufferSize) {
        byteOutputStream.write(buffer); // No I18N
      } else {
        byteOutputStream.write(buffer, 0, readSize); // No I18N
      }
    }
  }
  
  /**
   * Uses the platform's security-configured parser. normalize merges adjacent text nodes, so
   * getFirstChild returns a tag's full text.
   */
  private Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {
    DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
    Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
    document.getDocumentElement().normalize();
    return document;
  }
  
  /**
   * Collects ids of forms that hold multi-select or multi-user fields, plus both sides of every
   * related field. It covers hidden Blueprint_Components forms, app forms and inline subforms, and
   * the result flags basic-data restores.
   */
  private Set<Long> getFormIdsOfRelatedFields() throws Exception {
    List<ZCForm> zcForms = new ArrayList<>();
    Set<Long> formIds = new HashSet<>();
    Set<ZCForm> inlineSubForms = new HashSet<>();
    AppComponentsMeta appComponentsMeta = newZCApp.getAppComponentsDetails();
    Iterator<Page_Component> hiddenBlueprintPageComponents;
    Application_Page applicationPage = appComponentsMeta.getApplicationPageEntity("Blueprint_Components");
    if(Objects.nonNull(applicationPage)) {
      hiddenBlueprintPageComponents = appComponentsMeta.getPageComponentEntities(applicationPage.getPageId());
      while(hiddenBlueprintPageComponents.hasNext()) {
        zcForms.add(CPAImplUtil.MMB.getForm(hiddenBlueprintPageComponents.next().getPageComponentId()));
      }
    }
    for (Form form : newZCApp.getFormEntitiesList()) {
      zcForms.add(CPAImplUtil.MMB.getForm(form.getFormId()));
    }
    for (ZCForm zcForm : zcForms) {
      for (Iterator<ZCFormField> iterator = zcForm.getFormFields(); iterator.hasNext();) {
        ZCFormField zcFormField = iterator.next();
        // A multi-select or multi-user field that is also an inline subform counts as corrupted
        // metadata and aborts the restore.
        if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
          if (CPAImplUtil.isInlineSubForm(zcFormField)) {
            LOGGER.log(Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}", new Object[]{zcForm.getFormLinkName(), zcFormField.getLabelName()});
            throw new Exception("Corrupted Sub form component"); 
          }
          formIds.add(zcForm.getFormId());
        } else if (zcFormField.isRelatedField()) {
          formIds.add(zcForm.getFormId());
          formIds.add(zcFormField.getRefFormID());
        }
        if(CPAImplUtil.isInlineSubForm(zcFormField)) {
          inlineSubForms.add(zcFormField.getRefForm());
        }
      }
    }
    // Inline subform targets get a second pass with the same field checks, but without the
    // corruption test.
    for(Iterator<ZCForm> iterator = inlineSubForms.iterator(); iterator.hasNext();) {
      ZCForm zcForm = iterator.next();
      for (Iterator<ZCFormField> itr = zcForm.getFormFields(); itr.hasNext();) {
        ZCFormField zcFormField = itr.next();
        if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
          formIds.add(zcForm.getFormId());
        } else if (zcFormField.isRelatedField()) {
          formIds.add(zcForm.getFormId());
          formIds.add(zcFormField.getRefFormID());
        }
      }
    }
    return formIds;
  }
  
  private void restoreAppUserDetails(List<AppUserDetail> appUserDetails) throws Exception {
    restoreData.restoreAppUserDetails(appUserDetails, oldVsNewZuids);
  }
  
  private void restoreSharedDetails(List<SharedDetail> sharedDetails) throws Exception {
    restoreData.restoreSharedDetails(sharedDetails, oldVsNewZuids);
  }
  
  /**
   * A field named in a data file but missing from the new app's metadata fails with a message
   * naming it.
   */
  private void restoreSelectionFieldHiddenTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
    ZCFormField selField = zcForm.getFormField(selFieldLabelName);
    if (selField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
    }
    restoreData.restoreSelectionFieldHiddenTableData(selField, dataZipReader);
  }
  
  private void restoreBasicFieldsData(ZCForm zcForm, boolean formWithRelField, LinkFieldRestoreData linkFieldRestoreData) throws Exception {
    // Inter-app lookup prerequisite forms and forms with comments get the same flag as forms with
    // relations.
    restoreData.restoreBasicFieldsData(zcForm, dataZipReader, formWithRelField || interAppLookupPrereqForms.contains(zcForm.getFormLinkName()) || formsWithComments.contains(zcForm.getFormLinkName()), linkFieldRestoreData);
    // Only listed forms have their id map written, and it is read back from restoreData once the
    // basic rows are in.
    if (interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) {
      writeOldVsNewIdsInDisk(zcForm.getFormLinkName(), restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId()));
    }
  }
  
  private void restoreSelectionFieldRelTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
    ZCFormField selField = zcForm.getFormField(selFieldLabelName);
    if (selField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
    }
    restoreData.restoreSelectionFieldRelTableData(selField, dataZipReader);
  }
  
  private void restoreMultiLinkFieldRelTableData(ZCForm zcForm, String multiLinkFieldLabelName) throws Exception {
    ZCFormField multiLinkField = zcForm.getFormField(multiLinkFieldLabelName);
    if (multiLinkField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + multiLinkFieldLabelName);
    }
    restoreData.restoreMultiLinkFieldRelTableData(multiLinkField, dataZipReader, linkFieldRestoreData);
  }
  
  private void restoreRelFieldData(ZCForm zcForm, String relFieldLabelName) throws Exception {
    ZCFormField relatedField = zcForm.getFormField(relFieldLabelName);
    if (relatedField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
    }
    // The first data file for a shared bidirectional mapping table restores it, and later files
    // for the same table are skipped.
    if(relatedField.isBidirectionalLookup()) {
      if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
        return;
      } else {
      bidirRelTableNames.add(relatedField.getMappingTableName());
      }
    }
    restoreData.restoreRelatedFieldData(relatedField, dataZipReader, viaAccount);
  }
  
  private void restoreMultiUserFieldData(ZCForm zcForm, String muFieldLabelName) throws Exception {
    ZCFormField multiUserField = zcForm.getFormField(muFieldLabelName);
    if (multiUserField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + muFieldLabelName);
    }
    restoreData.restoreMultiUserFieldData(multiUserField, dataZipReader);
  }
  
  private void restoreRecordComments(ZCForm zcForm) throws Exception {
    RecordCommentsUtil.restoreRecordComments(zcForm, dataZipReader, restoreData);
  }
  
  /**
   * Resolves a data file's form part to a form and caches it by the text before the first '.'.
   * Names without '@' are form link names. Names with '@' start with a subform field label,
   * followed by either the base form or a lookup field label and its parent form; the token count
   * compared with ASSOCIATED_SUBFORM_IDENTIFIER_COUNT tells which.
   */
  private ZCForm getZCForm(Map<String, ZCForm> formIdentifierVsZCForm, String fileNameTrunc) throws Exception {
    String formIdentifier = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
    ZCForm zcForm = formIdentifierVsZCForm.get(formIdentifier);
    if (zcForm == null) {
      if (fileNameTrunc.contains("@")) {
        String[] tokens = formIdentifier.split("@");
        ZCForm baseForm;
        if (tokens.length == AppBackupRestoreConstants.ASSOCIATED_SUBFORM_IDENTIFIER_COUNT) {
          String baseFormLinkName = tokens[1];
          baseForm = newZCApp.getForm(baseFormLinkName);
        } else {
          String parentFormLinkName = tokens[2];
          String jobLookupFieldLabelName = tokens[1];
          // The lookup field's referenced form in the parent form is the base that holds the
          // subform field.
          baseForm = newZCApp.getForm(parentFormLinkName).getFormField(jobLookupFieldLabelName).getRefForm();
        }
        String fieldLabelName = tokens[0];
        ZCFormField zcFormField = baseForm.getFormField(fieldLabelName);
        if (zcFormField == null) {
          throw new NullPointerException("ZCFormField object not found in meta for the field: " + fieldLabelName);
        }
        // The subform field's referenced form is the form whose rows are in the file.
        zcForm = zcFormField.getRefForm();
      } else {
        zcForm = newZCApp.getForm(formIdentifier);
      }
      formIdentifierVsZCForm.put(formIdentifier, zcForm);
    }
    return zcForm;
  }
  
  /**
   * Writes <catalina home>/<timestamp>_OldVsNewIds/<app link name>/<form>.csv with an "Old ID, New
   * ID" header and one row per record. Closing the CSVWriter closes the file writers beneath it.
   */
  private void writeOldVsNewIdsInDisk(String formLinkName, Map<Long, Long> oldVsNewIds) throws IOException {
    String parentFilePath = new StringBuilder().append(ConfigUtil.getCatalinaHome()).append("/")
        .append(currentTimeMillis.toString()).append("_")
        .append("OldVsNewIds").append("/").append(newZCApp.getApplicationLinkName()).toString();
    File parentDirectory = new File(parentFilePath);
    parentDirectory.mkdirs();
    String childfilePath = formLinkName + ".csv";
    File file = new File(parentDirectory, childfilePath);
    String[] columnNames = new String[]{"Old ID", "New ID"};
    FileWriter fileWriter = new FileWriter(file);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    try (CSVWriter csvWriter = new CSVWriter(bufferedWriter);) {
      csvWriter.writeNext(columnNames);
      for (Long oldId : oldVsNewIds.keySet()) {
        Long newId = oldVsNewIds.get(oldId);
        csvWriter.writeNext(new String[]{oldId.toString(), newId.toString()});
      }
    }
  }
  
  /**
   * Sets up auto-number fields on forms that received no rows, using each field's configured start
   * index.
   */
  private void configureAutoNumberPropertiesForEmptyForms(List<Long> formIds) throws Exception {
    for (Long formId:formIds) {
      ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
      for (Iterator<ZCFormField> autoNumFieldsItr = zcForm.getAutoNumberFields(); autoNumFieldsItr.hasNext();) {
        ZCFormField autoNumField = autoNumFieldsItr.next();
        String tableName = zcForm.getTableName();
        Long startIndex = autoNumField.getFormAutoNumberFieldEntity().getStartIndex();
        BackupRestoreUtil.makeAsAutoNumberField(tableName, autoNumField, startIndex);
      }
    }
  }
  
  private void updateRecordCount() throws Exception {
    // Record counts are refreshed only when at least one record was restored.
    if (restoreData.getOutput().getNoOfRecords() > 0) {
      ImportedRecordCountUpdate recordCount = (ImportedRecordCountUpdate) BeanUtil.lookup("ImportedRecordCountUpdateBean");
      recordCount.addCountForApp(newZCApp.getApplicationId());
    }
  }
  
  private void configureReports(Long newAppId) throws Exception {
    ReportsUtil.pushDataToZohoReports(newAppId);
    PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(AppCreatorUtil.getZohoSpaceId()).getIsOrg();
  }
  
  /**
   * Sets up the user schedules for the new app.
   */
  private void configureSchedules(Long newAppId) throws DataAccessException, ScheduleConfigureException {
    ScheduleIntegrationUtil.configureAllUserSchedules(newAppId);
  }
  
  /**
   * Copies each file entry into storage under the new name taken from a per-form, per-field CSV in
   * <catalina home>/<timestamp>_FileNames/<app link name>. Entry paths follow form/field/file
   * below the archive root.
   */
  private void doRestoreFiles(boolean isAppZip) throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
    String prevFormLinkName = null;
    String prevFieldLabelName = null;
    Map<String, String> oldVsNewFileNames = null;
    String parentFilePath = new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator)
        .append(currentTimeMillis.toString()).append("_")
        .append("FileNames").append(File.separator).append(newZCApp.getApplicationLinkName()).toString();
    // Skip the leading folder entry
    filesZipReader.getNextEntry();
    ZipEntry zipEntry = filesZipReader.getNextEntry();
    while (zipEntry != null) {
      String zipEntryName = zipEntry.getName();
      String[] pathParts = zipEntryName.split("/");
      String currFormLinkName = null;
      String currFieldLabelName = null;
      // Pre-V4 single archives have one more leading folder. For example, pathParts for
      // "x/files/Orders/Photo/a.png" put the form at 2, the field at 3 and the file at 4, while
      // "files/Orders/Photo/a.png" puts them at 1, 2 and 3.
      if (isAppZip && !backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
        currFormLinkName = pathParts[2];
        currFieldLabelName = pathParts[3];
      } else {
        currFormLinkName = pathParts[1];
        currFieldLabelName = pathParts[2];
      }
      if ((prevFormLinkName != currFormLinkName) || (prevFieldLabelName != currFieldLabelName)) {
        prevFormLinkName = currFormLinkName;
        prevFieldLabelName = currFieldLabelName;
        String diskFilePath = new StringBuilder().append(parentFilePath).append(File.separator)
            .append(prevFormLinkName).append(File.separator)
            .append(prevFieldLabelName).append(".").append("csv").toString();
        // Loads the old-to-new name map for this form and field.
        oldVsNewFileNames = getFileNamesMap(BackupRestoreUtil.getDiskFile(diskFilePath, parentFilePath));
      }
      String oldFileName = null;
      if (isAppZip && !backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
        oldFileName = pathParts[4];
      } else {
        oldFileName = pathParts[3];
      }
      String newFileName = oldVsNewFileNames.get(oldFileName);
      restoreData.restoreZFSFileContent(newFileName, filesZipReader);
      zipEntry = filesZipReader.getNextEntry();
    }
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
  }
  
  /**
   * Drops the header row, then maps column 0 to column 1. When an old name repeats, the later row
   * wins.
   */
  private Map<String, String> getFileNamesMap(File file) throws Exception {
    Map<String, String> oldVsNewFileNames = new HashMap<>();
    FileReader fileReader = new FileReader(file);
    BufferedReader bufferedReader = new BufferedReader(fileReader);
    try (CSVReader csvReader = new CSVReader(bufferedReader);) {
      String[] row = csvReader.readNext();
      while ((row = csvReader.readNext()) != null) {
        oldVsNewFileNames.put(row[0], row[1]);
      }
    }
    return oldVsNewFileNames;
  }
  
  /**
   * A files reader counts as present only if the constructor could open one.
   */
  private boolean needToRestoreFilesForSeparateZips() {
    boolean filesZipPresent = filesZipReader != null;
    return (filesZipPresent && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
  }
  
  private boolean needToRestoreFilesForAppZip(ZipEntry dataFolderEntry) {
    Boolean filesZipPresent = Boolean.FALSE;
    if (dataFolderEntry.getExtra() != null) {
      filesZipPresent = Boolean.valueOf(new String(dataFolderEntry.getExtra())); // if true, restore files
    }
    return (filesZipPresent && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
  }
  
  /**
   * Query holding is always released. Account-driven instances stop there and leave their readers
   * and temp folders alone. Others close the single reader, whose aliases and nested readers
   * depend on it, or each separate reader, then delete the FileNames folder and the extracted
   * cloud zip.
   */
  @Override
  public void close() throws Exception {
    if (request != null) {
      request.setHoldQueries(false);
    }
    if (viaAccount) {
      return;
    }
    if (appZipReader != null) {
      appZipReader.close();
    } else {
      if (metaZipReader != null) metaZipReader.close();
      if (dataZipReader != null) dataZipReader.close();
      if (filesZipReader != null) filesZipReader.close();
    }
    File baseDirectory = new File(new StringBuilder().append(ConfigUtil.getCatalinaHome()).append(File.separator)
                                      .append(currentTimeMillis.toString()).append("_")
                                      .append("FileNames").toString());
    FileUtils.deleteDirectory(baseDirectory);
    if(cloudZipFilePath != null && (CreatorFileAPI.getInstance().doesFileExist(cloudZipFilePath))) {
      CreatorFileAPI.getInstance().deleteFile(cloudZipFilePath);
    }
  }

}
