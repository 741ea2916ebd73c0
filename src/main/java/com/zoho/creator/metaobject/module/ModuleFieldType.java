/*
 * Kinds of module field, with a case-insensitive name lookup and predicates that group the
 * relation kinds or single out one special kind each.
 */
package com.zoho.creator.metaobject.module;

public enum ModuleFieldType {
	BIGINT,
	TINYINT,
	INTEGER,
	CHAR,
	VARCHAR,
	DATETIME,
	TIMESTAMP,
	DATE,
	BOOLEAN,
	DOUBLE,
	SINGLE_VALUE_RELATION,
	SINGLE_VALUE_UNIQUE_RELATION,
	MULTI_VALUE_RELATION,
	DERIVED, 
	ENUM,
	FILE,
	LIST; 
	
	public static ModuleFieldType fromType(String type) {
		for (ModuleFieldType fieldType : values()) {
			if (fieldType.name().equalsIgnoreCase(type)) {
				return fieldType;
			}
		}
		// Also reached for null, since equalsIgnoreCase(null) is false.
		throw new IllegalArgumentException(type+" is not an  allowed type for module field");
	}
	
	/**
	 * True for all three relation kinds, while the narrower predicates below each match just one;
	 * for example, MULTI_VALUE_RELATION passes this check but fails isSingleValueRelation.
	 */
	public boolean isRelationField() {
		return this == ModuleFieldType.SINGLE_VALUE_RELATION || 
				this == ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION ||
				this == ModuleFieldType.MULTI_VALUE_RELATION;
	}
	
	public boolean isSingleValueRelation() {
		return this == ModuleFieldType.SINGLE_VALUE_RELATION;
	}
	
	public boolean isSingleValueUniqueRelation() {
		return this == ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION;
	}
	
	public boolean isMultiValueRelation() {
		return this == ModuleFieldType.MULTI_VALUE_RELATION;
	}
	
	public boolean isDerived() {
		return this == ModuleFieldType.DERIVED;
	}
	
	public boolean isEnum() {
		return this == ModuleFieldType.ENUM;
	}
	
	/**
	 * True only for FILE.
	 */
	public boolean isStratusFile() {
		return this == ModuleFieldType.FILE;
	}
	
	public boolean isList() {
		return this == ModuleFieldType.LIST;
	}
}
