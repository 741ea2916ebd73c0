/*
 * Collects the DDL statements registered during one transaction, grouped by kind, so they can be
 * validated and run together later. Table statements are keyed by TableIdentifier in four maps
 * (create, CN alter, CF alter and drop), and relation statements are keyed by RelationIdentifier
 * in three (create, alter and drop). Each kind has get, contains, add and get-all methods.
 * DDLQueryHolder fills the maps only after its own conflict checks, then hands the whole object to
 * DDLCommonValidator and DDLProcessor before commit. Nothing here rejects duplicates or conflicts.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class DDLOperations {

	/**
	 * Create statements by table, in a LinkedHashMap so that getAllCreateStorageTables yields
	 * tables in the order they were first added.
	 */
	private final Map<TableIdentifier, StorageTable> createStorageTableMap;
	/**
	 * Holds one consolidated alter per table: DDLQueryHolder merges each further alter for a table
	 * into the entry already held here instead of adding a second one.
	 */
	private final Map<TableIdentifier, CNAlterStorageTable> cnAlterStorageTableMap;
	private final Map<TableIdentifier, DropStorageTable> dropStorageTableMap;
	/**
	 * Alter operations that DDLQueryHolder split off as conflicting with the table's CN entry;
	 * later conflicts for the same table are merged into the existing CF entry.
	 */
	private final Map<TableIdentifier, CFAlterStorageTable> cfAlterStorageTableMap;
	
	/**
	 * The relation maps mirror the table maps, and DDLQueryHolder allows at most one of create,
	 * alter or drop per relation identifier across these three.
	 */
	private final Map<RelationIdentifier, StorageRelation> createStorageRelationMap;
	private final Map<RelationIdentifier, AlterStorageRelation> alterStorageRelationMap;
	private final Map<RelationIdentifier, DropStorageRelation> dropStorageRelationMap;

	/**
	 * Every map starts empty, so each get-all method returns an empty iterable until something is
	 * added.
	 */
	public DDLOperations() {
		createStorageTableMap = new LinkedHashMap<>();
		cnAlterStorageTableMap = new LinkedHashMap<>();
		dropStorageTableMap = new LinkedHashMap<>();
		cfAlterStorageTableMap = new LinkedHashMap<>();
		
		createStorageRelationMap = new LinkedHashMap<>();
		alterStorageRelationMap = new LinkedHashMap<>();
		dropStorageRelationMap = new LinkedHashMap<>();
	}

	/**
	 * Returns null when no create is held for the identifier; the match uses the identifier's
	 * equals and hashCode.
	 */
	public StorageTable getCreateStorageTable(TableIdentifier tableIdentifier) {
		return createStorageTableMap.get(tableIdentifier);
	}

	public boolean containsCreateStorageTable(TableIdentifier tableIdentifier) {
		return createStorageTableMap.containsKey(tableIdentifier);
	}

	/**
	 * put replaces an earlier entry with an equal identifier but keeps its first position: adding
	 * A, then B, then a new A iterates as new A, B. A null argument throws NullPointerException
	 * when its identifier is read.
	 */
	public void addCreateStorageTable(StorageTable storageTable) {
		createStorageTableMap.put(storageTable.getTableIdentifier(), storageTable);
	}

	/**
	 * Returns the map's live values view, so statements added after this call still appear when
	 * the view is iterated.
	 */
	public Iterable<StorageTable> getAllCreateStorageTables() {
		return createStorageTableMap.values();
	}

	public CNAlterStorageTable getCNAlterStorageTable(TableIdentifier tableIdentifier) {
		return cnAlterStorageTableMap.get(tableIdentifier);
	}

	public boolean containsCNAlterStorageTable(TableIdentifier tableIdentifier) {
		return cnAlterStorageTableMap.containsKey(tableIdentifier);
	}

	/**
	 * DDLQueryHolder calls this only when no CN entry exists yet for the table; later alters are
	 * merged into that entry instead.
	 */
	public void addCNAlterStorageTable(CNAlterStorageTable cnAlterStorageTable) {
		cnAlterStorageTableMap.put(cnAlterStorageTable.getTableIdentifier(), cnAlterStorageTable);
	}

	public Iterable<CNAlterStorageTable> getAllCNAlterStorageTables() {
		return cnAlterStorageTableMap.values();
	}

	public CFAlterStorageTable getCFAlterStorageTable(TableIdentifier tableIdentifier) {
		return cfAlterStorageTableMap.get(tableIdentifier);
	}

	public boolean containsCFAlterStorageTable(TableIdentifier tableIdentifier) {
		return cfAlterStorageTableMap.containsKey(tableIdentifier);
	}

	/**
	 * Replaces any CF entry with the same identifier; DDLQueryHolder calls this only when none is
	 * held and otherwise merges into the existing entry.
	 */
	public void addCFNAlterStorageTable(CFAlterStorageTable cfAlterStorageTable) {
		cfAlterStorageTableMap.put(cfAlterStorageTable.getTableIdentifier(), cfAlterStorageTable);
	}

	public Iterable<CFAlterStorageTable> getAllCFAlterStorageTables() {
		return cfAlterStorageTableMap.values();
	}

	public DropStorageTable getDropStorageTable(TableIdentifier tableIdentifier) {
		return dropStorageTableMap.get(tableIdentifier);
	}

	public boolean containsDropStorageTable(TableIdentifier tableIdentifier) {
		return dropStorageTableMap.containsKey(tableIdentifier);
	}

	/**
	 * DDLQueryHolder wraps the bare identifier in a DropStorageTable, and rejects the drop if a
	 * create, CN alter or drop is already held for that table.
	 */
	public void addDropStorageTable(DropStorageTable storageTable) {
		dropStorageTableMap.put(storageTable.getTableIdentifier(), storageTable);
	}

	public Iterable<DropStorageTable> getAllDropStorageTables() {
		return dropStorageTableMap.values();
	}
	
	public StorageRelation getCreateStorageRelation(RelationIdentifier relationIdentifier){
		return createStorageRelationMap.get(relationIdentifier);
	}
	
	public boolean containsCreateStorageRelation(RelationIdentifier relationIdentifier){
		return createStorageRelationMap.containsKey(relationIdentifier);
	}
	
	/**
	 * The key comes from the relation itself, so a second statement with an equal identifier would
	 * overwrite the first; DDLQueryHolder throws before that can happen.
	 */
	public void addCreateStorageRelation(StorageRelation storageRelation){
		createStorageRelationMap.put(storageRelation.getRelationIdentifier(), storageRelation);
	}
	
	public Iterable<StorageRelation> getAllCreateStorageRelations(){
		return createStorageRelationMap.values();
	}
	
	public AlterStorageRelation getAlterStorageRelation(RelationIdentifier relationIdentifier){
		return alterStorageRelationMap.get(relationIdentifier);
	}
	
	public boolean containsAlterStorageRelation(RelationIdentifier relationIdentifier){
		return alterStorageRelationMap.containsKey(relationIdentifier);
	}
	
	public void addAlterStorageRelation(AlterStorageRelation alterStorageRelation){
		alterStorageRelationMap.put(alterStorageRelation.getRelationIdentifier(), alterStorageRelation);
	}
	
	public Iterable<AlterStorageRelation> getAllAlterStorageRelations(){
		return alterStorageRelationMap.values();
	}
	
	public DropStorageRelation getDropStorageRelation(RelationIdentifier relationIdentifier){
		return dropStorageRelationMap.get(relationIdentifier);
	}
	
	public boolean containsDropStorageRelation(RelationIdentifier relationIdentifier){
		return dropStorageRelationMap.containsKey(relationIdentifier);
	}
	
	public void addDropStorageRelation(DropStorageRelation dropStorageRelation){
		dropStorageRelationMap.put(dropStorageRelation.getRelationIdentifier(), dropStorageRelation);
	}
	
	/**
	 * Live view in insertion order, empty if no drop was added.
	 */
	public Iterable<DropStorageRelation> getAllDropStorageRelations(){
		return dropStorageRelationMap.values();
	}
}
