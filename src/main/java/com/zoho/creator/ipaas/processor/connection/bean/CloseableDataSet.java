/*
 * Bundles a query DataSet with the Connection it came from so one try-with-resources block can
 * release both. Reads and iteration pass straight to the DataSet, rethrowing SQLException as a
 * plain Exception.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.DataSet;

import java.sql.Connection;
import java.sql.SQLException;

public class CloseableDataSet implements AutoCloseable {

	private DataSet dataSet;
	private Connection connection;

	public CloseableDataSet(Connection connection, DataSet dataSet) {
		this.dataSet = dataSet;
		this.connection = connection;
	}

	public DataSet getDataSet() {
		return dataSet;
	}
	
	public boolean next() throws Exception {
		try {
			return dataSet.next();
		}
		catch (SQLException sqlEx) {
			throw new Exception("Exception occured while iterating.");
		}
	}
	
	public Object getValue(String columnName) throws Exception {
		try {
			return dataSet.getValue(columnName);
		}
		catch (SQLException e) {
			throw new Exception("Exception occured while reading value");
		}
	}
	
	@Override
	public void close() throws Exception {
		// The dataset is closed before its connection, and a null dataset goes straight to closing
		// the connection.
		if(dataSet != null) {
			try {
				dataSet.close();
			}
			catch (SQLException e) {
				// If the dataset fails to close, the connection is still closed and any error from
				// it is dropped before the dataset failure is thrown.
				if(connection != null) {
					try {
						connection.close();
					}
					catch (SQLException ignored) {
					}
				}
				throw new Exception("Exception occured while closing the dataset");
			}
		}
		if(connection != null) {
			try {
				connection.close();
			}
			catch (SQLException e) {
				throw new Exception("Exception occured while closing the connection");
			}
		}
	}
	
	
}
