/*
 * Restores an account module's backed-up data from zip entry readers into database tables, and
 * uploads file content to Stratus storage. restoreModuleTableData inserts the main module rows
 * with freshly generated primary keys and records, per module id, each master-key value against
 * its new key in shared instance state. restoreModuleListFieldData and restoreModuleMVRelFieldData
 * resolve their rows through that state, so the module table must be restored first on the same
 * instance. File-field values are rewritten to new timestamp-prefixed names, and each field's
 * old-to-new mapping is written to a CSV under a directory named from the instance's timestamp.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModuleRestoreDataImpl implements AccountModuleRestoreData<ZipInputStreamReader> {

	private static final Logger LOGGER = Logger
			.getLogger(AccountModuleRestoreDataImpl.class.getName());
	/**
	 * Used only to name the output root in writeNewFileNameToDisk, so every module restored
	 * through one instance writes its file-name CSVs under the same directory.
	 */
	private Long currentTimeMillis;

	private AccountModuleRestoreDataImpl(Long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
	}

	/**
	 * Outer key is the module id and inner map goes from a backed-up master-key value to the new
	 * primary key. restoreModuleTableData fills it, and the list-field and relation restores read
	 * it.
	 */
	private CompositeMap<Long, String, Long> moduleVsMasterKeyVsModulePk = new CompositeMap<Long, String, Long>();;

	public static AccountModuleRestoreDataImpl getInstance(Long currentTimeMillis) {
		return new AccountModuleRestoreDataImpl(currentTimeMillis);
	}

	@Override
	public void restoreModuleTableData(ZCModule zcModule,
			ZipInputStreamReader zipInputStreamReader) throws Exception {

		// Insertion order fixes the statement columns: the primary key first, then the account id,
		// then one placeholder per header. The account id is given as a value rather than the
		// placeholder constant, so per-row setValue indices run 1 for the key and 2 onward for the
		// headers in header order.
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();

		Object[] dataRow = null;
		Object value = null;
		int moduleTableColumnIndex = 0;
		
		Long currentMillisForFileName;
		// Seeded with the method's start time, so even the first renamed file waits for the clock
		// to move past it.
		Long oldTimeMillisForFileName = System.currentTimeMillis();

		Map<String, Long> masterKeyVsModulePk = new HashMap<String, Long>();

		TableDefinition moduleTabDef = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		Column column = Column.getColumn(moduleTabDef.getTableName(), moduleTabDef.getPrimaryKey().getColumnList().get(0));
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		columnVsObject.put(Column.getColumn(moduleTabDef.getTableName(), "ZC_ACCOUNT_ID"), CPAImplUtil.MMB.getAccount().getAccountId());

		String[] headers = zipInputStreamReader.readHeaderRow();
		int length = headers.length;
		for (int i = 0; i < length; i++) {
			// Each header backed by a Stratus file field gets an empty old-to-new map keyed by
			// field name; any such map later triggers writing the CSV, even if every value in that
			// column turns out empty.
			if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i])) && zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
				Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
				fileNamesCompositeMap.putOuterMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), oldVsNewFileNames);
			}
			columnVsObject.put(Column.getColumn(moduleTabDef.getTableName(), headers[i]), QueryConstants.PREPARED_STMT_CONST);
		}

		// The reader converts each column with these types, and columnDataTypes[i] is also bound
		// for header i below, so both arrays must stay in the same order.
		ColumnDataType[] columnDataTypes = ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule);
		zipInputStreamReader.setColumnDataTypes(columnDataTypes);
		try (InsertStatement moduleTableStatement = CreatorDataAccess.getDBAccess().getInsertStatement(moduleTabDef.getTableName(), columnVsObject, new WriteQueryOptions().setBatchLimit(50))) {
			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				moduleTableColumnIndex = 0;
				// A new key is generated for every row instead of reusing the backed-up one; the
				// master key is what links child data back to this row.
				Long moduleTablePKValue = BackupRestoreUtil.generateUniqueValue(zcModule.getTableName(), moduleTabDef.getPrimaryKey().getColumnList().get(0));
				moduleTableStatement.setValue(++moduleTableColumnIndex, BasicDataType.BIGINT, moduleTablePKValue);
				
				for (int i = 0; i < length; i++) {
					value = dataRow[i];

					// The master-key check comes first, so that column is never treated as a file
					// field; its value is still bound to the statement afterwards like any other
					// column.
					if (headers[i].equals(zcModule.getMasterKey().getFieldsMeta()[0].getColumnName())) {
						// If two rows share a master-key value, the later row's key overwrites the
						// earlier mapping.
						masterKeyVsModulePk.put((String) value, moduleTablePKValue);
					} 
					else if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i])) && zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName());
						String oldFileName = (String) value;
						// Empty file names are bound as they are, with no wait and no renaming.
						if(!oldFileName.equals("")) {
							String newFileName = null;
							// wait for the clock to advance so each new file name gets a distinct timestamp
							currentMillisForFileName = System.currentTimeMillis();
							while (currentMillisForFileName.equals(oldTimeMillisForFileName)) {
								currentMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = currentMillisForFileName;
							// Within one field, repeated old names reuse the first new name, so
							// rows that shared a file keep sharing the renamed one; the clock wait
							// above still happens for these repeats.
							newFileName = oldVsNewFileNames.get(oldFileName);
							if(Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), oldFileName, currentMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							value = newFileName;
						}
					}
					moduleTableStatement.setValue(++moduleTableColumnIndex, columnDataTypes[i], value);
				}
				moduleTableStatement.addBatch();
			}
			// Flushes the rows left over after the last full batch of 50.
			moduleTableStatement.executeBatch();
			moduleTableStatement.clearBatch();
			// The master-key map becomes visible to the list and relation restores only after all
			// rows have been processed without an exception.
			moduleVsMasterKeyVsModulePk.putOuterMap(zcModule.getModuleId(), masterKeyVsModulePk);

			if(fileNamesCompositeMap.size() != 0) {
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			// The exception is logged with the module name and rethrown; try-with-resources has
			// already closed the statement by then.
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module link field : {0}", zcModule.getModuleName());
			throw e;
		}
	}

	@Override
	public void restoreModuleListFieldData(ZCModuleField zcListField,
			ZipInputStreamReader zipInputStreamReader) throws Exception {
		
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();

		Object[] dataRow = null;
		Object value = null;
		int moduleTableColumnIndex = 0;

		ZCModule zcModule = zcListField.getModule();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		Long currentMillisForFileName;
		Long oldTimeMillisForFileName = System.currentTimeMillis();

		// The target is the list field's value table, not the module table.
		TableDefinition moduleFieldTabDef = MetaDataUtil.getTableDefinitionByName(zcListField.getListFieldMeta().getValueTableName());
		Column column = Column.getColumn(moduleFieldTabDef.getTableName(), moduleFieldTabDef.getPrimaryKey().getColumnList().get(0));
		// The first placeholder is the value table's primary-key column, which is filled with the
		// owning module row's new key.
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

		String[] headers = zipInputStreamReader.readHeaderRow();
		int length = headers.length;
		// The loop starts at 1 because column 0 of the backup holds the owning row's master-key
		// value, which is replaced by the looked-up key instead of being inserted.
		for (int i = 1; i < length; i++) {
			if(zcListField.getListFieldMeta().getValueColumnName().equals(headers[i]) && zcListField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
				Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
				fileNamesCompositeMap.putOuterMap(zcListField.getFieldName(), oldVsNewFileNames);
			}
			columnVsObject.put(Column.getColumn(moduleFieldTabDef.getTableName(), headers[i]), QueryConstants.PREPARED_STMT_CONST);
		}

		// Index i here matches header i; entry 0 is used only by the reader, since binding starts
		// at column 1.
		ColumnDataType[] columnDataTypes = ModuleBackupRestoreUtil.getModuleListFieldColumnDataTypes(zcListField);
		zipInputStreamReader.setColumnDataTypes(columnDataTypes);

		try (InsertStatement moduleTableStatement = CreatorDataAccess.getDBAccess().getInsertStatement(moduleFieldTabDef.getTableName(), columnVsObject, new WriteQueryOptions().setBatchLimit(50))) {
			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				moduleTableColumnIndex = 0;
				Long moduleTablePKValue = null;

				// A master-key value with no restored module row aborts this field's restore with
				// an exception.
				if (Objects.isNull(moduleVsMasterKeyVsModulePk.getInnerMap(zcListField.getModuleId()).get(dataRow[0]))) {
					LOGGER.log(Level.SEVERE, "ModulePK not found for moduleField : {0} Value {1} ", new Object[] { zcListField.getFieldName(), dataRow[0] });
					throw new Exception("ModulePK not found for moduleField");
				}
				moduleTablePKValue = moduleVsMasterKeyVsModulePk.getInnerMap(zcListField.getModuleId()).get(dataRow[0]);
				
				moduleTableStatement.setValue(++moduleTableColumnIndex, BasicDataType.BIGINT, moduleTablePKValue);

				for (int i = 1; i < length; i++) {
					value = dataRow[i];
					// Only the list's value column, and only when its column type is FILE, gets
					// renamed; other columns are bound unchanged.
					if(zcListField.getListFieldMeta().getValueColumnName().equals(headers[i]) && zcListField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(zcListField.getFieldName());
						String oldFileName = (String) value;
						if(!oldFileName.equals("")) {
							String newFileName = null;
							// wait for the clock to advance so each new file name gets a distinct timestamp
							currentMillisForFileName = System.currentTimeMillis();
							while (currentMillisForFileName.equals(oldTimeMillisForFileName)) {
								currentMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = currentMillisForFileName;
							newFileName = oldVsNewFileNames.get(oldFileName);
							if(Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(zcListField.getFieldName(), oldFileName, currentMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							value = newFileName;
						}
					}
					moduleTableStatement.setValue(++moduleTableColumnIndex, columnDataTypes[i], value);
				}
				moduleTableStatement.addBatch();
			}
			moduleTableStatement.executeBatch();
			moduleTableStatement.clearBatch();
			if(fileNamesCompositeMap.size() != 0) {
				// The CSV goes under the owning module's directory, named after the list field.
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module list field : {0}", zcListField.getModule().getModuleName());
			throw e;
		}

	}

	@Override
	public void restoreModuleMVRelFieldData(ZCModuleField zcModuleField,
			ZipInputStreamReader zipInputStreamReader) throws Exception {

		LOGGER.log(Level.SEVERE,"RelFieldName: {0}",zcModuleField.getFieldName());

		// The child side is the module that owns the field, and the parent side is the relation's
		// parent module; both must already have been restored through this instance.
		Map<String, Long> childModuleMasterKeyVsPk = moduleVsMasterKeyVsModulePk.getInnerMap(zcModuleField.getModule().getModuleId());
		Map<String, Long> parentModuleMasterKeyVsPk = moduleVsMasterKeyVsModulePk.getInnerMap(zcModuleField.getRelationMeta().getParentModule().getModuleId());

		// The header row is discarded; columns are positional, with 0 as the child master key and
		// 1 as the parent master key, both read as character data.
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));

		String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		// Child-then-parent insertion order matches setValue indices 1 and 2 below.
		columnVsObject.put(Column.getColumn(mappingTableName, zcModuleField.getRelationMeta().getRelTableChildPKColumn()), QueryConstants.PREPARED_STMT_CONST);
		columnVsObject.put(Column.getColumn(mappingTableName, zcModuleField.getRelationMeta().getRelTableParentPKColumn()), QueryConstants.PREPARED_STMT_CONST);

		try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName, columnVsObject,new WriteQueryOptions().setBatchLimit(50))) {
			Object value = null;
			Object[] fileValues = null;
			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				// Example: a row ("A1", "P7") binds the new key mapped from "A1" in the child map
				// and the new key mapped from "P7" in the parent map; a miss on either side aborts
				// the restore.
				value = childModuleMasterKeyVsPk.get(fileValues[0]);
				if (Objects.isNull(value)) {
					LOGGER.log(Level.SEVERE, "Child ModulePK not found for relField : {0} Value {1} ", new Object[] { zcModuleField.getFieldName(), fileValues[0] });
					throw new Exception("ModulePK not found for relField");
				}
				relStatement.setValue(1, BasicDataType.BIGINT, value);
				value = parentModuleMasterKeyVsPk.get(fileValues[1]);
				if (Objects.isNull(value)) {
					LOGGER.log(Level.SEVERE, "Parent ModulePK not found for relField : {0} Value {1} ", new Object[] { zcModuleField.getFieldName(), fileValues[1] });
					throw new Exception("ModulePK not found for relField");
				}
				relStatement.setValue(2, BasicDataType.BIGINT, value);
				relStatement.addBatch();
			}
			relStatement.executeBatch();
			relStatement.clearBatch();
		}
	}

	@Override
	public void restoreModuleFileFieldData(String objectKey, ZipInputStreamReader zipInputStreamReader) throws Exception {

		// The object is owned by the space's admin user and stored under the caller's key, with
		// the entry's raw stream as its content.
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());
		StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);
		fileObject.setOwner(zuid);
		fileObject.setKey(objectKey);
		StratusApi.uploadObject(fileObject, zipInputStreamReader.getInputStream());
	}
	
	/**
	 * Replaces a numeric prefix before the first underscore with the new millis, or prepends
	 * millis plus an underscore. With millis 1700000000000: "1600000000000_a.pdf" gives
	 * "1700000000000_a.pdf"; "a.pdf" (no underscore, substring(0, -1) throws) gives
	 * "1700000000000_a.pdf"; "my_a.pdf" (prefix not numeric) gives "1700000000000_my_a.pdf".
	 */
	private String constructNewFileName(String fieldName, String oldFileName, Long currentMillisForFileName) {
		String subString = null;
		try {
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
			// The parsed value is discarded; the call only tests that the prefix is numeric. An
			// empty prefix, as in "_a.pdf", fails here too.
			Long.valueOf(subString);
		} catch ( StringIndexOutOfBoundsException | java.lang.NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, fieldName});
			return currentMillisForFileName.toString() + "_" + oldFileName;
		}

		// The new name keeps everything from the first underscore onward.
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());	
	} 
	
	private void writeNewFileNameToDisk(CompositeMap<String, String, String> fileNamesCompositeMap, ZCModule zcModule) throws Exception {
		
		// The path is catalina home, then "<instance millis>_FileNames", then "Account", then the
		// module name.
		String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + this.currentTimeMillis.toString() + "_FileNames" + File.separator + "Account" + File.separator + zcModule.getModuleName();
		File parentDirectory = new File(parentFilePath);
		// Its result is not checked; an existing directory is simply reused.
		parentDirectory.mkdirs();
		
		String[] columnNames = {"Old File Name", "New File Name"};
		
		for(String fieldName : fileNamesCompositeMap.getOuterMapKeySet()) {
			Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(fieldName);
			String childFilePath = fieldName + ".csv";
			File file = new File(parentDirectory, childFilePath);
			// FileWriter truncates any existing file, so restoring the same field again on this
			// instance replaces its CSV.
			FileWriter fileWriter = new FileWriter(file);
			
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			// Closing the CSVWriter also closes the buffered and file writers beneath it.
			try (CSVWriter csvWriter = new CSVWriter(bufferedWriter)) {
				csvWriter.writeNext(columnNames);
				// Rows come out in HashMap iteration order, not in the order the files were met
				// during the restore.
				for(String oldFileName : oldVsNewFileNames.keySet()) {
					String newFileName = oldVsNewFileNames.get(oldFileName);
					csvWriter.writeNext(new String[]{oldFileName, newFileName});
				}
			}
		}
	}
}
