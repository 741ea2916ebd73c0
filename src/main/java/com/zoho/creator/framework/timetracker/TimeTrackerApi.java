/*
 * Contract for recording, reading and deleting a tracked time for a bucket and key; getInstance
 * returns the shared TimeTrackerApiImpl instance.
 */
package com.zoho.creator.framework.timetracker;

import com.zoho.creator.framework.util.Bucket;

public interface TimeTrackerApi {
	public static TimeTrackerApi getInstance() {
		return TimeTrackerApiImpl.getInstance();
	}
	
	public void trackTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception;
	
	public Long getTrackedTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception;
	
	public void deleteTrackedTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception;
}
