/*
 * Turns the integer codes in an app log's category, action and record_type fields into the
 * matching AppLog lookup results, and passes every other field through as an unchanged name-value
 * pair.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.creator.zlquery.adapter.logtype.LogTypeFieldFormatter;
import com.zoho.creator.zlquery.entity.applog.AppLog;

public class AppLogFieldFormatter extends LogTypeFieldFormatter {

    @Override
    public Object[] format(String fieldName, Object fieldValue) throws Exception {
        switch (fieldName) {
            // The (int) cast unboxes an Integer, so a value of any other type throws
            // ClassCastException.
            case "category": return new Object[] { fieldName, AppLog.Category.getCategory((int) fieldValue) };
            case "action": return new Object[] { fieldName, AppLog.Action.getAction((int) fieldValue) };
            case "record_type": return new Object[] { fieldName, AppLog.RecordType.getRecordType((int) fieldValue) };
            default: return new Object[] { fieldName, fieldValue };
        }
    }

}
