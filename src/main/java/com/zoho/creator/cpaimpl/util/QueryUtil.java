/*
 * Closes database resources and logs, rather than rethrows, any failure during close. Cleanup in
 * finally blocks therefore cannot hide an earlier error.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.DataSet;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.creator.cda.access.db.ZCInsertStatement;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryUtil {
	
    private static final Logger LOGGER = Logger.getLogger(QueryUtil.class.getName());
	/**
	 * This Method should be used to close a DataSet(obj) and Connection(conn)
	 */
	public static void safeClose(DataSet ds, Connection conn) throws Exception 
	{
		// The DataSet is closed before the connection, each in its own try block, so a failure
		// closing one still lets the other close. Null arguments are skipped.
		try {
			if(ds != null) {
				ds.close();
			}
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while closing DataSet", e);
		}
		try {
			if(conn != null) {
				conn.close();	
			}			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while closing Connection", e);
		}
		
	}
	
	public static void safeClose(ZCInsertStatement stat) throws Exception {
		
		// Insert statements follow the same pattern: a null statement is ignored and close errors
		// are only logged.
		try {
			if(stat != null) {
				stat.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while closing ZCInsertStatement", e);
		}
		
	}

	public static void safeClose(InsertStatement stat) throws Exception {
		try {
			if(stat != null) {
				stat.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while closing InsertStatement", e);
		}
	}

}
