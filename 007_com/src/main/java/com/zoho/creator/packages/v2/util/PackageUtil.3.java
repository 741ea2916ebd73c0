package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	/**
	 * Returns the distinct BASE_APPLICATION_ID values of the App_Environment rows joined to the
	 * given packages' app versions.
	 */
	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception
	{
		SelectQuery selQuery=new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));	
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(),8));
		DataObject dobj = DataAccess.get(selQuery);
		Set<Long> prodAppIds = new HashSet<>();
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            Long prodAppId = (Long)row.get("BASE_APPLICATION_ID");
            if(!prodAppIds.contains(prodAppId)){
                prodAppIds.add(prodAppId);
            }   
        }	
		return prodAppIds;
	}
	
	/**
	 * Returns the LINK_NAME of every WebApplication row reached through the packages' app versions
	 * and their base application IDs.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception{
	    SelectQuery selQuery=new SelectQueryImpl(new Table("Deployment_App_Version"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
	    selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2)); 
        selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
	    selQuery.addJoin(new Join("App_Environment","WebApplication",new String[]{"BASE_APPLICATION_ID"},new String[] {"APPLICATION_ID"},1)); 
        selQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID")); 
        selQuery.addSelectColumn(Column.getColumn("WebApplication","LINK_NAME"));
	    selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(),8));
	    DataObject dobj = DataAccess.get(selQuery);
	    List<String> prodAppLinkNames = new ArrayList<>();
	    Iterator<Row> rowIter = dobj.getRows("WebApplication");
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            String prodAppLinkName = (String)row.get("LINK_NAME");
            prodAppLinkNames.add(prodAppLinkName);
        }   
	    return prodAppLinkNames;
	}

	/**
	 * Resolves the current login user's ID and delegates to the overload that takes it explicitly.
	 */
	public static JSONObject getVersionHistory(int startIndex,int numOfRecords,List<String> filterApp,String filterType,String filterEnv,String searchPackageName) throws Exception{
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		return PackageUtil.getVersionHistory(startIndex, numOfRecords, filterApp, filterType, filterEnv, searchPackageName, loginUserID);
	}

	/**
	 * Returns one page of deployment packages the user can see, newest first, each with its app
	 * versions, plus the total count of matches.
	 */
	public static JSONObject getVersionHistory(int startIndex,int numOfRecords,List<String> filterApp,String filterType,String filterEnv,String searchPackageName, Long loginUserID) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONArray vhArray = new JSONArray();
		Integer count = 0;
		//get list of accessible app devappIDS
		Set<Long> listOf_DevAppidsOf_AccessibleApps	= EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		Set<Long> managedDevAppIDs = com.zoho.creator.packages.util.PackageUtil.getManagedAppIds();
		// Managed apps are removed from the accessible set, so packages are never selected through
		// a managed app, and those apps get publish_info 0 further down.
		listOf_DevAppidsOf_AccessibleApps.removeAll(managedDevAppIDs);
		// With no accessible apps left, the method skips all queries and returns an empty
		// packagesArray with total_count 0.
		if(!listOf_DevAppidsOf_AccessibleApps.isEmpty()) {
			Set<Long> devAppIDs = new HashSet<Long>();
			// A null filterApp means every accessible app. Otherwise the link names are resolved
			// to their development-environment app IDs, and only those the user may access are
			// kept.
			if(filterApp != null) {
//				get app devapp IDs for linknames mentioned
				SelectQuery appLinkNameToDevAppQuery = new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "WebAppID"));	
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "AppEnvAppID"));	
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2));

				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Long devEnvironmentID = envMeta.getDevelopmentEnvironment().getEnvironmnetID();

//				app Criteria
				Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), filterApp.toArray(), 8);

