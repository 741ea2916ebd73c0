// Stand-in for the maker's log record builder.
package com.zoho.commons.logquery.data;

public interface LogRecordBuilder {

	LogRecordBuilder setString(String name, String value);

	LogRecordBuilder setLong(String name, Long value);

	LogRecordBuilder setInt(String name, Integer value);

	LogRecordBuilder setDouble(String name, Double value);

	LogRecordBuilder setBoolean(String name, Boolean value);

	LogRecordBuilder setDoubleArray(String name, Double[] values);

	LogRecord build();
}
