/*
 * Turns an AlterStorageTable request into a single AlterTableQuery for the table named by its
 * identifier. It first runs pending index and unique-key constraint actions through the
 * KeyConstraintBean. It then adds, modifies and drops columns, adds indexes and unique keys, and
 * drops indexes and unique keys, in that fixed order. Column definitions take type, length,
 * precision, nullability and default from each SColumn. Auto-number columns get a counter seeded
 * from the field's form component id. Index and unique-key names come from the matching constraint
 * action in the supplied map, keyed by the storage-level name.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterTableOperation;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.CounterUtil;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.ArrayList;
import java.util.Map;

import javax.transaction.SystemException;

/**
 * Assist {@link AlterStorageTable}
 * to perform DDL operation
 *
 */
public class AlterTableAssist
{
	/**
	 * Built from the table name at construction, so a failure in KCFormMeta surfaces from the
	 * constructor rather than later.
	 */
	private final KCFormMeta kcFormMeta;
	private final String tableName;
	/**
	 * Keyed by SIndex or SUniqueKey name; getMickeyIndex and getMickeyUniqueKey need an entry for
	 * every index or key they are given.
	 */
	private Map<String, IndexConstraintAction> indexConstraintActionMap;
	private AlterStorageTable alterStorageTable;

	public AlterTableAssist(AlterStorageTable alterStorageTable, Map<String, IndexConstraintAction> indexConstraintActionMap) throws Exception {
		// Delegates to the private constructor first, so tableName and kcFormMeta are set before
		// the request and action map are stored.
		this(alterStorageTable.getTableIdentifier());
		this.alterStorageTable = alterStorageTable;
		this.indexConstraintActionMap = indexConstraintActionMap;
	}

	private AlterTableAssist(TableIdentifier tableIdentifier) throws Exception {
		this.tableName = tableIdentifier.getStorageTableName();
		this.kcFormMeta = new KCFormMeta(tableName);
	}

	/**
	 * Returns the {@link AlterTableQuery} for the given
	 * AlterStorageTable
	 *
	 * @return AlterTableQuery
	 * @throws StorageTableException
	 */
	public AlterTableQuery getMickeyAlterQuery() throws StorageTableException
    {
        try
        {
            return getAlterTableAlterQuery();
        }
        catch (Exception e)
        {
            // Any failure, whether from constraint actions, metadata or counter seeding, reaches
            // callers only as a StorageTableException wrapping the cause.
            throw new StorageTableException(e);
        }
    }



    /**
     * Performs the alter table operations
     * and returns the corresponding {@link AlterTableQuery}
     * @throws Exception
     */
    private AlterTableQuery getAlterTableAlterQuery() throws Exception {

		// Runs the constraint actions before any query piece is built, so they happen even if a
		// later step throws.
		executeIndexConstraintActions();
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);

