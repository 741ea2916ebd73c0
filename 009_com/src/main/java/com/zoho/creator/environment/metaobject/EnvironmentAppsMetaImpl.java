/*
 * Loads every environment-managed app and its copy in each environment from one joined query, then
 * serves read-only lookups by link name, development app ID and production app ID. getInstance
 * builds a new object whose constructor calls fetchAllQueries. That method walks each
 * App_Environment row of the production environment and visits every environment to build one
 * ZCAdlmAppMetaImpl with a details object per environment. A second query then adds icon
 * properties. The maps and list are filled only during that load, and the accessors read them
 * without querying again; any load failure surfaces as MissingMetaObjectException.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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
	 * Keyed by the link name of the production copy of each app.
	 */
	private Map<String,ZCAdlmAppMeta> envAppsBasedOnLinkName;
	/**
	 * Keyed by the app ID of each development-environment copy, pointing at the same object that
	 * the production ID maps to.
	 */
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnDevAppID;
	/**
	 * Keyed by BASE_APPLICATION_ID taken from the production App_Environment row; its key set also
	 * limits the icon query.
	 */
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnProdAppID;
	/**
	 * Holds apps in the order the production rows were iterated.
	 */
	private List<ZCAdlmAppMeta> envAppsList;

	/**
	 * Each call builds a fresh instance and repeats the full database load; nothing is cached
	 * here.
	 */
	public static EnvironmentAppsMeta getInstance () throws MissingMetaObjectException {
		EnvironmentAppsMeta envAppMetaImpl = new EnvironmentAppsMetaImpl();
		return envAppMetaImpl;
	}
	
	/**
	 * The collections must exist before fetchAllQueries runs because it fills them; if loading
	 * throws, no instance is created.
	 */
	private EnvironmentAppsMetaImpl() throws MissingMetaObjectException {
		this.envAppsBasedOnLinkName = new HashMap<>();
		this.envAppsBasedOnDevAppID = new HashMap<>();
		this.envAppsBasedOnProdAppID = new HashMap<>();
		this.envAppsList = new ArrayList<>();
		fetchAllQueries();
	}
	
	
	
	private void fetchAllQueries () throws MissingMetaObjectException {
		try {
			LOGGER.log(Level.SEVERE,"Environment Apps Based on Prod::");
			// One query fetches App_Environment rows with their WebApplication (inner join) and,
			// through left joins, any Installed_Application, Installed_Package and
			// Installation_App_Progress rows, so apps with no install or progress record still
			// come back.
			SelectQuery selectQuery = new SelectQueryImpl ( new Table ("App_Environment"));
			selectQuery.addSelectColumn ( new Column ("App_Environment","APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("App_Environment","BASE_APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("App_Environment","ENVIRONMENT_ID"));
			selectQuery.addSelectColumn ( new Column ("App_Environment","STATUS"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "APPLICATION_NAME"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "LINK_NAME"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "CREATION_DATE"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "MODIFICATION_DATE"));
			selectQuery.addSelectColumn ( new Column ("WebApplication", "STATUS"));
			selectQuery.addSelectColumn ( new Column ("Installed_Application","APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("Installed_Application","VERSION_NO"));
			selectQuery.addSelectColumn ( new Column ("Installed_Application","INSTALLED_DATETIME"));
			selectQuery.addSelectColumn ( new Column ("Installed_Application","INSTALLED_PACKAGE_ID"));
			selectQuery.addSelectColumn ( new Column ("Installed_Application","DEVELOPER_APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("Installed_Package","INSTALLED_PACKAGE_ID"));
			selectQuery.addSelectColumn ( new Column ("Installed_Package","DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn ( new Column ("Installation_App_Progress","APPLICATION_ID"));
			selectQuery.addSelectColumn ( new Column ("Installation_App_Progress","VERSION_NO"));
			selectQuery.addSelectColumn ( new Column ("Installation_App_Progress","STATUS"));
			// 2 - inner join, 1 - left join
			selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
			selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
			selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));
			selectQuery.addJoin(Installation_App_Progress.getApplicationIdJoin(1));
			
			Criteria filterBasicExcludableAppsCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			
			selectQuery.setCriteria(filterBasicExcludableAppsCriteria );
			
			DataObject dataObject = DataAccess.get(selectQuery);
			// With no rows, the collections stay empty and are not wrapped as unmodifiable.
			if ( !dataObject.isEmpty() ) {
				EnvironmentsMeta zcenvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
				Long prodEnvironmentID = zcenvironments.getProductionEnvironment().getEnvironmnetID();
				// 0 - equal comparison
				Criteria baseAppCriteria = CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), prodEnvironmentID, 0);
				Iterator<Row> appenvironmentrows = dataObject.getRows("App_Environment",baseAppCriteria);
				while(appenvironmentrows.hasNext()) {
					Row baseappenvironmentrow =  appenvironmentrows.next();
					Row baseWebAppRow = dataObject.getRow("WebApplication",baseappenvironmentrow);
					Long baseAppID = (Long)baseappenvironmentrow.get("BASE_APPLICATION_ID");
					String applinkname = (String)baseWebAppRow.get("LINK_NAME");
					String appname = (String)baseWebAppRow.get("APPLICATION_NAME");
					
					Timestamp baseAppcreatedTime = (Timestamp) baseWebAppRow.get("CREATION_DATE");
					
					ZCAdlmAppMetaImpl adlmApp = ZCAdlmAppMetaImpl.getInstance(baseAppID, appname, applinkname); 
					// The production creation time is kept so development copies can be compared
					// against it later.
					adlmApp.setCreatedTime(baseAppcreatedTime.getTime());
					
					boolean isClonedFromProduction = false;
					Iterator<Environment> environments = zcenvironments.getEnvironments();
			    	// Starts at 1 and is overwritten with the sequence of each environment that
			    	// has an install record, or that is an accessible production copy; the last
			    	// such environment visited sets the label.
			    	int eadlm_label_seq_no = 1;
					while ( environments.hasNext() ) {
						Environment environment = environments.next();
						// Matches the row for this base app in the current environment; every
						// environment is expected to hold a copy of the app.
						Criteria otherAppsCriteria = CDACriteria.get(new Column("App_Environment","BASE_APPLICATION_ID"), baseAppID, 0);
						otherAppsCriteria = otherAppsCriteria.and(CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), environment.getEnvironmnetID(), 0));
						
						Row otherappenvironmentrow = dataObject.getRow("App_Environment",otherAppsCriteria);
						Row environmentwebapprow = dataObject.getRow("WebApplication",otherappenvironmentrow);

						String appLinkName = (String) environmentwebapprow.get("LINK_NAME");
						String appName = (String) environmentwebapprow.get("APPLICATION_NAME");
						Long appId = (Long)environmentwebapprow.get("APPLICATION_ID");
						Timestamp createdTS = (Timestamp)environmentwebapprow.get("CREATION_DATE");
						Long createdTime = createdTS.getTime();
						Timestamp modifiedTS = (Timestamp)environmentwebapprow.get("MODIFICATION_DATE");
						Long modifiedTime = modifiedTS.getTime();
						int webappStatus = (int)environmentwebapprow.get("STATUS");
						int envappStatus = (int)otherappenvironmentrow.get("STATUS");
						DataModelConstants.WebApplicationStatus webAppStatusConstant = DataModelConstants.WebApplicationStatus.fromIntValue(webappStatus);
						// An environment copy is inaccessible while its web app needs setup or
						// setup is in progress, or while its App_Environment status is
						// SETUP_REQUIRED.
						boolean isAccessible = (webAppStatusConstant != DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED && webAppStatusConstant != DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_IN_PROGRESS && envappStatus != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) ;
						EnvironmentAppDetails envAppDetails = null;
						if ( environment.isDevelopmentEnvironment() ) {  
							DevelopmentAppDetails devenvappDetails = DevelopmentAppDetails.getInstance(appId, appName, appLinkName);
							
							// CREATED needs both a DEFAULT environment status and a web app not
							// awaiting setup; anything else starts as NOT_CREATED and may be
							// refined from the copy's installation progress row.
							EnvironmentUtil.DevAppStatus devAppStatus = ((envappStatus == EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()) && (webAppStatusConstant != DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED))?EnvironmentUtil.DevAppStatus.CREATED:EnvironmentUtil.DevAppStatus.NOT_CREATED;
							if ( devAppStatus.equals(EnvironmentUtil.DevAppStatus.NOT_CREATED) ) {
								Criteria installProgressCriteria = CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), appId, 0);
								Row installationAppProgress = dataObject.getRow("Installation_App_Progress", installProgressCriteria);
								if ( installationAppProgress != null ) {
									Integer status = (Integer)installationAppProgress.get("STATUS");
									devAppStatus = EnvironmentUtil.DevAppStatus.getDevAppStatus(status);
								}
							}
							// Getting maintaince mode in progress app having publish in progress status
							if(MaintenanceModeAPI.isEditModeLocked(SecurityUtil.getCurrentSpaceId(), appId)) {
								// A locked edit mode overrides the status computed above; it
								// becomes PUBLISH_IN_PROGRESS only if the copy in the next
								// environment has a QUEUED, IN_PROGRESS or HOLD progress row.
								devAppStatus = EnvironmentUtil.DevAppStatus.SETUP_IN_PROGRESS;
								// need to get installed application details
								Criteria stageAppCriteria1 = CDACriteria.get(new Column("App_Environment","BASE_APPLICATION_ID"), baseAppID, 0);
								// The next environment after this development one is where the
								// publish is installed, so its App_Environment row supplies the
								// app ID to look up.
								stageAppCriteria1 = stageAppCriteria1.and(new Column("App_Environment","ENVIRONMENT_ID"), zcenvironments.getNextEnvironment(environment).getEnvironmnetID(), 0);
								Row stageAppRow = dataObject.getRow("App_Environment",stageAppCriteria1);
								Criteria stageAppCriteria = CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), stageAppRow.get("APPLICATION_ID"), 0);
								Row installationProgressRow = dataObject.getRow("Installation_App_Progress", stageAppCriteria);
								if(installationProgressRow != null) {

									int status = (int) installationProgressRow.get("STATUS");
									EnvironmentUtil.ProgressInfo progressInfo = EnvironmentUtil.ProgressInfo.getProgressInfo(status);
									if(progressInfo.equals(EnvironmentUtil.ProgressInfo.QUEUED) || progressInfo.equals(EnvironmentUtil.ProgressInfo.IN_PROGRESS) || progressInfo.equals(EnvironmentUtil.ProgressInfo.HOLD)) {
										devAppStatus = EnvironmentUtil.DevAppStatus.PUBLISH_IN_PROGRESS;
									}
								}
							}
							devenvappDetails.setDevAppStatus(devAppStatus);
							// True when the development copy was created after the production
							// copy, for example production at 1000 ms and development at 2000 ms.
							isClonedFromProduction = (createdTime>adlmApp.getCreatedTime())?true:false;
							envAppDetails = devenvappDetails;
							// Lets a development app ID resolve to the same ADLM object as its
							// production app.
							envAppsBasedOnDevAppID.put(appId, adlmApp);
						} else {
							// Non-development environments describe an installed copy: version,
							// install time and deployment package come from the joined install
							// rows.
							InstalledAppDetails installedenvappDetails = InstalledAppDetails.getInstance(appId, appName, appLinkName);
							Row installedApplicationRow = dataObject.getRow("Installed_Application",environmentwebapprow);
							// An install record means PUBLISHED. Without one the copy is
							// NOT_YET_PUBLISHED, except an accessible production copy, which
							// counts as DEFAULT.
							EnvironmentUtil.InstalledAppStatus appStatus = EnvironmentUtil.InstalledAppStatus.PUBLISHED;
							if ( installedApplicationRow != null ) {
								String versionNo = (String)installedApplicationRow.get("VERSION_NO");
								// INSTALLED_DATETIME is read as a Long, unlike the Timestamp
								// creation and modification dates.
								Long installedTime = (Long)installedApplicationRow.get("INSTALLED_DATETIME");
								Row installedPackageRow = dataObject.getRow("Installed_Package", installedApplicationRow);
								// The deployment package is reached through the Installed_Package
								// row joined to this installation.
								Long packageId = (Long)installedPackageRow.get("DEPLOYMENT_PACKAGE_ID");
								installedenvappDetails.setCurrentVersion(versionNo);
								installedenvappDetails.setInstalledTime(installedTime);
								installedenvappDetails.setPackageId(packageId);
								eadlm_label_seq_no = environment.getSequence();
							}else {
								appStatus = EnvironmentUtil.InstalledAppStatus.NOT_YET_PUBLISHED;
								if(environment.isProductiontEnvironment() && isAccessible) {
									appStatus = EnvironmentUtil.InstalledAppStatus.DEFAULT;
									eadlm_label_seq_no = environment.getSequence();
								}
							}
							installedenvappDetails.setAppstatus(appStatus);
							// Progress details are recorded whatever the published status is, so
							// an in-flight install shows next to the current version.
							Row installationProgressRow = dataObject.getRow("Installation_App_Progress", environmentwebapprow);
							if ( installationProgressRow != null ) {
								String versionNo = (String)installationProgressRow.get("VERSION_NO");
								int status = (Integer)installationProgressRow.get("STATUS");
								installedenvappDetails.setProgressInfoVersion(versionNo);
								installedenvappDetails.setProgressInfo(EnvironmentUtil.ProgressInfo.getProgressInfo(status));
							}
							envAppDetails = installedenvappDetails;
						}
						// These fields are shared by both detail types, so they are set once after
						// the branch.
						envAppDetails.setAccessible(isAccessible);
						envAppDetails.setCreatedTime(createdTime);
						envAppDetails.setModifiedTime(modifiedTime);
						LOGGER.log(Level.SEVERE, "EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}", new Object[]{adlmApp.getAppId(), environment.getLinkName(), (envAppDetails != null)});
						// Attaches this environment's details to the app, building the
						// per-environment view one environment at a time.
						adlmApp.addEnvironmentAppDetails(environment, envAppDetails);
					}
					// Applies the sequence picked during the environment loop, or 1 if no
					// environment set one.
					adlmApp.setLabel(eadlm_label_seq_no);
					envAppsList.add(adlmApp);
					// Registers the app under its production link name and production ID only
					// after all its environments are filled in.
					this.envAppsBasedOnLinkName.put(applinkname, adlmApp);
					this.envAppsBasedOnProdAppID.put(baseAppID, adlmApp);
				}
				
				SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties","PROPERTY"));
				app_prop_qry.addSelectColumn(new Column("Application_Properties","VALUE"));
				// The property codes fetched are explained inline; rows for other properties are
				// excluded by the IN criteria.
				Integer[] iconArray={15,16,17};//15 - IconType, 16 - IconName, 17 - IconTheme
				// 8 - IN comparison
				Criteria app_prop_cri = CDACriteria.get(new Column("Application_Properties", "PROPERTY"), iconArray, 8);
				// Limits icon rows to the production app IDs collected above.
				app_prop_cri = app_prop_cri.and(CDACriteria.get(new Column("Application_Properties", "APPLICATION_ID"), this.envAppsBasedOnProdAppID.keySet().toArray(), 8));
				app_prop_qry.setCriteria(app_prop_cri);
				
				try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(app_prop_qry);){
					while(dataSet.next()) {
						Long baseAppID = (Long) dataSet.getValue("APPLICATION_ID");
						Integer property = (Integer) dataSet.getValue("PROPERTY");
						String value = (String) dataSet.getValue("VALUE");
						// Each result row belongs to a loaded production app, since the query is
						// restricted to those IDs.
						ZCAdlmAppMetaImpl adlmApp = (ZCAdlmAppMetaImpl) this.envAppsBasedOnProdAppID.get(baseAppID);
						if(property.equals(15)) {
							adlmApp.setAppIconType(value);
						}
						else if(property.equals(16)) {
							adlmApp.setAppIconName(value);
						}
						else if(property.equals(17)) {
							adlmApp.setAppIconTheme(value);
						}
					}
				}catch (Exception exception) {
					throw exception;
				}
				
				//Making all Maps as immutable Map
				this.envAppsBasedOnLinkName = Collections.unmodifiableMap(this.envAppsBasedOnLinkName);
				this.envAppsBasedOnDevAppID = Collections.unmodifiableMap(this.envAppsBasedOnDevAppID);
				this.envAppsBasedOnProdAppID = Collections.unmodifiableMap(this.envAppsBasedOnProdAppID);
				this.envAppsList = Collections.unmodifiableList(this.envAppsList);
				
				LOGGER.log(Level.SEVERE, "Final List ::{0}", new Object[]{this.envAppsBasedOnProdAppID.toString()});
			}
		} catch (Exception e) {
			// Every failure, whether from either query or from building details, ends here and is
			// reported with the same message.
			LOGGER.log(Level.SEVERE,"Error while fetching Environment Applications", e);
			throw new MissingMetaObjectException("Error while fetching Environment Applications", EnvironmentAppsMetaImpl.class.getName(), "Error while fetching Environment Applications");
		}
	}
	

	/**
	 * The iterator runs over the load-time list; once the list is wrapped as unmodifiable, remove
	 * throws UnsupportedOperationException.
	 */
	@Override
	public Iterator<ZCAdlmAppMeta> getADLMAppsIterator() {
		return this.envAppsList.iterator();
	}
	
	/**
	 * Looks up by production link name and returns null when no app has that name.
	 */
	@Override
	public ZCAdlmAppMeta getADLMApp(String applinkName) {
		return this.envAppsBasedOnLinkName.get(applinkName);
	}
	
	/**
	 * Returns null if the ID is not a development copy of any loaded app.
	 */
	@Override
	public ZCAdlmAppMeta getADLMAppWithDevAppID(Long devAppID) {
		return this.envAppsBasedOnDevAppID.get(devAppID);
	}

	/**
	 * Returns null when the ID is not a loaded production app ID.
	 */
	@Override
	public ZCAdlmAppMeta getADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "getADLMAppWithProdAppID ::{0}",new Object[] {prodAppID.toString()});
		return this.envAppsBasedOnProdAppID.get(prodAppID);
	}
	
	/**
	 * Lookups use exact, case-sensitive link-name keys, as HashMap keys.
	 */
	@Override
	public boolean hasADLMApp(String applinkName) {
		return this.envAppsBasedOnLinkName.containsKey(applinkName);
	}
	
	@Override
	public boolean hasADLMAppWithDevAppID(Long devAppID) {
		return this.envAppsBasedOnDevAppID.containsKey(devAppID);
	}

	/**
	 * Logs the requested ID and the whole production map before checking for the key.
	 */
	@Override
	public boolean hasADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdAppID ::{0}",new Object[] {prodAppID.toString()});
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdApps ::{0}",new Object[] {this.envAppsBasedOnProdAppID.toString()});
		return this.envAppsBasedOnProdAppID.containsKey(prodAppID);
	}
}
