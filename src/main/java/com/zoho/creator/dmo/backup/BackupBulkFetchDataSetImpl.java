/*
 * Streams a form's rows for backup in batches, keyed on the primary key, and turns stored values
 * into exportable ones. The constructor binds the last-fetched key into a prepared query, loads
 * option lookups for old single-select fields, and counts how many logical fields the result
 * holds. next() walks the rows and re-runs the query from the last key seen once a full batch is
 * used up. getDataRow, getHeaderRow and getColumnsDataType each map field index i onto result
 * columns from 2 onward, skipping the extra columns link fields take, so all three must match the
 * constructor's counting rules.
 */
package com.zoho.creator.dmo.backup;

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

public class BackupBulkFetchDataSetImpl implements BackupBulkFetchDataSet{
	private static final Logger LOGGER = Logger.getLogger(BackupBulkFetchDataSetImpl.class.getName());

	private List<ZCFormField> zcFormFields;

	private SelectStatement zcStatement;

	private ZCDataSet zcDataSet;
	
	/**
	 * Option text per stored primary key, keyed by referenced form id; filled once in the
	 * constructor and only read afterwards.
	 */
	private Map<Long, Map<Long, String>> oldSSMap = new HashMap<>();
	
	/**
	 * Rows read from the current batch; getDataSet resets it to zero for every new query.
	 */
	private int recordCount;
	
	/**
	 * Number of exported fields: result columns minus the key column and minus the extra columns
	 * that link fields occupy.
	 */
	private int columnCount;
	
	private Map<Long, String> userIdVsUserInfo; 
	
	/**
	 * Field label to the longest value length seen so far; when null, no lengths are tracked.
	 */
	private Map<String, Integer> fieldVsMaxLength = null;

	/**
	 * Key of the most recent row returned by next(), used as the starting point of the following
	 * batch.
	 */
	private Long lastPk;

	public static BackupBulkFetchDataSetImpl getInstance(List<ZCFormField> zcFormFields, SelectQuery selectQuery
			, Map<Long, String> userIdVsUserInfo, Long lastFetchPk, Map<String, Integer> fieldVsMaxLength) throws Exception {
		return new BackupBulkFetchDataSetImpl(zcFormFields, selectQuery, userIdVsUserInfo, lastFetchPk, fieldVsMaxLength);
	}

