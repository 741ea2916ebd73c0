/*
 * Declares one abstract step that turns a key and a value into an array of objects.
 */
package com.zoho.creator.zlquery.adapter.logtype;

public abstract class LogTypeFieldFormatter {

    public abstract Object[] format(String key, Object value) throws Exception;

}
