// Stand-in for the script/workflow engine: EvalFunction (plain replacement written from its callers).
package com.zoho.deluge.execute;


public class EvalFunction {

}
