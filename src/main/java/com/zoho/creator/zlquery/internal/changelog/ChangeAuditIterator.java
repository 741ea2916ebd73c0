/*
 * Declares a ChangeLog iterator whose hasNext and next may both fail with CreatorZLQueryException.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.creator.zlquery.entity.changelog.ChangeLog;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

public interface ChangeAuditIterator
{
    boolean hasNext() throws CreatorZLQueryException;

    ChangeLog next() throws CreatorZLQueryException;
}
