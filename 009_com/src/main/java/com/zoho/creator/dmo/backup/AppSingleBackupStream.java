/*
 * Writes one application's backup as zip archives through a storage location. Methods above V3
 * write one archive per content type; V3 writes a single archive with a folder per content type.
 * The constructor copies job parameters into inherited state: app, content types, storage, path
 * prefix and retention. doBackup opens a size-limited writer for each step and sets the
 * root-folder field that the inherited writers use to name entries. close must run afterwards to
 * record details on success, delete partial files on failure, or schedule later deletion.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;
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
import org.w3c.dom.Document;

public class AppSingleBackupStream extends AppBackupStream {
	
	private static final Logger LOGGER = Logger.getLogger(AppSingleBackupStream.class.getName());
	
	/**
	 * Starts from the global default; only a single-app task job overrides it, so account-level
	 * jobs keep the constant.
	 */
	private Boolean isBackupSizeLimitEnabled = AppBackupRestoreConstants.IS_BACKUP_SIZE_LIMIT_ENABLED;
	/**
	 * Holds the most recent writer so close can close it even when an exception interrupted a step
	 * before its own close ran.
	 */
	private BackupSingleZipWriter backupSingleZipWriter = null;

	/**
	 * Only the two job types below set any state; any other parameter object leaves backupMethod
	 * and contentTypes as the parent sets them.
	 */
	public AppSingleBackupStream(BackupAppParams backupParams) throws Exception {
		
		if(backupParams instanceof AppBackupSingleTaskJob) {
			
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			
			backupVersion = appBackupSingleTaskJob.getBackupVersion();
			// A missing version becomes 0, so the folder name and the stored version read "v0"
			// rather than "vnull".
			if(backupVersion == null) {
				backupVersion = 0;
			}
			contentTypes = appBackupSingleTaskJob.getContentTypes();
			backupRetentionPeriod = appBackupSingleTaskJob.getRetentionPeriod();
			backupDetailsRequired = appBackupSingleTaskJob.getBackupDetailsRequired();
			// Falls back to the default storage location when the job names none.
			storageLocation = Objects.isNull(appBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSingleTaskJob.getStorageLocation();
			isDuplicateApp = appBackupSingleTaskJob.isDuplicateApp();
			backupMethod = appBackupSingleTaskJob.getBackupMethod();
			
			// The app id is preferred; the link name is used only when no id is given.
			zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
			backupTime = System.currentTimeMillis();
			// For link name "crm" and version 2 this gives "crm_v2_" followed by the formatted
			// backup time, so each run gets a distinct folder.
			appRootFolder = CPAUtil.concatenate(new String[] {zcApp.getApplicationLinkName(), "_", "v" , backupVersion.toString(), "_", BackupRestoreUtil.getFormattedDateTime(backupTime)});
			
			// Stratus paths are used without a leading slash; every other storage location gets
			// one prepended.
			if(storageLocation instanceof StratusStorageLocation) {
				//convert the retention period in minutes to seconds
				if(Objects.nonNull(backupRetentionPeriod)) {
					((StratusStorageLocation) storageLocation).setTtl(backupRetentionPeriod * 60L);
				}
				filePathPrefix = appRootFolder;
			} else {
				filePathPrefix = "/" + appRootFolder;
			}
			
			// Overrides the default size-limit flag before any writer is created, because the
			// writer reads it when it is built.
			isBackupSizeLimitEnabled = appBackupSingleTaskJob.isSizeLimitEnabled();
		} else if(backupParams instanceof AppBackupViaAccountSingleTaskJob) {
			
			// Marks the job as account-level, which makes close skip both failed-file cleanup and
			// the scheduled delete.
			viaAccount = Boolean.TRUE;
			
			AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = (AppBackupViaAccountSingleTaskJob) backupParams;
			
			contentTypes = appBackupViaAccountSingleTaskJob.getContentTypes();
			backupMethod = appBackupViaAccountSingleTaskJob.getBackupMethod();
			
			zcApp = Objects.nonNull(appBackupViaAccountSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppLinkName());
			// The folder is just the link name, with no version or time, because the account path
			// prefix already places the backup.
			appRootFolder = zcApp.getApplicationLinkName();
			
			storageLocation = appBackupViaAccountSingleTaskJob.getStorageLocation();
			filePathPrefix = appBackupViaAccountSingleTaskJob.getAccountPathPrefix() + appRootFolder;
			
			backupRetentionPeriod = appBackupViaAccountSingleTaskJob.getRetentionPeriod();
			requestSource = appBackupViaAccountSingleTaskJob.getRequestSource();
		}

		// Only methods newer than V4 create the map; splitFormFields fills it under the same
		// condition, and the sync archive writes it.
		if(backupMethod.getValue() > BackupMethod.V4.getValue()) {
			formFieldVsMaxLength = new CompositeMap();
		}
		
		// Widgets are checked only when metadata is backed up, because the result only chooses
		// between the two meta size limits.
		if(contentTypes.contains(ContentType.META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
		
	}
	
	/**
	 * Opens a new output stream at the given path on every call, so each archive has its own
	 * writer and size count.
	 */
	private BackupSingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), isBackupSizeLimitEnabled);
	}

	/**
	 * Validates the account total before writing anything, and hands V3 to its own routine. Other
	 * methods write "<prefix>_meta.zds", "<prefix>_data.zip" and "<prefix>_files.zip" in the order
	 * of contentTypes and return the prefix rather than one path.
	 */
	@Override
	public String doBackup() throws Exception {

		validateAccountTotalBackupSize();
		
		if(backupMethod.equals(BackupMethod.V3)) {
			return doBackupV3();
		}
		
		try {
			
			if(contentTypes.contains(ContentType.META)) {
				// close later reads PRIVATE_KEY and ZC_DBCONFIG_ID from this JSON; it is filled
				// only when metadata is requested.
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, requestSource);
			}
			
			boolean isC5App = zcApp.isPermissionModelApp();
		
			// Builds the chunk-info document once, with the app's record count, and reuses it for
			// every content type.
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(zcApp, isC5App, backupVersion, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
			metaChunkInfo.setBackupMethod(backupMethod);
			Document chunkInfoDoc = metaChunkInfo.constructAppMetaXML();
		
			for(ContentType contentType : contentTypes) {
				
				switch (contentType) {
				
					case META: {
						// With prefix "/crm_v2_T" this writes "/crm_v2_T_meta.zds".
						filePath = filePathPrefix + "_" + "meta" + ".zds";
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentTypeAndMaxLimit(ContentType.META, hasWidgets ? BackupSizeLimit.META_WITH_WIDGETS : BackupSizeLimit.META);
						
						// The root folder is relative because this archive holds only metadata; V3
						// nests it under the app folder instead.
						metaRootFolder = "meta";
						backupMeta(chunkInfoDoc, isC5App);
						// The size is read before close, while the writer still holds its count.
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					}
					
					case DATA: {
						filePath = filePathPrefix + "_" + "data" + ".zip";
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentTypeAndMaxLimit(ContentType.DATA, AppBackupRestoreEnums.BackupSizeLimit.DATA);
						
						dataRootFolder = "data";
						backupData(chunkInfoDoc, isC5App);
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						
						// Methods newer than V4 add a sync archive with a plain writer that has no
						// size limit. try-with-resources closes it, and zipWriter points at it so
						// the inherited writers target it.
						if(backupMethod.getValue() > BackupMethod.V4.getValue()) {
							filePath = filePathPrefix + "_" + "sync" + ".zip";
							try (SingleZipWriter syncDataZipWriter = new SingleZipWriter(storageLocation.getOutputStream(filePath))) {
								zipWriter = syncDataZipWriter;
								syncDataRootFolder = "sync";
								backupSyncData(chunkInfoDoc);
								backupSize += syncDataZipWriter.getCurrentSize();
							}
						}
						
						break;
					}
					
					case FILE_DATA: {
						filePath = filePathPrefix + "_" + "files" + ".zip";
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentTypeAndMaxLimit(ContentType.FILE_DATA, AppBackupRestoreEnums.BackupSizeLimit.FILE_DATA);
						
						fileDataRootFolder =  "files";
						backupFiles(chunkInfoDoc);
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					}
					
					// Any other content type aborts the backup; the catch below marks it failed.
					default: {
						throw new Exception("Invalid backup type: " + contentType.name());
					}
					
				}
				
			}
			
		} catch (Exception e) {
			
			// Setting FAILED here is what makes close delete the partial archives.
			backupProcessStatus = BackupProcessStatus.FAILED;
			
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			
			throw e;
		} 
		
		return filePathPrefix;
		
	}
	
	/**
	 * Writes every requested content type into one "<prefix>.zip", each under appRootFolder/meta,
	 * /data or /files. Before each section it resets the writer's content type and size limit. It
	 * returns the full archive path, which close stores as the file name for V3.
	 */
	public String doBackupV3() throws Exception {
		
		validateAccountTotalBackupSize();
		
		try { 
			if(contentTypes.contains(ContentType.META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, requestSource);
			}
			filePath = filePathPrefix + ".zip";
			zipWriter = getSingleZipOutputStreamWriter(filePath);
			backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
		
			boolean isC5App = zcApp.isPermissionModelApp();
			
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(zcApp, isC5App, backupVersion, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
			metaChunkInfo.setBackupMethod(backupMethod);
			Document chunkInfoDoc = metaChunkInfo.constructAppMetaXML();
		
			for(ContentType contentType : contentTypes) {
				
				switch (contentType) {
				
					case META: {
						backupSingleZipWriter.setContentTypeAndMaxLimit(contentType, hasWidgets ? BackupSizeLimit.META_WITH_WIDGETS : BackupSizeLimit.META);
						metaRootFolder = appRootFolder + "/" + "meta";
						// A zip entry whose name ends in "/" is a directory entry, so an empty
						// folder marks the section even before any data is written.
						ZipEntry metaFolderZipEntry = new ZipEntry(metaRootFolder + "/");
						backupSingleZipWriter.putNextEntry(metaFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupMeta(chunkInfoDoc, isC5App);
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					}
					
					case DATA: {
						backupSingleZipWriter.setContentTypeAndMaxLimit(contentType, AppBackupRestoreEnums.BackupSizeLimit.DATA);
						dataRootFolder = appRootFolder + "/" + "data";
						ZipEntry dataFolderZipEntry = new ZipEntry(dataRootFolder + "/");
						// The data folder's extra field carries the text "true" or "false" as
						// bytes, telling whether file data was included in the same archive.
						if(contentTypes.contains(ContentType.FILE_DATA)) {
							dataFolderZipEntry.setExtra(Boolean.TRUE.toString().getBytes());
						} else {
							dataFolderZipEntry.setExtra(Boolean.FALSE.toString().getBytes());
						}
						backupSingleZipWriter.putNextEntry(dataFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupData(chunkInfoDoc, isC5App);
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					}
					
					case FILE_DATA: {
						backupSingleZipWriter.setContentTypeAndMaxLimit(contentType, AppBackupRestoreEnums.BackupSizeLimit.FILE_DATA);
						fileDataRootFolder =  appRootFolder + "/" + "files";
						ZipEntry fileDataFolderZipEntry = new ZipEntry(fileDataRootFolder + "/");
						backupSingleZipWriter.putNextEntry(fileDataFolderZipEntry);
						backupSingleZipWriter.closeEntry();
						backupFiles(chunkInfoDoc);
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					}
					
					default: {
						throw new Exception("Invalid backup type: " + contentType.name());
					}
					
				}
				
			}
			
		} catch (Exception e) {
			
			backupProcessStatus = BackupProcessStatus.FAILED;
			
			filePath = null;
			
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			
			throw e;
		} 
		
		return filePath;
		
	}

	/**
	 * Writes, in order: appMeta.xml with owner details and the link names of forms with comments,
	 * user details, shared details (non-permission-model apps only), sharing rules, per-form data,
	 * related-field tables, then record comments. The related-field loop must follow the form
	 * loop, because splitFormFields fills relatedFieldsList while forms are processed.
	 */
	@Override
	void backupData(Document dataChunkInfoDoc, boolean isC5App) throws Exception {
		
		List<Long> formsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		List<String> formLinkNamesForCommentInfo = new ArrayList<>();
		
		for(Long formId : formsWithComments) {
			ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
			formLinkNamesForCommentInfo.add(zcForm.getLinkName());
		}
		
		DataChunkInfo dataChunkInfo = new DataChunkInfo(dataChunkInfoDoc);
		dataChunkInfo.setAppOwnerDetails(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()));
		dataChunkInfo.setFormsWithComments(formLinkNamesForCommentInfo);
		
		writeAppInfo(dataChunkInfo.constructDataAppInfoXML(), dataRootFolder + "/" + "appMeta.xml");
	
		//writing userinfo
		writeAppUserDetails();
		if(!isC5App) {
			writeSharedDetails();
		}
		writeSharingRules(dataRootFolder, true);
		
		// Stateless and third-party forms are skipped, so they get no data files.
		for(ZCForm zcForm : getForms()) {
			if(zcForm.isStatelessForm()) {
				continue;
			}
			if(zcForm.isThirdpartyForm()) {
				continue;
			}
			getFormDetails(zcForm, getFormIdentifier(zcForm));
		}
		for(Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			// Both sides of a bidirectional lookup share one mapping table, so only the first
			// field seen for a table is exported; bidirRelTableNames records the tables already
			// done.
			if(relatedField.isBidirectionalLookup()) {
				if(bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// For label "Orders" and form identifier "X" the file is named "rel#Orders#X".
			String fileName = CPAUtil.concatenate(new String[] {"rel", "#", relatedField.getLabelName(), "#", formIdentifier});		
			getRelatedFieldData(relatedField, fileName, 0L, 0L);
		}
		// The comments step runs only when at least one form has comments.
		if(zcFormsWithComments.size() > 0) {
			getRecordCommentsData(zcFormsWithComments, 0L, 0L, 0L);
		}
	}

	/**
	 * Names each file as a prefix, then "#", the field label and "#", then the form identifier
	 * (basic data omits the label). Hidden selection tables are written first, then basic fields,
	 * then option, multi-link and multi-user tables.
	 */
	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);
		
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate(new String[] {"hidden", "#", selectionField.getLabelName(), "#", formIdentifier});
			getSelectionFieldHiddenTableData(selectionField, fileName, 0L);
		}
		
		fileName = CPAUtil.concatenate(new String[] {"basic", "#", formIdentifier});
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0L);
		
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate(new String[] {"opt", "#", selectionField.getLabelName(), "#", formIdentifier});
			getSelectionFieldRelTableData(selectionField, fileName, 0L, 0L);
		}
		
		for(ZCFormField multiLinkField : splitFields.getMultiLinkFields()) {
			fileName = CPAUtil.concatenate(new String[] {"link", "#", multiLinkField.getLabelName(), "#", formIdentifier});
			getMultiLinkFieldRelTableData(multiLinkField, fileName, 0L, 0L);
		}

		for(ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = CPAUtil.concatenate(new String[] {"user", "#", multiUserField.getLabelName(), "#", formIdentifier});
			getMultiUserFieldData(multiUserField, fileName, 0L, 0L);
		}
	}

	/**
	 * Sorts fields by the first matching branch. Layout, composite, integration, plain text and
	 * annotation fields are dropped, and multi-valued links, multi-select selections and
	 * multi-user fields get their own lists. Related fields that are not old single-select fields
	 * go to the shared relatedFieldsList, and everything else counts as a basic field.
	 */
	@Override
	SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
		SplitFormFields splitFields = new SplitFormFields();
		
		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while(iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			if(zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField()
					|| zcFormField.getComponentType() == ComponentType.PLAIN_TEXT
					|| zcFormField.getComponentType() == ComponentType.ANNOTATION) {
				continue;
			}
			else if(zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
				splitFields.addMultiLinkField(zcFormField);
			}
			else if(CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			}
			else if(zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				relatedFieldsList.add(zcFormField.getFormComponentId());
			}
			else if(CPAImplUtil.isMultiUserField(zcFormField)) {
				splitFields.addMultiUserField(zcFormField);
			}
			else {
				splitFields.addBasicField(zcFormField);
				// Records custom lengths keyed by form identifier and field label, for methods
				// newer than V4 only.
				if(backupMethod.getValue() > BackupMethod.V4.getValue() && BackupRestoreUtil.isCustomLengthField(zcFormField)) {
					formFieldVsMaxLength.put(getFormIdentifier(zcForm), zcFormField.getLabelName(), zcFormField.getMaxLength());
				}
			}
		}
		
		return splitFields;
	}

	/**
	 * The sync archive holds only its own appMeta.xml and the field max lengths gathered while the
	 * data was split.
	 */
	private void backupSyncData(Document syncChunkInfoDoc) throws Exception {
		writeAppInfo(syncChunkInfoDoc, syncDataRootFolder + "/" + "appMeta.xml");
		writeFieldDataMaxLength();
	}

	/**
	 * Each file-storage field is exported under "<files root>/<form identifier>/<label>/", for
	 * example "files/X/Attachment/" when not V3.
	 */
	@Override
	void backupFiles(Document fileChunkInfoDoc) throws Exception {
		
		writeAppInfo(fileChunkInfoDoc, fileDataRootFolder + "/" + "appMeta.xml");
		
		for(ZCForm zcForm : getForms()) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			while(iterator.hasNext()) {
				ZCFormField zcFormField = iterator.next();
				if(CPAImplUtil.isFileStorageField(zcFormField)) {
					getFileStorageFieldData(zcFormField, CPAUtil.concatenate(new String[] {fileDataRootFolder, "/", getFormIdentifier(zcForm), "/", zcFormField.getLabelName(), "/"}), 0L);
				}
			}
		}

	}
	
	/**
	 * Closes the last writer, then acts on backupProcessStatus: on SUCCESS it records details when
	 * required, on FAILED it deletes partial files for non-account jobs, and on SUCCESS with
	 * retention on ZFS it schedules deletion.
	 */
	@Override
	public void close() throws Exception {
		
		if(backupSingleZipWriter != null) {
			backupSingleZipWriter.close();
		}
		
		if(backupDetailsRequired && backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.SUCCESS)) {
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + backupVersion);
			// V3 stores the single archive's path; other methods store the prefix shared by their
			// per-type archives.
			backupDetails.setFileName(backupMethod.equals(BackupMethod.V3) ? this.filePath : filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			if(Objects.nonNull(backupRetentionPeriod)) {
				// Retention is in minutes; 60 minutes gives an expiry 3,600,000 ms after now.
				backupDetails.setExpiryDateTime(System.currentTimeMillis() + (backupRetentionPeriod * 60L * 1000L));
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(backupMethod);
			backupDetails.setBackupTime(new Timestamp(backupTime));
			if(storageLocation instanceof StratusStorageLocation) {
				backupDetails.setStratus(true);
			}
			backupDetails.setBackupSize(backupSize);
			
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
			
			String privateKey = appDetailsJSON.has("PRIVATE_KEY") ? String.valueOf(appDetailsJSON.get("PRIVATE_KEY")) : null;
			Long zcDbConfigId = appDetailsJSON.has("ZC_DBCONFIG_ID") ? appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
			
			// The reports mapping is updated only when both keys are present and the key is not
			// blank, tying them to the new backup id.
			if(StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId, privateKey, backupId);
			}
		}
		
		if(backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.FAILED) && !viaAccount) {
			
			// V4 and later delete one file per content type from the prefix. Methods newer than V4
			// with data also delete the sync archive, and older methods delete the single
			// "<prefix>.zip".
			if(backupMethod.getValue() >= BackupMethod.V4.getValue()) {
				for(ContentType contentType : contentTypes) {
					String filePath = BackupRestoreUtil.getV4FilePath(this.filePathPrefix, contentType);
					deleteBackupFile(filePath);
				}
				
				if(backupMethod.getValue() > BackupMethod.V4.getValue() && contentTypes.contains(ContentType.DATA)) {
					String filePath = CPAUtil.concatenate(new String[] {this.filePathPrefix, "_", "sync.zip"});
					deleteBackupFile(filePath);
				}
				
			} else {
				String filePath = this.filePathPrefix + ".zip";
				deleteBackupFile(filePath);
			}
			
		}
		
		// Deletion is scheduled only for a successful backup on ZFS storage with a retention
		// period, and never for duplicate-app or account-level backups.
		if(backupRetentionPeriod != null && !isDuplicateApp && !viaAccount && backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.SUCCESS) && storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Execution time in millies is :{0}", new Object[] {backupRetentionPeriod});
			appBackupDeleteSchedule();
		}
		
	}
	
	/**
	 * Existence is checked first, so content types whose archive was never created before the
	 * failure are passed over.
	 */
	private void deleteBackupFile(String filepath) throws Exception {
		
		LOGGER.log(Level.SEVERE, "Deleting file : {0}", filepath);
		
		if(storageLocation instanceof StratusStorageLocation) {
			if(BackupRestoreStratusAPI.getInstance().doesFileExist(filepath)) {
				BackupRestoreStratusAPI.getInstance().deleteFile(filepath);
			}
		} else {
			if(CreatorFileAPI.getInstance().isFileExist(filepath)) {
				CreatorFileAPI.getInstance().deleteFile(filepath);
			}
		}
	}
	
	
	/**
	 * 
	 * @throws Exception
	 * Function to schedule a delete process for the generated backup for a specific amount of time
	 */
	private void appBackupDeleteSchedule () throws Exception {
		// Any scheduling failure is logged with the space id and rethrown, so close itself fails.
		try {	
			//retentionPeriod will be in minutes and needs to be converted to milliseconds to schedule the delete process
	        Long execTime = System.currentTimeMillis() + (backupRetentionPeriod * 60L * 1000L);
	        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	        zcSystemSchedule.setTxnTimeOut(-1);
	        String[] varName = {"SCOPEID", "APP_ZFS_PATH"};
	        String[] varType = {"LONG", "STRING"};
	        // The scheduled task receives the space id and "<prefix>.zip", the same name the V3
	        // single archive uses.
	        Object[] varValue = {spaceId, filePathPrefix + ".zip"};
	        // Each input is passed as a string together with its declared type name, index by
	        // index from the three parallel arrays.
	        for (int i = 0; i < varName.length; i++) {
	            zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
	        }
            // The task is created to run at execTime, once the retention period has passed.
            zcSystemSchedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask", execTime);
		}
		catch(Exception exep) {
			String excepMsg = "[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + spaceId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			throw exep;
		}

	}
	
}
