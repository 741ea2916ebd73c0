/*
 * Declares the operations on app publish system schedules, together with the numeric codes stored
 * for a schedule's status and module type. The int constants are what AppPublishSystemScheduleImpl
 * compares against and writes. The Status and ModuleType enums carry the same numbers for typed
 * use. getInstance returns a new AppPublishSystemScheduleImpl each time, and LOGGER is the logger
 * that implementation writes to.
 */
package com.zoho.creator.scheduler;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;

public interface AppPublishSystemSchedule {
	Logger LOGGER = Logger.getLogger(AppPublishSystemSchedule.class.getName());

	/**
	 * Status codes stored in SCHEDULE_STATUS; the fetch and count methods treat only YET_TO_START
	 * as pending.
	 */
	int YET_TO_START = 1;
	int IN_PROGRESS = 2;
	int SUCCESS = 3;
	int ERROR = 4;

	/**
	 * Module codes stored in MODULE_TYPE; only FORM turns on sequence ordering when the next
	 * schedule is fetched.
	 */
	int FORM = 1;
	int SCHEDULE = 2;
	int BLUEPRINT = 3;
	int REPORT = 4;

	/**
	 * Schedule status codes, with the same values as the int constants above.
	 */
	enum Status {
		YET_TO_START(AppPublishSystemSchedule.YET_TO_START),
		IN_PROGRESS(AppPublishSystemSchedule.IN_PROGRESS),
		SUCCESS(AppPublishSystemSchedule.SUCCESS),
		ERROR(AppPublishSystemSchedule.ERROR);

		private final int value;

		Status(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Module type codes, with the same values as the int constants above for the first four.
	 */
	enum ModuleType {
		FORM(AppPublishSystemSchedule.FORM),
		SCHEDULE(AppPublishSystemSchedule.SCHEDULE),
		BLUEPRINT(AppPublishSystemSchedule.BLUEPRINT),
		REPORT(AppPublishSystemSchedule.REPORT),
		/**
		 * APPROVAL and ADLM have no matching int constant, so callers reach their codes through
		 * getValue.
		 */
		APPROVAL(5),
		ADLM(6);

		private final int value;

		ModuleType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * No instance is shared; each call builds a fresh implementation, which holds no fields of its
	 * own.
	 */
	static AppPublishSystemSchedule getInstance() {
		return new AppPublishSystemScheduleImpl();
	}

	void updateScheduleStatus(Long scheduleId, int scheduleStatus) throws Exception;
	void deleteAppsSchedules(Set<Long> apps) throws Exception;
	Map<String, String> fetchScheduleForApps(Set<Long> apps, int moduleType) throws Exception;
	List<Map<String, String>> fetchAllSchedulesForApps(Set<Long> apps, int moduleType) throws Exception;
	boolean hasSchedules(Set<Long> apps, int moduleType) throws Exception;
	JSONArray fetchScheduleStatusOfApps(Set<Long> apps, int moduleType) throws Exception;
}
