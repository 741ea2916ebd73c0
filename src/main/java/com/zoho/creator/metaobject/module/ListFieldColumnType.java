/*
 * Column types that a list field's values may have, with a case-insensitive lookup from a type
 * name.
 */
package com.zoho.creator.metaobject.module;

public enum ListFieldColumnType {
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
	ENUM,
	FILE; 
	
	public static ListFieldColumnType fromType(String type) {
		for (ListFieldColumnType fieldColumnType : values()) {
			if (fieldColumnType.name().equalsIgnoreCase(type)) {
				return fieldColumnType;
			}
		}
		// Null and unmatched names both end here.
		throw new IllegalArgumentException(type+" is not an  allowed type for List Field Column");
	}
}
