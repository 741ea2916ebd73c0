// Stand-in for the script/workflow engine: WorkEngine (plain replacement written from its callers).
package com.adventnet.workengine;

import com.adventnet.workengine.message.WorkFlowMessage;

public class WorkEngine {
	public void initWorkFlowMessage(Long a0, WorkFlowMessage a1) {
		throw new UnsupportedOperationException("initWorkFlowMessage is not provided by the stand-in engine");
	}

	public void executeWorkFlow(WorkFlowMessage a0) {
		throw new UnsupportedOperationException("executeWorkFlow is not provided by the stand-in engine");
	}
}
