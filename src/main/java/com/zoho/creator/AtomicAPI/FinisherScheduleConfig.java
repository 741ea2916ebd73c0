/*
 * Holds the scheduler, task name and execution time that ScheduleLayer uses to create the finisher
 * task; there are no setters, so the values are fixed once built.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.scheduler.system.SystemScheduler;

public class FinisherScheduleConfig {
	
	private SystemScheduler zcSystemSchedule;
	private String taskName;
	private Long execTime;
	
	/**
	 * Package-private, so code elsewhere builds it through getInstance.
	 */
	FinisherScheduleConfig(SystemScheduler zcSystemSchedule, String taskName, Long execTime) {
		this.zcSystemSchedule = zcSystemSchedule;
		this.taskName = taskName;
		this.execTime = execTime;
	}

	public static FinisherScheduleConfig getInstance(SystemScheduler zcSystemSchedule, String taskName, Long execTime) {
		return new FinisherScheduleConfig(zcSystemSchedule, taskName, execTime);
	}

	public SystemScheduler getZcSystemSchedule() {
		return zcSystemSchedule;
	}
	
	public String getTaskName() {
		return taskName;
	}
	
	public Long getExecTime() {
		return execTime;
	}
}
