/*
 * Presents one row of an AggregateSetImpl as a row object. Each accessor forwards to the owning
 * set with this row's 1-based number. For display values, the row object itself is passed back to
 * the set.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.interfaces.AggregateRow;

public class AggregateRowImpl implements AggregateRow{

	
	AggregateSetImpl aggSet;
	int rowNo;
	
	private AggregateRowImpl(AggregateSetImpl aggSet, int rowNo){
		this.aggSet = aggSet;
		this.rowNo = rowNo;
	}

	public static AggregateRowImpl getInstance(AggregateSetImpl aggSet, int rowNo){
		return new AggregateRowImpl(aggSet, rowNo);
	}
	
	public Object getValue(int valueNo) throws Exception {
		return aggSet.getValue(rowNo, valueNo);
	}

	public Object getFormattedValue(int valueNo) throws Exception {
		return aggSet.getFormattedValue(rowNo, valueNo);
	}

	
	public Object getDisplayValue(int valueNo) throws Exception {
		return aggSet.getDisplayValue(this, valueNo);
	}

	/**
	 * The form component depends only on the column, so the row number is not passed on.
	 */
	public Long getFormComponent(int valueNo) throws Exception {
		return aggSet.getFormComponent(valueNo);
	}

	public Object[] getRelatedValues(int valueNo) throws Exception {
		return aggSet.getRelatedValues(rowNo, valueNo);
	}

}
