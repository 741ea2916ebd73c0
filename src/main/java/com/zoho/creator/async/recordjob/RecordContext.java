/*
 * Context for one record job, holding the form and record ids. The inherited context id holds the
 * record event id.
 */
package com.zoho.creator.async.recordjob;

import com.zoho.creator.async.common.ExecutableContext;

public class RecordContext extends ExecutableContext {

    private final Long formId;
    private final Long recordId;

    /**
     * Package-private, so only code in this package can create record contexts.
     */
    RecordContext(Long formId, Long recordId, Long recordEventId) {
        super(recordEventId);
        this.formId = formId;
        this.recordId = recordId;
    }

    public Long getFormId() {
        return formId;
    }

    public Long getRecordId() {
        return recordId;
    }
}
