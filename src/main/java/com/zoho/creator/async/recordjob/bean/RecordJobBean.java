/*
 * Contract for submitting a record context for asynchronous processing. A failure is reported as a
 * checked exception.
 */
package com.zoho.creator.async.recordjob.bean;

import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.async.recordjob.RecordContext;

public interface RecordJobBean {
    void enqueue(RecordContext recordContext) throws AsyncException;
}
