/*
 * Writes one application's backup to a storage location as zip archives, either as a separate
 * archive per content type or, for the V3 method, as a single archive with a folder per content
 * type. The constructor reads either a single-app job or an account-level job into the inherited
 * state: app, content types, storage location, path prefix and retention. doBackup then fills each
 * archive through the inherited section writers, adding to a running size. close() must run
 * afterwards: it records backup details on success, deletes partial files on failure, schedules a
 * timed delete and removes the temporary container.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.apache.commons.lang3.StringUtils;

public class AppSingleBackupStream extends AppBackupStream  {
	
	private static final Logger LOGGER = Logger.getLogger(AppSingleBackupStream.class.getName());
	
	/**
	 * Starts from the global config value; the single-app branch of the constructor replaces it
	 * with the job's own setting, and each new zip writer is given it.
	 */
	private Boolean isBackupSizeLimitEnabled = BRICConfig.IS_BACKUP_SIZE_LIMIT_ENABLED;

	/**
	 * Holds the writer currently open, so that close() can close it even when a section failed
	 * partway through.
	 */
	private BackupSingleZipWriter backupSingleZipWriter = null;

	/**
	 * Read from basicInfo at the end of the constructor, after the single-app branch has copied
	 * the job's method into it; it picks V3 single-archive layout or per-content-type layout.
	 */
	private final AppBackupRestoreEnums.BackupMethod backupMethod;

	public AppSingleBackupStream(BackupAppParams backupParams, BasicInfo basicInfo) throws Exception {
		super(basicInfo);
		// Only the two job kinds are handled; in the account branch the version, details flag and
		// duplicate flag are not set here and keep their inherited values.
		if (backupParams instanceof AppBackupSingleTaskJob) {
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			// A job without a version is recorded as version 0, which then appears in the root
			// folder name as "v0".
			backupVersion = Objects.nonNull(appBackupSingleTaskJob.getBackupVersion())
					? appBackupSingleTaskJob.getBackupVersion().intValue() : 0;
			contentTypes = appBackupSingleTaskJob.getContentTypes();
			backupRetentionPeriod = appBackupSingleTaskJob.getRetentionPeriod();
			backupDetailsRequired = appBackupSingleTaskJob.getBackupDetailsRequired();
			// A job without a storage location falls back to the default location from
			// BackupRestoreUtil.
			storageLocation = Objects.isNull(appBackupSingleTaskJob.getStorageLocation())
					? BackupRestoreUtil.getDefaultStorageLocation()
					: appBackupSingleTaskJob.getStorageLocation();
			isDuplicateApp = appBackupSingleTaskJob.isDuplicateApp();
			// Only the single-app branch copies the backup method into basicInfo.
			basicInfo.setBackupMethod(appBackupSingleTaskJob.getBackupMethod());
			// The app is looked up by id when one is given, otherwise by link name.
			zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId())
					? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId())
					: CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
			// For an app with link name "sales", version 2 gives "sales_v2_" followed by the
			// formatted backup time; this is both the V3 root folder and the base of every file
			// path.
			appRootFolder = CPAUtil.concatenate(new String[] {
					zcApp.getApplicationLinkName(), "_", "v", backupVersion.toString(), "_",
					BackupRestoreUtil.getFormattedDateTime(basicInfo.getBackupTime()) });
			filePathPrefix = appRootFolder;
			// ZFS paths get a leading "/", so the prefix above becomes "/sales_v2_…"; other
			// locations use it as it stands.
			if (storageLocation instanceof ZFSStorageLocation) {
				filePathPrefix = "/" + filePathPrefix;
			}
			isBackupSizeLimitEnabled = appBackupSingleTaskJob.isSizeLimitEnabled();
			// Progress is tracked only when backup details are requested; later progress calls are
			// guarded by the same flag.
			if (backupDetailsRequired) {
				appBackupProgress = AppBackupProgress.createInstance(zcApp.getApplicationDisplayName(), contentTypes,
						appBackupSingleTaskJob.getScheduleId());
			}
		} else if (backupParams instanceof AppBackupViaAccountSingleTaskJob) {
			AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = (AppBackupViaAccountSingleTaskJob) backupParams;
			viaAccount = Boolean.TRUE;
			contentTypes = appBackupViaAccountSingleTaskJob.getContentTypes();
			zcApp = Objects.nonNull(appBackupViaAccountSingleTaskJob.getAppId())
					? CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppId())
					: CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppLinkName());
			appRootFolder = zcApp.getApplicationLinkName();
			storageLocation = appBackupViaAccountSingleTaskJob.getStorageLocation();
			// Account backups place each app under the account's path prefix, named only by the
			// link name, with no version or time in it.
			filePathPrefix = appBackupViaAccountSingleTaskJob.getAccountPathPrefix() + "/" + appRootFolder;
			backupRetentionPeriod = appBackupViaAccountSingleTaskJob.getRetentionPeriod();
			requestSource = appBackupViaAccountSingleTaskJob.getRequestSource();
		}
		// The temporary container is named from the backup time plus "_backup"; close() removes it
		// for non-account backups.
		containerName = CPAUtil.concatenate(new String[] { basicInfo.getBackupTime().toString(), "_", "backup" });
		// The widget check is made only when META is included, and it decides whether META gets
		// the widget size limit.
		if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
		appInfo = new AppInfo(zcApp, backupVersion, contentTypes);
		appInfo.setBasicInfo(this.basicInfo);
		if (storageLocation instanceof StratusStorageLocation) {
			StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
			// Retention is treated as minutes, as in close(), so 1440 minutes gives a TTL value of
			// 86400.
			if (Objects.nonNull(backupRetentionPeriod)) {
				stratusStorageLocation.setTtl(backupRetentionPeriod * 60L);
			}
			backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
		} else {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}
		backupMethod = appInfo.getBasicInfo().getBackupMethod();
		// True only for account backups whose request source is anything other than
		// NON_EDISCOVERY; for single-app backups the source is never compared.
		isDCM = !(!viaAccount || requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY));
	}

	/**
	 * Each call opens a new output stream at the given path and wraps it with the size-limit flag.
	 */
	private BackupSingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), isBackupSizeLimitEnabled);
	}
	

	@Override
	public String doBackup() throws Exception {
		// Account size is checked before any file is written; on the V3 path doBackupV3 checks it
		// again.
		validateAccountTotalBackupSize();
		// V3 writes a single archive and returns its full path; the other methods return only the
		// path prefix.
		if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3)) {
			return doBackupV3();
		}
		try {

			LOGGER.log(Level.SEVERE,
					"Single Backup Started for appId {0} :: App Link Name : {1} :: file path prefix : {2} :: backup version : {3} :: is Account backup : {4} :: retention period : {5}",
					new Object[] {zcApp.getApplicationId(), zcApp.getWebApplicationEntity().getApplicationName(),
							filePathPrefix, backupVersion, viaAccount, backupRetentionPeriod });
			// The app definition JSON is built only for META; close() later reads its private key
			// and config id.
			if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, isDCM);
			}
			// Each content type gets its own archive: META goes to prefix_suffix.zds, DATA and
			// FILE_DATA to prefix_suffix.zip, and each writer is closed after its section so its
			// size counts toward backupSize.
			for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
				// The content type is set on basicInfo before the writer is created, so the
				// appInfo.xml written into the archive names the right type.
				appInfo.getBasicInfo().setContentType(contentType);
				if (backupDetailsRequired) {
					appBackupProgress.setProcessingContentType(contentType);
				}
				switch (contentType) {

					case META:
						filePath = CPAUtil.concatenate(new String[] { filePathPrefix, "_", contentType.getFileSuffix(), ".zds" });
						zipWriter = this.getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS : AppBackupRestoreEnums.BackupContentSizeLimit.META, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { contentType.getFileSuffix(), "/", "appInfo.xml" }));
						backupMeta();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					case DATA:
						filePath = CPAUtil.concatenate(new String[] { filePathPrefix, "_", contentType.getFileSuffix(), ".zip" });
						zipWriter = this.getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { contentType.getFileSuffix(), "/", "appInfo.xml" }));
						backupData();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						// A separate sync archive, prefix_sync.zip, is written only when the
						// method value is above V4 and META is also included; close() deletes that
						// same name on failure.
						if (appInfo.getBasicInfo().getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
							// basicInfo switches to SYNC_DATA so that the sync archive's
							// appInfo.xml and size limit refer to sync data and not DATA.
							appInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.SYNC_DATA);
							filePath = CPAUtil.concatenate(new String[] { filePathPrefix, "_", "sync", ".zip" });
							zipWriter = this.getSingleZipOutputStreamWriter(filePath);
							backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
							backupSingleZipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.SYNC_DATA, appInfo);
							backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileSuffix(), "/", "appInfo.xml" }));
							writeSyncData();
							backupSize += backupSingleZipWriter.getCurrentSize();
							backupSingleZipWriter.close();
						}
						break;
					case FILE_DATA:
						filePath = CPAUtil.concatenate(new String[] { filePathPrefix, "_", contentType.getFileSuffix(), ".zip" });
						zipWriter = this.getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { contentType.getFileSuffix(), "/", "appInfo.xml" }));

						backupFiles();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					default:
						throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		} catch (Exception e) {
			// Marking the status FAILED makes close() delete the files already written before the
			// exception is rethrown to the caller.
			backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// When meta download is not allowed for the app, the prefix is registered with the
		// managed-app API, with retention multiplied by 60, or 0 when there is no retention.
		if (!backupAdapter.isMetaDownloadAllowed(zcApp) && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
			ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(filePathPrefix, backupRetentionPeriod == null ? 0 : (int) (backupRetentionPeriod * 60L));
		}
		return filePathPrefix;
	}

	/**
	 * Writes every content type into the one archive prefix.zip, each under its own folder
	 * appRootFolder/suffix, and returns that archive's path.
	 */
	public String doBackupV3() throws Exception {
		validateAccountTotalBackupSize();
		try {
			if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, isDCM);
			}
			filePath = filePathPrefix + ".zip";
			// A single writer serves every section, so it stays open until close(); backupSize
			// gets the writer's running size after each section.
			zipWriter = this.getSingleZipOutputStreamWriter(filePath);
			backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
			for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
				appInfo.getBasicInfo().setContentType(contentType);
				if (backupDetailsRequired) {
					appBackupProgress.setProcessingContentType(contentType);
				}
				switch (contentType) {
					case META:
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS : AppBackupRestoreEnums.BackupContentSizeLimit.META, appInfo);
						// An entry whose name ends in "/" is a directory entry, so each section
						// first adds an empty folder such as "sales_v2_…/suffix/".
						backupSingleZipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { this.computeV3RootFolder(contentType), "/", "appInfo.xml" }));
						backupMeta();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					case DATA:
						backupSingleZipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.DATA, appInfo);
						backupSingleZipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { this.computeV3RootFolder(contentType), "/", "appInfo.xml" }));
						backupData();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					case FILE_DATA:
						backupSingleZipWriter.setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA, appInfo);
						backupSingleZipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.FILE_DATA, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(new String[] { this.computeV3RootFolder(contentType), "/", "appInfo.xml" }));
						backupFiles();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					default:
						throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		} catch (Exception e) {
			backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.FAILED;
			// Clearing filePath means close() records no file name for a failed V3 backup; status
			// FAILED triggers the file deletion there.
			filePath = null;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// Unlike doBackup, this path asks the adapter singleton directly rather than the inherited
		// backupAdapter.
		if (!BackupAdapterImpl.getInstance().isMetaDownloadAllowed(zcApp) && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
			ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(filePathPrefix, backupRetentionPeriod == null ? 0 : (int) (backupRetentionPeriod * 60L));
		}
		return filePath;
	}

	/**
	 * Writes the DATA section in a fixed order: app data info, users, sharing, per-form tables,
	 * related-field tables, then record comments.
	 */
	@Override
	void backupData() throws Exception {
		// Forms with comments are found before anything else because the app data info written
		// next takes that list.
		List<Long> formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		writeAppDataInfo(formIdsWithComments);
		writeAppUsers();
		// Shared details are written only for apps that are not permission-model apps; sharing
		// rules are written in every case.
		if (!zcApp.isPermissionModelApp()) {
			writeSharedDetails();
		}
		writeSharingRules(AppBackupRestoreEnums.ContentType.DATA);
		for (ZCForm zcForm : getForms()) {
			// Stateless and third-party forms are skipped, yet progress still advances once per
			// form.
			if (!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
				String formIdentifier = getFormIdentifier(zcForm);
				getFormDetails(zcForm, formIdentifier);
			}
			updateBackupProgress();
		}
		// This loop has to come after the form loop: relatedFieldsList is filled by
		// splitFormFields during getFormDetails.
		for (Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			// Both ends of a bidirectional lookup share one mapping table, so a table name already
			// seen is skipped and that table's rows are written only once.
			if (relatedField.isBidirectionalLookup() == true) {
				if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// Related-field files are named "rel#<label>#<form identifier>".
			String fileName = CPAUtil.concatenate(new String[] { "rel", "#", relatedField.getLabelName(), "#", formIdentifier });
			getRelatedFieldData(relatedField, fileName, 0L, 0L);
		}
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		for (Long formId : formIdsWithComments) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
		}
		// Comment data is requested only when at least one form has comments.
		if (zcFormsWithComments.size() > 0) {
			getRecordCommentsData(zcFormsWithComments, 0L, 0L, 0L);
		}
	}

	/**
	 * Writes a form's tables in order: hidden tables of selection fields, then basic fields, then
	 * selection option, multi-link and multi-user tables, each named by a prefix, "#", the field
	 * label and the form identifier.
	 */
	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		SplitFormFields splitFields = splitFormFields(zcForm);
		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			String fileName = CPAUtil.concatenate(new String[] { "hidden", "#", selectionField.getLabelName(), "#", formIdentifier });
			getSelectionFieldHiddenTableData(selectionField, fileName, 0L);
		}
		String fileName = CPAUtil.concatenate(new String[] { "basic", "#", formIdentifier });
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0L);
		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate(new String[] { "opt", "#", selectionField.getLabelName(), "#", formIdentifier });

			getSelectionFieldRelTableData(selectionField, fileName, 0L, 0L);
		}
		for (ZCFormField multiLinkField : splitFields.getMultiLinkFields()) {
			fileName = CPAUtil.concatenate(new String[] { "link", "#", multiLinkField.getLabelName(), "#", formIdentifier });

			getMultiLinkFieldRelTableData(multiLinkField, fileName, 0L, 0L);
		}
		for (ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = CPAUtil.concatenate(new String[] { "user", "#", multiUserField.getLabelName(), "#", formIdentifier });
			getMultiUserFieldData(multiUserField, fileName, 0L, 0L);
		}
	}

	@Override
	SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
		SplitFormFields splitFields = new SplitFormFields();
		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			if (shouldProcessFormField(zcFormField)) {

				if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
					splitFields.addMultiLinkField(zcFormField);
				} else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
					splitFields.addSelectionField(zcFormField);
				} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
					relatedFieldsList.add(zcFormField.getFormComponentId());
				} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
					splitFields.addMultiUserField(zcFormField);
				} else {
					splitFields.addBasicField(zcFormField);
				}
			}
		}
		return splitFields;
	}

	/**
	 * Field maximum lengths are always written; duplicate auto-number fields are written only for
	 * the EDISCOVERY_AGENT and EDISCOVERY_V1 request sources.
	 */
	@Override
	protected void writeSyncData() throws Exception {
		List<ZCForm> zcForms = getForms();
        writeFieldsDataMaxLength(zcForms);
        if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)) {
            writeDuplicateAutoNumberFields(zcForms);
        }
		
	}

	/**
	 * Scans every field of every form and writes data only for file-storage fields, then advances
	 * progress once per form.
	 */
	@Override
	void backupFiles() throws Exception {
		for (ZCForm zcForm : getForms()) {
			Iterator<ZCFormField> iterator =  zcForm.getFormFields();
			while(iterator.hasNext()) {

				ZCFormField zcFormField = iterator.next();
				if(CPAImplUtil.isFileStorageField(zcFormField)) {
					getFileStorageFieldData(zcForm, zcFormField, 0L);
				}
			}
			updateBackupProgress();
		}
	}

	@Override
	public ZipEntry createZipEntry(AppBackupRestoreEnums.ContentType contentType, String fileName) {
		return new ZipEntry(CPAUtil.concatenate(new String[] { backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3) ? this.computeV3RootFolder(contentType) : contentType.getFileSuffix(), "/", fileName }));
	}

	@Override
	public String computeFileFieldPath(ZCForm zcForm, ZCFormField zcFormField) {
		return CPAUtil.concatenate(new String[] { backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3) ? this.computeV3RootFolder(AppBackupRestoreEnums.ContentType.FILE_DATA) : AppBackupRestoreEnums.ContentType.FILE_DATA.getFileSuffix(), "/", getFormIdentifier(zcForm), "/", zcFormField.getLabelName(), "/" });
	}

	private String computeV3RootFolder(AppBackupRestoreEnums.ContentType contentType) {
		return CPAUtil.concatenate(new String[] { appRootFolder, "/", contentType.getFileSuffix() });
	}

	/**
	 * Must run after doBackup whatever the outcome, since on either result it performs cleanup and
	 * bookkeeping that doBackup does not.
	 */
	@Override
	public void close() throws Exception {
		if (backupSingleZipWriter != null) {
			backupSingleZipWriter.close();
		}
		// Details are stored only on success; V3 records the full archive path and other methods
		// record the prefix.
		if (this.backupDetailsRequired
				&& backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.SUCCESS)) {
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + this.backupVersion);
			backupDetails.setFileName(appInfo.getBasicInfo().getBackupMethod()
					.equals(AppBackupRestoreEnums.BackupMethod.V3) ? this.filePath : this.filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(this.contentTypes));
			if (Objects.nonNull(this.backupRetentionPeriod)) {
				// Expiry is now plus retention in milliseconds, so 60 minutes adds 3,600,000.
				backupDetails.setExpiryDateTime(System.currentTimeMillis() + (this.backupRetentionPeriod * 60L * 1000L));
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(appInfo.getBasicInfo().getBackupMethod());
			backupDetails.setBackupTime(new Timestamp(appInfo.getBasicInfo().getBackupTime()));
			if (this.storageLocation instanceof StratusStorageLocation) {
				backupDetails.setStratus(true);
			}
			backupDetails.setBackupSize(backupSize);
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
			// These keys can exist only when META was backed up, since this class fills
			// appDetailsJSON only then; the reports mapping is updated only when both are present.
			String privateKey = Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("PRIVATE_KEY") ? appDetailsJSON.getString("PRIVATE_KEY") : null;
			Long zcDbConfigId = Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("ZC_DBCONFIG_ID")
					? appDetailsJSON.getLong("ZC_DBCONFIG_ID")
					: null;
			if (StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId, privateKey, backupId);
				LOGGER.log(Level.SEVERE,
						"App backup completed. Backup Id for the file path {0} : {1} :: zcReportsDBConfigParams for the backup - Version : {2}",
						new Object[] { this.filePathPrefix, backupId, zcDbConfigId });
			} else {
				LOGGER.log(Level.SEVERE, "App backup completed. Backup Id for the file path {0} : {1}",
						new Object[] { this.filePathPrefix, backupId });
			}
		}
		// Partial files are deleted only for non-account backups: per-content-type files for V4
		// and later, plus the sync archive above V4, or else the single prefix.zip.
		if (backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.FAILED) && !viaAccount) {
			if (appInfo.getBasicInfo().getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
					String filePath = BackupRestoreUtil.getV4FilePath(this.filePathPrefix, contentType);
					deleteBackupFile(filePath);
				}
				// This matches the condition under which doBackup writes the sync archive, so the
				// name deleted is the same one that was written.
				if (appInfo.getBasicInfo().getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA) && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
					String filePath = CPAUtil.concatenate(new String[] { filePathPrefix, "_", "sync.zip" });
					deleteBackupFile(filePath);
				}
			} else {
				String filePath = this.filePathPrefix + ".zip";
				deleteBackupFile(filePath);
			}
			// Reports linked to the config id are removed as well, so a failed backup leaves no
			// report mapping behind.
			if (Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("ZC_DBCONFIG_ID")) {
				backupAdapter.deleteZohoReportsWithConfigId(appDetailsJSON.getLong("ZC_DBCONFIG_ID"));
			}
		}
		// A timed delete is scheduled only for successful non-account, non-duplicate backups on
		// ZFS with a retention period.
		if (backupRetentionPeriod != null && !isDuplicateApp && !viaAccount
				&& backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.SUCCESS)
				&& this.storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Execution time in millies is :{0}",
					new Object[] { backupRetentionPeriod });
			appBackupDeleteSchedule();
		}
		// The temporary container is removed for every non-account backup, whether it succeeded or
		// failed.
		if (!viaAccount && this.backupRestoreStratusAPI.doesContainerExists(this.containerName)) {
			this.backupRestoreStratusAPI.removeContainer(this.containerName);
		}
	}

	/**
	 * Checks that the file exists before deleting it, so paths for sections that were never
	 * written cause no error; the API is chosen by the storage location type.
	 */
	private void deleteBackupFile(String filepath) throws Exception {
		LOGGER.log(Level.SEVERE, "Deleting file : {0}", filepath);
		if (this.storageLocation instanceof StratusStorageLocation) {
			if (backupRestoreStratusAPI.doesFileExist(filepath)) {
				backupRestoreStratusAPI.deleteFile(filepath);
			}
		} else {
			if (CreatorFileAPI.getInstance().isFileExist(filepath)) {
				CreatorFileAPI.getInstance().deleteFile(filepath);
			}
		}
	}

	private void appBackupDeleteSchedule() throws Exception {
		try {
			// Retention minutes become milliseconds: 30 minutes gives now plus 1,800,000.
			Long execTime = System.currentTimeMillis() + (backupRetentionPeriod * 60L * 1000L);
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			// The two input arrays are parallel and are matched by index; each value is passed to
			// the scheduler as a string.
			String[] varName = { "SCOPEID", "APP_ZFS_PATH" };
			String[] varType = { "LONG", "STRING" };
			// The task is always given prefix.zip, the V3 single-archive name.
			Object[] varValue = { appInfo.getBasicInfo().getScopeId(),
					filePathPrefix + ".zip" };
			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			zcSystemSchedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask",
					execTime);
		} catch (Exception exep) {
			String excepMsg = "[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + appInfo.getBasicInfo().getScopeId();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			// The error is logged with the scope id and then rethrown, so a scheduling failure
			// reaches the caller of close().
			throw exep;
		}
	}
}
