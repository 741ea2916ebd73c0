/*
 * Read interface for one field of a module: its identity, column, type, relation and list details,
 * and the keys it drives.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.Iterator;

public interface ZCModuleField extends ZCField {

	public Long getModuleId();	
	public ZCModule getModule();

	public Long getFieldId();
	public String getFieldName();	
	public String getColumnName();
	public ModuleFieldType getFieldType();

	public RelationMeta getRelationMeta();
	
	public ListFieldMeta getListFieldMeta();
	
	public boolean isAliasedField();
	/**
	 * In ModuleFieldMetaImpl, each key is resolved from the owning module as the iterator
	 * advances.
	 */
	public Iterator<KeyMeta> getDrivingKeys();
}