//				to get development appid's only
				criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),devEnvironmentID,0));
				appLinkNameToDevAppQuery.setCriteria(criteria);
				try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(appLinkNameToDevAppQuery);) {
					while(dataSet.next()) {
						Long devAppID = (Long)dataSet.getValue("AppEnvAppID");	
						if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
							devAppIDs.add(devAppID);
						}
					}
				}catch(Exception e) {
					throw e;
				}
			}
			else {
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}
			List<Long> packageIDsBasedOnAppNameFilter = new ArrayList<Long>();

			if(!devAppIDs.isEmpty()) {
				SelectQuery depAppVersionQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

//				apps Criteria
				Criteria depAppVersionCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devAppIDs.toArray(),8);

				// With an environment filter, a package is kept only if an Installed_Package row
				// places it in that environment.
				if(filterEnv != null) {
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					Long filterEnvironmentID = envMeta.getEnvironmentwithEnvironmentLinkName(filterEnv).getEnvironmnetID();
					
					depAppVersionQuery.addJoin(new Join("Deployment_App_Version", "Installed_Package",
							new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
					Criteria filterEnvCriteria = ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"),
							filterEnvironmentID , 0);
					depAppVersionCriteria = depAppVersionCriteria.and(filterEnvCriteria);
				}
				depAppVersionQuery.setCriteria(depAppVersionCriteria);
				try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(depAppVersionQuery);) {
					// A package that spans several apps is added once per app, so this list can
					// hold duplicates.
					while(dataSet.next()) {
						Long packageId = (Long)dataSet.getValue("DEPLOYMENT_PACKAGE_ID");	
						packageIDsBasedOnAppNameFilter.add(packageId);
					}
				}catch(Exception e) {
					throw e;
				}
			}
			if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
				SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
				Column column = Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID");
				selQuery.addSelectColumn(column);
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package","NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package","DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));

				// The second Range argument is one less than numOfRecords. For example, startIndex
				// 0 and numOfRecords 10 give Range(0, 9).
				selQuery.setRange(new Range(startIndex,numOfRecords-1));
				//sort the packages based on created time, newest first
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),Boolean.FALSE.booleanValue()));
				
				Criteria filterCri = null;
				if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
					filterCri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIDsBasedOnAppNameFilter.toArray(), 8);
				}
				// A null type filter, or "both", adds no type restriction.
				if (filterType != null && !filterType.equals("both")) {
					PackageConstants.DeploymentPackageType type = PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "TYPE"), type.getIntValue(), 0);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				
				if(searchPackageName != null) {
					Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "NAME"), searchPackageName, 12);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				
				selQuery.setCriteria(filterCri);
				DataObject dobj = DataAccess.get(selQuery);

				// The count query runs only inside this branch, so a page past the last package
				// leaves total_count at 0 even when earlier pages have packages.
				if (!dobj.isEmpty()) {
					EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
					Iterator<Row> packItr = dobj.getRows("Deployment_Package");

					// Insertion order keeps the newest-first order of the page query, and the
					// packagesArray is built in that order.
					LinkedHashMap<Long, JSONObject> pkgID_Vs_pkgJSON = new LinkedHashMap<>();

					while (packItr.hasNext()) {

						Row depPck = packItr.next();
						Long pkgID = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
						JSONObject packJson = new JSONObject();
						// The pattern gives the day, short month name, four-digit year and 24-hour
						// time. It uses the JVM default locale and time zone.
						DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");
						packJson.put("packageid", String.valueOf(pkgID));
						packJson.put("title", depPck.get("NAME"));
						packJson.put("description", depPck.get("DESCRIPTION"));
						packJson.put("type", depPck.get("TYPE"));
						packJson.put("status", depPck.get("STATUS"));

						// When the package row has no creator, the creator falls back to whoever
						// installed it in the target environment.
						Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY")
								: PackageUtil.getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
						MyUsersProcessor.UserBean userBean = MyUsersProcessorImpl.getInstance().getUserBeanByUserId(createdBy);
						packJson.put("created_by", userBean.getName());
						packJson.put("created_by_mail",
								ZCAccountUsers.getInstance().getEmailId(createdBy));

						Date date = new Date(depPck.getLong("CREATED_DATETIME"));
						packJson.put("created_time", simple.format(date));
						packJson.put("status", depPck.get("STATUS"));
						pkgID_Vs_pkgJSON.put(pkgID, packJson);
					}

					// App Versions section
					SelectQuery appVerQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					// App versions for the whole page are fetched in one query and then split per
					// package in memory below.
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					DataObject appVerDobj = DataAccess.get(appVerQuery);

					for(Map.Entry<Long, JSONObject> entry : pkgID_Vs_pkgJSON.entrySet()) {

						Long pkgID = entry.getKey();
						JSONObject pkgJSON = entry.getValue();
						JSONArray versionArray = new JSONArray();
						// Rows are filtered from the already loaded DataObject, so this loop makes
						// no further database calls.
						Iterator<Row> depAppVersionRows = appVerDobj.getRows("Deployment_App_Version",
								ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));
						while (depAppVersionRows.hasNext()) {
							Row dep_App_Version_Row = depAppVersionRows.next();
							Long devAppID = (Long) dep_App_Version_Row.get("APPLICATION_ID");
							ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
							JSONObject appVersionJson = new JSONObject();
							appVersionJson.put("version", dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count", dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));
							appVersionJson.put("appname", adlmAppMeta.getAppName());
							appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
							// publish_info is 1 only for apps still in the accessible set after
							// the managed apps were removed. Other apps in the same package are
							// listed with 0.
							appVersionJson.put("publish_info", (listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) ? 1 : 0);
							versionArray.put(appVersionJson);
						}

						pkgJSON.put("appversions", versionArray);
						vhArray.put(pkgJSON);
					}
					// The count query reuses the page query's criteria but sets no range or sort,
					// so total_count is the number of matching packages across all pages, not the
					// size of this page.
					SelectQuery countQuery = new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());

					try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(countQuery);) {
						while (dataSet.next()) {
							// Only the first select column is read. The loop keeps the last value
							// the data set returns.
							count = ((Integer)dataSet.getValue(1)).intValue();
						}
					}catch(Exception e) {
						throw e;
					}
				}
			}
		}
		JSONObject vhObject = new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);
		return vhObject;
	}
	public static Long getInstalledBy(Long deloymentPackageID) throws DataAccessException, MissingMetaObjectException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "CREATED_BY"));

		Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				deloymentPackageID, 0);

		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();

		// Developer-zone accounts look up the deployable environment, and all other accounts look
		// up production.
		Long targetEnvId = PlatformUtil.isC6DeveloperZoneAccount()
					? envMeta.getDeployableEnvironment().getEnvironmnetID()
					: envMeta.getProductionEnvironment().getEnvironmnetID();
		criteria = criteria.and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), targetEnvId,
				0));
		selectQuery.setCriteria(criteria);

		DataObject dObj = DataAccess.get(selectQuery);
		// Only one Installed_Package row is read, even if the package matches several.
		Row row = dObj.getRow("Installed_Package");

		if (row != null) {
			return row.getLong("CREATED_BY");
		} else {
			// The result is null when the package has no install record in the target environment.
			return null;
		}
	}
	
	/**
	 * Splits the current scope's packages into those deployed in envId and those deployed in the
	 * preceding environment but not yet in envId. envId must have a previous environment, because
	 * its ID is read without a null check.
	 */
	public static Map<String, List<Long>> getPackagesMapForEnvironment(Long envId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment environment = envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv = envMeta.getPreviousEnvironment(environment);
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(envId);
		InstalledPackagesMeta prevPkgMeta = mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());
		Long currentScopeId = AppCreatorUtil.getZohoSpaceId();
		List<Long> depPkgIds = insPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		List<Long> prevdepPkgIds = prevPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		// Removing the packages already in envId leaves only packages still waiting to move
		// forward.
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);
		}
		Map<String, List<Long>> map = new HashMap<>();
		map.put("deployedPackages", depPkgIds);
		map.put("notdeployedPackages", prevdepPkgIds);
		return map;
	}

}
