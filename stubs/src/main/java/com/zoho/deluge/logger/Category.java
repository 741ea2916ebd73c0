// Stand-in for the script/workflow engine: Category, the kind of outside call a WebhookLogger records.
package com.zoho.deluge.logger;


public enum Category {
	INTEGRATION_TASK,
	INVOKE_API,
	INVOKE_URL
}
