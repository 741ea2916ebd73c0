// Stand-in for the script/workflow engine: DelugeFunctionUtil (plain replacement written from its callers).
package com.zoho.deluge.function;


public class DelugeFunctionUtil {
	// Time (millis) from which integration tasks are signed; set by the setting "crm_integ_task_sign_modified_date".
	public static final long crm_integ_task_sign_modified_date = Long.getLong("crm_integ_task_sign_modified_date", 0L);

	public static boolean isUrlFunction(String a0) {
		throw new UnsupportedOperationException("isUrlFunction is not provided by the stand-in engine");
	}
}
