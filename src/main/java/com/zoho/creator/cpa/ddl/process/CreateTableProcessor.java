/*
 * Turns a StorageTable and its form metadata into an IMTable: a generated surrogate primary key
 * column first, then every declared column, then index constraint actions. Form metadata maps
 * column names to form component ids, which are attached to surrogate, auto-number and constraint
 * entries. Constraint actions are queued in a fixed order: not-null constraints while columns are
 * added, then indexes, then unique keys. The IMTable is created in the constructor, so a second
 * constructImTable call on the same processor adds everything to that table again.
 */
package com.zoho.creator.cpa.ddl.process;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.process.imobject.IMColumn;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.process.imobject.IMTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

public class CreateTableProcessor {

	private IMTable imTable;
	private StorageTableImpl storageTable;
	private KCFormMeta kcFormMeta;

	public CreateTableProcessor(StorageTable storageTable, KCFormMeta kcFormMeta) {

		// The cast throws ClassCastException for any StorageTable implementation other than
		// StorageTableImpl.
		this.storageTable = (StorageTableImpl) storageTable;
		this.kcFormMeta = kcFormMeta;
		this.imTable = new IMTable(storageTable.getTableIdentifier().getStorageTableName(), kcFormMeta.getFormId());
		
	}

	public IMTable constructImTable() throws DDLException {
		try {
			// The generated key column is added before any declared column.
			SColumn pkColumn = this.storageTable.generatePrimaryKeyColumn();
			IMColumn imPkColumn = new IMColumn(pkColumn);
			imPkColumn.setSurrogateKey(true);
			// Its unique value generator context is the table name followed by "_UG".
			imPkColumn.setUvgContext(CPAUtil.concatenate(imTable.getTableName(), "_UG"));
			imTable.addColumn(imPkColumn);
			
			imTable.setImPrimaryKey(this.storageTable.getPrimaryKey());
			
			for (SColumn column : this.storageTable.getColumns()) {
				IMColumn imColumn = new IMColumn(column);
				// A RECORD_LINK_ID column becomes a surrogate key whose context is built from its
				// form component id; because of the else-if, it is never also treated as an
				// auto-number column.
				if (imColumn.getName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName())) {
					imColumn.setSurrogateKey(true);
					KCFormFieldMeta formFieldMeta = this.kcFormMeta.getFormFieldByColumnName(imColumn.getName());
					String context = CPAUtil.concatenate("RECORD_LINK_ID_", String.valueOf(formFieldMeta.getFormComponentId()),"_UG");
					imColumn.setUvgContext(context);
				} else if (imColumn.getAutoNumber() != null) {
					imColumn.setAutoNumberField(true);
					KCFormFieldMeta formFieldMeta = this.kcFormMeta.getFormFieldByColumnName(imColumn.getName());
					String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
					imColumn.setUvgContext(context);
				}
				// Not-null actions are queued only for non-nullable columns whose names fail
				// ColumnNameWithoutFormCompId.isValid.
				if (!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
					IndexConstraintAction indexConstraintAction = getNotNullConstraintAction(column.getName());
					imTable.addIndexConstraintAction(indexConstraintAction);
				}
				imTable.addColumn(imColumn);
			}
			
			for (SIndex index : this.storageTable.getIndexes()) {
				IndexConstraintAction indexConstraintAction = getIndexConstraintAction(index);
				imTable.addIndexConstraintAction(indexConstraintAction);
			}

			for (SUniqueKey uniqueKey : this.storageTable.getUniqueKeys()) {
				IndexConstraintAction indexConstraintAction = getUkConstraintAction(uniqueKey);
				imTable.addIndexConstraintAction(indexConstraintAction);
			}
		} catch (Exception e) {
			// Any failure in the steps above, including metadata lookups, is wrapped with the
			// DDL_EXCEPTION code, and anything already added stays on imTable.
			throw new DDLException(DDLException.InternalErrorCode.DDL_EXCEPTION, e);
		}
		return imTable;
	}

	/**
	 * Builds a CREATE_NOT_NULL_CONSTRAINT action that carries only the column's form component id,
	 * with no key name or column names.
	 */
	private IndexConstraintAction getNotNullConstraintAction(String notNullColumnName) {
		KCFormFieldMeta formFieldMeta = this.kcFormMeta.getFormFieldByColumnName(notNullColumnName);
		IMIndexConstraintAction indexConstraintAction = new IMIndexConstraintAction();
		indexConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
		indexConstraintAction.setFormCompIds(new Long[]{formFieldMeta.getFormComponentId()});
		return indexConstraintAction;
	}

	/**
	 * Builds a CREATE_INDEX action from three parallel arrays indexed by column position; they are
	 * sized by getIndexColumnCount, which must equal the number of columns iterated.
	 */
	private IndexConstraintAction getIndexConstraintAction(SIndex index) {
		IMIndexConstraintAction indexConstraintAction = new IMIndexConstraintAction();
		indexConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
		Long[] formCompIds = new Long[index.getIndexColumnCount()];
		String[] columnNames = new String[index.getIndexColumnCount()];
		int[] prefixIndexLengths = new int[index.getIndexColumnCount()];
		int i=0;
		for (SIndexColumn sIndexColumn : index.getIndexColumns()) {
			columnNames[i]=sIndexColumn.getColumnName();
			formCompIds[i]=(this.kcFormMeta.getFormFieldByColumnName(sIndexColumn.getColumnName()).getFormComponentId());
			if (sIndexColumn.getPrefixLength() > - 1) {
				
			}
			// Prefix lengths are copied unchanged, whatever their value.
			prefixIndexLengths[i++]=sIndexColumn.getPrefixLength();
		}

		indexConstraintAction.setKeyName(index.getName());
		indexConstraintAction.setFormCompIds(formCompIds);
		indexConstraintAction.setColumnNames(columnNames);
		indexConstraintAction.setPrefixIndexLengths(prefixIndexLengths);

		return indexConstraintAction;
	}

	/**
	 * Builds a CREATE_UK_CONSTRAINT action with column names and their matching form component ids
	 * in key order; unlike indexes, it carries no prefix lengths.
	 */
	private IndexConstraintAction getUkConstraintAction(SUniqueKey uniqueKey) {
		Long[] formCompIds = new Long[uniqueKey.getColumnCount()];
		String[] columnNames = new String[uniqueKey.getColumnCount()];
		
		int i=0;
		for (String columnName : uniqueKey.getColumnNames()) {
			columnNames[i]=columnName;
			formCompIds[i++]=this.kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
		}
		IMIndexConstraintAction indexConstraintAction = new IMIndexConstraintAction();
		indexConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
		indexConstraintAction.setKeyName(uniqueKey.getName());
		indexConstraintAction.setFormCompIds(formCompIds);
		indexConstraintAction.setColumnNames(columnNames);
		
		return indexConstraintAction;
	}
}
