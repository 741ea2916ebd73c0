/*
 * Reads an XML file of the given name from the appcreator folder under the configured config
 * directory and returns its root element, parsed with the document builder that SecurityUtil
 * supplies.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;

import java.io.File;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

public class CreatorUtil {
    protected static Logger logger = Logger.getLogger(CreatorUtil.class.getName());
    public static Element getXMLElement(String name) throws Exception{
        DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
        // The name is joined after "/appcreator/" as given, and a missing or malformed file makes
        // parse throw, which reaches the caller through the throws clause.
        Element newPricingXmlElement = docBuilder.parse(new File(ConfigUtil.getConfigDirPath() +"/appcreator/"+name)).getDocumentElement();
        return newPricingXmlElement;
    }
}
