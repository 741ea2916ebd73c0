// Stand-in for the script/workflow engine: FilterCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public class FilterCriteriaOperator extends CriteriaOperator {

}
