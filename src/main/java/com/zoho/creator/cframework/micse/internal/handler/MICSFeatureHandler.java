/*
 * Records or deletes a feature entry for the component named in the current access log, driven by
 * a MICSFeatureConfig. For any operation other than DELETE, it builds a MICSFeatureEntity from the
 * config's feature type and the component's id and display name. It fills that entity with
 * properties computed from the current request and access log, then passes it with the app id to
 * the config's invoke. DELETE passes only the app id and component id. A null config makes handle
 * a no-op, and exceptions propagate to the caller.
 */
package com.zoho.creator.cframework.micse.internal.handler;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.urlgoverning.resource.micse.feature.MICSFeatureConfig;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.Objects;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MICSFeatureHandler {

    public static final Logger LOGGER = Logger.getLogger(MICSFeatureHandler.class.getName());

    private static final MICSFeatureHandler INSTANCE = new MICSFeatureHandler();

    public static MICSFeatureHandler getInstance() {
        return INSTANCE;
    }

    public void handle(MICSFeatureConfig featureConfig) throws Exception {

        if(Objects.nonNull(featureConfig)) {

            AccessLog accessLog = LogContext.getAccessLog();

            HttpServletRequest request = SecurityUtil.getCurrentRequest();

            MICSFeatureConfig.Operation operation = featureConfig.getOperation();

            if (!operation.equals(MICSFeatureConfig.Operation.DELETE)) {

                MICSFeatureEntity featureEntity = new MICSFeatureEntity(featureConfig.getFeatureType(), accessLog.getComponentId());
                featureEntity.setFeatureName(accessLog.getComponentDisplayName());

                // Property configs are optional; without them the entity is invoked with no
                // properties.
                if (featureConfig.getPropertyConfigs() != null) {
                    featureConfig.getPropertyConfigs().forEach(propertyConfig -> {
                        // Each property config yields one property holding a value and value-name
                        // pair for each config key, in the order of the config keys.
                        MICSFeatureProperty featureProperty = new MICSFeatureProperty(propertyConfig.getPropertyName());
                        //storing values of PropertyConfigs
                        propertyConfig.getConfigKeys().forEach(configKey -> {
                            featureProperty.addPropertyValue(
                                    configKey.getValue(request, accessLog),
                                    configKey.getValueName(accessLog)
                            );
                        });
                        //adding computed property
                        featureEntity.addProperty(featureProperty);
                    });
                }

                featureConfig.invoke(accessLog.getAppId(), featureEntity);

            } else {
                //delete scenario
                featureConfig.invoke(accessLog.getAppId(), accessLog.getComponentId());
            }
        }

    }

}
