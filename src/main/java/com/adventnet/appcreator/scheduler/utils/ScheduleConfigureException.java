package com.adventnet.appcreator.scheduler.utils;

public class ScheduleConfigureException extends Exception {

	public ScheduleConfigureException(String message) {
		super(message);
	}
}
