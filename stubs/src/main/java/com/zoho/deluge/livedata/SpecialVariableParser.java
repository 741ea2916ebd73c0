// Stand-in for the script/workflow engine: SpecialVariableParser (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class SpecialVariableParser {

}
