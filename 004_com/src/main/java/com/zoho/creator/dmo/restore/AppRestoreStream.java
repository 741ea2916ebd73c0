/*
 * Restores a backed-up application into the current space by streaming zip archives: either one
 * app archive (a flat V3 layout with meta/, data/ and files/ folders, or nested sync.zip,
 * meta.zds, data.zip and files.zip entries) or separate meta, data, files and sync streams. Each
 * path reads appInfo with readMetaAppInfo, builds the app from its script via doRestoreMeta and
 * constructApp, then restores records in doRestoreData and file contents in doRestoreFiles, in
 * that order. Fields such as appInfoDoc, proximity, contentTypeSet, formFieldVsMaxLength and
 * appRestoreData carry state between these stages. A failure after the app exists triggers its
 * cleanup, and close() releases readers and temporary directories.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOMilestone;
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
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import java.util.zip.ZipInputStream;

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
	 * Instrumentation request of the calling thread; the constructor turns query holding on and
	 * close() turns it off again, so every instance must be closed.
	 */
	private Request request;

	private String newAppDispName;
	/**
	 * Used by constructApp to rename the new app's link name when populateApp chose a different
	 * one.
	 */
	private String newAppLinkName; // present only if via admin tool

	/**
	 * Reader for a single app archive. When it is set, the meta, data, files and sync readers are
	 * either this same object (V3) or readers over its nested entries, which is why close() closes
	 * only this one.
	 */
	private ZipInputStreamReader appZipReader;

	/**
	 * Separate-stream readers. The data reader is opened only when a meta source exists, and the
	 * files reader only when a data source exists.
	 */
	private ZipInputStreamReader metaZipReader;
	private ZipInputStreamReader dataZipReader;
	private ZipInputStreamReader filesZipReader;

	/**
	 * Reader over the cloud-function zip nested inside the meta archive; created only when that
	 * entry is present and a cloud org exists.
	 */
	private ZipInputStreamReader cloudZipReader;

	/**
	 * Supplies the per-field maximum data lengths; opened only for backup methods newer than V4.
	 */
	private ZipInputStreamReader syncDataZipReader;

	/**
	 * Form link names whose old-to-new record ids are written to a CSV on disk after their basic
	 * data is restored.
	 */
	private Set<String> interAppLookupPrereqForms = new HashSet<String>();

	/**
	 * Old-to-new ZUID mapping from the account flow. When it is non-empty, the app owner's old
	 * ZUID must have an entry or the user-details step fails.
	 */
	private Map<Long, Long> oldVsNewZuids = new HashMap<Long, Long>();

	/**
	 * Set by readMetaAppInfo when creator-version is "C5"; it forces the share meta to be
	 * restored, picks the C5 form profile component and skips addUsersToReport.
	 */
	private Boolean isC5App = Boolean.valueOf(false);

	/**
	 * Names the temporary directories on disk; the own-params path uses the current time while the
	 * account path takes the caller's value, and close() deletes the _FileNames directory built
	 * from it.
	 */
	private Long currentTimeMillis;

	/**
	 * Created inside constructApp, so every data and file step depends on the meta stage having
	 * run first; it also holds the output returned by doRestore.
	 */
	private AppRestoreDataImpl appRestoreData;

	private Long spaceId = AppCreatorUtil.getZohoSpaceId();

	/**
	 * Set right after constructApp; a non-null value tells doRestore's failure handler that there
	 * is an app to clean up.
	 */
	private ZCApplication newZCApp;

	/**
	 * Must be non-null before doRestoreData, which checks it for USER_DETAILS and first/last-name
	 * inclusion.
	 */
	private Set<AppBackupRestoreEnums.Inclusion> inclusions;

	/**
	 * Computed by readMetaAppInfo from the source scope and DC. WITHIN_ACCOUNT suppresses
	 * file-content restore and makes file fields keep their names.
	 */
	private AppBackupRestoreEnums.AppProximity proximity;

	/**
	 * When true, close() returns before closing any reader or deleting temporary data.
	 */
	private Boolean viaAccount = Boolean.FALSE;

	/**
	 * Null until constructApp has run.
	 */
	private Boolean hasZohoAdminUserId;

	private Boolean retainAppOwner = Boolean.FALSE;

	private Boolean isAppMigrationFlow = Boolean.FALSE;

	/**
	 * Unboxed in constructApp, so the own-params path must supply a non-null value; the account
	 * path forces it to true.
	 */
	private Boolean viaAdminTool;

	private Long oldAppId;

	/**
	 * Decided per path: from the constructor's content types for separate zips, forced true for
	 * V3, and from appInfo content types or the meta.zds extra bytes for newer app zips.
	 */
	private Boolean isDataPresent = Boolean.FALSE;

	/**
	 * Filled from appMeta.xml in the data archive; forms listed here have their old-to-new record
	 * ids tracked so comments can be relinked.
	 */
	private Set<String> formsWithComments = new HashSet<String>();

	private Boolean isDuplicateApp = Boolean.FALSE;

	/**
	 * Location of the restored cloud-function file; close() deletes it if it still exists.
	 */
	private String cloudZipFilePath;

	/**
	 * When null, doRestoreMeta resolves it from the super admin's ZUID.
	 */
	private Long appOwnerUserId;
	private Long loginUserZUID;

	/**
	 * Compared by getValue(), so "newer than V4" and "older than V4_1" are numeric comparisons on
	 * the enum's values.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;

	private StorageLocation storageLocation;

	/**
	 * Defaults overwritten by app-status and app-type from appInfo; applied to the new app at the
	 * end of doRestore only when data was restored.
	 */
	private Integer appStatus = Integer.valueOf(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
	private Integer appType = Integer.valueOf(1);

	/**
	 * Rebuilt at the start of every doRestoreData run from the milestone read in appInfo.
	 */
	private LinkFieldRestoreData linkFieldRestoreData;

	private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;

	private RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();

	/**
	 * Set when the first meta entry is widgets.zip; kept so the uploaded widgets can be deleted if
	 * the meta restore fails.
	 */
	private Map<String, ApplicationWidget> applicationWidgetsMap = null;

	/**
	 * Holds the meta appInfo first, then is replaced by appMeta.xml when the data archive contains
	 * it, so the owner and link-name getters read whichever document was parsed last.
	 */
	private Document appInfoDoc;

	/**
	 * Mapping tables already restored for bidirectional lookups; both directions of such a field
	 * share one table, so the second entry is skipped.
	 */
	private Set<String> bidirRelTableNames = new HashSet<String>();

	/**
	 * Filled from sync data for backups newer than V4, or from the new app's form meta for those
	 * older than V4_1.
	 */
	private CompositeMap<String, String, Integer> formFieldVsMaxLength = new CompositeMap<String, String, Integer>();// key1: form identifier, key2: field label name, value: maximum data length

	private DMOMilestone dmoMilestone = null;

	private boolean retainFileFieldName;

	/**
	 * Built by the constructor for the separate-stream paths; readMetaAppInfo replaces it when
	 * appInfo has content-types, and it stays null for an app zip without them.
	 */
	private Set<AppBackupRestoreEnums.ContentType> contentTypeSet;

	/**
	 * Exactly one argument is non-null through the two factories. A single app stream or path wins
	 * over separate streams; stream arguments win over file paths, which are opened through
	 * storageLocation.
	 */
	private AppRestoreStream(RestoreAppParams restoreAppParams, RestoreAppViaAccountParams restoreAppViaAccountParams) throws Exception {
		loginUserZUID = AppCreatorUtil.getOwnerZuid();
		request = InstrumentManager.getCurrentRequest();
		if (request != null) {
			request.setHoldQueries(true);
		}

		if (restoreAppParams != null) {
			this.appOwnerUserId = restoreAppParams.getAppOwnerUserId();
			// The login ZUID defaults to the owner ZUID and is replaced only when the params carry
			// one.
			if(Objects.nonNull(restoreAppParams.getLoginUserZUID())) {
				this.loginUserZUID = restoreAppParams.getLoginUserZUID();
			}
			this.viaAdminTool = restoreAppParams.getViaAdminTool();
			this.newAppDispName = restoreAppParams.getNewAppDispName();
			this.inclusions = restoreAppParams.getInclusions();
			this.currentTimeMillis = System.currentTimeMillis();
			this.retainAppOwner = restoreAppParams.getRetainAppOwner();
			this.isAppMigrationFlow = restoreAppParams.getIsAppMigrationFlow();
			this.isDuplicateApp = restoreAppParams.getIsDuplicateApp();
			this.backupMethod = restoreAppParams.getBackupMethod();
			this.storageLocation = Objects.nonNull(restoreAppParams.getStorageLocation()) ? restoreAppParams.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();

			// Either an input stream or a file path for the whole app selects the single-archive
			// path; the nested separate-stream branches run otherwise.
			if (Objects.nonNull(restoreAppParams.getAppInputStream()) || Objects.nonNull(restoreAppParams.getAppFilePath())) {
				this.appZipReader = Objects.nonNull(restoreAppParams.getAppInputStream()) ? new ZipInputStreamReader(restoreAppParams.getAppInputStream()) : new ZipInputStreamReader(this.storageLocation.getInputStream(restoreAppParams.getAppFilePath()));
			} else {
				// Each separate stream opened adds its content type, so doRestore can derive
				// isDataPresent from this set before appInfo is read.
				this.contentTypeSet = new HashSet<AppBackupRestoreEnums.ContentType>();
				if (Objects.nonNull(restoreAppParams.getMetaInputStream()) || Objects.nonNull(restoreAppParams.getMetaFilePath())) {
					this.metaZipReader = Objects.nonNull(restoreAppParams.getMetaInputStream()) ? new ZipInputStreamReader(restoreAppParams.getMetaInputStream()) : new ZipInputStreamReader(this.storageLocation.getInputStream(restoreAppParams.getMetaFilePath()));
					this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.META);

					if (Objects.nonNull(restoreAppParams.getDataInputStream()) || Objects.nonNull(restoreAppParams.getDataFilePath())) {
						this.dataZipReader = Objects.nonNull(restoreAppParams.getDataInputStream()) ? new ZipInputStreamReader(restoreAppParams.getDataInputStream()) : new ZipInputStreamReader(this.storageLocation.getInputStream(restoreAppParams.getDataFilePath()));
						this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.DATA);

						// For methods newer than V4 the sync reader is opened whenever a data
						// source exists, from the sync stream if given, otherwise from the sync
						// file path.
						if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
							this.syncDataZipReader = Objects.nonNull(restoreAppParams.getSyncDataInputStream()) ? new ZipInputStreamReader(restoreAppParams.getSyncDataInputStream()) : new ZipInputStreamReader(this.storageLocation.getInputStream(restoreAppParams.getSyncFilePath()));
						}

						if (Objects.nonNull(restoreAppParams.getFilesInputStream()) || Objects.nonNull(restoreAppParams.getFilesFilePath())) {
							this.filesZipReader = Objects.nonNull(restoreAppParams.getFilesInputStream()) ? new ZipInputStreamReader(restoreAppParams.getFilesInputStream()) : new ZipInputStreamReader(this.storageLocation.getInputStream(restoreAppParams.getFilesFilePath()));
							this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
						}
					}
				}
			} 
		}

		if (restoreAppViaAccountParams != null) {
			this.viaAdminTool = Boolean.TRUE;
			this.viaAccount = Boolean.TRUE;
			this.requestSource = restoreAppViaAccountParams.getRequestSource();
			this.newAppDispName = restoreAppViaAccountParams.getNewAppDispName();
			this.newAppLinkName = restoreAppViaAccountParams.getNewAppLinkName();
			this.interAppLookupPrereqForms = restoreAppViaAccountParams.getInterAppLookupPrereqForms();
			this.oldVsNewZuids = restoreAppViaAccountParams.getZuidMap();
			this.inclusions = restoreAppViaAccountParams.getInclusions();
			this.currentTimeMillis = restoreAppViaAccountParams.getCurrentTimeMillis();
			this.retainAppOwner = restoreAppViaAccountParams.getRetainAppOwner();
			this.backupMethod = restoreAppViaAccountParams.getBackupMethod();
			this.retainFileFieldName = restoreAppViaAccountParams.getRetainFileFieldName();

			// The eDiscovery agent passes meta, data, files and, for methods newer than V4, sync
			// streams separately; every other account request passes one account zip.
			if (this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				this.contentTypeSet = new HashSet<AppBackupRestoreEnums.ContentType>();
				this.metaZipReader = new ZipInputStreamReader(restoreAppViaAccountParams.getMetaInputStream());
				this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.META);
				this.dataZipReader = new ZipInputStreamReader(restoreAppViaAccountParams.getDataInputStream());
				this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.DATA);
				if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
					this.syncDataZipReader = new ZipInputStreamReader(restoreAppViaAccountParams.getSyncDataInputStream());
				}
				this.filesZipReader = new ZipInputStreamReader(restoreAppViaAccountParams.getFilesInputStream());
				this.contentTypeSet.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
			} else {
				this.appZipReader = new ZipInputStreamReader(restoreAppViaAccountParams.getAccountZipInputStream());
			}
		}
		LOGGER.log(Level.SEVERE, "xxxRetainAppOwnerxxx: {0} xxxIsAppMigrationFlowxxx: {1}", new Object[] { this.retainAppOwner, this.isAppMigrationFlow });
	}

	public static AppRestoreStream getInstance(RestoreAppParams restoreAppParams) throws Exception {
		return new AppRestoreStream(restoreAppParams, null);
	}

	public static AppRestoreStream getInstance(RestoreAppViaAccountParams restoreAppViaAccountParams) throws Exception {
		return new AppRestoreStream(null, restoreAppViaAccountParams);
	}

	/**
	 * Reports whether the populated app has the admin user, as read in constructApp; null before
	 * then.
	 */
	public Boolean hasZohoAdminUserId() {
		return this.hasZohoAdminUserId;
	}

	/**
	 * Chooses the restore path from which readers exist and the backup method, then applies the
	 * backed-up status and type, enables domain restriction and, for older backups, corrects field
	 * lengths before returning the output gathered in appRestoreData.
	 */
	public RestoreAppOutput doRestore() throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Started for the appDisplayName {1} and appLinkName: {2}", new Object[] { this.backupMethod, this.newAppDispName, this.newAppLinkName });

			// No single archive means separate streams; data is restored only if a data stream was
			// supplied.
			if (this.appZipReader == null) {
				this.isDataPresent = this.contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
				doRestoreFromSeparateZips();
			} else {
				if (this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3)) {
					this.isDataPresent = Boolean.TRUE;
					doRestoreFromAppZipV3();
				} else {
					doRestoreFromAppZip();
				}
			}
			// doRestoreMeta set the app to restore-in-progress when data is present; this replaces
			// that with the status read from appInfo, which defaults to enabled.
			if (this.isDataPresent.booleanValue()) {
				BackupRestoreUtil.updateWebApplicationStatus(this.newZCApp.getApplicationId(), this.appStatus.intValue());
				// The type is written only when appInfo gave something other than the default 1.
				if (!this.appType.equals(Integer.valueOf(1))) {
					BackupRestoreUtil.updateAppType(this.newZCApp.getApplicationId(), this.appType.intValue());
				}
			}
			this.restoreAdapter.enableDomainRestrictionForApp(this.spaceId, this.newZCApp.getApplicationLinkName());
			LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Ended", this.backupMethod);
			// Migration code for the apps backup before MySQL 8 upgradation
			if (this.backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && this.formFieldVsMaxLength.size() > 0) {
				LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
				this.restoreAdapter.correctFieldMaxLength(this.newZCApp.getApplicationId(), this.formFieldVsMaxLength);
				LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
			}
			return this.appRestoreData.getOutput();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while restoring the application backup", e);
			if (this.newZCApp != null) {
				try {
					BackupRestoreUtil.cleanupApp(this.newZCApp.getApplicationId(), this.newZCApp.getApplicationLinkName(), this.spaceId);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception occurred while invoking the delete application schedule", ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Expects the meta reader to sit just after the appInfo entry. It advances one entry; if that
	 * entry is widgets.zip, the widgets are uploaded and the reader is advanced again so the
	 * application script becomes the current entry, as doRestoreMeta requires. The rest is handed
	 * to the bean looked up as "BackupRestoreBean-RT", whose returned entry is passed back to the
	 * caller.
	 */
	public ZipEntry doProcessMeta() throws Exception {
		ZipEntry zipEntry;
		if (Objects.nonNull(zipEntry = this.metaZipReader.getNextEntry())) {
			if (zipEntry.getName().endsWith("widgets.zip")) {
				try {
					LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Started");
					this.applicationWidgetsMap = this.restoreAdapter.restoreWidgets(new ZipInputStream(this.metaZipReader.getInputStream()));
					this.metaZipReader.getNextEntry();
					LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Ended");
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception uploading widgets.zip : ", e);
					throw e;
				}
			}
		}
		try {
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
			return brBean.restoreMetaFromStream(this);
		} catch (Exception e) {
			try {
				if (Objects.nonNull(this.applicationWidgetsMap)) {
					this.restoreAdapter.deleteWidgets(this.applicationWidgetsMap);
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while Deleting uploaded Widgets", ex);
			}
			throw e;
		}
	}

	/**
	 * Reads meta entries in a fixed order: the app script (current entry), then profiles and
	 * roles, each advanced to even when skipped, then optional entries recognised by name suffix
	 * in this order: roleHierarchies.xml, restrictVisibilities.xml, sharingRules.xml,
	 * managedComponentsDetails.xml, zohoCloud.zip. The first entry not consumed is returned.
	 * readMetaAppInfo must already have set isC5App and proximity.
	 */
	public ZipEntry doRestoreMeta() throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta with transaction Started");

		BackupRestoreUtil.validateRestoreProcess(Boolean.valueOf(this.isC5App.booleanValue()));

		// Share meta (profiles, roles and related entries) is restored for C5 apps, for accounts
		// without the new sharing model, or for any eDiscovery request source; otherwise default
		// roles and profiles are generated instead.
		boolean restoreShareMeta = this.isC5App.booleanValue() || !BackupRestoreUtil.isNewShareEnabledAccount() || !this.requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY);

		String appDS = getFileContent(this.metaZipReader);
		Long newAppId = constructApp(appDS, this.applicationWidgetsMap);
		this.newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(this.newZCApp.getApplicationLinkName());

		// For methods newer than V4 the sync-data lengths were already handed to the workflow bean
		// inside constructApp; clearing the map means the data stage receives it empty.
		if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			this.formFieldVsMaxLength.clear();
		}

		// The reader is advanced over the profiles entry even when its content is not used,
		// keeping the following entries in step.
		this.metaZipReader.getNextEntry();
		if (restoreShareMeta) {
			String profilesInfoContent = getFileContent(this.metaZipReader);
			List<Profile> profiles = readProfilesInfo(profilesInfoContent);
			this.restoreAdapter.restoreProfiles(profiles, newAppId);
		}

		this.metaZipReader.getNextEntry();
		if (restoreShareMeta) {
			String rolesInfoContent = getFileContent(this.metaZipReader);
			List<Role> roles = readRolesInfo(rolesInfoContent);
			this.restoreAdapter.restoreRoles(roles, newAppId);
		}

		ZipEntry metaZipEntry = this.metaZipReader.getNextEntry();

		if (restoreShareMeta) {
			ApplicationProperties.addOrUpdateAppProperty(this.spaceId, newAppId, Integer.valueOf(520), this.isC5App.toString());
			ApplicationProperties.addOrUpdateAppProperty(this.spaceId, newAppId, Integer.valueOf(555), Boolean.TRUE.toString());
		}

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", this.spaceId.toString());
		// Falls back to -100 when the space has no super admin ZUID; the value feeds the owner
		// lookup and managed-component marking below.
		long superAdminZuid = (zohoCreatorBean.getSuperAdminZuid() != null) ? zohoCreatorBean.getSuperAdminZuid().longValue() : -100L;
		if (Objects.isNull(this.appOwnerUserId)) {
			this.appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(superAdminZuid);
		}
		if (!restoreShareMeta) {
			this.restoreAdapter.populateDefaultRolesAndProfiles(newAppId, this.appOwnerUserId);
		}
		// When the owner is retained, the owner is configured later from appUserDetails.csv in the
		// data stage instead.
		if (!this.retainAppOwner.booleanValue()) {
			this.restoreAdapter.configureAppOwner(this.spaceId, this.newZCApp, this.appOwnerUserId, true);
		}
		if (!this.isC5App.booleanValue())
			this.restoreAdapter.addUsersToReport(newAppId);

		// An optional entry that appears out of this order is not matched by later checks and is
		// returned unread.
		if (metaZipEntry != null && metaZipEntry.getName().endsWith("roleHierarchies.xml")) {
			if (restoreShareMeta) {
				String roleHierarchiesInfoContent = getFileContent(this.metaZipReader);
				List<RoleHierarchy> roleHierarchies = readRoleHierarchiesInfo(roleHierarchiesInfoContent);
				this.restoreAdapter.restoreRoleHierarchies(roleHierarchies, newAppId);
			}
			metaZipEntry = this.metaZipReader.getNextEntry();
		}
		if (metaZipEntry != null && metaZipEntry.getName().endsWith("restrictVisibilities.xml")) {
			if (restoreShareMeta) {
				String restrictVisibilitiesInfoContent = getFileContent(this.metaZipReader);
				List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
				this.restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newAppId, this.proximity, this.appRestoreData.getUserInfoVsUserIds());
			}
			metaZipEntry = this.metaZipReader.getNextEntry();
		}
		if (metaZipEntry != null && metaZipEntry.getName().endsWith("sharingRules.xml")) {
			if (restoreShareMeta) {
				String sharingRulesInfoContent = getFileContent(this.metaZipReader);
				List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
				this.restoreAdapter.restoreSharingRules(sharingRules, newAppId, this.proximity, this.appRestoreData.getUserInfoVsUserIds());
			}
			metaZipEntry = this.metaZipReader.getNextEntry();
		}
		if (metaZipEntry != null && metaZipEntry.getName().endsWith("managedComponentsDetails.xml")) {
			String xmlContent = getFileContent(this.metaZipReader);
			Document document = getXMLDocumentFromFileContent(xmlContent);
			this.restoreAdapter.markManagedComponents(this.newZCApp, document, superAdminZuid);
			metaZipEntry = this.metaZipReader.getNextEntry();
		}
		// When no cloud org exists the entry is skipped without reading; otherwise its path is
		// remembered so close() can delete the file.
		if (metaZipEntry != null && metaZipEntry.getName().endsWith("zohoCloud.zip")) {
			if (ConnectionUtil.hasZohoCloudOrg()) {
				this.cloudZipReader = new ZipInputStreamReader(this.metaZipReader.getInputStream());
				this.cloudZipFilePath = BackupRestoreUtil.restoreCloudFunctionWithZFS(this.cloudZipReader, this.newZCApp.getApplicationId());
				if (this.cloudZipFilePath != null)
					this.restoreAdapter.uploadZohoCloudData(this.cloudZipFilePath);
			}
			metaZipEntry = this.metaZipReader.getNextEntry();
		}
		if (this.isC5App.booleanValue()) {
			configureC5Properties(newAppId);
		}

		// Marks the app as restoring while records are loaded; doRestore sets the final status
		// afterwards.
		if (this.isDataPresent.booleanValue()) {
			BackupRestoreUtil.updateWebApplicationStatus(newAppId, DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue());
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta with Transaction Ended");
		return metaZipEntry;
	}

	/**
	 * Reads data entries until the archive ends or a directory entry is met, dispatching on the
	 * part of the file name before the first "#". Field-level entries look like
	 * "opt#Colors#Orders.csv": tokens ["opt", "Colors", "Orders.csv"] give field Colors of the
	 * form identified by "Orders". Basic and comment entries have the form file in the second
	 * token. The entry that stopped the loop is returned, which the V3 path checks for the files/
	 * folder.
	 */
	private ZipEntry doRestoreData(boolean needToRestoreFiles) throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
		this.appRestoreData.setFileFieldDataRestore(getFileFileFieldDataRestore(needToRestoreFiles));
		this.appRestoreData.setBackupMethod(this.backupMethod);
		this.appRestoreData.setFormFieldVsMaxLength(this.formFieldVsMaxLength);

		// Forms with multi-select, multi-user or related fields need their old-to-new record ids
		// kept while basic data is restored.
		Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
		// Each form with a basic entry is removed from this list, so what remains afterwards are
		// forms with no records.
		List<Long> formIds = this.newZCApp.getFormIds();
		Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<String, ZCForm>();

		this.linkFieldRestoreData = new LinkFieldRestoreDataImpl(this.dmoMilestone);

		ZCForm zcForm = null;

		boolean usersIncluded = this.inclusions.contains(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
		boolean firstLastNameIncluded = this.inclusions.contains(AppBackupRestoreEnums.Inclusion.FIRST_LAST_NAME_IN_MYUSERS);

		ZipEntry zipEntry = this.dataZipReader.getNextEntry();

		Long newAppId = this.newZCApp.getApplicationId();
		// Backups older than V4_1 carry no sync lengths, so the lengths are taken from the newly
		// built forms.
		if (this.backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue()) {
			processFormFieldMaxLengthMap(formIds); // Fill the maximum data length of all fields
		}
		while (zipEntry != null && !zipEntry.isDirectory()) {
			String zipEntryName = zipEntry.getName();
			// Only the last path segment matters, so entries nested under a data/ folder in V3
			// archives dispatch the same way.
			String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
			String[] tokens = fileName.split("#");

			switch (tokens[0]) {
			case "appMeta.xml": {
				String fileContent = getFileContent(this.dataZipReader);
				readDataAppInfo(fileContent);
				break;
			}
			case "appUserDetails.csv": {
				if (usersIncluded) {
					List<AppUserDetails> appUserDetails = readAppUserDetailsInfo(firstLastNameIncluded);
					this.restoreAdapter.restoreAppUserDetails(appUserDetails, this.oldVsNewZuids, newAppId, this.appRestoreData.getUserInfoVsUserIds());
					Long appOwnerZuid = getAppOwnerZuidFromAppInfo();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", this.spaceId.toString());
					// With a ZUID mapping the backed-up owner must be remapped; a missing mapping
					// aborts the restore through doRestore's cleanup.
					if (!this.oldVsNewZuids.isEmpty()) {
						Long newZuid = this.oldVsNewZuids.get(appOwnerZuid);
						if (newZuid != null) {
							appOwnerZuid = newZuid;
						} else {
							throw new IllegalArgumentException("New ZUID not available for old ZUID " + appOwnerZuid);
						}
					}
					Long appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(appOwnerZuid);
					String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
					// Retaining the owner makes the backed-up owner the app owner; otherwise that
					// user's app-user entry is removed unless their email equals the super
					// admin's.
					if (this.retainAppOwner.booleanValue()) {
						this.restoreAdapter.configureAppOwner(this.spaceId, this.newZCApp, appOwnerUserId, false);
					} else if (!getAppOwnerEmailFromAppInfo().equals(superAdminEmail)) {
						BackupRestoreUtil.deleteMyAppUserEntry(newAppId, appOwnerUserId);
					}
					if (this.isAppMigrationFlow.booleanValue() && (superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ZOHOINTRANET) || superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ADVENTNETWEBMASTER)))
						BackupRestoreUtil.addMyAppUserEntryForIntranet(newAppId, zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid()), this.isC5App);
				}
				break;
			}
			case "sharedDetails.csv": {
				if (usersIncluded) {
					List<SharedDetail> sharedDetails = readSharedDetails(firstLastNameIncluded);
					this.restoreAdapter.restoreSharedDetails(sharedDetails, this.oldVsNewZuids, newAppId, this.appRestoreData.getUserInfoVsUserIds());
				}
				break;
			}
			case "restrictVisibilities.xml": {
				if (usersIncluded) {
					String restrictVisibilitiesInfoContent = getFileContent(this.dataZipReader);
					List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
					this.restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newAppId, this.proximity, this.appRestoreData.getUserInfoVsUserIds());
				}
				break;
			}
			case "sharingRules.xml": {
				if (usersIncluded) {
					String sharingRulesInfoContent = getFileContent(this.dataZipReader);
					List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
					this.restoreAdapter.restoreSharingRules(sharingRules, newAppId, this.proximity, this.appRestoreData.getUserInfoVsUserIds());
				}
				break;
			}
			// The selection field's hidden-table data for the form named in the third token is
			// read from the current entry.
			case "hidden": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreSelectionFieldHiddenTableData(zcForm, tokens[1]);
				break;
			}
			case "basic": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				Long formId = zcForm.getFormId();
				restoreBasicFieldsData(zcForm, formIdsWithRelFields.contains(formId), this.linkFieldRestoreData);
				formIds.remove(formId);
				break;
			}
			case "opt": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreSelectionFieldRelTableData(zcForm, tokens[1]);
				break;
			}
			case "link": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreMultiLinkFieldRelTableData(zcForm, tokens[1]);
				break;
			}
			case "rel": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreRelFieldData(zcForm, tokens[1]);
				break;
			}
			case "user": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreMultiUserFieldData(zcForm, tokens[1]);
				break;
			}
			case "cmt": {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				restoreRecordComments(zcForm);
				break;
			}
			// Any other prefix aborts the restore, which removes the partly built app.
			default:
				throw new DataValidationException("Invalid zip entry: " + tokens[0]);
			}
			zipEntry = this.dataZipReader.getNextEntry();
		}
		configureAutoNumberPropertiesForEmptyForms(formIds); // Auto number default settings for Forms having zero records
		// Record counts are refreshed only when at least one record was restored; both eDiscovery
		// sources ask the adapter to skip exceptions.
		if (this.appRestoreData.getOutput().getNoOfRecords().intValue() > 0) {
			boolean skipException = (this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT));
			this.restoreAdapter.updateRecordCount(newAppId, skipException);
		}
		// Reports and user schedules are configured after all entries, so every record and user
		// detail is already in place.
		this.restoreAdapter.configureReports(newAppId);
		this.restoreAdapter.configureUserSchedules(newAppId);
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
		return zipEntry;
	}

	/**
	 * Sync data is read first so its lengths reach constructApp. The first meta entry is appInfo,
	 * which may replace contentTypeSet; the files decision then uses the possibly replaced set.
	 * Each reader is closed as its stage ends.
	 */
	private void doRestoreFromSeparateZips() throws Exception {
		if (this.syncDataZipReader != null) {
			readSyncData();
			this.syncDataZipReader.close();
		}
		this.metaZipReader.getNextEntry();
		String metaInfoContent = getFileContent(this.metaZipReader);
		readMetaAppInfo(metaInfoContent);
		doProcessMeta();
		this.metaZipReader.close();

		boolean needToRestoreFiles = needToRestoreFilesForSeparateZips();

		if (this.isDataPresent.booleanValue()) {
			doRestoreData(needToRestoreFiles);
			this.dataZipReader.close();
			LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Started");
			// Auto-number fields collected during record restore are configured only after all
			// data has been loaded.
			BackupRestoreUtil.doConfigureAutoNumberFields(this.appRestoreData.getOutput().getAutoNumberFieldsMap());
			LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Ended");
		}

		if (needToRestoreFiles) {
			doRestoreFiles(false);
			this.filesZipReader.close();
		}
	}

	/**
	 * The V3 archive is one flat zip, so the same reader serves as meta, data and files reader in
	 * turn, and each folder entry is checked to arrive in meta/, data/, files/ order. Data is
	 * treated as present for this method.
	 */
	private void doRestoreFromAppZipV3() throws Exception {
		ZipEntry zipEntry = this.appZipReader.getNextEntry();
		if (zipEntry == null || !zipEntry.isDirectory() || !zipEntry.getName().endsWith("meta/")) {
			throw new DataValidationException("Meta folder is not the first folder in app.zip");
		}

		this.metaZipReader = this.appZipReader;
		this.metaZipReader.getNextEntry();
		String metaInfoContent = getFileContent(this.metaZipReader);
		readMetaAppInfo(metaInfoContent);
		// doProcessMeta returns the first entry the meta stage did not consume, which must be the
		// data/ folder.
		zipEntry = doProcessMeta();
		if (zipEntry == null || !zipEntry.isDirectory() || !zipEntry.getName().endsWith("data/")) {
			throw new DataValidationException("Data folder is not the second folder in app.zip");
		}
		this.dataZipReader = this.appZipReader;
		boolean needToRestoreFiles = needToRestoreFilesForAppZip(zipEntry);

		zipEntry = doRestoreData(needToRestoreFiles);

		BackupRestoreUtil.doConfigureAutoNumberFields(this.appRestoreData.getOutput().getAutoNumberFieldsMap());

		// Files are restored only when the data loop stopped on an entry and files are needed;
		// that entry must then be the files/ folder.
		if (zipEntry != null && needToRestoreFiles) {
			if (!zipEntry.isDirectory() || !zipEntry.getName().endsWith("files/")) {
				throw new DataValidationException("Files folder is not the third folder in app.zip");
			}
			this.filesZipReader = this.appZipReader;
			doRestoreFiles(true);
		}
	}

	/**
	 * Newer app archives nest zips: for methods newer than V4 sync.zip comes first, then meta.zds,
	 * data.zip and files.zip, which is why the messages count positions differently for V4. Each
	 * nested zip gets its own reader over the outer entry's stream. Data is restored here whatever
	 * isDataPresent says; that flag affects how the app is built and its final status.
	 */
	private void doRestoreFromAppZip() throws Exception {
		if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			ZipEntry zipEntry = this.appZipReader.getNextEntry();
			if (zipEntry == null || !zipEntry.getName().endsWith("sync.zip")) {
				throw new DataValidationException("Sync zip is not the first zip in app.zip");
			}
			this.syncDataZipReader = new ZipInputStreamReader(this.appZipReader.getInputStream());
			readSyncData();
		}

		ZipEntry zipEntry = this.appZipReader.getNextEntry();
		if (zipEntry == null || !zipEntry.getName().endsWith("meta.zds")) {
			throw new DataValidationException(this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Meta zip is not the first zip in app.zip" : "Meta zip is not the second zip in app.zip");
		}
		// The meta.zds entry's extra bytes, read as text, give the data-present flag when appInfo
		// lacks content-types; Boolean.valueOf yields true only for "true" in any letter case.
		Boolean extra = null;
		if (Objects.nonNull(zipEntry.getExtra())) {
			extra = Boolean.valueOf(new String(zipEntry.getExtra()));
		}

		this.metaZipReader = new ZipInputStreamReader(this.appZipReader.getInputStream());
		this.metaZipReader.getNextEntry();
		String metaInfoContent = getFileContent(this.metaZipReader);
		readMetaAppInfo(metaInfoContent);
		needToRestoreDataForAppZip(extra);
		doProcessMeta();
		zipEntry = this.appZipReader.getNextEntry();
		// The files decision reads contentTypeSet first and falls back to the data.zip entry's
		// extra bytes, so it needs this entry before the name check below.
		boolean needToRestoreFiles = needToRestoreFilesForAppZip(zipEntry);
		if (zipEntry == null || !zipEntry.getName().endsWith("data.zip")) {
			throw new DataValidationException(this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Data zip is not the second zip in app.zip" : "Data zip is not the third zip in app.zip");
		}
		this.dataZipReader = new ZipInputStreamReader(this.appZipReader.getInputStream());
		doRestoreData(needToRestoreFiles);

		BackupRestoreUtil.doConfigureAutoNumberFields(this.appRestoreData.getOutput().getAutoNumberFieldsMap());

		zipEntry = this.appZipReader.getNextEntry();
		if (zipEntry != null && needToRestoreFiles) {
			if (!zipEntry.getName().endsWith("files.zip")) {
				String exceptionMessage = this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Files folder is not the third folder in app.zip" : "Files folder is not the fourth folder in app.zip";
				throw new DataValidationException(exceptionMessage);
			}
			this.filesZipReader = new ZipInputStreamReader(this.appZipReader.getInputStream());
			doRestoreFiles(true);
		}
	}

	/**
	 * Chooses how file fields are filled: CREATE_NEW when file contents will be restored, RETAIN
	 * when the backup comes from the same account or retaining names was requested, EMPTY
	 * otherwise. For a within-account backup with file data, needToRestoreFiles is false because
	 * of the proximity, so the result is RETAIN.
	 */
	private AppBackupRestoreEnums.FileFieldName getFileFileFieldDataRestore(boolean needToRestoreFiles) {
		if (needToRestoreFiles) {
			return AppBackupRestoreEnums.FileFieldName.CREATE_NEW;
		}
		if (this.proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT) || this.retainFileFieldName) {
			return AppBackupRestoreEnums.FileFieldName.RETAIN;
		}
		return AppBackupRestoreEnums.FileFieldName.EMPTY;
	}

	/**
	 * Takes the first element of each tag and leaves the defaults when a tag is absent. For
	 * status, type and content types, the short tag name is tried before the longer one.
	 */
	private void readMetaAppInfo(String metaInfoContent) throws Exception {
		this.appInfoDoc = getXMLDocumentFromFileContent(metaInfoContent);

		Long srcScopeId = null;
		AppBackupRestoreEnums.DC srcDc = null;
		AppBackupRestoreEnums.DC targetDc = BackupRestoreUtil.getCurrentDC();

		NodeList nodeList = this.appInfoDoc.getElementsByTagName("application-id");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				this.oldAppId = Long.valueOf(node.getFirstChild().getNodeValue());
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("scope-id");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				String srcScopeIdStr = node.getFirstChild().getNodeValue();
				srcScopeId = Long.valueOf(srcScopeIdStr);
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("dc");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				String srcDcStr = node.getFirstChild().getNodeValue();
				srcDc = AppBackupRestoreEnums.DC.valueOf(srcDcStr);
			}
		}
		// Proximity is computed even if scope-id or dc is missing, passing null for that value.
		this.proximity = BackupRestoreUtil.getAppProximity(srcScopeId, srcDc, this.spaceId, targetDc);

		nodeList = this.appInfoDoc.getElementsByTagName("creator-version");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				String creatorVersion = node.getFirstChild().getNodeValue();
				// Only the exact text "C5" marks a C5 app; any other value leaves the flag false.
				if (creatorVersion.equals("C5")) {
					this.isC5App = Boolean.TRUE;
				}
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("milestone");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				this.dmoMilestone = new DMOMilestone(node.getFirstChild().getNodeValue());
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("app-status");
		if (nodeList.getLength() == 0) {
			nodeList = this.appInfoDoc.getElementsByTagName("application-status");
		}
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				this.appStatus = Integer.valueOf(node.getFirstChild().getNodeValue());
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("app-type");
		if (nodeList.getLength() == 0) {
			nodeList = this.appInfoDoc.getElementsByTagName("application-type");
		}
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				this.appType = Integer.valueOf(node.getFirstChild().getNodeValue());
			}
		}

		nodeList = this.appInfoDoc.getElementsByTagName("content-types");
		if (nodeList.getLength() == 0) {
			nodeList = this.appInfoDoc.getElementsByTagName("backup-content-types");
		}

		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				// The stored number is turned into a set of content types, replacing any set the
				// constructor built from the supplied streams.
				this.contentTypeSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(Integer.valueOf(node.getFirstChild().getNodeValue()));
			}
		}
	}

	/**
	 * Replaces appInfoDoc with the data archive's appMeta.xml and adds every form-link-name it
	 * lists to formsWithComments; repeated names collapse in the set.
	 */
	private void readDataAppInfo(String dataInfoContent) throws Exception {
		this.appInfoDoc = getXMLDocumentFromFileContent(dataInfoContent);

		NodeList nodeList = this.appInfoDoc.getElementsByTagName("form-link-name");
		if (nodeList.getLength() > 0) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node != null) {
					this.formsWithComments.add(node.getFirstChild().getNodeValue());
				}
			}
		}
	}

	/**
	 * Reads from whichever document appInfoDoc holds at the time of the call and throws when the
	 * tag is absent.
	 */
	private String getAppLinkNameFromAppInfo() throws Exception {
		NodeList nodeList = this.appInfoDoc.getElementsByTagName("application-link-name");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				return node.getFirstChild().getNodeValue();
			}
		}
		throw new Exception("RestoreMeta : AppLinkName not found in AppInfo");
	}

	private String getAppOwnerEmailFromAppInfo() throws Exception {
		NodeList nodeList = this.appInfoDoc.getElementsByTagName("application-owner-email");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				return node.getFirstChild().getNodeValue();
			}
		}
		throw new Exception("RestoreMeta : AppLinkName not found in AppInfo");
	}

	/**
	 * Throws when the tag is absent; a non-numeric value fails in Long.valueOf.
	 */
	private Long getAppOwnerZuidFromAppInfo() throws Exception {
		NodeList nodeList = this.appInfoDoc.getElementsByTagName("application-owner-zuid");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				return Long.valueOf(node.getFirstChild().getNodeValue());
			}
		}
		throw new Exception("RestoreMeta : AppOwnerZuid not found in AppInfo");
	}

	/**
	 * Extracts the old display name as the text from 12 characters after "application" up to the
	 * first "{": for "application Sales {" that is "Sales " including the trailing space. Every
	 * occurrence is replaced with the quoted new name, and the script is passed to populateApp.
	 * "application" must come before the first "{", or substring fails.
	 */
	private Long constructApp(String appDS, Map<String, ApplicationWidget> applicationWidgetsMap) throws Exception {
		String oldAppDispName = appDS.substring(appDS.indexOf("application") + 12, appDS.indexOf("{"));
		String alteredNewAppDispName;
		if (this.viaAccount.booleanValue()) {
			alteredNewAppDispName = this.newAppDispName;
		} else {
			// Outside the account flow the requested name is passed through getDupAppName together
			// with the backed-up link name; the account flow uses the name as given.
			alteredNewAppDispName = AppCreatorUtil.getDupAppName(getAppLinkNameFromAppInfo(), this.newAppDispName, this.spaceId.toString());
		}
		alteredNewAppDispName = GenerationUtil.addQuotes(alteredNewAppDispName);
		appDS = AppCreatorUtil.findReplace(appDS, oldAppDispName, alteredNewAppDispName);

		WorkflowBean workflowBean = new WorkflowBean();
		// Both login and owner ZUID are set to the space id, while the current user is the login
		// user resolved in the constructor.
		workflowBean.setLoginZUID(this.spaceId);
		workflowBean.setOwnerZUID(this.spaceId);
		workflowBean.setCurrentUserZUID(this.loginUserZUID);
		workflowBean.setScript(appDS);
		workflowBean.setIsRestoreApp(this.isDataPresent.booleanValue());
		workflowBean.setCorpDataMigration(true);
		workflowBean.setRequestType(this.isDuplicateApp.booleanValue() ? PopulateData.ActionContext.APP_DUPLICATION : PopulateData.ActionContext.APP_RESTORE);
		workflowBean.setAdminConsole(this.viaAdminTool.booleanValue());
		workflowBean.setApplicationWidgetsMap(applicationWidgetsMap);
		workflowBean.setDCMigration(this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || this.requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT));
		// Sync-data lengths are handed over only for methods newer than V4 and only when some were
		// read; doRestoreMeta clears them right after.
		if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && this.formFieldVsMaxLength.size() > 0) {
			workflowBean.setFormFieldVsMaxLength(this.formFieldVsMaxLength);
		}
		// For a duplicate, the source app is found by the backed-up link name in this space, and
		// the new workflow is enabled when that app has any value for property 567.
		Long oldAppID = AppCreatorUtil.getAppId(getAppLinkNameFromAppInfo(), this.spaceId.toString());
		if (this.isDuplicateApp.booleanValue()) {
			if (ApplicationProperties.getAppProperty(this.spaceId, oldAppID, Integer.valueOf(567)) != null) {
				workflowBean.setNewWorkflow();
			}
		}
		LOGGER.log(Level.SEVERE, "[AppRestoreStream] Current user ZUID - {0,e}, Login user ZUID - {1,e}", new Object[] { workflowBean.getCurrentUserZUID(), workflowBean.getLoginZUID() });
		ApplicationBean applicationBean = (ApplicationBean) this.restoreAdapter.populateApp(workflowBean);
		if (this.viaAccount.booleanValue() && !applicationBean.getAppLinkName().equals(this.newAppLinkName)) {
			BackupRestoreUtil.updateAppLinkName(applicationBean.getAppID(), this.newAppLinkName);
			applicationBean.setAppLinkName(this.newAppLinkName);
		}
		// The populated bean is cast to DelugeAppBean, so populateApp must return that type.
		this.hasZohoAdminUserId = Boolean.valueOf(((DelugeAppBean) applicationBean).hasZohoAdminUser());
		Long newAppId = applicationBean.getAppID();
		this.restoreAdapter.makeApplicationPrivate(this.spaceId.toString(), newAppId);
		// appRestoreData exists from here on, so profile, sharing and data steps that read user
		// mappings must come after constructApp.
		this.appRestoreData = new AppRestoreDataImpl(this.proximity, this.currentTimeMillis, this.oldAppId, newAppId);
		this.appRestoreData.setCompositeFieldMap(applicationBean.getRandomCompositeFieldFormComponents());
		return newAppId;
	}

	/**
	 * getElementsByTagName searches all descendants, so every profile element in the document is
	 * read regardless of nesting.
	 */
	private List<Profile> readProfilesInfo(String profilesInfoContent) throws SAXException, IOException, DataValidationException {
		List<Profile> profiles = new ArrayList<Profile>();

		Document document = getXMLDocumentFromFileContent(profilesInfoContent);
		NodeList nodeList = document.getElementsByTagName("profile");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profiles.add(getProfileObject((Element) node));
			}
		}

		return profiles;
	}

	/**
	 * Each role must contain reports-to, share-data-with-peers and description children; a missing
	 * one makes item(0) return null and the read fails. Peer sharing is true only for "true" in
	 * any letter case.
	 */
	private List<Role> readRolesInfo(String rolesInfoContent) throws SAXException, IOException {
		List<Role> roles = new ArrayList<Role>();

		Document document = getXMLDocumentFromFileContent(rolesInfoContent);
		NodeList nodeList = document.getElementsByTagName("role");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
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
	 * Each module element becomes one hierarchy; default-access, status and record-owner children
	 * are all required.
	 */
	private List<RoleHierarchy> readRoleHierarchiesInfo(String roleHierarchiesInfoContent) throws SAXException, IOException {
		List<RoleHierarchy> roleHierarchies = new ArrayList<RoleHierarchy>();

		Document document = getXMLDocumentFromFileContent(roleHierarchiesInfoContent);
		NodeList nodeList = document.getElementsByTagName("module");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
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
	 * Roles and users are comma-separated lists without trimming: "Manager,Sales" gives two role
	 * resources, and an empty list gives one resource with an empty name because split returns one
	 * empty string.
	 */
	private List<RestrictVisibility> readRestrictVisibilitiesInfo(String restrictVisibilitiesInfoContent) throws SAXException, IOException {
		List<RestrictVisibility> restrictVisibilities = new ArrayList<RestrictVisibility>();

		Document document = getXMLDocumentFromFileContent(restrictVisibilitiesInfoContent);
		NodeList nodeList = document.getElementsByTagName("module");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				RestrictVisibility restrictVisibility = new RestrictVisibility();
				restrictVisibility.setPageCompName(element.getAttribute("name"));
				restrictVisibility.setPermissionsEncodedValue(element.getElementsByTagName("permissions").item(0).getTextContent());
				restrictVisibility.setVisibilityTypeFileValue(element.getElementsByTagName("visibility").item(0).getTextContent());

				// Roles
				NodeList rolesNodeList = element.getElementsByTagName("roles");
				if (rolesNodeList.getLength() > 0) {
					String combinedRoleNames = rolesNodeList.item(0).getTextContent();
					String[] roleNames = combinedRoleNames.split(",");
					for (String roleName : roleNames) {
						UniqueResource uniqueResource = new UniqueResource();
						uniqueResource.setRoleName(roleName);
						uniqueResource.setTypeFileValue("roles");
						restrictVisibility.addUniqueResource(uniqueResource);
					}
				}

				// Users
				NodeList usersNodeList = element.getElementsByTagName("users");
				if (usersNodeList.getLength() > 0) {
					String combinedUsersInfo = usersNodeList.item(0).getTextContent();
					String[] usersInfo = combinedUsersInfo.split(",");
					for (String userInfo : usersInfo) {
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
	 * Each rule's shared-from and shared-to type decides whether its value is stored as a role
	 * name (roles, or roles and subordinates) or as user info; any other type is rejected. Status
	 * must parse as an integer, and the superiors flag is true only for "true" in any letter case.
	 */
	private List<SharingRule> readSharingRulesInfo(String sharingRulesInfoContent) throws SAXException, IOException, DataValidationException {
		List<SharingRule> sharingRules = new ArrayList<SharingRule>();

		Document document = getXMLDocumentFromFileContent(sharingRulesInfoContent);
		NodeList nodeList = document.getElementsByTagName("rule");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				SharingRule sharingRule = new SharingRule();
				sharingRule.setRuleName(element.getAttribute("name"));

				sharingRule.setPageCompName(element.getElementsByTagName("module").item(0).getTextContent());

				// Shared From Resource
				Node sharedFromNode = element.getElementsByTagName("shared-from").item(0);
				if (sharedFromNode.getNodeType() == Node.ELEMENT_NODE) {
					Element sharedFromElement = (Element) sharedFromNode;

					String sharedFromType = sharedFromElement.getElementsByTagName("type").item(0).getTextContent();
					String sharedFromValue = sharedFromElement.getElementsByTagName("value").item(0).getTextContent();

					UniqueResource fromUniqueResource = new UniqueResource();
					fromUniqueResource.setTypeFileValue(sharedFromType);

					AppBackupRestoreEnums.UniqueResourceType fromUniqueResourceType = fromUniqueResource.getType();
					switch (fromUniqueResourceType) {
					case ROLES_AND_SUBORDINATES:
					case ROLES:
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

				// Shared To Resource
				Node sharedToNode = element.getElementsByTagName("shared-to").item(0);
				if (sharedToNode.getNodeType() == Node.ELEMENT_NODE) {
					Element sharedToElement = (Element) sharedToNode;

					String sharedToType = sharedToElement.getElementsByTagName("type").item(0).getTextContent();
					String sharedToValue = sharedToElement.getElementsByTagName("value").item(0).getTextContent();

					UniqueResource toUniqueResource = new UniqueResource();
					toUniqueResource.setTypeFileValue(sharedToType);

					AppBackupRestoreEnums.UniqueResourceType toUniqueResourceType = toUniqueResource.getType();
					switch (toUniqueResourceType) {
					case ROLES_AND_SUBORDINATES:
					case ROLES:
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

	/**
	 * Reads the CSV of the current data entry after its header, with typed columns so the ZUID
	 * arrives as a Long. Columns sit at fixed positions, so first and last name in columns 1 and 2
	 * are simply ignored when not included.
	 */
	private List<AppUserDetails> readAppUserDetailsInfo(boolean isFirstLastNameIncluded) throws Exception {
		List<AppUserDetails> appUserDetails = new ArrayList<AppUserDetails>();

		this.dataZipReader.readHeaderRow();
		this.dataZipReader.setColumnDataTypes(BackupRestoreUtil.getAppUserDetailsColumnDataTypes());

		Object[] fileValues;
		while ((fileValues = this.dataZipReader.readDataRow()) != null) {
			AppUserDetails appUserDetail = new AppUserDetails();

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

	/**
	 * Same fixed-column layout as app user details: email, first name, last name, page component
	 * name, ZUID.
	 */
	private List<SharedDetail> readSharedDetails(boolean isFirstLastNameIncluded) throws Exception {
		List<SharedDetail> sharedDetails = new ArrayList<SharedDetail>();

		this.dataZipReader.readHeaderRow();
		this.dataZipReader.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());

		Object[] fileValues;
		while ((fileValues = this.dataZipReader.readDataRow()) != null) {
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
	 * Converts the space id to a primitive long for the C5 generation call.
	 */
	private void configureC5Properties(Long newAppId) {
		ZohoCreatorUtil.generateCreator5ForApplication(newAppId, Long.parseLong(this.spaceId.toString()));
	}

	/**
	 * Description is optional while type, status and profile-level permissions are required.
	 * Components are keyed by their position among all module descendants, so the third module
	 * gets key 2.
	 */
	private Profile getProfileObject(Element element) throws DataValidationException {
		Profile profile = new Profile();
		profile.setProfileName(element.getAttribute("name"));
		Node nodeDescription = element.getElementsByTagName("description").item(0);
		if (nodeDescription != null) {
			profile.setDescription(nodeDescription.getTextContent());
		}
		profile.setType(Integer.parseInt(element.getElementsByTagName("profile-type").item(0).getTextContent()));
		profile.setStatus(element.getElementsByTagName("profile-status").item(0).getTextContent());
		profile.setPermissionsFileValue(element.getElementsByTagName("profile-level-permissions").item(0).getTextContent());

		NodeList nodeList = element.getElementsByTagName("module");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profile.addProfileComponent(Long.valueOf(i), getProfileComponentObject((Element) node));
			}
		}
		return profile;
	}

	/**
	 * module-type must name a PageComponentType constant, or valueOf throws. FORM picks the C5 or
	 * C4 form class by isC5App; module-level permissions are optional, and field permissions are
	 * read only when the component is a ProfileComponentForm.
	 */
	private ProfileComponent<?> getProfileComponentObject(Element element) throws DataValidationException {
		ProfileComponent<?> profileComponent = null;
		String moduleType = element.getElementsByTagName("module-type").item(0).getTextContent();
		AppBackupRestoreEnums.PageComponentType pageComponentType = AppBackupRestoreEnums.PageComponentType.valueOf(moduleType);
		switch (pageComponentType) {
		case FORM:
			profileComponent = (this.isC5App.booleanValue()) ? new ProfileComponentC5Form() : new ProfileComponentC4Form();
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
		if (nodeList.getLength() > 0) {
			profileComponent.setPermissionsFileValue(nodeList.item(0).getTextContent());
		}
		if (profileComponent instanceof ProfileComponentForm) {
			nodeList = element.getElementsByTagName("field");
			for (int i = 0, length = nodeList.getLength(); i < length; i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					((ProfileComponentForm) profileComponent).addProfileField(getProfileFieldObject((Element) node));
				}
			}
		}
		return profileComponent;
	}

	/**
	 * field-level-permissions is required; a missing element makes item(0) return null.
	 */
	private ProfileField getProfileFieldObject(Element element) {
		ProfileField profileField = new ProfileField();
		profileField.setFormCompName(element.getAttribute("name"));
		profileField.setPermissionsFileValue(element.getElementsByTagName("field-level-permissions").item(0).getTextContent());
		return profileField;
	}

	/**
	 * Reads the current entry until read returns -1 and decodes the bytes as UTF-8; a full buffer
	 * is written whole and a partial read writes only the bytes read. The whole entry is held in
	 * memory.
	 */
	private String getFileContent(ZipInputStreamReader zipInputStreamReader) throws IOException {
		byte[] buffer = new byte[1024];
		int bufferSize = 1024;
		int readSize = 0;

		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		while ((readSize = zipInputStreamReader.read(buffer)) != -1) {
			if (readSize == bufferSize) {
				byteOutputStream.write(buffer);
			} else {
				byteOutputStream.write(buffer, 0, readSize);
			}
		}
		return byteOutputStream.toString("UTF-8");
	}

	/**
	 * Normalizing merges adjacent text nodes, so getFirstChild().getNodeValue() in the readers
	 * returns an element's whole text.
	 */
	private Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
		document.getDocumentElement().normalize();
		return document;
	}

	/**
	 * Collects stateful forms plus the forms behind their inline subforms and blueprint job lookup
	 * fields, then returns the ids of forms with multi-select selection or multi-user fields and
	 * both sides of every related field. An inline subform field that also reports one of those
	 * field kinds is logged and aborts the restore.
	 */
	private Set<Long> getFormIdsOfRelatedFields() throws Exception {
		List<ZCForm> zcForms = new ArrayList<ZCForm>();
		Set<Long> formIds = new HashSet<Long>();
		new HashSet<Long>();
		for (Form form : this.newZCApp.getFormEntitiesList()) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			if (!zcForm.isStatelessForm()) {
				zcForms.add(zcForm);
				// Also check the forms referred by inline subforms and blueprint job lookup fields
				for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
					ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					if ((CPAImplUtil.isInlineSubForm(zcFormField)) || (zcFormField.isBlueprintJobLookupfield())) {
						zcForms.add(zcFormField.getRefForm());
					}
				}
			}
		}
		for (ZCForm zcForm : zcForms) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			while (iterator.hasNext()) {
				ZCFormField zcFormField = iterator.next();
				if (CPAImplUtil.isSelectionMSField(zcFormField) || (CPAImplUtil.isMultiUserField(zcFormField))) {
					if (!CPAImplUtil.isInlineSubForm(zcFormField)) {
						formIds.add(zcForm.getFormId());
						continue;
					}
					LOGGER.log(Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}", new Object[] { zcForm.getFormLinkName(), zcFormField.getLabelName() });
					throw new Exception("Corrupted Sub form component");
				}
				if (zcFormField.isRelatedField()) {
					formIds.add(zcForm.getFormId());
					formIds.add(zcFormField.getRefFormID());
				}
			}
		}
		return formIds;
	}

	/**
	 * The field is found by label on the resolved form; a missing field throws with its name, and
	 * the current data entry is read into its hidden table.
	 */
	private void restoreSelectionFieldHiddenTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
		ZCFormField selField = zcForm.getFormField(selFieldLabelName);
		if (selField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
		}
		this.appRestoreData.restoreSelectionFieldHiddenTableData(selField, this.dataZipReader);
	}

	/**
	 * Old-to-new record ids are kept when the form has related fields, is referenced by an
	 * inter-app lookup, or has comments, since later entries and other apps need them.
	 */
	private void restoreBasicFieldsData(ZCForm zcForm, boolean formWithRelField, LinkFieldRestoreData linkFieldRestoreData) throws Exception {
		this.appRestoreData.restoreBasicFieldsData(zcForm, this.dataZipReader, (formWithRelField || this.interAppLookupPrereqForms.contains(zcForm.getFormLinkName()) || this.formsWithComments.contains(zcForm.getFormLinkName())), linkFieldRestoreData);

		// Old vs new record ids are written to disk only for the forms referred by Inter-App Lookup Fields
		if (this.interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) {
			writeOldVsNewIdsInDisk(zcForm.getFormLinkName(), this.appRestoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId()));
		}
	}

	/**
	 * Like the hidden-table case, a missing field throws before the current entry is read.
	 */
	private void restoreSelectionFieldRelTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
		ZCFormField selField = zcForm.getFormField(selFieldLabelName);
		if (selField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
		}
		this.appRestoreData.restoreSelectionFieldRelTableData(selField, this.dataZipReader);

	}

	private void restoreMultiLinkFieldRelTableData(ZCForm zcForm, String multiLinkFieldLabelName) throws Exception {
		ZCFormField multiLinkField = zcForm.getFormField(multiLinkFieldLabelName);
		if (multiLinkField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + multiLinkFieldLabelName);
		}
		this.appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, this.dataZipReader, this.linkFieldRestoreData);
	}

	/**
	 * For a bidirectional lookup the first entry seen for a mapping table restores it; a later
	 * entry for the same table returns without reading, and the next getNextEntry skips it.
	 */
	private void restoreRelFieldData(ZCForm zcForm, String relFieldLabelName) throws Exception {
		ZCFormField relatedField = zcForm.getFormField(relFieldLabelName);
		if (relatedField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
		}

		if (relatedField.isBidirectionalLookup()) {
			if (this.bidirRelTableNames.contains(relatedField.getMappingTableName())) {
				return;
			}
			this.bidirRelTableNames.add(relatedField.getMappingTableName());
		}

		this.appRestoreData.restoreRelatedFieldData(relatedField, this.dataZipReader, this.viaAccount.booleanValue());
	}

	/**
	 * A missing multi-user field throws with its label before the current entry is read.
	 */
	private void restoreMultiUserFieldData(ZCForm zcForm, String muFieldLabelName) throws Exception {
		ZCFormField multiUserField = zcForm.getFormField(muFieldLabelName);
		if (multiUserField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + muFieldLabelName);
		}
		this.appRestoreData.restoreMultiUserFieldData(multiUserField, this.dataZipReader);
	}

	/**
	 * Comments are read from the current data entry and linked through the record ids tracked in
	 * appRestoreData.
	 */
	private void restoreRecordComments(ZCForm zcForm) throws Exception {
		RecordCommentsUtil.restoreRecordComments(zcForm, this.dataZipReader, this.appRestoreData);
	}

	/**
	 * The identifier is the file name up to its first ".", cached per data run. A name containing
	 * "@" denotes a subform: when the token count matches the associated-subform constant the
	 * tokens are field and base form; otherwise the base form is the form behind the job lookup
	 * field (second token) of the parent form (third token). The result is the form referenced by
	 * the first-token field of that base form.
	 */
	private ZCForm getZCForm(Map<String, ZCForm> formIdentifierVsZCForm, String fileNameTrunc) throws Exception {
		String formIdentifier = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
		ZCForm zcForm = formIdentifierVsZCForm.get(formIdentifier);
		if (zcForm == null) {
			if (fileNameTrunc.contains("@")) {
				ZCForm baseForm;
				String[] tokens = formIdentifier.split("@");
				if (tokens.length == AppBackupRestoreConstants.ASSOCIATED_SUBFORM_IDENTIFIER_COUNT.intValue()) {
					String baseFormLinkName = tokens[1];
					baseForm = this.newZCApp.getForm(baseFormLinkName);
				} else {
					String parentFormLinkName = tokens[2];
					String jobLookupFieldLabelName = tokens[1];
					baseForm = this.newZCApp.getForm(parentFormLinkName).getFormField(jobLookupFieldLabelName).getRefForm();
				}
				String fieldLabelName = tokens[0];
				ZCFormField zcFormField = baseForm.getFormField(fieldLabelName);
				if (zcFormField == null) {
					throw new NullPointerException("ZCFormField object not found in meta for the field: " + fieldLabelName);
				}
				zcForm = zcFormField.getRefForm();
			} else {
				zcForm = this.newZCApp.getForm(formIdentifier);
			}
			formIdentifierVsZCForm.put(formIdentifier, zcForm);
		}
		return zcForm;
	}

	/**
	 * Writes <catalina home>/<millis>_OldVsNewIds/<app link name>/<form>.csv with a header and one
	 * row per old/new id pair, overwriting any earlier file for that form. close() removes the
	 * _FileNames directory, not this one.
	 */
	private void writeOldVsNewIdsInDisk(String formLinkName, Map<Long, Long> oldVsNewIds) throws IOException {
		String parentFilePath = ConfigUtil.getCatalinaHome() + "/" + this.currentTimeMillis.toString() + "_OldVsNewIds/" + this.newZCApp.getApplicationLinkName();
		File parentDirectory = new File(parentFilePath);
		parentDirectory.mkdirs();
		String childfilePath = formLinkName + ".csv";
		File file = new File(parentDirectory, childfilePath);

		String[] columnNames = { "Old ID", "New ID" };

		FileWriter fileWriter = new FileWriter(file);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

		try (CSVWriter csvWriter = new CSVWriter(bufferedWriter)) {
			csvWriter.writeNext(columnNames);
			for (Long oldId : oldVsNewIds.keySet()) {
				Long newId = oldVsNewIds.get(oldId);
				csvWriter.writeNext(new String[] { oldId.toString(), newId.toString() });
			}
		}
	}

	/**
	 * Forms left in the list had no basic entry, so each of their auto-number fields is set up
	 * with its configured start index.
	 */
	private void configureAutoNumberPropertiesForEmptyForms(List<Long> formIds) throws Exception {
		for (Long formId : formIds) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			Iterator<ZCFormField> autoNumFieldsItr = zcForm.getAutoNumberFields();
			while (autoNumFieldsItr.hasNext()) {
				ZCFormField autoNumField = autoNumFieldsItr.next();
				String tableName = zcForm.getTableName();
				Long startIndex = autoNumField.getFormAutoNumberFieldEntity().getStartIndex();
				BackupRestoreUtil.makeAsAutoNumberField(tableName, autoNumField, startIndex);
			}
		}
	}

	/**
	 * Stateless forms are skipped because they hold no stored fields.
	 */
	private void processFormFieldMaxLengthMap(List<Long> formIds) throws Exception {
		for (Long formId : formIds) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			if (!zcForm.isStatelessForm()) {
				fillFormFieldMaxLengthMap(zcForm);
			}
		}
	}

	/**
	 * Recurses into inline subforms so their fields are keyed by the subform's identifier; only
	 * custom-length fields are recorded, keyed by form identifier and field label.
	 */
	private void fillFormFieldMaxLengthMap(ZCForm zcForm) throws Exception {
		Iterator<ZCFormField> zcFormFieldItr = zcForm.getFormFields();
		while (zcFormFieldItr.hasNext()) {
			ZCFormField zcFormField = zcFormFieldItr.next();
			if (CPAImplUtil.isInlineSubForm(zcFormField)) {
				fillFormFieldMaxLengthMap(zcFormField.getRefForm());
			}
			if (BackupRestoreUtil.isCustomLengthField(zcFormField)) {
				this.formFieldVsMaxLength.put(BackupRestoreUtil.getFormIdentifier(zcForm), zcFormField.getLabelName(), zcFormField.getMaxLength());
			}
		}
	}

	/**
	 * Each entry path holds form, field and old file name; V3-style app archives (app zip and
	 * method older than V4) carry one more leading segment, so those sit at indexes 2-4 instead of
	 * 1-3. For "x/Orders/Invoice/a.pdf" the form is Orders, the field Invoice and the old name
	 * a.pdf. The old-to-new name CSV is loaded from disk per form and field, and the entry's
	 * content is stored under the new name.
	 */
	private void doRestoreFiles(boolean isAppZip) throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
		String prevFormLinkName = null;
		String prevFieldLabelName = null;
		Map<String, String> oldVsNewFileNames = null;

		String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + this.currentTimeMillis.toString() + "_FileNames" + File.separator + this.newZCApp.getApplicationLinkName();

		this.filesZipReader.getNextEntry(); // Ignore the entry for the parent folder
		for (ZipEntry zipEntry = this.filesZipReader.getNextEntry(); zipEntry != null; zipEntry = this.filesZipReader.getNextEntry()) {
			String zipEntryName = zipEntry.getName();
			String[] strings = zipEntryName.split("/");

			String currFormLinkName = null;
			String currFieldLabelName = null;

			if (isAppZip && this.backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				currFormLinkName = strings[2];
				currFieldLabelName = strings[3];
			} else {
				currFormLinkName = strings[1];
				currFieldLabelName = strings[2];
			}
			// Compares with != against the previous entry's strings and reloads the name map when
			// a difference is reported.
			if (prevFormLinkName != currFormLinkName || prevFieldLabelName != currFieldLabelName) {
				prevFormLinkName = currFormLinkName;
				prevFieldLabelName = currFieldLabelName;
				String diskFilePath = parentFilePath + File.separator + prevFormLinkName + File.separator + prevFieldLabelName + ".csv";
				File csvFile = BackupRestoreUtil.getDiskFile(diskFilePath, parentFilePath);
				oldVsNewFileNames = getFileNamesMap(csvFile);
			}

			String oldFileName = null;
			if (isAppZip && this.backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				oldFileName = strings[4];
			} else {
				oldFileName = strings[3];
			}

			String newFileName = oldVsNewFileNames.get(oldFileName);
			this.appRestoreData.restoreZFSFileContent(newFileName, this.filesZipReader);
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
	}

	/**
	 * The first row is the header; each later row maps column 0 to column 1, and a repeated old
	 * name keeps the last row's value.
	 */
	private Map<String, String> getFileNamesMap(File file) throws Exception {
		Map<String, String> oldVsNewFileNames = new HashMap<String, String>();

		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);

		try (CSVReader csvReader = new CSVReader(bufferedReader)) {

			String[] strings = csvReader.readNext(); // Ignoring Header line
			while ((strings = csvReader.readNext()) != null) {
				oldVsNewFileNames.put(strings[0], strings[1]);
			}
		}
		return oldVsNewFileNames;
	}

	/**
	 * The first entry is the folder; the max-length CSV follows and is read only when present.
	 */
	private void readSyncData() throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
		ZipEntry zipEntry = this.syncDataZipReader.getNextEntry();
		zipEntry = this.syncDataZipReader.getNextEntry(); // The first entry is the Sync folder
		if (zipEntry != null) {
			readFieldDataMaxLength();
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
	}

	/**
	 * Each identifier is "label@formIdentifier", split at the first "@": "Notes@Items@Orders"
	 * gives field "Notes" and form "Items@Orders". An identifier without "@" makes substring(0,
	 * -1) throw.
	 */
	private void readFieldDataMaxLength() throws Exception {
		this.syncDataZipReader.readHeaderRow();
		this.syncDataZipReader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());

		Object[] fileValues;
		while ((fileValues = this.syncDataZipReader.readDataRow()) != null) {
			String fieldIdentifier = (String) fileValues[0];
			Integer fieldDataMaxLength = (Integer) fileValues[1];
			String formIdentifier = fieldIdentifier.substring(fieldIdentifier.indexOf("@") + 1);
			String fieldLabelName = fieldIdentifier.substring(0, fieldIdentifier.indexOf("@"));
			this.formFieldVsMaxLength.put(formIdentifier, fieldLabelName, fieldDataMaxLength);
		}
	}

	/**
	 * Files are restored only when file data exists and the backup comes from another account or
	 * DC; within an account file names are kept instead.
	 */
	private boolean needToRestoreFilesForSeparateZips() {
		return (this.contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA) && !this.proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
	}

	/**
	 * Prefers content types from appInfo, then the meta.zds extra flag, and fails when neither
	 * exists.
	 */
	private void needToRestoreDataForAppZip(Boolean extra) throws Exception {
		if (Objects.nonNull(this.contentTypeSet)) {
			this.isDataPresent = this.contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
		} else if (Objects.nonNull(extra)) {
			this.isDataPresent = extra;
		} else {
			throw new Exception("Both Extra and Content Types is not found");
		}
	}

	/**
	 * Same precedence as the data decision, using the data.zip entry's extra bytes as the
	 * fallback.
	 */
	private boolean needToRestoreFilesForAppZip(ZipEntry dataZipEntry) throws Exception {
		boolean isFilesPresent;
		if (Objects.nonNull(this.contentTypeSet)) {
			isFilesPresent = this.contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA);
		} else if (Objects.nonNull(dataZipEntry.getExtra())) {
			isFilesPresent = Boolean.valueOf(new String(dataZipEntry.getExtra()));
		} else {
			throw new Exception("Both Extra and Content Types is not found");
		}
		return (isFilesPresent && !this.proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
	}

	@Override
	public void close() throws Exception {
		if (this.request != null) {
			this.request.setHoldQueries(false);
		}
		if (this.viaAccount.booleanValue())
			return;
		if (this.appZipReader != null) {
			this.appZipReader.close();
		} else {
			if (this.metaZipReader != null) {
				this.metaZipReader.close();
			}
			if (this.dataZipReader != null) {
				this.dataZipReader.close();
			}
			if (this.filesZipReader != null) {
				this.filesZipReader.close();
			}
			if (this.syncDataZipReader != null) {
				this.syncDataZipReader.close();
			}
		}

		// FileUtils.deleteDirectory returns without error when the directory does not exist, so
		// this is harmless if no files were restored.
		File baseDirectory = new File(ConfigUtil.getCatalinaHome() + File.separator + this.currentTimeMillis.toString() + "_FileNames");
		FileUtils.deleteDirectory(baseDirectory);

		if ((this.cloudZipFilePath != null) && (CreatorFileAPI.getInstance().doesFileExist(this.cloudZipFilePath))) {
			CreatorFileAPI.getInstance().deleteFile(this.cloudZipFilePath);
		}
	}
}
