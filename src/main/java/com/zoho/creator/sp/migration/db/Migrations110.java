/*
 * Runs one-time data and file changes after install: it sorts loose log files into subfolders or
 * deletes them, sets an app alias, creates a user registry entry per customer portal, and points
 * portal users at those entries. postInstall fixes the order, and the registry rows must exist
 * before users are linked to them, since a portal user's REGISTRY_ID is set to the portal's
 * PORTAL_ID. Deleted portal users are moved to one new shared registry row, and their emails are
 * renamed. Every step writes straight through DataAccess, and any exception it throws ends the
 * remaining steps.
 */
package com.zoho.creator.sp.migration.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Migrations110 implements DBMigrator {
	    public final static Logger LOGGER = Logger.getLogger(Migrations110.class.getName());

		@Override
		public void preInstall() throws Exception {}

		@Override
		public void postInstall() throws Exception {
			// Log files are handled first, so a database failure later still leaves the files
			// sorted, and a file error stops all database work.
			logsFolderRevamp();
			addAppCreatorScope();
			updateRegistryValues();
			updateRegistryIdForUsers();
		}
	  	
		private void addAppCreatorScope() throws Exception {
			LOGGER.log(Level.INFO, ":: Migrations105 :: Starting AppCreator scope alias addition ::");
			UpdateQuery query = new UpdateQueryImpl("IAMApp");
			// Only IAMApp rows whose APP_NAME matches exactly get the new ALIAS_NAME; if none
			// match, the update changes nothing.
			query.setCriteria(new Criteria(new Column("IAMApp", "APP_NAME"), "ZohoCreator", 0));
			query.setUpdateColumn("ALIAS_NAME", "AppCreator");
			DataAccess.update(query);
			LOGGER.log(Level.INFO, ":: Migrations105 :: AppCreator scope alias addition Done ::");
		}
		
	    /**
	     * Taken from the working directory at class load, so the logs folder is found only if the
	     * process starts in the server home.
	     */
	    private final static String SERVER_HOME = new File(System.getProperty("user.dir")).getAbsolutePath();
	 
		/**
		 * Moves log files into separate folders by prefix and deletes obsolete ones.
		 */
		private void logsFolderRevamp() throws Exception {
			
			LOGGER.log(Level.INFO, ":: Migrations110 :: About to revamp Logs ::");
			// Prefixes are matched with startsWith, so "access_log" does not match
			// "extended_access_log...", which is handled by its own entry.
			String logsDir = SERVER_HOME+File.separator+"logs"+File.separator;
			String[] sepFolders = new String[]{"access_log", "serverout", "sysenvout", "catalina", "extended_access_log"};
			String[] server_setup = new String[]{"ChangeHostPort_","initPgsql_","RebrandHandler_","Unpack_","configport", "InitPgsqllog", "InstallService_log","rebrandhandler_log","unziplog"};
			String[] toDelete = new String[]{"sevenzip", "infodump","fos", "replication"};
			File logsFolder = new File(logsDir);

			for (String folderName : sepFolders) {
				moveOrDeleteFiles(true, logsFolder, folderName,folderName);
			}

			// Every one of these prefixes goes to the same shared "server_setup" folder instead of
			// a folder per prefix.
			for (String folderName : server_setup) {
				moveOrDeleteFiles(true, logsFolder, folderName,"server_setup");
			}
			
			for (String folderName : toDelete) {
				moveOrDeleteFiles(false, logsFolder, folderName,folderName);
			}

			LOGGER.log(Level.INFO, ":: Migrations110 :: Revamping Logs done ::");
		}

		private void moveOrDeleteFiles(boolean move, File logsFolder, String filePrefix,String folderName) throws Exception {
			
			FilenameFilter filter = (File dir, String name) -> name.startsWith(filePrefix);
			LOGGER.log(Level.INFO, ":: Migrations110 :: Revamping Logs :: File Filter :: Prefix:{0}", filePrefix);
			// listFiles returns null when the logs folder is missing or unreadable, and then
			// nothing is done for that prefix.
			File[] files = logsFolder.listFiles(filter);
			if(files != null){
				for (File f : files) {
					// Directories are skipped, so a subfolder made by an earlier pass, such as
					// "access_log", is never moved into itself or deleted.
					if (!f.isDirectory()) {
						if (move) {
							File sepFolder = new File(logsFolder.getAbsolutePath()+File.separator+folderName);
							// If the folder can't be created, the file is left where it is and
							// nothing is logged.
							if (sepFolder.exists() || sepFolder.mkdir()) {
								String newFilePath = sepFolder.getAbsolutePath() + File.separator + f.getName();
								// REPLACE_EXISTING overwrites a file of the same name already in
								// the target folder, so running this again does not fail.
								Files.move(Paths.get(f.getAbsolutePath()), Paths.get(newFilePath),StandardCopyOption.REPLACE_EXISTING);
								LOGGER.log(Level.INFO, ":: Migrations110 :: Revamping Logs :: File Moved to : {0}", newFilePath);
							}
						} else {
							// A failed delete throws, which ends the whole migration at this
							// point.
							Files.delete(Paths.get(f.getAbsolutePath()));
							LOGGER.log(Level.INFO, ":: Migrations110 :: Revamping Logs :: File deleted : {0}", f.getAbsolutePath());
						}
					}
				}
			}
		}
		
		
		 private Long getZCAccountID() {
			 // Stays 0 when ZC_Account has no rows or the query throws. The exception is only
			 // logged, so callers always get a value.
			 Long zcAccId = 0L;
			 try {
				 
						SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
						selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
						
						DataObject zcaDobj = DataAccess.get(selectQuery);
						if(zcaDobj != null && !zcaDobj.isEmpty()) {
							// Only the first account row is used, even if there are several.
							Row zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
							zcAccId = (Long) zcAccountRow.get("ZC_ACCOUNT_ID");
						}
			 } catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			 }
			 return zcAccId;
		 }
		 
		 private DataObject getAllPortalsDob() throws Exception {
			 	SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			 	query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		        query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		        query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		        query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		        query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		        
		        SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);
		        // Links each portal to its WebApplication row by APPLICATION_ID, so the caller can
		        // fetch LINK_NAME for a portal row.
		        Join join = new Join("Customer_Portals","WebApplication",new String[] {"APPLICATION_ID" }, new String[] {"APPLICATION_ID"}, 1);
		        query.addJoin(join);
		        query.addSortColumn(sortcolumn);
		        return DataAccess.get(query);
		 }
		 
		 private DataObject getUserRegistryDob() throws Exception {
			 	SelectQuery query = new SelectQueryImpl(new Table("User_Registry"));
			 	query.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
			 	return DataAccess.get(query);
		}
		 
		private void updateRegistryValues() throws Exception {
			DataObject portalsObj = getAllPortalsDob();
			DataObject registryObj = getUserRegistryDob();
			
			// The existing registry rows are loaded once. New rows are added to that same
			// DataObject, so every lookup in the loop also sees rows added earlier in it.
			if(portalsObj != null && !portalsObj.isEmpty()) {
				Long zcAccId = getZCAccountID();
				Iterator<?> portalRows = portalsObj.getRows("Customer_Portals");
				while(portalRows.hasNext()) {
					
					Row portalRow = (Row) portalRows.next();
					
					Long portalId = (Long) portalRow.get("PORTAL_ID");
					//check already added portal id in user registry table
					Row row = registryObj.getRow("User_Registry", ZCCriteria.get(new Column("User_Registry", "REGISTRY_ID"), portalId, 0));
					
					// A portal that already has a registry row with REGISTRY_ID equal to its
					// PORTAL_ID is skipped, so running this again adds no duplicates.
					if(row == null) {
						//get the iam_portal_id and registry name. registry name is linkname.iam_portal_id
						Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
						// Uses the join to find the application row for this portal. For example,
						// link name "crm" and IAM_PORTAL_ID 77 give the NAME "crm.77".
						Row appRow = portalsObj.getRow("WebApplication", portalRow);
						String appLinkName = (String) appRow.get("LINK_NAME");
						Row newRegistryRow = new Row("User_Registry");
						newRegistryRow.set("REGISTRY_ID",portalId);
						newRegistryRow.set("TYPE",2);
						newRegistryRow.set("NAME", appLinkName+"."+clientZAID);
						newRegistryRow.set("ZC_ACCOUNT_ID", zcAccId);
						registryObj.addRow(newRegistryRow);
					}
				}
				// All new registry rows are written in one update after the loop.
				DataAccess.update(registryObj);
			}
		}
		
		private void updateRegistryIdForUsers() throws Exception{
			DataObject portalsObj = getAllPortalsDob();
			if(portalsObj != null && !portalsObj.isEmpty()) {
				Iterator<?> portalRows = portalsObj.getRows("Customer_Portals");
				while(portalRows.hasNext()) {
					Row portalRow = (Row) portalRows.next();
					Long portalId = (Long) portalRow.get("PORTAL_ID");
					Long applicationId = (Long) portalRow.get("APPLICATION_ID");
					// The portal's own PORTAL_ID is passed as the registry id, matching the
					// REGISTRY_ID given in updateRegistryValues.
					updateForActiveUserIds(applicationId, portalId);
				}
			}
			
			// Creates a new "Deleted Portal Users" row on every run, then moves all deleted portal
			// users onto it.
			Long oldRegistryId = populateOldDeletedUserRegistry();
			updateForDeletedUserIds(oldRegistryId);
		}
		
		private Long populateOldDeletedUserRegistry() throws Exception	{
			Long zcAccId = getZCAccountID();
			DataObject dobj = new WritableDataObject();
			Row registryRow = new Row("User_Registry");
			registryRow.set("TYPE",2);
			registryRow.set("NAME", "Deleted Portal Users");
			registryRow.set("ZC_ACCOUNT_ID", zcAccId);
			dobj.addRow(registryRow);
			DataAccess.update(dobj);
			// REGISTRY_ID is never set here. It is read back after the write, so this relies on
			// the persistence layer filling in the generated key during update.
			return (Long)registryRow.get("REGISTRY_ID");
		}
		
		private String getDeletedPortalUserEmail(String emailId,Long zuid)	{
			return emailId.substring(0, emailId.indexOf("@")) + "_del_" + zuid + emailId.substring(emailId.indexOf("@"));
		}
		
		private void updateForDeletedUserIds(Long registryId) throws Exception {
			
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			query.addSelectColumn(new Column("MyUsers", "ZUID"));
			
			// Selects only users with ROLE "6" and STATUS "Deleted". The rows updated below still
			// match these filters, so later pages are not shifted.
			Criteria criteria = ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0);
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 0));
			
			query.setCriteria(criteria);
			Boolean isNotEmpty = Boolean.TRUE;
			Integer startIndex = 1;
			Integer noOfRecords = 500;
			// Reads pages starting at startIndex, which moves ahead 500 each pass. The loop ends
			// only when a read comes back empty.
			while(isNotEmpty){
				Range range = new Range(startIndex, noOfRecords);
				query.setRange(range);
				DataObject deletedUserDobj = DataAccess.get(query);
				if(deletedUserDobj != null && !deletedUserDobj.isEmpty()){
					Iterator<?> userRows = deletedUserDobj.getRows("MyUsers");
					while(userRows.hasNext()) {
						Row row = (Row) userRows.next();
						Long zuid = (Long) row.get("ZUID");
						String emailId = (String) row.get("EMAIL_ID");
						row.set("REGISTRY_ID", registryId);
						// Emails that already contain "_del_" keep their value, so a second run
						// does not add the suffix twice.
						if(!emailId.contains("_del_")) {
							row.set("EMAIL_ID", getDeletedPortalUserEmail(emailId,zuid));
						}
						deletedUserDobj.updateRow(row);
					}
					// Each page is saved before the next one is read.
					DataAccess.update(deletedUserDobj);
					startIndex = startIndex + 500;
					noOfRecords = noOfRecords + 500;
				}
				else{
					isNotEmpty = Boolean.FALSE;
				}
			}
		}
		
		private void updateForActiveUserIds(Long applicationId,Long registryId) throws Exception {
			List<Long> userIds = new ArrayList<>();
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			// Joins MyAppUsers so that only users of this portal's application are chosen.
			Join join = new Join("MyUsers","MyAppUsers",new String[] {"USER_ID" }, new String[] {"USER_ID"}, 2);
			query.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0);
	        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
	        
			query.setCriteria(criteria);
			DataObject activeUserDobj = DataAccess.get(query);
			Iterator<?> userRows = activeUserDobj.getRows("MyUsers");
			while(userRows.hasNext()) {
				Row row = (Row) userRows.next();
				userIds.add((Long) row.get("USER_ID"));
				// Ids are written in batches of 500. For example, 1200 users give two updates of
				// 500 inside the loop and a final one of 200 after it.
				if(userIds.size() >= 500) {
					UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
					Criteria updateCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), 8);
					updateQuery.setCriteria(updateCriteria);
					updateQuery.setUpdateColumn("REGISTRY_ID", registryId);
					DataAccess.update(updateQuery);
					userIds.clear();
				}
			}
			// Writes the last partial batch. If there are no users, no update runs.
			if(!userIds.isEmpty()) {
				UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
				Criteria updateCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), 8);
				updateQuery.setCriteria(updateCriteria);
				updateQuery.setUpdateColumn("REGISTRY_ID", registryId);
				DataAccess.update(updateQuery);
			}
		}
}
