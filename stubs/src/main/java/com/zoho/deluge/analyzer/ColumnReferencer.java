// Stand-in for the script/workflow engine: ColumnReferencer (plain replacement written from its callers).
package com.zoho.deluge.analyzer;

import java.util.HashMap;
import java.util.List;

public class ColumnReferencer {
	private HashMap<Long, List<Long>> directReferrals = new java.util.HashMap<>();
	private HashMap<String, List<Long>> subPathReferrals = new java.util.HashMap<>();

	public HashMap<Long, List<Long>> getDirectReferrals() {
		return directReferrals;
	}

	public HashMap<String, List<Long>> getSubPathReferrals() {
		return subPathReferrals;
	}
}
