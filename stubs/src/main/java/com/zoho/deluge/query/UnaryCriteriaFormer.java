// Stand-in for the script/workflow engine: UnaryCriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class UnaryCriteriaFormer extends CriteriaFormer {

}
