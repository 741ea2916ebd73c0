/*
 * Keeps, per table name, a table definition together with its form id, a relation flag and a
 * created flag, so callers can register tables, iterate over their names and mark each one as
 * created.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.TableDefinition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppTables {
	private Map<String,TableDefinition> tableNameTableDefMap = new HashMap<String,TableDefinition>();
	private Map<String,Long> tableNameFormIDMap = new HashMap<String,Long>();
	private Map<String,Boolean> tableNameCreationMap = new HashMap<String,Boolean>();
	private Map<String,Boolean> tableNameISRelMap = new HashMap<String,Boolean>();
	
	/**
	 * Keys all four maps by the table definition's name; adding the same name again overwrites its
	 * entries and resets its created flag to false.
	 */
	public void addTableDef(Long formID,TableDefinition tableDef, Boolean isRel){
		tableNameTableDefMap.put(tableDef.getTableName(), tableDef);
		tableNameFormIDMap.put(tableDef.getTableName(), formID);
		tableNameCreationMap.put(tableDef.getTableName(), false);
		tableNameISRelMap.put(tableDef.getTableName(), isRel);
	}
	
	public TableDefinition getTableDef(String tableName){
		return tableNameTableDefMap.get(tableName);
	}
	
	public Long getFormID(String tableName){
		return tableNameFormIDMap.get(tableName);
	}
	
	/**
	 * Iteration order follows the HashMap and is unspecified.
	 */
	public Iterator<String> getTableNameIterator(){
		return tableNameTableDefMap.keySet().iterator();
	}
	
	public Boolean isRelTable(String tableName){
		return tableNameISRelMap.get(tableName);
	}
	
	/**
	 * Returns null for a name that was never added.
	 */
	public Boolean isCreated(String tableName){
		return tableNameCreationMap.get(tableName);
	}
	
	/**
	 * A name that was not added earlier gets only a created flag and no definition, so it does not
	 * appear in getTableNameIterator.
	 */
	public void markAsCreated(String tableName){
		tableNameCreationMap.put(tableName, true);
	}
}
