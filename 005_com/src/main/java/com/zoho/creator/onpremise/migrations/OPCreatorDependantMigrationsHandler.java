/*
 * Runs on-premise migrations named as keys in a properties file in the config directory's
 * Migration folder, then writes the file back with each key's new value. runDependantMigrations
 * loads the keys and sends each known key to its migration method. It stores that method's result
 * as the new flag. iamuserOrgMigration adds portal users to the admin user's org, reporting true
 * on failure so the flag stays set for another run.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OPCreatorDependantMigrationsHandler {
	
	
	private static final Logger LOGGER=Logger.getLogger(OPCreatorDependantMigrationsHandler.class.getName());
	
	private static final String ADD_USER_TO_ORG="addUserToOrg";
	
	/**
	 * Synchronized so two calls on one instance cannot run migrations and rewrite the file at the
	 * same time.
	 */
	public synchronized void runDependantMigrations() {
		String propFilePath=PropertiesUtil.getConfigDirPath()+File.separator+"Migration"+File.separator+"op_dependant_migrations_210.properties";
		Properties migrations=new Properties();
		try(FileInputStream migrationsFileStream= new FileInputStream(propFilePath); ) {
			migrations.load(migrationsFileStream);
		}
		catch(IOException e) {
			LOGGER.log(Level.SEVERE, ":: Trying to load creator_dependant_migrations.properties error :: ",e);
			return;
		}
		migrations.forEach((key,value)->{
			switch (String.valueOf(key)) {
			case ADD_USER_TO_ORG :
				// A value other than true (case ignored) skips the migration, and the value is
				// written back unchanged.
				if(Boolean.parseBoolean(String.valueOf(value))) {
					// Replaces the value of a key that already exists, so the key set does not
					// change during the iteration. Success stores false and failure stores true.
					migrations.put(ADD_USER_TO_ORG,String.valueOf(iamuserOrgMigration()));
				}
			break;

			default :
				LOGGER.log(Level.SEVERE," Migration Methods not specified for {0}",key);
				// An unknown key aborts the run before the write below, so results of migrations
				// already run in this call are not saved.
				throw new  IllegalArgumentException("Migration Methods not specified for "+key+" key in "+propFilePath);
			}
		});
        Util.writeIntoPropertyFile(propFilePath,migrations);
	}
	
	/**
	 * Returns false on success and true on any exception, and that value becomes the stored flag.
	 */
	private boolean iamuserOrgMigration() {
		try {
			LOGGER.log(Level.SEVERE," Assigning users who are not part of the admin org");
			Long systemAppAutoID = null;
			Long adminAppAutoID= null;
			User user=Util.getAdminUser();
			Long adminZUID=Long.parseLong(user.getZuid());
			UserAPI userAPI=IAMProxy.getInstance().getUserAPI();
			Long orgAdminZAID=Long.parseLong(userAPI.getUser(adminZUID).getZaid());

			//find the accounts created by the system and by the admin user
			SelectQuery selectquery = new SelectQueryImpl( new Table("IAMAccount"));
			selectquery.addSelectColumn(new Column("IAMAccount", "*"));
			Criteria criteria = new Criteria(new Column("IAMAccount","CREATED_BY"),"system_zuid",0);
			criteria=criteria.or(new Column("IAMAccount","CREATED_BY"),user.getZuid(),0);
			selectquery.setCriteria(criteria);
			DataObject iamaccount = DataAccess.get(selectquery);
			Iterator<Row> iamaccountiterator = iamaccount.getRows("IAMAccount");
			while (iamaccountiterator.hasNext()) {
				Row row=iamaccountiterator.next();
				// A row made by the system sets the system account ID, and every other row,
				// created by the admin, sets the admin one. With several rows of a kind the last
				// one read wins, and with none the ID stays null.
				if (row.getString("CREATED_BY").equals("system_zuid")) {
					systemAppAutoID = (Long) row.getLong("ACCOUNT_AUTO_ID");
				}
				else {
					adminAppAutoID = (Long) row.getLong("ACCOUNT_AUTO_ID");
				}
			}
			SelectQuery selectquery1 = new SelectQueryImpl( new Table("IAMUser"));
			selectquery1.addSelectColumn(new Column("IAMUser", "*"));
			// Filters IAMUser on both account IDs found above and on the PORTAL auth type, all
			// three joined with and.
			Criteria criteria1 = new Criteria(new Column("IAMUser","ACCOUNT_AUTO_ID"),systemAppAutoID,1);
			criteria1 = criteria1.and(new Column("IAMUser", "ACCOUNT_AUTO_ID"),adminAppAutoID ,1);
			criteria1=criteria1.and(new Column("IAMUser", "AUTH_TYPE"),"PORTAL",1);
			selectquery1.setCriteria(criteria1);
			DataObject iamuser = DataAccess.get(selectquery1);
			Iterator<Row> iamuseriterator = iamuser.getRows("IAMUser");
			while (iamuseriterator.hasNext()) {
				Row row=iamuseriterator.next();
				String ZUID=row.getString("ZUID");
				// An exception here stops the loop, leaving users already handled assigned, and
				// the method reports failure.
				userAPI.assignUserToOrg(Long.parseLong(ZUID), orgAdminZAID, 0);
			}
			LOGGER.log(Level.SEVERE,"The outside users of admin org are assigned to admin org");
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while assigning users to admin org",e);
			return true;
		}
		return false;
	}
}
