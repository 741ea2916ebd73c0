/*
 * Declares the operations on the FIFO message groups of one task queue: adding a group, suspending
 * it with a reason, resolving one or all suspended groups, reading one group or a filtered page of
 * groups, and fetching a group's next message.
 */
package com.zoho.creator.taskqueue.messagegroup;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQFIFOMessage;

import java.util.Iterator;

public interface TQMessageGroupManager {

  void add(String messageGroupId) throws TQException;

  // Suspend a message group
  void suspend(String messageGroupId, TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode) throws TQException;

  void resolve(String messageGroupId) throws TQException;

  void resolve() throws TQException;

  // Check if a message group is suspended
  boolean isGroupSuspended(String messageGroupId) throws TQException;

  TQMessageGroup getMessageGroup(String messageGroupId) throws TQException;

  Iterator<TQMessageGroup> getMessageGroups(TQMsgGroupFilter filter, Integer pageNo, Integer size) throws TQException;

  TQFIFOMessage getNextMessage(String messageGroupId) throws TQException;
}
