// Stand-in for the script/workflow engine: WorkFlowContext (plain replacement written from its callers).
package com.adventnet.workengine.internal;

import com.adventnet.workengine.message.WorkFlowMessage;

public class WorkFlowContext {
	private WorkFlowMessage message;

	public WorkFlowMessage getMessage() {
		return message;
	}
}