	private BackupBulkFetchDataSetImpl(List<ZCFormField> zcFormFields, SelectQuery selectQuery
			, Map<Long, String> userIdVsUserInfo, Long lastFetchPk, Map<String, Integer> fieldVsMaxLength) throws Exception {
		zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
		this.zcFormFields = zcFormFields;
		this.userIdVsUserInfo = userIdVsUserInfo;
		this.fieldVsMaxLength = fieldVsMaxLength;
		// Must run after fieldVsMaxLength is assigned so that option text lengths are counted too.
		fillOldSSMap();
		getDataSet(lastFetchPk);
		// Column 1 holds the row key and is not a field.
		columnCount = zcDataSet.getColumnCount()-1;
		// A link field adds one column when its driving field is an SV relation and one more for a
		// FORM or FORM_COMPONENT derived table; for example a result of 6 columns with one such
		// link field gives 6-1-2 = 3 fields.
		for (ZCFormField zcFormField : zcFormFields) {
			if (zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					columnCount--;
					module = drivingField.getRelationMeta().getParentModule();
				}
				if(!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
					case FORM:
						columnCount--;
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	private void getDataSet(Long lastPkFetch) throws Exception {
		recordCount = 0;
		// The key is bound as query parameter 1 each time, so every batch is run through the same
		// prepared statement.
		zcStatement.setValue(1, BasicDataType.BIGINT, lastPkFetch);
		zcDataSet = zcStatement.executeQuery();
	}

	@Override
	public boolean next() throws Exception {
		if (!zcDataSet.next()) {
			// A short batch means there is nothing more to fetch
			if (recordCount < 1000) {
				return false;
			}
			// Re-queries from the last key and retries; if the new batch is empty, recordCount is
			// 0, so the retry returns false instead of looping.
			Long lastPkFetch = lastPk;
			zcDataSet.close();
			getDataSet(lastPkFetch);
			return next();
		}
		recordCount++;
		lastPk = (Long) zcDataSet.getValue(1);
		return true;
	}

	@Override
	public Long getLastFetchPk() throws Exception {
		// Reads the current row rather than the cached lastPk, so it only holds while the data set
		// is positioned on a row.
		return (Long) zcDataSet.getValue(1);
	}

	@Override
	public Object[] getDataRow() throws Exception {
		Object[] values = new Object[columnCount];
		int offSet = 0;
		for (int i = 0; i < columnCount; i++) {
			ZCFormField zcFormField = zcFormFields.get(i);
			// Plus 2 skips the key column of this 1-based result; offSet counts the extra link
			// columns used by earlier fields.
			Object val = zcDataSet.getValue(i + 2 + offSet);
			// A null link value still has its extra columns in the result, so they are skipped to
			// keep later fields aligned.
			if (val == null && zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if(CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet++;
					module = drivingField.getRelationMeta().getParentModule();
				}
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
					case FORM:
						offSet++;
						break;
					default:
						break;
					}
				}
			}
			if (val != null) {
				if (zcFormField.isEncrypted()) {
					values[i] = EARInternalUtil.getActualValue(zcFormField, (String) val);
				} else if (CPAImplUtil.isOldSingleSelectField(zcFormField)) {
					// Looks up the referenced form's map, then the stored key, giving the option
					// text instead of the key.
					values[i] = (String) oldSSMap.get(zcFormField.getRefFormID()).get(val);
				} else if (CPAImplUtil.isUserField(zcFormField)) {
					values[i] = BackupRestoreUtil.getUserInfo((Long)val, userIdVsUserInfo);
				} else if (zcFormField.isLinkField()) {
					ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
					ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
					String linkFieldValue="";

					if(CPAImplUtil.isEitherOfSVRelation(drivingField)) {
						module = drivingField.getRelationMeta().getParentModule();
					}
					zcFormField.getMaxLength();

					if(!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
						switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
						case FORM_COMPONENT:
							// For FORM_COMPONENT the first column holds a form field id; the
							// prefix is its form link name, '#', its label and the separator, and
							// the value sits in the next column.
							linkFieldValue= CPAImplUtil.MMB.getFormField(((Long)val).longValue()).getForm().getFormLinkName()+"#"+CPAImplUtil.MMB.getFormField(((Long)val).longValue()).getLabelName()+AppBackupRestoreConstants.LINK_FIELD_SEPARATOR;
							offSet++;
							break;
						case FORM:
							linkFieldValue= CPAImplUtil.MMB.getForm(((Long)val).longValue()).getFormLinkName()+AppBackupRestoreConstants.LINK_FIELD_SEPARATOR;
							offSet++;	
							break;	
						default:
							break;
						}
						// val now comes from the value column that follows the prefix column.
						val = zcDataSet.getValue(i + 2 + offSet);
					} 
					if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
						offSet++;
						// Example: a FORM link field at i=0 that is also an SV relation reads the
						// id from column 2, the value from column 3 and the second value from
						// column 4, leaving offSet at 2 so field 1 starts at column 5.
						linkFieldValue = linkFieldValue + (String)val + AppBackupRestoreConstants.LINK_FIELD_SEPARATOR + (String)zcDataSet.getValue(i + 2 + offSet);
					} else {
						linkFieldValue = linkFieldValue + (String)val;
					}
					values[i] = linkFieldValue;
				} else {
					values[i] = val;
					if(BackupRestoreUtil.isCustomLengthField(zcFormField) && Objects.nonNull(fieldVsMaxLength)) {
						// The map must already hold an entry for this label, because the stored
						// Integer is unboxed for the comparison.
						if(((String)val).length() > fieldVsMaxLength.get(zcFormField.getLabelName())) {
							fieldVsMaxLength.put(zcFormField.getLabelName(), ((String)val).length());
						}
					}
				}
			}
		}
		return values;
	}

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
					default:
						break;
					}
				}
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet++;
				}
			}
			// After offSet has moved, this names the last column of a link field's group, for
			// example column 4 in the three-column case above.
			columnNames[i] = zcDataSet.getColumnName(i + 2 + offSet);
		}
		return columnNames;
	}

	@Override
	public ColumnDataType[] getColumnsDataType() throws Exception {
		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		for (int i = 0; i < columnCount; i++) {
			ZCFormField zcFormField = zcFormFields.get(i);
			// Old single-select values are exported as option text, so the type comes from the
			// referenced field rather than from the stored key.
			if (CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				zcFormField = zcFormField.getRefFormField();
			}
			columnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
		}
		return columnDataTypes;
	}

	/**
	 * Replaces the map of field label to the longest value length seen; getDataRow keeps raising
	 * its entries for custom-length fields.
	 */
	@Override
	public void setFieldVsMaxLength(Map<String, Integer> fieldVsLength) {
		this.fieldVsMaxLength = fieldVsLength;
	}

	@Override
	public void close() throws Exception {
		// The data set is closed before the statement that produced it.
		zcDataSet.close();
		zcStatement.close();
	}
	
	private void fillOldSSMap() throws Exception{
		for (ZCFormField zcFormField : zcFormFields) {
			if (CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				// Keyed by referenced form id, so a later field pointing at the same form replaces
				// the earlier map.
				oldSSMap.put(zcFormField.getRefFormID(), getPKVsOptionMap(zcFormField));
			}
		}
	}
	
	private Map<Long, String> getPKVsOptionMap(ZCFormField zcFormField) throws Exception {
		Map<Long, String> refPkVsValue = new HashMap<>();
		String refFormTableName = zcFormField.getRefFormTableName();
		String refPkColumnName = zcFormField.getRefFormPKColumnName();
		// The query has no criteria, so every row of the referenced table is loaded into memory.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, refPkColumnName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFieldColumnName()));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Column 2 is the option text and column 1 its key; each text also raises the
				// field's tracked maximum length.
				String value = (String) zcDataSet.getValue(2);
				refPkVsValue.put((Long)zcDataSet.getValue(1), value);
				if(Objects.nonNull(fieldVsMaxLength)) {
					if(value.length() > fieldVsMaxLength.get(zcFormField.getLabelName())) {
						fieldVsMaxLength.put(zcFormField.getLabelName(), value.length());
					}
				}
			}
		}
		return refPkVsValue;
	}
}
