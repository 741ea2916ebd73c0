/*
 * Lists the allowed batch sizes, each tied to its record count. fromIntValue scans the constants
 * for an exact count, so 100 gives HUNDRED, while an unlisted count such as 20 throws
 * DataProcessRuntimeException.
 */
package com.zoho.creator.cpa.batchprocess.util;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;

public class BatchProcessEnums {
	public static enum BatchSize {
		FIVE(5), TEN(10), FIFTY(50), HUNDRED(100), FIVE_HUNDRED(500), THOUSAND(1000);
		private final int intValue;
		private BatchSize(int intValue) {
			this.intValue = intValue;
		}
		public static BatchSize fromIntValue(int intValue) {
			for (BatchSize batchSize : BatchSize.values()) {
				if (batchSize.intValue == intValue) {
					return batchSize;
				}
			}
			throw new DataProcessRuntimeException("Invalid BatchSize is given. IntValue [" + intValue + "]");
		}
		
		public int getIntValue() {
			return intValue;
		}
	}
}
