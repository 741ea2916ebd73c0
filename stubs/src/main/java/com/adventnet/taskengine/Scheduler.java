// Stand-in for the script/workflow engine: Scheduler (plain replacement written from its callers).
package com.adventnet.taskengine;


public class Scheduler {
	public void setScheduledTaskAdminStatus(String a0, String a1, int a2) {
		throw new UnsupportedOperationException("setScheduledTaskAdminStatus is not provided by the stand-in engine");
	}
}
