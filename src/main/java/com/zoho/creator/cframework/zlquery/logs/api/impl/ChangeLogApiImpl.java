/*
 * Declares a write method taking a change log entity, and its body does nothing and returns at
 * once.
 */
package com.zoho.creator.cframework.zlquery.logs.api.impl;

import com.zoho.creator.zlquery.api.ChangeLogApi;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogEntity;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

public class ChangeLogApiImpl {

     public void write(ChangeLogEntity changeLogEntity) throws CreatorZLQueryException {

     }
}
