// Stand-in for the script/workflow engine: WorkEngineService (plain replacement written from its callers).
package com.adventnet.workengine.service;

import com.adventnet.workengine.WorkEngine;

public class WorkEngineService {
	public WorkEngine getWorkEngine(String a0) {
		throw new UnsupportedOperationException("getWorkEngine is not provided by the stand-in engine");
	}
}
