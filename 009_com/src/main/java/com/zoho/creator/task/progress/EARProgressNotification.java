/*
 * Turns task status changes into push messages for the user in zuid. While the task is RUNNING, it
 * adds each batch size to currRecCount and reports currRecCount divided by recCount. On COMPLETED,
 * it reports "1" with ENC_SUCCESS. Any other status sends an empty JSON payload. Every payload
 * goes through PushNotifier.sendCustomMessage, and any exception is logged and rethrown.
 */
package com.zoho.creator.task.progress;

import com.zoho.creator.pushnotification.PushNotifier;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EARProgressNotification implements TaskProgressNotification {
    
    private static final Logger LOGGER = Logger.getLogger(EARProgressNotification.class.getName());   
    
    private String zuid;
    private Integer recCount;
    private Integer currRecCount;
    public static final String ENCRYPTION_SUCCESS = "ENC_SUCCESS";
    
    public EARProgressNotification(String zuid, Integer recCount) {
        this.zuid = zuid;
        this.recCount = recCount;
        currRecCount = 0;
    }
    
    @Override
    public void updateProgress(TaskStatus taskStatus, Object data)  throws Exception {
        try {
        	JSONObject progressData = new JSONObject();
        	switch (taskStatus) {
        	case COMPLETED: {
        		progressData.put("progressPercent", "1");
                progressData.put("status", ENCRYPTION_SUCCESS);
                break;
        	}
        	case RUNNING: {
                // data must be a non-null Integer, so the one-argument updateProgress, which
                // passes null, fails here for RUNNING. Example: with recCount 200, batches of 50
                // and 30 report 0.25 and then 0.4.
                currRecCount += (Integer) data;
                Double percentCompleted = (double)currRecCount / recCount;
                progressData.put("progressPercent", percentCompleted);
                progressData.put("status", "ENCRYPTING");
                break;
        	  }
        	}
        	PushNotifier.getInstance().sendCustomMessage(zuid, progressData);
        } catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception at EARProgressNotification.updateTaskProgress", e);
			throw e;
		}
    }
}
