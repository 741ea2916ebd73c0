/*
 * Writes one application's backup into archives on a chosen storage location, covering any mix of
 * metadata, record data and stored files. A caller gets an instance through getInstance, supplies
 * the data source with setBackupData, runs doBackup and then close. close finishes the archive and
 * either records the backup's details or, after a failure, deletes the partial output; it may also
 * schedule a later delete. doBackup picks a layout from the backup method: V3 puts all requested
 * types into one archive, V4 writes one file per type. Every entry goes through the shared
 * zipWriter, whose size limit is reset for each type. Caches and lists of subform and related
 * fields are shared between the per-form steps, so fields found while splitting forms are written
 * after all forms.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupSizeLimitException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.VisibilityType;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.dmo.util.ZipOutputStreamWriter;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppBackupStream implements AutoCloseable {
	private static final Logger LOGGER = Logger.getLogger(AppBackupStream.class.getName());
	private Long appId;
	private ZCApplication zcApp;
	private Integer backupVersion;
	private Set<BackupType> backupTypes;
	/**
	 * Source of profiles, roles, rules, user details and form datasets; it must be set through
	 * setBackupData before doBackup, since every write step reads from it.
	 */
	private BackupData<ZCForm, ZCFormField> backupData;
	/**
	 * Archive path being written: in V3 it is the single archive returned by doBackup, and in V4
	 * it ends holding the last type's file.
	 */
	private String filePath;
	/**
	 * Base path without extension; it starts with "/" except for STRATUS. In a V3 single-type run
	 * it gains a "_meta", "_data" or "_files" suffix, so close and the delete schedule rebuild the
	 * real file name by appending ".zip".
	 */
	private String filePathPrefix;
	/**
	 * Top folder name inside a V3 archive, also the stem of filePathPrefix: link name, version and
	 * formatted time for app runs, only the link name for account runs.
	 */
	private String appRootFolder;
	/**
	 * Writer shared by every entry-writing method; V3 keeps one writer open until close, V4 opens
	 * and closes one per type.
	 */
	private ZipOutputStreamWriter zipWriter;
	/**
	 * True only for instances built from account parameters; such runs skip the failure cleanup
	 * and the scheduled delete in close.
	 */
	private Boolean viaAccount = false;
	/**
	 * Set in doBackup's catch block; close then records no details and, for app-level runs,
	 * deletes whatever files were started.
	 */
	private Boolean backupFailed = false;
	private Boolean backupDetailsRequired = false;
	private StorageLocation storageLocation;
	private Long backupRetentionPeriod;
	/**
	 * Sum of the writer's current size taken after each backup type, passed to addBackupDetails in
	 * close.
	 */
	private Long backupSize = 0l;
	private Boolean isDuplicateApp = false;
	private BackupMethod backupMethod = BackupMethod.V3;// Default backupMethod will be V3
	/**
	 * Assigned only when getOutputStream opens a STRATUS file; close reuses it to check for and
	 * delete failed STRATUS output.
	 */
	BackupRestoreStratusAPI backupRestoreStratusAPI = null;
	private Boolean isBackupSizeLimitEnabled = AppBackupRestoreConstants.IS_BACKUP_SIZE_LIMIT_ENABLED;
	private EDiscoveryRequest eDiscoveryRequest;

	/**
	 * Buckets one form's fields by how their values are stored, filled by splitFormFields and read
	 * by getFormDetails; basic fields are written into one CSV per form, each field of the other
	 * buckets into its own CSV.
	 */
	public class SplitFormFields {
		private List<ZCFormField> basicFields = new LinkedList<ZCFormField>();
		private List<ZCFormField> selectionFields = new ArrayList<ZCFormField>();
		private List<ZCFormField> multiUserFields = new ArrayList<ZCFormField>();
		private List<ZCFormField> multiLinkFields = new ArrayList<ZCFormField>();

		public List<ZCFormField> getBasicFields() {
			return basicFields;
		}

		public List<ZCFormField> getSelectionFields() {
			return selectionFields;
		}

		public List<ZCFormField> getMultiUserFields() {
			return multiUserFields;
		}

		public List<ZCFormField> getMultiLinkFields() {
			return multiLinkFields;
		}

		public void addBasicField(ZCFormField formField) {
			basicFields.add(formField);
		}

		public void addSelectionField(ZCFormField formField) {
			selectionFields.add(formField);
		}

		public void addMultiUserField(ZCFormField formField) {
			multiUserFields.add(formField);
		}

		public void addMultiLinkField(ZCFormField formField) {
			multiLinkFields.add(formField);
		}
	}

	/**
	 * Cache from user id to the text written for that user, shared by the basic-field fetch,
	 * multi-user rows and record comments so each user is resolved once per backup.
	 */
	private Map<Long, String> userIdVsUserInfo = new HashMap<Long, String>();
	/**
	 * Form component ids of inline subform fields, added by splitFormFields during DATA and,
	 * without DATA, by backupFiles; their referenced forms are written after the main forms.
	 */
	private List<Long> inlineSubFormFields = new ArrayList<Long>();
	// to avoid duplicate table bidirectional relationship, table names should be
	// stored and reused
	private Set<String> bidirRelTableNames = new HashSet<String>();
	/**
	 * Form component ids of blueprint job lookup fields, whose referenced forms are written before
	 * the inline subform forms.
	 */
	private List<Long> jobSubFormFields = new ArrayList<Long>();
	/**
	 * Maps a subform's form id to its composite identifier, so getFormIdentifier names that form's
	 * CSV files after its parent field and form instead of its link name.
	 */
	Map<Long, String> associatedSubFormIdVsIdentifier = new HashMap<Long, String>();
	/**
	 * Component ids of related fields gathered while splitting forms; backupData writes each
	 * field's rows after all forms and subforms.
	 */
	private List<Long> relatedFieldsList = new ArrayList<Long>();
	private Long spaceId;
	/**
	 * Holds the generated script under "ds" and, when present, "PRIVATE_KEY" and "ZC_DBCONFIG_ID";
	 * it is built only when META is requested and read by writeAppDS and close.
	 */
	private JSONObject appDetailsJSON = null;

	/**
	 * Only one of the two parameter objects is non-null, as each getInstance passes a null for the
	 * other, so one branch sets the application, types, method, storage location and paths.
	 */
	private AppBackupStream(BackupAppParams appParams, BackupAppViaAccountParams accountParams) throws Exception {
		spaceId = AppCreatorUtil.getZohoSpaceId();
		if (appParams != null) {
			this.backupVersion = appParams.getBackupVersion();
			// A missing version is written as 0, which ends up in the folder name and in the
			// recorded "v0" version.
			if (backupVersion == null) {
				backupVersion = 0;
			}
			this.backupTypes = appParams.getBackupTypes();
			this.backupRetentionPeriod = appParams.getRetentionPeriod();
			this.backupDetailsRequired = appParams.getBackupDetailsRequired();
			// An explicit storage location wins; otherwise the default app storage location is
			// used.
			this.storageLocation = Objects.nonNull(appParams.getStorageLocation()) ? appParams.getStorageLocation()
					: BackupRestoreUtil.getDefaultAppStorageLocation();
			appId = appParams.getAppId();
			isDuplicateApp = appParams.isDuplicateApp();
			backupMethod = appParams.getBackupMethod();
			isBackupSizeLimitEnabled = appParams.isSizeLimitEnabled();
			// The application is looked up by id when given, otherwise by link name, and the id is
			// then read back so later calls can always use appId.
			if (appId != null) {
				zcApp = CPAImplUtil.MMB.getApplication(appId);
			} else {
				zcApp = CPAImplUtil.MMB.getApplication(appParams.getAppLinkName());
				appId = zcApp.getApplicationId();
			}
			// For link name "crm" and version 2 this gives "crm_v2_" followed by the formatted
			// current time, so repeated backups of one app get distinct names.
			appRootFolder = zcApp.getApplicationLinkName() + "_v" + backupVersion + "_" + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis());
			// STRATUS paths carry no leading slash; every other location gets "/" + root, which
			// getOutputStream appends to the disk directory or passes to the file API.
			if (storageLocation.equals(StorageLocation.STRATUS)) {
				filePathPrefix = appRootFolder;
			} else {
				filePathPrefix = "/" + appRootFolder;
			}
		}

		if (accountParams != null) {
			viaAccount = true;
			// Unlike the app branch, a null version is kept as is here.
			this.backupVersion = accountParams.getBackupVersion();
			this.backupTypes = accountParams.getBackupTypes();
			String accountPathPrefix = accountParams.getAccountPathPrefix();
			appId = accountParams.getAppId();
			backupMethod = accountParams.getBackupMethod();
			// Retrieving the default account storage location
			storageLocation = BackupRestoreUtil.getDefaultAccountStorageLocation();
			if (appId != null) {
				zcApp = CPAImplUtil.MMB.getApplication(appId);
			} else {
				zcApp = CPAImplUtil.MMB.getApplication(accountParams.getAppLinkName());
				appId = zcApp.getApplicationId();
			}
			appRootFolder = zcApp.getApplicationLinkName();
			// The account prefix is prepended directly, so it must already end with any separator
			// it needs before the link name.
			filePathPrefix = accountPathPrefix + appRootFolder;
			this.backupRetentionPeriod = accountParams.getRetentionPeriod();
			eDiscoveryRequest = accountParams.getEDiscoveryRequest();
			// With an e-discovery request, output streams come from that request instead of a
			// storage service.
			if (Objects.nonNull(eDiscoveryRequest)) {
				storageLocation = StorageLocation.EDISCOVERY;
			}
		}
	}

	public static AppBackupStream getInstance(BackupAppParams params) throws Exception {
		return new AppBackupStream(params, null);
	}

	public static AppBackupStream getInstance(BackupAppViaAccountParams params) throws Exception {
		return new AppBackupStream(null, params);
	}

	public void setBackupData(BackupData<ZCForm, ZCFormField> backupData) {
		this.backupData = backupData;
	}

	/**
	 * Wraps the location's stream with the size-limit switch; each type later sets its own limit
	 * on the returned writer.
	 */
	private ZipOutputStreamWriter getZipOutputStreamWriter(String filePath) throws Exception {
		return new ZipOutputStreamWriter(getOutputStream(filePath), isBackupSizeLimitEnabled);
	}

	/**
	 * Chooses the sink by storageLocation; any failure, including an unknown location, is logged
	 * with the location and rethrown to doBackup.
	 */
	private OutputStream getOutputStream(String filePath) throws Exception {
		try {
			if (storageLocation.equals(StorageLocation.DISK)) {
				Path path = Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME);
				// The disk directory is created on first use so that opening the file below does
				// not fail on a missing parent.
				if (Files.notExists(path)) {
					new File(path.toString()).mkdirs();
				}
				// filePath begins with "/" for DISK, so it is appended as a subpath of the disk
				// directory.
				File file = new File(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath);
				OutputStream out = new FileOutputStream(file);
				return out;
			} else if (storageLocation.equals(StorageLocation.ZFS)) {
				return CreatorFileAPI.getInstance().addFile(filePath);
			} else if (storageLocation.equals(StorageLocation.STRATUS)) {
				backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				// Retention is treated as minutes elsewhere (close multiplies it by 60 and 1000 to
				// get milliseconds), so multiplying by 60 gives seconds; 1440 becomes 86400, and
				// no retention passes a null ttl.
				Long ttl = null;
				if (Objects.nonNull(backupRetentionPeriod)) {
					ttl = backupRetentionPeriod * 60;
				}
				return backupRestoreStratusAPI.addFile(filePath, ttl);
			} else if (storageLocation.equals(StorageLocation.EDISCOVERY)) {
				// e-discovery storage is only selected when the request is non-null, as set in the
				// constructor.
				return eDiscoveryRequest.getOutputStream(filePath);
			} else {
				throw new Exception("[APP_BACKUP] Storage Location not found");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting the OutputStream from {0} Exception : {1} ", new Object[] { storageLocation.toString(), ExceptionUtils.getStackTrace(e) });
			throw e;
		}
	}

	/**
	 * Returns the path of the V3 archive, prefixed with the disk directory for DISK; V4 runs are
	 * handed off and return a prefix instead.
	 */
	public String doBackup() throws Exception {
		if (backupMethod.equals(BackupMethod.V4)) {
			return doBackupV4();
		}
		// Only logs when the account's stored backups exceed the account limit; the backup still
		// goes on.
		validateTotalBackupSize();
		try {
			// The app definition must be fetched before the loop, because writeAppDS reads
			// appDetailsJSON during the META step.
			if (backupTypes.contains(BackupType.META)) {
				getAppDSJson();
			}
			// With two or more types one shared archive is opened now and each type becomes a
			// subfolder; with one type the writer is opened inside the loop under a suffixed name.
			if (backupTypes.size() > 1) {
				filePath = filePathPrefix + ".zip";
				zipWriter = getZipOutputStreamWriter(filePath);
			}
			boolean isC5App = zcApp.isPermissionModelApp();
			// The application info document is built once and reused: as appMeta.xml for META and
			// FILES, and as the base of the data info for DATA.
			MetaAppInfo metaAppInfo = new MetaAppInfo(zcApp, isC5App, backupVersion, backupData.getRecordsCount(appId));
			metaAppInfo.setBackupMethod(backupMethod);
			Document document = metaAppInfo.constructAppMetaXML();
			// The writer's size limit is reset before each type, so each of META, DATA and FILES
			// is checked against its own limit.
			for (BackupType backupType : backupTypes) {
				switch (backupType) {
					case META :
						String metaRootFolder = null;
						// Single-type archive: for root "crm_v2_T" the file becomes
						// ".../crm_v2_T_meta.zip" with entries under "crm_v2_T_meta/".
						if (zipWriter == null) {
							filePathPrefix = filePathPrefix + "_meta";
							filePath = filePathPrefix + ".zip";
							zipWriter = getZipOutputStreamWriter(filePath);
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_META_LIMIT, BackupSizeLimitException.META);
							metaRootFolder = appRootFolder + "_" + "meta";
						} else {
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_META_LIMIT, BackupSizeLimitException.META);
							metaRootFolder = appRootFolder + "/" + "meta";
							// In a shared archive an explicit directory entry marks each type's
							// subfolder, e.g. "crm_v2_T/meta/".
							ZipEntry zipEntry = new ZipEntry(metaRootFolder + "/");
							zipWriter.putNextEntry(zipEntry);
							zipWriter.closeEntry();
						}
						backupMeta(document, isC5App, metaRootFolder);
						// Adds the writer's current size after this type's entries.
						backupSize += zipWriter.getCurrentSize();
						break;
					case DATA :
						String dataRootFolder = null;
						if (zipWriter == null) {
							filePathPrefix = filePathPrefix + "_data";
							filePath = filePathPrefix + ".zip";
							zipWriter = getZipOutputStreamWriter(filePath);
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_DATA_LIMIT, BackupSizeLimitException.DATA);
							dataRootFolder = appRootFolder + "_" + "data";
						} else {
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_DATA_LIMIT, BackupSizeLimitException.DATA);
							dataRootFolder = appRootFolder + "/" + "data";
							ZipEntry zipEntry = new ZipEntry(dataRootFolder + "/");
							// The data folder entry's extra field holds the text "true" or
							// "false", telling whether FILES is also in this archive.
							if (backupTypes.contains(BackupType.FILES)) {
								zipEntry.setExtra(Boolean.TRUE.toString().getBytes());
							} else {
								zipEntry.setExtra(Boolean.FALSE.toString().getBytes());
							}
							zipWriter.putNextEntry(zipEntry);
							zipWriter.closeEntry();
						}
						backupData(document, isC5App, dataRootFolder);
						backupSize += zipWriter.getCurrentSize();
						break;
					case FILES :
						String filesRootFolder = null;
						// This shared-archive subfolder name is replaced below when FILES is the
						// only type.
						filesRootFolder = appRootFolder + "/" + "files";
						if (zipWriter == null) {
							filePathPrefix = filePathPrefix + "_files";
							filePath = filePathPrefix + ".zip";
							zipWriter = getZipOutputStreamWriter(filePath);
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_FILES_LIMIT, BackupSizeLimitException.FILES);
							filesRootFolder = appRootFolder + "_" + "files";
						} else {
							zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_FILES_LIMIT, BackupSizeLimitException.FILES);
							ZipEntry zipEntry = new ZipEntry(filesRootFolder + "/");
							zipWriter.putNextEntry(zipEntry);
							zipWriter.closeEntry();
						}
						backupFiles(document, filesRootFolder);
						backupSize += zipWriter.getCurrentSize();
						break;
					default :
						// Any other type aborts the run through the catch below, which marks it
						// failed.
						throw new DataValidationException("Invalid backup type: " + backupType.name());
				}
			}
		} catch (Exception e) {
			// Marks the run failed so close deletes the partial archive for app-level runs and
			// skips recording details; filePath is cleared before rethrowing.
			backupFailed = true;
			filePath = null;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		if (filePath != null && storageLocation.equals(StorageLocation.DISK)) {
			return AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath;
		} else {
			return filePath;
		}
	}

	/**
	 * Writes each type to its own file and returns filePathPrefix, prefixed with the disk
	 * directory for DISK; the individual files are named by type suffix from that prefix.
	 */
	public String doBackupV4() throws Exception {
		validateTotalBackupSize();
		try {
			if (backupTypes.contains(BackupType.META)) {
				getAppDSJson();
			}
			boolean isC5App = zcApp.isPermissionModelApp();
			MetaAppInfo metaAppInfo = new MetaAppInfo(zcApp, isC5App, backupVersion, backupData.getRecordsCount(appId));
			metaAppInfo.setBackupMethod(backupMethod);
			Document document = metaAppInfo.constructAppMetaXML();
			for (BackupType backupType : backupTypes) {
				switch (backupType) {
					case META :
						// META goes to a ".zds" file while DATA and FILES go to ".zip" files;
						// folders inside each file are just "meta", "data" or "files".
						filePath = filePathPrefix + "_" + "meta" + ".zds";
						zipWriter = getZipOutputStreamWriter(filePath);
						zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_META_LIMIT, BackupSizeLimitException.META);
						String metaRootFolder = "meta";
						backupMeta(document, isC5App, metaRootFolder);
						backupSize = backupSize + zipWriter.getCurrentSize();
						// Each V4 writer is closed as soon as its type is done, so a later failure
						// leaves the earlier files complete.
						zipWriter.close();
						break;
					case DATA :
						filePath = filePathPrefix + "_" + "data" + ".zip";
						zipWriter = getZipOutputStreamWriter(filePath);
						zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_DATA_LIMIT, BackupSizeLimitException.DATA);
						String dataRootFolder = "data";
						backupData(document, isC5App, dataRootFolder);
						backupSize = backupSize + zipWriter.getCurrentSize();
						zipWriter.close();
						break;
					case FILES :
						filePath = filePathPrefix + "_" + "files" + ".zip";
						zipWriter = getZipOutputStreamWriter(filePath);
						zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_FILES_LIMIT, BackupSizeLimitException.FILES);
						String filesRootFolder = "files";
						backupFiles(document, filesRootFolder);
						backupSize = backupSize + zipWriter.getCurrentSize();
						zipWriter.close();
						break;
					default :
						throw new DataValidationException("Invalid backup type: " + backupType.name());
				}
			}
		} catch (Exception e) {
			// Unlike V3, filePath is kept, because V4 cleanup in close rebuilds every type's path
			// from the prefix.
			backupFailed = true;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		if (filePathPrefix != null && storageLocation.equals(StorageLocation.DISK)) {
			return AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePathPrefix;
		} else {
			return filePathPrefix;
		}
	}

	/**
	 * Compares the account's total backup storage against the account limit and logs both in whole
	 * gigabytes when it is over.
	 */
	private void validateTotalBackupSize() throws Exception {
		Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
		if (totalSize > AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT) {
			LOGGER.log(Level.SEVERE, "Total Backup size for the account has crossed {0} GB , Current size {1} ", new Object[] { AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT / AppBackupRestoreConstants.GIGABYTE_IN_BYTES, totalSize / AppBackupRestoreConstants.GIGABYTE_IN_BYTES });
		}
	}

	/**
	 * Writes appMeta.xml, the app definition, profiles, roles, role hierarchies and meta-level
	 * sharing rules, then managed component details only for managed apps.
	 */
	private void backupMeta(Document document, boolean isC5App, String metaRootFolder) throws Exception {
		writeAppInfo(document, metaRootFolder);
		writeAppDS(metaRootFolder);
		writeProfiles(isC5App, metaRootFolder);
		writeRoles(metaRootFolder);
		writeRoleHierarchies(metaRootFolder);
		// false selects the meta-level rules; backupData later writes the data-level set with
		// true.
		writeSharingRules(metaRootFolder, false);
		if (zcApp.isManagedApp()) {
			writeManagedComponents(metaRootFolder);
		}
	}

	@SuppressWarnings("unused")
	private void writeZohoCloudData(String rootFolder) throws Exception {
		HttpClientResponse httpClientResponse = ZCloudRepositoryIntegrator.getInstance().downloadRepository(appId.toString());
		if (httpClientResponse.getStatusCode() != 400) {
			String zipEntryName = rootFolder + "/" + "zohoCloud.zip";
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferInToZipOut(httpClientResponse.getResponseStream(), zipWriter);
			zipWriter.closeEntry();
		}
	}

	/**
	 * Serialises the given document to appMeta.xml under rootFolder; backupData reuses it with the
	 * data info document.
	 */
	private void writeAppInfo(Document document, String rootFolder) throws Exception {
		String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(document);
		String zipEntryName = rootFolder + "/" + "appMeta.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(appMetaInfo.getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * Writes the script held under "ds" as "<linkName>.ds"; appDetailsJSON is non-null here only
	 * because doBackup fetches it whenever META is requested.
	 */
	private void writeAppDS(String metaRootFolder) throws Exception {
		String dsFileName = zcApp.getApplicationLinkName() + "." + "ds";
		String zipEntryName = metaRootFolder + "/" + dsFileName;
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(appDetailsJSON.get("ds").toString().getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * Write the Managed Components Details information to Meta Folder
	 * 
	 * @param metaRootFolder
	 * @throws Exception
	 */
	private void writeManagedComponents(String metaRootFolder) throws Exception {
		// Builds a separate XML description of the app's managed components and stores it next to
		// appMeta.xml.
		Document document = PackageUtil.constructAppMetaXML(zcApp);
		String zipEntryName = metaRootFolder + "/" + "managedComponentsDetails.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(document).getBytes());
		zipWriter.closeEntry();
	}

	@SuppressWarnings("unchecked")
	private void getAppDSJson() throws Exception {
		ZohoCreatorBean zcNoTransactionBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
		HashMap zcAppHashMap = zcNoTransactionBean.getApplicationString(appId, false, AppCreatorUtil.getOwnerZuid().toString(), true, true, isDuplicateApp);
		appDetailsJSON = new JSONObject();
		appDetailsJSON.put("ds", (String) zcAppHashMap.get("genAppScript"));
		DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		appDetailsJSON.put("MODIFICATION_DATE", df.format(zcApp.getWebApplicationEntity().getModificationDate()));
		// Both values are copied together or not at all, matching close, which needs both before
		// updating the reports mapping.
		if ((zcAppHashMap.get("ZC_DBCONFIG_ID") != null) && zcAppHashMap.get("PRIVATE_KEY") != null) {
			appDetailsJSON.put("PRIVATE_KEY", (String) zcAppHashMap.get("PRIVATE_KEY"));
			appDetailsJSON.put("ZC_DBCONFIG_ID", (Long) zcAppHashMap.get("ZC_DBCONFIG_ID"));
		}
	}

	/**
	 * Profiles are read for this app and permission model, turned into XML by getProfilesInfo and
	 * stored as profiles.xml.
	 */
	private void writeProfiles(boolean isC5App, String metaRootFolder) throws Exception {
		List<Profile> profiles = backupData.getProfiles(appId, isC5App);
		String profilesInfoContent = getProfilesInfo(profiles);
		String zipEntryName = metaRootFolder + "/" + "profiles.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(profilesInfoContent.getBytes());
		zipWriter.closeEntry();
	}

	private void writeRoles(String metaRootFolder) throws Exception {
		List<Role> roles = backupData.getRoles(appId);
		String rolesInfoContent = getRolesInfo(roles);
		String zipEntryName = metaRootFolder + "/" + "roles.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(rolesInfoContent.getBytes());
		zipWriter.closeEntry();
	}

	private void writeRoleHierarchies(String metaRootFolder) throws Exception {
		// Role hierarchy settings are fetched per form of the app, so the XML lists one module per
		// form returned.
		List<RoleHierarchy> roleHierarchies = backupData.getRoleHierarchies(zcApp.getFormIds());
		String roleHierarchiesContent = getRoleHierarchiesInfo(roleHierarchies);
		String zipEntryName = metaRootFolder + "/" + "roleHierarchies.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(roleHierarchiesContent.getBytes());
		zipWriter.closeEntry();
	}

	private void writeRestrictVisibilities(String rootFolder, boolean isData) throws Exception {
		List<RestrictVisibility> restrictVisibilities = backupData.getRestrictVisibilities(BackupRestoreUtil.getReportPageCompIds(appId), appId, isData);
		if (restrictVisibilities.size() != 0) {
			String restrictVisibilitiesContent = getRestrictVisibilitiesInfo(restrictVisibilities);
			String zipEntryName = rootFolder + "/" + "restrictVisibilities.xml";
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			zipWriter.write(restrictVisibilitiesContent.getBytes());
			zipWriter.closeEntry();
		}
	}

	/**
	 * Writes sharingRules.xml only when at least one rule is returned, so an app without rules has
	 * no such entry.
	 */
	private void writeSharingRules(String rootFolder, boolean isData) throws Exception {
		List<SharingRule> sharingRules = backupData.getSharingRules(zcApp.getFormIds(), appId, isData);
		if (sharingRules.size() != 0) {
			String sharingRulesInfoContent = getSharingRulesInfo(sharingRules);
			String zipEntryName = rootFolder + "/" + "sharingRules.xml";
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			zipWriter.write(sharingRulesInfoContent.getBytes());
			zipWriter.closeEntry();
		}
	}

	/**
	 * Produces profiles/version plus one profile element per profile, each with optional
	 * description, type, permissions, status and, when present, modules with their permissions and
	 * per-field permissions.
	 */
	private String getProfilesInfo(List<Profile> profiles) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("profiles");
		document.appendChild(root);
		Element version = document.createElement("version");
		// The document carries format version 1 as its first child.
		version.appendChild(document.createTextNode("1"));
		root.appendChild(version);
		for (Profile profile : profiles) {
			Element elementProfile = document.createElement("profile");
			elementProfile.setAttribute("name", profile.getProfileName());
			root.appendChild(elementProfile);
			String description = profile.getDescription();
			// Description is optional and omitted when null; type, permissions and status are
			// always written.
			if (description != null) {
				Element elementDescription = document.createElement("description");
				elementDescription.appendChild(document.createTextNode(description));
				elementProfile.appendChild(elementDescription);
			}
			Element type = document.createElement("profile-type");
			type.appendChild(document.createTextNode(String.valueOf(profile.getType())));
			elementProfile.appendChild(type);
			Element profileLevelPermissions = document.createElement("profile-level-permissions");
			profileLevelPermissions.appendChild(document.createTextNode(profile.getPermissionsFileValue()));
			elementProfile.appendChild(profileLevelPermissions);
			Element status = document.createElement("profile-status");
			status.appendChild(document.createTextNode(profile.getStatus()));
			elementProfile.appendChild(status);
			List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
			if (profileComponents.size() > 0) {
				Element modules = document.createElement("modules");
				elementProfile.appendChild(modules);
				for (ProfileComponent<?> profileComponent : profileComponents) {
					Element module = document.createElement("module");
					module.setAttribute("name", profileComponent.getPageCompName());
					modules.appendChild(module);
					Element moduleType = document.createElement("module-type");
					moduleType.appendChild(document.createTextNode(profileComponent.getPageCompType()));
					module.appendChild(moduleType);
					String moduleLevelPermissions = profileComponent.getPermissionsFileValue();
					if (moduleLevelPermissions != null) {
						Element elementModuleLevelPermissions = document.createElement("module-level-permissions");
						elementModuleLevelPermissions.appendChild(document.createTextNode(moduleLevelPermissions));
						module.appendChild(elementModuleLevelPermissions);
					}
					// Only form modules carry per-field permissions; other module types get no
					// fields element.
					if (profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm) profileComponent).getProfileFields();
						if (profileFields.size() > 0) {
							Element fields = document.createElement("fields");
							module.appendChild(fields);
							for (ProfileField profileField : profileFields) {
								Element field = document.createElement("field");
								field.setAttribute("name", profileField.getFormCompLabelName());
								fields.appendChild(field);
								Element fieldLevelPermissions = document.createElement("field-level-permissions");
								fieldLevelPermissions.appendChild(document.createTextNode(profileField.getPermissionsFileValue()));
								field.appendChild(fieldLevelPermissions);
							}
						}
					}
				}
			}
		}
		return BackupRestoreUtil.getXMLDataAsString(document);
	}

	/**
	 * Produces one role element per role with its parent role, peer sharing flag and description.
	 */
	private String getRolesInfo(List<Role> roles) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("roles");
		document.appendChild(root);
		for (Role role : roles) {
			Element elementRole = document.createElement("role");
			elementRole.setAttribute("name", role.getRoleName());
			root.appendChild(elementRole);
			Element reportsTo = document.createElement("reports-to");
			reportsTo.appendChild(document.createTextNode(role.getParentRoleName()));
			elementRole.appendChild(reportsTo);
			Element shareDataWithPeers = document.createElement("share-data-with-peers");
			shareDataWithPeers.appendChild(document.createTextNode(role.isShareDataWithPeers().toString()));
			elementRole.appendChild(shareDataWithPeers);
			Element description = document.createElement("description");
			description.appendChild(document.createTextNode(role.getDescription()));
			elementRole.appendChild(description);
		}
		return BackupRestoreUtil.getXMLDataAsString(document);
	}

	/**
	 * Produces one module element per form, with default access, hierarchy status and the record
	 * owner field label.
	 */
	private String getRoleHierarchiesInfo(List<RoleHierarchy> roleHierarchies) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("modules");
		document.appendChild(root);
		for (RoleHierarchy roleHierarchy : roleHierarchies) {
			Element module = document.createElement("module");
			module.setAttribute("name", roleHierarchy.getFormName());
			root.appendChild(module);
			Element defaultAccess = document.createElement("default-access");
			defaultAccess.appendChild(document.createTextNode(roleHierarchy.getDefaultAccessTypeFileValue()));
			module.appendChild(defaultAccess);
			Element elementRoleHierarchy = document.createElement("status");
			elementRoleHierarchy.appendChild(document.createTextNode(roleHierarchy.getRoleHierarchyStatusFileValue()));
			module.appendChild(elementRoleHierarchy);
			Element recordOwner = document.createElement("record-owner");
			recordOwner.appendChild(document.createTextNode(roleHierarchy.getRecordOwnerLabelName()));
			module.appendChild(recordOwner);
		}
		return BackupRestoreUtil.getXMLDataAsString(document);
	}

	private String getRestrictVisibilitiesInfo(List<RestrictVisibility> restrictVisibilities) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("modules");
		document.appendChild(root);
		for (RestrictVisibility restrictVisibility : restrictVisibilities) {
			Element module = document.createElement("module");
			module.setAttribute("name", restrictVisibility.getPageCompName());
			root.appendChild(module);
			Element permissions = document.createElement("permissions");
			permissions.appendChild(document.createTextNode(restrictVisibility.getPermissionsEncodedValue()));
			module.appendChild(permissions);
			Element visibility = document.createElement("visibility");
			VisibilityType visibilityType = restrictVisibility.getVisibilityType();
			visibility.appendChild(document.createTextNode(visibilityType.getFileValue()));
			module.appendChild(visibility);
			List<UniqueResource> uniqueResources = restrictVisibility.getUniqueResources();
			if (uniqueResources.size() > 0) {
				String rolesAndUsers = BackupRestoreUtil.combineRolesAndUsers(uniqueResources);
				int indexOfSemiColon = rolesAndUsers.indexOf(";");
				String roles = rolesAndUsers.substring(0, indexOfSemiColon);
				String users = rolesAndUsers.substring(indexOfSemiColon + 1);
				if (!StringUtils.isEmpty(roles)) {
					Element elementRoles = document.createElement("roles");
					elementRoles.appendChild(document.createTextNode(roles));
					module.appendChild(elementRoles);
				}
				if (!StringUtils.isEmpty(users)) {
					Element elementUsers = document.createElement("users");
					elementUsers.appendChild(document.createTextNode(users));
					module.appendChild(elementUsers);
				}
			}
		}
		return BackupRestoreUtil.getXMLDataAsString(document);
	}

	/**
	 * Produces one rule element per sharing rule, naming the module, the shared-from and shared-to
	 * parties, the access level, status and whether superiors are allowed.
	 */
	private String getSharingRulesInfo(List<SharingRule> sharingRules) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("sharing-rules");
		document.appendChild(root);
		for (SharingRule sharingRule : sharingRules) {
			Element rule = document.createElement("rule");
			rule.setAttribute("name", sharingRule.getRuleName());
			root.appendChild(rule);
			Element module = document.createElement("module");
			module.appendChild(document.createTextNode(sharingRule.getPageCompName()));
			rule.appendChild(module);
			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Element sharedFrom = document.createElement("shared-from");
			rule.appendChild(sharedFrom);
			Element sharedFromType = document.createElement("type");
			sharedFromType.appendChild(document.createTextNode(fromUniqueResource.getTypeFileValue()));
			sharedFrom.appendChild(sharedFromType);
			Element sharedFromValue = document.createElement("value");
			// A party is written by its role name when it has one, otherwise by its user info; the
			// sibling type element says which.
			sharedFromValue.appendChild(document.createTextNode(roleName != null ? roleName : userInfo));
			sharedFrom.appendChild(sharedFromValue);
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			Element sharedTo = document.createElement("shared-to");
			rule.appendChild(sharedTo);
			Element sharedToType = document.createElement("type");
			sharedToType.appendChild(document.createTextNode(toUniqueResource.getTypeFileValue()));
			sharedTo.appendChild(sharedToType);
			Element sharedToValue = document.createElement("value");
			sharedToValue.appendChild(document.createTextNode(roleName != null ? roleName : userInfo));
			sharedTo.appendChild(sharedToValue);
			Element levelOfAccess = document.createElement("level-of-access");
			levelOfAccess.appendChild(document.createTextNode(sharingRule.getPermissionsTypeFileValue()));
			rule.appendChild(levelOfAccess);
			Element status = document.createElement("status");
			status.appendChild(document.createTextNode(sharingRule.getStatus().toString()));
			rule.appendChild(status);
			Element superiorsAllowed = document.createElement("is-superiors-allowed");
			superiorsAllowed.appendChild(document.createTextNode(sharingRule.superiorsAllowed().toString()));
			rule.appendChild(superiorsAllowed);
		}
		return BackupRestoreUtil.getXMLDataAsString(document);
	}

	/**
	 * Writes data info, user details, shared details for non-permission-model apps and data-level
	 * sharing rules, then per-form CSVs, subform CSVs, related-field CSVs and finally record
	 * comments.
	 */
	private void backupData(Document document, boolean isC5App, String dataRootFolder) throws Exception {
		List<Long> formsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		List<ZCForm> zcFormsWithComments = new ArrayList<ZCForm>();
		List<String> formLinkNamesForCommentInfo = new ArrayList<String>();
		List<ZCForm> zcForms = new ArrayList<ZCForm>();
		// Forms that have comments are resolved now so their link names can be listed in the data
		// info before any CSV is written.
		for (Long formId : formsWithComments) {
			ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
			formLinkNamesForCommentInfo.add(zcForm.getLinkName());
		}
		DataAppInfo dataAppInfo = new DataAppInfo(document);
		dataAppInfo.setAppOwnerDetails(getAppOwnerDetails());
		dataAppInfo.setFormsWithComments(formLinkNamesForCommentInfo);
		writeAppInfo(dataAppInfo.constructDataAppInfoXML(), dataRootFolder);
		writeAppUserDetails(dataRootFolder);
		// Shared details are written only when the app is not a permission-model app.
		if (!isC5App) {
			writeSharedDetails(dataRootFolder);
		}
		writeSharingRules(dataRootFolder, true);
		for (Form form : zcApp.getFormEntitiesList()) {
			zcForms.add(CPAImplUtil.MMB.getForm(form.getFormId()));
		}
		// Splitting each main form here also fills the subform and related-field lists consumed
		// below.
		for (ZCForm zcForm : zcForms) {
			// Stateless and third-party forms are skipped.
			if (!(zcForm.isStatelessForm() || zcForm.isThirdpartyForm())) {
				getFormDetails(zcForm, getFormIdentifier(zcForm), dataRootFolder);
			}
		}
		// Job lookup subforms are written before inline subforms, and each registers its
		// identifier before its own fields are split.
		getAssociatedFormDetails(jobSubFormFields, dataRootFolder);
		getAssociatedFormDetails(inlineSubFormFields, dataRootFolder);
		for (Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			if (relatedField.isBidirectionalLookup()) { // Getting mapping table only from one side for bidirectional
														// relationship
				if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// For label "Contacts" on form "order" the entry is "rel#Contacts#order.csv", or uses
			// the subform's composite identifier if the form is a registered subform.
			String fileName = "rel" + "#" + relatedField.getLabelName() + "#" + formIdentifier;
			getRelatedFieldData(relatedField, dataRootFolder, fileName);
		}
		// Comment files are attempted only when at least one form reported comments.
		if (zcFormsWithComments.size() > 0) {
			getRecordCommentsData(zcFormsWithComments, dataRootFolder);
		}
	}

	/**
	 * Resolves the application owner's user id to the account user record and keeps its zuid and
	 * email for the data info XML.
	 */
	private AppOwnerDetails getAppOwnerDetails() throws Exception {
		Application_Owner application_Owner = CPAImplUtil.MMB.getResource(zcApp.getApplicationId()).getApplicationOwner();
		Long appOwnerUserId = application_Owner.getUserId();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		MyUsers myUsers = zcAccountUsers.getMyUserEntity(appOwnerUserId);
		return new AppOwnerDetails(myUsers.getZuid(), myUsers.getEmailId());
	}

	/**
	 * Writes appUserDetails.csv: header first, then the column types, then one row per user.
	 */
	private void writeAppUserDetails(String dataRootFolder) throws Exception {
		List<AppUserDetail> appUserDetails = backupData.getAppUserDetails(appId);
		String zipEntryName = dataRootFolder + "/" + "appUserDetails.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		writeAppUserDetailsHeaderRow();
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUserDetailsColumnDataTypes());
		writeAppUserDetailsDataRows(appUserDetails);
		zipWriter.closeEntry();
	}

	private void writeAppUserDetailsHeaderRow() throws Exception {
		// Column order here must match the value order in writeAppUserDetailsDataRows.
		String[] columnNames = new String[8];
		columnNames[0] = "USER_EMAIL";
		columnNames[1] = "FIRST_NAME";
		columnNames[2] = "LAST_NAME";
		columnNames[3] = "USER_TYPE";
		columnNames[4] = "USER_STATUS";
		columnNames[5] = "PROFILE_NAME";
		columnNames[6] = "ROLE_NAME";
		columnNames[7] = "ZUID";
		zipWriter.writeHeaderRow(columnNames);
	}

	private void writeAppUserDetailsDataRows(List<AppUserDetail> appUserDetails) throws Exception {
		for (AppUserDetail appUserDetail : appUserDetails) {
			Object[] values = new Object[8];
			values[0] = appUserDetail.getEmailId();
			values[1] = appUserDetail.getFirstName();
			values[2] = appUserDetail.getLastName();
			values[3] = appUserDetail.getUserType();
			values[4] = appUserDetail.getStatus();
			values[5] = appUserDetail.getProfileName();
			values[6] = appUserDetail.getRoleName();
			values[7] = appUserDetail.getZuid();
			zipWriter.writeDataRow(values);
		}
	}

	/**
	 * Writes sharedDetails.csv for the app's pages, with the same header, type and row sequence as
	 * the user details.
	 */
	private void writeSharedDetails(String dataRootFolder) throws Exception {
		List<SharedDetail> sharedDetails = backupData.getSharedDetails(zcApp.getPageIds());
		String zipEntryName = dataRootFolder + "/" + "sharedDetails.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		writeSharedDetailsHeaderRow();
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
		writeSharedDetailsDataRows(sharedDetails);
		zipWriter.closeEntry();
	}

	private void writeSharedDetailsHeaderRow() throws Exception {
		// Column order here must match the value order in writeSharedDetailsDataRows.
		String[] sharedDetailsColumnNames = new String[5];
		sharedDetailsColumnNames[0] = "EMAIL_ID";
		sharedDetailsColumnNames[1] = "FIRST_NAME";
		sharedDetailsColumnNames[2] = "LAST_NAME";
		sharedDetailsColumnNames[3] = "COMPONENT_NAME";
		sharedDetailsColumnNames[4] = "ZUID";
		zipWriter.writeHeaderRow(sharedDetailsColumnNames);
	}

	private void writeSharedDetailsDataRows(List<SharedDetail> sharedDetails) throws Exception {
		for (SharedDetail sharedDetail : sharedDetails) {
			Object[] values = new Object[5];
			values[0] = sharedDetail.getEmailId();
			values[1] = sharedDetail.getFirstName();
			values[2] = sharedDetail.getLastName();
			values[3] = sharedDetail.getPageComponentName();
			values[4] = sharedDetail.getZuid();
			zipWriter.writeDataRow(values);
		}
	}

	/**
	 * Returns the registered composite identifier for a subform and the form link name for any
	 * other form.
	 */
	private String getFormIdentifier(ZCForm zcForm) {
		return Objects.nonNull(associatedSubFormIdVsIdentifier.get(zcForm.getFormId())) ? associatedSubFormIdVsIdentifier.get(zcForm.getFormId()) : zcForm.getFormLinkName();
	}

	/**
	 * For each associated field, names its referenced form "<fieldLabel>@<parent identifier>" and
	 * writes that form's CSVs under that name.
	 */
	private void getAssociatedFormDetails(List<Long> associatedFields, String dataRootFolder) throws Exception {
		for (Long formCompId : associatedFields) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
			ZCForm baseForm = zcFormField.getForm();
			ZCForm refForm = zcFormField.getRefForm();
			// Field "Items" on form "order" gives "Items@order"; a subform field "Parts" inside
			// that subform would give "Parts@Items@order", because the parent is looked up through
			// the map.
			String formIdentifier = zcFormField.getLabelName() + "@" + getFormIdentifier(baseForm);
			// Registered before getFormDetails so that related fields of this subform, written
			// later, also use the composite identifier.
			associatedSubFormIdVsIdentifier.put(refForm.getFormId(), formIdentifier);
			getFormDetails(refForm, formIdentifier, dataRootFolder);
		}
	}

	/**
	 * Splits the form's fields and writes, in order, the hidden selection tables, the basic fields
	 * file, the selection option links, multi-valued link rows and multi-user rows, each to its
	 * own CSV named prefix#label#identifier.
	 */
	private void getFormDetails(ZCForm zcForm, String formIdentifier, String dataRootFolder) throws Exception {
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);
		// Hidden tables are written before the basic-fields file and option links after it; the
		// loop is repeated for that order.
		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = "hidden" + "#" + selectionField.getLabelName() + "#" + formIdentifier;
			getSelectionFieldHiddenTableData(selectionField, dataRootFolder, fileName);
		}
		fileName = "basic" + "#" + formIdentifier;
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), dataRootFolder, fileName);
		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = "opt" + "#" + selectionField.getLabelName() + "#" + formIdentifier;
			getSelectionFieldRelTableData(selectionField, dataRootFolder, fileName);
		}
		for (ZCFormField multiLinkField : splitFields.getMultiLinkFields()) {
			fileName = "link" + "#" + multiLinkField.getLabelName() + "#" + formIdentifier;
			getMultiLinkFieldRelTableData(multiLinkField, dataRootFolder, fileName);
		}
		for (ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = "user" + "#" + multiUserField.getLabelName() + "#" + formIdentifier;
			getMultiUserFieldData(multiUserField, dataRootFolder, fileName);
		}
	}

	/**
	 * Sorts each field into a bucket; related fields are not bucketed but added to the instance
	 * lists so backupData writes them after all forms.
	 */
	private SplitFormFields splitFormFields(ZCForm zcForm) throws DataAccessException, MissingMetaObjectException {
		SplitFormFields splitFields = new SplitFormFields();
		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			// Sections, composite components, integration fields and plain-text components hold no
			// values of their own and are skipped.
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCFormField.ComponentType.PLAIN_TEXT) {
				continue;
			} else {
				// The first matching test wins, so a multi-valued link field is never treated as
				// related or as basic.
				if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) { // Get Link field rel
																								// table
					splitFields.addMultiLinkField(zcFormField);
				} else if (CPAImplUtil.isSelectionMSField(zcFormField)) { // Get SelectionField
					splitFields.addSelectionField(zcFormField);
				} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
					if (CPAImplUtil.isInlineSubForm(zcFormField)) {
						inlineSubFormFields.add(zcFormField.getFormComponentId());
					}
					if (zcFormField.isBlueprintJobLookupfield()) {
						jobSubFormFields.add(zcFormField.getFormComponentId());
					}
					relatedFieldsList.add(zcFormField.getFormComponentId());
				} else if (CPAImplUtil.isMultiUserField(zcFormField)) { // Getting multi user field data
					splitFields.addMultiUserField(zcFormField);
				} else { // Getting basic field data
					splitFields.addBasicField(zcFormField);
				}
			}
		}
		return splitFields;
	}

	/**
	 * Creates the entry only if the dataset has a first row, so empty hidden tables leave no CSV;
	 * that first row is written after the header and types, then the rest.
	 */
	private void getSelectionFieldHiddenTableData(ZCFormField selectionField, String dataRootFolder, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getSelectionFieldHiddenTableData(selectionField);) {
			if (zcDataSet.next()) {
				Long seqNo = 0L;
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				while (zcDataSet.next()) {
					seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				}
				zipWriter.closeEntry();
			}
		}
	}

	private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 3);
	}

	/**
	 * Takes three columns and renumbers the second: stored values 5, -1, 9 are written as 1, -1,
	 * 2, and the running count is returned for the next row.
	 */
	private Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
		Object[] values = new Object[3];
		values[0] = zcDataSet.getValue(1);
		Long dbSeqNo = (Long) zcDataSet.getValue(2);
		// negative sequence numbers are written as stored, others are renumbered
		if (dbSeqNo < 0) {
			values[1] = dbSeqNo;
		} else {
			seqNo += 1;
			values[1] = seqNo;
		}
		values[2] = zcDataSet.getValue(3);
		zipWriter.writeDataRow(values);
		return seqNo;
	}

	@SuppressWarnings("resource")
	private void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String dataRootFolder, String fileName) throws Exception {
		// The last flag is true only for account-level runs that do not include FILES; the user
		// cache is passed so user ids resolve through it.
		try (BackupBulkFetchDataSet bulkFetchDataSet = backupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, viaAccount && !backupTypes.contains(BackupType.FILES));) {
			// No entry is created for a form with no records.
			if (bulkFetchDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
				setBasicFieldsColumnDataTypes(bulkFetchDataSet);
				writeBasicFieldsDataRow(bulkFetchDataSet);
				while (bulkFetchDataSet.next()) {
					writeBasicFieldsDataRow(bulkFetchDataSet);
				}
				zipWriter.closeEntry();
			}
		}
	}

	private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
	}

	private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
	}

	private void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
	}

	/**
	 * Writes the two-column option link rows of a selection field, again only when there is at
	 * least one row.
	 */
	private void getSelectionFieldRelTableData(ZCFormField selectionField, String dataRootFolder, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getSelectionFieldRelTableData(selectionField);) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				writeSelectionFieldRelTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
				writeSelectionFieldRelTableDataRow(zcDataSet);
				while (zcDataSet.next()) {
					writeSelectionFieldRelTableDataRow(zcDataSet);
				}
				zipWriter.closeEntry();
			}
		}
	}

	private void writeSelectionFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	private void writeSelectionFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}

	/**
	 * Writes the rows of a multi-valued link field, again only when there is at least one row; the
	 * header always takes the first two column names.
	 */
	private void getMultiLinkFieldRelTableData(ZCFormField multiLinkField, String dataRootFolder, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getMultiLinkFieldRelTableData(multiLinkField);) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				writeMultiLinkFieldRelTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
				writeMultiLinkFieldRelTableDataRow(zcDataSet);
				while (zcDataSet.next()) {
					writeMultiLinkFieldRelTableDataRow(zcDataSet);
				}
				zipWriter.closeEntry();
			}
		}
	}

	private void writeMultiLinkFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	private void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		// A two-column dataset is copied as is; otherwise the second and third values are joined
		// with ":", so (101, "a", "b") becomes (101, "a:b").
		if (zcDataSet.getColumnCount() == 2) {
			writeGeneralDataRow(zcDataSet, 2);
		} else {
			Object[] values = new Object[2];
			values[0] = zcDataSet.getValue(1);
			values[1] = (String) zcDataSet.getValue(2) + ":" + (String) zcDataSet.getValue(3);
			zipWriter.writeDataRow(values);
		}
	}

	/**
	 * Writes all rows of one related field into a single entry, fetching repeatedly until a batch
	 * comes back short.
	 */
	private void getRelatedFieldData(ZCFormField relatedField, String dataRootFolder, String fileName) throws Exception {
		Boolean needFetch = true;
		Long lastFetchedPrimaryPk = 0l;
		Long lastFetchedSecondaryPk = 0l;
		Integer recordCount = 0;
		// data is fetched in batches of 500000 rows, resuming after the last fetched keys
		while (needFetch) {
			try (ZCDataSet zcDataSet = backupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk);) {
				recordCount = 0;
				// The short-circuit means next() is consumed here only on the first fetch; later
				// batches add rows to the already open entry without a second header.
				if (lastFetchedPrimaryPk == 0 && zcDataSet.next()) {
					String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					writeRelatedFieldHeaderRow(zcDataSet);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
				}
				while (zcDataSet.next()) {
					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
				}
				// A batch of exactly 500000 rows means more may follow, so the keys are taken from
				// columns 3 and, when present, 4; with 1,200,000 rows the fetches return 500000,
				// 500000 and 200000, and the third ends the loop.
				if (recordCount == 500000) {
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
					if (zcDataSet.getColumnCount() == 4) {
						lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
					}
				} else {
					needFetch = false;
				}
			}
		}
		zipWriter.closeEntry();
	}

	private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	private void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}

	/**
	 * Writes the record-to-user rows of a multi-user field, only when there is at least one row.
	 */
	private void getMultiUserFieldData(ZCFormField multiUserField, String dataRootFolder, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getMultiUserFieldData(multiUserField);) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				writeMultiUserFieldHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
				writeMultiUserFieldDataRow(zcDataSet);
				while (zcDataSet.next()) {
					writeMultiUserFieldDataRow(zcDataSet);
				}
				zipWriter.closeEntry();
			}
		}
	}

	private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	private void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		Long userId = (Long) zcDataSet.getValue(2);
		// The user id in column 2 is written as its resolved user info, through the shared cache.
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		zipWriter.writeDataRow(values);
	}

	/**
	 * Names come from the dataset's first columnCount columns, using its 1-based column indexes.
	 */
	private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = zcDataSet.getColumnName(i + 1);
		}
		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * Copies the first columnCount values of the current row in column order.
	 */
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) {
			values[i] = zcDataSet.getValue(i + 1);
		}
		zipWriter.writeDataRow(values);
	}

	private String addCSVExtension(String fileName) {
		return fileName + "." + "csv";
	}

	/**
	 * Writes one "cmt#<formLinkName>.csv" per form whose comment dataset has at least one row; the
	 * outer dataset is shared across forms and closed after all of them.
	 */
	private void getRecordCommentsData(List<ZCForm> formList, String dataRootFolder) throws Exception {
		// Comment rows resolve users through the same cache as the form data.
		try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo);) {
			for (ZCForm zcForm : formList) {
				try (CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId());) {
					if (formCommentDataSet.hasNext()) {
						String fileName = "cmt" + "#" + zcForm.getLinkName();
						String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
						ZipEntry zipEntry = new ZipEntry(zipEntryName);
						zipWriter.putNextEntry(zipEntry);
						writeRecordCommentsHeaderRow();
						zipWriter.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMNET_COLUMN_DATA_TYPES);
						writeRecordCommentsDataRow(formCommentDataSet);
						while (formCommentDataSet.hasNext()) {
							writeRecordCommentsDataRow(formCommentDataSet);
						}
						zipWriter.closeEntry();
					}
				}
			}
		}
	}

	private void writeRecordCommentsHeaderRow() throws Exception {
		zipWriter.writeHeaderRow(RecordCommentsUtil.RECORD_COMMENTS_COLUMN_NAME);
	}

	private void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
		zipWriter.writeDataRow(formCommentsDataSet.getRow());
	}

	/**
	 * Writes appMeta.xml and then copies every stored file of the file-storage fields on main
	 * forms and on inline subforms.
	 */
	private void backupFiles(Document document, String filesRootFolder) throws Exception {
		writeAppInfo(document, filesRootFolder);
		for (Form form : zcApp.getFormEntitiesList()) {
			ZCForm zcForm = CPAImplUtil.MMB.getForm(form.getFormId());
			if (!(zcForm.isStatelessForm() || zcForm.isThirdpartyForm())) {
				Iterator<ZCFormField> iterator = zcForm.getFormFields();
				while (iterator.hasNext()) {
					ZCFormField zcFormField = iterator.next();
					if (CPAImplUtil.isFileStorageField(zcFormField)) {
						// Files of a main form land under files root/<formLinkName>/<fieldLabel>/.
						getFileStorageFieldData(zcFormField, filesRootFolder + "/" + zcFormField.getForm().getLinkName() + "/" + zcFormField.getLabelName() + "/");
					}
					// The DATA step already queues inline subforms through splitFormFields, so
					// they are added here only when DATA is not requested, keeping each id once.
					if (CPAImplUtil.isInlineSubForm(zcFormField) && !backupTypes.contains(BackupType.DATA)) {
						inlineSubFormFields.add(zcFormField.getFormComponentId());
					}
				}
			}
		}
		for (Long formCompId : inlineSubFormFields) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
			ZCForm refForm = zcFormField.getRefForm();
			if (!(refForm.isStatelessForm() || refForm.isThirdpartyForm())) {
				Iterator<ZCFormField> iterator = refForm.getFormFields();
				while (iterator.hasNext()) {
					ZCFormField zcSubFormField = iterator.next();
					if (CPAImplUtil.isFileStorageField(zcSubFormField)) {
						// Subform files land under files
						// root/<subformFieldLabel>@<parentFormLinkName>/<subFieldLabel>/.
						getFileStorageFieldData(zcSubFormField, filesRootFolder + "/" + zcFormField.getLabelName() + "@" + zcFormField.getForm().getFormLinkName() + "/" + zcSubFormField.getLabelName() + "/");
					}
				}
			}
		}
	}

	/**
	 * Each stored file name is checked under "/" in file storage; missing files are logged and
	 * skipped so one absent file does not fail the backup.
	 */
	private void getFileStorageFieldData(ZCFormField fileStorageField, String filePath) throws Exception {
		Set<String> storageFiles = backupData.getFileStorageFieldData(fileStorageField);
		for (String storageFileName : storageFiles) {
			if (CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)) {
				getZFSFileContent(filePath, storageFileName);
			} else {
				LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
			}
		}
	}

	/**
	 * The entry name is the field folder plus the stored name, e.g.
	 * ".../order/Attachment/abc.pdf", and the content is streamed straight into it.
	 */
	private void getZFSFileContent(String filePath, String storageFileName) throws Exception {
		String zipEntryName = filePath + storageFileName;
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
		zipWriter.closeEntry();
	}

	/**
	 * Finishes the writer, then either records the backup for a successful run or removes partial
	 * output for a failed app-level run, and finally schedules deletion for successful app-level
	 * ZFS backups with a retention period.
	 */
	@Override
	public void close() throws Exception {
		// The writer is closed first so the archive is complete before its details are recorded.
		if (zipWriter != null) {
			zipWriter.close();
		}
		// Details are recorded only when the caller asked for them and doBackup did not fail.
		if (backupDetailsRequired && !backupFailed) {
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + backupVersion);
			// V4 records the prefix, because its files are named per type from it; V3 records the
			// single archive path.
			backupDetails.setFileName(backupMethod.equals(BackupMethod.V4) ? filePathPrefix : filePath);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setBackupTypesInt(BackupType.getBackupTypesInt(backupTypes));
			if (Objects.nonNull(backupRetentionPeriod)) {
				// Retention is in minutes: 60 gives an expiry 3,600,000 ms after now; without a
				// retention period no expiry is set.
				backupDetails.setExpiryDateTime(System.currentTimeMillis() + (backupRetentionPeriod * 60 * 1000));
			}
			backupDetails.setApplicationId(appId);
			backupDetails.setBackupMethod(backupMethod);
			if (storageLocation.equals(StorageLocation.STRATUS)) {
				backupDetails.setStratus(true);
			}
			// The returned backup id links the stored private key and database config to this
			// backup below.
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails, backupSize);

			// Both values exist only if getAppDSJson ran and found them together, which needs META
			// in the backup.
			String privateKey = appDetailsJSON != null && appDetailsJSON.has("PRIVATE_KEY") ? appDetailsJSON.get("PRIVATE_KEY").toString() : null;
			Long zcDbConfigId = appDetailsJSON != null && appDetailsJSON.has("ZC_DBCONFIG_ID") ? appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
			if (StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				AppScriptUtil.updateReportsMappingTableinPublicDB(zcDbConfigId, privateKey, backupId, null, 3);
			}
		}
		// Cleanup runs only for failed app-level runs; account runs leave their files.
		if (backupFailed && !viaAccount) {
			if (backupMethod.equals(BackupMethod.V4)) {
				for (BackupType backupType : backupTypes) {
					// Each requested type's V4 file path is rebuilt from the prefix and deleted if
					// it exists.
					String filePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, backupType);
					LOGGER.log(Level.SEVERE, "Deleting file : {0}", filePath);
					if (storageLocation.equals(StorageLocation.STRATUS)) {
						if (backupRestoreStratusAPI.doesFileExist(filePath)) {
							backupRestoreStratusAPI.deleteFile(filePath);
						}
					} else {
						if (CreatorFileAPI.getInstance().isFileExist(filePath)) {
							CreatorFileAPI.getInstance().deleteFile(filePath);
						}
					}
				}
			} else {
				// The V3 archive name is the prefix plus ".zip", which matches single-type runs
				// because doBackup put the type suffix on the prefix.
				String filePath = filePathPrefix + ".zip";
				if (storageLocation.equals(StorageLocation.STRATUS)) {
					if (backupRestoreStratusAPI.doesFileExist(filePath)) {
						backupRestoreStratusAPI.deleteFile(filePath);
					}
				} else if (storageLocation.equals(StorageLocation.DISK)) {
					Files.deleteIfExists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath));
				} else {
					if (CreatorFileAPI.getInstance().isFileExist(filePath)) {
						CreatorFileAPI.getInstance().deleteFile(filePath);
					}
				}
			}
		}
		// The delayed delete is scheduled only for successful app-level ZFS backups that have a
		// retention period.
		if (backupRetentionPeriod != null && !viaAccount && !backupFailed && storageLocation.equals(StorageLocation.ZFS)) {
			LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Exceution time in millies is :{0}", new Object[] { backupRetentionPeriod });
			appBackupDeleteSchedule();
		}
	}

	/**
	 * Creates a system schedule that runs the backup delete task after the retention period,
	 * passing the space id and the archive path as inputs; failures are logged and rethrown to
	 * close.
	 */
	private void appBackupDeleteSchedule() throws Exception {
		try {
			// Retention in minutes becomes milliseconds after now; 1440 minutes schedules the task
			// 86,400,000 ms ahead.
			Long execTime = System.currentTimeMillis() + (backupRetentionPeriod * 60 * 1000);
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			// Inputs are added as name, type and value triples in matching order, with each value
			// passed as text.
			String[] varName = { "SCOPEID", "APP_ZFS_PATH" };
			String[] varType = { "LONG", "STRING" };
			// The path is always the V3-style ".zip" name built from the prefix.
			Object[] varValue = { spaceId, filePathPrefix + ".zip" };
			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// The task class is referenced by its fully qualified name and runs at execTime.
			zcSystemSchedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask", execTime);
		} catch (Exception exep) {
			String excepMsg = "[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + spaceId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			throw exep;
		}
	}
}
