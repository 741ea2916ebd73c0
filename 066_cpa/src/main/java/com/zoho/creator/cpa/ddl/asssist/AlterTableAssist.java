/*
 * Builds an AlterTableQuery for a storage table from one of two change descriptions, a
 * CNAlterStorageTable or a CFAlterStorageTable. Each public constructor stores one of them, and
 * the shared private constructor resolves the storage table name and loads its KCFormMeta.
 * getMickeyAlterQuery takes the CF path if that description was given, and the CN path otherwise.
 * Each path first runs index constraint actions through the KeyConstraintBean, then turns the
 * described changes into parts of an AlterTableQueryImpl. indexConstraintActionMap is keyed by the
 * index or unique key names in the description and supplies the table-level key names that the
 * query uses.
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
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.SystemException;

public class AlterTableAssist 
{
	private CNAlterStorageTable cnAlterStorageTable;
	private final KCFormMeta kcFormMeta;
	private final String tableName;
	private CFAlterStorageTable cfAlterStorageTable;
	private Map<String, IndexConstraintAction> indexConstraintActionMap;
	
	

	/**
	 * The map must hold an IndexConstraintActionImpl for every index and unique key name this
	 * description adds or drops, because those lookups cast the value and use it directly.
	 */
	public AlterTableAssist(CNAlterStorageTable cnAlterStorageTable, Map<String, IndexConstraintAction> indexConstraintActionMap) throws Exception
	{
		this(cnAlterStorageTable.getTableIdentifier());
		this.cnAlterStorageTable = cnAlterStorageTable;
		this.indexConstraintActionMap = indexConstraintActionMap;
	}
	
	
	public AlterTableAssist(CFAlterStorageTable cfAlterStorageTable, Map<String, IndexConstraintAction> indexConstraintActionMap) throws Exception
	{
		this(cfAlterStorageTable.getTableIdentifier());
		this.cfAlterStorageTable = cfAlterStorageTable;
		this.indexConstraintActionMap = indexConstraintActionMap;
	}
	

	/**
	 * KCFormMeta is loaded once here and reused for column lookups, auto-number contexts and
	 * constraint actions.
	 */
	private AlterTableAssist(TableIdentifier tableIdentifier) throws Exception
	{
		this.tableName = tableIdentifier.getStorageTableName();
		this.kcFormMeta = new KCFormMeta(tableName);
	}

	
	public AlterTableQuery getMickeyAlterQuery() throws StorageTableException
	{
		try
		{
			// Only the CF constructor sets cfAlterStorageTable, so null here means the CN
			// constructor was used.
			if(cfAlterStorageTable != null)
			{
				return getCFMickeyAlterQuery();
			}
			return getCNMickeyAlterQuery();
		}
		catch(Exception exception)
		{
			// Any exception from either path, checked or unchecked, reaches callers as a
			// StorageTableException.
			throw new StorageTableException(exception);
		}
	}


	private AlterTableQuery getCNMickeyAlterQuery() throws Exception 
	{
		// Constraint actions and meta drops run as a side effect before any query part is built,
		// and this method only returns the query without executing it.
		executeCNIndexConstraintActions();
		AlterTableQueryImpl impl = new AlterTableQueryImpl(tableName);
		for(SColumn column : cnAlterStorageTable.getAddColumns())
		{
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			impl.addColumn(mickeyColumnDef);
		}
		for(SColumn column : cnAlterStorageTable.getModifyColumns())
		{
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			// The modify is keyed by the column's own name, so it changes that column's definition
			// and does not rename it.
			impl.modifyColumn(mickeyColumnDef.getColumnName(),mickeyColumnDef);
		}
		for(String columnName : cnAlterStorageTable.getDropColumns())
		{
			impl.removeColumn(columnName, true);
		}
		
		for(SIndex sIndex: cnAlterStorageTable.getAddIndexes())
		{
			impl.addIndex(getMickeyIndex(sIndex));
		}
		for(SUniqueKey sUniqueKey: cnAlterStorageTable.getAddUniqueKeys())
		{
			impl.addUniqueKey(getMickeyUniqueKey(sUniqueKey));
		}
		for(String indexName: cnAlterStorageTable.getDropIndexes())
		{
			IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(indexName);
			// The drop uses the table-level key name held by the action, not the index name from
			// the change description.
			impl.dropIndex(action.getTableKeyName());
		}
		for(String uniqueKeyName : cnAlterStorageTable.getDropUniqueKeys())
		{
			IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintActionMap.get(uniqueKeyName);
			impl.removeUniqueKey(action.getTableKeyName());
		}
		return impl;
	}
	
	

	private void executeCNIndexConstraintActions() throws Exception
	{
		KeyConstraintBean kcBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		List<IndexConstraintAction> indexConstraintActionList = new ArrayList<>();
		// Actions run only when the map has entries, so a null or empty map skips the bean call.
		if(indexConstraintActionMap != null && !indexConstraintActionMap.isEmpty())
		{
			indexConstraintActionList = new ArrayList<>(indexConstraintActionMap.values());
			kcBean.executeIndexConstraintActions(kcFormMeta, indexConstraintActionList, false);
		}
		
		Set<Long> dropColumnFormCompIds = new HashSet<>();
		
		for(String columnName : cnAlterStorageTable.getDropColumns())
		{
			// Each dropped column is resolved to its form component id through the form meta, and
			// the set removes any duplicate ids.
			dropColumnFormCompIds.add(kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId());
		}
		// Key constraint normal constraint meta will be dropped for dropped columns
		if(!dropColumnFormCompIds.isEmpty())
		{
			// Reached only when at least one column is dropped, so the bean always gets a
			// non-empty id array.
			kcBean.dropIndexConstraintMeta(kcFormMeta, dropColumnFormCompIds.toArray(new Long[0]));
		}
	}

	/**
	 * Unlike the CN path, this drops no constraint meta, and it looks up the bean only when there
	 * are actions to run.
	 */
	private void executeCFIndexConstraintActions() throws Exception	
	{
		if(indexConstraintActionMap != null && !indexConstraintActionMap.isEmpty())
		{
			List<IndexConstraintAction> indexConstraintActionList = new ArrayList<>(indexConstraintActionMap.values());
			KeyConstraintBean kcBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
			kcBean.executeIndexConstraintActions(kcFormMeta, indexConstraintActionList, false);
		}
	}

	private AlterTableQuery getCFMickeyAlterQuery() throws Exception 
	{
		executeCFIndexConstraintActions();
		AlterTableQueryImpl impl = new AlterTableQueryImpl(tableName);
		// Column additions are the only changes read from the CF description.
		for(SColumn column : cfAlterStorageTable.getAddColumns())
		{
			impl.addColumn(getMickeyColumnDef(column));
		}
		return impl;
	}
	
	
	/**
	 * Length and precision are set only when positive, so a value of 0 leaves them unset on the
	 * definition.
	 */
	private ColumnDefinition getMickeyColumnDef(SColumn column) throws MetaDataException, SystemException, DataAccessException 
	{
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setTableName(tableName);
		colDef.setColumnName(column.getName());
		// The data type is the enum constant's name, so SColumn.Type.CHAR becomes "CHAR".
		colDef.setDataType(column.getType().name());
		if(column.getMaxLength() > 0)
		{
			colDef.setMaxLength(column.getMaxLength());
		}
		if(column.getDecimalPoint() > 0)
		{
			colDef.setPrecision(column.getDecimalPoint());
		}
		colDef.setNullable(column.isNullable());
		colDef.setDefaultValue(column.getDefaultValue());
		// The generator is named by a context per form component, and its counter is seeded one
		// below the starting number; a start of 1 seeds 0. This seeding happens while the
		// definition is built, before any ALTER runs.
		if(column.getAutoNumber() != null)
		{
			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(column.getName());
			String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
			autoNumberUVG.setGeneratorName(context);
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			colDef.setUniqueValueGeneration(autoNumberUVG);
			CounterUtil.populateInitialValue(context,column.getAutoNumber()-1L);
		}
		return colDef;
	}

	public IndexDefinition getMickeyIndex(SIndex sIndex)
	{
		IndexDefinition indexDefinition = new IndexDefinition();
		IndexConstraintActionImpl action = (IndexConstraintActionImpl) this.indexConstraintActionMap.get(sIndex.getName());
		indexDefinition.setName(action.getTableKeyName());
		for(SIndexColumn sIndexColumn : sIndex.getIndexColumns())
		{
			IndexColumnDefinition indexColumnDefinition;
			// A prefix length of 0 or more builds a CHAR prefix column with that length, and -1 or
			// less indexes the whole column.
			if(sIndexColumn.getPrefixLength() > -1)
			{
				indexColumnDefinition = new IndexColumnDefinition(sIndexColumn.getColumnName(),SColumn.Type.CHAR.name(),sIndexColumn.getPrefixLength());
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
	 * Follows the same naming rule as getMickeyIndex, and adds columns in the order the SUniqueKey
	 * lists them.
	 */
	public UniqueKeyDefinition getMickeyUniqueKey(SUniqueKey sUniqueKey)
	{
		UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
		IndexConstraintActionImpl action = (IndexConstraintActionImpl) this.indexConstraintActionMap.get(sUniqueKey.getName());
		uniqueKeyDefinition.setName(action.getTableKeyName());
		for(String columnName: sUniqueKey.getColumnNames())
		{
			uniqueKeyDefinition.addColumn(columnName);
		}
		return uniqueKeyDefinition;
	}

}
