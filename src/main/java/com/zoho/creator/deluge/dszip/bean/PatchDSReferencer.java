/*
 * Keeps a table of function referencers, each tying a function ID to an external and an internal
 * link name, and finds entries by external link name.
 */
package com.zoho.creator.deluge.dszip.bean;

import java.util.Hashtable;
import java.util.Optional;

public class PatchDSReferencer {

	public Hashtable<String, AppFunctionReferencer> appFunctionsRefList = new Hashtable<String, AppFunctionReferencer>();

	/**
	 * Finds the first function referencer whose external link name matches.
	 */
	public Optional<AppFunctionReferencer> getApppFunRefBasedOnExLinkName(String exLinkName) {
		// Scans every value in turn. Hashtable order is unspecified, so among duplicates the match
		// returned is not fixed. An entry whose exLinkName is null throws NullPointerException.
		if (exLinkName != null) {
			return appFunctionsRefList.values().stream().filter(each -> each.exLinkName.equals(exLinkName)).findFirst();
		}
		// A null argument yields an empty Optional.
		return Optional.ofNullable(null);
	}

	/**
	 * Builds a new referencer on every call, so separate callers never share the table.
	 */
	public static PatchDSReferencer getInstance() {
		PatchDSReferencer obj = new PatchDSReferencer();
		return obj;
	}
	
	/**
	 * AppFunctionReferencer is a non-static inner class and needs an enclosing instance, which
	 * this method provides.
	 */
	public AppFunctionReferencer getAppFunctionRefInstance() {
		AppFunctionReferencer obj = new AppFunctionReferencer();
		return obj;
	}

	public class AppFunctionReferencer {
		public Long appFunctionId;
		public String exLinkName;
		public String linkName;

		@Override
		public String toString() {
			return "funID::" + appFunctionId + " exfunName::" + exLinkName + " funName::" + linkName;
		}
	}
}
