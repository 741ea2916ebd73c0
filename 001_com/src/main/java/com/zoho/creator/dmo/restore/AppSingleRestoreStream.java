/*
 * Restores one application from backup archives. The source is either one combined app archive or
 * separate meta, data, files and sync archives. The constructor opens readers from the job
 * parameters. doRestore then picks a path from which readers exist and from the backup method.
 * Every path reads the app info, processes meta, restores data and auto-number fields, and then
 * restores files, reusing the inherited zipReader field for whichever archive is being read at
 * that moment. Outside the via-account case, close releases the readers and removes the
 * intermediate storage container named after the restore timestamp.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.reader.SingleZipReader;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

/**
 * Supplies the archive handling for a single-app restore; the meta, data and file processing steps
 * it calls come from AppRestoreStream.
 */
public class AppSingleRestoreStream extends AppRestoreStream {

	private static final Logger LOGGER = Logger.getLogger(AppSingleRestoreStream.class.getName());
	
	/**
	 * Combined archive; when it is non-null, doRestore reads only from it, and close ignores the
	 * separate readers.
	 */
	private ZipReader appZipReader;
	
	/**
	 * Meta archive; this reader and the two below are opened from the job only when it supplies no
	 * combined archive.
	 */
	private ZipReader metaZipReader;
	private ZipReader dataZipReader;
	private ZipReader filesZipReader;

	/**
	 * Opened only for backup methods newer than V4; it is read first so that field max lengths are
	 * known before meta and data.
	 */
	private ZipReader syncDataZipReader;
	
