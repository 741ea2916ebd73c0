/*
 * Backs up an account's modules into a multi-part zip in batches that can be resumed. Module rows,
 * list-field rows and multi-value relation rows go in as CSV entries, files stored in Stratus
 * follow, and a sync entry holding the recorded chunk counts comes last. getInstance builds the
 * stream from a split job: it reads where the previous run stopped and puts a fresh status on the
 * job. The fetch methods page through data sets and record the last keys written in
 * currentFetchDetails, so a later run can pick up from there. doBackup drives the phases, and
 * close releases the zip writer.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.util.CPAEnums.ModuleName;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.dmo.info.AccountModulesInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums.BackupComponent;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

/**
 * Implements AutoCloseable so callers can use try-with-resources, which closes the zip writer when
 * doBackup returns or throws.
 */
public class AccountModulesSplitBackupStream implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(AccountModulesSplitBackupStream.class.getName());
	
	/**
	 * Order matters for resuming, because getRequiredModules drops every module that comes before
	 * the last fetched one.
	 */
	private List<ZCModule> zcModules;
	private BackupMultiZipWriter zipWriter;

	private AccountModulesBackupData accountModulesBackupData;
	/**
	 * Holds the status saved by the earlier run and is null on a first run; its content type and
	 * batch number decide where numbering continues.
	 */
	private AccountBackupJobStatus previousJobStatus;
	/**
	 * Set on the job in the constructor and updated as entries are written, so the job always
	 * carries the latest resume point.
	 */
	private AccountBackupJobStatus currentJobStatus;
	/**
	 * Built as the backup time followed by "_restore"; chunk counts are written under this key and
	 * read back by writeChunksInfo.
	 */
	private String containerName;
	
	/**
	 * Holds the resume point. Each fetch path uses it for its first resumed item and then sets it
	 * to null, so later items start from key zero.
	 */
	private BatchFetchDetails previousFetchDetails;
	private BatchFetchDetails currentFetchDetails;
	private AccountModulesInfo accountModulesInfo;
	
	/**
	 * Passed to BackupRestoreUtil.getUserInfo for every CREATED_BY or MODIFIED_BY value written
	 * during this stream's life.
	 */
	private Map<Long, String> userIdVsUserInfo = new HashMap<>();

	/**
	 * Fetch details are read only when a previous status exists. The fresh status is set to
	 * ZC_MODULE and attached to the job before the writer is created under the account prefix plus
	 * "/modules".
	 */
	private AccountModulesSplitBackupStream(AccountModulesBackupSplitJob accountModulesBackupSplitJob, BasicInfo basicInfo) throws Exception {
		accountModulesInfo = new AccountModulesInfo();
		accountModulesInfo.setBasicInfo(basicInfo);
		
		zcModules = accountModulesBackupSplitJob.getZcModules();
		accountModulesBackupData = AccountModulesBackupDataImpl.getInstance();
		previousJobStatus = (AccountBackupJobStatus) accountModulesBackupSplitJob.getSplitJobStatus();
		
		if (Objects.nonNull(previousJobStatus)) {
			previousFetchDetails = (BatchFetchDetails) previousJobStatus.getBatchLastComponentDetails();
		}
		containerName = CPAUtil.concatenate(basicInfo.getBackupTime().toString(), "_", "restore");
		
		currentFetchDetails = new BatchFetchDetails();
		currentJobStatus = new AccountBackupJobStatus();
		currentJobStatus.setAccountUnitType(AccountUnitType.ZC_MODULE);
		
		currentJobStatus.setBatchLastComponentDetails(currentFetchDetails);
		accountModulesBackupSplitJob.setSplitJobStatus(currentJobStatus);
		
		zipWriter = new BackupMultiZipWriter((accountModulesBackupSplitJob.getAccountPathPrefix()+"/modules"), accountModulesBackupSplitJob.getStorageLocation(), accountModulesBackupSplitJob.getChunkLimit(), accountModulesBackupSplitJob, accountModulesBackupSplitJob.getTaskTimeOut());
	}

	public static AccountModulesSplitBackupStream getInstance(AccountModulesBackupSplitJob accountModulesBackupSplitJob, BasicInfo backupInfo) throws Exception {
		return new AccountModulesSplitBackupStream(accountModulesBackupSplitJob, backupInfo);
	}

	/**
	 * Batch numbering continues only when the previous run stopped in the same content type. For
	 * example, a previous status of DATA at batch 3 gives 3 when DATA is set again, but 0 when
	 * FILE_DATA is set.
	 */
	private void setContentTypeAndMaxLimit(ContentType contentType, String infoFileName) throws Exception {
		currentJobStatus.setContentType(contentType);

		ContentType previousContentType = null;
		if (Objects.nonNull(previousJobStatus)) {
			previousContentType = previousJobStatus.getContentType();
		}

		accountModulesInfo.getBasicInfo().setContentType(contentType);

		Integer currentIndex = ((Objects.nonNull(previousContentType)) && (previousContentType.equals(contentType))) ? previousJobStatus.getBatchNumber() : 0; 
		currentJobStatus.setBatchNumber(currentIndex);
		zipWriter.setContentTypeProperties(accountModulesInfo, infoFileName, currentIndex, 0L);
	}

	/**
	 * Starts at MODULE when there is nothing to resume, and returns the writer's chunk limit once
	 * the remaining phases are done.
	 */
	public Integer doBackup() throws Exception {
		
		BackupComponent previousFetchedComponent = Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getBackupComponent() : BackupComponent.MODULE;
		try {

			// Resumes at the component of the previous batch and falls through to the remaining ones
			switch (previousFetchedComponent) {
			case MODULE:
			case LIST:
			case MULTI_VALUE_RELATION:
				setContentTypeAndMaxLimit(ContentType.DATA, "modulesInfo.xml");
				backupData(previousFetchedComponent);
				// Records the DATA batch number under the container as modules/chunksCount.json,
				// which writeChunksInfo later copies into the sync entry.
				IntermediateFileHandler.getInstance().writeChunksInfoElement(currentJobStatus.getBatchNumber(), ContentType.DATA, containerName,
						CPAUtil.concatenate("modules", "/", "chunksCount.json"));
				// Clearing the resume point here makes the file phase start from its first module
				// instead of reading the data phase's keys as file keys.
				previousFetchDetails = null;

			case FILE_DATA_FIELD:
				setContentTypeAndMaxLimit(ContentType.FILE_DATA, "modulesInfo.xml");
				backupFiles();
				// The FILE_DATA count is recorded only when the batch number is above zero.
				if(currentJobStatus.getBatchNumber() > 0) {
					IntermediateFileHandler.getInstance().writeChunksInfoElement(currentJobStatus.getBatchNumber(), ContentType.FILE_DATA, containerName,
							CPAUtil.concatenate("modules", "/", "chunksCount.json"));
				}
				previousFetchDetails = null;
				break;
			// Nothing is written here, and previousFetchDetails stays set, so the check below
			// skips the sync entry.
			case SYNC_DATA:
				break;
			default:
				throw new Exception("Invalid backup component");
			}

			// The switch clears previousFetchDetails on every other path, so the sync entry is
			// skipped only when resuming a run that had already reached SYNC_DATA.
			if(!(Objects.nonNull(previousFetchDetails) && previousFetchDetails.getBackupComponent().equals(BackupComponent.SYNC_DATA))) {
				setContentTypeAndMaxLimit(ContentType.SYNC_DATA, "appInfo.xml");
				zipWriter.setBackupSizeLimit(BackupContentSizeLimit.SYNC_DATA);
				writeSyncData();
				// Marking SYNC_DATA means a later resume lands in the SYNC_DATA case and does no
				// more work.
				currentFetchDetails.setBackupComponent(BackupComponent.SYNC_DATA);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in taking backup of account modules :", e);
			throw e;
		}

		return zipWriter.getChunkLimit();
	}

	/**
	 * For MODULE and LIST, this walks the modules from the saved one and then falls through to the
	 * multi-value relations. After the first module the component is reset to MODULE, so only the
	 * resumed module can start at its list fields and skip its table.
	 */
	private void backupData(BackupComponent previousFetchedComponent) throws Exception {
		switch (previousFetchedComponent) {

			case MODULE:
			case LIST:
				for(ZCModule zcModule : getRequiredModules(Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getRecordStoreId() : null)) {
					getModuleTableDetails(previousFetchedComponent, zcModule);
					previousFetchedComponent = BackupComponent.MODULE;
				}
			case MULTI_VALUE_RELATION:
				// Relation fields resume from the saved field id; each field is recorded with its
				// module before fetching, so a stop inside it can be resumed.
				for(ZCModuleField zcModuleField : getMultiValuedRelationFields(Objects.nonNull(previousFetchDetails) ? previousFetchDetails.getFieldId() : null)) {
					currentJobStatus.setAccountUnitId(zcModuleField.getModuleId());
					currentFetchDetails.setRecordStoreId(zcModuleField.getModuleId());
					currentFetchDetails.setBackupComponent(BackupComponent.MULTI_VALUE_RELATION);
					currentFetchDetails.setFieldId(zcModuleField.getFieldId());
					// Only the first relation field after a resume uses the saved primary and
					// secondary keys; the rest start from zero.
					if(Objects.nonNull(previousFetchDetails)) {
						getModuleMVRelFieldData(zcModuleField, previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
						previousFetchDetails = null;
					} else {
						getModuleMVRelFieldData(zcModuleField, 0L, 0L);
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * MODULE writes the module's table and falls into LIST to write its list fields; LIST writes
	 * the list fields only; any other component returns without writing.
	 */
	private void getModuleTableDetails(BackupComponent previousFetchedComponent, ZCModule zcModule) throws Exception {
		SplitModuleFields splitModuleFields = splitModuleFields(zcModule);
		
		currentJobStatus.setAccountUnitId(zcModule.getModuleId());
		currentFetchDetails.setRecordStoreId(zcModule.getModuleId());
		switch (previousFetchedComponent) {

		case MODULE:
			currentFetchDetails.setBackupComponent(BackupComponent.MODULE);
			if(Objects.nonNull(previousFetchDetails)) {
				getModuleTableData(zcModule, previousFetchDetails.getLastFetchPrimaryPK());
				previousFetchDetails = null;
			} else {
				getModuleTableData(zcModule, 0L);
			}
		case LIST:
			break;
		default:
			return;
		}

		currentFetchDetails.setBackupComponent(BackupComponent.LIST);
		// When resuming, list fields ahead of the saved field id are dropped first, and only the
		// first remaining field uses the saved key.
		for(ZCModuleField zcModuleField : getFieldsFromPreviousFetch(splitModuleFields.getListFields())) {
			currentFetchDetails.setFieldId(zcModuleField.getFieldId());
			if(Objects.nonNull(previousFetchDetails)) {
				getModuleListFieldData(zcModuleField, previousFetchDetails.getLastFetchPrimaryPK());
				previousFetchDetails = null;
			} else {
				getModuleListFieldData(zcModuleField, 0L);
			}
		}
		
	}

	/**
	 * Keeps the fields whose type is a list, in the order the module's iterator gives them.
	 */
	private SplitModuleFields splitModuleFields(ZCModule zcModule) {
		SplitModuleFields splitFields = new SplitModuleFields();
		Iterator<ZCModuleField> iterator = zcModule.getModuleFields();
		while (iterator.hasNext()) {
			ZCModuleField zcModuleField = iterator.next();
			if (zcModuleField.getFieldType().isList()) {
				splitFields.addListField(zcModuleField);
			}
		}
		return splitFields;
	}
	
	/**
	 * Works on a copy of zcModules. With an id, it removes modules until it reaches that one: [A,
	 * B, C] with B gives [B, C]. If the id is never found, the result is empty. With null, all
	 * modules are kept.
	 */
	private List<ZCModule> getRequiredModules(Long lastFetchedModuleId) {
		List<ZCModule> requiredModules = new ArrayList<ZCModule>(zcModules);
		ListIterator<ZCModule> zcModuleIterator = requiredModules.listIterator();
		if(Objects.nonNull(lastFetchedModuleId)) {
			while(zcModuleIterator.hasNext()) {
				ZCModule zcModule = zcModuleIterator.next();
				if(zcModule.getModuleId().equals(lastFetchedModuleId)) {
					break;
				}
				zcModuleIterator.remove();
			}
		}
		return requiredModules;
	}
	
	/**
	 * Changes the given list in place. It removes leading fields until it meets one with an id at
	 * or above the saved one: ids [5, 8, 12] with saved id 8 give [8, 12].
	 */
	private List<ZCModuleField> getFieldsFromPreviousFetch(List<ZCModuleField> zcModuleFields) {
		if(Objects.nonNull(previousFetchDetails)) {
			Iterator<ZCModuleField> zcModuleFieldIterator = zcModuleFields.listIterator();
			while(zcModuleFieldIterator.hasNext()) {
				if(zcModuleFieldIterator.next().getFieldId() >= previousFetchDetails.getFieldId()) {
					break;
				}
				zcModuleFieldIterator.remove();
			}
		}
		return zcModuleFields;
	}
	
	/**
	 * Scans all modules in order. Once the saved field id is seen, or at once when none is given,
	 * every later multi-value relation field is collected, including fields in the modules that
	 * follow. If the id never appears, the list is empty.
	 */
	private List<ZCModuleField> getMultiValuedRelationFields(Long lastFetchedFieldId) {
		List<ZCModuleField> mvRelFields = new ArrayList<>();
		boolean doFetch = false;
		for (ZCModule zcModule : zcModules) {
			Iterator<ZCModuleField> zcModuleFieldIterator = zcModule.getModuleFields();
			ZCModuleField zcModuleField;
			
			while(zcModuleFieldIterator.hasNext()) {
				zcModuleField = zcModuleFieldIterator.next();
				if(!doFetch && (Objects.isNull(lastFetchedFieldId) || zcModuleField.getFieldId().equals(lastFetchedFieldId))) {
					doFetch = true;
				}
				
				if(doFetch && zcModuleField.getFieldType().isMultiValueRelation()) {
					mvRelFields.add(zcModuleField);
				}
			}
		}
		return mvRelFields;
	}

	/**
	 * The data set's last column is the row key, which is left out of the CSV. The entry is opened
	 * only when the first page has a row, and its header comes from that row's data set.
	 */
	private void getModuleTableData(ZCModule zcModule, Long lastFetchModulePk) throws Exception {
		boolean doFetch = true;
		boolean isFirstFetch = true;
		int recordCount = 0;
		int columnCount = 0;
		String zipEntryName;
		ZipEntry zipEntry;
		while (doFetch) {
			try(ZCDataSet zcDataSet = accountModulesBackupData.getModuleTableData(zcModule, lastFetchModulePk)) {
				if(isFirstFetch && zcDataSet.next()) {
					columnCount = zcDataSet.getColumnCount() - 1;
					zipEntryName = CPAUtil.concatenate("data", "/", "module", "#", zcModule.getModuleName(), ".csv");
					zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					writeHeaderRow(zcDataSet, columnCount);
					zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule));
					writeDataRow(zcDataSet, columnCount);
					isFirstFetch = false;
					recordCount++;
				}
				
				while(zcDataSet.next()) {
					writeDataRow(zcDataSet, columnCount);
					recordCount++;
				}
				// Fetching continues only after a full page of 1000 rows, keyed on the last key.
				// For example, 2500 rows are read as pages of 1000, 1000 and 500; exactly 1000
				// rows take one more fetch that returns nothing.
				if(recordCount != 1000) {
					doFetch = false;
				} else {
					lastFetchModulePk = (Long) zcDataSet.getValue(columnCount + 1);
					recordCount = 0;
				}
			}
		}
		zipWriter.closeEntry();
	}

	/**
	 * Same paging as the module table, but it uses the list-field query, and the entry name holds
	 * both the field and the module name.
	 */
	private void getModuleListFieldData(ZCModuleField zcModuleField, Long lastFetchListFieldPk) throws Exception {
		boolean doFetch = true;
		boolean isFirstFetch = true;
		int recordCount = 0;
		int columnCount = 0;
		String zipEntryName;
		ZipEntry zipEntry;
		while (doFetch) {
			try(ZCDataSet zcDataSet = accountModulesBackupData.getModuleListFieldData(zcModuleField, lastFetchListFieldPk)) {
				if(isFirstFetch && zcDataSet.next()) {
					columnCount = zcDataSet.getColumnCount() - 1;
					zipEntryName = CPAUtil.concatenate("data", "/", "listField", "#", zcModuleField.getFieldName(), "#", zcModuleField.getModule().getModuleName(), ".csv");
					zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					writeHeaderRow(zcDataSet, columnCount);
					zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleListFieldColumnDataTypes(zcModuleField));
					writeDataRow(zcDataSet, columnCount);
					isFirstFetch = false;
					recordCount++;
				}
				
				while(zcDataSet.next()) {
					writeDataRow(zcDataSet, columnCount);
					recordCount++;
				}
				if(recordCount != 1000) {
					doFetch = false;
				} else {
					lastFetchListFieldPk = (Long) zcDataSet.getValue(columnCount + 1);
					recordCount = 0;
				}	
			}
		}
		zipWriter.closeEntry();
	}

	/**
	 * Relation rows carry two trailing key columns, which are left out of the CSV, and pages hold
	 * up to 10000 rows. The two data columns are typed with getCharColumnDataTypes(2).
	 */
	private void getModuleMVRelFieldData(ZCModuleField zcModuleField, Long lastFetchPrimaryPk, Long lastFetchSecondaryPk) throws Exception {
		boolean doFetch = true;
		boolean isFirstFetch = true;
		int recordCount = 0;
		int columnCount = 0;
		String zipEntryName;
		ZipEntry zipEntry;
		while (doFetch) {
			try(ZCDataSet zcDataSet = accountModulesBackupData.getModuleMVRelFieldData(zcModuleField, lastFetchPrimaryPk, lastFetchSecondaryPk)) {
				if(isFirstFetch && zcDataSet.next()) {
					columnCount = zcDataSet.getColumnCount() - 2;
					zipEntryName = CPAUtil.concatenate("data", "/", "rel", "#", zcModuleField.getFieldName(), "#", zcModuleField.getModule().getModuleName(), ".csv");
					zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					writeHeaderRow(zcDataSet, columnCount);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));
					writeDataRow(zcDataSet, columnCount);
					isFirstFetch = false;
					recordCount++;
				}
				
				while(zcDataSet.next()) {
					writeDataRow(zcDataSet, columnCount);
					recordCount++;
				}
				if(recordCount != 10000) {
					doFetch = false;
				} else {
					// The primary key is read from column 3; the secondary key is read from column
					// 4 only when the set has exactly four columns.
					lastFetchPrimaryPk = (Long) zcDataSet.getValue(3);
					if(zcDataSet.getColumnCount() == 4) {
						lastFetchSecondaryPk = (Long) zcDataSet.getValue(4);
					}
					recordCount = 0;
				}
			}
		}
		zipWriter.closeEntry();
	}

	/**
	 * Data set columns are 1-based, so header names come from columns 1 through columnCount.
	 */
	private void writeHeaderRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		
		for(int i = 0; i < columnCount; i++) {
			columnNames[i] = zcDataSet.getColumnName(i+1);
		}
		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * User ids in CREATED_BY and MODIFIED_BY are turned into user info. The columns after the data
	 * columns become the resume point: with 4 columns and columnCount 2, the primary key comes
	 * from column 3 and the secondary from column 4.
	 */
	private void writeDataRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		
		for(int i = 0; i < columnCount; i++) {
			if(zcDataSet.getColumnName(i+1).equals("CREATED_BY") || zcDataSet.getColumnName(i+1).equals("MODIFIED_BY")) {
				values[i] = BackupRestoreUtil.getUserInfo((Long) zcDataSet.getValue(i+1), userIdVsUserInfo);
			} else {
				values[i] = zcDataSet.getValue(i+1);
			}
		}
		
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(columnCount + 1));
		if((zcDataSet.getColumnCount() - columnCount) > 1) {
			currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(columnCount + 2));
		}
		
		zipWriter.writeDataRow(values);
	}

	/**
	 * File fields are Stratus file fields, or list fields whose column type is FILE. On a resume,
	 * fields before the saved field id in the saved module are skipped, and only that field uses
	 * the saved key.
	 */
	private void backupFiles() throws Exception {
		currentFetchDetails.setBackupComponent(BackupComponent.FILE_DATA_FIELD);
		Long lastFetchedModuleId = null;
		Long lastFetchFieldId = 0L;
		Long lastFetchedPk = 0L;
		if(Objects.nonNull(previousFetchDetails)) {
			lastFetchedModuleId = previousFetchDetails.getRecordStoreId();
			lastFetchFieldId = previousFetchDetails.getFieldId();
			lastFetchedPk = previousFetchDetails.getLastFetchPrimaryPK();
		}
		String entryName;
		for (ZCModule zcModule : getRequiredModules(lastFetchedModuleId)) {
			Iterator<ZCModuleField> zcModuleFieldItr = zcModule.getModuleFields();
			while (zcModuleFieldItr.hasNext()) {
				ZCModuleField zcModuleField = zcModuleFieldItr.next();
				if (zcModuleField.getFieldType().isStratusFile() || (zcModuleField.getFieldType().isList() && zcModuleField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE))) {
					if(Objects.nonNull(previousFetchDetails)) {
						if(!lastFetchFieldId.equals(zcModuleField.getFieldId())) {
							continue;
						}
						previousFetchDetails = null;
					}
					currentJobStatus.setAccountUnitId(zcModuleField.getModuleId());
					currentFetchDetails.setRecordStoreId(zcModuleField.getModuleId());
					currentFetchDetails.setFieldId(zcModuleField.getFieldId());
					entryName = CPAUtil.concatenate("files", "/", zcModuleField.getModule().getModuleName(), "/", zcModuleField.getFieldName(), "/" );
					getFileStorageFieldData(zcModuleField, entryName, lastFetchedPk);
					// Resets the key so every later field is read from the start.
					lastFetchedPk = 0L;
				}
			}
		}
	}
	
	/**
	 * Column 1 holds the row key and column 2 the storage file name. Rows at or below the resume
	 * key only add their name to the set, so files written in an earlier run are not added again.
	 * Objects missing from Stratus are logged and skipped.
	 */
	private void getFileStorageFieldData(ZCModuleField zcModuleField, String filePath, Long lastFetchedPk) throws Exception {
		StratusObject fileObject = StratusObject.getInstance(ModuleServiceProvider.getStratusBucketType(ModuleName.fromStringValue(zcModuleField.getModule().getModuleName())));
		Set<String> fileNameSet = new HashSet<String>();
		try(ZCDataSet zcDataSet = accountModulesBackupData.getModuleFileFieldData(zcModuleField, lastFetchedPk)) {
			while(zcDataSet.next()) {
				if((Long)zcDataSet.getValue(1) > lastFetchedPk) {
					fileObject.setKey((String)zcDataSet.getValue(2));
					if(StratusApi.hasObject(fileObject)) {
						writeStratusFileContent(zcDataSet, filePath, fileNameSet, fileObject);
					} else {
						LOGGER.log(Level.SEVERE, "File does not exist in Stratus for the file name: {0}", zcDataSet.getValue(2));
					}
				} else {
					fileNameSet.add((String)zcDataSet.getValue(2));
				}
			}
		}
	}

	/**
	 * The key is recorded before writing. Within one field, a storage name that is already in the
	 * set is not written a second time.
	 */
	void writeStratusFileContent(ZCDataSet zcDataSet, String filePath, Set<String> fileNameSet, StratusObject fileObject) throws Exception {
		String storageFileName = (String)zcDataSet.getValue(2);
		currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(1));
		if(!fileNameSet.contains(storageFileName)) {
			String zipEntryName = filePath + storageFileName;
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferInToZipOut(StratusApi.downloadObject(fileObject), zipWriter);
			zipWriter.closeEntry();
		}
		fileNameSet.add(storageFileName);
	}

	/**
	 * The sync content consists only of the chunk counts.
	 */
	protected void writeSyncData() throws Exception {
		writeChunksInfo();
	}
	
	private void writeChunksInfo() throws Exception {
		String zipEntryName = "sync/chunksCount.json";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		// Reads the counts recorded under containerName by the earlier phases and stores them as
		// sync/chunksCount.json.
		zipWriter.write(IntermediateFileHandler.getInstance().readChunksInfoElement(containerName, CPAUtil.concatenate("modules", "/", "chunksCount.json")).toString().getBytes());
		zipWriter.closeEntry();
	}

	@Override
	public void close() throws Exception {
		if(zipWriter != null) {
			zipWriter.close();
		}
	}
	
	/**
	 * Holds one module's list fields; getFieldsFromPreviousFetch trims the returned list in place.
	 */
	class SplitModuleFields {
		private List<ZCModuleField> listFields = new ArrayList<>();
		
		public  SplitModuleFields() {
		}

		public List<ZCModuleField> getListFields() {
			return listFields;
		}

		public void addListField(ZCModuleField formField) {
			this.listFields.add(formField);
		}
	}

}
