/*
 * Writes an application backup (meta, record data and file contents) as numbered zip batches that
 * may span several job runs. Each run is built from either a standalone split job or an
 * account-level split job. When the writer throws its batch-limit exception, the run ends and
 * leaves a job status holding the content type, batch number and a fetch cursor. The next run
 * reads that status as the previous one, skips finished content types, and falls through switch
 * cases to resume at the recorded component, field and primary keys. close records backup details
 * on success or deletes the written files after a standalone failure.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * The row-writing overrides below let the parent write each row, then copy that row's keys into
 * the resume cursor.
 */
public class AppSplitBackupStream extends AppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupStream.class.getName());
	
	/**
	 * Set only when the stream is built from a standalone split job; appBackupViaAccountSplitJob
	 * then stays null.
	 */
	private AppBackupSplitJob appBackupSplitJob;
	/**
	 * Set only when the backup runs as part of an account backup; it also supplies the path prefix
	 * and the count of batches already written.
	 */
	private AppBackupViaAccountSplitJob appBackupViaAccountSplitJob;

	/**
	 * Status left by the run that stopped; null on a first run, and it decides which content types
	 * and components are skipped.
	 */
	private SplitJobStatus previousJobStatus;
	/**
	 * Fresh status put on the job in the constructor, so whatever it holds when this run stops is
	 * what the next run reads as previousJobStatus.
	 */
	private SplitJobStatus currentJobStatus;
	

	/**
	 * Resume cursor from the previous status; each step that resumes from it sets it to null so
	 * all later steps start from their beginning.
	 */
	private BatchFetchDetails previousFetchDetails;
	/**
	 * The same object is placed in currentJobStatus, so the row-writing overrides that update it
	 * also update the saved progress.
	 */
	private BatchFetchDetails currentFetchDetails;
	
	private Integer jobChunkLimit;
	private BackupMultiZipWriter backupMultiZipWriter;
	/**
	 * Batches already written by earlier runs of an account backup, passed to the writer so its
	 * count continues; zero for standalone jobs.
	 */
	private Integer currentBatchProcessed = 0;
	
	/**
	 * Fills the inherited settings from whichever job type is passed, picks the path prefix, swaps
	 * a fresh status onto the job while keeping the old one for resuming, and builds the multi-zip
	 * writer that enforces the per-run chunk limit.
	 */
	public AppSplitBackupStream(BackupAppParams backupAppParams) throws Exception {
		backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
		currentFetchDetails = new BatchFetchDetails();
		
		if(backupAppParams instanceof AppBackupSplitJob) {
			appBackupSplitJob = (AppBackupSplitJob) backupAppParams;
			this.backupVersion = appBackupSplitJob.getVersion();
			// A missing version is treated as 0, so the folder name still carries "v0".
			if(backupVersion == null) {
				backupVersion = 0;
			}
			this.contentTypes= appBackupSplitJob.getContentTypes();
			this.backupRetentionPeriod = appBackupSplitJob.getRetentionPeriod();
			this.backupDetailsRequired = appBackupSplitJob.getBackupDetailsRequired();
			this.storageLocation = Objects.isNull(appBackupSplitJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSplitJob.getStorageLocation();
			
			zcApp = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId());
			backupTime = System.currentTimeMillis();
			// Joins link name, version and backup time, e.g. link "crm" at version 2 gives
			// "crm_v2_" followed by the formatted time, so each standalone backup gets its own
			// folder.
			appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(),"_","v",backupVersion.toString(),"_", BackupRestoreUtil.getFormattedDateTime(backupTime));
			
			// The Stratus TTL is the retention period times 60, e.g. 30 gives 1800. Stratus paths
			// are used without a leading slash; other stores get one.
			if(storageLocation instanceof StratusStorageLocation) {
				((StratusStorageLocation)storageLocation).setTtl(appBackupSplitJob.getRetentionPeriod() * 60L);
				filePathPrefix = appRootFolder;
			}
			else {
				filePathPrefix = "/" + appRootFolder;
			}
			
			previousJobStatus = appBackupSplitJob.getSplitJobStatus();
			currentJobStatus = new AppBackupJobStatus();
			// Replacing the job's status here means the job carries this run's progress; the old
			// status survives only in previousJobStatus.
			appBackupSplitJob.setSplitJobStatus(currentJobStatus);
		}
		else if(backupAppParams instanceof AppBackupViaAccountSplitJob) {
			appBackupViaAccountSplitJob = (AppBackupViaAccountSplitJob) backupAppParams;
			
			// Via an account, the folder is just the link name placed under the account's prefix,
			// and the retention and batch count come from the account job.
			viaAccount = true;
			contentTypes= appBackupViaAccountSplitJob.getContentTypes();
			zcApp = CPAImplUtil.MMB.getApplication(appBackupViaAccountSplitJob.getApplicationId());
			appRootFolder = zcApp.getApplicationLinkName();
			this.storageLocation = appBackupViaAccountSplitJob.getStorageLocation();
			
			// eDiscovery storage changes the request source, which is passed on when the app
			// details are fetched for META.
			if(storageLocation instanceof EdiscoveryStorageLocation) {
				requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
			}
			
			filePathPrefix = appBackupViaAccountSplitJob.getAccountPathPrefix() + appRootFolder;
			backupRetentionPeriod = appBackupViaAccountSplitJob.getRetentionPeriod();
			currentBatchProcessed = appBackupViaAccountSplitJob.getNumberOfBatchProcessed();
			
			previousJobStatus = appBackupViaAccountSplitJob.getSplitJobStatus();
			AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
			accountBackupJobStatus.setAccountUnitId(zcApp.getApplicationId());
			accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
			currentJobStatus = accountBackupJobStatus;
			appBackupViaAccountSplitJob.setSplitJobStatus(currentJobStatus);
		}
		
		// Without a previous status, previousFetchDetails stays null and every step starts from
		// the beginning.
		if(Objects.nonNull(previousJobStatus)) {
			previousFetchDetails = previousJobStatus.getBatchFetchDetails();
		}
		
		// Widgets are looked up only when META is requested; the flag selects the larger META size
		// limit in doBackup.
		if(contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
		
		// The live cursor is attached before any writing, so a batch-limit stop at any point
		// leaves it in the job status.
		currentJobStatus.setBatchFetchDetails(currentFetchDetails);
		jobChunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
		zipWriter = new BackupMultiZipWriter(filePathPrefix,storageLocation,jobChunkLimit,currentBatchProcessed);
		backupMultiZipWriter = (BackupMultiZipWriter) zipWriter;
		backupMultiZipWriter.setSplitJob(backupAppParams instanceof AppBackupSplitJob ? appBackupSplitJob : appBackupViaAccountSplitJob);
	}
	
	/**
	 * Records the content type on the current status and tells the writer where to start batch
	 * numbering. If the previous run stopped in this same content type, numbering continues after
	 * its last batch; otherwise it restarts at 1. E.g. a run that stopped at DATA batch 3 resumes
	 * DATA at batch 4, and FILE_DATA then starts at 1.
	 */
	private void setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType contentType, AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit, ChunkInfo chunkInfo,String rootFolder) throws Exception {
		
		if(currentJobStatus instanceof AccountBackupJobStatus) {
			((AccountBackupJobStatus)currentJobStatus).setContentType(contentType);
		}
		else {
			((AppBackupJobStatus)currentJobStatus).setContentType(contentType);
		}
		
	    AppBackupRestoreEnums.ContentType previousContentType = null;
		if(Objects.nonNull(previousJobStatus)){
			previousContentType = previousJobStatus instanceof AccountBackupJobStatus ? ((AccountBackupJobStatus)previousJobStatus).getContentType() : ((AppBackupJobStatus)previousJobStatus).getContentType();
		}
		
		// Resume numbering after the last written batch when continuing the same content type
		backupMultiZipWriter.setContentTypeLimitAndChunkInfo(contentType,backupSizeLimit,chunkInfo,rootFolder,Objects.nonNull(previousContentType) && previousContentType.equals(contentType) ? previousJobStatus.getBatchNumber() + 1 : 1);
	}
	
	/**
	 * Checks the account's total backup size and builds one MetaChunkInfo shared by all content
	 * types. It then backs up each still-required type in order, closing the writer after each
	 * type. A batch-limit stop marks a standalone job IN_PROGRESS and is rethrown. Any other error
	 * marks the backup FAILED, which makes close delete the written files. Returns the path
	 * prefix.
	 */
	@Override
	public String doBackup() throws Exception {
		validateAccountTotalBackupSize();
		
		try {
			boolean isC5App = zcApp.isPermissionModelApp();
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(zcApp,isC5App,backupVersion, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
			metaChunkInfo.setCurrentContentType(AppBackupRestoreEnums.ContentType.META.getValue());
			metaChunkInfo.setBackupMethod(backupMethod);
			
			metaChunkInfo.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes));
			for(AppBackupRestoreEnums.ContentType contentType : getRequiredContentTypes()) {
				switch (contentType) {
				case META:
					metaRootFolder = "meta";
					appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp,requestSource);
					
					setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType.META,hasWidgets ? AppBackupRestoreEnums.BackupSizeLimit.META_WITH_WIDGETS : AppBackupRestoreEnums.BackupSizeLimit.META,metaChunkInfo,metaRootFolder);
					backupMeta(isC5App);
					// Set after META finishes and left in place while DATA writes user, sharing
					// and rule details, so a stop there resumes DATA from its start.
					currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.META);
					backupMultiZipWriter.close();
					break;
				case DATA:
					// The comment phase of backupData walks only these forms.
					formIdsWithComments=RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
					dataRootFolder = "data";
					metaChunkInfo.setCurrentContentType(AppBackupRestoreEnums.ContentType.DATA.getValue());
					setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType.DATA, AppBackupRestoreEnums.BackupSizeLimit.DATA, getDataChunkInfo(metaChunkInfo), dataRootFolder);
					backupData(isC5App);
					backupMultiZipWriter.close();
					break;
				case FILE_DATA:
					fileDataRootFolder = "files";
					metaChunkInfo.setCurrentContentType(AppBackupRestoreEnums.ContentType.FILE_DATA.getValue());
					setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType.FILE_DATA, AppBackupRestoreEnums.BackupSizeLimit.FILE_DATA, metaChunkInfo, fileDataRootFolder);
					backupFiles();
					backupMultiZipWriter.close();
					break;
				default:
					throw new DataValidationException("Invalid backup type: "+contentType.name());
				}
			}
		} catch(MultiZipBatchLimitException e) {
			// For an account backup the status is left unchanged here; in both cases the exception
			// propagates.
			if(!viaAccount) {
				backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.IN_PROGRESS;
			}
			throw e;
		}
		catch (Exception e) {
			backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		
		// The chunk total is stored on the account job, and the constructor reads it back as
		// currentBatchProcessed.
		if(viaAccount) {
			appBackupViaAccountSplitJob.setNumberOfBatchProcessed(backupMultiZipWriter.getNumberOfChunksWritten());
		}
		
		return filePathPrefix;
	}
	
	/**
	 * Returns the requested content types in their order, minus those before the type the previous
	 * run stopped in. That type is kept because it was left unfinished. E.g. META, DATA, FILE_DATA
	 * with previous DATA gives DATA, FILE_DATA. With no previous status, all requested types are
	 * returned.
	 */
	private Set<AppBackupRestoreEnums.ContentType> getRequiredContentTypes() {
		Set<AppBackupRestoreEnums.ContentType> requiredContentTypes = new LinkedHashSet<>(contentTypes);
		
		if(Objects.nonNull(previousJobStatus)) {
			AppBackupRestoreEnums.ContentType previousContentType = null;
			if(Objects.nonNull(previousJobStatus)){
				previousContentType = currentJobStatus instanceof AccountBackupJobStatus ? ((AccountBackupJobStatus)previousJobStatus).getContentType() : ((AppBackupJobStatus)previousJobStatus).getContentType();
			}
			
			// Skip the content types already completed in the previous run
			Iterator<AppBackupRestoreEnums.ContentType> contentTypesIterator = requiredContentTypes.iterator(); 
			while(contentTypesIterator.hasNext()) {
				// Types are compared by their value; every type met before the match is removed,
				// and the match itself stays.
				if(contentTypesIterator.next().getValue().equals(previousContentType.getValue())){
					break;
				}
				contentTypesIterator.remove();
			}
		}
		
		return requiredContentTypes;
	}
	
	/**
	 * Collects related fields across all forms in form and component-name order. The list starts
	 * at the field with lastFetchedFieldId, inclusive, or at the first field when the id is null;
	 * old single-select fields are left out. Bidirectional lookups passed over before the resume
	 * point have their mapping tables added to bidirRelTableNames. Any field sharing such a table
	 * later in the list is then skipped instead of being written again.
	 */
	private List<ZCFormField> getRelFields(Long lastFetchedFieldId) throws Exception{
		
		List<ZCFormField> relFieldList = new ArrayList<>();
		boolean doFetch = false;
		
		for(ZCForm zcForm: getForms()){
			
			for(Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				
				// Reads as (not yet fetching and no resume id) or (this is the resume field); once
				// true it stays true for the rest of both loops.
				if(!doFetch && Objects.isNull(lastFetchedFieldId) || formComponent.getFormComponentId().equals(lastFetchedFieldId)) {
					doFetch = true;
				}
				
				// The resume field itself is not added because doFetch is already true for it;
				// backupData adds its table when it processes that field.
				if(!doFetch && zcFormField.isBidirectionalLookup()){
					bidirRelTableNames.add(zcFormField.getMappingTableName());
				}
				
				if(doFetch && zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)){
					relFieldList.add(zcFormField);
				}
			}
		}
		
		return relFieldList;
	}
	
	/**
	 * Loads the forms whose records have comments and sorts them by lower-cased display name, so
	 * every run walks them in the same order. Forms before lastFetchedFormId are dropped. A null
	 * id keeps all forms; an id not in the list drops them all.
	 */
	private List<ZCForm> getSortedFormsWithComments(Long lastFetchedFormId) throws Exception {
		
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		for(Long formId : formIdsWithComments) {
			zcFormsWithComments.add(zcApp.getForm(formId));
		}
		
		Collections.sort(zcFormsWithComments,new Comparator<ZCForm>() {
			
			@Override
			public int compare(ZCForm zcForm1,ZCForm zcForm2) {
				return zcForm1.getDisplayName().toLowerCase().compareTo(zcForm2.getDisplayName().toLowerCase());
			}
		});
		
		ListIterator<ZCForm> zcFormIterator = zcFormsWithComments.listIterator();
		while(zcFormIterator.hasNext()) {
			ZCForm zcForm = zcFormIterator.next();
			
			if(Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
				break;
			}
			
			zcFormIterator.remove();
		}
		
		return zcFormsWithComments;
	}
	
	/**
	 * Writes the DATA content in fixed phases: user, sharing and sharing-rule details, then
	 * per-form details, then related-field tables, then record comments. The switch cases fall
	 * through, so a resumed run enters at the phase named by the previous cursor and runs every
	 * later phase.
	 */
	@Override
	void backupData(boolean isC5App) throws Exception {
		
		// With no previous status this is META, which runs every phase from the start.
		AppBackupRestoreEnums.BackupComponent previousFetchedComponent = Objects.nonNull(previousJobStatus) ? previousFetchDetails.getBackupComponent() : AppBackupRestoreEnums.BackupComponent.META;
		
		// Cases fall through so that a resumed run continues from the last fetched component
		switch(previousFetchedComponent) {
		
		case META:
			
			writeAppUserDetails();
			if(!isC5App) {
				writeSharedDetails();
			}
			
			writeSharingRules(dataRootFolder,true);
			// These details are rewritten whole on resume; clearing the cursor makes the later
			// phases start fresh too.
			previousFetchDetails = null;
			
		case FORM:
		case SELECTION_FIELD_CHOICE:
		case SELECTION_FIELD_SS_REL:
		case SELECTION_FIELD_MS_REL:
		case MULTI_USER:
		case MULTI_LINK:
			
			// On resume, the form list restarts at the recorded form; getFormDetails then resumes
			// inside that form and clears the cursor.
			for(ZCForm zcForm : Objects.nonNull(previousFetchDetails) ? getForms(previousFetchDetails.getRecordStoreId()) : getForms()) {
				getFormDetails(zcForm,getFormIdentifier(zcForm));
			}
			
		case SINGLE_SELECT_REL:
		case MULTI_SELECT_REL:
			
			// Component and field id are set before the bidirectional check, so the cursor always
			// names the field being handled.
			for(ZCFormField relatedField : getRelFields(Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getFieldId() : null)) {
				currentFetchDetails.setBackupComponent(relatedField.isMultiSelectField() ? AppBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL : AppBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL);
				currentFetchDetails.setFieldId(relatedField.getFormComponentId());
				
				// A bidirectional lookup's mapping table is written only once, by whichever field
				// reaches it first.
				if(relatedField.isBidirectionalLookup()) {
					if(bidirRelTableNames.contains(relatedField.getMappingTableName())) {
						continue;
					}
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
				
				// E.g. label "Tags" in form identifier "Orders" gives "rel#Tags#Orders".
				String fileName = CPAUtil.concatenate("rel","#",relatedField.getLabelName(),"#", getFormIdentifier(relatedField.getForm()));
			
				if(Objects.nonNull(previousFetchDetails)) {
					// A missing secondary key resumes from 0.
					getRelatedFieldData(relatedField,fileName,previousFetchDetails.getLastFetchPrimaryPK(),Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK() : 0L);
					previousFetchDetails = null;
					continue;
				}
				
				getRelatedFieldData(relatedField,fileName,0L,0L);
			}
			// The break only skips the COMMENT label; comments are written after the switch either
			// way.
			break;
		
		case COMMENT:
			break;
		default:
			throw new Exception("Invalid ComponentType Found");
		}
		
		// If the cursor is still set here, the previous run stopped in the comment phase. Comments
		// then resume from its form, post id, comment id and added time.
		currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.COMMENT);
		if(Objects.nonNull(previousFetchDetails)) {
			getRecordCommentsData(getSortedFormsWithComments(previousFetchDetails.getRecordStoreId()), previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK(),previousFetchDetails.getLastFetchAddedTime());
			previousFetchDetails = null;
		}
		else {
			getRecordCommentsData(getSortedFormsWithComments(null), 0L, 0L ,0L);
		}
	}
	
	/**
	 * Writes one form's data in fall-through order: selection hidden rows ("hidden#"), basic rows
	 * ("basic#"), selection relation rows ("opt#"), multi-link rows ("link#"), then multi-user
	 * rows ("user#") after the switch. A resumed form enters at the recorded component; without a
	 * cursor it starts with selection choices.
	 */
	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);
		
		AppBackupRestoreEnums.BackupComponent previousFetchedComponent = Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getBackupComponent() : AppBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE;
		
		// The form id is recorded first, so a stop in any part of this form resumes with this
		// form.
		currentFetchDetails.setRecordStoreId(zcForm.getFormId());
		
		switch(previousFetchedComponent) {
		
		case SELECTION_FIELD_CHOICE:
			
			for(ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
				
				currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE);
				currentFetchDetails.setFieldId(selectionField.getFormComponentId());
				fileName = CPAUtil.concatenate("hidden","#",selectionField.getLabelName(),"#", formIdentifier);
				
				// Only the first field of a resumed list uses the stored key; clearing the cursor
				// makes the remaining fields and all later parts start from 0.
				if(Objects.nonNull(previousFetchDetails)) {
					getSelectionFieldHiddenTableData(selectionField,fileName,previousFetchDetails.getLastFetchPrimaryPK());
					previousFetchDetails = null;
					continue;
				}
				
				getSelectionFieldHiddenTableData(selectionField,fileName,0L);
			}
		
		case FORM:
			
			currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.FORM);
			fileName = CPAUtil.concatenate("basic","#",formIdentifier);
			
			if(Objects.nonNull(previousFetchDetails)) {
				getBasicFieldsData(zcForm,splitFields.getBasicFields(),fileName,previousFetchDetails.getLastFetchPrimaryPK());
				previousFetchDetails = null;
			}
			else {
				getBasicFieldsData(zcForm,splitFields.getBasicFields(),fileName,0L);
			}
			
		case SELECTION_FIELD_SS_REL:
		case SELECTION_FIELD_MS_REL:	
			
			// This list is cut at the resume field only while the cursor is still set; once an
			// earlier part has used the cursor, all selection fields are written.
			for(ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
				
				currentFetchDetails.setBackupComponent(selectionField.isMultiSelectField() ? AppBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : AppBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL);
				currentFetchDetails.setFieldId(selectionField.getFormComponentId());
				
				fileName = CPAUtil.concatenate("opt","#",selectionField.getLabelName(),"#", formIdentifier);
				if(Objects.nonNull(previousFetchDetails)) {
					getSelectionFieldRelTableData(selectionField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK() : 0L);
					previousFetchDetails = null;
					continue;
				}
				
				getSelectionFieldRelTableData(selectionField, fileName, 0L, 0L);
			}
			
		case MULTI_LINK:
			
			for(ZCFormField multiLinkField : getFieldsFromPreviousFetch(splitFields.getMultiLinkFields())) {
				currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.MULTI_LINK);
				currentFetchDetails.setFieldId(multiLinkField.getFormComponentId());
				fileName = CPAUtil.concatenate("link","#",multiLinkField.getLabelName(),"#", formIdentifier);
				
				if(Objects.nonNull(previousFetchDetails)) {
					getMultiLinkFieldRelTableData(multiLinkField,fileName,previousFetchDetails.getLastFetchPrimaryPK(),previousFetchDetails.getLastFetchSecondaryPK());
					previousFetchDetails = null;
					continue;
				}
				
				getMultiLinkFieldRelTableData(multiLinkField,fileName,0L,0L);
			}
			// The break leads to the multi-user loop below, which runs for every form; a cursor at
			// MULTI_USER jumps straight there.
			break;
			
		case MULTI_USER:
			break;
		default:
			throw new Exception("Invalid ComponentTypeFound");
		}
		
		for(ZCFormField multiUserField : getFieldsFromPreviousFetch(splitFields.getMultiUserFields())) {
			
			currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.MULTI_USER);
			currentFetchDetails.setFieldId(multiUserField.getFormComponentId());
			
			fileName = CPAUtil.concatenate("user","#",multiUserField.getLabelName(),"#", formIdentifier);
			if(Objects.nonNull(previousFetchDetails)) {
				getMultiUserFieldData(multiUserField,fileName,previousFetchDetails.getLastFetchPrimaryPK(),previousFetchDetails.getLastFetchSecondaryPK());
				previousFetchDetails = null;
				continue;
			}
			
			getMultiUserFieldData(multiUserField,fileName,0L,0L);
		}
	}
	
	/**
	 * Copies the list and, while a cursor is set, drops the fields before the one matching the
	 * cursor's field id. E.g. A, B, C with cursor B gives B, C. Without a cursor the full copy is
	 * returned; an id matching no field yields an empty list.
	 */
	private List<ZCFormField> getFieldsFromPreviousFetch(List<ZCFormField> zcFormFields) {
		List<ZCFormField> requiredFields = new ArrayList<>(zcFormFields);
		
		if(Objects.nonNull(previousFetchDetails)) {
			Iterator<ZCFormField> zcFormFieldIterator = requiredFields.listIterator();
			
			while(zcFormFieldIterator.hasNext()) {
				if(zcFormFieldIterator.next().getFormComponentId().equals(previousFetchDetails.getFieldId())) {
					break;
				}
				zcFormFieldIterator.remove();
			}
		}
		
		return requiredFields;
	}
	
	/**
	 * Groups a form's fields, in component-name order, into selection, basic, multi-link and
	 * multi-user fields. Layout-only fields are skipped, as are newer related fields, which the
	 * related-field phase of backupData writes. The checks run in order, so a multi-valued link
	 * field always counts as multi-link before any other test.
	 */
	@Override
	SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
		
		SplitFormFields splitFields = new SplitFormFields();
		
		for(Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
			ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
			
			if(zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || 
			zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION) {
				continue;
			}
			
			if(zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
				splitFields.addMultiLinkField(zcFormField);
			}
			else if(CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			}
			else if( zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				continue;
			}
			else if(CPAImplUtil.isMultiUserField(zcFormField)) {
				splitFields.addMultiUserField(zcFormField);
			}
			else {
				splitFields.addBasicField(zcFormField);
			}
		}
		
		return splitFields;
	}
	
	/**
	 * Records column 4 of the written row as the resume key for hidden selection data.
	 */
	@Override
	Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet,Long seqNo) throws Exception {
		Long sequenceNo = super.writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
		
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(4));
		
		return sequenceNo;
	}
	
	/**
	 * Basic rows are written in bulk, so the data set's last primary key becomes the resume key.
	 */
	@Override
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		super.writeBasicFieldsDataRow(bulkFetchDataSet);
		currentFetchDetails.setLastFetchPrimaryPK(bulkFetchDataSet.getLastFetchPk());
	}
	
	/**
	 * Both resume keys come from the trailing columns, located from the column count.
	 */
	@Override
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		super.writeMultiLinkFieldRelTableDataRow(zcDataSet);
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount() - 1));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount()));
	}
	
	/**
	 * Column 3 is the primary key; column 4 is read as the secondary key only when the row has
	 * exactly four columns, otherwise the secondary key keeps its previous value.
	 */
	@Override
	void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		super.writeRelatedFieldDataRow(zcDataSet);
		
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
		if(zcDataSet.getColumnCount() == 4) {
			currentFetchDetails.setLastFetchSecondaryPK((Long)zcDataSet.getValue(4));
		}
	}
	
	/**
	 * One CommentDataSet is shared across all forms and closed at the end. Each form's id is set
	 * in the cursor before its comments are read, so a stop resumes at that form.
	 */
	@Override
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId,Long lastFetchedAddedTime) throws Exception {
		try(CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo)) {
			for(ZCForm zcForm : formList) {
				currentFetchDetails.setRecordStoreId(zcForm.getFormId());
				getFormCommentData(commentDataSet,zcForm,lastFetchedPostId,lastFetchedCommentId,lastFetchedAddedTime);
			}
		}
	}
	
	/**
	 * Column 3 becomes the primary and column 2 the secondary resume key.
	 */
	@Override
	void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		super.writeMultiUserFieldDataRow(zcDataSet);
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(2));
	}
	
	/**
	 * Comments resume by post id, comment id and added time, all taken from the data set after the
	 * row is written.
	 */
	@Override
	void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
		super.writeRecordCommentsDataRow(formCommentsDataSet);
		currentFetchDetails.setLastFetchPrimaryPK(formCommentsDataSet.getLastFetchedPostId());
		currentFetchDetails.setLastFetchSecondaryPK(formCommentsDataSet.getLastFetchedCommentId());
		currentFetchDetails.setLastFetchAddedTime(formCommentsDataSet.getLastFetchedAddedTime());
	}
	
	/**
	 * Writes the contents of every file-storage field, form by form in component-name order, under
	 * "files/<form identifier>/<label>/". On resume, forms before the recorded one are dropped and
	 * fields are skipped until the recorded field. That field restarts after its stored key; each
	 * later field starts from 0.
	 */
	@Override
	void backupFiles() throws Exception {
		
		currentFetchDetails.setBackupComponent(AppBackupRestoreEnums.BackupComponent.FILE_DATA_FIELD);
		// Without a cursor, the null form id selects all forms.
		Long lastFetchedFormId = null,lastFetchFieldId = 0L,lastFetchedPk = 0L;
		if(Objects.nonNull(previousFetchDetails)) {
			lastFetchedFormId = previousFetchDetails.getRecordStoreId();
			lastFetchFieldId = previousFetchDetails.getFieldId();
			lastFetchedPk = previousFetchDetails.getLastFetchPrimaryPK();
		}
		
		for(ZCForm zcForm : getForms(lastFetchedFormId)) {
			
			for(Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				
				if(!CPAImplUtil.isFileStorageField(zcFormField)) {
					continue;
				}
				
				currentFetchDetails.setRecordStoreId(zcFormField.getFormId());
				currentFetchDetails.setFieldId(zcFormField.getFormComponentId());
				
				// Until the recorded field is met, file fields in the resumed form are skipped;
				// the match clears the cursor.
				if(Objects.nonNull(previousFetchDetails)) {
					if(!lastFetchFieldId.equals(zcFormField.getFormComponentId())) {
						continue;
					}
					
					previousFetchDetails = null;
				}
				
				String entryName = CPAUtil.concatenate(fileDataRootFolder,"/",getFormIdentifier(zcForm),"/",zcFormField.getLabelName(),"/");
				getFileStorageFieldData(zcFormField,entryName,lastFetchedPk);
				// Only the resumed field uses the stored key.
				lastFetchedPk = 0L;
			}
		}
	}
	
	/**
	 * Column 1 of the file row is recorded as the resume key.
	 */
	@Override
	void writeZFSFileContent(ZCDataSet zcDataSet,String filePath, Set<String> fileNameSet, ZCFormField fileStorageField) throws Exception {
		super.writeZFSFileContent(zcDataSet,filePath,fileNameSet, fileStorageField);
		
		currentFetchDetails.setLastFetchPrimaryPK((Long)zcDataSet.getValue(1));	
	}
	
	
	/**
	 * Adds the size of each file under the path prefix to backupSize, listing the files from
	 * Stratus or from the file store; other locations add nothing.
	 */
	private void setTotalBackupSize() throws Exception
	{
		if(storageLocation instanceof StratusStorageLocation) 
		{
			BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
			List<String> fileNames = backupRestoreStratusAPI.getFileList(filePathPrefix);
			for(String fileName : fileNames) 
			{
				backupSize = backupSize + backupRestoreStratusAPI.getFileSize(fileName);
			}
		}
		else if(storageLocation instanceof ZFSStorageLocation) 
		{
			// The list spans index 0 up to the current file count, so every file under the prefix
			// is read.
			List<String> fileNames = CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix));
			for(String fileName : fileNames) 
			{
				backupSize = backupSize + CreatorFileAPI.getInstance().getFileDetails(fileName).getFileSize();
			}
		}
	}

	/**
	 * On success with details required, stores a backup record with size, expiry and storage flag.
	 * It then links reports using the private key and db config id from the app details when both
	 * exist. After a standalone failure, it deletes every file under the path prefix. An
	 * IN_PROGRESS status or an account backup leaves the files in place.
	 */
	@Override
	public void close() throws Exception
	{
		if(backupDetailsRequired && backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.SUCCESS)) 
		{
			setTotalBackupSize();
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v"+backupVersion);
			backupDetails.setFileName(filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes));
			if(Objects.nonNull(backupRetentionPeriod)) {
				// Expiry is now plus retention times 60,000 ms, e.g. 1440 gives 86,400,000 ms, one
				// day.
				backupDetails.setExpiryDateTime((System.currentTimeMillis()+((backupRetentionPeriod*60L)*1000)));	
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(backupMethod);
			backupDetails.setBackupTime(new Timestamp(backupTime));
			
			if(storageLocation instanceof StratusStorageLocation) 
			{
				backupDetails.setStratus(true);
			}
			
			backupDetails.setBackupSize(backupSize);
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
			
			// Both values come from the app details JSON fetched in the META step.
			String privateKey = appDetailsJSON.has("PRIVATE_KEY") ? String.valueOf(appDetailsJSON.get("PRIVATE_KEY")) : null;
			Long zcDbConfigId = appDetailsJSON.has("ZC_DBCONFIG_ID") ? appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
			if(StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId, privateKey, backupId);
			}
		}
		
		if(backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.FAILED) && !viaAccount) 
		{
			if(storageLocation instanceof StratusStorageLocation)
			{
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
				List<String> fileList = backupRestoreStratusAPI.getFileList(filePathPrefix);
				for(String fileName : fileList) 
				{
					backupRestoreStratusAPI.deleteFile(fileName);
				}
			}
			else if(storageLocation instanceof ZFSStorageLocation) 
			{
				List<String> fileNames = CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix));
				for(String fileName : fileNames) 
				{
					CreatorFileAPI.getInstance().deleteFile(fileName);
				}
			}
		}
	} 
}