	/**
	 * Both instanceof blocks are checked in turn, so params matching both types end up with the
	 * second block's values for the shared fields.
	 */
	public AppSingleRestoreStream(RestoreAppParams restoreAppParams) throws Exception {
		formFieldVsMaxLength = new CompositeMap();
		if(restoreAppParams instanceof AppRestoreSingleTaskJob){
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = (AppRestoreSingleTaskJob) restoreAppParams;
			
			appOwnerUserId = appRestoreSingleTaskJob.getAppOwnerUserId();
			
			if (Objects.nonNull(appRestoreSingleTaskJob.getLoginUserZUID())) {
				loginUserZUID = appRestoreSingleTaskJob.getLoginUserZUID();				
			}
			
			newAppDispName = appRestoreSingleTaskJob.getNewAppDispName();
			currentTimeMillis = System.currentTimeMillis();
			restoreParams = appRestoreSingleTaskJob.getRestoreParams();
			backupMethod = appRestoreSingleTaskJob.getBackupMethod();
			// Falls back to the default storage location; it is used only when an archive is given
			// as a file path rather than a stream.
			storageLocation = Objects.nonNull(appRestoreSingleTaskJob.getStorageLocation()) ? appRestoreSingleTaskJob.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation(); 
			
			// For each archive, a supplied input stream takes precedence over a file path.
			if(Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath())){
				appZipReader = Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getAppInputStream()) : new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getAppFilePath()));
			} else {
				// contentTypeSet is created only here, so a null set later tells
				// needToRestoreDataForAppZip and needToRestoreFiles to fall back to zip entry
				// extra bytes. Each archive is opened only if the one before it was, so files need
				// data, and data needs meta.
				contentTypeSet = new HashSet<>();
				
				if(Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream())  || Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath())){
					metaZipReader = Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getMetaInputStream()) : new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getMetaFilePath()));
					contentTypeSet.add(AppBackupRestoreEnums.ContentType.META);
		
					if(Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())){
						dataZipReader = Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getDataInputStream()) : new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getDataFilePath()));
						contentTypeSet.add(AppBackupRestoreEnums.ContentType.DATA);

						// Sync archives exist only after V4; this branch opens one from the stream
						// or, failing that, from the sync file path.
						if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
							syncDataZipReader = Objects.nonNull(appRestoreSingleTaskJob.getSyncDataInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getSyncDataInputStream()) : new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getSyncFilePath()));
						}

						if(Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())){
							filesZipReader = Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getFilesInputStream()) : new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getFilesFilePath()));
							contentTypeSet.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
						}
					}
				}
			}
		}
		
		// viaAccount set to TRUE makes close delegate entirely to the superclass, so readers and
		// the container are not handled here.
		if(restoreAppParams instanceof AppRestoreViaAccountSingleTaskJob){
			AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = (AppRestoreViaAccountSingleTaskJob) restoreAppParams;
			viaAccount = Boolean.TRUE;
			requestSource = appRestoreViaAccountSingleTaskJob.getRequestSource();
			newAppDispName = appRestoreViaAccountSingleTaskJob.getNewAppDispName();
			newAppLinkName = appRestoreViaAccountSingleTaskJob.getNewAppLinkName();
			interAppLookupPrereqForms = appRestoreViaAccountSingleTaskJob.getInterAppLookupPrereqForms();
			oldVsNewZuids = appRestoreViaAccountSingleTaskJob.getZuidMap();
			currentTimeMillis = appRestoreViaAccountSingleTaskJob.getCurrentTimeMillis();
			backupMethod = appRestoreViaAccountSingleTaskJob.getBackupMethod();
			restoreParams = appRestoreViaAccountSingleTaskJob.getRestoreParams();
			// An eDiscovery agent supplies separate meta, data, files and sync streams; any other
			// source treats the account stream as one combined app archive.
			if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				metaZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getMetaInputStream());
				dataZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getDataInputStream());

				if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
					syncDataZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getSyncDataInputStream());
				}

				filesZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getFilesInputStream());
			}
			else{
				appZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getAccountZipInputStream());
			}
		}	
		
		// For example, currentTimeMillis 12345 gives the container name "12345_restore"; the same
		// name keys the intermediate files read during data and file restore.
		containerName = CPAUtil.concatenate(currentTimeMillis.toString(), "_", "restore");
		LOGGER.log(Level.SEVERE, "xxxRetainAppOwnerxxx: {0} xxxIsAppMigrationFlowxxx: {1}", new Object[] {restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER), restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_MIGRATION_FLOW)});
	}

	@Override
	public RestoreAppOutput doRestore() throws Exception {
		try {
		    // Logged at SEVERE, as every progress message in this class is.
		    LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Started for the appDisplayName {1} and appLinkName: {2}", new Object[]{backupMethod, newAppDispName, newAppLinkName});

			// No combined archive means the separate archives are used, and data presence comes
			// from the content types recorded by the constructor.
			if (appZipReader == null) {
				isDataPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
				doRestoreFromSeparateZips();
			}
			else if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3)) {
				isDataPresent = Boolean.TRUE;
				doRestoreFromAppZipV3();
			} 
			else {
				// For other combined archives, isDataPresent is set inside doRestoreFromAppZip
				// from the content types or the meta entry's extra bytes.
				doRestoreFromAppZip();
			}
			
			// The app status and app type are copied from the backup only when data was restored;
			// an app type equal to 1 is not written.
			if (isDataPresent) {
				BackupRestoreUtil.updateWebApplicationStatus(newZCApp.getApplicationId(), appInfo.getAppStatus());
				if (!appInfo.getAppType().equals(1)) {
					BackupRestoreUtil.updateAppType(newZCApp.getApplicationId(), appInfo.getAppType());
				}
			}

			restoreAdapter.enableDomainRestrictionForApp(spaceId, newZCApp.getApplicationLinkName());
			LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Ended", backupMethod);

			// The field length correction runs only for backups older than V4_1 and only when the
			// max-length map gathered during restore is non-empty.
			if(backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue() && formFieldVsMaxLength.size() > 0) {
				//mySQL8 migration for app
				LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Started");
				restoreAdapter.correctFieldMaxLength(newZCApp.getApplicationId(), formFieldVsMaxLength);
				LOGGER.log(Level.SEVERE, "apprestore MySQL8 Migration Ended");
			}
			
			// Admins are added only for non-eDiscovery requests on spaces that SpaceUtil reports
			// as C6 accounts.
			if(requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY) && SpaceUtil.isC6Account(spaceId)){
				restoreAdapter.addAdminsToApp(spaceId, newZCApp.getApplicationId());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while restoring the application backup", e);
			if (newZCApp != null) {
				try {
					BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(), newZCApp.getApplicationLinkName(), spaceId);
				}
				catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception occurred while invoking the delete application schedule", ex);
					throw ex;
				}
			}
			throw e;
		}
		return restoreAppOutput;
	}


	@Override
	protected ZipEntry doRestoreData(boolean needToRestoreFiles) throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
		// Shared restore state is set on appRestoreData before any entry is read, because the
		// per-entry restore methods depend on it.
		linkFieldRestoreData = new LinkFieldRestoreDataImpl(appInfo.getBasicInfo().getDmoMilestone()); 
		appRestoreData.setCompositeFieldMap(IntermediateFileHandler.getInstance().readRandomCompositeFieldFormComponents(containerName, newZCApp.getApplicationLinkName()));
		appRestoreData.setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles));
		appRestoreData.setBackupMethod(backupMethod);
		appRestoreData.setLinkFieldRestoreData(linkFieldRestoreData);
		// Forms with related fields are collected first; basic records of those forms must keep
		// old-to-new record id mappings.
		Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
		List<Long> formIds = newZCApp.getFormIds();
		Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();

		ZipEntry zipEntry = zipReader.getNextEntry();
		
		// The max-length map is loaded only for backups older than V4_1, matching the migration
		// condition in doRestore.
		if(backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue()) {
			//lazy load FormField maxlength map
			processFormFieldMaxLengthMap(formIds);
		}
		// Reading stops at the first directory entry; in a V3 combined archive that entry is the
		// next top-level folder.
		while (zipEntry != null && !zipEntry.isDirectory()) {
			String zipEntryName = zipEntry.getName();
			// Only the last path segment is used, split on '#'. For example, "x/basic#Orders"
			// gives tokens ["basic", "Orders"], and "x/rel#Items#Orders" gives field "Items" in
			// form "Orders".
			String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
			String[] tokens = fileName.split("#");
			switch (tokens[0]) {
			case "appMeta.xml":
			case "appInfo.xml": {
				processAppInfo();
				break;
			}
			case "appDataInfo.xml": {
				processAppDataInfo();
				break;
			}
			case "appUserDetails.csv":
			case "appUsers.csv": {
			    restoreAppUsers();
				break;
			}
			case "sharedDetails.csv": {
				restoreSharedDetails();
				break;
			}
			case "restrictVisibilities.xml": {
				restoreRestrictVisibilities();
				break;
			}
			case "sharingRules.xml": {
				restoreSharingRules();
				break;
			}
			case "basic": {
				ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				Long formId = zcForm.getFormId();
				// Record id mappings are kept when the form has related fields, is an inter-app
				// lookup prerequisite, or has record comments, since those are restored against
				// new ids.
				boolean needOldVsNewRecordIds = formIdsWithRelFields.contains(formId)
						|| (Objects.nonNull(interAppLookupPrereqForms) && interAppLookupPrereqForms.contains(zcForm.getFormLinkName()))
						|| appDataInfo.getFormsWithComments().contains(zcForm.getFormLinkName());
				restoreBasicFieldsData(zcForm, needOldVsNewRecordIds);
				// Removing restored forms leaves formIds holding only forms without basic data,
				// which get auto-number setup at the end.
				formIds.remove(formId);
				break;
			}
			case "opt": {
				ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
				restoreSelectionFieldRelTableData(zcFormField, tokens[1]);
				break;
			}
			case "rel": {
				ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
				restoreRelFieldData(zcFormField, tokens[1]);
				break;
			}
			case "user": {
				ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
				restoreMultiUserFieldData(zcFormField, tokens[1]);
				break;
			}
			case "hidden": {
				ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
				restoreSelectionFieldHiddenTableData(zcFormField, tokens[1]);
				break;
			}
			case "link": {
				ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
				restoreMultiLinkFieldRelTableData(zcFormField, tokens[1]);
				break;
			}
			case "cmt": {
				ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				restoreRecordComments(zcForm);
				break;
			}
			default: {
				// An unrecognised prefix stops the whole restore, and the failure handling in
				// doRestore cleans up the app.
				throw new DataValidationException("Invalid zip entry: " + tokens[0]);
			}
			}

			zipEntry = zipReader.getNextEntry();
		}

		// Runs after the loop so that it sees only the forms whose data never appeared.
		configureAutoNumberPropertiesForEmptyForms(formIds);
		
		// The app record count is updated only when at least one record was restored.
		if(restoreAppOutput.getNoOfRecords() > 0) {
			//update the record count of the app
			updateRecordCountForApp();			
		}
		
		// Reports and user schedules are configured after all records are in place.
		restoreAdapter.configureReports(newZCApp.getApplicationId());
		restoreAdapter.configureUserSchedules(newZCApp.getApplicationId());
		
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
		return zipEntry;
	}

	@Override
	protected void doRestoreFiles(boolean isAppZip) throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
		String prevFormLinkName = null;
		String prevFieldLabelName = null;
		Map<String, String> oldVsNewFileNames = null;
		// The first entry read is discarded; the loop starts from the second entry.
		ZipEntry zipEntry = zipReader.getNextEntry();

		zipEntry = zipReader.getNextEntry();
		while(zipEntry != null) {
		    // Directory entries and appInfo.xml entries carry no file content and are skipped.
		    if (zipEntry.isDirectory() || zipEntry.getName().endsWith("appInfo.xml")) {
		        zipEntry = zipReader.getNextEntry();
                continue;
		    }
			String zipEntryName = zipEntry.getName();
			String[] strings = zipEntryName.split("/");
			String currFormLinkName;
			String currFieldLabelName;
			// Combined archives from before V4 nest one level deeper. For example, with
			// "a/b/F/L/f" the form is F, the field is L and the file is f; otherwise the path
			// "b/F/L/f" gives the same values.
			if (isAppZip && backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				currFormLinkName = strings[2];
				currFieldLabelName = strings[3];
			}
			else {
				currFormLinkName = strings[1];
				currFieldLabelName = strings[2];
			}
			// The old-to-new file name map is reloaded only when the form or field changes, so
			// entries grouped by field read their CSV, "fileNames/<app>/<field>@<form>.csv", once.
			if (!Objects.equals(prevFormLinkName, currFormLinkName) || !Objects.equals(prevFieldLabelName, currFieldLabelName)) {
				prevFormLinkName = currFormLinkName;
				prevFieldLabelName = currFieldLabelName;
				String filePath = CPAUtil.concatenate("fileNames", "/", newZCApp.getApplicationLinkName(), "/", CPAUtil.concatenate(prevFieldLabelName, "@", prevFormLinkName),
						".csv");
				oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(containerName, filePath);
			}
			String oldFileName;
			if (isAppZip && backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				oldFileName = strings[4];
			}
			else {
				oldFileName = strings[3];
			}
			String newFileName = oldVsNewFileNames.get(oldFileName);
			appRestoreData.restoreZFSFileContent(newFileName, zipReader);

			zipEntry = zipReader.getNextEntry();
		}
	    LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
	}
	
	/**
	 * Runs the separate archives in order: sync first to gather max lengths, then meta, data with
	 * auto numbers, then files. Each archive is closed once its stage is done.
	 */
	private void doRestoreFromSeparateZips() throws Exception {
		
		//restoring sync data 
		if(syncDataZipReader != null) {
			LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
			zipReader = syncDataZipReader;
			readSyncData();
			LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
			syncDataZipReader.close();
		}

		zipReader = metaZipReader;
		// Moves to the first meta entry, whose content is read as the app info before meta
		// processing.
		zipReader.getNextEntry();
		readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
		doProcessMeta();
		zipReader.close();
		
		// Decided between the meta and data stages because doRestoreData needs it to set up file
		// field restore.
		boolean needToRestoreFiles = needToRestoreFiles();
		
		if(isDataPresent) {
			zipReader = dataZipReader;
			doRestoreData(needToRestoreFiles);
			dataZipReader.close();
			
			LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Started");
			// Auto-number fields are configured only after all data entries have been restored.
			BackupRestoreUtil.doConfigureAutoNumberFields(restoreAppOutput.getAutoNumberFieldsMap());
			LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Ended");
		}

		if(needToRestoreFiles) {
			zipReader = filesZipReader;
			doRestoreFiles(false);
			filesZipReader.close();
		}
		
	}
	
	/**
	 * Expects exactly the order meta/, data/, files/ in a V3 archive; any other order raises
	 * DataValidationException naming the misplaced folder.
	 */
	private void doRestoreFromAppZipV3() throws Exception {
		ZipEntry zipEntry = appZipReader.getNextEntry();
		if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("meta/") ) {
			zipReader = appZipReader; 
			// Moves from the meta/ directory entry to the app info file that follows it.
			zipReader.getNextEntry();
			readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
			// doProcessMeta returns the entry after the meta content, which must be the data/
			// directory.
			zipEntry = doProcessMeta();
			if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("data/")) {
				boolean needToRestoreFiles = needToRestoreFiles(zipEntry);
				zipEntry = doRestoreData(needToRestoreFiles);
				BackupRestoreUtil.doConfigureAutoNumberFields(restoreAppOutput.getAutoNumberFieldsMap());
				// The files folder is optional; it is checked and restored only when an entry
				// remains and files are needed.
				if(zipEntry != null && needToRestoreFiles){
					if (zipEntry.isDirectory() && zipEntry.getName().endsWith("files/")) {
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
	 * Reads nested archives from the combined archive in this order: sync.zip (after V4 only),
	 * meta.zds, data.zip, files.zip. Each is opened as a new SingleZipReader over the combined
	 * archive's current stream.
	 */
	private void doRestoreFromAppZip() throws Exception {
		//restoring sync data
		if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			ZipEntry zipEntry = appZipReader.getNextEntry();
	        // Only the entry name's suffix is checked, so any path ending in sync.zip is accepted.
	        if (zipEntry == null || (!zipEntry.getName().endsWith("sync.zip"))) {
	            throw new DataValidationException("Sync zip is not the first zip in app.zip");
	        }
	        else{
	    		zipReader = new SingleZipReader(appZipReader.getInputStream());
	        	LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
	        	readSyncData();
				LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
	        }
		}

		ZipEntry zipEntry = appZipReader.getNextEntry();
		if (zipEntry == null || (!zipEntry.getName().endsWith("meta.zds"))) {
			// The expected position in the message depends on whether a sync archive came first:
			// V4 has none, later methods do.
			String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Meta zip is not the first zip in app.zip" : "Meta zip is not the second zip in app.zip";
			throw new DataValidationException(exceptionMessage);
		}
		Boolean extra = null;
		// The meta entry's extra bytes are parsed as text with Boolean.valueOf, so only "true",
		// ignoring case, yields TRUE.
		if (Objects.nonNull(zipEntry.getExtra())) {
			extra = Boolean.valueOf(new String(zipEntry.getExtra()));
		}
		zipReader = new SingleZipReader(appZipReader.getInputStream());
		zipReader.getNextEntry();
		readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
		// Decided before doProcessMeta so that meta processing sees whether data will follow.
		needToRestoreDataForAppZip(extra);
		
		doProcessMeta();
		zipEntry = appZipReader.getNextEntry();
		// File presence is taken from the next entry's extra bytes when no content types were
		// recorded.
		boolean needToRestoreFiles = needToRestoreFiles(zipEntry);
		
		if (zipEntry == null || (!zipEntry.getName().endsWith("data.zip"))) {
			String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Data zip is not the second zip in app.zip" : "Data zip is not the third zip in app.zip";
			throw new DataValidationException(exceptionMessage);
		}
		zipReader = new SingleZipReader(appZipReader.getInputStream());
		doRestoreData(needToRestoreFiles);

		BackupRestoreUtil.doConfigureAutoNumberFields(restoreAppOutput.getAutoNumberFieldsMap());
		zipEntry = appZipReader.getNextEntry();
		// files.zip is optional; when present, it is restored only if files are needed.
		if(zipEntry != null && needToRestoreFiles) {
			if (!zipEntry.getName().endsWith("files.zip")) {
				String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Files folder is not the third folder in app.zip" : "Files folder is not the fourth folder in app.zip";
				throw new DataValidationException(exceptionMessage);
			}
			else{
				zipReader = new SingleZipReader(appZipReader.getInputStream());
				doRestoreFiles(true);
			}
		}
	}

	/**
	 * Discards the first sync entry and reads field max lengths only if a second entry exists.
	 */
	private void readSyncData() throws Exception {
        ZipEntry zipEntry = zipReader.getNextEntry();
        zipEntry = zipReader.getNextEntry();
        if (zipEntry != null) {
        	readFieldDataMaxLength();        	
        }
	}
	
	/**
	 * Recorded content types take precedence over the extra flag; if neither is present the
	 * restore fails.
	 */
	private void needToRestoreDataForAppZip(Boolean extra) throws Exception{
		
		if (Objects.nonNull(contentTypeSet)) {
			isDataPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
		}
		else {
			if (!Objects.nonNull(extra)) {
				throw new Exception("Both Extra and Content Types is not found");
			}
			isDataPresent = extra; 
		}
    }

    /**
     * Uses the same precedence as the data check, and always returns false when the restore
     * proximity is WITHIN_ACCOUNT.
     */
    private boolean needToRestoreFiles(ZipEntry dataZipEntry) throws Exception {
		boolean isFilesPresent;
    	if(Objects.nonNull(contentTypeSet)) {
	    	isFilesPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA);
    	} else {
    		if (Objects.nonNull(dataZipEntry.getExtra())) {
    			isFilesPresent = Boolean.valueOf(new String(dataZipEntry.getExtra()));
    		} else {
    			throw new Exception("Both Extra and Content Types is not found");
    		}
    		
		}
    	return isFilesPresent && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT);
    }

	@Override
	public void close() throws Exception {
		if(viaAccount){
			super.close();
			return;
		}
		if (appZipReader != null) {
			appZipReader.close();
		} else {
			if(metaZipReader != null){
				metaZipReader.close();
			}
			if(dataZipReader != null){
				dataZipReader.close();
			}
			if(filesZipReader != null){
				filesZipReader.close();
			}
			if(syncDataZipReader != null) {
				syncDataZipReader.close();
			}
		} 
		if(BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)){
			BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
		}
		super.close();
	}

}
