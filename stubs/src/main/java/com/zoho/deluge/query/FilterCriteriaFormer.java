// Stand-in for the script/workflow engine: FilterCriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class FilterCriteriaFormer extends CriteriaFormer {

}
