/*
 * Holds a fixed name, description and field formatter for one log type and returns them unchanged
 * through the provider accessors. CreatorLogType builds one of these for each of its constants.
 */
package com.zoho.creator.zlquery.entity;

import com.zoho.creator.zlquery.adapter.logtype.LogTypeFieldFormatter;
import com.zoho.creator.zlquery.adapter.logtype.LogTypeInfoProvider;

public class DefaultLogTypeInfoProvider extends LogTypeInfoProvider {

    private final String logTypeName;
    private final String description;
    private final LogTypeFieldFormatter fieldFormatter;

    /**
     * The arguments are stored as given, with no null checks. The stored name is the value
     * CreatorLogType.get compares against.
     */
    public DefaultLogTypeInfoProvider(String logTypeName, String description, LogTypeFieldFormatter logTypeFieldFormatter) {
        this.logTypeName = logTypeName;
        this.description = description;
        this.fieldFormatter = logTypeFieldFormatter;
    }

    @Override
    public String getLogTypeName() {
        return logTypeName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public LogTypeFieldFormatter getLogTypeFieldFormatter() {
        return fieldFormatter;
    }
}
