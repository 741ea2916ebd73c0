/*
 * Maps each pagination type to the number stored in cursors and meta JSON, and back again.
 */
package com.zoho.creator.iengine.pagination;

public enum PaginationType {
	
	OFFSET(1),
	PAGE(2),
	INDEX(3),
	CURSOR(4),
	KEYSET(5),
	TIMESTAMP(6);
	
	private final int type;
	
	private PaginationType(int type) {
		this.type = type;
	}
	
	public int getTypeInt() {
		return type;
	}
	
	public static PaginationType fromValue (int value) {
		// A linear scan: 3 gives INDEX, while 7 finds no match and throws.
		for (PaginationType paginationType : values()) {
			if (paginationType.getTypeInt() == value) {
				return paginationType;
			}
		}
		
		throw new IllegalArgumentException("Invalid value provided for pagination type : " + value);
	}

}
