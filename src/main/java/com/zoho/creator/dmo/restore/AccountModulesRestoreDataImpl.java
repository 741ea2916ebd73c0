/*
 * Restores one account's module data from zipped CSV readers into database tables and into object
 * storage. restoreModuleTableData inserts module rows with freshly generated primary keys. It
 * records each row's master key value against the new key in an intermediate file under the
 * container. The list-field and relation restores read that file to resolve owners, so the module
 * table restore must run first for every module they reference. File-type cells get a new
 * millisecond prefix, and the old-to-new name mapping for each field is loaded from and written
 * back to a per-field intermediate file. In every inserted row, CREATED_BY and MODIFIED_BY are
 * replaced by the super admin user id.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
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
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountModulesRestoreDataImpl implements AccountModulesRestoreData<ZipReader> {
	private static final Logger LOGGER = Logger.getLogger(AccountModulesRestoreDataImpl.class.getName());
	/**
	 * Container under which every intermediate file (master key to primary key, and old to new
	 * file names) is read and written.
	 */
	private String containerName;

	public AccountModulesRestoreDataImpl(String containerName) {
		this.containerName = containerName;
	}

	/**
	 * Builds the insert columns in a fixed order: primary key, account id, then one column per CSV
	 * header. ZC_ACCOUNT_ID gets a concrete value instead of the placeholder constant, so the row
	 * loop binds only the key at index 1 and header i at index i + 2.
	 */
	@Override
	public void restoreModuleTableData(ZCModule zcModule, ZipReader zipReader) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		Object row[] = null, object = null;
		// Seeded with the current time, so the first rename waits until the clock moves past this
		// moment.
		Long oldTimeMillisForFileName = System.currentTimeMillis();
		// For a module named Orders this is "moduleMasterKeyVsPk/modules/Orders.csv"; the entries
		// read here are kept and extended by this call.
		String intermediateFileName = CPAUtil.concatenate("moduleMasterKeyVsPk", "/", "modules", "/", zcModule.getModuleName(), ".csv");
		Map<String, Long> masterKeyVsModulePk = IntermediateFileHandler.getInstance().readModuleMasterKeyVsPk(this.containerName, intermediateFileName);

		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(zcModule.getTableName());
		// Only the first primary key column is used; it receives the generated key for each row.
		Column column = Column.getColumn(tabDef.getTableName(), (String) tabDef.getPrimaryKey().getColumnList().get(0));
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		columnVsObject.put(Column.getColumn(tabDef.getTableName(), "ZC_ACCOUNT_ID"), CPAImplUtil.MMB.getAccount().getAccountId());
		String headers[] = zipReader.readHeaderRow();
		int headersLength = headers.length;
		// Indexed in parallel with headers: entry i is the type the reader uses for header i and
		// the type bound for that column.
		ColumnDataType columnDataTypes[] = ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule);

		for (int i = 0; i < headersLength; i++) {

			if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i])) && zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
				String hkey = CPAUtil.concatenate("fileNames", "/", "modules", "/", CPAUtil.concatenate(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), "@", zcModule.getModuleName()), ".csv");
				Map<String, String> oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(this.containerName, hkey);
				fileNamesCompositeMap.putOuterMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), oldVsNewFileNames);
			}
			// These columns are read as text because their backed-up values are discarded and
			// replaced in the row loop.
			if (headers[i].equals("CREATED_BY") || headers[i].equals("MODIFIED_BY")) {
				columnDataTypes[i] = BasicDataType.CHAR;
			}
			columnVsObject.put(Column.getColumn(tabDef.getTableName(), headers[i]), QueryConstants.PREPARED_STMT_CONST);
		}
		// Must be set before readDataRow so that each row is parsed with these types.
		zipReader.setColumnDataTypes(columnDataTypes);

		// Rows are sent in batches of up to 200. Any exception is logged with the module name and
		// rethrown, so the caller sees the failure.
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tabDef.getTableName(), columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			while ((row = zipReader.readDataRow()) != null) {
				int colIndex = 0;
				// A new key is generated per row, so restored records never reuse their backed-up
				// keys.
				Long valuePK = BackupRestoreUtil.generateUniqueValue(zcModule.getTableName(), (String) tabDef.getPrimaryKey().getColumnList().get(0));
				insertStatement.setValue(++colIndex, BasicDataType.BIGINT, valuePK);
				for (int i = 0; i < headersLength; i++) {
					object = row[i];
					// The master key value is still inserted unchanged; only its mapping to the
					// new key is recorded. If a master key value repeats, the later row's key
					// overwrites the earlier one.
					if (headers[i].equals(zcModule.getMasterKey().getFieldsMeta()[0].getColumnName())) {
						masterKeyVsModulePk.put((String) object, valuePK);
					} else if (headers[i].equals("CREATED_BY") || headers[i].equals("MODIFIED_BY")) {
						// Creator and modifier are set to the super admin user id, whatever the
						// backup held.
						object = OrgUtil.getSuperAdminUserId();
					} else if (Objects.nonNull(zcModule.getModuleFieldFromColumnName(headers[i])) && zcModule.getModuleFieldFromColumnName(headers[i]).getFieldType().isStratusFile()) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName());
						String oldFileName = (String) object;
						// Empty file names are inserted as they are, with no rename.
						if (!oldFileName.equals("")) {
							String newFileName = null;
							// wait for the next millisecond so each new file name gets a distinct prefix
							Long currentTimeMillisForFileName = System.currentTimeMillis();
							// Busy-waits until the clock differs from the last value used, so two
							// names built in this call never share a prefix. The wait also happens
							// when an existing mapping is reused below.
							while (currentTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
								currentTimeMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = currentTimeMillisForFileName;
							// An old name already in the mapping, from this call or from an
							// earlier one loaded from the file, keeps its earlier new name, so
							// every row pointing at the same file stays consistent.
							newFileName = oldVsNewFileNames.get(oldFileName);
							if (Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(zcModule.getModuleFieldFromColumnName(headers[i]).getFieldName(), oldFileName, currentTimeMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							object = newFileName;
						}
					}
					insertStatement.setValue(++colIndex, columnDataTypes[i], object);
				}
				insertStatement.addBatch();
			}
			// Flushes the rows left below the batch limit. The intermediate files are written only
			// after every row has been inserted, so a failure leaves them as they were.
			insertStatement.executeBatch();
			insertStatement.clearBatch();

			IntermediateFileHandler.getInstance().writeModuleMasterKeyVsPk(masterKeyVsModulePk, this.containerName, intermediateFileName);
			// Written only when at least one file-type column was found.
			if (fileNamesCompositeMap.size() != 0) {
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module link field : {0}", zcModule.getModuleName());
			throw e;
		}
	}

	/**
	 * Restores rows of a list field's value table. Column 0 of each row holds the owning module
	 * record's master key, which is translated through the module's intermediate file into the new
	 * primary key. That key fills the table's first primary key column, and header i is bound at
	 * index i + 1. A master key missing from the file aborts the restore with an exception.
	 */
	@Override
	public void restoreModuleListFieldData(ZCModuleField zcListField, ZipReader zipReader) throws Exception {

		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Object row[] = null, object = null;
		ZCModule zcModule = zcListField.getModule();
		CompositeMap<String, String, String> fileNamesCompositeMap = new CompositeMap<String, String, String>();
		Long oldTimeMillisForFileName = System.currentTimeMillis();

		String intermediateKeyVsPKFileName = CPAUtil.concatenate("moduleMasterKeyVsPk", "/", "modules", "/", zcModule.getModuleName(), ".csv");
		Map<String, Long> masterKeyVsModulePk = IntermediateFileHandler.getInstance().readModuleMasterKeyVsPk(this.containerName, intermediateKeyVsPKFileName);

		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(zcListField.getListFieldMeta().getValueTableName());
		Column column = Column.getColumn(tabDef.getTableName(), (String) tabDef.getPrimaryKey().getColumnList().get(0));
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		String headers[] = zipReader.readHeaderRow();
		ColumnDataType columnDataTypes[] = ModuleBackupRestoreUtil.getModuleListFieldColumnDataTypes(zcListField);
		int headersLength = headers.length;

		// Starts at 1 because column 0 is replaced by the resolved module key rather than inserted
		// as a column.
		for (int i = 1; i < headersLength; i++) {
			// Only the list field's value column is renamed, and only when the list holds files.
			if (zcListField.getListFieldMeta().getValueColumnName().equals(headers[i]) && zcListField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
				String intermediateFileName = CPAUtil.concatenate("fileNames", "/", "modules", "/", CPAUtil.concatenate(zcListField.getFieldName(), "@", zcModule.getModuleName()), ".csv");
				Map<String, String> oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(this.containerName, intermediateFileName);
				fileNamesCompositeMap.putOuterMap(zcListField.getFieldName(), oldVsNewFileNames);
			}
			if (headers[i].equals("CREATED_BY") || headers[i].equals("MODIFIED_BY")) {
				columnDataTypes[i] = BasicDataType.CHAR;
			}
			columnVsObject.put(Column.getColumn(tabDef.getTableName(), headers[i]), QueryConstants.PREPARED_STMT_CONST);
		}
		zipReader.setColumnDataTypes(columnDataTypes);

		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tabDef.getTableName(), columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			while ((row = zipReader.readDataRow()) != null) {
				int colIndex = 0;
				Long modulePK = masterKeyVsModulePk.get(row[0]);
				if (Objects.isNull(modulePK)) {
					LOGGER.log(Level.SEVERE, "ModulePK not found for moduleField : {0} Value {1} ", new Object[]{zcListField.getFieldName(), row[0]});
					throw new Exception("ModulePK not found for moduleField");
				}
				insertStatement.setValue(++colIndex, BasicDataType.BIGINT, modulePK);
				for (int i = 1; i < headersLength; i++) {
					object = row[i];
					if (headers[i].equals("CREATED_BY") || headers[i].equals("MODIFIED_BY")) {
						object = OrgUtil.getSuperAdminUserId();
					} else if (zcListField.getListFieldMeta().getValueColumnName().equals(headers[i]) && zcListField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)) {
						Map<String, String> oldVsNewFileNames = fileNamesCompositeMap.getInnerMap(zcListField.getFieldName());
						String oldFileName = (String) object;
						if (!oldFileName.equals("")) {
							String newFileName = null;
							// wait for the next millisecond so each new file name gets a distinct prefix
							Long currentTimeMillisForFileName = System.currentTimeMillis();
							while (currentTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
								currentTimeMillisForFileName = System.currentTimeMillis();
							}
							oldTimeMillisForFileName = currentTimeMillisForFileName;
							newFileName = oldVsNewFileNames.get(oldFileName);
							if (Objects.isNull(newFileName)) {
								newFileName = constructNewFileName(zcListField.getFieldName(), oldFileName, currentTimeMillisForFileName);
								oldVsNewFileNames.put(oldFileName, newFileName);
							}
							object = newFileName;
						}
					}
					insertStatement.setValue(++colIndex, columnDataTypes[i], object);
				}
				insertStatement.addBatch();
			}
			insertStatement.executeBatch();
			insertStatement.clearBatch();
			// Uses the same path format as module file fields, keyed by the list field name and
			// its module name.
			if (fileNamesCompositeMap.size() != 0) {
				writeNewFileNameToDisk(fileNamesCompositeMap, zcModule);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in restoring Account module list field : {0}", zcListField.getModule().getModuleName());
			throw e;
		}
	}

	/**
	 * Restores a multi-value relation: each row holds a child master key and a parent master key,
	 * and both are translated into new primary keys. The child module is the field's own module
	 * and the parent comes from the relation meta, so both must have been restored first. The pair
	 * is inserted into the relation's mapping table.
	 */
	@Override
	public void restoreModuleMVRelFieldData(ZCModuleField zcModuleField, ZipReader zipReader) throws Exception {
		LOGGER.log(Level.SEVERE, "RelFieldName: {0}", zcModuleField.getFieldName());
		String intermediateChildModuleMasterKeyVsPkFileName = CPAUtil.concatenate("moduleMasterKeyVsPk", "/", "modules", "/", zcModuleField.getModule().getModuleName(), ".csv");
		Map<String, Long> childModuleMasterKeyVsPk = IntermediateFileHandler.getInstance().readModuleMasterKeyVsPk(this.containerName, intermediateChildModuleMasterKeyVsPkFileName);
		String intermediateParentModuleMasterKeyVsPkFileName = CPAUtil.concatenate("moduleMasterKeyVsPk", "/", "modules", "/", zcModuleField.getRelationMeta().getParentModule().getModuleName(), ".csv");
		Map<String, Long> parentModuleMasterKeyVsPk = IntermediateFileHandler.getInstance().readModuleMasterKeyVsPk(this.containerName, intermediateParentModuleMasterKeyVsPkFileName);

		// The header row is read only to move past it; columns are taken by position.
		zipReader.readHeaderRow();
		// Both columns are read as text so they match the string keys of the intermediate maps.
		zipReader.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));
		String mappingTableName = zcModuleField.getRelationMeta().getRelatedTable();
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		columnVsObject.put(Column.getColumn(mappingTableName, zcModuleField.getRelationMeta().getRelTableChildPKColumn()), QueryConstants.PREPARED_STMT_CONST);
		columnVsObject.put(Column.getColumn(mappingTableName, zcModuleField.getRelationMeta().getRelTableParentPKColumn()), QueryConstants.PREPARED_STMT_CONST);

		try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(mappingTableName, columnVsObject, new WriteQueryOptions().setBatchLimit(200))) {
			Object value = null;
			Object fileValues[] = null;

			while ((fileValues = zipReader.readDataRow()) != null) {
				value = childModuleMasterKeyVsPk.get(fileValues[0]);
				if (Objects.isNull(value)) {
					LOGGER.log(Level.SEVERE, "Child ModulePK not found for relField : {0} Value {1} ", new Object[]{zcModuleField.getFieldName(), fileValues[0]});
					throw new Exception("ModulePK not found for relField");
				}
				relStatement.setValue(1, BasicDataType.BIGINT, value);
				value = parentModuleMasterKeyVsPk.get(fileValues[1]);
				if (Objects.isNull(value)) {
					LOGGER.log(Level.SEVERE, "Parent ModulePK not found for relField : {0} Value {1} ", new Object[]{zcModuleField.getFieldName(), fileValues[1]});
					throw new Exception("ModulePK not found for relField");
				}
				relStatement.setValue(2, BasicDataType.BIGINT, value);
				relStatement.addBatch();
			}

			relStatement.executeBatch();
			relStatement.clearBatch();
		}

	}

	/**
	 * Uploads the reader's whole stream as a single storage object under objectKey, owned by the
	 * admin user of the current space. No file name rewriting happens here.
	 */
	@Override
	public void restoreModuleFileFieldData(String objectKey, ZipReader zipReader) throws Exception {
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());
		StratusObject storeObj = StratusObject.getInstance(StratusApi.Type.AR);
		storeObj.setOwner(zuid);
		storeObj.setKey(objectKey);
		StratusApi.uploadObject(storeObj, zipReader.getInputStream());
	}

	/**
	 * Replaces a numeric prefix before the first underscore with the given millis. With millis
	 * 222, "111_report.pdf" becomes "222_report.pdf". With no underscore, indexOf gives -1 and
	 * substring throws, so "report.pdf" becomes "222_report.pdf". A non-numeric prefix throws
	 * NumberFormatException, so "my_report.pdf" becomes "222_my_report.pdf".
	 */
	private String constructNewFileName(String fieldName, String oldFileName, Long currentMillisForFileName) {
		String subString = null;
		try {
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
			Long.valueOf(subString);
		} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[]{oldFileName, fieldName});
			return currentMillisForFileName.toString() + "_" + oldFileName;
		}
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
	}

	/**
	 * Writes each field's full mapping, both the entries loaded at the start and those added, to
	 * that field's own intermediate file.
	 */
	private void writeNewFileNameToDisk(CompositeMap<String, String, String> fileNamesCompositeMap, ZCModule zcModule) throws Exception {
		for (String fieldName : fileNamesCompositeMap.getOuterMapKeySet()) {
			String fileName = CPAUtil.concatenate("fileNames", "/", "modules", "/", CPAUtil.concatenate(fieldName, "@", zcModule.getModuleName()), ".csv");
			IntermediateFileHandler.getInstance().writeOldVsNewFileName(fileNamesCompositeMap.getInnerMap(fieldName), this.containerName, fileName);
		}
	}
}
