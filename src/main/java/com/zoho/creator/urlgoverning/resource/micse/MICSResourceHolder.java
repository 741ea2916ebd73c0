/*
 * Builds MICSConfig objects from a "micse" XML element and keeps them in one static map keyed by
 * UrlIdentifier. loadMICSResourse looks for an "event" element first, then a "feature" element,
 * parses only the first element found and stores the result. Inside both, key value strings
 * beginning "accesslog::" become AccessLog extractors through parseExtractor and those beginning
 * "url::" become request functions from UrlFunctionFactory; events also keep any other value as a
 * fixed string. Feature parsing registers each property name with MICSFeaturePropertyRegistry as
 * it goes.
 */
package com.zoho.creator.urlgoverning.resource.micse;

import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;
import com.zoho.creator.urlgoverning.resource.accesslogresource.helper.UrlFunctionFactory;
import com.zoho.creator.urlgoverning.resource.micse.event.EventConfigKey;
import com.zoho.creator.urlgoverning.resource.micse.event.MICSEventConfig;
import com.zoho.creator.urlgoverning.resource.micse.feature.MICSFeatureConfig;
import com.zoho.creator.urlgoverning.resource.micse.feature.MICSFeaturePropertyRegistry;
import com.zoho.creator.urlgoverning.resource.micse.feature.PropertyConfig;
import com.zoho.creator.urlgoverning.resource.micse.feature.PropertyConfigKey;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MICSResourceHolder {
	
	/**
	 * A plain HashMap with no locking, shared by every caller; adding a config for an identifier
	 * already present replaces the old one.
	 */
	private static final Map<UrlIdentifier, MICSConfig> micseRequests = new HashMap<>();
	
	public static void addMICSConfig(UrlIdentifier urlIdentifier, MICSConfig micsConfig) {
		micseRequests.put(urlIdentifier, micsConfig);
	}
	
	public static MICSConfig getMICSConfig(UrlIdentifier urlIdentifier) {
		return micseRequests.get(urlIdentifier);
	}

	public static void loadMICSResourse(UrlIdentifier urlIdentifier, Element micseElement) {
		
		NodeList eventNodes = micseElement.getElementsByTagName("event");
		// Event wins: when both kinds are present only the event is stored. getElementsByTagName
		// searches all descendants, not just direct children.
		if (eventNodes != null && eventNodes.getLength() > 0) {
			Element eventElement = (Element) eventNodes.item(0);
			MICSEventConfig micsEventConfig = parseMICSEvent(eventElement);
			MICSConfig micsConfig = new MICSConfig(null, micsEventConfig);
			addMICSConfig(urlIdentifier, micsConfig);
			return;
		}
		
		NodeList featureNodes = micseElement.getElementsByTagName("feature");
        if (featureNodes != null && featureNodes.getLength() > 0) {
            Element featureElement = (Element) featureNodes.item(0);
            MICSFeatureConfig micsFeatureConfig = parseMICSFeature(featureElement);
            MICSConfig micsConfig = new MICSConfig(micsFeatureConfig, null);
            addMICSConfig(urlIdentifier, micsConfig);
            return;
        }
		
	}

	private static MICSEventConfig parseMICSEvent(Element eventElement) {

		MICSEventConfig config = new MICSEventConfig();

		String nameExpr = eventElement.getAttribute("name");
		// The name expression must yield a Long from the AccessLog; see parseLongExtractor.
		config.setNameExtractor(parseLongExtractor(nameExpr));
		// Anything other than "true", ignoring case, gives false.
		config.setSkipApi(Boolean.parseBoolean(eventElement.getAttribute("skipapi")));

		// Only the first "property" element is read; each of its "key" elements becomes one event
		// property.
		Element propertyElement = (Element) eventElement.getElementsByTagName("property").item(0);
		NodeList keyNodes = propertyElement.getElementsByTagName("key");

		for (int i = 0; i < keyNodes.getLength(); i++) {
			Element keyElement = (Element) keyNodes.item(i);

			String keyName = keyElement.getAttribute("name");
			String valueStr = keyElement.getAttribute("value");

			if (valueStr.startsWith("accesslog::")) {
				// create takes (name, constant, accessLogExtractor, requestExtractor) and each
				// branch fills exactly one of the last three, which getValue tries in that order.
				config.addProperty(EventConfigKey.create(keyName, null, parseExtractor(valueStr), null));
			} else if (valueStr.startsWith("url::")) {
				// url values go through createSwitchFunction, so they need the "?key=value|..."
				// table after the expression.
				config.addProperty(EventConfigKey.create(keyName, null, null, UrlFunctionFactory.createSwitchFunction(valueStr)));
			} else {
				config.addProperty(EventConfigKey.create(keyName, valueStr, null, null));
			}
		}

		return config;
	}

	private static MICSFeatureConfig parseMICSFeature(Element featureElement) {
        // Get feature type
        String featureType = featureElement.getAttribute("type");
        String operation = featureElement.getAttribute("operation");
        MICSFeatureConfig featureConfig = new MICSFeatureConfig(
                MICSFeatureEntity.FeatureType.fromString(featureType),
                MICSFeatureConfig.Operation.fromValue(operation)
        );

        // Get all property elements
        NodeList propertyNodes = featureElement.getElementsByTagName("property");

        for (int i = 0; i < propertyNodes.getLength(); i++) {
            Element propertyElement = (Element) propertyNodes.item(i);
            String propertyName = propertyElement.getAttribute("name");

            PropertyConfig propertyConfig = new PropertyConfig(
                    MICSFeatureProperty.PropertyName.fromValue(propertyName)
            );

            // Get all key elements inside this property
            NodeList keyNodes = propertyElement.getElementsByTagName("key");

            for (int j = 0; j < keyNodes.getLength(); j++) {
                Element keyElement = (Element) keyNodes.item(j);
                
                String keyName = keyElement.getAttribute("name");
                String valueStr = keyElement.getAttribute("value");

                // In features the roles differ from events: the value becomes the first argument
                // as a string extractor, and the key name supplies the second or third argument;
                // values with neither prefix are skipped.
                if (valueStr.startsWith("accesslog::")) {
                    propertyConfig.addConfigKey(
                            PropertyConfigKey.create(
                                    MICSResourceHolder.parseStringExtractor(valueStr),
                                    MICSResourceHolder.parseExtractor(keyName),
                                    null
                            )
                    );
                } else if (valueStr.startsWith("url::")) {
                    propertyConfig.addConfigKey(
                            PropertyConfigKey.create(
                                    MICSResourceHolder.parseStringExtractor(valueStr),
                                    null,
                                    UrlFunctionFactory.createFunction(keyName)
                            )
                    );
                }
            }

            featureConfig.addPropertyConfig(propertyConfig);
            // Registered once per property element, pairing this feature's type with the
            // property's name.
            MICSFeaturePropertyRegistry.register(featureConfig.getFeatureType(), propertyConfig.getPropertyName());
        }

        return featureConfig;
    }

	private static Function<AccessLog, Long> parseLongExtractor(String expression) {
		Function<AccessLog, Long> function = null;

		Function<AccessLog, Object> extractor = parseExtractor(expression);

		function = accessLog -> {
			Object value = extractor.apply(accessLog);
			// Only a value that is already a Long passes; any other type, including Integer, gives
			// null.
			if (value instanceof Long) {
				return (Long) value;
			}
			return null;
		};

		return function;
	}

	private static Function<AccessLog, String> parseStringExtractor(String expression) {
		Function<AccessLog, String> function = null;

		Function<AccessLog, Object> extractor = parseExtractor(expression);

		function = accessLog -> {
			Object value = extractor.apply(accessLog);
			// A null value stays null instead of becoming the text "null".
			if (value != null) {
				return value.toString();
			}
			return null;
		};

		return function;
	}

	private static Function<AccessLog, Object> parseExtractor(String expression) {
		Function<AccessLog, Object> function = null;

		// Example: "accesslog::getLogInfo(appId)" gives name "getLogInfo" and param "appId";
		// getComponentId ignores its param.
		String functionName = expression.substring(expression.indexOf("::") + 2, expression.indexOf("("));
		String param = expression.substring(expression.indexOf("(") + 1, expression.indexOf(")"));

		switch (functionName) {
		case "getComponentId": {
			function = accessLog -> {
				return accessLog.getComponentId();
			};
		}
			break;
		case "getLogInfo": {
			function = accessLog -> {
				JSONObject jsonObject = accessLog.getLogInfo();
				// JSONObject.get throws JSONException when the key is absent, and that exception
				// reaches whoever applies the extractor.
				return jsonObject.get(param);
			};
		}
			break;
		}

		// An unknown name returns null, not a function.
		return function;
	}

}
