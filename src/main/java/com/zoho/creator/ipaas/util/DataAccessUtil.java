package com.zoho.creator.ipaas.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.ipaas.processor.connection.bean.CloseableDataSet;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads for the integration layer: whole DataObjects, or a row-by-row data set that the caller
 * closes (with its connection) in a try-with-resources block.
 */
public class DataAccessUtil {

	private DataAccessUtil() {
	}

	public static DataObject getDataObject(SelectQuery query) throws Exception {
		return DataAccess.get(query);
	}

	public static CloseableDataSet getDataSet(SelectQuery query) throws Exception {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = relationalAPI.getConnection();
		try {
			DataSet dataSet = relationalAPI.executeQuery(query, connection);
			return new CloseableDataSet(connection, dataSet);
		} catch (Exception e) {
			try {
				connection.close();
			} catch (SQLException closeException) {
				e.addSuppressed(closeException);
			}
			throw e;
		}
	}
}
