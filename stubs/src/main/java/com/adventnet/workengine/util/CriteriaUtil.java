// Stand-in for the script/workflow engine: CriteriaUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;


public class CriteriaUtil {
	/** Where a criteria is used. */
	public enum CriteriaContext {
		FILTER, DELUGE, LOOKUP_DYNAMIC_FILTER
	}
}
