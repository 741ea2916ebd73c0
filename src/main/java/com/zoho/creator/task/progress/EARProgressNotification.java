/*
 * Turns encryption progress counts into JSON progress messages and pushes them to one user through
 * PushNotifier. RUNNING updates add each batch to a running total and send the fraction done.
 * COMPLETED sends a fixed full-progress message.
 */
package com.zoho.creator.task.progress;

import com.zoho.creator.pushnotification.PushNotifier;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EARProgressNotification implements TaskProgressNotification {
	
	private static final Logger LOGGER = Logger.getLogger(EARProgressNotification.class.getName());
	
	private String zuid;
	private Long recCount;
	/**
	 * Running total of processed records, starting at 0. Each RUNNING update adds to it, so the
	 * instance must be reused for one task.
	 */
	private Long currRecCount;
	
	public EARProgressNotification(String zuid, Long recCount){
		this.zuid = zuid;
		this.recCount = recCount;
		this.currRecCount = 0L;
	}

	@Override
	public void updateProgress(TaskStatus taskStatus, Object data) throws Exception {
		try{
			JSONObject progressData = new JSONObject();
			switch (taskStatus) {
			case RUNNING:
				//data holds the number of records processed in the current iteration
				//i.e. value which needs to be incremented with total count of records processed 
				progressData.put("progressPercent",  (double) (currRecCount = currRecCount + (Long) data) / recCount.longValue());
				progressData.put("status", "ENCRYPTING");
				break;
				
			case COMPLETED:
				progressData.put("progressPercent", "1");
				progressData.put("status", EARProgressNotification.ENCRYPTION_SUCCESS);
				break;
			}
			// Statuses other than RUNNING and COMPLETED still send a message, but it is an empty
			// JSON object.
			PushNotifier.getInstance().sendCustomMessage(zuid, progressData);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception at EARProgressNotification.updateTaskProgress",e);
			// The error is logged and then rethrown, so the caller still sees the failure.
			throw e;
		}
	}

	public static final String ENCRYPTION_SUCCESS = "ENC_SUCCESS"; 
	
}
