/*
 * Reads the results of a batch geocoding job from the maps API and writes the returned latitude
 * and longitude into the address table rows joined to one form field. An instance comes from
 * getInstance with a batch id and a field id. fetchGeoCode must return 200 before updateDB is
 * called, because updateDB iterates the responseObj that fetchGeoCode stores. Calling
 * updateEmptyCoordinates(true) beforehand narrows the update to rows whose coordinates are still
 * empty.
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
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GeoCodeUpdater extends AbstractGeoCode {
	
	private String bid;
	private ZCFormField field;
	/**
	 * Set by fetchGeoCode; maps record link id strings to per-record results and stays null until
	 * a fetch runs.
	 */
	private JSONObject responseObj;
	private String addressTableName;
	private boolean updateEmptyCoordinates;
	
	private static final String FETCH_URL = "https://"+AddressUtil.getMapsApiDomain()+"/api/v3/search/batch_result";
	private static final Logger LOGGER = Logger.getLogger(GeoCodeUpdater.class.getName());
	private static final String COLUMN_LATITUDE = "latitude";													//No I18N
	private static final String COLUMN_LONGITUDE = "longitude";												//No I18N
	private static final String COLUMN_RECORDLINKID = DataModelConstants.COLUMN_RECORDLINKID;				//No I18N
	
	private GeoCodeUpdater(String bid,Long fieldID) throws Exception {
		this.bid = bid;
		this.field = ((ZCFormField)MMB.getFormField(fieldID));
		this.addressTableName = AppCreatorUtil.getALTableName(34);
	}
	
	public void updateEmptyCoordinates(boolean updateEmptyCoordinates) {
		this.updateEmptyCoordinates = updateEmptyCoordinates;
	}
	
	protected static GeoCodeUpdater getInstance(String bid,Long fieldID) throws Exception {
		return new GeoCodeUpdater(bid, fieldID);
	}
	
	/**
	 * Returns 200 only when the reply's status_code is 200 and its "response" object is non-empty.
	 * On any other reply, or on an exception (which is logged), it returns null, and updateDB must
	 * not run.
	 */
	public Integer fetchGeoCode() throws Exception {
		
		StringBuilder url = new StringBuilder(FETCH_URL);
		url.append("?api_key=").append(AddressUtil.getMapsApiV3Key());//No I18N
		url.append("&batch_id=").append(bid);//No I18N
		try {
			String apiResponse = hitAPI(url.toString(),null,HttpClientFactory.HttpMethod.GET,Boolean.FALSE);
			JSONObject apiResponseObj = new JSONObject(apiResponse);
			int statusCode = apiResponseObj.optInt("status_code");//No I18N
			responseObj = apiResponseObj.optJSONObject("response");//No I18N
			if(responseObj != null && !responseObj.isEmpty() && statusCode == 200) {
				return statusCode;
			}
			LOGGER.log(Level.SEVERE, "Maps API failure response  ::: {0}",apiResponseObj);//No I18N
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured during batch_result fetch",e);//No I18N
		}
		return null;
	}
	
	/**
	 * The three prepared-statement placeholders are filled in order: latitude, longitude, then the
	 * record link id from the criteria. This matches the order in which the update columns and the
	 * criteria are set.
	 */
	public void updateDB() throws Exception {
		List<String> tables = new LinkedList<>();
		try {
			String columnName = field.getColumnName();
			String tableName = field.getForm().getTableName();
			tables.add(tableName);
			UpdateQuery query = new UpdateQueryImpl(addressTableName);
			query.addJoin(new Join(addressTableName, tableName, new String[] {addressTableName+"_PK"}, new String[] {columnName}, 2));
			query.setUpdateColumn(COLUMN_LATITUDE, QueryConstants.PREPARED_STMT_CONST);
			query.setUpdateColumn(COLUMN_LONGITUDE, QueryConstants.PREPARED_STMT_CONST);
			Criteria criteria = ZCCriteria.get(new Column(tableName,COLUMN_RECORDLINKID),QueryConstants.PREPARED_STMT_CONST,0);
			// Adds a condition on latitude and one on longitude, each compared with null, so rows
			// that already hold coordinates are not overwritten.
			if(updateEmptyCoordinates) {
				criteria = criteria.and(ZCCriteria.get(new Column(addressTableName,COLUMN_LATITUDE),null,0));
				criteria = criteria.and(ZCCriteria.get(new Column(addressTableName,COLUMN_LONGITUDE),null,0));
			}
			query.setCriteria(criteria);
			// The batch limit of 200 is passed to the statement options, and try-with-resources
			// closes the statement even when a row fails.
			try(UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(query,new WriteQueryOptions().setBatchLimit(200))){
				// Example: key "1234" with
				// {"status_code":200,"result":[{"lat":"12.9","lon":"77.6"}]} adds a batch row
				// setting latitude "12.9" and longitude "77.6" where the record link id is 1234.
				// Only the first result is used.
				for (String recordLinkId : responseObj.keySet()) {
					JSONObject recordIdObj = responseObj.getJSONObject(recordLinkId);
					if(recordIdObj.optInt("status_code") == 200) {
						JSONObject coordinateObj = recordIdObj.getJSONArray("result").getJSONObject(0);
						updateStatement.setValue(1, BasicDataType.CHAR, coordinateObj.getString("lat"));
						updateStatement.setValue(2, BasicDataType.CHAR, coordinateObj.getString("lon"));
						// A key that is not numeric makes parseLong throw and aborts the whole
						// update before executeBatch.
						updateStatement.setValue(3, BasicDataType.BIGINT, Long.parseLong(recordLinkId));
						updateStatement.addBatch();
					} else {
						LOGGER.log(Level.SEVERE,"Co-ordinates update failed for record link id : {0} field link name : {1} ::: {2,e}",new Object[] {recordLinkId,field.getLabelName(),recordIdObj});
					}
				}
				updateStatement.executeBatch();
				updateStatement.clearBatch();
			}
		} finally {
			TableUpdateManager.getInstance().updateTablesModifiedTime(tables);//This is required when we fail but still need to remove cache for that particular tables
		}
	}
}
