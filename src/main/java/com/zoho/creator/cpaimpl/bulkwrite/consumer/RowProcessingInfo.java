/*
 * Holds the state of one input row as it moves from raw text to formatted values to a built
 * Record, or to the exception that stopped it. The raw row is fixed at construction, and the other
 * three fields are set as processing goes. setFailure drops the record, so a failed row carries no
 * record, and clearReferences releases everything except the raw text.
 */
package com.zoho.creator.cpaimpl.bulkwrite.consumer;

import com.zoho.creator.cpa.interfaces.Record;

public class RowProcessingInfo {
    private final String rawRow;
    private Object[] formattedValues;
    private Record record;
    private Exception exception;

    public RowProcessingInfo(String rawRow) {
        this.rawRow = rawRow;
    }

    public Object[] getFormattedValues() {
        return formattedValues;
    }

    public void setFormattedValues(Object[] formatterValues) {
        this.formattedValues = formatterValues;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    /**
     * Clearing the record here means a row that failed after its record was built does not keep
     * that record alongside the error.
     */
    public void setFailure(Exception exception) {
        this.exception = exception;
        this.record = null;
    }

    public Exception getException() {
        return exception;
    }

    public String getRawRow() {
        return rawRow;
    }

    /**
     * Failure depends only on the exception field, so setFailure(null) clears the record but
     * leaves the row not failed.
     */
    public boolean isFailed() {
        return exception != null;
    }

    /**
     * Because the exception is cleared too, isFailed returns false after this call, so any failure
     * check must happen before it.
     */
    public void clearReferences() {
        formattedValues = null;
        record = null;
        exception = null;
    }
}
