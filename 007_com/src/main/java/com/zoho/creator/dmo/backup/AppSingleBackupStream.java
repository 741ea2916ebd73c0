/*
 * Builds an application backup as zip archives on a storage location, taking its settings from
 * either a single-app job or an account-level job in the constructor. doBackup checks the account
 * size limit and then takes one of two layouts: V3 writes one archive P.zip with a folder per
 * content type under the app root folder, while other methods write one archive per content type
 * named from the prefix P. The per-form writers share inherited state such as relatedFieldsList,
 * zipWriter, backupSize and backupStatus. close() is expected after doBackup: on success it
 * records backup details, on failure it deletes what was written, and then it schedules deletion
 * and removes the container.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BRProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupRepeatFrequency;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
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

import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType.DATA;
import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType.FILE_DATA;
import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType.META;
import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType.SYNC_DATA;
import static java.lang.Boolean.TRUE;

/**
 * Fills inherited fields of AppBackupStream (zcApp, contentTypes, filePathPrefix, appInfo and
 * others) in the constructor, which doBackup, the write steps and close then read; the write
 * helpers it calls, such as writeBasicFieldsData, are inherited.
 */
public class AppSingleBackupStream extends AppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(AppSingleBackupStream.class.getName());

	/**
	 * Starts from the global config value; only the single-app job path replaces it with the job's
	 * own flag, so account-level backups keep the config value. It is handed to every writer that
	 * getSingleZipOutputStreamWriter creates.
	 */
	private Boolean isBackupSizeLimitEnabled = BRICConfig.IS_BACKUP_SIZE_LIMIT_ENABLED;

	/**
	 * Holds the writer in current use. Outside V3 it is replaced for each content type and
	 * doBackup closes each one; close() closes whichever was assigned last, including after a
	 * failure.
	 */
	private BackupSingleZipWriter backupSingleZipWriter = null;
	
	/**
	 * Read from basicInfo once, at the end of the constructor and after the single-app branch may
	 * have set it; it selects doBackupV3 and also decides the entry paths built by createZipEntry
	 * and computeFileFieldPath.
	 */
	private final  BackupMethod backupMethod;
	
	/**
	 * Every paged write started in this class passes this starting key, so each table is read from
	 * its beginning.
	 */
	private static final long INITIAL_PK = 0;
	
	public AppSingleBackupStream(BackupAppParams backupParams, BasicInfo basicInfo) throws Exception {
		super(basicInfo);
		if(backupParams instanceof AppBackupSingleTaskJob) {
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			// A missing version becomes 0, which then appears as v0 in the root folder name.
			backupVersion = Objects.nonNull(appBackupSingleTaskJob.getBackupVersion()) ? appBackupSingleTaskJob.getBackupVersion() : 0;
			contentTypes = appBackupSingleTaskJob.getContentTypes();
			backupRetentionPeriod = appBackupSingleTaskJob.getRetentionPeriod();
			backupDetailsRequired = appBackupSingleTaskJob.getBackupDetailsRequired();
			// Falls back to the default storage location when the job names none.
			storageLocation = Objects.isNull(appBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSingleTaskJob.getStorageLocation();
			isDuplicateApp = appBackupSingleTaskJob.isDuplicateApp();
			
			basicInfo.setBackupMethod(appBackupSingleTaskJob.getBackupMethod());
			// Looks the application up by id when one is given, otherwise by link name.
			zcApp = (Objects.nonNull(appBackupSingleTaskJob.getAppId())) ? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());	
			// The root folder is linkName_v<version>_<formatted backup time>; for link name crm
			// and version 2 it starts with crm_v2_. It is also the starting prefix for every
			// output file name.
			appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(),"_","v",backupVersion.toString(),"_",BackupRestoreUtil.getFormattedDateTime(basicInfo.getBackupTime()));			
			filePathPrefix = appRootFolder;
			
			// Only ZFS gets a leading slash, giving /crm_v2_...; appRootFolder keeps no slash
			// because it is used for entry paths inside the archive.
			if (storageLocation instanceof ZFSStorageLocation) {
				filePathPrefix =  "/" + filePathPrefix;
			}
			
			isBackupSizeLimitEnabled = appBackupSingleTaskJob.isSizeLimitEnabled();
			// Progress tracking is built only when backup details are requested; doBackup and
			// doBackupV3 touch appBackupProgress only under the same flag.
			if (backupDetailsRequired) {
				// getRepeatFrequency throws for an unknown schedule type, which makes construction
				// fail.
				RepeatFrequency repeatFrequency = getRepeatFrequency(appBackupSingleTaskJob.getScheduleId());
				
				appBackupProgress = AppBackupProgress.builder().appId(zcApp.getApplicationId()).appDisplayName(zcApp.getApplicationDisplayName()).contentTypes(contentTypes).instanceId(appBackupSingleTaskJob.getScheduleId()).repeatFrequency(repeatFrequency).build();
			}
		} else if (backupParams instanceof AppBackupViaAccountSingleTaskJob) {
			AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = (AppBackupViaAccountSingleTaskJob) backupParams;
			// The account path sets no version here, uses the bare link name as the root folder
			// and nests files under the account prefix; prefix acc/1 with link name crm gives
			// acc/1/crm.
			viaAccount = TRUE;
			contentTypes = appBackupViaAccountSingleTaskJob.getContentTypes();
			zcApp = (Objects.nonNull(appBackupViaAccountSingleTaskJob.getAppId())) ? CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupViaAccountSingleTaskJob.getAppLinkName());
			appRootFolder = zcApp.getApplicationLinkName();
			storageLocation = appBackupViaAccountSingleTaskJob.getStorageLocation();
			filePathPrefix = appBackupViaAccountSingleTaskJob.getAccountPathPrefix() + "/" + appRootFolder;
			backupRetentionPeriod = appBackupViaAccountSingleTaskJob.getRetentionPeriod();
			requestSource = appBackupViaAccountSingleTaskJob.getRequestSource();
		}
		// The container name is the raw backup time followed by _backup; close() removes this
		// container for non-account backups.
		containerName = CPAUtil.concatenate(basicInfo.getBackupTime().toString(),"_","backup");
		// Widget detection is only needed for META, where it selects the META_WITH_WIDGETS size
		// limit instead of META.
		if (contentTypes.contains(META)) {
			hasWidgets = backupAdapter.hasWidgets(zcApp.getApplicationId());
		}
		appInfo = new AppInfo(zcApp, backupVersion, contentTypes);
		appInfo.setBasicInfo(this.basicInfo);
		// The retention period is in minutes: it is multiplied by 60 here to give a TTL in
		// seconds, while close() multiplies it by 60*1000 for milliseconds. With no period, no TTL
		// is set.
		if (storageLocation instanceof StratusStorageLocation) {
			StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
			if (Objects.nonNull(backupRetentionPeriod)) {
				stratusStorageLocation.setTtl(backupRetentionPeriod * 60);
			}
			// Stratus locations supply their own API instance; every other location uses the
			// shared instance, which close() still uses when removing the container.
			backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
		} else {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}
		backupMethod = appInfo.getBasicInfo().getBackupMethod();
		// True only for account backups whose request source is not NON_EDISCOVERY. viaAccount is
		// tested first, so requestSource, which is set only on the account path, is not read
		// otherwise. The flag is passed to getAppDSJson.
		isDCM = viaAccount && !requestSource.equals(RequestSource.NON_EDISCOVERY);
	}


	/**
	 * Opens a new output stream at filePath on the configured location, so each call starts a
	 * separate archive.
	 */
	private BackupSingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception{
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath),isBackupSizeLimitEnabled);	
	}

	/**
	 * Outside V3, with prefix P, writes P_<META suffix>.zds, P_<DATA suffix>.zip, P_<FILE_DATA
	 * suffix>.zip and, for methods above V4 with META also selected, P_sync.zip, in the order
	 * contentTypes lists them. It returns the prefix rather than a single file path.
	 */
	@Override
	public String doBackup() throws Exception{
		validateAccountTotalBackupSize();
		if(backupMethod.equals(BackupMethod.V3)) {
			return doBackupV3();
		}
		try {
			LOGGER.log(Level.SEVERE, "Single Backup Started for appId {0} :: App Link Name : {1} :: file path prefix : {2} :: backup version : {3} :: is Account backup : {4} :: retention period : {5}",new Object[] { zcApp.getApplicationId(), zcApp.getWebApplicationEntity().getApplicationName(), filePathPrefix, backupVersion, viaAccount, backupRetentionPeriod });
			if (contentTypes.contains(META)) {
				// The app definition JSON is fetched only for META; close() later reads
				// PRIVATE_KEY and ZC_DBCONFIG_ID from it, and it stays null when META is absent.
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,isDCM);
			}
			for(ContentType contentType : contentTypes) {
				// appInfo holds this same basicInfo object, so the info given to the writer
				// carries the content type being written.
				appInfo.getBasicInfo().setContentType(contentType);
				if (backupDetailsRequired) {
					appBackupProgress.setProcessingContentType(contentType);
				}
				switch (contentType) {
					case META:
						// Every case follows the same order: open a writer, set that type's size
						// limit and info, write appInfo.xml under the type's suffix folder, write
						// the content, add the writer's current size to backupSize, then close the
						// writer.
						filePath = CPAUtil.concatenate(filePathPrefix,"_",contentType.getFileSuffix(),".zds");
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? BackupContentSizeLimit.META_WITH_WIDGETS : BackupContentSizeLimit.META, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(contentType.getFileSuffix(),"/","appInfo.xml"));
						backupMeta();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					case DATA:
						filePath = CPAUtil.concatenate(filePathPrefix,"_",contentType.getFileSuffix(),".zip");
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(contentType.getFileSuffix(),"/","appInfo.xml"));
						backupData();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						
						// The content type is switched to SYNC_DATA before this writer is set up,
						// so its info reports sync data. close() deletes the same P_sync.zip on
						// failure when the method is above V4 and DATA was requested.
						if (appInfo.getBasicInfo().getBackupMethod().getValue() > BackupMethod.V4.getValue() && contentTypes.contains(META)) {
							appInfo.getBasicInfo().setContentType(SYNC_DATA);
							filePath = CPAUtil.concatenate(filePathPrefix,"_","sync",".zip");
							zipWriter = getSingleZipOutputStreamWriter(filePath);
							backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
							backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.SYNC_DATA, appInfo);
							backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(ContentType.SYNC_DATA.getFileSuffix(),"/","appInfo.xml"));
							writeSyncData();
							backupSize += backupSingleZipWriter.getCurrentSize();
							backupSingleZipWriter.close();						
						}
						break;
					case FILE_DATA:
						filePath = CPAUtil.concatenate(filePathPrefix,"_",contentType.getFileSuffix(),".zip");
						zipWriter = getSingleZipOutputStreamWriter(filePath);
						backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.FILE_DATA, appInfo);
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(contentType.getFileSuffix(),"/","appInfo.xml"));
						backupFiles();
						backupSize += backupSingleZipWriter.getCurrentSize();
						backupSingleZipWriter.close();
						break;
					default:
						// Any other content type, including SYNC_DATA passed in directly, aborts
						// the backup.
						throw new Exception("Invalid backup type: "+contentType.name());
				}
			}
			
		} catch(Exception e) {
			// Marking the backup failed before rethrowing makes close() delete the partial files
			// instead of recording backup details.
			backupStatus = BRProcessStatus.FAILED;
			LOGGER.log(Level.SEVERE,"Exception occured while creating the application backup",e);
			throw e;
		}
		// When the app disallows meta download and META was backed up, the prefix is registered
		// with the retention period in seconds, or 0 when none is set; a period of 30 gives 1800.
		if(!backupAdapter.isMetaDownloadAllowed(zcApp) && contentTypes.contains(META)) {
			ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(filePathPrefix,backupRetentionPeriod == null ? 0 : (int) (backupRetentionPeriod * 60));
		}
		return filePathPrefix;
	}
	
	/**
	 * Writes every content type into one archive P.zip through a single writer that stays open
	 * across types and is only closed by close(). Each type's entries go under <root
	 * folder>/<suffix>/, for example crm_v2_<time>/<suffix>/appInfo.xml. It returns the archive
	 * path, which close() also records as the file name for V3.
	 */
	public String doBackupV3() throws Exception{
		validateAccountTotalBackupSize();
		try {
			if (contentTypes.contains(META)) {
				appDetailsJSON = backupAdapter.getAppDSJson(zcApp,isDuplicateApp,isDCM);
			}
			filePath = filePathPrefix+".zip";
			zipWriter = getSingleZipOutputStreamWriter(filePath);
			backupSingleZipWriter = (BackupSingleZipWriter) zipWriter;
			for(ContentType contentType : contentTypes) {
				appInfo.getBasicInfo().setContentType(contentType);
				if (backupDetailsRequired) {
					appBackupProgress.setProcessingContentType(contentType);
				}
				
				switch (contentType) {
					case META:
						backupSingleZipWriter.setContentSizeLimitAndInfo(hasWidgets ? BackupContentSizeLimit.META_WITH_WIDGETS : BackupContentSizeLimit.META, appInfo);	
						// An entry with an empty name is added and closed first; createZipEntry
						// turns it into <root>/<suffix>/, which is a folder entry in the archive.
						backupSingleZipWriter.putNextEntry(createZipEntry(ContentType.META, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(computeV3RootFolder(contentType),"/","appInfo.xml"));
						backupMeta();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					case DATA:
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.DATA, appInfo);
						backupSingleZipWriter.putNextEntry(createZipEntry(ContentType.DATA, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(computeV3RootFolder(contentType),"/","appInfo.xml"));
						backupData();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					case FILE_DATA:
						backupSingleZipWriter.setContentSizeLimitAndInfo(BackupContentSizeLimit.FILE_DATA, appInfo);
						backupSingleZipWriter.putNextEntry(createZipEntry(ContentType.FILE_DATA, ""));
						backupSingleZipWriter.closeEntry();
						backupSingleZipWriter.writeBackupInfo(CPAUtil.concatenate(computeV3RootFolder(contentType),"/","appInfo.xml"));
						backupFiles();
						backupSize += backupSingleZipWriter.getCurrentSize();
						break;
					default:
						throw new Exception("Invalid backup type: "+contentType.name());
				}
			}
			
		} catch(Exception e) {
			backupStatus = BRProcessStatus.FAILED;
			// Clears filePath on failure; close() builds its deletion paths from filePathPrefix,
			// not from filePath.
			filePath = null;
			LOGGER.log(Level.SEVERE,"Exception occured while creating the application backup",e);
			throw e;
		}

		if(!BackupAdapterImpl.getInstance().isMetaDownloadAllowed(zcApp) && contentTypes.contains(META)) {
			ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(filePathPrefix,backupRetentionPeriod == null ? 0 : (int) (backupRetentionPeriod * 60));
		}
		return filePath;
	}

	/**
	 * Writes app-level records first (data info with the forms that have comments, users, admins,
	 * shared details for apps outside the permission model, sharing rules), then per-form data,
	 * then related-field tables, then comments. The related loop has to come after the form loop,
	 * because splitFormFields fills relatedFieldsList while each form is processed.
	 */
	@Override
	void backupData() throws Exception{
		List<Long> formIdsWithComments =  RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		writeAppDataInfo(formIdsWithComments);
		writeAppUsers();
		writeAppAdmins();
		if(!zcApp.isPermissionModelApp()) {
			writeSharedDetails();
		}
		writeSharingRules(DATA);
		for (ZCForm zcForm : getForms()) {
			// Stateless and third-party forms write no data but still advance the progress.
			if (!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
				getFormDetails(zcForm, getFormIdentifier(zcForm));
			}
			updateBackupProgress();
		}
		String fileName;
		for (Long relatedFieldComponentId : relatedFieldsList) {
			ZCFormField relatedField = (ZCFormField)CPAImplUtil.MMB.getFormField(relatedFieldComponentId);
			// Both sides of a bidirectional lookup use one mapping table, so only the first field
			// seen for a table name is written; fields on forms A and B sharing table T produce a
			// single rel file.
			if (relatedField.isBidirectionalLookup()) {
				if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formIdentifier = getFormIdentifier(relatedField.getForm());
			// The name follows rel#<label>#<identifier of the related field's own form>.
			fileName = CPAUtil.concatenate("rel","#",relatedField.getLabelName(),"#", formIdentifier);
			RelDataBackupParams params = RelDataBackupParams.create().field(relatedField).fileName(fileName).lastPrimaryPK(INITIAL_PK).lastSecondaryPK(INITIAL_PK).backupScope(backupMode);
			writeRelatedFieldData(params);
		}
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		// Comments for all such forms are written in a single call, which is skipped when no form
		// has comments.
		for(Long formId : formIdsWithComments) {
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
		}
		if(!zcFormsWithComments.isEmpty()) {
			// Paging starts at zero for the primary key, the comment id and the added time.
			writeRecordCommentsData(CommentsDataBackupParams.create().commentForms(zcFormsWithComments).backupScope(backupMode).lastPrimaryPK(INITIAL_PK).lastFetchedCommentId(INITIAL_PK).lastFetchedAddedTime(0l));		
		}	
	}

	/**
	 * Writes one form in this order: hidden tables of multi-select selection fields, the
	 * basic-fields table, the option relation tables of the selection fields, multi-link relation
	 * tables and multi-user tables. File names are <kind>#[label#]<form identifier>, for example
	 * basic#F or opt#Colors#F.
	 */
	@Override
	void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception{
		String fileName;
		SplitFormFields splitFields = splitFormFields(zcForm);

		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate("hidden","#",selectionField.getLabelName(),"#", formIdentifier);
			writeSelectionFieldHiddenTableData(selectionField, fileName, INITIAL_PK);


		}  

		fileName = CPAUtil.concatenate("basic","#", formIdentifier);
		FormDataBackupParams formDataBackupParams = FormDataBackupParams.create().form(zcForm).fields(splitFields.getBasicFields()).fileName(fileName).lastPrimaryPK(INITIAL_PK).backupScope(backupMode);
		writeBasicFieldsData(formDataBackupParams);

		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = CPAUtil.concatenate("opt","#", selectionField.getLabelName(),"#",formIdentifier);
			RelDataBackupParams relDataBackupParams  = RelDataBackupParams.create().field(selectionField).fileName(fileName).lastPrimaryPK(INITIAL_PK).lastSecondaryPK(INITIAL_PK).backupScope(backupMode);
			writeSelectionFieldRelTableData(relDataBackupParams);
		}

		for (ZCFormField multiLinkField : splitFields.getMultiLinkFields()) {
			fileName = CPAUtil.concatenate("link","#",multiLinkField.getLabelName(),"#", formIdentifier);
			MultiLinkFieldBackupParams multiLinkFieldBackupParams =  MultiLinkFieldBackupParams.create().field(multiLinkField).fileName(fileName).lastPrimaryPK(INITIAL_PK).lastModulePk(INITIAL_PK).backupScope(backupMode);
			writeMultiLinkFieldRelTableData(multiLinkFieldBackupParams);
		}
		
		for(ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = CPAUtil.concatenate("user","#",multiUserField.getLabelName(),"#", formIdentifier);
			// Multi-user fields reuse MultiLinkFieldBackupParams but go through their own writer.
			MultiLinkFieldBackupParams multiUserFieldBackupParams = MultiLinkFieldBackupParams.create().field(multiUserField).fileName(fileName).lastPrimaryPK(INITIAL_PK).lastModulePk(INITIAL_PK).backupScope(backupMode);
			writeMultiUserFieldData(multiUserFieldBackupParams);
		}
	}

	/**
	 * Puts each processable field into one bucket, tested in this order: multi-valued link,
	 * multi-select selection, related (except old single select), multi-user, otherwise basic. A
	 * multi-valued link that is also related is therefore treated as multi-link. Related fields
	 * are not returned; their component ids are appended to the shared relatedFieldsList, which
	 * backupData reads after all forms are done.
	 */
	@Override
	SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
		SplitFormFields splitFields = new SplitFormFields();

		for (Iterator<ZCFormField> iterator = zcForm.getFormFields(); iterator.hasNext();) {
			ZCFormField zcFormField = iterator.next();

			if (!shouldProcessFormField(zcFormField)) {
				continue;
			}
			if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
				splitFields.addMultiLinkField(zcFormField);
			}
			else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			}
			else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				relatedFieldsList.add(zcFormField.getFormComponentId());
			}
			else if (CPAImplUtil.isMultiUserField(zcFormField)) {
				splitFields.addMultiUserField(zcFormField);
			}
			else {
				splitFields.addBasicField(zcFormField);
			}
		}
		return splitFields;
	}

	/**
	 * Writes maximum field lengths for all forms. Duplicate auto-number fields are written only
	 * for the two eDiscovery sources; the comparison starts from the constant, so a requestSource
	 * that was never set simply fails the test.
	 */
	@Override
	protected void writeSyncData() throws Exception {
		List<ZCForm> zcForms = getForms();
		writeFieldsDataMaxLength(zcForms);
		if (RequestSource.EDISCOVERY_AGENT.equals(requestSource) || RequestSource.EDISCOVERY_V1.equals(requestSource)) {
			writeDuplicateAutoNumberFields(zcForms);
		}
	}

	/**
	 * Scans every field of every form but writes contents only for file storage fields, and
	 * updates progress once per form.
	 */
	@Override
	void backupFiles() throws Exception{
		for(ZCForm zcForm:getForms()) {
			for (Iterator<ZCFormField> iterator = zcForm.getFormFields(); iterator.hasNext();) {
				ZCFormField zcFormField = iterator.next();
				if (CPAImplUtil.isFileStorageField(zcFormField)) {
					writeFileStorageFieldData(zcForm, zcFormField, INITIAL_PK);
				}
			}
			updateBackupProgress();
		}

	}
	
	/**
	 * Returns <root folder>/<suffix>/<fileName> for V3, where all types share one archive, and
	 * <suffix>/<fileName> otherwise, where each type has its own archive.
	 */
	@Override
	public ZipEntry createZipEntry(ContentType contentType, String fileName) {
		return new ZipEntry(CPAUtil.concatenate(backupMethod.equals(BackupMethod.V3) ? computeV3RootFolder(contentType) : contentType.getFileSuffix(),"/",fileName));
	}

	/**
	 * Gives the folder for a file field's contents, ending in a slash; outside V3 that is
	 * <FILE_DATA suffix>/F/Photo/ for form identifier F and label Photo.
	 */
	@Override
	public String computeFileFieldPath(ZCForm zcForm, ZCFormField zcFormField) {
		return CPAUtil.concatenate(backupMethod.equals(BackupMethod.V3) ? computeV3RootFolder(FILE_DATA) : FILE_DATA.getFileSuffix(),"/",getFormIdentifier(zcForm),"/",zcFormField.getLabelName(),"/");
	}
	
	private String computeV3RootFolder(ContentType contentType) {
		return CPAUtil.concatenate(appRootFolder,"/",contentType.getFileSuffix());
	}
	/**
	 * Branches on backupStatus, which both doBackup paths set to FAILED before rethrowing: success
	 * records details, failure deletes output. The container cleanup at the end runs in either
	 * case.
	 */
	@Override
	public void close() throws Exception {
		// For V3 this is the first close of the single archive writer; outside V3 it is the last
		// writer opened.
		if(backupSingleZipWriter != null) {
			backupSingleZipWriter.close();
		}
		if (backupDetailsRequired && backupStatus.equals(BRProcessStatus.SUCCESS)) {
			BackupDetails backupDetails = new BackupDetails();
			backupDetails.setVersion("v"+backupVersion);
			// V3 records the single archive path; other methods record the prefix that the
			// per-type files are named from.
			backupDetails.setFileName(appInfo.getBasicInfo().getBackupMethod().equals(BackupMethod.V3) ? filePath : filePathPrefix);
			backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
			backupDetails.setContentTypes(ContentType.getContentTypesInt(contentTypes));
			if (Objects.nonNull(backupRetentionPeriod)) {
				// Expiry is the current time plus the retention in minutes; a period of 60 gives
				// 3,600,000 ms later.
				backupDetails.setExpiryDateTime(System.currentTimeMillis() + (backupRetentionPeriod * 60 * 1000));
			}
			backupDetails.setApplicationId(zcApp.getApplicationId());
			backupDetails.setBackupMethod(appInfo.getBasicInfo().getBackupMethod());
			backupDetails.setBackupTime(new Timestamp(appInfo.getBasicInfo().getBackupTime().longValue()));
			if(storageLocation instanceof StratusStorageLocation) {
				backupDetails.setStratus(true);
			}
			backupDetails.setBackupSize(backupSize);
			Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
			// The reports mapping is updated only when the app JSON carried both a non-blank
			// private key and a config id; without META there is no JSON, so this step is skipped.
			String privateKey = Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("PRIVATE_KEY") ? appDetailsJSON.getString("PRIVATE_KEY") : null;
			Long zcDbConfigId = Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("ZC_DBCONFIG_ID") ? appDetailsJSON.getLong("ZC_DBCONFIG_ID") : null;
			if(StringUtils.isNotBlank(privateKey) && zcDbConfigId != null) {
				backupAdapter.updateReportsMapping(zcDbConfigId,privateKey,backupId);
				LOGGER.log(Level.SEVERE, "App backup completed. Backup Id for the file path {0} : {1} :: zcReportsDBConfigParams for the backup - Version : {2}", new Object[]{filePathPrefix,backupId, zcDbConfigId});
			} else {
				LOGGER.log(Level.SEVERE, "App backup completed. Backup Id for the file path {0} : {1}", new Object[]{filePathPrefix,backupId});
			}
		}
		// Only failed non-account backups clean up. At or above V4, the per-type paths from
		// getV4FilePath are deleted, plus the sync file above V4 when DATA was requested; below
		// V4, only P.zip is deleted.
		if (backupStatus.equals(BRProcessStatus.FAILED) && !viaAccount) {
			if (appInfo.getBasicInfo().getBackupMethod().getValue() >= BackupMethod.V4.getValue()) {
				for (ContentType contentType : contentTypes) {
					String filePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
					deleteBackupFile(filePath);
				}
				if (appInfo.getBasicInfo().getBackupMethod().getValue() > BackupMethod.V4.getValue() && contentTypes.contains(DATA)) {
					String filePath = CPAUtil.concatenate(filePathPrefix,"_","sync.zip");
					deleteBackupFile(filePath);
				}
			} else {
				String filePath = filePathPrefix+".zip";
				deleteBackupFile(filePath);
			}
			// Reports tied to the config id from the app JSON are deleted as well.
			if (Objects.nonNull(appDetailsJSON) && appDetailsJSON.has("ZC_DBCONFIG_ID")) {
				backupAdapter.deleteZohoReportsWithConfigId(appDetailsJSON.getLong("ZC_DBCONFIG_ID"));
			}
		}
		// A delete job is scheduled only for successful, non-duplicate, non-account ZFS backups
		// that have a retention period; Stratus locations got a TTL in the constructor instead.
		if (backupRetentionPeriod != null && !this.isDuplicateApp && !viaAccount && backupStatus.equals(BRProcessStatus.SUCCESS) && storageLocation instanceof ZFSStorageLocation) {
			LOGGER.log(Level.SEVERE, "App backup delete schedule is called and the Execution time in millies is :{0}",new Object[] {backupRetentionPeriod});
			appBackupDeleteSchedule();
		}
		// The container named from the backup time is removed for non-account backups, but only if
		// it exists.
		if (!viaAccount && backupRestoreStratusAPI.doesContainerExists(containerName)) {
 			backupRestoreStratusAPI.removeContainer(containerName);
		}
	}
	
	/**
	 * Uses Stratus or the file API depending on the location and checks that the file exists
	 * first, so a type that was never written causes no error.
	 */
	private void deleteBackupFile(String filepath) throws Exception {
		LOGGER.log(Level.SEVERE, "Deleting file : {0}",filepath);
		if (storageLocation instanceof StratusStorageLocation) {
			if (backupRestoreStratusAPI.doesFileExist(filepath)) {
				backupRestoreStratusAPI.deleteFile(filepath);
			}
		} else {
			if (CreatorFileAPI.getInstance().isFileExist(filepath)) {
				CreatorFileAPI.getInstance().deleteFile(filepath);
			}
		}
	}
	

	/**
	 * Creates a system schedule at now plus the retention in minutes. It passes the scope id as
	 * LONG and the path P.zip as STRING; the three input arrays are matched by index, so they must
	 * keep the same length and order.
	 */
	private void appBackupDeleteSchedule() throws Exception {
		try {
			Long execTime = System.currentTimeMillis() + (backupRetentionPeriod * 60 * 1000);
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			String[] varName = {"SCOPEID","APP_ZFS_PATH"};
			String[] varType = {"LONG","STRING"};
			Object[] varValue = {appInfo.getBasicInfo().getScopeId(),filePathPrefix+".zip"};

			for(int i = 0 ; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}

			zcSystemSchedule.create("AppBackupDeleteTask","com.zoho.creator.dmo.task.AppBackupDeleteTask",execTime);
		}
		catch(Exception exep) {
			// Logs the failure with the scope id and rethrows it from close(), after the backup
			// details have already been stored.
			String excepMsg ="[APP_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-"+appInfo.getBasicInfo().getScopeId();
			LOGGER.log(Level.SEVERE,excepMsg,exep);
			throw exep;
			
		}
	}
	
	/**
	 * Compares the schedule type ignoring case: OneTimeJob maps to ONETIME, and Calendar maps to
	 * the converted frequency stored for that schedule. Any other type throws.
	 */
	private RepeatFrequency getRepeatFrequency(Long scheduleId) throws Exception {
		String scheduleType = BackupRestoreUtil.getScheduleType(scheduleId);
		if (scheduleType.equalsIgnoreCase("OneTimeJob")) {
			return RepeatFrequency.ONETIME;
		} else if (scheduleType.equalsIgnoreCase("Calendar")) {
			return BackupRestoreUtil.convertToRepeatFrequency(BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId)));
		} else {
			throw new Exception("Invalid schedule type for backup schedule id: " + scheduleId);
		}
	}
}
