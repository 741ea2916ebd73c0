package com.zoho.zcpi.pricing.meta;

// Stand-in for the maker's billing library: kind of plan transaction; the type is what is stored.
public enum TransType {
	DISABLE(0),
	ENABLE(1),
	SYSTEM_DISABLE(2),
	SYSTEM_ENABLE(3);

	private final int type;

	TransType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
