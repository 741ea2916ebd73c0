/*
 * Loads, for one base application, the application id that stands for it in each environment, by
 * reading every App_Environment row whose BASE_APPLICATION_ID matches. The constructor runs the
 * query once; the map is then made unmodifiable, and every later call only reads it. Next and
 * previous lookups turn an app id back into its environment, ask the shared EnvironmentsMeta for
 * the neighbouring environment, and map that environment to an app id again.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppEnvironmentsMetaImpl implements AppEnvironmentsMeta {
    public static final Logger LOGGER = Logger.getLogger(AppEnvironmentsMetaImpl.class.getName());

    /**
     * Keyed by environment, so if two rows resolve to the same environment, the later row replaces
     * the earlier one; after loading it is an unmodifiable view.
     */
    private Map<Environment, Long> env_vs_apps = new HashMap<>();
    private Long baseAppId;

    public static AppEnvironmentsMetaImpl getInstance(Long baseappid) throws MissingMetaObjectException {
        return new AppEnvironmentsMetaImpl(baseappid);
    }

    protected AppEnvironmentsMetaImpl(Long baseappid) throws MissingMetaObjectException {
        try {
            baseAppId = baseappid;
            fetchAllQueries(baseappid);
        } catch (Exception e) {
            throw new MissingMetaObjectException("Error while fetching app environments",
                    EnvironmentsMetaImpl.class.getName(), "Error while fetching app environments");
        }
    }

    private void fetchAllQueries(Long baseappid) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseappid,
                0));
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (dataSet.next()) {
                Long appid = (Long) dataSet.getValue("APPLICATION_ID");
                Long environmnetID = (Long) dataSet.getValue("ENVIRONMENT_ID");
                Environment environment = envMeta.getEnvironmentwithEnvironmentID(environmnetID);
                // The row's environment id is first resolved through EnvironmentsMeta, so the map
                // key is an Environment object, not the raw id.
                env_vs_apps.put(environment, appid);
            }
        } catch (Exception e) {
            throw e;
        }
        // An empty result is only logged; the instance is still built, and getEnvironment will
        // then throw for every id.
        if (env_vs_apps.isEmpty()) {
            LOGGER.log(Level.SEVERE, "ADLM INFO :: AppEnvironmentsMeta missing for base app ID {0}", baseappid);
        }
        // Wrapped last, after the log check, so the loop above can still write into the HashMap.
        env_vs_apps = Collections.unmodifiableMap(env_vs_apps);
    }

    public Long getAppIdForEnvironment(Environment environment) {
        return env_vs_apps.get(environment);
    }

    public Long getNextAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException, IllegalArgumentException {
        Environment env = getEnvironment(appEnvId);
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        // Gives null when the next environment has no app row for this base app.
        return env_vs_apps.get(envMeta.getNextEnvironment(env));
    }

    public Long getPrevioustAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException, IllegalArgumentException {
        Environment env = getEnvironment(appEnvId);
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        return env_vs_apps.get(envMeta.getPreviousEnvironment(env));
    }

    /**
     * Linear scan over the map's values; the first entry whose app id equals appEnvId decides the
     * environment, and an id that is not found throws instead of returning null.
     */
    public Environment getEnvironment(Long appEnvId) throws IllegalArgumentException {
        for (Map.Entry<Environment, Long> entry : env_vs_apps.entrySet()) {
            Long appid = entry.getValue();
            if (appid.equals(appEnvId)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("App Not Present");
    }

    public Long getBaseAppId() {
        return baseAppId;
    }

    @Override
    public List<Long> getEnvironmentAppIds() {
        List<Long> appids = new ArrayList<>(env_vs_apps.values());
        // baseAppId is a Long, so this is remove(Object) and takes out one matching value, not an
        // index; e.g. values [10, 11, 12] with base 10 give [11, 12].
        appids.remove(baseAppId);
        return appids;
    }

}
