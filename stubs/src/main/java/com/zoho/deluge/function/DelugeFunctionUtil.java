// Stand-in for the script/workflow engine: DelugeFunctionUtil (plain replacement written from its callers).
package com.zoho.deluge.function;


public class DelugeFunctionUtil {
	public static final String crm_integ_task_sign_modified_date = "crm_integ_task_sign_modified_date";

	public static boolean isUrlFunction(String a0) {
		throw new UnsupportedOperationException("isUrlFunction is not provided by the stand-in engine");
	}
}
