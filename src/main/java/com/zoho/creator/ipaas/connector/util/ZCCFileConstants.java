/*
 * Shared constants: a properties-file comment template with one {0} slot, and an identifier key.
 */
package com.zoho.creator.ipaas.connector.util;

public class ZCCFileConstants {

    public static final String PROPERTIES_FILE_COMMENT = "{0} connector properties configuration file";

    public static final String CONNECTOR_IDENTIFIER = "connector_identifier";

}
