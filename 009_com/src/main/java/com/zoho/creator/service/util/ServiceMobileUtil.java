/*
 * Reads and writes Platform_Mobile_Version rows, the list of mobile versions kept for each
 * platform, through the persistence named Public. Queries filter by MOBILE_PLATFORM or VERSION_ID.
 * Lists are sorted on creation time with the ascending flag off, so the newest version comes
 * first. Each method catches any exception and logs it as SEVERE; the getters then return null, so
 * callers must tell null apart from an empty result.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceMobileUtil {

	private static final Logger LOGGER = Logger.getLogger(ServiceMobileUtil.class.getName());
	
	/**
	 * Returns the newest version's id, name and description as a map. An empty map means the
	 * platform has no versions, and null means the query failed.
	 */
	public static HashMap getPlatformVersion(final int platform) {
		HashMap versionMap = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(CDACriteria.get(new Column("Platform_Mobile_Version", "MOBILE_PLATFORM"), platform, 0));
			query.addSortColumn(new SortColumn(new Column("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME"), false));
			DataObject dobj = AppCreatorUtil.getPersistence("Public").get(query);
			// Rows come sorted descending on VERSION_CREATION_DATE_TIME, so the first row is the
			// latest and every other row is ignored.
			Row firstRow = dobj.getFirstRow("Platform_Mobile_Version");
			if (firstRow != null) {
				versionMap.put("versionId", firstRow.get("VERSION_ID"));
				versionMap.put("versionName", firstRow.get("VERSION_NAME"));
				versionMap.put("versionDesc", firstRow.get("VERSION_DESCRIPTION"));
			}
			return versionMap;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM VERSION - ERROR :: " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns null both when no row has this id and when the query throws.
	 */
	public static String getPlatformVersionName(final Long versionId) {
		String versionName = null;
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(CDACriteria.get(new Column("Platform_Mobile_Version", "VERSION_ID"), versionId, 0));
			DataObject dobj = AppCreatorUtil.getPersistence("Public").get(query);
			Row firstRow = dobj.getRow("Platform_Mobile_Version");
			if (firstRow != null) {
				versionName = (String) firstRow.get("VERSION_NAME");
			}
			return versionName;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM VERSION NAME - ERROR ::" + e.getMessage(), e);
		}
		return null;
	}

	public static void setPlatformVersion(final String versionName, final int platform, final String versionDesc) {
		try {
			Row certRow = new Row("Platform_Mobile_Version");
			certRow.set("VERSION_NAME", versionName);
			certRow.set("MOBILE_PLATFORM", platform);
			certRow.set("VERSION_DESCRIPTION", versionDesc);
			// Creation time is stored as epoch milliseconds, the value the list queries sort on
			// and getPlatformMobileVersions turns back into a Date.
			certRow.set("VERSION_CREATION_DATE_TIME", System.currentTimeMillis());
			DataObject dobj = AppCreatorUtil.getPersistence("Public").constructDataObject();
			dobj.addRow(certRow);
			// A failure here is only logged, so the caller gets no sign that no row was saved.
			dobj = AppCreatorUtil.getPersistence("Public").update(dobj);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] SET PLATFORM VERSION - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Builds one JSON object per version of the platform, newest first, holding name, description
	 * and creation date. Returns an empty array when the platform has none.
	 */
	public static JSONArray getPlatformMobileVersions(final int platform) {
		JSONArray versionArray = new JSONArray();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(CDACriteria.get(new Column("Platform_Mobile_Version", "MOBILE_PLATFORM"), platform, 0));
			query.addSortColumn(new SortColumn(new Column("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME"), false));
			DataObject dobj = AppCreatorUtil.getPersistence("Public").get(query);
			if (!dobj.isEmpty()) {
				Iterator versionIte = dobj.getRows("Platform_Mobile_Version");
				while (versionIte.hasNext()) {
					Row row = (Row) versionIte.next();
					JSONObject versionObj = new JSONObject();
					versionObj.put("versionName", row.get("VERSION_NAME"));
					versionObj.put("versionDesc", row.get("VERSION_DESCRIPTION"));
					// A row with no creation time would make the Long unbox inside new Date throw,
					// and the catch then turns the whole result into null.
					Long createdMilliSec = (Long) row.get("VERSION_CREATION_DATE_TIME");
					versionObj.put("creationDate", new Date(createdMilliSec));
					versionArray.put(versionObj);
				}
			}
			return versionArray;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM MOBILE VERSION - ERROR :: " + e.getMessage(), e);
		}
		return null;
	}
}
