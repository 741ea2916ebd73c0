package com.zoho.creator.pricing.meta;

/**
 * Transaction states, each mapped to a fixed int code from 0 to 3.
 */
public enum TransType {
	DISABLE(0),
	ENABLE(1),
	SYSTEM_DISABLE(2),
	SYSTEM_ENABLE(3);
	
	private int type;
	
	TransType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}
