/*
 * Adds display values for aggregate rows, addressed by row and field index.
 */
package com.zoho.creator.cpa.formatter;

import com.zoho.creator.cpa.interfaces.AggregateRow;

public interface AggregateSetDataFormatter extends DataFormatter {

	Object getDisplayValue(AggregateRow aggRow, int fieldIndex) throws Exception;
}
