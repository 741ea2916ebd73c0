/*
 * Backs up a set of account modules into two zip files under a path prefix: one of CSV data, and
 * one of stored file contents if the modules have any file fields. doBackup first walks each
 * module's fields, sorting them into list, multi-value relation and file fields, and writes each
 * module's table CSV and its list field CSVs into the data zip. Relation CSVs follow once every
 * module is done. Those sorted lists are instance state, so the files zip can only be written
 * after the data pass. Failures are logged and recorded rather than thrown, and close() then
 * deletes any zips already written, so callers must always call close().
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class AccountModulesBackupStream implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(AccountModulesBackupStream.class.getName());

	private Long backupRetentionPeriod;

	private List<ZCModule> zcModules;

	private BackupRestoreStratusAPI backupRestoreStratusAPI;

	/**
	 * Fields whose stored objects go into the files zip: stratus file fields and list fields whose
	 * column type is FILE, gathered across all modules.
	 */
	private List<ZCModuleField> fileFields;

	/**
	 * The writer currently open, first for the data zip and then for the files zip; null until
	 * doBackup opens one.
	 */
	private BackupSingleZipWriter zipWriter;

	/**
	 * Multi-value relation fields from every module, written only after all module tables so each
	 * relation gets one CSV.
	 */
	private List<ZCModuleField> mvRelationFields;

	private AccountModuleBackupData accountModuleBackupData;

	/**
	 * Set only by doBackup's catch block; close() reads it to decide whether to delete partial
	 * output.
	 */
	private Boolean backupFailed = false;

	private String acctPathPrefix;

	private StorageLocation storageLocation;

	private AccountModulesBackupStream(List<ZCModule> zcModules, Long backupRetentionPeriod, String acctPathPrefix, StorageLocation storageLocation) throws Exception {
		this.zcModules = zcModules;
		this.backupRetentionPeriod = backupRetentionPeriod;
		this.fileFields = new ArrayList<>();
		this.accountModuleBackupData = AccountModuleBackupDataImpl.getInstance();
		this.mvRelationFields = new LinkedList<>();
		this.acctPathPrefix = acctPathPrefix;
		this.storageLocation = storageLocation;
	}

	public static AccountModulesBackupStream getInstance(List<ZCModule> zcModules, Long backupRetentionPeriod, String acctPathPrefix, StorageLocation storageLocation) throws Exception {
		return new AccountModulesBackupStream(zcModules, backupRetentionPeriod, acctPathPrefix, storageLocation);
	}

	private BackupSingleZipWriter getOutputStream(String filePath) throws Exception {
		return new BackupSingleZipWriter(storageLocation.getOutputStream(filePath), true);
	}

	public void doBackup() throws Exception {
		try {
			String filePath = acctPathPrefix + "accountModules_data.zip";
			zipWriter = getOutputStream(filePath);
			// Column types and rows are written through this writer, so the content type and size
			// limit must be set before any entry is added.
			zipWriter.setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType.DATA, AppBackupRestoreEnums.BackupSizeLimit.DATA, null);
			String rootFolder = "data/";
			backupData(rootFolder);
			zipWriter.close();
			
			// Empty when no module has a file field, and then no files zip is created at all.
			if(!fileFields.isEmpty()) {
				filePath = acctPathPrefix + "accountModules_files.zip";
				zipWriter = getOutputStream(filePath);
				zipWriter.setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType.FILE_DATA, AppBackupRestoreEnums.BackupSizeLimit.FILE_DATA, null);
				rootFolder = "files/";
				backupFiles(rootFolder);
				zipWriter.close();	
			}
		} catch (Exception e) {
			// Swallowing the exception means doBackup returns normally; the failure shows only
			// through backupFailed and the cleanup in close().
			LOGGER.log(Level.SEVERE, "Exception in taking backup of account modules :", e);
			backupFailed = true;
		}
	}

	private void backupData(String rootFolder) throws Exception {
		String fileName = null;

		for (ZCModule zcModule : zcModules) {
			SplitModuleFields splitModuleFields = splitModuleFields(zcModule); 

			// For a module named Orders this gives "data/module#Orders", which becomes the entry
			// "data/module#Orders.csv".
			fileName = rootFolder + "module#" + zcModule.getModuleName();
			getModuleTableData(zcModule, fileName);

			for(ZCModuleField zcModuleField : splitModuleFields.getListFields()) {
				// Uses the field's own module name, e.g. list field Tags of Orders gives
				// "data/listField#Tags#Orders".
				fileName = rootFolder + "listField#" + zcModuleField.getFieldName() +
						"#" + zcModuleField.getModule().getModuleName();

				getModuleListFieldData(zcModuleField, fileName);
			}
		}

		for(ZCModuleField zcModuleField : mvRelationFields) {
			fileName = rootFolder + "rel#" + zcModuleField.getFieldName() +
					"#" + zcModuleField.getModule().getModuleName();

			getModuleMVRelFieldData(zcModuleField, fileName);
		}
	}

	/**
	 * Returns only this module's list fields; relation and file fields are added to the shared
	 * instance lists as a side effect.
	 */
	private SplitModuleFields splitModuleFields(ZCModule zcModule) throws Exception {
		SplitModuleFields splitFields = new SplitModuleFields();

		Iterator<ZCModuleField> iterator = zcModule.getModuleFields();
		while(iterator.hasNext()) {
			ZCModuleField zcModuleField = iterator.next();
			
			// Checked first, so a multi-value relation field is never also treated as a list or
			// file field.
			if(zcModuleField.getFieldType().isMultiValueRelation()) {
				mvRelationFields.add(zcModuleField);
				continue;
			}
			
			if (zcModuleField.getFieldType().isList()) {
				splitFields.addListField(zcModuleField);

				// A FILE-typed list field is kept in both places: its rows go to a list CSV and
				// its stored objects go to the files zip.
				if(zcModuleField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
					fileFields.add(zcModuleField);
				}
				continue;
			}
			if (zcModuleField.getFieldType().isStratusFile()) {
				fileFields.add(zcModuleField);
			}
		}

		return splitFields;
	}

	private void getModuleTableData(ZCModule zcModule, String fileName) throws Exception {

		try (ZCDataSet zcDataSet = accountModuleBackupData.getModuleTableData(zcModule)) {

			// The first next() both tests for rows and positions on row one, so an empty table
			// adds no entry, and that first row must be written before the loop.
			if (zcDataSet.next()) {

				String zipEntryName = fileName + ".csv";
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeHeaderRow(zcDataSet);

				// Column types are set after the header and before any data row, since the header
				// row takes names only.
				zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule));

				writeDataRow(zcDataSet);

				while (zcDataSet.next()) {
					writeDataRow(zcDataSet);
				}

				zipWriter.closeEntry();	
			}	
		}
	}

	private void getModuleListFieldData(ZCModuleField zcModuleField, String fileName) throws Exception {

		try (ZCDataSet zcDataSet = accountModuleBackupData.getModuleListFieldData(zcModuleField)) {

			if (zcDataSet.next()) {

				String zipEntryName = fileName + ".csv";
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeHeaderRow(zcDataSet);
				
				zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleListFieldColumnDataTypes(zcModuleField));

				writeDataRow(zcDataSet);

				while (zcDataSet.next()) {
					writeDataRow(zcDataSet);
				}

				zipWriter.closeEntry();	
			}	
		}
	}

	private void getModuleMVRelFieldData(ZCModuleField zcModuleField, String fileName) throws Exception {

		try (ZCDataSet zcDataSet = accountModuleBackupData.getModuleMVRelFieldData(zcModuleField)) {

			if (zcDataSet.next()) {

				String zipEntryName = fileName + ".csv";
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeHeaderRow(zcDataSet);
				
				// Declares two character column types for the relation data set.
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));

				writeDataRow(zcDataSet);

				while (zcDataSet.next()) {
					writeDataRow(zcDataSet);
				}

				zipWriter.closeEntry();	
			}	
		}
	}

	private void writeHeaderRow(ZCDataSet zcDataSet) throws Exception {
		// ZCDataSet columns are indexed from 1, hence i + 1 when filling this 0-based array.
		String[] columnNames = new String[zcDataSet.getColumnCount()];
		for (int i = 0 ; i < zcDataSet.getColumnCount() ; i++) {
			columnNames[i] = zcDataSet.getColumnName(i + 1);
		}
		zipWriter.writeHeaderRow(columnNames);
	}

	private void writeDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[zcDataSet.getColumnCount()];

		for (int i = 0 ; i < zcDataSet.getColumnCount() ; i++) {
			values[i] = zcDataSet.getValue(i + 1);
		}

		zipWriter.writeDataRow(values);
	}

	private void backupFiles(String rootFolder) throws Exception {
		for(ZCModuleField zcModuleField: fileFields) {
			// For field Attachment in module Orders the folder is "files/Orders/Attachment/".
			getFileStorageFieldData(zcModuleField, rootFolder + zcModuleField.getModule().getModuleName() + "/" + zcModuleField.getFieldName() + "/");
		}
	}

	private void getFileStorageFieldData(ZCModuleField zcModuleField, String filePath) throws Exception {
		Set<String> storageFiles = accountModuleBackupData.getModuleFileFieldData(zcModuleField);

		// A single object is reused, and its key is reset for each stored file name.
		StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);

		for(String storageFileName : storageFiles) {
			fileObject.setKey(storageFileName);

			if(StratusApi.hasObject(fileObject)){
				getStratusFileContent(filePath, storageFileName, fileObject); 
				continue;
			}
			// A missing object is logged and skipped, so it does not fail the backup.
			LOGGER.log(Level.SEVERE, "File does not exist in Stratus for the file name: {0}", storageFileName);
		}
	}

	private void getStratusFileContent(String filePath, String storageFileName, StratusObject fileObject) throws Exception {
		// The storage file name is appended to the field folder, giving one zip entry per stored
		// object.
		String zipEntryName = filePath + storageFileName;
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		BackupRestoreUtil.transferInToZipOut(StratusApi.downloadObject(fileObject), zipWriter);
		zipWriter.closeEntry();
	}

	@Override
	public void close() throws Exception {
		// Null if doBackup was never called or failed before opening the first zip.
		if(zipWriter != null) {
			zipWriter.close();
		}
		
		// Only on a failed backup are both zip paths removed, each after an existence check, so a
		// partly written data or files zip is not left behind.
		if(backupFailed) {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_data.zip")) {
				backupRestoreStratusAPI.deleteFile(acctPathPrefix + "accountModules_data.zip");
			}
			if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_files.zip")) {
				backupRestoreStratusAPI.deleteFile(acctPathPrefix + "accountModules_files.zip");
			}
		}
	}

	/**
	 * Holds the list fields of one module, kept apart from the instance-wide relation and file
	 * field lists.
	 */
	class SplitModuleFields {

		private List<ZCModuleField> listFields;

		public SplitModuleFields() {
			this.listFields = new ArrayList<>();
		}

		public List<ZCModuleField> getListFields() {
			return listFields;
		}

		public void addListField(ZCModuleField formField) {
			this.listFields.add(formField);
		}
	}
}
