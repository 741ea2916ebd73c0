/*
 * Presents one row of an aggregate result set as its own object. It holds only the owning set and
 * a row index, and each accessor forwards to the set. Most pass the row number, getDisplayValue
 * passes the row itself, and getFormComponent passes only the column.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.interfaces.AggregateRow;

public class AggregateRowImpl implements AggregateRow {
    AggregateSetImpl aggSet;
    int rowNo;
    private AggregateRowImpl(AggregateSetImpl aggSet,int rowNo){
        this.aggSet=aggSet;
        this.rowNo=rowNo;
    }
    public static AggregateRowImpl getInstance(AggregateSetImpl aggSet,int rowNo){
        return new AggregateRowImpl(aggSet,rowNo);
    }
    @Override
    public Object getValue(int fieldIndex) throws Exception {
        return aggSet.getValue(rowNo, fieldIndex);
    }

    public Object getFormattedValue(int fieldIndex) throws Exception {
        return aggSet.getFormattedValue(rowNo, fieldIndex);
    }

    public Object getDisplayValue(int fieldIndex) throws Exception {
        return aggSet.getDisplayValue(this, fieldIndex);
    }

    @Override
    public Long getFormComponent(int fieldIndex) throws Exception {
        return aggSet.getFormComponent(fieldIndex);
    }

    @Override
    public Object[] getRelatedValues(int fieldIndex) throws Exception {
        return aggSet.getRelatedValues(rowNo, fieldIndex);
    }
    
}
