/*
 * Deletes stored connection details by link name and reports the outcome as a JSON object with a
 * status and a message, instead of letting the exception escape.
 */
package com.zoho.creator.deluge.services.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.PersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionOperations {
    /**
	 * The Log 
	 */
    protected static Logger logger = Logger.getLogger(ConnectionOperations.class.getName());

    /**
     * The below method is to delete the connection
     * @param connectionLinkName
     * @throws Exception
     */
    public static JSONObject deleteConnection(String connectionLinkName) throws Exception {
        // status is true whenever the delete call returns normally. The number of deleted rows is
        // not checked, so a link name that matches nothing still reports success. On an exception,
        // status is false and the message holds the exception text.
        JSONObject response = new JSONObject();
        try {

            DeleteQuery connectionDetailsDelQry = new DeleteQueryImpl("Connection_Details");
            // Every Connection_Details row whose LINK_NAME matches is removed in a single query.
            Criteria connectionDetailsDelCri = ZCCriteria.get(new Column("Connection_Details", "LINK_NAME"), connectionLinkName , 0);
            connectionDetailsDelQry.setCriteria(connectionDetailsDelCri);
            PersistenceUtil.getPersistence().delete(connectionDetailsDelQry);
            
            response.put("status", true);
            response.put("statusMessage", "Connection(s) deleted successfully");
            return response;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while deleting the connection{0}", e);
            response.put("status", false);
            response.put("statusMessage", e.toString());
            return response;
        }
    }
}
