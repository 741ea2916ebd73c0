/*
 * Holds the pending changes for one relation table: index and unique-key columns to add or drop,
 * an optional position column, a primary key and the table definition. Callers fill it through the
 * add, drop and set methods, then read the same objects back through the getters. The getters hand
 * out the internal lists and map themselves, so changes made through them show up here.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.util.DDLConstants.AttributeAction;
import com.zoho.creator.cpa.ddl.util.DDLConstants.RelAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMAlterRelTable {
	private String relTableName;
	private IMPrimaryKey imPrimaryKey;
	private List<String> indexColumnNames;
	private List<String> ukColumnNames;
	private List<String> dropIndexNames;
	private List<String> dropUkNames;
	private IMPositionColumn positionColumn;
	private TableDefinition relTableDefinition;
	/**
	 * Records, per relation attribute, the action to apply; only the position-column methods write
	 * to it.
	 */
	private Map<RelAttribute, AttributeAction> attributeActionMap;
	
	public IMAlterRelTable(String relTableName)
	{
		this.relTableName=relTableName;
		indexColumnNames=new ArrayList<String>(2);
		ukColumnNames=new ArrayList<String>(1);
		dropIndexNames = new ArrayList<String>(2);
		dropUkNames = new ArrayList<String>(1);
		// Insertion order is kept, and putting a key that is already present replaces its action
		// without moving the key.
		attributeActionMap= new LinkedHashMap<RelAttribute, AttributeAction>();
	}
	public void addUkColumnName(String columnName)
	{
		ukColumnNames.add(columnName);
	}
	public void addIndexColumnName(String columnName)
	{
		indexColumnNames.add(columnName);
	}
	/**
	 * The three position-column methods build the same column; they differ only in the action
	 * stored for ORDER_ATTRIBUTE, and whichever runs last decides both the column and the action.
	 */
	public void setPositionColumn(String baseColumnName,boolean isNullable)
	{
		this.positionColumn=new IMPositionColumn(baseColumnName,isNullable);
		attributeActionMap.put(RelAttribute.ORDER_ATTRIBUTE, AttributeAction.ADD);
	}
	public void modifyPositionColumn(String baseColumnName,boolean isNullable)
	{
		this.positionColumn=new IMPositionColumn(baseColumnName,isNullable);
		attributeActionMap.put(RelAttribute.ORDER_ATTRIBUTE, AttributeAction.MODIFY);
	}
	public void dropPositionColumn(String baseColumnName,boolean isNullable)
	{
		this.positionColumn=new IMPositionColumn(baseColumnName,isNullable);
		attributeActionMap.put(RelAttribute.ORDER_ATTRIBUTE, AttributeAction.REMOVE);
	}
	public String getRelTableName()
	{
		return relTableName;
	}
	public List<String> getIndexColumnNames()
	{
		return indexColumnNames;
	}
	public List<String> getUkColumnNames()
	{
		return ukColumnNames;
	}
	public IMPositionColumn getPositionColumn()
	{
		return positionColumn;
	}
	/**
	 * The given value is appended as is, so repeated calls keep duplicates.
	 */
	public void dropIndex(String columnName) 
	{
		this.dropIndexNames.add(columnName);
	}
	public void dropUniqueKey(String columnName)
	{
		this.dropUkNames.add(columnName);		
	}
	public List<String> getDropIndexNames() 
	{
		return dropIndexNames;
	}
	public List<String> getDropUkNames() 
	{
		return this.dropUkNames;
	}
	/**
	 * Each call replaces any earlier key, and null arguments are skipped: ("a", null) gives a key
	 * with the single column "a", while two nulls give a key with no columns.
	 */
	public void setPrimaryKey(String basePkColumn,String refPkColumn)
	{
		imPrimaryKey= new IMPrimaryKey();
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
	public TableDefinition getRelTableDefinition() {
		return relTableDefinition;
	}
	public void setRelTableDefinition(TableDefinition relTableDefinition) {
		this.relTableDefinition = relTableDefinition;
	}
	public Map<RelAttribute, AttributeAction> getAttributeActionMap() {
		return attributeActionMap;
	}
	
}
