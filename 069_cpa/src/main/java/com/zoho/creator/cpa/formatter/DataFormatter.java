/*
 * Turns a raw value into formatted output using an accompanying Long argument.
 */
package com.zoho.creator.cpa.formatter;

public interface DataFormatter {

	Object getFormattedValue(Object value, Long longValue) throws Exception;
}
