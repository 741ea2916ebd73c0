/*
 * Prepares a SelectQuery once on a master or slave connection, so values can be bound with
 * setValue and the query run with executeQuery.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCSelectStatement extends ZCStatement {

	private static final Logger LOGGER = Logger.getLogger(ZCStatement.class.getName());

	private SelectQuery query;
	
	protected ZCSelectStatement(SelectQuery query) throws Exception {
		this(query, DBSource._MASTER);
	}
	
	protected ZCSelectStatement(SelectQuery query, DBSource dbSource) throws Exception {
		super(dbSource);
		try {
			ps = conn.prepareStatement(query);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while getting ZCSelectStatement", ex);
			close();
			throw ex;
		}
		this.query = query;
	}
	
	public ZCDataSet executeQuery() throws SQLException {
		// The returned ZCDataSet owns no connection, so closing it leaves this statement and its
		// connection open; this statement has to be closed separately.
		DataSet dataSet = relApi.executeQuery(ps, query);
		return new ZCDataSet(dataSet);
	}

}
