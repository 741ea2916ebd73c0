/*
 * Records installation progress, failure links and final install results for a set of applications
 * in the Installation_App_Progress, Installation_Error_Info, Installed_Package,
 * Installed_Application and Installed_Packages tables. Progress rows are seeded, upserted or
 * rewritten per application id. Each can point through BLOCKING_APPLICATION_ID at an error-info
 * row that holds the path of an error file. The constructor's operation decides whether status
 * values come from the developer-app status or from the install progress. The login user id set in
 * the constructor is stamped on every installed record.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMLogDBNotifier implements LogDBNotifier {

	private static final Logger LOGGER = Logger.getLogger(ADLMLogDBNotifier.class.getName());
	
	/**
	 * Stored by the constructor; onSuccessClose parses its own scopeID parameter rather than this
	 * field.
	 */
	private String scopeID = null;
	private Long loginuserid = null;
	/**
	 * Chooses the status source: DEV_CREATION reads getDevAppStatus() or "status_code", and any
	 * other value reads getProgress() or "progress_code".
	 */
	private final LoggingEngine.Operation operation;
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_DBUPDATE_";
	
	public ADLMLogDBNotifier(String scopeID, Long loginuserid)
	{
	    this(scopeID, loginuserid, LoggingEngine.Operation.DEFAULT);
	}
	
	public ADLMLogDBNotifier(String scopeID, Long loginuserid, LoggingEngine.Operation operation)
	{
		this.scopeID  =  scopeID;
		this.loginuserid = loginuserid;
		this.operation   = operation;
	}
	
	/**
	 * Upserts one progress row per application in the package: it fetches the existing rows in one
	 * query, changes or adds rows in the fetched DataObject, then writes them back with a single
	 * update.
	 */
	@Override
	public void updateInstallationAppProgress(ADLMLogPackagedata packageData) 
	{
	    Map<Long,ADLMLogAppdata> appId_Vs_ProgressInfo = packageData.getAppData();
	    Set<Long> appids = appId_Vs_ProgressInfo.keySet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress","BLOCKING_APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appids.toArray(), 8));
		try
		{
		    // Nothing is written for platform developer accounts; the method then returns without
		    // touching the tables.
		    if(!PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId())){
		    	Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
		    	DataObject appVersionObject = noTrans.get(selectQuery);
		    	
				for(Long appid : appids) 
				{
				    // Looks up the application's row inside the already fetched DataObject, so
				    // there is no query per app; null means this app has no progress row yet and a
				    // new one is inserted.
				    Row row = appVersionObject.getRow("Installation_App_Progress",ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appid, 0));
				    ADLMLogAppdata appData = appId_Vs_ProgressInfo.get(appid);
				    if (row == null) 
				    {
				        row = new Row("Installation_App_Progress");
				        row.set("APPLICATION_ID", appid);
				        if(operation==LoggingEngine.Operation.DEV_CREATION)
				          row.set("STATUS", appData.getDevAppStatus().getValue());
				        else
				          row.set("STATUS", appData.getProgress().getValue());
				        row.set("VERSION_NO", appData.getVersionNo());
				        appVersionObject.addRow(row);
				    }
				    else
				    {
				        row.set("VERSION_NO", appData.getVersionNo());
				        if(operation==LoggingEngine.Operation.DEV_CREATION)
				          row.set("STATUS", appData.getDevAppStatus().getValue());
				        else
						  row.set("STATUS", appData.getProgress().getValue());
				        appVersionObject.updateRow(row);
				    }
			    }
				// One update call persists both the rows added and the rows modified in the loop.
				noTrans.update(appVersionObject);
		    }
			
		}
		catch(DataAccessException e)
		{
			// Failures are only logged, without the exception, and never rethrown, so a failed
			// progress write does not interrupt the caller.
			LOGGER.log(Level.SEVERE,LOG_TAG + "Error While Notifying");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,LOG_TAG + " Platform Exception");
		}
	}
	
	/**
	 * Writes the final installed state after a successful install. It adds one Installed_Package
	 * row per package, replaces the Installed_Application rows of every application in
	 * finalSuccessStatus, and adds an Installed_Packages row for hybrid apps.
	 */
	public void onSuccessClose(String scopeID,Long environmentID,List<ADLMLogPackagedata> allPkgData, InstallationSource installationSource, Map<Long, Long> target_Vs_DevAppID, Map<Long,Map<String, Object>> finalSuccessStatus)
	{
			 // Runs before the try, so a non-numeric scopeID throws NumberFormatException directly
			 // instead of being wrapped in ADLMDBNotifierException.
			 Long devScopeID  =  Long.valueOf(scopeID);
			 Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		     // One timestamp is shared by every row written here, so all packages and applications
		     // of this install carry the same install time.
		     Long finalInstalledTime = System.currentTimeMillis();
	         try
	         {
	        	 DataObject dataObject = DataAccess.constructDataObject();
	        	 // Keyed by developer package id so each application entry can later find its
	        	 // package row; a repeated package id keeps only the last row in the map, although
	        	 // both rows are added.
	        	 Map<Long, Row> dev_Vs_InstalledPkgRow = new HashMap<Long, Row>();
	        	 for (ADLMLogPackagedata pkgData : allPkgData) {
			        Long devPkgID = pkgData.getPackageID();
			        Row deployedPackageRow = new Row("Installed_Package");
			        deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
			        deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
			        deployedPackageRow.set("DEVELOPER_SCOPE",devScopeID);
			        deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
			        deployedPackageRow.set("CREATED_BY",loginuserid);
			        dataObject.addRow(deployedPackageRow);
			        dev_Vs_InstalledPkgRow.put(devPkgID, deployedPackageRow);
	              }
	        	 // The package rows must be added before the loop below, because that loop reads
	        	 // INSTALLED_PACKAGE_ID from these same Row objects and never sets it itself.
	        	 persistence.add(dataObject);
	             Set<Long> installedAppsSet = finalSuccessStatus.keySet();
	             DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installed_Application"));
	             app_ProgressrDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"), installedAppsSet.toArray(),8));
	             // Existing Installed_Application rows for these apps are deleted first, so each
	             // app ends up with exactly the row built below.
	             persistence.delete(app_ProgressrDeleteQuery);
	        	 DataObject ins_app_dataObject = DataAccess.constructDataObject();
	        	 for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
	        		 Long targetAppId = entry.getKey();
	        		 boolean isOPHybridApp = HybridUtil.isOPHybridApp(targetAppId);
	  	             InstallationSource installationSourceForApp = installationSource;
	  	             // An explicit installationSource applies to every app. Without one, hybrid
	  	             // apps get OP_HYBRID and the rest are resolved from the developer scope and
	  	             // the app's developer application id.
	  	             if(installationSourceForApp == null) {
	  	        	      installationSourceForApp = isOPHybridApp? InstallationSource.OP_HYBRID : EnvironmentUtil.getInstallationSource(devScopeID, target_Vs_DevAppID.get(targetAppId));
	  	             }
			         Map<String, Object> finalStatedata = entry.getValue();
			         String versionNo = (String) finalStatedata.get("version");
			         // Goes through toString, so "packageid" may be stored as any type whose text
			         // is a number.
			         Long devpkgID = Long.valueOf(finalStatedata.get("packageid").toString());
			         // If no package row was built for this package id, the get returns null and
			         // the resulting exception is rethrown as ADLMDBNotifierException.
			         Long installedPackageID = (Long) dev_Vs_InstalledPkgRow.get(devpkgID).get("INSTALLED_PACKAGE_ID");
			         Row resultRow = new Row("Installed_Application");
			         resultRow.set("APPLICATION_ID",targetAppId);
			         resultRow.set("DEVELOPER_APPLICATION_ID",target_Vs_DevAppID.get(targetAppId));
			         resultRow.set("VERSION_NO", versionNo);
			         resultRow.set("INSTALLED_PACKAGE_ID",installedPackageID);
			         resultRow.set("INSTALLATION_SOURCE",installationSourceForApp.getIntVal());
			         resultRow.set("INSTALLED_DATETIME",finalInstalledTime);
			         resultRow.set("INSTALLED_BY",loginuserid);
			         ins_app_dataObject.addRow(resultRow);
			         if(isOPHybridApp) {
			        	 Row installedPackagesRow = new Row("Installed_Packages");
			        	 installedPackagesRow.set("APPLICATION_ID",targetAppId);
			        	 installedPackagesRow.set("DEVELOPER_ACCOUNT",devScopeID);
			        	 installedPackagesRow.set("PACKAGE_VERSION_ID",PackageConstants.DUMMY_VERSIONID);
			        	 installedPackagesRow.set("PACKAGE_ID",devpkgID);
			        	 installedPackagesRow.set("INSTALLED_BY",loginuserid);
			        	 // Installed_Packages takes Timestamp values, while Installed_Application
			        	 // above stores the same instant as epoch milliseconds.
			        	 installedPackagesRow.set("INSTALLED_TIME",new Timestamp(finalInstalledTime));
			        	 installedPackagesRow.set("UPDATED_BY",loginuserid);
			        	 installedPackagesRow.set("UPDATED_TIME",new Timestamp(finalInstalledTime));
			        	 installedPackagesRow.set("SOURCE",InstallationSource.OP_HYBRID.getIntVal());
			        	 ins_app_dataObject.addRow(installedPackagesRow);
			         }
		         }
			     persistence.add(ins_app_dataObject);
		    }
		    catch(Exception e)
		    {
		    	LOGGER.log(Level.SEVERE,LOG_TAG + "Error while success closing",e);
				// Unlike the progress methods, failure here is propagated, with the original
				// exception already logged with its stack trace.
				throw ADLMDBNotifierException.getInstance("Error while success closing");
		 }
     }

	/**
	 * Deletes the stored error files linked to the given applications. It joins progress rows to
	 * error-info rows through BLOCKING_APPLICATION_ID, collects the file paths, and deletes them
	 * in one call. It reads through DataAccess, not through a caller-chosen persistence context.
	 */
	public static void clearPublishInfoZFSFiles(Object[] installedAppIDs)
	{
            try
            {	
            	SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
        		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),installedAppIDs, 8));
                Join join=new Join("Installation_App_Progress", "Installation_Error_Info", new String[] {"BLOCKING_APPLICATION_ID"}, new String[] {"BLOCKING_APPLICATION_ID"}, 1);
                selectQuery.addJoin(join);
                DataObject appVerObject =  DataAccess.get(selectQuery);
                // When no progress row of these apps links to an error-info row, the result has no
                // error-info table and no deletion is attempted.
                if(appVerObject.containsTable("Installation_Error_Info"))
	                {
		        	    // A set, so a file shared by several apps blocked by the same application
		        	    // is passed for deletion once.
		        	    Set<String> filePath = new HashSet<String>();
		                Iterator<Row> row = appVerObject.getRows("Installation_Error_Info");
		                row.forEachRemaining(each -> filePath.add((String) each.get("ZFS_ERROR_FILE_PATH")));
		                ADLMFileStorageUtil.deleteFromZFS(filePath.toArray(new String[filePath.size()]));
	                }
            }
            catch(Exception e)
            {
                // Errors are logged and swallowed, so a failed file cleanup never blocks the table
                // cleanup that follows it.
                LOGGER.log(Level.SEVERE,LOG_TAG + "Error while deleting from ZFS",e);
            }
        }

	/**
	 * Deletes the progress rows whose APPLICATION_ID is in the set; a DataAccessException is
	 * logged, not thrown.
	 */
	private void clearInstallation_App_Progress_Entry(Set<Long> installedAppsSet,PersistenceContext persistenceContext)
	{
		DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installation_App_Progress"));
		app_ProgressrDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),installedAppsSet.toArray(),8));
		try 
		{
			persistenceContext.getPersistence().delete(app_ProgressrDeleteQuery);
		} catch (DataAccessException e) 
		{
			LOGGER.log(Level.SEVERE,LOG_TAG + "Error while clear Installation_App_Progress_Entry",e);
		}
	}
	
	/**
	 * Runs the deletion through the NO_TRANSACTION persistence rather than the current
	 * transaction.
	 */
	@Override
	public void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet)
	{
	    clearInstallation_Error_Info_Entry(installedAppsSet, PersistenceContext.NO_TRANSACTION);
	}
	
	/**
	 * Matches on BLOCKING_APPLICATION_ID, so it removes the error-info rows whose blocking id is
	 * one of these apps, not rows found through the apps' progress entries.
	 */
	private void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet,PersistenceContext persistenceContext)
	{
		DeleteQuery errorInforDeleteQuery = new DeleteQueryImpl(new Table("Installation_Error_Info"));
		errorInforDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installation_Error_Info","BLOCKING_APPLICATION_ID"),installedAppsSet.toArray(),8));
		try 
		{
			persistenceContext.getPersistence().delete(errorInforDeleteQuery);
		} catch (DataAccessException e) 
		{
			LOGGER.log(Level.SEVERE,LOG_TAG + "Error while clear Installation_Error_Info_Entry",e);
		}
	}
	
	/**
	 * Removes only the progress rows of the finished apps, inside the current transaction; their
	 * error-info rows are left in place.
	 */
	public void onFinalSuccessUpdate(Map<Long, Map<String, Object>> finalSuccessStatus)
	{
       Set<Long> installedAppsSet = finalSuccessStatus.keySet();
       clearInstallation_App_Progress_Entry(installedAppsSet, PersistenceContext.CURRENT_TRANSACTION);
	}
	
	/**
	 * Applies a partial result. Apps whose "progress_code" equals PUBLISHED lose their progress
	 * row. The others get the new version and status, are marked as blocking themselves, and have
	 * their error-info row pointed at filePath. Apps without a progress row are skipped.
	 */
	public void onHalfWaySuccessUpdate(Map<Long, Map<String, Object>> finalSuccessStatus, String filePath)
	{
		LOGGER.log(Level.SEVERE, "onHalfWaySuccessUpdate :: STARTS");
		long startTime = System.currentTimeMillis();
		try
		{
    		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
    		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
    		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
    		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
    		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
    		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
    		// Joined with error info so the loop can find each app's current error-info row in the
    		// same DataObject without another query.
    		selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), finalSuccessStatus.keySet().toArray(), 8));
    		Join join=new Join("Installation_App_Progress",
    	            "Installation_Error_Info",
    	            new String[] {"BLOCKING_APPLICATION_ID"},
    	            new String[] {"BLOCKING_APPLICATION_ID"},
    	            1);
    		
    	    selectQuery.addJoin(join);
    		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
    		DataObject appVersionObject = persistence.get(selectQuery);
    		
    		for(Long appid : finalSuccessStatus.keySet()) 
    		{
    		    Row row = appVersionObject.getRow("Installation_App_Progress", ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), appid, 0));
    		    Map<String, Object> appData = finalSuccessStatus.get(appid);
    		    if (row != null) 
    		    {
	    		    // Each entry needs an Integer "progress_code"; a missing value fails on
	    		    // unboxing, and that exception escapes because only DataAccessException is
	    		    // caught.
	    		    if( (Integer) appData.get("progress_code") == ProgressInfo.PUBLISHED.getValue() )
	    		    {
	    		        appVersionObject.deleteRow(row);
	    		    }
	    		    else
	    		    {
		    		    row.set("VERSION_NO", (String) appData.get("version"));
		    		    row.set("STATUS", (Integer) appData.get("progress_code"));
		    		    // The app becomes its own blocker, which makes the error-info row keyed by
		    		    // its own id the one the join finds.
		    		    row.set("BLOCKING_APPLICATION_ID", appid);
		    		    appVersionObject.updateRow(row);
	    		    
	    		    	// Finds the error-info row joined to this progress row. Null means no row
	    		    	// exists yet for this blocking id, so one is inserted with filePath;
	    		    	// otherwise its path is replaced.
	    		    	Row installationErrorInfoRow = appVersionObject.getRow("Installation_Error_Info", row);
	    		    	if(installationErrorInfoRow == null)
	    		    	{
	    		    		installationErrorInfoRow = new Row("Installation_Error_Info");
	    		    		installationErrorInfoRow.set("BLOCKING_APPLICATION_ID", appid);
	    		    		installationErrorInfoRow.set("ZFS_ERROR_FILE_PATH", filePath);
	    		    		appVersionObject.addRow(installationErrorInfoRow);
	    		    	}
	    		    	else
	    		    	{
	    		    		installationErrorInfoRow.set("ZFS_ERROR_FILE_PATH", filePath);
	    		    		appVersionObject.updateRow(installationErrorInfoRow);
	    		    	}
	    		    }
    		    }
    		}
    		
    		// Applies deletions, updates and inserts from the loop in a single write.
    		persistence.update(appVersionObject);
         }
    	 catch(DataAccessException e)
    	 {
    	     LOGGER.log(Level.SEVERE,LOG_TAG + "Error While Notifying Installation Status");
    	 }
		 LOGGER.log(Level.SEVERE, "onHalfWaySuccessUpdate :: ENDS :: {0} ms", (System.currentTimeMillis()-startTime));
	}
	
	public void clearInstallationStatusEntries(Set<Long> installedAppSet,boolean alsoDeleteZFSentries)
	{
		clearInstallationStatusEntries(installedAppSet, alsoDeleteZFSentries, PersistenceContext.CURRENT_TRANSACTION);
	}
	
	/**
	 * The file cleanup must run first because it finds the file paths through the progress and
	 * error-info rows that the two deletes then remove.
	 */
	private void clearInstallationStatusEntries(Set<Long> installedAppSet,boolean alsoDeleteZFSentries,PersistenceContext persistenceContext)
	{
		if(alsoDeleteZFSentries)
		{
			clearPublishInfoZFSFiles(installedAppSet.toArray());
		}
		clearInstallation_Error_Info_Entry(installedAppSet, persistenceContext);
		clearInstallation_App_Progress_Entry(installedAppSet, persistenceContext);
	}
	
	@Override
	public void onFinalFailureUpdate(Long blockingAppID, Map<Long, Map<String, Object>> finalSuccessStatus,String filePath)
	{
		Persistence noTransPers = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
	    try 
	    {
		    boolean isSpecificBlock = blockingAppID != null;
		    Set<Long> installedAppsSet = finalSuccessStatus.keySet();
		    	DataObject dataObject  = DataAccess.constructDataObject();
		    	 //clearing previous failure logs
		        if(isSpecificBlock)
		        {
		        	// With a specific blocker only the progress rows are cleared; existing
		        	// error-info rows stay, and one new error-info row for the blocking app is
		        	// added below.
		        	clearInstallation_App_Progress_Entry(finalSuccessStatus.keySet(),PersistenceContext.CURRENT_TRANSACTION);
		        }
		        else
		        {
		        	clearInstallationStatusEntries(installedAppsSet, false,PersistenceContext.CURRENT_TRANSACTION);
		        }
		        add_App_Progress_and_Error_Info_entries(dataObject, finalSuccessStatus, blockingAppID,filePath);
		        noTransPers.add(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG + "Error in onFinalFailureUpdate",e);
		}
        
	}

	/**
	 * Clears the apps' old status, including their stored error files, then writes fresh progress
	 * rows in which each app blocks itself and points at filePath.
	 */
	@Override
	public void schedulePublishUpdate(Map<Long, Map<String, Object>> appStatusMap, String filePath)
	{
		 Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		 try 
		 {
			clearInstallationStatusEntries(appStatusMap.keySet(), true,PersistenceContext.CURRENT_TRANSACTION);
			DataObject dataObject = DataAccess.constructDataObject();
			add_App_Progress_and_Error_Info_entries(dataObject, appStatusMap, null, filePath);
			persistence.add(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG + "Error in schedulePublishUpdate",e);
		}
	}
	
	/**
	 * Adds new rows to dataObject without persisting them. Example: blockingAppId 5 with apps 7
	 * and 9 gives one error-info row for 5 and two progress rows blocked by 5. With blockingAppId
	 * null it gives error-info rows for 7 and 9, each progress row blocked by its own app.
	 */
	private void add_App_Progress_and_Error_Info_entries(DataObject dataObject,Map<Long, Map<String, Object>> appStatusMap,Long blockingAppId,String filePath) throws DataAccessException
	{
		    boolean isSpecificBlock = blockingAppId != null;
		    if(isSpecificBlock)
		    {
		    	Row error_info_Row = new Row("Installation_Error_Info");
		    	error_info_Row.set("BLOCKING_APPLICATION_ID",blockingAppId);
		    	error_info_Row.set("ZFS_ERROR_FILE_PATH",filePath);
		    	dataObject.addRow(error_info_Row);
		    }
		    for (Map.Entry<Long, Map<String, Object>> entry : appStatusMap.entrySet()) {
		    	Long appID = entry.getKey();
		        Map<String, Object> finalMap = entry.getValue();
		        if(!isSpecificBlock)
			    {
		        	Row error_info_Row = new Row("Installation_Error_Info");
			    	error_info_Row.set("BLOCKING_APPLICATION_ID",appID);
			    	error_info_Row.set("ZFS_ERROR_FILE_PATH",filePath);
			    	dataObject.addRow(error_info_Row);
			    }
		        String versionNo = (String) finalMap.get("version");
		        // The key depends on the operation, so each status map must carry "status_code"
		        // under DEV_CREATION and "progress_code" otherwise.
		        Integer progressCode = (Integer) finalMap.get((operation == LoggingEngine.Operation.DEV_CREATION) ? "status_code": "progress_code");
				Row ins_app_progress_row = new Row("Installation_App_Progress");
	   	      	ins_app_progress_row.set("APPLICATION_ID",appID);
	   	      	ins_app_progress_row.set("VERSION_NO",versionNo);
	   	      	ins_app_progress_row.set("STATUS",progressCode);
	   	      	ins_app_progress_row.set("BLOCKING_APPLICATION_ID",isSpecificBlock?blockingAppId:appID);
	   	      	dataObject.addRow(ins_app_progress_row);
		    }
	}
	
	/**
	 * Starts an install by clearing any earlier progress and error-info rows for the apps, plus
	 * their files if clearOldZFSEntries is set. It then inserts one progress row per app with no
	 * blocker. Database errors propagate to the caller.
	 */
	public void notifyInitialState(Map<Long, ADLMLogAppdata> appLinks, boolean clearOldZFSEntries) throws DataAccessException
	{
		Set<Long> installingAppIds = appLinks.keySet();
		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		clearInstallationStatusEntries(installingAppIds, clearOldZFSEntries,PersistenceContext.CURRENT_TRANSACTION);
		DataObject dataObject = DataAccess.constructDataObject();
		for (Long installingAppId : installingAppIds) 
		{
			ADLMLogAppdata appData = appLinks.get(installingAppId);
			 Row ins_app_progress_row = new Row("Installation_App_Progress");
	   	     ins_app_progress_row.set("APPLICATION_ID",installingAppId);
	   	     ins_app_progress_row.set("VERSION_NO",appData.getVersionNo());
	   	     if(operation==LoggingEngine.Operation.DEV_CREATION)
	   	       ins_app_progress_row.set("STATUS",appData.getDevAppStatus().getValue());
	   	     else
	   	       ins_app_progress_row.set("STATUS",appData.getProgress().getValue());
	   	     // A null blocker means the app has no linked error-info row yet.
	   	     ins_app_progress_row.set("BLOCKING_APPLICATION_ID",null);
	   	     dataObject.addRow(ins_app_progress_row);
		}
		persistence.add(dataObject);
	}
	
    /**
     * Marks as MIGRATIONERROR only those given apps whose progress status is currently
     * MIGRATIONINPROGRESS. Apps in any other state, or without a progress row, are left unchanged.
     * Changes are written outside the current transaction, and database errors propagate.
     */
    public void onMigrationFailureUpdate(Set<Long> appIds) throws DataAccessException 
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appIds.toArray(), 8).and(ZCCriteria.get(new Column("Installation_App_Progress","STATUS"),ProgressInfo.MIGRATIONINPROGRESS.getValue(),0)));
        Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
        DataObject appVersionObject = noTrans.get(selectQuery);
        Iterator<Row> itr = appVersionObject.getRows("Installation_App_Progress");
        while(itr.hasNext()) {
            Row row = itr.next();
            row.set("STATUS", ProgressInfo.MIGRATIONERROR.getValue());
            appVersionObject.updateRow(row);
        }
        noTrans.update(appVersionObject);
    }

}
