package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	/**
	 * Selects which optional fields getPackageVersionDetails loads and returns.
	 */
	public static enum PackageVersionDetailsKeys {
		TITLE,DESCRIPTION,TYPE,APPS,COMPONENTS_COUNT;
	}
	
	/**
	 * Returns the package fields and one entry per app version, with app names taken from
	 * environment metadata.
	 */
	public static JSONObject getPackageDetails(Long packageId) throws Exception {
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));		
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

		selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));		

		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
		selQuery.setCriteria(cri);
		
		DataObject dobj = DataAccess.get(selQuery);
		
		// No rows means no package exists with this id, and callers get null instead of a JSON
		// object.
		if(dobj.isEmpty()) {
			return null;
		}				
		// The criteria matches a single package id, so only the first package row is used.
		Row depPck = (Row) dobj.getRows("Deployment_Package").next();
		
		JSONObject packJson = new JSONObject();
		// The package id is returned as a string, not a number.
		packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
		packJson.put("title", depPck.get("NAME"));
		packJson.put("description", depPck.get("DESCRIPTION"));
		packJson.put("type", depPck.get("TYPE"));
		
		
		JSONArray versionArray = new JSONArray();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		// The permitted app ids are looked up once per call and reused for every version row.
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);		
		
		// Passing the package row limits the iteration to version rows linked to that package.
		Iterator<Row> versItr = dobj.getRows("Deployment_App_Version", depPck);

		while (versItr.hasNext()) {
			Row appVers = versItr.next();
			JSONObject appVersionJson = new JSONObject();
			appVersionJson.put("version", appVers.get("VERSION_NO"));
			appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
			
			Long devAppID = (Long) appVers.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta  = envAppsMea.getADLMAppWithDevAppID(devAppID);
			
			appVersionJson.put("appname", adlmAppMeta.getAppName());
			appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
			// publish_info is 1 when the login user is permitted on this dev app, otherwise 0.
			appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0 );
			versionArray.put(appVersionJson);
		}
				
		packJson.put("appversions", versionArray);
		return packJson;
	}
	
	/**
	 * packageIds can hold several ids and is matched in a single query. The result is keyed by
	 * package id.
	 */
	public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
		
		// Only DESCRIPTION, TYPE and COMPONENTS_COUNT are checked. Title and apps are always
		// included whatever keys holds.
		boolean includeVersionDesc = keys.contains(PackageVersionDetailsKeys.DESCRIPTION);
		boolean includeVersionType = keys.contains(PackageVersionDetailsKeys.TYPE);
		boolean includeCompsCount = keys.contains(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		
		if(includeVersionDesc) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		}
		if(includeVersionType) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		}
		
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		if(includeCompsCount) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		}
		
		selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		selQuery.setCriteria(cri);
		
		DataObject dobj = DataAccess.get(selQuery);
		// Only version rows are walked, so a requested package with no app version rows is absent
		// from the result.
		Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");
		
		JSONObject packageVersionDetails = new JSONObject();
		EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		
		while(rowIterator.hasNext()) {
			Row davRow = rowIterator.next();
			
			Long devAppID = (Long) davRow.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta  = envAppsMeta.getADLMAppWithDevAppID(devAppID);
			String appName = adlmAppMeta.getAppName();
			String versionNo = (String) davRow.get("VERSION_NO");
			String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
			
			int curAppVerCompCount = 0;
			
			if(includeCompsCount) {
				// TOTAL_NO_OF_COMPONENTS is selected only when COMPONENTS_COUNT was requested, so
				// it must be read only under the same flag.
				curAppVerCompCount = (int) davRow.get("TOTAL_NO_OF_COMPONENTS");
			}
			
			JSONObject appObj = new JSONObject();
			// Each app version becomes a one-key object mapping the app name to its version
			// number.
			appObj.put(appName, versionNo);
			
			JSONArray appsArray;
			JSONObject pkgIdObj;
			// Results are grouped by package id as a string. The first version row of a package
			// builds its entry, and later rows only append to it.
			if(packageVersionDetails.has(packageId)) {
				pkgIdObj = packageVersionDetails.getJSONObject(packageId);
				appsArray = pkgIdObj.getJSONArray("apps");
				
				if(includeCompsCount) {
					// Sums the component counts of every app version in the same package, e.g.
					// versions with 3 and 5 components give a comps_count of 8.
					pkgIdObj.put("comps_count", pkgIdObj.getInt("comps_count") + curAppVerCompCount);					
				}
			}
			else {
				pkgIdObj = new JSONObject();
				
				// Reads the package row from the DataObject already fetched, so there is one query
				// per call however many packages are given.
				Criteria pkgIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
				Row dpRow = dobj.getRow("Deployment_Package", pkgIdCriteria);

				String versionTitle = (String) dpRow.get("NAME");
				pkgIdObj.put("title", versionTitle);
				
				if(includeVersionDesc) {
					String versionDesc = (String) dpRow.get("DESCRIPTION");
					pkgIdObj.put("description", versionDesc);
				}
				if(includeVersionType) {
					int versionType = (int) dpRow.get("TYPE");
					pkgIdObj.put("type", versionType);
				}
				
				if(includeCompsCount) {
					pkgIdObj.put("comps_count", curAppVerCompCount);
				}
				
				appsArray = new JSONArray();
			}
			appsArray.put(appObj);
			pkgIdObj.put("apps", appsArray);
			// New entries are stored here. Existing entries get the same object put back under the
			// same key.
			packageVersionDetails.put(packageId, pkgIdObj);
		}
		return packageVersionDetails;
	}
	
	/**
	 * Returns the BASE_APPLICATION_ID of each App_Environment row joined to app versions in the
	 * given packages.
	 */
	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

		DataObject dobj = DataAccess.get(selQuery);
		// A set, so several versions that share a base app add it only once.
		Set<Long> prodAppIds = new HashSet<Long>();
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
		while(rowIter.hasNext()) {
			Row row = rowIter.next();
			Long prodAppId = (Long) row.get("BASE_APPLICATION_ID");
			if(!prodAppIds.contains(prodAppId)){
				prodAppIds.add(prodAppId);
			}
		}
		return prodAppIds;
	}

	/**
	 * Returns the LINK_NAME of each WebApplication row reached through
	 * App_Environment.BASE_APPLICATION_ID for app versions in the given packages.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		
		selQuery.addJoin(new Join("App_Environment","WebApplication",
				new String[] { "BASE_APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

		DataObject dobj = DataAccess.get(selQuery);
		List<String> prodAppLinkNames = new ArrayList<String>();
		Iterator<Row> rowIter = dobj.getRows("WebApplication");
		while(rowIter.hasNext()) {
			Row row = rowIter.next();
			String prodAppLinkName = (String) row.get("LINK_NAME");
			prodAppLinkNames.add(prodAppLinkName);
		}
		return prodAppLinkNames;
	}
	
	// Uses the current login user for the version history lookup
	public static JSONObject getVersionHistory(int currentPageNo, int numOfRecords, List<String> filterApp, String filterType, String searchPackageName) throws Exception {
		// The login user's id comes from their zuid and is passed explicitly to the overload.
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		return getVersionHistory(currentPageNo, numOfRecords, filterApp, filterType, searchPackageName, loginUserID);
	}
}
