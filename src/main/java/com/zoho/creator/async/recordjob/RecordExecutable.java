/*
 * Adapts the generic executable contract to record jobs.
 */
package com.zoho.creator.async.recordjob;

import com.zoho.creator.async.common.AsyncExecutable;
import com.zoho.creator.async.common.ExecutableContext;
import com.zoho.creator.async.exception.AsyncException;

public abstract class RecordExecutable implements AsyncExecutable {

    /**
     * Final, so subclasses implement only executeRecord. A context that is not a RecordContext, or
     * an event that is not a Long, fails here with ClassCastException.
     */
    @Override
    public final void execute(ExecutableContext executableContext, Object executableEvent) throws AsyncException {
        executeRecord((RecordContext) executableContext, (Long) executableEvent);
    }

    protected abstract void executeRecord(RecordContext recordContext, Long recordId);
}
