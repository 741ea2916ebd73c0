/*
 * On account migration, rewrites ZCloud_Function RESOURCE_ID values to the ids the account service
 * maps them to, using the organization id stored in the ZOHOCLOUD system connection. All rows are
 * loaded into one DataObject, and ids are resolved in batches. Matched rows are changed in memory,
 * and the whole object is written back with a single update at the end. The other hooks are empty.
 */
package com.zoho.creator.ipaas.dcm.systemintegration;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.dcm.IntegrationDCMConstants;
import com.zoho.creator.ipaas.dcm.IntegrationDCMProcessor;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCloudDCMProcessor implements IntegrationDCMProcessor{
	
	private static final Logger LOGGER = Logger.getLogger(ZohoCloudDCMProcessor.class.getName()); 
	@Override
	public void prepareData(JSONObject lookupJSON) {
		
	}

	@Override
	public boolean isDestinationDCSupported() {
		return true;
	}

	@Override
	public void preProcess() {
		
	}

	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {
		
	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
		String orgId = null;
		JSONArray oldIds = new JSONArray();

		try {
			
			ZCConnection zcConnection=ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
			JSONObject configParams = new JSONObject();
			if(zcConnection==null) {
				configParams = new JSONObject();
			}else {
				configParams = zcConnection.getConfigParams();
			}
			// Without a stored organization id, nothing is queried or updated and the method ends
			// quietly.
			if (null != configParams && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
				orgId = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
			}
			if(orgId != null) {
				SelectQuery repositoryQry = new SelectQueryImpl(new Table("ZCloud_Function"));
				repositoryQry.addSelectColumn(new Column("ZCloud_Function", "FUNCTION_ID"));
				repositoryQry.addSelectColumn(new Column("ZCloud_Function","RESOURCE_ID"));
				
				DataObject zcFunctionDObj = ZohoCreatorUtil.getPersistenceLite().get(repositoryQry);
				
				Row zcFunctionRow;
				Iterator<Row> zcfunctionRows = zcFunctionDObj.getRows("ZCloud_Function");

				Long resourceId;
				while (zcfunctionRows.hasNext()) {
					zcFunctionRow = zcfunctionRows.next();
					resourceId = (Long)zcFunctionRow.get("RESOURCE_ID");
					oldIds.put(resourceId);
					// Resolve new ids in batches of 1000, flushing the remainder on the last row
					if (oldIds.length() == 1000 || !zcfunctionRows.hasNext()){
						JSONObject oldVsNewIds = eDiscoveryRequest.getIdMappingDataFromService(AccountsConstants.OrgType.CLOUD.getServiceName(), orgId, IntegrationDCMConstants.OLD_IDS, oldIds);
						
						String newID;
						// Only ids present in the returned mapping are changed; an old id missing
						// from the response keeps its value. Keys and values are parsed as longs,
						// so a non-numeric id throws and ends the whole run.
						for (String oldID : oldVsNewIds.keySet()) {
							newID = oldVsNewIds.getString(oldID);
							
							zcFunctionRow = zcFunctionDObj.getRow("ZCloud_Function", ZCCriteria.get(new Column("ZCloud_Function", "RESOURCE_ID"), Long.valueOf(Long.parseLong(oldID)), 0 ));
							zcFunctionRow.set("RESOURCE_ID", Long.valueOf(Long.parseLong(newID)));
							
							zcFunctionDObj.updateRow(zcFunctionRow);
						}
						
						// Clearing after each call restarts the count at zero, which the length
						// check for the next batch relies on.
						oldIds.clear();
					}
				}
				
				// Rows are written once, after all batches. An exception in any batch jumps to the
				// catch before this line, so nothing is saved. An empty table skips the loop, and
				// an unchanged object is written here.
				ZohoCreatorUtil.getPersistenceLite().update(zcFunctionDObj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while migrating ZCLOUD_FUNCTION table for the RESOURCE ID :::: " + orgId + " :::: " + e.getMessage());
		}
	}

}
