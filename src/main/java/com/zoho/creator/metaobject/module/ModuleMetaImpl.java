/*
 * Module metadata that package code assembles through the add and set methods and then reads
 * through ZCModule. Fields and child relationships share two maps: an id-to-name map and a
 * name-to-field map, so every lookup by id goes through the name. The listing methods tell the two
 * apart by the "_c_" name prefix, but the has and get lookups by name or id do not check it.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

public class ModuleMetaImpl implements ZCModule {
	private Long moduleId;
	private String moduleName;
	private String tableName;
	private String tablePkColName;
	private MasterKeyMeta masterKey;
	private SystemConstantMeta[] systemConstants;
	/**
	 * Maps id to name for both fields and child relationships; its values feed the name listings.
	 */
	private Map<Long,String> compIdVsCompName = new HashMap<>();
	/**
	 * Maps name to field; a child relationship maps to the child module's field.
	 */
	private Map<String,ZCModuleField> compMetaMap = new HashMap<>();
	/**
	 * Keys are stored by table key name, so a repeated name replaces the earlier key.
	 */
	private Map<String,KeyMeta> keyMetaMap = new HashMap<>();
	
	/*package*/ModuleMetaImpl(Long moduleId, String moduleName,String tableName,String tablePkColName) {
		this.moduleId = moduleId;
		this.moduleName = moduleName;
		this.tableName = tableName;
		this.tablePkColName = tablePkColName; 
	}
	
	void setMasterKey(MasterKeyMeta masterKey) {
		this.masterKey = masterKey;
	}
	
	void setSystemConstants(SystemConstantMeta[] systemConstants) {
		this.systemConstants = systemConstants;
	}

	/**
	 * A repeated name overwrites the earlier entry. A repeated id with a new name leaves the old
	 * name in compMetaMap, where it is still reachable by name and listed by getModuleFields but
	 * no longer listed by getModuleFieldNames.
	 */
	void addModuleField(ZCModuleField moduleField) {
		compIdVsCompName.put(moduleField.getFieldId(), moduleField.getFieldName());
		compMetaMap.put(moduleField.getFieldName(), moduleField);
	}
	
	/**
	 * Registered under the relationship's own id and name, so getChildModuleRelField with that id
	 * returns childModuleField.
	 */
	void addChildRelationship(RelationMeta relationMeta, ZCModuleField childModuleField) {
		compIdVsCompName.put(relationMeta.getChildRelationshipId(), relationMeta.getChildRelationshipName());
		compMetaMap.put(relationMeta.getChildRelationshipName(), childModuleField);
	}
	
	void addModuleKey(KeyMeta keyMeta) {
		keyMetaMap.put(keyMeta.getTableKeyName(), keyMeta); 
	}

	@Override
	public Long getModuleId() {
		return moduleId;
	}


	@Override
	public String getModuleName() {
		return moduleName;
	}


	@Override
	public String getTableName() {
		return tableName;
	}


	@Override
	public String getTablePkColName() {
		return tablePkColName;
	}


	@Override
	public MasterKeyMeta getMasterKey() {
		return masterKey;
	}
	
	@Override
	public SystemConstantMeta[] getSystemConstants() {
		return systemConstants;
	}

	@Override
	public boolean hasField(String fieldName) {
		// Also true for a child relationship name, since both kinds share compMetaMap.
		return compMetaMap.containsKey(fieldName);
	}
	
	@Override
	public boolean hasField(Long fieldId) {
		return compIdVsCompName.containsKey(fieldId);
	}
	
	@Override
	public ZCModuleField getModuleField(String fieldName) {
		return compMetaMap.get(fieldName);
	}

	@Override
	public ZCModuleField getModuleFieldFromColumnName(String columnName) {
		// Scans the non-child fields in hash order. A null columnName throws, and no match returns
		// null.
		Iterator<ZCModuleField> iterator = getModuleFields();
		while(iterator.hasNext()) {
			ZCModuleField moduleField = iterator.next();
			if(columnName.equals(moduleField.getColumnName()))
				return moduleField;
		}
		return null;
	}
	
	@Override
	public ZCModuleField getModuleField(Long fieldId) {
		// An unknown id yields a null name, and HashMap.get(null) then returns null unless a field
		// with a null name was stored.
		return compMetaMap.get(compIdVsCompName.get(fieldId));
	}
	
	// Names starting with "_c_" are child relationships and are excluded from the module fields
	@Override
	public Iterator<ZCModuleField> getModuleFields() {
		// Copies the filtered entries into a new map, so the iterator is a snapshot that later
		// adds do not change.
		return compMetaMap.entrySet().stream().filter(e -> !e.getKey().startsWith("_c_")).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())).values().iterator();
	}

	@Override
	public Iterator<String> getModuleFieldNames() {
		// Reads the id map, so each name appears once per id that maps to it.
		return compIdVsCompName.values().stream().filter(e -> !e.startsWith("_c_")).collect(Collectors.toList()).iterator();
	}

	@Override
	public boolean hasChildRelationship(String childRelationshipName) {
		return compMetaMap.containsKey(childRelationshipName);
	}
	
	@Override
	public boolean hasChildRelationship(Long childRelationshipId) {
		return compIdVsCompName.containsKey(childRelationshipId);
	}

	@Override
	public ZCModuleField getChildModuleRelField(String childRelationshipName) {
		return compMetaMap.get(childRelationshipName);
	}
	
	@Override
	public ZCModuleField getChildModuleRelField(Long childRelationshipId) {
		return compMetaMap.get(compIdVsCompName.get(childRelationshipId));
	}

	@Override
	public Iterator<String> getChildRelationshipNames() {
		return compIdVsCompName.values().stream().filter(e -> e.startsWith("_c_")).collect(Collectors.toList()).iterator();
	}

	@Override
	public boolean hasKey(String keyName) {
		return keyMetaMap.containsKey(keyName);
	}

	@Override
	public KeyMeta getKey(String keyName) {
		return keyMetaMap.get(keyName);
	}

	@Override
	public Collection<KeyMeta> getKeys() {
		// A read-only view, so keys added later still show up in it.
		return Collections.unmodifiableCollection(keyMetaMap.values());
	}

	
}
