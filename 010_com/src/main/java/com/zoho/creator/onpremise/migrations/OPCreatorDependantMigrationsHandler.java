/*
 * Runs one-time on-premise upgrade steps. Each step is switched on by a boolean flag in a
 * properties file that is loaded once, when the class initialises. runDependantMigrations first
 * imports pending connector packages. It then walks every flag, runs the matching routine when the
 * flag is true, stores that routine's outcome back as the flag, and rewrites the file in a finally
 * block so finished steps stay off. The routines re-encrypt IAM and form data, fix org membership,
 * maps keys, connector permissions, app-menu layouts, user names, portal templates and routing
 * policies, sharing static flag and icon state.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.internal.TaskEngineService;
import com.google.common.base.Preconditions;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.internal.oauth2.OAuth2Util;
import com.zoho.accounts.internal.tasks.RoutingConditionalPolicyMigration;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.wrapper.ObjectWrapper;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportHandler;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.util.ConnectionPermissionMigrationUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ServiceInitialization;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.packages.v2.util.MigrationUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.data.AccountsDataObject;
import com.zoho.data.DBUtil;
import com.zoho.ear.common.util.CipherHandler;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.common.util.EncryptUtil;
import com.zoho.ear.common.util.HexConverterUtil;
import com.zoho.ear.encryptagent.EncryptAgent;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.resource.ResourceException;
import com.zoho.resource.Transferer;
import com.zoho.servicelauncher.util.OPConnectorUtil;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Holds only one instance field, iamHelper. The flag table, the icon lookups and isEnvOrSandboxApp
 * are static, so every instance shares them and they persist between runs in the same JVM.
 */
public class OPCreatorDependantMigrationsHandler {
    private static final Logger LOGGER = Logger.getLogger(OPCreatorDependantMigrationsHandler.class.getName());
    /**
     * Each key constant must equal a key in the flag file exactly. runDependantMigrations switches
     * on these strings, and a file key with no matching case makes it throw
     * IllegalArgumentException.
     */
    private static final String ADD_USER_TO_ORG = "addUserToOrg";
    private static final String IAM_EAR_MIGRATION = "iamEarMigration";
    private static final String POPULATE_SERVICES = "populateServices";
    private static final String MAP_EAR_MIGRATION = "mapEarMigration";
    private static final String EAR_MIGRATION = "earMigration";
    
    /**
     * This is the only public key, so it is the only flag that code outside this class can name
     * through a constant of this class.
     */
    public static final String UPLOAD_FIELD_TTL_ISSUE_MIGRATION = "uploadFieldTTLMigration";
    private static final String APPMENU_MIGRATION = "appmenuMigration";
    private static final String CLIENT_PORTAL_TEMPLATE_MIGRATION = "updateClientPortalTemplate";
    private static final String MYUSER_NAME_FIELD_MIGRATION = "myUserNameFieldMigration"; 
    /**
     * Sets both the page size of the form-table select and the JDBC batch limit in
     * earMigrationProcess. updateBatchByBatch reads a page of exactly this size as a sign that
     * more rows may follow.
     */
    private static final int MIGRATION_PER_BATCH_COUNT = 500;
    private static final String LDAP_CLIENT_DELETION = "deleteLDAPClient";
    private static final String ROUTING_POLICY_MIGRATION = "routingPolicyMigration";

    private static final String PORTAL_CONFIG_MIGRATION = "portalConfigMigration";

    /**
     * The fa-to-nucleo icon lookup and the outline nucleo icon names are filled by fillFaIconMap.
     * They are then handed unchanged to AppMenuOPMigUtil.migrateFAIcons for every app that
     * migrateToAppMenu processes.
     */
    private static Map<String, String> fa_to_nucleo_map = new LinkedHashMap<> ();
    private static List<String> nucleoIconList = new ArrayList<>();
    /**
     * migrateAllAppsToAppMenu sets this to true for sandbox-enabled apps and to false for plain
     * apps. migrateAppSectionsAndComponents reads it to throw on a duplicate section link name
     * instead of renaming the section. Because it is static, it is shared by all instances and
     * threads.
     */
    private static boolean isEnvOrSandboxApp = false;
	 private static final String CONNECTOR_PERMISSION_MIGRATION = "connectorPermissionMigration"; 
	/**
	 * Declared before MIGRATIONS because static fields initialise in source order and initialize()
	 * reads this path. The same file is written back at the end of every runDependantMigrations
	 * call.
	 */
	private static final String PROP_FILE_PATH = PropertiesUtil.getConfigDirPath() + File.separator + "Migration" + File.separator + "op_dependant_migrations_210.properties";
    /**
     * Loaded once at class initialisation. If the file cannot be read, the RuntimeException from
     * initialize() makes class initialisation fail, so nothing in this class can be used.
     */
    private static final Properties MIGRATIONS = initialize();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    
    /**
     * Fallback names for reserved non-positive ZUIDs, used by getPersonalizedName when a MyUsers
     * row has no non-negative ZUID. Map.of builds an immutable map whose lookups throw
     * NullPointerException for a null key.
     */
    private static final Map<Long, String> PREDEFINED_NAME = Map.of(
    		-100L, "Public",
    		-101L, "domain",
    		-104L, "editSupportUserName",
    		-102L, "App",
    		-103L, "appcustomer",
    		-105L, "System"
    );
    
