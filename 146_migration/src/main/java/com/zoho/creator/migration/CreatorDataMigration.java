/*
 * Base class for data migrations. Subclasses implement execute(scopeId), and the final
 * three-argument execute runs it only when not reverting, logging any failure instead of
 * rethrowing it. getMigrationCSVWriter always returns a CreatorMigrationCSVWriter bound to this
 * migration's instance id. Helpers expose the scope list from the MigrationBean lookup, a
 * data-center code, a numeric check for data-space ids, and a map of SAS ids to login names that
 * is built once when the class loads.
 */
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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class CreatorDataMigration extends DataMigration {

    private static final Logger LOGGER = Logger.getLogger(CreatorDataMigration.class.getName());
    /**
     * Read once when the class loads, and the corrupted-login-name map below is chosen from this
     * value, so the map does not follow later changes to the data-center name.
     */
    private static final String CURRENT_DC_NAME = MetaDataProvider.getInstance().getCurrentDCName(); //No I18N
    private static final String CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX = "corrupted_loginnames_"; //No I18N
    /**
     * For us, cn and local, the map is loaded from corrupted_loginnames_<dc>.properties in the
     * Creator conf directory. Any other data center gets a fixed one-entry map. A missing file or
     * a non-numeric key throws a RuntimeException during static initialisation, so the class fails
     * to load.
     */
    private static final Map<Long, String> CORRUPTED_SAS_ID_VS_LOGINNAMES =
            CURRENT_DC_NAME.equals("us") || CURRENT_DC_NAME.equals("cn") || CURRENT_DC_NAME.equals("local") ? Collections.unmodifiableMap(new HashMap<>() {{
        try {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(PropertiesUtil.getCreatorConfDir() + File.separator + CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX + CURRENT_DC_NAME + ".properties")) {
                prop.load(in);
            }
            // Keys such as 7 and 07 parse to the same long, and toMap then throws
            // IllegalStateException because of the duplicate.
            putAll(prop.entrySet().stream().collect(Collectors.toMap(e -> Long.parseLong(String.valueOf(e.getKey())), e -> String.valueOf(e.getValue()))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }}) : Map.of(3L, "-100");

    public abstract void execute(String scopeId) throws Exception;

    /**
     * Returns an empty list unless a subclass overrides it.
     */
    public BigList<String> getRuntimeDefinedDataSpaces() throws Exception {
        return new BigListImpl<String>();
    }

    @Override
    public final MigrationCSVWriter getMigrationCSVWriter(String fileName) throws Exception {
        return new CreatorMigrationCSVWriter(super.getMigrationInstanceId(), fileName);
    }

    public Map<String, String[]> getOutputFileHeaders() {
        return null;
    }

    /**
     * Passes this migration's instance id, so the names are recorded against the current run.
     */
    public void addAllOutputAccessAllowedUserNames(final Set<String> usernames) throws Exception {
        MigrationOutputFileApi.addAllOutputAccessAllowedUserNames(getMigrationInstanceId(), usernames);
    }

    public final BigList<String> getAllServiceDataSpaces() throws Exception {
        // The bean is looked up under the public data space, and every scope id it returns is
        // passed straight through.
        MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup("MigrationBean-ST", getPublicDataSpace());
        return migrationBean.getAllScopeIds();
    }

    public final String getPublicDataSpace() {
        return "-100";
    }

    /**
     * When isReverting is true, nothing runs. An exception from execute(scopeId) is logged with
     * the scope id and swallowed, so the caller carries on.
     */
    public final void execute(String scopeId, long oldVersion, boolean isReverting) throws Exception {
        if (!isReverting) {
            try {
                execute(scopeId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, String.format("DATA MIGRATION FAILED for scope id : %s", scopeId), e);
            }
        }
    }

    /**
     * Maps local to CT and dev to CSEZ, and otherwise upper-cases the name, so us becomes US. This
     * asks the provider on every call rather than using the cached field.
     */
    public final String getCurrentDC() {
        String creatorDCName = MetaDataProvider.getInstance().getCurrentDCName();
        if (creatorDCName.equals("local")) {
            return "CT";
        }
        if(creatorDCName.equals("dev")){
            return "CSEZ";
        }
        return creatorDCName.toUpperCase();
    }

    public final boolean isValidDataSpace(String dataSpace) {
        // Accepts an optional sign followed by one or more digits, such as -100 or 42. Null, empty
        // or 12a return false.
        return dataSpace != null && dataSpace.matches("[-+]?\\d+");
    }

    /**
     * Every caller gets the same map, and both branches build an unmodifiable one.
     */
    public final Map<Long, String> getCorruptedSASAccountsDetails() {
        return CORRUPTED_SAS_ID_VS_LOGINNAMES;
    }
}
