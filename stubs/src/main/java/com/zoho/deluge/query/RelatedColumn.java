// Stand-in for the script/workflow engine: RelatedColumn (plain replacement written from its callers).
package com.zoho.deluge.query;


public class RelatedColumn extends SelectColumn {

}
