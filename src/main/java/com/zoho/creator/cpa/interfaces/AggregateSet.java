package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;

import java.util.Iterator;

/**
 *<p> <code> AggregateSet</code> </p>
 *The result of this class contains one or more sets of {@link AggregateRow}
 */
public interface AggregateSet extends Iterable<AggregateRow>{

	/**
	 * It is iterator for all the rows in this aggregate results.
	 * @return iterator for all {@link AggregateRow} for this aggregate results. 
	 */
	public Iterator<AggregateRow> iterator();


	/**
	 * It is used to set a {@link AggregateSetDataFormatter}. 
	 * Code should be changed accordingly for time, date, datetime fields or any other based on the usage in the app
	 * @param formatter is sets a {@link AggregateSetDataFormatter}.
	 */
	public void setDataFormatter(AggregateSetDataFormatter formatter);
	
	/**
	 * Gives the formatter for this aggregate result. It pairs with setDataFormatter, whose note
	 * says date, time and datetime handling depends on the app.
	 */
	public AggregateSetDataFormatter getDataFormatter();

}
