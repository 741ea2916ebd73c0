// Stand-in for the script/workflow engine: BooleanFieldCriteria (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class BooleanFieldCriteria {

}
