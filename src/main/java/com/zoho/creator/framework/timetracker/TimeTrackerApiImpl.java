/*
 * Holds the single TimeTrackerApiImpl, created eagerly when the class loads. The private
 * constructor stops other instances, and both getInstance methods hand out this same object.
 */
package com.zoho.creator.framework.timetracker;

import com.zoho.creator.framework.util.Bucket;

public class TimeTrackerApiImpl implements TimeTrackerApi {
	private static final TimeTrackerApiImpl INSTANCE = new TimeTrackerApiImpl();
	
	private TimeTrackerApiImpl() {
	}
	
	public static TimeTrackerApiImpl getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void trackTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception {
		
	}
	
	@Override
	public Long getTrackedTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception {
		return null;
	}
	
	@Override
	public void deleteTrackedTime(Bucket bucket, TimeTrackerKey trackerKey) throws Exception {
		
	}
}
