/*
 * Shared constants for script execution: context variable names, limits in milliseconds, bytes and
 * counts, and enums for per-context time limits, write kinds, SQL state codes and transfer
 * protocols.
 */
package com.zoho.creator.deluge.util;

public class DelugeConstants {
	
	public static final String INPUT = "input";
	public static final String OLD = "old";
	public static final String ROW = "row";
	/**
	 * Durations here are in milliseconds: a second is 1000 and a minute is 60000.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 60000;
	public static final int REGEX_LIMIT = 100000;
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	public static final int MAX_INTEG_FILE_SIZE = 50 * 1024 * 1024;// 50-MB
	public static final int BATCH_MAX_FILE_SIZE = 5 * 1024 * 1024; // 5-MB
	public static final int INFO_LIMIT = 500000;
	public static final int BATCH_INFO_LIMIT = 50000;
	public static final int RANGE_LIMIT = -1;
	public static final int BATCH_FETCH_RECORD_LIMIT = 5000;
	public static final int BATCH_DELETE_RECORD_LIMIT = 5000;
	/**
	 * 15 * 1024 * 1024 = 15,728,640 bytes.
	 */
	public static final int EMAIL_ATTACHMENT_MAX_SIZE = 15 * 1024 * 1024;
	public static final int MAX_SQL_EXCEPTION_DEPTH = 10;
	public static final long EXTERNAL_CALL_TIMEOUT = 40000;  // external call timeout
	public static final int TOTAL_STATEMENT = 0;
	public static final int CLOUD_FUNCTION_COUNT = 15;
	public static final int BLUEPRINT_FUNCTION_COUNT = 16;
	public static final int BLUEPRINT_DEPTH_COUNT = 20;
	public static final int ASYNC_TASK_COUNT = 5;
	
	public static final long SAMPLE_EMAIL_ID = 1;
	public static enum TimeLimit 
	{
		DEFAULT(480000), 
		SCHEDULE(300000), 
		/**
		 * 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes.
		 */
		OLD_SCHEDULE(30 * 60 * 1000),
		BATCH_INIT_FINAL(30000), 
		BATCH_EXECUTE(60000), 
		INVOKE_URL_SOCKET(40000), 
		ASYNC_FUNCTION_EXECUTE(15000)      //15 seconds time limit for Async functions
		;
		/**
		 * Time in milliseconds, as the 15-second async entry shows.
		 */
		private final int time;

		TimeLimit(int time) {
			this.time = time;
		}
		
		public int getTime()
		{
			return time;
		}
	}
	
	public static enum WriteType{ADD,UPDATE,DELETE}
	
	public static enum SqlState
	{
		
		DUPLICATE_ENTRY("23000"), 
		/**
		 * DEADLOCK and LOCK_WAIT_TIMEOUT share state "40001", so a lookup by state string alone
		 * cannot tell them apart, and a scan of values() meets DEADLOCK first.
		 */
		DEADLOCK("40001"), 
		LOCK_WAIT_TIMEOUT("40001"), 
		;
		private final String sqlState;

		public String getSqlState() {
			return sqlState;
		}

		SqlState(String sqlState) {
			this.sqlState = sqlState;
		}
	}
	
	public static enum FileTransferProtocol
	{
		/**
		 * Lowercase constants, so name() gives "ftp" and "sftp" directly.
		 */
		ftp, sftp
	}
}
