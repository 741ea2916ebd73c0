package com.zoho.creator.packages.v2.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	public static final String FEATURE_TAG = "_UTIL_";

	public static final String  DEPLOYED_PACKAGES = "deployedPackages";
	public static final String NOT_DEPLOYED_PACKAGES = "notdeployedPackages";
	public static final String VERSION_FILE_PREFIX = "/adlm/appversions/";

	private static final String VERSION_TITLE = "title";
	private static final String VERSION_DESCRIPTION = "description";
	private static final String VERSION_TYPE = "type";
	private static final String APPS = "apps";
	private static final String COMP_COUNT = "comps_count";

	public static enum PackageVersionDetailsKeys
	{
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT;
	}
	

	/**
	 * Holds a "major.minor" version. The original string is kept for display and storage.
	 */
	public static class Version
	{
	    String versionNo;
	    int majorVersionNo;
	    int minorVersionNo;

		/**
		 * Needs at least "major.minor" with numeric parts. "3" has no minor part and throws an
		 * ArrayIndexOutOfBoundsException. "a.1" throws a NumberFormatException. Parts after the
		 * second, as in "1.2.3", are ignored.
		 */
		public Version(String versionNo) {
			this.versionNo = versionNo;
			String[] split = versionNo.split("\\.");
			majorVersionNo = Integer.parseInt(split[0]);
			minorVersionNo = Integer.parseInt(split[1]);
		}

		/**
		 * Compares numerically, not by string. "1.10" is higher than "1.9" because 10 > 9. Equal
		 * versions give false from both this and isLowerThan.
		 */
		public boolean isHigherThan(Version other) {
			if(majorVersionNo > other.majorVersionNo){
				return true;
			}
			else if(majorVersionNo == other.majorVersionNo && minorVersionNo > other.minorVersionNo){
				return true;
			}
			return false;
		}

		public boolean isLowerThan(Version other) {
			if(majorVersionNo < other.majorVersionNo){
				return true;
			}
			else if(majorVersionNo == other.majorVersionNo && minorVersionNo < other.minorVersionNo){
				return true;
			}
			return false;
		}

		@Override
		public boolean equals(Object o) {
			if(!(o instanceof Version)){
				return false;
			}
			Version other = (Version) o;
			return majorVersionNo == other.majorVersionNo && minorVersionNo == other.minorVersionNo;
		}

		@Override
		public int hashCode() {
			return versionNo.hashCode();
		}

		public String getStringValue() {
			return versionNo;
		}
	}

	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on the result throws an
	 * UnsupportedOperationException.
	 */
	public static List<PackageConstants.CreatorComponentType> getApplicationSettingsCompTypesToGroup() {
		return Arrays.asList(
				PackageConstants.CreatorComponentType.DATETIMESETTINGS,
				PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION,
				PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION
		);
	}

	/**
	 * Returns "0.0" when no version row has this id. Callers get a comparable baseline instead of
	 * null.
	 */
	public static String getVersionNo(Long versionId) throws DataAccessException {
		String previousVersionNo = "0.0";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		Criteria criteria = ZCCriteria.get(
				new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				versionId, 0);
		selectQuery.setCriteria(criteria);
		DataObject prevVerDObj = DataAccess.get(selectQuery);
		Iterator<Row> versionRows = prevVerDObj.getRows("Deployment_App_Version");
		if (versionRows.hasNext()) {
			previousVersionNo = (String) versionRows.next().getString(
					"VERSION_NO");
		}
		return previousVersionNo;
	}
	
	/**
	 * Returns the version of the app's most recently created deployment package, or "0.0" if it
	 * has none.
	 */
	public static String getLatestVersion(Long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" },
				new String[] { "DEPLOYMENT_PACKAGE_ID" },
				2));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria);

		// newest package first, so the first row is the latest version
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package",
				"CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");
		if(appVersionRow != null){
			return (String) appVersionRow.get("VERSION_NO");
		}
		// "0.0" parses as major 0, minor 0, so any real version compares higher.
		return "0.0";
	}

	public static String getInstalledVersionNo(Long targetAppId) throws DataAccessException {
		Row row = getInstalledAppRow(targetAppId);
		// Expects an Installed_Application row for the id, since the row is dereferenced without a
		// check.
		return (String) row.get("VERSION_NO");
	}

	public static long getDeveloperAppId(long installedAppId) throws DataAccessException {
		// As above, an Installed_Application row must exist for the id.
		Row iaRow = getInstalledAppRow(installedAppId);
		return iaRow.getLong("DEVELOPER_APPLICATION_ID");
	}

	public static Integer getInstallationSource(long installedAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(
				new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"INSTALLATION_SOURCE"));
		selectQuery.setCriteria(
				ZCCriteria.get(
						new Column("Installed_Application", "APPLICATION_ID"),
						installedAppId, 0));

		DataObject dataObj = DataAccess.get(selectQuery);
		Row row = dataObj.getRow("Installed_Application");
		// Null when the app has no Installed_Application row, so callers can tell "not installed"
		// from a stored source value.
		return row == null ? null : row.getInt("INSTALLATION_SOURCE");
	}
	
	public static Row getInstalledAppRow(long installedAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(
				new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"INSTALLATION_SOURCE"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"INSTALLED_DATETIME"));
		Criteria criteria = ZCCriteria.get(
				new Column("Installed_Application", "APPLICATION_ID"),
				installedAppId, 0);
		selectQuery.setCriteria(criteria);

		DataObject dataObj = DataAccess.get(selectQuery);
		return dataObj.getRow("Installed_Application");
	}
	
	public static Map<Long,String> getDeveloperAppIdsVsLinkNameForInstalledApps() throws Exception {
		Map<Long,String> developerAppIdsVsLinkNames = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"));
		Join join = new Join("Installed_Application","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedAppRows = dataObject.getRows("Installed_Application");
		while(installedAppRows.hasNext()) {
			Row installedAppRow = installedAppRows.next();
			Long installedAppId = installedAppRow.getLong("APPLICATION_ID");
			// The WebApplication row is picked from the already fetched DataObject, so no extra
			// query runs per app.
			Criteria webAppRowSelCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), installedAppId, 0);
			Row webAppRow = dataObject.getRow("WebApplication",webAppRowSelCriteria);
			// Keyed by developer app id. If two installed apps share one, the later row replaces
			// the earlier link name.
			developerAppIdsVsLinkNames.put(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"), webAppRow.getString("LINK_NAME"));
		}
		return developerAppIdsVsLinkNames;
	}

	public static Long getInstalledApplicationIdFromDeveloperAppId(long developerAppId) throws DataAccessException {
		Row row = getInstalledApplicationRowByDeveloperAppId(developerAppId);
		// Null when no installed app was made from this developer app.
		return row == null ? null : row.getLong("APPLICATION_ID");
	}

	public static Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(
				new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application",
				"DEVELOPER_APPLICATION_ID"));
		selectQuery.setCriteria(
				ZCCriteria.get(
						new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"),
						developerAppId, 0));

		DataObject dObj = DataAccess.get(selectQuery);
		return dObj.getRow("Installed_Application");
	}
	
	public static HashMap<Long,Long> getInstalledAppIdVsDeploymentPackageCreatedDateTime(Set<Long> installedAppIds) throws ZCLSQLException {
		HashMap<Long,Long> appIdVsDeploymentPackageCreatedDateTime = new HashMap<Long,Long>();
		// Every requested id is seeded with null first, so ids with no joined package still appear
		// in the result with a null value.
		installedAppIds.forEach(installedAppId -> {
			appIdVsDeploymentPackageCreatedDateTime.put(installedAppId, null);
		});
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.addJoin(new Join("Installed_Package","Deployment_Package",new String[] {"DEPLOYMENT_PACKAGE_ID"},new String[] {"DEPLOYMENT_PACKAGE_ID"},2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"), installedAppIds.toArray(), 8));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// The indexes follow the select order: 1 is APPLICATION_ID and 3 is
				// CREATED_DATETIME. Adding or reordering select columns above shifts these
				// positions.
				appIdVsDeploymentPackageCreatedDateTime.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(3));
			}
		}
		return appIdVsDeploymentPackageCreatedDateTime;
	}
	
	public static boolean hasInstalledPackageWithGivenPackageId(long deploymentPackageId) throws Exception  {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");
		// True as soon as one installation of the package exists.
		return installedPackageRows.hasNext();
	}
	
	/**
	 * Returns one map per installation of any version of the app, with the keys createdTimeMillis,
	 * versionNo and installedBy.
	 */
	public static List<Map<String, Object>> getInstalledPackagesByDeveloperAppId(long developerAppId, long developerScopeId) throws Exception {
		List<Map<String, Object>> installedPackageDetails = new ArrayList<>();
		// The sandbox bean is looked up per developer scope. The version map therefore comes from
		// that scope.
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",String.valueOf(developerScopeId));
		Map<Long, Version> deploymentPackageIdVsAppVersion = sandboxBean.getDeploymentPackageIdVsAppVersion(developerAppId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Installed_Package","CREATED_BY"));
		// Only installations of packages that carry a version of this app are selected.
		Criteria criteria = ZCCriteria.get(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPackageIdVsAppVersion.keySet().toArray(), 8);
		selectQuery.setCriteria(criteria);
		// Newest installation first, so the list is in descending install time.
		selectQuery.addSortColumn(new SortColumn(new Column("Installed_Package","CREATED_DATETIME"), false));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");
		while(installedPackageRows.hasNext()) {
			Row row = installedPackageRows.next();
			long deploymentPackageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
			long createdTime = row.getLong("CREATED_DATETIME");
			long installedBy = row.getLong("CREATED_BY");
			// Never null, because the query only asks for package ids that are keys of this map.
			Version version = deploymentPackageIdVsAppVersion.get(deploymentPackageId);
			Map<String, Object> versionDetails = new HashMap<>();
			versionDetails.put("createdTimeMillis", createdTime);
			versionDetails.put("versionNo", version.getStringValue());
			versionDetails.put("installedBy", installedBy);
			installedPackageDetails.add(versionDetails);
		}
		return installedPackageDetails;
	}

	/**
	 * Maps each deployment package id to the app version it carries. Every VERSION_NO must parse
	 * as "major.minor", or the Version constructor throws. A repeated package id keeps the last
	 * row read.
	 */
	public static Map<Long, Version> getDeploymentPackageIdVsAppVersion(long devAppId) throws Exception {
		Map<Long, Version> deploymentPackageIdVsAppVersion = new HashMap<Long, Version>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), devAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> appVersionRows = dataObject.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext()) {
			Row row = appVersionRows.next();
			long packageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
			String versionNo = row.getString("VERSION_NO");
			deploymentPackageIdVsAppVersion.put(packageId, new Version(versionNo));
		}
		return deploymentPackageIdVsAppVersion;
	}
	
	public static long getInstalledDeploymentPackageId(long devAppId) throws DataAccessException  {
		// Expects an installed package for the developer app, since the row is dereferenced
		// directly.
		Row ipRow = getInstalledPackageRow(devAppId);
		return ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
	}

	public static long getDeveloperScopeId(long devAppId) throws DataAccessException  {
		Row ipRow = getInstalledPackageRow(devAppId);
		return ipRow.getLong("DEVELOPER_SCOPE");
	}

	/**
	 * Looks up by developer app id, not installed app id. Returns the joined Installed_Package
	 * row, or null when none matches.
	 */
	private static Row getInstalledPackageRow(long devAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","VERSION_NO"));
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","DEVELOPER_SCOPE"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"), devAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		return dataObj.getRow("Installed_Package");
	}

	/**
	 * Returns installations of the given packages, newest first.
	 */
	public static DataObject getDescendingInstalledPackageDataObject(Long[] deploymentPkgIds) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"),Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"),Column.getColumn("Installed_Package", "CREATED_BY"),Column.getColumn("Installed_Package","CREATED_DATETIME")));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package","CREATED_DATETIME"), Boolean.FALSE));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPkgIds, 8));
		return DataAccess.get(selectQuery);
	}

	public static long getPackageIdForAppVersion(long appId, String version)
			throws DataAccessException {
		SelectQuery davSq = new SelectQueryImpl(
				new Table("Deployment_App_Version"));
		davSq.addSelectColumn(new Column("Deployment_App_Version",
				"DEPLOYMENT_APP_VERSION_ID"));
		davSq.addSelectColumn(new Column("Deployment_App_Version",
				"DEPLOYMENT_PACKAGE_ID"));
		davSq.setCriteria(
				ZCCriteria.get(
						new Column("Deployment_App_Version", "APPLICATION_ID"),
						appId, 0)
						.and(ZCCriteria.get(
								new Column("Deployment_App_Version",
										"VERSION_NO"), version,
								0)));
		DataObject dataObject = DataAccess.get(davSq);
		Row davRow = dataObject.getRow("Deployment_App_Version");
		// Expects a row for this app and version. With no match, davRow is null and this call
		// throws.
		return davRow.getLong("DEPLOYMENT_PACKAGE_ID");

	}

	}
