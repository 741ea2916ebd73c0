/*
 * Read interface for a module's metadata: its table and primary key column, master key and system
 * constants, fields and child relationships looked up by name or id, and keys looked up by name.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.Collection;
import java.util.Iterator;

public interface ZCModule extends ZCRecordStore {
	
	public Long getModuleId();
	public String getModuleName();
	public String getTableName();
	public String getTablePkColName();

	public MasterKeyMeta getMasterKey();
	
	public SystemConstantMeta[] getSystemConstants();

	public boolean hasField(String fieldName);
	public boolean hasField(Long fieldId);
	public ZCModuleField getModuleField(String fieldName);
	public ZCModuleField getModuleFieldFromColumnName(String columnName);
	public ZCModuleField getModuleField(Long fieldId);
	/**
	 * In ModuleMetaImpl both listings leave out child relationships; getChildRelationshipNames
	 * lists those instead.
	 */
	public Iterator<ZCModuleField> getModuleFields();
	public Iterator<String> getModuleFieldNames();
	
	/**
	 * In ModuleMetaImpl these share storage with the field lookups above.
	 */
	public boolean hasChildRelationship(String childRelationshipName);
	public boolean hasChildRelationship(Long childRelationshipId);
	public ZCModuleField getChildModuleRelField(String childRelationshipName);
	public ZCModuleField getChildModuleRelField(Long childRelationshipId);
	public Iterator<String> getChildRelationshipNames();

	public boolean hasKey(String keyName);
	public KeyMeta getKey(String KeyName);
	public Collection<KeyMeta> getKeys();
}
