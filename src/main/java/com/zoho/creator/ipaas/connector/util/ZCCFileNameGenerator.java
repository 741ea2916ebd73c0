/*
 * Derives the names of a connector's files by appending a fixed suffix to the connector link name
 * held by the instance. For example, link name abc gives abc.zcc, abc.json, abc_api_scripts.json
 * and abc.config.properties.
 */
package com.zoho.creator.ipaas.connector.util;

public class ZCCFileNameGenerator {

    private final String connectorLinkName;
    /**
     * A fixed name that, unlike the others, does not depend on the link name.
     */
    public static final String INDEX_HIDDEN_FILE_NAME = ".index.json";

    private ZCCFileNameGenerator(String connectorLinkName) {
        this.connectorLinkName = connectorLinkName;
    }

    public static ZCCFileNameGenerator getInstance(String connectorLinkName) {
        return new ZCCFileNameGenerator(connectorLinkName);
    }

    public String getParentFileName() {
        String parentFileExtension = ".zcc";
        return connectorLinkName + parentFileExtension;
    }

    public String getConnectorFileName() {
        String connectorFileExtension = ".json";
        return connectorLinkName + connectorFileExtension;
    }

    public String getApiScriptFileName() {
        String apiScriptFileExtension = "_api_scripts.json";
        return connectorLinkName + apiScriptFileExtension;
    }

    public String getConfigPropertiesFileName() {
        String configPropertiesFileExtension = ".config.properties";
        return connectorLinkName + configPropertiesFileExtension;
    }

}
