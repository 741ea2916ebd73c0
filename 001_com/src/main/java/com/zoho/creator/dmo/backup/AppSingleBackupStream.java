/*
 * Builds the backup of one application and writes it as zip archives into the storage location
 * chosen by the job. The constructor reads either a single-task job or a via-account job and
 * resolves the app, the root folder, the path prefix and the storage location. doBackup then
 * writes META, DATA and FILE_DATA either as one archive per content type or, for method V3, into a
 * single archive through doBackupV3. backupData, getFormDetails and splitFormFields sort each
 * form's fields and pass them to inherited writers that fill the shared zipWriter. close relies on
 * state set during the backup, such as filePath, backupSize, appDetailsJSON and
 * backupProcessStatus, to record details, delete files after a failure, schedule expiry and remove
 * the container.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCDBFormField;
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

public class AppSingleBackupStream extends AppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(AppSingleBackupStream.class.getName());
	
	/**
	 * Starts from the global setting and is replaced only by a single-task job's own flag;
	 * via-account jobs keep the global value. It is passed to every writer this class opens.
	 */
	private Boolean isBackupSizeLimitEnabled = AppBackupRestoreConstants.IS_BACKUP_SIZE_LIMIT_ENABLED;
	/**
	 * The writer of the archive opened most recently; close() closes it again so an archive left
	 * open by a failing step still gets closed.
	 */
	private BackupSingleZipWriter backupSingleZipWriter = null;

	/**
	 * Only the two job types checked below set content types, the app and the paths; any other
	 * BackupAppParams leaves contentTypes unset, and the contains call at the end would then fail.
	 */
	public AppSingleBackupStream(BackupAppParams backupParams, BasicInfo basicInfo) throws Exception {
		super(basicInfo);
		if (backupParams instanceof AppBackupSingleTaskJob) {
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			// A null version becomes 0, so the root folder always carries a "v" segment such as
			// "v0".
			this.backupVersion = Objects.nonNull(appBackupSingleTaskJob.getBackupVersion()) ? appBackupSingleTaskJob.getBackupVersion() : 0;
			this.contentTypes = appBackupSingleTaskJob.getContentTypes();
			this.backupRetentionPeriod = appBackupSingleTaskJob.getRetentionPeriod();
			this.backupDetailsRequired = appBackupSingleTaskJob.getBackupDetailsRequired();
			// A job without a storage location falls back to the default location.
			this.storageLocation = Objects.isNull(appBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSingleTaskJob.getStorageLocation();
			this.isDuplicateApp = appBackupSingleTaskJob.isDuplicateApp();
			basicInfo.setBackupMethod(appBackupSingleTaskJob.getBackupMethod());
			zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
			// For example, app link name "crm" with version 2 gives "crm_v2_" followed by the
			// formatted backup time; this name is the base of every archive path.
			this.appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(),"_","v",this.backupVersion.toString(),"_",BackupRestoreUtil.getFormattedDateTime(basicInfo.getBackupTime()));
			this.filePathPrefix = appRootFolder;
			// Retention is held in minutes, so 1440 minutes becomes a TTL value of 86400. Stratus
			// storage expires the files itself, and close() schedules a delete task only for ZFS.
			if (storageLocation instanceof StratusStorageLocation && Objects.nonNull(backupRetentionPeriod)) {
				((StratusStorageLocation)storageLocation).setTtl(Long.valueOf(this.backupRetentionPeriod * 60L));
			}
			if (storageLocation instanceof ZFSStorageLocation) {
				// ZFS paths are made absolute by the leading slash, so "crm_v2_…" becomes
				// "/crm_v2_…".
				this.filePathPrefix = "/" +  filePathPrefix; 
			}
			isBackupSizeLimitEnabled = appBackupSingleTaskJob.isSizeLimitEnabled();
		} else if(backupParams instanceof AppBackupViaAccountSingleTaskJob) {
			AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = (AppBackupViaAccountSingleTaskJob) backupParams;
			// Via-account backups set no version, do not convert retention into a TTL, and are
			// skipped later by the failure cleanup, the scheduled delete and the container removal
			// in close().
			this.viaAccount = Boolean.TRUE;
			this.contentTypes = appBackupViaAccountSingleTaskJob.getContentTypes();
			zcApp = Objects.nonNull(appBackupViaAccountSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppLinkName());
			this.appRootFolder = zcApp.getApplicationLinkName();
			this.storageLocation = appBackupViaAccountSingleTaskJob.getStorageLocation();
			// The account prefix is joined with the app link name, for example
			// "<accountPrefix>/crm".
			this.filePathPrefix = appBackupViaAccountSingleTaskJob.getAccountPathPrefix() + "/" + appRootFolder;
			this.backupRetentionPeriod = appBackupViaAccountSingleTaskJob.getRetentionPeriod();
			this.requestSource = appBackupViaAccountSingleTaskJob.getRequestSource();
		}
		// Built from the raw backup time value plus "_backup"; close() removes a container with
		// this name if one exists.
		this.containerName = CPAUtil.concatenate(basicInfo.getBackupTime().toString(),"_","backup"); // NO I18N
		if (contentTypes.contains(ContentType.META)) {
			// Widgets are checked only when metadata is backed up, because the flag only decides
			// between the META and META_WITH_WIDGETS size limits.
			hasWidgets = backupAdapter.hasWidgets((zcApp.getApplicationId()));
		}
		appInfo = new AppInfo(zcApp, backupVersion, contentTypes);
		appInfo.setBasicInfo(this.basicInfo);
	}

	/**
	 * Every call opens a new output stream at the given path, so each content type in the
	 * multi-archive mode gets its own file.
	 */
	private BackupSingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), isBackupSizeLimitEnabled);
	}

	@Override
	public String doBackup() throws Exception {
		// The account-wide size check runs before anything is written; doBackupV3 runs it again
		// when it is reached from here.
		validateAccountTotalBackupSize();
		if (appInfo.getBasicInfo().getBackupMethod().equals(BackupMethod.V3)) {
			return doBackupV3();
		}
		
		try {
			if (contentTypes.contains(ContentType.META)) {
				// The app definition JSON is loaded once up front; close() later reads PRIVATE_KEY
				// and ZC_DBCONFIG_ID from it.
				this.appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,requestSource);
			}
			for (ContentType contentType : contentTypes) {
				// The current content type is stored on the shared BasicInfo before each archive
				// is written, so the size limit and info written for that archive match it.
				appInfo.getBasicInfo().setContentType(contentType);
				switch (contentType) {
					case META :
						// For example, prefix "/crm_v2_T" gives "/crm_v2_T_meta.zds"; entries
						// inside are placed under the plain "meta" folder.
						filePath = filePathPrefix + "_meta.zds"; // NO I18N
						metaRootFolder = "meta"; // NO I18N
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? BackupContentSizeLimit.META_WITH_WIDGETS : BackupContentSizeLimit.META, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(metaRootFolder + "/appInfo.xml")); // NO I18N
						backupMeta();
						// The size is read before close so that the archive's bytes are added to
						// the running total stored later in the backup details.
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					case DATA :
						filePath = filePathPrefix + "_data.zip"; // NO I18N
						dataRootFolder = "data"; // NO I18N
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(dataRootFolder + "/appInfo.xml")); // NO I18N
						backupData();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						// The sync archive is written only for methods above V4 and only when META
						// was also requested, and it reuses the DATA step's position in the loop.
						if(appInfo.getBasicInfo().getBackupMethod().getValue() > BackupMethod.V4.getValue() && contentTypes.contains(ContentType.META)) {
							appInfo.getBasicInfo().setContentType(ContentType.SYNC_DATA);
							filePath = filePathPrefix + "_sync.zip"; // NO I18N
							syncDataRootFolder = "sync"; // NO I18N
							zipWriter = getSingleZipOutputStreamWriter(filePath);
							backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
							backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.SYNC_DATA, appInfo);
							backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(syncDataRootFolder + "/appInfo.xml")); // NO I18N
							writeSyncData();
							backupSize += backupSingleZipWriter.getCurrentSize();
							backupSingleZipWriter.close();
						}
						break;
					case FILE_DATA :
						filePath = filePathPrefix + "_files.zip"; // NO I18N
						fileDataRootFolder = "files"; // NO I18N
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.FILE_DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(fileDataRootFolder, "/", "appInfo.xml")); // NO I18N
						backupFiles();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					default :
						// Any content type without a case stops the whole backup; the exception is
						// caught below and the backup is marked as failed.
						throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		} catch (Exception e) {
			// Setting FAILED lets close() delete the archives already written before the exception
			// is passed on.
			backupProcessStatus = BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// Returns the shared prefix rather than one file, since this mode writes one archive for
		// each content type.
		return filePathPrefix;
	}
	
	/**
	 * Writes every content type into one archive, prefix plus ".zip", with each type under its own
	 * folder below the app root folder, for example "crm_v2_T/meta".
	 */
	public String doBackupV3() throws Exception {
		validateAccountTotalBackupSize();
		try {
			if (contentTypes.contains(ContentType.META)) {
				this.appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,requestSource);
			}
			
			filePath = filePathPrefix + ".zip"; // NO I18N
			zipWriter = getSingleZipOutputStreamWriter(filePath);
			backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
			
			for (ContentType contentType : contentTypes) {
				appInfo.getBasicInfo().setContentType(contentType);
				switch (contentType) {
					case META :
						metaRootFolder = appRootFolder + "/meta"; // NO I18N
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? BackupContentSizeLimit.META_WITH_WIDGETS : BackupContentSizeLimit.META, appInfo);
						// An explicit directory entry is written for each content folder before
						// its files.
						ZipEntry metaFolderZipEntry = new ZipEntry(metaRootFolder + "/"); // NO I18N
						backupSingleZipWriter.putNextEntry(metaFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(metaRootFolder + "/appInfo.xml")); // NO I18N
						backupMeta();
						// The writer's current size is added after each content type, as in the
						// multi-archive mode.
						backupSize = backupSize + backupSingleZipWriter.getCurrentSize();
						break;
					case DATA :
						dataRootFolder = appRootFolder + "/data"; // NO I18N
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.DATA, appInfo);
						ZipEntry dataFolderZipEntry = new ZipEntry(dataRootFolder + "/"); // NO I18N
						backupSingleZipWriter.putNextEntry(dataFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(dataRootFolder + "/appInfo.xml")); // NO I18N
						backupData();
						backupSize = backupSize + backupSingleZipWriter.getCurrentSize();
						break;
					case FILE_DATA :
						fileDataRootFolder = appRootFolder + "/files"; // NO I18N
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.FILE_DATA, appInfo);
						ZipEntry fileDataFolderZipEntry = new ZipEntry(fileDataRootFolder + "/"); // NO I18N
						backupSingleZipWriter.putNextEntry(fileDataFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(fileDataRootFolder + "/appInfo.xml")); // NO I18N
						backupFiles();
						backupSize = backupSize + backupSingleZipWriter.getCurrentSize();
						break;
					default :
						throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		} catch (Exception e) {
			backupProcessStatus = BackupProcessStatus.FAILED;
			// The path is cleared on failure, so close() records no file name for a failed V3
			// backup.
			filePath = null;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// Unlike doBackup, returns the full archive path including ".zip".
		return filePath;
	}

	//Writes the app data info, users, sharing details, form field data, related field data and record comments into the data zip.
	@Override
	void backupData() throws Exception {
		// Forms with record comments are looked up first because writeAppDataInfo needs that list
		// and the comments step at the end reuses it.
		List<Long> formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		writeAppDataInfo(formIdsWithComments);
		writeAppUsers();
		
		// Shared details are written only for apps that do not use the permission model; sharing
		// rules are written in both cases.
		if(!(zcApp.isPermissionModelApp())) {
			writeSharedDetails();
		}
		writeSharingRules(dataRootFolder, true);
		
		// Stateless and third-party forms are skipped. getFormDetails also fills relatedFieldsList
		// through splitFormFields, so this loop must finish before related fields are written.
		for (ZCForm zcForm : getForms()) {
			if (!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
				getFormDetails(zcForm, getFormIdentifier(zcForm));
			}
		}

		for (Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			// Bidirectional lookups on both forms share one mapping table, so only the first field
			// seen for a table writes it and later ones are skipped.
			if (relatedField.isBidirectionalLookup()) {
				if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				}
				bidirRelTableNames.add(relatedField.getMappingTableName());
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// For example, a related field labelled "Customer" gives "rel#Customer#" followed by
			// the form identifier.
			String fileName = CPAUtil.concatenate("rel", "#", relatedField.getLabelName(), "#", formIdentifier); // NO I18N
			getRelatedFieldData(relatedField, fileName, 0l, 0l);
		}
		List<ZCForm> zcFormsWithComments=new ArrayList<ZCForm>();
		for (Long formId : formIdsWithComments) 
		{
				ZCForm zcForm=(ZCForm) CPAImplUtil.MMB.getForm(formId);
				zcFormsWithComments.add(zcForm);
		}
		// The comments step runs only when at least one form has comments.
		if (zcFormsWithComments.size() > 0) {
			getRecordCommentsData(zcFormsWithComments, 0L, 0l, 0l);
		}
		
	}

	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		
		AppBackupStream.SplitFormFields splitFields = splitFormFields(zcForm);
		
		//hidden fields table data
		for (ZCFormField selectionField: splitFields.getSelectionFields()) {
			String fileName = CPAUtil.concatenate("hidden", "#", selectionField.getLabelName(), "#", formIdentifier); // NO I18N
			getSelectionFieldHiddenTableData(selectionField, fileName, 0l);
		}

		//basic fields data
		String fileName = CPAUtil.concatenate("basic", "#", formIdentifier); // NO I18N
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0l);

		//selection field rel tab data
		for (ZCFormField selectionField: splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate("opt", "#", selectionField.getLabelName(), "#", formIdentifier); // NO I18N
			getSelectionFieldRelTableData(selectionField, fileName, 0l, 0l);
		}
		
		//multi select lookup field rel tab data
		for (ZCFormField multiLinkField: splitFields.getMultiLinkFields()) {
			fileName = CPAUtil.concatenate("link", "#", multiLinkField.getLabelName(), "#", formIdentifier); // NO I18N
			getMultiLinkFieldRelTableData(multiLinkField, fileName, 0l, 0l);
		}

		//multi user field data
		for (ZCFormField multiUserField: splitFields.getMultiUserFields()) {
			fileName = CPAUtil.concatenate("user", "#", multiUserField.getLabelName(), "#", formIdentifier); // NO I18N
			getMultiUserFieldData(multiUserField, fileName, 0l, 0l);
		}
	}

	@Override
	AppBackupStream.SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
		SplitFormFields splitFields = new SplitFormFields();
		Iterator<ZCFormField> iterator = zcForm.getFormFields();;
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			// Sections, composite, integration, plain-text and annotation fields are skipped and
			// hold no record data to back up.
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION) {
				
				continue;
			}
			if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {

				splitFields.addMultiLinkField(zcFormField);
				
			} else if (CPAImplUtil.isSelectionMSField(zcFormField)) {

				splitFields.addSelectionField(zcFormField);

			} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				
				relatedFieldsList.add(zcFormField.getFormComponentId());
				//handling_old_singleselect_field
			} else if (CPAImplUtil.isMultiUserField(zcFormField)) {	
				splitFields.addMultiUserField(zcFormField);
			} else {
				splitFields.addBasicField(zcFormField);
			}
		}
		return splitFields;
	}
	
	@Override
	protected void writeSyncData() throws Exception {
		writeFieldsDataMaxLength();
	}
	
	@Override
	void backupFiles() throws Exception {
		for (ZCForm zcForm : getForms()) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();;
			while (iterator.hasNext()) {
				ZCFormField zcFormField = iterator.next();
				if (CPAImplUtil.isFileStorageField(zcFormField)) {
					String fileName = CPAUtil.concatenate(fileDataRootFolder, "/", getFormIdentifier(zcForm), "/", zcFormField.getLabelName(), "/"); // NO I18N
					getFileStorageFieldData(zcFormField, fileName, 0l);
				}
			}
		}
	}

	@Override
	public void close() throws Exception {
		// Closing here also covers an archive left open when a backup step threw.
		if (backupSingleZipWriter != null) {
			backupSingleZipWriter.close();
		}
		if (this.backupDetailsRequired) {
			// Details are saved only when another part of the code has set the status to SUCCESS;
			// this class itself only ever sets FAILED.
			if (this.backupProcessStatus.equals(BackupProcessStatus.SUCCESS)) {
				BackupDetails backupDetails = new BackupDetails();
				backupDetails.setVersion("v" + backupVersion);
				// V3 records the single archive path; other methods record the prefix shared by
				// their per-type archives.
				backupDetails.setFileName(appInfo.getBasicInfo().getBackupMethod().equals(BackupMethod.V3) ? this.filePath : filePathPrefix);
				backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
				backupDetails.setContentTypes(ContentType.getContentTypesInt(this.contentTypes));
				if (Objects.nonNull(backupRetentionPeriod)) {
					backupDetails.setExpiryDateTime(System.currentTimeMillis() + (this.backupRetentionPeriod * 60L * 1000L)); // Adds the expiry by adding the backupRetentionPeriod (in minutes) with current time 
				}
				backupDetails.setApplicationId(zcApp.getApplicationId());
				backupDetails.setBackupMethod(appInfo.getBasicInfo().getBackupMethod());
				backupDetails.setBackupTime(new Timestamp(appInfo.getBasicInfo().getBackupTime()));
				if(storageLocation instanceof StratusStorageLocation) {
					backupDetails.setStratus(true);
				}
				backupDetails.setBackupSize(backupSize);
				// The saved backup's id is returned so it can be linked to the reports mapping
				// below.
				Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);//saveBackupDetails
				String privateKey = appDetailsJSON.has("PRIVATE_KEY") ? String.valueOf(appDetailsJSON.get("PRIVATE_KEY")) : null; // NO I18N
				Long zcDbConfigId = appDetailsJSON.has("ZC_DBCONFIG_ID") ? appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null; // NO I18N
				// The reports mapping is updated only when the app JSON carries both a non-blank
				// private key and a config id.
				if(StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
					backupAdapter.updateReportsMapping(zcDbConfigId,privateKey,backupId);
				}
			}
		}
		// For V4 and later every content-type file is removed. The sync file is removed only above
		// V4 and only when DATA and META were requested. Earlier methods remove the single zip.
		if (this.backupProcessStatus.equals(BackupProcessStatus.FAILED) && !viaAccount) {
			if (appInfo.getBasicInfo().getBackupMethod().getValue() >= BackupMethod.V4.getValue()) {
				for (ContentType contentType : contentTypes) {
					// Builds the path of each content type's archive from the prefix.
					String filePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
					deleteBackupFile(filePath);
				}
				if (appInfo.getBasicInfo().getBackupMethod().getValue() > BackupMethod.V4.getValue() && contentTypes.contains(ContentType.DATA) && contentTypes.contains(ContentType.META)) {
					String filePath = CPAUtil.concatenate(filePathPrefix, "_", "sync.zip"); // NO I18N
					deleteBackupFile(filePath);
				}
			} else {
				// Methods before V4 wrote one archive named prefix plus ".zip".
				String filePath = filePathPrefix + ".zip"; // NO I18N
				deleteBackupFile(filePath);
			}
		}
		// The expiry task is scheduled only for successful ZFS backups that are not duplicate-app
		// or via-account runs; Stratus files expire through the TTL set in the constructor.
		if (backupRetentionPeriod != null && !isDuplicateApp && !viaAccount && backupProcessStatus.equals(BackupProcessStatus.SUCCESS)) {
			if (storageLocation instanceof ZFSStorageLocation) {
				LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Execution time in millies is :{0}", backupRetentionPeriod);
				appBackupDeleteSchedule();
			}
		}
		//To check whether the container has been created or not
		if (!viaAccount && BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)) { 
			BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
		}
	}

	/**
	 * Checks that the file exists before deleting it, so paths that were never written are skipped
	 * without error.
	 */
	private void deleteBackupFile(String filepath) throws Exception {
		LOGGER.log(Level.SEVERE, "Deleting file : {0}", filepath);
		if (storageLocation instanceof StratusStorageLocation) {
			if (BackupRestoreStratusAPI.getInstance().doesFileExist(filepath)) {
				BackupRestoreStratusAPI.getInstance().deleteFile(filepath);
			}
		} else {
			if (CreatorFileAPI.getInstance().isFileExist(filepath)) {
				CreatorFileAPI.getInstance().deleteFile(filepath);
			}
		}
	}
	
	/**
	 * Schedules the task that deletes the archive once the retention period has passed.
	 */
	private void appBackupDeleteSchedule() throws Exception {
		try {
			// For example, a 60 minute retention gives the current time plus 3,600,000 ms.
			Long execTime = System.currentTimeMillis() + (this.backupRetentionPeriod * 60L * 1000L); // Adds the expiry by adding the backupRetentionPeriod (in minutes) with current time
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			String[] varName = {"SCOPEID", "APP_ZFS_PATH"}; // NO I18N
			String[] varType = {"LONG", "STRING"}; // NO I18N
			// The task receives the scope id and the single archive path, prefix plus ".zip", as
			// string inputs.
			Object[] varValue = {appInfo.getBasicInfo().getScopeId(), filePathPrefix + ".zip"}; // NO I18N
			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			zcSystemSchedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask", execTime); // NO I18N
		} catch (Exception exep) {
			String excepMsg = "[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + appInfo.getBasicInfo().getScopeId(); // NO I18N
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			// After logging with the scope id, the exception is rethrown so close() fails as well.
			throw exep;
		}
	}
}
