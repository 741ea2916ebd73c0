/*
 * Loads a snapshot of each eligible production application and its copy in every environment, then
 * answers lookups on it. The constructor runs fetchAllQueries. That method issues one joined query
 * over App_Environment, WebApplication, Installed_Application, Installed_Package and
 * Installation_App_Progress. It walks the production App_Environment rows and builds, for each
 * one, a ZCAdlmAppMetaImpl holding one details object per environment. A second query then adds
 * icon properties to those apps. The four collections filled during construction are the only
 * state, and the getters and has-methods only read them afterwards.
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

public class EnvironmentAppsMetaImpl implements EnvironmentAppsMeta 
{
    public static final Logger LOGGER = Logger.getLogger(EnvironmentAppsMetaImpl.class.getName());
	/**
	 * Keyed by the production WebApplication LINK_NAME. If two apps share a link name, the later
	 * put replaces the earlier one here, while both stay in envAppsList.
	 */
	private Map<String,ZCAdlmAppMeta> envAppsBasedOnLinkName = new HashMap<String,ZCAdlmAppMeta>();
	/**
	 * Keyed by the APPLICATION_ID of each development-environment copy, so one ZCAdlmAppMeta gets
	 * one key per development environment it has a row in.
	 */
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnDevAppID = new HashMap<Long,ZCAdlmAppMeta>();
	/**
	 * Keyed by BASE_APPLICATION_ID of the production rows. Its key set also feeds the icon query,
	 * so it must be complete before that query is built.
	 */
	private Map<Long,ZCAdlmAppMeta> envAppsBasedOnProdAppID = new HashMap<Long,ZCAdlmAppMeta>();
	/**
	 * Holds the apps in the order the production App_Environment rows are iterated.
	 */
	private List<ZCAdlmAppMeta> envAppsList = new ArrayList<ZCAdlmAppMeta>();
	
	/**
	 * Builds a new instance on every call, so each call reruns both queries. Any failure while
	 * loading reaches the caller as MissingMetaObjectException.
	 */
	public static EnvironmentAppsMeta getInstance() throws MissingMetaObjectException {
		return new EnvironmentAppsMetaImpl();
	}
	
	/**
	 * The object is fully populated before getInstance returns it, and no method writes the
	 * collections afterwards.
	 */
	private EnvironmentAppsMetaImpl() throws MissingMetaObjectException {
		
		fetchAllQueries();
	}

	/**
	 * Any exception inside, including one from the icon query, is logged and replaced by a
	 * MissingMetaObjectException built from fixed strings. When the main query returns no rows,
	 * the icon query is skipped and all four collections stay empty.
	 */
	private void fetchAllQueries() throws MissingMetaObjectException
	{
		try
		{
                    LOGGER.log(Level.SEVERE,"Environment Apps Based on Prod::");
                            // All five tables are joined into one DataObject so that the per-app
                            // and per-environment lookups below use dataObject.getRow on
                            // already-fetched rows instead of further queries.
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
                            
                            // Apps excluded by this criteria never get an entry in any of the four
                            // collections.
                            Criteria eligibilityCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
                            selectQuery.setCriteria(eligibilityCriteria);
                            
                            DataObject dataObject = DataAccess.get(selectQuery);

                            if(!dataObject.isEmpty())
                            {
                                EnvironmentsMeta zcenvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
                                // Each App_Environment row in the production environment becomes
                                // exactly one ZCAdlmAppMeta. Rows from other environments are
                                // reached only through their BASE_APPLICATION_ID.
                                Long prodEnvironmentID = zcenvironments.getProductionEnvironment().getEnvironmnetID();
                                Criteria baseAppCriteria=ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvironmentID, 0);
                                Iterator<Row> appenvironmentrows = dataObject.getRows("App_Environment", baseAppCriteria);
                                while(appenvironmentrows.hasNext())
                                {
                                         Row baseappenvironmentrow = appenvironmentrows.next();
                                         Row basewebapprow = dataObject.getRow("WebApplication",baseappenvironmentrow);
                                         // BASE_APPLICATION_ID ties the copies of one app together
                                         // across environments. It is passed to
                                         // ZCAdlmAppMetaImpl.getInstance and later used as the key
                                         // in envAppsBasedOnProdAppID.
                                         Long baseAppID = (Long)baseappenvironmentrow.get("BASE_APPLICATION_ID");
                                         String applinkname=(String)basewebapprow.get("LINK_NAME");
                                         String appname=(String)basewebapprow.get("APPLICATION_NAME");
                                         Timestamp baseAppcreatedTime=(Timestamp)basewebapprow.get("CREATION_DATE");
                                         
                                         ZCAdlmAppMetaImpl adlmApp = ZCAdlmAppMetaImpl.getInstance(baseAppID,appname,applinkname);  
                                         // Stored in milliseconds so the development branch can
                                         // compare a copy's creation time against it.
                                         adlmApp.setCreatedTime(baseAppcreatedTime.getTime());
                                         
                                         boolean isClonedFromProduction=false;

                                         Iterator<Environment> environments = zcenvironments.getEnvironments();
                                         // The label starts at 1. It is overwritten with an
                                         // environment's sequence when that environment has an
                                         // installed version, or when it is production, accessible
                                         // and not installed. The last such environment visited
                                         // wins. Example with sequences dev 1, stage 2, prod 3:
                                         // stage is installed and prod is uninstalled with
                                         // SETUP_REQUIRED, so the label goes 1, then 2, and prod
                                         // leaves it at 2.
                                         int eadlm_label_seq_no=1;
                                         while(environments.hasNext())
                                         {
                                             Environment environment=environments.next();
                                             // Finds this app's row in the current environment,
                                             // production included. The row and its WebApplication
                                             // row are read without null checks, so every base app
                                             // needs a row in every environment. Otherwise the
                                             // resulting exception aborts the whole load.
                                             Criteria otherAppsCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppID, 0);
                                                   otherAppsCriteria = otherAppsCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environment.getEnvironmnetID(), 0));                                             
                                                   Row otherappenvironmentrow = dataObject.getRow("App_Environment", otherAppsCriteria);                                                  
                                                   Row environmentwebapprow = dataObject.getRow("WebApplication",otherappenvironmentrow);
                                             String appLinkName=(String)environmentwebapprow.get("LINK_NAME");
                                             String appName=(String)environmentwebapprow.get("APPLICATION_NAME");
                                             Long appId=(Long)environmentwebapprow.get("APPLICATION_ID");
                                             Timestamp createdTS=(Timestamp)environmentwebapprow.get("CREATION_DATE");
                                             Long createdTime=createdTS.getTime();
                                             Timestamp modifiedTS=(Timestamp)environmentwebapprow.get("MODIFICATION_DATE");
                                             Long modifiedTime=modifiedTS.getTime();
                                             int envappStatus =(int)otherappenvironmentrow.get("STATUS");
                                             // Only SETUP_REQUIRED makes a copy inaccessible.
                                             // Every other App_Environment status counts as
                                             // accessible.
                                             boolean isAccessible = envappStatus != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue();

                                             EnvironmentAppDetails envAppDetails = null;
                                             if(environment.isDevelopmentEnvironment())
                                             {
                                                    DevelopmentAppDetails devenvappDetails = DevelopmentAppDetails.getInstance(appId,appName,appLinkName);
                                                    // The development status is resolved in this order:
                                                    // DEFAULT env status gives CREATED, otherwise the
                                                    // app's own install progress is used if present. An
                                                    // edit-mode lock then overrides either result.
                                                    EnvironmentUtil.DevAppStatus devAppStatus = EnvironmentUtil.DevAppStatus.NOT_CREATED;
                                                    if(envappStatus == EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue())
                                                    {
                                                        devAppStatus = EnvironmentUtil.DevAppStatus.CREATED;
                                                    }
                                                   // With no Installation_App_Progress row for this
                                                   // app, the status stays NOT_CREATED.
                                                   if(devAppStatus.equals(EnvironmentUtil.DevAppStatus.NOT_CREATED))
                                                   {
                                                           Criteria installProgressCriteria = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, 0);
                                                           Row installationAppProgress = dataObject.getRow("Installation_App_Progress", installProgressCriteria);
                                                        if(installationAppProgress != null )
                                                        {
                                                            Integer status = (Integer) installationAppProgress.get("STATUS");
                                                            devAppStatus = EnvironmentUtil.DevAppStatus.getDevAppStatus(status);
                                                        }
                                                   }
                                                   // The lock check uses the current space and this
                                                   // development app. A locked app is first marked
                                                   // LOCKED_FOR_PUBLISH_SETUP, and the next
                                                   // environment's publish progress may refine it.
                                                   boolean isEditModeLocked = MaintenanceModeAPI.isEditModeLocked(SecurityUtil.getCurrentSpaceId(), appId);
                                                   if(isEditModeLocked)
                                                   {
                                                           devAppStatus = EnvironmentUtil.DevAppStatus.LOCKED_FOR_PUBLISH_SETUP;
                                                           Criteria stageAppCriteria1 = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppID, 0);
                                                           // The next environment's row is read without a null
                                                           // check, so a locked development app must have a
                                                           // copy in the environment returned by
                                                           // getNextEnvironment.
                                                           stageAppCriteria1 = stageAppCriteria1.and(new Column("App_Environment", "ENVIRONMENT_ID"), zcenvironments.getNextEnvironment(environment).getEnvironmnetID(), 0);
                                                           Row stageAppRow = dataObject.getRow("App_Environment", stageAppCriteria1);
                                                           Criteria stageAppCriteria = ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), stageAppRow.get("APPLICATION_ID"), 0);
                                                           Row installationProgressRow = dataObject.getRow("Installation_App_Progress", stageAppCriteria);
                                                           if(installationProgressRow != null )
                                                           {
                                                                   int status = (Integer) installationProgressRow.get("STATUS");
                                                                   EnvironmentUtil.ProgressInfo progressInfo = EnvironmentUtil.ProgressInfo.getProgressInfo(status);
                                                                   // Only QUEUED, IN_PROGRESS and HOLD count as a
                                                                   // pending publish. Any other progress, or no
                                                                   // progress row at all, keeps
                                                                   // LOCKED_FOR_PUBLISH_SETUP.
                                                                   if(progressInfo.equals(EnvironmentUtil.ProgressInfo.QUEUED) || progressInfo.equals(EnvironmentUtil.ProgressInfo.IN_PROGRESS) || progressInfo.equals(EnvironmentUtil.ProgressInfo.HOLD))
                                                                   {
                                                                           devAppStatus = EnvironmentUtil.DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
                                                                   }                                     
                                                           }
                                                   }
                                                   devenvappDetails.setDevAppStatus(devAppStatus);                            
                                                   // True when the development copy was created after
                                                   // the production app. Example: 2000 ms against 1000
                                                   // ms gives true, and equal times give false.
                                                   isClonedFromProduction=createdTime>adlmApp.getCreatedTime();
                                                   envAppDetails = devenvappDetails;
                                                   // Maps the development copy's own ID to the shared
                                                   // app object, which is what getADLMAppWithDevAppID
                                                   // resolves.
                                                   envAppsBasedOnDevAppID.put(appId, adlmApp);
                                             }
                                             else
                                             {
                                                   InstalledAppDetails installedenvappDetails = InstalledAppDetails.getInstance(appId,appName,appLinkName);
                                                   // Resolved through the join on APPLICATION_ID. A
                                                   // present row means a version is installed in this
                                                   // environment, which makes the status PUBLISHED and
                                                   // fills the version fields.
                                                   Row installedApplicationRow = dataObject.getRow("Installed_Application",environmentwebapprow);
                                                   EnvironmentUtil.InstalledAppStatus appStatus=EnvironmentUtil.InstalledAppStatus.PUBLISHED;
                                                   if(installedApplicationRow != null)
                                                   {
                                                       String versionNo = (String)installedApplicationRow.get("VERSION_NO");
                                                       Long installedTime = (Long)installedApplicationRow.get("INSTALLED_DATETIME");
                                                       Row installedPackageRow = dataObject.getRow("Installed_Package",installedApplicationRow);
                                                       // Records DEPLOYMENT_PACKAGE_ID from the joined
                                                       // Installed_Package row, not INSTALLED_PACKAGE_ID.
                                                       // That row is read without a null check once an
                                                       // installed row exists.
                                                       Long packageId = (Long)installedPackageRow.get("DEPLOYMENT_PACKAGE_ID");

                                                       installedenvappDetails.setCurrentVersion(versionNo);
                                                       installedenvappDetails.setInstalledTime(installedTime);
                                                       installedenvappDetails.setPackageId(packageId);

                                                       eadlm_label_seq_no=environment.getSequence();
                                                   }
                                                   else
                                                   {
                                                       appStatus=EnvironmentUtil.InstalledAppStatus.NOT_YET_PUBLISHED;
                                                       // A production copy with no installed version but an
                                                       // accessible status is treated as DEFAULT rather
                                                       // than NOT_YET_PUBLISHED, and it moves the label to
                                                       // production's sequence.
                                                       if(environment.isProductiontEnvironment() && isAccessible)
                                                       {
                                                            appStatus=EnvironmentUtil.InstalledAppStatus.DEFAULT;
                                                            eadlm_label_seq_no=environment.getSequence();
                                                       }
                                                   }
                                                   installedenvappDetails.setAppstatus(appStatus);
                                                   // The version status is derived from the app status
                                                   // value, so the two must be set together and in this
                                                   // order.
                                                   installedenvappDetails.setVersionStatus(EnvironmentUtil.VersionStatus.getPublishStatus(appStatus.getValue()));

                                                   // The maintenance-mode flag comes from the
                                                   // App_Environment status and is independent of the
                                                   // publish status chosen above.
                                                   if(envappStatus == EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue()) {
                                                           installedenvappDetails.setIsLiveModeLocked();
                                                   }

                                                   // Looks up install progress for this environment's
                                                   // own copy, whereas the development branch reads the
                                                   // next environment's copy instead.
                                                   Row installationProgressRow = dataObject.getRow("Installation_App_Progress", environmentwebapprow);
                                                   if(installationProgressRow != null) {
                                                           String versionNo = (String)installationProgressRow.get("VERSION_NO");
                                                           int status = (int)installationProgressRow.get("STATUS");
                                                           installedenvappDetails.setProgressInfoVersion(versionNo);
                                                           installedenvappDetails.setProgressInfo(EnvironmentUtil.ProgressInfo.getProgressInfo(status));
                                                   }
                                                   envAppDetails = installedenvappDetails;
                                             }
                                             // Both branches assign envAppDetails, so these common
                                             // fields are set on every copy, development or
                                             // installed.
                                             envAppDetails.setAccessible(isAccessible);
                                             envAppDetails.setCreatedTime(createdTime);
                                             envAppDetails.setModifiedTime(modifiedTime);
                                             LOGGER.log(Level.SEVERE,"EnvironmentAppDetails addEnvironmentAppDetails  :: {0} :: {1} :: {2}",new Object[]{adlmApp.getAppId(),environment.getLinkName(),envAppDetails != null});
                                             adlmApp.addEnvironmentAppDetails(environment,envAppDetails);
                                         } 
                                         // Applied after every environment has been visited, so
                                         // the label reflects the last qualifying environment.
                                         adlmApp.setLabel(eadlm_label_seq_no);
                                         // The list, the link-name map and the production-ID map
                                         // each receive the app once per production row.
                                         envAppsList.add(adlmApp);
                                         envAppsBasedOnLinkName.put(applinkname, adlmApp);
                                         envAppsBasedOnProdAppID.put(baseAppID, adlmApp);
                                            
                                }
                            
                                                                // App Icon for production apps                                                                
                                                                SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
                                                                // A separate query against Application_Properties,
                                                                // run only after every app is in
                                                                // envAppsBasedOnProdAppID.
                                                                app_prop_qry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
                                                                app_prop_qry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
                                                                app_prop_qry.addSelectColumn(new Column("Application_Properties", "VALUE"));
                                                                
                                                                // property codes: icon type, icon value, icon theme, icon foreground theme
                                                                Integer[] iconArray = {15, 16, 17, 19};
                                                                // The criteria is built from the four icon codes and
                                                                // from the production app IDs collected above, so it
                                                                // is formed from the final key set.
                                                                Criteria app_prop_cri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), iconArray, 8);
                                                                app_prop_cri = app_prop_cri.and(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), envAppsBasedOnProdAppID.keySet().toArray(), 8));
                                                                app_prop_qry.setCriteria(app_prop_cri);                                                               
                                                                // Try-with-resources closes the data set before the
                                                                // rethrown exception reaches the outer catch.
                                                                try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(app_prop_qry)) {
                                                                        while(dataSet.next()) {
                                                                                Long baseAppID = (Long)dataSet.getValue("APPLICATION_ID");
                                                                                Integer property = (Integer) dataSet.getValue("PROPERTY");
                                                                                String value = (String)dataSet.getValue("VALUE");
                                                                                // Resolves the row's APPLICATION_ID through the
                                                                                // production-ID map. The rows are expected to belong
                                                                                // to the IDs placed in the criteria.
                                                                                ZCAdlmAppMetaImpl adlmApp = (ZCAdlmAppMetaImpl)envAppsBasedOnProdAppID.get(baseAppID);
                                                                                if(property.equals(15)) {
                                                                                        adlmApp.setAppIconType(value);
                                                                                } else if(property.equals(16)) {
                                                                                        // Only the icon value is passed through AppIconUtil
                                                                                        // together with the app's link name. The other three
                                                                                        // codes are stored as returned, and any other code
                                                                                        // is ignored.
                                                                                        adlmApp.setAppIconValue(AppIconUtil.getFormattedAppIconValue(value, adlmApp.getAppLinkName()));
                                                                                } else if(property.equals(17)) {
                                                                                        adlmApp.setAppIconTheme(value);
                                                                                } else if(property.equals(19)) {
                                                                                        adlmApp.setAppIconForegroundTheme(value);
                                                                                }
                                                                        }
                                                                } catch(Exception ex) {
                                                                        throw ex;
                                                                }
                                           // Wrapping happens after all writes, so callers only
                                           // ever see read-only views. This step runs only on the
                                           // non-empty path.
                                           envAppsBasedOnLinkName=Collections.unmodifiableMap(envAppsBasedOnLinkName);
                                           envAppsBasedOnDevAppID=Collections.unmodifiableMap(envAppsBasedOnDevAppID);
                                           envAppsBasedOnProdAppID = Collections.unmodifiableMap(envAppsBasedOnProdAppID);
                                           this.envAppsList = Collections.unmodifiableList(envAppsList);
                                           
                                           // Logs the full production map once loading has
                                           // finished.
                                           LOGGER.log(Level.SEVERE,"Final List ::{0}",new Object[]{envAppsBasedOnProdAppID.toString()});
                            }
		}
		catch(Exception e)
		{
		    // The thrown exception carries only fixed text, so this log call is where the
		    // underlying exception is recorded.
		    LOGGER.log(Level.SEVERE, "Error while fetching Environment Applications",e);
                    throw new MissingMetaObjectException("Error while fetching Environment Applications", EnvironmentAppsMetaImpl.class.getName(), "Error while fetching Environment Applications");
		}
	}
	
	@Override
	public Iterator<ZCAdlmAppMeta> getADLMAppsIterator() {	
		// Iterates the apps in the order they were added during loading.
		return envAppsList.iterator();
	}

	@Override
	public ZCAdlmAppMeta getADLMApp(String applinkName) {	
		// Returns null when no production app has this link name.
		return envAppsBasedOnLinkName.get(applinkName);
	}
	
	@Override
	public ZCAdlmAppMeta getADLMAppWithDevAppID(Long devAppID) {	
		// Expects the ID of a development-environment copy, not a production or base ID.
		return envAppsBasedOnDevAppID.get(devAppID);
	}
	
	@Override
	public ZCAdlmAppMeta getADLMAppWithProdAppID(Long prodAppID) {
            // prodAppID must be non-null, because toString is called on it for logging before the
            // lookup.
            LOGGER.log(Level.SEVERE,"getADLMAppWithProdAppID ::{0}",new Object[]{prodAppID.toString()});
		return envAppsBasedOnProdAppID.get(prodAppID);
	}

	@Override
	public boolean hasADLMApp(String applinkName) {
		// Matches only production link names, as those are the only keys in this map.
		return envAppsBasedOnLinkName.containsKey(applinkName);
	}

	@Override
	public boolean hasADLMAppWithDevAppID(Long devAppID) {	
		// True for any development copy's ID, including those from several development
		// environments.
		return envAppsBasedOnDevAppID.containsKey(devAppID);
	}

	@Override
	public boolean hasADLMAppWithProdAppID(Long prodAppID) {
		// prodAppID must be non-null here too, and each call logs the whole production map before
		// the lookup.
		LOGGER.log(Level.SEVERE,"hasADLMAppWithProdAppID ::{0}",new Object[]{prodAppID.toString()});
		LOGGER.log(Level.SEVERE,"hasADLMAppWithProdApps ::{0}",new Object[]{envAppsBasedOnProdAppID.toString()});

		return envAppsBasedOnProdAppID.containsKey(prodAppID);
	}

}
