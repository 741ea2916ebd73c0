/*
 * Holds one table's columns, its index or constraint actions and its primary key, with the table
 * name and form id fixed at construction. Columns are stored by name in insertion order and
 * returned as a view of the map's values. The add methods ignore duplicates, so the first entry
 * for a name is the one kept.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class IMTable
{
	private final String tableName;
	private final Long formId;
	
	private Map<String, IMColumn> columnMap;
	private List<IndexConstraintAction> indexConstraintActions;
	private IMPrimaryKey imPrimaryKey;

	public IMTable(String tableName, Long formId)
	{
		this.tableName = tableName;
		this.formId = formId;
		
		columnMap = new LinkedHashMap<>();//LinkedHashMap is used for to maintain the column insertion order.
		indexConstraintActions = new ArrayList<>();
	}
	
	public void addColumn(IMColumn imColumn)
	{
		// A later column with an identical name is dropped rather than replacing the stored one.
		if(columnMap.containsKey(imColumn.getName())==false)
		{
			columnMap.put(imColumn.getName(), imColumn);
		}
	}
	
	public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction)
	{
		// Unnamed actions are always added; a named one is added only when no stored action has an
		// equal key name.
		if(indexConstraintAction.getKeyName() == null || indexConstraintActions.stream().noneMatch(action -> indexConstraintAction.getKeyName().equals(action.getKeyName())))
		{
			indexConstraintActions.add(indexConstraintAction);
		}
	}
	
	public void setImPrimaryKey(IMPrimaryKey imPrimaryKey) {
		this.imPrimaryKey = imPrimaryKey;
	}
	
	public String getTableName() 
	{
		return tableName;
	}
	
	public Long getFormId() 
	{
		return formId;
	}
	
	public Iterable<IMColumn> getColumns()
	{
		return columnMap.values();
	}

	public List<IndexConstraintAction> getIndexConstraintActions() {
		return Collections.unmodifiableList(indexConstraintActions);
	}
	
	public IMPrimaryKey getImPrimaryKey() 
	{
		return imPrimaryKey;
	}
	
}
