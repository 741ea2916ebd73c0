/*
 * Describes a relation table to be created. It holds the relation's base and ref column names, the
 * primary-key column definitions of the base and ref tables, and a primary key built from up to
 * two column names. It also gathers index and unique-key column lists and foreign keys. Setting a
 * position column also records an ADD action for the order attribute. The reference fields stay
 * null until their setters run.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.ddl.impl.IMForeignKey;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.util.DDLConstants.AttributeAction;
import com.zoho.creator.cpa.ddl.util.DDLConstants.RelAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMRelTable {
	private String relTableName;
	private String baseColumnName;
	private String refColumnName;
	private ColumnDefinition baseTablePkColumn;
	private ColumnDefinition refTablePkColumn;
	private IMPrimaryKey imPrimaryKey;
	private List<String> indexColumnNames;
	private List<String> ukColumnNames;
	private IMPositionColumn positionColumn;
	private List<IMForeignKey> foreignKeys;
	private Map<RelAttribute, AttributeAction> attributeActionMap;
	
	public IMRelTable(String relTableName)
	{
		this.relTableName=relTableName;
		indexColumnNames=new ArrayList<String>();
		ukColumnNames=new ArrayList<String>();
		foreignKeys= new ArrayList<IMForeignKey>();
		// Keyed by relation attribute. A later put for the same attribute overwrites the recorded
		// action.
		attributeActionMap= new LinkedHashMap<RelAttribute, AttributeAction>();
	}
	
	public String getRelTableName()
	{
		return relTableName;
	}

	public ColumnDefinition getBaseTablePkColumn() {
		return baseTablePkColumn;
	}

	public void setBaseTablePkColumn(ColumnDefinition baseTablePkColumn) {
		this.baseTablePkColumn = baseTablePkColumn;
	}

	public ColumnDefinition getRefTablePkColumn() {
		return refTablePkColumn;
	}

	public void setRefTablePkColumn(ColumnDefinition refTablePkColumn) {
		this.refTablePkColumn = refTablePkColumn;
	}

	/**
	 * Lists keep duplicates, and getters return these lists themselves, so callers' edits change
	 * this object.
	 */
	public void addUkColumnName(String columnName)
	{
		ukColumnNames.add(columnName);
	}
	public void addIndexColumnName(String columnName)
	{
		indexColumnNames.add(columnName);
	}
	public void addForeignKey(IMForeignKey foreignKey)
	{
		this.foreignKeys.add(foreignKey);
	}
	public List<IMForeignKey> getForeignKeys()
	{
		return foreignKeys;
	}
	public List<String> getIndexColumnNames()
	{
		return indexColumnNames;
	}
	public List<String> getUkColumnNames()
	{
		return ukColumnNames;
	}
	public void setPositionColumn(String baseColumnName,boolean isNullable)
	{
		// Each call replaces the previous position column. ORDER_ATTRIBUTE stays mapped to ADD.
		this.positionColumn=new IMPositionColumn(baseColumnName,isNullable);
		this.attributeActionMap.put(RelAttribute.ORDER_ATTRIBUTE, AttributeAction.ADD) ;
	}
	public IMPositionColumn getPositionColumn()
	{
		return positionColumn;
	}
	
	/**
	 * Builds a fresh key on each call and skips null arguments, so the key has zero, one or two
	 * columns, base first. Example: setPrimaryKey(null, "r") gives a key with only "r".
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
	
	
	
}
