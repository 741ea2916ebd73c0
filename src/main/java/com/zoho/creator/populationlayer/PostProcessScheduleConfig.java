/*
 * Mutable per-component schedule settings: whether the schedule is shown to users, a module
 * number, and whether triggers run in parallel or in series.
 */
package com.zoho.creator.populationlayer;

import java.util.logging.Logger;

public class PostProcessScheduleConfig{
	public static final Logger LOGGER = Logger.getLogger(PostProcessScheduleConfig.class.getName());

	public enum ScheduleType{
		VISIBLE_SCHEDULE, HIDDEN_SCHEDULE;
	}

	/**
	 * Separate from PopulationContext.ScheduleTriggerLevel, which also has MODULELEVEL; nothing
	 * here converts between them.
	 */
	public enum TriggerType{
		PARALLEL,SERIES;
	}

	private ScheduleType scheduleType;
	private int scheduleModule;
	private TriggerType scheduleTriggerType;

	/**
	 * No value is checked, so nulls are stored as given.
	 */
	public PostProcessScheduleConfig(int scheduleModule, ScheduleType scheduleType, TriggerType triggerType){
		setScheduleModule(scheduleModule);
		setScheduleType(scheduleType);
		setScheduleTriggerType(triggerType);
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
	
	public static PostProcessScheduleConfig getInstance(int scheduleModule, ScheduleType scheduleType, TriggerType triggerType){
		return new PostProcessScheduleConfig( scheduleModule,  scheduleType,  triggerType);
	}
	
	/**
	 * Only VISIBLE_SCHEDULE counts; HIDDEN_SCHEDULE or a null type gives false.
	 */
	public boolean isScheduleVisibleToUser(){
		return this.scheduleType == ScheduleType.VISIBLE_SCHEDULE;
	}
}
