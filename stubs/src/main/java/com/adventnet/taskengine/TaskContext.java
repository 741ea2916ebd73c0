// Stand-in for the script/workflow engine: TaskContext (plain replacement written from its callers).
package com.adventnet.taskengine;

import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.List;

public class TaskContext {
	private List<Row> defaultTaskInputs = new java.util.ArrayList<>();
	private Long iD;
	private Long scheduleID;

	public Long getScheduleID() {
		return scheduleID;
	}

	public Long getID() {
		return iD;
	}

	public Iterator<Row> getDefaultTaskInputs() {
		return defaultTaskInputs.iterator();
	}
}
