/*
 * Update statement on the master connection, prepared either from a table name, column map and
 * Criteria or from an UpdateQuery; without a batchLimit it passes -1, which turns off automatic
 * batch flushing in addBatch.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

public class ZCUpdateStatement extends ZCWriteStatement {

	private final static Logger LOGGER = Logger.getLogger(ZCUpdateStatement.class.getName());
	
	protected ZCUpdateStatement(String tableName, LinkedHashMap<Column, Object> map, Criteria criteria) throws Exception {
		this(tableName, map, criteria, -1);
	}

	protected ZCUpdateStatement(String tableName, LinkedHashMap<Column, Object> map, Criteria criteria, int batchLimit) throws Exception {
		super(tableName, map, criteria, batchLimit);
	}

	protected ZCUpdateStatement(UpdateQuery query) throws Exception {
		this(query, -1);
	}
	
	protected ZCUpdateStatement(UpdateQuery query, int batchLimit) throws Exception {
		super(query, batchLimit);
	}

}
