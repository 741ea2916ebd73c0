/*
 * Loads every app's environment rows with one joined query and groups them by base app into
 * cross-environment records. One record is made per production App_Environment row. Each record
 * gets one details object per environment. A development copy gets progress and edit-lock details;
 * any other copy gets version, package, live-mode lock and progress details. The records are
 * indexed by link name, development app id and base app id, then given icon properties from a
 * second query. All loading runs in the private constructor, so each getInstance call runs both
 * queries and then fixes the result as read-only.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentAppsMetaImpl implements EnvironmentAppsMeta {
	public static final Logger LOGGER = Logger.getLogger(EnvironmentAppsMetaImpl.class.getName());

	/**
	 * Keyed by the link name of the production app; the three maps and the list are filled
	 * together and hold the same records.
	 */
	private Map<String, ZCAdlmAppMeta> envAppsBasedOnLinkName = new HashMap<String, ZCAdlmAppMeta>();
	/**
	 * Keyed by the app id of each development copy, so one record can appear under several keys
	 * when there are several development environments.
	 */
	private Map<Long, ZCAdlmAppMeta> envAppsBasedOnDevAppID = new HashMap<Long, ZCAdlmAppMeta>();
	/**
	 * Keyed by BASE_APPLICATION_ID of the production row; its key set also limits the icon
	 * property query.
	 */
	private Map<Long, ZCAdlmAppMeta> envAppsBasedOnProdAppID = new HashMap<Long, ZCAdlmAppMeta>();
	/**
	 * Records in the order the production App_Environment rows were read.
	 */
	private List<ZCAdlmAppMeta> envAppsList = new ArrayList<ZCAdlmAppMeta>();

	/**
	 * Builds a fresh snapshot on every call; nothing is cached here.
	 */
	public static EnvironmentAppsMeta getInstance() throws MissingMetaObjectException {
		return new EnvironmentAppsMetaImpl();
	}

	private EnvironmentAppsMetaImpl() throws MissingMetaObjectException {

		fetchAllQueries();

	}

	/**
	 * Walks every environment for each production row and attaches one details object per
	 * environment, tracking a label sequence along the way.
	 */
	private void fetchAllQueries() throws MissingMetaObjectException {

		try {
			LOGGER.log(Level.SEVERE, "Environment Apps Based on Prod::");

			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
			selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));

			selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			selectQuery.addSelectColumn(new Column("WebApplication", "CREATION_DATE"));
			selectQuery.addSelectColumn(new Column("WebApplication", "MODIFICATION_DATE"));

			selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
			selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));

			selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
			selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));

			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));

			// The joins bring the related rows into one DataObject, so the loop below navigates it
			// with getRow and getRows without further queries.
			selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
			selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
			selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));
			selectQuery.addJoin(Installation_App_Progress.getApplicationIdJoin(1));

			// Apps matched by the shared exclusion criteria are left out of every index.
			selectQuery.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());

			DataObject dataObject = DataAccess.get(selectQuery);

			// With no rows at all, the collections stay empty and the icon query is skipped.
			if (!dataObject.isEmpty()) {

				EnvironmentsMeta zcenvironments = MetaManagerBeanImpl.getInstance().getEnvironments();

				Long prodEnvironmentID = zcenvironments.getProductionEnvironment().getEnvironmnetID();

				Criteria baseAppCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),
						prodEnvironmentID, 0);

				// Only production rows seed records, so an app without a production row gets no
				// record even if it has rows in other environments.
				Iterator<Row> appenvironmentrows = dataObject.getRows("App_Environment", baseAppCriteria);

				while (appenvironmentrows.hasNext()) {
					Row baseappenvironmentrow = appenvironmentrows.next();
					Row basewebapprow = dataObject.getRow("WebApplication", baseappenvironmentrow);
					
					Long baseAppID = (Long) baseappenvironmentrow.get("BASE_APPLICATION_ID");
					String applinkname = (String) basewebapprow.get("LINK_NAME");
					String appname = (String) basewebapprow.get("APPLICATION_NAME");
 
					Timestamp baseAppcreatedTime = (Timestamp) basewebapprow.get("CREATION_DATE");
					
					ZCAdlmAppMetaImpl adlmApp = ZCAdlmAppMetaImpl.getInstance(baseAppID, appname, applinkname);
					adlmApp.setCreatedTime(baseAppcreatedTime.getTime());
					
					Iterator<Environment> environments = zcenvironments.getEnvironments();
					// The label starts at 1 and is overwritten by the sequence of each
					// non-development environment where the app is installed, or of production
					// when accessible; the last such environment in iteration order wins. Example:
					// with development, staging (sequence 2, installed) and production (sequence
					// 3, setup still required, not installed), the label ends as 2.
					int eadlm_label_seq_no = 1;
					
					while (environments.hasNext()) {

						Environment environment = environments.next();
						
						
						// Finds this base app's copy in the current environment by matching both
						// the base app id and the environment id.
						Criteria otherAppsCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"),
								baseAppID, 0);

						otherAppsCriteria = otherAppsCriteria
								.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),
										environment.getEnvironmnetID(), 0));

						Row otherappenvironmentrow = dataObject.getRow("App_Environment", otherAppsCriteria);

						Row environmentwebapprow = dataObject.getRow("WebApplication", otherappenvironmentrow);

						String appLinkName = (String) environmentwebapprow.get("LINK_NAME");
						String appName = (String) environmentwebapprow.get("APPLICATION_NAME");
						Long appId = (Long) environmentwebapprow.get("APPLICATION_ID");
						
						Timestamp createdTS = (Timestamp) environmentwebapprow.get("CREATION_DATE");
						Long createdTime = createdTS.getTime();
						
						Timestamp modifiedTS = (Timestamp) environmentwebapprow.get("MODIFICATION_DATE");
						Long modifiedTime = modifiedTS.getTime();
						
						int envAppStatus = (Integer) otherappenvironmentrow.get("STATUS");
						
						// Only SETUP_REQUIRED makes a copy inaccessible; any other status counts
						// as accessible.
						boolean isAccessible = (envAppStatus != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) ? true : false; 

						EnvironmentAppDetails envAppDetails = null;
						if (environment.isDevelopmentEnvironment()) {
							DevelopmentAppDetails devAppDetails = DevelopmentAppDetails.getInstance(appId, appName, appLinkName);
							Criteria InstallationCriteria = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"),
									appId, 0);
							// Progress is looked up by the development app id; with no row, the
							// progress info is left unset.
							Row installationAppProgress = dataObject.getRow("Installation_App_Progress", InstallationCriteria);
							if (installationAppProgress != null) {
								Integer status = (Integer) installationAppProgress.get("STATUS");
								EnvironmentUtil.ProgressInfo progressInfo = EnvironmentUtil.ProgressInfo.getProgressInfo(status);
								devAppDetails.setProgressInfo(progressInfo);
								
							} 
							// The edit lock is checked per app within the current space through
							// the maintenance mode API.
							if(MaintenanceModeAPI.isEditModeLocked(SecurityUtil.getCurrentSpaceId(), appId)) {
								devAppDetails.setEditLocked(true);
							}
							devAppDetails.setVersionStatus(EnvironmentUtil.VersionStatus.DEFAULT);
							envAppDetails = devAppDetails;
							// Every development copy's id maps to the same record, so a lookup by
							// any development copy finds it.
							envAppsBasedOnDevAppID.put(appId, adlmApp);
						
						} else {
							
							envAppDetails = InstalledAppDetails.getInstance(appId, appName, appLinkName);
							
							// Follows the join from the WebApplication row; null means nothing is
							// installed for this copy.
							Row installedApplicationRow = dataObject.getRow("Installed_Application", environmentwebapprow);
							EnvironmentUtil.VersionStatus versionStatus;
							// Version status is PUBLISHED when installed, DEFAULT for an
							// accessible production copy without an install, and NOT_YET_PUBLISHED
							// otherwise.
							if (installedApplicationRow != null) {
								String versionNo = (String) installedApplicationRow.get("VERSION_NO");
								Long installedTime = (Long) installedApplicationRow.get("INSTALLED_DATETIME");
								Row installedPackageRow = dataObject.getRow("Installed_Package", installedApplicationRow);
								Long packageId = (Long) installedPackageRow.get("DEPLOYMENT_PACKAGE_ID");
								InstalledAppDetails installedAppDetails = (InstalledAppDetails) envAppDetails;
								installedAppDetails.setCurrentVersion(versionNo);
								installedAppDetails.setInstalledTime(installedTime);
								installedAppDetails.setPackageId(packageId);
								versionStatus = EnvironmentUtil.VersionStatus.PUBLISHED;
								
								eadlm_label_seq_no = environment.getSequence();
								
							} else if (environment.isProductiontEnvironment() && isAccessible) {
								versionStatus = EnvironmentUtil.VersionStatus.DEFAULT;
								
								eadlm_label_seq_no = environment.getSequence();
								
							} else {
								versionStatus = EnvironmentUtil.VersionStatus.NOT_YET_PUBLISHED;
							}
							
							((InstalledAppDetails) envAppDetails).setVersionStatus(versionStatus);
							
							// Maintenance mode status marks the installed copy's live mode as
							// locked.
							if (envAppStatus == EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue()) {
								((InstalledAppDetails) envAppDetails).setIsLiveModeLocked();
							}
							
							// Unlike the development branch, the progress row here is reached
							// through the join, and it also supplies the version being installed.
							Row installationProgressRow = dataObject.getRow("Installation_App_Progress", environmentwebapprow);
							if (installationProgressRow != null) {
								String versionNo = (String) installationProgressRow.get("VERSION_NO");
								int status = (Integer) installationProgressRow.get("STATUS");
								InstalledAppDetails installedAppDetails = (InstalledAppDetails) envAppDetails;
								installedAppDetails.setProgressInfoVersion(versionNo);
								installedAppDetails.setProgressInfo(EnvironmentUtil.ProgressInfo.getProgressInfo(status));
							}
							
						}
						
						// Only non-production copies that still need setup are checked for other
						// apps waiting on the same blocking application.
						if(!environment.isProductiontEnvironment() && envAppStatus == EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) {
							if(hasDependentApps(dataObject, appId)) {
								envAppDetails.setIsDependentAppForCreation(true);
							}
						}
						
						// These three fields are set on both kinds of details after the branch.
						envAppDetails.setAccessible(isAccessible);
						envAppDetails.setCreatedTime(createdTime);
						envAppDetails.setModifiedTime(modifiedTime);
						
						LOGGER.log(Level.SEVERE, "EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}",
							new Object[] { adlmApp.getAppId(), environment.getLinkName(), envAppDetails != null });

						adlmApp.addEnvironmentAppDetails(environment, envAppDetails);
					}
					
					// The label is set once, after every environment has been visited.
					adlmApp.setLabel(eadlm_label_seq_no);

					// The production link name and the base app id index the record only after all
					// environments are attached.
					envAppsList.add(adlmApp);
					envAppsBasedOnLinkName.put(applinkname, adlmApp);
					envAppsBasedOnProdAppID.put(baseAppID, adlmApp);

				}
				
				// App icon properties (type, base value, theme, foreground theme) of each production app
				
				SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties", "VALUE"));
				
				// These four codes select the property rows; the loop below routes each code to
				// its own setter and ignores any other.
				Integer[] iconArray = new Integer[] { 15, 16, 17, 19 };

				Criteria app_prop_cri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), iconArray,
						8);

				// Restricts the query to apps indexed by base app id, so every returned row
				// resolves to a record in the loop.
				app_prop_cri = app_prop_cri
						.and(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"),
								envAppsBasedOnProdAppID.keySet().toArray(), 8));

				app_prop_qry.setCriteria(app_prop_cri);
				
				// The data set is closed by try-with-resources, and its errors reach the outer
				// handler.
				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(app_prop_qry)) {
					while (dataSet.next()) {
						Long baseAppID = (Long) dataSet.getValue("APPLICATION_ID");
						Integer property = (Integer) dataSet.getValue("PROPERTY");
						String value = (String) dataSet.getValue("VALUE");
						ZCAdlmAppMetaImpl adlmApp = (ZCAdlmAppMetaImpl) envAppsBasedOnProdAppID.get(baseAppID);
						if(property.equals(15)) {
							adlmApp.setAppIconType(value);
						}else if(property.equals(16)) {
							// The icon value is formatted together with the record's link name
							// before it is stored.
							adlmApp.setAppIconValue(AppIconUtil.getFormattedAppIconValue(value,adlmApp.getAppLinkName()));
						}else if(property.equals(17)) {
							adlmApp.setAppIconTheme(value);
						}else if(property.equals(19)) {
							adlmApp.setAppIconForegroundTheme(value);
						}
					}
				} catch (Exception e) {
					throw e;
				}
				
				// Wrapped read-only so the snapshot can't be changed through the getters; this
				// happens only when rows were found.
				envAppsBasedOnLinkName = Collections.unmodifiableMap(envAppsBasedOnLinkName);
				envAppsBasedOnDevAppID = Collections.unmodifiableMap(envAppsBasedOnDevAppID);
				envAppsBasedOnProdAppID = Collections.unmodifiableMap(envAppsBasedOnProdAppID);
				envAppsList = Collections.unmodifiableList(envAppsList);
				
				LOGGER.log(Level.SEVERE, "Final List ::{0}", new Object[] { envAppsBasedOnProdAppID.toString() });

			}
			return;

		} catch (Exception e) {
			// A failure in either query or in the row walk is logged with its cause and surfaces
			// to callers as MissingMetaObjectException.
			LOGGER.log(Level.SEVERE, "Error while fetching Environment Applications", e);
			throw new MissingMetaObjectException("Error while fetching Environment Applications",
					EnvironmentAppsMetaImpl.class.getName(), "Error while fetching Environment Applications");
		}

	}

	@Override
	public Iterator<ZCAdlmAppMeta> getADLMAppsIterator() {
		return envAppsList.iterator();
	}

	@Override
	public ZCAdlmAppMeta getADLMApp(String applinkName) {
		// Returns null for an unknown link name; the other lookups behave the same way for unknown
		// ids.
		return envAppsBasedOnLinkName.get(applinkName);
	}

	@Override
	public ZCAdlmAppMeta getADLMAppWithDevAppID(Long devAppID) {
		return envAppsBasedOnDevAppID.get(devAppID);
	}

	@Override
	public ZCAdlmAppMeta getADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "getADLMAppWithProdAppID ::{0}", new Object[] { prodAppID.toString() });
		return envAppsBasedOnProdAppID.get(prodAppID);
	}

	@Override
	public boolean hasADLMApp(String applinkName) {
		return envAppsBasedOnLinkName.containsKey(applinkName);
	}

	@Override
	public boolean hasADLMAppWithDevAppID(Long devAppID) {
		return envAppsBasedOnDevAppID.containsKey(devAppID);
	}

	@Override
	public boolean hasADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdAppID ::{0}", new Object[] { prodAppID.toString() });
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdApps ::{0}", new Object[] {envAppsBasedOnProdAppID.toString() });
		return envAppsBasedOnProdAppID.containsKey(prodAppID);
	}

	/**
	 * Returns false when the app has no progress row or no blocking id. Otherwise it returns true
	 * only if another progress row names the same blocking id.
	 */
	private static boolean hasDependentApps(DataObject dataObject, Long appId) throws Exception {
		Row iapRow = dataObject.getRow("Installation_App_Progress", ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, 0));
		Long blockingAppId = iapRow == null ? null : iapRow.getLong("BLOCKING_APPLICATION_ID");
		if(blockingAppId == null) {
			return false;
		}
		
		// Other apps blocked by the same application
		Iterator<Row> depAppsRows = dataObject.getRows("Installation_App_Progress", 
			ZCCriteria
				.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"),blockingAppId,0 )
				.and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId,1))
		);

		return depAppsRows.hasNext();
	}	

}
