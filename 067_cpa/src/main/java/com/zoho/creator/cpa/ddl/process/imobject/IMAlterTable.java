/*
 * Holds the changes planned for one table, which is identified by a table name and a form id. They
 * cover columns to add, modify or drop, index constraint actions to apply or drop, and constraints
 * to drop by form component id. Callers fill it through the add and drop methods and read it back
 * through the getters, in insertion order.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMAlterTable {
	private String tableName;
	private Long formId;
	private Map<String,SColumn> addColumnMap;
	private Map<String,SColumn> modifyColumnMap;
	private List<String> dropColumnNames;
	private List<IndexConstraintAction> indexConstraintActions;
	private List<IndexConstraintAction> dropConstraintActions;
	private List<Long> dropConstraintsByFormCompId;
	
	public IMAlterTable(String tableName,Long formId)
	{
		this.tableName=tableName;
		this.formId=formId;
		addColumnMap=new LinkedHashMap<String,SColumn>();
		modifyColumnMap=new LinkedHashMap<String, SColumn>();
		dropColumnNames= new ArrayList<String>();
		indexConstraintActions=new ArrayList<IndexConstraintAction>();
		dropConstraintActions = new ArrayList<IndexConstraintAction>();
		dropConstraintsByFormCompId= new ArrayList<Long>();
	}
	public void addColumn(SColumn sColumn)
	{
		// Keyed by name, so a later column with the same name replaces the earlier one.
		addColumnMap.put(sColumn.getName(), sColumn);
	}
	public void modifyColumn(SColumn sColumn)
	{
		modifyColumnMap.put(sColumn.getName(),sColumn);
	}
	public void dropColumn(String columnName)
	{
		// A list, so the same name can appear more than once.
		dropColumnNames.add(columnName);
	}
	public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction)
	{
		this.indexConstraintActions.add(indexConstraintAction);
	}
	public void dropConstraintAction(IndexConstraintAction dropConstraint) 
	{
		this.dropConstraintActions.add(dropConstraint);
		
	}
	public void dropConstraintByFormCompId(Long formCompId)
	{
		this.dropConstraintsByFormCompId.add(formCompId);
	}
	
	/* [Getters] */
	public String getTableName() 
	{
		return this.tableName;
	}
	public Long getFormId()
	{
		return this.formId;
	}
	/**
	 * Looks only at added columns. A column passed to modifyColumn is not found here.
	 */
	public SColumn getColumn(String columnName)
	{
		return addColumnMap.get(columnName);
	}
	public Iterable<SColumn> getColumns()
	{
		return addColumnMap.values();
	}
	public Iterable<SColumn> getModifyColumns()
	{
		return this.modifyColumnMap.values();
	}
	public Iterable<String> getDropColumnNames()
	{
		return dropColumnNames;
	}
	public List<IndexConstraintAction> getDropConstraintActions()
	{
		return dropConstraintActions;
	}
	/**
	 * Returns a new array on each call, so writing to it does not change the recorded ids.
	 */
	public Long[] getDropConstraintsByFormCompId() {
		return dropConstraintsByFormCompId.toArray(new Long[0]);
	}
	public List<IndexConstraintAction> getIndexConstraintActions() 
	{
		// Read-only view, unlike getDropConstraintActions, which hands out the list itself.
		return Collections.unmodifiableList(this.indexConstraintActions);
	}
	
}
