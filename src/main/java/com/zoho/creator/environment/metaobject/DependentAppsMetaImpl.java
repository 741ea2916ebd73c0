/*
 * Provides a concrete DependentAppsMeta through static factories, optionally limited to a
 * collection of app IDs. It supplies a lazily built apps dictionary and assembles a JSON summary
 * of app references from the inherited maps, cycle lists and isolated sets.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.environment.AppsDictionary;
import com.zoho.creator.environment.AppsDictionaryImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Collection;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class DependentAppsMetaImpl extends DependentAppsMeta {
    public static final Logger LOGGER = Logger.getLogger(DependentAppsMetaImpl.class.getName());

    /**
     * The no-argument factory passes null here.
     */
    private DependentAppsMetaImpl(Collection<Long> toBeIncludedAppIds) throws MissingMetaObjectException {
        super(toBeIncludedAppIds);
    }


    public static DependentAppsMetaImpl getInstance() throws MissingMetaObjectException {
        return new DependentAppsMetaImpl(null);
    }


    public static DependentAppsMetaImpl getInstance(Collection<Long> toBeIncludedAppIds) throws MissingMetaObjectException {
        return new DependentAppsMetaImpl(toBeIncludedAppIds);
    }


    @Override
    AppsDictionary getAppDictionary() throws DataAccessException {
        // Built once from all dependent and source apps and kept in the inherited field. Later
        // calls reuse it.
        if (this.appLinkNamesDictionary != null) {
            return this.appLinkNamesDictionary;
        }
        this.appLinkNamesDictionary = new AppsDictionaryImpl(getAllDependentAndSourceApps());
        return this.appLinkNamesDictionary;
    }


    @Override
    public JSONObject getAppReferences() throws Exception{
        JSONObject appRefJson = new JSONObject();
        appRefJson.put("consumerVsSourceApps", getConsumerApp_Vs_SourceAppLinkNamesMap());
        appRefJson.put("sourceVsConsumerApps", getSourceApp_Vs_ConsumerAppLinkNamesMap());
        appRefJson.put("directlyCyclicApps", getDirectlyCyclicAppLinkNames());
        appRefJson.put("indirectlyCyclicApps", getIndirectlyCyclicAppLinkNames());
        appRefJson.put("isolatedSets", getIsolatedSetsAppLinkNames());

        if (this.toBeIncludedAppIds != null) {
            // Flattens the isolated sets into one set, so [[3],[1,2]] becomes {1, 2, 3}.
            Set<Long> isolatedSetAppIds = getIsolatedSetsAppIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
            appRefJson.put("appListingData", getAppListingJson(isolatedSetAppIds));
        }
        return appRefJson;
    }

}
