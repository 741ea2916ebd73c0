// Stand-in for the script/workflow engine: TaskContext (plain replacement written from its callers).
package com.adventnet.workengine.task.internal;

import com.adventnet.workengine.message.WorkFlowMessage;

public class TaskContext {
	private WorkFlowMessage message;
	private Long workFlowTemplateID;

	public WorkFlowMessage getMessage() {
		return message;
	}

	public Long getWorkFlowTemplateID() {
		return workFlowTemplateID;
	}
}
