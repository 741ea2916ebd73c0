// Stand-in for the script/workflow engine: BinaryCriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class BinaryCriteriaFormer extends CriteriaFormer {

}
