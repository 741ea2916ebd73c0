/*
 * Base for task-queue actions that puts a gate in front of each subclass execute call. A message
 * is skipped when the queue's purge criteria match its modified time; otherwise the subclass
 * validate decides, and only then does execute run. Any exception in this flow becomes a FAILED
 * result instead of propagating.
 */
package com.zoho.creator.taskqueue.action;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.admin.TQPurgeCriteria;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQMessage;

import java.util.logging.Logger;

import org.json.JSONArray;

public abstract class TaskQueueActionImpl implements TaskQueueAction {
    public static final Logger LOGGER = Logger.getLogger(TaskQueueActionImpl.class.getName());

    final TaskQueueMeta taskQueueMeta;

    TaskQueueActionImpl(TaskQueueMeta taskQueueMeta) {
        this.taskQueueMeta = taskQueueMeta;
    }

    @Override
    public TQEventResult doExecute(TQMessage tqMessage) {
        TQEventResult tqEventResult;
        // Because execute also runs inside this try, an exception thrown by it is also reported
        // with the EXCEPTION_WHILE_VALIDATION code.
        try {
            if (canExecuteEvent(tqMessage)) {
                tqEventResult = execute(tqMessage);
            } else {
                tqEventResult = new TQEventResult(Status.SKIPPED);
                tqEventResult.setInfoMessage(new JSONArray().put("Event Skipped").toString());
            }
        } catch (Exception exception) {
            LOGGER.severe("Exception occurred while performing validation for the task queue message: " + exception);
            tqEventResult = new TQEventResult(Status.FAILED);
            tqEventResult.setErrorCode(TQException.TQErrorCode.EXCEPTION_WHILE_VALIDATION);
        }
        return tqEventResult;
    }

    public boolean canExecuteEvent(TQMessage tqMessage) throws TQException {
        // The purge check runs first, so validate is never called for a message the criteria would
        // purge.
        boolean shouldSkip = shouldSkipMessage(tqMessage.getModifiedTime());
        if (shouldSkip){
            return false;
        }
        return validate(tqMessage);
    }

    abstract TQEventResult execute(TQMessage tqMessage);

    abstract boolean validate(TQMessage tqMessage) throws TQException;

    /**
     * Returns true only when the queue has purge criteria and they evaluate true for the given
     * time; with no criteria nothing is skipped. For example, criteria PRODUCED_TIME < 1000 skip a
     * message whose time is 900.
     */
    private boolean shouldSkipMessage(Long producedTime){
        TQPurgeCriteria tqPurgeCriteria = taskQueueMeta.getPurgeCriteria();
        if (tqPurgeCriteria != null){
            return tqPurgeCriteria.evaluate(producedTime);
        }
        return false;
    }
}
