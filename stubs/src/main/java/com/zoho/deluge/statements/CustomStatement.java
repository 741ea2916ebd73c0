// Stand-in for the script/workflow engine: CustomStatement (plain replacement written from its callers).
package com.zoho.deluge.statements;


public class CustomStatement {

}
