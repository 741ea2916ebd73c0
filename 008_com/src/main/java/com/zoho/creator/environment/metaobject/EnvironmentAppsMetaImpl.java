/*
 * Builds an in-memory catalogue of applications deployed across environments, loading everything
 * once when an instance is created. A single joined database query fetches every application's
 * environment rows together with web application, installation and progress data. Each production
 * row becomes one ZCAdlmAppMeta, which gets per-environment details: a development status for
 * development environments, and publish and progress information for the other environments. A
 * second query adds icon properties to each production app. The resulting apps are shared across
 * three lookup maps and a list that the interface methods read.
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
import com.zoho.creator.edit.util.EnvironmentUtil.AppEnvStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.DevAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.InstalledAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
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

public class  EnvironmentAppsMetaImpl implements EnvironmentAppsMeta {
	
	public static final Logger LOGGER = Logger.getLogger(EnvironmentAppsMetaImpl.class.getName());

	/**
	 * The three maps and the list all hold the same ZCAdlmAppMeta instances, so one app can be
	 * reached by link name, by development app ID or by production base app ID.
	 */
	private Map<String,ZCAdlmAppMeta> envAppsBasedOnLinkName = new HashMap<String,ZCAdlmAppMeta>();
	
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnDevAppID = new HashMap<Long,ZCAdlmAppMeta>();
	
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnProdAppID = new HashMap<Long,ZCAdlmAppMeta>();
	
	/**
	 * Keeps production rows in the order the query returned them, and backs the iterator returned
	 * by getADLMAppsIterator.
	 */
	private List<ZCAdlmAppMeta> envAppsList = new ArrayList<ZCAdlmAppMeta>();
	
	
	
	/**
	 * Each call creates a new instance and so reruns both database queries; nothing is cached
	 * here.
	 */
	public static EnvironmentAppsMeta getInstance() throws MissingMetaObjectException {
		return new EnvironmentAppsMetaImpl();
	}

	/**
	 * Loading happens eagerly in the constructor, so a finished instance is already fully
	 * populated, or construction fails with MissingMetaObjectException.
	 */
	private EnvironmentAppsMetaImpl() throws MissingMetaObjectException {
		fetchAllQueries();
	}
	
	/**
	 * Every exception raised while loading, including those from the icon query, ends in the outer
	 * catch. There it is logged with its cause and replaced by a MissingMetaObjectException that
	 * carries only message strings and the class name.
	 */
	private void fetchAllQueries() throws MissingMetaObjectException {
		try {
				
			LOGGER.log(Level.SEVERE, "Environment Apps Based on Prod::");
			// One query joins App_Environment with WebApplication, Installed_Application,
			// Installed_Package and Installation_App_Progress. Later steps find related rows
			// inside the returned DataObject instead of querying again for each app.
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
			
			selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
			selectQuery.addJoin(Installed_Application.getApplicationIdJoin(1));
			selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(1));
			selectQuery.addJoin(Installation_App_Progress.getApplicationIdJoin(1));
			
			// Restricts the rows with the criteria supplied by AppCreatorUtil before any grouping
			// is done.
			selectQuery.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			DataObject dataObject = DataAccess.get(selectQuery);
			
			// When nothing matches, all maps and the list stay empty and are not wrapped as
			// unmodifiable.
			if(!dataObject.isEmpty()) {
				EnvironmentsMeta zcenvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
				Long prodEnvironmentID = zcenvironments.getProductionEnvironment().getEnvironmnetID();
				
				// Only App_Environment rows that belong to the production environment are selected
				// here, and each one yields exactly one ADLM app keyed by its BASE_APPLICATION_ID.
				Criteria baseAppCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvironmentID, 0);
				Iterator<Row> appenvironmentrows = dataObject.getRows("App_Environment", baseAppCriteria);
				while(appenvironmentrows.hasNext()) {
					Row baseappenvironmentrow = appenvironmentrows.next();
					Row basewebapprow = dataObject.getRow("WebApplication", baseappenvironmentrow);
					
					Long baseAppID = (Long)baseappenvironmentrow.get("BASE_APPLICATION_ID");
					String applinkname = (String)basewebapprow.get("LINK_NAME");
					String appname = (String)basewebapprow.get("APPLICATION_NAME");
					Timestamp baseAppcreatedTime = (Timestamp)basewebapprow.get("CREATION_DATE");
					
					// The ADLM app takes its name, link name and creation time from the production
					// web application row.
					ZCAdlmAppMetaImpl adlmApp = ZCAdlmAppMetaImpl.getInstance(baseAppID, appname, applinkname);
					adlmApp.setCreatedTime(baseAppcreatedTime.getTime());
					
					boolean isClonedFromProduction = false;
					// This loops over every environment, production included, and finds the copy
					// of the same base app in each one.
					Iterator<Environment> environments = zcenvironments.getEnvironments();
					// The label starts at 1 and is overwritten with the sequence of each
					// environment that has an installed copy, or that is production, accessible
					// and not yet installed. For example, if the app is installed in an
					// environment with sequence 2 and production has no installed row and is not
					// accessible, the label ends as 2.
					int eadlm_label_seq_no = 1;
					while (environments.hasNext()) {
						EnvironmentAppDetails envAppDetails;
						Environment environment = environments.next();
						Criteria otherAppsCriteria  = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppID, 0);
						otherAppsCriteria  = otherAppsCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environment.getEnvironmnetID(), 0));
						// This is the App_Environment row whose BASE_APPLICATION_ID and
						// ENVIRONMENT_ID match the current base app and environment. Its joined
						// WebApplication row supplies the per-environment ID, names and
						// timestamps.
						Row otherappenvironmentrow  = dataObject.getRow("App_Environment", otherAppsCriteria);
						Row environmentwebapprow = dataObject.getRow("WebApplication", otherappenvironmentrow);

						String appLinkName = (String)environmentwebapprow.get("LINK_NAME");
						String appName = (String)environmentwebapprow.get("APPLICATION_NAME");
						Long appId = (Long)environmentwebapprow.get("APPLICATION_ID");
						Timestamp createdTS = (Timestamp)environmentwebapprow.get("CREATION_DATE");
						Long createdTime = createdTS.getTime();
						Timestamp modifiedTS = (Timestamp)environmentwebapprow.get("MODIFICATION_DATE");
						Long modifiedTime = modifiedTS.getTime();
						
						int envappStatus = (int)otherappenvironmentrow.get("STATUS");
						// A copy is inaccessible only when its environment status equals
						// SETUP_REQUIRED; every other status counts as accessible.
						boolean isAccessible = envappStatus != AppEnvStatus.SETUP_REQUIRED.getIntValue();
						
						if(environment.isDevelopmentEnvironment()) {
							DevelopmentAppDetails devenvappDetails = DevelopmentAppDetails.getInstance(appId, appName, appLinkName);
							// A development app is CREATED only when its environment status is
							// DEFAULT. Otherwise it starts as NOT_CREATED and may be refined from
							// its Installation_App_Progress row.
							DevAppStatus devAppStatus = (envappStatus == AppEnvStatus.DEFAULT.getIntValue()) ? DevAppStatus.CREATED : DevAppStatus.NOT_CREATED;
                                                        if(devAppStatus.equals(DevAppStatus.NOT_CREATED)){
                                                            Criteria installProgressCriteria  = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, 0);
														Row installationAppProgress = dataObject.getRow("Installation_App_Progress", installProgressCriteria);
                                                            if(installationAppProgress != null){
                                                                Integer status = (Integer)installationAppProgress.get("STATUS");
                                                                devAppStatus = DevAppStatus.getDevAppStatus(status);
                                                            }
                                                        }
                                                        // If edit mode is locked for this development app in
                                                        // the current space, the lock overrides the status
                                                        // worked out above.
                                                        boolean isMaintenanceEnabledBaseApp = MaintenanceModeAPI.isEditModeLocked(SecurityUtil.getCurrentSpaceId(), appId);
                                                        if(isMaintenanceEnabledBaseApp){
                                                            devAppStatus =  DevAppStatus.LOCKED_FOR_PUBLISH_SETUP;
                                                            
                                                            Criteria stageAppCriteria1  = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppID, 0);
                                                            // The stage copy is the App_Environment row for the
                                                            // same base app in the environment that
                                                            // getNextEnvironment returns after this development
                                                            // environment.
                                                            stageAppCriteria1  = stageAppCriteria1.and(new Column("App_Environment", "ENVIRONMENT_ID"), zcenvironments.getNextEnvironment(environment).getEnvironmnetID(), 0);
                                                            Row stageAppRow = dataObject.getRow("App_Environment", stageAppCriteria1);
                                                            
                                                            Criteria stageAppCriteria  = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), stageAppRow.get("APPLICATION_ID"), 0);
							    Row installationProgressRow = dataObject.getRow("Installation_App_Progress", stageAppCriteria);
                                                            if(installationProgressRow != null){
                                                                int status = (int)installationProgressRow.get("STATUS");
                                                                ProgressInfo progressInfo = ProgressInfo.getProgressInfo(status);
                                                                // The lock becomes LOCKED_FOR_PUBLISH_IN_PROGRESS
                                                                // only while the next environment's installation is
                                                                // QUEUED, IN_PROGRESS or on HOLD. Any other progress
                                                                // state, or no progress row, leaves
                                                                // LOCKED_FOR_PUBLISH_SETUP.
                                                                if(progressInfo.equals(ProgressInfo.QUEUED) || progressInfo.equals(ProgressInfo.IN_PROGRESS) || progressInfo.equals(ProgressInfo.HOLD)){
                                                                    devAppStatus = DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
                                                                }   
                                                            }
                                                        }
							devenvappDetails.setDevAppStatus(devAppStatus);
							
							
							
							isClonedFromProduction = createdTime > adlmApp.getCreatedTime();
							envAppDetails = devenvappDetails;
							
							// The development app ID maps to the same ADLM app as its production
							// base, so getADLMAppWithDevAppID resolves through the development
							// copy.
							envAppsBasedOnDevAppID.put(appId, adlmApp);

						}
						else {
							InstalledAppDetails installedenvappDetails = InstalledAppDetails.getInstance(appId, appName, appLinkName);
							// The Installed_Application row joined to this environment's web
							// application decides the status: a row means the copy is published,
							// and no row means it is not.
							Row installedApplicationRow = dataObject.getRow("Installed_Application", environmentwebapprow);
							// PUBLISHED is kept only when an installed row exists; the else branch
							// replaces it.
							InstalledAppStatus appStatus = InstalledAppStatus.PUBLISHED;
							if(installedApplicationRow != null) {//App is published
								String versionNo = (String)installedApplicationRow.get("VERSION_NO");
								Long installedTime = (Long)installedApplicationRow.get("INSTALLED_DATETIME");
								Row installedPackageRow = dataObject.getRow("Installed_Package", installedApplicationRow);
								Long packageId = (Long)installedPackageRow.get("DEPLOYMENT_PACKAGE_ID");
								installedenvappDetails.setCurrentVersion(versionNo);
								installedenvappDetails.setInstalledTime(installedTime);
								installedenvappDetails.setPackageId(packageId);
								eadlm_label_seq_no = environment.getSequence();
							}
							else {
								appStatus = InstalledAppStatus.NOT_YET_PUBLISHED;
								// A production copy with no installed row is DEFAULT rather than
								// NOT_YET_PUBLISHED when it is accessible, and it also moves the
								// label to production's sequence.
								if(environment.isProductiontEnvironment() && isAccessible) {
									appStatus = InstalledAppStatus.DEFAULT;
									eadlm_label_seq_no = environment.getSequence();
								}
								
							}
							installedenvappDetails.setAppstatus(appStatus);
							
							// Progress information is attached whenever a progress row exists,
							// whether or not the copy is already published.
							Row installationProgressRow = dataObject.getRow("Installation_App_Progress", environmentwebapprow);
							if(installationProgressRow != null) {
								String versionNo = (String)installationProgressRow.get("VERSION_NO");
								int status = (int)installationProgressRow.get("STATUS");
								installedenvappDetails.setProgressInfoVersion(versionNo);
								installedenvappDetails.setProgressInfo(ProgressInfo.getProgressInfo(status));
							}
							envAppDetails = installedenvappDetails;
						}
						// Accessibility and timestamps are set in the same way for development and
						// installed details.
						envAppDetails.setAccessible(isAccessible);
						envAppDetails.setCreatedTime(createdTime);
						envAppDetails.setModifiedTime(modifiedTime);
						LOGGER.log(Level.SEVERE, "EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}", new Object[]{adlmApp.getAppId(), environment.getLinkName() , (envAppDetails != null)});
						adlmApp.addEnvironmentAppDetails(environment,envAppDetails);
					}
					// The app is registered only after all its environments are processed, so
					// every lookup sees complete details and the final label.
					adlmApp.setLabel(eadlm_label_seq_no);
					envAppsList.add(adlmApp);
					envAppsBasedOnLinkName.put(applinkname,adlmApp);
					envAppsBasedOnProdAppID.put(baseAppID, adlmApp);
				}
                                // A second query reads icon properties for the production base app
                                // IDs collected above.
                                SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
                                app_prop_qry.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
                                app_prop_qry.addSelectColumn(new Column("Application_Properties","PROPERTY"));
                                app_prop_qry.addSelectColumn(new Column("Application_Properties","VALUE"));
                                // These are the property codes handled in the loop below: 15 icon
                                // type, 16 icon value, 17 icon theme and 19 foreground theme.
                                Integer iconArray[]={15,16,17,19};
                                Criteria app_prop_cri=ZCCriteria.get(new Column("Application_Properties","PROPERTY"),iconArray,8);
                                
                                // Limits the rows to applications already present in
                                // envAppsBasedOnProdAppID, so each result row should find its app
                                // in the loop below.
                                app_prop_cri=app_prop_cri.and(ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"),envAppsBasedOnProdAppID.keySet().toArray(),8));
                              
                                app_prop_qry.setCriteria(app_prop_cri);
                                
                                // The try-with-resources block closes the data set even when
                                // reading fails.
                                try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(app_prop_qry)) {
                                    while(dataSet.next()) {
                                        Long baseAppID=((Long)dataSet.getValue("APPLICATION_ID"));
                                        Integer property=((Integer)dataSet.getValue("PROPERTY"));
                                        String value=((String)dataSet.getValue("VALUE"));
                                        ZCAdlmAppMetaImpl adlmApp = (ZCAdlmAppMetaImpl) envAppsBasedOnProdAppID.get(baseAppID);
                                            if(property.equals(Integer.valueOf(15))){
                                                adlmApp.setAppIconType(value);
                                            }else if(property.equals(Integer.valueOf(16))){
                                                // Only the icon value is reformatted through
                                                // AppIconUtil before it is stored; the other
                                                // properties are stored as read.
                                                adlmApp.setAppIconValue(AppIconUtil.getFormattedAppIconValue(value));
                                            }else if(property.equals(Integer.valueOf(17))){
                                                adlmApp.setAppIconTheme(value);
                                            }else if(property.equals(Integer.valueOf(19))){
                                                adlmApp.setAppIconForegroundTheme(value);
                                            }
                                    }
                                }
                                catch(Exception e) {
					// Rethrowing sends the failure to the outer catch, which wraps it as
					// MissingMetaObjectException.
					throw e;
				}
                                
				// Wrapping the collections makes the lookups read-only through these fields once
				// loading has succeeded.
				envAppsBasedOnLinkName = Collections.unmodifiableMap(envAppsBasedOnLinkName);
				envAppsBasedOnDevAppID = Collections.unmodifiableMap(envAppsBasedOnDevAppID);
				envAppsBasedOnProdAppID = Collections.unmodifiableMap(envAppsBasedOnProdAppID);
				envAppsList = Collections.unmodifiableList(envAppsList);
				LOGGER.log(Level.SEVERE, "Final List ::{0}", new Object[]{envAppsBasedOnProdAppID.toString()} );
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while fetching Environment Applications", e);
			throw new MissingMetaObjectException("Error while fetching Environment Applications", EnvironmentAppsMetaImpl.class.getName(), "Error while fetching Environment Applications");
		}
	}
	
	/**
	 * When data was loaded, the list is an unmodifiable view, so calling remove on this iterator
	 * is not supported.
	 */
	@Override
	public Iterator<ZCAdlmAppMeta> getADLMAppsIterator() {
		return envAppsList.iterator();
	}

	/**
	 * Returns null when no production app has this link name.
	 */
	@Override
	public ZCAdlmAppMeta getADLMApp(String applinkName) {
		return envAppsBasedOnLinkName.get(applinkName);
	}

	/**
	 * Looks up by a development copy's application ID; returns null for production IDs or unknown
	 * IDs.
	 */
	@Override
	public ZCAdlmAppMeta getADLMAppWithDevAppID(Long devAppID) {
		return envAppsBasedOnDevAppID.get(devAppID);
	}
	
	/**
	 * prodAppID must not be null, because it is turned into a string for logging before the
	 * lookup.
	 */
	@Override
	public ZCAdlmAppMeta getADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "getADLMAppWithProdAppID ::{0}", new Object[]{prodAppID.toString()});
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

	/**
	 * prodAppID must not be null for the same logging reason. The second log line prints the whole
	 * map on every call.
	 */
	@Override
	public boolean hasADLMAppWithProdAppID(Long prodAppID) {
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdAppID ::{0}", new Object[]{prodAppID.toString()});
		LOGGER.log(Level.SEVERE, "hasADLMAppWithProdApps ::{0}", new Object[]{envAppsBasedOnProdAppID.toString()});
		return envAppsBasedOnProdAppID.containsKey(prodAppID);
	}

}
