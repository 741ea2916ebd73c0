/*
 * Runs a set of one-off data migrations for an on-premise install, switched on and off by a
 * properties file loaded once when the class loads. runDependantMigrations first re-imports
 * pending connector files, then visits each key in the file and runs the matching migration when
 * its value is true. Each migration's outcome goes back into the shared MIGRATIONS table, and the
 * whole table is written back to the same file. Migrations that return a boolean report whether
 * they need another run, so a failure can leave the flag true. The portal domain migration copies
 * custom portal domains into new domain tables in both the account database and the public
 * database.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportHandler;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ServiceInitialization;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.ResourceException;
import com.zoho.servicelauncher.util.OPConnectorUtil;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class OPCreatorDependantMigrationsHandler {

    private static final Logger LOGGER = Logger.getLogger(OPCreatorDependantMigrationsHandler.class.getName());
    /**
     * Built from the config directory, so it points at
     * Migration/op_dependant_migrations_250.properties inside that directory; it is both the
     * source and the destination of the flags.
     */
    private static final String PROP_FILE_PATH = PropertiesUtil.getConfigDirPath()+File.separator+"Migration"+File.separator+"op_dependant_migrations_250.properties";
    /**
     * Static initialisers run in source order, so PROP_FILE_PATH must stay declared above this
     * field or initialize would open a null path; this Properties object is also mutated by
     * runDependantMigrations and saved back to disk.
     */
    private static final Properties MIGRATIONS = initialize();
    /**
     * Property keys recognised by runDependantMigrations; any other key present in the file makes
     * that method throw.
     */
    private static final String PORTAL_TEMPLATE_DELETION = "portalTemplateDeletion";
    private static final String ADD_ASSIGN_USER_ALLOWED_METHOD_MIGRATION = "addAppAllowedMethodsForAssignUser";
    private static final String MAP_EAR_MIGRATION = "mapEarMigration";
    private static final String RECORD_DRAFT_PRIVACY_FIELDS_ENCRYPTION_MIGRATION = "recordDraftPrivacyFieldsEncryptionMigration";
    private static final String PORTAL_DOMAIN_MIGRATION = "portalDomainMigration";

    /**
     * Reads every key/value pair from PROP_FILE_PATH; a missing or unreadable file aborts class
     * initialisation through the RuntimeException, so no method of this class is usable
     * afterwards.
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
     * True only when the key exists and its value parses as true, ignoring case; "TRUE" counts,
     * while "yes", "1" or an absent key all give false.
     */
    public static boolean isMigrationEnabled(String migrationKey) {
        return MIGRATIONS.getProperty(migrationKey) != null && Boolean.parseBoolean(MIGRATIONS.getProperty(migrationKey));
    }

    /**
     * Reports only whether the key is present in the file, whatever its value, so a key set to
     * false still counts as added.
     */
    public static boolean isMigrationKeyAlreadyAdded(String migrationKey) {
        return MIGRATIONS.containsKey(migrationKey);
    }
    /**
     * The lock is taken on this instance, while MIGRATIONS is static state shared by every
     * instance.
     */
    public synchronized void runDependantMigrations() throws Exception {
        // Runs before the try block, so a connector failure propagates without the finally block
        // and the properties file is not rewritten.
        patchAndPublishConnector();
        try {
            // Properties is a hash table, so keys are visited in hash order rather than file
            // order; no migration here may rely on another having run first.
            for (Map.Entry<Object, Object> entry : MIGRATIONS.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                switch (String.valueOf(key)) {
                    case ADD_ASSIGN_USER_ALLOWED_METHOD_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            LOGGER.log(Level.INFO, ":: Migrations :: Starting IAM app allowed-method migration for assignUserToOrg ::");
                            // The method returns false once it finishes, which stores "false" and
                            // stops it from running again.
                            MIGRATIONS.put(ADD_ASSIGN_USER_ALLOWED_METHOD_MIGRATION, String.valueOf(migrateAssignUserAllowedMethod()));
                        }
                        break;
                    case PORTAL_TEMPLATE_DELETION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            // Stores the method's result, which is true only after a
                            // ResourceException, so a failed deletion stays enabled for the next
                            // run.
                            MIGRATIONS.put(PORTAL_TEMPLATE_DELETION, String.valueOf(removeDefaultAppAccountTemplate()));
                        }
                        break;
                    case MAP_EAR_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            LOGGER.log(Level.SEVERE, ":: Migrations251 :: ZMaps UAE API key Migration ::");
                            // The stored value is true only when populateMapsApiKey caught an
                            // exception, so a failure keeps the migration enabled.
                            MIGRATIONS.put(MAP_EAR_MIGRATION,String.valueOf(populateMapsApiKey()));
                        }
                        break;
                        
                    case RECORD_DRAFT_PRIVACY_FIELDS_ENCRYPTION_MIGRATION:
                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            migrateRecordDraftPrivacyFieldsEncryption();                        
                            // Reached only if the migration returned normally; a thrown
                            // RuntimeException skips this put, leaves the flag true in the saved
                            // file, and ends the loop.
                            MIGRATIONS.put(RECORD_DRAFT_PRIVACY_FIELDS_ENCRYPTION_MIGRATION, "false");
                        }
                        break;
                    case PORTAL_DOMAIN_MIGRATION:
                        // Logs the parsed flag on every run, including runs where the migration is
                        // switched off.
                        LOGGER.log(Level.SEVERE, ":: Migrations :: Portal Domain Migration ::"+Boolean.parseBoolean(String.valueOf(value)));

                        if (Boolean.parseBoolean(String.valueOf(value))) {
                            migratePortalDomainsToNewTables();
                            MIGRATIONS.put(PORTAL_DOMAIN_MIGRATION, "false");
                        }
                        break;

                    // Any unrecognised key aborts the loop; migrations already run keep their
                    // updated flags because the finally block still saves them.
                    default:
                        LOGGER.log(Level.SEVERE, " Migration Methods not specified for {0}", key);
                         throw new IllegalArgumentException("Migration Methods not specified for " + key + " key in " + PROP_FILE_PATH);
                }
            }
        } finally {
            // Saves the flags whether the loop finished or threw, so a completed migration is not
            // repeated even if a later one failed.
            Util.writeIntoPropertyFile(PROP_FILE_PATH, MIGRATIONS);
        }
    }

    /**
     * Registers one IAM method signature as allowed for the app row whose APP_NAME equals the
     * creator service name.
     */
    private boolean migrateAssignUserAllowedMethod() throws Exception {
        SelectQuery iamAppSelect = new SelectQueryImpl(new Table("IAMApp"));
        iamAppSelect.addSelectColumn(new Column("IAMApp", "APP_AUTO_ID"));
        iamAppSelect.setCriteria(new Criteria(
                new Column("IAMApp", "APP_NAME"),
                OPConstants.IAMServices.ZOHO_CREATOR.getServiceName(),
                QueryConstants.EQUAL
        ));
        DataObject iamAppDO = DataAccess.get(iamAppSelect);
        // Takes the first matching IAMApp row; the insert below needs its APP_AUTO_ID.
        Long appAutoId = (Long) iamAppDO.getFirstRow("IAMApp").get("APP_AUTO_ID");
        String methodName = "com.adventnet.iam.UserAPI-booleanassignUserToOrgjava.lang.Stringjava.lang.Stringint";
        // Compute a stable METHOD_ID from the hash of the method signature
        String hashValue = CodecUtil.sha512UsingBase64(new String[]{methodName});
        // Because the hash input is a fixed string, every run yields the same METHOD_ID for this
        // method name.
        String methodId = AccountsUtil.computeAutoPermaLink(hashValue);
        // With ON_DUPLICATE_PK_UPDATE, a row that clashes with an existing primary key updates
        // that row instead of failing the insert.
        InsertQueryImpl insertQuery = new InsertQueryImpl(
                "IAMAppAllowedMethods",
                1,
                InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE
        );
        Row row = new Row("IAMAppAllowedMethods");
        row.set("METHOD_NAME", methodName);
        row.set("METHOD_ID", methodId);
        row.set("APP_AUTO_ID", appAutoId);
        row.set("IS_ALLOWED", true);
        row.set("IS_ACL_ENABLED", false);
        insertQuery.addRow(row);
        DataAccess.add(insertQuery);
        LOGGER.log(Level.INFO, ":: Migrations :: Completed IAM app allowed-method migration for assignUserToOrg ::");
        // Returns false on success; failures surface as exceptions rather than as a true result.
        return false;
    }

    /**
     * Imports every connector named in the hybrid, on-premise and on-premise proxied reference
     * sets, then counts what is still listed in each set.
     */
    private void patchAndPublishConnector() throws Exception {
        LOGGER.log(Level.INFO, "Connectors patch and publish process initiated.");

        try {
            Set<String> hybridConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID);
            Set<String> onPremConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE);
            Set<String> onPremConnectorProxiedReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE_PROXIED);

            // All three sets empty means nothing to import, so the method returns before the
            // unprocessed counts are logged.
            if (hybridConnectorReferences.isEmpty() && onPremConnectorReferences.isEmpty() && onPremConnectorProxiedReferences.isEmpty()) {
                LOGGER.log(Level.SEVERE, "No connectors found for patch/publish processing.");
                return;
            }

            LOGGER.log(Level.INFO, "Number of hybrid connectors found for processing: {0}", hybridConnectorReferences.size());
            LOGGER.log(Level.INFO, "Number of on-prem connectors found for processing: {0}", onPremConnectorReferences.size());
            LOGGER.log(Level.INFO, "Number of on-prem proxied connectors found for processing: {0}", onPremConnectorProxiedReferences.size());

            // Each connector is processed in turn; the first exception stops the remaining
            // connectors and, through the rethrow, the whole migration run.
            for (String connectorLinkName : hybridConnectorReferences) {
                processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID, connectorLinkName);
            }

            for (String connectorLinkName : onPremConnectorReferences) {
                processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE, connectorLinkName);
            }

            for (String connectorLinkName : onPremConnectorProxiedReferences) {
                processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE_PROXIED, connectorLinkName);
            }

            // processConnector removes a reference only after a successful import, so these
            // re-read sets hold exactly the connectors that were not imported.
            hybridConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.HYBRID);
            onPremConnectorReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE);
            onPremConnectorProxiedReferences = OPConnectorUtil.getConnectorSet(OPConnectorUtil.ConnectorDeploymentGroupKey.ON_PREMISE_PROXIED);

            LOGGER.log(Level.SEVERE, "Number of unprocessed hybrid connectors : {0}", hybridConnectorReferences.size());
            LOGGER.log(Level.SEVERE, "Number of unprocessed on-prem connectors : {0}", onPremConnectorReferences.size());
            LOGGER.log(Level.SEVERE, "Number of unprocessed on-prem proxied connectors : {0}", onPremConnectorProxiedReferences.size());

            LOGGER.log(Level.INFO, "Connectors patch and publish process completed.");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in connector patch and publish process: ", ex);
            throw ex;
        }
    }

    /**
     * Builds the .zcc file path for one connector from its deployment group, imports it, and drops
     * its reference only when the import succeeded.
     */
    private void processConnector(OPConnectorUtil.ConnectorDeploymentGroupKey connectorDeploymentGroupKey, String connectorLinkName) throws Exception {
        try {
            String connectorsBaseFilePath = ServiceInitialization.ZCC_CONNECTORS_FOLDER_PATH + File.separator;
            String hybridConnectorsBaseFilePath = connectorsBaseFilePath + "hybrid" + File.separator;
            String premiseConnectorsBaseFilePath = connectorsBaseFilePath + "onpremise" + File.separator;
            String premiseProxiedConnectorsBaseFilePath = premiseConnectorsBaseFilePath + "proxied" + File.separator;

            // A group other than the three listed keeps the bare connectors folder as its
            // directory.
            String filePath = connectorsBaseFilePath;
            switch (connectorDeploymentGroupKey) {
                case ON_PREMISE:
                    filePath = premiseConnectorsBaseFilePath;
                    break;
                case ON_PREMISE_PROXIED:
                    filePath = premiseProxiedConnectorsBaseFilePath;
                    break;
                case HYBRID:
                    filePath = hybridConnectorsBaseFilePath;
                    break;
                default:
                    break;
            }
            // For example, ON_PREMISE_PROXIED with link name crm resolves to <connectors
            // folder>/onpremise/proxied/crm.zcc.
            File connectorFile = new File(filePath+ connectorLinkName + ".zcc");
            ConnectorImportHandler importHandlerInstance = ConnectorImportHandler.getFileInstance(connectorFile);
            List<ConnectorImportResponseInfo> responseInfoList = importHandlerInstance.processImport();

            // Only the first response is examined; an empty list throws IndexOutOfBoundsException,
            // which the catch below logs and rethrows.
            ConnectorImportResponseInfo responseInfo = responseInfoList.get(0);
            JSONObject responseInfoJson = responseInfo.getResponseJSON();
            LOGGER.log(Level.INFO, "Connector {0} successfully processed: {1} and processed status : {2}", new Object[]{connectorLinkName, responseInfoJson.getBoolean("successfully_processed"), responseInfoJson.getString("processed_status")});

            // A connector that imports without throwing but is not successfully processed stays in
            // its reference set and shows up in the unprocessed count.
            if (responseInfo.isSuccessfullyProcessed()) {
                OPConnectorUtil.removeConnectorReference(connectorDeploymentGroupKey, connectorLinkName);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while processing connector: {0}", connectorLinkName);
            LOGGER.log(Level.SEVERE, "Exception trace: ", e);
            throw e;
        }
    }

    /**
     * Records the time when record draft encryption was switched on, as the
     * record_draft_encryption_enabled_time creator property, unless that property already exists.
     */
    private void migrateRecordDraftPrivacyFieldsEncryption() {
        LOGGER.log(Level.SEVERE, "[Record Draft Privacy Fields Encryption Migration] - Migration started");
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            // Clears the cached property segment first so the lookup below reads the stored value
            // rather than a stale cached one.
            pmmb.invalidateCreatorPropertySegment();

            ZCProperties.CreatorProperty creatorProperty = pmmb.getCreatorProperty("record_draft_encryption_enabled_time");

            // Only a missing property triggers a write, so repeat runs keep the first recorded
            // time; for example, a first run at 1700000000000 ms stores that number as a string.
            if (creatorProperty == null) {
                Long migrationStartTime = System.currentTimeMillis();

                ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), "record_draft_encryption_enabled_time", String.valueOf(migrationStartTime), 1);
                // Invalidates again so later readers pick up the value just written.
                pmmb.invalidateCreatorPropertySegment();

                LOGGER.log(Level.SEVERE, "[Record Draft Privacy Fields Encryption Migration] - Set RECORD_DRAFT_ENCRYPTION_ENABLED_TIME to {0}", new Object[] { migrationStartTime });
            } else {
                LOGGER.log(Level.SEVERE, "[Record Draft Privacy Fields Encryption Migration] - RECORD_DRAFT_ENCRYPTION_ENABLED_TIME already set to {0}. Skipping migration.",
                        new Object[] { creatorProperty.getValue() });
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[Record Draft Privacy Fields Encryption Migration] - Exception occurred during migration", e);
            // Wrapping in an unchecked exception lets the caller's switch propagate it, leaving
            // this migration's flag true.
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the default app account templates held in IAM for the "referenceaccount" account,
     * returning true when a ResourceException means the migration must run again.
     */
    private static boolean removeDefaultAppAccountTemplate() {
        try {
            LOGGER.log(Level.SEVERE, ":: Process Begin for removing Default AppAccountTemplates from IAM DB :: ");
            String serviceName = OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
            // The zaaid of "referenceaccount" is needed to address that account's templates.
            String zaaid = Accounts.getAppAccountURI("referenceaccount").GET().getZaaid();
            // Deletes only the templates whose app name matches the creator service name.
            RestProtoUtil.DELETE(Accounts.getTemplateURI("referenceaccount", zaaid).getQueryString().setCriteria(new com.zoho.resource.Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME, serviceName)).build());
            // Removes the templates under the literal "referencezaaid" id as a separate request;
            // if the first delete throws, this one is not attempted.
            RestProtoUtil.DELETE(Accounts.getTemplateURI("referenceaccount", "referencezaaid"));
            LOGGER.log(Level.SEVERE, ":: Process completed from removing Default AppAccountTemplates from IAM DB  :: ");
        } catch (ResourceException e) {
            LOGGER.log(Level.SEVERE, "Migration failed while deleting default Portal Templates stored in Database", e);
            return true;
        }
        return false;
    }

    /**
     * Returns the ZC_ACCOUNT_ID of the ZC_Account row, or null with a log entry when no row
     * exists, unlike getZCAccountID which throws.
     */
    private Object getZcAccountId() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
        selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getRow("ZC_Account");
        // A null here is passed on as the account id of a newly inserted Creator_Properties row.
        if (row == null) {
            LOGGER.log(Level.SEVERE, "::: populateMapsAPIKeys issue :: ZC_ACCOUNT row returned is null:::");
            return null;
        }
        return row.get("ZC_ACCOUNT_ID");
    }

    /**
     * Writes an encrypted maps API key as the ZMAPS_API creator property when the rebranded
     * country code maps to region AE; any exception is logged and turned into a true result so the
     * migration stays enabled.
     */
    private boolean populateMapsApiKey() {
        try {

            String countryCode = BusinessUtil.getRebrandValForKey("countryCode");
            String dcFromRegion = Util.getRegionFromCountryCode(countryCode);

            // Any other region skips all writes and returns false, which clears the flag; a null
            // region throws NullPointerException here, which the catch turns into true.
            if (dcFromRegion.equals("AE")) {
                String mapsDCKey="YOUR_ZMAPS_API_KEY";
                // The key is stored encrypted with the server-property service key, matching the
                // IS_ENCODED flag set on the row.
                String mapsDCKey1 = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, mapsDCKey);

                // Check whether a ZMAPS_API property already exists

                SelectQuery selQry = new SelectQueryImpl(new Table("Creator_Properties"));
                // All columns are selected so an existing row can be updated in place through the
                // same DataObject.
                selQry.addSelectColumn(new Column("Creator_Properties", "*"));

                // The lookup matches SERVICE 0 and KEY ZMAPS_API, the same pair an insert below
                // writes, so a rerun updates rather than adds.
                Criteria criteria = new Criteria(new Column("Creator_Properties", "SERVICE"), 0, QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(new Column("Creator_Properties", "KEY"), "ZMAPS_API", QueryConstants.EQUAL));
                selQry.setCriteria(criteria);

                Persistence pers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
                DataObject dobj = DataAccess.get(selQry);
                // An existing row gets its value, encoding flag and type overwritten; otherwise a
                // complete new row is added to the same DataObject.
                if (dobj.containsTable("Creator_Properties")) {
                    Row propertyRow = dobj.getRow("Creator_Properties");
                    propertyRow.set("VALUE", mapsDCKey1);
                    propertyRow.set("IS_ENCODED", true);
                    propertyRow.set("TYPE",1);
                    dobj.updateRow(propertyRow);
                } else {
                    Row propertyRow = new Row("Creator_Properties");
                    // Only a new row needs the account id, so getZcAccountId is queried only on
                    // this branch.
                    propertyRow.set("ZC_ACCOUNT_ID", getZcAccountId());
                    propertyRow.set("SERVICE", 0);
                    propertyRow.set("KEY", "ZMAPS_API");
                    propertyRow.set("VALUE", mapsDCKey1);
                    propertyRow.set("IS_ENCODED", true);
                    propertyRow.set("TYPE",1);
                    dobj.addRow(propertyRow);
                }
                // The write goes through the public database's write persistence obtained above,
                // and covers both the updated and the added row.
                pers.update(dobj);
                PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                // Clears the cached creator properties so the new key is read from storage
                // afterwards.
                pmmb.invalidateCreatorPropertySegment();

            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in MAP_EAR_MIGRATION  ::: ", e);
            return true;
        }

        return false;
    }

    /**
     * Copies every customer portal that has a custom domain but no DOMAIN_ID into the new domain
     * tables, in both the account and the public database, then links the portal to its new domain
     * id.
     */
    private void migratePortalDomainsToNewTables() {

		LOGGER.log(Level.SEVERE, "PortalDomains New Table Migration - start");

		try {
			// Both ids are looked up first; either lookup throws when its table is empty, which
			// fails the whole migration before anything is written.
			Long zcAccountId = getZCAccountID();
			LOGGER.log(Level.SEVERE, "PortalDomains Migration - ZCAccountID: {0}", String.valueOf(zcAccountId));

			Long spaceIdCreatorUserId = getSpaceIdCreatorUserId();
			LOGGER.log(Level.SEVERE, "PortalDomains Migration - spaceIdCreatorUserId: {0}", String.valueOf(spaceIdCreatorUserId));

			List<PortalDomainDetails> portalDomainDetailsList = new ArrayList<>();

			// The join pairs each portal's CUSTOM_DOMAIN with the My_Domains row holding that
			// MY_DOMAIN_ID, supplying the domain name.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
			selectQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
			selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
			selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
			selectQuery.addSelectColumn(new Column("Customer_Portals", "DOMAIN_ID"));
			selectQuery.addSelectColumn(new Column("My_Domains", "MY_DOMAIN_ID"));
			selectQuery.addSelectColumn(new Column("My_Domains", "DOMAIN_NAME"));
			// Selecting only rows where DOMAIN_ID is still null makes a rerun skip portals already
			// migrated, since persistDomainInNewTables fills that column last.
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("Customer_Portals", "CUSTOM_DOMAIN"), null, QueryConstants.NOT_EQUAL).and(
									ZCCriteria.get(new Column("Customer_Portals", "DOMAIN_ID"), null, QueryConstants.EQUAL)
							)
			);
			DataObject dataObject = DataAccess.get(selectQuery);

			if (!dataObject.isEmpty() && dataObject.containsTable("Customer_Portals")) {
				Iterator<Row> rows = dataObject.getRows("Customer_Portals");
				while (rows.hasNext()) {
					Row row = rows.next();
					PortalDomainDetails portalDomainDetails = new PortalDomainDetails();
					portalDomainDetails.setPortalId(row.getLong("PORTAL_ID"));
					portalDomainDetails.setApplicationId(row.getLong("APPLICATION_ID"));
					portalDomainDetails.setMy_domain_id(row.getLong("CUSTOM_DOMAIN"));
					// Reads the My_Domains row joined to this portal row to get its domain name.
					Row myDomainsRow = dataObject.getRow("My_Domains", row);
					portalDomainDetails.setDomain(myDomainsRow.getString("DOMAIN_NAME"));
					portalDomainDetailsList.add(portalDomainDetails);

					LOGGER.log(Level.SEVERE, "PortalDomains Migration - PortalDomain Object: {0}", portalDomainDetails.toString());
				}
			}

			// With nothing to migrate the method returns here, before the end-of-migration log
			// line.
			if (portalDomainDetailsList.isEmpty()) {
				LOGGER.log(Level.SEVERE, "PortalDomains Migration - No portal domains found to migrate");
				return;
			}

			List<String> customDomains = portalDomainDetailsList.stream().map(PortalDomainDetails::getDomain).collect(Collectors.toList());

			if (!customDomains.isEmpty()) {
				// The map holds IS_VERIFIED for each domain already present in the public
				// ZCCustomDomain_Urls table for this space user.
				Map<String, Boolean> customDomainMap = checkIfDomainsAreVerified(spaceIdCreatorUserId, customDomains);
				for (PortalDomainDetails portalDomainDetails : portalDomainDetailsList) {
				    // A domain found with IS_VERIFIED true later gets status CNAME_VERIFIED; one
				    // found with false gets YET_TO_VERIFY.
				    if (customDomainMap.containsKey(portalDomainDetails.getDomain())) {
				        portalDomainDetails.setVerifiedDomain(customDomainMap.get(portalDomainDetails.getDomain()));
						portalDomainDetails.setVerificationCode(getDomainVerificationCode(portalDomainDetails.getApplicationId()));
				    } else {
				        // A domain missing from the public table is inserted there with
				        // isVerifiedDomain still at its default false, so it later gets
				        // YET_TO_VERIFY.
				        LOGGER.log(Level.SEVERE,
								"PortalDomains Migration - The configured domain is not in publicDB for portalId: {0} Populating the domain in publicDB to maintain data consistency",
								new String[]{String.valueOf(portalDomainDetails.getPortalId())}
						);
						insertInZCCustomDomainUrls(zcAccountId, spaceIdCreatorUserId, portalDomainDetails);
						portalDomainDetails.setVerificationCode(getDomainVerificationCode(portalDomainDetails.getApplicationId()));
				    }
				}
			}

			// Portals are persisted one at a time, each inside its own MangoBean call using the
			// REQUIRES transaction type.
			for (PortalDomainDetails portalDomainDetails : portalDomainDetailsList) {
				try {
					// The lambda cannot declare checked exceptions, so sneakyThrow rethrows
					// whatever persistDomainInNewTables throws without wrapping it.
					MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
						try {
							persistDomainInNewTables(spaceIdCreatorUserId, zcAccountId, portalDomainDetails);
						} catch (Throwable thrown) {
							throw sneakyThrow(thrown);
						}
					});
				} catch (Exception e) {
					// The first failing portal is logged with its application id and rethrown, so
					// later portals are not attempted.
					LOGGER.log(Level.SEVERE, String.format("Domain persist failed for appId: %s", portalDomainDetails.getApplicationId()), e);
					throw e;
				}
			}
		} catch (Exception e) {
			// Wrapped as unchecked so runDependantMigrations stops and leaves the portal domain
			// flag true.
			LOGGER.log(Level.SEVERE, "PortalDomains New Table Migration - FAILED", e);
			throw new RuntimeException(e);
		}

		LOGGER.log(Level.SEVERE, "PortalDomains New Table Migration - end");
	}

    /**
     * Looks up, for one space user, which of the given domain URLs exist in ZCCustomDomain_Urls
     * and whether each is verified; domains absent from the table are absent from the result.
     */
    private Map<String, Boolean> checkIfDomainsAreVerified(Long spaceIdCreatorUserId, List<String> domains) throws DataAccessException {
        Map<String, Boolean> domainMap = new HashMap<>();
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
        selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));
        selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "IS_VERIFIED"));
        // The caller passes a non-empty list, so the IN clause always has at least one value.
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, QueryConstants.EQUAL)
                        .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domains.toArray(), QueryConstants.IN))
        );
        DataObject dataObject = DataAccess.get(selectQuery);


        if(!dataObject.isEmpty() && dataObject.containsTable("ZCCustomDomain_Urls")){
            Iterator<Row> rows = dataObject.getRows("ZCCustomDomain_Urls");
            while(rows.hasNext()){
            	Row row = rows.next();
                // If a URL appears in more than one row, the row read last decides its entry.
                domainMap.put(row.getString("CUSTOMDOMAIN_URL"), row.getBoolean("IS_VERIFIED"));
            }
        }
        return domainMap;
    }

    /**
     * Creates the account-side Account_Domain and Account_Custom_Domain rows for one portal,
     * mirrors them into the public database, and finally points the portal at the new domain id.
     */
    private void persistDomainInNewTables(Long spaceIdCreatorUserId, Long zcAccountId, PortalDomainDetails portalDomainDetails) throws Exception {
        DataObject dataObject = new WritableDataObject();

        // The parent Account_Domain row is added before its child so the child can copy DOMAIN_ID
        // from it.
        Row accountDomainRow = new Row("Account_Domain");
        accountDomainRow.set("ZC_ACCOUNT_ID", zcAccountId);
        accountDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
        accountDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
        dataObject.addRow(accountDomainRow);

        Row customDomainRow = new Row("Account_Custom_Domain");
        // The id is copied from the parent row before anything is written, and both rows are
        // stored in the single update call below.
        customDomainRow.set("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
        customDomainRow.set("ZC_ACCOUNT_ID", zcAccountId);
        customDomainRow.set("DOMAIN_NAME", portalDomainDetails.getDomain());
		// The verification status comes from the flag set by migratePortalDomainsToNewTables, and
		// the code from Application_Properties or a generated one.
		customDomainRow.set("STATUS", portalDomainDetails.isVerifiedDomain() ? DataModelConstants.DomainVerificationStatus.CNAME_VERIFIED.getValue() : DataModelConstants.DomainVerificationStatus.YET_TO_VERIFY.getValue());
		customDomainRow.set("VERIFICATION_CODE", portalDomainDetails.getVerificationCode());
        dataObject.addRow(customDomainRow);

        AppCreatorUtil.getPersistence().update(dataObject);

		// Read back after the update so the stored id is the one the Account_Domain row received.
		portalDomainDetails.setDomainId(accountDomainRow.getLong("DOMAIN_ID"));

        // Public database rows are written before the portal is updated, so a failure here leaves
        // Customer_Portals.DOMAIN_ID null and the portal is picked up again on a rerun.
        persistDomainInPublicDBNewTables(zcAccountId, spaceIdCreatorUserId, portalDomainDetails);

        // Setting DOMAIN_ID is the last step and is what removes this portal from the migration's
        // selection.
        UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
        updateQuery.setUpdateColumn("DOMAIN_ID", portalDomainDetails.getDomainId());
        updateQuery.setCriteria(ZCCriteria.get(
				new Column("Customer_Portals", "PORTAL_ID"),
				portalDomainDetails.getPortalId(),
				QueryConstants.EQUAL));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Writes the public-database pair Creator_Domain and Creator_Custom_Domain for one portal
     * domain, keyed by the space user and the account id.
     */
    private void persistDomainInPublicDBNewTables(Long publicDBAccountId, Long spaceIdCreatorUserId, PortalDomainDetails portalDomainDetails) throws DataAccessException {
        DataObject publicDataObject = new WritableDataObject();

        Row creatorDomainRow = new Row("Creator_Domain");
        creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
        creatorDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
        creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
        // The added and modified times come from two separate clock reads, so they can differ by a
        // millisecond.
        creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
        creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());
        publicDataObject.addRow(creatorDomainRow);

        Row customDomainRow = new Row("Creator_Custom_Domain");
        // The child row copies DOMAIN_ID from the parent row before the single update stores both.
        customDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
        customDomainRow.set("ZC_ACCOUNT_ID", publicDBAccountId);
        customDomainRow.set("DOMAIN_NAME", portalDomainDetails.getDomain());
        publicDataObject.addRow(customDomainRow);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
    }

    /**
     * Adds one ZCCustomDomain_Urls row to the public database for a portal domain not yet listed
     * there.
     */
    private void insertInZCCustomDomainUrls(Long publicDBAccountId, Long spaceIdCreatorUserId, PortalDomainDetails portalDomainDetails) throws DataAccessException {
        DataObject publicDataObject = new WritableDataObject();

        Row domainRow = new Row("ZCCustomDomain_Urls");
        domainRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
        domainRow.set("ZC_ACCOUNT_ID", publicDBAccountId);
        domainRow.set("CUSTOMDOMAIN_URL", portalDomainDetails.getDomain());
        // At the only call site this flag has not been set, so it is written as false.
        domainRow.set("IS_VERIFIED", portalDomainDetails.isVerifiedDomain());
        publicDataObject.addRow(domainRow);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
    }

    /**
     * Returns CREATOR_USER_ID from the first Creator_Zids row joined to Spaceids on that column;
     * an empty result throws.
     */
    private Long getSpaceIdCreatorUserId() throws Exception {
        SelectQuery zidQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        zidQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
        zidQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        // Join on CREATOR_USER_ID so only user ids that also appear in Spaceids can be returned.
        zidQuery.addJoin(new Join("Creator_Zids", "Spaceids", new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        DataObject dataObject = DataAccess.get(zidQuery);

        if(!dataObject.isEmpty() && dataObject.containsTable("Creator_Zids")){
            // Only the first row is used; with several matching rows the choice depends on row
            // order.
            Row zidRow = dataObject.getFirstRow("Creator_Zids");
            return (Long) zidRow.get("CREATOR_USER_ID");
        } else {
            throw new Exception("ScopeId not present in Creator_Zids table");
        }
    }

    /**
     * Returns the first ZC_ACCOUNT_ID in ZC_Account and throws when the table is empty, which
     * aborts the portal domain migration.
     */
    private Long getZCAccountID() throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
        selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty() && dataObject.containsTable("ZC_Account")){
            Row accountRow = dataObject.getFirstRow("ZC_Account");
            return (Long) accountRow.get("ZC_ACCOUNT_ID");
        } else {
            throw new Exception("ZC_Account_ID not present in account");
        }
    }

    /**
     * Returns the stored domain verification code for an application, or a newly generated code
     * when none is stored.
     */
    private String getDomainVerificationCode(long applicationId) throws DataAccessException{
        String verificationCode = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
        // Matches the application's row whose PROPERTY is 605; only the first matching row's VALUE
        // is used.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL)
                .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(605), QueryConstants.EQUAL)));
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty() && dataObject.containsTable("Application_Properties")){
            Row propertyRow = dataObject.getFirstRow("Application_Properties");
            verificationCode = (String) propertyRow.get("VALUE");
        }
        // A generated code is returned to the caller but is not saved back into
        // Application_Properties here.
        return verificationCode != null ? verificationCode : DomainVerificationUtil.getDomainVerificationCode(7);
    }

    // Rethrows any throwable from a lambda without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown unchanged
        // while the compiler infers T as an unchecked type at the call site; the RuntimeException
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Mutable holder for one portal's ids, domain name, verification flag and code as the portal
     * domain migration fills them in step by step.
     */
    public static class PortalDomainDetails {

        private long portalId;

        private long applicationId;

		/**
		 * Holds the portal's CUSTOM_DOMAIN value, which is the My_Domains id it was joined on.
		 */
		private long my_domain_id;

		/**
		 * Stays 0 until persistDomainInNewTables reads the new Account_Domain id back into it.
		 */
		private long domainId;

		private String domain;

		/**
		 * Defaults to false and is set only when the domain was found in the public
		 * ZCCustomDomain_Urls table.
		 */
		private boolean isVerifiedDomain;

		/**
		 * Set for every portal before persistence, either from Application_Properties or freshly
		 * generated.
		 */
		private String verificationCode;

		public long getPortalId() {
			return portalId;
		}

		public void setPortalId(long portalId) {
			this.portalId = portalId;
		}

		public long getMy_domain_id() {
			return my_domain_id;
		}

		public void setMy_domain_id(long my_domain_id) {
			this.my_domain_id = my_domain_id;
		}

		public long getDomainId() {
			return domainId;
		}

		public void setDomainId(long domainId) {
			this.domainId = domainId;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

		public boolean isVerifiedDomain() {
			return isVerifiedDomain;
		}

		public void setVerifiedDomain(boolean verifiedDomain) {
			isVerifiedDomain = verifiedDomain;
		}

		public String getVerificationCode() {
			return verificationCode;
		}

		public void setVerificationCode(String verificationCode) {
			this.verificationCode = verificationCode;
		}

        public long getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(long applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * Used for the per-portal log line, so every field, including unset ones, shows in the
         * migration log.
         */
        @Override
		public String toString() {
			return "PortalDomainDetails{" +
					"portalId=" + portalId +
					", applicationId=" + applicationId +
					", my_domain_id=" + my_domain_id +
					", domainId=" + domainId +
					", domain='" + domain + '\'' +
					", isVerifiedDomain=" + isVerifiedDomain +
					", verificationCode='" + verificationCode + '\'' +
					'}';
		}
	}
}
