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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	/**
	 * Selects the optional fields returned by getPackageVersionDetails; TITLE and APPS are not
	 * consulted there.
	 */
	public enum PackageVersionDetailsKeys {
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT,
	}

	/**
	 * Returns the id of the form, view, page or report that owns the given device config. Tablet
	 * and mobile configs of one kind share a table, so each pair uses the same lookup. Any other
	 * component type returns null.
	 */
	public static Long getPageComponentIdfromDeviceConfigId(Long deviceConfigId, PackageConstants.CreatorComponentType packageComponentType) throws DataAccessException {
		switch(packageComponentType) {
			case FORMTABLETCONFIGURATION, FORMMOBILECONFIGURATION -> {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
				selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("Form_Device_Config");
				return ((Long) row.get("FORM_ID"));
			}
			case VIEWTABLETCONFIGURATION, VIEWMOBILECONFIGURATION -> {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
				selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("View_Device_Config");
				return ((Long) row.get("VIEW_ID"));
			}
			case PAGEMOBILECONFIGURATION, PAGETABLETCONFIGURATION -> {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Device_Config", "DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("Page_Device_Config");
				return ((Long) row.get("ZCPAGES_ID"));
			}
			case REPORTMOBILECONFIGURATION, REPORTTABLETCONFIGURATION -> {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
				selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("ZC_Report_Device_Config");
				return ((Long) row.get("ZC_REPORT_ID"));
			}
			default -> {}
		}
		return null;
	}

	/**
	 * Returns the form that the given approval belongs to.
	 */
	public static Long getFormIdFromApprovalId(Long approvalId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
		selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_ID"), approvalId, 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row row = dob.getRow("Approval");
		return ((Long) row.get("FORM_ID"));
	}

	/**
	 * Builds the package summary with creator name and mail, formatted creation time and one entry
	 * per app version in the package.
	 */
	public static JSONObject getPackageDetails(Long packageId) throws Exception {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));

		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

		selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
		selQuery.setCriteria(cri);
		DataObject dobj = DataAccess.get(selQuery);
		// No package with this id gives null rather than an empty object.
		if (dobj.isEmpty()) {
			return null;
		}
		// A new SimpleDateFormat per call, since a shared instance is not thread-safe. Output is
		// day, short month name, four-digit year, then 24-hour time, in the default locale and
		// time zone.
		DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");

		// The criteria matches one package id, so the first row is the only one.
		Row depPck = (Row) dobj.getRows("Deployment_Package").next();
		JSONObject packJson = new JSONObject();
		packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
		packJson.put("title", depPck.get("NAME"));
		packJson.put("description", depPck.get("DESCRIPTION"));
		packJson.put("type", depPck.get("TYPE"));
		packJson.put("status", depPck.get("STATUS"));
		// Fall back to the installer when no creator is recorded
		Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
		packJson.put("created_by", ADLMTrackerUtil.getAccountName(ZCAccountUsers.getInstance().getFirstAndLastName(createdBy)));
		packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));
		// CREATED_DATETIME is read as epoch milliseconds.
		Date date = new Date(depPck.getLong("CREATED_DATETIME"));
		packJson.put("created_time", simple.format(date));
		JSONArray versionArray = new JSONArray();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();

		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);

		// Passing depPck limits the iteration to version rows joined to this package.
		Iterator<Row> versItr = dobj.getRows("Deployment_App_Version", depPck);
		while (versItr.hasNext()) {
			Row appVers = versItr.next();
			JSONObject appVersionJson = new JSONObject();
			appVersionJson.put("version", appVers.get("VERSION_NO"));
			appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
			Long devAppID = (Long) appVers.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
			appVersionJson.put("appname", adlmAppMeta.getAppName());
			appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
			// The permitted set is fetched once before the loop, so each version costs only a set
			// lookup. The flag is 1 when the logged-in user has permission on the dev app, else 0.
			appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);
			versionArray.put(appVersionJson);
		}

		packJson.put("appversions", versionArray);

		return packJson;
	}

	/**
	 * Groups app versions by package, keyed by the package id as a string. Each entry holds title,
	 * apps (a list of single-key objects mapping app name to version number) and, when asked for
	 * in keys, description, type and comps_count.
	 */
	public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
		// Only DESCRIPTION, TYPE and COMPONENTS_COUNT are checked; title and apps are always
		// returned.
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

		// The whole id set is passed as an array, so one query covers every package.
		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		selQuery.setCriteria(cri);
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");
		JSONObject packageVersionDetails = new JSONObject();
		EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		while(rowIterator.hasNext()) {
			Row davRow = rowIterator.next();
			Long devAppID = (Long) davRow.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta = envAppsMeta.getADLMAppWithDevAppID(devAppID);
			String appName = adlmAppMeta.getAppName();
			String versionNo = (String) davRow.get("VERSION_NO");
			String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
			int curAppVerCompCount = 0;
			if(includeCompsCount) {
				curAppVerCompCount = (int) davRow.get("TOTAL_NO_OF_COMPONENTS");
			}
			JSONObject appObj = new JSONObject();
			appObj.put(appName, versionNo);
			JSONObject pkgIdObj;
			JSONArray appsArray;
			// The first row seen for a package builds its entry from the Deployment_Package row;
			// later rows only append their app and add to comps_count. For two app versions with
			// 12 and 5 components, comps_count ends at 17.
			if(packageVersionDetails.has(packageId)) {
				pkgIdObj = packageVersionDetails.getJSONObject(packageId);
				appsArray = pkgIdObj.getJSONArray("apps");
				if(includeCompsCount) {
					pkgIdObj.put("comps_count", pkgIdObj.getInt("comps_count") + curAppVerCompCount);
				}
			}
			else {
				pkgIdObj = new JSONObject();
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
			// A new entry needs both puts; for an existing entry the same array and object are
			// stored again.
			pkgIdObj.put("apps", appsArray);
			packageVersionDetails.put(packageId, pkgIdObj);
		}
		return packageVersionDetails;
	}
	
	/**
	 * Returns the base application ids of the environments whose apps have versions in the given
	 * packages.
	 */
	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selQuery.addJoin(new Join("Deployment_App_Version", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		DataObject dobj = DataAccess.get(selQuery);

		Set<Long> prodAppIds = new HashSet<>();
		
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			// Several versions can point at the same base app; the set keeps each id once.
			Long prodAppId = (Long) row.get("BASE_APPLICATION_ID");
			if (!prodAppIds.contains(prodAppId)) {
				prodAppIds.add(prodAppId);
			}
		}
		return prodAppIds;
	}
	
	/**
	 * Returns the link names of the base applications behind the app versions in the given
	 * packages, in the row order of the result.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selQuery.addJoin(new Join("Deployment_App_Version", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));

		// Link names come from the base application row, not from the environment app.
		selQuery.addJoin(new Join("App_Environment", "WebApplication", new String[] {"BASE_APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		DataObject dobj = DataAccess.get(selQuery);

		List<String> prodAppLinkNames = new ArrayList<>();
		
		// Only base apps with a WebApplication row contribute a link name.
		Iterator<Row> rowIter = dobj.getRows("WebApplication");
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			String prodAppLinkName = (String) row.get("LINK_NAME");
			prodAppLinkNames.add(prodAppLinkName);
		}
		return prodAppLinkNames;
	}

	/**
	 * Resolves the current login user's id from the login ZUID and hands it to the overload that
	 * takes the user id.
	 */
	public static JSONObject getVersionHistory(int currentPageNo, int numOfRecords, List<String> filterApp, String filterType, String searchPackageName) throws Exception{
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		return getVersionHistory(currentPageNo,numOfRecords,filterApp,filterType,searchPackageName, loginUserID);
	}
}
