/*
 * Writes one application's backup to a storage location and records or cleans up the result when
 * closed. Method V3 produces a single zip; later methods produce one archive per content type. The
 * constructor reads the job parameters into inherited fields, choosing the app, the storage
 * location and the path prefix. doBackup then streams meta, data, sync and file content through a
 * BackupSingleZipWriter using the inherited backup helpers. splitFormFields fills shared state
 * (relatedFieldsList, formFieldVsMaxLength) that backupData and backupSyncData read later. close()
 * follows doBackup: it saves backup details on success, deletes partial files on failure and may
 * schedule deletion after the retention period.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.clib.CompositeMap;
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

public class AppSingleBackupStream extends AppBackupStream{
	
	private static final Logger LOGGER = Logger.getLogger(AppSingleBackupStream.class.getName());
	/**
	 * Starts from the shared constant and is overwritten only by the single-task-job constructor
	 * branch, so account-driven backups keep the default. It is passed to every writer that
	 * getSingleZipOutputStreamWriter creates.
	 */
	private Boolean isBackupSizeLimitEnabled = AppBackupRestoreConstants.IS_BACKUP_SIZE_LIMIT_ENABLED;

	/**
	 * Holds the writer most recently opened by doBackup or doBackupV3 so that close() can close
	 * it; it stays null if no writer was created.
	 */
	private BackupSingleZipWriter backupSingleZipWriter = null;

	/**
	 * Fills fields according to which of the two job types is passed; the shared steps at the end
	 * read backupMethod and contentTypes, so the branch taken must have set them.
	 */
	public AppSingleBackupStream(BackupAppParams backupParams) throws Exception {
		if(backupParams instanceof AppBackupSingleTaskJob) {
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			this.backupVersion = appBackupSingleTaskJob.getBackupVersion();
			// A job without a version is treated as version 0, which also keeps the toString()
			// call below from throwing on null.
			if(Objects.isNull(this.backupVersion)) {
				this.backupVersion = 0; 
			}
			this.contentTypes = appBackupSingleTaskJob.getContentTypes();
			this.backupRetentionPeriod = appBackupSingleTaskJob.getRetentionPeriod();
			this.backupDetailsRequired = appBackupSingleTaskJob.getBackupDetailsRequired();
			// Falls back to the default storage location when the job names none.
			this.storageLocation = Objects.isNull(appBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() :appBackupSingleTaskJob.getStorageLocation();
			this.isDuplicateApp = appBackupSingleTaskJob.isDuplicateApp();
			this.backupMethod = appBackupSingleTaskJob.getBackupMethod();
			// Looks the app up by id when one is given, otherwise by link name.
			this.zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
			this.backupTime = System.currentTimeMillis();
			// The root folder is the link name, the version and the backup time, so link name
			// orders and version 2 give orders_v2_ followed by the formatted time; every file of
			// this backup is named from it.
			this.appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(), "_", "v", this.backupVersion.toString(),"_", BackupRestoreUtil.getFormattedDateTime(this.backupTime));
			// On StratusStorageLocation paths carry no leading slash, and the retention period in
			// minutes becomes a TTL in seconds, so 1440 minutes gives 86400. Other locations get a
			// path rooted at /.
			if(this.storageLocation instanceof StratusStorageLocation) {
				if(Objects.nonNull(this.backupRetentionPeriod)) {
					((StratusStorageLocation)this.storageLocation).setTtl(this.backupRetentionPeriod*60L);					
				}
				this.filePathPrefix = appRootFolder;
			} else {
				this.filePathPrefix = "/" + appRootFolder;				
			}
			
			// Only this job type can override the size-limit flag.
			this.isBackupSizeLimitEnabled = appBackupSingleTaskJob.isSizeLimitEnabled();
		} else if (backupParams instanceof AppBackupViaAccountSingleTaskJob) {
			AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = (AppBackupViaAccountSingleTaskJob) backupParams;
			// viaAccount keeps close() from deleting files after a failure and from scheduling a
			// delete for this backup.
			this.viaAccount = Boolean.TRUE;
			this.contentTypes = appBackupViaAccountSingleTaskJob.getContentTypes();
			this.backupMethod = appBackupViaAccountSingleTaskJob.getBackupMethod();
			this.zcApp = Objects.nonNull(appBackupViaAccountSingleTaskJob.getAppId()) ? 
					CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppId()) : 
						CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppLinkName());
			// Account backups use the bare link name, with no version or time, as the root folder
			// and place it under the account's own path prefix; this branch sets no backupTime.
			this.appRootFolder = this.zcApp.getApplicationLinkName();
			this.storageLocation = appBackupViaAccountSingleTaskJob.getStorageLocation();
			this.filePathPrefix = appBackupViaAccountSingleTaskJob.getAccountPathPrefix() + appRootFolder;
			this.backupRetentionPeriod = appBackupViaAccountSingleTaskJob.getRetentionPeriod();	
			this.requestSource = appBackupViaAccountSingleTaskJob.getRequestSource();
		}	
		
		// The per-field max-length map is needed only for methods above V4. That is the same
		// condition under which splitFormFields fills it and doBackup writes the sync archive.
		if(this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			formFieldVsMaxLength = new CompositeMap();
		}
		
		// Widget presence is looked up only when metadata is backed up; doBackup uses it to choose
		// the META_WITH_WIDGETS limit.
		if(this.contentTypes.contains(ContentType.META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
	}
	
	/**
	 * Each call opens a new output stream at filePath on the storage location; the caller owns the
	 * returned writer and must close it.
	 */
	private BackupSingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), this.isBackupSizeLimitEnabled);
	}
	
	@Override
	public String doBackup() throws Exception {
		this.validateAccountTotalBackupSize();
		if (backupMethod.equals(BackupMethod.V3)) {
			return doBackupV3();
		}
		
		try {
			
			if(contentTypes.contains(ContentType.META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,this.requestSource);
			}
			boolean isC5App = zcApp.isPermissionModelApp();
			
			// One chunk info object serves all the archives; only its current content type is
			// changed between them.
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(this.zcApp, isC5App, this.backupVersion, backupAdapter.getAppRecordsCount(this.zcApp.getApplicationId()));
			
			metaChunkInfo.setBackupMethod(backupMethod);
			
			metaChunkInfo.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			
			for(ContentType contentType : contentTypes) {
				switch(contentType) {
				case META: {
						filePath = this.filePathPrefix + "_meta.zds";
						metaRootFolder = "meta";
						metaChunkInfo.setCurrentContentType(ContentType.META.getValue());
						this.zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) this.zipWriter;
						backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.META, hasWidgets ? BackupSizeLimit.META_WITH_WIDGETS : BackupSizeLimit.META, metaChunkInfo);
						backupSingleZipWriter.writeChunkInfo(this.metaRootFolder);
						backupMeta(isC5App);
						// Adds this archive's size to the running total that close() stores in the
						// backup details.
						this.backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					}
				case DATA: {
						// Collected here because backupData reads formIdsWithComments when it
						// writes record comments.
						formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
						filePath = this.filePathPrefix + "_data.zip";
						this.dataRootFolder = "data";
						metaChunkInfo.setCurrentContentType(ContentType.DATA.getValue());
						this.zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter)this.zipWriter;
						// Data uses a chunk info built by getDataChunkInfo rather than the shared
						// one.
						backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.DATA, BackupSizeLimit.DATA, getDataChunkInfo(metaChunkInfo));
						backupSingleZipWriter.writeChunkInfo(this.dataRootFolder);					
						backupData(isC5App);
						this.backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						// For methods above V4, the sync archive is written right after the data
						// archive. backupSyncData writes the max-length map that splitFormFields
						// filled while backupData ran.
						if(this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
							filePath = this.filePathPrefix + "_sync.zip";
							this.syncDataRootFolder = "sync";
							metaChunkInfo.setCurrentContentType(ContentType.SYNC_DATA.getValue());
							this.zipWriter = getSingleZipOutputStreamWriter(filePath);
							backupSingleZipWriter = (BackupSingleZipWriter)this.zipWriter;
							backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.SYNC_DATA, BackupSizeLimit.SYNC_DATA, metaChunkInfo);
							backupSingleZipWriter.writeChunkInfo(this.syncDataRootFolder);
							backupSyncData();
							this.backupSize += backupSingleZipWriter.getCurrentSize();
							backupSingleZipWriter.close();
						}
						break;
					}
				case FILE_DATA: {
						filePath = this.filePathPrefix + "_files.zip";
						this.fileDataRootFolder = "files";
						metaChunkInfo.setCurrentContentType(ContentType.FILE_DATA.getValue());
						this.zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) this.zipWriter;
						backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.FILE_DATA, BackupSizeLimit.FILE_DATA, metaChunkInfo);
						backupSingleZipWriter.writeChunkInfo(this.fileDataRootFolder);
						backupFiles();
						this.backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					}
				// Any content type without a case here stops the backup with an exception.
				default : throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		
		} catch (Exception e) {
			// Marking the backup FAILED before rethrowing lets close() delete the archives written
			// so far.
			this.backupProcessStatus = BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// Returns the path prefix rather than a single file, since the backup spans several
		// archives.
		return this.filePathPrefix;
	}
	
	/**
	 * Writes all content types into one zip at prefix.zip, each under its own folder inside the
	 * app root folder. The writer is left open for close() to finish.
	 */
	public String doBackupV3() throws Exception {
		this.validateAccountTotalBackupSize();
		try {
			if(contentTypes.contains(ContentType.META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,this.requestSource);
			}
			filePath = this.filePathPrefix + ".zip";
			this.zipWriter = getSingleZipOutputStreamWriter(filePath);
			backupSingleZipWriter = (BackupSingleZipWriter) this.zipWriter;
			boolean isC5App = zcApp.isPermissionModelApp();
		
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(this.zcApp, isC5App, this.backupVersion, backupAdapter.getAppRecordsCount(this.zcApp.getApplicationId()));
			
			metaChunkInfo.setBackupMethod(backupMethod);
			
			metaChunkInfo.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			
			for(ContentType contentType : contentTypes) {
				switch(contentType) {
				case META: {
					// Inside the single zip the meta folder sits under the app root, as in
					// <root>/meta.
					metaRootFolder = this.appRootFolder + "/meta";
					metaChunkInfo.setCurrentContentType(ContentType.META.getValue());
					backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.META, hasWidgets ? BackupSizeLimit.META_WITH_WIDGETS : BackupSizeLimit.META, metaChunkInfo);
					// A zip entry whose name ends in / is a directory entry, so the folder exists
					// in the archive before any content; it is opened and closed empty.
					ZipEntry metaFolderZipEntry = new ZipEntry(this.metaRootFolder + "/");
					backupSingleZipWriter.putNextEntry(metaFolderZipEntry);
					backupSingleZipWriter.closeEntry();
					backupSingleZipWriter.writeChunkInfo(this.metaRootFolder);
					backupMeta(isC5App);
					this.backupSize += backupSingleZipWriter.getCurrentSize();
					break;
				}
				case DATA: {
					formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
					dataRootFolder = this.appRootFolder + "/data";
					metaChunkInfo.setCurrentContentType(ContentType.DATA.getValue());
					backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.DATA, BackupSizeLimit.DATA, getDataChunkInfo(metaChunkInfo));
					ZipEntry dataFolderZipEntry = new ZipEntry(this.dataRootFolder + "/");
					backupSingleZipWriter.putNextEntry(dataFolderZipEntry);
					backupSingleZipWriter.closeEntry();
					backupSingleZipWriter.writeChunkInfo(this.dataRootFolder);					
					backupData(isC5App);
					this.backupSize += backupSingleZipWriter.getCurrentSize();
					break;
				}
				case FILE_DATA: {
					fileDataRootFolder = this.appRootFolder + "/files";
					metaChunkInfo.setCurrentContentType(ContentType.FILE_DATA.getValue());
					backupSingleZipWriter.setContentTypeLimitAndChunkInfo(ContentType.FILE_DATA, BackupSizeLimit.FILE_DATA, metaChunkInfo);
					ZipEntry fileDataFolderZipEntry = new ZipEntry(this.fileDataRootFolder + "/");
					backupSingleZipWriter.putNextEntry(fileDataFolderZipEntry);
					backupSingleZipWriter.closeEntry();
					backupSingleZipWriter.writeChunkInfo(this.fileDataRootFolder);
					backupFiles();
					this.backupSize += backupSingleZipWriter.getCurrentSize();
					break;
				}
				default : throw new Exception("Invalid backup type: " + contentType.name());
				}
			}
		
		} catch (Exception e) {
			this.backupProcessStatus = BackupProcessStatus.FAILED;
			// filePath is cleared on failure; close() rebuilds the path to delete from
			// filePathPrefix instead.
			filePath = null;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		// Returns the full path of the one zip file.
		return filePath;
	}
	@Override
	void backupData(boolean isC5App) throws Exception {
		writeAppUserDetails();
		// Shared details are written only for apps that do not use the permission model.
		if(!isC5App) {
			writeSharedDetails();
		}
		writeSharingRules(dataRootFolder, true);
		
		for(ZCForm zcForm : getForms()) {
			// Stateless and third-party forms are skipped.
			if(!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
				getFormDetails(zcForm,getFormIdentifier(zcForm));
			}
		}
		for(Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			// Both sides of a bidirectional lookup use one mapping table, so only the first field
			// seen for a table is written. bidirRelTableNames makes the loop skip the second.
			if(relatedField.isBidirectionalLookup()) {
				if(bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// Related data files are named rel#<label>#<form identifier>.
			String fileName = CPAUtil.concatenate("rel","#",relatedField.getLabelName(),"#",formIdentifier);
			getRelatedFieldData(relatedField, fileName, 0L, 0L);
		}
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		for(Long formId : formIdsWithComments) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
		}
		// Comment data for all such forms is fetched in one call, and the call is skipped when no
		// form has comments.
		if(zcFormsWithComments.size()>0) {
			getRecordCommentsData(zcFormsWithComments, 0L, 0L, 0L);
		}
		
	}

	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);
		
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate("hidden","#",selectionField.getLabelName(),"#",formIdentifier);
			getSelectionFieldHiddenTableData( selectionField,fileName, 0L);
		}
		
		fileName = CPAUtil.concatenate("basic","#",formIdentifier);
		getBasicFieldsData(zcForm, splitFields.getBasicFields(),fileName,0L);
	
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate("opt","#",selectionField.getLabelName(),"#",formIdentifier);
			getSelectionFieldRelTableData( selectionField,fileName, 0L,0L);
		}
		for (ZCFormField multiLinkField : splitFields.getMultiLinkFields()) {
			fileName = CPAUtil.concatenate("link","#",multiLinkField.getLabelName(),"#",formIdentifier);
			getMultiLinkFieldRelTableData(multiLinkField, fileName, 0L, 0L);
		}
		for (ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = CPAUtil.concatenate("user","#",multiUserField.getLabelName(),"#",formIdentifier);
			getMultiUserFieldData(multiUserField, fileName, 0L, 0L);
		}
	}

	@Override
	AppBackupStream.SplitFormFields splitFormFields(ZCForm zcForm) throws Exception{
		AppBackupStream.SplitFormFields splitFields = new AppBackupStream.SplitFormFields();
		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() 
					|| (zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT) || (zcFormField.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION)) {
				continue;
			}
			if(zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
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
				if(this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && BackupRestoreUtil.isCustomLengthFieldForBackup(zcFormField)) {
					// Keyed by form identifier and label; old single-select fields use a fixed
					// length of 100, all others their own max length.
					formFieldVsMaxLength.put(this.getFormIdentifier(zcForm), zcFormField.getLabelName(), CPAImplUtil.isOldSingleSelectField(zcFormField) ? 100 : zcFormField.getMaxLength().intValue());
				}
			}
		}
		return splitFields;
	}
	
	
	/**
	 * Only writes the max-length map, so it has content only after backupData has split the forms.
	 */
	private void backupSyncData() throws Exception {
		writeFieldDataMaxLength();
	}	
	
	@Override
	void backupFiles() throws Exception {
		for (ZCForm zcForm : getForms()) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			while (iterator.hasNext()) {
				ZCFormField zcFormField = iterator.next();
				if (CPAImplUtil.isFileStorageField(zcFormField)) {
					getFileStorageFieldData(zcFormField, CPAUtil.concatenate(this.fileDataRootFolder, "/", getFormIdentifier(zcForm), "/",zcFormField.getLabelName(), "/"), 0L);
				}
			}
		}
	}
	
	@Override
	public void close() throws Exception {
		if (backupSingleZipWriter != null) {
			backupSingleZipWriter.close();
		}
		
		if(this.backupDetailsRequired && this.backupProcessStatus.equals(BackupProcessStatus.SUCCESS)) {
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + this.backupVersion);
			// V3 records the single zip's path; later methods record the prefix that all their
			// archives share.
			backupDetails.setFileName(this.backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3) ? this.filePath : this.filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(ContentType.getContentTypesInt(this.contentTypes));
			if(Objects.nonNull(this.backupRetentionPeriod)) {
				// Retention is in minutes, so 60 minutes gives an expiry 3,600,000 ms after now.
				backupDetails.setExpiryDateTime(System.currentTimeMillis() + (this.backupRetentionPeriod * 60L * 1000L));
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(this.backupMethod);
			backupDetails.setBackupTime(new Timestamp(this.backupTime));
			if(this.storageLocation instanceof StratusStorageLocation) {
				backupDetails.setStratus(true);
			}
			backupDetails.setBackupSize(this.backupSize);
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
			
			// Report mappings are updated only when the app JSON holds both a non-blank private
			// key and a config id, and they are linked to the new backup id.
			String privateKey = this.appDetailsJSON.has("PRIVATE_KEY") ? String.valueOf(this.appDetailsJSON.get("PRIVATE_KEY")) : null;
			Long zcDbConfigId = this.appDetailsJSON.has("ZC_DBCONFIG_ID") ? this.appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
			if(StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId, privateKey, backupId);
			}
		}
		
		if(backupProcessStatus.equals(BackupProcessStatus.FAILED) && !this.viaAccount) {
			// From V4 on each content type has its own file, named by getV4FilePath. The sync file
			// exists only above V4 when data was included, so it is removed separately.
			if(this.backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) { //backupMethod V4 and above
				for (ContentType contentType : contentTypes) {
					String filePath = BackupRestoreUtil.getV4FilePath(this.filePathPrefix, contentType);
					deleteBackupFile(filePath);
				}
				if (this.backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && this.contentTypes.contains(ContentType.DATA)) {
					String filePath = CPAUtil.concatenate(this.filePathPrefix,"_","sync.zip");
					deleteBackupFile(filePath);
				}
			} else { //backupMethod V3 or lesser
				// V3 and earlier wrote a single zip at prefix.zip.
				String filePath = this.filePathPrefix + ".zip";
				deleteBackupFile(filePath);
			}
		}
		// A delete is scheduled only for successful, non-duplicate, non-account backups that have
		// a retention period and are stored on ZFSStorageLocation. StratusStorageLocation backups
		// got a TTL in the constructor instead.
		if(this.backupRetentionPeriod != null && !isDuplicateApp && !viaAccount && this.backupProcessStatus.equals(BackupProcessStatus.SUCCESS) && this.storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Execution time in millies is :{0}",new Object[] {this.backupRetentionPeriod});
			appBackupDeleteSchedule();
		}
	}
	
	private void deleteBackupFile(String filepath) throws Exception {
		// Checks that each file exists before deleting it, so files never created, such as an
		// archive for a content type not reached before the failure, are skipped quietly.
		LOGGER.log(Level.SEVERE, "Deleting file : {0}", filepath);
		if(this.storageLocation instanceof StratusStorageLocation) { //Stratus
			if (BackupRestoreStratusAPI.getInstance().doesFileExist(filepath)) {
				BackupRestoreStratusAPI.getInstance().deleteFile(filepath);
			}
		} else { //CreatorFile
			if(CreatorFileAPI.getInstance().isFileExist(filepath)) {
				CreatorFileAPI.getInstance().deleteFile(filepath);
			}
		}
	}
	
    /*
	 * Schedules deletion of the ZFS backup file once the retention period has passed.
	 */
	private void appBackupDeleteSchedule() throws Exception {

		try {
			// Retention is in minutes, so 1440 gives an execution time 86,400,000 ms from now.
			Long execTime = System.currentTimeMillis() + (this.backupRetentionPeriod * 60L * 1000L);
			
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);

			// The three arrays are parallel: index i gives one input's name, type and value, and
			// each value is passed as a string.
			String varName[] = { "SCOPEID", "APP_ZFS_PATH" };
			String varType[] = { "LONG", "STRING" };
			Object varValue[] = { this.spaceId, this.filePathPrefix + ".zip" };

			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}

			// Registers the delete task to run at execTime with the inputs added above.
			zcSystemSchedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask", execTime);
		} catch (Exception exep) {
			// Failures are logged with the scope id and rethrown, so close() fails too.
			String excepMsg = "[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + this.spaceId;
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			throw exep;
		}
	}

}
