/*
 * Turns the pending alterations of one storage table into a single AlterTableQuery. The public
 * entry first runs the key-constraint actions for the table when indexes or unique keys are being
 * added. It then appends column additions, modifications and drops, followed by index and unique
 * key additions and drops. Column definitions are built from SColumn values, and auto-number
 * columns are tied to a counter found through the form field metadata. Names of added indexes and
 * unique keys come from the action map, and any failure is wrapped in StorageTableException.
 */
package com.zoho.creator.cpa.ddl.assist;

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
import com.zoho.creator.cpa.ddl.table.AlterTableOperation.OperationType;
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

public class AlterTableAssist 
{
	/**
	 * Built from the storage table name and used to resolve form fields by column name for
	 * auto-number columns.
	 */
	private final KCFormMeta kcFormMeta;
	private final String tableName;
	/**
	 * Keyed by the SIndex or SUniqueKey name; each entry supplies the table key name used for the
	 * definition that is added to the query.
	 */
	private Map<String, IndexConstraintAction> indexConstraintActionMap;
	
	private AlterStorageTable alterStorageTable;
	
	/**
	 * Delegates to the private constructor so that tableName and kcFormMeta are set from the
	 * identifier's storage table name before the remaining fields are assigned.
	 */
	public AlterTableAssist(AlterStorageTable alterStorageTable, Map<String, IndexConstraintAction> indexConstraintActionMap) throws Exception
	{
		this(alterStorageTable.getTableIdentifier());
		this.alterStorageTable = alterStorageTable;
		this.indexConstraintActionMap = indexConstraintActionMap;
	}
	
	private AlterTableAssist(TableIdentifier tableIdentifier) throws Exception
	{
		this.tableName = tableIdentifier.getStorageTableName();
		this.kcFormMeta  = new KCFormMeta(tableName);
	}
	
	/**
	 * Every exception raised while building, checked or runtime, reaches the caller as
	 * StorageTableException.
	 */
	public AlterTableQuery getMickeyAlterQuery() throws StorageTableException
	{
		try 
		{
			return getAlterTableAlterQuery();
		}
		catch (Exception ex) 
		{
			throw new StorageTableException(ex);
		}
	}
	
	private AlterTableQuery getAlterTableAlterQuery() throws Exception
	{
		// Runs before any operation is added to the query, so the constraint actions have already
		// executed even if building the query fails later.
		executeIndexConstraintActions();
		
		AlterTableQuery impl = new AlterTableQueryImpl(tableName);
		
		// Operations are read one type at a time, so the query receives them grouped in this fixed
		// order whatever order they were recorded in.
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.ADD_COLUMN))
		{
			SColumn column = (SColumn) alterOperation.getAlterData();
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			
			impl.addColumn(mickeyColumnDef);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.MODIFY_COLUMN))
		{
			SColumn column = (SColumn) alterOperation.getAlterData();
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			
			// The column to modify is found by the definition's name, which is the SColumn name.
			impl.modifyColumn(mickeyColumnDef.getColumnName(), mickeyColumnDef);
		}

		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.DROP_COLUMN))
		{
			// Drop operations carry only the column name as their alter data, not an SColumn.
			String columnName = (String) alterOperation.getAlterData();
			impl.removeColumn(columnName);
		}
		
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.ADD_INDEX))
		{
			SIndex sIndex = (SIndex) alterOperation.getAlterData();
			impl.addIndex(getMickeyIndex(sIndex));
		}
		
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.ADD_UNIQUE_KEY))
		{
			SUniqueKey sUniqueKey = (SUniqueKey) alterOperation.getAlterData();
			impl.addUniqueKey(getMickeyUniqueKey(sUniqueKey));
		}
		
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.DROP_INDEX))
		{
			String indexName = (String) alterOperation.getAlterData();
			impl.dropIndex(indexName);
		}
		
		for (AlterTableOperation alterOperation : alterStorageTable.getAlterOperations(OperationType.DROP_UNIQUE_KEY))
		{
			String uniqueKeyName = (String) alterOperation.getAlterData();
			impl.removeUniqueKey(uniqueKeyName);
		}
		
		return impl;
	}
	
	private void executeIndexConstraintActions() throws Exception
	{
		// Only additions trigger the actions; a table that only drops indexes or unique keys skips
		// them. A null or empty map skips them after the bean lookup.
		if (alterStorageTable.hasAddIndexes() || alterStorageTable.hasAddUniqueKeys()) 
		{
			KeyConstraintBean kcBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
			if (indexConstraintActionMap != null && !indexConstraintActionMap.isEmpty())
			{
				kcBean.executeIndexConstraintActions(kcFormMeta, new ArrayList<>(indexConstraintActionMap.values()), false);
			}
		}
	}
	
	private ColumnDefinition getMickeyColumnDef(SColumn column) throws MetaDataException, SystemException, DataAccessException 
	{
		ColumnDefinition colDef = new ColumnDefinition();
		
		colDef.setTableName(tableName);
		colDef.setColumnName(column.getName());
		colDef.setDataType(column.getType().name());
		
		// A non-positive length or decimal point leaves that property unset on the definition.
		if (column.getMaxLength() > 0)
		{
			colDef.setMaxLength(column.getMaxLength());
		}
		if (column.getDecimalPoint() > 0)
		{
			colDef.setPrecision(column.getDecimalPoint());
		}
		colDef.setNullable(column.isNullable());
		colDef.setDefaultValue(column.getDefaultValue());
		
		// The counter is seeded with one less than the configured start while the query is still
		// being built, before it runs; for example a start of 1000 stores 999.
		if (column.getAutoNumber() != null)
		{
			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			
			// The generator name comes from the component id of the form field that owns this
			// column.
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(column.getName());
			String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
			autoNumberUVG.setGeneratorName(context);
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			
			colDef.setUniqueValueGeneration(autoNumberUVG);
			CounterUtil.populateInitialValue(context, column.getAutoNumber() - 1);
		}
		
		return colDef;
	}
	
	/**
	 * The index name is taken from the action found under the SIndex name, not from the SIndex
	 * itself.
	 */
	public IndexDefinition getMickeyIndex(SIndex sIndex)
	{
		IndexDefinition indexDefinition = new IndexDefinition();
		IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(sIndex.getName());
		indexDefinition.setName(action.getTableKeyName());
		for (SIndexColumn sIndexColumn : sIndex.getIndexColumns())
		{
			IndexColumnDefinition indexColumnDefinition;
			// Any prefix length of 0 or more produces a prefixed column typed as CHAR; -1 indexes
			// the whole column.
			if (sIndexColumn.getPrefixLength() > -1)
			{
				indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName(), SColumn.Type.CHAR.name(), sIndexColumn.getPrefixLength());
			}
			else
			{
				indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName());
			}
			indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
		}
		
		return indexDefinition;
	}
	
	/**
	 * Named through the action map like indexes; columns are added in the order the SUniqueKey
	 * lists them.
	 */
	public UniqueKeyDefinition getMickeyUniqueKey(SUniqueKey sUniqueKey)
	{
		UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();

		IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(sUniqueKey.getName());
		uniqueKeyDefinition.setName(action.getTableKeyName());
		for (String columnName : sUniqueKey.getColumnNames())
		{
			uniqueKeyDefinition.addColumn(columnName);
		}
		
		return uniqueKeyDefinition;
	}
	
}
