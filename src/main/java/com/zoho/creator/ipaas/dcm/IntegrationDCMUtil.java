/*
 * Reads the organization id saved in the configuration of the connection whose link name is the
 * flow system service's, querying through the slave data source.
 */
package com.zoho.creator.ipaas.dcm;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.iengine.constants.Connections;

import org.json.JSONObject;

public class IntegrationDCMUtil 
{
	public static String getFlowOrgId() throws Exception{
	    SelectQuery query = new SelectQueryImpl(new Table("Connection_Details"));
	    query.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		
	    query.addJoin(Connection_Environment.getConnectionIdJoin(2));
	    query.setCriteria(ZCCriteria.get(new Column("Connection_Details", "LINK_NAME") , Connections.SystemService.ZOHOFLOW.getConnectionLinkName() , 0));

	        // Only the first matching row is used. With no row the method returns null, and
	        // try-with-resources closes the dataset either way.
	        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
	        
	        	if(!dataSet.next()) {
	        		return null;
	        	}
	        
	    		// Column 1 is the only selected column, CONFIGURATION_PARAMS, and it is parsed as
	    		// JSON. getString throws if org_id is missing or is not a string.
	    		JSONObject config = new JSONObject((String) dataSet.getValue(1));
	    		return config.getString(IntegrationDCMConstants.ORG_ID);
	        }
	}

}
