/*
 * Describes a filterable field by its name and the TQDataType that validates its values.
 */
package com.zoho.creator.taskqueue.filter;

public interface TQField {
    String getName();
    TQDataType getDataType();
}
