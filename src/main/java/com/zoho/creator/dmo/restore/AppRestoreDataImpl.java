/*
 * Supplies shared helpers for restoring form data: ordered column maps for prepared inserts into
 * mapping, lookup, comment and grouped-field tables, plus setters that bind values onto those
 * inserts by parameter position. Each column map and its matching setter must agree on column
 * order, because parameters are bound by index in the map's insertion order. Lookup maps are read
 * back from the database (record link id to primary key, choice text to primary key) and from the
 * account's users (user key to user id) so backed-up rows can be rewritten with new keys. The user
 * map is filled only by fillUserInfoVsUserId and is empty until then.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base that keeps the per-restore state set through its setters; the remaining
 * AppRestoreData methods come from subclasses.
 */
public abstract class AppRestoreDataImpl implements AppRestoreData<ZCForm, ZCFormField> {
	protected static final Logger LOGGER = Logger.getLogger(AppRestoreDataImpl.class.getName());
	/**
	 * Fixed at construction; unlike backupMethod it has no setter.
	 */
	protected final AppBackupRestoreEnums.AppProximity proximity;
	/**
	 * Keys are "Z:" followed by an email id, as built in fillUserInfoVsUserId.
	 */
	protected Map<String, Long> userInfoVsUserIds = new HashMap<String, Long>();
	protected AppBackupRestoreEnums.FileFieldName fileFieldName;
	/**
	 * Stays null until setCompositeFieldMap is called.
	 */
	protected Map<String, Long> compositeFieldMap;
	protected AppBackupRestoreEnums.BackupMethod backupMethod;
	/**
	 * Stays null until setLinkFieldRestoreData is called.
	 */
	protected LinkFieldRestoreData<ZCFormField> linkFieldRestoreData;
	
	public AppRestoreDataImpl(AppBackupRestoreEnums.AppProximity appProximity, AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.proximity = appProximity;
		this.backupMethod = backupMethod;
	}

	/**
	 * Returns the live map held by this instance, so changes made by the caller are seen by
	 * setMultiUserStatementValue.
	 */
	public Map<String, Long> getUserInfoVsUserIds() {
		return userInfoVsUserIds;
	}
	
	@Override
	public void setFileFieldDataRestore(AppBackupRestoreEnums.FileFieldName fileFieldName) {
		this.fileFieldName = fileFieldName;
	}

	@Override
	public void setCompositeFieldMap(Map<String, Long> compositeFieldMap) {
		this.compositeFieldMap = compositeFieldMap;
	}
	
