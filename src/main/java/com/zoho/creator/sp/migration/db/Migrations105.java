/*
 * Upgrades an installed server in place, first rewriting configuration files under the conf
 * directory and copying page templates, then correcting rows in several database tables through
 * DataAccess. postInstall is the only entry point that does work, and it runs every step in a
 * fixed order. Each step rethrows its failure, so one error stops all later steps, and steps that
 * already ran are not undone. The steps share no mutable state, only the static path constants
 * built from the working directory.
 */
package com.zoho.creator.sp.migration.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Migrations105 implements DBMigrator {

	public static final Logger LOGGER = Logger.getLogger(Migrations105.class.getName());
	private static final int CONFIGURATION_PARAM_TYPE = 3;
	private static final String SDP_LINK_NAME = "servicedesk_plus";
	/**
	 * Resolved once, when the class loads, from the JVM's working directory, so every path below
	 * depends on the directory the process was started in.
	 */
	private static final String SERVER_HOME = new File(System.getProperty("user.dir")).getAbsolutePath();
	private static final String USER_CONF_DIR = SERVER_HOME + File.separator + "conf";
	
	@Override
	public void preInstall() throws Exception {
	}

	/**
	 * The file steps run before the database steps, and any exception propagates to the caller, so
	 * a missing conf file or template also skips every database update.
	 */
	@Override
	public void postInstall() throws Exception {
		
		populateHostName();
		
		replaceClientPortalTemplates();

		moveOauthScopes();

		populateIsPrimaryValues();
		
		populateApiLinkNameValuesPublicDB();

		populateApiLinkNameValuesUserDB();	
		
		updateBackupMethodValues();
		
	}
	
	/**
	 * Builds a new oauth YAML from three values read out of onpremise_configurations.yml:
	 * aaaserver.oauthmobileapp, aaaserver.oauthscopes and zohocreator.oauthscopes. The source file
	 * is only read, never written back.
	 */
	private void moveOauthScopes() throws Exception {
		
		LOGGER.log(Level.INFO, ":: Migrations105 :: About to start copy to oauth configurations ::");
		
		String iamOpconfYaml = USER_CONF_DIR + File.separator + "onpremise_configurations.yml";
		String iamOauthYaml = USER_CONF_DIR + File.separator + "oauth_configurations.yml";
		
		Map iamConfMap = Util.readConfYamlFile(iamOpconfYaml);
		Map iamOauthMap = new HashMap();
		Map aaaOauth = new HashMap();
		Map zohoOauthMap = new HashMap();
		// Both sections must be present; a missing aaaserver or zohocreator section gives a null
		// map here, and the first get on it throws.
		Map aaaMap = (Map) iamConfMap.get("aaaserver");
		Map zohocreator = (Map) iamConfMap.get("zohocreator");
		
		// A key that is absent in the source is still put, with a null value, so the output always
		// contains the same two sections.
		aaaOauth.put("oauthmobileapp", aaaMap.get("oauthmobileapp"));
		aaaOauth.put("oauthscopes", aaaMap.get("oauthscopes"));
		iamOauthMap.put("aaaserver", aaaOauth);
		zohoOauthMap.put("oauthscopes", zohocreator.get("oauthscopes"));
		iamOauthMap.put("zohocreator", zohoOauthMap);

		Util.writeIntoConfYamlFile(iamOauthMap, iamOauthYaml);

		LOGGER.log(Level.INFO, ":: Migrations105 :: End copy to oauth configurations ::");
	}

	/**
	 * Copies five templates into each of two IAM web apps, which makes ten copies in all, and
	 * overwrites any template already present at the destination.
	 */
	private void replaceClientPortalTemplates() throws Exception {

		LOGGER.log(Level.INFO, ":: Migrations105 :: About to replace client portal templates in IAM ::");

		String customTemplatePath = SERVER_HOME + File.separator + "classes" + File.separator + "template"
			+ File.separator + "clientportal" + File.separator;
		String[] iamPaths = {SERVER_HOME + File.separator + "webapps" + File.separator + "iam" + File.separator, SERVER_HOME + File.separator + "webapps" + File.separator + "iamportal" + File.separator};
		String existingTemplatePath = "WEB-INF" + File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system" + File.separator + "screen" + File.separator;
		String[] templateNames = {"za_signin", "za_add_password", "za_forgotpwd", "za_reset_password", "reset_password_mail"};
		String templateExtension = ".tpl";

		for (String iamPath : iamPaths) {

			for (String templateName : templateNames) {

				String from = customTemplatePath + templateName + templateExtension;
				String to = iamPath + existingTemplatePath + templateName + templateExtension;

				// If a source template is missing, Files.copy throws and the remaining copies are
				// skipped, so some destinations may already have been replaced.
				Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);

				LOGGER.log(Level.INFO, "File Copy and Replace :: copied from {0} to {1}", new Object[] {from, to});
			}

		}

		LOGGER.log(Level.INFO, ":: Migrations105 :: replaced client portal templates in IAM ::");
	}


	/**
	 * Reads three properties files and then rewrites two of them: bindaddress in
	 * configuration.properties, and three op* keys in zohocreator.properties. install.txt is only
	 * read, to find the HTTPS port.
	 */
	private void populateHostName() throws Exception {

		LOGGER.log(Level.INFO, ":: Migrations105 :: About to update bindAddress,opCreatorServerPortNeeded,opIAMServerPortNeeded,opIAMHostName in conf files ::");

		String zcPropsPath = USER_CONF_DIR + File.separator + "appcreator" + File.separator + "zohocreator.properties";
		String confFilePath = USER_CONF_DIR + File.separator + "configuration.properties";
		String installTxtFilePath = USER_CONF_DIR + File.separator + "install.txt";

		try ( FileInputStream zcPropsFIS = new FileInputStream(zcPropsPath);
			FileInputStream confFIS = new FileInputStream(confFilePath);
			FileInputStream installTxtFIS = new FileInputStream(installTxtFilePath)) {

			Properties zcProps = new Properties();
			zcProps.load(zcPropsFIS);

			Properties confProps = new Properties();
			confProps.load(confFIS);

			Properties installTxt = new Properties();
			installTxt.load(installTxtFIS);

			String port = installTxt.getProperty("creator.https.port");
			// Becomes the string "true" when the configured server name contains the port text.
			// For example, port 8443 with server name host:8443 gives "true", and a server name of
			// just host gives "false". The same value is then written to both *PortNeeded keys.
			String portNeeded = String.valueOf(zcProps.getProperty("creatorservername").contains(port));
			
			confProps.put("bindaddress", zcProps.getProperty("opHostName"));
			zcProps.put("opCreatorServerPortNeeded", portNeeded);
			zcProps.put("opIAMServerPortNeeded", portNeeded);
			zcProps.put("opIAMHostName", zcProps.getProperty("opHostName"));

			// Properties.store rewrites the whole file, dropping its original comments and writing
			// the entries in no fixed order. The input streams opened above are still open while
			// the files are rewritten.
			try (FileOutputStream out = new FileOutputStream(confFilePath);) {
				confProps.store(out, null);
			}

			try (FileOutputStream zcOut = new FileOutputStream(zcPropsPath)) {
				zcProps.store(zcOut, null);
			}
		}

		LOGGER.log(Level.INFO, ":: Migrations105 :: Updated bindAddress,opCreatorServerPortNeeded,opIAMServerPortNeeded,opIAMHostName in conf files ::");
	}

	/**
	 * Sets IS_PRIMARY to 1 on every Integration_Service_Auth_Params row whose PARAM_TYPE equals
	 * CONFIGURATION_PARAM_TYPE, as one bulk update. Rows of other types keep their current value.
	 */
	public void populateIsPrimaryValues () throws DataAccessException {
		
		try {
			LOGGER.log(Level.INFO,"### IS VISIBLE COLUMN VALUE POPULATION MIGRATION STARTS ###");
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
			updateQuery.setUpdateColumn("IS_PRIMARY", 1);
			updateQuery.setCriteria(new Criteria(Column.getColumn("Integration_Service_Auth_Params", "PARAM_TYPE"), CONFIGURATION_PARAM_TYPE , 0));
			DataAccess.update(updateQuery);
			
			LOGGER.log(Level.INFO,"### IS VISIBLE COLUMN VALUE POPULATION MIGRATION ENDS ###");
		} catch (DataAccessException  e) {
			LOGGER.log(Level.SEVERE, "IS VISIBLE COLUMN VALUE POPULATION MIGRATION ERROR :: ", e);
			throw e;
		} 
	}
	
	/**
	 * Copies LINK_NAME into API_LINK_NAME for the auth param rows selected by the criteria below.
	 * Rows that already carry an API_LINK_NAME are not matched, so running this again leaves them
	 * untouched.
	 */
	private void populateApiLinkNameValuesPublicDB() throws DataAccessException {
		try {
			LOGGER.log(Level.INFO,"### API_LINK_NAME COLUMN VALUE POPULATION MIGRATION STARTS ###");

			SelectQuery serviceAuthParamQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "VERSION_ID"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "LINK_NAME"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "API_LINK_NAME"));

			// Compares API_LINK_NAME against null, so only rows that still lack a value are loaded
			// and changed.
			Criteria serviceAuthParamCri = new Criteria(new Column("Integration_Service_Auth_Params", "API_LINK_NAME"), null, 0);
			serviceAuthParamQry.setCriteria(serviceAuthParamCri);

			DataObject serviceAuthParamDObj = DataAccess.get(serviceAuthParamQry);
			Iterator<Row> serviceAuthParamRowItr = serviceAuthParamDObj.getRows("Integration_Service_Auth_Params");

			while (serviceAuthParamRowItr.hasNext()) {
				Row serviceAuthParamRow = serviceAuthParamRowItr.next();

				// Each change is staged in the DataObject; nothing reaches the database until the
				// single update call after the loop.
				serviceAuthParamRow.set("API_LINK_NAME", serviceAuthParamRow.getString("LINK_NAME"));
				
				serviceAuthParamDObj.updateRow(serviceAuthParamRow);
			}

			// The whole batch is written here in one call. If no rows matched, the DataObject
			// holds no changes to write.
			DataAccess.update(serviceAuthParamDObj);
			
			LOGGER.log(Level.INFO,"### API_LINK_NAME COLUMN VALUE POPULATION MIGRATION ENDS ###");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "API_LINK_NAME COLUMN VALUE POPULATION MIGRATION ERROR :: ", e);
			throw e;
		}
	}
	
	/**
	 * Looks up the VERSION_ID of the Service_Version row whose LINK_NAME is servicedesk_plus. It
	 * returns null when no such row exists, and the first row's id when several match.
	 */
	private Long fetchSDPVersionId() throws DataAccessException {
    	
    	try {
			SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
			serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
			serviceVersionQry.addSelectColumn(new Column("Service_Version", "LINK_NAME"));
	
			Criteria versionLinkNameCri = new Criteria(new Column("Service_Version", "LINK_NAME"), SDP_LINK_NAME, 0);
			serviceVersionQry.setCriteria(versionLinkNameCri);
	
			DataObject serviceVersionDObj = DataAccess.get(serviceVersionQry);
	
			// An empty result carries no Service_Version table at all, so that check stands in for
			// zero matching rows.
			if (!serviceVersionDObj.containsTable("Service_Version")) {
	
				return null;
			}
	
			Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
	
			return serviceVersionRow.getLong("VERSION_ID");
    	} catch (DataAccessException e) {
    		LOGGER.log(Level.SEVERE, "VERSION_ID FETCH MIGRATION ERROR :: ", e);
    		throw e;
    	}
    }
	
	/**
	 * Despite its name, this changes AUTH_INFO JSON and not API_LINK_NAME: in each matching
	 * connection's authorization, the key auth_token is renamed to authtoken. A connection matches
	 * by the SDP version id or by a catered LINK_NAME of servicedesk_plus.
	 */
	private void populateApiLinkNameValuesUserDB()throws DataAccessException {
		try {
			LOGGER.log(Level.INFO,"### CONNECTION MIGRATION STARTS ###");
			
			Long sdpVersionId = fetchSDPVersionId();
			
			// Without an SDP version the step only logs and returns normally, so postInstall goes
			// on to the backup update.
			if (sdpVersionId != null) {
				SelectQuery connectedServiceQry = new SelectQueryImpl(new Table("Connected_Service"));
				connectedServiceQry.addSelectColumn(new Column("Connected_Service","CONNECTED_SERVICE_ID"));
				connectedServiceQry.addSelectColumn(new Column("Connected_Service","VERSION_ID"));
				connectedServiceQry.addSelectColumn(new Column("Catered_Connected_Service","CONNECTED_SERVICE_ID"));
				connectedServiceQry.addSelectColumn(new Column("Catered_Connected_Service","LINK_NAME"));
				connectedServiceQry.addSelectColumn(new Column("Connector_Configuration","CONNECTED_SERVICE_ID"));
				connectedServiceQry.addSelectColumn(new Column("Connector_Configuration","CONNECTOR_CONFIG_ID"));
				connectedServiceQry.addSelectColumn(new Column("Connection_Authorization","CONNECTOR_CONFIG_ID"));
				connectedServiceQry.addSelectColumn(new Column("Connection_Authorization","AUTHORIZATION_ID"));
				connectedServiceQry.addSelectColumn(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"));
				connectedServiceQry.addSelectColumn(new Column("Creator_Connection_Authorization","AUTH_INFO"));
				
				// The joins walk from a connected service through its configuration and
				// authorization to the Creator authorization row that holds AUTH_INFO.
				connectedServiceQry.addJoin(new Join("Connected_Service", "Catered_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1));
				connectedServiceQry.addJoin(new Join("Connected_Service", "Connector_Configuration", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 2));
				connectedServiceQry.addJoin(new Join("Connector_Configuration", "Connection_Authorization", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 2));
				connectedServiceQry.addJoin(new Join("Connection_Authorization", "Creator_Connection_Authorization", new String[] { "AUTHORIZATION_ID" }, new String[] { "AUTHORIZATION_ID" }, 2));
				
				Criteria versionLinkNameCri = new Criteria(new Column("Connected_Service", "VERSION_ID"), sdpVersionId, 0);
				// The OR lets a connection match on either its version or its catered link name,
				// so a connection tied by only one of the two is still migrated.
				versionLinkNameCri = versionLinkNameCri.or(new Criteria(new Column("Catered_Connected_Service", "LINK_NAME"), SDP_LINK_NAME, 0));
				connectedServiceQry.setCriteria(versionLinkNameCri);
	
				DataObject connectedServiceDObj = DataAccess.get(connectedServiceQry);
				
				if(connectedServiceDObj.containsTable("Creator_Connection_Authorization")) {
					Iterator<Row> creatorConnectionAuthorizationRowItr = connectedServiceDObj.getRows("Creator_Connection_Authorization");
					
					while(creatorConnectionAuthorizationRowItr.hasNext()) {
	                	Row creatorConnectionAuthorizationRow = creatorConnectionAuthorizationRowItr.next();
	
	                	// AUTH_INFO must parse as a JSON object; malformed text throws a
	                	// JSONException, which the DataAccessException handler below does not
	                	// catch.
	                	JSONObject authInfo = new JSONObject(creatorConnectionAuthorizationRow.getString("AUTH_INFO"));
	                	
	                	JSONObject newAuthInfo = new JSONObject();
	                	
	                	Iterator<String> keyItr = authInfo.keys();
	                	
	                	// Rebuilds the object key by key, renaming auth_token and keeping every
	                	// other key. For example, {"auth_token":"a","scope":"s"} becomes
	                	// {"authtoken":"a","scope":"s"}. If authtoken is also present, whichever
	                	// key is iterated last wins.
	                	while (keyItr.hasNext()) {
	                		String key = keyItr.next();
	                		
	                		String newKey = key;
	                		
	                		if ("auth_token".equals(key)) {
	                			newKey = "authtoken";
	                		}
	                		
	                		newAuthInfo.put(newKey, authInfo.get(key));
	                	}
	                	
	                	creatorConnectionAuthorizationRow.set("AUTH_INFO", newAuthInfo.toString());
	                	
	                	connectedServiceDObj.updateRow(creatorConnectionAuthorizationRow);
	                }
	
	                // All rewritten rows are saved in one call, after every row has been
	                // processed.
	                DataAccess.update(connectedServiceDObj);
				} else {
					LOGGER.log(Level.INFO, "### SDP CONNECTIONS NOT FOUND ###");
				}
			} else {
				LOGGER.log(Level.SEVERE, "###MIGRATION FAILED :: SDP VERSION_ID NOT FOUND ###");
			}
			LOGGER.log(Level.INFO,"### CONNECTION MIGRATION ENDS ###");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "API_LINK_NAME VALUE IN AUTH_INFO COLUMN POPULATION MIGRATION ERROR :: ", e);
			throw e;
		}
	}
	
	/**
	 * Multiplies BACKUP_METHOD by 100 in the database itself, and only for rows whose method is 1,
	 * 3 or 4. So 1 becomes 100, 3 becomes 300 and 4 becomes 400, and every other value stays as it
	 * is.
	 */
	private void updateBackupMethodValues() throws DataAccessException {
		
		try {
			LOGGER.log(Level.INFO, ":: Migrations105 :: Updating Backup Method value in Backup_Details Started::");
	
			Column backupMethodCol = new Column("Backup_Details", "BACKUP_METHOD");
	
			UpdateQuery updateQuery = new UpdateQueryImpl("Backup_Details");
			updateQuery.setCriteria(new Criteria(backupMethodCol, new Integer[] { 1, 3, 4 }, 8));
			Column column = Column.createOperation(Operation.operationType.MULTIPLY, backupMethodCol, 100);
			// The product is declared as INTEGER so the computed column can be assigned back to
			// the integer BACKUP_METHOD column.
			column.setDataType("INTEGER");
			updateQuery.setUpdateColumn("BACKUP_METHOD", column);
	
			DataAccess.update(updateQuery);
	
			LOGGER.log(Level.INFO, ":: Migrations105 :: Updating Backup Method value in Backup_Details Ended::");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, ":: Migrations105 :: Error Updating Backup Method value in Backup_Details ::", e);
			throw e;
		}
	}
}
