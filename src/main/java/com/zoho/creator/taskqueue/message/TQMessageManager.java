/*
 * Defines the operations on one task queue's messages: producing a message, retrying failed ones
 * chosen by a request, cancelling by ID, executing failed messages (one of them optionally
 * synchronously), and reading one message or a filtered page.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;

public interface TQMessageManager<T extends TQMessage> {

    void produce(T message) throws TQException;

    void retry(TQRetryRequest tqRetryRequest) throws TQException;

    void cancel(String... messageIds) throws TQException;

    TQEventResult executeFailedMessage(String messageId, boolean isSynchronous) throws TQException;

    void executeFailedMessages(String... messageIds) throws TQException;

    T getMessage(String messageId) throws TQException;

    Iterator<T> getMessages(TQMsgFilter tqMsgFilter, Integer pageNo, Integer size) throws TQException;

}
