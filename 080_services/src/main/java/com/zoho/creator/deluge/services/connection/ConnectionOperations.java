/*
 * Deletes connections by link name from the Connection_Details table and reports the outcome as a
 * JSON object with status and statusMessage. Errors are turned into a status false response
 * instead of being thrown to the caller.
 */
package com.zoho.creator.deluge.services.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.PersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionOperations {
    protected static Logger logger = java.util.logging.Logger.getLogger(ConnectionOperations.class.getName());
	
	/**
	 * Although the method declares Exception, failures inside the try are caught and logged at
	 * SEVERE. They come back as status false, with the exception's toString as statusMessage.
	 */
	public static JSONObject deleteConnection(String connectionLinkName) throws Exception{
		JSONObject responseJSON = new JSONObject();
		try {
			
			DeleteQuery connectionDetailsDelQry = new DeleteQueryImpl("Connection_Details");
        	Criteria connectionDetailsDelCri = CDACriteria.get(new Column("Connection_Details", "LINK_NAME"),
        			connectionLinkName,0);
        	connectionDetailsDelQry.setCriteria(connectionDetailsDelCri);
        	PersistenceUtil.getPersistence().delete(connectionDetailsDelQry);

        	// status true is set only after the delete call returns, so an exception from building
        	// the query or from persistence skips these puts.
        	responseJSON.put("status", true);
        	responseJSON.put("statusMessage", "Connection(s) deleted successfully");
        	
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Error while deleting the connection{0}", e);
			responseJSON.put("status", false);
			responseJSON.put("statusMessage", e.toString());
		}
		return responseJSON;
	}
}
