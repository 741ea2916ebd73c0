/*
 * Describes how a module's schedules are created: an integer module code, whether the schedule is
 * shown to users, and whether it runs in parallel or in series. The constructor and getInstance
 * both go through the setters, and any field can be changed later.
 */
package com.zoho.creator.AtomicAPI;

import java.util.logging.Logger;

public class PostProcessScheduleConfig {

	public static final Logger LOGGER = Logger.getLogger(PostProcessScheduleConfig.class.getName());

	/**
	 * HIDDEN_SCHEDULE schedule to be not visible to user
	 */
	public static enum ScheduleType {
		VISIBLE_SCHEDULE, HIDDEN_SCHEDULE
	}

	public static enum TriggerType {
		/**
		 * Per-module trigger types; the context's ScheduleTriggerLevel is a separate enum that
		 * also has MODULELEVEL.
		 */
		PARALLEL, SERIES
	}

	private ScheduleType scheduleType;
	private int scheduleModule;
	private TriggerType scheduleTriggerType;

	public PostProcessScheduleConfig(int scheduleModule, ScheduleType scheduleType, TriggerType scheduleTriggerType) {
		this.setScheduleModule(scheduleModule);
		this.setScheduleType(scheduleType);
		this.setScheduleTriggerType(scheduleTriggerType);
	}

	public ScheduleType getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(ScheduleType scheduleType) {
		this.scheduleType = scheduleType;
	}

	public int getScheduleModule() {
		return scheduleModule;
	}

	public void setScheduleModule(int scheduleModule) {
		this.scheduleModule = scheduleModule;
	}

	public TriggerType getScheduleTriggerType() {
		return scheduleTriggerType;
	}

	public void setScheduleTriggerType(TriggerType scheduleTriggerType) {
		this.scheduleTriggerType = scheduleTriggerType;
	}

	public static PostProcessScheduleConfig getInstance(int scheduleModule, ScheduleType scheduleType, TriggerType scheduleTriggerType) {
		return new PostProcessScheduleConfig(scheduleModule, scheduleType, scheduleTriggerType);
	}

	public boolean isScheduleVisibleToUser() {
		// True only for VISIBLE_SCHEDULE; HIDDEN_SCHEDULE and a null type both give false.
		if (this.scheduleType == ScheduleType.VISIBLE_SCHEDULE) {
			return true;
		} else {
			return false;
		}
	}

}