		// Operations are applied grouped by type, not in the order they were requested; ADD_COLUMN
		// and MODIFY_COLUMN data must be SColumn and the drop operations' data must be a String
		// name, or the casts throw.
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_COLUMN)) {
			SColumn column = (SColumn) alterOperation.getAlterData();
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			alterTableQuery.addColumn(mickeyColumnDef);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.MODIFY_COLUMN)) {
			SColumn column = (SColumn) alterOperation.getAlterData();
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			// The column to modify is found by the name inside the new definition, so renaming a
			// column is not possible through this path.
			alterTableQuery.modifyColumn(mickeyColumnDef.getColumnName(), mickeyColumnDef);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_COLUMN)) {
			String columnName = (String) alterOperation.getAlterData();
			alterTableQuery.removeColumn(columnName);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_INDEX)) {
			SIndex sIndex = (SIndex) alterOperation.getAlterData();
			alterTableQuery.addIndex(getMickeyIndex(sIndex));
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.ADD_UNIQUE_KEY)) {
			SUniqueKey sUniqueKey = (SUniqueKey) alterOperation.getAlterData();
			alterTableQuery.addUniqueKey(getMickeyUniqueKey(sUniqueKey));
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_INDEX)) {
			String indexName = (String) alterOperation.getAlterData();
			alterTableQuery.dropIndex(indexName);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(AlterTableOperation.OperationType.DROP_UNIQUE_KEY)) {
			String uniqueKeyName = (String) alterOperation.getAlterData();
			alterTableQuery.removeUniqueKey(uniqueKeyName);
		}
		return alterTableQuery;
    }

	/**
	 * Creates the index and uniquekey
	 * if exists.
	 *
	 * @throws Exception
	 */
	private void executeIndexConstraintActions() throws Exception {
		// The bean is looked up only when the request adds indexes or unique keys, and the actions
		// run only if the map is non-null and non-empty. The values are passed as a new list, with
		// false as the last argument.
		if (alterStorageTable.hasAddIndexes() || alterStorageTable.hasAddUniqueKeys()) {
			KeyConstraintBean kcBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
			if (indexConstraintActionMap != null && !indexConstraintActionMap.isEmpty()) {
				kcBean.executeIndexConstraintActions(kcFormMeta, new ArrayList<>(indexConstraintActionMap.values()), false);
			}
		}
	}


	/**
	 * Arranges the {@link ColumnDefinition} for the
	 * given {@link SColumn}
	 *
	 * @throws MetaDataException
	 * @throws SystemException
	 * @throws DataAccessException
	 */
	private ColumnDefinition getMickeyColumnDef(SColumn column) throws MetaDataException, SystemException, DataAccessException
    {
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setTableName(tableName);
        colDef.setColumnName(column.getName());
        // The SColumn type's enum name is used directly as the data type string, so enum names
        // must match types the definition accepts.
        colDef.setDataType(column.getType().name());

        // Only positive values are applied, so a max length or decimal point of 0 or less leaves
        // the definition's own defaults in place.
        if (column.getMaxLength() > 0) {
            colDef.setMaxLength(column.getMaxLength());
        }
        if (column.getDecimalPoint() > 0) {
            colDef.setPrecision(column.getDecimalPoint());
        }
        colDef.setNullable(column.isNullable());
        colDef.setDefaultValue(column.getDefaultValue());

        // A non-null auto number turns the column into a counter-backed column. Its generator name
        // is derived from the form component id found for this column in kcFormMeta.
        if (column.getAutoNumber() != null) {
            UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
            KCFormFieldMeta formFieldMeta = this.kcFormMeta.getFormFieldByColumnName(column.getName());
            String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
            autoNumberUVG.setGeneratorName(context);
            autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
            colDef.setUniqueValueGeneration(autoNumberUVG);
            // Seeds the counter with one less than the configured value; an auto number of 100
            // stores 99.
            CounterUtil.populateInitialValue(context, column.getAutoNumber() - 1L);
        }
        return colDef;
    }

	/**
	 * Returns the
	 * {@link IndexDefinition} for
	 * {@link SIndex}
	 */
	public IndexDefinition getMickeyIndex(SIndex sIndex)
    {
        IndexDefinition indexDefinition = new IndexDefinition();
        // The created index takes the action's table key name, not the SIndex name. If the map has
        // no entry for that name, action is null and the next line throws NullPointerException.
        IndexConstraintActionImpl action = (IndexConstraintActionImpl) this.indexConstraintActionMap.get(sIndex.getName());
        indexDefinition.setName(action.getTableKeyName());
        for (SIndexColumn sIndexColumn : sIndex.getIndexColumns()) {
            IndexColumnDefinition indexColumnDefinition;
            // A prefix length of 0 or more builds the three-argument column form with CHAR type;
            // -1 or less indexes the whole column.
            if (sIndexColumn.getPrefixLength() > -1) {
                indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName(), SColumn.Type.CHAR.name(), sIndexColumn.getPrefixLength());
            } else {
                indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName());
            }
            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        }
        return indexDefinition;
    }

	/**
	 * Returns the
	 * {@link UniqueKeyDefinition} for
	 * {@link SUniqueKey}
	 */
	public UniqueKeyDefinition getMickeyUniqueKey(SUniqueKey sUniqueKey)
    {
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        // Same lookup rule as for indexes: the unique key is named from the action found under the
        // SUniqueKey name.
        IndexConstraintActionImpl action = (IndexConstraintActionImpl) this.indexConstraintActionMap.get(sUniqueKey.getName());
        uniqueKeyDefinition.setName(action.getTableKeyName());
        // Columns are added in the order getColumnNames returns them.
        for (String columnName : sUniqueKey.getColumnNames()) {
            uniqueKeyDefinition.addColumn(columnName);
        }
        return uniqueKeyDefinition;
    }

}
