/*
 * Lists the message group fields a filter may name, each tagged with the data type of its value;
 * getName returns the constant's own name unchanged.
 */
package com.zoho.creator.taskqueue.messagegroup;

import com.zoho.creator.taskqueue.filter.TQDataType;
import com.zoho.creator.taskqueue.filter.TQField;

public enum TQMsgGroupField implements TQField {

  MESSAGE_GROUP_ID(TQDataType.STRING),
  MESSAGE_GROUP_STATUS(TQDataType.STRING),
  UNPROCESSED_MSG_COUNT(TQDataType.NUMBER),
  LAST_PRODUCED_TIME(TQDataType.DATETIME),
  SUSPENDED_REASON_CODE(TQDataType.STRING);

  private final TQDataType dataType;

  TQMsgGroupField(TQDataType dataType) {
    this.dataType = dataType;
  }

  @Override
  public TQDataType getDataType() {
    return this.dataType;
  }

  @Override
  public String getName () {
    return name ();
  }
}
