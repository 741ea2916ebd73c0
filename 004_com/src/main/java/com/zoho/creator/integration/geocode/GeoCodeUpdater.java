/*
 * Fetches the results of a batch geocoding job and writes each returned latitude and longitude
 * into the address table rows linked to one form field. Construction performs the fetch, so a
 * built instance already holds the parsed result array. updateEmptyCoordinates may then narrow
 * which rows are touched. updateDB runs one batched prepared update over the results and finally
 * marks the form's table as modified.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCodeUpdater extends AbstractGeoCode {

	private String bid;
	private ZCFormField field;
	private JSONArray geoCodes;
	private String addressTableName;
	private boolean updateEmptyCoordinates;
	
	/**
	 * The batch ID is appended directly to this base; development setups use the public path and
	 * others the internal one.
	 */
	private static final String FETCH_URL =  "https://" + DataModelConstants.ZMAPS_URL + 
												(LiveUtil.IS_DEVELOPMENT_SETUP ? "/v1/batch_result/" : "/internal/v1/batch_result/");

	private static final Logger LOGGER = Logger.getLogger(GeoCodeUpdater.class.getName());
	private static final String COLUMN_LATITUDE = "latitude";
	private static final String COLUMN_LONGITUDE = "longitude";
	private static final String COLUMN_RECORDLINKID = DataModelConstants.COLUMN_RECORDLINKID;
	
	/**
	 * The fetch runs here, so getInstance throws the HTTP or JSON error rather than returning an
	 * instance without results.
	 */
	private GeoCodeUpdater(String bid, Long fieldID) throws Exception{
		super();
		this.bid = bid;
		this.field = (ZCFormField) MMB.getFormField(fieldID);
		this.addressTableName = AppCreatorUtil.getALTableName(34);
		fetchGeoCode();
	}
	
	/**
	 * Takes effect only if called before updateDB; left unset, the flag is false and matched rows
	 * are overwritten whatever coordinates they hold.
	 */
	public void updateEmptyCoordinates(boolean updateEmptyCoordinates) {
		this.updateEmptyCoordinates = updateEmptyCoordinates;
	}
	
	protected static GeoCodeUpdater getInstance(String bid, Long fieldID) throws Exception {
		return new GeoCodeUpdater(bid, fieldID);
	}
	
	/**
	 * The string hitAPI returns must be a JSON array or the constructor throws; an empty array is
	 * only logged, and updateDB then queues no rows.
	 */
	private void fetchGeoCode() throws Exception {
		
		String response = hitAPI(FETCH_URL+bid, null, HttpClientFactory.HttpMethod.GET, Boolean.FALSE);
		geoCodes = new JSONArray(response);
		if(geoCodes.length() == 0) {
			 	LOGGER.severe(" Zero Length Geo Code ==> Need To Check <== ");
		}
	}
		
	public void updateDB() throws Exception {
		
		List<String> tables = new LinkedList<String>();
		try {
			String columnName = this.field.getColumnName();
			String tableName = this.field.getForm().getTableName();
			tables.add(tableName);
			
			// The join links the address table's primary key to the field's column in the form
			// table, so the record link ID criterion can filter rows of the form table.
			UpdateQuery query = new UpdateQueryImpl(addressTableName);
			query.addJoin(new Join(addressTableName, tableName, 
					new String[]{addressTableName+"_PK"}, new String[]{columnName}, 2));
			query.setUpdateColumn(COLUMN_LATITUDE, QueryConstants.PREPARED_STMT_CONST);
			query.setUpdateColumn(COLUMN_LONGITUDE, QueryConstants.PREPARED_STMT_CONST);
			
			// Placeholders are numbered in order of appearance: latitude 1, longitude 2 and this
			// record link ID 3, matching the setValue calls below.
			Criteria criteria = ZCCriteria.get(new Column(tableName, COLUMN_RECORDLINKID), QueryConstants.PREPARED_STMT_CONST, 0);
			if(updateEmptyCoordinates){
				// Only update rows whose coordinates are still empty
				criteria = criteria.and(ZCCriteria.get(new Column(addressTableName, COLUMN_LATITUDE), null, 0));
				criteria = criteria.and(ZCCriteria.get(new Column(addressTableName, COLUMN_LONGITUDE), null, 0));
			}
			query.setCriteria(criteria);
			
			try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(query, new WriteQueryOptions().setBatchLimit(200))) {
				
				for (int index = 0; index < geoCodes.length(); index++) {
					JSONObject geoCodeJSON = geoCodes.getJSONObject(index);
					int statusCode = geoCodeJSON.getInt("status_code");
					// Only status 200 entries are written, using just the first element of result;
					// {"id":"42","status_code":200,"result":[{"lat":"12.97","lon":"77.59"}]} sets
					// 12.97 and 77.59 on record 42's row. A missing key or non-numeric id throws
					// out of updateDB.
					if(statusCode == 200) {
						JSONObject resultJSON = geoCodeJSON.getJSONArray("result").getJSONObject(0);
						updateStatement.setValue(1, BasicDataType.CHAR, resultJSON.getString("lat"));
						updateStatement.setValue(2, BasicDataType.CHAR, resultJSON.getString("lon"));
						updateStatement.setValue(3, BasicDataType.BIGINT, Long.parseLong(geoCodeJSON.getString("id")));
						updateStatement.addBatch();
					}
					else{
						LOGGER.severe(" Improper status for record id ==>  "+geoCodeJSON.optString("id"));
					}
				}
				updateStatement.executeBatch();
				updateStatement.clearBatch();
			}
		}
		finally {
			// Runs even when the update fails; if reading the field's column or table threw first,
			// the list is still empty.
			TableUpdateManager.getInstance().updateTablesModifiedTime(tables);
		}
	}
}
