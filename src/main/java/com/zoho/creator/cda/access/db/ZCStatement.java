/*
 * Base for prepared statements: the constructor opens a connection from the chosen DBSource, and
 * subclasses prepare ps on it. close releases the statement and then the connection, and the
 * constructors also call it when they fail.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCStatement implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(ZCStatement.class.getName());

	protected RelationalAPI relApi = RelationalAPI.getInstance();

	protected CDAConnection conn;

	protected PreparedStatement ps;

	protected ZCStatement(DBSource dbSource) throws Exception {
		try {
			switch (dbSource) {
			case _MASTER:
				conn = CDAConnection.getConnection();
				break;
			case _SLAVE:
				conn = CDAConnection.getSlaveConnection();
				break;
			default:
				throw new RuntimeException("ZCSelectStatement can be get on Master only or Salve only");
			}
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while getting Connection from DBSource", ex);
			// close checks ps and conn for null, so it works here before either field is set.
			close();
			throw ex;
		}
	}

	public void setValue(int columnIndex, int sqlType, Object value) throws SQLException {
		relApi.setValue(ps, columnIndex, sqlType, value);
	}
	
	@Override
	public void close() throws Exception {
		// Tries both closes even if the first fails and throws the last exception caught, which is
		// the connection's if both fail.
		Exception ex = null;
		if(ps != null) {
			try {
				ps.close();
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing PreparedStatement", e);
				ex = e;
			}
		}
		if(conn != null) {
			try {
				conn.close();
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing Connection", e);
				ex = e;
			}
		}
		if(ex != null) {
			throw ex;
		}
	}
}
