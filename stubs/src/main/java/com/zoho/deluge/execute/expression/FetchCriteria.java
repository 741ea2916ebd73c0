// Stand-in for the script/workflow engine: FetchCriteria (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class FetchCriteria<T, C> {
	public enum FetchCriteriaType {
		LOGICAL_CRITERIA, FUNCTION_CRITERIA, FILTER_CRITERIA
	}
}
