/*
 * Restores one module's backed-up rows from a zip reader into database tables, then restores the
 * module's list-field rows, relation mappings and stored files. restoreModuleTableData gives each
 * row a new primary key and records master-key value to new key in moduleVsMasterKeyVsModulePk.
 * The list-field and relation restores look up that map, so the module restore must run first on
 * the same instance. File-name cells are given a fresh millisecond prefix. The old-to-new pairs
 * are written as CSV files under the Catalina home, grouped by the instance's currentTimeMillis.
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
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CompositeMap;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.ZipInputStreamReader;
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

/**
 * State builds up across calls, so one instance serves one whole restore run.
 */
public class ModuleRestoreDataImpl implements ModuleRestoreData<ZipInputStreamReader> {

	private static final Logger LOGGER = Logger.getLogger(ModuleRestoreDataImpl.class.getName());

	/**
	 * The constructor is private, and getInstance is the only way to build one; currentTimeMillis
	 * is used only to name the output directory for file-name CSVs.
	 */
	private ModuleRestoreDataImpl(Long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
	}

	/**
	 * Outer key is the module id; the inner map goes from a row's master-key value to the primary
	 * key generated for it during this run. Only restoreModuleTableData fills it.
	 */
	private CompositeMap<Long, String, Long> moduleVsMasterKeyVsModulePk = new CompositeMap();

	public static ModuleRestoreDataImpl getInstance(Long currentTimeMillis) {
		return new ModuleRestoreDataImpl(currentTimeMillis);
	}

	private Long currentTimeMillis;

	/**
	 * Columns are bound in insertion order: the generated PK first, then one placeholder per
	 * header. The account id is put as a literal value, not as the placeholder constant, so
	 * setValue indices skip it: index 1 is the PK and index i+2 is header i.
	 */
	@Override
	public void restoreModuleTableData(ZCModule zcModule, ZipInputStreamReader zipInputStreamReader) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		Object value = null;
		Object dataRow[] = null;
		// Seeding with the current time forces the first renamed file to wait for the clock to
		// move past this instant.
		Long oldTimeMillisForFileName = System.currentTimeMillis();
		Map<String, Long> masterKeyVsModulePk = new HashMap<String, Long>();

