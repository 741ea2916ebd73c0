/*
 * Holds, with no setters, the scheduler, task name and execution time that ScheduleLayer uses to
 * create one finisher task for all apps with schedules.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.scheduler.system.SystemScheduler;

public class FinisherScheduleConfig{
	private SystemScheduler zcSystemSchedule;
	private String taskName;
	private Long execTime;
	
	FinisherScheduleConfig(SystemScheduler zcSystemSchedule, String taskName, Long execTime) {
		this.zcSystemSchedule = zcSystemSchedule;
		this.taskName = taskName;
		this.execTime = execTime;
	}

	/**
	 * Public factory; the constructor itself is package-private.
	 */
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
