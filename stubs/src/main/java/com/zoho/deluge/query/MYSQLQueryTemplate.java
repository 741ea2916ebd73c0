// Stand-in for the script/workflow engine: MYSQLQueryTemplate (plain replacement written from its callers).
package com.zoho.deluge.query;


public class MYSQLQueryTemplate {

}
