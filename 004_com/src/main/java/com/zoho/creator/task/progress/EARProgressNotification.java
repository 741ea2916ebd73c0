/*
 * Sends encryption-task progress to one user as push messages. Each RUNNING update adds a batch
 * count to a running total and sends the completed fraction. A COMPLETED update sends a final
 * success status. Any other status sends an empty JSON object. Failures are logged and rethrown to
 * the caller.
 */
package com.zoho.creator.task.progress;

import com.zoho.creator.pushnotification.PushNotifier;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EARProgressNotification implements  TaskProgressNotification {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(EARProgressNotification.class.getName());

    private String zuid;

    /**
     * Total number of records expected; it is the divisor for the progress fraction.
     */
    private Integer recCount;

    /**
     * Running total of records processed so far, starting at zero and accumulated across RUNNING
     * calls.
     */
    private Integer currRecCount;
    public static final String ENCRYPTION_SUCCESS = "ENC_SUCCESS";

    public EARProgressNotification(String zuid, Integer recCount) {
        super();
        this.zuid = zuid;
        this.recCount = recCount;
        this.currRecCount = 0;
    }

    @Override
    public void updateProgress(TaskStatus taskStatus, Object data) throws Exception {
        try {
            JSONObject progressData = new JSONObject();
            switch (taskStatus) {
                case RUNNING: {
                    // For RUNNING, data must be an Integer count for this batch only; another type
                    // fails the cast.
                    currRecCount = currRecCount + (Integer) data;
                    // Gives a fraction from 0 to 1, not a percentage: 30 of 120 records gives
                    // 0.25. Because the division is in double, a recCount of zero gives Infinity
                    // or NaN rather than an exception.
                    Double percentCompleted = (double) currRecCount / recCount;
                    progressData.put("progressPercent", percentCompleted);
                    progressData.put("status", "ENCRYPTING");
                    break;
                }
                case COMPLETED:
                    // Sent as the string "1", while RUNNING sends a number.
                    progressData.put("progressPercent", "1");
                    progressData.put("status", ENCRYPTION_SUCCESS);
                    break;
                default:
                    break;
            }
            // Runs for every status, so the default branch pushes an empty object.
            PushNotifier.getInstance().sendCustomMessage(zuid, progressData);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception at EARProgressNotification.updateTaskProgress", e);
            throw e;
        }
    }
}
