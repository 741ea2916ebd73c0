/*
 * Works out, once at construction, which development-environment app IDs the logged-in user may
 * work with. Access permissions are read for the development and deployable environments, and
 * publish permissions for the deployable and production environments. Each permission row names a
 * base application. That ID is translated to the development-environment app ID through a map
 * built for the development environment. Every row fills the general set, and only production
 * publish rows also fill the client-publish set.
 */
package com.zoho.creator.devzone.helper;

import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.util.DevZoneEnvironmentDAOUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;

public class PermittedDevZoneApps {

    /**
     * Union of access-permitted and publish-permitted apps, keyed by development app ID.
     */
    private final Set<Long> permittedDevelopmentAppIds = new HashSet<>();

    /**
     * Subset of the general set: apps whose publish permission row is for the production
     * environment.
     */
    private final Set<Long> publishToClientPermittedDevelopmentAppIds = new HashSet<>();

    /**
     * Runs the permission queries right away, so creating the object can throw if any lookup
     * fails.
     */
    public PermittedDevZoneApps() throws Exception
    {
        initPermittedApps();
    }

    private void initPermittedApps() throws Exception
    {
        Long loginUserId = DevZoneUserUtil.getLoginUserId();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        long devEnvId = envMeta.getDevelopmentEnvironment().getEnvironmnetID();
        long stageEnvId = envMeta.getDeployableEnvironment().getEnvironmnetID();
        long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();

        Iterator<Row> accessPermittedAppEnvironmentRows = DevZoneEnvironmentDAOUtil.getAccessPermittedAppEnvironmentRowsForEnvironments(Set.of(devEnvId, stageEnvId), loginUserId);
        Iterator<Row> publishPermittedAppEnvironmentRows = DevZoneEnvironmentDAOUtil.getPublishPermittedAppEnvironmentRowsForEnvironments(Set.of(stageEnvId, prodEnvId), loginUserId);

        // The base-to-development ID map is fetched only when at least one permission row exists.
        if (accessPermittedAppEnvironmentRows.hasNext() || publishPermittedAppEnvironmentRows.hasNext()) {
            BidiMap baseAppId_Vs_EnvAppID = EnvironmentUtil.getBaseAppId_Vs_EnvAppID(devEnvId);

            while (accessPermittedAppEnvironmentRows.hasNext()) {
                Row appEnvironmentRow = accessPermittedAppEnvironmentRows.next();
                long baseAppId = (long)appEnvironmentRow.getLong("BASE_APPLICATION_ID");
                // An ID absent from the map makes `get` return null, and the unboxing cast then
                // throws NullPointerException.
                long devAppId = (long) baseAppId_Vs_EnvAppID.get(baseAppId);
                permittedDevelopmentAppIds.add(devAppId);
            }

            while (publishPermittedAppEnvironmentRows.hasNext()) {
                Row appEnvironmentRow = publishPermittedAppEnvironmentRows.next();
                long baseAppId = (long)appEnvironmentRow.getLong("BASE_APPLICATION_ID");
                long devAppId = (long) baseAppId_Vs_EnvAppID.get(baseAppId);

                permittedDevelopmentAppIds.add(devAppId);
                // Compares the row's boxed environment ID with the boxed production ID by value.
                if (Objects.equals(prodEnvId, appEnvironmentRow.getLong("ENVIRONMENT_ID"))) {
                    publishToClientPermittedDevelopmentAppIds.add(devAppId);
                }
            }
        }
    }

    /**
     * Returns the internal set itself, so a caller that changes it changes this object's state.
     */
    public Set<Long> getDevelopmentAppIds() {
        return permittedDevelopmentAppIds;
    }

    public Set<Long> getDevelopmentAppIdsWithClientPublishPerm() {
        return publishToClientPermittedDevelopmentAppIds;
    }
}
