/*
 * Constants for generated export files and bulk-read jobs: the file type code, the storage bucket,
 * limits, and two code enums.
 */
package com.zoho.creator.filegenerator;

public class FileConstants {
	
	public static final int FILETYPE_CSV = 1;
	public static final char COMMA_DELIMITER = ',';
	public static final String UNDERSCORE_SEPERATOR = "_";
	
	public static class BulkReadFileConstants {
				
		public static final String BULKREAD_BUCKET = "bulkread";
		/**
		 * 86400 seconds is one day, 24 × 3600.
		 */
		public static final long BULKREAD_FILE_TTL = 86400l;
		public static final int DEFAULT_RECORD_LIMIT = 100000;
		public static final int MAX_RECORD_LIMIT = 200000;
		/**
		 * 10^9 bytes, a decimal limit unlike the binary ones used for preview.
		 */
		public static final long MAX_FILE_SIZE = 1000000000l;
		
		/**
		 * Returns BULKREAD_BUCKET whatever scopeId is passed.
		 */
		public static String getBulkReadBucketName(String scopeId) {
			return BULKREAD_BUCKET;
		}
		
		public enum Status {

			INPROGRESS(1, "In-progress"), 
			COMPLETED(2, "Completed"),
			FAILED(3, "Failed");

			private int code;
			private String statusText;

			private Status(int code, String statusText) {
				this.code = code;
				this.statusText = statusText;
			}

			public int getCode() {
				return this.code;
			}

			public String getStatus() {
				return this.statusText;
			}

			/**
			 * Scans the three values in turn and returns null for an unknown code such as 4.
			 */
			public static String getStatus(int code) {
				for (Status status : values()) {
					if (status.code == code)
						return status.statusText;
				}
				return null;
			}

		}

		/**
		 * Codes run from 1 to 12 in declaration order, with no lookup from a code back to its
		 * name.
		 */
		public enum ResponseCodes {
			JOB_INPROGRESS(1), JOB_SUCCESS(2), JOB_FAILED(3), JOB_EXPIRED(4), JOB_PERMISSION_DENIED(5), INVALID_JOB(6), INVALID_MAXRECORDS(7), RECORDCURSOR_EXPIRED(
					8), VALID_REQUEST(9), JOB_REPORT_MISMATCH(10), INVALID_RECORDCURSOR(11), CURSOR_ERROR(12);

			private int code;

			private ResponseCodes(int code) {
				this.code = code;
			}

			public int getCode() {
				return this.code;
			}
		}
	}
}
