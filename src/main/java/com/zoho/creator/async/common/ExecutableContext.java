/*
 * Base for execution contexts, holding one identifier that is fixed when the context is
 * constructed.
 */
package com.zoho.creator.async.common;

public abstract class ExecutableContext {

    private final Long contextId;

    protected ExecutableContext(Long contextId) {
        this.contextId = contextId;
    }

    public Long getContextId() {
        return contextId;
    }
}
