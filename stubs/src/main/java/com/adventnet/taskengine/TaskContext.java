// Stand-in for the task engine: TaskContext, what the Scheduler hands a task it runs (its schedule, its input).
package com.adventnet.taskengine;

import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.List;

public class TaskContext {
	private List<Row> defaultTaskInputs = new java.util.ArrayList<>();
	private Long iD;
	private Long scheduleID;

	/** The run of a schedule's task: the schedule, the task's input instance and its Default_Task_Input rows. */
	public TaskContext(Long scheduleID, Long iD, List<Row> defaultTaskInputs) {
		this.scheduleID = scheduleID;
		this.iD = iD;
		this.defaultTaskInputs = defaultTaskInputs;
	}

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
