// Stand-in for the script/workflow engine: CriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public interface CriteriaOperator {

	String getCriteriaString();
}
