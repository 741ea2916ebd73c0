package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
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
	 * Builds one page of deployment packages that contain apps the login user can access, with
	 * each package's app versions. If no apps are accessible or nothing matches, it returns an
	 * empty packagesArray and a total_count of 0.
	 */
	public static JSONObject getVersionHistory(int currentPageNo,int numOfRecords,List<String> filterApp,String filterType,String searchPackageName, Long loginUserID) throws Exception {
		
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		
		JSONArray vhArray = new JSONArray();

        Integer count=0;

		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		// With no accessible apps, nothing is queried and the empty result is returned.
		if(listOf_DevAppidsOf_AccessibleApps.isEmpty()){
			// No Apps are availble for the Login User
		} else{
			Set<Long> devAppIDs=new HashSet<Long>();

			//STEP-1 : Identify applications based on app name
			if(filterApp!=null) {
				SelectQuery appLinkNameToDevAppQuery=new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "WebAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "AppEnvAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));

				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2));

				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Long devEnvironmentID = envMeta.getDevelopmentEnvironment().getEnvironmnetID();

				Criteria criteria=ZCCriteria.get(new Column("WebApplication", "LINK_NAME"),filterApp.toArray(),8);
				// Only rows in the development environment are matched, because accessibility is
				// checked against development app ids.
				criteria=criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),devEnvironmentID,0));

				appLinkNameToDevAppQuery.setCriteria(criteria);

				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appLinkNameToDevAppQuery)) {

					while (dataSet.next()) {
						Long devAppID=(Long) dataSet.getValue("AppEnvAppID");

						/*Filter out the Permitted App devAppIDs from the devAppIDs*/
						if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
							devAppIDs.add(devAppID);
						}
					}
				} catch (Exception e) {
					throw e;
				}
			} else {
				// Without an app filter, packages of every accessible app are considered.
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}

			//STEP-2 : Identify package based on App
			List<Long> packageIDsBasedOnAppNameFilter=new ArrayList<Long>();

			if (!devAppIDs.isEmpty()) {
				SelectQuery depAppVersionQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

				Criteria depAppVersionCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIDs.toArray(), 8);
				depAppVersionQuery.setCriteria(depAppVersionCriteria);

				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(depAppVersionQuery)) {
					while (dataSet.next()) {
						Long packageId = (Long) dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
						packageIDsBasedOnAppNameFilter.add(packageId);
					}
				} catch (Exception e) {
					throw e;
				}
			}

			//STEP-3 : Fetch Versions and Package Details using package filters.
			if (!packageIDsBasedOnAppNameFilter.isEmpty()) {
				SelectQuery selQuery=new SelectQueryImpl(new Table("Deployment_Package"));
				Column column=Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID"); 
				selQuery.addSelectColumn(column);
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));

				// Pages start at 1. For example, page 3 with 10 records gives a start index of 20.
				int startIndex = (currentPageNo - 1) * numOfRecords;
				selQuery.setRange(new Range(startIndex, numOfRecords - 1));
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),Boolean.FALSE));
				Criteria filterCri=null;

				if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
					filterCri=ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),packageIDsBasedOnAppNameFilter.toArray(),8);
				}

				// "both", or no value, means no type filter is applied.
				if(filterType!=null && !filterType.equals("both")) { 
					PackageConstants.DeploymentPackageType type = PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri=ZCCriteria.get(new Column("Deployment_Package", "TYPE") , type.getIntValue(),0);
					filterCri=filterCri==null ? cri : filterCri.and(cri);
				}

				if(searchPackageName!=null) {
					// Criteria 12 is applied to NAME with the search text exactly as given.
					Criteria cri=ZCCriteria.get(new Column("Deployment_Package", "NAME") , searchPackageName,12);
					filterCri=filterCri==null ? cri : filterCri.and(cri);
				}

				selQuery.setCriteria(filterCri);

				DataObject dobj=DataAccess.get(selQuery);

				if(!dobj.isEmpty()) {
					EnvironmentAppsMeta envAppsMea=mmb.getEnvironmentApps();

					Iterator<Row> packItr=dobj.getRows("Deployment_Package");
					// A LinkedHashMap keeps the rows in the query's order, newest CREATED_DATETIME
					// first, so the output lists packages in that same order.
					LinkedHashMap<Long, JSONObject> pkgID_Vs_pkgJSON=new LinkedHashMap<Long, JSONObject>();
					while(packItr.hasNext()) {
						Row depPck=packItr.next();

						final Long pkgID=(Long) depPck.get("DEPLOYMENT_PACKAGE_ID");

						JSONObject packJson = new JSONObject();
						// SimpleDateFormat is not thread-safe, so it stays a local variable and is
						// never shared.
						final DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");

						packJson.put("packageid", String.valueOf(pkgID));
						packJson.put("title", depPck.get("NAME"));
						packJson.put("description", depPck.get("DESCRIPTION"));
						packJson.put("type",depPck.get("TYPE"));
						packJson.put("status", depPck.get("STATUS"));
						// If CREATED_BY is empty, the user who installed the package in the target
						// environment is used instead. That lookup can also return null.
						Long createdBy=depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));            
						packJson.put("created_by", ADLMTrackerUtil.getAccountName(ZCAccountUsers.getInstance().getFirstAndLastName(createdBy)));
						packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));
						// CREATED_DATETIME is read as epoch milliseconds. A null value fails here.
						final Date date = new Date(depPck.getLong("CREATED_DATETIME").longValue());
						packJson.put("created_time", simple.format(date));
						packJson.put("status", depPck.get("STATUS"));

						pkgID_Vs_pkgJSON.put(pkgID, packJson);
					}
					
					SelectQuery appVerQuery=new SelectQueryImpl(new Table("Deployment_App_Version"));
					
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					
					// Versions for every package on the page are fetched in one query. They are
					// then split per package in memory below.
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					
					DataObject appVerDobj=DataAccess.get(appVerQuery);
					
					//Here we have to frame Json for versions
					
					for(Map.Entry<Long, JSONObject> entry :pkgID_Vs_pkgJSON.entrySet()) { 

						final Long pkgID=entry.getKey();
						final JSONObject pkgJSON=entry.getValue();

						JSONArray versionArray=new JSONArray(); 
								
						// This criteria filters the DataObject already fetched and does not query
						// the database again.
						Iterator<Row> depAppVersionRows=appVerDobj.getRows("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));

						while(depAppVersionRows.hasNext()) {

							final Row dep_App_Version_Row = depAppVersionRows.next();

							final Long devAppID=(Long) dep_App_Version_Row.get("APPLICATION_ID");
							// Every dev app id in a version row is expected to have ADLM app meta.
							final ZCAdlmAppMeta adlmAppMeta=envAppsMea.getADLMAppWithDevAppID(devAppID);

							final JSONObject appVersionJson = new JSONObject();

							appVersionJson.put("version", dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count", dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));

							appVersionJson.put("appname", adlmAppMeta.getAppName());
							appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
							
							// A package can hold versions of apps the user cannot access. Those
							// versions are still listed, with publish_info 0.
							appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);

							versionArray.put(appVersionJson);
						}

						pkgJSON.put("appversions", versionArray);

						vhArray.put(pkgJSON); 
					}

					// The total is counted with the same criteria but without the page range, so
					// it covers every matching package. It runs only when the current page has
					// rows, so a page past the last one reports a total of 0.
					SelectQuery countQuery=new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());

					try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {

						while (dataSet.next()) {
							// The count query returns a single row.
							count=(Integer) dataSet.getValue(1);
						}
					} catch (Exception e) {
						throw e;
					}
				}
			}
		}
		
		JSONObject vhObject=new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);

		return vhObject;
	}
	
	/**
	 * Returns CREATED_BY of the package's install row in the target environment, or null when
	 * there is no such row. Developer-zone accounts use the deployable environment and all others
	 * use production.
	 */
	public static Long getInstalledBy(Long deloymentPackageID) throws DataAccessException, MissingMetaObjectException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "CREATED_BY"));
		
		Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deloymentPackageID, 0);
		
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long targetEnvId = PlatformUtil.isC6DeveloperZoneAccount() ? envMeta.getDeployableEnvironment().getEnvironmnetID() : envMeta.getProductionEnvironment().getEnvironmnetID();

		criteria = criteria.and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), targetEnvId, 0));

		selectQuery.setCriteria(criteria);

		DataObject dObj = DataAccess.get(selectQuery);
		Row row=dObj.getRow("Installed_Package");
		
		if(row!=null) {
			return row.getLong("CREATED_BY");
		}else {
			return null;
		}
	}

	/**
	 * "deployedPackages" holds packages installed in envId. "notdeployedPackages" holds packages
	 * installed in the previous environment but not yet in envId.
	 */
	public static Map<String, List<Long>>  getPackgesMapForEnvironment(Long envId) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();   
		EnvironmentsMeta envMeta=mmb.getEnvironments(); 
		Environment environment=envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv=envMeta.getPreviousEnvironment(environment);
		
		InstalledPackagesMeta insPkgMeta=mmb.getInstalledPackagesMeta(envId);
		
		InstalledPackagesMeta prevPkgMeta=mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());

		List<Long> depPkgIds= insPkgMeta.getDeployedPackageIds();
		List<Long> prevdepPkgIds= prevPkgMeta.getDeployedPackageIds();
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);
		}
		Map<String,List<Long>> map = new HashMap<>();
		map.put("deployedPackages",depPkgIds);
		map.put("notdeployedPackages",prevdepPkgIds);
		return map;
	}
	
	/**
	 * Lists the packages that can be deployed to envId, with their app versions, dependents and a
	 * hash of the id list.
	 */
	public static JSONObject getPackageDeployableResources(Long envId,boolean filterResult) throws Exception {
		
		JSONObject responseJson = new JSONObject();
		JSONArray resultObjList = new JSONArray();
		JSONArray pkgList = new JSONArray();
		
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		List<Long> packagesToDeploy=packagesMapForEnvironment.get("notdeployedPackages");
		
		if(FeatureUtil.isFeatureEnabled(542)) {
			// Packages returned by temp_Stage2_getStage2BoundStackedPackages are left out only
			// while feature 542 is enabled.
			packagesToDeploy.removeAll(temp_Stage2_getStage2BoundStackedPackages());
		}

		// Unless the user is an account admin or no filtering is asked for, keep only packages with apps the user may publish
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZuid();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));

		// When filterResult is false, this is true for every user. No permission filtering is done
		// and every version shows publish_info 1.
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult ;		

		Map<Long, List<Long>> pkgid_vs_permittedApps = null;
		if(!isAdmin) {

			pkgid_vs_permittedApps = EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID, envId);

			// For a non-admin user, only packages that appear as keys in the permission map are
			// kept, and each key's list of apps drives publish_info below.
			packagesToDeploy = new ArrayList<Long>(pkgid_vs_permittedApps.keySet());
		}

		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty()) {
			DataObject pckdobj=getDeployablePackagesDataObject(packagesToDeploy);

			Map<Long, Set<String>> deploymentIdVsDependentPackages = dependencyInjection(pckdobj);
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea=mmb.getEnvironmentApps();

			Iterator<Row> packitr =pckdobj.getRows("Deployment_Package");

			//packagesToDeploy will be truncated based on IS Admin for Filtering Configuration specific packages.
			JSONObject packJson;
			
			while(packitr.hasNext()) {
				final Row depPck=packitr.next();
				final Long packageId = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
				packJson = new JSONObject();
				packJson.put("packageid", depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
				// Unlike getVersionHistory, NAME and DESCRIPTION are converted with toString, so a
				// null value fails here.
				packJson.put("title", depPck.get("NAME").toString());
				
				packJson.put("dependents",deploymentIdVsDependentPackages.get(packageId));
				packJson.put("description", depPck.get("DESCRIPTION").toString());

				Iterator<Row> versionIterator = pckdobj.getRows("Deployment_App_Version",depPck);
				JSONArray versionArray = new JSONArray();

				List<Long> permittedAppListForThePackage = null;

				if(!isAdmin) {
					permittedAppListForThePackage = pkgid_vs_permittedApps.get(packageId);
				}

				while(versionIterator.hasNext()) {
					final Row appVers =  versionIterator.next();
					
					final Long devAppID = (Long) appVers.get("APPLICATION_ID"); 

					// For a non-admin user, each app version is flagged by whether its dev app id
					// is in the package's permitted list.
					boolean isPublishPermitted = isAdmin ? true : permittedAppListForThePackage.contains(devAppID);

					JSONObject appVersionJson = new JSONObject();

					appVersionJson.put("version", appVers.get("VERSION_NO").toString());
					appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS").toString());

					ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);

					appVersionJson.put("appname", adlmAppMeta.getAppName());
					appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
					appVersionJson.put("publish_info", isPublishPermitted ? 1 : 0);

					versionArray.put(appVersionJson);

				}
				packJson.put("appversions", versionArray);
				resultObjList.put(packJson);
				
				pkgList.put(packageId.toString());
			}
		}
		// The code is a hash of the JSON text of pkgList. Any change in the order of the ids or
		// how they are written changes it. An empty list still gets a code.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(pkgList.toString());
		validate.setDefaultEncrypt();
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist", pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");
		
		return responseJson;
	}
	
	/**
	 * Collects package ids from version rows of devAppId whose package CREATED_DATETIME meets
	 * criteria 6 against createdDateTime. There is one entry per version row, so a package can
	 * appear more than once.
	 */
	private static List<Long> getAllOlderPackageIds(Long devAppId, Long createdDateTime) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), createdDateTime, 6));

		selectQuery.setCriteria(criteria);

		DataObject dataObject = DataAccess.get(selectQuery);

		List<Long> olderPkgIds = new ArrayList<Long>();

		Iterator<Row> rows = dataObject.getRows("Deployment_App_Version");
		while (rows.hasNext()) {
			Row row = rows.next();

			olderPkgIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		return olderPkgIds;
	}
	
}
