/*
 * Chooses a function as the queue's action, holding only the id of the function to run and
 * reporting the FUNCTION action type.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public class TQFunctionConfig implements TQActionConfig {
    /**
     * Boxed and unchecked, so a null id is accepted here.
     */
    private final Long functionId;

    public TQFunctionConfig(Long functionId) {
        this.functionId = functionId;
    }

    public Long getFunctionId() {
        return functionId;
    }

    @Override
    public TaskQueueMeta.ActionType getActionType() {
        return TaskQueueMeta.ActionType.FUNCTION;
    }
}
