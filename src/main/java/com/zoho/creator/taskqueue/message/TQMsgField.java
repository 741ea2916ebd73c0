/*
 * Lists the message fields a filter can test, each with the data type of its values. getName
 * returns the constant's own name, which the filtered query uses directly as the column name.
 */
package com.zoho.creator.taskqueue.message;

import com.zoho.creator.taskqueue.filter.TQDataType;
import com.zoho.creator.taskqueue.filter.TQField;

public enum TQMsgField implements TQField {
    PRODUCED_TIME(TQDataType.DATETIME),
    MODIFIED_TIME(TQDataType.DATETIME),
    CREATED_BY(TQDataType.USER),
    MODIFIED_BY(TQDataType.USER),
    MESSAGE_GROUP_ID(TQDataType.STRING),
    STATUS(TQDataType.STRING),
    SUB_STATUS(TQDataType.STRING),
    RETRY_COUNT(TQDataType.NUMBER);


    private final TQDataType dataType;

    TQMsgField(TQDataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public TQDataType getDataType() {
        return this.dataType;
    }
}
