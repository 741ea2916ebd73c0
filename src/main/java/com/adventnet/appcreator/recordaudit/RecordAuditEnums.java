/*
 * Groups the enums that map audit options to the numbers and strings stored or sent with them;
 * each enum offers a reverse lookup from its stored value.
 */
package com.adventnet.appcreator.recordaudit;

public class RecordAuditEnums {

	public static enum SearchCriteria {
		OPERATION(1, "operation"), 
		SELECT_RANGE(2, "selectrange"), 
		LAST_FIFTEEN_MINUTES(3, "lastfifteenminutes"), 
		LAST_HOUR(4, "lasthour"), 
		TODAY(5, "today"), 
		YESTERDAY(6, "yesterday"), 
		LAST_FIVE_DAYS(7, "lastfivedays"), 
		CUSTOM_DATE(8, "customdate"), 
		CUSTOM_RANGE(9, "customrange"), 
		RECORD_ID_OR_EMAIL(10, "recordidoremail"),
		PREVIOUS_TIME(11, "previousTime"),
		NEXT_TIME(12,"nextTime"),
		RECORD_LINK_ID(13, "record_link_id"),
		PREVIOUS_NO(14,"previousNo"),
		NEXT_NO(15,"nextNo");

		private int intValue;
		private String stringValue;
		private SearchCriteria(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		/**
		 * Linear search over all constants; an unknown number returns null rather than throwing,
		 * unlike the lookups in the other enums here.
		 */
		public static SearchCriteria getCriteria(int intValue) {
			for (SearchCriteria searchCri : SearchCriteria.values()) {
				if (intValue == searchCri.intValue) {
					return searchCri;
				}
			}
			return null;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}
	}
	
	/**
	 * Filter for reads: ANY matches every operation, while the other two share their text with
	 * WriteOperation so they match stored rows.
	 */
	public static enum SearchKey
	{
		ANY("any"),
		UPDATE("update"),
		DELETE("delete");
		
		private final String stringValue;
		
		private SearchKey(String stringValue) {
			this.stringValue = stringValue;
		}
		
		/**
		 * Case-sensitive exact match; null or "Update" throws IllegalArgumentException, since
		 * equals returns false for every constant.
		 */
		public static SearchKey fromStringValue(String stringValue) {
			for (SearchKey searchKey : SearchKey.values()) {
				if (searchKey.stringValue.equals(stringValue)) {
					return searchKey;
				}
			}
			throw new IllegalArgumentException("Invalid SearchKey: " + stringValue);
		}
		
		public String getStringValue() {
			return stringValue;
		}
	}
	
	/**
	 * Operation recorded for each audit row; its text goes into WRITE_OPERATION.
	 */
	public static enum WriteOperation {
		UPDATE("update"),
		DELETE("delete");
		
		private final String stringValue;
		
		private WriteOperation(String stringValue) {
			this.stringValue = stringValue;
		}
		
		public static WriteOperation fromStringValue(String stringValue) {
			for (WriteOperation writeOperation :  WriteOperation.values()) {
				if (writeOperation.stringValue.equals(stringValue)) {
					return writeOperation;
				}
			}
			throw new IllegalArgumentException("Invalid WriteOperation: " + stringValue);
		}
		
		public String getStringValue() {
			return stringValue;
		}
	}

	/**
	 * Allowed page sizes 50 and 200, the same numbers as the lazy rendering and maximum range
	 * constants; fromIntValue(100) throws.
	 */
	public static enum FetchLimit {
    FIFTY(50),
    TWO_HUNDRED(200);

    private int intValue;
    private FetchLimit(int intValue) {
      this.intValue = intValue;
    }

    public static FetchLimit fromIntValue(int intValue) {
      for (FetchLimit fetchLimit : values()) {
        if (fetchLimit.intValue == intValue) {
          return fetchLimit;
        }
      }
      throw new IllegalArgumentException("Invalid limit " + intValue);
    }
    public int getIntValue() {
      return intValue;
    }
  }
}
