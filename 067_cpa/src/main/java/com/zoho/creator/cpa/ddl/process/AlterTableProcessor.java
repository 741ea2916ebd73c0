/*
 * Builds an IMAlterTable for one form's storage table from either a CN or a CF alter request; the
 * constructor used decides which field is set, and the other stays null. constructIMAlterTable
 * reads the physical table definition. For a CF request it only adds columns. For a CN request it
 * adds and modifies columns, adds indexes and unique keys, drops indexes and unique keys by name,
 * and drops columns. Column names are mapped to form component ids through kcFormMeta, and each
 * index or constraint change reaches the IMAlterTable as an IndexConstraintAction.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;

/**
 * This class is to process C2C Altertable and process it to IM
 */
public class AlterTableProcessor {

	/**
	 * Set only by the CN constructor; it is null when the CF constructor is used.
	 */
	private CNAlterStorageTable cnAlterStorageTable;
	private String tableName;
	private KCFormMeta kcFormMeta;
	private IMAlterTable imAlterTable;
	/**
	 * Set only by the CF constructor; when it is non-null, constructIMAlterTable takes the
	 * conflict branch.
	 */
	private CFAlterStorageTable cfAlterStorageTable;
	/**
	 * Filled by constructIMAlterTable and used to compare the requested nullability with what the
	 * table has now.
	 */
	private TableDefinition physicalTableDefinition;

	public AlterTableProcessor(CNAlterStorageTable cnAlterStorageTable, KCFormMeta kcFormMeta) {
		this.cnAlterStorageTable = cnAlterStorageTable;
		tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
		this.kcFormMeta = kcFormMeta;
		this.imAlterTable = new IMAlterTable(tableName, kcFormMeta.getFormId());
	}
	
	public AlterTableProcessor(CFAlterStorageTable cfAlterStorageTable, KCFormMeta kcFormMeta) {
		this.cfAlterStorageTable = cfAlterStorageTable;
		tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
		this.kcFormMeta = kcFormMeta;
		this.imAlterTable = new IMAlterTable(tableName, kcFormMeta.getFormId());
	}
	
	public IMAlterTable constructIMAlterTable() throws Exception  {
		// Loaded before the branch, although only the CN path reads it.
		physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName, false);
		if(cfAlterStorageTable != null) {
			return constructImAlterTableForConflictAlterTable();
		}
		for(SColumn column : cnAlterStorageTable.getAddColumns()) {
			imAlterTable.addColumn(column);
			// A NOT NULL column gets its own constraint action unless
			// ColumnNameWithoutFormCompId.isValid accepts its name; the action needs the column's
			// form component id.
			if(column.isNullable() == false && ColumnNameWithoutFormCompId.isValid(column.getName()) == false) {
				IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
				imAlterTable.addIndexConstraintAction(notNullConstraintAction);
			}
		}
		// Fetched once before the loop; it is only needed when a column goes from NOT NULL to
		// nullable.
		KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		for(SColumn column : cnAlterStorageTable.getModifyColumns()) {
			imAlterTable.modifyColumn(column);
			ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
			// Only a change in nullability adds an action. Nullable to NOT NULL creates a not-null
			// constraint; NOT NULL to nullable drops the existing one, found by the field's form
			// component id. An unchanged flag adds nothing beyond the column change.
			if(column.isNullable() == false && columnDefinition.isNullable() == true) {
				IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
				imAlterTable.addIndexConstraintAction(notNullConstraintAction);
			}
			else if(column.isNullable() == true && columnDefinition.isNullable() == false) {
				Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
				String notNullConstraintKeyName = keyConstraintMeta.getNotNullConstraint(formCompId).getName();
				IndexConstraintAction notNullConstraintAction = getIndexConstraintActionByKeyName(notNullConstraintKeyName, KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT);
				imAlterTable.dropConstraintAction(notNullConstraintAction);
			}
		}
		// Index and unique-key creations are queued before the drops, and column drops come last.
		for(SIndex index : cnAlterStorageTable.getAddIndexes()) {
			IndexConstraintAction indexConstraintAction = getIndexConstraintAction(index);
			imAlterTable.addIndexConstraintAction(indexConstraintAction);
		}
		for(SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
			IndexConstraintAction uniqueKeyConstraintAction = getUkConstraintAction(uniqueKey);
			imAlterTable.addIndexConstraintAction(uniqueKeyConstraintAction);
		}
		for(String indexName: cnAlterStorageTable.getDropIndexes()) {
			IndexConstraintAction indexConstraintAction = getIndexConstraintActionByKeyName(indexName, KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
			imAlterTable.dropConstraintAction(indexConstraintAction);
		}
		for(String uniqueKeyName: cnAlterStorageTable.getDropUniqueKeys()) {
			IndexConstraintAction ukConstraintAction = getIndexConstraintActionByKeyName(uniqueKeyName, KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT);
			imAlterTable.dropConstraintAction(ukConstraintAction);
		}
		// Dropping a column also drops the constraints tied to its form component id, so the field
		// must still be present in kcFormMeta.
		for(String columnName: cnAlterStorageTable.getDropColumns()) {
			imAlterTable.dropColumn(columnName);
			imAlterTable.dropConstraintByFormCompId(kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId());
		}
		return imAlterTable;
	}
	
	
	/**
	 * Conflict requests handle only added columns, with the same not-null rule as the CN path;
	 * modifies, key changes and drops are not read.
	 */
	private IMAlterTable constructImAlterTableForConflictAlterTable() {
		for(SColumn column : cfAlterStorageTable.getAddColumns()) {
			imAlterTable.addColumn(column);
			if (column.isNullable() == false && ColumnNameWithoutFormCompId.isValid(column.getName()) == false) {
				IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
				imAlterTable.addIndexConstraintAction(notNullConstraintAction);
			}
		}
		
		return imAlterTable;
	}

