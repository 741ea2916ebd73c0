/*
 * Adds a display-value lookup that takes a whole Record plus a Long.
 */
package com.zoho.creator.cpa.formatter;

import com.zoho.creator.cpa.interfaces.Record;

public interface RecordSetDataFormatter extends DataFormatter {

	Object getDisplayValue(Record result, Long longValue) throws Exception;
}
