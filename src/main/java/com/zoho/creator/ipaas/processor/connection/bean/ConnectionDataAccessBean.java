/*
 * Declares two ways to run a select query: as a fully loaded DataObject, or as a row cursor that
 * the caller must close.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public interface ConnectionDataAccessBean {
	DataObject getDataObject(SelectQuery selectQuery) throws DataAccessException;
	CloseableDataSet getDataSet(SelectQuery selectQuery) throws Exception;
}
