// Stand-in for the maker's distributed file store client type.
package com.adventnet.dfs;

public enum ClientType {
	DEFAULT("default"), LOCAL("local"), OBJECT_STORE("objectstore");

	private final String value;

	ClientType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** The type of the value (or of the constant name), DEFAULT when unknown. */
	public static ClientType getClientType(String value) {
		for (ClientType t : values()) {
			if (t.value.equalsIgnoreCase(value) || t.name().equalsIgnoreCase(value)) {
				return t;
			}
		}
		return DEFAULT;
	}
}
