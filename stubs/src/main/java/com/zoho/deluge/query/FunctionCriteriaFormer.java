// Stand-in for the script/workflow engine: FunctionCriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class FunctionCriteriaFormer extends CriteriaFormer {

}
