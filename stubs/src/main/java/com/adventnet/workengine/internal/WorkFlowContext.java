// Stand-in for the script/workflow engine: WorkFlowContext (plain replacement written from its callers).
package com.adventnet.workengine.internal;


public class WorkFlowContext {
	private String message;

	public String getMessage() {
		return message;
	}
}
