// Stand-in for the script/workflow engine: FunctionCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public class FunctionCriteriaOperator extends CriteriaOperator {

}
