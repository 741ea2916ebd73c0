/*
 * Holds the description of one relation table: its name, the two linking column names, the primary
 * key columns of both related tables, unique key columns, foreign keys, an optional position
 * column and optional join constants. Setting the position column or the join constants also
 * records an ADD action for that attribute in the attribute action map, so a reader of that map
 * learns which optional parts were set. The lists and the map are made empty in the constructor,
 * and getters hand back the live collections, so a caller who edits them changes this object.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.ddl.impl.IMForeignKey;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.util.DDLConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class IMRelTable
{
	/**
	 * Name of the relation table itself, fixed at construction since no setter exists.
	 */
	private String relTableName;
	
	private String baseColumnName;
	private String refColumnName;
	
	private ColumnDefinition baseTablePkColumn;
	private ColumnDefinition refTablePkColumn;
	
	
	private IMPrimaryKey imPrimaryKey;
	private List<String> ukColumnNames;//Unique Key Column Names
	
	private IMPositionColumn positionColumn;
	
	private Map<String,Object> joinConstants;
	
	private List<IMForeignKey> foreignKeys;
	
	private Map<DDLConstants.RelAttribute, DDLConstants.AttributeAction> attributeActionMap;
	
	public IMRelTable(String relTableName)
	{
		this.relTableName = relTableName;
		
		// The lists and the action map start empty rather than null, so the add methods and
		// getters work before anything else is set.
		ukColumnNames = new ArrayList<>();
		foreignKeys   = new ArrayList<>();
		
		// Insertion order is kept, so the attributes come back in the order their setters were
		// first called.
		attributeActionMap = new LinkedHashMap<>();
	}
	
	public String getRelTableName() 
	{
		return relTableName;
	}
	
	public ColumnDefinition getBaseTablePkColumn() 
	{
		return baseTablePkColumn;
	}

	public void setBaseTablePkColumn(ColumnDefinition baseTablePkColumn) 
	{
		this.baseTablePkColumn = baseTablePkColumn;
	}
	
	public ColumnDefinition getRefTablePkColumn() 
	{
		return refTablePkColumn;
	}

	public void setRefTablePkColumn(ColumnDefinition refTablePkColumn) 
	{
		this.refTablePkColumn = refTablePkColumn;
	}

	public void addUkColumnName(String columnName)
	{
		// No duplicate check: adding the same name twice stores it twice.
		ukColumnNames.add(columnName);
	}

	public void addForeignKey(IMForeignKey foreignKey) {
		foreignKeys.add(foreignKey);
	}
	
	public List<IMForeignKey> getForeignKeys() {
		// Returns the backing list, not a copy.
		return foreignKeys;
	}
	
	public List<String> getUkColumnNames()
	{
		return ukColumnNames;
	}
	
	public void setPositionColumn(String baseColumnName, boolean isNullable)
	{
		// Each call replaces any earlier position column.
		positionColumn = new IMPositionColumn(baseColumnName, isNullable);
		
		// Marks the order attribute as added; calling this again leaves one entry, since the map
		// key is the same.
		attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.ADD);
	}
	
	public IMPositionColumn getPositionColumn()
	{
		return positionColumn;
	}
	
	public void setPrimaryKey(String basePkColumn, String refPkColumn)
	{
		// A fresh key replaces any earlier one, so columns from a previous call are not kept.
		imPrimaryKey = new IMPrimaryKey();
		
		// Null names are skipped, so passing null for both gives a key with no columns; when both
		// are given the base column comes first.
		if(basePkColumn!=null)
		{
			imPrimaryKey.addColumnName(basePkColumn);
		}
		if(refPkColumn!=null)
		{
			imPrimaryKey.addColumnName(refPkColumn);
		}
	}
	
	public IMPrimaryKey getPrimaryKey()
	{
		return imPrimaryKey;
	}
	
	public String getBaseColumnName() {
		return baseColumnName;
	}
	
	public void setBaseColumnName(String baseColumnName) {
		this.baseColumnName = baseColumnName;
	}

	public String getRefColumnName() {
		return refColumnName;
	}
	
	public void setRefColumnName(String refColumnName) {
		this.refColumnName = refColumnName;
	}

	public Map<String, Object> getJoinConstants() {
		return joinConstants;
	}
	
	public void setJoinConstants(Map<String, Object> joinConstants)
	{
		// The map is stored as given, not copied.
		this.joinConstants = joinConstants;
		
		// Marks the join constant attribute as added, even when the given map is null or empty.
		attributeActionMap.put(DDLConstants.RelAttribute.JOIN_CONSTANT, DDLConstants.AttributeAction.ADD);
	}
	
	public Map<DDLConstants.RelAttribute, DDLConstants.AttributeAction> getAttributeActionMap() {
		return attributeActionMap;
	}
	
}
