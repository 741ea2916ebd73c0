// Stand-in for the script/workflow engine: LogicalCriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class LogicalCriteriaFormer extends CriteriaFormer {

}
