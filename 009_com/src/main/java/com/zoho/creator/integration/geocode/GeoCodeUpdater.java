/*
 * Fetches one batch of geocoding results by batch id and writes their latitude and longitude into
 * the address rows linked to one form field. getInstance resolves the field and address table and
 * then fetches and parses the results in the constructor. An instance therefore either holds the
 * parsed array or was never built. updateEmptyCoordinates, if used, must be called before
 * updateDB. updateDB batches one prepared update per successful result and marks the form table as
 * modified.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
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
	 * The path differs between development and other setups; the batch id is appended per request.
	 */
	private static final String FETCH_URL = "https://" + DataModelConstants.ZMAPS_URL + (LiveUtil.IS_DEVELOPMENT_SETUP ? "/v1/batch_result/" : "/internal/v1/batch_result/");
	private static final Logger LOGGER = Logger.getLogger(GeoCodeUpdater.class
			.getName());
	private static final String COLUMN_LATITUDE = "latitude";
	private static final String COLUMN_LONGITUDE = "longitude";
	private static final String COLUMN_RECORDLINKID = DataModelConstants.COLUMN_RECORDLINKID;

	private GeoCodeUpdater(String bid, Long fieldID) throws Exception {
		this.bid = bid;
		this.field = MMB.getFormField(fieldID);
		this.addressTableName = AppCreatorUtil
				.getALTableName(34);
		fetchGeoCode();
	}
	
	public void updateEmptyCoordinates(boolean updateEmptyCoordinates) {
		this.updateEmptyCoordinates = updateEmptyCoordinates;
	}

	protected static GeoCodeUpdater getInstance(String bid, Long fieldID) throws Exception {
		return new GeoCodeUpdater(bid, fieldID);
	}

	private void fetchGeoCode() throws Exception {
		// A GET with no body. A response that is not a JSON array makes the JSONArray constructor
		// throw, which escapes getInstance.
		String response = hitAPI(FETCH_URL + bid, null, HttpClientFactory.HttpMethod.GET, Boolean.FALSE);
		geoCodes = new JSONArray(response);
		// An empty result is only logged; updateDB then executes an empty batch.
		if(geoCodes.length() == 0) {
			LOGGER.severe(" Zero Length Geo Code ==> Need To Check <== ");
		}
	}

	public void updateDB() throws Exception {
		List<String> tables = new LinkedList<>();
		try {
			String columnName = field.getColumnName();
			String tableName = field.getForm().getTableName();
			tables.add(tableName);
			UpdateQuery query = new UpdateQueryImpl(addressTableName);
			// Links each address row to the form row whose field column holds that address's
			// primary key (the table name plus "_PK").
			query.addJoin(new Join(addressTableName, tableName, new String[] { addressTableName + "_PK" }, new String[] { columnName }, 2));

			query.setUpdateColumn(COLUMN_LATITUDE, QueryConstants.PREPARED_STMT_CONST);
			query.setUpdateColumn(COLUMN_LONGITUDE, QueryConstants.PREPARED_STMT_CONST);

			// Parameter order is latitude 1, longitude 2, record link ID 3, matching the setValue
			// indices below.
			Criteria criteria = CDACriteria.get(new Column(tableName, COLUMN_RECORDLINKID), QueryConstants.PREPARED_STMT_CONST, 0);
			// When set, only rows whose latitude and longitude are both null are touched, so
			// existing coordinates are kept.
			if(updateEmptyCoordinates) {
				criteria = criteria.and(CDACriteria.get(new Column(addressTableName, COLUMN_LATITUDE), null, 0));
				criteria = criteria.and(CDACriteria.get(new Column(addressTableName, COLUMN_LONGITUDE), null, 0));
			}
			query.setCriteria(criteria);
			
			try (ZCUpdateStatement updateStatement = CreatorDataAccess.getUpdateStatement(query, 200)) {
				for (int index = 0; index < geoCodes.length(); index++) {
					JSONObject geoCodeJSON = geoCodes.getJSONObject(index);
					// Entries with any status other than 200 are logged and skipped. Only the
					// first element of "result" is used, and lat/lon are bound as CHAR.
					if(geoCodeJSON.getInt("status_code") == 200) {
						JSONObject resultJSON = geoCodeJSON.getJSONArray("result").getJSONObject(0);
						updateStatement.setValue(1,
								MetaDataUtil
										.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()),
								resultJSON.getString("lat"));
						updateStatement.setValue(2,
								MetaDataUtil
										.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.CHAR.name()),
								resultJSON.getString("lon"));
						updateStatement.setValue(3,
								MetaDataUtil
										.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()),
								Long.parseLong(geoCodeJSON.getString("id")));
						updateStatement.addBatch();
					} else {
						LOGGER.severe(" Improper status for record id ==>  " + geoCodeJSON.optString("id"));
					}
				}
				updateStatement.executeBatch();
				updateStatement.clearBatch();
			}
		} finally {
			// Runs even when the update fails. The list is empty if the form lookup threw before
			// the table name was added.
			TableUpdateManager.getInstance().updateTablesModifiedTime(tables);		
		}
	}
}