	public Map<String, Long> getCompositeFieldMap() {
		return compositeFieldMap;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	@Override
	public void setLinkFieldRestoreData(LinkFieldRestoreData<ZCFormField> linkFieldRestoreData) {
		this.linkFieldRestoreData = linkFieldRestoreData;
	}

	/**
	 * Binds four parameters in the order of getSelectionFieldHidTableColumnMap: primary key,
	 * RECORD_LINK_ID, SEQUENCE_NUMBER, choice text. The first two parameters both receive
	 * newRecordLinkId.
	 */
	protected void setSelFieldHiddenStatementValue(InsertStatement insertStatement, Long oldRecordLinkId, Long newRecordLinkId, Long seqNumber, String choiceValue) throws Exception {
		insertStatement.setValue(1, BasicDataType.BIGINT, newRecordLinkId);
		insertStatement.setValue(2, BasicDataType.BIGINT, newRecordLinkId);
		insertStatement.setValue(3, BasicDataType.BIGINT, seqNumber);
		insertStatement.setValue(4, BasicDataType.CHAR, choiceValue);
	}

	/**
	 * Binds the base link id, then the reference link id, matching the two columns of
	 * getRelTableColumnMap.
	 */
	protected void setSelectionFieldRelStatementValue(InsertStatement insertStatement, Object fileValues[], Long baseRecordLinkId, Long refRecordLinkId) throws Exception {
		insertStatement.setValue(1, BasicDataType.BIGINT, baseRecordLinkId);
		insertStatement.setValue(2, BasicDataType.BIGINT, refRecordLinkId);
	}

	/**
	 * Binds the base record link id as parameter 1 and the module primary key as parameter 2.
	 */
	protected void setMultiLinkStatementValue(InsertStatement linkStatement, Object fileValues[], Long baseRecordLinkId, Long modulePk) throws Exception {
		linkStatement.setValue(1, BasicDataType.BIGINT, baseRecordLinkId);
		linkStatement.setValue(2, BasicDataType.BIGINT, modulePk);
	}

	/**
	 * Parameter 3 is taken from fileValues[2] only when custom sorting is on. The flag must match
	 * the one given to getRelatedFieldColumnMap, which adds the POSITION column under the same
	 * condition; otherwise the parameter count and the column count differ.
	 */
	protected void setRelatedStatementValue(InsertStatement relStatement, Object fileValues[], Long baseFormRecordLinkId, Long refFormRecordLinkId, boolean isSubFormWithCustomSorting) throws Exception {
		relStatement.setValue(1, BasicDataType.BIGINT, baseFormRecordLinkId);
		relStatement.setValue(2, BasicDataType.BIGINT, refFormRecordLinkId);
		if (isSubFormWithCustomSorting) {
			relStatement.setValue(3, BasicDataType.BIGINT, fileValues[2]);
		}
	}

	/**
	 * fileValues[1] is cast to String and used as the user key looked up in userInfoVsUserIds; a
	 * value of another type throws ClassCastException.
	 */
	protected void setMultiUserStatementValue(InsertStatement muStatement, Object fileValues[], Long baseFormRecordLinkId) throws Exception {
		muStatement.setValue(1, BasicDataType.BIGINT, baseFormRecordLinkId);
		muStatement.setValue(2, BasicDataType.BIGINT, BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) fileValues[1]));
	}

	protected void deleteSelectionHiddenTableData(String refTableName) throws Exception {
		CreatorDataAccess.getDBAccess().delete(refTableName, null);
	}

	/**
	 * LinkedHashMap keeps insertion order, so these four columns become prepared-statement
	 * parameters 1 to 4, in the order setSelFieldHiddenStatementValue binds them.
	 */
	protected LinkedHashMap<Column, Object> getSelectionFieldHidTableColumnMap(ZCFormField zcFormField) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column;
		column = new Column(zcFormField.getRefFormTableName(), zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(zcFormField.getRefFormTableName(), "RECORD_LINK_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(zcFormField.getRefFormTableName(), "SEQUENCE_NUMBER");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = new Column(zcFormField.getRefFormTableName(), zcFormField.getRefFieldColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		return columnVsObject;
	}

	/**
	 * The first column name is derived from the base table, e.g. table name T1 gives column T1_PK
	 * in the mapping table.
	 */
	protected LinkedHashMap<Column, Object> getRelTableColumnMap(ZCFormField zcFormField) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column;
		column = Column.getColumn(zcFormField.getMappingTableName(), zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(zcFormField.getMappingTableName(), zcFormField.getRefFormPKColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		return columnVsObject;
	}

	/**
	 * Same derived-name pattern as getRelTableColumnMap, but in the system lookup table, paired
	 * with USER_ID; setMultiUserStatementValue binds these two.
	 */
	protected LinkedHashMap<Column, Object> getMultiUserFieldColumnMap(ZCFormField zcFormField) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column;
		column = Column.getColumn(zcFormField.getSystemLookupTableName(), zcFormField.getTableName() + "_PK");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(zcFormField.getSystemLookupTableName(), "USER_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		return columnVsObject;
	}

	/**
	 * Two columns always; POSITION is appended as a third only for subforms with custom sorting.
	 */
	protected LinkedHashMap<Column, Object> getRelatedFieldColumnMap(ZCFormField zcFormField, boolean isSubFormWithCustomSorting) throws Exception {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column;
		column = Column.getColumn(zcFormField.getMappingTableName(), zcFormField.getRelBasePkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn(zcFormField.getMappingTableName(), zcFormField.getRelRefPkColumnName());
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		if (isSubFormWithCustomSorting) {
			column = Column.getColumn(zcFormField.getMappingTableName(), "POSITION");
			columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		return columnVsObject;
	}

	/**
	 * Nine columns of the Comment table in fixed order; callers must bind parameters 1 to 9 in
	 * this same order.
	 */
	protected LinkedHashMap<Column, Object> getCommentTableColumnMap() {
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		Column column;
		column = Column.getColumn("Comment", "POST_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "COMMENT_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "PARENT_COMMENT_ID");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "CONTENT");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "REPLY_COUNT");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "LEVEL");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "ADDED_USER");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "ADDED_TIME");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		column = Column.getColumn("Comment", "MODIFIED_TIME");
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		return columnVsObject;
	}

	/**
	 * Reads every row of the reference table with no criteria and maps RECORD_LINK_ID to the
	 * table's primary key. If two rows share a RECORD_LINK_ID, the later one read wins. Both
	 * values are cast to Long.
	 */
	protected Map<Long, Long> fillRefFormMapFromDB(ZCFormField zcFormField) throws Exception {
		Map<Long, Long> refFormOldVsNewIds = new HashMap<Long, Long>();
		
		String refFormTableName = zcFormField.getRefFormTableName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFormPKColumnName()));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				refFormOldVsNewIds.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
			}
		}
		return refFormOldVsNewIds;
	}

	/**
	 * Builds a map from choice text to primary key for the reference table. When the feature flag
	 * read here is on, keys are lower-cased, so "Red" and "red" collapse to one key and the row
	 * read later (higher key) wins. An empty table returns an empty map.
	 */
	protected Map<String, Long> fillSelFieldChoiceVsPkMap(ZCFormField zcFormField) throws Exception {
		Long lastFetchPk = 0L;
		boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
		Map<String, Long> choiceVsPk = new HashMap<String, Long>();
		String refFormTableName = zcFormField.getRefFormTableName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		Column pkColumn = Column.getColumn(refFormTableName, zcFormField.getRefFormPKColumnName());
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFieldColumnName()));
		selectQuery.addSelectColumn(pkColumn);
		selectQuery.setRange(new Range(1, 1000));
		selectQuery.addSortColumn(new SortColumn(pkColumn, true));
		Criteria criteria = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 5);
		selectQuery.setCriteria(criteria);
		// Choices are read in pages of 1000 rows, ordered by primary key, each page starting after the last fetched key
		try(SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery)) {
			zcStatement.setValue(1, BasicDataType.BIGINT, lastFetchPk);
			ZCDataSet zcDataSet = null;
			try {
				zcDataSet = zcStatement.executeQuery();
				// The outer next() takes the first row of a page and the inner loop drains the
				// rest. For example, 2500 rows give pages of 1000, 1000 and 500; the short third
				// page returns. With exactly 1000 rows the second query is empty, the outer loop
				// ends and the method returns after it.
				while (zcDataSet.next()) {
					int recordCount = 0;
					putChoiceVsPk(choiceVsPk, isChoiceInsensitivityEnabled, zcDataSet);
					recordCount++;
					while (zcDataSet.next()) {
						putChoiceVsPk(choiceVsPk, isChoiceInsensitivityEnabled, zcDataSet);
						recordCount++;
					}
					// A page shorter than 1000 rows means no rows remain, so no further query is
					// run.
					if (recordCount < 1000) {
						return choiceVsPk;
					}
					lastFetchPk = (Long) zcDataSet.getValue(2);
					// The finished page's dataset is closed before the statement is re-run with
					// the new lower bound.
					zcDataSet.close();
					
					zcStatement.setValue(1, BasicDataType.BIGINT, lastFetchPk);
					zcDataSet = zcStatement.executeQuery();
				}
			}
			finally {
				// Closes whichever dataset is current; the early return inside the loop also
				// passes through here.
				if (zcDataSet != null) {
					zcDataSet.close();
				}
			}
		}
		return choiceVsPk;
	}
	
	/**
	 * toLowerCase uses the default locale. A null choice value throws NullPointerException from
	 * toString.
	 */
	protected void putChoiceVsPk(Map<String, Long> choiceVsPk, boolean isChoiceInsensitivityEnabled, ZCDataSet zcDataSet) throws Exception {
		choiceVsPk.put(isChoiceInsensitivityEnabled ? zcDataSet.getValue(1).toString().toLowerCase() : zcDataSet.getValue(1).toString(), (Long) zcDataSet.getValue(2));
	}

	/**
	 * Column 1 is the first primary-key column of the table definition. One column per grouped
	 * child field follows, in the iterator's order, so parameters must be bound in that same
	 * order.
	 */
	protected LinkedHashMap<Column, Object> getColumnsMapForAltTable(ZCFormField parentField, String tableName,
			TableDefinition tableDefinition) throws Exception {
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
		Column column = Column.getColumn(tableName, (String) tableDefinition.getPrimaryKey().getColumnList().get(0));
		columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		for (Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities(); formComponentGroupIter.hasNext();) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName, childField.getColumnName());
			columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
		}
		return columnsMap;
	}

	/**
	 * Swaps a numeric prefix before the first underscore for currentMillisForFileName. With 222 as
	 * the new value, "111_report.pdf" becomes "222_report.pdf". With no underscore, substring(0,
	 * -1) throws StringIndexOutOfBoundsException and "report.pdf" becomes "222_report.pdf". A
	 * non-numeric prefix throws NumberFormatException, so "my_file.txt" becomes "222_my_file.txt";
	 * a leading underscore gives an empty prefix that also fails to parse.
	 */
	protected String constructNewFileName(String labelName, String oldFileName, Long currentMillisForFileName) {
		String subString;
		try {
			int index = oldFileName.indexOf("_");
			subString = oldFileName.substring(0, index);
			Long.valueOf(subString);
		}
		catch (StringIndexOutOfBoundsException e)
		{
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
			return currentMillisForFileName.toString() + "_" + oldFileName;
		}
		catch(NumberFormatException e) {
			LOGGER.log(Level.SEVERE, "\nFileName without currentTimeMillis as prefix: {0} \nFormField: {1}", new Object[] {oldFileName, labelName});
			return currentMillisForFileName.toString() + "_" + oldFileName;
		}
		return currentMillisForFileName.toString() + oldFileName.substring(subString.length());
	}

	/**
	 * Null statements are skipped. Each batch is cleared after it runs so the statement can be
	 * filled again; an exception from one statement stops the statements after it.
	 */
	protected void executeBatches(InsertStatement ...statements) throws Exception {
		for (InsertStatement statement : statements) {
			if (Objects.nonNull(statement)) {
				statement.executeBatch();
				statement.clearBatch();
			}
		}
		
	}

	/**
	 * Adds entries without clearing the map first; an email seen twice keeps the user id read
	 * last. The key has the form "Z:" + email, the form setMultiUserStatementValue looks up.
	 */
	protected void fillUserInfoVsUserId() throws Exception {
		for (Iterator<DMOAccountUser> accountUsers = BackupAdapterImpl.getInstance().getAccountUsers(); accountUsers.hasNext();) {
			DMOAccountUser accountUser = accountUsers.next();
			userInfoVsUserIds.put(CPAUtil.concatenate(new String[] {"Z:", accountUser.getEmailId()}), accountUser.getUserId());
		}
	}
}
