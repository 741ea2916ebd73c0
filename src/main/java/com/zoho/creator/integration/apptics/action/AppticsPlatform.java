/*
 * Links the remote Apptics platforms of one application to ZApptics_App_Platform rows and to
 * signed apps, and toggles their tracking status. create() needs setAppticsApplication first. It
 * pulls the application's platform list from Apptics and inserts rows for platform ids not yet
 * stored. It then maps the stored platform whose os matches the signed app's SIGNEDAPP_PLATFORM in
 * Signed_App_ZApptics_App_Platform. updateStatusOfPlatform changes status remotely first and
 * mirrors it into the table only on success, fetchPlatformStatus reads a signed app's status back,
 * and getPlatformDetails builds the shared select with optional joins.
 */
package com.zoho.creator.integration.apptics.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.iengine.dto.apptics.AppticsApplicationsInfo;
import com.zoho.creator.iengine.integrator.apptics.AppticsApplicationIntegrator;
import com.zoho.creator.iengine.integrator.apptics.AppticsPlatformIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppticsPlatform
{
	private static final Logger LOGGER = Logger.getLogger(AppticsPlatform.class.getName());

	private int os;
	private AppticsApplication appticsApplication;

	private AppticsPlatform()
	{
	}

	private AppticsPlatform(int os)
	{
		this.os = os;
	}

	public static AppticsPlatform getInstance()
	{
		return new AppticsPlatform();
	}

	/**
	 * The name must match an OS exactly in lower case, e.g. "ios" gives id 1; an unknown name
	 * makes getOs return null and this line throw.
	 */
	public static AppticsPlatform getInstance(String os)
	{
		return new AppticsPlatform(OS.getOs(os).getOsId());
	}

	public void setAppticsApplication(AppticsApplication appticsApplication)
	{
		this.appticsApplication = appticsApplication;
	}

	/**
	 * Any exception, remote or database, is logged here and not rethrown, so callers get no
	 * failure signal from this method.
	 */
	public void create(Long signedAppId)
	{
		try 
		{
			// Fetching platform details from apptics
			JSONArray platformsArr = fetchPlatformsFromApptics();
	
			// Creating a list of platform ids from the fetched platforms array
			List<Long> platformIds = extractPlatformIds(platformsArr);
	
			// Checking and adding new platform ids, then fetching the corresponding zc platform ids
			List<Long> creatorPlatformIds = processPlatforms(platformIds, platformsArr);
	
			// Mapping platforms to signed app
	
			if (!creatorPlatformIds.isEmpty()) {
				// Both branches call mapExistingPlatforms with the full remote list, so the signed
				// app is mapped the same way whether or not rows were just inserted; only the log
				// message differs.
				LOGGER.log(Level.INFO, "Creating new platform in apptics for signed app: {0}", signedAppId);
	
				// If there are newly added platforms, map the one matching the signed app's OS
				mapExistingPlatforms(platformsArr, signedAppId);   
			} else {
				LOGGER.log(Level.INFO, "Mapping existing platform in apptics for signed app: {0}", signedAppId);
	
				// If no new platforms were added, get the existing platform and map it to the signed app
				mapExistingPlatforms(platformsArr, signedAppId);
			}
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Error while creating platform in apptics", ex);
		}
	}


	/**
	 * Requests the application's details from Apptics by its external id and returns the
	 * "platforms" array nested under that id's key; the entries are read later for apid, os and
	 * status.
	 */
	private JSONArray fetchPlatformsFromApptics() throws Exception
	{
		Map<String, String> applicationParams = new HashMap<>();
		applicationParams.put("aaid", appticsApplication.getExternalApplicationId().toString());

		AppticsApplicationsInfo applicationInfo = AppticsApplicationIntegrator.getInstance(appticsApplication.getProject().getExternalProjectId().toString()).getApplications(applicationParams);

		return applicationInfo.getApplicationsObject().getJSONObject(appticsApplication.getExternalApplicationId().toString()).getJSONArray("platforms");
	}

	/**
	 * Walks the remote platforms in order and stops at the first whose lower-cased os maps to the
	 * same id as the signed app's SIGNEDAPP_PLATFORM value, e.g. "Android" gives 2 and matches
	 * "2". It then maps the stored row for that apid; an os other than ios or android makes getOs
	 * return null and throws.
	 */
	private void mapExistingPlatforms(JSONArray platformsArr, Long signedAppId) throws Exception
	{
		for (int i = 0; i < platformsArr.length(); i++)
		{
			JSONObject platformObj = platformsArr.getJSONObject(i);

			if (OS.getOs(platformObj.getString("os").toLowerCase()).getOsId() == Integer.parseInt(MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_PLATFORM")))
			{
				// Relies on processPlatforms having already stored this apid for the current
				// application; if no row is found, the id list passed on is empty.
				DataObject existingPlatformDobj = fetchExistingPlatforms(List.of(platformObj.getLong("apid")));
				mapPlatformsToSignedApp(fetchExistingPlatformIds(existingPlatformDobj, true), signedAppId);
				break;
			}
		}
	}

	private List<Long> extractPlatformIds(JSONArray platformsArr)
	{
		List<Long> platformIds = new ArrayList<>();
		for (int i = 0; i < platformsArr.length(); i++)
		{
			platformIds.add(platformsArr.getJSONObject(i).getLong("apid"));
		}
		return platformIds;
	}

	/**
	 * Worked case: remote apids [11, 12] with 11 already stored for this application leave [12],
	 * so one row is inserted and its internal id returned. When all apids are already stored the
	 * list is empty, nothing is written and an empty list comes back. The passed list is changed
	 * in place by removeAll.
	 */
	private List<Long> processPlatforms(List<Long> platformIds, JSONArray platformsArr) throws Exception
	{
		List<Long> creatorPlatformIds = new ArrayList<>();

		DataObject platformDobj = fetchExistingPlatforms(platformIds);

		platformIds.removeAll(fetchExistingPlatformIds(platformDobj, false));

		if (!platformIds.isEmpty())
		{
			addNewPlatforms(platformIds, platformsArr, platformDobj);
			creatorPlatformIds = fetchNewPlatformIds(platformDobj, platformIds);
		}

		return creatorPlatformIds;
	}

	/**
	 * Selects only the two id columns, for rows of this application whose external id is in the
	 * given list.
	 */
	private DataObject fetchExistingPlatforms(List<Long> platformIds) throws Exception
	{
		SelectQuery platformQuery = new SelectQueryImpl(new Table("ZApptics_App_Platform"));

		platformQuery.addSelectColumn(new Column("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID"));
		platformQuery.addSelectColumn(new Column("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID"));

		Criteria platformCri = ZCCriteria.get(new Column("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID"), platformIds.toArray(), 8);
		platformCri = platformCri.and(ZCCriteria.get(new Column("ZApptics_App_Platform", "APPTICS_APPLICATION_ID"), appticsApplication.getAppticsApplicationId(), 0));

		platformQuery.setCriteria(platformCri);

		return AppCreatorUtil.getPersistence().get(platformQuery);
	}

	/**
	 * The flag picks the column: true returns internal APPTICS_APP_PLATFORM_ID values, false the
	 * external ids from Apptics. Each loop pass consumes exactly one row.
	 */
	private List<Long> fetchExistingPlatformIds(DataObject platformDobj, Boolean internalPlatformId) throws Exception
	{
		List<Long> existingPlatformIds = new ArrayList<>();

		Iterator<Row> platformRows = platformDobj.getRows("ZApptics_App_Platform");

		while (platformRows.hasNext())
		{
			if (internalPlatformId)
			{
				existingPlatformIds.add((Long) platformRows.next().get("APPTICS_APP_PLATFORM_ID"));
			}
			else
			{
				existingPlatformIds.add((Long) platformRows.next().get("EXTERNAL_APP_PLATFORM_ID"));
			}
		}

		return existingPlatformIds;
	}

	/**
	 * New rows are added to the same data object that already holds the existing rows and saved
	 * through update. STATUS is copied unchanged from the remote entry, and OS is stored as the OS
	 * id.
	 */
	private void addNewPlatforms(List<Long> platformIds, JSONArray platformsArr, DataObject platformDobj) throws Exception
	{
		for (int i = 0; i < platformsArr.length(); i++)
		{
			JSONObject platformObj = platformsArr.getJSONObject(i);

			if (platformIds.contains(platformObj.getLong("apid")))
			{
				Row platformRow = new Row("ZApptics_App_Platform");

				platformRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				platformRow.set("EXTERNAL_APP_PLATFORM_ID", platformObj.getLong("apid"));
				platformRow.set("APPTICS_APPLICATION_ID", appticsApplication.getAppticsApplicationId());
				platformRow.set("OS", OS.getOs(platformObj.getString("os").toLowerCase()).getOsId());
				platformRow.set("STATUS", platformObj.get("status"));

				platformDobj.addRow(platformRow);
			}
		}

		AppCreatorUtil.getPersistence().update(platformDobj);
	}

	/**
	 * Reads internal ids only for rows whose external id is in the new-id list, by filtering the
	 * rows of the same data object that addNewPlatforms saved.
	 */
	private List<Long> fetchNewPlatformIds(DataObject platformDobj, List<Long> platformIds) throws Exception
	{
		List<Long> creatorPlatformIds = new ArrayList<>();

		Iterator<Row> newPlatformRows = platformDobj.getRows("ZApptics_App_Platform", ZCCriteria.get(new Column("ZApptics_App_Platform", "EXTERNAL_APP_PLATFORM_ID"), platformIds.toArray(), 8));

		while (newPlatformRows.hasNext())
		{
			creatorPlatformIds.add(newPlatformRows.next().getLong("APPTICS_APP_PLATFORM_ID"));
		}

		return creatorPlatformIds;
	}

	/**
	 * Writes one mapping row per internal platform id, all in a single add.
	 */
	public void mapPlatformsToSignedApp(List<Long> platformIds, Long signedAppId) throws Exception
	{
		DataObject mappingDobj = DataAccess.constructDataObject();

		for (Long platformId : platformIds)
		{
			Row mappingRow = new Row("Signed_App_ZApptics_App_Platform");

			mappingRow.set("SIGNED_APP_ID", signedAppId);
			mappingRow.set("APPTICS_APP_PLATFORM_ID", platformId);

			mappingDobj.addRow(mappingRow);
		}

		AppCreatorUtil.getPersistence().add(mappingDobj);
	}

	/**
	 * Finds the platforms of the given os under project zcProjectId, sends their external ids to
	 * Apptics under zaProjectId, and sets STATUS on the matching rows only if Apptics reports
	 * success. Returns false with no remote call when no row matches, and the remote result
	 * otherwise, so the table changes only after the remote change succeeds.
	 */
	public Boolean updateStatusOfPlatform(Long zcProjectId, Long zaProjectId, int platform, Boolean track) throws Exception
	{
		Criteria platformCri = ZCCriteria.get(new Column("ZApptics_Project", "APPTICS_PROJECT_ID"), zcProjectId, 0);
		platformCri = platformCri.and(ZCCriteria.get(new Column("ZApptics_App_Platform", "OS"), platform, 0));

		// The project join is required because the criteria filters on a ZApptics_Project column.
		DataObject platformDobj = getPlatformDetails(platformCri, true, true, false);

		if (platformDobj.isEmpty())
		{
			return false;
		}

		// Keys are internal ids and values external ids, so the remote call and the table update
		// each get the id kind they work on.
		Map<Long, Long> creatorVsAppticsPlatformIds = extractPlatformIdsFromDataObject(platformDobj);

		Boolean status = togglePlatformStatus(zaProjectId, new ArrayList<>(creatorVsAppticsPlatformIds.values()), track);

		if (status)
		{
			updatePlatformStatusInDB(new ArrayList<>(creatorVsAppticsPlatformIds.keySet()), track);
		}

		return status;
	}

	private Map<Long, Long> extractPlatformIdsFromDataObject(DataObject platformDobj) throws Exception
	{
		Map<Long, Long> creatorVsAppticsPlatformIds = new HashMap<>();

		Iterator<Row> platformRows = platformDobj.getRows("ZApptics_App_Platform");

		while (platformRows.hasNext())
		{
			Row platformRow = platformRows.next();

			creatorVsAppticsPlatformIds.put(platformRow.getLong("APPTICS_APP_PLATFORM_ID"), platformRow.getLong("EXTERNAL_APP_PLATFORM_ID"));
		}

		return creatorVsAppticsPlatformIds;
	}

	/**
	 * Boolean.compare(track, false) yields 1 for true and 0 for false, which forms the status
	 * string; the boolean returned by the call decides whether the table is updated.
	 */
	private Boolean togglePlatformStatus(Long zaProjectId, List<Long> platformIds, Boolean track) throws Exception
	{
		Map<String, Object> updateStatusMap = new HashMap<>();

		// Ids are sent comma-joined, e.g. [101, 102] becomes "101,102".
		updateStatusMap.put("apids", StringUtils.join(platformIds, ","));
		// "1" to enable tracking, "0" to disable
		updateStatusMap.put("status", "" + Boolean.compare(track, false));

		return AppticsPlatformIntegrator.getInstance(zaProjectId.toString()).toggleStatusOfPlatform(updateStatusMap);
	}

	private void updatePlatformStatusInDB(List<Long> platformIds, Boolean track) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("ZApptics_App_Platform");

		updateQuery.setCriteria(ZCCriteria.get(new Column("ZApptics_App_Platform", "APPTICS_APP_PLATFORM_ID"), platformIds.toArray(), 8));
		// Stores ENABLED (1) or DISABLED (0), the same values sent to Apptics.
		updateQuery.setUpdateColumn("STATUS", track ? PLATFORM_STATUS.ENABLED.getStatus() : PLATFORM_STATUS.DISABLED.getStatus());

		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Reads the STATUS of the first platform row mapped to the signed app. With no mapping it
	 * returns NOT_BUNDLED, and a STATUS outside 0 to 3 yields null.
	 */
	public PLATFORM_STATUS fetchPlatformStatus(Long signedAppId) throws Exception
	{
		Criteria platformCri = ZCCriteria.get(new Column("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID"), signedAppId, 0);

		DataObject platformDobj = getPlatformDetails(platformCri, false, false, true);

		if (!platformDobj.isEmpty())
		{
			return PLATFORM_STATUS.getPlatformStatus((Integer) platformDobj.getFirstRow("ZApptics_App_Platform").get("STATUS"));
		}

		return PLATFORM_STATUS.NOT_BUNDLED;
	}

	/**
	 * A failed query is logged and rethrown; a null criteria selects all platform rows.
	 */
	public DataObject getPlatformDetails(Criteria customCri, Boolean isApplicationJoinRequired, Boolean isProjectJoinRequired, Boolean isSignedAppMappingRequired) throws Exception
	{
		try
		{
			SelectQuery platformQuery = new SelectQueryImpl(new Table("ZApptics_App_Platform"));

			platformQuery.addSelectColumn(new Column("ZApptics_App_Platform", "*"));

			// The signed-app join adds no selected columns; it only lets criteria filter on the
			// mapping table, as fetchPlatformStatus does.
			if (isSignedAppMappingRequired)
			{
				platformQuery.addJoin(getSignedAppMappingJoinForPlatform());
			}
			if (isApplicationJoinRequired)
			{
				platformQuery.addSelectColumn(new Column("ZApptics_Application", "*"));
				platformQuery.addJoin(AppticsApplication.getAppticsAppAndPlatformJoin());
			}
			if (isProjectJoinRequired)
			{
				platformQuery.addSelectColumn(new Column("ZApptics_Project", "*"));
				platformQuery.addJoin(AppticsProject.getApplicationAndProjectJoin());
			}

			if (customCri != null)
			{
				platformQuery.setCriteria(customCri);
			}

			return AppCreatorUtil.getPersistence().get(platformQuery);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while fetching project details", ex);
			throw ex;
		}
	}

	public static Join getSignedAppMappingJoinForPlatform()
	{
		Join signedAppJoin = new Join("ZApptics_App_Platform", "Signed_App_ZApptics_App_Platform", new String[] { "APPTICS_APP_PLATFORM_ID" }, new String[] { "APPTICS_APP_PLATFORM_ID" }, 2);
		return signedAppJoin;
	}

	/**
	 * Lookups by name or id are exact, and name lookups are case-sensitive, so callers lower-case
	 * remote os strings first; an unknown name or id returns null.
	 */
	public enum OS
	{
		IOS("ios", 1), ANDROID("android", 2);

		private final String osName;
		private final int osId;

		private OS(String osName, int osId)
		{
			this.osName = osName;
			this.osId = osId;
		}

		public String getOsName()
		{
			return osName;
		}

		public int getOsId()
		{
			return osId;
		}

		public static OS getOs(String osName)
		{
			return Arrays.stream(OS.values()).filter(os -> os.osName.equals(osName)).findFirst().orElse(null);
		}

		public static OS getOs(int osId)
		{
			return Arrays.stream(OS.values()).filter(os -> os.osId == osId).findFirst().orElse(null);
		}
	}

	/**
	 * getStatus values are what updatePlatformStatusInDB writes to STATUS and getPlatformStatus
	 * maps back, while NOT_BUNDLED is returned for signed apps without a mapping.
	 */
	public enum PLATFORM_STATUS
	{
		DISABLED(0), ENABLED(1), DELETED(2), NOT_BUNDLED(3);

		private final int status;

		PLATFORM_STATUS(int status)
		{
			this.status = status;
		}

		public int getStatus()
		{
			return status;
		}

		public static PLATFORM_STATUS getPlatformStatus(int status)
		{
			return Arrays.stream(PLATFORM_STATUS.values()).filter(ps -> ps.status == status).findFirst().orElse(null);
		}
	}
}
