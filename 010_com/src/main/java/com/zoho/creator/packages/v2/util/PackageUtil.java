/*
 * Static helpers for package-based deployment. They read the Deployment_Package,
 * Deployment_App_Version, Installed_Application, Installed_Package and Published_Component tables
 * through DataAccess and turn the rows into version numbers, id sets, maps and JSON for callers.
 * Version numbers are "major.minor" strings parsed by the nested Version class.
 * dependencyInjection builds, for each package, the set of packages that must go with it; the
 * deployable-resources listing, validation, the stage2 checks and the stacked-limit estimate all
 * use it. Most of these flows start from the "notdeployedPackages" list that
 * getPackgesMapForEnvironment builds by comparing an environment with the one before it. A few
 * methods write to the database, and componentNode with getDependencies and convertNodeToJson
 * builds and renders component dependency trees keyed by "type#id" patch keys.
 */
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
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import java.util.HashSet;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.Range;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.LinkedHashMap;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.util.logging.Level;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.creator.entitymodel.appcreator.Package_Reference;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.command.PatchContext;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import java.util.LinkedHashSet;
import org.json.JSONException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator.ChangesCount;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary.PackageUsage;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.pricing.Limit;
import java.sql.Connection;
import java.util.Map.Entry;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.apache.commons.collections4.BidiMap;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.PlainSource;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import java.io.BufferedInputStream;
import java.util.Collection;
import java.util.Collections;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import java.sql.SQLException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	/**
	 * Matches the "_UTIL_" fragment that the log calls in this class write inline, so log lines
	 * from here share one tag.
	 */
	public static final String FEATURE_TAG = "_UTIL_";

	/**
	 * Keys of the map that getPackgesMapForEnvironment returns. The methods here look the lists up
	 * with the same literal strings, so each constant must stay equal to its literal.
	 */
	public static final String  DEPLOYED_PACKAGES = "deployedPackages";
	public static final String NOT_DEPLOYED_PACKAGES = "notdeployedPackages";
	public static final String VERSION_FILE_PREFIX = "/adlm/appversions/";

	/**
	 * JSON keys that getPackageVersionDetails and
	 * temp_Stage2_getStackedPackageDetails_between_S1andS2 write and read as string literals; a
	 * rename here would have to be made there too.
	 */
	private static final String VERSION_TITLE = "title";
	private static final String VERSION_DESCRIPTION = "description";
	private static final String VERSION_TYPE = "type";
	private static final String APPS = "apps";
	private static final String COMP_COUNT = "comps_count";

	/**
	 * Selects the optional parts of getPackageVersionDetails. Only DESCRIPTION, TYPE and
	 * COMPONENTS_COUNT are checked there; the title and the apps array are added whether or not
	 * TITLE and APPS are in the set.
	 */
	public static enum PackageVersionDetailsKeys
	{
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT;
	}
	

	/**
	 * A "major.minor" version number compared field by field as integers, so "1.10" ranks above
	 * "1.9", which a plain string comparison would get wrong.
	 */
	public static class Version
	{
	    String versionNo;
	    int majorVersionNo;
	    int minorVersionNo;

		/**
		 * Splits on the dot and parses the first two parts. A value without a dot throws
		 * ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException. Any
		 * third part, as in "1.2.3", is kept in the string but ignored in comparisons.
		 */
		public Version(String versionNo) {
			this.versionNo = versionNo;
			String[] split = versionNo.split("\\.");
			majorVersionNo = Integer.parseInt(split[0]);
			minorVersionNo = Integer.parseInt(split[1]);
		}

		/**
		 * Compares the major number first and looks at the minor number only when the majors
		 * match. Examples: 2.0 against 1.9 is true on the major; 1.10 against 1.9 is true on the
		 * minor; 1.4 against 1.4 is false.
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

		/**
		 * Mirror of isHigherThan. For example, 1.9 against 1.10 is true because the majors match
		 * and 9 < 10, and 0.5 against 1.0 is true on the major. Equal versions are neither higher
		 * nor lower.
		 */
		public boolean isLowerThan(Version other) {
			if(majorVersionNo < other.majorVersionNo){
				return true;
			}
			else if(majorVersionNo == other.majorVersionNo && minorVersionNo < other.minorVersionNo){
				return true;
			}
			return false;
		}

		/**
		 * Equality uses only the parsed numbers, so "1.05" and "1.5" count as equal even though
		 * getStringValue returns different text for them.
		 */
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
	 * Fixed three-element list built with Arrays.asList, so callers can read it or set elements
	 * but cannot add or remove entries.
	 */
	public static List<PackageConstants.CreatorComponentType> getApplicationSettingsCompTypesToGroup() {
		return Arrays.asList(
				PackageConstants.CreatorComponentType.DATETIMESETTINGS,
				PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION,
				PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION
		);
	}

	/**
	 * Looks up a single Deployment_App_Version row by its id. When no row matches, the "0.0" seed
	 * is returned, so a missing id and a genuine 0.0 version cannot be told apart.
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
		// Version ids are unique, so at most one row is expected and only the first is read.
		if (versionRows.hasNext()) {
			previousVersionNo = (String) versionRows.next().getString(
					"VERSION_NO");
		}
		return previousVersionNo;
	}
	
	/**
	 * Joins each app version to its package so that the package creation time decides which
	 * version is latest, not the version string. With no versions at all, the "0.0" fallback is
	 * returned, the same as getVersionNo.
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
		// getRow yields the first row of the sorted result, which is the version whose package was
		// created most recently.
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");
		if(appVersionRow != null){
			return (String) appVersionRow.get("VERSION_NO");
		}
		return "0.0";
	}

	/**
	 * Expects the app to have an Installed_Application row; with none, getInstalledAppRow returns
	 * null and reading VERSION_NO fails.
	 */
	public static String getInstalledVersionNo(Long targetAppId) throws DataAccessException {
		Row row = getInstalledAppRow(targetAppId);
		return (String) row.get("VERSION_NO");
	}

	/**
	 * Same precondition as getInstalledVersionNo: the id must belong to an installed app, or the
	 * null row makes the call fail.
	 */
	public static long getDeveloperAppId(long installedAppId) throws DataAccessException {
		Row iaRow = getInstalledAppRow(installedAppId);
		return iaRow.getLong("DEVELOPER_APPLICATION_ID");
	}

	/**
	 * Unlike the getInstalledAppRow-based lookups, this one returns null instead of failing when
	 * the app has no Installed_Application row.
	 */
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
		return row == null ? null : row.getInt("INSTALLATION_SOURCE");
	}
	
	/**
	 * Returns null when the app is not installed. Only the five selected columns can be read from
	 * the returned row.
	 */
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
	
	/**
	 * Maps each installed app's developer app id to the link name of the installed app. Every
	 * Installed_Application row is read and joined to WebApplication on APPLICATION_ID. If two
	 * installed apps share one developer app id, the one iterated last wins.
	 */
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
			// Picks the WebApplication row for this installed app out of the same DataObject
			// rather than running a new query per app.
			Criteria webAppRowSelCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), installedAppId, 0);
			Row webAppRow = dataObject.getRow("WebApplication",webAppRowSelCriteria);
			developerAppIdsVsLinkNames.put(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"), webAppRow.getString("LINK_NAME"));
		}
		return developerAppIdsVsLinkNames;
	}

	/**
	 * Null when no installed app was created from the given developer app.
	 */
	public static Long getInstalledApplicationIdFromDeveloperAppId(long developerAppId) throws DataAccessException {
		Row row = getInstalledApplicationRowByDeveloperAppId(developerAppId);
		return row == null ? null : row.getLong("APPLICATION_ID");
	}

	/**
	 * Matches on DEVELOPER_APPLICATION_ID. getRow returns a single row, so if several installed
	 * apps share the developer app only one of them is returned.
	 */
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
	
	/**
	 * Returns every requested id as a key, mapped to the creation time of the deployment package
	 * it was installed from, or to null when no such package row is found.
	 */
	public static HashMap<Long,Long> getInstalledAppIdVsDeploymentPackageCreatedDateTime(Set<Long> installedAppIds) throws ZCLSQLException {
		HashMap<Long,Long> appIdVsDeploymentPackageCreatedDateTime = new HashMap<Long,Long>();
		// Seeding every id with null first keeps ids that the joins drop present in the result.
		installedAppIds.forEach(installedAppId -> {
			appIdVsDeploymentPackageCreatedDateTime.put(installedAppId, null);
		});
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		// Installed_Application, then its Installed_Package, then that package's
		// Deployment_Package, which is where the creation time is stored.
		selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
		selectQuery.addJoin(new Join("Installed_Package","Deployment_Package",new String[] {"DEPLOYMENT_PACKAGE_ID"},new String[] {"DEPLOYMENT_PACKAGE_ID"},2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"), installedAppIds.toArray(), 8));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Dataset columns are read by position in select order: 1 is APPLICATION_ID and 3
				// is CREATED_DATETIME, so reordering the addSelectColumn calls would shift these
				// indexes.
				appIdVsDeploymentPackageCreatedDateTime.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(3));
			}
		}
		return appIdVsDeploymentPackageCreatedDateTime;
	}
	
	/**
	 * True as soon as any Installed_Package row points at the deployment package, in any
	 * environment.
	 */
	public static boolean hasInstalledPackageWithGivenPackageId(long deploymentPackageId) throws Exception  {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");
		return installedPackageRows.hasNext();
	}
	
	/**
	 * Lists the installs of a developer app's packages, newest first. Each entry holds
	 * createdTimeMillis, the version string and the installer's user id. The package ids and their
	 * versions come from the SandboxBean looked up for the developer scope.
	 */
	public static List<Map<String, Object>> getInstalledPackagesByDeveloperAppId(long developerAppId, long developerScopeId) throws Exception {
		List<Map<String, Object>> installedPackageDetails = new ArrayList<>();
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",String.valueOf(developerScopeId));
		Map<Long, Version> deploymentPackageIdVsAppVersion = sandboxBean.getDeploymentPackageIdVsAppVersion(developerAppId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(new Column("Installed_Package","INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Package","CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Installed_Package","CREATED_BY"));
		// Only packages known to the sandbox bean for this app are matched, so every row found has
		// a Version in the map when it is read below.
		Criteria criteria = ZCCriteria.get(new Column("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPackageIdVsAppVersion.keySet().toArray(), 8);
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(new Column("Installed_Package","CREATED_DATETIME"), false));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");
		while(installedPackageRows.hasNext()) {
			Row row = installedPackageRows.next();
			long deploymentPackageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
			long createdTime = row.getLong("CREATED_DATETIME");
			long installedBy = row.getLong("CREATED_BY");
			// CREATED_DATETIME and CREATED_BY are unboxed into long, so a null in either column
			// would fail here.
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
	 * Builds a map from package id to parsed Version for one developer app. The Version
	 * constructor throws on a VERSION_NO that is not "major.minor".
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
			// If the app had two versions in one package, the row read later replaces the earlier
			// one.
			deploymentPackageIdVsAppVersion.put(packageId, new Version(versionNo));
		}
		return deploymentPackageIdVsAppVersion;
	}
	
	/**
	 * Deployment package the developer app's installed copy came from. It fails on a null row when
	 * no installed copy exists.
	 */
	public static long getInstalledDeploymentPackageId(long devAppId) throws DataAccessException  {
		Row ipRow = getInstalledPackageRow(devAppId);
		return ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
	}

	public static long getDeveloperScopeId(long devAppId) throws DataAccessException  {
		Row ipRow = getInstalledPackageRow(devAppId);
		return ipRow.getLong("DEVELOPER_SCOPE");
	}

	/**
	 * Installed_Application is matched by developer app id and joined to its Installed_Package.
	 * The Installed_Package row is returned, or null when there is none, so callers read package
	 * fields from it.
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
	 * Returns the install rows of the given packages, newest first, with installer and install
	 * time.
	 */
	public static DataObject getDescendingInstalledPackageDataObject(Long[] deploymentPkgIds) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Package","INSTALLED_PACKAGE_ID"),Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"),Column.getColumn("Installed_Package", "CREATED_BY"),Column.getColumn("Installed_Package","CREATED_DATETIME")));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package","CREATED_DATETIME"), Boolean.FALSE));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"), deploymentPkgIds, 8));
		return DataAccess.get(selectQuery);
	}

	/**
	 * Package that holds the given version of the app. The version must exist, or reading the null
	 * row fails.
	 */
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
		return davRow.getLong("DEPLOYMENT_PACKAGE_ID");

	}

	/**
	 * Resolves a device-specific layout id to the id of the form, view, page or report that owns
	 * it. Each mobile/tablet pair shares one config table. For example, FORMMOBILECONFIGURATION
	 * with config id 10 returns FORM_ID from Form_Device_Config row 10. A config id with no row
	 * fails on the null row.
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
			// Any other component type is not a device configuration, and the method returns null
			// for it.
			default -> {}
		}
		return null;
	}

	/**
	 * Form the approval belongs to. A missing approval makes reading the null row fail.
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
	 * Builds the display JSON of one package: id, title, description, type, status, creator name
	 * and mail, formatted creation time, and one "appversions" entry per app version. Returns null
	 * when the id matches no package.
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
		// An empty DataObject means the id matched no package; a package with no app versions is
		// dropped by the join as well.
		if (dobj.isEmpty()) {
			return null;
		}
		DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");

		// The criteria is on the primary key, so there is at most one package row.
		Row depPck = (Row) dobj.getRows("Deployment_Package").next();
		JSONObject packJson = new JSONObject();
		packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
		packJson.put("title", depPck.get("NAME"));
		packJson.put("description", depPck.get("DESCRIPTION"));
		packJson.put("type", depPck.get("TYPE"));
		packJson.put("status", depPck.get("STATUS"));
		// Fall back to the installer when no creator is recorded
		Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
		// getInstalledBy may also return null, and the name and mail lookups then receive a null
		// user id.
		packJson.put("created_by", ADLMTrackerUtil.getAccountName(ZCAccountUsers.getInstance().getFirstAndLastName(createdBy)));
		packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));
		Date date = new Date(depPck.getLong("CREATED_DATETIME"));
		packJson.put("created_time", simple.format(date));
		JSONArray versionArray = new JSONArray();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();

		// The permission set is fetched once for the signed-in user and reused for every app
		// version below.
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);

		// Only version rows joined to this package row are returned.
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
			// 1 when the signed-in user may publish this app, else 0. The app version is still
			// listed either way.
			appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);
			versionArray.put(appVersionJson);
		}

		packJson.put("appversions", versionArray);

		return packJson;
	}

	/**
	 * Groups app-version rows by package into JSON keyed by the package id as a string. For
	 * example, package 5 holding app A 1.2 with 10 components and app B 2.0 with 4 gives
	 * {"5":{"title":...,"apps":[{"A":"1.2"},{"B":"2.0"}],"comps_count":14}}. Packages without
	 * version rows do not appear.
	 */
	public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
		boolean includeVersionDesc = keys.contains(PackageVersionDetailsKeys.DESCRIPTION);
		boolean includeVersionType = keys.contains(PackageVersionDetailsKeys.TYPE);
		boolean includeCompsCount = keys.contains(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		// DESCRIPTION, TYPE and the component count are selected only when asked for; the reads
		// below are guarded by the same flags because unselected columns are not in the rows.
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
		// Iteration runs over version rows, not package rows, so a package is built the first time
		// one of its versions appears and extended afterwards.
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
			// Later versions of a package add their component count to the running total and
			// append to the same apps array.
			if(packageVersionDetails.has(packageId)) {
				pkgIdObj = packageVersionDetails.getJSONObject(packageId);
				appsArray = pkgIdObj.getJSONArray("apps");
				if(includeCompsCount) {
					pkgIdObj.put("comps_count", pkgIdObj.getInt("comps_count") + curAppVerCompCount);
				}
			}
			else {
				// First version of a package: the package row is found in the same DataObject by
				// id, and title plus the requested optional fields are filled.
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
			// The apps array and the package object are put back on every pass; for a new package
			// this is what inserts it.
			appsArray.put(appObj);
			pkgIdObj.put("apps", appsArray);
			packageVersionDetails.put(packageId, pkgIdObj);
		}
		return packageVersionDetails;
	}
	
	/**
	 * Returns the production app ids behind the given packages: each version's app is matched in
	 * App_Environment, and its BASE_APPLICATION_ID is collected. The set collapses apps shared by
	 * several packages.
	 */
	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		// The join pairs each version's APPLICATION_ID with the App_Environment row of the same
		// app id.
		selQuery.addJoin(new Join("Deployment_App_Version", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		DataObject dobj = DataAccess.get(selQuery);

		Set<Long> prodAppIds = new HashSet<>();
		
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			Long prodAppId = (Long) row.get("BASE_APPLICATION_ID");
			if (!prodAppIds.contains(prodAppId)) {
				prodAppIds.add(prodAppId);
			}
		}
		return prodAppIds;
	}
	
	/**
	 * Same walk as getProductionAppIds, then one step further to the WebApplication row of the
	 * base app. The result has one link name per WebApplication row in the result.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selQuery.addJoin(new Join("Deployment_App_Version", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));

		// This join goes from BASE_APPLICATION_ID to WebApplication.APPLICATION_ID, so names are
		// those of the base apps, not of the apps in the packages.
		selQuery.addJoin(new Join("App_Environment", "WebApplication", new String[] {"BASE_APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		DataObject dobj = DataAccess.get(selQuery);

		List<String> prodAppLinkNames = new ArrayList<>();
		
		Iterator<Row> rowIter = dobj.getRows("WebApplication");
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			String prodAppLinkName = (String) row.get("LINK_NAME");
			prodAppLinkNames.add(prodAppLinkName);
		}
		return prodAppLinkNames;
	}

	/**
	 * Resolves the signed-in user and delegates, so permissions follow whoever is logged in on
	 * this thread.
	 */
	public static JSONObject getVersionHistory(int currentPageNo, int numOfRecords, List<String> filterApp, String filterType, String searchPackageName) throws Exception{
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		return getVersionHistory(currentPageNo,numOfRecords,filterApp,filterType,searchPackageName, loginUserID);
	}

	/**
	 * Paged history of packages visible to loginUserID. It returns
	 * {"packagesArray":[...],"total_count":n}. It works in three queries: apps to consider,
	 * packages of those apps, then the page of packages with their app versions. With no permitted
	 * apps or no matching packages the array is empty and the count is 0.
	 */
	public static JSONObject getVersionHistory(int currentPageNo,int numOfRecords,List<String> filterApp,String filterType,String searchPackageName, Long loginUserID) throws Exception {
		
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		
		JSONArray vhArray = new JSONArray();

        Integer count=0;

		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		// Nothing to list: the defaults of an empty array and a count of 0 are returned below.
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

				// Joins each WebApplication to its App_Environment rows by base app id, so a link
				// name leads to the app ids of every environment of that app.
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2));

				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Long devEnvironmentID = envMeta.getDevelopmentEnvironment().getEnvironmnetID();

				// Keeps only the development-environment copies of the named apps; their ids are
				// the ones stored on app versions.
				Criteria criteria=ZCCriteria.get(new Column("WebApplication", "LINK_NAME"),filterApp.toArray(),8);
				criteria=criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),devEnvironmentID,0));

				appLinkNameToDevAppQuery.setCriteria(criteria);

				// Ids outside the user's permitted set are dropped even when their link name was
				// asked for.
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
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}

			//STEP-2 : Identify package based on App
			List<Long> packageIDsBasedOnAppNameFilter=new ArrayList<Long>();

			// The package list may repeat an id when a package holds several of the apps; it is
			// used only as a filter, so repeats do no harm.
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

				// Page numbers start at 1. For example, page 3 with 20 records gives start index
				// 40, so rows 40 to 59 of the newest-first order are returned.
				int startIndex = (currentPageNo - 1) * numOfRecords;
				selQuery.setRange(new Range(startIndex, numOfRecords));
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),Boolean.FALSE));
				Criteria filterCri=null;

				if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
					filterCri=ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),packageIDsBasedOnAppNameFilter.toArray(),8);
				}

				// A null or "both" type means all types; any other value must be a name that
				// DeploymentPackageType.fromValue accepts.
				if(filterType!=null && !filterType.equals("both")) { 
					PackageConstants.DeploymentPackageType type = PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri=ZCCriteria.get(new Column("Deployment_Package", "TYPE") , type.getIntValue(),0);
					filterCri=filterCri==null ? cri : filterCri.and(cri);
				}

				// Adds a NAME condition for the search text on top of the package and type
				// filters.
				if(searchPackageName!=null) {
					Criteria cri=ZCCriteria.get(new Column("Deployment_Package", "NAME") , searchPackageName,12);
					filterCri=filterCri==null ? cri : filterCri.and(cri);
				}

				selQuery.setCriteria(filterCri);

				DataObject dobj=DataAccess.get(selQuery);

				if(!dobj.isEmpty()) {
					EnvironmentAppsMeta envAppsMea=mmb.getEnvironmentApps();

					Iterator<Row> packItr=dobj.getRows("Deployment_Package");
					// Insertion order keeps the newest-first order of the page, so packagesArray
					// follows it.
					LinkedHashMap<Long, JSONObject> pkgID_Vs_pkgJSON=new LinkedHashMap<Long, JSONObject>();
					while(packItr.hasNext()) {
						Row depPck=packItr.next();

						final Long pkgID=(Long) depPck.get("DEPLOYMENT_PACKAGE_ID");

						JSONObject packJson = new JSONObject();
						final DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");

						packJson.put("packageid", String.valueOf(pkgID));
						packJson.put("title", depPck.get("NAME"));
						packJson.put("description", depPck.get("DESCRIPTION"));
						packJson.put("type",depPck.get("TYPE"));
						packJson.put("status", depPck.get("STATUS"));
						// Falls back to the installer when the package has no recorded creator,
						// the same rule as getPackageDetails.
						Long createdBy=depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));            
						packJson.put("created_by", ADLMTrackerUtil.getAccountName(ZCAccountUsers.getInstance().getFirstAndLastName(createdBy)));
						packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));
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
					
					// Version rows are fetched only for packages on this page, in a single query,
					// and then split per package in memory.
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					
					DataObject appVerDobj=DataAccess.get(appVerQuery);
					
					//Here we have to frame Json for versions
					
					for(Map.Entry<Long, JSONObject> entry :pkgID_Vs_pkgJSON.entrySet()) { 

						final Long pkgID=entry.getKey();
						final JSONObject pkgJSON=entry.getValue();

						JSONArray versionArray=new JSONArray(); 
								
						// Filters the in-memory version rows for this package without a new query.
						Iterator<Row> depAppVersionRows=appVerDobj.getRows("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));

						while(depAppVersionRows.hasNext()) {

							final Row dep_App_Version_Row = depAppVersionRows.next();

							final Long devAppID=(Long) dep_App_Version_Row.get("APPLICATION_ID");
							final ZCAdlmAppMeta adlmAppMeta=envAppsMea.getADLMAppWithDevAppID(devAppID);

							final JSONObject appVersionJson = new JSONObject();

							appVersionJson.put("version", dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count", dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));

							appVersionJson.put("appname", adlmAppMeta.getAppName());
							appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
							
							appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);

							versionArray.put(appVersionJson);
						}

						pkgJSON.put("appversions", versionArray);

						vhArray.put(pkgJSON); 
					}

					// Reuses the page's criteria without its range, so total_count counts every
					// matching package, not just this page. The count query runs only when the
					// page had rows, so a page past the end reports a total of 0.
					SelectQuery countQuery=new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());

					try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {

						while (dataSet.next()) {
							// Column 1 is the only selected column, the count.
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
	 * Returns the user who installed the package into the target environment: the deployable
	 * environment for accounts where PlatformUtil.isC6DeveloperZoneAccount holds, otherwise
	 * production. Null when the package has no install row there.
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
	 * Splits packages for envId into those deployed there and those deployed to the previous
	 * environment but not yet here. For example, previous environment [1,2,3] and this one [1,2]
	 * gives deployedPackages [1,2] and notdeployedPackages [3].
	 */
	public static Map<String, List<Long>>  getPackgesMapForEnvironment(Long envId) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();   
		EnvironmentsMeta envMeta=mmb.getEnvironments(); 
		Environment environment=envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv=envMeta.getPreviousEnvironment(environment);
		
		InstalledPackagesMeta insPkgMeta=mmb.getInstalledPackagesMeta(envId);
		
		// The previous environment's deployed list is the pool from which still-pending packages
		// are taken.
		InstalledPackagesMeta prevPkgMeta=mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());

		List<Long> depPkgIds= insPkgMeta.getDeployedPackageIds();
		List<Long> prevdepPkgIds= prevPkgMeta.getDeployedPackageIds();
		// removeAll works on the list returned by getDeployedPackageIds and leaves only the
		// packages not yet deployed here.
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);
		}
		Map<String,List<Long>> map = new HashMap<>();
		map.put("deployedPackages",depPkgIds);
		map.put("notdeployedPackages",prevdepPkgIds);
		return map;
	}
	
	/**
	 * Lists packages waiting to be deployed to envId, oldest first, with each package's dependents
	 * and app versions. The response holds "resources", the id list "deployableslist", a SHA-256
	 * code of that list, and type "package". With nothing pending, both arrays are empty and the
	 * code is taken over "[]".
	 */
	public static JSONObject getPackageDeployableResources(Long envId,boolean filterResult) throws Exception {
		
		JSONObject responseJson = new JSONObject();
		JSONArray resultObjList = new JSONArray();
		JSONArray pkgList = new JSONArray();
		
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		List<Long> packagesToDeploy=packagesMapForEnvironment.get("notdeployedPackages");
		
		// When feature 542 is on, packages bound for stage2 are taken out of this list.
		if(FeatureUtil.isFeatureEnabled(542)) {
			packagesToDeploy.removeAll(temp_Stage2_getStage2BoundStackedPackages());
		}

		// Unless the user is an account admin or no filtering is asked for, keep only packages with apps the user may publish
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZuid();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));

		// isAdmin is also true when filterResult is false, so it means "no per-app filtering", not
		// only an account admin.
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult ;		

		Map<Long, List<Long>> pkgid_vs_permittedApps = null;
		if(!isAdmin) {

			// For other users, only packages with at least one app the user may publish remain,
			// together with the permitted apps of each.
			pkgid_vs_permittedApps = EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID, envId);

			packagesToDeploy = new ArrayList<Long>(pkgid_vs_permittedApps.keySet());
		}

		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty()) {
			DataObject pckdobj=getDeployablePackagesDataObject(packagesToDeploy);

			// Dependencies are computed only among the packages in this DataObject, so already
			// deployed packages never appear as dependents.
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
				packJson.put("title", depPck.get("NAME").toString());
				
				// Set of dependent package ids as strings, from dependencyInjection; it can be an
				// empty set.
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

					// For filtered users, an app outside the permitted list still appears but is
					// marked with publish_info 0.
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
		// The hash is taken over the JSON text of pkgList, for example ["11","12"], so the ids and
		// their order both decide the code.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(pkgList.toString());
		validate.setDefaultEncrypt();
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist", pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");
		
		return responseJson;
	}
	
	/**
	 * Collects the package ids of devAppId's versions whose package creation time passes the
	 * criteria against createdDateTime. Rows come unsorted.
	 */
	private static List<Long> getAllOlderPackageIds(Long devAppId, Long createdDateTime) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

		// Both conditions must hold: the version belongs to devAppId, and its package's
		// CREATED_DATETIME meets the comparison against createdDateTime.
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

	/**
	 * Number of packages still waiting to reach production.
	 */
	public static int getStackedPackagesCount() throws Exception {
		List<Long> deployablesList = getStackedPackageIds();
		return deployablesList.size();
	}

	/**
	 * The "notdeployedPackages" list for the production environment; it can be empty but is taken
	 * straight from getPackgesMapForEnvironment.
	 */
	public static List<Long> getStackedPackageIds() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments()
				.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList;
	}

	/**
	 * Reads PACKAGE_ID from the Installed_Packages table, which is a different table from the
	 * Installed_Package used by the other methods, for the given application.
	 */
	public static List<Long> getDeploymentPackageIdsToDeleteWithAppId(Long applicationId) throws DataAccessException {
		List<Long> deploymentPackageIds = new ArrayList<Long>();
		SelectQuery deploymentPkgSelQry = new SelectQueryImpl(new Table("Installed_Packages"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));

		Criteria crit = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0);
		deploymentPkgSelQry.setCriteria(crit);

		DataObject dObj = DataAccess.get(deploymentPkgSelQry);
		Iterator<Row> packageRows = dObj.getRows("Installed_Packages");
		while (packageRows.hasNext()) {
			Row deploymentAppVersionRow = packageRows.next();
			deploymentPackageIds.add((Long) deploymentAppVersionRow.getLong("PACKAGE_ID"));
		}
		return deploymentPackageIds;
	}
	
	
	/**
	 * Collects, for every package installed under the given scope, the ids of all older packages
	 * of the same app.
	 */
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version", new String[] {"PACKAGE_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		// DEVELOPER_ACCOUNT is matched against the scope id, so all installs made under that scope
		// are considered.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), scopeId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
		Set<Long> allPkgIdsDeployedToS2 = new HashSet<>();
		while(ipRows.hasNext()) {
			Row ipRow = ipRows.next();
			// The version and package rows for this install are picked out of the same DataObject
			// to get the developer app id and the package creation time.
			long davId = (Long)ipRow.get("PACKAGE_VERSION_ID");
			Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), davId, 0));
			long dpId = (Long) ipRow.get("PACKAGE_ID");
			Row dpRow = dataObject.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), dpId, 0));
			long devAppId = (Long)davRow.get("APPLICATION_ID");
			long createdDateTime = (Long)dpRow.get("CREATED_DATETIME");
			// The union over all installs; a package counted by several installs appears once in
			// the set.
			allPkgIdsDeployedToS2.addAll(getAllOlderPackageIds(devAppId, createdDateTime));
		}
		return allPkgIdsDeployedToS2;
	}
	
	/**
	 * Stacked package ids of the apps that have stage2 targets in the current space, oldest first.
	 * Packages already deployed to production or already counted by
	 * temp_Stage2_getAllPkgIdsDeployedToS2 are excluded. Returns an empty set when no app has a
	 * stage2 target.
	 */
	public static Set<Long> temp_Stage2_getStage2BoundStackedPackages() throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		// The keys of the source-to-target map are the developer app ids with a stage2 copy.
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet(); 
		if(allSourceAppIds.isEmpty()) {
			return new HashSet<>();
		}
		Set<Long> packageIdsForApps = PackageUtil.getPackageIdsForApps(allSourceAppIds);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIds();
		// Removal keeps the LinkedHashSet order from getPackageIdsForApps, so the result stays
		// oldest first.
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);
		pkgsDeployedToProd.forEach(pkgId->packageIdsForApps.remove(pkgId));
		pkgsDeployedToS2.forEach(pkgId->packageIdsForApps.remove(pkgId));
		return packageIdsForApps;
	}
	
	/**
	 * Returns one entry per package, oldest first, with title, description, apps and component
	 * count. Every id must have app-version rows, or getJSONObject throws because
	 * getPackageVersionDetails left it out.
	 */
	public static Map<Long, Map<String, Object>> temp_Stage2_getStackedPackageDetails_between_S1andS2(Set<Long> packageIds) throws Exception {
		if(packageIds.isEmpty()) {
			return new HashMap<>();
		}
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<PackageUtil.PackageVersionDetailsKeys>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		// DESCRIPTION and COMPONENTS_COUNT are requested because the loop below reads both keys.
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		//NOTE: preserve order for dependency checks
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		//oldest first
		sortedPkgIds = PackageUtil.getPackagesIdsSortedByCreationDate(sortedPkgIds, true);
		for(Long pkgId: sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// getPackageVersionDetails keys packages by the string form of the id.
			JSONObject pkgJson = packageVersionDetails.getJSONObject(String.valueOf(pkgId));
			pkgInfo.put("title", pkgJson.get("title"));
			pkgInfo.put("description", pkgJson.get("description"));
			pkgInfo.put("apps", pkgJson.getJSONArray("apps"));
			pkgInfo.put("comps_count", pkgJson.getInt("comps_count"));
			toRet.put(pkgId, pkgInfo);
		}
		return toRet;
	}
	
	/**
	 * Returns the packages not yet deployed to the production environment.
	 */
	public static List<Long> temp_Stage2_getProductionBoundStackedPackages() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments()
				.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		return packagesMap.get("notdeployedPackages");
	}
	
	/**
	 * Rejects a publish selection that mixes apps with a stage2 target and apps without one. For
	 * example, with stage2 apps {1,2}: {1,3} throws, while {1,2} and {3} pass.
	 */
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// Throws only when the selection touches the stage2 set without being wholly inside it.
		if(devAppIdsHavingStage2Apps.stream().anyMatch(selectedDevAppIds::contains) && !devAppIdsHavingStage2Apps.containsAll(selectedDevAppIds)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Can\'t mix non-stage2 apps with stage2 enabled apps in the same package");
			throw icrestException;
		}
	}
	
	/**
	 * Accepts a stage2 publish only if every selected package is stage2-bound and stacked, and
	 * every package the selected ones depend on is selected too. For example, if 12 depends on 11,
	 * selecting {12} alone throws and logs 11 as missed.
	 */
	public static void temp_Stage2_validatePublishToStage2(Set<Long> selectedPkgIds) throws Exception {
		Set<Long> s1s2stackedPkgs = PackageUtil.temp_Stage2_getStage2BoundStackedPackages();
		// Any id outside the stage2-bound stacked set is rejected before the dependency check.
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds)) {
			throw new RuntimeException("Invalid Package Ids found");
		}
		// With traverseDepth true, each package carries its direct dependencies plus theirs, as
		// getStackedPackagesDependencies(List, boolean) builds them.
		Map<Long, Set<String>> stackedPackagesDependencies = PackageUtil.getStackedPackagesDependencies(new ArrayList<Long>(s1s2stackedPkgs), true);
		Set<Long> desiredSelectedPkgs = new HashSet<>();
		// Builds the full required set: each selected package plus everything it depends on.
		for(Map.Entry<Long, Set<String>> depsEntry : stackedPackagesDependencies.entrySet()) {
			Long curPkgId = depsEntry.getKey();
			if(selectedPkgIds.contains(curPkgId)) {
				for(String pkgIdStr : depsEntry.getValue()) {
					desiredSelectedPkgs.add(Long.valueOf(pkgIdStr));
				}
				desiredSelectedPkgs.add(curPkgId);
			}
		}
		// The difference after removeAll is exactly what the user still needs to add, and it is
		// what gets logged.
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			desiredSelectedPkgs.removeAll(selectedPkgIds);
			LOGGER.log(Level.SEVERE, "Packages missed out in selection : " + desiredSelectedPkgs);
			throw new RuntimeException("Some dependent packages have been missed out");
		}
	}

	/**
	 * Maps every package in pkgDobj to the ids, as strings, of packages that must go with it.
	 * Three rules apply: lower versions of the same app, packages of referenced app versions, and
	 * packages whose versions reference the previous version of one of its app versions. Only
	 * packages in pkgDobj can be added by the first two rules. For example, app A 1.1 in package
	 * 11 and 1.2 in package 12 gives 12 → {"11"} and 11 → {}.
	 */
	public static Map<Long, Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException {
		// These maps index the rows by package, app, version id and version number so that the
		// second pass needs no further queries apart from getPreviousVersion.
		Map<Long, Map<Long, Long>> deploymentPackageIdVsApplicationMap = new HashMap<Long, Map<Long, Long>>();
		Map<Long, Version> appVersionIdVSVersionNumber = new HashMap<Long, Version>();
		Map<Long, Map<Version, Long>> applicationIdVsVersionMap = new HashMap<Long, Map<Version, Long>>();
		Map<Long, Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<Long, Set<Long>>();
		Map<Long, Long> appVersionIdVsDeploymentPackageId = new HashMap<Long, Long>();

		Map<Long, Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<Long, Set<String>>();

		// First pass: one iteration per app-version row, filling every index map.
		Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID");

			Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
			Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			Version version = new Version(appVersionRow.get("VERSION_NO").toString());

			appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
			appVersionIdVSVersionNumber.put(versionId, version);

			// Package → (app → version id); a package holds at most one version per app here, so a
			// repeat would replace the earlier one.
			Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, k -> new HashMap<>());
			applicationMap.put(applicationId, versionId);

			// App → (version → package), used by the first rule to find every version of the same
			// app.
			Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, k -> new HashMap<>());
			versionMap.put(version, deploymentPackageID);

			Set<Long> referenceAppList = new HashSet<Long>();
			// Reference rows are the ones joined to this version row, listing the versions it
			// relies on.
			Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
			while (appVersionReferenceRows.hasNext()) {
				Row referenceRow = appVersionReferenceRows.next();
				if (referenceRow != null) {
					Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
					referenceAppList.add(referenceAppVersionId);
				}
			}

			if (!referenceAppList.isEmpty()) {
				appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
			}
		}

		// Second pass: every package gets an entry, possibly an empty set.
		Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
		for (Long deploymentPackageId : deploymentPackageIdList) {
			Set<String> dependentPackages = new HashSet<String>();
			Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
			for (Map.Entry<Long, Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
				long applicationId = appId_vs_versId.getKey();
				long versionId = appId_vs_versId.getValue();

				Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
				Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);

				// Every lower version of the same app is added, not just the one directly below.
				// For example, 1.2 adds the packages of both 1.1 and 1.0.
				for (Map.Entry<Version, Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
					Version otherVersion = versionNo_vs_depPackageId.getKey();
					if (currentVersion.isHigherThan(otherVersion)) {
						// 1st condition - version insertion algo
						dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
					}
				}
				// 2nd condition - dependency algo
				if (appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
					// Only references to versions inside this DataObject count; references to
					// versions outside it, such as those already deployed, are skipped.
					Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
					for (Long referenceAppVersionId : referenceAppVersionIdSet) {
						if (appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
							Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
							// A reference between two versions in the same package does not make
							// the package depend on itself.
							if (!deploymentPackageId.equals(otherDeploymentPackageId)) {
								dependentPackages.add(otherDeploymentPackageId.toString());
							}
						}
					}
				}

				//3rd condition - previous version algo
				try {
					// getPreviousVersion runs one query per app version. Any version here that
					// references that previous version has its package added. For example, if B
					// 2.0 in package 20 references A 1.1 and this is A 1.2, package 20 is added.
					Long previousVersionId = PackageUtil.getPreviousVersion(applicationId, versionId);
					if (previousVersionId != null) {
						// Scans every recorded reference set, so the matching version can belong
						// to any app in the DataObject.
						appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
							if (referenceAppVersionList.contains(previousVersionId)) {
								dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
							}
						});
					}
				}
				catch(Exception e) {
					// A failure is logged and this rule is skipped for this version only; the
					// other rules' results stay in place.
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_" + "Error thrown at dependency Injection for getting appversion dependent of the version id", e);
				}
			}

			deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
		}

		return deploymentPackageIdVsDependentPackages;

	}

	/**
	 * Reads the workflow's script from the version archive where it was added and takes the field
	 * named after the trigger phrase. It looks for a deleted field of the same name on the
	 * workflow's form, deleted within 10 seconds of the workflow's last change. When found, it
	 * marks the workflow's component as DELETED in the current version and returns true.
	 * Exceptions DFSErrorHandlingUtil reports are rethrown; others are logged and false is
	 * returned.
	 */
	public static boolean fixOnUserInputWorkFlowCorruption(Long packageComponentId, Long uniqueComponentId, PatchContext mainContext) throws Exception {
		
		AdminTools adminTools = AdminToolsImpl.getInstance(mainContext.getDeveloperSpaceId().toString());
		boolean onuserInputfixCompleted = false;
		ZCPackage zcPackage = mainContext.getZCPackage();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", mainContext.getDeveloperSpaceId().toString());
		
		// Version id where the workflow component has the ADDED status; its archive holds the
		// script text.
		Long workFlowAddedVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(packageComponentId,com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		
		// AdminTools maps the package and version to the archive path inside the developer space's
		// storage.
		String versionFilePath = adminTools.getVersionFilePath(mainContext.getPackageId(), workFlowAddedVersionId);
		
		InputStream packageFileInputStream = null;
		ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
		ZipInputStream ziss = null;
		// Each component's script is stored in the archive as an entry named
		// "<packageComponentId>.ds".
		String searchValue = packageComponentId.toString() + ".ds";
		try {
			// Read from the file store chosen by SpaceUtil for the developer space; the stream is
			// closed in the finally block.
			packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(versionFilePath);
			 ziss=new ZipInputStream(packageFileInputStream);
	    	 ZipEntry entry=null;
			 String name=null;
			 String content = null; 
			 while((entry=ziss.getNextEntry())!=null) 
		      {
				   name=entry.getName();
				   // The reader wraps the zip stream positioned at the current entry, so it reads
				   // only that entry. The loop breaks once the wanted entry is read. If no entry
				   // matches, content stays null, matcher throws, and the outer catch handles it.
				   BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
				   
				   if(name.equals(searchValue)) {
					   // logic to store the content of file in string.
					   StringBuffer nb= new StringBuffer();
						String ss=null;  
						
						// Lines are rejoined with "\n", so the regex sees the script text line by
						// line.
						while((ss=br.readLine()) != null)
						{
							nb.append(ss).append("\n");
						}
					    content = nb.toString();
						break;
					
				   }  
		      }
			 
			 // group 3 holds the field link name that follows the trigger phrase
			 String pattern = "(on user input of |on update of |on add row of |on delete row of )(([A-Za-z0-9\\-\\_]{1,255})(\\.[A-Za-z0-9\\-\\_]{1,255})?)";
			 
			 // Example: "on user input of Email" gives group 3 "Email". "on update of Items.Qty"
			 // gives group 3 "Items", since the part after the dot is group 4. Each name part is 1
			 // to 255 letters, digits, hyphens or underscores.
			 Pattern regex = Pattern.compile(pattern);
			 Matcher matcher = regex.matcher(content);
			 String fieldLinkName = null;
			 // Only the first trigger phrase in the script is used. With no match, fieldLinkName
			 // stays null and no field name can equal it.
			 if(matcher.find()) {
				 fieldLinkName = matcher.group(3);
			 }
			 // To Compare the fields of the form with the field link name in the workflow script
			 Long formPkgCompId = zcBean.getRefPackageReferenceEntityfromPackageComponentId(packageComponentId);
			 Long formUniqueCompId = zcPackage.getPackageComponentsEntity(formPkgCompId,true).getUniqueComponentId();
			 Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formUniqueCompId);
			 Long formId = formUniqueComponent.getComponentId();
			 // Components referencing the form are scanned for the deleted field the script named.
			 Iterator<Package_Reference> packageReferences = zcPackage.getRefPackageReferenceEntities(formPkgCompId);
             while(packageReferences.hasNext()) {
            	  Package_Reference packageReference = packageReferences.next();
            	  Long compPackageComponentId = packageReference.getPackageComponentId();
            	  Long compUniqueComponentId = zcPackage.getPackageComponentsEntity(compPackageComponentId,true).getUniqueComponentId();
            	  Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(compUniqueComponentId);
            	  // Only DELETED components of field types count: plain, subform, lookup, subform
            	  // lookup, bidirectional lookup and formula fields.
            	  if(uniqueComponent.getStatus().equals(com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) &&
            			         (uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELD.getIntValue() || uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() || (uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()))) {
            		  // MORE_INFORMATION stores the field's parentFormId and linkName, which must
            		  // match the form and the name taken from the script.
            		  JSONObject moreInfoJSON = new JSONObject(uniqueComponent.getMoreInformation());
            		  // checking whether the deleted field is the one referenced in the workflow script.
                      if(moreInfoJSON.get("parentFormId").equals(formId) && moreInfoJSON.get("linkName").equals(fieldLinkName)){
                    	  // The field must also have a package version in which it has DELETED
                    	  // status.
                    	  Long pkgVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(compPackageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
                    	  if(pkgVersionId != null) {
                    		  Timestamp fieldDeletedTime = uniqueComponent.getModifiedDate();  
                    		  Unique_Components workflowUCEntity = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId);
                    		  Timestamp workFlowDeletedTime = workflowUCEntity.getModifiedDate();
                    		  // Window of 10 000 ms either side. For example, a workflow modified
                    		  // at 100 000 ms accepts field deletion times from 90 000 to 110 000
                    		  // inclusive.
                    		  long allowedMillisDifference = 10000L;
                    		  
                    		  Timestamp fieldDeletionTimeMax = new Timestamp(workFlowDeletedTime.getTime()+allowedMillisDifference);
                    		  Timestamp fieldDeletionTimeMin = new Timestamp(workFlowDeletedTime.getTime()-allowedMillisDifference);
                    		  
                    		  if(fieldDeletedTime.compareTo(fieldDeletionTimeMax) <= 0 && fieldDeletedTime.compareTo(fieldDeletionTimeMin) >= 0) {
                    		  // The flag is set before the update, and an update failure is only
                    		  // logged, so the method can return true even when the status was not
                    		  // written.
                    		  onuserInputfixCompleted = true;
                              // mark the workflow's component version in this package version as deleted.
                              try {
                            	  // Only the workflow component's row in the current package
                            	  // version gets the DELETED status.
                            	  UpdateQuery updateQuery = new UpdateQueryImpl("Package_Component_Versions");
                            	  Criteria criteria = ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_COMPONENT_ID"), packageComponentId, 0);
                            	  criteria = criteria.and(ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_VERSION_ID"), mainContext.getVersionId(), 0));
                            	  updateQuery.setCriteria(criteria);
                            	  updateQuery.setUpdateColumn("STATUS",com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
                            	  ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
                            	  
                              } catch(Exception e) {
                            	  LOGGER.log(Level.SEVERE, "Error while fixing on user input Deleted WF corruption ",e);
                              }
                    	      
                    		  
                    	  	}
                    	  }
                      }
            	  }
            	  
      
             }
			return  onuserInputfixCompleted;

		} catch(Exception e) {
		// Everything thrown above, including a missing archive or a null script, lands here.
		LOGGER.log(Level.SEVERE, "Exception Occured",e);
		// Exceptions that DFSErrorHandlingUtil reports as its kind go back to the caller; all
		// others end with a false return.
		boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
		if(isDFSException) {
			throw e;
		}
		LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	 } finally {
		// Closing the ZipInputStream also closes the stream it wraps; the raw stream is closed
		// directly only when the zip wrapper was never created.
		if (ziss != null) {
			ziss.close();
		} else if (packageFileInputStream != null) {
			packageFileInputStream.close();
		}
	 }
	return onuserInputfixCompleted;
}
	
	/**
	 * Splits component ids by whether their Published_Component row belongs to currentAppId. Both
	 * keys "currentAppCompIds" and "otherAppCompIds" are always present, and ids with no published
	 * row appear in neither set.
	 */
	public static HashMap<String, Set<Long>> splitCurrentAppAndOtherAppCompIds(Long currentAppId ,Set<Long> bidirOtherSideCompIds) throws Exception {
		
		HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = new HashMap<>();
		appVsbidirOtherSideCompIds.put("currentAppCompIds", new HashSet<>());
		appVsbidirOtherSideCompIds.put("otherAppCompIds", new HashSet<>());
		SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
		sq.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","APPLICATION_ID"));
		// The ids are matched as an array against COMPONENT_ID, one query for all of them.
		Criteria criteria = ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"), bidirOtherSideCompIds.toArray(), 8); 
		sq.setCriteria(criteria);
		DataObject dObj = DataAccess.get(sq);
		Iterator<Row> pubCompRows = dObj.getRows("Published_Component");
        while(pubCompRows.hasNext()) {
        	Row pubCompRow = pubCompRows.next();
        	// A Long compared with equals, so a null currentAppId sends every id to the other-app
        	// set.
        	if(pubCompRow.getLong("APPLICATION_ID").equals(currentAppId)) {
        		appVsbidirOtherSideCompIds.get("currentAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
        	} else {
        		appVsbidirOtherSideCompIds.get("otherAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
        	}
        }
		return appVsbidirOtherSideCompIds;		
	 }

	/**
	 * Besides returning ids, this method updates Published_Component_Properties rows for the other
	 * sides it drops.
	 */
	public static Set<Long> getBidirOtherSideCompId(List<Long> componentIds) throws DataAccessException {
		// Collects the other side ids of the given bidirectional lookups and clears other sides whose link is no longer intact.
		Set<Long> otherSideComponentIds = new HashSet<>();
		// First pass: the given lookups' ADDITIONAL_INFO JSON holds the other side's component id
		// under "BidirLookupOtherSideCompId".
		Iterator<Row> pcpRows = getPublishedComponentPropertiesRows(componentIds.toArray());
		while(pcpRows.hasNext()) {
			Row pcpRow = pcpRows.next();
			String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
			JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
			// ADDITIONAL_INFO must parse as JSON; a non-JSON value throws JSONException out of the
			// method.
			if(bidirJSONObj.keySet().size()>0 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")){
				otherSideComponentIds.add(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
			}
		}
		// Second pass reads the other sides' own property rows.
		Iterator<Row> otherSideCompPCPRows = getPublishedComponentPropertiesRows(otherSideComponentIds.toArray());
		while(otherSideCompPCPRows.hasNext()) {
			Row pcpRow = otherSideCompPCPRows.next();
			String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
			JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
			// PROPERTIES is stored as a hex string, for example "1a" for 26.
			String pcPropertyHex=pcpRow.getString("PROPERTIES");
			Integer pcProperty=Integer.valueOf(pcPropertyHex, 16).intValue();
			PublishedComponentProperty property=new PublishedComponentProperty(pcProperty.intValue());
			// With the bidirectional flag cleared, a non-zero value means other property flags are
			// set as well.
			property.disableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);
			// An other side is dropped and reset when its ADDITIONAL_INFO is non-empty and it has
			// other property flags set, or holds keys besides "BidirLookupOtherSideCompId". One
			// holding only that key, with no other flags, is kept unchanged.
			if(bidirJSONObj.keySet().size()>0 && (property.getValue() != 0 || (bidirJSONObj.keySet().size() != 1 || !bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")))) {
				otherSideComponentIds.remove(getComponentIdOfPublishedComponent(pcpRow.getLong("PUBLISHED_COMPONENT_ID")));
				Long publishedComponentId = pcpRow.getLong("PUBLISHED_COMPONENT_ID");
				UpdateQuery updateQuery = new UpdateQueryImpl("Published_Component_Properties");
				updateQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), publishedComponentId, 0));
				// Writes the properties back in hex without the bidirectional flag and removes the
				// back-reference key from ADDITIONAL_INFO.
				updateQuery.setUpdateColumn("PROPERTIES", Integer.toHexString(property.getValue()));
				bidirJSONObj.remove("BidirLookupOtherSideCompId");
				updateQuery.setUpdateColumn("ADDITIONAL_INFO", bidirJSONObj.toString());
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
		}
		
		return otherSideComponentIds;
		
	}


	
	/**
	 * COMPONENT_ID of a published component, or null when the id has no row.
	 */
	private static Long getComponentIdOfPublishedComponent(Long publishedComponentId) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
		sq.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));
		sq.setCriteria(ZCCriteria.get(new Column("Published_Component","PUBLISHED_COMPONENT_ID"), publishedComponentId, 0));
		Row row = DataAccess.get(sq).getRow("Published_Component");
		return row == null ? null : row.getLong("COMPONENT_ID");
	}

	/**
	 * Property rows of the published components whose COMPONENT_ID is in componentIds. The
	 * argument is handed to the criteria as is, and callers here pass an array.
	 */
	public static Iterator<Row> getPublishedComponentPropertiesRows(Object componentIds) throws DataAccessException {
	
		SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
		sq.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));

		Join join = new Join("Published_Component", "Published_Component_Properties",new String[] {"PUBLISHED_COMPONENT_ID"},new String[] {"PUBLISHED_COMPONENT_ID"},2);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("Published_Component_Properties","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component_Properties","PROPERTIES"));
		sq.addSelectColumn(new Column("Published_Component_Properties","ADDITIONAL_INFO"));

		// The criteria matches COMPONENT_ID against the whole componentIds array in one query.
		Criteria criteria = ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"), componentIds, 8); 
		sq.setCriteria(criteria);
		DataObject dObj = DataAccess.get(sq);
		Iterator<Row> pcpRows = dObj.getRows("Published_Component_Properties");
		return pcpRows;
	
	}				


	
	/**
	 * True only when the app tracks deleted form fields and the lookup's other side can be
	 * resolved. That other side's id must also be recorded as a deleted form field. The resolution
	 * goes through getBidirOtherSideCompId, which may rewrite property rows.
	 */
	public static boolean isBiDirLookupHasDeletedSide(Long otherSideLkpComponentId, Long currentAppId) throws Exception  {
		ZCDeletedComponentTracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(currentAppId);
		if (deletedComponentTracking != null
				&& deletedComponentTracking
						.getDeletedComponentTrackingEntitiesByType(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
			// Arrays.asList of one id gives a list getBidirOtherSideCompId accepts; the set it
			// returns has at most one id for this single lookup, and only the first is checked.
			List<Long> lkpCompIdList = Arrays.asList(otherSideLkpComponentId);
			Set<Long> biDirOtherSideCompIdSet = getBidirOtherSideCompId(lkpCompIdList);
			if (biDirOtherSideCompIdSet.size() > 0) {
				// The first id of the set is the other side checked against the deleted tracking.
				Long componentIdToCheck = biDirOtherSideCompIdSet.iterator().next();
				if (deletedComponentTracking.getDeletedComponentTrackingEntity(componentIdToCheck,PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Loads the given packages with their app versions and the versions' reference rows. This is
	 * the DataObject shape dependencyInjection reads.
	 */
	public static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException {
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
 		// Packages come back oldest first, which sets the order of every listing built from this
 		// DataObject.
 		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true));
 		Criteria filterCriteria = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packagesToDeploy.toArray(), 8);
 		packageQuery.setCriteria(filterCriteria);

 		// Package rows are joined to their app-version rows by DEPLOYMENT_PACKAGE_ID.
 		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] { "DEPLOYMENT_PACKAGE_ID" },
 				new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
 		packageQuery.addJoin(join);

 		// Version rows are joined to their reference rows. The reference rows feed the second rule
 		// in dependencyInjection.
 		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference",
 				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
 				1);
 		packageQuery.addJoin(join);
 		
 		return DataAccess.get(packageQuery);
	}

	
	/**
	 * Dependencies among the packages still waiting to reach production.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {

		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(prodEnvId);
		
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");

		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}

	
	/**
	 * Returns null for a null or empty list. Without traverseDepth it returns the direct sets;
	 * with it, each set also gets its members' own direct sets, two hops in all. For example, 13 →
	 * {12} and 12 → {11} give 13 → {"12","11"}.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy,  boolean traverseDepth)
			throws Exception {
		if(packagesToDeploy != null && !packagesToDeploy.isEmpty()) {
			
			DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
			
	
			Map<Long, Set<String>> wideDependencies = dependencyInjection(packagesDataObject);
			
			// The direct sets are returned as computed, with no copy.
			if(!traverseDepth) {
				return wideDependencies;
			}
			
			HashMap<Long, Set<String>> deepDependencies =new HashMap<>();
			
			// Every dependency id comes from the same DataObject, so its own entry exists in the
			// direct map.
			for(Map.Entry<Long, Set<String>> pkgId_dependenciesSet : wideDependencies.entrySet()) {
				
				Set<String> deepDepSet = new HashSet<>();
				for(String depPkgId : pkgId_dependenciesSet.getValue()) {
					deepDepSet.add(depPkgId);
					deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
				} 
				deepDependencies.put(pkgId_dependenciesSet.getKey(), deepDepSet);
			}
			return deepDependencies;
		}
		return null;	
	}

	/**
	 * Returns the version of the app that comes just before appVersionId in package creation
	 * order. For example, with versions 101, 102 and 103 created in that order, 103 gives 102.
	 * Returns null for the first version and for an id that does not belong to the app.
	 */
	public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

		Join join1 = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" },
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		selectQuery.addJoin(join1);

		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),
				applicationId, 0);
		selectQuery.setCriteria(criteria);

		// Oldest first, so the id held when the match is reached is the one created just before.
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);

		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");

		Long previousVersionId = null;
		// previousVersionId trails one row behind the current one.
		while (applicationVersionRows.hasNext()) {
			Row appVersionRow = applicationVersionRows.next();
			Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			if (currentVersionId.equals(appVersionId)) {
				return previousVersionId;
			}
			previousVersionId = currentVersionId;
		}
		return null;
	}
	
	
	/**
	 * Checks a selection of packages for envId. Every dependency must be selected or already
	 * deployed; the rest are reported under "missed" with status "failure". When nothing is
	 * missed, feature limits are checked too. Result: {status, type:"package",
	 * result:{selectedpackagelist, selectedpackagelistcode, missed?}, limitExceeded?}.
	 */
	public static JSONObject validation(List<Long> deploymentPackageIds, Long envId)
			throws DataAccessException, Exception {
		Set<String> successList = new LinkedHashSet<String>();
		Set<String> missedList = new LinkedHashSet<String>();

		// to avoid deployed packages get checked
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		// Dependencies are computed over every package pending for envId, not only the selected
		// ones, so a missing dependency can be detected.
		List<Long> nonDeployedPackages = packagesMapForEnvironment.get("notdeployedPackages");
		List<Long> deployedPackages = packagesMapForEnvironment.get("deployedPackages");

		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));

		packageQuery
				.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));

		packageQuery.addSelectColumn(
				Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(
				Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSortColumn(
				new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE));

		Criteria c = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				nonDeployedPackages.toArray(), 8);
		packageQuery.setCriteria(c);

		Join join = new Join("Deployment_Package", "Deployment_App_Version",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
				2);
		packageQuery.addJoin(join);
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference",
				new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		// The same query shape as getDeployablePackagesDataObject, run through AppCreatorUtil's
		// persistence.
		DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);

		// The dependency map is computed once, over all pending packages.
		Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);

		// For example, selecting [12] when 12 depends on 11, and 11 is neither selected nor
		// deployed, puts "11" in missed.
		for (Long deploymentPackageId : deploymentPackageIds) {
			// Each selected id must be a pending package of envId; otherwise its entry is null and
			// the loop over it fails.
			Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
			for (String dependentPkg : dependentPackages) {
				Long pkgid = Long.parseLong(dependentPkg);
				if (deploymentPackageIds.contains(pkgid)) {
					successList.add(dependentPkg);
				} else if (!deployedPackages.contains(pkgid)) {
					missedList.add(dependentPkg);
				}
			}
		}

		// The selected ids are added after their dependencies. Ids already present keep their
		// first position in the LinkedHashSet.
		for (Long deploymentPackageId : deploymentPackageIds) {
			successList.add(deploymentPackageId.toString());
		}
		JSONObject resultJson = new JSONObject();
		String status = "success";
		resultJson.put("selectedpackagelist", successList);
		JSONArray successArray = new JSONArray(successList.toArray());

		// The code is a SHA-256 over the JSON text of the list in that order, so a caller must
		// send the same ordered list for it to match.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString());
		validate.setDefaultEncrypt();
		resultJson.put("selectedpackagelistcode", validate.getSHA256());
		// Anything missed switches the status to failure, and the feature-limit check is then
		// skipped.
		if (!missedList.isEmpty()) {
			resultJson.put("missed", missedList);
			status = "failure";
		}
		JSONObject validationJson = new JSONObject();
		// Limits are checked only for the selected packages, and any non-null answer is reported
		// under "limitExceeded".
		if ("success".equals(status)) {
			JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
			if(featureLimitValidation!=null) {
				validationJson.put("limitExceeded", featureLimitValidation);
				status = "failure";
			}
		}
		validationJson.put("status", status);
		validationJson.put("type", "package");
		validationJson.put("result", resultJson);
		return validationJson;
	}
	
	/**
	 * At most one row: the app's version in its most recently created package, including the
	 * archive path.
	 */
	public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devappId, 0);
		selectQuery.setCriteria(criteria);
		Join join = new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
				2);
		selectQuery.addJoin(join);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		// The range of one row, applied after the newest-first sort, keeps only the latest
		// version.
		selectQuery.setRange(new Range(0, 1));
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception{
		return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
	}
	
	/**
	 * Proposes the next version number from the latest one. MAJOR bumps the whole part and resets
	 * the decimal; any other type bumps the decimal. For example, "2.3" gives "3.0" for MAJOR and
	 * "2.4" otherwise. With no versions yet, "1.0" or "0.1".
	 */
	public static String predictNextDeploymentAppVersion(Long devappId,PackageConstants.DeploymentPackageType type) throws Exception{
		Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
		Integer wholePart=0;
		Integer decimalPart=0;
		if(appVersionRow !=null) {
			String currentVersion = (String)appVersionRow.get("VERSION_NO");
			String[] vers = currentVersion.split("\\.");
			wholePart = Integer.valueOf(vers[0]);
			decimalPart = Integer.valueOf(vers[1]);
		}
		// Every type other than MAJOR is treated as a minor bump.
		if(type == PackageConstants.DeploymentPackageType.MAJOR) {
			wholePart++;
			decimalPart = 0;
		}
		else {
			decimalPart++;
		}
		return wholePart+"."+decimalPart;
	}
	
	/**
	 * Stores the stream under a path built from app, version, component type, name and the current
	 * time in millis. The path is returned so callers can read the file back. The input stream is
	 * not closed here.
	 */
	public static String addFileToZFS(Long appId,String versionNo,int pkgCompType,String compName,InputStream ipStream) throws Exception{
		String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo, pkgCompType, compName, System.currentTimeMillis());
		CreatorFileAPI.getInstance().addFile(filePath,ipStream);
		return filePath;
	}
	
	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream readFileFromZFS(String filePath) throws Exception{
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
		return inputStream;
	}
	
	/**
	 * Runs version cleanup with the pivot analytics data taken from the queue's post-process data.
	 * Errors are logged and not thrown, so a failed cleanup does not fail the caller.
	 */
	public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid,
			PostProcessQueue ppq) {

		try {
			ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData
					.getPivotAnalyticsData(ppq.getPostProcessData()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in triggerAdlmVersionCleanupSchedule ", e);
		}
	}

	/**
	 * 1 for USER_PROFILE, 2 for every other component type.
	 */
	public static int getProfileType(int intval) {
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
		if (type.equals(PackageConstants.CreatorComponentType.USER_PROFILE)) {
			return 1;
		} else {
			return 2;
		}
	}
	
	/**
	 * For each app meta that has report JSON, deletes every report it lists through ReportsUtil.
	 * An exception stops the remaining reports of that app only; the next app meta is still
	 * processed.
	 */
	public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta) {
		pckMeta.getAppMetas().forEach(appMeta -> {
			try {
				if (appMeta.hasReportJson()) {
					JSONObject reportJSON = appMeta.getReportJson();
					Iterator jsonIterator = reportJSON.keys();
					while (jsonIterator.hasNext()) {
						String key = (String) jsonIterator.next();
						JSONObject eachreportJSON = (JSONObject) reportJSON.get(key);
						// Both ids are stored as strings in the report JSON and parsed to Long
						// here; a non-numeric value throws and moves on to the next app meta.
						Long zrReportId = Long.valueOf((String) eachreportJSON.get("zrReportID"));
						Long zrDbID = Long.valueOf((String) eachreportJSON.get("zrDbID"));
						ReportsUtil.deleteReportFromZohoReports(zrDbID, zrReportId);
					}

				}

			} catch (Exception e) {
				// Logged only, so one bad report does not stop the cleanup of the other apps.
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in deleteVersionCopiesOnPublishFailure ", e);
			}
		});

	}

	/**
	 * Collects schedule migration data for the given apps from every post-process module whose
	 * schedule is visible to users. Entries are sorted by status: SUCCESS, then ERROR, IN_PROGRESS
	 * and YET_TO_START.
	 */
	public static PublishScheduleData dataMigrationProcess(JSONArray appIdList)
			throws DataAccessException, JSONException {
		Set<Long> appIdSet = new HashSet<Long>();
		for (int i = 0; i < appIdList.length(); i++) {
			appIdSet.add(appIdList.getLong(i));
		}
		// PublishScheduleData holds the app id set and collects the schedule data that each module
		// adds.
		PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);

		for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules
				.values()) {
			// Modules whose schedules are hidden from users contribute nothing.
			if (eachModule.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
				eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
			}
		}
		JSONArray scheduleData = publishScheduleData.getScheduleData();
		List<JSONObject> schedList = new ArrayList<JSONObject>();
		for (int i = 0; i < scheduleData.length(); i++) {
			schedList.add(scheduleData.getJSONObject(i));
		}
		// The list position of a status is its sort key.
		List<Integer> ORDER = Arrays.asList(AppPublishSystemSchedule.Status.SUCCESS.getValue(),
				AppPublishSystemSchedule.Status.ERROR.getValue(),
				AppPublishSystemSchedule.Status.IN_PROGRESS.getValue(), 
				AppPublishSystemSchedule.Status.YET_TO_START.getValue());

		// A status not in ORDER gets index -1 and sorts first. List.sort is stable, so entries
		// with the same status keep the order the modules produced.
		schedList.sort((jsonObjA, jsonObjB) -> {
			int compare = 0;
			int keyA = ORDER.indexOf(jsonObjA.getInt("status"));
			int keyB = ORDER.indexOf(jsonObjB.getInt("status"));
			compare = Integer.compare(keyA, keyB);
			return compare;
		});
		publishScheduleData.setScheduleData(new JSONArray(schedList));
		return publishScheduleData;
	}

	/**
	 * Single-app form of getMultiAppPackages.
	 */
	public static Set<Long> getMultiAppPackages(Long devAppId, List<Long> packageIds) throws Exception {
		return getMultiAppPackages(Set.of(devAppId), packageIds);
	}

	/**
	 * One query loads the app versions of every given package, and two in-memory filters follow.
	 * The first finds packages holding any of devAppIds. The second, over those packages only,
	 * keeps rows whose APPLICATION_ID meets the code-9 condition against devAppIds. The packages
	 * of the rows it keeps are returned.
	 */
	public static Set<Long> getMultiAppPackages(Set<Long> devAppIds, List<Long> packageIds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));

		DataObject dataObject = DataAccess.get(selectQuery);

		Criteria devAppsCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),
				devAppIds.toArray(), 8);
		// getDataObject filters the loaded rows in memory without another query.
		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppsCriteria);
		if (devAppDO.isEmpty()) {
			return new HashSet<>();
		}

		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");

		Set<Long> packageIdsContainingDevAppIds = new HashSet<>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		// packages that hold the given apps and also some other app
		Criteria multiAppPkgCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIdsContainingDevAppIds.toArray(), 8);

		// The package filter and the app filter are combined with AND, so both must hold for a
		// row.
		multiAppPkgCriteria = multiAppPkgCriteria.and(
				ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(),
						9));

		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version", multiAppPkgCriteria);

		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");

		Set<Long> multiAppPackageIds = new HashSet<>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		return multiAppPackageIds;
	}

	/**
	 * Single-app form of getPackagesHavingReferences.
	 */
	public static Set<Long> getPackagesHavingReferences(Long devAppId, List<Long> packageIds) throws Exception {
		return getPackagesHavingReferences(Set.of(devAppId), packageIds);
	}

	/**
	 * Finds, among packageIds, the packages whose versions carry reference rows pointing at
	 * versions of devAppIds. The referencing versions' APPLICATION_ID must meet the code-9
	 * condition against devAppIds.
	 */
	public static Set<Long> getPackagesHavingReferences(Set<Long> devAppIds, List<Long> packageIds) throws Exception {
		// Versions of other apps, in the given packages, that reference versions of the given apps
		String DEV_TABLE = "DEV_TABLE";
		String OTHER_TABLE = "OTHER_TABLE";

		// The same table is used twice under two aliases: DEV_TABLE for the referenced versions,
		// OTHER_TABLE for the referencing ones.
		Table baseTable = new Table("Deployment_App_Version", DEV_TABLE);

		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column(DEV_TABLE, "DEPLOYMENT_APP_VERSION_ID"));

		Table refTable = new Table("Deployment_App_Version_Reference");

		// A reference row joins where its REF_DEPLOYMENT_APP_VERSION_ID is a DEV_TABLE version.
		Join refJoin = new Join(baseTable, refTable, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" }, 2);
		selectQuery.addJoin(refJoin);

		selectQuery.addSelectColumn(
				new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(
				new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));

		Table otherTable = new Table("Deployment_App_Version", OTHER_TABLE);

		// The reference's own DEPLOYMENT_APP_VERSION_ID leads to the referencing version in
		// OTHER_TABLE.
		Join refJoin2 = new Join(refTable, otherTable, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 2);
		selectQuery.addJoin(refJoin2);

		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"));

		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE, "APPLICATION_ID"), devAppIds.toArray(),
				8);
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));
		criteria = criteria.and(
				ZCCriteria.get(new Column(OTHER_TABLE, "APPLICATION_ID"), devAppIds.toArray(), 9));
		selectQuery.setCriteria(criteria);

		DataObject dataObject = DataAccess.get(selectQuery);
		// Rows are read by alias, so the package ids are those of the referencing versions.
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);
		Set<Long> pkgIdsHavingReferences = new HashSet<Long>();
		while (rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return pkgIdsHavingReferences;
	}

	// for Package related data
	public static JSONArray getVersions(long prodAppId) throws DataAccessException, MetaException {
		JSONArray versions = new JSONArray();
		try {
			// Versions are stored against the development copy, so the production id is converted
			// first.
			Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,
					0);
			selectQuery.setCriteria(criteria);
			Join join = new Join("Deployment_App_Version", "Deployment_Package",
					new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
					2);
			selectQuery.addJoin(join);
			SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);

			selectQuery.addSortColumn(sortColumn);
			DataObject dObj = DataAccess.get(selectQuery);
			Iterator packageRows = dObj.getRows("Deployment_App_Version");
			while (packageRows.hasNext()) {
				Row deploymentPkgVersionRow = (Row) packageRows.next();
				Long depPkgId = (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
				// The package row is picked from the same DataObject for the name, type,
				// description and creation time.
				Row depPkgRow = dObj.getRow("Deployment_Package",
						ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), depPkgId,
								0));
				JSONObject versionInfo = new JSONObject();
				versionInfo.put("versionNoString", deploymentPkgVersionRow.get("VERSION_NO"));
				versionInfo.put("packageId", depPkgId);
				versionInfo.put("filePath", deploymentPkgVersionRow.get("ZFS_FILE_PATH"));
				versionInfo.put("versionType", depPkgRow.get("TYPE"));
				versionInfo.put("depAppVerId", deploymentPkgVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				versionInfo.put("name", depPkgRow.get("NAME"));
				versionInfo.put("description", depPkgRow.get("DESCRIPTION"));
				versionInfo.put("creationDate", depPkgRow.get("CREATED_DATETIME"));
				versions.put(versionInfo);
			}
		} catch (Exception e) {
			// The stack trace is not logged, and the array built so far, possibly empty, is still
			// returned.
			LOGGER.log(Level.SEVERE, "Unable to get Versions");
		}
		return versions;
	}

	/**
	 * Single-app form of getStackedPackageDependencies.
	 */
	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		return getStackedPackageDependencies(Set.of(prodAppId));
	}

	/**
	 * Returns version details of the stacked (not yet deployed) packages that span multiple apps
	 * or have references, for the given production apps.
	 * @param prodAppIds The production app ids.
	 * @return JSONObject with the details of those packages, or null if there are none.
	 * @throws Exception
	 */
	public static JSONObject getStackedPackageDependencies(Set<Long> prodAppIds) throws Exception {
		
		// Only packages still waiting to reach production are considered.
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvId);
		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		// Keys are development app ids and values the production ids; the dependency checks below
		// use the keys.
		BidiMap<Long, Long> devAppIdVsProdAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId(prodAppIds);
		
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			// The union of packages shared with other apps and packages whose versions reference
			// these apps' versions.
			Set<Long> dependentPkgs = getMultiAppPackages(devAppIdVsProdAppId.keySet(), stackedPackages);
			dependentPkgs.addAll(getPackagesHavingReferences(devAppIdVsProdAppId.keySet(), stackedPackages));
			if (!dependentPkgs.isEmpty()) {
				// An empty key set gives only the title and apps of each package.
				return getPackageVersionDetails(dependentPkgs, new HashSet<>());
			}
		}
		return null;
	}
	
	/**
	 * Creation time of the package holding the app's version with this number, or null.
	 */
	public static Long getDeploymentPackageCreatedTimeFromVersionNo(Long devAppId,String versionNo) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}
	
	/**
	 * Creation time of the package holding this version id of the app, or null.
	 */
	public static Long getDeploymentPackageCreatedTimeFromVersionId(Long devAppId,Long versionId) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}

	/**
	 * The app condition is joined with AND to the caller's criteria, and the first package row in
	 * the result is read.
	 */
	private static Long getDeploymentPackageCreatedTime(Long devAppId,Criteria crit) throws DataAccessException
	{
		Long createdDateTime = null;
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,0).and(crit);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row deploymentPackageRow = dataObj.getRow("Deployment_Package");
		if(deploymentPackageRow !=null)
		{
			createdDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
		}
		return createdDateTime;
	}

	/**
	 * Package ids of the app's versions whose package creation time meets the code-5 condition
	 * against lowestVersionCreatedDateTime, newest first.
	 */
	public static List<Long> getPackagesFromLowestToLatestVersion(Long devAppId,Long lowestVersionCreatedDateTime) throws DataAccessException
	{
		List<Long> stackedPackages = new ArrayList<>();
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		// The same base query as getDeploymentPackageCreatedTime, with a creation-time bound
		// instead of a version match.
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,0).and(
				ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), lowestVersionCreatedDateTime,5));
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> appVersionRows = dataObj.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext())
		{
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageId = appVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
			stackedPackages.add(deploymentPackageId);
		}
		return stackedPackages;
	}
	
	/**
	 * The join of each app version to its package. Callers add criteria and sorting, since none is
	 * set here.
	 */
	public static SelectQuery getdeploymentPkgVsDepAppVersionsQry() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
		return selectQuery;
	}
	
	/**
	 * Maps a pricing limit to the component type and subtypes it counts. For example, ZIA_FIELDS
	 * counts form fields of every subtype FormFieldTypes lists as a Zia field type.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions (Limit limit) throws Exception {
		
		switch (limit) {
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.PREDICTION_FIELD.getIntValue());
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getZiaFieldTypeInts());
			case CUSTOM_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getCustomModelFieldTypeInts());
			case READYTOUSE_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getReadyToUseModelFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.PORTAL_PROFILE);
		}
		// Reached for any Limit without a case above.
		throw new UnsupportedOperationException("This limit has not yet been configured");
	}
	
	/**
	 * Counts every subtype of the component type.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType) throws Exception {

		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}
	
	/**
	 * Subtype keys in the summary are strings, so the int is compared as its decimal text.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, Integer subType) throws Exception {
		
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}
	
	/**
	 * A null list matches only the key "null"; otherwise a key matches when it equals the text of
	 * any listed int.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, List<Integer> subType) throws Exception {
		
		Predicate<String>subTypePredicate;
		if (subType == null) {
			subTypePredicate = s -> s.equals("null");
		}
		else {
			subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		}
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}
		
	/**
	 * Estimates the largest net increase in components that deploying some of the stacked packages
	 * could cause. If no package has a positive net change, the result is 0. If none is negative,
	 * it is the sum over all packages, for example +3, +1 and 0 give 4. Otherwise PackageUsage
	 * picks the positive packages that still add components once their dependencies are counted,
	 * and their net changes are summed.
	 */
	private static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {

		// Shape: package id → app version → component type → subtype key → ChangesCount.
		Map<Long, Map<Long, Map<CreatorComponentType, Map<String, ChangesCount>>>> currentSVS = StackedVersionsSummary
				.fetchStackedVersionSummary();
		if (currentSVS.isEmpty()) {
			return 0;
		}
		Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
		List<PackageUsage> netPositivePkgs = new ArrayList<>();
		int netNegativePkgsCount = 0;
		for (Entry<Long, Map<Long, Map<CreatorComponentType, Map<String, ChangesCount>>>> packageEntry : currentSVS
				.entrySet()) {
			long curPackageNetChange = 0;
			for (Map.Entry<Long, Map<CreatorComponentType, Map<String, ChangesCount>>> appVersionEntry : packageEntry
					.getValue().entrySet()) {
				// An app version with no change of this type adds nothing.
				Map<String, ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
				if(subTypeCountMap != null) {
					// Sums the net change of the subtypes the predicate accepts.
					curPackageNetChange+=subTypeCountMap.keySet().stream().filter(subTypePredicate).mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount()).sum();
				}
			}
			// Packages with a net change of zero are neither positive nor negative but still get
			// an entry in pkgId_Vs_netChange.
			if (curPackageNetChange > 0) {
				netPositivePkgs.add(PackageUsage.getInstance(packageEntry.getKey()));
			} else if (curPackageNetChange < 0) {
				netNegativePkgsCount++;
			}
			pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
		}
		// Nothing adds components, so no selection can raise the count.
		if (netPositivePkgs.isEmpty()) {
			return 0;
		}
		// Without negatives, deploying everything gives the largest increase.
		if (netNegativePkgsCount == 0) {
			return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
		}
		// Dependencies are only needed in the mixed case, because a positive package may drag in
		// negative ones it depends on.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);

		Set<Long> worstCasePackageIds = new HashSet<>();
		for (PackageUsage netPositivePkg : netPositivePkgs) {
			// Every stacked package has an entry in the two-hop dependency map; the ids are parsed
			// from strings to Long.
			netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId())
					.stream().map(Long::parseLong).collect(Collectors.toSet()));
			// The package's net count is computed with its dependencies' changes, using the
			// per-package totals above.
			netPositivePkg.computeNetCount(pkgId_Vs_netChange);
			if (netPositivePkg.getNetCount() > 0) {
				netPositivePkg.fillPackageSelection(worstCasePackageIds);
			}
		}
		if (worstCasePackageIds.isEmpty()) {
			return 0;
		}
		// Each package id is summed once even if several positive packages chose it.
		return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
	}


	// package ids of the app's versions whose packages were created between the given times, oldest first
	public static List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime,
			Long endingPackageCreationTime) throws DataAccessException {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		// Both time bounds apply to the package creation time, with codes 5 and 6, and to the one
		// app.
		selQuery.setCriteria(ZCCriteria
				.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"),
						startPackageCreationTime, 5))
				.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"),
						endingPackageCreationTime, 6)));
		selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));

		DataObject dobj = DataAccess.get(selQuery);

		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		List<Long> pkgIds = new ArrayList<>();
		// Package ids in the sort order of the query, oldest first.
		appVersionRows.forEachRemaining(row -> pkgIds.add(row.getLong("DEPLOYMENT_PACKAGE_ID")));
		return pkgIds;

	}

	/**
	 * Counts the app's versions whose package creation time lies in the window set by codes 5 and
	 * 6. Any exception is logged, and 0 is returned.
	 */
	public static int getNoOfPackagesBetweenGivenTimes(Long startTime, Long endTime, Long devAppId)
			throws Exception {

		Connection conn = null;
		DataSet dataSet = null;
		try {

			SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
			selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
			selQuery.setCriteria(ZCCriteria
					.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
					.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startTime,
							5))
					.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endTime,
							6)));

			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(selQuery, conn);
			if (dataSet.next()) {
				// Column 1 is the count.
				Integer count = (Integer) dataSet.getValue(1);
				return count;
			}
		} catch (Exception e) {
			// Query errors are logged and reported as 0, the same as an empty window.
			LOGGER.log(Level.SEVERE, "Exception in getNoOfPackagesBetweenGivenTimes", e);
		} finally {
			AppCreatorUtil.closeResource(conn, dataSet);
		}
		return 0;

	}

	/**
	 * First matching version row, or null. Only the four selected columns can be read from it.
	 */
	public static Row getDeploymentAppVersionRowFromCriteria(Criteria criteria) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");

		return appVersionRow;
	}

	/**
	 * Version row by its primary key, or null.
	 */
	public static Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId,
				0);
		return getDeploymentAppVersionRowFromCriteria(criteria);
	}

	/**
	 * A package can hold versions of several apps, and only the first matching row is returned.
	 */
	public static Row getDeploymentAppVersionRowFromDeploymentPackageId(long deploymentPkgId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgId,
				0);
		return getDeploymentAppVersionRowFromCriteria(criteria);
	}

  /**
   * Package ids of every version of the app, unordered.
   */
  public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_APP_VERSION_ID"));
    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
            "Deployment_App_Version", "APPLICATION_ID"), devAppId, 
        0));

    DataObject dobj = DataAccess.get(selQuery);

    Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");

    Set<Long> packageIds = new HashSet<Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      packageIds.add((Long)eachRow.get("DEPLOYMENT_PACKAGE_ID"));
    }

    return packageIds;
  }

  /**
   * Like getPackageIdsForApp but for several apps, in package creation order, oldest first.
   */
  public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_APP_VERSION_ID"));
    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
            "Deployment_App_Version", "APPLICATION_ID"), 
        devAppIds.toArray(), 
        8));

    selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

    selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));

    // The join to Deployment_Package exists only for this sort.
    selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));

    DataObject dobj = DataAccess.get(selQuery);

    Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");

    // LinkedHashSet keeps that order and drops repeats when a package holds versions of several of
    // the apps.
    Set<Long> packageIds = new LinkedHashSet<Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      packageIds.add((Long)eachRow.get("DEPLOYMENT_PACKAGE_ID"));
    }

    return packageIds;
  }

  

  /**
   * Maps each installed app id to its Installed_Package id. Ids with no Installed_Application row
   * are absent.
   */
  public static Map<Long, Long> getAppIds_vs_InstalledPackageId(
      Collection<Long> envAppIds) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Installed_Application"));

    selQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
        "Installed_Application", "APPLICATION_ID"), 
        envAppIds.toArray(), 
        8));

    DataObject dobj = DataAccess.get(selQuery);
    Iterator<Row> appVersionRows = dobj.getRows("Installed_Application");

    Map<Long, Long> appId_vs_InstalledPkgId = new HashMap<Long, Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      appId_vs_InstalledPkgId.put(eachRow.getLong("APPLICATION_ID"), 
          eachRow.getLong("INSTALLED_PACKAGE_ID"));
    }

    return appId_vs_InstalledPkgId;
  }

  /**
   * Returns the ids ordered by package creation time. Ids without a Deployment_Package row are
   * dropped, and repeats collapse.
   */
  public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {
    // With zero or one id there is nothing to sort, so a copy is returned without a query.
    if (inputPkgIds.size() <= 1) {
      return new ArrayList<>(inputPkgIds);
    }
    List<Long> sortedPackageIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
    selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
    // toArray(new Long[0]) passes a typed array to the criteria.
    selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
    selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));
    DataObject dataObject = DataAccess.get(selectQuery);
    Iterator<Row> rows = dataObject.getRows("Deployment_Package");
    rows.forEachRemaining(row -> sortedPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID")));
    return sortedPackageIds;
  }

  /**
   * Returns package ids, not version ids: the stacked packages whose version archive for devAppId
   * records a report change under formId. Each matching version opens and scans its archive.
   */
  public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), stackedPackages.toArray(), 8)
                                .and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));
    DataObject dataObject = DataAccess.get(selectQuery);
    Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();
    if (!dataObject.isEmpty()) {
      Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
      while (rowsIterator.hasNext()) {
        Row row = rowsIterator.next();
        // isAnalyticsReportChangeAvailable reads the archive at ZFS_FILE_PATH and returns false
        // when it lacks a summary file.
        if (isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))) {
          pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
        }
      }
    }
    return pckgIdsWithAnalyticsReportChange;
  }

  /**
   * Returns the package bean with every app version loaded. A PlainSource is extracted first, and
   * only the first element of the result is used.
   */
  public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
    LoadedSource loadedSource;
    if (packageSource instanceof PlainSource) {
      // The first extracted item is assumed to be a LoadedSource; anything else fails on the cast.
      loadedSource = (LoadedSource) ((PlainSource) packageSource).extract().get(0);
    } else {
      loadedSource = (LoadedSource) packageSource;
    }
    DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
    // The loader belongs to the package source's developer scope, and every app version bean is
    // loaded through it.
    DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
    for (AppVersionBean appVersionBean : deploymentPackageBean.getAppIdVsApplicationVersionBean().values()) {
      appVersionBean.load(dataLoader);
    }
    return deploymentPackageBean;
  }

  /**
   * Package details of stacked versions that change reports on formId, or an empty JSON object
   * when there are none. getStackedPackageDependencies returns null in that case instead.
   */
  public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
    EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
    Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
    List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
    if(stackedPackages != null && !stackedPackages.isEmpty()) {
      Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
      if(!dependentPkgIds.isEmpty()) {
        return getPackageVersionDetails(dependentPkgIds, new HashSet<>());
      }
    }
    // An empty object, not null, also when nothing is stacked.
    return new JSONObject();
  }

  /**
   * Walks the summary JSON by keys: FORM type int, then FormType.FORM int, then the form id, then
   * the REPORT type int. True only when every level is present; a missing level returns false at
   * once.
   */
  public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
    JSONObject patch_JSON = getVersionSummaryFile(filePath);
    // the summary file may be missing from the package archive
    if (patch_JSON == null) {
      return false;
    }
    // The top level is keyed by component type ints written as strings.
    if (patch_JSON.has(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()))) {
      patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
    } else {
      return false;
    }
    if (patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue()))) {
      patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
    } else {
      return false;
    }
    if (patch_JSON.has(formId.toString())) {
      // The last step only checks whether the REPORT key is present, whatever its content.
      return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
    }
    return false;
  }

  /**
   * Scans the version archive for the "Version_Summary_File" entry and parses it as JSON. When the
   * entry is missing, it logs and returns null. The try-with-resources blocks close all three
   * streams, even after an early return.
   */
  public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception {
    try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
         BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream)) {
      try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream)) {
        ZipEntry entry;
        // Entries are read in archive order, and the first entry with the name is used.
        while ((entry = zipMasterInputStream.getNextEntry()) != null) {
          String name = entry.getName();
          if (name.equals("Version_Summary_File")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
            // The reader reads only the current entry of the zip stream.
            return ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
          }
        }
      }
    }
    // Reached only when no entry had the name; a read error throws instead.
    LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Version Summary File missing in masterFilePath :: {0}", masterFilePath);
    return null;
  }

  /**
   * True only when HybridUtil.isOPHybridApp says so for the app.
   */
  public static boolean isHybridOrNewDevZoneApp(Long applicationId) {
    boolean isHybridOrNewDevZoneApp = false;
    if (HybridUtil.isOPHybridApp(applicationId)) {
      isHybridOrNewDevZoneApp = true;
    }
    return isHybridOrNewDevZoneApp;
  }

  /**
   * True when the app itself, or its previous-environment app, has a pending install status. The
   * previous app is queried only when the app itself is not pending.
   */
  public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
    if (!isAppInPendingPublishStatus(prodAppId))
    { return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId)); }
    else
    { return true; }
  }

  /**
   * Checks only the app itself.
   */
  public static boolean isAppCurrentlyInPTP(Long prodAppId) throws Exception {

    return isAppInPendingPublishStatus(prodAppId);
  }

  /**
   * Checks only the app's previous-environment copy.
   */
  public static boolean isAppCurrentlyInPTS(Long prodAppId) throws Exception {
    return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
  }

  /**
   * Property rows of one published component, or an empty iterator so callers can call hasNext
   * without a null check.
   */
  public static Iterator<Row> getPublishedComponentProperty(Long pcId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
    selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
    selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));
    selectQuery.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), pcId, 0));
    DataObject dataObject = DataAccess.get(selectQuery);
    if (!dataObject.isEmpty()) {
      return dataObject.getRows("Published_Component_Properties");
    } else {
      return Collections.emptyIterator();
    }
  }

  /**
   * Reads the app's install progress row. True when its status is one of the listed six, which
   * include MIGRATIONSUCCESS, a status isAppInPendingPublishStatus does not include. No row
   * returns false.
   */
  public static boolean isAppInUpdateStatus(Long appId) throws Exception {
    DataObject insAppProgDob = EnvironmentUtil.getInstallationAppProgressDataObject(appId);
    Row instAppProgRow = insAppProgDob.getRow("Installation_App_Progress");
    if (instAppProgRow != null) {

      int insAppProgStatus = instAppProgRow.getInt("STATUS");
      // The status list differs from isAppInPendingPublishStatus by MIGRATIONSUCCESS.
      if (insAppProgStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.QUEUED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.HOLD.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when any Installation_App_Progress row of the app has one of the five listed statuses.
   */
  public static boolean isAppInPendingPublishStatus(Long appId) throws Exception {

    int[] prohibitedStatuses = { EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),
        EnvironmentUtil.ProgressInfo.QUEUED.getValue(),
        EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
        EnvironmentUtil.ProgressInfo.HOLD.getValue(), EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() };
    SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));

    selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));

    // The status array and the app id are combined with AND in one criteria, so one query decides.
    Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), 
                             prohibitedStatuses,
                             8)
        .and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, 0));

    selQuery.setCriteria(criteria);
    DataObject dataObject = DataAccess.get(selQuery);
    if (!dataObject.isEmpty()) {
      return true;
    }

    return false;
  }

  /**
   * Reports whether a form has a field-related feature. For IPADDRESS and LOCATIONCAPTURE, it
   * reads the matching flag from the form's published properties. For STAGE_FIELD, it checks that
   * the blueprint stage field has been published. Any other field type returns false.
   */
  public static boolean getFormFieldPropertyStatus(Long formID, Long appID, PackageConstants.FormFieldTypes formFieldType)
      throws Exception {
    if (formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS) || formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
      // The two capture types map to their own property flag.
      PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == formFieldType.getIntValue()
          ? PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE
          : PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
      Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),
          new ArrayList<>(Arrays.asList(formID)), appID);
      if (pcEntries.hasNext()) {
        Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
        if (pcProp.hasNext()) {
          Row pcpRow = pcProp.next();
          PublishedComponentProperty propertyObj = new PublishedComponentProperty(
              Integer.parseInt((String) pcpRow.get("PROPERTIES"), 16));
          return propertyObj.isFeatureEnabled(pcProperty);
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else if (formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD)) {
      // The stage field comes from the application meta, and only whether it has a
      // Published_Component row decides the answer.
      ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
      ZCFormField formField = form.getBlueprintStageField();
      Iterator<Row> pubCompItr = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(),
          new ArrayList<Long>(Arrays.asList(formField.getFormComponentId())), appID);
      if (pubCompItr.hasNext()) {
        return true;
      }
    } else {
      return false;
    }
    return false;
  }

  /**
   * Deletes every Deleted_Component_Tracking row of this app and type whose component id is among
   * componentIDs.
   */
  public static void deletedCompTrackingEntryDelete(Long applicationId, PackageConstants.CreatorComponentType componentType,
      Long... componentIDs) throws Exception {
    Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), componentType.getIntValue(),
        0);
    criteria = criteria
        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
    criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), componentIDs, 8));
    // The delete runs with the criteria alone, in one statement.
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }

    /*
     * Clears the deleted-component tracking entries of a tracked-as-deleted form,
     * together with its fields, buttons, mobile and tablet layouts and orders.
     */
    public static void deleteDeletedTrackingForIntegForm(Long componentID, Long appID) throws Exception {
        // Does nothing unless the form itself is tracked as deleted in this app.
        ZCDeletedComponentTracking zcDeletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
        // Everything below clears tracking for the form and the components that belong to it.
        if (zcDeletedComponentTracking.isComponentDeleted(componentID, PackageConstants.CreatorComponentType.FORM.getIntValue())) {
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentID);
            Iterator<ZCFormField> formFieldIter = form.getFormFields();
            List<Long> fieldsList = new ArrayList<>();
            while (formFieldIter.hasNext()) {
                ZCFormField field = formFieldIter.next();
                fieldsList.add(field.getFormComponentId());
            }
            // Clears field tracking for all current fields of the form in one call.
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMFIELD, fieldsList.toArray(new Long[0]));
            Iterator<Form_Button> formButtonIter = form.getButtons();
            List<Long> buttonLists = new ArrayList<>();
            while (formButtonIter.hasNext()) {
                Form_Button formButton = formButtonIter.next();
                buttonLists.add(formButton.getButtonId());
            }
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMBUTTON, buttonLists.toArray(new Long[0]));
            // Configs chosen with device type 2 are cleared as FORMMOBILECONFIGURATION entries.
            Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
            while (iter.hasNext()) {
                Form_Device_Config device = iter.next();
                if (device != null) {
                    deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId());
                }
            }
            // Configs chosen with device type 3 are cleared as FORMTABLETCONFIGURATION entries.
            iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
            while (iter.hasNext()) {
                Form_Device_Config device = iter.next();
                if (device != null) {
                    deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId());
                }
            }
            // The form, its field order and its button order are all tracked under the form id, so
            // the same id is passed three times.
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORM, form.getFormId());
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId());
            deletedCompTrackingEntryDelete(appID, PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId());
        }
    }

    /**
     * True when the app's deleted-component transfer tracking has an entry for mappedComponentID.
     * Errors are logged, and false is returned.
     */
    public static boolean isMappedProfileDeleted(Long mappedComponentID, Long applicationID, PackageConstants.CreatorComponentType creatorComponentType) throws Exception {
        try {
            ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
            // Looked up by transfer id, not by component id; only whether an entry exists matters.
            Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);
            if(iter.hasNext()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_"+ e.getMessage());
        }
        return false;
    }
    /*
     * used to get the total count of components over the given deployment packages
     */
    public static int getTotalComponentsCount(List<Long> deploymentPackageIds) throws DataAccessException, SQLException, QueryConstructionException {
        Connection conn = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            // One summed column; the sum covers every version row of the given packages.
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
            Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIds.toArray(), 8);
            selectQuery.setCriteria(criteria);
            conn = relationalAPI.getConnection();
            ds = relationalAPI.executeQuery(selectQuery, conn);
            // A missing result row and a null sum are both returned as 0.
            if (!ds.next()) {
                return 0;
            }
            // the sum is null when no row matches
            Object total = ds.getValue(1);
            if (total == null) {
                return 0;
            }
            return (Integer) total;
        } finally {
            AppCreatorUtil.closeResource(conn, ds);
        }
    }



    /**
     * Splits the app's published components of compType into "form" and "subform" id sets. Rows
     * whose SUB_TYPE equals NORMALFORM_FIELDORDER go to "form", every other row to "subform". Both
     * keys are always present.
     */
    public static Map getPublishedFormAndSubformIds(Long appId, int compType) throws DataAccessException {
        //component ids of published forms and subforms are fetched, grouped by sub type
        SelectQuery selQry = new SelectQueryImpl(new Table("Published_Component"));
        selQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "SUB_TYPE"));
        Criteria crit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), compType, 0).and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0));
        selQry.setCriteria(crit);
        DataObject dataObject = DataAccess.get(selQry);
        Map<String, Set<Long>> previousVersionFormSubformPubCompIds = new HashMap<>();
        Set<Long> formPubCompIdsMap = new HashSet<>();
        Set<Long> subFormPubCompIdsMap = new HashSet<>();
        Iterator<Row> rows = dataObject.getRows("Published_Component");
        while (rows.hasNext()) {
            Row pcPropRow = rows.next();
            Integer subType = (Integer) pcPropRow.get("SUB_TYPE");
            // SUB_TYPE is unboxed for the == test, so a null value would fail here.
            if (subType == PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue()) {
                formPubCompIdsMap.add((Long) pcPropRow.get("COMPONENT_ID"));
            } else {
                subFormPubCompIdsMap.add((Long) pcPropRow.get("COMPONENT_ID"));
            }
        }
        previousVersionFormSubformPubCompIds.put("form", formPubCompIdsMap);
        previousVersionFormSubformPubCompIds.put("subform", subFormPubCompIdsMap);
        return previousVersionFormSubformPubCompIds;
    }

    /**
     * Collects the ADDITIONAL_INFO JSON of the given published components. With one compType,
     * results are keyed by component id. With several, they are keyed by device type name, so two
     * rows mapping to the same device type overwrite each other.
     */
    public static JSONObject getStateMaintenanceData(Long developmentAppId, Set<Long> compIds, int... compType) throws Exception {
        SelectQuery selQry = new SelectQueryImpl(new Table("Published_Component_Properties"));
        selQry.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
        selQry.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selQry.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
        selQry.addJoin(Published_Component_Properties.getReversedPublishedComponentIdJoin(2));
        // All three conditions are combined with AND: the component ids, the development app, and
        // any of the given types.
        Criteria crit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8).and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0)).and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Arrays.stream(compType).toArray(), 8));
        selQry.setCriteria(crit);
        DataObject dataObject = DataAccess.get(selQry);
        JSONObject olderVersionData = new JSONObject();
        Iterator<Row> rows = dataObject.getRows("Published_Component_Properties");
        while (rows.hasNext()) {
            Row pcPropRow = rows.next();
            Row pcRow = dataObject.getRow("Published_Component", pcPropRow);
            // compType.length decides the key scheme for the whole call.
            if (compType.length == 1) {
                olderVersionData.put(pcRow.get("COMPONENT_ID").toString(), new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
            } else {
                Integer componentType = (Integer) pcRow.get("COMPONENT_TYPE");
                PackageConstants.CreatorComponentType creatorComponentType = PackageConstants.CreatorComponentType.fromValue(componentType);
                // PackageConstants.getDeviceType maps the component type to the device it
                // describes.
                String deviceTypeName = PackageConstants.getDeviceType(creatorComponentType).name();
                olderVersionData.put(deviceTypeName, new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
            }
        }
        return olderVersionData;
    }


    /**
     * Exceeded once the number of development apps still being created reaches maxAppCount.
     */
    public static boolean isDevelopmentAppCreationLimitExceeded(Integer maxAppCount) throws Exception {
        return appsInDevelopmentCreationProcess() >= maxAppCount;
    }

    /**
     * Counts development apps whose progress status is CREATION_IN_PROGRESS. Errors are logged,
     * and 0 is returned.
     */
    public static int appsInDevelopmentCreationProcess() throws Exception {
        Connection conn = null;
        DataSet dataSet = null;
        try {
            Set<Long> developmentAppIDs = EnvironmentUtil.getAllDevelopmentAppIds();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID").count());
            Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue(), 0);
            // The count is limited to this account's development app ids.
            criteria = criteria.and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), developmentAppIDs.toArray(), 8));
            selectQuery.setCriteria(criteria);
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
            if (!dataSet.next()) {
                return 0;
            }
            Integer count = (Integer) dataSet.getValue(1);
            return count;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in appsInDevelopmentCreationProcess", e);
        } finally {
            AppCreatorUtil.closeResource(conn, dataSet);
        }
        return 0;
    }

    /**
     * Returns the database table name of a form, or of a subform's target form, in the next
     * environment's app. The base app is used instead when that app needs setup. The dev form is
     * matched by its published link name; null when it was never published.
     */
    public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception {
        Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication targetApp;
        // An app still in setup-required state cannot be looked up by link name, so the base app
        // is used.
        if (EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
            targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
        } else {
            targetApp = mmb.getApplication(stageAppId);
        }
        // isSubform is unboxed, so null would fail.
        if (!isSubform) {
            Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
            if(!publishedComponents.hasNext()){
                return null;
            }
            String formLinkName = (String)publishedComponents.next().get("LINK_NAME");
            return targetApp.getForm(formLinkName).getTableName();
        } else {
            // For subforms, formId is the subform field's id, and it is looked up as a published
            // FORMFIELD.
            Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
            if(!publishedComponents.hasNext()){
                return null;
            }
            String subFormLinkName = (String)publishedComponents.next().get("LINK_NAME");
            ZCFormField field = (ZCFormField) mmb.getFormField(formId);
            // The parent form is expected to be published; if not, next() on the empty iterator
            // throws.
            String parentFormName = (String)getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(field.getForm().getFormId())), devAppId).next().get("LINK_NAME");
            return targetApp.getForm(parentFormName).getFormField(subFormLinkName).getRefFormTableName();
        }
    }

    /**
     * Ids of the form's components with no published FORMFIELD row, meaning fields added after the
     * last publish.
     */
    public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<Long> componentsIdList =  mmb.getForm(formId).getFormComponentIds();
        Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList, devAppId);
        while(publishedComponents.hasNext()) {
            Row pubCompRow = publishedComponents.next();
            // get returns Object, so remove(Object) runs and removes the id by value, not by
            // position.
            componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
        }
        return componentsIdList;
    }

    /**
     * Returns the parent a rename is scoped to: the form for a form field, the root component for
     * the form-group types, and the application id otherwise.
     */
    public static Long getParentIdForRename(Patch renamePatch) throws Exception {
        if (renamePatch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)) {
            return ((FormFieldPatch) renamePatch).getFormId();
        } else if (RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.getCreatorComponentType())) {
            return renamePatch.getRootComponentId();
        }
        return renamePatch.getZCApplication().getApplicationId();
    }

    /**
     * Published rows of the given type, app and ids, with link names, or an empty iterator.
     */
    private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
                        .and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(type), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            return dataObject.getRows("Published_Component");
        }
        return Collections.emptyIterator();
    }

    /**
     * True when the component has a Published_Component row of that type in that app.
     */
    public static boolean isComponentPublished(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(componentType.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Like isComponentPublished for CONNECTION, but with no app condition, so a publish in any app
     * counts.
     */
    public static boolean isConnectionPublished(Long compId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
        selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(PackageConstants.CreatorComponentType.CONNECTION.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        return !dataObject.isEmpty();
    }

    /**
     * True when the app tracks the component as deleted for that type; unlike the meta-based
     * checks, this reads the table directly.
     */
    public static boolean isComponentDeletedQuery(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
        selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
        selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
                        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), appId, 0))
                        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), Integer.valueOf(componentType.getIntValue()), 0))
        );
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the development version row matching the version installed in the target
     * environment. The production app comes from its link name, then its copies in the target and
     * development environments; null when the dev app has no version with that number.
     */
    public static Row getTargetEnvLatestVersionRow(String prodAppLinkName, Long targetEnvId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
        ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
        // The target copy must be installed, or getInstalledVersionNo fails on the null row.
        Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
        String latestVer = PackageUtil.getInstalledVersionNo(targetappID);
        Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        // The version number links the installed copy to the development version row.
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), latestVer, 0));
        selectQuery.setCriteria(criteria);
        return DataAccess.get(selectQuery).getRow("Deployment_App_Version");
    }

	/**
	 * The version must exist, or reading the null row fails.
	 */
	public static long getDeploymentAppVersionIdByAppVersion(long developmentAppId, String versionNo) throws DataAccessException
	{
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		Criteria criteria = criteria1.and(criteria2);
		Row row = getDeploymentAppVersionRowFromCriteria(criteria);
		
		return row.getLong("DEPLOYMENT_APP_VERSION_ID");
	}

	/**
	 * The version row with its archive path, or null when the id is unknown.
	 */
	public static Row getTargetDepAppVersionRow(Long targetDepAppVersionId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), targetDepAppVersionId, 0);
		selectQuery.setCriteria(criteria);
		
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty())
		{
			return dobj.getRow("Deployment_App_Version");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Link name comes from the published-component entity that appMeta holds, not from a query.
	 */
	public static String getLinkNameofDeletedComponent(AppMeta appMeta , Long compId, int type) throws Exception
	{
		ZCPublishedComponent zcPub = appMeta.getZcPub();
		Published_Component  pubComp = zcPub.getPublishedComponentEntity(compId, Integer.valueOf(type));
		return pubComp.getLinkName();
	}

	/**
	 * Node of a dependency tree. patchKey is "<component type int>#<component id>", and children
	 * are kept in insertion order.
	 */
	public static class componentNode
	{

		private String patchKey;

		private List<componentNode> dependentComponents;

		public componentNode(String val)
		{
			patchKey = val;
			dependentComponents = new ArrayList<componentNode>();
		}

		public void addDependentComponent(componentNode node)
		{
			dependentComponents.add(node);
		}

		public String getPatchKey()
		{
			return patchKey;
		}

		public List<componentNode> getDependentComponents()
		{
			return dependentComponents;
		}

		/**
		 * Renders the tree as indented text. jsonObject maps each patch key to its details;
		 * displayName is required and status optional. linknames and appnameMap add link names and
		 * app names to the keys they contain.
		 */
		public String toString(org.json.simple.JSONObject jsonObject, HashMap<String, String> linknames, org.json.simple.JSONObject appnameMap)
		{
			StringBuilder buffer = new StringBuilder();
			createTree(buffer, "", "", jsonObject, linknames, appnameMap);
			return buffer.toString();
		}

		/**
		 * Each line reads "[(app) - ]displayName - typeName - status - [linkname]"; prefix marks
		 * this line and childrenPrefix is passed to the children.
		 */
		private void createTree(StringBuilder buffer, String prefix, String childrenPrefix, org.json.simple.JSONObject jsonObject, HashMap<String, String> linknames, org.json.simple.JSONObject appnameMap)
		{

			buffer.append(prefix);

			// The details must exist for every key in the tree, or reading displayName fails on
			// null.
			org.json.simple.JSONObject values = (org.json.simple.JSONObject) jsonObject.get(patchKey);
			if (appnameMap.containsKey(patchKey))
			{
				buffer.append("(" + appnameMap.get(patchKey) + ") - ");
			}

			String displayName = (String) values.get("displayName");
			buffer.append(displayName + " - ");
			// The part before "#" is parsed as the component type int and shown as its string
			// value.
			String[] IDSplit = patchKey.split("#");
			Integer EnumVal = Integer.parseInt(IDSplit[0]);
			String EnumStringVal = PackageConstants.CreatorComponentType.fromValue(EnumVal.intValue()).getStringValue();
			buffer.append(EnumStringVal + " - ");

			// Without a status the line gets " - None" in its place.
			if (values.containsKey("status"))
			{
				buffer.append(values.get("status") + " - ");
			}
			else
			{
				buffer.append(" - None");
			}

			if (linknames.containsKey(patchKey))
			{
				buffer.append(linknames.get(patchKey));
			}
			buffer.append('\n');

			// it.hasNext() after next() tells whether this child is the last one.
			for (Iterator<componentNode> it = dependentComponents.iterator(); it.hasNext();)
			{
				componentNode next = it.next();
				// A non-last child gets "|-- " and passes "|   " down, the last gets "|__ " and
				// passes four spaces, so the bars line up. Example: a root with children X and Y
				// prints "|-- X" then "|__ Y".
				if (it.hasNext())
				{
					next.createTree(buffer, childrenPrefix + "|-- ", childrenPrefix + "|   ", jsonObject, linknames, appnameMap);
				}
				else
				{
					next.createTree(buffer, childrenPrefix + "|__ ", childrenPrefix + "    ", jsonObject, linknames, appnameMap);
				}
			}
		}

	}

	/**
	 * Turns the tree into a nested JSON string for display. The root is always expanded and has
	 * "children" only when it has dependents; children get an empty "children" list instead.
	 */
	public static String convertNodeToJson(componentNode root, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{

		org.json.simple.JSONObject json = new org.json.simple.JSONObject();

		org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(root.getPatchKey());
		// compID is the part after "#", kept as a string.
		String[] IDSplit = root.getPatchKey().split("#");
		Integer enumVal = Integer.parseInt(IDSplit[0]);
		String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal.intValue()).getStringValue();
		String compID = IDSplit[1];

		String displayName = (String) values.get("displayName");

		json.put("patchKey", root.getPatchKey());

		json.put("displayName", displayName);

		if (values.containsKey("status"))
		{
			json.put("status", values.get("status"));
		}
		else
		{
			json.put("status", "None");
		}

		json.put("compType", enumStringVal);

		json.put("compID", compID);

		json.put("collapsed", false);

		// The root omits "children" when empty, while createChildJson adds an empty list.
		if (!root.getDependentComponents().isEmpty())
		{
			org.json.simple.JSONArray childrenJson = getChildrenJson(root.getDependentComponents(), componentDetails, firstLevelDependencies);
			json.put("children", childrenJson);
		}

		return json.toString();
	}

	/**
	 * Builds one JSON object per child, in insertion order.
	 */
	private static org.json.simple.JSONArray getChildrenJson(List<componentNode> children, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{
		org.json.simple.JSONArray childrenJson = new org.json.simple.JSONArray();
		for (componentNode child : children)
		{
			org.json.simple.JSONObject childJson = createChildJson(child, componentDetails, firstLevelDependencies);
			childrenJson.add(childJson);
		}
		return childrenJson;
	}

	/**
	 * Like the root conversion, but a child is expanded only when its key is in
	 * firstLevelDependencies, and it always has a "children" key.
	 */
	private static org.json.simple.JSONObject createChildJson(componentNode child, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{
		org.json.simple.JSONObject childJson = new org.json.simple.JSONObject();

		org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(child.getPatchKey());
		String displayName = (String) values.get("displayName");
		String[] IDSplit = child.getPatchKey().split("#");
		Integer enumVal = Integer.parseInt(IDSplit[0]);
		String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal.intValue()).getStringValue();
		String compID = IDSplit[1];

		childJson.put("patchKey", child.getPatchKey());
		childJson.put("displayName", displayName);
		if (values.containsKey("status"))
		{
			childJson.put("status", values.get("status"));
		}
		else
		{
			childJson.put("status", "None");
		}
		childJson.put("compType", enumStringVal);
		childJson.put("compID", compID);

		// First-level dependencies start expanded; deeper ones start collapsed.
		if (firstLevelDependencies.contains(child.getPatchKey()))
		{
			childJson.put("collapsed", false);
		}
		else
		{
			childJson.put("collapsed", true);
		}

		// Children are converted recursively, so the depth of the JSON follows the tree.
		if (!child.getDependentComponents().isEmpty())
		{
			org.json.simple.JSONArray childrenJson = getChildrenJson(child.getDependentComponents(), componentDetails, firstLevelDependencies);
			childJson.put("children", childrenJson);
		}
		else
		{
			ArrayList<String> childrenList = new ArrayList<String>();
			childJson.put("children", childrenList);
		}

		return childJson;
	}

	/**
	 * Depth-first walk from seed through dependencyMap that builds the tree. A key in firstlevel
	 * is attached under root, any other under its parent. Keys that are visited, or have no map
	 * entry, are not attached, but the recursion still marks them visited. visited is a list, so
	 * each check is a linear scan.
	 */
	public static void getDependencies(componentNode seed, HashMap<String, List<String>> dependencyMap, ArrayList<String> visited, List<String> firstlevel, componentNode root)
	{

		// Each key is expanded at most once, which also stops cycles.
		if (visited.contains(seed.getPatchKey()))
		{
			return;
		}

		visited.add(seed.getPatchKey());

		// A key without dependencies ends here, after being marked visited.
		if (!dependencyMap.containsKey(seed.getPatchKey()) || dependencyMap.get(seed.getPatchKey()).isEmpty())
		{
			return;
		}

		for (String i : dependencyMap.get(seed.getPatchKey()))
		{
			componentNode newcomponentNode = new componentNode(i);

			// First-level keys hang directly under root, whatever node reached them.
			if (firstlevel.contains(i))
			{
				if (!dependencyMap.containsKey(i) || visited.contains(i))
				{
					;
				}
				else
				{
					root.addDependentComponent(newcomponentNode);
				}
			}
			else
			{
				if (!dependencyMap.containsKey(i) || visited.contains(i))
				{
					;
				}
				else
				{
					seed.addDependentComponent(newcomponentNode);
				}
			}
			// The call runs even when the node was not attached, so its subtree can still be
			// visited.
			getDependencies(newcomponentNode, dependencyMap, visited, firstlevel, root);
		}
	}

	/**
	 * Decides between the old-account flow and the newer one. Solutions and bookings clients, and
	 * the bookings developer scope, always get false; space type 10 always gets true. Otherwise it
	 * is true for a platform-client publish, a marketplace creation, or a package publish on an
	 * app with no sandbox.
	 */
	public static boolean isOldDevOrPlatformClientAccount(PopulateData.ActionContext actionContext, Long appId) throws Exception 
	{
		boolean isOldPlatformOrDevAccount;
		Long currentSpaceId = SecurityUtil.getCurrentSpaceId();
		// The client checks come first, so these accounts get false even when the context below
		// would give true.
		if(PlatformUtil.isCreatorSolutionsClient(currentSpaceId) || PlatformUtil.isBookingsClient(currentSpaceId) || PlatformUtil.isBookingsDeveloperScope())
		{
			isOldPlatformOrDevAccount = false;
		}
		else if(SpaceUtil.getSpaceType(currentSpaceId) == 10) 
		{
			// The space type is checked before the action context.
			isOldPlatformOrDevAccount = true;
		}
		else if((actionContext != null && (actionContext == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || actionContext == PopulateData.ActionContext.MARKETPLACE_CREATION) || (AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(appId))))
		{
			isOldPlatformOrDevAccount = true;
		}
		else
		{
			isOldPlatformOrDevAccount = false;
		}
		return isOldPlatformOrDevAccount;
	}
	/**
	 * Installs a gallery package for a client. The package id and owner screen name come from
	 * installDetails, and the current request supplies the scheme and remote address. Three
	 * internal keys are dropped from the result and the names are added. On any exception, the
	 * JSON built so far, possibly empty, is returned after logging.
	 */
	public static JSONObject installGalleryApp(String appUniqueName, String clientSharedByName, JSONObject installDetails)
	{
		JSONObject resultJSON = new JSONObject();
		// The cancel URL points at the dashboard on the configured server name, using the current
		// request's scheme.
		String cancelRedirectUrl = com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/dashboard";
		// This path always records installation source 1 and a non-trial install.
		int  installation_source =  1;
		String sharedByName = (String)installDetails.get("owner-name");
		String packageId = (String)installDetails.get("package-id");
		String sharedByID = AppCreatorUtil.getZuidFromScreenName(sharedByName).toString();
		try
		{
			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedByID);
			GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
			galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
			galleryAppInstallObject.setSharedBy(sharedByID);
			galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
			galleryAppInstallObject.setTrial(false);
			galleryAppInstallObject.setInstallation_source(installation_source);
			galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
			galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			galleryAppInstallObject.setRemoteAddress(com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getRemoteAddr());
			Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			// These keys are removed before the remaining entries are copied into the JSON result.
			resultMap.remove("isScheduled");
			resultMap.remove("packageId");
			resultMap.remove("versionId");
			for(Map.Entry<String, Object> entry : resultMap.entrySet())
			{
				String key = entry.getKey();
				Object value = entry.getValue();
				resultJSON.put(key, value);
			}
			resultJSON.put("clientSharedBy", clientSharedByName);
			resultJSON.put("developerScreenName", sharedByName);
			resultJSON.put("appUniqueName", appUniqueName);
		}
		catch (Exception e)
		{
			// Only the message is logged, not the stack trace.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return resultJSON;
	}


	/**
	 * Collects the package, the latest published version and the request scheme, then asks
	 * GalleryAppInstallAction whether the app is installed.
	 */
	public static JSONObject isAppInstalled(String clientSharedByName, JSONObject installDetails)
	{
		JSONObject inputJSON = new JSONObject();
		String packageId = (String)installDetails.get("package-id");
		String devScreenName = (String)installDetails.get("owner-name");
		Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
		try
		{
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", developerScopeId.toString());
			// A package with no published version gives null, and toString below then throws; the
			// catch logs it.
			Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
			
			inputJSON.put("packageId", packageId);
			inputJSON.put("clientSharedByDisp", clientSharedByName);
			inputJSON.put("developerScreenName", devScreenName);
			inputJSON.put("versionId", versionId.toString());
			inputJSON.put("reqScheme", com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		// Called even after a failure, with whatever fields were filled before it.
		return GalleryAppInstallAction.isAppInstalled(inputJSON);
	}

	/**
	 * Counts the app's versions whose package status is ACTIVE; 0 when the query returns no row.
	 */
	public static int getTotalActiveDeploymentAppVersionsCount(long devAppId) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0);
		Criteria criteria = criteria1.and(criteria2);
		selectQuery.setCriteria(criteria);
		
		int totalCount = 0;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Column 1 is the count.
			if(zcDataSet.next())
			{
				totalCount = (Integer)zcDataSet.getValue(1);
			}
		}
		
		return totalCount;
	}
	
	/**
	 * Marks the app's ACTIVE packages created up to packageCreationTime as DEPRECATED. The time is
	 * included or excluded by the flag, and the current time is stamped as the deprecation time.
	 * That timestamp is returned.
	 */
	public static long markActiveDeploymentPackagesAsDeprecated(long devAppId, long packageCreationTime, boolean isPackageCreationTimeInclusive) throws DataAccessException
	{
		long deprecatedDateTime = System.currentTimeMillis();
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Deployment_Package");
		updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
		updateQuery.setUpdateColumn("DEPRECATED_DATETIME", deprecatedDateTime);
		updateQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
		
		Criteria devAppIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria activePackageCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0);
		// 6 when the creation time itself is included, 7 when it is not
		Criteria packageCreationTimeCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7);
		// All three conditions must hold: the app, ACTIVE status and the creation-time bound.
		Criteria criteria = devAppIdCriteria.and(activePackageCriteria).and(packageCreationTimeCriteria);
		
		updateQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		// The same value written to DEPRECATED_DATETIME on every updated row.
		return deprecatedDateTime;
	}
	/**
	 * Status of the package holding the app version. The version must belong to the app, or
	 * reading the null row fails.
	 */
	public static int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), Long.valueOf(devAppId), 0);
		Criteria criteria = criteria1.and(criteria2);
		selectQuery.setCriteria(criteria);
		
		DataObject dobj = DataAccess.get(selectQuery);
		Row row = dobj.getRow("Deployment_Package");
		
		// STATUS is read as an int, so a null value would fail.
		return row.getInt("STATUS");
	}
	/**
	 * Version rows of the app whose package creation time lies in the window set by codes 5 and 6,
	 * sorted by that time in the requested direction.
	 */
	public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAscending) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria devAppIdCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria startPackageCreationTimeCriteria = ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(startPackageCreationTime), 5);
		Criteria endPackageCreationTimeCriteria = ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(endPackageCreationTime), 6);
		Criteria criteria = devAppIdCriteria.and(startPackageCreationTimeCriteria).and(endPackageCreationTimeCriteria);
		selectQuery.setCriteria(criteria);
		
		// The sort uses the joined package's creation time, not any column of the version row.
		selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));
		
		DataObject dobj = DataAccess.get(selectQuery);
		return dobj.getRows("Deployment_App_Version");
	}
	}
