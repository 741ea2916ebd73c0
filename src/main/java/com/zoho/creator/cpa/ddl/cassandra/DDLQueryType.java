/*
 * Lists the kinds of DDL request, each with a fixed numeric code: 1 to 6 for creating, altering
 * and dropping storage tables and relations, and 101 to 106 for the special table kinds.
 */
package com.zoho.creator.cpa.ddl.cassandra;

public enum DDLQueryType {

	CREATE_STORAGE_TABLE(1),
	ALTER_STORAGE_TABLE(2),
	DROP_STORAGE_TABLE(3),
	
	CREATE_STORAGE_RELATION(4),
	ALTER_STORAGE_RELATION(5),
	DROP_STORAGE_RELATION(6),
	
	CREATE_ALT_NAME_TABLE(101),
	CREATE_ALT_ADDRESS_TABLE(102),
	CREATE_APPROVAL_TABLE(103),
	CREATE_APPROVAL_HISTORY_TABLE(104),
	CREATE_PAYMENT_HISTORY_TABLE(105),
	CREATE_ARRAY_TABLE(106);

	private DDLQueryType(int id) {
		this.code = id;
	}

	private final int code;

	public int getCode() {
		return code;
	}

	/**
	 * Searches every constant in turn. For example, get(102) returns CREATE_ALT_ADDRESS_TABLE,
	 * while an unlisted code such as 7 throws IllegalArgumentException instead of returning null.
	 */
	public static DDLQueryType get(int code) {
		for (DDLQueryType queryType : DDLQueryType.values()) {
			if (queryType.getCode() == code) {
				return queryType;
			}
		}
		throw new IllegalArgumentException("No such ddl query type : " + code);
	}
	
}
