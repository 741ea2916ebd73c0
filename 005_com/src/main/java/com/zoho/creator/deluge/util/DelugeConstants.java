package com.zoho.creator.deluge.util;

public class DelugeConstants{
	
	/**
	 * 60,000. TimeLimit values use the same unit, so DEFAULT is 480,000, that is eight times
	 * ONE_MINUTE.
	 */
	public static final int ONE_MINUTE = 60 * 1000;
	public static final int REGEX_LIMIT = 1000 * 100;
	/**
	 * 1024 * 1024 * 50 = 52,428,800 bytes, well within int range.
	 */
	public static final int MAX_INTEG_FILE_SIZE = 1024 * 1024 * 50; // 50MB
	public static final int BATCH_MAX_FILE_SIZE = 1024 * 1024 * 2; // 2MB
	public static final int INFO_LIMIT = 1000 * 500;
	public static final int BATCH_INFO_LIMIT = 1000 * 50;
	public static final int RANGE_LIMIT = -1;
	public static final int BATCH_RANGE_LIMIT = 200;
	public static final int EMAIL_ATTACHMENT_MAX_SIZE = 1024 * 1024 * 15 ; //  15MB
	public static final int MAX_SQL_EXCEPTION_DEPTH = 10;
	
	/**
	 * Same unit as ONE_MINUTE: SCHEDULE is 1,800,000 and BATCH_INIT_FINAL is 30,000.
	 */
	public enum TimeLimit{
		DEFAULT(1000 * 60 * 8), //Default timeout
		SCHEDULE(1000 * 60 * 30), //Timeout for Schedule POJO
		BATCH_INIT_FINAL(1000 * 30), //Timeout for Batch header and footer 
		BATCH_EXECUTE(1000 * 60); //Timeout for Batch record processing
		
		/**
		 * To store the time limit
		 */
		private final int time;
		/**
		 * Constructor for time limit
		 * 
		 * @param time
		 *            the time limit
		 */
		private TimeLimit(int time) {
			this.time = time;
		}
		
		public int getTime() {
			return time;
		}
		
	}
}
