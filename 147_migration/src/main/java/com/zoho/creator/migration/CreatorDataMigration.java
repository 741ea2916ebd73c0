package com.zoho.creator.migration;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.atom.agent.migration.DataMigration;
import com.zoho.atom.agent.migration.MigrationCSVWriter;
import com.zoho.commons.ds.collection.BigList;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.migration.bean.MigrationBean;
import com.zoho.creator.migration.db.MigrationOutputFileApi;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class CreatorDataMigration extends DataMigration {

    private static final Logger LOGGER = Logger.getLogger( CreatorDataMigration.class.getName() );

    private static final String CURRENT_DC_NAME = MetaDataProvider.getInstance().getCurrentDCName();

    private static final String CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX = "corrupted_loginnames_";

    private static final Map<Long, String> CORRUPTED_SAS_ID_VS_LOGINNAMES;

    static {
        // Only the "us", "cn" and "local" DCs read a properties file. Any other DC gets a fixed
        // one-entry map. A null DC name makes this switch throw, so the class fails to load.
        switch (CURRENT_DC_NAME) {
            case "us", "cn", "local" -> {
                CORRUPTED_SAS_ID_VS_LOGINNAMES = Collections.unmodifiableMap(new HashMap<Long, String>() {
                    {
                        try {
                            Properties prop = new Properties();
                            // The file is resolved per DC, e.g. for "us": <creator conf
                            // dir>/corrupted_loginnames_us.properties. A missing or unreadable
                            // file is rethrown as a RuntimeException, so class initialization
                            // fails.
                            try (FileInputStream in = new FileInputStream(PropertiesUtil.getCreatorConfDir() + File.separator + CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX + CURRENT_DC_NAME + ".properties")) {
                                prop.load(in);
                            }
                            // Keys must parse as Long, or this throws. Keys like "3" and "03" both
                            // become 3L, and Collectors.toMap then throws on the duplicate.
                            putAll(prop.entrySet().stream().collect(Collectors.toMap(elt -> Long.valueOf(String.valueOf(elt.getKey())), elt -> String.valueOf(elt.getValue()))));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
            // The value "-100" is the same identifier that getPublicDataSpace returns.
            default -> CORRUPTED_SAS_ID_VS_LOGINNAMES = Map.of(3L, "-100");
        }
    }

    public BigList<String> getRuntimeDefinedDataSpaces() throws Exception {
        return new BigListImpl<>();
    }

    /**
     * Each call builds a new writer bound to this instance's migration id. Writers for the same
     * file and thread share state through the writer's static maps.
     */
    public final MigrationCSVWriter getMigrationCSVWriter(String fileName) throws Exception {
        return new CreatorMigrationCSVWriter(getMigrationInstanceId(), fileName);
    }

    @Override
    public Map<String, String[]> getOutputFileHeaders() {
        return null;
    }

    /**
     * Add the user names, whose accounts you want to grant full access to managed data migration output files.
     *
     * @param userNames A <code>Set</code> of userNames you want to give full access to the output files.
     * @throws Exception In case of faults.
     * */
    public void addAllOutputAccessAllowedUserNames(Set<String> userNames) throws Exception {
        MigrationOutputFileApi.addAllOutputAccessAllowedUserNames(getMigrationInstanceId(), userNames);
    }

    /**
     * Get the identifiers of all the service data spaces.
     */
    public final BigList<String> getAllServiceDataSpaces() throws Exception {
        // The bean is looked up in the scope of the public data space.
        MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup("MigrationBean-ST", getPublicDataSpace());
        return migrationBean.getAllScopeIds();
    }

    /**
     * Get the identifier of the public data space in Creator.
     */
    public final String getPublicDataSpace() {
        return "-100";
    }

    /**
     * Get the name of the current DC.
     */
    public final String getCurrentDC() {
        // This reads the provider on every call rather than using the cached CURRENT_DC_NAME.
        // "local" maps to "CT", "dev" to "CSEZ", and others are upper-cased, e.g. "us" becomes
        // "US".
        String creatorDCName = MetaDataProvider.getInstance().getCurrentDCName();

        if (creatorDCName.equals("local")) {
            return "CT";
        }

        if (creatorDCName.equals("dev")) {
            return "CSEZ";
        }

        return creatorDCName.toUpperCase(); //NO I18N
    }

    /**
     * Validates the data space identifier: it must be an integer, optionally signed.
     */
    public final boolean isValidDataSpace(String dataSpace) {
        // For example, "-100", "+7" and "42" pass; null, "", "1.5" and " 7" fail.
        return dataSpace != null && dataSpace.matches("[-+]?\\d+");
    }

    /**
     * This method returns a Map of Scope ID (key) VS Login names (value) of the corrupted SaS accounts.
     * */
    public final Map<Long, String> getCorruptedSASAccountsDetails() {
        return CORRUPTED_SAS_ID_VS_LOGINNAMES;
    }

    /**
     * Reverting is a no-op. A forward run throws, so concrete migrations must extend
     * CreatorDataSpaceMigration, which overrides this as final.
     */
    @Override
    public void executeForDataSpace(String scopeId, long oldVersion, boolean isReverting) {
        if (!isReverting) {
            throw new UnsupportedOperationException("Please extend CreatorDataSpaceMigration for dataSpace level migration");
        }
    }

    /**
     * Same rule as executeForDataSpace: a forward run requires CreatorSchemaMigration, and a
     * revert does nothing.
     */
    @Override
    public void executeForSchema(String clusterIp, String schemaName, long oldVersion, boolean isReverting) {
        if (!isReverting) {
            throw new UnsupportedOperationException("Please extend CreatorSchemaMigration for schema level migration");
        }
    }
}
