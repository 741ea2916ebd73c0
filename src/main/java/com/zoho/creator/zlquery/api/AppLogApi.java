/*
 * Contract for writing one application log entry and reading the entries that match a query into a
 * result set; reads may also raise the library's LQException.
 */
package com.zoho.creator.zlquery.api;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogQuery;
import com.zoho.creator.zlquery.entity.applog.AppLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

public interface AppLogApi {

    void write(AppLog appLog) throws CreatorZLQueryException;

    AppLogResultSet read(AppLogQuery appLogQuery) throws CreatorZLQueryException, LQException;

}
