/*
 * Gathers the in-memory description of one relation table: its column names, the primary key
 * columns of the base and referenced tables, unique and foreign keys, an optional position column
 * and join constants. Setting the position column or join constants also records an ADD action for
 * that attribute in attributeActionMap, so that map lists which relation attributes this table
 * adds. Getters return the live lists and maps, not copies.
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
	/**
	 * Stays null until setPrimaryKey is called.
	 */
	private IMPrimaryKey imPrimaryKey;
	private List<String> ukColumnNames;
	private IMPositionColumn positionColumn;
	private Map<String, Object> joinConstants;
	private List<IMForeignKey> foreignKeys;
	/**
	 * LinkedHashMap keeps attributes in the order first recorded, and setting one again rewrites
	 * ADD without moving it.
	 */
	private Map<RelAttribute, AttributeAction> attributeActionMap;

	public IMRelTable(String relTableName) {
		this.relTableName = relTableName;
		this.ukColumnNames = new ArrayList<String>();
		this.foreignKeys = new ArrayList<IMForeignKey>();
		this.attributeActionMap = new LinkedHashMap<RelAttribute, AttributeAction>();
	}

	public String getRelTableName() {
		return this.relTableName;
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
	 * Duplicates are not checked, so the same name can appear more than once.
	 */
	public void addUkColumnName(String columnName) {
		this.ukColumnNames.add(columnName);
	}

	public void addForeignKey(IMForeignKey foreignKey) {
		this.foreignKeys.add(foreignKey);
	}

	public List<IMForeignKey> getForeignKeys() {
		return this.foreignKeys;
	}

	public List<String> getUkColumnNames() {
		return this.ukColumnNames;
	}

	/**
	 * The baseColumnName argument goes only into the new IMPositionColumn, and the baseColumnName
	 * field is left as it was. Each call replaces the previous position column.
	 */
	public void setPositionColumn(String baseColumnName, boolean isNullable) {
		this.positionColumn = new IMPositionColumn(baseColumnName, isNullable);
		this.attributeActionMap.put(RelAttribute.ORDER_ATTRIBUTE, AttributeAction.ADD);
	}

	public IMPositionColumn getPositionColumn() {
		return this.positionColumn;
	}

	/**
	 * Builds a fresh key on each call, with the base column first and then the referenced column,
	 * skipping nulls. With both null, the key has no columns.
	 */
	public void setPrimaryKey(String basePkColumn, String refPkColumn) {
		this.imPrimaryKey = new IMPrimaryKey();
		if(basePkColumn != null) {
			this.imPrimaryKey.addColumnName(basePkColumn);
		}
		if(refPkColumn != null) {
			this.imPrimaryKey.addColumnName(refPkColumn);
		}
	}

	public IMPrimaryKey getPrimaryKey() {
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

	public void setJoinConstants(Map<String, Object> joinConstants) {
		this.joinConstants = joinConstants;
		this.attributeActionMap.put(RelAttribute.JOIN_CONSTANT, AttributeAction.ADD);
	}

	public Map<RelAttribute, AttributeAction> getAttributeActionMap() {
		return attributeActionMap;
	}
}
