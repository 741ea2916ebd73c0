/*
 * Reads and writes the Platform_Mobile_Version table in the public database, one set of rows per
 * mobile platform number. Reads go through the read persistence and the insert through the write
 * persistence; each row's creation time is stored as epoch milliseconds. Errors are logged rather
 * than thrown. getPlatformVersion and getPlatformMobileVersions return null only after a failure,
 * and an empty map or array when nothing matches. getPlatformVersionName returns null both when no
 * row matches and when a failure occurs.
 */
package com.zoho.creator.service.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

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
	 * The raw map holds the keys versionId, versionName and versionDesc, or no keys when the
	 * platform has no rows.
	 */
	public static HashMap  getPlatformVersion(int platform){
		HashMap versionMap = new HashMap();
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(ZCCriteria.get(new Column("Platform_Mobile_Version", "MOBILE_PLATFORM"), platform, 0));
			// Rows are ordered by creation time, and only the first row in that order is reported.
			query.addSortColumn(new SortColumn(new Column("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME"), false));
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
			
			Row firstRow = dobj.getFirstRow("Platform_Mobile_Version");
			if(firstRow != null)
			{
				versionMap.put("versionId", firstRow.get("VERSION_ID"));
				versionMap.put("versionName", firstRow.get("VERSION_NAME"));
				versionMap.put("versionDesc", firstRow.get("VERSION_DESCRIPTION"));
			}
			return versionMap;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM VERSION - ERROR :: " + e.getMessage(),e);
        }
		// This line is reached only after an exception, which lets callers tell a failure (null)
		// apart from no rows (empty map).
		return null;
	}
	 
	public static String  getPlatformVersionName(Long versionId){
		String versionName = null;
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(ZCCriteria.get(new Column("Platform_Mobile_Version", "VERSION_ID"), versionId, 0));
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
			
			// getRow gives a single row of the table, which is enough because the query selects
			// one version id.
			Row firstRow = dobj.getRow("Platform_Mobile_Version");
			if(firstRow != null)
			{
				versionName = (String)firstRow.get("VERSION_NAME");
			}
			return versionName;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM VERSION NAME - ERROR ::"+e.getMessage(), e);
        }
		return null;
	}
	
	
	public static void setPlatformVersion(String versionName,int platform ,String versionDesc){
		try
		{
			Row certRow = new Row("Platform_Mobile_Version");
			certRow.set("VERSION_NAME", versionName);
			certRow.set("MOBILE_PLATFORM", platform);
			certRow.set("VERSION_DESCRIPTION", versionDesc);
			// The time is stored as a long of milliseconds, which getPlatformMobileVersions reads
			// back with a cast to Long.
			certRow.set("VERSION_CREATION_DATE_TIME", System.currentTimeMillis());
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(certRow);
			dobj =  PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dobj);
		}
		catch (Exception e) {
			// Failures are only logged, so the caller gets no sign that the insert did not happen.
			LOGGER.log(Level.SEVERE, "[ZCP] SET PLATFORM VERSION - ERROR :: "+e.getMessage(), e);
        }
	}
	
	public static JSONArray  getPlatformMobileVersions(int platform){
		JSONArray versionArray = new JSONArray();
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Mobile_Version"));
			query.addSelectColumn(new Column("Platform_Mobile_Version", "*"));
			query.setCriteria(ZCCriteria.get(new Column("Platform_Mobile_Version", "MOBILE_PLATFORM"), platform, 0));
			query.addSortColumn(new SortColumn(new Column("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME"), false));
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
			// When the platform has no rows, the empty array is returned rather than null.
			if(!dobj.isEmpty())
			{
				Iterator versionIte = dobj.getRows("Platform_Mobile_Version");
				while(versionIte.hasNext())
				{
					Row row = (Row)versionIte.next();
					JSONObject versionObj = new JSONObject();
					versionObj.put("versionName", row.get("VERSION_NAME"));
					versionObj.put("versionDesc", row.get("VERSION_DESCRIPTION"));
					// A row whose creation time is null fails when unboxed into the Date, and the
					// whole call then returns null through the catch.
					Long createdMilliSec = (Long)row.get("VERSION_CREATION_DATE_TIME");
					versionObj.put("creationDate", new Date(createdMilliSec));
					versionArray.put(versionObj);
				}
			}
			
			return versionArray;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM MOBILE VERSION - ERROR :: "+e.getMessage(), e);
        }
		// Null is returned only after an exception; an empty result is returned as an empty array.
		return null;
	}
}
