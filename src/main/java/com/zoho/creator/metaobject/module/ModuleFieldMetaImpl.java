/*
 * Field metadata that code in this package fills in through setters after construction, then
 * exposes read-only as a ZCModuleField. The owning module is not held; getModule looks it up by
 * module id on each call. Driving keys are kept as names and are resolved to KeyMeta objects
 * through that module only when iterated.
 */
package com.zoho.creator.metaobject.module;

import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModuleFieldMetaImpl implements ZCModuleField {
	private Long moduleId;
	private Long fieldId;
	private String fieldName;
	private String columnName;
	private ModuleFieldType fieldType;
	private RelationMeta relation;
	private ListFieldMeta list;
	private boolean isAliasedField = false;
	/**
	 * Names of keys this field drives, kept in insertion order; duplicates are kept too.
	 */
	private List<String> drivingKeys = new ArrayList<>();
	
	ModuleFieldMetaImpl(Long moduleId, Long fieldId, String fieldName) {
		this.moduleId = moduleId;
		this.fieldId = fieldId;
		this.fieldName = fieldName;
	}
	
	void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	void setFieldType(ModuleFieldType fieldType) {
		this.fieldType = fieldType;
	}

	void setRelation(RelationMeta relation) {
		this.relation = relation;
	}
	
	void setList(ListFieldMeta list) {
		this.list = list;
	}

	void makeAliasedField() {
		isAliasedField = true;
	}

	void addDrivingKey(String keyName) {
		drivingKeys.add(keyName);
	}

	@Override
	public Long getModuleId() {
		return moduleId;
	}

	@Override
	public ZCModule getModule() {
		// Calls ZCModulesParser on every invocation instead of caching the module.
		return ZCModulesParser.getModuleMeta(moduleId);
	}

	@Override
	public Long getFieldId() {
		return fieldId;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public ModuleFieldType getFieldType() {
		return fieldType;
	}

	@Override
	public RelationMeta getRelationMeta() {
		return relation;
	}
	
	@Override
	public ListFieldMeta getListFieldMeta() {
		return list;
	}

	
	@Override
	public boolean isAliasedField() {
		return isAliasedField;
	}

	@Override
	public Iterator<KeyMeta> getDrivingKeys() {
		// Resolves the driving key names lazily against the owning module
		return new Iterator<KeyMeta>() {
			// The iterator reads the live list, so names added after it was created are still
			// visited; callers must check hasNext first, because next past the end fails inside
			// ArrayList.get.
			int pointer = 0;
			@Override
			public boolean hasNext() {
				return pointer < drivingKeys.size();
			}

			@Override
			public KeyMeta next() {
				return getModule().getKey(drivingKeys.get(pointer++));
			}
		};
	}
}
