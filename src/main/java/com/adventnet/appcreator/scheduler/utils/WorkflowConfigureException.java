package com.adventnet.appcreator.scheduler.utils;

public class WorkflowConfigureException extends Exception {

	public WorkflowConfigureException(String message) {
		super(message);
	}
}