	/**
	 * This method is used to construct ${@link IndexConstraintAction} for Not Null 
	 */
	private IndexConstraintAction getNotNullConstraintAction(String columnName){
		// Builds a single-column action: parallel arrays of length one holding the column name and
		// its form component id.
		KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName);
		Long[] formCompIds = { formFieldMeta.getFormComponentId() };
		String[] columnNames = {columnName};
		IMIndexConstraintAction notNullConstraintAction = new IMIndexConstraintAction();
		notNullConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
		notNullConstraintAction.setColumnNames(columnNames);
		notNullConstraintAction.setFormCompIds(formCompIds);
		return notNullConstraintAction;
	}
	
	/**
	 * This method is used to construct ${@link IndexConstraintAction} from ${@link SIndex} 
	 */
	private IndexConstraintAction getIndexConstraintAction(SIndex index) {
		IMIndexConstraintAction indexConstraintAction = new IMIndexConstraintAction();
		indexConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
		// All three arrays are sized by getIndexColumnCount and filled in iteration order, so that
		// count must equal the number of index columns returned.
		Long formCompIds[] = new Long[index.getIndexColumnCount()];
		String columnNames[] = new String[index.getIndexColumnCount()];
		int prefixIndexLengths[] = new int[index.getIndexColumnCount()];
		
		int columnIndex = 0;
		for (SIndexColumn indexColumn : index.getIndexColumns()) {
			columnNames[columnIndex] = indexColumn.getColumnName();
			Long formCompId = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName()).getFormComponentId();
			formCompIds[columnIndex] = formCompId;
			// A prefix length of -1 means no prefix; any column with a length of 0 or more turns
			// the whole index into CREATE_TEXT_INDEX. Example: columns A (-1) and B (10) give
			// CREATE_TEXT_INDEX with prefix lengths [-1, 10].
			if (indexColumn.getPrefixLength() > -1) {
				indexConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_TEXT_INDEX);
			}
			prefixIndexLengths[columnIndex++] = indexColumn.getPrefixLength();
		}
		indexConstraintAction.setKeyName(index.getName());
		indexConstraintAction.setFormCompIds(formCompIds);
		indexConstraintAction.setColumnNames(columnNames);
		indexConstraintAction.setPrefixIndexLengths(prefixIndexLengths);
		return indexConstraintAction;
	}
	
	/**
	 * This method is to construct the ${@link IndexConstraintAction} for drop operation only based on keyName and the constraint type
	 */
	private IndexConstraintAction getIndexConstraintActionByKeyName(String keyName, KeyConstraintEnums.IndexConstraintType indexConstraintType) {
		// Drop actions carry only the key name and the type, with no columns or form component
		// ids.
		IndexConstraintAction indexConstraintAction = new IndexConstraintActionImpl();
		((IndexConstraintActionImpl)indexConstraintAction).setKeyName(keyName);
		((IndexConstraintActionImpl)indexConstraintAction).setIndexConstraintType(indexConstraintType);
		return indexConstraintAction;
	}
	
	/**
	 * This method is to return IndexConstraintAction for UniqueKey
	 */
	private IndexConstraintAction getUkConstraintAction(SUniqueKey uniqueKey) {
		// Same parallel-array layout as for indexes, sized by getColumnCount but without prefix
		// lengths.
		Long formCompIds[] = new Long[uniqueKey.getColumnCount()];
		String columnNames[] = new String[uniqueKey.getColumnCount()];
		
		int indexPos = 0;
		for(String columnName : uniqueKey.getColumnNames()) {
			columnNames[indexPos] = columnName;
			formCompIds[indexPos++] =  kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
		}
		IMIndexConstraintAction uniqueKeyConstraintAction = new IMIndexConstraintAction();
		uniqueKeyConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
		uniqueKeyConstraintAction.setKeyName(uniqueKey.getName());
		uniqueKeyConstraintAction.setFormCompIds(formCompIds);
		uniqueKeyConstraintAction.setColumnNames(columnNames);
		return uniqueKeyConstraintAction;
	}
}
