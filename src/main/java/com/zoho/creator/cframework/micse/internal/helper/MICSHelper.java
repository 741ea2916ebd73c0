package com.zoho.creator.cframework.micse.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.urlgoverning.resource.micse.feature.MICSFeaturePropertyRegistry;
import com.zoho.instrument.ma.Feature;
import com.zoho.instrument.ma.Property;
import com.zoho.instrument.ma.PropertyValue;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MICSHelper {

    private static final Logger LOGGER = Logger.getLogger(MICSHelper.class.getName());


    /**
     * Compared against the "status" field of each JSON response in executePost; any other value
     * counts as failure.
     */
    private static final String STATUS_SUCCESS = "SUCCESS";

    /**
     * Converts an MICSFeature to com.zoho.instrument.ma.Feature
     *
     * @param micsFeatureEntity MICS Feature
     * @return Feature
     */
    public static Feature convertFeature(MICSFeatureEntity micsFeatureEntity) {
        Feature feature = new Feature();
        // The entity's id, turned into a string, becomes the Feature name, and the entity's name
        // becomes only the display name.
        feature.setName(micsFeatureEntity.getFeatureId().toString());
        feature.setDisplayName(micsFeatureEntity.getFeatureName());

        // Entities with a null property map get a Feature with no properties, rather than reaching
        // convertProperties with null.
        if (Objects.nonNull(micsFeatureEntity.getProperties())) {
            convertProperties(feature, micsFeatureEntity.getProperties());
        }

        return feature;
    }

    /**
     * Get the default properties for the feature type and adds it to the feature
     *
     * @param featureType  FeatureType
     * @param feature Feature to which the properties are to be added
     */
    public static void addDefaultProperties(MICSFeatureEntity.FeatureType featureType, Feature feature) {
        try {
            Set<Property> defaultProperties = MICSFeaturePropertyRegistry.get(featureType);
            // If the registry has no defaults for this type, the feature is left as it was.
            if (Objects.isNull(defaultProperties) || defaultProperties.isEmpty()) {
                return;
            }

            defaultProperties.forEach(property -> feature.addProperty(property));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while adding default properties for MICS Feature update", e.getMessage());
            LOGGER.log(Level.SEVERE, "Feature Type :: {0} :: Id :: {1} :: Name :: {2}",
                new Object[] {featureType.getType(), feature.getName(), feature.getDisplayName()});
        }
    }

    /**
     * Track automatic view generation as a report feature
     */
    public static void trackAutoViewGeneration(Long appId, Long viewId, String viewName){
        try {
            // The view id serves as the feature id under the REPORT type.
            MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT,viewId);
            featureEntity.setFeatureName(viewName);
            MICSManagerImpl micsFeatureApi = new MICSManagerImpl(appId);
            micsFeatureApi.addFeature(featureEntity);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception occurred while adding auto view geration for MICS Feature update", e.getMessage());
        }
    }

    /**
     * Executor method to make HTTP POST request to the given URL with the provided parameters
     * Throws an exception if the request fails or if the response status is not "SUCCESS"
     *
     * @param url  the target endpoint
     * @param params map of parameters to be sent in the POST request
     * @throws Exception if there is an error during the HTTP request or if the response status is invalid
     */
    public static void executePost(String url,Map<String,String> params) throws Exception {
        HttpClientResponse httpResponse = null;
        try {
            HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, params);
            httpResponse = httpClient.execute();
            String responseString = httpResponse.getResponse();

            JSONObject response = new JSONObject(responseString);
            // response.get throws when "status" is missing, and so does the JSONObject constructor
            // on a body that is not JSON; both land in the catch below. For example,
            // {"status":"FAILURE"} raises "MICS API call Failed", which surfaces as "Exception in
            // HttpMethod: MICS API call Failed".
            if (!STATUS_SUCCESS.equals(response.get("status"))) {
                throw new Exception("MICS API call Failed");
            }
        } catch (Exception e) {
            // Every failure, including the status check above, is rethrown with this prefix and
            // keeps the original as its cause.
            throw new Exception("Exception in HttpMethod: " + e.getMessage(), e);
        } finally {
            // Runs on every path; httpResponse is still null if getInstance or execute threw.
            HttpClientFactory.closeResource(httpResponse);
        }
    }

    /**
     * Disables apps whose tracking is enabled and writes status 0.
     */
    public static void disableMICSInApps() throws Exception {
        processMICSInApps(MICSBulkAction.DISABLE);
    }

    /**
     * Enables apps that are system-disabled, writes status 1 and starts component mapping.
     */
    public static void systemEnableMICSInApps() throws Exception {
        processMICSInApps(MICSBulkAction.SYSTEM_ENABLE);
    }

    /**
     * Disables apps whose tracking is enabled and writes status 2.
     */
    public static void systemDisableMICSInApps() throws Exception {
        processMICSInApps(MICSBulkAction.SYSTEM_DISABLE);
    }

    private static void convertProperties(Feature feature, Map<MICSFeatureProperty.PropertyName, MICSFeatureProperty> properties) {
        properties.entrySet().forEach(entry -> {
            MICSFeatureProperty micsProperty = entry.getValue();

            Property property = new Property();
            // The map key supplies both the name and the display name, while the data type comes
            // from the property's own PropertyName.
            property.setName(entry.getKey().getName());
            property.setDisplayName(entry.getKey().getName());
            property.setDataType(micsProperty.getPropertyName().getDataType());

            micsProperty.getPropertyValues().forEach(propertyValuePair -> {
                PropertyValue propertyValue = new PropertyValue();
                // Each pair's left side is the stored value and its right side the display name; a
                // right side that is not a String fails the cast.
                propertyValue.setValue(propertyValuePair.getLeft());
                propertyValue.setDisplayName((String) propertyValuePair.getRight());
                property.addValue(propertyValue);
            });

            feature.addProperty(property);
        });
    }

    private static MICSFeatureEntity toFeatureEntity(JSONObject featureJson) {
        // getString and getLong throw if featureType or featureId is missing, while featureName is
        // optional and defaults to null.
        MICSFeatureEntity.FeatureType featureType = MICSFeatureEntity.FeatureType.fromString(featureJson.getString("featureType"));
        Long featureId = featureJson.getLong("featureId");
        MICSFeatureEntity featureEntity = new MICSFeatureEntity(featureType,featureId);
        featureEntity.setFeatureName(featureJson.optString("featureName", null));

        JSONObject propsJson = featureJson.optJSONObject("properties");
        if (propsJson != null) {
            for (String propKey : propsJson.keySet()) {
                // Property keys must match a PropertyName constant exactly, or valueOf throws
                // IllegalArgumentException.
                MICSFeatureProperty.PropertyName propName = MICSFeatureProperty.PropertyName.valueOf(propKey);
                MICSFeatureProperty micsFeatureProperty = new MICSFeatureProperty(propName);
                JSONObject valuesJson = propsJson.getJSONObject(propKey);
                for (String valueKey : valuesJson.keySet()) {
                    // Value keys stay Strings, so {"10":"Ten"} adds the pair ("10", "Ten") with a
                    // String "10", not a number.
                    Object key = valueKey;
                    String value = valuesJson.getString(valueKey);
                    micsFeatureProperty.addPropertyValue(key, value);
                }
                featureEntity.addProperty(micsFeatureProperty);
            }
        }

        return featureEntity;
    }

    private static void processMICSInApps(MICSBulkAction action) throws Exception {
        // A failure to read app ids propagates, but a failure for one app is logged and the loop
        // moves on to the next, in HashSet order.
        for (Long appId : getWebApplicationIds()) {
            try {
                // The filter runs inside the try, so an exception from it is logged like a
                // processing error.
                if (!action.shouldProcess(appId)) {
                    continue;
                }

                action.process(appId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occurred while processing MICS bulk action :: " + action + " ::  for appId " + appId, e);
            }
        }
    }

    private static Set<Long> getWebApplicationIds() throws Exception {
        // Copying into a set drops duplicate app ids, so no app is processed twice in one run.
        return new HashSet<>(BackupRestoreUtil.getAllAppIds());
    }

    /**
     * Each constant pairs an eligibility check with the action applied to eligible apps.
     */
    private enum MICSBulkAction {
        DISABLE {
            @Override
            boolean shouldProcess(Long appId) {
                return MICSUtil.isMicsTrackingEnabled(appId);
            }

            @Override
            void process(Long appId) throws Exception {
                // The manager call comes before the status write, so if disableApp throws, the
                // stored status stays unchanged.
                MICSManager manager = new MICSManagerImpl(appId);
                manager.disableApp();
                MICSUtil.updateMicsTrackingStatus(appId, 0);
            }
        },

        SYSTEM_ENABLE {
            @Override
            boolean shouldProcess(Long appId) {
                return MICSUtil.isMicsTrackingSystemDisabled(appId);
            }

            @Override
            void process(Long appId) throws Exception {
                MICSManager manager = new MICSManagerImpl(appId);
                manager.enableApp();
                MICSUtil.updateMicsTrackingStatus(appId, 1);
                // The status is already written when scheduling starts, so a scheduling failure
                // leaves the app enabled and is only logged by processMICSInApps.
                MICSUtil.initiateMICSComponentMappingSchedule(appId, Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
            }
        },

        SYSTEM_DISABLE {
            @Override
            boolean shouldProcess(Long appId) {
                // Same filter as DISABLE; the two actions differ only in the status value written
                // (2 instead of 0).
                return MICSUtil.isMicsTrackingEnabled(appId);
            }

            @Override
            void process(Long appId) throws Exception {
                MICSManager manager = new MICSManagerImpl(appId);
                manager.disableApp();
                MICSUtil.updateMicsTrackingStatus(appId, 2);
            }
        };

        abstract boolean shouldProcess(Long appId);
        abstract void process(Long appId) throws Exception;
    }
}
