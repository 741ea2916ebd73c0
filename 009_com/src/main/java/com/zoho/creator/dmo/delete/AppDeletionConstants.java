/*
 * Id file name parts, and the scheduled-phase delay, computed as getScheduleTiming() days in
 * milliseconds plus one minute.
 */
package com.zoho.creator.dmo.delete;

public class AppDeletionConstants{

	public static final String FILE_PATH_ID_SEPARATOR = "-1";
	public static final long APP_DELETION_SCHEDULE_TIME = (AppDeletionUtil.getScheduleTiming() * 24L*60*60*1000) + (1*60*1000);
	public static final String FILE_EXTENSION_TXT = ".txt";
	public static final String ZFS_FILE_PATH_PREFIX = "/fileInfo_";
	
}
