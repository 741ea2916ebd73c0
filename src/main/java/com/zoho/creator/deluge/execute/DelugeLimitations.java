/*
 * Holds size and time caps for Deluge execution, with times in milliseconds and sizes in bytes.
 * When DelugeUtil.isFileSizeLimitation() holds, the file cap drops to 5 MB and a regex limit is
 * added to the built-in task map.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DelugeLimitations {
	Map<String,Object> builtInTasksLimitaion = null;
	int maxFileSize = 50*1024*1024;//52428800
	int emailAttachmentSize = 15*1024*1024;//15728640
	int regexLimit = 100000;
	int scheduleMaxTime = 1800000; //30min
	int delugeActionMaxTime = 480000; //8min
	/**
	 * Static, so it is shared by every instance, unlike the per-instance caps above.
	 */
	static int maxSQLExceptionDepth = 10;
	public DelugeLimitations() {
		builtInTasksLimitaion = new HashMap<String, Object>();
		if(DelugeUtil.isFileSizeLimitation()){
			maxFileSize = 5*1024*1024;//5MB
			builtInTasksLimitaion.put("DL_REGEX_LIMIT", regexLimit);
		}
		builtInTasksLimitaion.put("DL_FILE_SIZE_LIMIT", maxFileSize);
 		// maxFileSize must be settled before this point; the wrapped map cannot be changed by
 		// callers of getBuiltinTasksLimitations.
 		builtInTasksLimitaion = Collections.unmodifiableMap(builtInTasksLimitaion);
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public Map<String, Object> getBuiltinTasksLimitations() {
		return builtInTasksLimitaion;
	}

	public int getEmailAttachmentMaxSize() {
		return emailAttachmentSize;
	}

	public int getMaxDelugeActionTime() {
		return delugeActionMaxTime;
	}

	public int getMaxScheduleActionTime() {
		return scheduleMaxTime;
	}

	public int getMaxSQLExceptionDepth() {
		return maxSQLExceptionDepth;
	}
}
