/*
 * Holds the DDL statements gathered for one transaction, grouped by kind in insertion-ordered
 * maps. Table statements are keyed by TableIdentifier across the create, con alter, drop,
 * sub-table create, account-level create, CN alter and CF alter maps. Relation statements are
 * keyed by RelationIdentifier across the create, alter and drop maps. Each kind has add, contains
 * and get-all methods, and all but sub-tables and account-level tables also have a get by
 * identifier. DDLQueryHolder fills the maps after its own conflict checks and passes the object to
 * DDLCommonValidator and DDLProcessor before commit, so this class only stores statements and
 * never rejects them.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class DDLOperations 
	{
	
	private final Map<TableIdentifier, StorageTable> createStorageTableMap;
	/**
	 * Con alter statements by table; like the other maps, it iterates in the order the tables were
	 * first added.
	 */
	private final Map<TableIdentifier, ConAlterStorageTable> conAlterStorageTableMap;
	private final Map<TableIdentifier, DropStorageTable> dropStorageTableMap;
	private final Map<RelationIdentifier, StorageRelation> createStorageRelationMap;
	private final Map<RelationIdentifier, AlterStorageRelation> alterStorageRelationMap;
	private final Map<RelationIdentifier, DropStorageRelation> dropStorageRelationMap;
	/**
	 * Sub-table creates are kept apart from plain creates, so containsCreateStorageTable does not
	 * see an identifier added only through addCreateSubTable.
	 */
	private final Map<TableIdentifier, SubTable> createSubTableMap;
	/**
	 * Account-level creates are likewise separate from plain creates and sub-tables; each contains
	 * method checks only its own map.
	 */
	private final Map<TableIdentifier, AccountLevelTable> createAccountLevelTableMap;
	/**
	 * These two maps are built at their declaration; Java runs field initializers before the
	 * constructor body, so they are ready just as the other maps are.
	 */
	private final Map<TableIdentifier, CNAlterStorageTable> cnAlterStorageTableMap = new LinkedHashMap<>();
	private final Map<TableIdentifier, CFAlterStorageTable> cfAlterStorageTableMap = new LinkedHashMap<>();

	/**
	 * Every map starts empty, so each get-all method returns an empty iterable until something is
	 * added.
	 */
	public DDLOperations() {
		createStorageTableMap = new LinkedHashMap<>();
		conAlterStorageTableMap = new LinkedHashMap<>();
		dropStorageTableMap = new LinkedHashMap<>();
		createStorageRelationMap = new LinkedHashMap<>();
		alterStorageRelationMap = new LinkedHashMap<>();
		dropStorageRelationMap = new LinkedHashMap<>();
		createSubTableMap = new LinkedHashMap<>();
		createAccountLevelTableMap = new LinkedHashMap<>();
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
	
	/**
	 * Returns null when no con alter is held for the identifier.
	 */
	public ConAlterStorageTable getConfAlterStorageTable(TableIdentifier tableIdentifier) {
		return conAlterStorageTableMap.get(tableIdentifier);
	}
	
	public boolean containsConAlterStorageTable(TableIdentifier tableIdentifier) {
		return conAlterStorageTableMap.containsKey(tableIdentifier);
	}
	
	/**
	 * put keeps only the latest con alter for a table identifier, and the earlier one is discarded
	 * without merging, unlike the CN alters that DDLQueryHolder merges.
	 */
	public void addConAlterStorageTable(ConAlterStorageTable confAlterStorageTable) {
		conAlterStorageTableMap.put(confAlterStorageTable.getTableIdentifier(), confAlterStorageTable);
	}
	
	public Iterable<ConAlterStorageTable> getAllConAlterStorageTable() {
		return conAlterStorageTableMap.values();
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
	
	public StorageRelation getCreateStorageRelation(RelationIdentifier relationIdentifier) {
		return createStorageRelationMap.get(relationIdentifier);
	}
	public boolean containsCreateStorageRelation(RelationIdentifier relationIdentifier) {
		return createStorageRelationMap.containsKey(relationIdentifier);
	}
	/**
	 * A second relation with an equal identifier would overwrite the first; DDLQueryHolder throws
	 * before that can happen.
	 */
	public void addCreateStorageRelation(StorageRelation storageRelation) {
		createStorageRelationMap.put(storageRelation.getRelationIdentifier(), storageRelation);
	}
	public Iterable<StorageRelation> getAllCreateStorageRelations() {
		return createStorageRelationMap.values();
	}
	
	public AlterStorageRelation getAlterStorageRelation(RelationIdentifier relationIdentifier) {
		return alterStorageRelationMap.get(relationIdentifier);
	}
	public boolean containsAlterStorageRelation(RelationIdentifier relationIdentifier) {
		return alterStorageRelationMap.containsKey(relationIdentifier);
	}
	public void addAlterStorageRelation(AlterStorageRelation alterStorageRelation) {
		alterStorageRelationMap.put(alterStorageRelation.getRelationIdentifier(), alterStorageRelation);
	}
	public Iterable<AlterStorageRelation> getAllAlterStorageRelations() {
		return alterStorageRelationMap.values();
	}
	
	public DropStorageRelation getDropStorageRelation(RelationIdentifier relationIdentifier) {
		return dropStorageRelationMap.get(relationIdentifier);
	}
	public boolean containsDropStorageRelation(RelationIdentifier relationIdentifier) {
		return dropStorageRelationMap.containsKey(relationIdentifier);
	}
	public void addDropStorageRelation(DropStorageRelation dropStorageRelation) {
		dropStorageRelationMap.put(dropStorageRelation.getRelationIdentifier(), dropStorageRelation);
	}
	public Iterable<DropStorageRelation> getAllDropStorageRelations() {
		return dropStorageRelationMap.values();
	}

	/**
	 * A second sub-table with an equal identifier replaces the first in place; there is no get by
	 * identifier, so sub-tables are read only through contains and the get-all view.
	 */
	public void addCreateSubTable(SubTable subTable) {
		createSubTableMap.put(subTable.getTableIdentifier(), subTable);
	}

	public boolean containsCreateSubTable(TableIdentifier tableIdentifier) {
		return createSubTableMap.containsKey(tableIdentifier);
	}

	public Iterable<SubTable> getAllCreateSubTables() {
		return createSubTableMap.values();
	}

	/**
	 * Same replace-in-place rule as sub-tables, keyed by the account-level table's own identifier.
	 */
	public void addCreateAccountLevelTable(AccountLevelTable accountLevelTable) {
		createAccountLevelTableMap.put(accountLevelTable.getTableIdentifier(), accountLevelTable);
	}

	public boolean containsCreateAccountLevelTable(TableIdentifier tableIdentifier) {
		return createAccountLevelTableMap.containsKey(tableIdentifier);
	}

	public Iterable<AccountLevelTable> getAllCreateAccountLevelTables() {
		return createAccountLevelTableMap.values();
	}

	public CNAlterStorageTable getCNAlterStorageTable(TableIdentifier tableIdentifier) {
		return cnAlterStorageTableMap.get(tableIdentifier);
	}

	public boolean containsCNAlterStorageTable(TableIdentifier tableIdentifier) {
		return cnAlterStorageTableMap.containsKey(tableIdentifier);
	}

	/**
	 * DDLQueryHolder calls this only when no CN entry exists yet for the table; later alters for
	 * that table are merged into the stored entry.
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

	/**
	 * Live view of the conflicting alters in insertion order, empty if none were split off.
	 */
	public Iterable<CFAlterStorageTable> getAllCFAlterStorageTables() {
		return cfAlterStorageTableMap.values();
	}
}
