/*
 * Runs an application backup in resumable batches, so one backup can span several runs of a split
 * job. The constructor accepts either a standalone app split job or an app unit of an account
 * split job. It builds the storage path and a multi-zip writer, and attaches a fresh job status
 * whose BatchFetchDetails is updated after every written row. doBackup runs the META, DATA and
 * FILE_DATA sections in order and skips any section the previous run had already passed. Inside a
 * section, switch fall-through and list trimming restart at the recorded component, field and
 * keys, then clear previousFetchDetails so later items start from key zero. close either records
 * the finished backup's details or deletes the files of a failed standalone backup.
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
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupComponent;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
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
import org.w3c.dom.Document;

public class AppSplitBackupStream extends AppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupStream.class.getName());
	
	/**
	 * Only the field matching the constructor argument's runtime type is assigned; the other stays
	 * null.
	 */
	private AppBackupSplitJob appBackupSplitJob;
	private AppBackupViaAccountSplitJob appBackupViaAccountSplitJob;
	
	/**
	 * previousJobStatus is what the last run left on the job, and is null on a first run;
	 * currentJobStatus is this run's status, which replaces it on the job.
	 */
	private SplitJobStatus previousJobStatus;
	private SplitJobStatus currentJobStatus;
	
	/**
	 * previousFetchDetails is the resume point read from the previous status, and each resume site
	 * sets it to null once used; currentFetchDetails is overwritten after each written row so the
	 * next run knows where to restart.
	 */
	private BatchFetchDetails previousFetchDetails;
	private BatchFetchDetails currentFetchDetails;
	
	private Integer jobChunkLimit;
	
	private BackupMultiZipWriter backupMultiZipWriter;
	/**
	 * Seeded from the account job so that chunk numbering continues across the applications of one
	 * account backup.
	 */
	private Integer currentBatchProcessed = 0;	
	
	public AppSplitBackupStream(BackupAppParams backupAppParams) throws Exception {

		backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
		
		currentFetchDetails = new BatchFetchDetails();
		
		if(backupAppParams instanceof AppBackupSplitJob) {
			
			this.appBackupSplitJob = (AppBackupSplitJob) backupAppParams;
			
			this.backupVersion = appBackupSplitJob.getVersion();
			// A missing version is treated as 0, so the root folder and the stored version label
			// always carry a number.
			if(backupVersion == null) {
				backupVersion = 0;
			}
			
			this.contentTypes = appBackupSplitJob.getContentTypes();
			this.backupRetentionPeriod = appBackupSplitJob.getRetentionPeriod();
			this.backupDetailsRequired = appBackupSplitJob.getBackupDetailsRequired();
			
			this.storageLocation = Objects.isNull(appBackupSplitJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSplitJob.getStorageLocation();
			
			this.zcApp = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId());
			
			this.backupTime = System.currentTimeMillis();
			
			// For example, link name "crm", version 2 and the formatted backup time produce
			// "crm_v2_" followed by that time.
			this.appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(), "_", "v", this.backupVersion.toString(), "_", BackupRestoreUtil.getFormattedDateTime(backupTime));
			
			if(this.storageLocation instanceof StratusStorageLocation) {
				((StratusStorageLocation) this.storageLocation).setTtl(appBackupSplitJob.getRetentionPeriod() * 60L);
				// Stratus paths carry no leading slash, while every other storage location gets a
				// "/" prefix.
				this.filePathPrefix = appRootFolder;
			}
			else {
				this.filePathPrefix = "/" + appRootFolder;			
			}
			
			this.previousJobStatus = appBackupSplitJob.getSplitJobStatus();	
			this.currentJobStatus = new AppBackupJobStatus();
			// The job now holds the new status, so whatever saves the job saves this run's
			// progress.
			appBackupSplitJob.setSplitJobStatus(currentJobStatus);
			
		} else if (backupAppParams instanceof AppBackupViaAccountSplitJob) {
			this.appBackupViaAccountSplitJob = (AppBackupViaAccountSplitJob) backupAppParams;
			this.viaAccount = Boolean.TRUE;
			
			this.contentTypes = appBackupViaAccountSplitJob.getContentTypes();
			
			zcApp = CPAImplUtil.MMB.getApplication(appBackupViaAccountSplitJob.getApplicationId());
			// In the account branch the root folder is just the link name, placed under the
			// account's path prefix.
			this.appRootFolder = zcApp.getApplicationLinkName();
			
			this.storageLocation = appBackupViaAccountSplitJob.getStorageLocation();
			if(storageLocation instanceof EdiscoveryStorageLocation) {
				requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
			}
						
			this.filePathPrefix = appBackupViaAccountSplitJob.getAccountPathPrefix() + appRootFolder;
			this.backupRetentionPeriod = appBackupViaAccountSplitJob.getRetentionPeriod();
			// Batches already written by earlier applications of the account job, passed on to the
			// writer.
			this.currentBatchProcessed = appBackupViaAccountSplitJob.getNumberOfBatchProcessed();
			
			previousJobStatus = appBackupViaAccountSplitJob.getSplitJobStatus();	
			AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
			// The status is tagged with this application as its account unit.
			accountBackupJobStatus.setAccountUnitId(zcApp.getApplicationId());
			accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
			currentJobStatus = accountBackupJobStatus;
			appBackupViaAccountSplitJob.setSplitJobStatus(currentJobStatus);
			
		}
		
		// previousFetchDetails stays null on a first run, which every resume check below reads as
		// "start from the beginning".
		if(Objects.nonNull(previousJobStatus)) {
			previousFetchDetails = previousJobStatus.getBatchFetchDetails();
		}
		
		// Widgets are checked only when META is requested, because the result only chooses the
		// META size limit.
		if(contentTypes.contains(ContentType.META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
				
		// Attached before any writing, so every update made through currentFetchDetails is already
		// part of the saved status.
		currentJobStatus.setBatchFetchDetails(currentFetchDetails);
		
		jobChunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
		zipWriter = new BackupMultiZipWriter(this.filePathPrefix, this.storageLocation, jobChunkLimit, currentBatchProcessed);
		backupMultiZipWriter = (BackupMultiZipWriter) zipWriter;
		// The writer gets whichever job was passed in, so it can work with that job.
		backupMultiZipWriter.setSplitJob(backupAppParams instanceof AppBackupSplitJob ? (SplitJob) appBackupSplitJob : (SplitJob) appBackupViaAccountSplitJob);
	}

	/**
	 * Stores the content type in the current status and configures the writer's limit and starting
	 * batch number. The batch continues from the previous batch number plus one only when the
	 * previous run stopped in the same content type; for example, a previous stop in DATA at batch
	 * 3 gives 4 when resuming DATA and 1 when starting FILE_DATA.
	 */
	private void setContentTypeAndMaxLimit(ContentType contentType, BackupSizeLimit backupSizeLimit) throws Exception {
		
		if(currentJobStatus instanceof AccountBackupJobStatus) {
			((AccountBackupJobStatus) currentJobStatus).setContentType(contentType);
		}
		else {
			((AppBackupJobStatus) currentJobStatus).setContentType(contentType);			
		}
		
		ContentType previousContentType = null;
		
		if(Objects.nonNull(previousJobStatus)) {
			previousContentType = previousJobStatus instanceof AccountBackupJobStatus ? ((AccountBackupJobStatus)previousJobStatus).getContentType() : ((AppBackupJobStatus)previousJobStatus).getContentType();
		}
		
		backupMultiZipWriter.setContentTypeAndMaxLimit(contentType, backupSizeLimit, Objects.nonNull(previousContentType) && previousContentType.equals(contentType) ? previousJobStatus.getBatchNumber()+1 : 1);
	}
	
	/**
	 * Runs each required section in turn, closing the writer after each one. A batch-limit
	 * exception ends the run with partial progress saved in the status. On completion the path
	 * prefix is returned, and an account job is also given the number of chunks written.
	 */
	@Override
	public String doBackup() throws Exception {
				
		// The account's total backup size is validated before anything is written.
		validateAccountTotalBackupSize();
		
		try {
			boolean isC5App = zcApp.isPermissionModelApp();
			// The chunk-info document is built once and passed to each section, which writes it
			// into its own folder.
			MetaChunkInfo metaChunkInfo = new MetaChunkInfo(zcApp, isC5App, backupVersion, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
			metaChunkInfo.setBackupMethod(backupMethod);
			Document chunkInfoDoc = metaChunkInfo.constructAppMetaXML();
			
			for(ContentType contentType : getRequiredContentTypes()) {
				
				switch(contentType) {
					case META -> {
						
						this.metaRootFolder = "meta";
						this.appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, requestSource);
						// META with widgets uses a separate size limit.
						setContentTypeAndMaxLimit(ContentType.META, hasWidgets ? BackupSizeLimit.META_WITH_WIDGETS : BackupSizeLimit.META);
						backupMeta(chunkInfoDoc, isC5App);
						// backupData treats META as its starting component, so leaving META here
						// lets a resume that stops between sections begin DATA from its top.
						currentFetchDetails.setBackupComponent(BackupComponent.META);
						// Each section closes the writer; setContentTypeAndMaxLimit prepares it
						// again for the next section.
						backupMultiZipWriter.close();
					}
					case DATA -> {
									
						this.dataRootFolder = "data";
						setContentTypeAndMaxLimit(ContentType.DATA, AppBackupRestoreEnums.BackupSizeLimit.DATA);
						backupData(chunkInfoDoc, isC5App);
						backupMultiZipWriter.close();
					}
					case FILE_DATA -> {
										
						this.fileDataRootFolder = "files";
						setContentTypeAndMaxLimit(ContentType.FILE_DATA, AppBackupRestoreEnums.BackupSizeLimit.FILE_DATA);
						backupFiles(chunkInfoDoc);
						backupMultiZipWriter.close();
					}
					// Only META, DATA and FILE_DATA are supported; any other requested type fails
					// the backup.
					default ->
						throw new DataValidationException("Invalid backup type: " + contentType.name());
				}			
			}
		} catch (MultiZipBatchLimitException e) {
			// Hitting the batch limit is not a failure. A standalone backup is marked IN_PROGRESS,
			// so close neither records details nor deletes files. The exception is rethrown so the
			// caller can schedule the next run.
			if(!viaAccount) {
				this.backupProcessStatus = BackupProcessStatus.IN_PROGRESS;
			}
			throw e;
		} catch (Exception e) {
				
			// Any other error marks the backup FAILED, which makes close delete a standalone
			// backup's files.
			this.backupProcessStatus = BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}		
		if(viaAccount) {
			// Lets the next application in the account job continue the chunk numbering.
			appBackupViaAccountSplitJob.setNumberOfBatchProcessed(backupMultiZipWriter.getNumberOfChunksWritten());
		}
		return this.filePathPrefix;
	}
	
	/**
	 * Copies the requested content types in their original order and, when resuming, removes those
	 * before the previous run's content type. For example, [META, DATA, FILE_DATA] with a previous
	 * stop in DATA gives [DATA, FILE_DATA]. If the previous type is not in the set, every entry is
	 * removed.
	 */
	private Set<ContentType> getRequiredContentTypes() {
		
		Set<ContentType> requiredContentTypes = new LinkedHashSet<>(contentTypes);
		
		if(Objects.nonNull(previousJobStatus)) {
			
			ContentType previousContentType = null;
			
			if(Objects.nonNull(previousJobStatus)) {
				previousContentType = currentJobStatus instanceof AccountBackupJobStatus ? ((AccountBackupJobStatus)previousJobStatus).getContentType() : ((AppBackupJobStatus)previousJobStatus).getContentType();
			}
			
			Iterator<ContentType> contentTypesIterator = requiredContentTypes.iterator();
			while(contentTypesIterator.hasNext()) {
								
				ContentType contentType = contentTypesIterator.next();
				if(contentType.getValue().equals(previousContentType.getValue())) {
					break;
				}		
				contentTypesIterator.remove();
			}
		}
	
		return requiredContentTypes;
	}
	
	/**
	 * Walks every form's fields in component-name order and returns the related fields (excluding
	 * old single-select ones) from lastFetchedFieldId onward, inclusive, or all of them when it is
	 * null. Once the resume field is reached, collection continues to the end.
	 */
	private List<ZCFormField> getRelFields(Long lastFetchedFieldId) throws Exception {
		
		List<ZCFormField> relFieldList = new ArrayList<>();
		
		boolean doFetch = false;
		
		for (ZCForm zcForm : getForms()) {
			
			for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				
				if((!doFetch && Objects.isNull(lastFetchedFieldId)) || formComponent.getFormComponentId().equals(lastFetchedFieldId)) {
					doFetch = true;
				}

				// Bidirectional lookups before the resume point were already written in an earlier
				// run, so their mapping tables are recorded; the other end of the same table is
				// then skipped in backupData.
				if(!doFetch && zcFormField.isBidirectionalLookup()) {
					bidirRelTableNames.add(zcFormField.getMappingTableName());
				}

				if(doFetch && zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
					relFieldList.add(zcFormField);
				}
				
			}
		}
		return relFieldList;
	}
	
	/**
	 * Returns the forms that have record comments, sorted by lower-cased display name, starting at
	 * lastFetchedFormId. A null id keeps all of them, and an id that matches no form leaves the
	 * list empty.
	 */
	private List<ZCForm> getSortedFormsWithComments(Long lastFetchedFormId) throws Exception {
		
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		
		for(Long formId : RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds())) {
			zcFormsWithComments.add(zcApp.getForm(formId));
		}
		
		Collections.sort(zcFormsWithComments, new Comparator<ZCForm>() {
			@Override
			public int compare(ZCForm zcForm1, ZCForm zcForm2) {
				return zcForm1.getDisplayName().toLowerCase().compareTo(zcForm2.getDisplayName().toLowerCase());
			};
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
	
	@Override
	void backupData(Document dataChunkInfoDoc, boolean isC5App) throws Exception {
	    // With no previous status the DATA section starts at META, which writes the section's
	    // header files first.
	    BackupComponent previousFetchedComponent = Objects.nonNull(previousJobStatus) ? previousFetchDetails.getBackupComponent() : BackupComponent.META;
		// Resumes at the previously fetched component and falls through to all later ones.
		switch (previousFetchedComponent) {
			// The chunk info, owner details, user details and sharing rules are written only when
			// DATA starts fresh, never on a resume into a later component.
			case META: {
				
				List<String> formLinkNamesForCommentInfo = new ArrayList<>();
				
				for(Long formId : RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds())) {
					formLinkNamesForCommentInfo.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
				}
				
			    DataChunkInfo dataChunkInfo = new DataChunkInfo(dataChunkInfoDoc);
			    dataChunkInfo.setAppOwnerDetails(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()));
			    dataChunkInfo.setFormsWithComments(formLinkNamesForCommentInfo);
			    writeAppInfo(dataChunkInfo.constructDataAppInfoXML(), new StringBuilder().append(dataRootFolder).append("/").append("chunkInfo.xml").toString());
				writeAppUserDetails();
				// Shared details are written only for apps that are not permission-model apps.
				if (!isC5App) {
					writeSharedDetails();
				}
				writeSharingRules(dataRootFolder, true);
			}
			case FORM, SELECTION_FIELD_CHOICE, SELECTION_FIELD_SS_REL, SELECTION_FIELD_MS_REL, MULTI_USER, MULTI_LINK:
				// A resume inside a form restarts the form loop at the recorded form;
				// getFormDetails then consumes the resume point.
				for (ZCForm zcForm : Objects.nonNull(previousFetchDetails) ? getForms(previousFetchDetails.getRecordStoreId()) : getForms()) {
					getFormDetails(zcForm, getFormIdentifier(zcForm));
				}
			case SINGLE_SELECT_REL, MULTI_SELECT_REL:
				// After the form loop previousFetchDetails is usually null, so the related fields
				// are fetched from the start.
				for (ZCFormField relatedField : getRelFields(Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getFieldId() : null)) {
					
					// Component and field are recorded before the fetch, so a stop mid-field
					// resumes on this exact field.
					currentFetchDetails.setBackupComponent(relatedField.isMultiSelectField() ? BackupComponent.MULTI_SELECT_REL : BackupComponent.SINGLE_SELECT_REL);
					currentFetchDetails.setFieldId(relatedField.getFormComponentId());
					// Both ends of a bidirectional lookup share one mapping table, so only the
					// first end encountered writes it.
					if (relatedField.isBidirectionalLookup()) {
						if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
							continue;
						}
						bidirRelTableNames.add(relatedField.getMappingTableName());
					}
					
					// For example, label "Orders" gives "rel#Orders#" followed by the owning
					// form's identifier.
					String fileName = CPAUtil.concatenate("rel", "#", relatedField.getLabelName(), "#", getFormIdentifier(relatedField.getForm()));
					
					if(Objects.nonNull(previousFetchDetails)) {
						// A missing secondary key is treated as 0, so the fetch restarts after the
						// primary key alone.
						getRelatedFieldData(relatedField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK(): 0L);	
						previousFetchDetails = null;
					}
					else {
						getRelatedFieldData(relatedField, fileName, 0L, 0L);
					}
				}
				break;
			// Resuming at COMMENT skips all form and relation data and goes straight to the
			// comments below.
			case COMMENT:
				// Do Nothing.
				break;
			default:
				throw new Exception("Invalid ComponentType Found");
		}

	    // Comments are always the last part of the DATA section, on every entry path.
	    currentFetchDetails.setBackupComponent(BackupComponent.COMMENT);
	    
	    // Still non-null here when the resume point was in comments, since the earlier cases clear
	    // it once used.
	    if(Objects.nonNull(previousFetchDetails)) {
				getRecordCommentsData(getSortedFormsWithComments(previousFetchDetails.getRecordStoreId()), previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK(), previousFetchDetails.getLastFetchAddedTime());
				previousFetchDetails = null;
		}
		else {
				getRecordCommentsData(getSortedFormsWithComments(null), 0L, 0L, 0L);
		}	    
	}

	/**
	 * Writes one form's data in a fixed order: hidden selection choice tables, basic field
	 * records, selection relation tables, multi-link tables, then multi-user fields. The form id
	 * is recorded first so a stop anywhere inside resumes on this form.
	 */
	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);		
		// A form that is not being resumed starts at its first component, the selection choice
		// tables.
		BackupComponent previousFetchedComponent = Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getBackupComponent() : BackupComponent.SELECTION_FIELD_CHOICE;
  		currentFetchDetails.setRecordStoreId(zcForm.getFormId());
		
		// Resumes at the previously fetched component and falls through to all later ones.
		switch(previousFetchedComponent) {
			case SELECTION_FIELD_CHOICE:
				// When resuming, the field list is trimmed so it starts at the recorded field;
				// otherwise every selection field is returned.
				for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
					
					currentFetchDetails.setBackupComponent(BackupComponent.SELECTION_FIELD_CHOICE);
					currentFetchDetails.setFieldId(selectionField.getFormComponentId());
					fileName = CPAUtil.concatenate("hidden", "#", selectionField.getLabelName(), "#", formIdentifier);
					if(Objects.nonNull(previousFetchDetails)) {
						getSelectionFieldHiddenTableData(selectionField, fileName, previousFetchDetails.getLastFetchPrimaryPK());	
						previousFetchDetails = null;
					}
					else {
						getSelectionFieldHiddenTableData(selectionField, fileName, 0L);
					}
				}
			case FORM:
				currentFetchDetails.setBackupComponent(BackupComponent.FORM);
				// For example, a form identifier "emp" gives the file name "basic#emp".
				fileName = CPAUtil.concatenate("basic", "#", formIdentifier);
				if(Objects.nonNull(previousFetchDetails)) {
					getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, previousFetchDetails.getLastFetchPrimaryPK());
					previousFetchDetails = null;
				}
				else {
					getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0L);
				}
			case SELECTION_FIELD_SS_REL, SELECTION_FIELD_MS_REL:
				// The same selection fields are visited again, this time for their option relation
				// tables.
				for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
					currentFetchDetails.setBackupComponent(selectionField.isMultiSelectField() ? BackupComponent.SELECTION_FIELD_MS_REL : BackupComponent.SELECTION_FIELD_SS_REL);
					currentFetchDetails.setFieldId(selectionField.getFormComponentId());
					fileName = CPAUtil.concatenate("opt", "#", selectionField.getLabelName(), "#", formIdentifier);
					if(Objects.nonNull(previousFetchDetails)) {
						getSelectionFieldRelTableData(selectionField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK() : 0L);	
						previousFetchDetails = null;
					}
					else {
						getSelectionFieldRelTableData(selectionField, fileName, 0L, 0L);
					}
				}
			case MULTI_LINK:
				for (ZCFormField multiLinkField : getFieldsFromPreviousFetch(splitFields.getMultiLinkFields())) {
					currentFetchDetails.setBackupComponent(BackupComponent.MULTI_LINK);
					currentFetchDetails.setFieldId(multiLinkField.getFormComponentId());
					fileName = CPAUtil.concatenate("link", "#", multiLinkField.getLabelName(), "#", formIdentifier);
					if(Objects.nonNull(previousFetchDetails)) {
						getMultiLinkFieldRelTableData(multiLinkField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
						previousFetchDetails = null;
					}
					else {
						getMultiLinkFieldRelTableData(multiLinkField, fileName, 0L, 0L);
					}
				}
				break;
			// Resuming at MULTI_USER skips every earlier component and only runs the loop below.
			case MULTI_USER:
				// Do Nothing.
				break;
			default:
				throw new Exception("Invalid ComponentTypeFound");
		}
		
		// Runs on every entry path; the resume point is still set here only when the stop was
		// inside a multi-user field.
		for (ZCFormField multiUserField : getFieldsFromPreviousFetch(splitFields.getMultiUserFields())) {
			currentFetchDetails.setBackupComponent(BackupComponent.MULTI_USER);
			currentFetchDetails.setFieldId(multiUserField.getFormComponentId());
			fileName = CPAUtil.concatenate("user", "#", multiUserField.getLabelName(), "#", formIdentifier);
			if(Objects.nonNull(previousFetchDetails)) {
				getMultiUserFieldData(multiUserField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
				previousFetchDetails = null;
			}
			else {
				getMultiUserFieldData(multiUserField, fileName, 0L, 0L);
			}
		}
	}
	
	/**
	 * Returns a copy of the fields, trimmed when resuming so it starts at the field whose id
	 * matches the recorded field id. For example, [a, b, c] with a stop on b gives [b, c]; a
	 * recorded id that matches none of them gives an empty list.
	 */
	private List<ZCFormField> getFieldsFromPreviousFetch(List<ZCFormField> zcFormFields) {
		
		List<ZCFormField> requiredFields = new ArrayList<>(zcFormFields);		
		
		if(Objects.nonNull(previousFetchDetails)) {			
			
			ListIterator<ZCFormField> zcFormFieldIterator = requiredFields.listIterator();
			while(zcFormFieldIterator.hasNext()) {
				ZCFormField zcFormField = zcFormFieldIterator.next();
				if(zcFormField.getFormComponentId().equals(previousFetchDetails.getFieldId())) {
					break;
				}
				zcFormFieldIterator.remove();
			}
		}
		return requiredFields;
	}
	
	@Override
	SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {		
		SplitFormFields splitFields = new SplitFormFields();
		for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
			
			ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
			
		    if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCFormField.ComponentType.PLAIN_TEXT || zcFormField.getComponentType() == ZCFormField.ComponentType.ANNOTATION) {
		        // Non-data fields are skipped.
		    } else if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
				splitFields.addMultiLinkField(zcFormField);
			} else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				continue;
			} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
				splitFields.addMultiUserField(zcFormField);
			} else {
				splitFields.addBasicField(zcFormField);
			}
		}
		return splitFields;
	}
	
	@Override
	Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
		
		Long sequenceNo = super.writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
		// The value in column 4 of the row just written becomes the primary-key resume point.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(4));
		
		return sequenceNo;
	}	
	
	@Override
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		
		super.writeBasicFieldsDataRow(bulkFetchDataSet);
		// The bulk data set supplies the last fetched key directly.
		currentFetchDetails.setLastFetchPrimaryPK(bulkFetchDataSet.getLastFetchPk());
	}
	
	@Override
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		
		super.writeMultiLinkFieldRelTableDataRow(zcDataSet);
		// The next-to-last and last columns, counted from the column count, hold the primary and
		// secondary keys; with 5 columns these are columns 4 and 5.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount() - 1));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount()));
	}
	
	@Override
	void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		
		super.writeRelatedFieldDataRow(zcDataSet);
		
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
		// A secondary key exists only when the row has exactly four columns.
		if(zcDataSet.getColumnCount() == 4) {
			currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(4));				
		}
	}
	
	@Override
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
		
		// One comment data set, built from the user map, is shared by all forms and closed when
		// the loop ends.
		try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo)) {

			for (ZCForm zcForm : formList) {				
				currentFetchDetails.setRecordStoreId(zcForm.getFormId());
				getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);				
				// The resume keys apply only to the first form in the list; every later form
				// starts from zero.
				lastFetchedPostId = 0L;
				lastFetchedCommentId = 0L;
				lastFetchedAddedTime = 0L;
			}
		}
	}
	@Override
	void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		
		super.writeMultiUserFieldDataRow(zcDataSet);
		
		// For multi-user rows, column 3 is kept as the primary key and column 2 as the secondary
		// key.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(2));
	}
	
	@Override
	void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
		
		super.writeRecordCommentsDataRow(formCommentsDataSet);
		
		// These three values are exactly what backupData passes back to getRecordCommentsData when
		// resuming in comments.
		currentFetchDetails.setLastFetchPrimaryPK(formCommentsDataSet.getLastFetchedPostId());
		currentFetchDetails.setLastFetchSecondaryPK(formCommentsDataSet.getLastFetchedCommentId());
		currentFetchDetails.setLastFetchAddedTime(formCommentsDataSet.getLastFetchedAddedTime());
	}

	@Override
	void backupFiles(Document fileDataChunkDoc) throws Exception {
		currentFetchDetails.setBackupComponent(BackupComponent.FILE_DATA_FIELD);		
		Long lastFetchedFormId = null;
		Long lastFetchFieldId = 0L, lastFetchedPk = 0L;
		if(Objects.nonNull(previousFetchDetails)) {			
			lastFetchedFormId = previousFetchDetails.getRecordStoreId();
			lastFetchFieldId = previousFetchDetails.getFieldId();
			lastFetchedPk = previousFetchDetails.getLastFetchPrimaryPK();
		}
		else {
			writeAppInfo(fileDataChunkDoc, new StringBuilder().append(fileDataRootFolder).append("/").append("chunkInfo.xml").toString());
		}
		
		for (ZCForm zcForm : getForms(lastFetchedFormId)) {
			for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				if (CPAImplUtil.isFileStorageField(zcFormField)) {				
					
					currentFetchDetails.setRecordStoreId(zcFormField.getFormId());
					currentFetchDetails.setFieldId(zcFormField.getFormComponentId());
					if(Objects.nonNull(previousFetchDetails)) {
						if(lastFetchFieldId.equals(zcFormField.getFormComponentId())) {
							// The resume point is cleared once the recorded field is reached, so
							// all later fields are processed.
							previousFetchDetails = null;
						}
						else {
							continue;
						}
					}
					String entryName = CPAUtil.concatenate(fileDataRootFolder, "/", getFormIdentifier(zcForm), "/", zcFormField.getLabelName(), "/");
					getFileStorageFieldData(zcFormField, entryName, lastFetchedPk);
					// Only the first processed field uses the recorded key; each later field
					// starts from 0.
					lastFetchedPk = 0L;
				}					
			}
		}		
	}	
	
	@Override
	void writeZFSFileContent(ZCDataSet zcDataSet, String filePath, Set<String> fileNameSet, ZCFormField fileStorageField) throws Exception {
		super.writeZFSFileContent(zcDataSet, filePath, fileNameSet, fileStorageField);
		// Column 1 of the row just written is kept as the resume key.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(1));
	}
	
	/**
	 * Adds the size of every file under the path prefix to backupSize, through the Stratus API or
	 * through the file API, which takes a count and then the names from 0 to that count. Other
	 * storage locations add nothing.
	 */
	private void setTotalBackupSize() throws Exception {
		
		if(storageLocation instanceof StratusStorageLocation) {
			BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
			for(String fileName : backupRestoreStratusAPI.getFileList(filePathPrefix)) {
				backupSize = backupSize + backupRestoreStratusAPI.getFileSize(fileName);
			}
		}
		else if(storageLocation instanceof ZFSStorageLocation) {
			for(String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
				backupSize = backupSize + CreatorFileAPI.getInstance().getFileDetails(fileName).getFileSize();
			}
		}
	}
	
	@Override
	public void close() throws Exception {
		
		// Details are recorded only when the caller asked for them and the backup finished with
		// SUCCESS.
		if(backupDetailsRequired && backupProcessStatus.equals(BackupProcessStatus.SUCCESS)) {
			setTotalBackupSize();
			
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + backupVersion);
			backupDetails.setFileName(filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			if(Objects.nonNull(backupRetentionPeriod)) {
				// The retention period is in minutes; 1440 sets expiry 86,400,000 ms after now.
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
			
			String privateKey = appDetailsJSON.has("PRIVATE_KEY") ? 
					String.valueOf(appDetailsJSON.get("PRIVATE_KEY")) : null;
			Long zcDbConfigId = appDetailsJSON.has("ZC_DBCONFIG_ID") ? 
					appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
					
			// Report mappings are updated only when the app details carry both a non-blank private
			// key and a database config id.
			if (StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId, privateKey, backupId);
			}
		}
		// Only a failed standalone backup is removed; an account backup and an IN_PROGRESS backup
		// keep their files.
		if(backupProcessStatus.equals(BackupProcessStatus.FAILED) && !viaAccount) {
			
				if(storageLocation instanceof StratusStorageLocation) {
					BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
					for(String fileName : backupRestoreStratusAPI.getFileList(filePathPrefix)) {
						backupRestoreStratusAPI.deleteFile(fileName);
					}		
				}
				else if(storageLocation instanceof ZFSStorageLocation) {
					for(String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
						CreatorFileAPI.getInstance().deleteFile(fileName);
					}
				}			
		}
	}

}