		TableDefinition moduleTabDef = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());

		// Only the first primary-key column is used, so the table is expected to have a
		// single-column key.
		Column column = Column.getColumn(moduleTabDef.getTableName(),
				(String) moduleTabDef.getPrimaryKey().getColumnList().get(0));
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

		// setting the current account id to the moduleTable
		columnVsObject.put(Column.getColumn(moduleTabDef.getTableName(), "ZC_ACCOUNT_ID"),
				CPAImplUtil.MMB.getAccount().getAccountId());

		// The header row must be read before setColumnDataTypes and readDataRow; each header name
		// becomes an insert column in the same order as the row values.
		String[] headers = zipInputStreamReader.readHeaderRow();
		int length = headers.length;
		for (int i = 0; i < length; i++) {
			// An empty rename map is registered for every file-type header up front, so a CSV with
			// just its header row is still written when no row holds a file.
			if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i]))
					&& zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
				Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
				fileNamesCompositeMap.putOuterMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(),
						oldVsNewFileNames);
			}
			columnVsObject.put(Column.getColumn(moduleTabDef.getTableName(), headers[i]),
					QueryConstants.PREPARED_STMT_CONST);
		}

		// The type array is indexed by header position, so it must line up with the header order
		// in the backup.
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule);
		zipInputStreamReader.setColumnDataTypes(columnDataTypes);

		try (ZCInsertStatement moduleTableStatement = CreatorDataAccess.getInsertStatement(moduleTabDef.getTableName(),
				columnVsObject, 200)) {

			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				int moduleTableColumnIndex = 0;
				// generating the PK value for the new row
				Long moduleTablePKValue = BackupRestoreUtil.generateUniqueValue(zcModule.getTableName(),
						(String) moduleTabDef.getPrimaryKey().getColumnList().get(0));
				moduleTableStatement.setValue(++moduleTableColumnIndex,
						MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), moduleTablePKValue);

				for (int i = 0; i < length; i++) {
					value = dataRow[i];
					// The master-key value is remembered against the new PK and is still inserted
					// unchanged below. A repeated master key overwrites the earlier mapping.
					if (headers[i].equals(zcModule.getMasterKey().getFieldsMeta()[0].getColumnName())) {
						masterKeyVsModulePk.put((String) value, (Long) moduleTablePKValue);
					} else if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i]))
							&& zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap
								.getInnerMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName());
						String oldFileName = (String) value;
						Long newTimeMillisForFileName = null;
						// An empty file name is inserted as an empty string, with no rename and no
						// wait.
						if (!oldFileName.equals("")) {
							String newFileName = null;
							newTimeMillisForFileName = System.currentTimeMillis();
							// Busy-waits until the clock differs from the last stamp used, so each
							// non-empty file cell gets a distinct millisecond. The wait runs even
							// when the old name already has a mapping.
							while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
								newTimeMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = newTimeMillisForFileName;

							// The same old name in several rows reuses its first new name, so rows
							// that shared a file still share one.
							newFileName = oldVsNewFileNames.get(oldFileName);
							if (Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(
										zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), oldFileName,
										newTimeMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							value = newFileName;
						}

					}
					moduleTableStatement.setValue(++moduleTableColumnIndex,
							MetaDataUtil.getJavaSQLType(columnDataTypes[i].name()), value);
				}

				moduleTableStatement.addBatch();
			}
			moduleTableStatement.executeBatch();
			moduleTableStatement.clearBatch();
			// The mapping is stored only after the batch succeeds; if anything throws, later
			// list-field and relation restores for this module find no keys.
			moduleVsMasterKeyVsModulePk.putOuterMap(zcModule.getModuleId(), masterKeyVsModulePk);
			// Skipped when no header matched a file field, since nothing was put in the map.
			if (fileNamesCompositeMap.size() != 0) {
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module link field : {0}", zcModule.getModuleName());
			throw e;
		}

	}

	/**
	 * Column 0 of each row holds the parent's master key. It is swapped for the module PK
	 * generated earlier, which becomes the value table's first (primary-key) column. The module
	 * must already have been restored by restoreModuleTableData.
	 */
	@Override
	public void restoreModuleListFieldData(ZCModuleField zcListField, ZipInputStreamReader zipInputStreamReader)
			throws Exception {

		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		Object value = null;
		Object dataRow[] = null;
		ZCModule zcModule = zcListField.getModule();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		Long oldTimeMillisForFileName = System.currentTimeMillis();

		TableDefinition moduleFieldTabDef = MetaDataUtil
				.getTableDefinitionByName(zcListField.getListFieldMeta().getValueTableName());

		Column column = Column.getColumn(moduleFieldTabDef.getTableName(),
				(String) moduleFieldTabDef.getPrimaryKey().getColumnList().get(0));
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

		String[] headers = zipInputStreamReader.readHeaderRow();
		int length = headers.length;
		// Header 0 is skipped because its column is the primary-key column already added above.
		for (int i = 1; i < length; i++) {
			if (zcListField.getListFieldMeta().getValueColumnName().equals(headers[i])
					&& zcListField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
				Map<String, String> oldVsNewFileNames = new HashMap<String, String>();
				fileNamesCompositeMap.putOuterMap(zcListField.getFieldName(), oldVsNewFileNames);
			}
			columnVsObject.put(Column.getColumn(moduleFieldTabDef.getTableName(), headers[i]),
					QueryConstants.PREPARED_STMT_CONST);
		}
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = ModuleBackupRestoreUtil.getModuleFieldColumnDataTypes(zcListField);
		zipInputStreamReader.setColumnDataTypes(columnDataTypes);

		try (ZCInsertStatement moduleTableStatement = CreatorDataAccess
				.getInsertStatement(moduleFieldTabDef.getTableName(), columnVsObject, 200)) {

			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				int moduleTableColumnIndex = 0;
				// A row whose master key was not restored stops the whole restore with an
				// exception.
				if (Objects.isNull(moduleVsMasterKeyVsModulePk.getInnerMap(zcListField.getModuleId()).get(dataRow[0]))) {
					LOGGER.log(Level.SEVERE, "ModulePK not found for moduleField : {0} Value {1} ",
							new Object[] { zcListField.getFieldName(), dataRow[0] });
					throw new Exception("ModulePK not found for moduleField");
				}
				Long moduleTablePKValue = moduleVsMasterKeyVsModulePk.getInnerMap(zcListField.getModuleId())
						.get(dataRow[0]);

				moduleTableStatement.setValue(++moduleTableColumnIndex,
						MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), moduleTablePKValue);

				// skipping the 0th column (module PK), already set above
				for (int i = 1; i < length; i++) {
					value = dataRow[i];
					// Only the list field's value column, and only when its type is FILE, gets the
					// same rename scheme as module file fields.
					if (zcListField.getListFieldMeta().getValueColumnName().equals(headers[i])
							&& zcListField.getListFieldMeta().getListFieldColumnType()
									.equals(ListFieldColumnType.FILE)) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap
								.getInnerMap(zcListField.getFieldName());
						String oldFileName = (String) value;

						if (!oldFileName.equals("")) {
							Long newTimeMillisForFileName = null;
							String newFileName = null;
							newTimeMillisForFileName = System.currentTimeMillis();
							while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
								newTimeMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = newTimeMillisForFileName;
							newFileName = oldVsNewFileNames.get(oldFileName);
							if (Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(zcListField.getFieldName(), oldFileName,
										newTimeMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							value = newFileName;
						}
					}

					moduleTableStatement.setValue(++moduleTableColumnIndex,
							MetaDataUtil.getJavaSQLType(columnDataTypes[i].name()), value);
				}
				moduleTableStatement.addBatch();
			}
			moduleTableStatement.executeBatch();
			moduleTableStatement.clearBatch();
			if (fileNamesCompositeMap.size() != 0) {
				// The CSV goes into the owning module's directory and is named after the list
				// field.
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module list field : {0}",
					zcListField.getModule().getModuleName());
			throw e;
		}
	}

	/**
	 * Each row holds two strings: the child's master key and the parent's master key. Both are
	 * mapped to the new keys from this run, so both modules must be restored first. An unknown key
	 * gives null from get, and that null is bound as is.
	 */
	@Override
	public void restoreModuleMVRelFieldData(ZCModuleField zcModuleField, ZipInputStreamReader zipInputStreamReader)
			throws Exception {
		LOGGER.log(Level.SEVERE, "RelFieldName: {0}", zcModuleField.getFieldName());
		Map<String, Long> childModuleMasterKeyVsPk = moduleVsMasterKeyVsModulePk
				.getInnerMap(zcModuleField.getModule().getModuleId());
		Map<String, Long> parentModuleMasterKeyVsPk = moduleVsMasterKeyVsModulePk
				.getInnerMap(zcModuleField.getRelationMeta().getParentModule().getModuleId());
		zipInputStreamReader.readHeaderRow();
		// The two columns are read as character data.
		zipInputStreamReader.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));

		String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		// The child column is put first and the parent second, which matches setValue indices 1
		// and 2 below.
		columnVsObject.put(
				Column.getColumn(mappingTableName,
						(String) zcModuleField.getRelationMeta().getRelTableChildPKColumn()),
				QueryConstants.PREPARED_STMT_CONST);
		columnVsObject.put(
				Column.getColumn(mappingTableName,
						(String) zcModuleField.getRelationMeta().getRelTableParentPKColumn()),
				QueryConstants.PREPARED_STMT_CONST);

		try (ZCInsertStatement relStatement = CreatorDataAccess.getInsertStatement(mappingTableName, columnVsObject,
				200);) {

			Object value = null;
			Object fileValues[] = null;

			while ((fileValues = zipInputStreamReader.readDataRow()) != null) {
				// setting zcChildPk
				value = childModuleMasterKeyVsPk.get(fileValues[0]);
				relStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				// setting zcParentPk
				value = parentModuleMasterKeyVsPk.get(fileValues[1]);
				relStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), value);
				relStatement.addBatch();
			}

			relStatement.executeBatch();
			relStatement.clearBatch();
		}
	}

	/**
	 * Uploads the entry's raw stream as one object under the given key, owned by the admin of the
	 * current space.
	 */
	@Override
	public void restoreModuleFileFieldData(String objectKey, ZipInputStreamReader zipInputStreamReader)
			throws Exception {
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());
		StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);
		fileObject.setOwner(zuid);
		fileObject.setKey(objectKey);

		StratusApi.uploadObject(fileObject, zipInputStreamReader.getInputStream());
	}

	/**
	 * If the old name starts with a number followed by "_", that number is replaced by the new
	 * stamp. Otherwise the stamp and "_" are added in front. With stamp 222: "111_a.png" gives
	 * "222_a.png"; "a.png" has no "_" so substring(0, -1) throws, giving "222_a.png"; "my_a.png"
	 * fails to parse, giving "222_my_a.png"; "_a.png" parses an empty string, which also fails.
	 */
	private String constructNewFileName(String fieldName, String oldFileName, Long currentMillisForFileName) {
		String subString = null;
		try {
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
			// The parsed value is discarded; the call only tests that the prefix is numeric.
			Long.valueOf(subString);
		} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}",
					new Object[] { oldFileName, fieldName });
			return currentMillisForFileName.toString() + "_" + oldFileName;
		}
		// Only the leading prefix is swapped; the rest of the name is kept as is.
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
	}

	/**
	 * For each field, writes <catalina home>/<run millis>_FileNames/Account/<module name>/<field
	 * name>.csv with a header row, then one old/new pair per row. FileWriter does not append, so a
	 * later call for the same module and field name replaces the earlier file.
	 */
	private void writeNewFileNameToDisk(CompositeMap<String, String, String> fileNamesCompositeMap, ZCModule zcModule)
			throws Exception {
		String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString() + "_" + "FileNames"
				+ File.separator + "Account" + File.separator + zcModule.getModuleName();
		File parentDirectory = new File(parentFilePath);
		// mkdirs creates any missing parents; a directory left by an earlier call for the same
		// module is reused.
		parentDirectory.mkdirs();
		Map<String, String> oldVsNewFileNames;
		String childFilePath = null;
		String columnNames[] = { "Old File Name", "New File Name" };
		for (String fieldName : fileNamesCompositeMap.getOuterMapKeySet()) {
			oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(fieldName);
			childFilePath = fieldName + "." + "csv";
			File file = new File(parentDirectory, childFilePath);
			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			// Closing the CSVWriter also closes the buffered and file writers under it.
			try (CSVWriter csvWriter = new CSVWriter(bufferedWriter);) {
				csvWriter.writeNext(columnNames);
				for (String oldFileName : oldVsNewFileNames.keySet()) {
					String newFileName = oldVsNewFileNames.get(oldFileName);
					String columnsValues[] = { oldFileName, newFileName };
					csvWriter.writeNext(columnsValues);
				}
			}
		}
	}

}
