/*
 * Implements MICSManager for one app, holding that app's feature manager from construction onward.
 * Add and update methods convert each entity through MICSHelper and set the feature type string as
 * its category. They then pass the result to the feature manager and log it. Updates always merge
 * in the type's default properties, while adds do so only when asked. Deletion is a rename of the
 * stored feature with a "_deleted" suffix rather than a removal. Enabling or disabling the app
 * posts to the MICS service, and every failure surfaces as MICSException.
 */
package com.zoho.creator.cframework.micse.internal.impl;

import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.cframework.micse.internal.helper.MICSHelper;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.exception.MICSException;
import com.zoho.instrument.ma.Feature;
import com.zoho.instrument.ma.IFeatureManager;
import com.zoho.instrument.ma.MICSFeatureManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MICSManagerImpl extends MICSManager {
    private final static Logger LOGGER = Logger.getLogger(MICSManagerImpl.class.getName());
    private static final String DELETED_SUFFIX = "_deleted";

    /**
     * Obtained once for appId, so every feature call on this instance goes to that app's manager.
     */
    private final IFeatureManager featureManager;

    private final Long appId;

    public MICSManagerImpl(Long appId) throws MICSException {

        try {
            this.appId = appId;
            // Any exception here is logged and rethrown as MICSException, so no instance exists
            // without a feature manager.
            featureManager = MICSFeatureManager.getMICSEInstance(appId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while initializing Feature Manager", e);
            throw new MICSException(e);
        }

    }

    @Override
    public void enableApp() throws MICSException {
        executeAppAction(MICSAction.ENABLE);
    }

    @Override
    public void disableApp() throws MICSException {
        executeAppAction(MICSAction.DISABLE);
    }

    protected void doAddFeature(MICSFeatureEntity featureEntity, boolean addDefaultProperties) {
        Feature feature = MICSHelper.convertFeature(featureEntity);
        // Set after conversion because convertFeature fills only name, display name and
        // properties.
        feature.setCategory(featureEntity.getFeatureType().getType());
        // With the flag false, only the entity's own properties are sent.
        if (addDefaultProperties) {
            MICSHelper.addDefaultProperties(featureEntity.getFeatureType(), feature);
        }

        featureManager.addFeature(feature);
        LOGGER.log(Level.SEVERE,"Feature added: {0} :: name :: {1}", new Object[]{feature.getName(), feature.getDisplayName()});
    }

    protected void doAddFeatures(Set<MICSFeatureEntity> featureEntities, boolean addDefaultProperties) {

        Set<Feature> features = featureEntities.stream().map(featureEntity -> {
            Feature feature = MICSHelper.convertFeature(featureEntity);
            feature.setCategory(featureEntity.getFeatureType().getType());
            if (addDefaultProperties) {
                MICSHelper.addDefaultProperties(featureEntity.getFeatureType(), feature);
            }
            return feature;
        }).collect(Collectors.toSet());

        featureManager.addFeatures(features);
        features.forEach(feature -> LOGGER.log(Level.SEVERE,"Feature added: {0} :: name :: {1}", new Object[]{feature.getName(), feature.getDisplayName()}));
    }

    @Override
    public void updateFeature(MICSFeatureEntity featureEntity) {
        Feature feature = MICSHelper.convertFeature(featureEntity);
        feature.setCategory(featureEntity.getFeatureType().getType());
        // Unlike the add paths, updates always merge in the type's default properties.
        MICSHelper.addDefaultProperties(featureEntity.getFeatureType(), feature);
        featureManager.updateFeature(feature);
        LOGGER.log(Level.SEVERE,"Feature updated: {0} :: name :: {1}", new Object[]{feature.getName(), feature.getDisplayName()});
    }

    @Override
    public void updateFeatures(Set<MICSFeatureEntity> features) {
        Set<Feature> featureSet = features.stream().map(featureEntity -> {
            Feature feature = MICSHelper.convertFeature(featureEntity);
            feature.setCategory(featureEntity.getFeatureType().getType());
            MICSHelper.addDefaultProperties(featureEntity.getFeatureType(), feature);
            return feature;
        }).collect(Collectors.toSet());

        featureManager.updateFeatures(featureSet);
        // Logged from the input entities rather than the converted features, so ids and names
        // appear as the caller gave them.
        features.forEach(feature -> LOGGER.log(Level.SEVERE,"Feature updated: {0} :: name :: {1}", new Object[]{feature.getFeatureId(), feature.getFeatureName()}));
    }

    public void markFeatureDeleted(Long featureId) {

        // The stored feature is kept and only renamed; this single-id path writes without logging.
        Feature feature = renameFeature(featureId);
        featureManager.updateFeature(feature);
    }

    @Override
    public void markFeaturesDeleted(Set<Long> featureIds) {

        Set<Feature> features = featureIds.stream()
            .map(featureId -> renameFeature(featureId))
            .collect(Collectors.toSet());

        featureManager.updateFeatures(features);
        features.forEach(feature -> LOGGER.log(Level.SEVERE,"Feature deleted: {0} :: name :: {1}", new Object[]{feature.getName(), feature.getDisplayName()}));
    }

    private Feature renameFeature(Long featureId) {
        Feature feature = featureManager.getFeature(featureId.toString());
        feature.setCategory(feature.getCategory());
        feature.setName(featureId.toString());
        // A stored display name "Orders" becomes "Orders_deleted"; the suffix is appended on each
        // call, so marking twice gives "Orders_deleted_deleted".
        feature.setDisplayName(feature.getDisplayName() + DELETED_SUFFIX);
        return feature;
    }

    private void executeAppAction(MICSAction action) throws MICSException {

        try {
            // For ENABLE, the URL is the MICS domain's HTTP service URL followed by "/enableMics".
            String url = action.getURL(CEEndPoint.MICS_DOMAIN.getHTTPServiceURL());
            // getParams takes a primitive long, so a null appId fails here with
            // NullPointerException and is wrapped like any other failure.
            Map<String,String> params = action.getParams(appId);
            MICSHelper.executePost(url, params);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while invoking MICS path :: " + action.getPath() +" for appId :: "+appId, e);
            // Bulk actions in MICSHelper catch this and skip the status update that would follow.
            throw new MICSException(e);
        }

    }

    /**
     * Each constant holds only its path; both send the same params: service "creator" and groupID
     * set to the app id in decimal.
     */
    private enum MICSAction {
        ENABLE("/enableMics"),
        DISABLE("/disableMics");

        private static final String SERVICE_NAME = "creator";

        private final String path;

        MICSAction(String path) {
            this.path = path;
        }

        public String getURL(String baseUrl) {
           return baseUrl + path;
        }

        public String getPath() {
            return path;
        }

        public Map<String, String> getParams(long appId) {
            Map<String,String> params = new HashMap<>();
            params.put("service", SERVICE_NAME);
            params.put("groupID", String.valueOf(appId));
            return params;
        }
    }
}