    /**
     * Loads the flag file into a Properties table, with the stream closed by try-with-resources.
     * Any IOException is logged and rethrown unchecked, so the static initialiser fails instead of
     * running with no flags.
     */
    private static Properties initialize() {
        Properties migrations = new Properties();
        try (FileInputStream migrationsFileStream = new FileInputStream(PROP_FILE_PATH)) {
            migrations.load(migrationsFileStream);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, ":: Trying to load creator_dependant_migrations.properties error :: ", e);
            throw new RuntimeException("Unable to load creator_dependant_migrations.properties");
        }
        return migrations;
    }
    /**
     * True only when the key is present and its value parses as true; Boolean.parseBoolean ignores
     * case. A missing key, "false", or any other text such as "yes" gives false.
     */
    public static boolean isMigrationEnabled(String migrationKey) {
        return MIGRATIONS.getProperty(migrationKey) != null && Boolean.parseBoolean(MIGRATIONS.getProperty(migrationKey)); 
    }
    /**
     * Reports only whether the key exists, whatever its value, so a key already switched to false
     * still counts as added.
     */
    public static boolean isMigrationKeyAlreadyAdded(String migrationKey) {
        return MIGRATIONS.containsKey(migrationKey);
    }
    /**
     * synchronized locks only this instance, while MIGRATIONS is static, so two instances could
     * still run at the same time. The connector import runs before the try block: if it throws, no
     * flag is processed and the file is not rewritten.
     */
    public synchronized void runDependantMigrations() throws Exception {
        patchAndPublishConnector();
        try {
            // Properties is a Hashtable, so entries come back in hash order rather than file
            // order, and no migration may depend on another having run first in the same pass.
            // Each put below targets a key that already exists, which only replaces the value and
            // does not disturb this iteration.
            for (Map.Entry<Object, Object> entry : MIGRATIONS.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                switch (String.valueOf(key)) {
	            	case CONNECTOR_PERMISSION_MIGRATION:
	            		// The flag is cleared only after the permission migration returns. If that
	            		// migration throws, the exception leaves the loop and the finally block
	            		// saves the file with this flag still true.
	            		if (Boolean.parseBoolean(String.valueOf(value))) {
	            			migrateConnectorPermission();
                    	    MIGRATIONS.put(CONNECTOR_PERMISSION_MIGRATION, "false");
                        }
	            		break;
                    case ADD_USER_TO_ORG:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            // The routine's return value becomes the new flag. iamuserOrgMigration
                            // returns false on success and true after a logged failure, so a
                            // failed run stays enabled for the next pass.
                            MIGRATIONS.put(ADD_USER_TO_ORG, String.valueOf(iamuserOrgMigration()));
                        }
                        break;
                    case POPULATE_SERVICES:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            try {   
                                // The services flag is cleared only after syncServices returns; a
                                // failure is logged and rethrown, which ends the whole pass with
                                // this flag still on.
                                ServiceInitialization.syncServices();
                                MIGRATIONS.put(POPULATE_SERVICES, "false");
                            } catch (Exception e) {
                                LOGGER.log(Level.SEVERE, "Exception While Populating Services in PPM", e);
                                 throw e;
                            }
                        }
                        break;
                    case EAR_MIGRATION:
                        if(Boolean.parseBoolean(String.valueOf(value))) {
                            // earMigrationProcess returns true only after it has rolled back,
                            // which keeps this flag on for a later run.
                            MIGRATIONS.put(EAR_MIGRATION, String.valueOf(earMigrationProcess()));
                        }
                        break;
                    case IAM_EAR_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            LOGGER.log(Level.SEVERE, "------------------ iam ear migration starts");
                            // migrateIAMToEAR either returns false or throws. When it throws, the
                            // flag keeps its old true value in the saved file.
                            MIGRATIONS.put(IAM_EAR_MIGRATION, String.valueOf(migrateIAMToEAR()));
                            LOGGER.log(Level.SEVERE, "------------------ iam ear migration completed");
                        }
                        break;
                    case MAP_EAR_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
        					LOGGER.log(Level.SEVERE, ":: Migrations241 :: ZMaps API key Migration ::"); 
        					// populateMapsApiKey returns false once the property row is saved and
        					// true when it logged an exception.
        					MIGRATIONS.put(MAP_EAR_MIGRATION, String.valueOf(populateMapsApiKey()));
        			    }
        			    break;
                    case LDAP_CLIENT_DELETION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            LOGGER.log(Level.SEVERE, "Deleting LDAP Client");
                            // replace behaves like put here because the key already exists. The
                            // stored value is what deleteAdminLDAPClient returned: true when the
                            // lookup and any deletion raised no exception, false otherwise.
                            MIGRATIONS.replace(LDAP_CLIENT_DELETION, String.valueOf(deleteAdminLDAPClient()));
                        }
                    	break;
                    case APPMENU_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            LOGGER.log(Level.SEVERE, "------------------ appmenu migration starts");
                            // migrateAllAppsToAppMenu returns true when it commits, so the result
                            // is negated to clear the flag; on failure it throws instead of
                            // returning.
                            MIGRATIONS.put(APPMENU_MIGRATION, String.valueOf(!migrateAllAppsToAppMenu()));
                            // Only on the scheduler server, and only after the app-menu step
                            // returns, the ignore.scheduler system property is set to false and
                            // the task engine controller is asked to refresh.
                            if(CreatorOPConfJson.getInstance().isSchedulerServer()){
                            System.setProperty("ignore.scheduler", "false");
                            TaskEngineService.refreshController.refresh();
                            }
                            LOGGER.log(Level.SEVERE, "------------------ appmenu migration completed");
                        }
                        break;
                    case CLIENT_PORTAL_TEMPLATE_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))){
                            updateClientPortalTemplates();
                            MIGRATIONS.put(CLIENT_PORTAL_TEMPLATE_MIGRATION, "false");
                        }
                        break;
                    case MYUSER_NAME_FIELD_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))){
                            updateNameInMyUsers();
                            MIGRATIONS.put(MYUSER_NAME_FIELD_MIGRATION, "false");
                        }
                        break;
                    case UPLOAD_FIELD_TTL_ISSUE_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                        		LOGGER.log(Level.SEVERE,"------------------ Upload Field TTL restore migration started");
                            // Runs the upload-field restore. The flag is cleared only if execute
                            // returns normally.
                            FileRestore fileRestore = new FileRestore();
                              fileRestore.execute();
                              MIGRATIONS.put(UPLOAD_FIELD_TTL_ISSUE_MIGRATION, "false");
                              LOGGER.log(Level.SEVERE,"------------------ Upload Field TTL restore migration completed");
                          }
                          break;
                    case ROUTING_POLICY_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            // Both routing-policy routines must finish before the flag is cleared.
                            // Either one wraps its failures in RuntimeException, which ends the
                            // loop with the flag still true.
                            handleRoutingPolicyMigration();
                            LdapRoutingPolicyMigration();
                            MIGRATIONS.put(ROUTING_POLICY_MIGRATION, "false");
                        }
                        break;
                    case PORTAL_CONFIG_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            // updatePortalConfiguration, like updateNameInMyUsers, logs its own
                            // exceptions instead of throwing, so its flag is cleared here even
                            // when some of the work did not complete.
                            updatePortalConfiguration();
                            MIGRATIONS.put(PORTAL_CONFIG_MIGRATION, "false");
                        }
                        break;
                    default:
                        // Any key in the file that has no case here aborts the whole pass. The
                        // finally block still saves the flags changed before it.
                        LOGGER.log(Level.SEVERE, " Migration Methods not specified for {0}", key);
                        throw new IllegalArgumentException("Migration Methods not specified for " + key + " key in " + PROP_FILE_PATH);
                }
            }
        } finally {
            // Runs even when a migration throws, so flags already cleared in this pass are saved
            // and those steps do not run again.
            Util.writeIntoPropertyFile(PROP_FILE_PATH, MIGRATIONS);
        }
    }

    
    /**
     * Fills the null NAME column of MyUsers in pages of 1000 ordered by USER_ID, deriving each
     * name from the row's email and ZUID. Exceptions are only logged, so a failure stops the
     * backfill quietly and leaves the remaining rows null.
     */
    private void updateNameInMyUsers() {
    	try {
       		int batchSize = 1000;
    		int offset = 0;
    		boolean hasMore = true;

    		// Updated rows drop out of the NAME-is-null filter, so the offset stays at the start
    		while (hasMore) {
            	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        		SortColumn sortColumn = new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true);
        		selectQuery.addSortColumn(sortColumn);
        		selectQuery.setRange(new Range(offset, batchSize));
        		// Selects only rows whose NAME is null. Every updated row gets a non-null name,
        		// "NA" at worst, which is why the offset can stay at zero.
        		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "NAME"), null, 0);
            	selectQuery.setCriteria(criteria);

        		DataObject dob = DataAccess.get(selectQuery);

        		int rowCount = 0;
        		if(dob != null && dob.size("MyUsers") > 0){
        			Iterator<Row> itr = dob.getRows("MyUsers");
        			while(itr.hasNext()){
        				Row r = itr.next();
        				String emailId = (String) r.get("EMAIL_ID");
        				Long zuid = (Long) r.get("ZUID");
        				String personalizedName = getPersonalizedName(emailId, zuid);
        				r.set("NAME", personalizedName);
        				dob.updateRow(r);
        				rowCount++;
        	}
                    DataAccess.update(dob);
                }

        		// A short page means no null-named rows remain. Example: 2,500 such rows are read
        		// as 1000, 1000 and 500, and the third page sets hasMore to false. An empty result
        		// gives a rowCount of 0 and also stops the loop.
        		hasMore = (rowCount == batchSize);
    		}
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "exceptionMsg", e);
        }
    }
   
    /**
     * A non-negative ZUID always gets a name built from the email. A null or negative ZUID goes to
     * PREDEFINED_NAME, so -101 gives "domain". getOrDefault evaluates its fallback first, so
     * generatePersonalizedName runs even when a predefined name is used. Any exception, such as a
     * null-key lookup, leaves "NA".
     */
    private String getPersonalizedName(String emailId, Long zuid) {
        String personalizedName = "NA";
        try {
        	if(zuid != null && zuid >= 0) {
        		personalizedName = generatePersonalizedName(emailId);
        	} else {
        		personalizedName = PREDEFINED_NAME.getOrDefault(zuid, generatePersonalizedName(emailId));
        	}
        }  catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occured :: getPersonalizedName :: "+ e);
        } 
        return personalizedName;
    }

    /**
     * Caps the name at 80 characters, so a 95-character display name keeps its first 80. Any
     * failure in generateName, including a blank email or one without "@", yields "NA".
     */
    private String generatePersonalizedName(String emailId) {
        String personalizedName = "NA";
        try {
        	personalizedName = generateName(emailId);
        	personalizedName = personalizedName.length() > 80? personalizedName.substring(0, 80) : personalizedName;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occured :: generatePersonalizedName :: "+ e);
        }
        return personalizedName;
    }

    /**
     * Prefers the IAM user's non-blank display name. Otherwise it uses the lower-cased part of the
     * email before the first "@". The precondition throws IllegalStateException for a null or
     * blank email.
     */
    private String generateName(String emailId) {
    	Preconditions.checkState(emailId != null && !emailId.isBlank());
    	CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
    	if(creatorUser != null && creatorUser.getDisplayName() != null && !creatorUser.getDisplayName().isBlank()) {
    		return creatorUser.getDisplayName();
    	}
    	// With no "@", indexOf returns -1 and substring throws; generatePersonalizedName turns
    	// that into "NA".
    	int indexOfAtTheRate = emailId.indexOf("@");
    	String personalizedName = emailId.substring(0, indexOfAtTheRate).toLowerCase();
    	// A local part made only of Unicode letters, marks, digits and the listed punctuation is
    	// kept unchanged. Otherwise every character outside \W's ASCII word class [a-zA-Z0-9_] is
    	// replaced, because UNICODE_CHARACTER_CLASS is not set. Example: "a.b*c" becomes "a_b_c",
    	// and accented letters also become underscores.
    	boolean isValid = personalizedName.matches("^[\\p{L}\\p{M}\\p{N}_\\-\\r\\t\\f \\+\\$\\?'`,()\\[\\]@/\\\\!\\.\\:|~&]+$");
    	if(!isValid) {
    		personalizedName = personalizedName.replaceAll("\\W", "_");
    	}
    	return personalizedName;
    }
    
    /**
     * Upserts the encrypted maps key into Creator_Properties under SERVICE 0 and KEY ZMAPS_API.
     * The constant is chosen by the region derived from the rebrand country code: IN, EU, or any
     * other region. Returns false when saved and true on any exception, matching the flag
     * convention in runDependantMigrations.
     */
    private boolean populateMapsApiKey() {
    	try {
    		String countryCode = BusinessUtil.getRebrandValForKey("countryCode");
    		String dcFromRegion  = Util.getRegionFromCountryCode( countryCode);
    		String mapsDCKey = null;
    		// A null region makes equals throw NullPointerException, which the catch turns into a
    		// true result.
    		if (dcFromRegion.equals("IN")){
    			mapsDCKey = CreatorEncryptAgent.encrypt((com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey.SERVERPROPERTY), "<ZMAPS_API_KEY_IN>");
    		}else if (dcFromRegion.equals("EU")){
    			mapsDCKey = CreatorEncryptAgent.encrypt((com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey.SERVERPROPERTY),"<ZMAPS_API_KEY_EU>");
    		}else{
                mapsDCKey = CreatorEncryptAgent.encrypt((com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey.SERVERPROPERTY),"<ZMAPS_API_KEY_DEFAULT>");
    		}

    		SelectQuery selQry = new SelectQueryImpl(new Table("Creator_Properties"));

    		selQry.addSelectColumn(new Column("Creator_Properties", "*"));

    		Criteria criteria = new Criteria(new Column("Creator_Properties","SERVICE"),0,0);
    		criteria = criteria.and(new Criteria(new Column("Creator_Properties","KEY"),"ZMAPS_API",0));
    		selQry.setCriteria(criteria);
            // The row is read through DataAccess but written through the public-DB write
            // persistence, and both use the same DataObject.
            Persistence pers =  PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
    		DataObject dobj = DataAccess.get(selQry);
    		// An existing row gets only VALUE, IS_ENCODED and TYPE changed. Otherwise a new row is
    		// built with the account ID from getZcAccountId.
    		if (dobj.containsTable("Creator_Properties")) {
    			Row propertyRow = dobj.getRow("Creator_Properties");
    			propertyRow.set("VALUE", mapsDCKey);
    			propertyRow.set("IS_ENCODED", true);
    			propertyRow.set("TYPE", 1);
    			dobj.updateRow(propertyRow);
    		} else {
    			Row propertyRow = new Row("Creator_Properties");
    			propertyRow.set("ZC_ACCOUNT_ID", getZcAccountId());
    			propertyRow.set("SERVICE", 0);
    			propertyRow.set("KEY", "ZMAPS_API");
    			propertyRow.set("VALUE", mapsDCKey);
    			propertyRow.set("IS_ENCODED", true);
    			propertyRow.set("TYPE", 1);
    			dobj.addRow(propertyRow);
    		}
            pers.update(dobj);
    		// The cached Creator property segment is invalidated after the write, so the stored
    		// key is not served from cache in its old state.
    		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            pmmb.invalidateCreatorPropertySegment();
    		return false;
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception in MAP_EAR_MIGRATION  ::: ", e);
    		return true;
    	}
    }
    
    /**
     * Returns ZC_ACCOUNT_ID from the first ZC_Account row. If the table is empty it logs and
     * returns null, and that null is then set on the new property row.
     */
    private Object getZcAccountId() throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
    	selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
    	DataObject dataObject = DataAccess.get(selectQuery);
    	Row row = dataObject.getRow("ZC_Account");
    	if(row == null) {
    		LOGGER.log(Level.SEVERE, "::: populateMapsAPIKeys issue :: ZC_ACCOUNT row returned is null:::");
    		return null;
    	}
    	return row.get("ZC_ACCOUNT_ID");
    }
    /**
     * Looks up the internal OAuth client named LDAP_INTERNAL_CLIENT. If the response has a
     * client_id, it deletes that client and removes the LDAP_REFRESH_TOKEN common server property.
     * Returns true when nothing throws, including when no client existed, and false otherwise.
     */
    private Object deleteAdminLDAPClient(){
        try{
            JSONObject json = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(OAuth2Util.OAuthAppGroup.OAUTH_INTERNAL.getOAuthAppGroupID(), "LDAP_INTERNAL_CLIENT");
            if (json.has("client_id")) {
                String clientId = json.getString("client_id");
                OAuth2Util.deleteOAuthClient(clientId);
                ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), "LDAP_REFRESH_TOKEN");
                LOGGER.log(Level.SEVERE,"Successfully deleted LDAP Client " + clientId );
            }
            return true;    
        } catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception While Deleting LDAP Client" , e);
            return false;   
        }
    }
    /**
     * Re-encrypts the secret columns of five IAM tables and then sets enable.ear, all inside one
     * JTA transaction, so a failure in any table rolls back every table. Only the digest column is
     * encrypted as searchable. Returns false on commit; failures roll back and rethrow.
     */
    private boolean migrateIAMToEAR() throws Exception {
        TransactionManager txMgr = DataAccess.getTransactionManager();
        try {
            txMgr.begin();
            migrateIAMTableColumnsToEAR(Accounts.RESOURCE.JWTCONFIGURATION.sqlname(), "AUTH_DOMAIN_AUTO_ID", Accounts.RESOURCE.JWTCONFIGURATION.KEY.name(), "accounts.ear.secret.label", false);
            migrateIAMTableColumnsToEAR(Accounts.RESOURCE.JWTAUTHENTICATION.sqlname(), "JWT_AUTO_ID", Accounts.RESOURCE.JWTAUTHENTICATION.KEY.name(), "accounts.ear.secret.label",false);
            migrateIAMTableColumnsToEAR(Accounts.RESOURCE.RECOVERYCODE.sqlname(), "RECOVERY_CODE_AUTO_ID", Accounts.RESOURCE.RECOVERYCODE.RECOVERY_CODE.name(), "recovery_secret",false);
            migrateIAMTableColumnsToEAR(Accounts.RESOURCE.USERSECRETKEY.sqlname(), "TOKEN_ID", Accounts.RESOURCE.USERSECRETKEY.SECRET_KEY.name(), "recovery_secret",false);
            migrateIAMTableColumnsToEAR(Accounts.RESOURCE.DIGEST.sqlname(), "DIGEST_AUTO_ID", Accounts.RESOURCE.DIGEST.DIGEST.name(), "iamsecret",true);
            enableEarProperty();
            txMgr.commit();
        } catch (Exception e) {
            txMgr.rollback();
            LOGGER.log(Level.SEVERE, "Exception in EAR_IAM_MIGRATION  ::: ", e);
            throw e;
        }
        return false;
    }

    /**
     * Pages through a table in primary-key order, 1000 rows at a time from row 1. Each value is
     * decrypted with the CryptoUtil label and re-encrypted through EncryptAgent. Offset paging
     * holds because updates never add or remove rows. Example: 2,300 rows are read from starts 1,
     * 1001 and 2001 with counts 1000, 1000 and 300; the short page ends the loop.
     */
    private  void migrateIAMTableColumnsToEAR(String tableName, String pKName, String colToUpdate, String keyLabel,boolean isSearchable) throws  Exception {
        int totalCount = 0;
        int start = 1;
        int noOfRowsToFetched = 1000;
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "*"));
        sq.addSortColumn(new SortColumn(Column.getColumn(tableName, pKName), true));
        while (true) {
            int count = 0;
            sq.setRange(new Range(start, noOfRowsToFetched));
            DataObject doKeyStore = DataAccess.get(sq);
            Iterator rows = doKeyStore.getRows(tableName);
            // A table with no rows yields a null iterator, which ends the loop before any update.
            if(rows == null) {
                break;
            }
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                String encryptedTxt = null;
                count++;
                try {
                    String plainTxt = CryptoUtil.decrypt(keyLabel, row.get(colToUpdate).toString());
                    encryptedTxt = EncryptAgent.getInstance().encrypt(keyLabel, plainTxt, null,isSearchable);
                    row.set(colToUpdate, encryptedTxt);
                    doKeyStore.updateRow(row);
                } catch(Exception e) {
                    try {
                        EncryptAgent.getInstance().decrypt(keyLabel, row.get(colToUpdate).toString(), null,isSearchable);
                        LOGGER.log(Level.INFO, "Already encrypted in EAR. table-name: {0}, column-name: {1}, content: {2} .",new Object[]{tableName,colToUpdate,row.get(colToUpdate).toString()});
                    } catch(Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception occured while encrypt/decrypt table-name: {0}, column-name: {1}, content: {2} .",new Object[]{tableName,colToUpdate,row.get(colToUpdate).toString()});
                        throw e;
                    }
                }
            }
            // A page is written back only when rows were read. Already-migrated rows on that page
            // go through the same update call unchanged.
            if(count != 0) {
                DataAccess.update(doKeyStore);
                totalCount+=count;
            }
            if(count < noOfRowsToFetched) {
                break;
            }
            start+=noOfRowsToFetched;
        }
        LOGGER.log(Level.INFO, "Table name: {0}, No of rows migrated: {1}", new Object[]{tableName, totalCount});
    }


    /**
     * Sets enable.ear to "true" under system.configurations of the AAA server entry in the
     * on-premise YAML config and writes the file back. A missing section yields a null map and a
     * NullPointerException, which the caller treats as a failure.
     */
    private void enableEarProperty() throws Exception {
        Map iamConfMap = Util.readConfYamlFile(OPConstants.OP_CONF_YAML);
        Map aaaServerMap = (Map)iamConfMap.get(OPConstants.IAMServices.AAA_SERVER.getOPConfServiceName());
        Map sysConfMap = (Map)aaaServerMap.get("system.configurations");
        sysConfMap.put("enable.ear", "true");
        Util.writeIntoConfYamlFile(iamConfMap, OPConstants.OP_CONF_YAML);
    }

    /**
     * Assigns users to the admin user's organisation. It finds the IAMAccount rows created by
     * "system_zuid" and by the admin, selects IAMUser rows filtered against both account IDs and
     * the PORTAL auth type, and calls assignUserToOrg with the admin's ZAID for each. Returns
     * false on success and true after logging any exception.
     */
    private boolean iamuserOrgMigration() {
        try {
            LOGGER.log(Level.SEVERE," Assigning users who are not part of the admin org");
            Long systemAppAutoID = null;
            Long adminAppAutoID = null;
            User user = Util.getAdminUser();
            Long adminZUID = Long.parseLong(user.getZuid());
            UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
            String orgAdminZAID = userAPI.getUser(adminZUID.longValue()).getZaid();
            SelectQuery selectquery = new SelectQueryImpl(new Table("IAMAccount"));
            selectquery.addSelectColumn(new Column("IAMAccount", "*"));
            Criteria criteria = new Criteria(new Column("IAMAccount", "CREATED_BY"), "system_zuid", 0);
            criteria = criteria.or(new Column("IAMAccount", "CREATED_BY"), user.getZuid(), 0);
            selectquery.setCriteria(criteria);
            DataObject iamaccount= DataAccess.get(selectquery);
            Iterator<Row> iamaccountiterator = iamaccount.getRows("IAMAccount");
            // If several accounts match one creator, the last one iterated wins. A creator with no
            // account leaves its ID null, and that null goes into the IAMUser criteria.
            while(iamaccountiterator.hasNext()){
                Row row = iamaccountiterator.next();
                if(row.getString("CREATED_BY").equals("system_zuid")){
                    systemAppAutoID = row.getLong("ACCOUNT_AUTO_ID");
                    continue;
                }
                adminAppAutoID = row.getLong("ACCOUNT_AUTO_ID");
            }
            SelectQuery selectquery1 = new SelectQueryImpl(new Table("IAMUser"));
            selectquery1.addSelectColumn(new Column("IAMUser", "*"));
            Criteria criteria1 = new Criteria(new Column("IAMUser", "ACCOUNT_AUTO_ID"), systemAppAutoID, 1);
            criteria1 = criteria1.and(new Column("IAMUser", "ACCOUNT_AUTO_ID"), adminAppAutoID, 1);
            criteria1 = criteria1.and(new Column("IAMUser", "AUTH_TYPE"), "PORTAL", 1);
            selectquery1.setCriteria(criteria1);
            DataObject iamuser = DataAccess.get(selectquery1);
            Iterator<Row> iamuseriterator = iamuser.getRows("IAMUser");
            while(iamuseriterator.hasNext()){
                Row row = iamuseriterator.next();
                String ZUID = row.getString("ZUID");
                userAPI.assignUserToOrg(ZUID, orgAdminZAID, 0);
            }
            LOGGER.log(Level.SEVERE, "The outside users of admin org are assigned to admin org");
            return false;
        } catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error occured while assigning users to admin org", e);
            return true;
        }

    }

    /**
     * Re-encrypts every column flagged IS_ENCRYPTED in form tables from the AAA server key to the
     * ZOHO_CREATOR service key, table by table, in one transaction. Each table is read 500 rows at
     * a time in key order, compared against the last key seen, and written back as one batched
     * update per page. Returns false on commit and true after a rollback.
     */
    private boolean earMigrationProcess () {
        LOGGER.log(Level.SEVERE, ":: EAR MIGRATION WITH ZOHOCREATOR AS SERVICE NAME START :: ");
    	TransactionManager transactionManager = DataAccess.getTransactionManager();
        try {
        	LOGGER.log(Level.SEVERE, ":: EAR MIGRATION :: Transcation Begin :: ");
            transactionManager.begin();
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            Map<String,List<String>> encryptedTableColumnMap = getTableColumMap();
            for (Map.Entry<String,List<String>> entry:encryptedTableColumnMap.entrySet()){
                String tableName = entry.getKey();
                List<String> columns = entry.getValue();
                // Relies on each form table's primary-key column being named as the table name
                // followed by _PK.
                String pkColName  = tableName +"_PK";
                Table table = Table.getTable(tableName);
                SelectQuery selQuery = new SelectQueryImpl(table);
                Column pkCol = Column.getColumn(tableName, pkColName);
                selQuery.addSelectColumn(pkCol);
                LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
                for(String column:columns){
                    selQuery.addSelectColumn(Column.getColumn(tableName, column));
                    // columnsMap keeps insertion order, so update parameters 1 to n follow the
                    // order of columns, and the key for equalCrit comes last as parameter n+1.
                    columnsMap.put(Column.getColumn(tableName, column), QueryConstants.PREPARED_STMT_CONST);
                }
                // The single placeholder in the select is the last primary key seen, and
                // selectBatch binds it before each page.
                Criteria greaterCrit = new Criteria(pkCol, QueryConstants.PREPARED_STMT_CONST, 5);
                selQuery.setCriteria(greaterCrit);
                selQuery.setRange(new Range(1, MIGRATION_PER_BATCH_COUNT));
                selQuery.addSortColumn(new SortColumn(new Column(tableName, pkColName), true));
                Criteria equalCrit = ZCCriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, 0);
                // The connection, select statement and batched update statement are opened per
                // table and closed by try-with-resources, while all tables share the surrounding
                // transaction.
                try(Connection connection = relationalAPI.getConnection();PreparedStatement selectPreparedStatement = connection.prepareStatement(relationalAPI.getSelectSQL(selQuery));
                    UpdateStatement updStat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, equalCrit, new WriteQueryOptions().setBatchLimit(MIGRATION_PER_BATCH_COUNT));) {
                    // Starts at 0, so the first page is compared against key 0.
                    ObjectWrapper<Long> lastPK = new ObjectWrapper<>(0L);
                    boolean iterate;
                    // Loops until a page holds fewer than MIGRATION_PER_BATCH_COUNT rows. Example:
                    // 1,200 rows are handled as pages of 500, 500 and 200, with lastPK moved to
                    // the 500th and then the 1,000th key in between.
                    do {
                        // Each page's ResultSet is closed before the next select reuses the
                        // prepared statement.
                        try (ResultSet resultSet = selectBatch(selectPreparedStatement, lastPK.get())) {
                            iterate = updateBatchByBatch(resultSet, updStat, columns, lastPK);
                        }
                    } while (iterate);
                }
            }
            LOGGER.log(Level.SEVERE, ":: EAR MIGRATION :: Transcation Commit :: ");
            transactionManager.commit();
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE, ":: EAR MIGRATION :: Transcation RollBack :: ");
            // If the rollback itself fails, it is rethrown unchecked, so the method throws instead
            // of returning true.
            try {
				transactionManager.rollback();
			} catch (SystemException ex) { 
        		throw new RuntimeException(ex);
			}
	    	LOGGER.log(Level.SEVERE, "Exception while migration",e.getStackTrace());
            return true;
        }
        LOGGER.log(Level.SEVERE, ":: EAR MIGRATION WITH ZOHOCREATOR AS SERVICE NAME END :: ");
        return false;
    }

    
    /**
     * Builds a map from form table name to its encrypted column names by joining Form_Component to
     * Form on FORM_ID. Query errors are only logged, so the caller may get an empty or partial map
     * and then re-encrypt fewer tables without failing.
     */
    private Map<String,List<String>> getTableColumMap() throws QueryConstructionException {
    	RelationalAPI relationalAPI = RelationalAPI.getInstance();
        // Declared outside the try-with-resources so the finally block can close it. The statement
        // and connection close through the resource list.
        ResultSet resultSet = null;
    	Map<String,List<String>>  resultMap =  new HashMap<>();
    	SelectQuery encryptedcol = new SelectQueryImpl(new Table("Form_Component"));
        encryptedcol.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
        encryptedcol.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        encryptedcol.addSelectColumn(new Column("Form", "TABLE_NAME"));
        encryptedcol.addJoin(new Join("Form_Component", "Form",new String[] { "FORM_ID"},new String[] {"FORM_ID"}, 2));
        Criteria criteria = new Criteria(new Column("Form_Component", "IS_ENCRYPTED"), true, 0);
        encryptedcol.setCriteria(criteria);
        String sqlString = relationalAPI.getSelectSQL(encryptedcol);
    	try (Connection connection = relationalAPI.getConnection(); Statement statement = connection.createStatement()){
            resultSet= statement.executeQuery(sqlString);
    		while (resultSet.next()) {
    			String tableName = resultSet.getString("table_name");
    			String columnName = resultSet.getString("column_name");
    			// The first column seen for a table creates its list and later ones append. A form
    			// with three encrypted fields therefore maps to three names, in result order.
    			if(!resultMap.containsKey(tableName)){
    				resultMap.put(tableName,new ArrayList<>());
    			}
    			resultMap.get(tableName).add(columnName);
    		}
    	}catch (Exception e) {
    		LOGGER.log(Level.SEVERE, ":: EAR MIGRATION  :: EXCEPTION WHILE GENERATING ENCRYPTED COLUMNS MAP ", e.getStackTrace());
    	}finally {
            if(resultSet!=null){
                try {
                    resultSet.close();
                }catch (Exception e) {
                    LOGGER.log(Level.SEVERE, ":: EAR MIGRATION  :: EXCEPTION WHILE CLOSING RESULT SET ", e.getStackTrace());
                }

            }

        }
    	LOGGER.log(Level.SEVERE, ":: EAR MIGRATION  ::  ENCRYPTED COLUMNS MAP Table Name = [column1 , column2 .,]", resultMap);
    	return resultMap;
    }

    /**
     * Binds the last primary key as an int into the only placeholder and runs the page query. The
     * caller owns the returned ResultSet and closes it.
     */
    private ResultSet selectBatch(PreparedStatement preparedStatement, Long pk)
            throws Exception {
        ResultSet resultSet=null;
        try {
            preparedStatement.setInt(1, pk.intValue());
            resultSet =preparedStatement.executeQuery();
        }catch (Exception ex) {
            throw ex;
        }
        return resultSet;
    }

    /**
     * Reads one page, where column 1 is the primary key and columns 2 to n+1 hold the encrypted
     * values in the order of columns. A value already readable with the ZOHO_CREATOR key is kept,
     * any other non-null value goes through encryptWithCrtServiceName, and nulls stay null. Every
     * row is batched even when unchanged.
     */
    private boolean updateBatchByBatch(ResultSet resultSet, UpdateStatement stat, List<String> columns, ObjectWrapper<Long> lastPK)
            throws Exception {
        Long pk = null;
        int recCount = 0;
        try {
            while (resultSet.next()) {
                recCount++;
                pk = (long) resultSet.getInt(1);
                for (int index = 0; index < columns.size(); index++) {
                    String newValue = null;
                    String oldValue = resultSet.getString(index + 2);
                    if(oldValue!=null){
                        // Keeping readable values unchanged makes the conversion repeatable: a
                        // second pass over converted data writes the same values back.
                        if (isProperlyencrypted(oldValue,OPConstants.IAMServices.ZOHO_CREATOR.getServiceName())) {
                            LOGGER.log(Level.SEVERE, " Table Name :: "+ resultSet.getMetaData().getTableName(index + 1)+ "  Column Name :: "+columns.get(index) +"  Primary Key :: " +pk+ "  Encrypted By  :: 1  Update status :: Default" );
                            newValue = oldValue;
                        } else {
                            newValue = encryptWithCrtServiceName(oldValue, OPConstants.IAMServices.AAA_SERVER.getServiceName());
                            LOGGER.log(Level.SEVERE, " Table Name :: "+ resultSet.getMetaData().getTableName(index + 1)+ "  Column Name :: "+columns.get(index)+"  Primary Key :: " +pk+ "Encrypted By  :: 2"+ "Update status :: Encrypted with 1");
                        }
                    }
                    // Parameters 1 to n receive the values typed as SEARCHABLE_CTEXT, and
                    // parameter n+1 receives the key for the equality criterion, matching the
                    // columnsMap order.
                    stat.setValue(index + 1, CoreUtils.getInstance().getJavaSQLType("SEARCHABLE_CTEXT"), newValue);
                }
                stat.setValue(columns.size() + 1, CPAConstants.PK_DATA_TYPE, pk);
                stat.addBatch();
            }
            stat.executeBatch();
            stat.clearBatch();
        } catch (Exception ex) {
            throw ex;
        }
        // Only a full page of 500 moves lastPK and asks for another page. A final page that is
        // exactly full costs one extra empty select and an empty batch before the loop stops.
        if (recCount == MIGRATION_PER_BATCH_COUNT) {
            lastPK.set(pk);
            return true;
        }
        return false;
    }
    
    /**
     * A value counts as readable with the key token when hex-decoding it and passing the bytes
     * through a cipher built from that token with mode value 0 completes. Any exception, including
     * bad hex, gives false.
     */
    private boolean isProperlyencrypted(String cipherText, String keyToken) {
        try {
            EncryptUtil.encryptBytes(CipherHandler.generateCipher(keyToken, 0, "AES/CBC/PKCS5Padding"), HexConverterUtil.BASE16_DECODE(cipherText), HexConverterUtil.BASE16_DECODE(cipherText).length);
            return true;
        }   catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Runs the hex-decoded bytes through a cipher built from keyToken with mode value 0 and reads
     * the output as UTF-8 text. It then runs that text through a cipher built from the
     * ZOHO_CREATOR service name with mode value 1 and hex-encodes the result. Exceptions
     * propagate, so one bad value rolls back the whole form-table migration.
     */
    private String encryptWithCrtServiceName(String cipherText, String keyToken) throws EARException {
        byte[] decryptedBytes = EncryptUtil.encryptBytes(CipherHandler.generateCipher(keyToken, 0, "AES/CBC/PKCS5Padding"),HexConverterUtil.BASE16_DECODE(cipherText), HexConverterUtil.BASE16_DECODE(cipherText).length);
        String plainText = new String(decryptedBytes, StandardCharsets.UTF_8);
        byte[] encryptedBytes = EncryptUtil.encryptBytes(CipherHandler.generateCipher(OPConstants.IAMServices.ZOHO_CREATOR.getServiceName(), 1,"AES/CBC/PKCS5Padding"), plainText.getBytes(StandardCharsets.UTF_8), plainText.getBytes(StandardCharsets.UTF_8).length);
        return HexConverterUtil.BASE16_ENCODE(encryptedBytes);
    }

    /**
     * Imports every pending hybrid and on-premise connector package, and each successful import
     * removes its reference. With both sets empty it returns at once. Any exception is logged and
     * rethrown, which stops runDependantMigrations before any flag is processed.
     */
    private void patchAndPublishConnector() throws Exception {
        LOGGER.log(Level.INFO, "Connectors patch and publish process initiated.");
        try {
            
            Set<String> hybridConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID);
            Set<String> onPremConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE);

            if (hybridConnectorReferences.isEmpty() && onPremConnectorReferences.isEmpty()) {
                LOGGER.log(Level.SEVERE, "No connectors found for patch/publish processing.");
                return;
            }

            LOGGER.log(Level.INFO, "Number of hybrid connectors found for processing: {0}", hybridConnectorReferences.size());
            LOGGER.log(Level.INFO, "Number of on-prem connectors found for processing: {0}", onPremConnectorReferences.size());

            for (String connectorLinkName : hybridConnectorReferences) {
                processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID, connectorLinkName);
            }

            for (String connectorLinkName : onPremConnectorReferences) {
                processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE, connectorLinkName);
            }

            // The sets are read again because processConnector removes references. What remains
            // are connectors whose import did not succeed, and they are only logged.
            hybridConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID);
            onPremConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE);

            LOGGER.log(Level.SEVERE, "Number of unprocessed hybrid connectors : {0}", hybridConnectorReferences.size());
            LOGGER.log(Level.SEVERE, "Number of unprocessed on-prem connectors : {0}", onPremConnectorReferences.size());
            LOGGER.log(Level.INFO, "Connectors patch and publish process completed.");
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in connector patch and publish process: ", ex);
            throw ex;
        }
    }

    /**
     * Imports the .zcc file named after the connector from the onpremise or hybrid sub-folder,
     * chosen by deployment group, and reads only the first import response. The reference is
     * removed only on success, so a failed connector is tried again on the next call. Exceptions,
     * including a missing key in the response JSON, are rethrown.
     */
    private void processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey connectorDeploymentGroupKey, String connectorLinkName) throws Exception {
        try {
            String connectorsBaseFilePath = ServiceInitialization.ZCC_CONNECTORS_FOLDER_PATH + File.separator;
            String hybridConnectorsBaseFilePath = connectorsBaseFilePath + "hybrid" + File.separator;
            String premiseConnectorsBaseFilePath = connectorsBaseFilePath + "onpremise" + File.separator;
            String filePath = connectorDeploymentGroupKey == OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE ? premiseConnectorsBaseFilePath : hybridConnectorsBaseFilePath;
            File connectorFile = new File(filePath + connectorLinkName + ".zcc");
            ConnectorImportHandler importHandlerInstance = ConnectorImportHandler.getFileInstance(connectorFile);
            List<ConnectorImportResponseInfo> responseInfoList = importHandlerInstance.processImport();
            ConnectorImportResponseInfo responseInfo = responseInfoList.get(0);
            JSONObject responseInfoJson =  responseInfo.getResponseJSON();
            LOGGER.log(Level.INFO, "Connector {0} successfully processed: {1} and processed status : {2}", 
            new Object[]{connectorLinkName, responseInfoJson.getBoolean("successfully_processed"),responseInfoJson.getString("processed_status")});

            if (responseInfo.isSuccessfullyProcessed()) 
                OPConnectorUtil.removeConnectorReference(connectorDeploymentGroupKey, connectorLinkName);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while processing connector: {0}", connectorLinkName);
            LOGGER.log(Level.SEVERE, "Exception trace: ", e);
            throw e;
        }
    }
	 /**
	  * Sets Service_Version TYPE to 10 for the clickatell and twilio connectors, migrates their
	  * connection permissions, and then sets TYPE to 20. The permission step therefore runs while
	  * TYPE is 10. If it throws, TYPE stays at 10 and the rethrown exception keeps the flag on.
	  */
	 private void migrateConnectorPermission() throws Exception {
        LOGGER.log(Level.SEVERE, "MIGRATION INITIATED FOR CONNECTORS PERMISSION");
        try {
            changeTypeInConnector("clickatell", 10);
            changeTypeInConnector("twilio", 10);
            ConnectionPermissionMigrationUtil.migrateConnectorPermissions(new ArrayList<>(Arrays.asList("clickatell", "twilio")));
            changeTypeInConnector("clickatell", 20);
            changeTypeInConnector("twilio", 20);

            LOGGER.log(Level.SEVERE, "MIGRATION SUCCESSFULLY COMPLETED FOR CONNECTORS PERMISSION");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "MIGRATION FAILED FOR CONNECTORS PERMISSION", e);
            throw e;
        }

	}

    /**
     * Updates TYPE on every Service_Version row with the given LINK_NAME, so all versions of that
     * connector get the same value.
     */
    private void changeTypeInConnector(String connectorLinkName, int value) throws DataAccessException {

        UpdateQuery  updateQuery = new UpdateQueryImpl("Service_Version");
        updateQuery.setUpdateColumn("TYPE",value);
        Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version", "LINK_NAME"), connectorLinkName, 0);
        updateQuery.setCriteria(criteria);
        DataAccess.update(updateQuery);

    }
    

    /**
     * Moves applications to the app-menu layout inside one JTA transaction: plain apps first, then
     * sandbox-enabled production apps with their sandbox copies. It enables the app-menu feature
     * when anything migrated. Returns true after commit; any failure rolls back the transaction
     * and rethrows.
     */
    private boolean migrateAllAppsToAppMenu() throws Exception {
        TransactionManager transaction = DataAccess.getTransactionManager();
        // Runs before begin, so this sequence change is not part of the transaction and is not
        // undone by the rollback below.
        migrateSeqGenStartId("Application_Section.SECTION_ID", "App_Device_Space_Section.APP_DEVICE_SPACE_SECTION_ID");
	    // Must be set before begin, because JTA applies the timeout, here 500 seconds, to
	    // transactions the current thread starts afterwards.
	    transaction.setTransactionTimeout(500);
        try {
            transaction.begin();
            fillFaIconMap();
            SelectQueryImpl webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
            webAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            webAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            DataObject appObj = DataAccess.get(webAppQuery);
            Iterator<Row> appRows = appObj.getRows("WebApplication");
            int migratedAppCount = 0;
            // With no applications there is nothing to migrate, so the feature is enabled and the
            // transaction committed at once.
            if (!appRows.hasNext()){
                LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: ENABLING APP MENU AS NO APPS PRESENT");
                enableAppMenuFeature();
                transaction.commit();
                return true;
            }

			// Abort when any production app has environments enabled
            if (MigrationUtil.getAllC6EnvEnabledProdAppIds().iterator().hasNext()) {
				throw new Exception("[APPMENU_MIGRATION] :: ADLM App Present");
            }
            while (appRows.hasNext()) {
                Row appRow = appRows.next();
                Long applicationId = appRow.getLong("APPLICATION_ID");
                String appLinkName = appRow.getString("LINK_NAME");
                LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: APPLICATION_LINK_NAME FOR NON ENV APP: " + appLinkName);

                boolean isEnvApp;
                // Device type 1 is the type migrateToAppMenu handles as web. An app whose menu is
                // already enabled for it is only logged.
                if(!AppMenuCommonUtil.isMenuEnabledForApp(applicationId, 1)){
                    boolean commit = false;
                    isEnvApp = false;
                    try {
						// Environment and sandbox apps are skipped here, and sandbox-enabled
						// production apps are handled in the second loop. isEnvApp only stops the
						// finally block from logging a rollback for a skipped app.
						if (EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) || MigrationUtil.isSandboxEnabledForApp(applicationId)){
                            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: SKIPPING ENVIRONMENT ENABLED APP ON MIGRATING NON ENV APPS: " + applicationId);
                            isEnvApp = true;
                            continue;
                        }
						// Cleared before each plain app, so migrateAppSectionsAndComponents
						// renames clashing section link names instead of failing.
						isEnvOrSandboxApp = false;
                        boolean isMigrated = migrateToAppMenu(applicationId);

                        // commit only picks the log message. Nothing is committed per app, since
                        // all apps share the transaction committed at the end. An app returning
                        // false is not counted.
                        if (isMigrated) {
                            commit = true;
							migratedAppCount += 1;
                        }
                    }catch (Exception e){
                        LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION EXCEPTION IN THE APP : " + applicationId + " :: " + e.getMessage(), e);
                        // Rethrown as a new Exception carrying only the message. The outer catch
                        // then rolls back every app in the run.
                        throw new Exception(e.getMessage());
                    } finally {
                        if (commit){
                            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR NON ENV APP IS DONE ::: PRODUCTION APP ID ::: " + applicationId);
                        }else if(!isEnvApp){
                            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR NON ENV APP IS ROLLED BACK ::: PRODUCTION APP ID ::: " + applicationId);
                        }
                    }
                }else{
                    LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR NON ENV APP IS ALREADY DONE ::: PRODUCTION APP ID ::: " + applicationId);
                }
            }
			// The sandbox app is migrated first, and the production app only if the sandbox
			// returned true. The pair counts as one migrated app only when both return true.
			for (Long productionAppId : MigrationUtil.getAllSandboxEnabledProdAppIds()) {
                if(!AppMenuCommonUtil.isMenuEnabledForApp(productionAppId, 1)){
                    // Set to true so that a section link name already present in the device layout
                    // aborts the migration instead of being renamed.
                    isEnvOrSandboxApp = true;
                    boolean commit = false;
                    boolean isProductionMigrated = false;
                    boolean isSandboxAppMigrated = false;
                    try {
                        isSandboxAppMigrated = migrateToAppMenu(SandboxUtil.getSandboxAppId(productionAppId));
						if (isSandboxAppMigrated) {
							isProductionMigrated = migrateToAppMenu(productionAppId);
						}
                        commit = isSandboxAppMigrated && isProductionMigrated;
                    }catch (Exception e){
                        LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION EXCEPTION FOR SANDBOX APP :: PRODUCTION APP ID : " + productionAppId + " :: " + e.getMessage(), e);
                        throw new Exception(e.getMessage());
                    }finally {
                        if (commit){
                            ++migratedAppCount;
                            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR SANDBOX APP IS DONE ::: PRODUCTION APP ID ::: " + productionAppId);
                        }else{
                            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR SANDBOX APP IS ROLLED BACK ::: PRODUCTION APP ID ::: " + productionAppId);
                        }
                    }
                }else{
                    LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR SANDBOX APP IS ALREADY DONE ::: PRODUCTION APP ID ::: " + productionAppId);
                }
            }

            // The feature is enabled only when at least one app migrated in this run. If every app
            // was already migrated or returned false, the feature row is left as it was.
            if (migratedAppCount > 0){
                enableAppMenuFeature();
            }
            transaction.commit();
            return true;
        } catch (Exception e) {
            transaction.rollback();
            LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: Exception in APP MENU MIGRATION  ::: ", e);
            throw e;
        }
    }

    /**
     * Sets USAGE_MODE to 1 on the ZC_Feature_UsageMode row with FEATURE_ID 569. If no such row
     * exists, it inserts one with VERSION 0 for the first ZC_Account row.
     */
    public void enableAppMenuFeature() throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria appMenuCri = ZCCriteria.get(Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"), 569, 0);
        selectQuery.setCriteria(appMenuCri);

        DataObject dob = DataAccess.get(selectQuery);
        Row appMenuFeatureRow = dob.getRow("ZC_Feature_UsageMode");

        if (appMenuFeatureRow != null) {
            appMenuFeatureRow.set("USAGE_MODE", 1);
            dob.updateRow(appMenuFeatureRow);
            DataAccess.update(dob);
        }else{
            SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
            accountQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
            Long accountId = (Long) DataAccess.get(accountQuery).getRow("ZC_Account").get("ZC_ACCOUNT_ID");

            appMenuFeatureRow = new Row("ZC_Feature_UsageMode");
            appMenuFeatureRow.set("ZC_ACCOUNT_ID", accountId);
            appMenuFeatureRow.set("FEATURE_ID", 569);
            appMenuFeatureRow.set("USAGE_MODE", 1);
            appMenuFeatureRow.set("VERSION", 0);

            DataObject featureDO = DataAccess.constructDataObject();
            featureDO.addRow(appMenuFeatureRow);

            DataAccess.add(featureDO);
        }
    }

    /**
     * Migrates one application: it converts the app's icons, adds default system components if
     * there are none, then builds the space and section layout for each App_Device_Config. Returns
     * true only when device types 1, 2 and 3 all migrated in this call. An app lacking a device
     * config, or with one that already has spaces, returns false.
     */
    public static boolean migrateToAppMenu (Long applicationId) throws Exception {
            AppMenuOPMigUtil.migrateFAIcons(applicationId, fa_to_nucleo_map, nucleoIconList);
            SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
            sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
            sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), applicationId, 0));
            DataObject sysCompDO = DataAccess.get(sysCompSectionQuery);
            // When the app has no System_Component rows, the default set is written at once,
            // before any device layout is built.
            if (!sysCompDO.containsTable("System_Component")) {
                AppMenuOPMigUtil.populateDefaultSystemComps(applicationId, sysCompDO);
                DataAccess.update(sysCompDO);
            }
            SelectQueryImpl appDeviceConfigQuery = new SelectQueryImpl(new Table("App_Device_Config"));
            appDeviceConfigQuery.addSelectColumn(new Column("App_Device_Config", "*"));
            appDeviceConfigQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config", "APPLICATION_ID"), applicationId, 0));
            DataObject appDeviceObj = DataAccess.get(appDeviceConfigQuery);
            Iterator<Row> appDeviceRows = appDeviceObj.getRows("App_Device_Config");
            boolean webSuccess = false;
            boolean mobileSuccess = false;
            boolean tabletSuccess = false;
            while (appDeviceRows.hasNext()) {
                Row appDeviceRow = appDeviceRows.next();
                int deviceType = appDeviceRow.getInt("DEVICE_TYPE");
                Long appDeviceConfigId = appDeviceRow.getLong("APP_DEVICE_CONFIG_ID");

                // Prevent the migration from happening twice.
                SelectQuery selectQuery = AppMenuOPMigUtil.getAppDeviceSpaceSq(appDeviceConfigId);
                selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
                DataObject dobj = DataAccess.get(selectQuery);
                Row row = dobj.getRow("App_Device_Space");

                if (row == null) {
                    SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
                    sectionQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
                    sectionQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
                    sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceRow.get("APP_DEVICE_CONFIG_ID"), 0));
                    DataObject appSectionObj = DataAccess.get(sectionQuery);
                    // With legacy sections, a Space with sequence 1 and a ZC_Inventory_Space with
                    // sequence -1 are created, and migrateAppSectionsAndComponents copies the
                    // sections into them.
                    if (appSectionObj.containsTable("Application_Section")) {
                        DataObject migrateDO = DataAccess.constructDataObject();
                        Row defaultSpaceRow = AppMenuOPMigUtil.createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
                        migrateDO.addRow(defaultSpaceRow);

                        Row inventorySpaceRow = AppMenuOPMigUtil.createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
                        migrateDO.addRow(inventorySpaceRow);

                        AppMenuOPMigUtil.populatePrimarySpaces(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), migrateDO);
                        migrateAppSectionsAndComponents(applicationId, deviceType, appDeviceConfigId, migrateDO);
                        // Written before the ADLM step, which runs only for device type 1. Mobile
                        // and tablet configs count as migrated once their rows are written.
                        DataAccess.update(migrateDO);

                        try {
                            if (deviceType == 1) {
                                MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
                                webSuccess = true;
                            } else if (deviceType == 2) {
                                mobileSuccess = true;
                            } else if (deviceType == 3) {
                                tabletSuccess = true;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }else{
                        // Without legacy sections, only device type 1 gets a built layout. It gets
                        // the two spaces, a hidden section in the inventory space, App Preferences
                        // and Approvals sections with system components 1 and 2, and a shared
                        // analytics section, numbered 1 to 3. Device types 2 and 3 are marked
                        // migrated without any rows.
                        if (deviceType == 1) {
                            int sectionSeqNo = 0;
                            DataObject migrateDO = DataAccess.constructDataObject();
                            // Create base spaces - default and inventory
                            Row defaultSpaceRow = AppMenuOPMigUtil.createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
                            migrateDO.addRow(defaultSpaceRow);

                            Row inventorySpaceRow = AppMenuOPMigUtil.createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
                            migrateDO.addRow(inventorySpaceRow);

                            // Populate primary spaces
                            AppMenuOPMigUtil.populatePrimarySpaces(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), migrateDO);

                            Row appDeviceHiddenSectionRow = AppMenuOPMigUtil.createUserSectionForSpace(appDeviceConfigId, inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), "Unused_Page_Components_Hidden_Section", "Unused_Page_Components_Hidden_Section", 1, 1, null);
                            migrateDO.addRow(appDeviceHiddenSectionRow);

                            AppMenuOPMigUtil.migrateDeviceIconProps(appDeviceConfigId, deviceType, migrateDO, new LinkedHashMap<>());

                            // Link names here come from getUniqueDeviceSectionLinkName, while
                            // migrateAppSectionsAndComponents uses the fixed names
                            // ZC_App_Preferences and ZC_Approvals.
                            Row appDeviceSectionRow = AppMenuOPMigUtil.createUserSectionForSpace(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", AppMenuOPMigUtil.getUniqueDeviceSectionLinkName(appDeviceConfigId, "App Preferences"), 1, ++sectionSeqNo, "design-app");
                            migrateDO.addRow(appDeviceSectionRow);
                            AppMenuOPMigUtil.migrateSystemComp(applicationId, appDeviceConfigId, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);


                            appDeviceSectionRow = AppMenuOPMigUtil.createUserSectionForSpace(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", AppMenuOPMigUtil.getUniqueDeviceSectionLinkName(appDeviceConfigId, "Approvals"), 1, ++sectionSeqNo, "ui-2-hourglass");
                            migrateDO.addRow(appDeviceSectionRow);
                            AppMenuOPMigUtil.migrateSystemComp(applicationId, appDeviceConfigId, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);

                            Row sharedAnalyticsSectionRow = AppMenuOPMigUtil.createSharedAnalyticsSectionForSpace(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), 3, ++sectionSeqNo);
                            migrateDO.addRow(sharedAnalyticsSectionRow);

                            DataAccess.update(migrateDO);

                            try {
                                MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
                                webSuccess = true;
                            } catch (Exception e) {
                                throw e;
                            }
                        } else if (deviceType == 2) {
                                mobileSuccess = true;
                        } else if (deviceType == 3) {
                            tabletSuccess = true;
                        }
                    }
                } else if(row != null) {
                    LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: DATA MIGRATION FOR APP IS ALREADY DONE ::: PRODUCTION APP ID ::: " + applicationId);
                }
            }
            return webSuccess && mobileSuccess && tabletSuccess;
    }
    /**
     * Copies one device config's legacy sections into the default space and their page components
     * into section rows, all added to appDeviceSpaceDO, which the caller writes. The DataObject
     * must already hold the caller's Space and ZC_Inventory_Space rows. Sections keep their
     * SECTION_ID as APP_DEVICE_SPACE_SECTION_ID, which ties this to the sequence moved by
     * migrateSeqGenStartId.
     */
    public static void migrateAppSectionsAndComponents(Long applicationId, int deviceType,  Long appDeviceConfigId, DataObject appDeviceSpaceDO) throws Exception {
        Map<String, Object> iconsMap = AppMenuOPMigUtil.getAppIconDetails(applicationId);
        int sectionSeqNo = 0;
        int inventorySpaceSectionSeqNo = 0;
        int hiddenCompSeqNo = 0;

        boolean isSharedAnalyticsCreated = false;

        // Both space IDs are read from rows the caller already added to appDeviceSpaceDO, not from
        // the database.
        Object inventorySpaceId = appDeviceSpaceDO
                .getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 0))
                .get("APP_DEVICE_SPACE_ID");

        Object defaultSpaceId = appDeviceSpaceDO
                .getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 1))
                .get("APP_DEVICE_SPACE_ID");


        // The hidden section is created first, as sequence 1 of the inventory space. Hidden and
        // leftover components are later attached to it by its link name.
        Row appDeviceSectionRow = new Row("App_Device_Space_Section");
        appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", inventorySpaceId);
        appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
        ++inventorySpaceSectionSeqNo;
        appDeviceSectionRow.set("SEQUENCE_NUMBER", inventorySpaceSectionSeqNo);
        appDeviceSectionRow.set("DISPLAY_NAME", "Unused_Page_Components_Hidden_Section");
        appDeviceSectionRow.set("LINK_NAME", "Unused_Page_Components_Hidden_Section");
        appDeviceSectionRow.set("TYPE", 1);
        appDeviceSpaceDO.addRow(appDeviceSectionRow);

        SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));

        sectionQuery.addSelectColumn(new Column("Application_Section", "*"));
        sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
        sectionQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));

        DataObject appSectionObj = DataAccess.get(sectionQuery);
        Iterator<Row> sectionRows = appSectionObj.getRows("Application_Section");

        // mapped holds components already placed, with the first section winning. unmapped holds
        // components rejected so far. mappable starts as every non-system component of the app and
        // loses each one as it is placed.
        List<Long> mappedPageComponentIds = new ArrayList<>();
        List<Long> unmappedPageComponentIds = new ArrayList<>();
        List<Long> mappablePageComponentIdsInApp = new ArrayList<>();

        SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
        pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
        pageCompQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0)
                .and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0))
        );
        DataObject compsObj = DataAccess.get(pageCompQuery);
        Iterator<Row> pageCompRows = compsObj.getRows("Page_Component");

        while (pageCompRows.hasNext()) {
            Row pageCompRow = pageCompRows.next();
            mappablePageComponentIdsInApp.add(pageCompRow.getLong("PAGE_COMPONENT_ID"));
        }

        while (sectionRows.hasNext()) {
            Row sectionRow = sectionRows.next();
            Long sectionId = sectionRow.getLong("SECTION_ID");
            String actualSectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
            String sectionLinkName = actualSectionLinkName;
            int nameCount = 0;

            // For environment or sandbox apps, a link name already in the layout is fatal. For
            // other apps a counter suffix is appended: "Home" becomes "Home1", then "Home2" if
            // that also exists.
            if (isEnvOrSandboxApp && appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0)) != null){
                throw new Exception("[APPMENU_MIGRATION] :: SECTION LINKNAME ALREADY EXISTS FOR ENVIRONMENT OR SANDBOX APP :: APPLICATION ID :: " + applicationId);
            }

            while (appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0))
                    != null) {
                ++nameCount;
                sectionLinkName = actualSectionLinkName + nameCount;
            }

            int sectionType = 1;
            // The section linked as SharedAnalytics_Section becomes type 3. Its hidden components
            // then stay in it, and no second shared analytics section is added at the end.
            if (sectionLinkName.equals("SharedAnalytics_Section")) {
                sectionType = 3;
                isSharedAnalyticsCreated = true;
            }

            // Integration and blueprint component sections are not migrated
            if (sectionLinkName.equals("Integration_Components") || sectionLinkName.equals("Blueprint_Components")) {
                continue;
            }

            appDeviceSectionRow = new Row("App_Device_Space_Section");
            // Reuses the legacy SECTION_ID as the new section's ID.
            appDeviceSectionRow.set("APP_DEVICE_SPACE_SECTION_ID", sectionRow.getLong("SECTION_ID"));
            appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", defaultSpaceId);
            appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
            ++sectionSeqNo;
            appDeviceSectionRow.set("SEQUENCE_NUMBER", sectionSeqNo);
            appDeviceSectionRow.set("DISPLAY_NAME", sectionRow.getString("SECTION_NAME"));
            appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
            appDeviceSectionRow.set("TYPE", sectionType);
            // Section icons come from the sectionIcons JSON, keyed by the section ID as a string.
            // Without an entry, ICON stays unset.
            if (iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(Long.toString(sectionId))) {
                appDeviceSectionRow.set("ICON", ((JSONObject) iconsMap.get("sectionIcons")).get(Long.toString(sectionId)));
            }
            appDeviceSpaceDO.addRow(appDeviceSectionRow);
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
            selectQuery.addSelectColumn(new Column("Application_Section", "*"));
            selectQuery.addSelectColumn(new Column("Section_Components", "*"));
            Join join = new Join("Application_Section", "Section_Components", new String[] {"SECTION_ID"}, new String[] {"SECTION_ID"}, 2);
            selectQuery.addJoin(join);
            Criteria criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
            selectQuery.setCriteria(criteria);
            selectQuery.addSortColumn(new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));
            DataObject dobj = DataAccess.get(selectQuery);
            Iterator<Row> sectionComps = dobj.getRows("Section_Components");
            int compSeqNo = 0;
            while (sectionComps.hasNext()) {
                Row sectionComp = sectionComps.next();
                Long pageComponentId = sectionComp.getLong("PAGE_COMPONENT_ID");
                // A component already placed in an earlier section is skipped, so a component
                // listed in several sections ends up only in the first one that maps it.
                if (!mappedPageComponentIds.contains(pageComponentId) && AppMenuOPMigUtil.isPageComponentMappingValid(applicationId, deviceType, appDeviceConfigId, pageComponentId, actualSectionLinkName, appDeviceSpaceDO)) {
                    Row deviceSectionCompRow = new Row("App_Device_Section_Component");
                    Row sectioPageCompsRow = new Row("Section_Page_Component");
                    // Hidden components go to the hidden section, except those of the shared analytics section
                    if (sectionComp.getBoolean("IS_HIDDEN") && sectionType != 3) {
                            deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID"));
                            // Hidden components share one counter across all sections, and the
                            // leftover components appended after the loop continue it.
                            ++hiddenCompSeqNo;
                            deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo);
                    }else{
                        deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
                        ++compSeqNo;
                        deviceSectionCompRow.set("SEQUENCE_NUMBER", compSeqNo);
                    }
                    deviceSectionCompRow.set("COMPONENT_TYPE", 1);
                    appDeviceSpaceDO.addRow(deviceSectionCompRow);

                    sectioPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
                    sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
                    sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);

                    String iconType  = "componentIcons";

                    // Device type 1 reads componentIcons, type 2 mobileIcons and any other type
                    // tabletIcons. Without an entry, the component's default icon is used.
                    if (deviceType != 1){
                        iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
                    }

                    if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId))) {
                        sectioPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
                    }else{
                        sectioPageCompsRow.set("PAGE_COMPONENT_ICON", AppMenuOPMigUtil.getDefaultComponentIcon(applicationId, pageComponentId));
                    }

                    appDeviceSpaceDO.addRow(sectioPageCompsRow);
                    mappedPageComponentIds.add(pageComponentId);

                    if (mappablePageComponentIdsInApp.contains(pageComponentId)) {
                        // Both lists hold Long and the argument is a Long, so remove(Object) is
                        // chosen: the value is removed, not the element at that index.
                        mappablePageComponentIdsInApp.remove(pageComponentId);
                    }
                    if (unmappedPageComponentIds.contains(pageComponentId)) {
                        unmappedPageComponentIds.remove(pageComponentId);
                    }

                } else if (!mappedPageComponentIds.contains(pageComponentId)) {
                    // A component is recorded as unmapped only if no earlier section placed it. A
                    // later section that maps it removes it again.
                    unmappedPageComponentIds.add(pageComponentId);
                }
            }
        }

        // A component that no section would map aborts this app and, through the caller, the whole
        // migration transaction.
        if(unmappedPageComponentIds.size() > 0){
            throw new Exception("[APPMENU_MIGRATION] :: Some components are unmapped to sections");
        }

        // Mapping components not mapped to any section to hidden section
        if (mappablePageComponentIdsInApp.size() > 0){
            // Example: with two hidden components already placed, the first leftover component
            // gets hidden sequence 3 in the hidden section.
            for (Long pageComponentId : mappablePageComponentIdsInApp) {
                Row deviceSectionCompRow = new Row("App_Device_Section_Component");
                Row sectionPageCompsRow = new Row("Section_Page_Component");
                deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID"));
                ++hiddenCompSeqNo;
                deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo);
                deviceSectionCompRow.set("COMPONENT_TYPE", 1);
                appDeviceSpaceDO.addRow(deviceSectionCompRow);

                sectionPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
                sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
                sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);

                String iconType  = "componentIcons";

                if (deviceType != 1){
                    iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
                }

                if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId))) {
                    sectionPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
                }else{
                    sectionPageCompsRow.set("PAGE_COMPONENT_ICON", AppMenuOPMigUtil.getDefaultComponentIcon(applicationId, pageComponentId));
                }

                appDeviceSpaceDO.addRow(sectionPageCompsRow);
            }
        }

        // After the copied sections come App Preferences and Approvals, then shared analytics if
        // none was copied. Example: three copied sections get sequences 1 to 3, App Preferences 4,
        // Approvals 5 and shared analytics 6.
        AppMenuOPMigUtil.migrateDeviceIconProps(appDeviceConfigId, deviceType, appDeviceSpaceDO, iconsMap);
        ++sectionSeqNo;
        appDeviceSectionRow = AppMenuOPMigUtil.createUserSectionForSpace(appDeviceConfigId, defaultSpaceId, "App Preferences", "ZC_App_Preferences", 1, sectionSeqNo, "design-app");
        appDeviceSpaceDO.addRow(appDeviceSectionRow);
        AppMenuOPMigUtil.migrateSystemComp(applicationId, appDeviceConfigId, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

        ++sectionSeqNo;
        appDeviceSectionRow = AppMenuOPMigUtil.createUserSectionForSpace(appDeviceConfigId, defaultSpaceId, "Approvals", "ZC_Approvals", 1, sectionSeqNo, "ui-2-hourglass");
        appDeviceSpaceDO.addRow(appDeviceSectionRow);
        AppMenuOPMigUtil.migrateSystemComp(applicationId, appDeviceConfigId, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

        if(!isSharedAnalyticsCreated) {
            ++sectionSeqNo;
            appDeviceSectionRow = AppMenuOPMigUtil.createSharedAnalyticsSectionForSpace(appDeviceConfigId, defaultSpaceId, 3, sectionSeqNo);
            appDeviceSpaceDO.addRow(appDeviceSectionRow);
        }
    }

    /**
     * Loads the fa-to-nucleo lookup from fa-to-nucleo-mapping.json and adds three fixed entries
     * that override file values for those keys. It then wraps the map as unmodifiable, after which
     * any later put on it throws UnsupportedOperationException. Finally it appends every key of
     * outline-nucleo-icons.json to nucleoIconList.
     */
    private void fillFaIconMap() throws IOException {
		File mappingFile = new File(ConfigUtil.getCreatorConfDir() + File.separator + "themes" + File.separator + "fa-to-nucleo-mapping.json");
		JSONObject mappingContent = new JSONObject(FileUtils.readFileToString(mappingFile, "UTF-8"));
		Iterator mappingkeys = mappingContent.keys();
		while (mappingkeys.hasNext()) {
		    String oneKey = (String) mappingkeys.next();
		    if (mappingContent.has(oneKey)) {
		    	fa_to_nucleo_map.put(oneKey, String.valueOf(mappingContent.get(oneKey)));
		    }
		}
		fa_to_nucleo_map.put("fa-exclamation-circle", "files-exclamation");
		fa_to_nucleo_map.put("fa-youtube-play", "files-play");
		fa_to_nucleo_map.put("fa-toggle-on", "ui-1-ui-04");
		fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);
		
		File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "themes" + File.separator + "outline-nucleo-icons.json");
		JSONObject nucleoContent = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
		Set<String> nucleoKeys = nucleoContent.keySet();
		for(String key : nucleoKeys) {
			nucleoIconList.add(key);
		}
	}
    
    /**
     * Sets the destination sequence's CURRENTBATCHEND to one past the source sequence's, inserting
     * the destination row if it is absent. With no source row, nothing changes. Example: a source
     * batch end of 5,000 sets the destination to 5,001. This links the space-section sequence to
     * the section sequence, whose IDs migrateAppSectionsAndComponents reuses.
     */
    public void migrateSeqGenStartId(String sourceSequenceName, String destinationSequenceName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SeqGenState"));
        selectQuery.addSelectColumn(new Column("SeqGenState", "*"));
        selectQuery.setCriteria(new Criteria(new Column("SeqGenState","SEQNAME"), sourceSequenceName, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Row ro = dataObject.getRow("SeqGenState");

        if (ro != null){

            SelectQuery selectQuery1 = new SelectQueryImpl(new Table("SeqGenState"));
            selectQuery1.addSelectColumn(new Column("SeqGenState", "*"));
            selectQuery1.setCriteria(new Criteria(new Column("SeqGenState", "SEQNAME"), destinationSequenceName, 0));
            DataObject dataObject1 = DataAccess.get(selectQuery1);
            Row ro1 = dataObject1.getRow("SeqGenState");

            if (ro1 == null) {
                InsertQueryImpl insertQuery1 = new InsertQueryImpl("SeqGenState", 1);
                Row row1 = new Row("SeqGenState");
                row1.set("SEQNAME", destinationSequenceName);
                row1.set("CURRENTBATCHEND", ro.getLong("CURRENTBATCHEND") + 1);
                insertQuery1.addRow(row1);
                LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: Inserting into SEQGENSTATE table for {0} : value : {1}", new Object[]{ destinationSequenceName,  ro.getLong("CURRENTBATCHEND") + 1});
                DataAccess.add(insertQuery1);
            } else {
                UpdateQuery updateQuery = new UpdateQueryImpl("SeqGenState");
                updateQuery.setCriteria(new Criteria(new Column("SeqGenState", "SEQNAME"), destinationSequenceName, 0));
                updateQuery.setUpdateColumn("CURRENTBATCHEND", ro.getLong("CURRENTBATCHEND") + 1);
                DataAccess.update(updateQuery);
                LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: Updating into SEQGENSTATE table for {0} : value : {1}", new Object[]{ destinationSequenceName,  ro.getLong("CURRENTBATCHEND") + 1});
            }
        }
    }

    /**
     * Uploads three client-portal templates, read from classes/template/clientportal under the
     * context home, to the referenceaccount app account with one create-or-update call each.
     * readFileToString without a charset uses the platform default encoding. Resource and IO
     * failures are rethrown unchecked, so the flag stays on.
     */
    private void updateClientPortalTemplates() {
        try {
            String zaaid = Accounts.getAppAccountURI("referenceaccount").GET().getZaaid();
            String[] templates = {"client_confirm_new", "za_createpassword", "za_add_password"};
            String zaid = RestProtoUtil.getZAIDFromZAAID(zaaid);
            String productHome = PropertiesUtil.getContextHome();
            String clientPortalTemplatePath = productHome + File.separator + "classes" + File.separator + "template" + File.separator + "clientportal";
            for (String templateName : templates) {
                String html = FileUtils.readFileToString(new File(clientPortalTemplatePath + File.separator + templateName + ".tpl"));
                AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
                // The builder copies the built template and sets the same name again, so the body
                // sent equals t.
                AccountsProto.Account.AppAccount.Template.Builder tplbuilder = AccountsProto.Account.AppAccount.Template.newBuilder().mergeFrom(t).setTemplateName(t.getTemplateName());
                RestProtoUtil.POSTonPUT(Accounts.getTemplateURI(zaid,zaaid,t.getTemplateName()),tplbuilder.build());

            }
        } catch (ResourceException | IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Converts each auth domain's SAML, JWT, MFA, authorised-IP and domain-policy settings through
     * RoutingConditionalPolicyMigration, one account and domain at a time. Domains are read in
     * pages of 100 and joined to their account and any optional tables. SAML, JWT and MFA handler
     * failures are only logged; IP failures and any other exception become RuntimeException.
     */
    private void handleRoutingPolicyMigration() {
        try{
            LOGGER.info("#### RoutingPolicy Migration Started ####");
            List<String> tableNames = new ArrayList<>();
            tableNames.add(Accounts.RESOURCE.AUTHDOMAIN.sqlname());
            tableNames.add(Accounts.RESOURCE.ACCOUNT.sqlname());
            List<String> optionalTables = new ArrayList<>();
            optionalTables.add(Accounts.RESOURCE.SAML.sqlname());
            optionalTables.add(Accounts.RESOURCE.SAMLPARAMS.sqlname());
            optionalTables.add(Accounts.RESOURCE.JWTCONFIGURATION.sqlname());
            optionalTables.add(Accounts.RESOURCE.JWTPARAMS.sqlname());
            optionalTables.add(Accounts.RESOURCE.MFAPOLICY.sqlname());
            optionalTables.add(Accounts.RESOURCE.AUTHORIZEDIP.sqlname());
            optionalTables.add(Accounts.RESOURCE.AUTHDOMAINPOLICY.sqlname());
            tableNames.addAll(optionalTables);
            long modifiedTime = System.currentTimeMillis();
            // Only domains created before this moment are selected, so domains added while the
            // migration runs are not included.
            Criteria criteria = new Criteria(Column.getColumn(Accounts.RESOURCE.AUTHDOMAIN.sqlname(), Accounts.RESOURCE.AUTHDOMAIN.CREATED_TIME.column().toUpperCase()), modifiedTime, com.zoho.resource.Criteria.Comparator.LESS_THAN.getOperatorType());
            SelectQuery selectQuery = QueryConstructor.get(tableNames, optionalTables, criteria);
            int start = 0;
            int limit = 100;
            while(true) {
                selectQuery.setRange(new Range(start, limit));
                selectQuery.addSortColumn(new SortColumn(Accounts.RESOURCE.AUTHDOMAIN.sqlname(), "AUTH_DOMAIN_AUTO_ID", true));
                DataObject dataObject = DataAccess.get(selectQuery);
                // Offset paging stops at the first empty page.
                if(dataObject == null || dataObject.isEmpty()) {
                    break;
                }
                Iterator<Row> accountRows = dataObject.getRows(Accounts.RESOURCE.ACCOUNT.sqlname());
                if(accountRows!=null) {
                    while (accountRows.hasNext()) {
                        Row accountRow = accountRows.next();
                        Iterator<Row> domainRows = dataObject.getRows(Accounts.RESOURCE.AUTHDOMAIN.sqlname(), accountRow);
                        if(domainRows!=null) {
                            while (domainRows.hasNext()) {
                                Row domainRow = domainRows.next();
                                AccountsDataObject.IAMAccount account = new AccountsDataObject.IAMAccount(accountRow);
                                AccountsDataObject.IAMAuthDomain domain = new AccountsDataObject.IAMAuthDomain(domainRow);
                                // A fresh data object per domain carries only that account and
                                // domain. Each setting below is added, passed to its handler, then
                                // deleted, so each call sees one SAML, JWT, MFA or policy entry.
                                AccountsDataObject accountNew = (AccountsDataObject) DBUtil.constructDataObject("accounts");
                                accountNew.addIAMAccount(account);
                                accountNew.addIAMAuthDomain(domain);

                                Iterator<Row> samlRows = dataObject.getRows(Accounts.RESOURCE.SAML.sqlname(), domainRow);
                                if (samlRows != null) {
                                    while (samlRows.hasNext()) {
                                        Row samlRow = samlRows.next();
                                        AccountsDataObject.IAMAccountAuthSAML saml = new AccountsDataObject.IAMAccountAuthSAML(samlRow);
                                        accountNew.addIAMAccountAuthSAML(saml);
                                        Iterator<Row> samlpRows = dataObject.getRows(Accounts.RESOURCE.SAMLPARAMS.sqlname(), samlRow);
                                        boolean hasSamlp = false;
                                        if (samlpRows != null) {
                                            while (samlpRows.hasNext()) {
                                                hasSamlp = true;
                                                accountNew.addIAMAuthSAMLParams(new AccountsDataObject.IAMAuthSAMLParams(samlpRows.next()));
                                            }
                                        }

                                        // A false result is logged with the account and domain,
                                        // and the loop continues.
                                        if (!RoutingConditionalPolicyMigration.handleSPUpdateMigration(Transferer.Method.POST, accountNew)) {
                                            LOGGER.log(Level.SEVERE, "SAML Migration Failed account: " + account.getZaid() + " authdomain: " + domain.getDomainName() + "\n");
                                        }
                                        accountNew.deleteIAMAccountAuthSAML(saml);
                                        // The SAML parameters are read again through a new
                                        // iterator, because the first one was used up while adding
                                        // them.
                                        if (hasSamlp && samlpRows != null) {
                                            samlpRows = dataObject.getRows(Accounts.RESOURCE.SAMLPARAMS.sqlname(), samlRow);
                                            while (samlpRows.hasNext()) {
                                                accountNew.deleteIAMAuthSAMLParams(new AccountsDataObject.IAMAuthSAMLParams(samlpRows.next()));
                                            }
                                        }
                                    }
                                }

                                Iterator<Row> jwtRows = dataObject.getRows(Accounts.RESOURCE.JWTCONFIGURATION.sqlname(), domainRow);
                                if (jwtRows != null) {
                                    while (jwtRows.hasNext()) {
                                        Row jwtRow = jwtRows.next();
                                        AccountsDataObject.IAMJWTConfiguration jwt = new AccountsDataObject.IAMJWTConfiguration(jwtRow);
                                        accountNew.addIAMJWTConfiguration(jwt);
                                        Iterator<Row> jwtpRows = dataObject.getRows(Accounts.RESOURCE.JWTPARAMS.sqlname(), jwtRow);
                                        boolean hasJwtp = false;
                                        if (jwtpRows != null) {
                                            while (jwtpRows.hasNext()) {
                                                hasJwtp = true;
                                                accountNew.addIAMJWTParams(new AccountsDataObject.IAMJWTParams(jwtpRows.next()));
                                            }
                                        }
                                        if (!RoutingConditionalPolicyMigration.handleSPUpdateMigration(Transferer.Method.POST, accountNew)) {
                                            LOGGER.log(Level.SEVERE, "JWT Migration Failed account: " + account.getZaid() + " authdomain: " + domain.getDomainName() + "\n");
                                        }
                                        accountNew.deleteIAMJWTConfiguration(jwt);
                                        if (hasJwtp && jwtpRows != null) {
                                            jwtpRows = dataObject.getRows(Accounts.RESOURCE.JWTPARAMS.sqlname(), jwtRow);
                                            if (jwtpRows != null) {
                                                while (jwtpRows.hasNext()) {
                                                    accountNew.deleteIAMJWTParams(new AccountsDataObject.IAMJWTParams(jwtpRows.next()));
                                                }
                                            }
                                        }
                                    }
                                }
                                Iterator<Row> mfaRows = dataObject.getRows(Accounts.RESOURCE.MFAPOLICY.sqlname(), domainRow);
                                if (mfaRows != null) {
                                    while (mfaRows.hasNext()) {
                                        Row policyRow = mfaRows.next();
                                        AccountsDataObject.IAMAuthDomainMFAPolicy policy = new AccountsDataObject.IAMAuthDomainMFAPolicy(policyRow);
                                        accountNew.addIAMAuthDomainMFAPolicy(policy);

                                        if (!RoutingConditionalPolicyMigration.handleMFAMigration(Transferer.Method.POST, accountNew)) {
                                            LOGGER.log(Level.SEVERE, "MFAPolicy Migration Failed account: " + account.getZaid() + " authdomain: " + domain.getDomainName() + "\n");
                                        }
                                        accountNew.deleteIAMAuthDomainMFAPolicy(policy);
                                    }
                                }


                                Iterator<Row> ipRows = dataObject.getRows(Accounts.RESOURCE.AUTHORIZEDIP.sqlname(), domainRow);
                                // The first authorised IP row goes to handleIPUpdateMigration. The
                                // remaining rows are sent together as IpAddress messages in one
                                // POST with skip.handlers set.
                                if (ipRows != null && ipRows.hasNext()) {
                                    Row ipRow = ipRows.next();
                                   RoutingConditionalPolicyMigration.handleIPUpdateMigration(Transferer.Method.POST, accountNew, ipRow);
                                    try {
                                        List<AccountsProto.Account.IpAddress> ipList = new ArrayList<>();
                                        // Every IP range sent gets the domain's created time, or
                                        // the current time when that is null. A modified time is
                                        // copied only when present.
                                        long currentTime = domain.getCreatedTime()!=null ? domain.getCreatedTime() : System.currentTimeMillis();
                                        while (ipRows.hasNext()) {
                                            ipRow = ipRows.next();
                                            AccountsDataObject.IAMAccountAuthDomainIP ipaddress = new AccountsDataObject.IAMAccountAuthDomainIP(ipRow);
                                            // The display name falls back from the IP row's name
                                            // to the domain display name, then to "IP RANGE".
                                            String dispalyName = IAMUtil.isValid(ipaddress.getName()) ? ipaddress.getName() : (IAMUtil.isValid(domain.getDisplayName()) ? domain.getDisplayName() : "IP RANGE");
                                            AccountsProto.Account.IpAddress.Builder builder = AccountsProto.Account.IpAddress.newBuilder().setIpId("" + ipaddress.getIpid()).setFromIp(ipaddress.getFromIp()).setToIp(ipaddress.getToIp()).setIpName(dispalyName);
                                            builder.setCreatedTime(currentTime);
                                            if (ipaddress.getModifiedTime() != null) {
                                                builder.setModifiedTime(ipaddress.getModifiedTime());
                                            }
                                            ipList.add(builder.build());
                                        }
                                        if (!ipList.isEmpty()) {
                                            RestProtoUtil.POST(Accounts.getIpAddressURI(account.getZaid()).addAttribute("skip.handlers","true").getQueryString().build(), ipList.toArray(new AccountsProto.Account.IpAddress[ipList.size()]));
                                        }
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Exception occurred at Update IP Migration");
                                        throw new RuntimeException(ex);
                                    }
                                }

                                Iterator<Row> policyRows = dataObject.getRows(Accounts.RESOURCE.AUTHDOMAINPOLICY.sqlname(), domainRow);
                                if (policyRows != null) {
                                    while (policyRows.hasNext()) {
                                        Row policyRow = policyRows.next();
                                        AccountsDataObject.IAMAuthDomainPolicy policy = new AccountsDataObject.IAMAuthDomainPolicy(policyRow);
                                        // A policy whose value is "false", in any case, is
                                        // skipped. Every other policy is migrated on its own.
                                        if ("false".equalsIgnoreCase(policy.getPolicyValue())) {
                                            continue;
                                        }
                                        accountNew.addIAMAuthDomainPolicy(policy);
                                        RoutingConditionalPolicyMigration.handleUpdatePolicyMigrataion(Transferer.Method.POST, accountNew);
                                        accountNew.deleteIAMAuthDomainPolicy(policy);
                                    }

                                }
                            }
                        }
                    }
                }
                start += limit;
            }
            LOGGER.log(Level.SEVERE, "#### RoutingPolicy Migration Completed ####");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at RoutingPolicy Migration");
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the DEFAULT routing policy of every account that has an AD_SIGNIN_ENABLED policy
     * row, reading pages of 100. With LDAP sign-in on, the policy allows only the LDAP mode and an
     * LDAP mode entry is added. Otherwise LDAP is removed from the existing policy's modes and its
     * mode entry is deleted. Any exception becomes RuntimeException.
     */
    private void LdapRoutingPolicyMigration() {
        try {
            LOGGER.log(Level.SEVERE, "#### RoutingPolicy LDAP Migration Started ####");
            String policyTableName = Accounts.RESOURCE.POLICY.sqlname();
            List<String> tableNames = new ArrayList<>();
            tableNames.add("IAMAccount");
            tableNames.add(policyTableName);
            Criteria ldapCriteria = new Criteria(Column.getColumn(policyTableName, Accounts.RESOURCE.POLICY.POLICY_KEY.column().toUpperCase()), OrgPolicy.Policy.AD_SIGNIN_ENABLED.getName(), com.zoho.resource.Criteria.Comparator.EQUALS.getOperatorType(), false);
            SelectQuery selectQuery = QueryConstructor.get(tableNames, ldapCriteria);

            int start = 0;
            int limit = 100;
            while (true) {
                selectQuery.setRange(new Range(start, limit));
                selectQuery.addSortColumn(new SortColumn(policyTableName, Accounts.RESOURCE.POLICY.POLICY_KEY.column().toUpperCase(), true));
                DataObject dataObject = DataAccess.get(selectQuery);
                if(dataObject == null || dataObject.isEmpty())
                    break;
                Iterator<Row> accountRows = dataObject.getRows("IAMAccount");
                if(accountRows!=null){
                    while(accountRows.hasNext()){
                        Row accountRow = accountRows.next();
                        AccountsDataObject.IAMAccount account = new AccountsDataObject.IAMAccount(accountRow);
                        String ZOID = account.getZaid();
                        Row ldapSigninPolicyRow = dataObject.getRow(policyTableName, accountRow);
                        // The policy counts as enabled only for the exact text "true".
                        boolean ldapSigninEnabled = "true".equals(ldapSigninPolicyRow.getString(Accounts.RESOURCE.POLICY.POLICY_VALUE.column()));

                        AccountsProto.Account.RoutingPolicy.Builder builder = AccountsProto.Account.RoutingPolicy.newBuilder().setDisplayName(ConditionalPolicy.DefaultPolicy.DEFAULT.name());
                        BitSet bitSet = null;

                        // Example: with LDAP sign-in enabled, the new bit set has only LDAP's
                        // primary-mode bit set, whatever modes the old default policy allowed.
                        if(ldapSigninEnabled) {
                            bitSet = new BitSet();
                            bitSet.set(AccountsConstants.SignInPrimaryModes.LDAP.getPrimaryMode(), true);
                        } else {
                            RoutingPolicy defaultRoutingPolicy = com.adventnet.iam.internal.Util.routingPolicyAPI.getRoutingPolicy(ZOID, ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId());
                            // Only when the current default policy lists LDAP among its allowed
                            // modes is that bit cleared and its mode entry deleted. All other
                            // modes keep their current values.
                            if(defaultRoutingPolicy != null && IAMUtil.isValid(defaultRoutingPolicy.getAllowedModes())){
                                bitSet = AccountsUtil.toBitSet(defaultRoutingPolicy.getAllowedModes());
                                if(bitSet.get(AccountsConstants.SignInPrimaryModes.LDAP.getPrimaryMode())){
                                    bitSet.set(AccountsConstants.SignInPrimaryModes.LDAP.getPrimaryMode(), false);
                                    RestProtoUtil.DELETE(Accounts.getRoutingPolicyModeURI(ZOID, ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId(), AccountsConstants.SignInPrimaryModes.LDAP.getPrimaryMode()));
                                }
                            }
                        }

                        // The default policy is written with the computed modes before the LDAP
                        // mode entry is added for enabled accounts.
                        builder.setAllowedModes(AccountsUtil.toBase64URLEncodedString(bitSet));
                        RestProtoUtil.POSTonPUT(Accounts.getRoutingPolicyURI(ZOID, ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId()), builder.build());

                        if(ldapSigninEnabled) {
                            RestProtoUtil.POSTonPUT(Accounts.getRoutingPolicyModeURI(ZOID, ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId(),
                                            AccountsConstants.SignInPrimaryModes.LDAP.getPrimaryMode()), AccountsProto.Account.RoutingPolicy.RoutingPolicyMode.newBuilder().setAuthMode(ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId()).build());
                        }
                    }
                }
                start += limit;
            }

            LOGGER.log(Level.SEVERE, "#### RoutingPolicy LDAP Migration Completed ####");

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at RoutingPolicy Migration");
            throw new RuntimeException(e);
        }
    }

	/**
	 * Adds IS_NEW_UI_ALLOWED_FOR_CP = true to the client-portal configuration of every portal in
	 * Customer_Portals. The IDs are collected first, so the connection and data set close before
	 * the remote calls. Exceptions are only logged, so the caller clears the flag even if some
	 * portals were not updated.
	 */
	private void updatePortalConfiguration() {
		LOGGER.log(Level.SEVERE,"[Portal-Configuration] - IS_NEW_UI_ALLOWED_FOR_CP portal configuration addition.");

		try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
            selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));

            List<Long> iamPortalIdsList = new ArrayList<>();
            RelationalAPI relationalAPI = RelationalAPI.getInstance();

            try (Connection connection = relationalAPI.getConnection();
                 DataSet dataSet = relationalAPI.executeQuery(selectQuery, connection)) {

                while (dataSet.next()) {
                    iamPortalIdsList.add((Long) dataSet.getValue("IAM_PORTAL_ID"));
                }
            }

            // Unboxing into long throws for a null IAM_PORTAL_ID, which ends the loop through the
            // catch.
            for (long iamPortalId : iamPortalIdsList) {
                IAMIntegrator.getInstance()
                        .getClientPortal(iamPortalId, AppCreatorUtil.getZohoSpaceId())
                        .addClientPortalConfiguration("IS_NEW_UI_ALLOWED_FOR_CP", "true");
                LOGGER.log(Level.SEVERE,
                        "[Portal-Configuration] - IS_NEW_UI_ALLOWED_FOR_CP configuration added successfully for IAMPortalId : {0}",
                        new Object[]{iamPortalId});
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,
                    "[Portal-Configuration] - Exception occurred while adding IS_NEW_UI_ALLOWED_FOR_CP configuration.",
                    ex);
        }
    }
}
