/*
 * Runs an application backup in resumable batches. The constructor reads settings from either a
 * direct app job or an account job, builds a multi-zip writer with a chunk limit and timeout, and
 * attaches a fresh job status whose fetch cursor is updated as rows are written. doBackup walks
 * the content types, skipping those an earlier run finished, and ends with SYNC_DATA. The data and
 * file phases use switch fall-through and the saved cursor (previousFetchDetails) to restart at
 * the exact component, field and key where the last run stopped; row-writing overrides record each
 * row's keys before delegating to the superclass. close records backup details on success, deletes
 * written files after a failed app job, and removes the intermediate container unless the job is
 * still in progress.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.backup.CommentDataSet.FormCommentDataSet;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums.BackupComponent;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class AppSplitBackupStream extends AppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupStream.class.getName());
	/**
	 * Exactly one of these two is set, depending on which params type the constructor receives;
	 * the other stays null, so code reaches it only behind a viaAccount or instanceof check.
	 */
	private AppBackupSplitJob appBackupSplitJob;
	private AppBackupViaAccountSplitJob appBackupViaAccountSplitJob;
	/**
	 * Status saved by the previous run of this job; null on a first run, in which case every
	 * component starts from its beginning.
	 */
	private SplitJobStatus previousJobStatus;
	private SplitJobStatus currentJobStatus;
	/**
	 * Resume cursor from the previous run. Each method that uses it sets it to null once consumed,
	 * so every component after the resume point starts from key 0.
	 */
	private BatchFetchDetails previousFetchDetails;
	private ContentType previousContentType;
	/**
	 * Live cursor that the row-writing overrides update; it is the same object held by
	 * currentJobStatus, so the status always names the last row handed to the writer.
	 */
	private BatchFetchDetails currentFetchDetails;
	/**
	 * Same object as zipWriter, kept with its concrete type to reach the multi-zip methods such as
	 * batch indexes and size limits.
	 */
	private BackupMultiZipWriter backupMultiZipWriter;

	public AppSplitBackupStream(BackupAppParams backupAppParams, BasicInfo basicInfo) throws Exception {
		super(basicInfo);
		// Defaults for a direct app job; the account branch replaces both with the values carried
		// by the account job.
		Integer chunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
		Long taskTimeOut = System.currentTimeMillis() + AppBackupRestoreConstants.SCHEDULE_TIMEOUT;
		currentFetchDetails = new BatchFetchDetails();
		if (backupAppParams instanceof AppBackupSplitJob) {
			appBackupSplitJob = (AppBackupSplitJob) backupAppParams;
			// A null version becomes 0, so the root folder reads e.g. "myapp_v0_<formatted added
			// time>".
			this.backupVersion = Objects.nonNull(appBackupSplitJob.getVersion()) ? appBackupSplitJob.getVersion() : 0;
			this.contentTypes = appBackupSplitJob.getContentTypes();
			this.backupRetentionPeriod = appBackupSplitJob.getRetentionPeriod();
			this.backupDetailsRequired = appBackupSplitJob.getBackupDetailsRequired();
			this.storageLocation = Objects.isNull(appBackupSplitJob.getStorageLocation())
					? BackupRestoreUtil.getDefaultStorageLocation()
					: appBackupSplitJob.getStorageLocation();
			this.zcApp = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId());
			// Only non-eDiscovery backups get the version and time suffix; eDiscovery backups use
			// the bare link name as root folder.
			if (Objects.isNull(appBackupSplitJob.getEDiscoveryRequest())) {
				this.appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(), "_", "v",
						this.backupVersion.toString(), "_",
						BackupRestoreUtil.getFormattedDateTime(appBackupSplitJob.getAddedTime()));
			} else {
				this.appRootFolder = zcApp.getApplicationLinkName();
			}
			this.filePathPrefix = appRootFolder;
			// The TTL is the retention period times 60; close turns the same period into
			// milliseconds with ×60×1000, so the period is in minutes and the TTL in seconds.
			if ((storageLocation instanceof StratusStorageLocation)) {
				((StratusStorageLocation) storageLocation).setTtl(appBackupSplitJob.getRetentionPeriod() * 60L);
			} else if ((storageLocation instanceof EdiscoveryStorageLocation)) {
				this.requestSource = RequestSource.EDISCOVERY_AGENT;
			}
			// The saved status and its content type must be read here, before the next lines
			// replace the job's status with a new one.
			previousJobStatus = appBackupSplitJob.getSplitJobStatus();
			previousContentType = Objects.nonNull(previousJobStatus)
					? ((AppBackupJobStatus) previousJobStatus).getContentType()
					: null;
			currentJobStatus = new AppBackupJobStatus();
			appBackupSplitJob.setSplitJobStatus(currentJobStatus);
			// Only direct jobs take the backup time from the job; the account path keeps whatever
			// basicInfo already holds. The container name below is derived from this time.
			this.basicInfo.setBackupTime(appBackupSplitJob.getModifiedTime());
		} else if (backupAppParams instanceof AppBackupViaAccountSplitJob) {
			appBackupViaAccountSplitJob = (AppBackupViaAccountSplitJob) backupAppParams;
			// viaAccount changes failure handling: no IN_PROGRESS marking, no file deletion and no
			// container removal in close, and the writer's chunk limit is written back to the job.
			this.viaAccount = Boolean.TRUE;
			this.contentTypes = appBackupViaAccountSplitJob.getContentTypes();
			this.zcApp = CPAImplUtil.MMB.getApplication(appBackupViaAccountSplitJob.getApplicationId());
			this.appRootFolder = zcApp.getApplicationLinkName();
			this.storageLocation = appBackupViaAccountSplitJob.getStorageLocation();
			if (storageLocation instanceof EdiscoveryStorageLocation) {
				this.requestSource = RequestSource.EDISCOVERY_AGENT;
			}
			// The app folder is nested under the account prefix, e.g. "acctPrefix/myapp".
			this.filePathPrefix = appBackupViaAccountSplitJob.getAccountPathPrefix() + "/" + this.appRootFolder;
			this.backupRetentionPeriod = appBackupViaAccountSplitJob.getRetentionPeriod();
			// The account job supplies the chunk limit and deadline, so all apps of one account
			// run share them; doBackup writes the possibly changed limit back.
			chunkLimit = appBackupViaAccountSplitJob.getChunkLimit();
			taskTimeOut = appBackupViaAccountSplitJob.getTaskTimeOut();
			previousJobStatus = appBackupViaAccountSplitJob.getSplitJobStatus();
			previousContentType = Objects.nonNull(previousJobStatus)
					? ((AccountBackupJobStatus) previousJobStatus).getContentType()
					: null;
			AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
			accountBackupJobStatus.setAccountUnitId(zcApp.getApplicationId());
			accountBackupJobStatus.setAccountUnitType(AccountUnitType.APPLICATION);
			currentJobStatus = accountBackupJobStatus;
			appBackupViaAccountSplitJob.setSplitJobStatus(currentJobStatus);
		}
		// Taken from whichever job type was used; null when there is no earlier run.
		previousFetchDetails = Objects.nonNull(previousJobStatus) ? previousJobStatus.getBatchFetchDetails() : null;
		// Widgets are looked up only when META is requested; the answer picks the META size limit
		// in doBackup.
		this.hasWidgets = this.contentTypes.contains(ContentType.META)
				? backupAdapter.hasWidgets(zcApp.getApplicationId())
				: false;
		// Linking the cursor into the status means every later cursor update is reflected in the
		// status now held by the job.
		currentJobStatus.setBatchFetchDetails(currentFetchDetails);
		// The writer receives whichever job object is non-null, together with the chosen chunk
		// limit and deadline.
		zipWriter = new BackupMultiZipWriter(filePathPrefix, storageLocation, chunkLimit,
				backupAppParams instanceof AppBackupSplitJob ? appBackupSplitJob : appBackupViaAccountSplitJob,
				taskTimeOut);
		backupMultiZipWriter = (BackupMultiZipWriter) zipWriter;
		this.basicInfo.setBackupMethod(BackupMethod.SB1);
		this.appInfo = new AppInfo(zcApp, this.backupVersion, this.contentTypes);
		appInfo.setBasicInfo(this.basicInfo);
		// Names the intermediate container where per-type chunk counts are kept between runs, e.g.
		// "<backupTime>_backup".
		this.containerName = CPAUtil.concatenate(this.basicInfo.getBackupTime().toString(), "_", "backup");
	}

	/**
	 * Continues the batch numbering when resuming the same content type, else restarts. Example: a
	 * previous run stopped in DATA at batch 3, so the writer is told the next batch index is 4 and
	 * the status keeps 3; for a new type the writer starts at 1 and the status at 0.
	 */
	private void setContentTypeLimitAndInfo(ContentType contentType, String rootFolder) throws Exception {
		int currentIndex = 0;
		if (Objects.nonNull(previousContentType) && previousContentType.equals(contentType)) {
			currentIndex = previousJobStatus.getBatchNumber();
		}
		backupMultiZipWriter.setContentTypeAndInfo(appInfo, rootFolder, currentIndex + 1);
		if (currentJobStatus instanceof AccountBackupJobStatus) {
			((AccountBackupJobStatus) currentJobStatus).setContentType(contentType);
		}else {
			((AppBackupJobStatus) currentJobStatus).setContentType(contentType);
		}
		currentJobStatus.setBatchNumber(currentIndex);
	}

	@Override
	public String doBackup() throws Exception {
		// Checked before anything is written, so an oversized account fails without partial
		// output.
		validateAccountTotalBackupSize();
		try {
			// The set is ordered and already trimmed to the point where the previous run stopped.
			for (ContentType contentType : getRequiredContentTypes()) {
				appInfo.getBasicInfo().setContentType(contentType);
				switch (contentType) {
				case META:
					this.metaRootFolder = "meta";
					this.appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, requestSource);
					setContentTypeLimitAndInfo(ContentType.META,
							CPAUtil.concatenate(metaRootFolder, "/", "appInfo.xml"));
					// Must be set before backupMeta writes, since the limit depends on whether the
					// app has widgets.
					backupMultiZipWriter.setBackupSizeLimit(hasWidgets ? BackupContentSizeLimit.META_WITH_WIDGETS
							: BackupContentSizeLimit.META);
					currentFetchDetails.setBackupComponent(BackupComponent.META);
					this.backupMeta();
					break;
				case DATA:
					this.dataRootFolder = "data";
					setContentTypeLimitAndInfo(ContentType.DATA,
							CPAUtil.concatenate(dataRootFolder, "/", "appInfo.xml"));
					// Comment forms are found once; their ids drive the comment phase in
					// backupData, and their link names go into appDataInfo, as null when there are
					// none.
					this.formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
					Set<String> formsWithComment = null;
					if(!formIdsWithComments.isEmpty()) {
						formsWithComment = new HashSet<>();
						for (Long formId : formIdsWithComments) {
							formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
						}
					}
					this.appDataInfo = new AppDataInfo(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()),
							formsWithComment, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
					backupMultiZipWriter.setAppDataInfo(appDataInfo, CPAUtil.concatenate(dataRootFolder,
							"/", "appDataInfo.xml"));
					this.backupData();
					// A positive batch number means this type produced numbered batches; the count
					// is stored under the container so writeChunksInfo can read it in the
					// SYNC_DATA step, possibly in a later run.
					if (currentJobStatus.getBatchNumber() > 0) {
						IntermediateFileHandler.getInstance().writeChunksInfoElement(currentJobStatus.getBatchNumber(),
								ContentType.DATA, containerName, CPAUtil.concatenate(zcApp.getApplicationLinkName(),
										"/", "chunksCount.json"));
					}
					break;
				case FILE_DATA:
					this.fileDataRootFolder = "files";
					setContentTypeLimitAndInfo(ContentType.FILE_DATA,
							CPAUtil.concatenate(fileDataRootFolder, "/", "appInfo.xml"));
					this.backupFiles();
					if (currentJobStatus.getBatchNumber() > 0) {
						IntermediateFileHandler.getInstance().writeChunksInfoElement(currentJobStatus.getBatchNumber(),
								ContentType.FILE_DATA, containerName, CPAUtil.concatenate(zcApp.getApplicationLinkName(),
										"/", "chunksCount.json"));
					}
					break;
				case SYNC_DATA:
					this.syncDataRootFolder = "sync";
					setContentTypeLimitAndInfo(ContentType.SYNC_DATA,
							CPAUtil.concatenate(syncDataRootFolder, "/", "appInfo.xml"));
					backupMultiZipWriter.setBackupSizeLimit(BackupContentSizeLimit.SYNC_DATA);
					this.writeSyncData();
					// Set after writeSyncData, unlike META, where the component is set before
					// writing.
					currentFetchDetails.setBackupComponent(BackupComponent.SYNC_DATA);
					break;
				default:
					throw new DataValidationException("Invalid backup type: " + contentType.name());
				}
				 // Once a content type completes, the resume cursor no longer applies, so the next
				 // type starts from its beginning.
				 previousFetchDetails = null;
			}
		} catch (MultiZipBatchLimitException e) {
			if(!viaAccount) {
				backupProcessStatus = BackupProcessStatus.IN_PROGRESS;
			}
			throw e;
		} catch (Exception e) {
			this.backupProcessStatus = BackupProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
			throw e;
		}
		if (viaAccount) {
			appBackupViaAccountSplitJob.setChunkLimit(backupMultiZipWriter.getChunkLimit());
		}
		return filePathPrefix;
	}

	/**
	 * Drops the content types finished by an earlier run. Example: types {META, DATA, FILE_DATA}
	 * with saved DATA gives {DATA, FILE_DATA, SYNC_DATA}. A saved META is itself dropped and its
	 * cursor cleared instead of resumed. If the saved type is not in the set, the loop removes
	 * every entry.
	 */
	private Set<ContentType> getRequiredContentTypes() {
		Set<ContentType> requiredContentTypes = new LinkedHashSet<>(this.contentTypes);
		ContentType previousContentType = null;
		if (Objects.nonNull(previousJobStatus)) {
			previousContentType = previousJobStatus instanceof AccountBackupJobStatus ? ((AccountBackupJobStatus) previousJobStatus).getContentType()
					: ((AppBackupJobStatus) previousJobStatus).getContentType();
			Iterator<ContentType> contentTypesIterator = requiredContentTypes.iterator();
			while (contentTypesIterator.hasNext()) {
				ContentType contentType = contentTypesIterator.next();
				if (previousContentType.equals(ContentType.META) && contentType.equals(ContentType.META)) {
					contentTypesIterator.remove();
					previousFetchDetails = null;
					break;
				} else if (contentType.equals(previousContentType)) {
					break;
				} else {
					contentTypesIterator.remove();
				}
			}
		}
		// Uses the local saved type, which stays null on a first run; SYNC_DATA is appended last
		// unless the saved type was SYNC_DATA itself.
		if (previousContentType != ContentType.SYNC_DATA) {
			requiredContentTypes.add(ContentType.SYNC_DATA);
		}
		return requiredContentTypes;
	}

	/**
	 * Lists related fields in form order and, within a form, in component-name order, skipping
	 * stateless, third-party and integration ones, starting at lastFetchedFieldId, or at once when
	 * it is null. If that id is never found, the result is empty.
	 */
	private List<ZCFormField> getRelFields(Long lastFetchedFieldId) throws Exception {
		List<ZCFormField> relFieldList = new ArrayList<>();
		boolean doFetch = false;
		for (ZCForm zcForm : getForms()) {
			if (zcForm.isStatelessForm() || zcForm.isThirdpartyForm()) {
				continue;
			}
			for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				if (zcFormField.isIntegrationField()) {
					continue;
				} else if (!doFetch && Objects.isNull(lastFetchedFieldId)
						|| formComponent.getFormComponentId().equals(lastFetchedFieldId)) {
					doFetch = true;
				}
				// Bidirectional mapping tables met before the resume point were written in an
				// earlier run; recording them keeps backupData from writing them a second time.
				if (!doFetch && zcFormField.isBidirectionalLookup()) {
					bidirRelTableNames.add(zcFormField.getMappingTableName());
				}
				if (doFetch && zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)
						&& !CPAImplUtil.isSelectionMSField(zcFormField)) {
					relFieldList.add(zcFormField);
				}
			}
		}
		return relFieldList;
	}
	/**
	 * Sorts the comment forms by lower-cased display name and drops those before
	 * lastFetchedFormId. A null id keeps all forms; an id that is not found empties the list.
	 */
	private List<ZCForm> getSortedFormsWithComments(List<Long> formIdsWithComments, Long lastFetchedFormId)
			throws Exception {
		List<ZCForm> zcFormsWithComments = new ArrayList<ZCForm>();
		for (Long formId : formIdsWithComments) {
			zcFormsWithComments.add(zcApp.getForm(formId));
		}
		zcFormsWithComments.sort(Comparator.comparing(zcForm -> zcForm.getDisplayName().toLowerCase()));
		ListIterator<ZCForm> zcFormIterator = zcFormsWithComments.listIterator();
		while (zcFormIterator.hasNext()) {
			ZCForm zcForm = zcFormIterator.next();
			if (Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
				break;
			}
			zcFormIterator.remove();
		}
		return zcFormsWithComments;
	}

	@Override
	void backupData() throws Exception {
		BackupComponent previousFetchedComponent = Objects.nonNull(previousFetchDetails)
				? previousFetchDetails.getBackupComponent()
				: BackupComponent.META;
		switch (previousFetchedComponent) {
		case META:
			writeAppUsers();
			if (!zcApp.isPermissionModelApp()) {
				writeSharedDetails();
			}
			writeSharingRules(dataRootFolder, true);
		case FORM:
		case SELECTION_FIELD_CHOICE:
		case SELECTION_FIELD_SS_REL:
		case SELECTION_FIELD_MS_REL:
		case MULTI_USER:
		case MULTI_LINK:
			// When resuming, the form list is taken from the saved record store id instead of the
			// full list.
			for (ZCForm zcForm : Objects.nonNull(previousFetchDetails)
					? getForms(previousFetchDetails.getRecordStoreId())
					: getForms()) {
				if ((zcForm.isStatelessForm() || zcForm.isThirdpartyForm())) {
					continue;
				}
				getFormDetails(zcForm, getFormIdentifier(zcForm));
			}
		case SINGLE_SELECT_REL:
		case MULTI_SELECT_REL:
			for (ZCFormField relatedField : getRelFields(
					Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getFieldId() : null)) {
				// Component and field id are recorded before the bidirectional check, so the
				// cursor points at this field even when it is skipped.
				currentFetchDetails.setBackupComponent(relatedField.isMultiSelectField()
						? BackupComponent.MULTI_SELECT_REL
						: BackupComponent.SINGLE_SELECT_REL);
				currentFetchDetails.setFieldId(relatedField.getFormComponentId());
				// Both sides of a bidirectional lookup share one mapping table; only the first
				// field met writes it.
				if (relatedField.isBidirectionalLookup()) {
					if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
						continue;
					}
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
				String fileName = CPAUtil.concatenate("rel",
						"#", relatedField.getLabelName(),
						"#", getFormIdentifier(relatedField.getForm()));
				// Saved keys apply only to the first field reached and are then cleared; a null
				// secondary key becomes 0.
				if (Objects.nonNull(previousFetchDetails)) {
					this.getRelatedFieldData(relatedField, fileName, previousFetchDetails.getLastFetchPrimaryPK(),
							Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK())
									? previousFetchDetails.getLastFetchSecondaryPK()
									: 0L);
					previousFetchDetails = null;
				} else {
					this.getRelatedFieldData(relatedField, fileName, 0L, 0L);
				}
			}
			break;
		case COMMENT:
			break;
		default:
			throw new Exception("Invalid ComponentType Found");
		}
		// The cursor marks COMMENT before comments are written, so a pause here resumes directly
		// in the comment phase.
		currentFetchDetails.setBackupComponent(BackupComponent.COMMENT);
		// Still non-null only when entry was at COMMENT; then the saved form, post, comment and
		// added-time keys are reused.
		if (Objects.nonNull(previousFetchDetails)) {
			getRecordCommentsData(getSortedFormsWithComments(this.formIdsWithComments,
					previousFetchDetails.getRecordStoreId()), previousFetchDetails.getLastFetchPrimaryPK(),
					previousFetchDetails.getLastFetchSecondaryPK(), previousFetchDetails.getLastFetchAddedTime());
		} else {
			getRecordCommentsData(getSortedFormsWithComments(this.formIdsWithComments, null), 0L, 0L, 0L);
		}

	}

	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm);
		BackupComponent previousFetchedComponent = Objects.nonNull(previousFetchDetails)
				? previousFetchDetails.getBackupComponent()
				: BackupComponent.SELECTION_FIELD_CHOICE;
		// Records the form first, so any batch pause inside this form resumes in it.
		currentFetchDetails.setRecordStoreId(zcForm.getFormId());
		switch (previousFetchedComponent) {
		case SELECTION_FIELD_CHOICE:
			// While the cursor is live, the field list is trimmed to start at the saved field.
			for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
				currentFetchDetails.setBackupComponent(BackupComponent.SELECTION_FIELD_CHOICE);
				currentFetchDetails.setFieldId(selectionField.getFormComponentId());
				fileName = CPAUtil.concatenate("hidden",
						"#", selectionField.getLabelName(),
						"#", formIdentifier);
				if (Objects.nonNull(previousFetchDetails)) {
					this.getSelectionFieldHiddenTableData(selectionField, fileName,
							previousFetchDetails.getLastFetchPrimaryPK());
					previousFetchDetails = null;
				} else {
					this.getSelectionFieldHiddenTableData(selectionField, fileName, 0L);
				}
			}
		case FORM:
			currentFetchDetails.setBackupComponent(BackupComponent.FORM);
			fileName = CPAUtil.concatenate("basic",
					"#", formIdentifier);
			// Basic data resumes after the saved primary key; any later part starts from 0 because
			// the cursor is cleared.
			if (Objects.nonNull(previousFetchDetails)) {
				this.getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName,
						previousFetchDetails.getLastFetchPrimaryPK());
				previousFetchDetails = null;
			} else {
				this.getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0L);
			}
		case SELECTION_FIELD_SS_REL:
		case SELECTION_FIELD_MS_REL:
			for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
				currentFetchDetails.setBackupComponent(selectionField.isMultiSelectField()
						? BackupComponent.SELECTION_FIELD_MS_REL
						: BackupComponent.SELECTION_FIELD_SS_REL);
				currentFetchDetails.setFieldId(selectionField.getFormComponentId());
				fileName = CPAUtil.concatenate("opt",
						"#", selectionField.getLabelName(),
						"#", formIdentifier);
				if (Objects.nonNull(previousFetchDetails)) {
					this.getSelectionFieldRelTableData(selectionField, fileName,
							previousFetchDetails.getLastFetchPrimaryPK(),
							Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK())
									? previousFetchDetails.getLastFetchSecondaryPK()
									: 0L);
					previousFetchDetails = null;
				} else {
					this.getSelectionFieldRelTableData(selectionField, fileName, 0L, 0L);
				}
			}
		case MULTI_LINK:
			for (ZCFormField multiLinkField : getFieldsFromPreviousFetch(splitFields.getMultiLinkFields())) {
				currentFetchDetails.setBackupComponent(BackupComponent.MULTI_LINK);
				currentFetchDetails.setFieldId(multiLinkField.getFormComponentId());
				fileName = CPAUtil.concatenate("link",
						"#", multiLinkField.getLabelName(),
						"#", formIdentifier);
				if (Objects.nonNull(previousFetchDetails)) {
					this.getMultiLinkFieldRelTableData(multiLinkField, fileName,
							previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
					previousFetchDetails = null;
				} else {
					this.getMultiLinkFieldRelTableData(multiLinkField, fileName, 0L, 0L);
				}
			}
		case MULTI_USER:
			break;
		default:
			throw new Exception("Invalid ComponentTypeFound");
		}
		for (ZCFormField multiUserField : getFieldsFromPreviousFetch(splitFields.getMultiUserFields())) {
			currentFetchDetails.setBackupComponent(BackupComponent.MULTI_USER);
			currentFetchDetails.setFieldId(multiUserField.getFormComponentId());
			fileName = CPAUtil.concatenate("user",
					"#", multiUserField.getLabelName(),
					"#", formIdentifier);
			if (Objects.nonNull(previousFetchDetails)) {
				this.getMultiUserFieldData(multiUserField, fileName, previousFetchDetails.getLastFetchPrimaryPK(),
						previousFetchDetails.getLastFetchSecondaryPK());
				previousFetchDetails = null;
			} else {
				this.getMultiUserFieldData(multiUserField, fileName, 0L, 0L);
			}
		}
	}

	/**
	 * Copies the list and, while a cursor is live, removes fields before the saved field id. An id
	 * that is not found leaves the list empty; with no cursor the full copy is returned.
	 */
	private List<ZCFormField> getFieldsFromPreviousFetch(List<ZCFormField> zcFormFields) {
		List<ZCFormField> requiredFields = new ArrayList<>(zcFormFields);
		if (Objects.nonNull(previousFetchDetails)) {
			Iterator<ZCFormField> zcFormFieldIterator = requiredFields.listIterator();
			while (zcFormFieldIterator.hasNext()) {
				if (zcFormFieldIterator.next().getFormComponentId().equals(previousFetchDetails.getFieldId())) {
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
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField()
					|| zcFormField.getComponentType() == ComponentType.PLAIN_TEXT
					|| zcFormField.getComponentType() == ComponentType.ANNOTATION) {
				continue;
			}
			if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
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
		// The cursor is set before delegating, so a batch pause raised while writing leaves the
		// status naming this row's key from column 4.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(4));
		return super.writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
	}

	@Override
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		currentFetchDetails.setLastFetchPrimaryPK(bulkFetchDataSet.getLastFetchPk());
		super.writeBasicFieldsDataRow(bulkFetchDataSet);
	}

	@Override
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		// Primary key from the second-to-last column, secondary key from the last.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount() - 1));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount()));
		super.writeMultiLinkFieldRelTableDataRow(zcDataSet);
	}

	@Override
	void writeRelatedFieldDataRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
		// Keys follow the columnCount data columns; the secondary is read only when exactly two
		// extra columns exist. Example: columnCount 3 with 5 columns gives the primary in column 4
		// and the secondary in column 5.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(columnCount + 1));
		if ((zcDataSet.getColumnCount() - columnCount) == 2) {
			currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(columnCount + 2));
		}
		super.writeRelatedFieldDataRow(zcDataSet, columnCount);
	}

	@Override
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId,
			Long lastFetchedAddedTime) throws Exception {
		// One comment data set serves all forms and is closed on exit, even on error.
		try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo);) {
			for (ZCForm zcForm : formList) {
				currentFetchDetails.setRecordStoreId(zcForm.getFormId());
				this.getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId,
						lastFetchedAddedTime);
				// Saved keys apply only to the first form; later forms start from 0.
				lastFetchedPostId = 0L;
				lastFetchedCommentId = 0L;
				lastFetchedAddedTime = 0L;
			}
		}
	}

	@Override
	void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		// Primary key from column 3, secondary key from column 2.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
		currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(2));
		super.writeMultiUserFieldDataRow(zcDataSet);
	}

	@Override
	void writeRecordCommentsDataRow(FormCommentDataSet formCommentsDataSet) throws Exception {
		// All three comment keys are stored, since resuming comments needs post id, comment id and
		// added time.
		currentFetchDetails.setLastFetchPrimaryPK(formCommentsDataSet.getLastFetchedPostId());
		currentFetchDetails.setLastFetchSecondaryPK(formCommentsDataSet.getLastFetchedCommentId());
		currentFetchDetails.setLastFetchAddedTime(formCommentsDataSet.getLastFetchedAddedTime());
		super.writeRecordCommentsDataRow(formCommentsDataSet);
	}

	@Override
	void backupFiles() throws Exception {
		// Resumes at the saved form, field and primary key. Within the saved form, file fields
		// before the saved field are skipped; on a match the cursor is cleared and the saved key
		// is used for that field only.
		currentFetchDetails.setBackupComponent(BackupComponent.FILE_DATA_FIELD);
		Long lastFetchedFormId = null;
		Long lastFetchFieldId = 0L, lastFetchedPk = 0L;
		if (Objects.nonNull(previousFetchDetails)) {
			lastFetchedFormId = previousFetchDetails.getRecordStoreId();
			lastFetchFieldId = previousFetchDetails.getFieldId();
			lastFetchedPk = previousFetchDetails.getLastFetchPrimaryPK();
		}
		for (ZCForm zcForm : getForms(lastFetchedFormId)) {
			for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				if (CPAImplUtil.isFileStorageField(zcFormField)) {
					// Form and field are recorded before the skip check, so the cursor moves even
					// over fields being passed.
					currentFetchDetails.setRecordStoreId(zcFormField.getFormId());
					currentFetchDetails.setFieldId(zcFormField.getFormComponentId());
					if(Objects.nonNull(previousFetchDetails)) {
						if(lastFetchFieldId.equals(zcFormField.getFormComponentId())) {
							previousFetchDetails = null;
						}else {
							continue;
						}
					}
					String entryName = CPAUtil.concatenate(fileDataRootFolder, "/",
							getFormIdentifier(zcForm), "/",
							zcFormField.getLabelName(), "/");
					getFileStorageFieldData(zcFormField, entryName, lastFetchedPk);
					lastFetchedPk = 0L;
				}
			}
		}
	}

	@Override
	void writeImageFieldFiles(List<String> imageFieldFileNames, Set<String> fileNameSet, String filePath)
			throws Exception {
		boolean checkLimit = false;
		for (int i = 0; i < imageFieldFileNames.size(); i++) {
			if (!fileNameSet.contains(imageFieldFileNames.get(i))) {
				if (i == (imageFieldFileNames.size() - 1)) {
					checkLimit = true;
				}
				getZFSFileContent(filePath, imageFieldFileNames.get(i), checkLimit);
			}
			fileNameSet.add(imageFieldFileNames.get(i));
		}
	}
	/**
	 * A file missing from storage is logged and skipped, not treated as a failure; its entry name
	 * is filePath followed by the storage name.
	 */
	void getZFSFileContent(String filePath, String storageFileName, boolean checkLimit) throws Exception {
		if (CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)) {
			String zipEntryName = filePath + storageFileName;
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			backupMultiZipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
			backupMultiZipWriter.closeEntry(checkLimit);
		} else {
			LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
		}
	}

	@Override
	void writeZFSFileContent(ZCDataSet zcDataSet, String filePath, Set<String> fileNameSet,
			ZCFormField fileStorageField) throws Exception {
		// Primary key from column 1.
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(1));
		super.writeZFSFileContent(zcDataSet, filePath, fileNameSet, fileStorageField);
	}

	@Override
	protected void writeSyncData() throws Exception {
		this.writeInfo();
		if(contentTypes.contains(ContentType.META) && contentTypes.contains(ContentType.DATA)) {
			this.writeFieldsDataMaxLength();
		}
		if (contentTypes.contains(ContentType.DATA)
				|| contentTypes.contains(ContentType.FILE_DATA)) {
			this.writeChunksInfo();
		}
	}

	private void writeInfo() throws Exception {
		String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(appInfo.constructXML());
		ZipEntry zipEntry = new ZipEntry(
				CPAUtil.concatenate(syncDataRootFolder, "/",
						"appInfo.xml"));
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(appMetaInfo.getBytes());
		zipWriter.closeEntry();
	}

	private void writeChunksInfo() throws Exception {
		String zipEntryName = syncDataRootFolder + "/" + "chunksCount.json";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		// Reads the counts stored by doBackup under the same container and app-named path,
		// possibly in an earlier run.
		zipWriter.write(IntermediateFileHandler.getInstance().readChunksInfoElement(containerName,
				CPAUtil.concatenate(zcApp.getApplicationLinkName(), "/",
						"chunksCount.json"))
				.toString().getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * Adds the size of every file under the backup prefix to backupSize; storage types other than
	 * Stratus and ZFS leave it unchanged.
	 */
	private void setTotalBackupSize() throws Exception {
		if (storageLocation instanceof StratusStorageLocation) {
			BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
			for (String fileName : backupRestoreStratusAPI.getFileList(filePathPrefix)) {
				backupSize += backupRestoreStratusAPI.getFileSize(fileName);
			}
		} else if (storageLocation instanceof ZFSStorageLocation) {
			for (String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0,
					CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
				backupSize += CreatorFileAPI.getInstance().getFileDetails(fileName).getFileSize();
			}
		}
	}

	@Override
	public void close() throws Exception {
		// The writer is closed first, so the last batch exists before sizes are measured or files
		// deleted.
		backupMultiZipWriter.close();
		// Details are recorded only on success and when asked for. Expiry is now plus the
		// retention in milliseconds, e.g. 1440 gives a time 24 hours ahead.
		if (backupDetailsRequired && backupProcessStatus.equals(BackupProcessStatus.SUCCESS)) {
			setTotalBackupSize();
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v" + this.backupVersion);
			backupDetails.setFileName(filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			if (Objects.nonNull(backupRetentionPeriod)) {
				backupDetails
						.setExpiryDateTime(System.currentTimeMillis() + backupRetentionPeriod * 60L * 1000L);
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(this.basicInfo.getBackupMethod());
			backupDetails.setBackupTime(new Timestamp(basicInfo.getBackupTime()));
			if (storageLocation instanceof StratusStorageLocation) {
				backupDetails.setStratus(true);
			}
			backupDetails.setBackupSize(backupSize);
			BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
		}
		// A failed direct app job deletes everything under its prefix; account jobs keep their
		// files.
		if (backupProcessStatus.equals(BackupProcessStatus.FAILED) && !viaAccount) {
			if (storageLocation instanceof StratusStorageLocation) {
					BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
					for (String fileName : backupRestoreStratusAPI.getFileList(filePathPrefix)) {
						backupRestoreStratusAPI.deleteFile(fileName);
					}
			} else if (storageLocation instanceof ZFSStorageLocation) {
				for (String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0,
						CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
					CreatorFileAPI.getInstance().deleteFile(fileName);
				}
			}
		}
		// For direct app jobs the container is removed unless the backup is IN_PROGRESS, so a
		// paused job keeps its chunk counts for the next run.
		if(!viaAccount && !backupProcessStatus.equals(BackupProcessStatus.IN_PROGRESS) && BackupRestoreStratusAPI.getInstance().doesContainerExists(containerName)) {
			BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
		}
	}
}
