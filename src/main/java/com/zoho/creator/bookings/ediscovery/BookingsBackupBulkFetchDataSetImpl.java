/*
 * Streams the rows of a select query as export rows for a backup, with one field per column. The
 * constructor binds the last fetched primary key as the query's only parameter and preloads option
 * text for old single-select fields. It then works out how many columns are exported once the
 * primary key and the extra joined columns of link fields are left out. next() walks the result
 * set and runs the query again from the last key after a full batch of 1000 rows. getHeaderRow,
 * getDataRow and getColumnsDataType map each form field to its result column, using a running
 * offset to skip the link fields' extra columns.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class BookingsBackupBulkFetchDataSetImpl implements BackupBulkFetchDataSet{

	private static final Logger LOGGER = Logger.getLogger(BookingsBackupBulkFetchDataSetImpl.class.getName());
	
	/**
	 * Form fields in result-column order: exported column i is the i-th entry here, so the list
	 * must line up with the query's select columns that follow the primary key.
	 */
	private List<ZCFormField> zcFormFields;
	private SelectStatement zcStatement;
	private ZCDataSet zcDataSet;
	/**
	 * Maps a referenced form ID to a map from option primary key to option text. It is filled once
	 * in the constructor for each old single-select field.
	 */
	private Map<Long, Map<Long, String>> oldSSMap = new HashMap<>();
	/**
	 * Rows read from the current batch. It is reset to zero on each query run and compared with
	 * 1000 in next().
	 */
	private int recordCount;
	private int columnCount;
	private Map<Long, String> userIdVsUserInfo;
	/**
	 * Maps a label name to the longest text seen so far. When null, no lengths are tracked.
	 * Otherwise it is updated in place while the option maps and the rows are read.
	 */
	private Map<String, Integer> fieldVsMaxLength = null;
	
	public static BookingsBackupBulkFetchDataSetImpl getInstance(List<ZCFormField> zcFormFields, SelectQuery selectQuery, Map<Long, String> userIdVsUserInfo, Long lastFetchPk, Map<String, Integer> fieldVsMaxLength) throws Exception {
		return new BookingsBackupBulkFetchDataSetImpl(zcFormFields, selectQuery, userIdVsUserInfo, lastFetchPk, fieldVsMaxLength);
	}
	
	private BookingsBackupBulkFetchDataSetImpl(List<ZCFormField> zcFormFields, SelectQuery selectQuery, Map<Long, String> userIdVsUserInfo, Long lastFetchPk, Map<String, Integer> fieldVsMaxLength) throws Exception {
		
		this.zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
		this.zcFormFields = zcFormFields;
		this.userIdVsUserInfo = userIdVsUserInfo;
		this.fieldVsMaxLength = fieldVsMaxLength;
		// fieldVsMaxLength must already be assigned at this point, because reading the option maps
		// updates it.
		fillOldSSMap();
		getDataSet(lastFetchPk);
		// The first column is the PK; link fields may add extra joined columns that are not exported separately
		this.columnCount = zcDataSet.getColumnCount() - 1;
		for (ZCFormField zcFormField : zcFormFields) {
			if (zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				// A driving field with a single-value relation adds one more joined column, and
				// the module checked below becomes the related parent module.
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					columnCount--;
					module = drivingField.getRelationMeta().getParentModule();
				}
				// Form and form-component link targets add a joined ID column ahead of the value,
				// so each such link field takes one more column off the count.
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)){
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
					case FORM:
						columnCount--;
						break;
					}
				}
			}
		}
	}
	
	private void getDataSet(Long lastPkFetch) throws Exception{
		recordCount = 0;
		// Parameter 1 of the statement is the primary-key bound the batch starts from.
		zcStatement.setValue(1, BasicDataType.BIGINT, lastPkFetch);
		zcDataSet = zcStatement.executeQuery();
	}
	@Override
	public boolean next() throws Exception {
		if(zcDataSet.next()) {
			recordCount++;
			return true;
		}
		// A batch with fewer than 1000 rows means there are no more rows. A batch of exactly 1000
		// may have more, so the query is run again.
		if(recordCount < 1000) {
			return false;
		}
		// A full batch was read, so fetch the next one starting after the last PK
		Long lastPkFetch = (Long)zcDataSet.getValue(1);
		zcDataSet.close();
		getDataSet(lastPkFetch);
		// Counts the row that the following next() call moves onto in the new batch.
		recordCount++;
		return zcDataSet.next();
	}
	
	/**
	 * Reads column 1, the primary key of the current row, so that a later fetch can resume from
	 * it.
	 */
	@Override
	public Long getLastFetchPk() throws Exception {
		return (Long)zcDataSet.getValue(1);
	}

	/**
	 * Turns the current row into one value per field. Field i is read from result column i + 2 +
	 * offSet: column 1 is the primary key, and offSet counts the extra joined columns already
	 * passed. Example: fields text, link to a form, number give columns 1 PK, 2 text, 3 form ID, 4
	 * link value, 5 number. For the number field, i is 2 and offSet is 1, so column 5 is read.
	 */
	@Override
	public Object[] getDataRow() throws Exception {
		
		Object[] values = new Object[columnCount];
		int offSet = 0;
		for (int i = 0; i < columnCount; i++) {
			ZCFormField zcFormField = zcFormFields.get(i);
			Object val = zcDataSet.getValue(i + 2 + offSet);
			// A null link value still takes up its joined columns, so the offset moves past them
			// before the field is skipped.
			if(val == null && zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)){
					offSet++;
				}
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet++;
				}
			}
			// Null values are left as null in the row.
			if(val == null) {
				continue;
			}
			
			 if(zcFormField.isEncrypted() ) {
				values[i] = EARInternalUtil.getActualValue(zcFormField, (String)val);
			}
			else if(CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				// The stored value is the option's primary key, which is swapped for its text from
				// the preloaded map.
				values[i] = oldSSMap.get(zcFormField.getRefFormID()).get(val);
			}
			else if(CPAImplUtil.isUserField(zcFormField)) {
				values[i] = BackupRestoreUtil.getUserInfo((Long)val, userIdVsUserInfo);
			}
			else if(zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				String linkFieldValue = "";
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					module = drivingField.getRelationMeta().getParentModule();
				}
				zcFormField.getMaxLength();
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
						// For a form-component target the prefix is the form link name, '#', the
						// field label and the separator. The link's own value is then read from
						// the next column.
						linkFieldValue = CPAImplUtil.MMB.getFormField((Long)val).getForm().getFormLinkName() + "#" + CPAImplUtil.MMB.getFormField((Long)val).getLabelName() + AppBackupRestoreConstants.LINK_FIELD_SEPARATOR;
						offSet++;
						break;
					case FORM:
						linkFieldValue = CPAImplUtil.MMB.getForm((Long)val).getFormLinkName() + AppBackupRestoreConstants.LINK_FIELD_SEPARATOR;
						offSet++;
						break;
					}
					// Moves from the ID column to the value column once the prefix is built.
					val = zcDataSet.getValue(i + 2 + offSet);
				}
				// A single-value relation exports two columns joined by the separator, which uses
				// up one more result column.
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet++;
					linkFieldValue = linkFieldValue + (String) val + AppBackupRestoreConstants.LINK_FIELD_SEPARATOR + (String) zcDataSet.getValue(i + 2 + offSet);
				} else {
					linkFieldValue = linkFieldValue + (String)val;
				}
				values[i] = linkFieldValue;
				
			}
			else {
				values[i] = val;
				// A custom-length field raises its recorded maximum when this value is longer.
				if(BackupRestoreUtil.isCustomLengthField(zcFormField) && Objects.nonNull(fieldVsMaxLength) && ((String) val).length() > fieldVsMaxLength.get(zcFormField.getLabelName())) {
					fieldVsMaxLength.put(zcFormField.getLabelName(), ((String) val).length());
				}
			}
		}
		return values;
	}

	/**
	 * Names each exported column with the same offset walk as getDataRow, but the offsets are
	 * applied before reading. A link field is therefore named after its last joined column. Unlike
	 * getDataRow, the offsets here do not depend on row values.
	 */
	@Override
	public String[] getHeaderRow() throws Exception {
		String[] columnNames = new String[columnCount];
		int offSet = 0;
		for (int i = 0; i < columnCount; i++) {
			ZCFormField zcFormField = zcFormFields.get(i);
			if (zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					module = drivingField.getRelationMeta().getParentModule();
				}
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
					case FORM:
						offSet++;
						break;
					}
				}
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet++;
				}
			}
			columnNames[i] = zcDataSet.getColumnName(i + 2 + offSet);
		}
		return columnNames;
	}

	/**
	 * Old single-select fields report the type of the referenced field, because their exported
	 * values are option text rather than keys.
	 */
	@Override
	public ColumnDataType[] getColumnsDataType() throws Exception {
		
		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		for (int i = 0; i < columnCount; i++) {
			ZCFormField zcFormField = zcFormFields.get(i);
			if(CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				zcFormField = zcFormField.getRefFormField();
			}
			columnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
		}
		return columnDataTypes;
	}
	
	@Override
	public void setFieldVsMaxLength(Map<String, Integer> fieldVsLength) {
		this.fieldVsMaxLength = fieldVsLength;
	}

	/**
	 * Closes the current data set before the statement that produced it.
	 */
	@Override
	public void close() throws Exception {
		zcDataSet.close();
		zcStatement.close();
	}

	/**
	 * Builds one option map per old single-select field. Fields that share a referenced form ID
	 * overwrite each other's entry.
	 */
	private void fillOldSSMap() throws Exception{
		
		for(ZCFormField zcFormField : zcFormFields) {
			if(CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				oldSSMap.put(zcFormField.getRefFormID(), getPKVsOptionMap(zcFormField));
			}
		}
	}
	
	/**
	 * Reads every row of the referenced form's table and maps the primary key (column 1) to the
	 * option column (column 2). It raises the field's recorded maximum length whenever an option
	 * text is longer.
	 */
	private Map<Long, String> getPKVsOptionMap(ZCFormField zcFormField) throws Exception{
		
		Map<Long, String> refPkVsValue = new HashMap<>();
		String refFormTableName = zcFormField.getRefFormTableName();
		String refPkColumnName = zcFormField.getRefFormPKColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, refPkColumnName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFieldColumnName()));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				String value = (String)zcDataSet.getValue(2);
				refPkVsValue.put((Long)zcDataSet.getValue(1), value);
				if (Objects.nonNull(fieldVsMaxLength) && value.length() > fieldVsMaxLength.get(zcFormField.getLabelName())) {
					fieldVsMaxLength.put(zcFormField.getLabelName(), value.length());
				}
			}
		}
		return refPkVsValue;
	}
}
