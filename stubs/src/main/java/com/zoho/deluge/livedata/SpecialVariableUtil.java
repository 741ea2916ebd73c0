// Stand-in for the script/workflow engine: SpecialVariableUtil (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class SpecialVariableUtil {

}
