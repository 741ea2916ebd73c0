package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.pricing.util.FeatureUtil;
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
	 * This method gets one page of the deployment packages holding versions of the apps the user may access.
	 * @param currentPageNo
	 * @param numOfRecords
	 * @param filterApp
	 * @param filterType
	 * @param searchPackageName
	 * @param loginUserID
	 * @return JSONObject packageobject
	 * @throws Exception
	 */
	public static JSONObject getVersionHistory(int currentPageNo,int numOfRecords,List<String> filterApp,String filterType,String searchPackageName,
	                                           Long loginUserID) throws Exception{
		MetaManagerBean mmb				= MetaManagerBeanImpl.getInstance();
		JSONArray vhArray				= new JSONArray();
		Integer count					= 0;
		// An empty permitted set skips every query and returns an empty packagesArray with
		// total_count 0.
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		if(!listOf_DevAppidsOf_AccessibleApps.isEmpty()){
			Set<Long> devAppIDs				= new HashSet<>();
			// A null filterApp means no app filter: all permitted dev apps are used. Otherwise
			// link names are mapped to their development-environment app ids, and only permitted
			// ones are kept.
			if(filterApp!=null){				
				SelectQuery appLinkNameToDevAppQuery	= new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID","WebAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID","AppEnvAppID"));    
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2)); 
				EnvironmentsMeta envMeta								= mmb.getEnvironments();
				Long devEnvironmentID									= envMeta.getDevelopmentEnvironment().getEnvironmnetID();
				Criteria criteria										= ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), filterApp.toArray(), 8);						
				criteria												= criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvironmentID, 0));				
				appLinkNameToDevAppQuery.setCriteria(criteria);
				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appLinkNameToDevAppQuery)) {						
					while(dataSet.next()){
						Long devAppID 								= (Long) dataSet.getValue("AppEnvAppID");	
						//Filter by apps with publish access.
						if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
							devAppIDs.add(devAppID);
						}
					}
				}catch (Exception e) {
					throw e;
				}
			}else{
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}
			// This is a list, not a set, so a package holding versions of several matched apps
			// appears once per version. Only its use as the criteria value list follows.
			List<Long> packageIDsBasedOnAppNameFilter			= new ArrayList<>();
			if(!devAppIDs.isEmpty()) {
				SelectQuery depAppVersionQuery					= new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
				Criteria depAppVersionCriteria						= ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIDs.toArray(), 8);
				depAppVersionQuery.setCriteria(depAppVersionCriteria);
				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(depAppVersionQuery)) {
					while(dataSet.next()) {
						Long packageId									= (Long) dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
						packageIDsBasedOnAppNameFilter.add(packageId);
					}
				}catch(Exception e) {
					throw e;
				}
			}
			if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
				SelectQuery selQuery				= new SelectQueryImpl(new Table("Deployment_Package"));			
				Column column						= Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
				selQuery.addSelectColumn(column);		
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				// currentPageNo counts from 1. Page 3 with 10 records gives startIndex 20, and
				// page 0 would give a negative start.
				int startIndex						= ((currentPageNo - 1) * numOfRecords);
				selQuery.setRange(new Range(startIndex, numOfRecords-1));
				// Newest packages come first. pkgID_Vs_pkgJSON is a LinkedHashMap so the response
				// keeps this order.
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.FALSE));
				Criteria filterCri	= null;
				if(!packageIDsBasedOnAppNameFilter.isEmpty()){
					filterCri		= ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIDsBasedOnAppNameFilter.toArray(), 8);
				}
				// A null type or "both" applies no type filter. Any other value goes through
				// DeploymentPackageType.fromValue.
				if(filterType!=null && !filterType.equals("both")){
					PackageConstants.DeploymentPackageType type		= PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri					= ZCCriteria.get(new Column("Deployment_Package", "TYPE"), type.getIntValue(), 0);
					filterCri						= filterCri == null ? cri : filterCri.and(cri);
				}
				// Each filter is ANDed onto the package-id criteria built above.
				if(searchPackageName!=null){
					Criteria cri					= ZCCriteria.get(new Column("Deployment_Package", "NAME"), searchPackageName, 12);
					filterCri						= filterCri == null ? cri : filterCri.and(cri);
				}
				selQuery.setCriteria(filterCri);					
				DataObject dobj						= DataAccess.get(selQuery);	
				if(!dobj.isEmpty()){
					EnvironmentAppsMeta envAppsMea		= mmb.getEnvironmentApps();				
					Iterator<Row> packItr				= dobj.getRows("Deployment_Package");										
					LinkedHashMap<Long,JSONObject> pkgID_Vs_pkgJSON				= new LinkedHashMap<Long, JSONObject>();
					while(packItr.hasNext()){
						Row depPck					= packItr.next();
						Long pkgID					= (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
						JSONObject packJson			= new JSONObject();
						packJson.put("packageid",String.valueOf(pkgID));
						packJson.put("title",depPck.get("NAME"));
						packJson.put("description",depPck.get("DESCRIPTION"));
						packJson.put("type",depPck.get("TYPE"));
						pkgID_Vs_pkgJSON.put(pkgID,packJson);
					}					
					SelectQuery appVerQuery							= new SelectQueryImpl(new Table("Deployment_App_Version"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					DataObject appVerDobj						= DataAccess.get(appVerQuery);
					// All version rows were fetched in one query. They are split per package in
					// memory rather than queried per package.
					for(Map.Entry< Long, JSONObject> entry : pkgID_Vs_pkgJSON.entrySet()) {
						Long pkgID									= entry.getKey();
						JSONObject pkgJSON							= entry.getValue();
						JSONArray versionArray						= new JSONArray();
						Iterator<Row> depAppVersionRows				= appVerDobj.getRows("Deployment_App_Version" , ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));			
						while(depAppVersionRows.hasNext()){
							Row dep_App_Version_Row					= depAppVersionRows.next();					
							Long devAppID							= (Long)dep_App_Version_Row.get("APPLICATION_ID");	
							ZCAdlmAppMeta adlmAppMeta				= envAppsMea.getADLMAppWithDevAppID(devAppID);						
							JSONObject appVersionJson			= new JSONObject();
							appVersionJson.put("version",dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count",dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));
							appVersionJson.put("appname",adlmAppMeta.getAppName());
							appVersionJson.put("applinkname",adlmAppMeta.getAppLinkName());
							// A package found through one accessible app can also hold versions of
							// other apps. Those versions are still listed, but with publish_info
							// 0.
							appVersionJson.put("publish_info",listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1:0);
							versionArray.put(appVersionJson);
						}
						pkgJSON.put("appversions",versionArray);
						vhArray.put(pkgJSON);
					}
					//get total count
					SelectQuery countQuery				= new SelectQueryImpl(new Table("Deployment_Package"));
					// The count reuses the page's criteria but not its range or sort, so
					// total_count covers every matching package across all pages. It only runs
					// when the current page has rows, so a page past the end reports total_count 0
					// even when matches exist.
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());
					try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {					
						while(dataSet.next()){
							// The result has a single column, the count, read by position.
							count	= (Integer)dataSet.getValue(1);
						}
					}catch (Exception e) {
						throw e;
					}
				}
			}						
		}
		JSONObject vhObject			= new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);
		return vhObject;
	}
	
	/**
	 * This method is used to get the map which has deployable packages and not deployed for particular environment.
	 * @param envId
	 * @return map which has list of packages and type of installation.
	 * @throws Exception
	 */
	public static Map<String,List<Long>> getPackgesMapForEnvironment(Long envId) throws Exception{		
		// The previous environment's installed packages are compared against this environment's.
		MetaManagerBean mmb			= MetaManagerBeanImpl.getInstance();	
		EnvironmentsMeta envMeta	= mmb.getEnvironments();	
		Environment environment		= envMeta.getEnvironmentwithEnvironmentID(envId);	
		Environment previousEnv		= envMeta.getPreviousEnvironment(environment);	
		InstalledPackagesMeta insPkgMeta	= mmb.getInstalledPackagesMeta(envId);
		InstalledPackagesMeta prevPkgMeta	= mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());	
		List<Long> depPkgIds				= insPkgMeta.getDeployedPackageIds();
		List<Long> prevdepPkgIds			= prevPkgMeta.getDeployedPackageIds();	
		// Deployable means deployed to the previous environment but not yet to this one. For
		// example, previous [1,2,3] and this [2] give notdeployedPackages [1,3]. removeAll works
		// on the list the meta object returned, not on a new list.
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);//List which has packages to be deployed to the env	
		}
		Map<String,List<Long>> map		= new HashMap<>();
		map.put("deployedPackages", depPkgIds);
		map.put("notdeployedPackages", prevdepPkgIds);
		return map;
	}
	/**
	 * This method gets the packages which can be deployed to a particular environment.
	 * @param envId 
	 * @param filterResult - If this is true, the resources are filtered based on the user package permission.
	 * @return List of JSONObjects
	 * @throws Exception
	 */
	public static JSONObject getPackageDeployableResources(Long envId, boolean filterResult) throws Exception {
		
		JSONObject responseJson					        = new JSONObject();
		JSONArray resultObjList					        = new JSONArray();
		JSONArray pkgList						        = new JSONArray();		
		Map<String,List<Long>> packagesMapForEnvironment	= getPackgesMapForEnvironment(envId);
		List<Long> packagesToDeploy							= packagesMapForEnvironment.get("notdeployedPackages");

		if (FeatureUtil.isFeatureEnabled(542)) {
			//Stacked packages bound to stage 2 are left out of the deployables.
			Set<Long> stacked_Packages_StageUrl2				= temp_Stage2_getStage2BoundStackedPackages();
			// This changes the list held in packagesMapForEnvironment in place. Later steps see
			// the reduced list.
			packagesToDeploy.removeAll(stacked_Packages_StageUrl2);
		}
		CreatorUser user										= CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid										= user.getZUID();
		Long loginUserID										= AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// When filterResult is false, every user is treated as an admin. No permission lookup
		// happens, and every version gets publish_info 1.
		boolean isAdmin											= EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
				|| !filterResult; // should not consider the permission if it's not necessary.
		Map< Long /*packageID*/ , List<Long> /* DevAppID Of Permitted Apps */ > pkgid_vs_permittedApps = null;
		if(!isAdmin) {
			pkgid_vs_permittedApps								= EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID,envId);
			// A non-admin keeps only the packages that appear as keys in the permission map. Later
			// lookups in that map for a package therefore find an entry.
			packagesToDeploy                                    = new ArrayList<>(pkgid_vs_permittedApps.keySet());
		}
		// A non-admin with no permitted packages reaches here with an empty list. The response
		// then carries an empty list and the hash of that empty list.
		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty()) {			
			DataObject pckdobj									= getDeployablePackagesDataObject(packagesToDeploy);
			Map< Long, Set< String> > deploymentIdVsDependentPackages= dependencyInjection(pckdobj);
			MetaManagerBean mmb								    = MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea					    = mmb.getEnvironmentApps();		
			Iterator< Row> packitr								= pckdobj.getRows("Deployment_Package");						
			while(packitr.hasNext()){
				Row depPck										= packitr.next();
				Long packageId									= (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");				
				JSONObject packJson								= new JSONObject();
				packJson.put("packageid",depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
				packJson.put("title",depPck.get("NAME").toString());
				packJson.put("dependents",deploymentIdVsDependentPackages.get(packageId));
				packJson.put("description",depPck.get("DESCRIPTION").toString());
				//Versions Array
				Iterator< Row> versionIterator					= pckdobj.getRows("Deployment_App_Version",depPck);					
				JSONArray versionArray							= new JSONArray();
				List<Long> permittedAppListForThePackage			= null;
				if(!isAdmin) {
					permittedAppListForThePackage					= pkgid_vs_permittedApps.get(packageId);
				}
				while(versionIterator.hasNext()) {
					Row appVers = versionIterator.next();					
					Long devAppID							= (Long)appVers.get("APPLICATION_ID");
					// A version is publishable for a non-admin only if its dev app is in that
					// package's permitted list.
					boolean isPublishPermitted				= isAdmin? true: permittedAppListForThePackage.contains(devAppID);					
					JSONObject appVersionJson				= new JSONObject();
					appVersionJson.put("version",appVers.get("VERSION_NO").toString());				
					appVersionJson.put("count",appVers.get("TOTAL_NO_OF_COMPONENTS").toString());
					ZCAdlmAppMeta adlmAppMeta				= envAppsMea.getADLMAppWithDevAppID(devAppID);
					appVersionJson.put("appname",adlmAppMeta.getAppName());
					appVersionJson.put("applinkname",adlmAppMeta.getAppLinkName());
					appVersionJson.put("publish_info",isPublishPermitted? 1:0);
					versionArray.put(appVersionJson);
				}
				packJson.put("appversions",versionArray);
				resultObjList.put(packJson);
				pkgList.put(packageId.toString());
			}
		}
		// The hash in deployablescode depends on the exact text of pkgList, including the order of
		// ids and their string form. Changing either changes the code produced for the same
		// packages. The key ties the hash to this environment.
		String key									= envId + "#deployablespackage";
		ValidateSecurityCode validate				= ValidateSecurityCode.getInstance(pkgList.toString(), key);
		validate.setDefaultEncrypt();	
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist",pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");				
		return responseJson;
	}
	
	/**
	 * Returns the ids of the packages holding a version of the given dev app,
	 * bounded by the given package creation time.
	 * @param devAppId
	 * @param createdDateTime
	 * @throws Exception
	 */
	private static List<Long> getAllOlderPackageIds(Long devAppId, Long createdDateTime) throws Exception
	{
		// Joins to Deployment_Package so the creation-time bound can apply. Rows are read from
		// Deployment_App_Version, one id per matching version.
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

		List<Long> olderPkgIds = new ArrayList<>();

		Iterator<Row> rows = dataObject.getRows("Deployment_App_Version");

		while (rows.hasNext())
		{
			Row row = rows.next();
			olderPkgIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return olderPkgIds;
	}

	/**
	 * Counts the packages deployed to the environment before production but not yet to production.
	 */
	public static int getStackedPackagesCount() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
				.getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList.size();
	}
	
	/**
	 * This method gets all the package ids which are deployed to Any stage2 environments.
	 * @param scopeId
	 * @return
	 * @throws Exception
	 */
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {
		// Collects every package, for each app installed under this scope, that falls within the
		// creation-time bound of its installed package. The Set removes ids shared by several
		// installed rows.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version",
				new String[] { "PACKAGE_VERSION_ID" }, new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), scopeId,0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
		Set<Long> allPkgIdsDeployedToS2 = new HashSet<>();
		while (ipRows.hasNext()) {
			Row ipRow = ipRows.next();
			// The app version row gives the dev app id. The package row comes from PACKAGE_ID on
			// the installed row, not from the version's own package id.
			long davId = (long) ipRow.get("PACKAGE_VERSION_ID");
			Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria
					.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), davId, 0));
			long dpId = (long) ipRow.get("PACKAGE_ID");
			Row dpRow = dataObject.getRow("Deployment_Package",
					ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), dpId, 0));
			long devAppId = (long) davRow.get("APPLICATION_ID");
			long createdDateTime = (long) dpRow.get("CREATED_DATETIME");
			// Each installed row runs one more query, so cost grows with the number of installed
			// rows.
			allPkgIdsDeployedToS2.addAll(getAllOlderPackageIds(devAppId, createdDateTime));
		}
		
		return allPkgIdsDeployedToS2;
	}
	
}
