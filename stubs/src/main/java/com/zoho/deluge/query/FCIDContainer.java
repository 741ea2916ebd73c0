// Stand-in for the script/workflow engine: FCIDContainer (plain replacement written from its callers).
package com.zoho.deluge.query;

import java.util.List;

public class FCIDContainer {
	private List<Object> fcids = new java.util.ArrayList<>();

	public List<Object> getFcids() {
		return fcids;
	}
}
